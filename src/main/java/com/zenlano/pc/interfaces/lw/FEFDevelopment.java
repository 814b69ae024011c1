/*
 * Holds one record of twenty-one fields of text, Integer, Character and HDateTime values as a
 * mutable bean built on LWBase. It is created either empty, with every field null, or from the
 * full constructor, which takes nineteen values, the last of which fills three verbal order fields
 * at once. Each setter stores its new value and then calls the inherited updateLWState, so every
 * change after construction passes through that one hook. Getters only return the stored
 * reference.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

/**
 * LW object FEFDevelopment; every setter updates the LW state.
 */
public class FEFDevelopment extends LWBase
{
	/**
	 * Wrapper types are used instead of primitives, so every column can be null, which is exactly
	 * the state the default constructor leaves.
	 */
	private Integer _ROWID;
	private String _Activities;
	private String _Block21Text;
	private Integer _csvid;
	private String _DC;
	private String _Functional;
	private String _Mental;
	private String _Nutritional;
	private String _Prognosis;
	private String _Rehab;
	private String _SafetyMeasures;
	private String _UnlistedActivitiesPermitted;
	private String _UnlistedFunctionalLimitations;
	private String _UnlistedMentalStatuses;
	private Character _VisitStatus;
	private HDateTime _VSOC;
	private Character _WoundCareOrder;
	private Character _VerbalOrder;
	/**
	 * The three verbal order fields are separate slots with separate setters; the full constructor
	 * fills them from one argument, so they stay equal only until one of them is set.
	 */
	private HDateTime _VerbalOrderDateTime;
	private HDateTime _VerbalOrderDate;
	private HDateTime _VerbalOrderTime;

	/**
	 *  Default Constructor.
	 */
	public FEFDevelopment()
	{}

	/**
	 * Builds a FEFDevelopment from all of its column values.
	 */
	public FEFDevelopment(
			final Integer cROWID,
			final String cActivities,
			final String cBlock21Text,
			final Integer ccsvid,
			final String cDC,
			final String cFunctional,
			final String cMental,
			final String cNutritional,
			final String cPrognosis,
			final String cRehab,
			final String cSafetyMeasures,
			final String cUnlistedActivitiesPermitted,
			final String cUnlistedFunctionalLimitations,
			final String cUnlistedMentalStatuses,
			final Character cVisitStatus,
			final HDateTime cVSOC,
			final Character cWoundCareOrder,
			final Character cVerbalOrder,
			final HDateTime cVerbalOrderDate)
	{
		// Arguments are stored as passed, with no null or range checks, and updateLWState is not
		// called here, unlike in the setters.
		_ROWID = cROWID;
		_Activities = cActivities;
		_Block21Text = cBlock21Text;
		_csvid = ccsvid;
		_DC = cDC;
		_Functional = cFunctional;
		_Mental = cMental;
		_Nutritional = cNutritional;
		_Prognosis = cPrognosis;
		_Rehab = cRehab;
		_SafetyMeasures = cSafetyMeasures;
		_UnlistedActivitiesPermitted = cUnlistedActivitiesPermitted;
		_UnlistedFunctionalLimitations = cUnlistedFunctionalLimitations;
		_UnlistedMentalStatuses = cUnlistedMentalStatuses;
		_VisitStatus = cVisitStatus;
		_VSOC = cVSOC;
		_WoundCareOrder = cWoundCareOrder;
		_VerbalOrder = cVerbalOrder;

		// All three verbal order date fields start from the same value
		_VerbalOrderDateTime = cVerbalOrderDate;
		// These assignments share one HDateTime reference rather than three copies; if
		// cVerbalOrderDate is null, all three fields are null.
		_VerbalOrderDate = cVerbalOrderDate;
		_VerbalOrderTime = cVerbalOrderDate;
	}

	/**
	 * ROWID
	 */
	public Integer getROWID()
	{
		return _ROWID;
	}
	public void setROWID(final Integer newvalue)
	{
		_ROWID = newvalue;
		// The field is written before updateLWState runs, so the hook is called with the new value
		// already in place; every setter in this class keeps that order.
		updateLWState();
	}

	/**
	 * Activities
	 */
	public String getActivities()
	{
		return _Activities;
	}
	public void setActivities(final String newvalue)
	{
		_Activities = newvalue;
		updateLWState();
	}

	/**
	 * Block21Text
	 */
	public String getBlock21Text()
	{
		return _Block21Text;
	}
	public void setBlock21Text(final String newvalue)
	{
		_Block21Text = newvalue;
		updateLWState();
	}

	/**
	 * csvid
	 */
	public Integer getcsvid()
	{
		return _csvid;
	}
	public void setcsvid(final Integer newvalue)
	{
		_csvid = newvalue;
		updateLWState();
	}

	/**
	 * DC
	 */
	public String getDC()
	{
		return _DC;
	}
	public void setDC(final String newvalue)
	{
		_DC = newvalue;
		updateLWState();
	}

	/**
	 * Functional
	 */
	public String getFunctional()
	{
		return _Functional;
	}
	public void setFunctional(final String newvalue)
	{
		_Functional = newvalue;
		updateLWState();
	}

	/**
	 * Mental
	 */
	public String getMental()
	{
		return _Mental;
	}
	public void setMental(final String newvalue)
	{
		_Mental = newvalue;
		updateLWState();
	}

	/**
	 * Nutritional
	 */
	public String getNutritional()
	{
		return _Nutritional;
	}
	public void setNutritional(final String newvalue)
	{
		_Nutritional = newvalue;
		updateLWState();
	}

	/**
	 * Prognosis
	 */
	public String getPrognosis()
	{
		return _Prognosis;
	}
	public void setPrognosis(final String newvalue)
	{
		_Prognosis = newvalue;
		updateLWState();
	}

	/**
	 * Rehab
	 */
	public String getRehab()
	{
		return _Rehab;
	}
	public void setRehab(final String newvalue)
	{
		_Rehab = newvalue;
		updateLWState();
	}

	/**
	 * SafetyMeasures
	 */
	public String getSafetyMeasures()
	{
		return _SafetyMeasures;
	}
	public void setSafetyMeasures(final String newvalue)
	{
		_SafetyMeasures = newvalue;
		updateLWState();
	}

	/**
	 * UnlistedActivitiesPermitted
	 */
	public String getUnlistedActivitiesPermitted()
	{
		return _UnlistedActivitiesPermitted;
	}
	public void setUnlistedActivitiesPermitted(final String newvalue)
	{
		_UnlistedActivitiesPermitted = newvalue;
		updateLWState();
	}

	/**
	 * UnlistedFunctionalLimitations
	 */
	public String getUnlistedFunctionalLimitations()
	{
		return _UnlistedFunctionalLimitations;
	}
	public void setUnlistedFunctionalLimitations(final String newvalue)
	{
		_UnlistedFunctionalLimitations = newvalue;
		updateLWState();
	}

	/**
	 * UnlistedMentalStatuses
	 */
	public String getUnlistedMentalStatuses()
	{
		return _UnlistedMentalStatuses;
	}
	public void setUnlistedMentalStatuses(final String newvalue)
	{
		_UnlistedMentalStatuses = newvalue;
		updateLWState();
	}

	/**
	 * VisitStatus
	 */
	public Character getVisitStatus()
	{
		return _VisitStatus;
	}
	public void setVisitStatus(final Character newvalue)
	{
		_VisitStatus = newvalue;
		updateLWState();
	}

	/**
	 * VSOC
	 */
	public HDateTime getVSOC()
	{
		return _VSOC;
	}
	public void setVSOC(final HDateTime newvalue)
	{
		_VSOC = newvalue;
		updateLWState();
	}

	/**
	 * WoundCareOrder
	 */
	public Character getWoundCareOrder()
	{
		return _WoundCareOrder;
	}
	public void setWoundCareOrder(final Character newvalue)
	{
		_WoundCareOrder = newvalue;
		updateLWState();
	}

	/**
	 * VerbalOrder
	 */
	public Character getVerbalOrder()
	{
		return _VerbalOrder;
	}
	public void setVerbalOrder(final Character newvalue)
	{
		_VerbalOrder = newvalue;
		updateLWState();
	}

	/**
	 * VerbalOrderDateTime
	 */
	public HDateTime getVerbalOrderDateTime()
	{
		return _VerbalOrderDateTime;
	}
	/**
	 * Only _VerbalOrderDateTime changes; _VerbalOrderDate and _VerbalOrderTime keep what they
	 * held, for example the value the constructor gave all three.
	 */
	public void setVerbalOrderDateTime(final HDateTime newvalue)
	{
		_VerbalOrderDateTime = newvalue;
		updateLWState();
	}

	/**
	 * VerbalOrderDate
	 */
	public HDateTime getVerbalOrderDate()
	{
		return _VerbalOrderDate;
	}
	/**
	 * Only _VerbalOrderDate changes; the DateTime and Time fields are left as they were.
	 */
	public void setVerbalOrderDate(final HDateTime newvalue)
	{
		_VerbalOrderDate = newvalue;
		updateLWState();
	}

	/**
	 * VerbalOrderTime
	 */
	public HDateTime getVerbalOrderTime()
	{
		return _VerbalOrderTime;
	}
	/**
	 * Only _VerbalOrderTime changes; the other two verbal order fields are untouched.
	 */
	public void setVerbalOrderTime(final HDateTime newvalue)
	{
		_VerbalOrderTime = newvalue;
		updateLWState();
	}


}

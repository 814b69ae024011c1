/*
 * Collects the assessment answers the PDGM grouper reads, as mutable fields with a plain getter
 * and setter for each. The constructor marks every numeric answer as unset with the sentinel -1,
 * sets the admission source list to null and leaves the inpatient event date null. Callers must
 * therefore tell -1 (never answered) apart from null (explicitly stored through a setter) before
 * using a value. None of the setters check ranges or null.
 */
package com.zenlano.pc.clientcalendar.pdgm;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

import java.util.List;

/**
 * Holds the answers needed and used by the PDGM Grouper
 */
public class PDGMGrouperAnswers extends LWBase
{
	//special value to indicate not set
	private final static Integer NUMERIC_DEFAULT = -1; 
	/**
	 * The constructor does not touch this field, so it stays null until setM1005InpatientEventDate
	 * is called.
	 */
	private HDateTime m1005InpatientEventDate;
	private Integer m0110EpisodeTiming;
	/**
	 * Starts null. The setter keeps the list reference it is given, so later changes made through
	 * that list show up here.
	 */
	private List<String> m1000AdmissionSource;
	private Integer m1033FallsHistory;
	private Integer m1033UnintentWeightLoss;
	private Integer m1033MulitpleHospitilizations;
	private Integer m1033MultipleEmergencies;
	private Integer m1033DeclineInMental;
	private Integer m1033HistoryOfDifficulty;
	private Integer m1033TakingMore5Meds;
	private Integer m1033ReportingExhaustion;
	private Integer m1033OtherRisk;
	private Integer m1033NoneOfAbove;
	private Integer m1800Grooming;
	private Integer m1810CurDressUpper;
	private Integer m1820CurDressLower;
	private Integer m1830CrntBathg;
	private Integer m1840CurToiltg;
	private Integer m1850CurTrnsfrng;
	private Integer m1860CrntAmbltn;
	
	/**
	 * Because the fields start at -1 instead of null, unboxing them to int does not fail until a
	 * setter stores null. If these values are passed to the rules in PDGMGrouperRules, -1 matches
	 * none of their scoring cases, so an unanswered item adds no score. A null field unboxed for
	 * those int constructors throws NullPointerException.
	 */
	public PDGMGrouperAnswers()
	{
		m0110EpisodeTiming = NUMERIC_DEFAULT;
		m1000AdmissionSource = null;
		m1033FallsHistory = NUMERIC_DEFAULT;
		m1033UnintentWeightLoss = NUMERIC_DEFAULT;
		m1033MulitpleHospitilizations = NUMERIC_DEFAULT;
		m1033MultipleEmergencies = NUMERIC_DEFAULT;
		m1033DeclineInMental = NUMERIC_DEFAULT;
		m1033HistoryOfDifficulty = NUMERIC_DEFAULT;
		m1033TakingMore5Meds = NUMERIC_DEFAULT;
		m1033ReportingExhaustion = NUMERIC_DEFAULT;
		m1033OtherRisk = NUMERIC_DEFAULT;
		m1033NoneOfAbove = NUMERIC_DEFAULT;
		m1800Grooming = NUMERIC_DEFAULT;
		m1810CurDressUpper = NUMERIC_DEFAULT;
		m1820CurDressLower = NUMERIC_DEFAULT;
		m1830CrntBathg = NUMERIC_DEFAULT;
		m1840CurToiltg = NUMERIC_DEFAULT;
		m1850CurTrnsfrng = NUMERIC_DEFAULT;
		m1860CrntAmbltn = NUMERIC_DEFAULT;
	}
	
	public HDateTime getM1005InpatientEventDate()
	{
		return m1005InpatientEventDate;
	}
	
	public void setM1005InpatientEventDate(HDateTime inPatientEventDate)
	{
		this.m1005InpatientEventDate = inPatientEventDate;
	}
	
	public Integer getM0110EpisodeTiming() {
		return m0110EpisodeTiming;
	}
	
	public void setM0110EpisodeTiming(Integer episodeTiming) {
		this.m0110EpisodeTiming = episodeTiming;
	}
	public List<String> getM1000AdmissionSource()
	{
		return m1000AdmissionSource;
	}
	
	/**
	 * Accepts null, which restores the constructor's unset state for this list.
	 */
	public void setM1000AdmissionSource(List<String> admissionSource)
	{
		this.m1000AdmissionSource = admissionSource;
	}
	
	public Integer getM1033FallsHistory()
	{
		return m1033FallsHistory;
	}

	/**
	 * M1033HospRiskRule counts an M1033 item as selected only when its value is exactly 1, so -1,
	 * 0 or any other value is treated as not selected.
	 */
	public void setM1033FallsHistory(Integer m1033FallsHistory)
	{
		this.m1033FallsHistory = m1033FallsHistory;
	}

	public Integer getM1033UnintentWeightLoss()
	{
		return m1033UnintentWeightLoss;
	}

	public void setM1033UnintentWeightLoss(Integer m1033UnintentWeightLoss)
	{
		this.m1033UnintentWeightLoss = m1033UnintentWeightLoss;
	}

	public Integer getM1033MulitpleHospitilizations()
	{
		return m1033MulitpleHospitilizations;
	}

	public void setM1033MulitpleHospitilizations(Integer m1033MulitpleHospitilizations)
	{
		this.m1033MulitpleHospitilizations = m1033MulitpleHospitilizations;
	}

	public Integer getM1033MultipleEmergencies()
	{
		return m1033MultipleEmergencies;
	}

	public void setM1033MultipleEmergencies(Integer m1033MultipleEmergencies)
	{
		this.m1033MultipleEmergencies = m1033MultipleEmergencies;
	}

	public Integer getM1033DeclineInMental()
	{
		return m1033DeclineInMental;
	}

	public void setM1033DeclineInMental(Integer m1033DeclineInMental)
	{
		this.m1033DeclineInMental = m1033DeclineInMental;
	}

	public Integer getM1033HistoryOfDifficulty()
	{
		return m1033HistoryOfDifficulty;
	}

	public void setM1033HistoryOfDifficulty(Integer m1033HistoryOfDifficulty)
	{
		this.m1033HistoryOfDifficulty = m1033HistoryOfDifficulty;
	}

	public Integer getM1033TakingMore5Meds()
	{
		return m1033TakingMore5Meds;
	}

	public void setM1033TakingMore5Meds(Integer m1033TakingMore5Meds)
	{
		this.m1033TakingMore5Meds = m1033TakingMore5Meds;
	}

	public Integer getM1033ReportingExhaustion()
	{
		return m1033ReportingExhaustion;
	}

	public void setM1033ReportingExhaustion(Integer m1033ReportingExhaustion)
	{
		this.m1033ReportingExhaustion = m1033ReportingExhaustion;
	}

	public Integer getM1033OtherRisk()
	{
		return m1033OtherRisk;
	}

	public void setM1033OtherRisk(Integer m1033OtherRisk)
	{
		this.m1033OtherRisk = m1033OtherRisk;
	}

	public Integer getM1033NoneOfAbove()
	{
		return m1033NoneOfAbove;
	}

	/**
	 * Stored independently of the other M1033 items; nothing here clears them when this one is
	 * set.
	 */
	public void setM1033NoneOfAbove(Integer m1033NoneOfAbove)
	{
		this.m1033NoneOfAbove = m1033NoneOfAbove;
	}

	public Integer getM1800Grooming()
	{
		return m1800Grooming;
	}

	/**
	 * M1800GroomingRule scores this answer only when it is 2 or 3.
	 */
	public void setM1800Grooming(Integer m1800)
	{
		this.m1800Grooming = m1800;
	}

	public Integer getM1810CurDressUpper()
	{
		return m1810CurDressUpper;
	}

	public void setM1810CurDressUpper(Integer _m1810)
	{
		this.m1810CurDressUpper = _m1810;
	}
	
	public Integer getM1820CurDressLower()
	{
		return m1820CurDressLower;
	}

	/**
	 * For lower-body dressing, M1820DressLowerAbilityRule scores answers 2 and 3 differently: 5
	 * and 12.
	 */
	public void setM1820CurDressLower(Integer _m1820)
	{
		this.m1820CurDressLower = _m1820;
	}
	
	public Integer getM1830CrntBathg()
	{
		return m1830CrntBathg;
	}

	/**
	 * M1830BathingRule scores bathing answers 2 through 6, in three bands.
	 */
	public void setM1830CrntBathg(Integer _m1830)
	{
		this.m1830CrntBathg = _m1830;
	}
	public Integer getM1840CurToiltg()
	{
		return m1840CurToiltg;
	}

	public void setM1840CurToiltg(Integer _m1840)
	{
		this.m1840CurToiltg = _m1840;
	}
	public Integer getM1850CurTrnsfrng()
	{
		return m1850CurTrnsfrng;
	}

	public void setM1850CurTrnsfrng(Integer _m1850)
	{
		this.m1850CurTrnsfrng = _m1850;
	}
	
	public Integer getM1860CrntAmbltn()
	{
		return m1860CrntAmbltn;
	}

	/**
	 * M1860AmbulationRule gives 0 for answers 0, 1 and the -1 default, and its highest score, 23,
	 * for answers 4 to 6.
	 */
	public void setM1860CrntAmbltn(Integer _m1860)
	{
		this.m1860CrntAmbltn = _m1860;
	}

}

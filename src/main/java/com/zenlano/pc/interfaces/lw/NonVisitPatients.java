/*
 * Holds one patient record together with two attached lists, chip alerts and care types. Scalar
 * fields come from the constructor, and only some of them have setters; those setters call
 * updateLWState after storing the value. Names, insurance company and the three episode dates have
 * getters only, so they are fixed once constructed. The two lists start empty and are swapped as a
 * whole by setChipAlerts and addCarePlans, neither of which calls updateLWState.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.business.presenters.chips.ChipAlert;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class NonVisitPatients extends LWBase 
{
  private Integer mRowId;
  private String mDisplayName;
  private String mFirstName;
  private String mLastName;
  private String mInsuranceCompany;
  private Integer mEpiId;
  private Integer mMedIdSource;
  private Character mMedReleaseReceived;
  private Integer mServiceLineId;
  private String mDescription;
  private String mBranchCode;
  private Integer mPayorSourceId;
  private HDateTime mStartOfEpisode;
  private HDateTime mEndOfEpisode;
  private HDateTime mDischargeDate;
  /**
   * Starts as an empty list, so getChipAlerts returns a list rather than null until a setter
   * replaces it.
   */
  private List<ChipAlert> mChipAlerts = new LinkedList<ChipAlert>();
  /**
   * Also starts empty, so getCarePlanInfo returns an empty list for a record that never received
   * care types.
   */
  private List<ClientCareTypes> mCareTypes = new ArrayList<ClientCareTypes>();
  
  /**
   * Leaves every scalar field null, but the field initializers still create both empty lists.
   */
  public NonVisitPatients()
  {
  }

  /**
   * Assigns each scalar field directly, without updateLWState. This is the only way to give the
   * names, insurance company and episode dates a value.
   */
  public NonVisitPatients(Integer rowid,
                           String displayname,
                           String firstName, 
                           String lastName,
                           String insuranceCompany,
                           Integer epiid,
                           Integer medidsource,
                           Character medreleasereceived,
                           Integer servicelineid,
                           String description,
                           String branchcode,
                           Integer payorsourceid,
                           HDateTime startOfEpisode,
                           HDateTime endOfEpisode,
                           HDateTime dischargeDate) 
  {
    mRowId = rowid;
    mDisplayName = displayname;
    mFirstName = firstName;
    mLastName = lastName;
    mInsuranceCompany = insuranceCompany;
    mEpiId = epiid;
    mMedIdSource = medidsource;
    mMedReleaseReceived = medreleasereceived;
    mServiceLineId = servicelineid;
    mDescription = description;
    mBranchCode = branchcode;
    mPayorSourceId = payorsourceid;
    mStartOfEpisode = startOfEpisode;
    mEndOfEpisode = endOfEpisode;
    mDischargeDate = dischargeDate;
  }

  public Integer getRowId()
  {
    return mRowId;
  }
  /**
   * Like every scalar setter in this class, it stores the value and then calls updateLWState.
   */
  public void setRowId(Integer newvalue)
  {
    mRowId = newvalue; 
    updateLWState();
  }

  public String getdisplayname()
  {
    return mDisplayName;
  }
  
  public String getFirstName()
  {
    return mFirstName;
  }
  
  public String getLastName()
  {
    return mLastName;
  }
  
  public String getInsuranceCompany()
  {
    return mInsuranceCompany; 
  }

  public void setdisplayname(String newvalue)
  {
    mDisplayName = newvalue; 
    updateLWState();
  }

  public Integer getEpiId()
  {
    return mEpiId;
  }
  public void setEpiId(Integer newvalue)
  {
    mEpiId = newvalue; 
    updateLWState();
  }

  public Integer getMedIdSource()
  {
    return mMedIdSource;
  }
  public void setMedIdSource(Integer newvalue)
  {
    mMedIdSource = newvalue; 
    updateLWState();
  }

  public Character getmedReleaseReceived()
  {
    return mMedReleaseReceived;
  }
  public void setmedReleaseReceived(Character newvalue)
  {
    mMedReleaseReceived = newvalue; 
    updateLWState();
  }

  public Integer getservicelineid()
  {
    return mServiceLineId;
  }
  public void setservicelineid(Integer newvalue)
  {
    mServiceLineId = newvalue; 
    updateLWState();
  }

  public String getdescription()
  {
    return mDescription;
  }
  public void setdescription(String newvalue)
  {
    mDescription = newvalue; 
    updateLWState();
  }

  public String getbranchcode()
  {
    return mBranchCode;
  }
  public void setbranchcode(String newvalue)
  {
    mBranchCode = newvalue; 
    updateLWState();
  }

  public Integer getpayorsourceid()
  {
    return mPayorSourceId;
  }
  public void setpayorsourceid(Integer newvalue)
  {
    mPayorSourceId = newvalue; 
    updateLWState();
  }
  
  public HDateTime getStartOfEpisode()
  {
    return mStartOfEpisode;
  }

  public HDateTime getEndOfEpisode()
  {
    return mEndOfEpisode;
  }
  
  public HDateTime getDischargeDate()
  {
    return mDischargeDate;
  }

  
  /**
   * Stores the caller's list itself, not a copy, so later changes the caller makes show through
   * getChipAlerts. A null argument makes the getter return null. Unlike the scalar setters, it
   * does not call updateLWState.
   */
  public void setChipAlerts(List<ChipAlert> chipAlerts)
  {
    mChipAlerts = chipAlerts;
  }
  
  public List<ChipAlert> getChipAlerts()
  {
    return mChipAlerts;
  }
  
  public List<ClientCareTypes> getCarePlanInfo()
  {
    return mCareTypes;
  }
  
  /**
   * Replaces the whole care-type list with the given one rather than appending to it. As with
   * setChipAlerts, the list is held by reference and updateLWState is not called.
   */
  public void addCarePlans(List<ClientCareTypes> careTypes)
  {
    mCareTypes = careTypes;
  }
}

/*
 * Holds one medication review row with a row id, a csvid, a review date and a visit status, each
 * readable and settable. Every setter stores its value and then calls updateLWState from LWBase,
 * while the four-argument constructor assigns fields without that call.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

public class PatientMedsReview extends LWBase
{
  private Integer _ROWID;
  private Integer _csvid;
  private HDateTime  _ReviewDate;
  private Character  _VisitStatus;

  public PatientMedsReview()
  {

  }

  /**
   * Stores arguments as given, including nulls.
   */
  public PatientMedsReview(Integer cROWID,
    Integer ccsvid,
    HDateTime cReviewDate,
    Character cVisitStatus)
  {
    _ROWID = cROWID;
    _csvid = ccsvid;
    _ReviewDate = cReviewDate;
    _VisitStatus = cVisitStatus;
  }

  public Integer getROWID()
  {
    return _ROWID;
  }
  public void setROWID(Integer newvalue)
  {
    _ROWID = newvalue;
    updateLWState();
  }
  public Integer getcsvid()
  {
    return _csvid;
  }
  public void setcsvid(Integer newvalue)
  {
    _csvid = newvalue;
    updateLWState();
  }
  public HDateTime getReviewDate()
  {
    return _ReviewDate;
  }
  public void setReviewDate(HDateTime newvalue)
  {
    _ReviewDate = newvalue;
    updateLWState();
  }
  public Character getVisitStatus()
  {
    return _VisitStatus;
  }
  public void setVisitStatus(Character newvalue)
  {
    _VisitStatus = newvalue;
    updateLWState();
  }
}

/*
 * Holds one row of five boxed values on top of LWBase: a row id, epiid, payorsourceid and two
 * HDateTime effective dates. Setters store a value and then call the inherited updateLWState,
 * while constructors assign without that call.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

public class PayorsourceDiagnosisIneligibilityDates extends LWBase 
{
  private Integer _ROWID;
  private Integer _epiid;
  private Integer _payorsourceid;
  private HDateTime _excludeeffectivedate;
  private HDateTime _warningeffectivedate;
  
  public PayorsourceDiagnosisIneligibilityDates()
  {
    
  }
  
  /**
   * Arguments go in field order; epiid and payorsourceid are both Integer, so swapping them
   * compiles.
   */
  public PayorsourceDiagnosisIneligibilityDates
  (
    Integer cROWID,
    Integer epiid,
    Integer payorsourceid,
    HDateTime excludeeffectivedate,
    HDateTime warningeffectivedate
  )
  {
    _ROWID = cROWID;
    _epiid = epiid;
    _payorsourceid = payorsourceid;
    _excludeeffectivedate = excludeeffectivedate;
    _warningeffectivedate = warningeffectivedate;
  }

  public Integer get_ROWID()
  {
    return _ROWID;
  }

  public void set_ROWID(Integer newvalue)
  {
    _ROWID = newvalue;
    updateLWState();
  }


  /**
   * epiid and warningeffectivedate have getters but no setters here, so only the five-argument
   * constructor assigns them.
   */
  public Integer get_epiidd()
  {
    return _epiid;
  }

  public Integer get_payorsourceid()
  {
    return _payorsourceid;
  }

  public void set_payorsourceid(Integer newvalue)
  {
    _payorsourceid = newvalue;
    updateLWState();
  }
  
  public HDateTime get_excludeeffectivedate()
  {
    return _excludeeffectivedate;
  }
  
  public void set_excludeeffectivedate(HDateTime newvalue)
  {
    _excludeeffectivedate = newvalue;
    updateLWState();
  }
  
  public HDateTime get_warningeffectivedate()
  {
    return _warningeffectivedate;
  }

}

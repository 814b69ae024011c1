/*
 * Mutable holder for one combined row that carries question fields under Q_ names and a second set
 * under PNDP_ names, plus an episode id and a visit status. Each setter stores its value and then
 * calls the inherited updateLWState, while the constructors assign fields directly without that
 * call. The two question ids and the two row ids are separate fields, and no code here keeps them
 * in step.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class QuestionsJoinPatientNDP extends LWBase {
  private Integer _Q_ROWID;
  private Character _active;
  private Integer _aicid;
  private Integer _ccid;
  private String _Description;
  private Character _interdetailsrequired;
  private Integer _q_tcid;
  private Integer _Q_QuestionID;
  private Integer _PNDP_ROWID;
  private Integer _epiid;
  private Integer _PNDP_QuestionID;
  private Character _VisitStatus;


  /**
   * Leaves all twelve fields null.
   */
  public QuestionsJoinPatientNDP()
  {
  }

  /**
   * Parameters run in field order, with the question columns first and the PNDP columns after.
   * Swapping two Integer arguments still compiles but fills the wrong field.
   */
  public QuestionsJoinPatientNDP(Integer cQ_ROWID,Character cactive,Integer caicid,Integer cccid,String cDescription,Character cinterdetailsrequired,Integer cq_tcid,Integer cQ_QuestionID,Integer cPNDP_ROWID,Integer cepiid,Integer cPNDP_QuestionID,Character cVisitStatus)
  {
    _Q_ROWID = cQ_ROWID;
    _active = cactive;
    _aicid = caicid;
    _ccid = cccid;
    _Description = cDescription;
    _interdetailsrequired = cinterdetailsrequired;
    _q_tcid = cq_tcid;
    _Q_QuestionID = cQ_QuestionID;
    _PNDP_ROWID = cPNDP_ROWID;
    _epiid = cepiid;
    _PNDP_QuestionID = cPNDP_QuestionID;
    _VisitStatus = cVisitStatus;
  }

  @SuppressWarnings("all")
  public Integer getQ_ROWID(){ return _Q_ROWID; }
  /**
   * Row id of the question part; the PNDP part keeps its own row id in _PNDP_ROWID.
   */
  @SuppressWarnings("all")
  public void setQ_ROWID(Integer newvalue)
  {
    _Q_ROWID = newvalue;
    updateLWState();
  }

  @SuppressWarnings("all")
  public Character getactive(){ return _active; }
  @SuppressWarnings("all")
  public void setactive(Character newvalue)
  {
    _active = newvalue;
    updateLWState();
  }

  @SuppressWarnings("all")
  public Integer getaicid(){ return _aicid; }
  @SuppressWarnings("all")
  public void setaicid(Integer newvalue)
  {
    _aicid = newvalue;
    updateLWState();
  }

  @SuppressWarnings("all")
  public Integer getccid(){ return _ccid; }
  @SuppressWarnings("all")
  public void setccid(Integer newvalue)
  {
    _ccid = newvalue;
    updateLWState();
  }

  @SuppressWarnings("all")
  public String getDescription(){ return _Description; }
  @SuppressWarnings("all")
  public void setDescription(String newvalue)
  {
    _Description = newvalue;
    updateLWState();
  }

  @SuppressWarnings("all")
  public Character getinterdetailsrequired(){ return _interdetailsrequired; }
  @SuppressWarnings("all")
  public void setinterdetailsrequired(Character newvalue)
  {
    _interdetailsrequired = newvalue;
    updateLWState();
  }

  @SuppressWarnings("all")
  public Integer getq_tcid(){ return _q_tcid; }
  @SuppressWarnings("all")
  public void setq_tcid(Integer newvalue)
  {
    _q_tcid = newvalue;
    updateLWState();
  }

  @SuppressWarnings("all")
  public Integer getQ_QuestionID(){ return _Q_QuestionID; }
  /**
   * Question id from the question part. getPNDP_QuestionID may hold a different value, since each
   * setter touches only its own field.
   */
  @SuppressWarnings("all")
  public void setQ_QuestionID(Integer newvalue)
  {
    _Q_QuestionID = newvalue;
    updateLWState();
  }

  @SuppressWarnings("all")
  public Integer getPNDP_ROWID(){ return _PNDP_ROWID; }
  @SuppressWarnings("all")
  public void setPNDP_ROWID(Integer newvalue)
  {
    _PNDP_ROWID = newvalue;
    updateLWState();
  }

  @SuppressWarnings("all")
  public Integer getepiid(){ return _epiid; }
  @SuppressWarnings("all")
  public void setepiid(Integer newvalue)
  {
    _epiid = newvalue;
    updateLWState();
  }

  /**
   * Set independently of _Q_QuestionID, so any check that the two match has to happen in the
   * caller.
   */
  @SuppressWarnings("all")
  public Integer getPNDP_QuestionID(){ return _PNDP_QuestionID; }
  @SuppressWarnings("all")
  public void setPNDP_QuestionID(Integer newvalue)
  {
    _PNDP_QuestionID = newvalue;
    updateLWState();
  }

  /**
   * Returns the stored character as is, or null if it was never set.
   */
  @SuppressWarnings("all")
  public Character getVisitStatus(){ return _VisitStatus; }
  @SuppressWarnings("all")
  public void setVisitStatus(Character newvalue)
  {
    _VisitStatus = newvalue;
    updateLWState();
  }
}

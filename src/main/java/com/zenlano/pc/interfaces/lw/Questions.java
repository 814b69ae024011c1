/*
 * Mutable holder for one question row. The no-argument constructor leaves every field null, and
 * the full constructor fills them all at once. Each setter stores its value and then calls the
 * inherited updateLWState. Both constructors assign fields directly, so building an object does
 * not invoke updateLWState.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class Questions extends LWBase {
  private Integer _ROWID;
  private Character _active;
  private Integer _aicid;
  private Integer _ccid;
  private String _Description;
  private Character _interdetailsrequired;
  private Integer _q_tcid;
  private Integer _QuestionID;


  /**
   * Leaves every field null for callers to fill through setters, each of which calls
   * updateLWState.
   */
  public Questions()
  {
  }

  public Questions(Integer cROWID,Character cactive,Integer caicid,Integer cccid,String cDescription,Character cinterdetailsrequired,Integer cq_tcid,Integer cQuestionID)
  {
    _ROWID = cROWID;
    _active = cactive;
    _aicid = caicid;
    _ccid = cccid;
    _Description = cDescription;
    _interdetailsrequired = cinterdetailsrequired;
    _q_tcid = cq_tcid;
    _QuestionID = cQuestionID;
  }

  @SuppressWarnings("all")
  public Integer getROWID(){ return _ROWID; }
  /**
   * Stores the value first and only then calls updateLWState, so that inherited call runs with the
   * new value already in place. Every setter below follows the same order.
   */
  @SuppressWarnings("all")
  public void setROWID(Integer newvalue)
  {
	  
    _ROWID = newvalue;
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

  /**
   * The question id is a separate field from the row id, and setting one does not change the
   * other.
   */
  @SuppressWarnings("all")
  public Integer getQuestionID(){ return _QuestionID; }
  @SuppressWarnings("all")
  public void setQuestionID(Integer newvalue)
  {
    _QuestionID = newvalue;
    updateLWState();
  }
}

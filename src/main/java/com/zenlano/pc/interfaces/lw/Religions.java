/*
 * Read-only row holding a row id, an active flag, a description and a religion id, set once in the
 * constructor and exposed through plain getters with no setters.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class Religions extends LWBase {
  private Integer _ROWID;
  private Character _active;
  private String _Description;
  private Integer _ReligionID;


  public Religions(Integer cROWID,Character cactive,String cDescription,Integer cReligionID)
  {
    _ROWID = cROWID;
    _active = cactive;
    _Description = cDescription;
    _ReligionID = cReligionID;
  }

  public Integer getROWID(){ return _ROWID; }

  public Character getactive(){ return _active; }

  public String getDescription(){ return _Description; }

  public Integer getReligionID(){ return _ReligionID; }

}

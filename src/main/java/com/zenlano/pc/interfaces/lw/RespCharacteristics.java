/*
 * Read-only row holding a row id, an active flag, a description and an id, set once in the
 * constructor and read through plain getters. With no setters, updateLWState is never called.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class RespCharacteristics extends LWBase {
  private Integer _ROWID;
  private Character _active;
  private String _Description;
  private Integer _RespCharID;


  public RespCharacteristics(Integer cROWID,Character cactive,String cDescription,Integer cRespCharID)
  {
    _ROWID = cROWID;
    _active = cactive;
    _Description = cDescription;
    _RespCharID = cRespCharID;
  }

  public Integer getROWID(){ return _ROWID; }

  public Character getactive(){ return _active; }

  public String getDescription(){ return _Description; }

  public Integer getRespCharID(){ return _RespCharID; }

}

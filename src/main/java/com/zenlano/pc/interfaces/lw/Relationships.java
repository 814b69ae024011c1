/*
 * Read-only row with a row id, an active flag, a description and a type id, all set once in the
 * constructor. There are no setters, so updateLWState is never called and the values stay as
 * constructed.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class Relationships extends LWBase {
  private Integer _ROWID;
  private Character _active;
  private String _Description;
  private Integer _TypeID;


  public Relationships(Integer cROWID,Character cactive,String cDescription,Integer cTypeID)
  {
    _ROWID = cROWID;
    _active = cactive;
    _Description = cDescription;
    _TypeID = cTypeID;
  }

  @SuppressWarnings("all")
  public Integer getROWID(){ return _ROWID; }

  @SuppressWarnings("all")
  public Character getactive(){ return _active; }

  @SuppressWarnings("all")
  public String getDescription(){ return _Description; }

  @SuppressWarnings("all")
  public Integer getTypeID(){ return _TypeID; }

}

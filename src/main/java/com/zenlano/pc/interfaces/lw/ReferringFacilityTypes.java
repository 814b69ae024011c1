/*
 * Read-only lookup row with a row id, an active flag, a description and an id, all set once in the
 * constructor. It has getters but no setters, so updateLWState is never called here.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class ReferringFacilityTypes extends LWBase {
  private Integer _ROWID;
  private Character _active;
  private String _description;
  private Integer _id;


  public ReferringFacilityTypes(Integer cROWID,Character cactive,String cdescription,Integer cid)
  {
    _ROWID = cROWID;
    _active = cactive;
    _description = cdescription;
    _id = cid;
  }

  @SuppressWarnings("all")
  public Integer getROWID(){ return _ROWID; }

  @SuppressWarnings("all")
  public Character getactive(){ return _active; }

  @SuppressWarnings("all")
  public String getdescription(){ return _description; }

  @SuppressWarnings("all")
  public Integer getid(){ return _id; }

}

/*
 * Holds one read-only mapping row of three Integer values: a row ID and the two IDs _cpsid and
 * _scid, set once in the constructor and exposed only through getters.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

/**
 * Data - Care Plan Master mapping to Caregiver Services
 */
public class CarePlanServicesMapping extends LWBase
{
   private Integer _ROWID;
   private Integer _cpsid;
   private Integer _scid;

    public CarePlanServicesMapping(Integer cROWID, Integer ccpsid, Integer cscid) {
        _ROWID = cROWID;
        _cpsid = ccpsid;
        _scid = cscid;
    }

   public Integer getROWID()
   {
      return this._ROWID;
   }

   public Integer getcpsid()
   {
      return this._cpsid;
   }

   public Integer getscid()
   {
      return this._scid;
   }
   
}

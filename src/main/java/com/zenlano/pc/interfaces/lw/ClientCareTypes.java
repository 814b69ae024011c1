/*
 * Holds one care type of a client within an episode: a description, effective-from and
 * effective-to dates, a primary flag and a care type ID. It is built only through the full
 * constructor. It can then be changed through setters that each assign the field and call the
 * inherited updateLWState.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

/**
 * Data class for a client's care types within an episode.
 */
public class ClientCareTypes extends LWBase
{
   private Integer _ROWID;
   private String _description;
   private HDateTime _effectivefrom;
   private HDateTime _effectiveto;
   private Integer _epiid;
   private Character _primaryFlag;
   /**
    * Named with an m prefix, unlike the other fields, but handled the same way: set in the
    * constructor and changed through setCareTypeId.
    */
   private Integer mCareTypeId;

    /**
     * There is no no-argument constructor; all seven values are positional and may be null.
     */
    public ClientCareTypes(Integer cROWID, String cdescription,
            HDateTime ceffectivefrom, HDateTime ceffectiveto, Integer cepiid,
            Character cprimaryFlag, Integer careTypeId) {
        _ROWID = cROWID;
        _description = cdescription;
        _effectivefrom = ceffectivefrom;
        _effectiveto = ceffectiveto;
        _epiid = cepiid;
        _primaryFlag = cprimaryFlag;
        mCareTypeId = careTypeId;
    }
   
   public Integer getROWID()
   {
      return this._ROWID;
   }
   
   
   public void setROWID(Integer newvalue)
   {
      this._ROWID = newvalue;
      updateLWState();
   }
   
   
   public String getdescription()
   {
      return this._description;
   }
   
   public void setdescription(String newvalue)
   {
      this._description = newvalue;
      updateLWState();
   }
   
   
   public HDateTime geteffectivefrom()
   {
      return this._effectivefrom;
   }
   
   /**
    * No ordering between the from and to dates is checked, so either one can be set independently
    * of the other.
    */
   public void seteffectivefrom(HDateTime newvalue)
   {
      this._effectivefrom = newvalue;
      updateLWState();
   }
   
   
   public HDateTime geteffectiveto()
   {
      return this._effectiveto;
   }
   
   public void seteffectiveto(HDateTime newvalue)
   {
      this._effectiveto = newvalue;
      updateLWState();
   }
   
   
   public Integer getepiid()
   {
      return this._epiid;
   }
   
   public void setepiid(Integer newvalue)
   {
      this._epiid = newvalue;
      updateLWState();
   }
   
   
   public Character getprimaryFlag()
   {
      return this._primaryFlag;
   }
   
   public void setprimaryFlag(Character newvalue)
   {
      this._primaryFlag = newvalue;
      updateLWState();
   }

    /**
     * @return the mCareTypeId
     */
    public Integer getCareTypeId() {
        return mCareTypeId;
    }

    /**
     * Calls updateLWState after storing the value, the same as the underscore-named setters.
     */
    public void setCareTypeId(Integer newValue) {
        mCareTypeId = newValue;
        updateLWState();
    }
}

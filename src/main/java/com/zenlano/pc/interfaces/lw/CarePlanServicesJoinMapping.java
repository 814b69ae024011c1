/*
 * Holds one row of a query that puts a care plan service's columns beside one row of its mapping.
 * The first eight fields repeat those of CarePlanServices, with the row ID renamed _CPS_ROWID. The
 * last three repeat those of CarePlanServicesMapping, with the row ID renamed _CPSM_ROWID. Rows
 * are filled by the full constructor or by setters that assign the field and then call the
 * inherited updateLWState.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

/**
 * Data - Care Plan Master joined to Caregiver Services
 */
public class CarePlanServicesJoinMapping extends LWBase
{
   private Integer _CPS_ROWID;
   private Character _active;
   private String _additionalinstructions;
   private Integer _catid;
   private String _datacode;
   private String _description;
   private Integer _id;
   private Integer _sortorder;
   /**
    * Start of the mapping columns; nothing here checks that _cpsid matches _CPS_ROWID or _id, so
    * the values are kept as the query returned them.
    */
   private Integer _CPSM_ROWID;
   private Integer _cpsid;
   private Integer _scid;

   /**
    * Leaves all eleven fields null; unlike CarePlanServices, this row can be built empty and
    * filled through setters.
    */
   public CarePlanServicesJoinMapping()
   {
   }

   /**
    * Eleven positional arguments; the trailing three Integer parameters and the leading service
    * columns can be swapped without a compile error, so keep declaration order.
    */
   public CarePlanServicesJoinMapping (
     Integer cCPS_ROWID,
     Character cactive,
     String cadditionalinstructions,
     Integer ccatid,
     String cdatacode,
     String cdescription,
     Integer cid,
     Integer csortorder,
     Integer cCPSM_ROWID,
     Integer ccpsid,
     Integer cscid
       )
   {
      // Assigns directly, without calling updateLWState.
      _CPS_ROWID = cCPS_ROWID;
      _active = cactive;
      _additionalinstructions = cadditionalinstructions;
      _catid = ccatid;
      _datacode = cdatacode;
      _description = cdescription;
      _id = cid;
      _sortorder = csortorder;
      _CPSM_ROWID = cCPSM_ROWID;
      _cpsid = ccpsid;
      _scid = cscid;
   }

   
   public Integer getCPS_ROWID()
   {
      return this._CPS_ROWID;
   }
   
   public void setCPS_ROWID(Integer newvalue)
   {
      this._CPS_ROWID = newvalue;
      updateLWState();
   }
   
   
   public Character getactive()
   {
      return this._active;
   }
   
   public void setactive(Character newvalue)
   {
      this._active = newvalue;
      updateLWState();
   }
   
   
   public String getadditionalinstructions()
   {
      return this._additionalinstructions;
   }
   
   public void setadditionalinstructions(String newvalue)
   {
      this._additionalinstructions = newvalue;
      updateLWState();
   }
   
   
   public Integer getcatid()
   {
      return this._catid;
   }
   
   public void setcatid(Integer newvalue)
   {
      this._catid = newvalue;
      updateLWState();
   }
   
   
   public String getdatacode()
   {
      return this._datacode;
   }
   
   public void setdatacode(String newvalue)
   {
      this._datacode = newvalue;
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
   
   
   public Integer getid()
   {
      return this._id;
   }
   
   public void setid(Integer newvalue)
   {
      this._id = newvalue;
      updateLWState();
   }
   
   
   public Integer getsortorder()
   {
      return this._sortorder;
   }
   
   public void setsortorder(Integer newvalue)
   {
      this._sortorder = newvalue;
      updateLWState();
   }
   
   
   public Integer getCPSM_ROWID()
   {
      return this._CPSM_ROWID;
   }
   
   public void setCPSM_ROWID(Integer newvalue)
   {
      this._CPSM_ROWID = newvalue;
      updateLWState();
   }
   
   
   public Integer getcpsid()
   {
      return this._cpsid;
   }
   
   public void setcpsid(Integer newvalue)
   {
      this._cpsid = newvalue;
      updateLWState();
   }
   
   
   public Integer getscid()
   {
      return this._scid;
   }
   
   /**
    * Like every setter here, stores null without complaint and then calls updateLWState.
    */
   public void setscid(Integer newvalue)
   {
      this._scid = newvalue;
      updateLWState();
   }
   
}

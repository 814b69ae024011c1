/*
 * Holds one care plan service record as a read-only value. The constructor sets all eight fields
 * and the class offers only getters, so its contents cannot be changed through it, and
 * updateLWState is never called here.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

/**
 * Data - Care Plan Master
 */
public class CarePlanServices extends LWBase
{
   private Integer _ROWID;
   private Character _active;
   private String _additionalinstructions;
   private Integer _catid;
   private String _datacode;
   private String _description;
   private Integer _id;
   private Integer _sortorder;

    /**
     * Arguments are positional in field order. With no no-argument constructor, every instance is
     * built with all eight values, any of which may be null.
     */
    public CarePlanServices(Integer cROWID, Character cactive, String cadditionalinstructions,
                            Integer ccatid, String cdatacode, String cdescription, Integer cid,
                            Integer csortorder) {
        _ROWID = cROWID;
        _active = cactive;
        _additionalinstructions = cadditionalinstructions;
        _catid = ccatid;
        _datacode = cdatacode;
        _description = cdescription;
        _id = cid;
        _sortorder = csortorder;
    }

   public Integer getROWID()
   {
      return this._ROWID;
   }

   public Character getactive()
   {
      return this._active;
   }

   public String getadditionalinstructions()
   {
      return this._additionalinstructions;
   }

   public Integer getcatid()
   {
      return this._catid;
   }

   public String getdatacode()
   {
      return this._datacode;
   }

   public String getdescription()
   {
      return this._description;
   }

   public Integer getid()
   {
      return this._id;
   }

   public Integer getsortorder()
   {
      return this._sortorder;
   }
   
}

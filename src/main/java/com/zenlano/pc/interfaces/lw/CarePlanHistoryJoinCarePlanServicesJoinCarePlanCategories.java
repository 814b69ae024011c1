/*
 * Holds one row of a joined query result that puts a care plan history entry for an episode beside
 * the service and category columns it links to. Each field is a nullable wrapper copied from one
 * result column, so a missing value arrives as null, not zero. Values come in all at once through
 * the full constructor or one at a time through the setters. Every setter stores its value and
 * then calls the inherited updateLWState, while getters return the stored reference unchanged.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

/**
 * Data - result set class that wraps the extract result layer of a Query to get Categories and Services.
 * CarePlanHistory for an Episode joined with CarePlanServices and CarePlanCategories.
 */
public class CarePlanHistoryJoinCarePlanServicesJoinCarePlanCategories extends LWBase
{
   /**
    * The CPS_ and CPC_ prefixes on later fields keep apart columns that share a name, such as
    * ROWID, active, description, id and sortorder; only this row ID carries the CPH_ prefix.
    */
   private Integer _CPH_ROWID;
   /**
    * Neither this value nor _catid is compared with the CPS_ or CPC_ identifiers, so whatever the
    * query put in each column is kept as is.
    */
   private Integer _cpserviceid;
   private String _details;
   private Integer _epiid;
   private String _frequency;
   private Integer _CPS_ROWID;
   private Character _CPS_active;
   private String _additionalinstructions;
   private Integer _catid;
   private String _datacode;
   private String _CPS_description;
   private Integer _CPS_id;
   private Integer _CPS_sortorder;
   private Integer _CPC_ROWID;
   private Character _CPC_active;
   private String _CPC_description;
   private String _headertext;
   private Integer _CPC_id;
   private Integer _CPC_sortorder;

   /**
    * Leaves every field null; a row built this way is filled through the setters, each of which
    * also calls updateLWState.
    */
   public CarePlanHistoryJoinCarePlanServicesJoinCarePlanCategories()
   {
   }

   /**
    * Takes one argument per field in declaration order, and many neighbouring parameters share the
    * type Integer or String, so swapping two of them still compiles; keep call sites in step with
    * this order.
    */
   public CarePlanHistoryJoinCarePlanServicesJoinCarePlanCategories (
     Integer cCPH_ROWID,
     Integer ccpserviceid,
     String cdetails,
     Integer cepiid,
     String cfrequency,
     Integer cCPS_ROWID,
     Character cCPS_active,
     String cadditionalinstructions,
     Integer ccatid,
     String cdatacode,
     String cCPS_description,
     Integer cCPS_id,
     Integer cCPS_sortorder,
     Integer cCPC_ROWID,
     Character cCPC_active,
     String cCPC_description,
     String cheadertext,
     Integer cCPC_id,
     Integer cCPC_sortorder
       )
   {
      // The constructor writes fields directly and never calls updateLWState, unlike the setters,
      // so a freshly built row has not passed through that call at all.
      _CPH_ROWID = cCPH_ROWID;
      _cpserviceid = ccpserviceid;
      _details = cdetails;
      _epiid = cepiid;
      _frequency = cfrequency;
      _CPS_ROWID = cCPS_ROWID;
      _CPS_active = cCPS_active;
      _additionalinstructions = cadditionalinstructions;
      _catid = ccatid;
      _datacode = cdatacode;
      _CPS_description = cCPS_description;
      _CPS_id = cCPS_id;
      _CPS_sortorder = cCPS_sortorder;
      _CPC_ROWID = cCPC_ROWID;
      _CPC_active = cCPC_active;
      _CPC_description = cCPC_description;
      _headertext = cheadertext;
      _CPC_id = cCPC_id;
      _CPC_sortorder = cCPC_sortorder;
   }

   
   public Integer getCPH_ROWID()
   {
      return this._CPH_ROWID;
   }
   
   /**
    * Each setter below assigns the field and then calls updateLWState; keep that order when adding
    * a field so the call always comes after the value is stored.
    */
   public void setCPH_ROWID(Integer newvalue)
   {
      this._CPH_ROWID = newvalue;
      updateLWState();
   }
   
   
   public Integer getcpserviceid()
   {
      return this._cpserviceid;
   }
   
   public void setcpserviceid(Integer newvalue)
   {
      this._cpserviceid = newvalue;
      updateLWState();
   }
   
   
   public String getdetails()
   {
      return this._details;
   }
   
   public void setdetails(String newvalue)
   {
      this._details = newvalue;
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
   
   
   public String getfrequency()
   {
      return this._frequency;
   }
   
   public void setfrequency(String newvalue)
   {
      this._frequency = newvalue;
      updateLWState();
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
   
   
   /**
    * _CPS_active and _CPC_active are separate Character flags, one per prefix, and may differ
    * within the same row; null is returned as is.
    */
   public Character getCPS_active()
   {
      return this._CPS_active;
   }
   
   public void setCPS_active(Character newvalue)
   {
      this._CPS_active = newvalue;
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
   
   
   public String getCPS_description()
   {
      return this._CPS_description;
   }
   
   public void setCPS_description(String newvalue)
   {
      this._CPS_description = newvalue;
      updateLWState();
   }
   
   
   public Integer getCPS_id()
   {
      return this._CPS_id;
   }
   
   public void setCPS_id(Integer newvalue)
   {
      this._CPS_id = newvalue;
      updateLWState();
   }
   
   
   /**
    * Sort orders are Integer and may be null, so unboxing them in a comparator without a null
    * check would throw a NullPointerException.
    */
   public Integer getCPS_sortorder()
   {
      return this._CPS_sortorder;
   }
   
   public void setCPS_sortorder(Integer newvalue)
   {
      this._CPS_sortorder = newvalue;
      updateLWState();
   }
   
   
   public Integer getCPC_ROWID()
   {
      return this._CPC_ROWID;
   }
   
   public void setCPC_ROWID(Integer newvalue)
   {
      this._CPC_ROWID = newvalue;
      updateLWState();
   }
   
   
   public Character getCPC_active()
   {
      return this._CPC_active;
   }
   
   public void setCPC_active(Character newvalue)
   {
      this._CPC_active = newvalue;
      updateLWState();
   }
   
   
   public String getCPC_description()
   {
      return this._CPC_description;
   }
   
   public void setCPC_description(String newvalue)
   {
      this._CPC_description = newvalue;
      updateLWState();
   }
   
   
   public String getheadertext()
   {
      return this._headertext;
   }
   
   public void setheadertext(String newvalue)
   {
      this._headertext = newvalue;
      updateLWState();
   }
   
   
   public Integer getCPC_id()
   {
      return this._CPC_id;
   }
   
   public void setCPC_id(Integer newvalue)
   {
      this._CPC_id = newvalue;
      updateLWState();
   }
   
   
   public Integer getCPC_sortorder()
   {
      return this._CPC_sortorder;
   }
   
   public void setCPC_sortorder(Integer newvalue)
   {
      this._CPC_sortorder = newvalue;
      // Null is accepted by every setter; the field becomes null and updateLWState is still
      // called.
      updateLWState();
   }
   
}

/*
 * Holds one row of a query result that joins care plan tasks with their service, carrying the
 * task's completion flag and note beside the service's instructions, data code, descriptions and
 * header text. Each field mirrors one column as a nullable wrapper. Rows are filled by the full
 * constructor, or by setters that assign the field and then call the inherited updateLWState.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

/**
 * Data - result set class that wraps the extract result layer of a Query that joins
 * all the care plan tasks with a CarePlanService
 */
public class CarePlanJoinCarePlanServicesTasks extends LWBase
{
   private Integer _CPT_ROWID;
   /**
    * Stored as the Character given, with no mapping to any status enum in this class.
    */
   private Character _completed;
   private Integer _cpserviceid;
   private String _note;
   private String _additionalinstructions;
   private Integer _catid;
   private String _datacode;
   private String _CPS_description;
   /**
    * The CPS_ and CPC_ prefixes keep the two description columns apart; apart from the task row
    * ID, every other field has an unprefixed name.
    */
   private String _CPC_description;
   private String _headertext;

   /**
    * Leaves all ten fields null so they can be filled through the setters.
    */
   public CarePlanJoinCarePlanServicesTasks()
   {
   }

   /**
    * Ten positional arguments in declaration order; several adjacent ones share the type String,
    * so a swapped pair compiles without error.
    */
   public CarePlanJoinCarePlanServicesTasks (
     Integer cCPT_ROWID,
     Character ccompleted,
     Integer ccpserviceid,
     String cnote,
     String cadditionalinstructions,
     Integer ccatid,
     String cdatacode,
     String cCPS_description,
     String cCPC_description,
     String cheadertext
       )
   {
      // Direct assignment skips updateLWState, which only the setters call.
      _CPT_ROWID = cCPT_ROWID;
      _completed = ccompleted;
      _cpserviceid = ccpserviceid;
      _note = cnote;
      _additionalinstructions = cadditionalinstructions;
      _catid = ccatid;
      _datacode = cdatacode;
      _CPS_description = cCPS_description;
      _CPC_description = cCPC_description;
      _headertext = cheadertext;
   }

   
   public Integer getCPT_ROWID()
   {
      return this._CPT_ROWID;
   }
   
   public void setCPT_ROWID(Integer newvalue)
   {
      this._CPT_ROWID = newvalue;
      updateLWState();
   }
   
   
   public Character getcompleted()
   {
      return this._completed;
   }
   
   /**
    * Accepts null or any character; no value is checked before it is stored.
    */
   public void setcompleted(Character newvalue)
   {
      this._completed = newvalue;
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
   
   
   public String getnote()
   {
      return this._note;
   }
   
   public void setnote(String newvalue)
   {
      this._note = newvalue;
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
   
}

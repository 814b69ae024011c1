/*
 * Holds one treatment-code row that serves as both an IPatientPOCOrdersGoals and an
 * IWoundCareDesc, and it is final so those interface methods cannot be overridden. Database-backed
 * fields change through setters that call updateLWState() from LWBase, while the display-only
 * _treatCodeText and _viewed change without that call. Boolean views of the Treat and WoundRelated
 * columns go through Utilities, and the wound care description reads the order text.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IWoundCareDesc;
import com.zenlano.pc.interfaces.IPatientPOCOrdersGoals;

public final class PatientTreatmentCodes extends LWBase 
   implements IPatientPOCOrdersGoals, IWoundCareDesc
{
   private String _treatCodeText;
   /**
    * Starts at false and setViewed accepts only a primitive boolean, so this Boolean never becomes
    * null and getViewed can unbox it without a NullPointerException.
    */
   private Boolean _viewed = false;
	private Integer _ROWID;
    private String _AddOn;
	private Integer _csvid;
    private String _GoalText;
    private String _OrderText;
    private Integer _tc_id;
    private Integer _Treat; 
    private Character _VisitStatus;
    private Integer _EpiID;
    private Integer _CevID;
    private Integer _ProcessID;
    private String _Discipline;
    private Integer _ScID;
    private String _OrderID;
    private Character _Transtype;
    /**
     * Stored as a Character flag; getIsWoundRelated and setIsWoundRelated convert between it and
     * boolean through Utilities.
     */
    private Character _WoundRelated;
   // Constructors
   public PatientTreatmentCodes() { }
   /**
    * Parameters are positional, and cEpiid, cCevid and cProcessid are adjacent Integers that fill
    * _EpiID, _CevID and _ProcessID in that order; the constructor does not call updateLWState().
    */
   public PatientTreatmentCodes(
		Integer cROWID
        ,String cAddOn
		,Integer ccsvid
        ,String cGoalText
        ,String cOrderText
        ,Integer ctc_id
        ,Integer cTreat
        ,Character cVisitStatus
        ,Integer cEpiid
        ,Integer cCevid
        ,Integer cProcessid
        ,String cDiscipline
        ,Integer cScid
        ,String cOrderid
        ,Character cTranstype
        ,Character cWoundRelated
   )
   {
		_ROWID = cROWID;
        _AddOn = cAddOn;
		_csvid = ccsvid;
        _GoalText = cGoalText;
        _OrderText = cOrderText;
        _tc_id = ctc_id;
        _Treat = cTreat;
        _VisitStatus = cVisitStatus;
        _EpiID = cEpiid;
        _CevID = cCevid;
        _ProcessID = cProcessid;
        _Discipline = cDiscipline;
        _ScID = cScid;
        _OrderID = cOrderid;
        _Transtype = cTranstype;
        _WoundRelated = cWoundRelated;
   }

   // Public properties  
   public Integer getROWID(){return _ROWID;}
   public void setROWID(Integer newvalue){ _ROWID = newvalue; updateLWState(); }
   public String getAddOn(){return _AddOn;}
   public void setAddOn(String newvalue){ _AddOn = newvalue; updateLWState(); }
   public Integer getcsvid(){return _csvid;}
   public void setcsvid(Integer newvalue){ _csvid = newvalue; updateLWState(); }

   /**
    * These overrides meet the IPatientPOCOrdersGoals or IWoundCareDesc contract, so callers
    * holding either interface read and write the same _GoalText and _OrderText fields.
    */
   @Override
   public String getGoalText(){return _GoalText;}
   @Override
   public void setGoalText(String newvalue){ _GoalText = newvalue; updateLWState(); }

   @Override
   public String getOrderText(){return _OrderText;}
   @Override
   public void setOrderText(String newvalue){ _OrderText = newvalue; updateLWState(); }

   @Override
   public Integer getTcid(){return _tc_id;}
   /**
    * The accessor is named Tcid while the field is _tc_id; toString also prints this field.
    */
   public void setTcid(Integer newvalue){ _tc_id = newvalue; updateLWState(); }

   public Integer getTreat(){return _Treat;}
   public void setTreat(Integer newvalue){ _Treat = newvalue; updateLWState(); }

   public Character getVisitStatus(){return _VisitStatus;}
   public void setVisitStatus(Character newvalue){ _VisitStatus = newvalue; updateLWState(); }

   public Integer getEpiID(){return _EpiID;}
   public void setEpiID(Integer newvalue){ _EpiID = newvalue; updateLWState(); }

   public Integer getCevID(){return _CevID;}
   public void setCevID(Integer newvalue){ _CevID = newvalue; updateLWState(); }

   public Integer getProcessID(){return _ProcessID;}
   public void setProcessID(Integer newvalue){ _ProcessID = newvalue; updateLWState(); }

   public String getDiscipline(){return _Discipline;}
   public void setDiscipline(String newvalue){ _Discipline = newvalue; updateLWState(); }

   public Integer getScID(){return _ScID;}
   public void setScID(Integer newvalue){ _ScID = newvalue; updateLWState(); }

   public String getOrderID(){return _OrderID;}
   public void setOrderID(String newvalue){ _OrderID = newvalue; updateLWState(); }

   public Character getTranstype(){return _Transtype;}
   public void setTranstype(Character newvalue){ _Transtype = newvalue; updateLWState(); }

   public void setWoundRelated(Character newvalue){ _WoundRelated = newvalue; updateLWState(); }
   public Character getWoundRelated() {return _WoundRelated;}

   /**
    * The wound care description is the order text.
    */
   @Override
   public String getWoundCareDescription() {
      // No separate field exists, so any setOrderText call changes this result at once.
      return getOrderText();
   }

   public boolean getIsTreated() {
      // The Integer from getTreat is turned into a boolean by Utilities.toBoolean, so which values
      // count as treated is decided there, not here.
      return Utilities.toBoolean(getTreat());
   }

   /** Display-only property, not a db field. */
   public String getTreatCodeText(){return _treatCodeText;}
   /**
    * Does not call updateLWState(), so changing this display text is kept apart from the
    * database-backed setters.
    */
   public void setTreatCodeText(String text){ _treatCodeText = text; }

   public boolean getViewed(){return _viewed;}
   /**
    * Like setTreatCodeText, this skips updateLWState() because _viewed is not a database field.
    */
   public void setViewed(boolean value){ _viewed = value; }

   @Override
   public String toString() {
      // String concatenation turns a null _tc_id into the text "null"; otherwise it gives the id's
      // decimal digits, e.g. 42 becomes "42".
      return "" + _tc_id;
   }

   public boolean getIsWoundRelated() {
      // Reads through getWoundRelated, so the result follows whatever setWoundRelated or
      // setIsWoundRelated last stored.
      return Utilities.toBoolean(getWoundRelated());
   }

   /**
    * Utilities.boolean2DBFlagChar builds the stored Character, so callers pass a boolean and never
    * choose the flag character themselves.
    */
   public void setIsWoundRelated(boolean value) {
      // Assigns the field directly instead of calling setWoundRelated, then calls updateLWState()
      // as that setter does.
      this._WoundRelated = Utilities.boolean2DBFlagChar(value);
      updateLWState();
   }
}

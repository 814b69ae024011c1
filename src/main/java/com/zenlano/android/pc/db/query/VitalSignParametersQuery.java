/*
 * Maps rows of the VitalSignParameters table to VitalSignParameters objects and back. Reads go
 * through SelectVitalSigns, and fillFromCursor looks up its column aliases by name. Every object
 * it builds is marked UNCHANGED. Writes go through saveLW, which picks insert, update or delete
 * from the object's LW state and then marks the object UNCHANGED, so saving the same object again
 * writes nothing until its state is changed. A null numeric bound is written as -1 by
 * parseParameterValue. The static helpers take the database as an argument, while the instance
 * methods use the database given to the constructor to load, delete, save and restore records by
 * episode id.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.VitalSignParameters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The SQL texts are public constants, so the static helpers and the instance methods share one
 * column list. The static helpers build their own BaseQuery from a passed database, while the
 * instance methods use the inherited _db.
 */
public final class VitalSignParametersQuery extends com.zenlano.core.BaseQuery 
{
    /**
     * Each column is aliased to its own name, and fillFromCursor reads values by these alias
     * names, so renaming an alias means renaming the matching read there too. The text ends with
     * the table alias and a trailing space, so a caller can append a WHERE clause directly, as
     * loadByVitalSignsEpiid does with its epiid filter.
     */
    public final static String SelectVitalSigns = 
                    "SELECT ROWID AS ROWID,csvid AS csvid,DiastolicBPLower AS DiastolicBPLower," +
                    "DiastolicBPUpper AS DiastolicBPUpper,epiid AS epiid,FBSLower AS FBSLower,FBSUpper AS FBSUpper," +
                    "GirthCMLower AS GirthCMLower,GirthCMUpper AS GirthCMUpper,GirthLower AS GirthLower," +
                    "GirthUpper AS GirthUpper,INRLevelLower AS INRLevelLower,INRLevelUpper AS INRLevelUpper," +
                    "O2SatLower AS O2SatLower,O2SatUpper AS O2SatUpper,orderid AS orderid,PainLower AS PainLower," +
                    "PainUpper AS PainUpper,PTLevelLower AS PTLevelLower,PTLevelUpper AS PTLevelUpper,PulseLower AS PulseLower," +
                    "PulseUpper AS PulseUpper,RBSLower AS RBSLower,RBSUpper AS RBSUpper,RespLower AS RespLower," +
                    "RespUpper AS RespUpper,SystolicBPLower AS SystolicBPLower,SystolicBPUpper AS SystolicBPUpper," +
                    "TempLower AS TempLower,TempUpper AS TempUpper,transtype AS transtype,VisitStatus AS VisitStatus," +
                    "WeightKGLower AS WeightKGLower,WeightKGUpper AS WeightKGUpper,WeightLower AS WeightLower," +
                    "WeightUpper AS WeightUpper, PPSUpper AS PPSUpper, PPSLower AS PPSLower, BMIUpper AS BMIUpper, BMILower AS BMILower, " +
                    "KarnofskyUpper AS KarnofskyUpper, KarnofskyLower AS KarnofskyLower, FASTUpper AS FASTUpper, FASTLower AS FASTLower, " +
                    "NYHAUpper AS NYHAUpper, NYHALower AS NYHALower, MidUpperArmCircumferenceUpper AS MidUpperArmCircumferenceUpper, " +
                    "MidUpperArmCircumferenceLower AS MidUpperArmCircumferenceLower, " +
                    "AnkleCircumferenceUpper AS AnkleCircumferenceUpper, AnkleCircumferenceLower AS AnkleCircumferenceLower, " +
                    "ThighCircumferenceUpper AS ThighCircumferenceUpper, ThighCircumferenceLower AS ThighCircumferenceLower, " +
                    "CalfCircumferenceUpper AS CalfCircumferenceUpper, CalfCircumferenceLower AS CalfCircumferenceLower, " +
                    "InstepCircumferenceUpper AS InstepCircumferenceUpper, InstepCircumferenceLower AS InstepCircumferenceLower, " + 
                    "HeadCircumferenceUpper AS HeadCircumferenceUpper, HeadCircumferenceLower AS HeadCircumferenceLower " + 
                    "FROM VitalSignParameters as VSP ";
    
    /**
     * ROWID is not in the column list, so the database assigns it and saveLW stores the value
     * insertRow returns. Every @ placeholder here must have a key of exactly the same spelling, @
     * sign included, in the map that the NEW branch of saveLW builds.
     */
    public final static String InsertVitalSigns = 
                    " INSERT INTO VitalSignParameters ( csvid,DiastolicBPLower,DiastolicBPUpper,epiid,FBSLower," +
                    "FBSUpper,GirthCMLower,GirthCMUpper,GirthLower,GirthUpper,INRLevelLower,INRLevelUpper," +
                    "O2SatLower,O2SatUpper,orderid,PainLower,PainUpper,PTLevelLower,PTLevelUpper,PulseLower," +
                    "PulseUpper,RBSLower,RBSUpper,RespLower,RespUpper,SystolicBPLower,SystolicBPUpper," +
                    "TempLower,TempUpper,transtype,VisitStatus,WeightKGLower,WeightKGUpper,WeightLower,WeightUpper, " +
                    "PPSUpper, PPSLower, BMIUpper, BMILower, KarnofskyUpper, KarnofskyLower, FASTUpper, FASTLower, " +
                    "NYHAUpper, NYHALower, MidUpperArmCircumferenceUpper, MidUpperArmCircumferenceLower, " +
                    "AnkleCircumferenceUpper, AnkleCircumferenceLower, ThighCircumferenceUpper, ThighCircumferenceLower, " +
                    "CalfCircumferenceUpper, CalfCircumferenceLower, InstepCircumferenceUpper, InstepCircumferenceLower, " +
                    "HeadCircumferenceUpper, HeadCircumferenceLower) " +
                    "VALUES (@csvid,@DiastolicBPLower,@DiastolicBPUpper,@epiid,@FBSLower," +
                    "@FBSUpper,@GirthCMLower,@GirthCMUpper,@GirthLower,@GirthUpper,@INRLevelLower,@INRLevelUpper," +
                    "@O2SatLower,@O2SatUpper,@orderid,@PainLower,@PainUpper,@PTLevelLower,@PTLevelUpper,@PulseLower," +
                    "@PulseUpper,@RBSLower,@RBSUpper,@RespLower,@RespUpper,@SystolicBPLower,@SystolicBPUpper," +
                    "@TempLower,@TempUpper,@transtype,@VisitStatus,@WeightKGLower,@WeightKGUpper,@WeightLower,@WeightUpper, " +
                    "@PPSUpper, @PPSLower, @BMIUpper, @BMILower, @KarnofskyUpper, @KarnofskyLower, @FASTUpper, @FASTLower, " +
                    "@NYHAUpper, @NYHALower, @MidUpperArmCircumferenceUpper, @MidUpperArmCircumferenceLower, " +
                    "@AnkleCircumferenceUpper, @AnkleCircumferenceLower, @ThighCircumferenceUpper, @ThighCircumferenceLower, " +
                    "@CalfCircumferenceUpper, @CalfCircumferenceLower, @InstepCircumferenceUpper, @InstepCircumferenceLower, " +
                    "@HeadCircumferenceUpper, @HeadCircumferenceLower)";
    
    public final static String UpdateVitalSigns = 
                    " UPDATE VitalSignParameters SET csvid = @csvid,DiastolicBPLower = @DiastolicBPLower," +
                    "DiastolicBPUpper = @DiastolicBPUpper,epiid = @epiid,FBSLower = @FBSLower,FBSUpper = @FBSUpper," +
                    "GirthCMLower = @GirthCMLower,GirthCMUpper = @GirthCMUpper,GirthLower = @GirthLower," +
                    "GirthUpper = @GirthUpper,INRLevelLower = @INRLevelLower,INRLevelUpper = @INRLevelUpper," +
                    "O2SatLower = @O2SatLower,O2SatUpper = @O2SatUpper,orderid = @orderid,PainLower = @PainLower," +
                    "PainUpper = @PainUpper,PTLevelLower = @PTLevelLower,PTLevelUpper = @PTLevelUpper," +
                    "PulseLower = @PulseLower,PulseUpper = @PulseUpper,RBSLower = @RBSLower,RBSUpper = @RBSUpper," +
                    "RespLower = @RespLower,RespUpper = @RespUpper,SystolicBPLower = @SystolicBPLower," +
                    "SystolicBPUpper = @SystolicBPUpper,TempLower = @TempLower,TempUpper = @TempUpper," +
                    "transtype = @transtype,VisitStatus = @VisitStatus,WeightKGLower = @WeightKGLower," +
                    "WeightKGUpper = @WeightKGUpper,WeightLower = @WeightLower,WeightUpper = @WeightUpper, " +
                    "PPSUpper = @PPSUpper, PPSLower = @PPSLower, BMIUpper = @BMIUpper, BMILower = @BMILower, " +
                     "KarnofskyUpper = @KarnofskyUpper, KarnofskyLower = @KarnofskyLower, FASTUpper = @FASTUpper, FASTLower = @FASTLower, " +
                     "NYHAUpper = @NYHAUpper, NYHALower = @NYHALower, MidUpperArmCircumferenceUpper = @MidUpperArmCircumferenceUpper, " +
                     "MidUpperArmCircumferenceLower = @MidUpperArmCircumferenceLower, " +             
                     "AnkleCircumferenceUpper = @AnkleCircumferenceUpper, AnkleCircumferenceLower = @AnkleCircumferenceLower, " +
                     "ThighCircumferenceUpper = @ThighCircumferenceUpper, ThighCircumferenceLower = @ThighCircumferenceLower, " +
                     "CalfCircumferenceUpper = @CalfCircumferenceUpper, CalfCircumferenceLower = @CalfCircumferenceLower, " +
                     "InstepCircumferenceUpper = @InstepCircumferenceUpper, InstepCircumferenceLower = @InstepCircumferenceLower, " +                                  
                     "HeadCircumferenceUpper = @HeadCircumferenceUpper, HeadCircumferenceLower = @HeadCircumferenceLower " +    
                     "WHERE ROWID = @ROWID";

     /**
      * Constructor
      * @param db
      */
     public VitalSignParametersQuery (IDatabase db)
     {
         // Hands the database to the base class; the instance methods below reach it as _db.
         super(db);
     }
     
    /**
     * Builds one object from the row the result currently points at, without moving the result.
     * The constructor takes its values by position, so these reads must follow its parameter order
     * exactly; swapping two reads of the same type still compiles but stores each value in the
     * other's field. Column types differ: orderid is read as a string, transtype and VisitStatus
     * as chars, and the INRLevel, O2Sat, PTLevel, Temp, WeightKG and circumference bounds as
     * doubles.
     */
    public static VitalSignParameters fillFromCursor(IQueryResult result) {
        VitalSignParameters vital = new VitalSignParameters(result.getIntAt("ROWID"),
                result.getIntAt("csvid"),
                result.getIntAt("DiastolicBPLower"),
                result.getIntAt("DiastolicBPUpper"),
                result.getIntAt("epiid"),
                result.getIntAt("FBSLower"),
                result.getIntAt("FBSUpper"),
                result.getIntAt("GirthCMLower"),
                result.getIntAt("GirthCMUpper"),
                result.getIntAt("GirthLower"),
                result.getIntAt("GirthUpper"),
                result.getDoubleAt("INRLevelLower"),
                result.getDoubleAt("INRLevelUpper"),
                result.getDoubleAt("O2SatLower"),
                result.getDoubleAt("O2SatUpper"),
                result.getStringAt("orderid"),
                result.getIntAt("PainLower"),
                result.getIntAt("PainUpper"),
                result.getDoubleAt("PTLevelLower"),
                result.getDoubleAt("PTLevelUpper"),
                result.getIntAt("PulseLower"),
                result.getIntAt("PulseUpper"),
                result.getIntAt("RBSLower"),
                result.getIntAt("RBSUpper"),
                result.getIntAt("RespLower"),
                result.getIntAt("RespUpper"),
                result.getIntAt("SystolicBPLower"),
                result.getIntAt("SystolicBPUpper"),
                result.getDoubleAt("TempLower"),
                result.getDoubleAt("TempUpper"),
                result.getCharAt("transtype"),
                result.getCharAt("VisitStatus"),
                result.getDoubleAt("WeightKGLower"),
                result.getDoubleAt("WeightKGUpper"),
                result.getIntAt("WeightLower"),
                result.getIntAt("WeightUpper"),
                result.getIntAt("PPSUpper"),
                result.getIntAt("PPSLower"),
                result.getIntAt("BMIUpper"),
                result.getIntAt("BMILower"),
                result.getIntAt("KarnofskyUpper"),
                result.getIntAt("KarnofskyLower"),
                result.getIntAt("FASTUpper"),
                result.getIntAt("FASTLower"),
                result.getIntAt("NYHAUpper"),
                result.getIntAt("NYHALower"),                
                result.getDoubleAt("MidUpperArmCircumferenceUpper"),
                result.getDoubleAt("MidUpperArmCircumferenceLower"),
                result.getDoubleAt("AnkleCircumferenceUpper"),
                result.getDoubleAt("AnkleCircumferenceLower"),
                result.getDoubleAt("ThighCircumferenceUpper"),
                result.getDoubleAt("ThighCircumferenceLower"),
                result.getDoubleAt("CalfCircumferenceUpper"),
                result.getDoubleAt("CalfCircumferenceLower"),
                result.getDoubleAt("InstepCircumferenceUpper"),
                result.getDoubleAt("InstepCircumferenceLower"),       
                result.getDoubleAt("HeadCircumferenceUpper"),
                result.getDoubleAt("HeadCircumferenceLower"));
        // Marks the object as just loaded, so saveLW writes nothing for it until its state is set
        // to NEW, CHANGED or DELETED.
        vital.setLWState(LWBase.LWStates.UNCHANGED);
        return vital;
    }
     
     /**
      * Helper method reads the entire collection from the cursor and closes it
      * @param result
      * @return result ArrayList<VitalSignParameters> or empty list if there are no records
      */
     public static List<VitalSignParameters> fillListFromCursor(IQueryResult result)
     {
        // The row count only sets the list's starting capacity; the loop below decides how many
        // objects are actually added.
        List<VitalSignParameters> coll = new ArrayList<VitalSignParameters>(result.getRowCount());
         
        // Each moveNext call moves to the next row before fillFromCursor reads it, and the loop
        // stops when moveNext returns false; with no rows the list comes back empty.
        while (result.moveNext())
        {
             // Each object is built from the current row and starts as UNCHANGED, so saving the
             // whole list at once writes nothing until objects are edited.
             VitalSignParameters vital = fillFromCursor(result);
             
             coll.add(vital);
        }
        
        // The result is closed before returning, so callers must not read from it after this call.
        result.close();
        return coll;
     }
     
    /**
     * Writes one object according to its LW state: NEW inserts a row, CHANGED updates the row with
     * its ROWID, DELETED removes that row, and any other state writes nothing. When the branch
     * finishes without an exception the state always ends as UNCHANGED, even after a delete. A
     * caller that needs to know which objects were deleted must therefore check before calling, as
     * saveLWList does.
     */
    public static void saveLW(IDatabase db, VitalSignParameters vital)
    {
        // A static method has no _db, so a BaseQuery is built from the passed database to run the
        // insert, update or delete.
        BaseQuery tableQuery = new BaseQuery(db);
        
        switch (vital.getLWState())
        {
        case NEW:
            // Keys carry the @ prefix used in InsertVitalSigns. The csvid, epiid, orderid,
            // transtype and VisitStatus values go in as they are, while every range bound passes
            // through parseParameterValue, so a missing bound is stored as -1.
            HashMap<String, Object> argsNew = new HashMap<String, Object>();
            argsNew.put("@csvid", vital.getcsvid());
            argsNew.put("@DiastolicBPLower", parseParameterValue(vital.getDiastolicBPLower()));
            argsNew.put("@DiastolicBPUpper", parseParameterValue(vital.getDiastolicBPUpper()));
            argsNew.put("@epiid", vital.getepiid());
            argsNew.put("@FBSLower", parseParameterValue(vital.getFBSLower()));
            argsNew.put("@FBSUpper", parseParameterValue(vital.getFBSUpper()));
            argsNew.put("@GirthCMLower", parseParameterValue(vital.getGirthCMLower()));
            argsNew.put("@GirthCMUpper", parseParameterValue(vital.getGirthCMUpper()));
            argsNew.put("@GirthLower", parseParameterValue(vital.getGirthLower()));
            argsNew.put("@GirthUpper", parseParameterValue(vital.getGirthUpper()));
            argsNew.put("@INRLevelLower", parseParameterValue(vital.getINRLevelLower()));
            argsNew.put("@INRLevelUpper", parseParameterValue(vital.getINRLevelUpper()));
            argsNew.put("@O2SatLower", parseParameterValue(vital.getO2SatLower()));
            argsNew.put("@O2SatUpper", parseParameterValue(vital.getO2SatUpper()));
            // orderid is read as a string in fillFromCursor and is not passed through
            // parseParameterValue, so a null here reaches insertRow as null, not -1.
            argsNew.put("@orderid", vital.getorderid());
            argsNew.put("@PainLower", parseParameterValue(vital.getPainLower()));
            argsNew.put("@PainUpper", parseParameterValue(vital.getPainUpper()));
            argsNew.put("@PTLevelLower", parseParameterValue(vital.getPTLevelLower()));
            argsNew.put("@PTLevelUpper", parseParameterValue(vital.getPTLevelUpper()));
            argsNew.put("@PulseLower", parseParameterValue(vital.getPulseLower()));
            argsNew.put("@PulseUpper", parseParameterValue(vital.getPulseUpper()));
            argsNew.put("@RBSLower", parseParameterValue(vital.getRBSLower()));
            argsNew.put("@RBSUpper", parseParameterValue(vital.getRBSUpper()));
            argsNew.put("@RespLower", parseParameterValue(vital.getRespLower()));
            argsNew.put("@RespUpper", parseParameterValue(vital.getRespUpper()));
            argsNew.put("@SystolicBPLower", parseParameterValue(vital.getSystolicBPLower()));
            argsNew.put("@SystolicBPUpper", parseParameterValue(vital.getSystolicBPUpper()));
            argsNew.put("@TempLower", parseParameterValue(vital.getTempLower()));
            argsNew.put("@TempUpper", parseParameterValue(vital.getTempUpper()));
            // transtype and VisitStatus are read as chars in fillFromCursor and are stored
            // directly, with no -1 substitution.
            argsNew.put("@transtype", vital.gettranstype());
            argsNew.put("@VisitStatus", vital.getVisitStatus());
            argsNew.put("@WeightKGLower", parseParameterValue(vital.getWeightKGLower()));
            argsNew.put("@WeightKGUpper", parseParameterValue(vital.getWeightKGUpper()));
            argsNew.put("@WeightLower", parseParameterValue(vital.getWeightLower()));
            argsNew.put("@WeightUpper", parseParameterValue(vital.getWeightUpper()));
            argsNew.put("@PPSUpper", parseParameterValue(vital.getPPSUpper()));
            argsNew.put("@PPSLower", parseParameterValue(vital.getPPSLower()));
            argsNew.put("@BMIUpper", parseParameterValue(vital.getBMIUpper()));
            argsNew.put("@BMILower", parseParameterValue(vital.getBMILower()));
            argsNew.put("@KarnofskyUpper", parseParameterValue(vital.getKarnofskyUpper()));
            argsNew.put("@KarnofskyLower", parseParameterValue(vital.getKarnofskyLower()));
            argsNew.put("@FASTUpper", parseParameterValue(vital.getFASTUpper()));
            argsNew.put("@FASTLower", parseParameterValue(vital.getFASTLower()));
            argsNew.put("@NYHAUpper", parseParameterValue(vital.getNYHAUpper()));
            argsNew.put("@NYHALower", parseParameterValue(vital.getNYHALower()));
            // The map keys use the full column names while these getters use shorter names; the
            // key must match the placeholder in the SQL, not the getter's name.
            argsNew.put("@MidUpperArmCircumferenceUpper", parseParameterValue(vital.getMUACUpper()));
            argsNew.put("@MidUpperArmCircumferenceLower", parseParameterValue(vital.getMUACLower()));          
            argsNew.put("@AnkleCircumferenceUpper", parseParameterValue(vital.getAnkleUpper()));
            argsNew.put("@AnkleCircumferenceLower", parseParameterValue(vital.getAnkleLower()));          
            argsNew.put("@ThighCircumferenceUpper", parseParameterValue(vital.getThighUpper()));
            argsNew.put("@ThighCircumferenceLower", parseParameterValue(vital.getThighLower()));          
            argsNew.put("@CalfCircumferenceUpper", parseParameterValue(vital.getCalfUpper()));
            argsNew.put("@CalfCircumferenceLower", parseParameterValue(vital.getCalfLower()));          
            argsNew.put("@InstepCircumferenceUpper", parseParameterValue(vital.getInstepUpper()));
            argsNew.put("@InstepCircumferenceLower", parseParameterValue(vital.getInstepLower()));          
            argsNew.put("@HeadCircumferenceUpper", parseParameterValue(vital.getHeadCircumferenceUpper()));
            argsNew.put("@HeadCircumferenceLower", parseParameterValue(vital.getHeadCircumferenceLower()));          
           
            // The id returned by insertRow is narrowed to int and stored on the object, so later
            // CHANGED or DELETED saves can address the same row.
            vital.setROWID((int) tableQuery.insertRow(InsertVitalSigns,argsNew));
            break;
        // Reached for an object whose state is CHANGED; it must already have a ROWID from an
        // earlier load or insert.
        case CHANGED:
            // Holds the same values as the NEW branch plus @ROWID, which UpdateVitalSigns uses
            // only in its WHERE clause to pick the row.
            HashMap<String, Object> argsChanged = new HashMap<String, Object>();
            argsChanged.put("@ROWID",vital.getROWID());
            argsChanged.put("@csvid", vital.getcsvid());
            argsChanged.put("@DiastolicBPLower", parseParameterValue(vital.getDiastolicBPLower()));
            argsChanged.put("@DiastolicBPUpper", parseParameterValue(vital.getDiastolicBPUpper()));
            argsChanged.put("@epiid", vital.getepiid());
            argsChanged.put("@FBSLower", parseParameterValue(vital.getFBSLower()));
            argsChanged.put("@FBSUpper", parseParameterValue(vital.getFBSUpper()));
            argsChanged.put("@GirthCMLower", parseParameterValue(vital.getGirthCMLower()));
            argsChanged.put("@GirthCMUpper", parseParameterValue(vital.getGirthCMUpper()));
            argsChanged.put("@GirthLower", parseParameterValue(vital.getGirthLower()));
            argsChanged.put("@GirthUpper", parseParameterValue(vital.getGirthUpper()));
            argsChanged.put("@INRLevelLower", parseParameterValue(vital.getINRLevelLower()));
            argsChanged.put("@INRLevelUpper", parseParameterValue(vital.getINRLevelUpper()));
            argsChanged.put("@O2SatLower", parseParameterValue(vital.getO2SatLower()));
            argsChanged.put("@O2SatUpper", parseParameterValue(vital.getO2SatUpper()));
            argsChanged.put("@orderid", vital.getorderid());
            argsChanged.put("@PainLower", parseParameterValue(vital.getPainLower()));
            argsChanged.put("@PainUpper", parseParameterValue(vital.getPainUpper()));
            argsChanged.put("@PTLevelLower", parseParameterValue(vital.getPTLevelLower()));
            argsChanged.put("@PTLevelUpper", parseParameterValue(vital.getPTLevelUpper()));
            argsChanged.put("@PulseLower", parseParameterValue(vital.getPulseLower()));
            argsChanged.put("@PulseUpper", parseParameterValue(vital.getPulseUpper()));
            argsChanged.put("@RBSLower", parseParameterValue(vital.getRBSLower()));
            argsChanged.put("@RBSUpper", parseParameterValue(vital.getRBSUpper()));
            argsChanged.put("@RespLower", parseParameterValue(vital.getRespLower()));
            argsChanged.put("@RespUpper", parseParameterValue(vital.getRespUpper()));
            argsChanged.put("@SystolicBPLower", parseParameterValue(vital.getSystolicBPLower()));
            argsChanged.put("@SystolicBPUpper", parseParameterValue(vital.getSystolicBPUpper()));
            argsChanged.put("@TempLower", parseParameterValue(vital.getTempLower()));
            argsChanged.put("@TempUpper", parseParameterValue(vital.getTempUpper()));
            argsChanged.put("@transtype", vital.gettranstype());
            argsChanged.put("@VisitStatus", vital.getVisitStatus());
            argsChanged.put("@WeightKGLower", parseParameterValue(vital.getWeightKGLower()));
            argsChanged.put("@WeightKGUpper", parseParameterValue(vital.getWeightKGUpper()));
            argsChanged.put("@WeightLower", parseParameterValue(vital.getWeightLower()));
            argsChanged.put("@WeightUpper", parseParameterValue(vital.getWeightUpper()));
            argsChanged.put("@PPSUpper", parseParameterValue(vital.getPPSUpper()));
            argsChanged.put("@PPSLower", parseParameterValue(vital.getPPSLower()));
            argsChanged.put("@BMIUpper", parseParameterValue(vital.getBMIUpper()));
            argsChanged.put("@BMILower", parseParameterValue(vital.getBMILower()));
            argsChanged.put("@KarnofskyUpper", parseParameterValue(vital.getKarnofskyUpper()));
            argsChanged.put("@KarnofskyLower", parseParameterValue(vital.getKarnofskyLower()));
            argsChanged.put("@FASTUpper", parseParameterValue(vital.getFASTUpper()));
            argsChanged.put("@FASTLower", parseParameterValue(vital.getFASTLower()));
            argsChanged.put("@NYHAUpper", parseParameterValue(vital.getNYHAUpper()));
            argsChanged.put("@NYHALower", parseParameterValue(vital.getNYHALower()));            
            argsChanged.put("@MidUpperArmCircumferenceUpper", parseParameterValue(vital.getMUACUpper()));
            argsChanged.put("@MidUpperArmCircumferenceLower", parseParameterValue(vital.getMUACLower()));          
            argsChanged.put("@AnkleCircumferenceUpper", parseParameterValue(vital.getAnkleUpper()));
            argsChanged.put("@AnkleCircumferenceLower", parseParameterValue(vital.getAnkleLower()));          
            argsChanged.put("@ThighCircumferenceUpper", parseParameterValue(vital.getThighUpper()));
            argsChanged.put("@ThighCircumferenceLower", parseParameterValue(vital.getThighLower()));          
            argsChanged.put("@CalfCircumferenceUpper", parseParameterValue(vital.getCalfUpper()));
            argsChanged.put("@CalfCircumferenceLower", parseParameterValue(vital.getCalfLower()));          
            argsChanged.put("@InstepCircumferenceUpper", parseParameterValue(vital.getInstepUpper()));
            argsChanged.put("@InstepCircumferenceLower", parseParameterValue(vital.getInstepLower()));          
            argsChanged.put("@HeadCircumferenceUpper", parseParameterValue(vital.getHeadCircumferenceUpper()));
            argsChanged.put("@HeadCircumferenceLower", parseParameterValue(vital.getHeadCircumferenceLower()));   
           
            // Every column is overwritten, so an object whose bounds were only partly filled
            // replaces the stored values of the missing ones with -1.
            tableQuery.updateRow(UpdateVitalSigns, argsChanged);
            break;
        case DELETED:
            // Only the ROWID and the table name are used for deletion; none of the object's other
            // fields are read.
            tableQuery.deleteRow(vital.getROWID(), "VitalSignParameters");
            break;
        // UNCHANGED and any other state land here and nothing is written, but the state is still
        // reset below.
        default: break;
        }
        
        // Runs after every branch, so a NEW object saved twice is inserted only once. If the
        // database call throws, this line is skipped and the object keeps its previous state.
        vital.setLWState(LWBase.LWStates.UNCHANGED);
    }
    
    /**
     * If the parameter value is null it is assumed that the caller
     * wants this parameter to be stored as disabled, i.e. -1.
     * If it's non-null then it is stored as is without modification.
     * @param parameterValue
     * @return same parameter parameterValue instance if it's non-null, else -1
     */
    private static Number parseParameterValue(Number parameterValue)
    {
        // The conditional's result type is Number, so -1 is boxed as an Integer even for bounds
        // read as doubles. For example, a null TempLower is written as Integer -1, while a
        // TempLower of 36.5 is passed on as the same instance.
        return parameterValue == null ? -1 : parameterValue;
    }
     
    /**
     * Helper method saves a collection of objects to the database
     * @param db
     * @param vitals ArrayList<VitalSignParameters>
     */
    public static void saveLWList(IDatabase db,List<VitalSignParameters> vitals)
    {
        //Remove deleted vs Parameters that are no longer needed after we save them.
        List<VitalSignParameters> removeList = new ArrayList<VitalSignParameters>();
        
         // The DELETED check must come before saveLW, because saveLW resets the state to UNCHANGED
         // and a deleted object could not be recognised afterwards.
         for (VitalSignParameters vital : vitals)
         {
             if (vital.getLWState() == LWBase.LWStates.DELETED)
                 removeList.add(vital);
            
             // Each object is saved in list order, and each gets its own BaseQuery inside saveLW.
             // If one save throws, the later objects are not saved and nothing is removed from the
             // list.
             saveLW(db,vital);
         }
         
         // Removal waits until the loop ends, because removing from the list during the for-each
         // loop would make its iterator fail. Each remove drops the first element equal to the
         // saved object, and the caller's list is changed in place, so it must allow removal. For
         // example, a list of three whose second object is DELETED ends with two objects, and that
         // object's row is gone from the table.
         for (int index = 0 ; index < removeList.size() ; index ++)
             vitals.remove(removeList.get(index));
     }
     
     /**
      * Gets the vital sign parameters record for the given episode ID
      */
     public VitalSignParameters loadByVitalSignsEpiid(final int rowID)
     {
         // Execute the query
         
         String query = SelectVitalSigns + " where epiid = @epiid";
         // The parameter named rowID is bound to @epiid, so the lookup is by episode id, not by
         // row id.
         final IQuery execQuery = _db.createQuery(query);
        
         execQuery.addParameter("@epiid", rowID);
         // Only one object is returned; if several rows share the epiid, only the row the result
         // points at is read.
         final IQueryResult result = _db.execSingleResult(execQuery);
         
         VitalSignParameters vital = null;
         
         // fillFromCursor reads the current row with no moveNext call, unlike fillListFromCursor.
         // When there are no rows the method returns null, so callers must check for it.
         if(result.hasRows())
        	 vital = fillFromCursor(result);    
         
         // The result is closed on both paths before returning; the built object holds values read
         // from the row, not the result itself.
         result.close();
         
         return vital;
     }
     
     /**
      * Deletes the records from the Vital Signs Parameter table with the given epiid
      * @param rowID
      */
    public void deleteByEpiid(final int rowID)
    {
        // Removes every row for the episode in one statement. Objects already loaded for it keep
        // their ROWID and state, so saving one of them afterwards as CHANGED updates no row.
        final IQuery sql = _db.createQuery("DELETE FROM VitalSignParameters WHERE epiid = @epiid");
        sql.addParameter("@epiid", rowID);
        _db.execNonQuery(sql);
    }
    
    /**
     * Deletes the records with the given epiid and restores
     * the table's saved records for that episode
     * @param rowID
     */
    public void revertRecords(int rowID) 
   {
       // The delete runs before the restore call for the same table and id; swapping the two would
       // also delete any rows the restore writes with this epiid.
       IQuery sql = _db.createQuery("DELETE FROM VitalSignParameters WHERE epiid = @epiid");
       sql.addParameter("@epiid", rowID);
       _db.execNonQuery(sql);     
	   
       // The table name is passed as a string and must match the table used in the delete above.
       RestoreTableQuery.restoreTableEpiId(_db,"VitalSignParameters", rowID);
   }
    
    /** 
     * Save Vital Parameters
     * @param vitalSignParameters
     */
    public void saveVitalParameters(VitalSignParameters vitalSignParameters) {
        // Uses the database given to the constructor. Afterwards the object's state follows
        // saveLW: it ends as UNCHANGED, and a NEW object also receives its ROWID here.
        saveLW(_db, vitalSignParameters);
    }

}

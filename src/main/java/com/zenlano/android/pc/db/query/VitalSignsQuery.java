/*
 * Loads, inserts, updates and deletes rows of the VitalSignParameters table, which holds lower and
 * upper bounds for each vital sign. Loading goes through loadByVitalSignsEpiid or
 * loadByVitalSignsCsvid into fillListFromCursor and fillFromCursor, and each object it returns is
 * marked UNCHANGED. Saving goes through saveLW, or saveLWList for a list, which chooses an insert,
 * update or delete from the object's LW state and then resets that state to UNCHANGED. The SQL
 * constants and the parameter map in saveLW must use the same placeholder names.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.VitalSigns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class VitalSignsQuery extends BaseQuery
{
    /**
     * The aliases repeat the column names so fillFromCursor can read each value by name. ROWID is
     * selected explicitly because saveLW updates and deletes rows by it.
     */
    public static final String SelectVitalSigns = "SELECT ROWID AS ROWID,csvid AS csvid,DiastolicBPLower AS DiastolicBPLower,DiastolicBPUpper AS DiastolicBPUpper,epiid AS epiid,FBSLower AS FBSLower,FBSUpper AS FBSUpper,GirthCMLower AS GirthCMLower,GirthCMUpper AS GirthCMUpper,GirthLower AS GirthLower,GirthUpper AS GirthUpper,INRLevelLower AS INRLevelLower,INRLevelUpper AS INRLevelUpper,O2SatLower AS O2SatLower,O2SatUpper AS O2SatUpper,orderid AS orderid,PainLower AS PainLower,PainUpper AS PainUpper,PTLevelLower AS PTLevelLower,PTLevelUpper AS PTLevelUpper,PulseLower AS PulseLower,PulseUpper AS PulseUpper,RBSLower AS RBSLower,RBSUpper AS RBSUpper,RespLower AS RespLower,RespUpper AS RespUpper,SystolicBPLower AS SystolicBPLower,SystolicBPUpper AS SystolicBPUpper,TempLower AS TempLower,TempUpper AS TempUpper,transtype AS transtype,VisitStatus AS VisitStatus,WeightKGLower AS WeightKGLower,WeightKGUpper AS WeightKGUpper,WeightLower AS WeightLower,WeightUpper AS WeightUpper"
            + " FROM VitalSignParameters as VSP ";

    /**
     * Has no ROWID column, because the database assigns it and saveLW reads the new id back from
     * insertRow.
     */
    public static final String InsertVitalSigns = " INSERT INTO VitalSignParameters ( csvid,DiastolicBPLower,DiastolicBPUpper,epiid,FBSLower,FBSUpper,GirthCMLower,GirthCMUpper,GirthLower,GirthUpper,INRLevelLower,INRLevelUpper,O2SatLower,O2SatUpper,orderid,PainLower,PainUpper,PTLevelLower,PTLevelUpper,PulseLower,PulseUpper,RBSLower,RBSUpper,RespLower,RespUpper,SystolicBPLower,SystolicBPUpper,TempLower,TempUpper,transtype,VisitStatus,WeightKGLower,WeightKGUpper,WeightLower,WeightUpper) VALUES (@csvid,@DiastolicBPLower,@DiastolicBPUpper,@epiid,@FBSLower,@FBSUpper,@GirthCMLower,@GirthCMUpper,@GirthLower,@GirthUpper,@INRLevelLower,@INRLevelUpper,@O2SatLower,@O2SatUpper,@orderid,@PainLower,@PainUpper,@PTLevelLower,@PTLevelUpper,@PulseLower,@PulseUpper,@RBSLower,@RBSUpper,@RespLower,@RespUpper,@SystolicBPLower,@SystolicBPUpper,@TempLower,@TempUpper,@transtype,@VisitStatus,@WeightKGLower,@WeightKGUpper,@WeightLower,@WeightUpper)";
    public static final String UpdateVitalSigns = " UPDATE VitalSignParameters SET csvid = @csvid,DiastolicBPLower = @DiastolicBPLower,DiastolicBPUpper = @DiastolicBPUpper,epiid = @epiid,FBSLower = @FBSLower,FBSUpper = @FBSUpper,GirthCMLower = @GirthCMLower,GirthCMUpper = @GirthCMUpper,GirthLower = @GirthLower,GirthUpper = @GirthUpper,INRLevelLower = @INRLevelLower,INRLevelUpper = @INRLevelUpper,O2SatLower = @O2SatLower,O2SatUpper = @O2SatUpper,orderid = @orderid,PainLower = @PainLower,PainUpper = @PainUpper,PTLevelLower = @PTLevelLower,PTLevelUpper = @PTLevelUpper,PulseLower = @PulseLower,PulseUpper = @PulseUpper,RBSLower = @RBSLower,RBSUpper = @RBSUpper,RespLower = @RespLower,RespUpper = @RespUpper,SystolicBPLower = @SystolicBPLower,SystolicBPUpper = @SystolicBPUpper,TempLower = @TempLower,TempUpper = @TempUpper,transtype = @transtype,VisitStatus = @VisitStatus,WeightKGLower = @WeightKGLower,WeightKGUpper = @WeightKGUpper,WeightLower = @WeightLower,WeightUpper = @WeightUpper WHERE ROWID = @ROWID";

    public VitalSignsQuery(final IDatabase db)
    {
        super(db);
    }
	
    /// returns the object filled
    public static VitalSigns fillFromCursor(final IQueryResult cursor)
    {
        // The getters follow the column types: INR, O2Sat, PT, Temp and WeightKG bounds are read
        // as doubles, the other bounds and ids as ints, orderid as a string, and transtype and
        // VisitStatus as chars.
        VitalSigns retValue = new VitalSigns(
                cursor.getIntAt("ROWID"), 
                cursor.getIntAt("csvid"), 
                cursor.getIntAt("DiastolicBPLower"), 
                cursor.getIntAt("DiastolicBPUpper"), 
                cursor.getIntAt("epiid"), 
                cursor.getIntAt("FBSLower"), 
                cursor.getIntAt("FBSUpper"), 
                cursor.getIntAt("GirthCMLower"), 
                cursor.getIntAt("GirthCMUpper"), 
                cursor.getIntAt("GirthLower"), 
                cursor.getIntAt("GirthUpper"), 
                cursor.getDoubleAt("INRLevelLower"), 
                cursor.getDoubleAt("INRLevelUpper"), 
                cursor.getDoubleAt("O2SatLower"), 
                cursor.getDoubleAt("O2SatUpper"), 
                cursor.getStringAt("orderid"), 
                cursor.getIntAt("PainLower"), 
                cursor.getIntAt("PainUpper"), 
                cursor.getDoubleAt("PTLevelLower"), 
                cursor.getDoubleAt("PTLevelUpper"), 
                cursor.getIntAt("PulseLower"), 
                cursor.getIntAt("PulseUpper"), 
                cursor.getIntAt("RBSLower"), 
                cursor.getIntAt("RBSUpper"), 
                cursor.getIntAt("RespLower"), 
                cursor.getIntAt("RespUpper"), 
                cursor.getIntAt("SystolicBPLower"), 
                cursor.getIntAt("SystolicBPUpper"), 
                cursor.getDoubleAt("TempLower"), 
                cursor.getDoubleAt("TempUpper"), 
                cursor.getCharAt("transtype"), 
                cursor.getCharAt("VisitStatus"), 
                cursor.getDoubleAt("WeightKGLower"), 
                cursor.getDoubleAt("WeightKGUpper"), 
                cursor.getIntAt("WeightLower"), 
                cursor.getIntAt("WeightUpper")
                );
        // Marks loaded objects as UNCHANGED, so a later saveLW writes nothing for them unless they
        // are modified.
        retValue.setLWState(LWBase.LWStates.UNCHANGED);
        
        return retValue;
    }

	/// returns a list of the objects filled
	public static List<VitalSigns> fillListFromCursor(final IQueryResult cursor)
	{			
	    // Sized from the row count of the result to fit every row.
	    List<VitalSigns> retList = new ArrayList<VitalSigns>(cursor.getRowCount());
		
		// Reads rows until moveNext returns false, so an empty result gives an empty list.
		while (cursor.moveNext())
		{
			retList.add(VitalSignsQuery.fillFromCursor(cursor));							
		}
		
		// Closes the cursor after every row has been read, so the cursor cannot be reused.
		cursor.close();
		
		return retList;
	}
	
	/// save a LW object and set its state to unchanged
	public static void saveLW(final IDatabase db, final VitalSigns lw) 
	{
        BaseQuery baseQuery = new BaseQuery(db);
        // NEW and CHANGED share the parameter-building code below and differ only in which
        // statement they run. States other than NEW, CHANGED and DELETED write nothing.
        switch(lw.getLWState())
    	{
    	   case NEW:
    	   case CHANGED:
    	   {
    		// Each key must match a placeholder in InsertVitalSigns and UpdateVitalSigns exactly.
    		Map<String,Object> params = new HashMap<String,Object>();
            
            params.put("@csvid",  lw.getcsvid());
            params.put("@DiastolicBPLower",  lw.getDiastolicBPLower());
            params.put("@DiastolicBPUpper",  lw.getDiastolicBPUpper());
            params.put("@epiid",  lw.getepiid());
            params.put("@FBSLower",  lw.getFBSLower());
            params.put("@FBSUpper",  lw.getFBSUpper());
            params.put("@GirthCMLower",  lw.getGirthCMLower());
            params.put("@GirthCMUpper",  lw.getGirthCMUpper());
            params.put("@GirthLower",  lw.getGirthLower());
            params.put("@GirthUpper",  lw.getGirthUpper());
            params.put("@INRLevelLower",  lw.getINRLevelLower());
            params.put("@INRLevelUpper",  lw.getINRLevelUpper());
            params.put("@O2SatLower",  lw.getO2SatLower());
            params.put("@O2SatUpper",  lw.getO2SatUpper());
            params.put("@orderid",  lw.getorderid());
            params.put("@PainLower",  lw.getPainLower());
            params.put("@PainUpper",  lw.getPainUpper());
            params.put("@PTLevelLower",  lw.getPTLevelLower());
            params.put("@PTLevelUpper",  lw.getPTLevelUpper());
            params.put("@PulseLower",  lw.getPulseLower());
            params.put("@PulseUpper",  lw.getPulseUpper());
            params.put("@RBSLower",  lw.getRBSLower());
            params.put("@RBSUpper",  lw.getRBSUpper());
            params.put("@RespLower",  lw.getRespLower());
            params.put("@RespUpper",  lw.getRespUpper());
            params.put("@SystolicBPLower",  lw.getSystolicBPLower());
            params.put("@SystolicBPUpper",  lw.getSystolicBPUpper());
            params.put("@TempLower",  lw.getTempLower());
            params.put("@TempUpper",  lw.getTempUpper());
            params.put("@transtype",  lw.gettranstype());
            params.put("@VisitStatus",  lw.getVisitStatus());
            params.put("@WeightKGLower",  lw.getWeightKGLower());
            params.put("@WeightKGUpper",  lw.getWeightKGUpper());
            params.put("@WeightLower",  lw.getWeightLower());
            params.put("@WeightUpper",  lw.getWeightUpper());
    		if(lw.getLWState() == VitalSigns.LWStates.NEW) 
    		{
    			// insertRow returns the new row id as a long. Storing it narrowed to int lets
    			// later updates and deletes of this object find the row.
    			long newRowId = baseQuery.insertRow(VitalSignsQuery.InsertVitalSigns, params);
    			lw.setROWID((int)newRowId);             
    		} 
    		else 
    		{
    			params.put("@ROWID", lw.getROWID());
    			baseQuery.updateRow(VitalSignsQuery.UpdateVitalSigns, params);
        	}
    		   break;
    		}  	    		    
    	   case DELETED:
    	   {
    	       // Deletes by ROWID from VitalSignParameters, so an object that was never inserted
    	       // has no row to remove.
    	       baseQuery.deleteRow(lw.getROWID(), "VitalSignParameters");   
    		   break;
    	   }
    	   default:
    		   break;
    	}          
        //once it's saved it is unchanged
        lw.setLWState(LWBase.LWStates.UNCHANGED);
	}
    
	/// save all LW objects within a list and set their state to unchanged
    public static void saveLWList(final IDatabase db, final List<VitalSigns> lwList)
    {
        // Deleted items are collected and removed only after the loop, because removing from
        // lwList inside the for-each would break the iteration.
        List<VitalSigns> toBeDeleted = new ArrayList<VitalSigns>();

        for (VitalSigns item: lwList)
        {
            // This state check must come before saveLW, because saveLW resets every item to
            // UNCHANGED, after which deleted items could no longer be recognized.
            if (item.getLWState() == LWBase.LWStates.DELETED)
            {
                toBeDeleted.add(item);
            }
            saveLW(db, item);
        }
        for (int i =0; i < toBeDeleted.size(); i++)
        {
            // Uses remove(Object), which drops the first list element equal to the item.
            lwList.remove(toBeDeleted.get(i));
        }
    }

	/// gets the vitalsigns parameters for the passed epiid
    public List<VitalSigns> loadByVitalSignsEpiid(final int epiid)
    {    	
        // SelectVitalSigns ends with a space, so the appended where clause joins cleanly. Every
        // parameter row for the episode is returned, in no particular order.
        IQuery query = _db.createQuery(VitalSignsQuery.SelectVitalSigns + " where epiid = @epiid");
        query.addParameter("@epiid", epiid);
        
        return fillListFromCursor(_db.execQuery(query)); 
    }

    /**
     * Works like loadByVitalSignsEpiid, but filters on csvid. An id with no rows gives an empty
     * list.
     */
    public List<VitalSigns> loadByVitalSignsCsvid(final int csvid)
    {    	
        IQuery query = _db.createQuery(VitalSignsQuery.SelectVitalSigns + " where csvid = @csvid");
        query.addParameter("@csvid", csvid);
        
        return fillListFromCursor(_db.execQuery(query)); 
    }	  
}

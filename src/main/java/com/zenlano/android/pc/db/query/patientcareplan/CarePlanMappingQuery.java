/*
 * Persists CarePlanMapping rows, which tie a goal id and goal set id to an intervention id and
 * intervention set id under a problem id. Cursor rows become mapping objects marked UNCHANGED.
 * saveLW picks insert, update or delete from each object's state and resets it to UNCHANGED;
 * saveLWList does this over a list and removes deleted entries from it. deleteAll clears the
 * table.
 */
package com.zenlano.android.pc.db.query.patientcareplan;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.CarePlanMapping;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CarePlanMappingQuery extends BaseQuery
//Parameterized Data Access Object
{
    /**
     * Without a WHERE clause this clears the whole table.
     */
    private static final String DeleteCarePlanMapping = "DELETE FROM CarePlanMapping";
    /**
     * Lists the five columns written by both insert and update, each filled from the matching @
     * key built in getSchemaFieldsFromLW.
     */
    private static final String InsertCarePlanMapping = "INSERT INTO CarePlanMapping (goalid, goalsetid, interventionid, interventionsetid, problemid) VALUES (@goalid, @goalsetid, @interventionid, @interventionsetid, @problemid)";
    private static final String SelectCarePlanMapping = "SELECT ROWID, goalid, goalsetid, interventionid, goalinterventionid, problemid FROM CarePlanMapping CPM ";
    private static final String UpdateCarePlanMapping = "UPDATE CarePlanMapping SET goalid=@goalid, goalsetid=@goalsetid, interventionid=@interventionid, interventionsetid=@interventionsetid, problemid=@problemid WHERE ROWID=@ROWID";

    public CarePlanMappingQuery(IDatabase db) {
        super(db);
    }


    /**
     * Reads only the current row, so the cursor must already be positioned by moveNext. The
     * UNCHANGED state keeps an unedited object from being written again.
     */
    public static CarePlanMapping fillFromCursor(IQueryResult qr) {
        CarePlanMapping carePlanMapping = new CarePlanMapping(
                qr.getLongAt("ROWID"), 
                qr.getIntAt("goalid"),
                qr.getIntAt("goalsetid"),
                qr.getIntAt("interventionid"),
                qr.getIntAt("interventionsetid"),
                qr.getIntAt("problemid"));
        carePlanMapping.setLWState(LWBase.LWStates.UNCHANGED);
        return carePlanMapping;
    }

    /**
     * Consumes the remaining rows and closes the cursor, so qr cannot be used afterwards.
     */
    protected static List<CarePlanMapping> fillListFromCursor(IQueryResult qr) {
        List<CarePlanMapping> list = new ArrayList<CarePlanMapping>(qr.getRowCount());
        while (qr.moveNext()) {
            list.add(fillFromCursor(qr));
        }
        qr.close();
        return list;
    }
    /**
     * Builds the five @ keys shared by the insert and update statements.
     */
    private static HashMap<String, Object> getSchemaFieldsFromLW(CarePlanMapping lw) 
    {
    	HashMap<String, Object> map = new HashMap<String, Object>();
    	map.put("@goalid",lw.getGoalId());
    	map.put("@goalsetid",lw.getGoalSetId());
    	map.put("@interventionid",lw.getInterventionId());
    	map.put("@interventionsetid",lw.getInterventionSetId());
    	map.put("@problemid",lw.getProblemId());
        return map;
    }

    public void saveLW(CarePlanMapping lw)
    {
    	switch (lw.getLWState())
    	{
        case NEW:
        	// The returned value becomes ROWID, so later updates and deletes can target this row.
        	lw.setROWID(insertRow(_db, InsertCarePlanMapping, getSchemaFieldsFromLW(lw)));
        	break;
        case CHANGED: 
        	HashMap<String, Object> updateMap = getSchemaFieldsFromLW(lw);
        	// Only the update statement uses @ROWID, so the key is added here alone.
        	updateMap.put("@ROWID", lw.getROWID()); // Keep this one separate for Updates ONLY
        	updateRow(_db, UpdateCarePlanMapping, updateMap);
        	break;
        case DELETED: 
        	deleteRow(_db, lw.getROWID(), "CarePlanMapping");
        	break;
        default: // UNCHANGED is ignored
            // Do nothing
            break;
    	}
    	// Runs after every branch, including DELETED, so a repeated save does nothing.
    	lw.setLWState(LWBase.LWStates.UNCHANGED); // Set the original one's state
    }

    public void saveLWList(List<CarePlanMapping> lwList)
    {
        List<CarePlanMapping> deleteList = new ArrayList<CarePlanMapping>();

        // Save each item but put deleted ones into a separate list to remove from the original list.
        for (CarePlanMapping lw : lwList) 
        {
            // Deleted items are removed after the loop, since changing lwList during the for-each
            // would break the iteration.
            if (lw.getLWState() == LWBase.LWStates.DELETED) 
            {
                deleteList.add(lw);
            }
            saveLW(lw);
        }
        for (CarePlanMapping lw : deleteList) 
        {
            // remove(Object) drops the first element equal to lw.
            lwList.remove(lw);
        }
    }

    public void deleteAll()
    {
        IQuery q = _db.createQuery(DeleteCarePlanMapping);
        // Runs the unfiltered delete, removing every mapping row.
        _db.execNonQuery(q);
    }

}

/*
 * Persists CarePlanInterventionDisciplineMapping rows, each pairing an intervention id and
 * intervention set id with a dsc_id. Cursor rows are turned into mapping objects marked UNCHANGED.
 * saveLW picks insert, update or delete from each object's state and then marks it UNCHANGED,
 * while saveLWList does this for a whole list and drops the deleted entries from it. deleteAll
 * clears the table.
 */
package com.zenlano.android.pc.db.query.patientcareplan;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.CarePlanInterventionDisciplineMapping;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CarePlanInterventionDisciplineMappingQuery extends BaseQuery
//Parameterized Data Access Object
{
    /**
     * Without a WHERE clause this removes every mapping row.
     */
    private static final String DeleteCarePlanInterventionDisciplineMapping = "DELETE FROM CarePlanInterventionDisciplineMapping";
    private static final String InsertCarePlanInterventionDisciplineMapping = "INSERT INTO CarePlanInterventionDisciplineMapping (interventionid, interventionsetid, dsc_id) VALUES (@interventionid, @interventionsetid, @dsc_id)";
    private static final String SelectCarePlanInterventionDisciplineMapping = "SELECT ROWID, interventionid, interventionsetid, dsc_id FROM CarePlanInterventionDisciplineMapping CPM ";
    private static final String UpdateCarePlanInterventionDisciplineMapping = "UPDATE CarePlanInterventionDisciplineMapping SET interventionid=@interventionid, interventionsetid=@interventionsetid, dsc_id=@dsc_id WHERE ROWID = @ROWID";

    public CarePlanInterventionDisciplineMappingQuery(IDatabase db) {
        super(db);
    }


    /**
     * Reads only the current row, so the cursor must already be positioned by moveNext; the
     * UNCHANGED state keeps an unedited object from being rewritten.
     */
    public static CarePlanInterventionDisciplineMapping fillFromCursor(IQueryResult qr) {
        CarePlanInterventionDisciplineMapping carePlanInterventionDisciplineMapping = new CarePlanInterventionDisciplineMapping(
                qr.getLongAt("ROWID"), 
                qr.getIntAt("interventionid"), 
                qr.getIntAt("interventionsetid"), 
                qr.getIntAt("dsc_id"));
        carePlanInterventionDisciplineMapping.setLWState(LWBase.LWStates.UNCHANGED);
        return carePlanInterventionDisciplineMapping;
    }

    /**
     * Consumes the remaining rows and closes the cursor, so qr is unusable afterwards.
     */
    protected static List<CarePlanInterventionDisciplineMapping> fillListFromCursor(IQueryResult qr) {
        List<CarePlanInterventionDisciplineMapping> list = new ArrayList<CarePlanInterventionDisciplineMapping>(qr.getRowCount());
        while (qr.moveNext()) {
            list.add(fillFromCursor(qr));
        }
        qr.close();
        return list;
    }
    /**
     * The dsc_id column is filled from getDisciplineid; the keys match the @ placeholders of both
     * the insert and update statements.
     */
    private static HashMap<String, Object> getSchemaFieldsFromLW(CarePlanInterventionDisciplineMapping lw) 
    {
    	HashMap<String, Object> map = new HashMap<String, Object>();
    	map.put("@interventionid",lw.getInterventionid());
    	map.put("@interventionsetid",lw.getInterventionSetId());
    	map.put("@dsc_id",lw.getDisciplineid());
        return map;
    }

    public void saveLW(CarePlanInterventionDisciplineMapping lw)
    {
    	switch (lw.getLWState())
    	{
        case NEW:
        	// The returned value becomes ROWID, which later updates and deletes rely on.
        	lw.setROWID(insertRow(_db, InsertCarePlanInterventionDisciplineMapping, getSchemaFieldsFromLW(lw)));
        	break;
        case CHANGED: 
        	HashMap<String, Object> updateMap = getSchemaFieldsFromLW(lw);
        	// Only the update statement has an @ROWID placeholder, so the key is added here alone.
        	updateMap.put("@ROWID", lw.getROWID()); // Keep this one separate for Updates ONLY
        	updateRow(_db, UpdateCarePlanInterventionDisciplineMapping, updateMap);
        	break;
        case DELETED: 
        	deleteRow(_db, lw.getROWID(), "CarePlanInterventionDisciplineMapping");
        	break;
        default: // UNCHANGED is ignored
            // Do nothing
            break;
    	}
    	// Applies to every branch, including DELETED, so repeating a save does nothing.
    	lw.setLWState(LWBase.LWStates.UNCHANGED); // Set the original one's state
    }

    public void saveLWList(List<CarePlanInterventionDisciplineMapping> lwList)
    {
        List<CarePlanInterventionDisciplineMapping> deleteList = new ArrayList<CarePlanInterventionDisciplineMapping>();

        // Save each item but put deleted ones into a separate list to remove from the original list.
        for (CarePlanInterventionDisciplineMapping lw : lwList) 
        {
            // Removal waits until after the loop, because changing lwList inside the for-each
            // would break the iteration.
            if (lw.getLWState() == LWBase.LWStates.DELETED) 
            {
                deleteList.add(lw);
            }
            saveLW(lw);
        }
        for (CarePlanInterventionDisciplineMapping lw : deleteList) 
        {
            // remove(Object) drops the first element equal to lw.
            lwList.remove(lw);
        }
    }

    public void deleteAll()
    {
        // Runs the unfiltered delete, clearing the table.
        IQuery q = _db.createQuery(DeleteCarePlanInterventionDisciplineMapping);
        _db.execNonQuery(q);
    }
}

/*
 * Reads and writes CarePlanInterventions rows through the database handle held by BaseQuery.
 * Queried rows become CarePlanInterventions objects marked UNCHANGED. saveLW turns an object's
 * state into an insert, update or delete and then resets it to UNCHANGED, and saveLWList applies
 * this over a list. Both lookups extend one SELECT that joins interventions to CarePlanMapping and
 * CarePlanInterventionDisciplineMapping, filtering by problem and goal set plus either discipline
 * or description text.
 */
package com.zenlano.android.pc.db.query.patientcareplan;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.CarePlanInterventions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CarePlanInterventionsQuery extends BaseQuery
//Parameterized Data Access Object
{
    /**
     * Has no WHERE clause, so deleteAll removes every intervention row.
     */
    private static final String DeleteCarePlanInterventions = "DELETE FROM CarePlanInterventions";
    private static final String InsertCarePlanInterventions = "INSERT INTO CarePlanInterventions (interventionid, setid, description) VALUES (@interventionid, @setid, @description)";
    /**
     * An intervention mapped under several goals or disciplines produces one joined row per match;
     * DISTINCT, with ROWID among the columns, reduces those to one row per intervention. The
     * trailing space lets a WHERE clause be appended directly.
     */
    private static final String SelectCarePlanInterventions = "SELECT DISTINCT CPI.ROWID, CPI.interventionid, CPI.setid, CPI.description FROM CarePlanInterventions CPI INNER JOIN CarePlanMapping CPM ON CPI.interventionid = CPM.interventionid AND CPI.setid = CPM.interventionsetid INNER JOIN CarePlanInterventionDisciplineMapping CIDM ON CIDM.interventionid = CPM.interventionid AND CIDM.interventionsetid = CPM.interventionsetid ";
    private static final String UpdateCarePlanInterventions = "UPDATE CarePlanInterventions SET interventionid=@interventionid, setid=@setid, description=@description WHERE ROWID=@ROWID";

    public CarePlanInterventionsQuery(IDatabase db) {
        super(db);
    }


    /**
     * Reads only the current row, so moveNext must already have been called. UNCHANGED keeps a
     * later save of an unedited object from writing.
     */
    public static CarePlanInterventions fillFromCursor(IQueryResult qr) {
        CarePlanInterventions carePlanInterventions = new CarePlanInterventions(
                qr.getLongAt("ROWID"), 
                qr.getIntAt("interventionid"), 
                qr.getIntAt("setid"), 
                qr.getStringAt("description"));
        carePlanInterventions.setLWState(LWBase.LWStates.UNCHANGED);
        return carePlanInterventions;
    }

    /**
     * Reads until moveNext returns false, then closes the cursor, so callers must not reuse qr.
     */
    protected static List<CarePlanInterventions> fillListFromCursor(IQueryResult qr) {
        List<CarePlanInterventions> list = new ArrayList<CarePlanInterventions>(qr.getRowCount());
        while (qr.moveNext()) {
            list.add(fillFromCursor(qr));
        }
        qr.close();
        return list;
    }
    /**
     * The description column is filled from getText; the keys serve both the insert and the update
     * statement.
     */
    private static HashMap<String, Object> getSchemaFieldsFromLW(CarePlanInterventions lw) 
    {
    	HashMap<String, Object> map = new HashMap<String, Object>();
    	map.put("@interventionid", lw.getInterventionid());
    	map.put("@setid", lw.getSetid());
    	map.put("@description", lw.getText());
        return map;
    }

    public void saveLW(CarePlanInterventions lw)
    {
    	switch (lw.getLWState())
    	{
        case NEW:
        	// Keeping the value insertRow returns as ROWID lets later updates and deletes find
        	// this row.
        	lw.setROWID(insertRow(_db, InsertCarePlanInterventions, getSchemaFieldsFromLW(lw)));
        	break;
        case CHANGED: 
        	HashMap<String, Object> updateMap = getSchemaFieldsFromLW(lw);
        	// The insert statement has no @ROWID placeholder, so the key is added only here.
        	updateMap.put("@ROWID", lw.getROWID()); // Keep this one separate for Updates ONLY
        	updateRow(_db, UpdateCarePlanInterventions, updateMap);
        	break;
        case DELETED: 
        	deleteRow(_db, lw.getROWID(), "CarePlanInterventions");
        	break;
        default: // UNCHANGED is ignored
            // Do nothing
            break;
    	}
    	// Also runs after a delete, so saving the same object again does nothing.
    	lw.setLWState(LWBase.LWStates.UNCHANGED); // Set the original one's state
    }

    public void saveLWList(List<CarePlanInterventions> lwList)
    {
        List<CarePlanInterventions> deleteList = new ArrayList<CarePlanInterventions>();

        // Save each item but put deleted ones into a separate list to remove from the original list.
        for (CarePlanInterventions lw : lwList) 
        {
            // Deleted items are removed after the loop, since removing them during the for-each
            // would break the iteration.
            if (lw.getLWState() == LWBase.LWStates.DELETED) 
            {
                deleteList.add(lw);
            }
            saveLW(lw);
        }
        for (CarePlanInterventions lw : deleteList) 
        {
            // remove(Object) drops the first element equal to lw.
            lwList.remove(lw);
        }
    }

    public void deleteAll()
    {
        // Runs the unfiltered delete, clearing the table.
        IQuery q = _db.createQuery(DeleteCarePlanInterventions);
        _db.execNonQuery(q);
    }
    
    public List<CarePlanInterventions> getInterventionsByProblemAndGoal(int problemid, int goalsetid, int disciplineid) {
        // Matches CPM.goalsetid, a goal set rather than a single goal, so interventions mapped
        // under any goal of that set for the problem are returned, limited to the given
        // discipline.
        IQuery q = _db.createQuery(SelectCarePlanInterventions + "WHERE CPM.problemid=@problemid AND CPM.goalsetid=@goalsetid AND CIDM.dsc_id=@disciplineid");
        q.addParameter("@problemid", problemid);
        q.addParameter("@goalsetid", goalsetid);
        q.addParameter("@disciplineid", disciplineid);
        IQueryResult qr = _db.execQuery(q);
        return fillListFromCursor(qr);
    }
    
    public List<CarePlanInterventions> searchInterventionsByProblemAndGoal(int problemid, int goalsetid, String searchText) {
        // The search text is bound as a parameter and wrapped in % on the SQL side, giving a
        // substring match on the description. No discipline filter is applied, but the inner join
        // still drops interventions that have no discipline mapping.
        IQuery q = _db.createQuery(SelectCarePlanInterventions + "WHERE CPM.problemid=@problemid AND CPM.goalsetid=@goalsetid AND CPI.description LIKE '%' || @searchText || '%' ");
        q.addParameter("@problemid", problemid);
        q.addParameter("@goalsetid", goalsetid);
        q.addParameter("@searchText", searchText);
        IQueryResult qr = _db.execQuery(q);
        return fillListFromCursor(qr);
    }
}

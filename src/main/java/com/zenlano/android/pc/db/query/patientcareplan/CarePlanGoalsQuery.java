/*
 * Reads and writes CarePlanGoals rows through the database handle held by BaseQuery. Rows read
 * back become CarePlanGoals objects marked UNCHANGED. saveLW uses each object's state to choose an
 * insert, update or delete, then resets the state to UNCHANGED; saveLWList applies it across a
 * caller's list. Both lookups start from one shared SELECT that joins goals to CarePlanMapping and
 * CarePlanInterventionDisciplineMapping, then append a WHERE clause on problem plus either
 * discipline or description text.
 */
package com.zenlano.android.pc.db.query.patientcareplan;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.CarePlanGoals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CarePlanGoalsQuery extends BaseQuery
//Parameterized Data Access Object
{
    /**
     * Has no WHERE clause, so deleteAll empties the whole table.
     */
    private static final String DeleteCarePlanGoals = "DELETE FROM CarePlanGoals";
    private static final String InsertCarePlanGoals = "INSERT INTO CarePlanGoals (goalid, setid, description) VALUES (@goalid, @setid, @description)";
    /**
     * The joins yield one row per matching mapping pair, so a goal linked to two interventions in
     * the chosen discipline comes back twice; DISTINCT over the selected columns, which include
     * ROWID, collapses those to one. The trailing space lets callers append a WHERE clause
     * directly.
     */
    private static final String SelectCarePlanGoals = "SELECT DISTINCT CPG.ROWID, CPG.goalid, CPG.setid, CPG.description FROM CarePlanGoals CPG INNER JOIN CarePlanMapping CPM ON CPG.goalid = CPM.goalid AND CPG.setid = CPM.goalsetid INNER JOIN CarePlanInterventionDisciplineMapping CIDM ON CIDM.interventionid = CPM.interventionid AND CIDM.interventionsetid = CPM.interventionsetid ";
    private static final String UpdateCarePlanGoals = "UPDATE CarePlanGoals SET goalid=@goalid, setid=@setid, description=@description WHERE ROWID=@ROWID";

    public CarePlanGoalsQuery(IDatabase db) {
        super(db);
    }


    /**
     * Reads only the current row, so the cursor must already be positioned by moveNext. Marking
     * the object UNCHANGED means saving it without edits writes nothing.
     */
    public static CarePlanGoals fillFromCursor(IQueryResult qr) {
        CarePlanGoals carePlanGoals = new CarePlanGoals(
                qr.getLongAt("ROWID"), 
                qr.getIntAt("goalid"), 
                qr.getIntAt("setid"), 
                qr.getStringAt("description"));
        carePlanGoals.setLWState(LWBase.LWStates.UNCHANGED);
        return carePlanGoals;
    }

    /**
     * Drains the cursor from its current position and then closes it, so callers must not use qr
     * after this returns.
     */
    protected static List<CarePlanGoals> fillListFromCursor(IQueryResult qr) {
        List<CarePlanGoals> list = new ArrayList<CarePlanGoals>(qr.getRowCount());
        while (qr.moveNext()) {
            list.add(fillFromCursor(qr));
        }
        qr.close();
        return list;
    }
    /**
     * Keys match the @ placeholders shared by the insert and update statements; the description
     * column is filled from getText.
     */
    private static HashMap<String, Object> getSchemaFieldsFromLW(CarePlanGoals lw) 
    {
    	HashMap<String, Object> map = new HashMap<String, Object>();
    	map.put("@goalid", lw.getGoalid());
    	map.put("@setid", lw.getSetid());
    	map.put("@description", lw.getText());
        return map;
    }

    public void saveLW(CarePlanGoals lw)
    {
    	switch (lw.getLWState())
    	{
        case NEW:
        	// The value insertRow returns is kept as ROWID so a later CHANGED or DELETED save can
        	// target this row.
        	lw.setROWID(insertRow(_db, InsertCarePlanGoals, getSchemaFieldsFromLW(lw)));
        	break;
        case CHANGED: 
        	HashMap<String, Object> updateMap = getSchemaFieldsFromLW(lw);
        	// The insert statement has no @ROWID placeholder, so the key is added only for
        	// updates.
        	updateMap.put("@ROWID", lw.getROWID()); // Keep this one separate for Updates ONLY
        	updateRow(_db, UpdateCarePlanGoals, updateMap);
        	break;
        case DELETED: 
        	deleteRow(_db, lw.getROWID(), "CarePlanGoals");
        	break;
        default: // UNCHANGED is ignored
            // Do nothing
            break;
    	}
    	// Runs after every branch, so a deleted object is also left UNCHANGED and saving it again
    	// does nothing.
    	lw.setLWState(LWBase.LWStates.UNCHANGED); // Set the original one's state
    }

    public void saveLWList(List<CarePlanGoals> lwList)
    {
        List<CarePlanGoals> deleteList = new ArrayList<CarePlanGoals>();

        // Save each item but put deleted ones into a separate list to remove from the original list.
        for (CarePlanGoals lw : lwList) 
        {
            // Deleted items are collected and removed after the loop, because removing from lwList
            // during the for-each would break the iteration.
            if (lw.getLWState() == LWBase.LWStates.DELETED) 
            {
                deleteList.add(lw);
            }
            saveLW(lw);
        }
        for (CarePlanGoals lw : deleteList) 
        {
            // remove(Object) drops the first element equal to lw.
            lwList.remove(lw);
        }
    }

    public void deleteAll()
    {
        IQuery q = _db.createQuery(DeleteCarePlanGoals);
        _db.execNonQuery(q);
    }
    
    public List<CarePlanGoals> getGoalsByProblem(int problemid, int disciplineid) {
        // Returns only goals tied to the problem through CarePlanMapping whose mapped intervention
        // belongs to the given discipline.
        IQuery q = _db.createQuery(SelectCarePlanGoals + "WHERE CPM.problemid=@problemid AND CIDM.dsc_id=@disciplineid");
        q.addParameter("@problemid", problemid);
        q.addParameter("@disciplineid", disciplineid);
        IQueryResult qr = _db.execQuery(q);
        return fillListFromCursor(qr);
    }
                          
    public List<CarePlanGoals> searchGoalsByProblem(int problemid, String searchText) {
        // The text is bound as a parameter and wrapped in % on the SQL side, so it matches
        // anywhere in the description. No discipline filter is applied here, though the inner join
        // still drops goals whose interventions have no discipline mapping.
        IQuery q = _db.createQuery(SelectCarePlanGoals + "WHERE CPM.problemid=@problemid AND CPG.description LIKE '%' || @searchText || '%' ");
        q.addParameter("@problemid", problemid);
        q.addParameter("@searchText", searchText);
        IQueryResult qr = _db.execQuery(q);
        return fillListFromCursor(qr);
    }
}

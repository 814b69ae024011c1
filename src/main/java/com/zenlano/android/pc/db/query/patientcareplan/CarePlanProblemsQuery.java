/*
 * Reads and writes care-plan problem rows, and finds problems through their discipline links. The
 * two lookups share one select that joins problems through the intervention mapping and the
 * discipline mapping to disciplines. Their cursors go through fillListFromCursor, which builds
 * each object with fillFromCursor and marks it UNCHANGED. Saving goes the other way: saveLW picks
 * insert, update or delete from the object's state, and saveLWList runs it over a list and then
 * drops the deleted entries from that list.
 */
package com.zenlano.android.pc.db.query.patientcareplan;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.CarePlanProblems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CarePlanProblemsQuery extends BaseQuery
{
    private final static String InsertCarePlanProblems =
        "INSERT INTO CarePlanProblems (problemid,setid,description) VALUES (@problemid,@setid,@description)";

    /**
     * The inner joins mean a problem is returned only if it maps to at least one intervention that
     * has a discipline. DISTINCT folds the repeated rows that appear when a problem reaches
     * several interventions or disciplines.
     */
    private final static String SelectCarePlanProblems =
        "SELECT DISTINCT CPP.ROWID, CPP.problemid, CPP.setid, CPP.description FROM CarePlanProblems CPP " +
        "INNER JOIN CarePlanMapping CPM ON CPP.problemid = CPM.problemid " +
        "INNER JOIN CarePlanInterventionDisciplineMapping CPIDM ON CPM.interventionid = CPIDM.interventionid AND CPM.interventionsetid = CPIDM.interventionsetid " +
        "INNER JOIN Disciplines D ON D.dsc_id = CPIDM.dsc_id ";

    private final static String UpdateCarePlanProblems =
        "UPDATE CarePlanProblems SET problemid=@problemid,setid=@setid,description=@description WHERE ROWID=@ROWID";

    private final static String DeleteCarePlanProblems = "DELETE FROM CarePlanProblems";

    public CarePlanProblemsQuery(IDatabase db)
    {
        super(db);
    }

    /**
     * Reads only the row the cursor is on and never moves or closes it, so the caller handles
     * positioning.
     */
    public static CarePlanProblems fillFromCursor(IQueryResult cursor)
    {
        CarePlanProblems obj = new CarePlanProblems(
            cursor.getLongAt("ROWID"),
            cursor.getIntAt("problemid"),
            cursor.getIntAt("setid"),
            cursor.getStringAt("description"));
        // Marks the object UNCHANGED because it matches its stored row, so a later save writes
        // nothing until something changes it.
        obj.setLWState(LWBase.LWStates.UNCHANGED);
        return obj;
    }

    protected static List<CarePlanProblems> fillListFromCursor(IQueryResult qr)
    {
        int totalRows = qr.getRowCount();
        List<CarePlanProblems> addendumList = null;
        // Sizes the list from the row count up front; an empty result gives an empty list, not
        // null.
        addendumList = new ArrayList<CarePlanProblems>(totalRows);

        while (qr.moveNext())
        {
            CarePlanProblems obj = fillFromCursor(qr);
            addendumList.add(obj);
        }
        // The cursor is closed here once every row has been read, so callers must not use it after
        // this returns.
        qr.close();
        return addendumList;
    }

    private static HashMap<String, Object> getSchemaFieldsFromLW(CarePlanProblems obj)
    {
        HashMap<String, Object> parms = new HashMap<String, Object>();
        parms.put("@problemid", obj.getProblemid());
        parms.put("@setid", obj.getSetid());
        // The description column is filled from getText, not from a getter named after the column.
        parms.put("@description", obj.getText());
        return parms;
    }

    public void saveLW(final CarePlanProblems obj)
    {
        switch (obj.getLWState())
        {
            case DELETED:
                // ROWID is the only key, so the row is deleted by its ROWID, not by problemid.
                deleteRow(_db, obj.getROWID(), "CarePlanProblems");
                break;

            case NEW:
                long rowId = insertRow(_db, InsertCarePlanProblems, getSchemaFieldsFromLW(obj));
                // The generated ROWID is stored back on the object, so a later CHANGED or DELETED
                // save can find the row.
                obj.setROWID(rowId);
                break;

            case CHANGED:
                HashMap<String, Object> parms = getSchemaFieldsFromLW(obj);
                // Only the update needs @ROWID, so it is added after the shared field map is
                // built.
                parms.put("@ROWID", obj.getROWID());
                updateRow(_db, UpdateCarePlanProblems, parms);
                break;
        }
        // Every state ends as UNCHANGED, including DELETED; saving the same object again does
        // nothing.
        obj.setLWState(LWBase.LWStates.UNCHANGED);
    }

    public void saveLWList(final List<CarePlanProblems> list)
    {
        List<CarePlanProblems> deleteList = new ArrayList<CarePlanProblems>();
        for (CarePlanProblems obj : list)
        {
            // The DELETED check must come before saveLW, because saveLW resets the state to
            // UNCHANGED and the deletion could no longer be seen.
            if (obj.getLWState() == LWBase.LWStates.DELETED)
            {
                deleteList.add(obj);
            }
            saveLW(obj);
        }
        // Entries are removed in a second pass because removing them inside the for-each would
        // break that iteration.
        for (CarePlanProblems obj : deleteList)
        {
            list.remove(obj);
        }
    }

    /**
     * The delete has no WHERE clause, so it clears every row of the table.
     */
    public void deleteAll()
    {
        IQuery deleteQuery = _db.createQuery(DeleteCarePlanProblems);
        _db.execNonQuery(deleteQuery);
    }

    public List<CarePlanProblems> getProblemsByDiscipline(int disciplineid)
    {
        IQuery so = _db.createQuery(SelectCarePlanProblems +
                                    " WHERE (D.dsc_id=@disciplineid) ");
        so.addParameter("@disciplineid", disciplineid);
        final IQueryResult result = _db.execQuery(so);
        return fillListFromCursor(result);
    }

    public List<CarePlanProblems> searchProblemsByDiscipline(String disciplineCode, String searchText)
    {
        // The problem's description must contain searchText anywhere: with "fall", a description
        // such as "Risk for falls" matches. A disciplines row whose code is NULL also passes the
        // code test, whatever disciplineCode is.
        IQuery so = _db.createQuery(SelectCarePlanProblems +
                                    " WHERE (D.dsc_code=@disciplinecode OR D.dsc_code IS NULL) AND CPP.description LIKE '%' || @searchText || '%' ");
        so.addParameter("@disciplinecode", disciplineCode);
        so.addParameter("@searchText", searchText);
        final IQueryResult result = _db.execQuery(so);
        return fillListFromCursor(result);
    }
}

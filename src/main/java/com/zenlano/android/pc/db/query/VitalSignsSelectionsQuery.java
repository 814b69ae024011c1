/*
 * Loads and saves vital-sign selection rows for a patient visit. The read path joins every vital
 * sign type to any matching selection, echoes the caller's agid, patient and csvid back as
 * columns, and maps each row through fillFromCursor into an object marked UNCHANGED. The write
 * path branches on each object's state. NEW rows are inserted, CHANGED rows are deleted and
 * re-inserted under a fresh ROWID, and DELETED rows are removed. Every object ends UNCHANGED, so
 * saving it again does nothing until it is edited.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.VitalSignsSelections;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class VitalSignsSelectionsQuery extends BaseQuery
{
    /**
     * The LEFT JOIN keeps every VitalSignTypes row even when no selection exists. For such rows
     * the VSS columns are NULL and Selected comes out 'N'.
     */
    private final static String SELECT_SQL_FRAGMENT =
        "SELECT DISTINCT " +
        "VSS.ROWID, @agid AS agid ,@PatientId AS  PatientId,@csvid AS CsvId, CASE WHEN VSS.VitalSignTypeID IS NULL THEN 'N' ELSE 'Y' END AS Selected, VSS.TransType, VSS.VisitStatus,  DisplayName AS VitalSignDescription, " +
        "VSS.VitalSignsSelectionId, " +
        "VSS.VitalSignsSelectionPointCareId, " +
        "VST.VitalSignTypeId, " +
        "VST.FieldRequired, " +
        "VST.DisplayOrder, " +
        "VST.VitalSignCode "+
        "FROM  " +
        "VitalSignTypes VST " +
        "LEFT JOIN VitalSignsSelections VSS ON VSS.VitalSignTypeID = VST.VitalSignTypeID";


    /**
     * ROWID is not listed, so the database assigns it. The parameter names must match the keys
     * built by getSchemaFieldsFromLW.
     */
    private final static String INSERT_SQL_STATEMENT =
        "INSERT INTO VitalSignsSelections " +
            "(agid, CsvId, PatientId, TransType, VisitStatus, VitalSignsSelectionId, VitalSignsSelectionPointCareId, VitalSignTypeId) " +
        "VALUES " +
            "(@agid, @CsvId, @PatientId, @TransType, @VisitStatus, " +
            "@VitalSignsSelectionId, @VitalSignsSelectionPointCareId, @VitalSignTypeId)";


    /**
     * Constructor
     */
    public VitalSignsSelectionsQuery(IDatabase db)
    {
        super(db);
    }

    /*==========================================================================*
     * Helper functions for cursor to LWRecord mappings
     *==========================================================================*/

    /**
     * Populate the light weight object from fields in the cursor
     */
    public static VitalSignsSelections fillFromCursor(IQueryResult qr)
    {
        // Columns are read by the aliases in SELECT_SQL_FRAGMENT, so renaming an alias there means
        // changing the name here as well. ROWID is read as a long, while the other ids are ints.
        VitalSignsSelections lwRec =
                new VitalSignsSelections(qr.getLongAt("ROWID"),
                                         qr.getIntAt("agid"),
                                         qr.getIntAt("CsvId"),
                                         qr.getIntAt("PatientId"),
                                         qr.getCharAt("Selected"),
                                         qr.getCharAt("TransType"),
                                         qr.getCharAt("VisitStatus"),
                                         qr.getStringAt("VitalSignDescription"),
                                         qr.getIntAt("VitalSignsSelectionId"),
                                         qr.getStringAt("VitalSignsSelectionPointCareId"),
                                         qr.getIntAt("VitalSignTypeId"),
                                         qr.getIntAt("DisplayOrder"),
                                         qr.getCharAt("FieldRequired"),
                                         qr.getStringAt("VitalSignCode"));

        // Freshly loaded objects match the database, so they start UNCHANGED and saveLW skips them
        // until something edits them.
        lwRec.setLWState(LWBase.LWStates.UNCHANGED);
        return lwRec;
    }

    /**
     * Populate a list of light weight objects from fields in the cursor
     */
    protected static List<VitalSignsSelections> fillListFromCursor(IQueryResult qr)
    {
        try
        {
            // The row count only presizes the list; moveNext drives the loop, so an empty result
            // gives an empty list.
            List<VitalSignsSelections> ret = new ArrayList<VitalSignsSelections>(qr.getRowCount());
            
            while (qr.moveNext())
                ret.add(fillFromCursor(qr));
            
            return ret;
        }
        finally
        {
            // Closing in finally releases the cursor even when mapping a row throws.
            qr.close();
        }
    }
    
    /*==========================================================================*
     * Helper functions for light weight object and schema parameter mappings
     *==========================================================================*/
    
    /**
     * Load a list of schema parameters from a light weight object.
     */
    private static Map<String,Object> getSchemaFieldsFromLW(final VitalSignsSelections lw)
    {
        // Holds the eight insert parameters. ROWID is left out because the insert lets the
        // database choose it.
        Map<String,Object> paramMap = new HashMap<String, Object>();

        paramMap.put("@agid", lw.getAgid());
        paramMap.put("@CsvId", lw.getCsvId());
        paramMap.put("@PatientId", lw.getPatientId());
        paramMap.put("@TransType", lw.getTransType());
        paramMap.put("@VisitStatus", lw.getVisitStatus());
        paramMap.put("@VitalSignsSelectionId", lw.getVitalSignsSelectionId());
        paramMap.put("@VitalSignsSelectionPointCareId", lw.getVitalSignsSelectionPointCareId());
        paramMap.put("@VitalSignTypeId", lw.getVitalSignTypeId());

        return paramMap;
    }
    
    /**
     * Save a list of Light Weight objects.
     */
    public static void saveLWList(IDatabase db, List<VitalSignsSelections> lwList)
    {
        // Deleted items are collected here and removed from lwList after saving.
        List<VitalSignsSelections> listDeletes = new ArrayList<VitalSignsSelections>();
        for (VitalSignsSelections item : lwList)
        {
            // Deleted items are collected; they are removed from lwList after the loop.
            if (item.getLWState() == LWBase.LWStates.DELETED)
                listDeletes.add(item);

            saveLW(db, item);
        }
        // Removing after the loop avoids changing lwList while the for-each iterator walks it,
        // which would throw a ConcurrentModificationException.
        lwList.removeAll(listDeletes);
    }
    
    public static void saveLW(IDatabase db, VitalSignsSelections lw)
    {
        switch (lw.getLWState())
        {
        case NEW:
            // The id returned by insertRow becomes the object's ROWID, so a later CHANGED or
            // DELETED save targets the new row.
            lw.setROWID(insertRow(db,
                                  INSERT_SQL_STATEMENT,
                                  getSchemaFieldsFromLW(lw)));
            break;

        case CHANGED:
            Map<String, Object> paramMap = getSchemaFieldsFromLW(lw);
            paramMap.put("@ROWID", lw.getROWID());

            // Changes are saved as delete-then-insert rather than an UPDATE. The row therefore
            // gets a new ROWID, which is written back to the object just below.
            deleteRow(db,
                      lw.getROWID(),
                      "VitalSignsSelections");

            lw.setROWID(insertRow(db,
                                  INSERT_SQL_STATEMENT,
                                  getSchemaFieldsFromLW(lw)));
            break;

        case DELETED:
            deleteRow(db,
                lw.getROWID(),
                "VitalSignsSelections");
            break;
        default:
            break;
        }

        // Every branch, including DELETED and the default case, leaves the object UNCHANGED.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }

    /*==========================================================================*
     * Query Methods that return light weight objects
     *==========================================================================*/

   
    
    public List<VitalSignsSelections> loadByVitalSignsSelectionsByPatientid(final int patientid, final int agid, final int csvid)
    {
        // The appended AND extends the LEFT JOIN's ON condition, so the result still holds every
        // vital sign type; only selections for this csvid count as matches and mark a type
        // Selected 'Y'. For example, with three types and one selection saved for csvid 7, loading
        // csvid 7 gives three rows, one of them Selected 'Y'.
        final IQuery query = _db.createQuery(SELECT_SQL_FRAGMENT + " AND csvid = @csvid ");
        // Patient and agid are bound only to fill the output columns; they do not narrow which
        // selections match.
        query.addParameter("@PatientId",patientid);
        query.addParameter("@agid", agid);
        query.addParameter("@csvid", csvid);

        return fillListFromCursor(_db.execQuery(query));
    }
}

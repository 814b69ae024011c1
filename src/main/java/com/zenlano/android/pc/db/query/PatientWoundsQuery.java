/*
 * Maps PatientWounds table rows to PatientWounds model objects and writes those objects back.
 * Reads append a where clause to SelectPatientWounds and pass the result to fillListFromCursor,
 * which builds each object with fillFromCursor and marks it UNCHANGED. Writes go through saveLW,
 * which picks insert, update or delete from the object's state and then marks it UNCHANGED.
 * saveLWList does this for a whole list and drops deleted entries, while saveLWRaw writes a subset
 * of columns through a literal UPDATE inside its own transaction. The named keys in the save maps
 * must match the @ placeholders in InsertPatientWounds and UpdatePatientWounds.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PatientWounds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class PatientWoundsQuery extends BaseQuery
{
    /**
     * The database is held by BaseQuery as _db, which the load methods below use to build and run
     * their queries.
     */
    public PatientWoundsQuery(IDatabase db)
    {
        super(db);
    }

    /**
     * Builds one wound from the row the result is currently on, so the caller must have moved to a
     * row first. Each getter finds its column by the alias given in SelectPatientWounds, and the
     * values are passed positionally in the constructor's order.
     */
    public static PatientWounds fillFromCursor(IQueryResult qr)
    {
        PatientWounds wounds = new PatientWounds(qr.getIntAt("ROWID")
            , qr.getIntAt("bodypart")
            , qr.getIntAt("csvid")
            , qr.getDoubleAt("depth")
            , qr.getIntAt("Edges")
            , qr.getIntAt("epiid")
            , qr.getIntAt("Epithelialization")
            , qr.getIntAt("ExAmount")
            , qr.getIntAt("ExType")
            , qr.getIntAt("Granulation")
            , qr.getCharAt("healed")
            , qr.getDoubleAt("Length")
            , qr.getIntAt("location")
            , qr.getIntAt("NecAmount")
            , qr.getIntAt("NecType")
            , qr.getCharAt("NoMeasurementsTaken")
            , qr.getStringAt("otherdesc")
            , qr.getStringAt("otherwoundtype")
            , qr.getIntAt("PeripheralEdema")
            , qr.getIntAt("PeripheralInduration")
            , qr.getIntAt("ProcessID")
            , qr.getIntAt("SurrSkinColor")
            , qr.getCharAt("transtype")
            , qr.getIntAt("Undermining")
            , qr.getDoubleAt("underminingreading")
            , qr.getCharAt("VisitStatus")
            , qr.getDoubleAt("Width")
            , qr.getCharAt("WoundActive")
            , qr.getIntAt("woundbed")
            , qr.getIntAt("woundstage")
            , qr.getIntAt("woundstageold")
            , qr.getIntAt("woundtype")
            );

        // Marked UNCHANGED so that a just-loaded wound passed to saveLW is not written back until
        // something flags it NEW, CHANGED or DELETED.
        wounds.setLWState(LWBase.LWStates.UNCHANGED);
        return wounds;
    }

    /**
     * Walks every remaining row, building one wound for each, then closes the result. The list is
     * presized from getRowCount and is empty when no row matched.
     */
    public static List<PatientWounds> fillListFromCursor(IQueryResult qr)
    {
        final List<PatientWounds> list = new ArrayList<PatientWounds>(qr.getRowCount());
        while (qr.moveNext())
        {
            list.add(fillFromCursor(qr));
        }
        // After this close the result cannot be read again, so callers work only with the returned
        // list.
        qr.close();

        return list;
    }

    /**
     * Chooses the SQL from the wound's state: NEW inserts, CHANGED updates by ROWID, DELETED
     * deletes by ROWID, and any other state writes nothing. In every case the state ends as
     * UNCHANGED, so a second call with no new change does nothing.
     */
    public static void saveLW(IDatabase db, PatientWounds lw)
    {
        // A plain BaseQuery on the given database supplies insertRow, updateRow and deleteRow,
        // because this static method has no instance _db.
        final BaseQuery query = new BaseQuery(db);
        switch (lw.getLWState())
        {
            case NEW:
                // Keys carry the @ prefix of the placeholders in InsertPatientWounds. ROWID is
                // left out because the insert does not list it and the id comes back from
                // insertRow.
                Map<String,Object> params = new HashMap<String, Object>();

                params.put("@bodypart",lw.getbodypart());
                params.put("@csvid",lw.getcsvid());
                params.put("@depth",lw.getdepth());
                params.put("@Edges",lw.getEdges());
                params.put("@epiid",lw.getepiid());
                params.put("@Epithelialization",lw.getEpithelialization());
                params.put("@ExAmount",lw.getExAmount());
                params.put("@ExType",lw.getExType());
                params.put("@Granulation",lw.getGranulation());
                params.put("@healed",lw.gethealed());
                params.put("@Length",lw.getLength());
                params.put("@location",lw.getlocation());
                params.put("@NecAmount",lw.getNecAmount());
                params.put("@NecType",lw.getNecType());
                params.put("@NoMeasurementsTaken",lw.getNoMeasurementsTaken());
                params.put("@otherdesc",lw.getotherdesc());
                params.put("@otherwoundtype",lw.getotherwoundtype());
                params.put("@PeripheralEdema",lw.getPeripheralEdema());
                params.put("@PeripheralInduration",lw.getPeripheralInduration());
                params.put("@ProcessID",lw.getProcessID());
                params.put("@SurrSkinColor",lw.getSurrSkinColor());
                params.put("@transtype",lw.gettranstype());
                params.put("@Undermining",lw.getUndermining());
                params.put("@underminingreading",lw.getunderminingreading());
                params.put("@VisitStatus",lw.getVisitStatus());
                params.put("@Width",lw.getWidth());
                params.put("@WoundActive",lw.getWoundActive());
                params.put("@woundbed",lw.getwoundbed());
                params.put("@woundstage",lw.getwoundstage());
                params.put("@woundstageold",lw.getwoundstageold());
                params.put("@woundtype",lw.getwoundtype());

                // The new row id comes back as a long and is narrowed to int. It is then stored on
                // the wound so that later CHANGED or DELETED saves target this row.
                final int id = (int)query.insertRow(InsertPatientWounds, params);
                lw.setROWID(id);

                break;
            case CHANGED:
                // Holds the same fields as the insert plus @ROWID, which UpdatePatientWounds uses
                // only in its WHERE clause. Every column is rewritten, not just the ones that
                // changed.
                Map<String,Object> updateParms = new HashMap<String, Object>();

                updateParms.put("@ROWID",lw.getROWID());
                updateParms.put("@bodypart",lw.getbodypart());
                updateParms.put("@csvid",lw.getcsvid());
                updateParms.put("@depth",lw.getdepth());
                updateParms.put("@Edges",lw.getEdges());
                updateParms.put("@epiid",lw.getepiid());
                updateParms.put("@Epithelialization",lw.getEpithelialization());
                updateParms.put("@ExAmount",lw.getExAmount());
                updateParms.put("@ExType",lw.getExType());
                updateParms.put("@Granulation",lw.getGranulation());
                updateParms.put("@healed",lw.gethealed());
                updateParms.put("@Length",lw.getLength());
                updateParms.put("@location",lw.getlocation());
                updateParms.put("@NecAmount",lw.getNecAmount());
                updateParms.put("@NecType",lw.getNecType());
                updateParms.put("@NoMeasurementsTaken",lw.getNoMeasurementsTaken());
                updateParms.put("@otherdesc",lw.getotherdesc());
                updateParms.put("@otherwoundtype",lw.getotherwoundtype());
                updateParms.put("@PeripheralEdema",lw.getPeripheralEdema());
                updateParms.put("@PeripheralInduration",lw.getPeripheralInduration());
                updateParms.put("@ProcessID",lw.getProcessID());
                updateParms.put("@SurrSkinColor",lw.getSurrSkinColor());
                updateParms.put("@transtype",lw.gettranstype());
                updateParms.put("@Undermining",lw.getUndermining());
                updateParms.put("@underminingreading",lw.getunderminingreading());
                updateParms.put("@VisitStatus",lw.getVisitStatus());
                updateParms.put("@Width",lw.getWidth());
                updateParms.put("@WoundActive",lw.getWoundActive());
                updateParms.put("@woundbed",lw.getwoundbed());
                updateParms.put("@woundstage",lw.getwoundstage());
                updateParms.put("@woundstageold",lw.getwoundstageold());
                updateParms.put("@woundtype",lw.getwoundtype());

                query.updateRow(UpdatePatientWounds, updateParms);
                break;
            case DELETED:
                // The row is removed by the wound's ROWID from the table named here, without a
                // parameter map.
                query.deleteRow(lw.getROWID(), "PatientWounds");
                break;
            default:
                break;
        }

        // Reached after every branch, including the default one, so even an unhandled state is
        // reset.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }

    /**
     * Saves each wound in list order, then removes the DELETED ones from the list so it no longer
     * holds wounds whose rows were deleted.
     */
    public static void saveLWList(IDatabase db, List<PatientWounds> lwList)
    {
        final List<PatientWounds> tempDeleted = new ArrayList<PatientWounds>();
        for (PatientWounds lw : lwList)
        {
            // The state must be read before saveLW is called, because saveLW resets it to
            // UNCHANGED.
            if (lw.getLWState() == LWBase.LWStates.DELETED)
            {
                tempDeleted.add(lw);
            }
            saveLW(db, lw);
        }
        // Removal waits until the loop ends, since removing from lwList inside the for-each loop
        // would change the list while its iterator is in use.
        for (int i = 0; i < tempDeleted.size(); i++)
        {
            lwList.remove(tempDeleted.get(i));
        }
    }

    // Doubles single quotes so the value can sit inside a quoted SQL literal
    private static String escapeSqlString(String value)
    {
        return value == null ? null : value.replace("'", "''");
    }

    // Gives a quoted SQL text literal, or NULL when the value is absent
    private static String sqlTextOrNull(String value)
    {
        return value == null ? "NULL" : "'" + escapeSqlString(value) + "'";
    }

    /**
     * Writes 24 columns of one wound with a single UPDATE keyed on ROWID, built as text instead of
     * the parameter map that saveLW uses. csvid, epiid, ProcessID, transtype, VisitStatus,
     * WoundActive and woundstageold are not in the SET list and keep their stored values. A null
     * healed flag is written as 'N'.
     */
    public static void saveLWRaw(IDatabase db, PatientWounds lw)
    {
        // Numbers go in through %d and %f with Locale.US, so the decimal mark is always a dot
        // and 2.5 stays 2.5 in the SET list; the two text fields are quote-doubled and quoted,
        // e.g. O'Neil becomes 'O''Neil', or written as NULL when absent.
        final String stmt = String.format(Locale.US,
            "UPDATE PatientWounds " +
            "SET location=%d, " +
                "bodypart=%d, " +
                "woundtype=%d, " +
                "woundstage=%d, " +
                "otherdesc=%s, " +
                "otherwoundtype=%s, " +
                "Width=%f, " +
                "Length=%f, " +
                "depth=%f, " +
                "underminingreading=%f, " +
                "woundbed=%d, " +
                "Edges=%d, " +
                "Undermining=%d, " +
                "NecType=%d, " +
                "NecAmount=%d, " +
                "ExType=%d, " +
                "ExAmount=%d, " +
                "SurrSkinColor=%d, " +
                "PeripheralEdema=%d, " +
                "PeripheralInduration=%d, " +
                "Granulation=%d, " +
                "Epithelialization=%d, " +
                "NoMeasurementsTaken='%c', " +
                "healed='%c' " +
            "WHERE ROWID = %d"
            , lw.getlocation()
            , lw.getbodypart()
            , lw.getwoundtype()
            , lw.getwoundstage()
            , sqlTextOrNull(lw.getotherdesc())
            , sqlTextOrNull(lw.getotherwoundtype())
            , lw.getWidth()
            , lw.getLength()
            , lw.getdepth()
            , lw.getunderminingreading()
            , lw.getwoundbed()
            , lw.getEdges()
            , lw.getUndermining()
            , lw.getNecType()
            , lw.getNecAmount()
            , lw.getExType()
            , lw.getExAmount()
            , lw.getSurrSkinColor()
            , lw.getPeripheralEdema()
            , lw.getPeripheralInduration()
            , lw.getGranulation()
            , lw.getEpithelialization()
            , lw.getNoMeasurementsTaken()
            , lw.gethealed() == null ? 'N' : lw.gethealed()
            , lw.getROWID());

        // The single statement runs inside its own begin/commit pair, rolled back when it throws;
        // the state is reset only after the commit call returns.
        db.beginTransaction();
        try
        {
            db.execNonQueryRaw(stmt);
            db.commitTransaction();
        }
        catch (RuntimeException e)
        {
            db.rollbackTransaction();
            // Rethrown after the rollback, so the caller sees the failure and the state reset
            // below is skipped, leaving the wound in its earlier state.
            throw e;
        }

        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }

    /**
     * The column list and the VALUES list run in the same order, with one @ placeholder per
     * column. The NEW branch of saveLW supplies a value for each placeholder.
     */
    public final static String InsertPatientWounds = " INSERT INTO PatientWounds ( bodypart,csvid,depth,Edges,epiid,Epithelialization,ExAmount,ExType,Granulation,healed,Length,location,NecAmount,NecType,NoMeasurementsTaken,otherdesc,otherwoundtype,PeripheralEdema,PeripheralInduration,ProcessID,SurrSkinColor,transtype,Undermining,underminingreading,VisitStatus,Width,WoundActive,woundbed,woundstage,woundstageold,woundtype) VALUES (@bodypart,@csvid,@depth,@Edges,@epiid,@Epithelialization,@ExAmount,@ExType,@Granulation,@healed,@Length,@location,@NecAmount,@NecType,@NoMeasurementsTaken,@otherdesc,@otherwoundtype,@PeripheralEdema,@PeripheralInduration,@ProcessID,@SurrSkinColor,@transtype,@Undermining,@underminingreading,@VisitStatus,@Width,@WoundActive,@woundbed,@woundstage,@woundstageold,@woundtype)";

    public final static String UpdatePatientWounds = " UPDATE PatientWounds SET bodypart = @bodypart,csvid = @csvid,depth = @depth,Edges = @Edges,epiid = @epiid,Epithelialization = @Epithelialization,ExAmount = @ExAmount,ExType = @ExType,Granulation = @Granulation,healed = @healed,Length = @Length,location = @location,NecAmount = @NecAmount,NecType = @NecType,NoMeasurementsTaken = @NoMeasurementsTaken,otherdesc = @otherdesc,otherwoundtype = @otherwoundtype,PeripheralEdema = @PeripheralEdema,PeripheralInduration = @PeripheralInduration,ProcessID = @ProcessID,SurrSkinColor = @SurrSkinColor,transtype = @transtype,Undermining = @Undermining,underminingreading = @underminingreading,VisitStatus = @VisitStatus,Width = @Width,WoundActive = @WoundActive,woundbed = @woundbed,woundstage = @woundstage,woundstageold = @woundstageold,woundtype = @woundtype WHERE ROWID = @ROWID";

    /**
     * Each column is aliased to its own name, which is the name fillFromCursor looks up. The
     * trailing space lets the load methods append a where clause directly.
     */
    public final static String SelectPatientWounds = "SELECT ROWID AS ROWID,bodypart AS bodypart,csvid AS csvid,depth AS depth,Edges AS Edges,epiid AS epiid,Epithelialization AS Epithelialization,ExAmount AS ExAmount,ExType AS ExType,Granulation AS Granulation,healed AS healed,Length AS Length,location AS location,NecAmount AS NecAmount,NecType AS NecType,NoMeasurementsTaken AS NoMeasurementsTaken,otherdesc AS otherdesc,otherwoundtype AS otherwoundtype,PeripheralEdema AS PeripheralEdema,PeripheralInduration AS PeripheralInduration,ProcessID AS ProcessID,SurrSkinColor AS SurrSkinColor,transtype AS transtype,Undermining AS Undermining,underminingreading AS underminingreading,VisitStatus AS VisitStatus,Width AS Width,WoundActive AS WoundActive,woundbed AS woundbed,woundstage AS woundstage,woundstageold AS woundstageold,woundtype AS woundtype FROM PatientWounds as PW ";

    public List<PatientWounds> loadByPatientWoundsEpiid(int epiid)
    {
        IQuery query = _db.createQuery(SelectPatientWounds + " where epiid = @epiid");
        query.addParameter("@epiid", epiid);
        return fillListFromCursor(_db.execQuery(query));
    }


    public List<PatientWounds> loadByPatientWoundsCsvid(int csvid)
    {
        IQuery query = _db.createQuery(SelectPatientWounds + " where csvid = @csvid");
        query.addParameter("@csvid", csvid);
        return fillListFromCursor(_db.execQuery(query));
    }

    /**
     * Takes a long row id and still returns a list, which is empty when no row has that ROWID.
     */
    public List<PatientWounds> loadByPatientWoundsRowId(long rowid)
    {
        IQuery query = _db.createQuery(SelectPatientWounds + " where ROWID = @rowid");
        query.addParameter("@rowid", rowid);
        return fillListFromCursor(_db.execQuery(query));
    }
}

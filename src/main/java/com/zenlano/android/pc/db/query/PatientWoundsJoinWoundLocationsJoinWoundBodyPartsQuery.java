/*
 * Loads, saves and lists patient wound rows together with the location and body part rows they
 * point to. Every full load runs SelectPatientWounds, whose aliased columns fillFromCursor reads
 * back by name, and fillListFromCursor drains a whole result that way. Saving is driven by each
 * item's LW state: saveLW picks insert, update or delete, writes to PatientWounds only, and then
 * marks the item unchanged. The static methods take the database as an argument, while the
 * instance loaders use the database given to the constructor.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PatientWoundsJoinWoundLocationsJoinWoundBodyParts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PatientWoundsJoinWoundLocationsJoinWoundBodyPartsQuery extends BaseQuery
{
    
    /**
     * Inner joins drop any wound whose location or bodypart has no matching id in its lookup
     * table, so such wounds never appear in these lists. All three tables expose a ROWID, so the
     * aliases PWROWID, WLROWID and WBPROWID keep them apart. Every alias here must match a name
     * read in fillFromCursor.
     */
    public static final String SelectPatientWounds = "SELECT " +
            "PW.ROWID AS PWROWID," +
			"bodypart AS bodypart," +
			"csvid AS csvid," +
			"depth AS depth," +
			"Edges AS Edges," +
			"epiid AS epiid," +
			"Epithelialization AS Epithelialization," +
			"ExAmount AS ExAmount," +
			"ExType AS ExType," +
			"Granulation AS Granulation," +
			"healed AS healed," +
			"Length AS Length," +
			"location AS location," +
			"NecAmount AS NecAmount," +
			"NecType AS NecType," +
			"NoMeasurementsTaken AS NoMeasurementsTaken," +
			"otherdesc AS otherdesc," +
			"otherwoundtype AS otherwoundtype," +
			"PeripheralEdema AS PeripheralEdema," +
			"PeripheralInduration AS PeripheralInduration," +
			"ProcessID AS ProcessID," +
			"SurrSkinColor AS SurrSkinColor," +
			"transtype AS transtype," +
			"Undermining AS Undermining," +
			"underminingreading AS underminingreading," +
			"VisitStatus AS VisitStatus," +
			"Width AS Width," +
			"WoundActive AS WoundActive," +
			"woundbed AS woundbed," +
			"woundstage AS woundstage," +
			"woundstageold AS woundstageold," +
			"woundtype AS woundtype," +
			"WL.ROWID AS WLROWID," +
			"WL.active AS WLactive," +
			"WL.description AS WLdescription," +
			"WL.id AS WLid," +
			"WBP.ROWID AS WBPROWID," +
			"WBP.active AS WBPactive," +
			"WBP.description AS WBPdescription," +
			"WBP.id AS WBPid" +
            " FROM PatientWounds as PW " +
            " inner join WoundLocations as WL on  PW.[location] = WL.[id]" +
            " inner join WoundBodyParts as WBP on  PW.[bodypart] = WBP.[id]";

    public static final String InsertPatientWounds = 
			" INSERT INTO PatientWounds " +
            "( " +
			"bodypart," +
			"csvid," +
			"depth," +
			"Edges," +
			"epiid," +
			"Epithelialization," +
			"ExAmount," +
			"ExType," +
			"Granulation," +
			"healed," +
			"Length," +
			"location," +
			"NecAmount," +
			"NecType," +
			"NoMeasurementsTaken," +
			"otherdesc," +
			"otherwoundtype," +
			"PeripheralEdema," +
			"PeripheralInduration," +
			"ProcessID," +
			"SurrSkinColor," +
			"transtype," +
			"Undermining," +
			"underminingreading," +
			"VisitStatus," +
			"Width," +
			"WoundActive," +
			"woundbed," +
			"woundstage," +
			"woundstageold," +
			"woundtype" +
            ") " +
            "VALUES " +
            "(" +
			"@bodypart," +
			"@csvid," +
			"@depth," +
			"@Edges," +
			"@epiid," +
			"@Epithelialization," +
			"@ExAmount," +
			"@ExType," +
			"@Granulation," +
			"@healed," +
			"@Length," +
			"@location," +
			"@NecAmount," +
			"@NecType," +
			"@NoMeasurementsTaken," +
			"@otherdesc," +
			"@otherwoundtype," +
			"@PeripheralEdema," +
			"@PeripheralInduration," +
			"@ProcessID," +
			"@SurrSkinColor," +
			"@transtype," +
			"@Undermining," +
			"@underminingreading," +
			"@VisitStatus," +
			"@Width," +
			"@WoundActive," +
			"@woundbed," +
			"@woundstage," +
			"@woundstageold," +
			"@woundtype" +
            ")";
											
    public static final String UpdatePatientWounds =
            " UPDATE PatientWounds SET " +
			"bodypart = @bodypart," +
			"csvid = @csvid," +
			"depth = @depth," +
			"Edges = @Edges," +
			"epiid = @epiid," +
			"Epithelialization = @Epithelialization," +
			"ExAmount = @ExAmount," +
			"ExType = @ExType," +
			"Granulation = @Granulation," +
			"healed = @healed," +
			"Length = @Length," +
			"location = @location," +
			"NecAmount = @NecAmount," +
			"NecType = @NecType," +
			"NoMeasurementsTaken = @NoMeasurementsTaken," +
			"otherdesc = @otherdesc," +
			"otherwoundtype = @otherwoundtype," +
			"PeripheralEdema = @PeripheralEdema," +
			"PeripheralInduration = @PeripheralInduration," +
			"ProcessID = @ProcessID," +
			"SurrSkinColor = @SurrSkinColor," +
			"transtype = @transtype," +
			"Undermining = @Undermining," +
			"underminingreading = @underminingreading," +
			"VisitStatus = @VisitStatus," +
			"Width = @Width," +
			"WoundActive = @WoundActive," +
			"woundbed = @woundbed," +
			"woundstage = @woundstage," +
			"woundstageold = @woundstageold," +
			"woundtype = @woundtype" +
            " WHERE ROWID = @PW_ROWID";

    public PatientWoundsJoinWoundLocationsJoinWoundBodyPartsQuery(IDatabase db) { super(db);  }

    /**
     * Reads only the row the result is already positioned on and never moves it, so callers must
     * advance first. Its 40 values are passed by position: the wound's ROWID, 31 wound columns,
     * then 4 location and 4 body part columns. They must stay in the constructor's parameter
     * order, with doubles for depth, Length, underminingreading and Width and chars for the flag
     * columns.
     */
    public static PatientWoundsJoinWoundLocationsJoinWoundBodyParts fillFromCursor(IQueryResult reader)
    {
        // Marking the item UNCHANGED after this call means that saving it straight after a load
        // writes nothing.
        PatientWoundsJoinWoundLocationsJoinWoundBodyParts item = new PatientWoundsJoinWoundLocationsJoinWoundBodyParts(
        		reader.getIntAt("PWROWID"),
        		reader.getIntAt("bodypart"),
        		reader.getIntAt("csvid"),
        		reader.getDoubleAt("depth"),
        		reader.getIntAt("Edges"),
        		reader.getIntAt("epiid"),
        		reader.getIntAt("Epithelialization"),
        		reader.getIntAt("ExAmount"),
        		reader.getIntAt("ExType"),
        		reader.getIntAt("Granulation"),
        		reader.getCharAt("healed"),
        		reader.getDoubleAt("Length"),
        		reader.getIntAt("location"),
        		reader.getIntAt("NecAmount"),
        		reader.getIntAt("NecType"),
        		reader.getCharAt("NoMeasurementsTaken"),
        		reader.getStringAt("otherdesc"),
        		reader.getStringAt("otherwoundtype"),
        		reader.getIntAt("PeripheralEdema"),
        		reader.getIntAt("PeripheralInduration"),
        		reader.getIntAt("ProcessID"),
        		reader.getIntAt("SurrSkinColor"),
        		reader.getCharAt("transtype"),
        		reader.getIntAt("Undermining"),
        		reader.getDoubleAt("underminingreading"),
        		reader.getCharAt("VisitStatus"),
        		reader.getDoubleAt("Width"),
        		reader.getCharAt("WoundActive"),
        		reader.getIntAt("woundbed"),
        		reader.getIntAt("woundstage"),
        		reader.getIntAt("woundstageold"),
        		reader.getIntAt("woundtype"),
        		reader.getIntAt("WLROWID"),
        		reader.getCharAt("WLactive"),
        		reader.getStringAt("WLdescription"),
        		reader.getIntAt("WLid"),
        		reader.getIntAt("WBPROWID"),
        		reader.getCharAt("WBPactive"),
        		reader.getStringAt("WBPdescription"),
        		reader.getIntAt("WBPid")         );

        //denote as loaded from the database
        item.setLWState(LWBase.LWStates.UNCHANGED);
        return item;
    }

    /**
     * Reads every row of the result into a list and closes the result.
     *
     * @param reader
     *            - Query result to load
     */
    public static List<PatientWoundsJoinWoundLocationsJoinWoundBodyParts> fillListFromCursor(IQueryResult reader)
    {
        // getRowCount only sets the initial capacity. The loop decides the contents, and a result
        // with no rows gives an empty list.
        List<PatientWoundsJoinWoundLocationsJoinWoundBodyParts> items = new ArrayList<PatientWoundsJoinWoundLocationsJoinWoundBodyParts>(reader.getRowCount());

        // moveNext runs before each read, so the first pass reads the first row and the loop ends
        // after the last.
        while (reader.moveNext())
        {
            PatientWoundsJoinWoundLocationsJoinWoundBodyParts item = fillFromCursor(reader);

            items.add(item);
        }

        // Close the result
        reader.close();

        // The result is already closed here, so the caller gets only the list and must not reuse
        // the reader.
        return items;
    }

    /**
     * Item state decides the SQL: NEW inserts and records the new row id, CHANGED updates by
     * PW_ROWID, DELETED removes that row, and UNCHANGED does nothing. Only PatientWounds is
     * touched; edits to the joined location or body part fields are never written.
     */
    public static void saveLW(IDatabase db, PatientWoundsJoinWoundLocationsJoinWoundBodyParts item)
    {
        BaseQuery q = new BaseQuery(db);

        // Switching on an enum throws NullPointerException if the item's state is null.
        switch (item.getLWState())
        {
            case NEW:
                // Keys must match the @ placeholders in InsertPatientWounds one for one.
                final Map<String, Object> insertValues = new HashMap<String, Object>();
                insertValues.put("@bodypart", item.getbodypart());
				insertValues.put("@csvid", item.getcsvid());
				insertValues.put("@depth", item.getdepth());
				insertValues.put("@Edges", item.getEdges());
				insertValues.put("@epiid", item.getepiid());
				insertValues.put("@Epithelialization", item.getEpithelialization());
				insertValues.put("@ExAmount", item.getExAmount());
				insertValues.put("@ExType", item.getExType());
				insertValues.put("@Granulation", item.getGranulation());
				insertValues.put("@healed", item.gethealed());
				insertValues.put("@Length", item.getLength());
				insertValues.put("@location", item.getlocation());
				insertValues.put("@NecAmount", item.getNecAmount());
				insertValues.put("@NecType", item.getNecType());
				insertValues.put("@NoMeasurementsTaken", item.getNoMeasurementsTaken());
				insertValues.put("@otherdesc", item.getotherdesc());
				insertValues.put("@otherwoundtype", item.getotherwoundtype());
				insertValues.put("@PeripheralEdema", item.getPeripheralEdema());
				insertValues.put("@PeripheralInduration", item.getPeripheralInduration());
				insertValues.put("@ProcessID", item.getProcessID());
				insertValues.put("@SurrSkinColor", item.getSurrSkinColor());
				insertValues.put("@transtype", item.gettranstype());
				insertValues.put("@Undermining", item.getUndermining());
				insertValues.put("@underminingreading", item.getunderminingreading());
				insertValues.put("@VisitStatus", item.getVisitStatus());
				insertValues.put("@Width", item.getWidth());
				insertValues.put("@WoundActive", item.getWoundActive());
				insertValues.put("@woundbed", item.getwoundbed());
				insertValues.put("@woundstage", item.getwoundstage());
				insertValues.put("@woundstageold", item.getwoundstageold());
				insertValues.put("@woundtype", item.getwoundtype());


                // The returned long is narrowed to int, so an id above Integer.MAX_VALUE would
                // wrap; for example, 2147483648 becomes -2147483648.
                final long id = q.insertRow(InsertPatientWounds, insertValues);
                // Storing the new id lets a later CHANGED or DELETED save of the same item target
                // the inserted row.
                item.setPW_ROWID((int) id);
                break;
            case CHANGED:
                // Holds the same 31 keys as the insert map plus @PW_ROWID for the WHERE clause of
                // UpdatePatientWounds.
                final Map<String, Object> updateValues = new HashMap<String, Object>();
                updateValues.put("@bodypart", item.getbodypart());
				updateValues.put("@csvid", item.getcsvid());
				updateValues.put("@depth", item.getdepth());
				updateValues.put("@Edges", item.getEdges());
				updateValues.put("@epiid", item.getepiid());
				updateValues.put("@Epithelialization", item.getEpithelialization());
				updateValues.put("@ExAmount", item.getExAmount());
				updateValues.put("@ExType", item.getExType());
				updateValues.put("@Granulation", item.getGranulation());
				updateValues.put("@healed", item.gethealed());
				updateValues.put("@Length", item.getLength());
				updateValues.put("@location", item.getlocation());
				updateValues.put("@NecAmount", item.getNecAmount());
				updateValues.put("@NecType", item.getNecType());
				updateValues.put("@NoMeasurementsTaken", item.getNoMeasurementsTaken());
				updateValues.put("@otherdesc", item.getotherdesc());
				updateValues.put("@otherwoundtype", item.getotherwoundtype());
				updateValues.put("@PeripheralEdema", item.getPeripheralEdema());
				updateValues.put("@PeripheralInduration", item.getPeripheralInduration());
				updateValues.put("@ProcessID", item.getProcessID());
				updateValues.put("@SurrSkinColor", item.getSurrSkinColor());
				updateValues.put("@transtype", item.gettranstype());
				updateValues.put("@Undermining", item.getUndermining());
				updateValues.put("@underminingreading", item.getunderminingreading());
				updateValues.put("@VisitStatus", item.getVisitStatus());
				updateValues.put("@Width", item.getWidth());
				updateValues.put("@WoundActive", item.getWoundActive());
				updateValues.put("@woundbed", item.getwoundbed());
				updateValues.put("@woundstage", item.getwoundstage());
				updateValues.put("@woundstageold", item.getwoundstageold());
				updateValues.put("@woundtype", item.getwoundtype());
				updateValues.put("@PW_ROWID", item.getPW_ROWID());

                q.updateRow(UpdatePatientWounds, updateValues);

                break;
            case DELETED:
                // Deletes by the wound's ROWID only. The location and body part rows it was joined
                // to stay in their tables.
                q.deleteRow(item.getPW_ROWID(), "PatientWounds");
                break;
            // Items loaded through fillFromCursor start in this state, so they are skipped until
            // something changes their state.
            case UNCHANGED:
                // No need to persist
                break;
        }

        // Reset the state
        item.setLWState(LWBase.LWStates.UNCHANGED);
    }

    /**
     * Saves every item of the list and then removes the deleted items from it.
     *
     * @param db database
     * @param list list of LW items
     */
    public static void saveLWList(IDatabase db, List<PatientWoundsJoinWoundLocationsJoinWoundBodyParts> list)
    {
        // Deleted items are collected and removed after the loop because removing from the list
        // inside the for-each would break its iterator.
        List<PatientWoundsJoinWoundLocationsJoinWoundBodyParts> toRemove = new ArrayList<PatientWoundsJoinWoundLocationsJoinWoundBodyParts>();
        for (PatientWoundsJoinWoundLocationsJoinWoundBodyParts item : list)
        {
            // The state must be checked before saveLW, because saveLW resets every item to
            // UNCHANGED. After that a deleted item can no longer be told apart from the rest.
            if (item.getLWState() == LWBase.LWStates.DELETED)
                toRemove.add(item);

            // Items are saved in list order, one statement each, with no batching shown here.
            PatientWoundsJoinWoundLocationsJoinWoundBodyPartsQuery.saveLW(db, item);
        }

        // Now remove all the deleted
        for (int i = 0; i < toRemove.size(); i++)
            list.remove(toRemove.get(i));
    }

    /**
     * finds a list of 'PatientWounds' for the specified epiid
     *
     * @return a collection of PatientWounds
     */
    public List<PatientWoundsJoinWoundLocationsJoinWoundBodyParts> loadByPatientWoundsEpiid(int epiid)
    {
        // The epiid value is bound as a parameter rather than joined into the SQL text. The inner
        // joins in SelectPatientWounds still apply, so matching wounds without valid lookup rows
        // are left out.
        IQuery q = _db.createQuery(SelectPatientWounds + " where epiid = @epiid");
        q.addParameter("@epiid", epiid);

        // No matching rows gives an empty list. The result is closed by fillListFromCursor.
        return fillListFromCursor(_db.execQuery(q));
    }
    /**
     * finds a list of 'PatientWounds' for the specified csvid
     *
     * @return a collection of PatientWounds
     */
    public List<PatientWoundsJoinWoundLocationsJoinWoundBodyParts> loadByPatientWoundsCsvid(int csvid)
    {
        // Same as the epiid loader but filters on csvid, with the same join rules.
        IQuery q = _db.createQuery(SelectPatientWounds + " where csvid = @csvid");
        q.addParameter("@csvid", csvid);

        return fillListFromCursor(_db.execQuery(q));
    }

    public IQueryResult loadQuerybyPatientWoundsEpiid(int epiid)
    {
        // Returns a light summary rather than full items. The wound ROWID is exposed as _id, and
        // the three descriptions are trimmed of surrounding spaces. Plain JOIN is an inner join,
        // so the same wounds as in SelectPatientWounds are excluded.
        IQuery q = _db.createQuery("SELECT pw.ROWID AS _id," +
                " TRIM(wl.description) AS LocationDescription," +
                " TRIM(wbp.description) AS BodyPartDescription," +
                " TRIM(pw.otherdesc) AS OtherDescription," +
                " pw.WoundActive as Active," +
                " pw.ProcessID as ProcessID" +
                " FROM PatientWounds pw" +
                " JOIN WoundLocations AS wl ON pw.location = wl.id" +
                " JOIN WoundBodyParts AS wbp ON pw.bodypart = wbp.id" +
                " WHERE pw.epiid = @epiid");
        q.addParameter("@epiid", epiid);

        // The result is returned open, so the caller owns it and must close it.
        return _db.execQuery(q);
    }

    /**
     * Loads only the wounds of the episode whose ProcessID is NULL or -1.
     * @param epiid episode id
     * @return the query result
     */
    public IQueryResult loadQuerybyPatientWoundsEpiidOnlyNew(int epiid)
    {
        // IS NULL is needed because ProcessID = -1 is not true for a NULL value. A wound with
        // ProcessID NULL or -1 is returned; one with ProcessID 7 is not.
        IQuery q = _db.createQuery("SELECT pw.ROWID AS _id," +
                " TRIM(wl.description) AS LocationDescription," +
                " TRIM(wbp.description) AS BodyPartDescription," +
                " TRIM(pw.otherdesc) AS OtherDescription," +
                " pw.WoundActive as Active," +
                " pw.ProcessID as ProcessID" +
                " FROM PatientWounds pw" +
                " JOIN WoundLocations AS wl ON pw.location = wl.id" +
                " JOIN WoundBodyParts AS wbp ON pw.bodypart = wbp.id" +
                " WHERE pw.epiid = @epiid AND" +
                " (ProcessID IS NULL OR ProcessID = -1)");
        q.addParameter("@epiid", epiid);

        // As with loadQuerybyPatientWoundsEpiid, the caller must close the returned result.
        return _db.execQuery(q);
    }


}

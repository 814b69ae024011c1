/*
 * Reads wound rows for one episode or visit id by joining PatientWounds to WoundLocations, and
 * writes edited rows back to PatientWounds alone. Each load builds the join SELECT with a WHERE
 * filter, runs it on the database, and turns every cursor row into a
 * PatientWoundsJoinWoundLocations object marked UNCHANGED. saveLW later looks at that object's
 * state: NEW inserts, CHANGED updates by row id, and DELETED deletes by row id. saveLWList does
 * this for a whole list and then drops the deleted objects from it.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PatientWoundsJoinWoundLocations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Instance methods run their queries through the _db field inherited from BaseQuery, while the
 * mapping and save methods are static and take what they need as arguments.
 */
public final class PatientWoundsJoinWoundLocationsQuery extends BaseQuery
{

    public PatientWoundsJoinWoundLocationsQuery(final IDatabase db)
    {
        super(db);
    }
    
    /**
     * Gives an empty list when no joined row has this epiid, and never returns null.
     */
    public List<PatientWoundsJoinWoundLocations> loadByPatientWoundsJoinWoundLocationsEpiid(final int epiid)
    {
        final IQuery query = _db.createQuery(SelectPatientWoundsJoinWoundLocations + " where epiid = @epiid");
        // The value is bound to a named placeholder rather than pasted into the SQL text, so the
        // key must match the "@epiid" in the WHERE clause exactly.
        query.addParameter("@epiid", epiid);

        // The cursor is closed inside fillListFromCursor, so it must not be used after this call.
        return fillListFromCursor(_db.execQuery(query));
    }

    public List<PatientWoundsJoinWoundLocations> loadByPatientWoundsJoinWoundLocationsCsvid(final int csvid)
    {
        final IQuery query = _db.createQuery(SelectPatientWoundsJoinWoundLocations + " where csvid = @csvid");
        query.addParameter("@csvid", csvid);

        return fillListFromCursor(_db.execQuery(query));
    }

    /**
     * Reads the current cursor row by column alias, so each name here must match an AS alias in
     * SelectPatientWoundsJoinWoundLocations. PWROWID and WLROWID keep the two tables' ROWIDs
     * apart. The arguments are passed by position, so their order must follow the constructor's
     * parameter order.
     */
    public static PatientWoundsJoinWoundLocations fillFromCursor(final IQueryResult cursor)
    {
        final PatientWoundsJoinWoundLocations row = new PatientWoundsJoinWoundLocations (
                cursor.getIntAt("PWROWID"),
                cursor.getIntAt("bodypart"),
                cursor.getIntAt("csvid"),
                cursor.getDoubleAt("depth"),
                cursor.getIntAt("Edges"),
                cursor.getIntAt("epiid"),
                cursor.getIntAt("Epithelialization"),
                cursor.getIntAt("ExAmount"),
                cursor.getIntAt("ExType"),
                cursor.getIntAt("Granulation"),
                cursor.getCharAt("healed"),
                cursor.getDoubleAt("Length"),
                cursor.getIntAt("location"),
                cursor.getIntAt("NecAmount"),
                cursor.getIntAt("NecType"),
                cursor.getCharAt("NoMeasurementsTaken"),
                cursor.getStringAt("otherdesc"),
                cursor.getStringAt("otherwoundtype"),
                cursor.getIntAt("PeripheralEdema"),
                cursor.getIntAt("PeripheralInduration"),
                cursor.getIntAt("ProcessID"),
                cursor.getIntAt("SurrSkinColor"),
                cursor.getCharAt("transtype"),
                cursor.getIntAt("Undermining"),
                cursor.getDoubleAt("underminingreading"),
                cursor.getCharAt("VisitStatus"),
                cursor.getDoubleAt("Width"),
                cursor.getCharAt("WoundActive"),
                cursor.getIntAt("woundbed"),
                cursor.getIntAt("woundstage"),
                cursor.getIntAt("woundstageold"),
                cursor.getIntAt("woundtype"),
                cursor.getIntAt("WLROWID"),
                cursor.getCharAt("active"),
                cursor.getStringAt("description"),
                cursor.getIntAt("id")
                );

        // The switch in saveLW has no UNCHANGED case, so saving a freshly loaded, unedited row
        // sends nothing to the database.
        row.setLWState(LWBase.LWStates.UNCHANGED);

        return row;
    }

    /**
     * Moves the cursor from its current position to the end, mapping one object per row, and
     * presizes the list with the cursor's row count. An empty result gives an empty list.
     */
    public static List<PatientWoundsJoinWoundLocations> fillListFromCursor(final IQueryResult cursor)
    {
        final List<PatientWoundsJoinWoundLocations> l = new ArrayList<PatientWoundsJoinWoundLocations>(cursor.getRowCount());
        while (cursor.moveNext())
        {
            l.add(fillFromCursor(cursor));
        }

        // Closing happens only after every row has been read, which is why callers get a finished
        // list rather than the cursor.
        cursor.close();

        return l;
    }

    /**
     * Only PatientWounds is written. WLROWID, active, description and id come from WoundLocations
     * and are never saved here. Whatever the starting state, the object ends up UNCHANGED, so
     * calling this twice in a row does the write once.
     */
    public static void saveLW(final IDatabase db,final PatientWoundsJoinWoundLocations lw)
    {
        // A fresh BaseQuery wraps the given database, because this static method has no instance
        // _db.
        final BaseQuery bq = new BaseQuery(db);

        switch(lw.getLWState())
        {
            case NEW:
                // Carries every PatientWounds column except ROWID, which the database assigns on
                // insert. Each key has to match a placeholder in
                // InsertPatientWoundsJoinWoundLocations.
                final HashMap<String,Object> parms = new HashMap<String,Object>();
                parms.put("@bodypart",lw.getbodypart());
                parms.put("@csvid",lw.getcsvid());
                parms.put("@depth",lw.getdepth());
                parms.put("@Edges",lw.getEdges());
                parms.put("@epiid",lw.getepiid());
                parms.put("@Epithelialization",lw.getEpithelialization());
                parms.put("@ExAmount",lw.getExAmount());
                parms.put("@ExType",lw.getExType());
                parms.put("@Granulation",lw.getGranulation());
                parms.put("@healed",lw.gethealed());
                parms.put("@Length",lw.getLength());
                parms.put("@location",lw.getlocation());
                parms.put("@NecAmount",lw.getNecAmount());
                parms.put("@NecType",lw.getNecType());
                parms.put("@NoMeasurementsTaken",lw.getNoMeasurementsTaken());
                parms.put("@otherdesc",lw.getotherdesc());
                parms.put("@otherwoundtype",lw.getotherwoundtype());
                parms.put("@PeripheralEdema",lw.getPeripheralEdema());
                parms.put("@PeripheralInduration",lw.getPeripheralInduration());
                parms.put("@ProcessID",lw.getProcessID());
                parms.put("@SurrSkinColor",lw.getSurrSkinColor());
                parms.put("@transtype",lw.gettranstype());
                parms.put("@Undermining",lw.getUndermining());
                parms.put("@underminingreading",lw.getunderminingreading());
                parms.put("@VisitStatus",lw.getVisitStatus());
                parms.put("@Width",lw.getWidth());
                parms.put("@WoundActive",lw.getWoundActive());
                parms.put("@woundbed",lw.getwoundbed());
                parms.put("@woundstage",lw.getwoundstage());
                parms.put("@woundstageold",lw.getwoundstageold());
                parms.put("@woundtype",lw.getwoundtype());
                // Stores the id returned by the insert, narrowed to int, as PW_ROWID so a later
                // CHANGED or DELETED save targets the new row.
                lw.setPW_ROWID((int)bq.insertRow(InsertPatientWoundsJoinWoundLocations, parms));
                break;
            
            case CHANGED:
                // Holds the same column values as the insert plus @PW_ROWID, which the UPDATE uses
                // only in its WHERE clause to choose the row.
                final HashMap<String,Object> parms1 = new HashMap<String,Object>();
                parms1.put("@bodypart",lw.getbodypart());
                parms1.put("@csvid",lw.getcsvid());
                parms1.put("@depth",lw.getdepth());
                parms1.put("@Edges",lw.getEdges());
                parms1.put("@epiid",lw.getepiid());
                parms1.put("@Epithelialization",lw.getEpithelialization());
                parms1.put("@ExAmount",lw.getExAmount());
                parms1.put("@ExType",lw.getExType());
                parms1.put("@Granulation",lw.getGranulation());
                parms1.put("@healed",lw.gethealed());
                parms1.put("@Length",lw.getLength());
                parms1.put("@location",lw.getlocation());
                parms1.put("@NecAmount",lw.getNecAmount());
                parms1.put("@NecType",lw.getNecType());
                parms1.put("@NoMeasurementsTaken",lw.getNoMeasurementsTaken());
                parms1.put("@otherdesc",lw.getotherdesc());
                parms1.put("@otherwoundtype",lw.getotherwoundtype());
                parms1.put("@PeripheralEdema",lw.getPeripheralEdema());
                parms1.put("@PeripheralInduration",lw.getPeripheralInduration());
                parms1.put("@ProcessID",lw.getProcessID());
                parms1.put("@SurrSkinColor",lw.getSurrSkinColor());
                parms1.put("@transtype",lw.gettranstype());
                parms1.put("@Undermining",lw.getUndermining());
                parms1.put("@underminingreading",lw.getunderminingreading());
                parms1.put("@VisitStatus",lw.getVisitStatus());
                parms1.put("@Width",lw.getWidth());
                parms1.put("@WoundActive",lw.getWoundActive());
                parms1.put("@woundbed",lw.getwoundbed());
                parms1.put("@woundstage",lw.getwoundstage());
                parms1.put("@woundstageold",lw.getwoundstageold());
                parms1.put("@woundtype",lw.getwoundtype());
                parms1.put("@PW_ROWID",lw.getPW_ROWID());
                bq.updateRow(UpdatePatientWoundsJoinWoundLocations, parms1);
                break;
            
            case DELETED:
                // Removes the PatientWounds row by its ROWID. The matching WoundLocations row is
                // left in place.
                bq.deleteRow(lw.getPW_ROWID(),"PatientWounds");
                break;
        }

        // set lw state back to unchanged
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }

    
    /**
     * For example, a list of three objects in states NEW, DELETED and UNCHANGED leads to one
     * insert, one delete and no write for the third. The list then holds two objects, both
     * UNCHANGED. Deleted objects are gathered first and removed after the loop, because removing
     * from lwList inside the for-each loop would throw ConcurrentModificationException.
     */
    public static void saveLWList(final IDatabase db, final List<PatientWoundsJoinWoundLocations> lwList)
    { 
        final List<PatientWoundsJoinWoundLocations> deleteList = new ArrayList<PatientWoundsJoinWoundLocations>();
        for (final PatientWoundsJoinWoundLocations lw : lwList)
        {
            // The state has to be checked before saveLW runs, because saveLW resets it to
            // UNCHANGED and the deletion would no longer be visible.
            if (lw.getLWState() == LWBase.LWStates.DELETED)
                deleteList.add(lw);
            saveLW(db, lw);
        }

        for (int i = 0; i < deleteList.size(); i++)
        {
            // remove(Object) removes the first element equal to the deleted object.
            lwList.remove(deleteList.get(i));
        }
    }

    /**
     * Lists the same columns, in the same order, as the placeholders in its VALUES clause. ROWID
     * is left out so the database assigns it.
     */
    final public static String InsertPatientWoundsJoinWoundLocations=" INSERT INTO PatientWounds ( bodypart,csvid,depth,Edges,epiid,Epithelialization,ExAmount,ExType,Granulation,healed,Length,location,NecAmount,NecType,NoMeasurementsTaken,otherdesc,otherwoundtype,PeripheralEdema,PeripheralInduration,ProcessID,SurrSkinColor,transtype,Undermining,underminingreading,VisitStatus,Width,WoundActive,woundbed,woundstage,woundstageold,woundtype) VALUES (@bodypart,@csvid,@depth,@Edges,@epiid,@Epithelialization,@ExAmount,@ExType,@Granulation,@healed,@Length,@location,@NecAmount,@NecType,@NoMeasurementsTaken,@otherdesc,@otherwoundtype,@PeripheralEdema,@PeripheralInduration,@ProcessID,@SurrSkinColor,@transtype,@Undermining,@underminingreading,@VisitStatus,@Width,@WoundActive,@woundbed,@woundstage,@woundstageold,@woundtype)";

    /**
     * The inner join returns only wounds whose location matches a WoundLocations id, so a wound
     * with an unmatched location never appears in either load. Each column is aliased to the name
     * that fillFromCursor reads.
     */
    final public static String SelectPatientWoundsJoinWoundLocations="SELECT PW.ROWID AS PWROWID,bodypart AS bodypart,csvid AS csvid,depth AS depth,Edges AS Edges,epiid AS epiid,Epithelialization AS Epithelialization,ExAmount AS ExAmount,ExType AS ExType,Granulation AS Granulation,healed AS healed,Length AS Length,location AS location,NecAmount AS NecAmount,NecType AS NecType,NoMeasurementsTaken AS NoMeasurementsTaken,otherdesc AS otherdesc,otherwoundtype AS otherwoundtype,PeripheralEdema AS PeripheralEdema,PeripheralInduration AS PeripheralInduration,ProcessID AS ProcessID,SurrSkinColor AS SurrSkinColor,transtype AS transtype,Undermining AS Undermining,underminingreading AS underminingreading,VisitStatus AS VisitStatus,Width AS Width,WoundActive AS WoundActive,woundbed AS woundbed,woundstage AS woundstage,woundstageold AS woundstageold,woundtype AS woundtype,WL.ROWID AS WLROWID,active AS active,description AS description,id AS id FROM PatientWounds as PW  inner join WoundLocations as WL on  PW.[location] = WL.[id]";

    final public static String UpdatePatientWoundsJoinWoundLocations=" UPDATE PatientWounds SET bodypart = @bodypart,csvid = @csvid,depth = @depth,Edges = @Edges,epiid = @epiid,Epithelialization = @Epithelialization,ExAmount = @ExAmount,ExType = @ExType,Granulation = @Granulation,healed = @healed,Length = @Length,location = @location,NecAmount = @NecAmount,NecType = @NecType,NoMeasurementsTaken = @NoMeasurementsTaken,otherdesc = @otherdesc,otherwoundtype = @otherwoundtype,PeripheralEdema = @PeripheralEdema,PeripheralInduration = @PeripheralInduration,ProcessID = @ProcessID,SurrSkinColor = @SurrSkinColor,transtype = @transtype,Undermining = @Undermining,underminingreading = @underminingreading,VisitStatus = @VisitStatus,Width = @Width,WoundActive = @WoundActive,woundbed = @woundbed,woundstage = @woundstage,woundstageold = @woundstageold,woundtype = @woundtype WHERE ROWID = @PW_ROWID";

}

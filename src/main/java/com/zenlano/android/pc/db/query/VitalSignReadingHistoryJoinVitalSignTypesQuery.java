/*
 * Loads vital-sign reading history rows joined to their vital-sign type definitions, so each
 * reading comes with its display name, required, pediatric and root flags, reading bounds,
 * precision and service line. A caller constructs the query on a database and calls the epiid
 * loader. The loader appends a filter to the shared select, runs it, and passes the cursor to
 * fillListFromCursor, which maps each row through fillFromCursor and closes the cursor.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.VitalSignReadingHistoryJoinVitalSignTypes;

import java.util.ArrayList;
import java.util.List;

public final class VitalSignReadingHistoryJoinVitalSignTypesQuery extends BaseQuery
{
    /**
     * Both tables have a ROWID and a vital sign code column, so those columns are aliased with
     * VSRH or VST prefixes, and fillFromCursor must read them by those aliases. The inner join
     * drops history rows whose code has no matching type.
     */
    public static final String SelectVitalSignReadingHistoryJoinVitalSignTypes = "SELECT VSRH.ROWID AS VSRHROWID,epiid AS epiid,reading AS reading,timeofreading AS timeofreading,VSRH.vitalsigncode AS VSRHvitalsigncode,VST.ROWID AS VSTROWID,DisplayName AS DisplayName,FieldRequired AS FieldRequired,IsPediatric AS IsPediatric,IsRoot AS IsRoot,MaxReading AS MaxReading,MinReading AS MinReading,ReadingPrecision AS ReadingPrecision,ServiceLineType AS ServiceLineType,VST.VitalSignCode AS VSTVitalSignCode,VitalSignTypeId AS VitalSignTypeId FROM VitalSignReadingHistory as VSRH  inner join VitalSignTypes as VST on  VSRH.[vitalsigncode] = VST.[VitalSignCode]";

    public VitalSignReadingHistoryJoinVitalSignTypesQuery(final IDatabase db)
    {
        super(db);
    }

    public static VitalSignReadingHistoryJoinVitalSignTypes fillFromCursor(final IQueryResult cursor)
    {
        final VitalSignReadingHistoryJoinVitalSignTypes obj = new VitalSignReadingHistoryJoinVitalSignTypes(
             cursor.getIntAt("VSRHROWID")
            ,cursor.getIntAt("epiid")
            ,cursor.getDoubleAt("reading")
            ,cursor.getDateTimeAt("timeofreading")
            ,cursor.getStringAt("VSRHvitalsigncode")
            ,cursor.getIntAt("VSTROWID")
            ,cursor.getStringAt("DisplayName")
            ,cursor.getCharAt("FieldRequired")
            ,cursor.getCharAt("IsPediatric")
            ,cursor.getCharAt("IsRoot")
            ,cursor.getDoubleAt("MaxReading")
            ,cursor.getDoubleAt("MinReading")
            ,cursor.getIntAt("ReadingPrecision")
            ,cursor.getIntAt("ServiceLineType")
            ,cursor.getStringAt("VSTVitalSignCode")
            ,cursor.getIntAt("VitalSignTypeId"));
        // Marks the freshly read object as matching the database, so later saves do not treat it
        // as new or changed.
        obj.setLWState(LWBase.LWStates.UNCHANGED);
        return obj;
    }

    public static List<VitalSignReadingHistoryJoinVitalSignTypes> fillListFromCursor(final IQueryResult cursor)
    {
        final List<VitalSignReadingHistoryJoinVitalSignTypes> list = new ArrayList<VitalSignReadingHistoryJoinVitalSignTypes>(cursor.getRowCount());

        while(cursor.moveNext())
            list.add(fillFromCursor(cursor));

        cursor.close();
        return list;
    }

    /**
     * @param epiid the epiid to filter by
     * @param serviceLineType the service line type to filter by
     * @return list of VitalSignReadingHistoryJoinVitalSignTypes
     */
    public List<VitalSignReadingHistoryJoinVitalSignTypes> loadByVitalSignReadingHistoryJoinVitalSignTypesEpiid(final int epiid, final int serviceLineType)
    {
        final String sql = VitalSignReadingHistoryJoinVitalSignTypesQuery.SelectVitalSignReadingHistoryJoinVitalSignTypes
                    + " where epiid = @epiid and ServiceLineType = @serviceLineType";

        final IQuery query = _db.createQuery(sql);
        query.addParameter("@epiid", epiid);
        query.addParameter("@serviceLineType", serviceLineType);

        return VitalSignReadingHistoryJoinVitalSignTypesQuery.fillListFromCursor(_db.execQuery(query));
    }
}

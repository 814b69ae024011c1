/*
 * Reads the VitalSignLocations lookup table into VitalSignLocations objects sorted by description.
 * loadAllVitalSignLocations runs the fixed select on the database it is given. fillListFromCursor
 * walks the result, maps each row through fillFromCursor by its column alias, and closes the
 * cursor once all rows are read.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.VitalSignLocations;

import java.util.ArrayList;
import java.util.List;

/**
 * VitalSignLocations table access.  These are the locations for patientVitals.
 * For example: front left arm. etc
 */
public final class VitalSignLocationsQuery extends BaseQuery
{
    /**
     * The statement already ends with ORDER BY and has no WHERE clause, so appending a filter
     * would need to go before the ordering. Inactive rows are returned too, each with its active
     * flag.
     */
    public static final String SelectVitalSignLocations = "SELECT ROWID AS ROWID,active AS active, Description AS Description, VitalSignLocation AS VitalSignLocation FROM VitalSignLocations AS VSL ORDER BY Description ASC";

    public VitalSignLocationsQuery(final IDatabase db) { super(db); }

    /**
     * fillFromCursor
     *
     * Creates a vitalSignLocations instance
     *
     * @param cursor IQueryResult
     * @return VitalSignLocations
     */
    public static VitalSignLocations fillFromCursor(final IQueryResult cursor)
    {
        final VitalSignLocations obj = new VitalSignLocations();
        obj.setROWID(cursor.getIntAt("ROWID"));
        obj.setactive(cursor.getCharAt("active"));
        obj.setDescription(cursor.getStringAt("Description"));
        obj.setVitalSignLocation(cursor.getIntAt("VitalSignLocation"));
        return obj;
    }

    public static List<VitalSignLocations> fillListFromCursor(final IQueryResult cursor)
    {
        final List<VitalSignLocations> list = new ArrayList<VitalSignLocations>(cursor.getRowCount());

        while (cursor.moveNext())
        {
            list.add(fillFromCursor(cursor));
        }

        cursor.close();
        return list;
    }

    /**
     * This method is static and uses the database passed in rather than an instance field, so
     * callers need not construct the query object.
     */
    public static List<VitalSignLocations> loadAllVitalSignLocations(final IDatabase db)
    {
        final IQuery query = db.createQuery(SelectVitalSignLocations);
        return VitalSignLocationsQuery.fillListFromCursor(db.execQuery(query));
    }
}

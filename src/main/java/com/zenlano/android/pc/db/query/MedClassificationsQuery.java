package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQueryResult;

/**
 * Business Domain Object Relational Mapper (ORM)
 * This class is designed to manage the proper serialization and deserialization of
 * MedClassifications objects.
 *
 */
public final class MedClassificationsQuery extends BaseQuery
{
    public MedClassificationsQuery(IDatabase db)
    {
        super(db);
    }

    /**
     * Returns the open cursor with just MedClassID and Description, so the caller must read it and
     * close it.
     */
    public static IQueryResult loadAll(IDatabase db)
    {
        String sql = "SELECT MedClassID, Description FROM MedClassifications WHERE (active='Y') ORDER BY Description";
        return db.execQuery(db.createQuery(sql));
    }

    /**
     * medClassID is formatted into the SQL as an integer with %d rather than bound as a parameter,
     * and SELECT * returns every column whether active or not.
     */
    public static IQueryResult loadByClassID(IDatabase db, int medClassID)
    {
        String sql = String.format(
            "SELECT * FROM MedClassifications WHERE (MedClassID = %d)",
            medClassID);
        return db.execQuery(db.createQuery(sql));
    }

}

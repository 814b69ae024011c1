package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.ComplaintantType;

import java.util.ArrayList;
import java.util.List;

/**
 * DB Access for Entity 'ComplaintantType'
 */
public final class ComplaintantTypeQuery extends BaseQuery
{
    /**
     * SELECT Query for the entity ComplaintantType
     */
    public static final String SelectComplainantType = "SELECT ROWID AS ROWID,active AS active,Description AS Description,TypeID AS TypeID FROM ComplaintantType as CT ";

    /**
     * Create the ComplaintantTypeQuery
     * @param db
     *      The database to run the queries against
     */
    public ComplaintantTypeQuery(final IDatabase db) {
        super(db);
    }

    /**
     * Fills an ComplaintantType with the current Row from the cursor
     * @param cursor
     *      The result (IQueryResult)
     * @return
     *      The ComplaintantType
     */
    
    public static ComplaintantType fillFromCursor(final IQueryResult cursor)
    {
        // Arguments are positional and must follow the ComplaintantType constructor's order.
        ComplaintantType e = new ComplaintantType(
        (int)cursor.getIntAt("ROWID"),
        (char)cursor.getCharAt("active"),
        cursor.getStringAt("Description"),
        (int)cursor.getIntAt("TypeID")
        );
        // Loaded rows start UNCHANGED, matching the other query classes.
        e.setLWState(LWBase.LWStates.UNCHANGED);
        return e;
    }

    /**
     * Runs the select over all complaintant types
     * @param db
     *      The database
     * @return
     *      The raw query result
     */    
    public static IQueryResult loadQuery(final IDatabase db)
    {
    	// The raw result is returned open. The caller owns it and must close it, or pass it to
    	// fillListFromCursor, which closes it.
    	return db.execRawQuery(SelectComplainantType);
    }
    
    public static List<ComplaintantType> fillListFromCursor(final IQueryResult cursor) {
    	// The row count only presizes the list. The cursor is closed before returning, so it
    	// cannot be reused.
    	List<ComplaintantType> list = new ArrayList<ComplaintantType>(cursor.getRowCount());

        while(cursor.moveNext()) {
        	list.add(ComplaintantTypeQuery.fillFromCursor(cursor));
        }

        cursor.close();
        return list;    	
    }
    
    /**
     * List of active complaint person codes
     * @param db
     *      The database
     * @return
     *      The active complaintant types
     */
    public static List<ComplaintantType> loadActive(final IDatabase db) {
    	// The match is against the literal 'Y', so any other value in active, including null or
    	// lowercase, counts as inactive.
    	IQuery q = db.createQuery(SelectComplainantType + " WHERE active = 'Y' ");
    	return fillListFromCursor(db.execQuery(q));
    }
    
    /**
     * List of all complaint person codes (active or not)
     * @param db
     *      The database
     * @return
     *      All complaintant types
     */
    public static List<ComplaintantType> loadAll(final IDatabase db) {
    	IQuery q = db.createQuery(SelectComplainantType);
    	return fillListFromCursor(db.execQuery(q));
    }
}

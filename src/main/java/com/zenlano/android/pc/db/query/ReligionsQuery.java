/*
 * Loads the Religions lookup table as Religions records in the UNCHANGED state. loadAll and
 * loadAllActive run SelectReligions, the second with a filter on active. fillListFromCursor turns
 * each row into a record through fillFromCursor and then closes the cursor.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.Religions;

import java.util.ArrayList;
import java.util.List;

public final class ReligionsQuery extends BaseQuery
{
    // This class contains static string constants for the query statements for
    // the tables:
    //   Religions

    public static final String SelectReligions = "SELECT ROWID AS ROWID,"+
"active AS active,"+
"Description AS Description,"+
"ReligionID AS ReligionID"+
" FROM Religions as R ";
    

    // Constructor
    public ReligionsQuery(IDatabase database)
    {
        super(database);
    }
    
    // Methods

    // Use this to package a complete record.
    public static Religions fillFromCursor(IQueryResult resultCursor)
    {
        // The arguments follow the Religions constructor order: ROWID, active read as a char,
        // Description, then ReligionID.
        Religions table = new Religions(				resultCursor.getIntAt("ROWID")
							,resultCursor.getCharAt("active")
							,resultCursor.getStringAt("Description")
							,resultCursor.getIntAt("ReligionID")
                                );
        // UNCHANGED marks the record as matching its stored row, so it is not written back unless
        // its state changes.
        table.setLWState(LWBase.LWStates.UNCHANGED);
        return table;

    }
    
    // Use this to package all records into a list.
    public static List<Religions> fillListFromCursor(IQueryResult resultCursor)
    {
        List<Religions> items = new ArrayList<Religions>(resultCursor.getRowCount());
        while (resultCursor.moveNext())
        {
            items.add(ReligionsQuery.fillFromCursor(resultCursor));
        }
        // Closed only after every row is read, so the caller gets a plain list and no open cursor.
        resultCursor.close();
        return items;
    }

    public static List<Religions> loadAll(IDatabase _db)
    {
        return fillListFromCursor(_db.execQuery(_db.createQuery(SelectReligions)));
    }

    public static List<Religions> loadAllActive(IDatabase _db)
    {
        // Only rows with active equal to 'Y' are returned, and NULL or other values are excluded.
        return fillListFromCursor(_db.execQuery(_db.createQuery(SelectReligions + " WHERE (active = 'Y')")));
    }



}

/*
 * Reads the Relationships lookup table into Relationships records marked UNCHANGED. The static
 * loaders take the database as a parameter and run SelectRelationships, with or without an active
 * filter. They pass the cursor to fillListFromCursor, which builds the list and closes the cursor.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.Relationships;

import java.util.ArrayList;
import java.util.List;

public final class RelationshipsQuery extends BaseQuery
{
    // This class contains static string constants for the query statements for
    // the tables:
    //   Relationships

    public static final String SelectRelationships = "SELECT ROWID AS ROWID,"+
"active AS active,"+
"Description AS Description,"+
"TypeID AS TypeID"+
" FROM Relationships as R ";
    

    // Constructor
    public RelationshipsQuery(IDatabase database)
    {
        super(database);
    }
    
    // Methods

    // Use this to package a complete record.
    public static Relationships fillFromCursor(IQueryResult resultCursor)
    {
        // The constructor arguments are positional: ROWID, active read as a char, Description,
        // then TypeID.
        Relationships table = new Relationships(				resultCursor.getIntAt("ROWID")
							,resultCursor.getCharAt("active")
							,resultCursor.getStringAt("Description")
							,resultCursor.getIntAt("TypeID")
                                );
        table.setLWState(LWBase.LWStates.UNCHANGED);
        return table;

    }
    
    // Use this to package all records into a list.
    public static List<Relationships> fillListFromCursor(IQueryResult resultCursor)
    {
        // An empty result gives an empty list. The cursor is closed after the loop, so it cannot
        // be reused.
        List<Relationships> items = new ArrayList<Relationships>(resultCursor.getRowCount());
        while (resultCursor.moveNext())
        {
            items.add(RelationshipsQuery.fillFromCursor(resultCursor));
        }
        resultCursor.close();
        return items;
    }

    public static List<Relationships> loadAll(IDatabase _db)
    {
        return fillListFromCursor(_db.execQuery(_db.createQuery(SelectRelationships)));
    }

    public static List<Relationships> loadAllActive(IDatabase _db)
    {
        // Keeps only rows whose active column is exactly 'Y', so any other value, or NULL, is left
        // out.
        return fillListFromCursor(_db.execQuery(_db.createQuery(SelectRelationships + " WHERE (active = 'Y')")));
    }



}

/*
 * Loads outcome categories as OutcomeCategories objects. loadAllActive builds the SQL from the
 * shared column list and runs it on the database it is given. fillListFromCursor then turns each
 * row into an object through fillFromCursor and closes the result.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.OutcomeCategories;

import java.util.ArrayList;
import java.util.List;

public final class OutcomeCategoriesQuery extends BaseQuery
{
    /**
     * The trailing space after the alias lets a WHERE clause be appended directly, as
     * loadAllActive does.
     */
    public static final String SelectOutcomeCategories = "SELECT" +
            	" ROWID AS ROWID," +
            	"active AS active," +
            	"categoryid AS categoryid," +
            	"description AS description" +
            	" FROM OutcomeCategories as OC ";

    public OutcomeCategoriesQuery(IDatabase db)
    {
        super(db);
    }

    @SuppressWarnings("boxing")
    public static OutcomeCategories fillFromCursor(IQueryResult qr)
    {                                
        OutcomeCategories ret = new OutcomeCategories(qr.getIntAt("ROWID"),
				qr.getCharAt("active"),
				qr.getIntAt("categoryid"),
				qr.getStringAt("description"));

        // Marks the new object as matching its stored row.
        ret.setLWState(LWBase.LWStates.UNCHANGED);
        return ret;
    }

    public static List<OutcomeCategories> fillListFromCursor(IQueryResult qr)
    {
        // The row count only presizes the list; rows are added as moveNext advances, and the
        // result is closed after the last row is read.
        List<OutcomeCategories> ret = new ArrayList<OutcomeCategories>(qr.getRowCount());
        while(qr.moveNext())
        {
            ret.add(fillFromCursor(qr));
        }
        qr.close();
        return ret;
    }

    public static List<OutcomeCategories> loadAllActive(IDatabase db)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(SelectOutcomeCategories);
        // Only rows whose active flag is 'Y' are returned, sorted by description.
        sb.append("WHERE active = 'Y' ORDER BY description");

        IQuery query = db.createQuery(sb.toString());
        return fillListFromCursor(db.execQuery(query));
    }
}

/*
 * Loads the active outcome measures as OutcomeMeasures objects. loadAllActive appends a filter to
 * the shared column list and runs the query. fillListFromCursor builds one object per row through
 * fillFromCursor and then closes the result.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.OutcomeMeasures;

import java.util.ArrayList;
import java.util.List;

public final class OutcomeMeasuresQuery extends BaseQuery
{
    /**
     * The trailing space after the alias lets loadAllActive append its WHERE clause directly; the
     * last two columns are single-character flags.
     */
    public static final String SelectOutcomeMeasures = "SELECT" +
            	" ROWID AS ROWID," +
            	"active AS active," +
            	"categoryid AS categoryid," +
            	"description AS description," +
            	"outmid AS outmid," +
            	" ispubliclyreported as ispubliclyreported," +
            	" clientprocessingrequired as clientprocessingrequired" +
            	" FROM OutcomeMeasures as OM ";

    public OutcomeMeasuresQuery(IDatabase db)
    {
        super(db);
    }

    @SuppressWarnings("boxing")
    public static OutcomeMeasures fillFromCursor(IQueryResult qr)
    {                                
        // Values are read by alias, so each name passed here must match an alias in
        // SelectOutcomeMeasures.
        OutcomeMeasures ret = new OutcomeMeasures(qr.getIntAt("ROWID"),
				qr.getCharAt("active"),
				qr.getIntAt("categoryid"),
				qr.getStringAt("description"),
				qr.getIntAt("outmid"),
				qr.getCharAt("ispubliclyreported"),
				qr.getCharAt("clientprocessingrequired"));

        ret.setLWState(LWBase.LWStates.UNCHANGED);
        return ret;
    }

    public static List<OutcomeMeasures> fillListFromCursor(IQueryResult qr)
    {
        // The row count only presizes the list; the result is closed once moveNext runs past the
        // last row.
        List<OutcomeMeasures> ret = new ArrayList<OutcomeMeasures>(qr.getRowCount());
        while(qr.moveNext())
        {
            ret.add(fillFromCursor(qr));
        }
        qr.close();
        return ret;
    }

    public static List<OutcomeMeasures> loadAllActive(IDatabase db)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(SelectOutcomeMeasures);
        // Only measures flagged 'Y' are returned, sorted by description.
        sb.append("WHERE active = 'Y' ORDER BY description");

        IQuery query = db.createQuery(sb.toString());
        return fillListFromCursor(db.execQuery(query));
    }
}

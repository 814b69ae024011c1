/*
 * Reads the business-hours rows of one branch into BranchBusinessHours objects.
 * getBranchBusinessHours appends a BranchCode filter to the private SELECT and binds the code. It
 * then passes the result to fillListFromCursor, which maps each row through fillFromCursor and
 * closes the cursor.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.BranchBusinessHours;

import java.util.ArrayList;
import java.util.List;

public final class  BranchBusinessHoursQuery extends BaseQuery
{
    /**
     * No aliases are used, so fillFromCursor reads the bare column names. The trailing space lets
     * a WHERE clause be appended directly.
     */
    private static final String SelectBranchBusinessHours = "SELECT ROWID,BranchClosed,BranchCode,DayOfWeek,EndTime,ID,StartTime FROM BranchBusinessHours BBH ";

    public BranchBusinessHoursQuery(IDatabase db)
    {
        super(db);
    }

    public static BranchBusinessHours fillFromCursor(IQueryResult qr)
    {
        BranchBusinessHours lw = new BranchBusinessHours(
			qr.getLongAt("ROWID"),
			qr.getCharAsBooleanAt("BranchClosed"),
			qr.getStringAt("BranchCode"),
			qr.getIntAt("DayOfWeek"),
			qr.getDateTimeAt("EndTime"),
			qr.getIntAt("ID"),
			qr.getDateTimeAt("StartTime")
		);

        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }

    protected static List<BranchBusinessHours> fillListFromCursor(IQueryResult qr)
    {
        List<BranchBusinessHours> list = new ArrayList<BranchBusinessHours>(qr.getRowCount());
        while (qr.moveNext())
        {
            list.add(fillFromCursor(qr));
        }
        qr.close();
        return list;
    }

    public List<BranchBusinessHours> getBranchBusinessHours(String branchCode)
    {
        StringBuilder sSQL = new StringBuilder()
                .append(SelectBranchBusinessHours)
                .append("WHERE BBH.BranchCode = @BranchCode");

	    IQuery query = _db.createQuery(sSQL.toString());
	    query.addParameter("@BranchCode", branchCode);
        return fillListFromCursor(_db.execQuery(query));
    }
}

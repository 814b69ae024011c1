/*
 * Reads the payroll holidays of one branch that fall within the next seven days into
 * BranchPayrollHolidays objects. getThisWeeksBranchPayrollHolidays filters the private SELECT by
 * branch and date range. fillListFromCursor then maps each row with fillFromCursor and closes the
 * cursor.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDate;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.BranchPayrollHolidays;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class  BranchPayrollHolidaysQuery extends BaseQuery
{
    private static final String SelectBranchPayrollHolidays ="SELECT ROWID,BranchCode,Date,Description,Holiday,ID,StartTime,StopTime FROM BranchPayrollHolidays BPH ";

    public BranchPayrollHolidaysQuery(IDatabase db)
    {
        super(db);
    }

    public static BranchPayrollHolidays fillFromCursor(IQueryResult qr)
    {
        BranchPayrollHolidays lw = new BranchPayrollHolidays(
			qr.getLongAt("ROWID"),
			qr.getStringAt("BranchCode"),
			qr.getDateAt("Date"),
			qr.getStringAt("Description"),
			qr.getStringAt("Holiday"),
			qr.getIntAt("ID"),
			qr.getDateTimeAt("StartTime"),
			qr.getDateTimeAt("StopTime")
		);

        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }

    protected static List<BranchPayrollHolidays> fillListFromCursor(IQueryResult qr)
    {
        List<BranchPayrollHolidays> list = new ArrayList<BranchPayrollHolidays>(qr.getRowCount());
        while (qr.moveNext())
        {
            list.add(fillFromCursor(qr));
        }
        qr.close();
        return list;
    }

    public List<BranchPayrollHolidays> getThisWeeksBranchPayrollHolidays(String branchCode)
    {
        StringBuilder sSQL = new StringBuilder()
                .append(SelectBranchPayrollHolidays)
                .append("WHERE BPH.BranchCode = @BranchCode ")
                .append("AND BPH.Date >= @CurrentDate AND BPH.Date <= @MaxDate");

	    IQuery query = _db.createQuery(sSQL.toString());
	    query.addParameter("@BranchCode", branchCode);
	    // Both bounds are inclusive and start from today, so the window is a rolling seven days
	    // rather than a calendar week. Today plus 6 days covers today and the six days after it;
	    // for example, a Wednesday start runs through the following Tuesday.
	    query.addParameter("@CurrentDate", HDate.getCurrentDate());
	    query.addParameter("@MaxDate", HDate.getCurrentDate().add(Calendar.DATE, 6));
        return fillListFromCursor(_db.execQuery(query));
    }
}

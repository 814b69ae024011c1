/*
 * Reads exception codes in two ways: all active codes as ExceptionCodes objects sorted by Code,
 * and a single description looked up by CodeID. loadActive's filter is fixed, so it uses the
 * raw-query path with no parameters. getAnswerText binds the id and falls back to a default the
 * caller supplies.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.ExceptionCodes;

import java.util.ArrayList;
import java.util.List;

public final class ExceptionCodesQuery extends BaseQuery
{
	public static final String SelectExceptionCodes = "SELECT ROWID AS ROWID,active AS active,Code AS Code,CodeID AS CodeID,Description AS Description,preventcarryover AS preventcarryover FROM ExceptionCodes as EC ";

	public static ExceptionCodes fillFromCursor(IQueryResult qr)
	{
		ExceptionCodes toReturn = new ExceptionCodes(
			qr.getIntAt("ROWID"),
			qr.getCharAt("active"),
			qr.getStringAt("Code"),
			qr.getIntAt("CodeID"),
			qr.getStringAt("Description"),
			qr.getCharAt("preventcarryover")
			);

		toReturn.setLWState(LWBase.LWStates.UNCHANGED);
		return toReturn;
	}

	public static List<ExceptionCodes> fillListFromCursor(IQueryResult qr)
	{
		List<ExceptionCodes> toReturn = new ArrayList<ExceptionCodes>(qr.getRowCount());

		while(qr.moveNext())
			toReturn.add(ExceptionCodesQuery.fillFromCursor(qr));

		qr.close();
		return toReturn;
	}

	public List<ExceptionCodes> loadActive()
    {
        // No space is written before WHERE because SelectExceptionCodes ends with one. Dropping
        // that trailing space would produce "ECWHERE".
        String sql = SelectExceptionCodes +
					"WHERE active='Y'" +
					" ORDER BY Code ASC";

        IQueryResult qr = _db.execRawQuery(sql);
        return ExceptionCodesQuery.fillListFromCursor(qr);
    }

	public ExceptionCodesQuery(IDatabase db)
	{
		super(db);
	}

    /**
     * Only Description is selected, so column 0 is that value. When no row has the CodeID,
     * defaultValue is returned unchanged, even if it is null.
     */
    public String getAnswerText(final int answerCode, final String defaultValue) {
        String sql = "SELECT Description FROM ExceptionCodes WHERE CodeID=@id";
        final IQuery query = _db.createQuery(sql);
        query.addParameter("@id", answerCode);
        final IQueryResult queryResult = _db.execSingleResult(query);
        final String description = queryResult.hasRows() ? queryResult.getStringAt(0) : defaultValue;
        queryResult.close();
        return description;
    }
}

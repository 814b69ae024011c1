/*
 * Reads the Branches table in two ways. loadActiveBranchCodes returns only the CODE of each active
 * branch, while loadBranchByBranchCode returns one full Branches object built by fillFromCursor.
 * fillListFromCursor maps a whole cursor the same way and closes it.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.Branches;

import java.util.ArrayList;
import java.util.List;

public final class  BranchesQuery extends BaseQuery
{
    private static final String SelectBranches ="SELECT ROWID,ACTIVE,CITY,CODE,latitude,longitude,NAME,STATE,STREET,ZIP FROM Branches B ";

    public BranchesQuery(IDatabase db)
    {
        super(db);
    }

    public static Branches fillFromCursor(IQueryResult qr)
    {
        Branches lw = new Branches(
        		qr.getLongAt("ROWID"),
				qr.getCharAt("ACTIVE"),
				qr.getStringAt("CITY"),
				qr.getStringAt("CODE"),
				qr.getDoubleAt("latitude"),
				qr.getDoubleAt("longitude"),
				qr.getStringAt("NAME"),
				qr.getStringAt("STATE"),
				qr.getStringAt("STREET"),
				qr.getStringAt("ZIP")
		);

        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }

    protected static List<Branches> fillListFromCursor(IQueryResult qr)
    {
        List<Branches> list = new ArrayList<Branches>(qr.getRowCount());
        while (qr.moveNext())
        {
            list.add(fillFromCursor(qr));
        }
        qr.close();
        return list;
    }

	public List<String> loadActiveBranchCodes()
	{
	    List<String> activeBranchCodeList = new ArrayList<String>();

		// Only rows whose ACTIVE is 'Y' are returned; the list is empty when none match.
		IQuery query = _db.createQuery("SELECT CODE FROM BRANCHES WHERE ACTIVE = 'Y'");
		IQueryResult reader = _db.execQuery(query);

		// The query retrieves only the CODE, which should be at index 0 of the resulting readers
		while(reader.moveNext())
			activeBranchCodeList.add(reader.getStringAt(0));

		reader.close();

	    return activeBranchCodeList;
	}

	public Branches loadBranchByBranchCode(String branchCode)
	{
		// A null code returns null without touching the database, the same result as a code with
		// no matching branch.
		if(branchCode == null)
			return null;

		StringBuilder sql = new StringBuilder(SelectBranches);
		sql.append(" WHERE CODE = @CODE");

		IQuery query = _db.createQuery(sql.toString());
		query.addParameter("@CODE", branchCode);

		// After hasRows, the row is read straight from the single result with no moveNext, unlike
		// the list helpers. The result is closed on both paths.
		IQueryResult result = _db.execSingleResult(query);

		Branches branch = null;
		if(result.hasRows())
		{
			branch = fillFromCursor(result);
		}

		result.close();
		return branch;
	}
}

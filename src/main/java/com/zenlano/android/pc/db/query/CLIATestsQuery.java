/*
 * Reads CLIA test definitions into CLIATests objects, either one by test id or all of them. Both
 * methods run the shared SELECT on the instance's database. loadAll passes the cursor to
 * fillListFromCursor, which maps rows with fillFromCursor and closes it, while loadByTestId maps
 * only the first row itself.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.CLIATests;

import java.util.ArrayList;
import java.util.List;

public final class  CLIATestsQuery extends BaseQuery
{
    public static final String SelectCLIATests = "SELECT ROWID AS ROWID,active AS active,maxqty AS maxqty,minqty AS minqty,testid AS testid,testname AS testname FROM CLIATests as CLIAT ";

    public CLIATestsQuery(IDatabase db)
    {
        super(db);
    }

    public static CLIATests fillFromCursor(IQueryResult curs)
    {
        CLIATests lw = new CLIATests(
           curs.getIntAt("ROWID"),
           curs.getCharAt("active"),
           curs.getIntAt("maxqty"),
           curs.getIntAt("minqty"),
           curs.getIntAt("testid"),
           curs.getStringAt("testname")
        );
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }

    public static List<CLIATests> fillListFromCursor(IQueryResult curs)
    {
        List<CLIATests> list = new ArrayList<CLIATests>(curs.getRowCount());
        while (curs.moveNext())
        {
            list.add(fillFromCursor(curs));
        }
        curs.close();
        return list;
    }
    
    //Get all the CLIATests by Test ID
    public CLIATests loadByTestId(int testid)
    {
        StringBuilder sSQL = new StringBuilder()
        .append(SelectCLIATests)
        .append("WHERE testid = @testid");
            
        IQuery sql = _db.createQuery(sSQL.toString());
        sql.addParameter("@testid", testid);
        IQueryResult result = _db.execQuery(sql);
        CLIATests obj = null;
        // Both checks must pass before reading: hasRows covers an empty result and moveToFirst
        // positions the cursor. If several rows share the test id, only the first is returned; no
        // match gives null.
        if (result.hasRows() && result.moveToFirst()) {
        	obj = fillFromCursor(result);
        }
        result.close();
        return obj;
    }
    
    //Get all the CLIATests
    public List<CLIATests> loadAll()
    {
        // No filter is added, so inactive tests are included too.
        StringBuilder sSQL = new StringBuilder()
        .append(SelectCLIATests);
            
        IQuery sql = _db.createQuery(sSQL.toString());
        return CLIATestsQuery.fillListFromCursor(_db.execQuery(sql));
    }
}

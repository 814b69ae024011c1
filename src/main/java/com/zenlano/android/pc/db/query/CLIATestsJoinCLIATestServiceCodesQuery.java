/*
 * Loads CLIA tests joined to their service codes, one object per test-and-code pair.
 * loadByServiceCode appends a svccode filter to the join SELECT and binds the code. The rows then
 * go through fillListFromCursor and fillFromCursor, and the cursor is closed.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.CLIATestsJoinCLIATestServiceCodes;

import java.util.ArrayList;
import java.util.List;

public final class  CLIATestsJoinCLIATestServiceCodesQuery extends BaseQuery
{
    /**
     * Both tables have ROWID and testid, so those columns are aliased with a table prefix and
     * fillFromCursor reads them by those aliases. The inner join drops tests that have no
     * service-code row.
     */
    public static final String SelectCLIATestsJoinCLIATestServiceCodes = "SELECT CLIAT.ROWID AS CLIATROWID,active AS active,maxqty AS maxqty,minqty AS minqty,CLIAT.testid AS CLIATtestid,testname AS testname,CLIATSC.ROWID AS CLIATSCROWID,svccode AS svccode,CLIATSC.testid AS CLIATSCtestid FROM CLIATests as CLIAT  inner join CLIATestServiceCodes as CLIATSC on CLIAT.testid = CLIATSC.testid ";

    public CLIATestsJoinCLIATestServiceCodesQuery(IDatabase db)
    {
        super(db);
    }

    public static CLIATestsJoinCLIATestServiceCodes fillFromCursor(IQueryResult curs)
    {
        CLIATestsJoinCLIATestServiceCodes lw = new CLIATestsJoinCLIATestServiceCodes(
           curs.getIntAt("CLIATROWID"),
           curs.getCharAt("active"),
           curs.getIntAt("maxqty"),
           curs.getIntAt("minqty"),
           curs.getIntAt("CLIATtestid"),
           curs.getStringAt("testname"),
           curs.getIntAt("CLIATSCROWID"),
           curs.getIntAt("svccode"),
           curs.getIntAt("CLIATSCtestid")
        );
        // Loaded rows start UNCHANGED; this class only reads the joined objects and has no save
        // path.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }

    public static List<CLIATestsJoinCLIATestServiceCodes> fillListFromCursor(IQueryResult curs)
    {
        List<CLIATestsJoinCLIATestServiceCodes> list = new ArrayList<CLIATestsJoinCLIATestServiceCodes>(curs.getRowCount());
        while (curs.moveNext())
        {
            list.add(fillFromCursor(curs));
        }
        curs.close();
        return list;
    }

    //Get all the CLIATestsJoinCLIATestServiceCodes by ServiceCode ID
    public List<CLIATestsJoinCLIATestServiceCodes> loadByServiceCode(Integer serviceCodeID)
    {
        StringBuilder sSQL = new StringBuilder()
        .append(SelectCLIATestsJoinCLIATestServiceCodes)
        .append(" WHERE svccode = @serviceCode");
            
        IQuery sql = _db.createQuery(sSQL.toString());
        // Every returned pair has this svccode, so one service code can yield several tests, or
        // none.
        sql.addParameter("@serviceCode", serviceCodeID);
        return CLIATestsJoinCLIATestServiceCodesQuery.fillListFromCursor(_db.execQuery(sql));
    }
}

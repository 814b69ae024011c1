/*
 * Finds claim codes linked through service codes. The shared select joins Patients1 by svccode to
 * ServiceCodes, then through ClaimCodeServiceCodes to ClaimCodes, giving one row per linked claim
 * code. The three loaders add filters on epiid, on csvid, or on csvid plus a date window and code
 * types. Each one hands its result to fillListFromCursor, which builds VisitClaimCodes objects and
 * closes the cursor.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.VisitClaimCodes;

import java.util.ArrayList;
import java.util.List;

public final class VisitClaimCodesQuery extends BaseQuery {
    
    public static final String SelectVisitClaimCodes;
    
    static {
        // Only codeid and description are qualified. The other selected columns are unqualified,
        // so their names must stay unique across the four joined tables or the query fails as
        // ambiguous.
        SelectVisitClaimCodes =
            "SELECT " +
                "csvid AS csvid," +
                "claimcodetype AS claimcodetype," +
                "code AS code," +
                "CC.codeid AS codeid," +
                "CC.description AS description," +
                "effectivefrom AS effectivefrom" +
                " FROM Patients1 as P1 " +
                " inner join ServiceCodes as SC on SC.svccode = p1.svccode" +
                " inner join ClaimCodeServiceCodes as CCSC on CCSC.scid = sc.svccodeid " +
                " inner join ClaimCodes as CC on CCSC.codeid = cc.codeid ";
    }
    
    public VisitClaimCodesQuery(IDatabase db){
        super(db);
    }
    
    public static VisitClaimCodes fillFromCursor(IQueryResult qr) {
        VisitClaimCodes lw = new VisitClaimCodes(qr.getIntAt("csvid"), qr.getIntAt("claimcodetype"), qr.getStringAt("code"), qr.getIntAt("codeid"), qr.getStringAt("description"), qr.getDateTimeAt("effectivefrom"));
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }
    
    public static List<VisitClaimCodes> fillListFromCursor(IQueryResult qr) {
        List<VisitClaimCodes> lwList = new ArrayList<VisitClaimCodes>(qr.getRowCount());
        while (qr.moveNext()) lwList.add(fillFromCursor(qr));
        qr.close();
        return lwList;
    }
    
    public List<VisitClaimCodes> loadByVisitClaimCodesEpiid(int epiid) {
        
        IQuery query = _db.createQuery(
            SelectVisitClaimCodes + 
                " where epiid = @epiid");
        query.addParameter("@epiid", epiid);
        
        IQueryResult qr = _db.execQuery(query);
        return VisitClaimCodesQuery.fillListFromCursor(qr);
        
    }
    
    public List<VisitClaimCodes> loadByVisitClaimCodesCsvid(int csvid) {
        IQuery query = _db.createQuery(
            SelectVisitClaimCodes + 
                " where csvid = @csvid");
        query.addParameter("@csvid", csvid);
        
        IQueryResult qr = _db.execQuery(query);
        return VisitClaimCodesQuery.fillListFromCursor(qr);
        
    }
    
    /**
     * claimCodeTypes is pasted as text into the IN list by String.format, so it must already be a
     * comma-separated list such as 1,2.
     */
    public List<VisitClaimCodes> loadPossibleClaimCodes(int csvid, String claimCodeTypes, HDateTime visitDate) {

        // Both effective bounds are inclusive and a null bound is open. For example, a code with
        // effectivefrom null and effectiveto equal to visitDate is still returned.
        IQuery query = _db.createQuery(String.format(
            SelectVisitClaimCodes + 
                " where P1.csvid = @csvid" +
                    " and (CC.effectivefrom is null or CC.effectivefrom <= @visitDate)" +
                    " and (CC.effectiveto is null or CC.effectiveto >= @visitDate)" +
                    " and CC.claimcodetype in (%s)" +
                    " ORDER BY CC.code",claimCodeTypes));
        // @visitDate appears twice in the SQL but is bound once, by name.
        query.addParameter("@visitDate", visitDate);
        query.addParameter("@csvid", csvid);
        
        IQueryResult qr = _db.execQuery(query);
        return VisitClaimCodesQuery.fillListFromCursor(qr);
    }
}

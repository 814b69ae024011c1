/*
 * Reads protocol rows joined with their physician's details into PhysicianProtocols objects. Both
 * load methods add a WHERE clause to the shared SELECT, bind the id as a named parameter and map
 * rows through fillFromCursor. hasRows only counts rows in the protocol table.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PhysicianProtocols;

import java.util.ArrayList;
import java.util.List;

public final class PhysicianProtocolsQuery extends BaseQuery {

    public PhysicianProtocolsQuery(final IDatabase dbObj) { super(dbObj); }
    
    /**
     * Builds one object from the row the result is on and does not move the cursor, so callers
     * position it first, as fillListFromCursor does with moveNext. The keys must match the names
     * or aliases in SelectPhysicianProtocols, for example PPROWID and PROWID for the two ROWIDs.
     */
    public static PhysicianProtocols fillFromCursor(final IQueryResult dbRow) {
        PhysicianProtocols obj = new PhysicianProtocols(
            dbRow.getLongAt("PPROWID"),     // long ppROWID
            dbRow.getIntAt("physid"),     // int physid
            dbRow.getStringAt("protocoldetails"),     // String protocoldetails
            dbRow.getIntAt("protocolid"),     // int protocolid
            dbRow.getStringAt("protocolname"),     // String protocolname
            dbRow.getLongAt("PROWID"),     // long pROWID
            dbRow.getCharAt("active"),     // char active
            dbRow.getStringAt("Address"),    // String Address
            dbRow.getIntAt("AZID"),     // int AZID
            dbRow.getStringAt("City"),     // String City
            dbRow.getStringAt("Degree"),     // String Degree
            dbRow.getStringAt("fax"),     // String fax
            dbRow.getStringAt("FirstName"),     // String FirstName
            dbRow.getStringAt("LastName"),     // String LastName
            dbRow.getCharAt("MI"),     // char MI
            dbRow.getStringAt("npiid"),     // String npiid
            dbRow.getStringAt("Phone"),     // String Phone
            dbRow.getStringAt("PhysicianGroup"),     // String PhysicianGroup
            dbRow.getIntAt("PhysicianID"),     // int PhysicianID
            dbRow.getStringAt("PreferredContactMethod"),     // String PreferredContactMethod
            dbRow.getIntAt("RealPhysID"),     // int RealPhysID
            dbRow.getStringAt("Specialty"),     // String Specialty
            dbRow.getStringAt("State"),     // String State
            dbRow.getStringAt("UPIN"),     // String UPIN
            dbRow.getStringAt("Zip")      // String Zip
            );
        obj.setLWState(LWBase.LWStates.UNCHANGED); // just populated it, so must be unchanged
        return obj;
    }

    protected static List<PhysicianProtocols> fillListFromCursor(
            final IQueryResult dbResult) {
        // Sizes the list from getRowCount, walks every row and then closes the result, so the
        // caller cannot use it afterwards; an empty result gives an empty list, not null.
        final List<PhysicianProtocols> list = new ArrayList<PhysicianProtocols>(dbResult.getRowCount());
        while(dbResult.moveNext()) list.add(fillFromCursor(dbResult));
        dbResult.close();
        return list;
    }
    
    
    /**
     * Both tables have a ROWID, so each is aliased. Protocols link to physicians through
     * RealPhysID, not PhysicianID. The LEFT JOIN keeps a protocol even when no Physician has a
     * matching RealPhysID; its physician columns then come back NULL.
     */
    private final static String SelectPhysicianProtocols = 
"SELECT PP.ROWID PPROWID," +
"physid," +
"protocoldetails," +
"protocolid," +
"protocolname," +
"P.ROWID PROWID," +
"active," +
"Address," +
"AZID," +
"City," +
"Degree," +
"fax," +
"FirstName," +
"LastName," +
"MI," +
"npiid," +
"Phone," +
"PhysicianGroup," +
"PhysicianID," +
"PreferredContactMethod," +
"RealPhysID," +
"Specialty," +
"State," +
"UPIN," +
"Zip " +
"FROM PhysicianProtocols PP  LEFT JOIN Physician P ON PP.physid=P.RealPhysID"
;
    public List<PhysicianProtocols> loadByPhysicianID(final int physicianID) {
        // Filters on the protocol's physid, the value the join compares with RealPhysID, and
        // orders the rows by protocolid.
        final IQuery query = _db.createQuery(SelectPhysicianProtocols + " WHERE physid = @physid ORDER BY protocolid");
        query.addParameter("@physid", physicianID);
        final IQueryResult qr = _db.execQuery(query);
        return fillListFromCursor(qr);
    }
  
    public PhysicianProtocols loadByProtocolID(final int protocolID) {
        PhysicianProtocols protocol = null;
        final IQuery query = _db.createQuery(SelectPhysicianProtocols + " WHERE protocolid = @protocolid");
        query.addParameter("@protocolid", protocolID);
        final IQueryResult qr = _db.execSingleResult(query);
        // Returns null when no protocol has this id; the result is closed either way.
        if (qr.hasRows()){
            protocol = fillFromCursor(qr);
        }
        qr.close();
        return protocol;
    }

    public boolean hasRows() {
        // Counts the protocol table alone, without the join, so true means at least one protocol
        // row exists.
        return _db.execIntScalar(_db.createQuery("SELECT COUNT(*) FROM PhysicianProtocols")) > 0;
    }
}

/*
 * Reads supply data for one episode from the local database through the IDatabase, IQuery and
 * IQueryResult interfaces. The full join query pairs each PatientSupplyTotals row with its
 * Supplies row and with each SupplyPackages row for that supply. fillListFromCursor turns every
 * result row into a PatientSupplyTotalsJoinSupplyPackages through fillFromCursor, then closes the
 * cursor. A lighter query fills only the supply id and two quantities per totals row, and a third
 * returns bare supply type descriptions. Every loader binds the episode id as a named parameter
 * instead of joining it into the SQL text.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PatientSupplyTotalsJoinSupplyPackages;

import java.util.ArrayList;
import java.util.List;

public final class PatientSupplyTotalsJoinSupplyPackagesQuery extends BaseQuery
{
    public PatientSupplyTotalsJoinSupplyPackagesQuery(IDatabase db)
	{
		super(db);
	}

    /**
     * Columns found in more than one table carry a PST, S or SP prefix in their alias, so
     * fillFromCursor can read each by a unique name. Because packages are joined on supplyid, a
     * supply with two packages gives two rows for the same totals row, and a supply with no
     * package gives none.
     */
    public static final String SELECT_PATIENT_SUPPLY_TOTALS_JOIN_SUPPLY_PACKAGES = "SELECT PST.ROWID AS PSTROWID,epiid AS epiid,isFromCarStock AS isFromCarStock,quantitydelivered AS quantitydelivered,quantityordered AS quantityordered,quantityused AS quantityused,PST.supplyid AS PSTsupplyid,S.ROWID AS SROWID,S.active AS Sactive,S.Description AS SDescription,formulary AS formulary,S.SupplyID AS SSupplyID,supplyTypeID AS supplyTypeID,vendorid AS vendorid,vendoritemnumber AS vendoritemnumber,SP.ROWID AS SPROWID,SP.active AS SPactive,AllowAgentToClient AS AllowAgentToClient,AllowBranchToClient AS AllowBranchToClient,AllowVendorToAgent AS AllowVendorToAgent,AllowVendorToBranch AS AllowVendorToBranch,AllowVendorToClient AS AllowVendorToClient,SP.description AS SPdescription,parlevel AS parlevel,spdtid AS spdtid,spid AS spid,SP.supplyid AS SPsupplyid,unitsperpackage AS unitsperpackage FROM PatientSupplyTotals as PST  inner join Supplies as S on  PST.[supplyid] = S.[SupplyID] inner join SupplyPackages as SP on  S.[SupplyID] = SP.[supplyid]";

public static PatientSupplyTotalsJoinSupplyPackages fillFromCursor(IQueryResult cursor)
    {
        // Values are read by alias name, so column order in the SELECT does not matter, but
        // argument order must match the constructor's parameter order exactly.
        PatientSupplyTotalsJoinSupplyPackages lw = new PatientSupplyTotalsJoinSupplyPackages(
            cursor.getIntAt("PSTROWID"),
            cursor.getIntAt("epiid"),
            cursor.getCharAt("isFromCarStock"),
            cursor.getIntAt("quantitydelivered"),
            cursor.getIntAt("quantityordered"),
            cursor.getIntAt("quantityused"),
            cursor.getIntAt("PSTsupplyid"),
            cursor.getIntAt("SROWID"),
            cursor.getCharAt("Sactive"),
            cursor.getStringAt("SDescription"),
            cursor.getCharAt("formulary"),
            cursor.getIntAt("SSupplyID"),
            cursor.getIntAt("supplyTypeID"),
            cursor.getIntAt("vendorid"),
            cursor.getStringAt("vendoritemnumber"),
            cursor.getIntAt("SPROWID"),
            cursor.getCharAt("SPactive"),
            cursor.getCharAt("AllowAgentToClient"),
            cursor.getCharAt("AllowBranchToClient"),
            cursor.getCharAt("AllowVendorToAgent"),
            cursor.getCharAt("AllowVendorToBranch"),
            cursor.getCharAt("AllowVendorToClient"),
            cursor.getStringAt("SPdescription"),
            cursor.getIntAt("parlevel"),
            cursor.getIntAt("spdtid"),
            cursor.getIntAt("spid"),
            cursor.getIntAt("SPsupplyid"),
            cursor.getIntAt("unitsperpackage"));

        // Rows just read match what is stored, so they are marked UNCHANGED before being handed
        // out.
        lw.setLWState(LWBase.LWStates.UNCHANGED);

        return lw;
    }

    public static List<PatientSupplyTotalsJoinSupplyPackages> fillListFromCursor(IQueryResult cursor)
    {
        // The row count only presizes the list. moveNext is called before each read, so the first
        // call moves onto the first row, and an empty result returns an empty list.
        List<PatientSupplyTotalsJoinSupplyPackages> list = new ArrayList<PatientSupplyTotalsJoinSupplyPackages>(cursor.getRowCount());
        while(cursor.moveNext())
        {
            list.add(fillFromCursor(cursor));
        }
        cursor.close();
        
        return list;
    }    

	public List<PatientSupplyTotalsJoinSupplyPackages> loadByPatientSupplyTotalsJoinSupplyPackagesEpiid(final int epiId)
	{
        // Rows are sorted by supply description, so several packages of one supply sit next to
        // each other.
        IQuery query = _db.createQuery(SELECT_PATIENT_SUPPLY_TOTALS_JOIN_SUPPLY_PACKAGES + 
        " WHERE epiId = @epiId ORDER BY s.Description");
		query.addParameter("@epiId", epiId);


		IQueryResult cursor = _db.execQuery(query);

        return fillListFromCursor(cursor);
	}

    public static final String SELECT_PATIENT_SUPPLY_TOTALS = "SELECT epiid AS epiid,isFromCarStock AS isFromCarStock,quantitydelivered AS quantitydelivered,quantityordered AS quantityordered,quantityused AS quantityused,supplyid AS supplyid FROM PatientSupplyTotals as PST ";
    
	public List<PatientSupplyTotalsJoinSupplyPackages> loadPatientSupplyTotals(final int epiid)
	{
        // load list with partial data (supply id and quantities) from PatientSupplyTotals table
        IQuery query = _db.createQuery(SELECT_PATIENT_SUPPLY_TOTALS +
        " WHERE epiid = @epiid");
		query.addParameter("@epiid", epiid);
		
		IQueryResult cursor = _db.execQuery(query);

        // Each totals row becomes one object with no join data. Only supply id, delivered and
        // ordered quantities are copied, although quantityused and isFromCarStock are also
        // selected. All other fields keep what the no-argument constructor gives them.
        List<PatientSupplyTotalsJoinSupplyPackages> list = new ArrayList<PatientSupplyTotalsJoinSupplyPackages>(cursor.getRowCount());

        while(cursor.moveNext())
        {
        	PatientSupplyTotalsJoinSupplyPackages pstjsp = new PatientSupplyTotalsJoinSupplyPackages();
        	pstjsp.setPST_supplyid(cursor.getIntAt("supplyid"));
        	pstjsp.setquantitydelivered(cursor.getIntAt("quantitydelivered"));
        	pstjsp.setquantityordered(cursor.getIntAt("quantityordered"));
        	list.add(pstjsp);
        }
        cursor.close();
        
        return list;
	}
    
	// DME/Supply Accountability
	
	// Purpose: Return list of all DMEs assigned to patient
	public static final String SELECT_DME =
	"SELECT st.Description FROM PatientSupplies ps JOIN SupplyTypes st ON st.SupplyTypeID = ps.SupplyTypeID ";
	
	// Returns List of DME Descriptions from above
	public List<String> loadDME(final int epiId)
	{
        // There is no DISTINCT, so a supply type recorded several times for the episode appears
        // that many times in the sorted list.
        IQuery query = _db.createQuery(SELECT_DME +
        " WHERE epiId = @epiId ORDER BY st.Description");
		query.addParameter("@epiId", epiId);
		
		IQueryResult cursor = _db.execQuery(query);

        return fillStringListFromCursor(cursor);
	}
	
    public static List<String> fillStringListFromCursor(IQueryResult cursor)
    {
    	List<String> list = new ArrayList<String>(cursor.getRowCount());
        while(cursor.moveNext())
        {
        	// The column is read by index 0 rather than by name, so this helper fits any query
        	// whose first column is the wanted string.
        	list.add(cursor.getStringAt(0));
        }
        cursor.close();
        return list;
    }	
}

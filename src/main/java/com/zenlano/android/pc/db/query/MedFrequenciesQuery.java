/*
 * Loads every MedFrequencies row in sortorder, with each row mapped by fillFromCursor, marked
 * UNCHANGED, and the result closed once all rows are read.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.MedFrequencies;

import java.util.ArrayList;
import java.util.List;

public final class MedFrequenciesQuery extends BaseQuery {

	/**
	 * The trailing space lets loadAll append "ORDER BY sortorder" without a leading space.
	 */
	private static final String SelectMedFrequencies = 
			"SELECT ROWID,description,mfid,prn,sortorder FROM MedFrequencies MF ";
	
	public MedFrequenciesQuery(IDatabase db) 
	{
		super(db);
	}

	public static MedFrequencies fillFromCursor(IQueryResult qr) 
	{
		MedFrequencies med = new MedFrequencies(
		    qr.getLongAt("ROWID"),
		    qr.getStringAt("description"),
		    qr.getIntAt("mfid"),
		    qr.getCharAt("prn"),
		    qr.getIntAt("sortorder")
		);
		
		med.setLWState(LWBase.LWStates.UNCHANGED);
		return med;

	}

    /**
     * The list is presized from getRowCount and qr is closed after the last row; no rows gives an
     * empty list.
     */
    protected static List<MedFrequencies> fillListFromCursor(IQueryResult qr) 
    {
		List<MedFrequencies> retval = new ArrayList<MedFrequencies>(qr.getRowCount());
		while(qr.moveNext())
			retval.add(fillFromCursor(qr));
		qr.close();
		return retval;
	}
	
	public List<MedFrequencies> loadAll()
	{
	    IQuery query = _db.createQuery(SelectMedFrequencies + "ORDER BY sortorder");
	    IQueryResult qr = _db.execQuery(query);
	    return fillListFromCursor(qr);
	}
}

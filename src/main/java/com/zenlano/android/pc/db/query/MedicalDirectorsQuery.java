/*
 * Looks up one MedicalDirectors row by mdid and maps it into a MedicalDirectors object marked
 * UNCHANGED. The public select text and the two fill methods let other code run its own filters
 * and map the results the same way; fillListFromCursor maps every row and closes the result.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.MedicalDirectors;

import java.util.ArrayList;
import java.util.List;

public final class MedicalDirectorsQuery extends BaseQuery 
{
    /**
     * Public and ending in a space, so other queries can append a WHERE clause; every alias
     * matches the name fillFromCursor reads.
     */
    public static final String SelectMedicalDirectors = 
                "SELECT ROWID AS ROWID," +
                "city AS city," +
                "county AS county," +
                "firstname AS firstname," +
                "fullname AS fullname," +
                "gender AS gender," +
                "homephone AS homephone," +
                "lastname AS lastname," +
                "mdid AS mdid," +
                "mi AS mi," +
                "state AS state," +
                "street AS street," +
                "workphone AS workphone," +
                "zip AS zip " +
            "FROM MedicalDirectors as MD "
            ;
	
	public MedicalDirectorsQuery(IDatabase p_workingDB) 
	{
		super(p_workingDB);
	}

    /**
     * The cursor must already be on a row, and the constructor arguments are positional in the
     * order listed.
     */
    public static MedicalDirectors fillFromCursor(IQueryResult qr) 
    {
        MedicalDirectors retval =
            new MedicalDirectors(
		            qr.getIntAt("ROWID"),    //ROWID
		            qr.getStringAt("city"),    //city
		            qr.getStringAt("county"),    //county
		            qr.getStringAt("firstname"),    //firstname
		            qr.getStringAt("fullname"),    //fullname
		            qr.getCharAt("gender"),    //gender
		            qr.getStringAt("homephone"),    //homephone
		            qr.getStringAt("lastname"),    //lastname
		            qr.getIntAt("mdid"),    //mdid
		            qr.getCharAt("mi"),    //mi
		            qr.getStringAt("state"),    //state
		            qr.getStringAt("street"),    //street
		            qr.getStringAt("workphone"),    //workphone
		            qr.getStringAt("zip")    //zip
		    );
        
        retval.setLWState(LWBase.LWStates.UNCHANGED);
        return retval;
    }
    
    public static List<MedicalDirectors> fillListFromCursor(IQueryResult qr) 
    {
        List<MedicalDirectors> retval = new ArrayList<MedicalDirectors>(qr.getRowCount());
        while (qr.moveNext())
            retval.add(fillFromCursor(qr));
        
        qr.close();
        return retval;
    }
	
    /**
     * A null id returns null without touching the database. Otherwise the Integer is unboxed and
     * bound, and the method returns null when no row matches. For example, mdid 5 with no stored
     * row gives null, and the result is still closed.
     */
    public MedicalDirectors loadByMedicalDirectorsId(Integer _mdid)
    {
        MedicalDirectors retval = null;
        if (_mdid == null)
        	return retval;
        else
        {
	        IQuery query = _db.createQuery(SelectMedicalDirectors + " where mdid = @mdid");
	        query.addParameter("@mdid",_mdid.intValue());
	        IQueryResult qr = _db.execSingleResult(query);
	        
	        if (qr.hasRows())
	        	retval = fillFromCursor(qr);
	        
	        qr.close();
	        return retval;
        }
    }  	
}

/*
 * Maps MedicalReleaseCodes rows into objects marked UNCHANGED, either filtered by a Code value or
 * limited to rows whose active column is 'Y'. Both loads go through fillListFromCursor, which
 * reads every row and closes the result.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.MedicalReleaseCodes;

import java.util.ArrayList;
import java.util.List;

public final class MedicalReleaseCodesQuery extends BaseQuery {

	/**
	 * The trailing space lets loadByCode and loadAllActive append their WHERE clauses directly.
	 */
	public static final String SelectMedicalReleaseCodes = 
		"SELECT ROWID AS ROWID," +
			"active AS active," +
			"Code AS Code," +
			"Description AS Description " +
		"FROM MedicalReleaseCodes as MRC ";

    public MedicalReleaseCodesQuery(IDatabase p_workingDB) 
    {
    	super(p_workingDB);
    }
    
    public static MedicalReleaseCodes fillFromCursor(IQueryResult qr) 
    {
        MedicalReleaseCodes retval =
            new MedicalReleaseCodes(
		            qr.getIntAt("ROWID"),    //ROWID
		            qr.getCharAt("active"),    //active
		            qr.getCharAt("Code"),    //Code
		            qr.getStringAt("Description")    //Description
		    );
        
        retval.setLWState(LWBase.LWStates.UNCHANGED);
        return retval;
    }
    
    /**
     * An empty result gives an empty list; qr is closed after the loop in every case.
     */
    public static List<MedicalReleaseCodes> fillListFromCursor(IQueryResult qr) 
    {
        List<MedicalReleaseCodes> retval = new ArrayList<MedicalReleaseCodes>(qr.getRowCount());
        while (qr.moveNext())
            retval.add(fillFromCursor(qr));
        
        qr.close();
        return retval;
    }
	
    /**
     * The char passed as _active is compared against the Code column, not the active column, so
     * for example passing 'Y' returns rows whose Code is 'Y'.
     */
    public List<MedicalReleaseCodes> loadByCode(char _active)
    {
        IQuery query = _db.createQuery(SelectMedicalReleaseCodes + " where Code = @code");
        query.addParameter("@code", _active);
        IQueryResult qr = _db.execQuery(query);
        return fillListFromCursor(qr);
    }

    /**
     * Static and given the database explicitly, so it needs no instance; it keeps only rows whose
     * active column holds exactly 'Y'.
     */
    public static List<MedicalReleaseCodes> loadAllActive(IDatabase db)
    {
        String activeSelect =
                SelectMedicalReleaseCodes
            +   " WHERE (active = 'Y')";
    
        IQuery query = db.createQuery(activeSelect);
        IQueryResult qr = db.execQuery(query);        
        return fillListFromCursor(qr);
    }

}

/*
 * Reads the Medications table: a name for a MedID, one medication as an IMedication, a search over
 * active rows by description, and an existence check. Row mapping goes through fillFromCursor,
 * which marks each object UNCHANGED. Every method closes its query result before returning.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.IMedication;
import com.zenlano.pc.interfaces.lw.Medications;

import java.util.ArrayList;
import java.util.List;

public final class MedicationsQuery extends BaseQuery {

    /**
     * The trailing space lets callers append "WHERE" with or without a leading space, as
     * getMedication does.
     */
    public static final String SelectMedications =
    		"SELECT active AS active," +
    		"CategoryID AS CategoryID," +
    		"Description AS Description," +
    		"MedID AS MedID " +
    		"FROM Medications as M ";

    public MedicationsQuery(IDatabase p_db) 
    {
        super(p_db);
    }
    
    /**
     * Only active, Description and MedID are passed to the constructor; the cursor must already be
     * on a row.
     */
    public static Medications fillFromCursor(IQueryResult qr) 
    {
        Medications retval =
            new Medications(
		            qr.getCharAt("active"),    //active
		            qr.getStringAt("Description"),    //Description
		            qr.getIntAt("MedID")    //MedID
		    );
        
        retval.setLWState(LWBase.LWStates.UNCHANGED);
        return retval;
    }
    
    public static List<Medications> fillListFromCursor(IQueryResult qr) 
    {
        List<Medications> retval = new ArrayList<Medications>(qr.getRowCount());
        while (qr.moveNext())
            retval.add(fillFromCursor(qr));
        
        qr.close();
        return retval;
    }
	
	/**
	 * Returns the Description of the matching row, or null when no row has that MedID.
	 */
	public static String getMedicationName(IDatabase db, int medid)
	{
	    IQuery query = db.createQuery(SelectMedications + " where MedID = @medid");
        query.addParameter("@medid", medid);
        IQueryResult qr = db.execSingleResult(query);
        String retval = null;
        if (qr.hasRows())
            retval = qr.getStringAt("Description"); 
        qr.close();
        
	    return retval;
	}

	/**
	 * For example, "A*" becomes "A%" and matches descriptions starting with A, and "A*xyz" gives
	 * the same result because only the second character is checked. "aspirin" becomes "%aspirin%".
	 * Both forms run through escapeLikeClauseText before the wildcards are added. A null
	 * medicationName fails at toCharArray.
	 */
	public static List<Medications> getBySearch(IDatabase db, String medicationName)
	{
        char[] chars = medicationName.toCharArray();
        
        // "X*..." searches by first letter only; otherwise match anywhere in the description
        String searchTerm = ((chars.length >= 2 && chars[1] == '*') ?
                Utilities.escapeLikeClauseText(String.valueOf(chars[0])) + "%" :
                "%" + Utilities.escapeLikeClauseText(medicationName) + "%");

        IQuery query = db.createQuery(SelectMedications + " WHERE Description LIKE @searchTerm ESCAPE '~' " + 
                                                          " AND active='Y'" + 
                                                          " ORDER BY Description");
        query.addParameter("@searchTerm", searchTerm);
        IQueryResult qr = db.execQuery(query);
        return fillListFromCursor(qr);
	}
	
	/**
	 * This is a substring match, so "asp" counts as existing when any active description contains
	 * it; LIMIT 1 stops the query at the first hit.
	 */
	public static boolean medExists(IDatabase db, String med)
	{
	    IQuery query = db.createQuery("SELECT 1 FROM Medications " + 
	                                  "WHERE Description LIKE @searchTerm ESCAPE '~'  " + 
                                      "AND active='Y' " + 
	                                  "LIMIT 1");
	    query.addParameter("@searchTerm", "%" + Utilities.escapeLikeClauseText(med) + "%");
	    IQueryResult qr = db.execSingleResult(query);
	    
	    boolean medExists = qr.hasRows();
	    
	    qr.close();
	    return medExists;
	}
	
	/**
	 * Returns null when no row has that MedID; the finally block still closes qr.
	 */
	public IMedication getMedication(int p_medicationid)
	{
	    IQueryResult qr = null;
	    try
	    {
    	    IQuery query = _db.createQuery(SelectMedications + "WHERE MedID = @medicationId");
            query.addParameter("@medicationId", p_medicationid);
            qr = _db.execSingleResult(query);
            return qr.hasRows() ? fillFromCursor(qr) : null;
	    }
	    finally
	    {
	        // qr is still null if createQuery or execSingleResult throws, and this check keeps the
	        // finally block from failing in that case.
	        if (qr != null)
	            qr.close();
	    }
	}	
	
}

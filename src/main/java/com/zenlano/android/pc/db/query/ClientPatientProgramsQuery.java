/*
 * Finds the patient programs in force for a visit. It joins ClientPatientPrograms to Patients1 on
 * epiid, keeps programs whose effective window covers the visit date, and filters on the patient's
 * csvid. Each row becomes a ClientPatientPrograms object marked UNCHANGED, carrying the CsvId from
 * Patients1.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.ClientPatientPrograms;

import java.util.ArrayList;
import java.util.List;

public final class ClientPatientProgramsQuery extends BaseQuery
{
    public ClientPatientProgramsQuery(IDatabase db)
    {
        super(db);
    }
    
    public static ClientPatientPrograms fillFromCursor(IQueryResult qr)
    {
    	// ROWID is read as a long; the other ids are ints taken from the columns of the select
    	// text.
    	ClientPatientPrograms lw = new ClientPatientPrograms(qr.getLongAt("ROWID"), qr.getStringAt("Program"),
    								                         qr.getStringAt("ProgramDescription"), qr.getDateTimeAt("EffectiveFrom"), 
    								                         qr.getDateTimeAt("EffectiveTo"), qr.getIntAt("epiid"),
    								                         qr.getIntAt("PatientProgramID"), qr.getIntAt("ProgramID"), 
    								                         qr.getIntAt("CsvID"));
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }

    
    protected static List<ClientPatientPrograms> fillListFromCursor(IQueryResult qr)
    {
        // The cursor is consumed and closed before returning, so callers must not reuse qr.
        List<ClientPatientPrograms> items = new ArrayList<ClientPatientPrograms>(qr.getRowCount());
        
        while( qr.moveNext())
            items.add(fillFromCursor(qr));
        
        qr.close();
        
        return items;
    }

    
    /**
     * The date conditions sit in the ON clause of an inner join, which filters the same as a WHERE
     * would. A NULL EffectiveFrom or EffectiveTo leaves that side of the window open. The text
     * ends without a trailing space, so it is joined to the WHERE clause with one.
     */
    private final static String SelectClientPatientPrograms = 
    	                                                  "SELECT  " +
    	                                                  "CPP.ROWID,  " +
    	                                                  "CPP.Program,  " +
    	                                                  "CPP.ProgramDescription, " +
    	                                                  "CPP.EffectiveFrom, " +
    	                                                  "CPP.EffectiveTo, " + 
    	                                                  "CPP.epiid, " +
    	                                                  "CPP.PatientProgramID, " +
    	                                                  "CPP.ProgramID, " +
    	                                                  "P1.CsvId " + 
    	                                                  "FROM ClientPatientPrograms CPP " +
    	                                                  "INNER JOIN Patients1 P1 " +
    	                                                  "ON P1.epiid = CPP.epiid " +
    	                                                  "AND ( CPP.EffectiveFrom IS NULL OR CPP.EffectiveFrom <= @VisitDate) " +
    		                                              "AND ( CPP.EffectiveTo IS NULL OR CPP.EffectiveTo >= @VisitDate )";
    
    public List<ClientPatientPrograms> loadActivePatientProgramsForVisit(int csvId, HDateTime visitDate)
    {
        StringBuilder where = new StringBuilder().append("WHERE (P1.csvid = @csvid)");
        // The format inserts a single space between the select text and the WHERE clause.
        String sql = String.format("%s %s", SelectClientPatientPrograms, where.toString());
        
        IQuery query = _db.createQuery(sql);
        query.addParameter("@csvid", csvId); 
        // The @VisitDate name is used in both date conditions but is added only once here.
        query.addParameter("@VisitDate", visitDate);
        
        IQueryResult qr = _db.execQuery(query);

        return fillListFromCursor(qr);
    }
}

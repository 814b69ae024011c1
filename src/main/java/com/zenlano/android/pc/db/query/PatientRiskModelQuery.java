/*
 * Loads an episode's PatientRiskModel rows, keeping only those from its latest visit date, and
 * builds one object per row marked UNCHANGED. The rows go through fillListFromCursor, which reads
 * every row and then closes the result.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PatientRiskModel;

import java.util.ArrayList;
import java.util.List;

public final class PatientRiskModelQuery 
    extends BaseQuery
{
	
    /**
     * ROWID is read with getLongAt, and the select does not rename it, so fillFromCursor looks it
     * up as ROWID.
     */
    private static final String SelectPatientRiskModel   = 
        "SELECT ROWID,epiid,scoringLevel,scoringModel, visitdate, visittype FROM PatientRiskModel PRM ";

    public PatientRiskModelQuery(IDatabase db)
    {
    	super(db);
    }
    
    public static PatientRiskModel fillFromCursor(IQueryResult qr)
    {
        PatientRiskModel item =  
        	new PatientRiskModel(
           		qr.getLongAt("ROWID"),
				qr.getIntAt("epiid"),
				qr.getStringAt("scoringLevel"),
				qr.getStringAt("scoringModel"),
				qr.getDateAt("visitdate"),
				qr.getStringAt("visittype")
            );
        
        item.setLWState(LWBase.LWStates.UNCHANGED);
            
        return item;
    }
    
    protected static List<PatientRiskModel> fillListFromCursor(IQueryResult qr)
    {
        List<PatientRiskModel> items = 
            new ArrayList<PatientRiskModel>(qr.getRowCount());
        
        while(qr.moveNext())
        {
            items.add(PatientRiskModelQuery.fillFromCursor(qr));
        }
        qr.close();
        
        return items;
    } 
    
    
	// only the rows from the episode's most recent visit date
	public List<PatientRiskModel> loadByPatientRiskModel(int epiid)
	{
		List<PatientRiskModel> items = new ArrayList<PatientRiskModel>();
		// The subquery finds the episode's latest visitdate, and every row sharing that date is
		// returned. If the episode has no rows, Max gives NULL, nothing matches and the list is
		// empty.
		IQuery q = _db.createQuery(SelectPatientRiskModel + 
				" WHERE epiid=@epiid and visitdate IN " +
				"(SELECT Max(visitdate) FROM PatientRiskModel where epiid = @epiid2)");
		
		// The same epiid is bound under two names, one for the outer WHERE and one for the
		// subquery.
		q.addParameter("@epiid", epiid);
		q.addParameter("@epiid2", epiid);
		return PatientRiskModelQuery.fillListFromCursor(_db.execQuery(q));
	}
	
}

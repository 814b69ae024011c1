/*
 * Loads DiagnosisHistory rows for an episode using only the history table's own columns and maps
 * each row to a DiagnosisHistory object marked UNCHANGED. The three loaders append clauses to the
 * shared select. The primary and other loaders join Diagnoses only to filter on its Type, so the
 * selected columns stay those of DH. Each list path closes its cursor after reading.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.DiagnosisHistory;

import java.util.ArrayList;
import java.util.List;

public final class DiagnosisHistoryQuery extends BaseQuery
{
	/**
	 * The trailing space lets appended JOIN or WHERE clauses be concatenated directly.
	 */
	public static final String SelectDiagnosisHistory = "SELECT DH.ROWID AS ROWID,DH.DiagID AS DiagID,epiid AS epiid,OE AS OE,OEDate AS OEDate,Seq AS Seq,Severity AS Severity,Treat AS Treat FROM DiagnosisHistory as DH ";

    public DiagnosisHistoryQuery(IDatabase db)
    {
        super(db);
    }
    
    public static DiagnosisHistory fillFromCursor(IQueryResult cursor)
    {
        DiagnosisHistory object = new DiagnosisHistory(
        	cursor.getIntAt("ROWID"),
        	cursor.getIntAt("DiagID"),
        	cursor.getIntAt("epiid"),
        	cursor.getCharAt("OE"),
        	cursor.getDateTimeAt("OEDate"),
        	cursor.getIntAt("Seq"),
        	cursor.getIntAt("Severity"),
        	cursor.getCharAt("Treat"));
        object.setLWState(LWBase.LWStates.UNCHANGED);
        return object;
    }

    public static List<DiagnosisHistory> fillListFromCursor(IQueryResult cursor)
    {
        List<DiagnosisHistory> objects = new ArrayList<DiagnosisHistory>(cursor.getRowCount());
        while (cursor.moveNext())
        {
            objects.add(fillFromCursor(cursor));
        }
        cursor.close();
        return objects;
    }

    /**
     * Returns every history row for the episode, of any diagnosis type and in no set order.
     */
    public List<DiagnosisHistory> loadByDiagnosisHistoryEpiid(int epiid)
    {
        final String query = SelectDiagnosisHistory +
                             " where epiid = @epiid";
        IQuery command = _db.createQuery(query);
        command.addParameter("@epiid", epiid);
        return fillListFromCursor(_db.execQuery(command));
    }
    
    /**
     * Seq 10 is written as a literal here, matching M0230_SEQ_NUM in the join query. The result is
     * a list, which is empty when there is no primary.
     */
    public List<DiagnosisHistory> loadPrimaryDiagnosis(int epiId) 
    {
        final String query = SelectDiagnosisHistory +
                " JOIN Diagnoses as D ON DH.DiagID = D.DiagID" +
                " WHERE epiid = @epiid AND D.Type = 'D' AND DH.Seq = 10 ORDER BY DH.Seq";

        IQuery command = _db.createQuery(query);
        command.addParameter("@epiid", epiId);
        
        return fillListFromCursor(_db.execQuery(command));
    }

    public List<DiagnosisHistory> loadOtherDiagnosis(int epiId) 
    {
        // Keeps sequence numbers above 10 that are multiples of 10: 20 and 30 pass, while 10 and
        // 15 are dropped.
        final String query = SelectDiagnosisHistory +
                " JOIN Diagnoses as D ON DH.DiagID = D.DiagID" +
                " WHERE epiid = @epiid AND D.Type = 'D' AND DH.Seq > 10 AND ((DH.Seq % 10)=0) ORDER BY DH.Seq";

        IQuery command = _db.createQuery(query);
        command.addParameter("@epiid", epiId);
        
        return fillListFromCursor(_db.execQuery(command));
    }
}

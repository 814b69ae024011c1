/*
 * Loads the DiagnosesClinicalGroups rows for one DiagID as DiagnosesClinicalGroups objects, typed
 * as IDiagnosesClinicalGroups. loadByDiagId appends a parameterised WHERE to the shared SELECT and
 * runs it. It then hands the result to fillListFromCursor, which builds each row with
 * fillFromCursor and closes the cursor in a finally block. That block runs even when a row fails
 * to convert.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.clientcalendar.pdgm.IDiagnosesClinicalGroups;
import com.zenlano.pc.interfaces.lw.DiagnosesClinicalGroups;

import java.util.ArrayList;
import java.util.List;

public final class DiagnosesClinicalGroupsQuery extends BaseQuery
{
    /**
     * The trailing table alias and space let a WHERE clause be appended directly.
     */
    private final static String SELECT_DIAGNOSIS_CLINICAL_GROUPS = "SELECT ROWID,avgcasemixhighlow,clinicalgroup,clinicalgroupcode,id, DiagID, EffectiveFromDate, EffectiveToDate FROM DiagnosesClinicalGroups DCG ";
    
    public DiagnosesClinicalGroupsQuery(IDatabase db)
    {
        super(db);
    }
    
    public static DiagnosesClinicalGroups fillFromCursor(IQueryResult qr) 
    {
        DiagnosesClinicalGroups result = new DiagnosesClinicalGroups(qr.getLongAt("ROWID"),
                qr.getIntAt("avgcasemixhighlow"),
                qr.getStringAt("clinicalgroup"),
                qr.getCharAt("clinicalgroupcode") == null ? null : qr.getCharAt("clinicalgroupcode"),
                qr.getIntAt("id"),
                qr.getIntAt("DiagID"),
                qr.getDateAt("EffectiveFromDate"),
                qr.getDateAt("EffectiveToDate"));
        
        // Rows just read from the database start in the UNCHANGED state.
        result.setLWState(LWBase.LWStates.UNCHANGED);
        
        return result;
    }
    
    protected static List<IDiagnosesClinicalGroups> fillListFromCursor(IQueryResult qr)
    {
        List<IDiagnosesClinicalGroups> list = new ArrayList<IDiagnosesClinicalGroups>(qr.getRowCount());
        
        try {
            while(qr.moveNext()) {
                list.add(fillFromCursor(qr));
            }   
        }
        finally {
            // Closing here runs on both normal exit and exception, so the cursor is released
            // before the list is returned or the error propagates.
            qr.close();
        }
        
        return list;
    }
    
    public List<IDiagnosesClinicalGroups> loadByDiagId(Integer diagId)
    {
        IQuery q = _db.createQuery(SELECT_DIAGNOSIS_CLINICAL_GROUPS + " WHERE DiagID = @DiagID");      
        q.addParameter("@DiagID", diagId);
        
        return fillListFromCursor(_db.execQuery(q));
    }
    
}

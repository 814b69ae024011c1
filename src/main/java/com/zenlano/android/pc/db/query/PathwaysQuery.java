/*
 * Reads Pathways rows and resolves which pathway applies to a service code on a service line.
 * fillFromCursor maps one row to a Pathways object marked UNCHANGED, and fillListFromCursor maps
 * every row and then closes the result. getPathwayID runs a scalar query across the discipline,
 * service code and form picker tables and returns -1 when nothing matches. getPathway and
 * getDistinctPathways look up Pathways rows by PathwayID and return null when there are no rows.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.Pathways;

import java.util.ArrayList;
import java.util.List;

public final class PathwaysQuery extends BaseQuery
{
    
    /**
     * Ends with a space so a WHERE clause can be appended directly, as getPathway does.
     */
    public static final String SelectPathways = "SELECT ROWID AS ROWID,active AS active,Description AS Description,PathwayID AS PathwayID FROM Pathways as P ";
    
    public PathwaysQuery(IDatabase db)
    {
        super(db);
    }
    
    public static Pathways fillFromCursor(IQueryResult result)
    {
        Pathways instance = new Pathways(
            result.getIntAt("ROWID") //rowid
            ,result.getCharAt("active") //active flag
            ,result.getStringAt("Description") //description
            ,result.getIntAt("PathwayID") //pathwayid
            );
        instance.setLWState(LWBase.LWStates.UNCHANGED);
        return instance;
    }
    
    public static List<Pathways> fillListFromCursor(IQueryResult result)
    {
        List<Pathways> list = new ArrayList<Pathways>(result.getRowCount());
        while(result.moveNext())
            list.add(fillFromCursor(result));
        result.close();
        return list;
    }

    /**
     * Get the pathwayID for this service code/service line, or -1 if there is none
     */
    public int getPathwayID(int serviceCodeID, int serviceLineId)
    {
        // Links the service code to a discipline by trimmed code and keeps active rows for the
        // service line. Pathways that have a form picker entry are ordered before those without,
        // then by dsp_id. For example, pathway 7 with no form and pathway 9 with a form put 9
        // first.
        IQuery qry = _db.createQuery(
                "SELECT dsp_pwid FROM DisciplineServicelinePathways dsp " +
                "JOIN Disciplines d ON dsp.dsp_dscid = d.dsc_id " +
                "JOIN ServiceCodes sc ON TRIM(sc.Discipline) = TRIM(d.dsc_code) " +
                "LEFT JOIN NDPFormPicker fp ON dsp.dsp_pwid = fp.PathwayID AND TRIM(fp.Skillcode) = TRIM(sc.Discipline) " +
                "WHERE sc.SvcCodeID = @serviceCodeID AND dsp.dsp_slid = @serviceLineID AND dsp.dsp_active = 'Y' " +
                "ORDER BY CASE WHEN FormID IS NULL THEN 1 ELSE 0 END, dsp_id");
        qry.addParameter("@serviceCodeID", serviceCodeID);
        qry.addParameter("@serviceLineID", serviceLineId);
        
        Integer pathwayID = _db.execIntScalar(qry);
        // Unboxing a null Integer would throw, so the no-row case is turned into -1 before
        // intValue is called.
        return pathwayID == null ? -1 : pathwayID.intValue();
    }
    
    @Deprecated
    /** 
     * Warning!! This shouldnt be used anymore!!!
     */
    public List<Pathways> getDistinctPathways(int pathwayID)
    {
        // Stays null when the query has no rows, so callers receive null rather than an empty
        // list.
        List<Pathways> pathways = null;
        IQuery qry = _db.createQuery("SELECT DISTINCT ROWID AS ROWID,active AS active,Description AS Description,PathwayID AS PathwayID FROM Pathways as P WHERE pathwayid = @pathwayid");
        qry.addParameter("@pathwayid", pathwayID);
        IQueryResult result = _db.execQuery(qry);
        if(result.hasRows()) pathways = fillListFromCursor(result);
        result.close();
        return pathways;
    }
    
    public Pathways getPathway(int pathwayID)
    {
        Pathways pw = null;
        IQuery qry = _db.createQuery(SelectPathways + "WHERE pathwayid = @pathwayid");
        qry.addParameter("@pathwayid", pathwayID);
        // Unlike the list path, fillFromCursor is called here without moveNext, on the result of
        // execSingleResult. When no row matches, pw stays null.
        IQueryResult result = _db.execSingleResult(qry);
        if(result.hasRows()) pw = fillFromCursor(result);
        result.close();
        return pw;
    }
}

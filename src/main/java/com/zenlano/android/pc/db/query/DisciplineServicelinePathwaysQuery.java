/*
 * Finds the pathway id for a service code within a service line. The query joins the service code
 * to its discipline by code, then to that discipline's active pathway for the line. When no row
 * matches, getPathwayID logs the lookup and returns -1.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;

public final class DisciplineServicelinePathwaysQuery extends BaseQuery
{
	public DisciplineServicelinePathwaysQuery(IDatabase db)
	{
		super(db);
	}

    public int getPathwayID(final int serviceCodeID, final int serviceLineID)
    {
        final String query =
                "SELECT dsp_pwid " +
                 "FROM DisciplineServicelinePathways dsp " +
                 "JOIN Disciplines d ON dsp.dsp_dscid = d.dsc_id " +
                 "JOIN ServiceCodes sc ON sc.Discipline = d.dsc_code " +
                 "WHERE (sc.SvcCodeID = @serviceCodeID) AND (dsp.dsp_slid = @servicelineID) AND (dsp.dsp_active = 'Y')";
        IQuery command = _db.createQuery(query);
        command.addParameter("@serviceCodeID", serviceCodeID);
        command.addParameter("@servicelineID", serviceLineID);

        // -1 marks "not found". The value is read from column index 0, which is dsp_pwid, the only
        // selected column.
        int retval = -1;
        IQueryResult result = _db.execSingleResult(command);
        if (result.hasRows())
            retval = result.getIntAt(0);

        // The cursor is closed before logging so it is released on both the found and not-found
        // paths.
        result.close();

        // Only the miss is logged, at info level, with both ids.
        if (retval == -1)
        {
        	Logger.info(getClass().getSimpleName(), String.format("No pathways found for SvcCode = %d and SvcLine = %d", serviceCodeID, serviceLineID));
        }

        return retval;
    }
}

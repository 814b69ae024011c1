/*
 * Looks up the form id that applies to a service code on a given pathway, using one scalar query.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;

@SuppressWarnings("unused")
public final class NDPFormPickerQuery extends BaseQuery
{
    public NDPFormPickerQuery(IDatabase database)
    {
        super(database);
    }
    
    public Integer getFormID(int serviceCodeID, int pathwayID)
    {
        // Skill codes and disciplines are compared after TRIM, so values padded with spaces on
        // either side still join.
        IQuery query = _db
                .createQuery("SELECT FormID FROM NDPFormPicker fp JOIN ServiceCodes sc ON TRIM(fp.Skillcode) = TRIM(sc.Discipline) WHERE fp.pathwayid=@pathwayID AND sc.SvcCodeID = @serviceCodeID");                
        query.addParameter("@serviceCodeID",serviceCodeID);
        query.addParameter("@pathwayID",pathwayID);
        
        return _db.execIntScalar(query);
    }
}

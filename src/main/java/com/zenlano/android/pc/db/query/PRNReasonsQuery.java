/*
 * Maps PRNReasons table rows to PRNReasons objects and loads the active reasons for one discipline
 * on one service line. The loader picks the active column that belongs to the service line and
 * builds SQL around the shared SELECT text. It binds the discipline id as a parameter and passes
 * the result to fillListFromCursor, which converts each row with fillFromCursor and closes the
 * result. The loader uses the inherited _db, while the two mapping helpers are static.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.ServiceLineType;
import com.zenlano.pc.interfaces.lw.PRNReasons;

import java.util.ArrayList;
import java.util.List;

public final class PRNReasonsQuery extends BaseQuery
{
    
    /**
     * The column names here are exactly the names fillFromCursor reads. The trailing table alias
     * PRNR is what the loader's WHERE clause refers to.
     */
    private static final String SelectPRNReasons = "SELECT ROWID,PRNReasonID,Description,DisciplineID,HomeHealthActive,HomeHealthDetailsRequired," +
    		"HospiceActive,HospiceDetailsRequired,PrivateDutyActive,PrivateDutyDetailsRequired,active " +
    		"FROM PRNReasons PRNR ";
    
    public PRNReasonsQuery(IDatabase db)
    {
        super(db);
    }
    
    /**
     * ROWID is read as a long and each flag column as a single character, in the order the
     * PRNReasons constructor takes them.
     */
    public static PRNReasons fillFromCursor(IQueryResult qr)
    {
        PRNReasons item = new PRNReasons(
            qr.getLongAt("ROWID"), //rowid
            qr.getIntAt("PRNReasonID"), //prnreasonid
            qr.getStringAt("Description"), //description
            qr.getIntAt("DisciplineID"), //disciplineid
            qr.getCharAt("HomeHealthActive"), //homehealthactive
            qr.getCharAt("HomeHealthDetailsRequired"), //homehealthdetailsrequired
            qr.getCharAt("HospiceActive"), //hospiceactive
            qr.getCharAt("HospiceDetailsRequired"), //hospicedetailsrequired
            qr.getCharAt("PrivateDutyActive"), //privatedutyactive
            qr.getCharAt("PrivateDutyDetailsRequired"), //privatedutydetailsrequired
            qr.getCharAt("active") //active flag
            );
        item.setLWState(LWBase.LWStates.UNCHANGED);
        return item;
    }
    
    /**
     * Consumes every remaining row and then closes the result, so the result cannot be read again
     * after this call.
     */
    protected static List<PRNReasons> fillListFromCursor(IQueryResult qr)
    {
        List<PRNReasons> list = new ArrayList<PRNReasons>(qr.getRowCount());
        while(qr.moveNext())
            list.add(fillFromCursor(qr));
        qr.close();
        return list;
    }
    
    /**
     * Load the active PRN reasons for a discipline and service line type
     */
    public List<PRNReasons> loadActiveByDiscplineServiceLineType(int disciplineId, int serviceLineTypeId)
    {
        String serviceLineActiveClause;
        // Each service line has its own active column, so the switch picks the matching extra
        // filter. For example, a Hospice id adds HospiceActive = 'Y' on top of the general active
        // = 'Y'.
        switch (ServiceLineType.getTypeFromId(serviceLineTypeId))
        {
        case HomeHealth:
            serviceLineActiveClause = "AND PRNR.HomeHealthActive = 'Y'";
            break;
        case Hospice:
            serviceLineActiveClause = "AND PRNR.HospiceActive = 'Y'";
            break;
        case PrivateDuty:
            serviceLineActiveClause = "AND PRNR.PrivateDutyActive = 'Y'";
            break;
        // Any other type returned for the id throws IllegalArgumentException before a query is
        // built.
        default:
            throw new IllegalArgumentException(String.format("Invalid ServiceLineTypeID: %d", serviceLineTypeId));
        }
        
        // Only the fixed clause text is formatted into the SQL, while the discipline id is bound
        // as @disciplineID. Results are ordered by description.
        IQuery qry = _db.createQuery(String.format("%s WHERE PRNR.DisciplineID = @disciplineID AND PRNR.active = 'Y' %s ORDER BY PRNR.Description", SelectPRNReasons, serviceLineActiveClause));
        qry.addParameter("@disciplineID", disciplineId);
        return fillListFromCursor(_db.execQuery(qry));
    }
}

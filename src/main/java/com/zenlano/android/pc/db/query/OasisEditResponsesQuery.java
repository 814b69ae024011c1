package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase.LWStates;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.OasisEditResponses;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents a query on the "OasisEditResponses" table
 *
 */
public final class OasisEditResponsesQuery extends BaseQuery
{
    public static final String SelectOasisEditResponse =
         "SELECT ROWID AS ROWID,Completed AS Completed,DateEntered AS DateEntered,ClinicianComments AS ClinicianComments,Deleted AS Deleted,IsDeclined AS IsDeclined,OasisEditID AS OasisEditID, oasiseditdeclinereasonid FROM OasisEditResponses as OER ";

    public static final String UpdateOasisEditResponse =
         " UPDATE OasisEditResponses SET Completed = @Completed,DateEntered = @DateEntered,ClinicianComments = @ClinicianComments,Deleted = @Deleted,IsDeclined = @IsDeclined,OasisEditID = @OasisEditID, oasiseditdeclinereasonid = @oasiseditdeclinereasonid WHERE RowID = @ROWID";

    public static final String InsertOasisEditResponse =
         " INSERT INTO OasisEditResponses ( "
        + " Completed,DateEntered,ClinicianComments,Deleted,IsDeclined,OasisEditID, oasiseditdeclinereasonid)"
        + " VALUES (@Completed,@DateEntered,@ClinicianComments,@Deleted,@IsDeclined,@OasisEditID, @oasiseditdeclinereasonid)";

    /** C'tor. **/
    public OasisEditResponsesQuery(IDatabase db)
    {
        super(db);
    }

    /** Assumes ResultObject only has rows that need to be read **/
    public static OasisEditResponses fillFromCursor(IQueryResult result)
    {
         OasisEditResponses retLw =
                new OasisEditResponses(
                      result.getIntAt("ROWID")
                    , result.getIntAt("Completed")
                    , result.getDateTimeAt("DateEntered")
                    , result.getStringAt("ClinicianComments")
                    , result.getIntAt("Deleted")
                    , result.getIntAt("IsDeclined")
                    , result.getIntAt("OasisEditID")
                    , result.getIntAt("oasiseditdeclinereasonid"));
         retLw.setLWState(LWStates.UNCHANGED);
         return retLw;
    }

    /**
     * Reads every remaining row and closes the result; an empty result gives an empty list.
     */
    public static List<OasisEditResponses> fillListFromCursor(IQueryResult result)
    {
        List<OasisEditResponses> toReturn = new ArrayList<OasisEditResponses>(result.getRowCount());
        while(result.moveNext())
            toReturn.add(fillFromCursor(result));
        result.close();
        return toReturn;
    }

    /**
     * Writes one row according to its state and then always marks it UNCHANGED, so saving it again
     * does nothing until it is edited.
     */
    public static void saveLW(IDatabase db, OasisEditResponses lw)
    {
        BaseQuery query = new BaseQuery(db);
        Map<String, Object> params;
        switch(lw.getLWState())
        {
        case NEW:
            params = new HashMap<String, Object>();
            params.put("@Completed",lw.getCompleted());
            params.put("@DateEntered",lw.getDateEntered());
            params.put("@ClinicianComments",lw.getClinicianComments());
            params.put("@Deleted",lw.getDeleted());
            params.put("@IsDeclined",lw.getIsDeclined());
            params.put("@OasisEditID",lw.getOasisEditID());
            params.put("@oasiseditdeclinereasonid", lw.getOasisEditDeclineReasonID());

            // The new row id is written back, so a later CHANGED or DELETED save targets this row;
            // the cast to int truncates ids beyond int range.
            lw.setROWID((int)query.insertRow(InsertOasisEditResponse, params));
            break;

        // Binds the same columns as the insert plus @ROWID, which picks the row in the WHERE
        // clause.
        case CHANGED:
            params = new HashMap<String, Object>();
            params.put("@ROWID", lw.getROWID());
            params.put("@Completed",lw.getCompleted());
            params.put("@DateEntered",lw.getDateEntered());
            params.put("@ClinicianComments",lw.getClinicianComments());
            params.put("@Deleted",lw.getDeleted());
            params.put("@IsDeclined",lw.getIsDeclined());
            params.put("@OasisEditID",lw.getOasisEditID());
            params.put("@oasiseditdeclinereasonid", lw.getOasisEditDeclineReasonID());

            query.updateRow(UpdateOasisEditResponse, params);
            break;

        case DELETED:
            // The table name passed here is "OasisEditResponses", the same name used by the SQL
            // above.
            query.deleteRow(lw.getROWID(), "OasisEditResponses");
            break;
        }

        //Set the state to UNCHANGED
        lw.setLWState(LWStates.UNCHANGED);
    }

    /**
     * Saves every item in order, then drops the deleted ones from the caller's list, so the list
     * is changed in place and must be modifiable.
     */
    public static void saveLWList(IDatabase db, List<OasisEditResponses> lwList)
    {
        //Split the list up so that any deleted items are removed from the main list,
        //This will avoid missed 'saves' on the main list
        List<OasisEditResponses> deletedList = new ArrayList<OasisEditResponses>();
        for(OasisEditResponses lw : lwList)
        {
            // Collected before saveLW runs, because saveLW resets the state to UNCHANGED and the
            // deleted items could no longer be told apart afterwards.
            if(lw.getLWState() == LWStates.DELETED)
                deletedList.add(lw);

            saveLW(db, lw);
        }

        //Remove all the saved delete items
        for(int idx=0;idx<deletedList.size();idx++)
            lwList.remove(deletedList.get(idx));
    }
}

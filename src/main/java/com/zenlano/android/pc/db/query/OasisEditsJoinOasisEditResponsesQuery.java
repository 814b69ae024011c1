package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase.LWStates;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.OasisEditsJoinOasisEditResponses;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads OasisEdits joined to their responses; the left join keeps edits that have no response,
 * whose OER columns then come back null.
 */
public final class OasisEditsJoinOasisEditResponsesQuery extends BaseQuery
{
    /**
     * Both tables have ROWID and OasisEditID, so these are aliased (OEROWID, OERROWID,
     * OEOasisEditID, OEROasisEditID) to keep the cursor names distinct.
     */
    public static final String SelectOasisEditsJoinOasisEditResponses =
           "SELECT epiid,  " 
          +"OE.ROWID AS OEROWID, "
          +"whoedited, "
          +"comments, "
          +"currentanswer, "
          +"OE.OasisEditID AS OEOasisEditID, "
          +"originalanswer, "
          +"patientfname, "
          +"patientlname, "
          +"question, "
          +"servicecode, "
          +"visitdate, "
          +"OER.ROWID AS OERROWID, "
          +"dateentered, "
          +"cliniciancomments, "
          +"deleted, "
          +"isdeclined, "
          +"OER.OasisEditID AS OEROasisEditID, "
          +"completed, "
          +"oasiseditdeclinereasonid "
          + " FROM OasisEdits as OE  "
          + "\tleft join OasisEditResponses as OER on "
          + " OER.[OasisEditID] = OE.[OasisEditID]";

    /**
     * Removes only responses that are both flagged deleted = 1 and whose edit no longer exists;
     * responses to existing edits are kept even when deleted.
     */
    public static final String DeleteMissingOasisEditResponseJoinOasisEdit = 
           "  delete  FROM OasisEditResponses " 
           +" where OasisEditResponses.OasisEditID not in (select OasisEdits.OasisEditID from OasisEdits) "
           +" and deleted = 1 ";

    /**
     * Distinct over visit-level columns gives one row per patient, visit and completed value;
     * ifnull turns a missing response into completed 0, so an edit with no response still shows as
     * not completed.
     */
    public static final String SelectDistinctOasisEditsJoinOasisEditResponses = 
           " SELECT Distinct "
           + " patientfname, patientlname, servicecode, "
           + " visitdate, "
           + " epiid, "
           + " ifnull(completed,0) as completed "
           + " FROM OasisEdits as OE "
           + " left join OasisEditResponses as OER on OER.[OasisEditID] = OE.[OasisEditID]";
                          
    /** C'tor. **/
    public OasisEditsJoinOasisEditResponsesQuery(IDatabase db)
    {
        super(db);
    }

    /** Assumes ResultObject only has rows that need to be read **/
    public static OasisEditsJoinOasisEditResponses fillFromCursor(IQueryResult result)
    {
         OasisEditsJoinOasisEditResponses retLw =
         new OasisEditsJoinOasisEditResponses(
                  result.getIntAt("OEROWID")            //OE.ROWID AS OEROWID, 
                , result.getStringAt("whoedited")       //whoedited, 
                , result.getStringAt("comments")        //comments, 
                , result.getStringAt("currentanswer")   //currentanswer, 
                , result.getIntAt("OEOasisEditID")      //OE.OasisEditID AS OEOasisEditID, 
                , result.getStringAt("originalanswer")  //originalanswer, 
                , result.getStringAt("patientfname")    //patientfname, 
                , result.getStringAt("patientlname")    //patientlname, 
                , result.getStringAt("question")        //question, 
                , result.getStringAt("servicecode")     //servicecode, 
                , result.getDateTimeAt("visitdate")     //visitdate, 
                , result.getIntAt("OERROWID")           //OER.ROWID AS OERROWID, 
                , result.getDateTimeAt("dateentered")   //dateentered, 
                , result.getStringAt("cliniciancomments") //cliniciancomments, 
                , result.getIntAt("deleted")            //deleted, 
                , result.getIntAt("isdeclined")         //isdeclined, 
                , result.getIntAt("OEROasisEditID")     //OER.OasisEditID AS OEROasisEditID, 
                , result.getIntAt("epiid")              //epiid  
                , result.getIntAt("completed")              //completed
                , result.getIntAt("oasiseditdeclinereasonid")              //oasiseditdeclinereasonid
                );
         retLw.setLWState(LWStates.UNCHANGED);
         return retLw;
    }

    public static List<OasisEditsJoinOasisEditResponses> fillListFromCursor(IQueryResult result)
    {
        List<OasisEditsJoinOasisEditResponses> toReturn = new ArrayList<OasisEditsJoinOasisEditResponses>(result.getRowCount());
        while(result.moveNext())
            toReturn.add(fillFromCursor(result));
        result.close();
        return toReturn;
    }
    
    /**
     * Raw execution with no parameters; it acts on the whole table.
     */
    public void deleteSoftDeleted() {
        _db.execNonQueryRaw(DeleteMissingOasisEditResponseJoinOasisEdit);
    }
    
    public List<OasisEditsJoinOasisEditResponses> getAllDistinctOasisEdits() {
        // ifnull keeps edits with no response, whose deleted column is null from the left join,
        // and hides only those marked deleted.
        IQuery query = _db.createQuery(SelectDistinctOasisEditsJoinOasisEditResponses
                                       + " where ifnull(deleted,0) = 0"
                                       + " order by visitdate ASC"                              
                                       );
        IQueryResult result = _db.execQuery(query);
        
        List<OasisEditsJoinOasisEditResponses> toReturn = new ArrayList<OasisEditsJoinOasisEditResponses>(result.getRowCount());
        while(result.moveNext()){
            // Only the six selected columns are set; the other fields of each object keep whatever
            // the no-argument constructor gives them.
            OasisEditsJoinOasisEditResponses oasisEdit = new OasisEditsJoinOasisEditResponses();
            
            oasisEdit.setPatientFName(result.getStringAt("patientfname"));
            oasisEdit.setPatientLName(result.getStringAt("patientlname"));
            oasisEdit.setVisitDate(result.getDateTimeAt("visitdate"));
            oasisEdit.setServiceCode(result.getStringAt("servicecode"));
            oasisEdit.setEpiid(result.getIntAt("epiid"));
            oasisEdit.setCompleted(result.getIntAt("completed"));
            
            toReturn.add(oasisEdit);
        }
        
        result.close();
        
        return toReturn;
    }
    
    /**
     * Returns all non-deleted edits of one episode sorted by question text; an episode with none
     * gives an empty list.
     */
    public List<OasisEditsJoinOasisEditResponses> loadByEpiid(int epiid) {
        String rawQuery = SelectOasisEditsJoinOasisEditResponses
                          + " where epiid = @epiid"
                          + " and ifnull(deleted,0) = 0"
                          + " order by question"
                           ;
        IQuery query = _db.createQuery(rawQuery);
        query.addParameter("@epiid", epiid);
        
        IQueryResult result = _db.execQuery(query);
        
        return fillListFromCursor(result);
    }
    
}

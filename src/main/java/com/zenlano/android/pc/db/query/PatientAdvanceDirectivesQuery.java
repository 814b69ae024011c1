/*
 * Maps PatientAdvanceDirectives rows, each joined to DNRTypes for its type description, into
 * PatientAdvanceDirectives objects, and saves changes back to that one table. The two loaders
 * append a WHERE clause to SelectPatientAdvanceDirectives, run it through the inherited _db and
 * convert each row with fillListFromCursor and fillFromCursor. saveLW chooses insert, update or
 * delete from the object's LW state and then resets the state to UNCHANGED, and saveLWList does
 * this for a whole list before removing the deleted entries from it.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PatientAdvanceDirectives;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Queries for patient advance directives, including the DNR type description.
 */
public final class PatientAdvanceDirectivesQuery extends BaseQuery
{
    public PatientAdvanceDirectivesQuery(IDatabase db)
    {
        super(db);
    }   
    
    /**
     * The column names read here are the aliases in SelectPatientAdvanceDirectives. ADTypeDesc is
     * the DNRTypes dt_desc value, which saveLW never writes back.
     */
    public static PatientAdvanceDirectives fillFromCursor(IQueryResult cursor)
    {
        PatientAdvanceDirectives lw = null;

        lw = new PatientAdvanceDirectives(
             cursor.getIntAt("ROWID"),
             cursor.getStringAt("ADLocation"),
             cursor.getIntAt("ADType"),
             cursor.getStringAt("ADTypeDesc"),
             cursor.getStringAt("contactname"),
             cursor.getStringAt("contactphone"),
             cursor.getIntAt("contents"),
             cursor.getIntAt("csvid"),
             cursor.getIntAt("epiid"),
             cursor.getStringAt("leftwithcaregiver"),
             cursor.getIntAt("ProcessID"),
             cursor.getCharAt("transtype"),
             cursor.getCharAt("VisitStatus")
             
            );

        // Marks the object as matching the database, so saveLW leaves it alone until it is edited.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }
    
    /**
     * Walks the cursor from its start, so with no rows the presized list stays empty.
     */
    public static List<PatientAdvanceDirectives> fillListFromCursor(IQueryResult cursor)
    {
        List<PatientAdvanceDirectives> list = new ArrayList<PatientAdvanceDirectives>(cursor.getRowCount());
        while (cursor.moveNext())
        {
            list.add(PatientAdvanceDirectivesQuery.fillFromCursor(cursor));
        }
        // The cursor is closed before the list is returned and cannot be read again.
        cursor.close();
        return list;
    }
    
    /**
     * In the NEW case the eleven map keys must keep the same names as the @ placeholders in
     * InsertPatientAdvanceDirectives, and ADTypeDesc is never among them.
     */
    public static void saveLW(IDatabase db, PatientAdvanceDirectives lw)
    {
        BaseQuery query = new BaseQuery(db);
        switch(lw.getLWState())
        {
            
            case NEW:
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("@ADLocation", lw.getADLocation());
                params.put("@ADType", lw.getADType());
                params.put("@contactname", lw.getcontactname());
                params.put("@contactphone", lw.getcontactphone());
                params.put("@contents", lw.getcontents());
                params.put("@csvid", lw.getcsvid());
                params.put("@epiid", lw.getepiid());
                params.put("@leftwithcaregiver", lw.getleftwithcaregiver());
                params.put("@ProcessID", lw.getProcessID());
                params.put("@transtype", lw.gettranstype());
                params.put("@VisitStatus", lw.getVisitStatus());

                // Storing the new row id lets a later CHANGED or DELETED save target this row.
                lw.setROWID((int)query.insertRow(InsertPatientAdvanceDirectives, params));
                break;
            case CHANGED:
                HashMap<String, Object> params1 = new HashMap<String, Object>();
                // This value feeds the WHERE ROWID = @ROWID clause of
                // UpdatePatientAdvanceDirectives.
                params1.put("@ROWID",lw.getROWID());
                params1.put("@ADLocation", lw.getADLocation());
                params1.put("@ADType", lw.getADType());
                params1.put("@contactname", lw.getcontactname());
                params1.put("@contactphone", lw.getcontactphone());
                params1.put("@contents", lw.getcontents());
                params1.put("@csvid", lw.getcsvid());
                params1.put("@epiid", lw.getepiid());
                params1.put("@leftwithcaregiver", lw.getleftwithcaregiver());
                params1.put("@ProcessID", lw.getProcessID());
                params1.put("@transtype", lw.gettranstype());
                params1.put("@VisitStatus", lw.getVisitStatus());

                query.updateRow(UpdatePatientAdvanceDirectives, params1);
                break;
            // With no break here, control drops into default, which only exits the switch.
            case DELETED:
                query.deleteRow(lw.getROWID(), "PatientAdvanceDirectives");
            default:
                break;
                
        }
        // The state is reset regardless of the previous state, so saving a NEW object twice
        // inserts it only once.
        lw.setLWState(LWBase.LWStates.UNCHANGED);

    }
    
    /**
     * Removal is deferred to a second loop, because changing the list during the for-each would
     * throw ConcurrentModificationException.
     */
    public static void saveLWList(IDatabase db, List<PatientAdvanceDirectives> lwList)
    {
        List<PatientAdvanceDirectives> toRemove = new ArrayList<PatientAdvanceDirectives>();
        for (PatientAdvanceDirectives item : lwList)
        {
            if (item.getLWState() == LWBase.LWStates.DELETED) toRemove.add(item);
            PatientAdvanceDirectivesQuery.saveLW(db, item);
        }
        
        /* now remove deleted items from the list */
        for (int ii = 0; ii < toRemove.size(); ii++) {
            lwList.remove(toRemove.get(ii));   
        }
        
    }
 
    /**
     * The inner JOIN skips any directive whose ADType has no matching dt_id in DNRTypes. The
     * trailing space lets the loaders append their WHERE clause directly.
     */
    public static final String SelectPatientAdvanceDirectives = "SELECT"
        + " PAD.ROWID AS ROWID,ADLocation AS ADLocation,ADType AS ADType,adt.dt_desc AS ADTypeDesc, contactname AS contactname,contactphone AS contactphone,contents AS contents,csvid AS csvid,epiid AS epiid,leftwithcaregiver AS leftwithcaregiver,ProcessID AS ProcessID,transtype AS transtype,VisitStatus AS VisitStatus" +
        " FROM PatientAdvanceDirectives as PAD JOIN DNRTypes adt ON (PAD.ADType=adt.dt_id) ";
    public static final String InsertPatientAdvanceDirectives = " INSERT INTO PatientAdvanceDirectives ( ADLocation,ADType,contactname,contactphone,contents,csvid,epiid,leftwithcaregiver,ProcessID,transtype,VisitStatus) VALUES (@ADLocation,@ADType,@contactname,@contactphone,@contents,@csvid,@epiid,@leftwithcaregiver,@ProcessID,@transtype,@VisitStatus)";
    public static final String UpdatePatientAdvanceDirectives = " UPDATE PatientAdvanceDirectives SET ADLocation = @ADLocation,ADType = @ADType,contactname = @contactname,contactphone = @contactphone,contents = @contents,csvid = @csvid,epiid = @epiid,leftwithcaregiver = @leftwithcaregiver,ProcessID = @ProcessID,transtype = @transtype,VisitStatus = @VisitStatus WHERE ROWID = @ROWID";
    
    /**
     * Returns every joined row for the epiid with no transtype filter, so rows marked with the
     * Delete code are included.
     */
    public List<PatientAdvanceDirectives> loadByEpiid(int epiid)
    {
        final IQuery query = _db.createQuery(SelectPatientAdvanceDirectives + " where epiid = @epiid");
        query.addParameter("@epiid", epiid);
        return fillListFromCursor(_db.execQuery(query));
    }
    
    /**
     * Selects by csvid, also without any transtype filter.
     */
    public List<PatientAdvanceDirectives> loadByCsvid(int csvid)
    {
        final IQuery query = _db.createQuery(SelectPatientAdvanceDirectives + " where csvid = @csvid");
        query.addParameter("@csvid", csvid);
        return fillListFromCursor(_db.execQuery(query));
    }
}

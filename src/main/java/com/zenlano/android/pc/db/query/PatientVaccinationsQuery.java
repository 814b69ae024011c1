/*
 * Reads and writes rows of the PatientVaccinations table alone, without joins. The load methods
 * append a where clause to the select, run it and map each row through fillFromCursor, which marks
 * every object UNCHANGED. saveLW and saveLWList are static and take the database as an argument.
 * They turn NEW, CHANGED and DELETED objects into an insert, update or delete, then reset them to
 * UNCHANGED. getNewUniqueId reads the highest uniqueid stored.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PatientVaccinations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PatientVaccinationsQuery extends BaseQuery
{
    /**
     * Each column is aliased to its own name so fillFromCursor can read it by exactly that name.
     */
    public static final String SelectPatientVaccinations = "SELECT ROWID AS ROWID,comments AS comments,csvid AS csvid,dateAdministered AS dateAdministered,dateEntered AS dateEntered,enteredBy AS enteredBy,epiid AS epiid,processid AS processid,transtype AS transtype,uniqueid AS uniqueid,vacid AS vacid,vacsid AS vacsid,visitstatus AS visitstatus FROM PatientVaccinations as PV ";

    public static final String InsertPatientVaccinations = " INSERT INTO PatientVaccinations ( comments,csvid,dateAdministered,dateEntered,enteredBy,epiid,processid,transtype,uniqueid,vacid,vacsid,visitstatus) VALUES (@comments,@csvid,@dateAdministered,@dateEntered,@enteredBy,@epiid,@processid,@transtype,@uniqueid,@vacid,@vacsid,@visitstatus)";

    public static final String UpdatePatientVaccinations = " UPDATE PatientVaccinations SET comments = @comments,csvid = @csvid,dateAdministered = @dateAdministered,dateEntered = @dateEntered,enteredBy = @enteredBy,epiid = @epiid,processid = @processid,transtype = @transtype,uniqueid = @uniqueid,vacid = @vacid,vacsid = @vacsid,visitstatus = @visitstatus WHERE ROWID = @ROWID";

    public PatientVaccinationsQuery(IDatabase theDatabase)
    {
        super(theDatabase);
    }

    public static PatientVaccinations fillFromCursor(IQueryResult result)
    {
        // Values are passed by position, and that order is what links each column to a constructor
        // argument.
        PatientVaccinations retVal = new PatientVaccinations(result.getIntAt("ROWID"),
                    result.getStringAt("comments"),
                    result.getIntAt("csvid"),
                    result.getDateTimeAt("dateAdministered"),
                    result.getDateTimeAt("dateEntered"),
                    result.getStringAt("enteredBy"),
                    result.getIntAt("epiid"),
                    result.getIntAt("processid"),
                    result.getCharAt("transtype"),
                    result.getIntAt("uniqueid"),
                    result.getIntAt("vacid"),
                    result.getIntAt("vacsid"),
                    result.getCharAt("visitstatus"));

        retVal.setLWState(LWBase.LWStates.UNCHANGED);
        return retVal;
    }

    public static List<PatientVaccinations> fillListFromCursor(IQueryResult result)
    {
        List<PatientVaccinations> retList = new ArrayList<PatientVaccinations>(result.getRowCount());

        while(result.moveNext())
        {
            retList.add(fillFromCursor(result));
        }
        // The result is closed after the last row, so it cannot be read again; an empty result
        // gives an empty list.
        result.close();
        return retList;
    }

    public static void saveLW(IDatabase doc, PatientVaccinations lw)
    {
        // Because the method is static, it builds its own BaseQuery from the given database
        // instead of using an instance's _db.
        BaseQuery query = new BaseQuery(doc);

        Map<String, Object> parameters;
        // An UNCHANGED object matches no case, so no SQL runs for it.
        switch (lw.getLWState())
        {
            case NEW:
                parameters = new HashMap<String,Object> ();
                parameters.put("@comments", lw.getcomments());
                parameters.put("@csvid", lw.getcsvid());
                parameters.put("@dateAdministered", lw.getdateAdministered());
                parameters.put("@dateEntered", lw.getdateEntered());
                parameters.put("@enteredBy", lw.getenteredBy());
                parameters.put("@epiid", lw.getepiid());
                parameters.put("@processid", lw.getprocessid());
                parameters.put("@transtype", lw.gettranstype());
                parameters.put("@uniqueid", lw.getuniqueid());
                parameters.put("@vacid", lw.getvacid());
                parameters.put("@vacsid", lw.getvacsid());
                parameters.put("@visitstatus", lw.getvisitstatus());

                // The id insertRow returns is cast to int and kept on the object, so later updates
                // and deletes find the row.
                lw.setROWID((int)query.insertRow(InsertPatientVaccinations, parameters));
                break;
            case CHANGED:
                parameters = new HashMap<String,Object> ();
                parameters.put("@ROWID", lw.getROWID());
                parameters.put("@comments", lw.getcomments());
                parameters.put("@csvid", lw.getcsvid());
                parameters.put("@dateAdministered", lw.getdateAdministered());
                parameters.put("@dateEntered", lw.getdateEntered());
                parameters.put("@enteredBy", lw.getenteredBy());
                parameters.put("@epiid", lw.getepiid());
                parameters.put("@processid", lw.getprocessid());
                parameters.put("@transtype", lw.gettranstype());
                parameters.put("@uniqueid", lw.getuniqueid());
                parameters.put("@vacid", lw.getvacid());
                parameters.put("@vacsid", lw.getvacsid());
                parameters.put("@visitstatus", lw.getvisitstatus());

                query.updateRow(UpdatePatientVaccinations, parameters);
                break;

            case DELETED:
                query.deleteRow(lw.getROWID(), "PatientVaccinations" );
                break;
        }

        // Every path ends here, so a second save without a state change does nothing.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }

    public static void saveLWList(IDatabase doc, List<PatientVaccinations> lwList)
    {
        List<PatientVaccinations> deleteList = new ArrayList<PatientVaccinations>();
        for (PatientVaccinations lw : lwList)
        {
            // The state is checked before saveLW, which would otherwise reset a deleted object to
            // UNCHANGED and hide it.
            if( lw.getLWState() == LWBase.LWStates.DELETED )
                deleteList.add(lw);

            saveLW(doc, lw);
        }

        //Remove the deleted rows from the list
        for (int i = 0; i < deleteList.size(); i++)
            lwList.remove(deleteList.get(i));
    }


    /**
     * Returns every vaccination for the given epiid, or an empty list when none match.
     */
    public List<PatientVaccinations> loadByPatientVaccinationsEpiid(int newepiid)
    {
        IQuery query = _db.createQuery(SelectPatientVaccinations + " where " + "epiid = @epiid" );

        query.addParameter("@epiid", newepiid);
        return fillListFromCursor( _db.execQuery(query) );
    }
        

    /**
     * Same pattern as the epiid load, filtering on csvid instead.
     */
    public List<PatientVaccinations> loadByPatientVaccinationsCsvid(int newcsvid)
    {
        IQuery query = _db.createQuery(SelectPatientVaccinations + " where " + "csvid = @csvid" );

        query.addParameter("@csvid", newcsvid);
        return fillListFromCursor( _db.execQuery(query) );
    }
        

    public int getNewUniqueId()
    {
        // MAX gives NULL on an empty table; when the scalar comes back null, 1 is returned.
        // Otherwise the largest stored uniqueid is returned as it is, so stored ids 4 and 9 give
        // 9.
        String sql = "SELECT MAX(uniqueid) from PatientVaccinations";
        Integer rowNum = _db.execIntScalar(_db.createQuery(sql));
        if(rowNum == null)
            return 1;

        return rowNum;
    }
}

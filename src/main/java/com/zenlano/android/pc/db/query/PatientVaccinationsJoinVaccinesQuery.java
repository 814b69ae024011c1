/*
 * Reads and writes patient vaccination records joined to their vaccine and vaccine type. The
 * select string returns one row per vaccination whose vaccine and type both exist, and
 * fillFromCursor turns the current row into an object marked UNCHANGED. fillListFromCursor reads a
 * whole result into a list and closes it. saveLW picks an insert, update or delete from the
 * object's state and then marks it UNCHANGED, and saveLWList does this for each entry and drops
 * deleted ones from the list. Only PatientVaccinations columns are ever written; the vaccine and
 * type fields are read-only here.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PatientVaccinationsJoinVaccines;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PatientVaccinationsJoinVaccinesQuery extends BaseQuery
{
    /**
     * Columns found in more than one joined table (ROWID, active, vacid, vactid) get
     * table-prefixed aliases such as PVROWID and VROWID, because fillFromCursor reads every value
     * by alias. Inner joins drop any vaccination whose vacid has no Vaccines row, or whose
     * vaccine's vactid has no VaccineTypes row.
     */
    public static final String SelectPatientVaccinationsJoinVaccines = "SELECT PV.ROWID AS PVROWID,comments AS comments,csvid AS csvid,dateAdministered AS dateAdministered,dateEntered AS dateEntered,enteredBy AS enteredBy,epiid AS epiid,processid AS processid,transtype AS transtype,uniqueid AS uniqueid,PV.vacid AS PVvacid,vacsid AS vacsid,visitstatus AS visitstatus,V.ROWID AS VROWID,V.active AS Vactive,vacdesc AS vacdesc,V.vacid AS Vvacid,V.vactid AS Vvactid,VT.ROWID AS VTROWID,VT.active AS VTactive,vactdesc AS vactdesc,VT.vactid AS VTvactid FROM PatientVaccinations as PV  inner join Vaccines as V on  PV.[vacid] = V.[vacid] inner join VaccineTypes as VT on  V.[vactid] = VT.[vactid]";

    public static final String InsertPatientVaccinationsJoinVaccines = " INSERT INTO PatientVaccinations ( comments,csvid,dateAdministered,dateEntered,enteredBy,epiid,processid,transtype,uniqueid,vacid,vacsid,visitstatus) VALUES (@comments,@csvid,@dateAdministered,@dateEntered,@enteredBy,@epiid,@processid,@transtype,@uniqueid,@PV_vacid,@vacsid,@visitstatus)";

    public static final String UpdatePatientVaccinationsJoinVaccines = " UPDATE PatientVaccinations SET comments = @comments,csvid = @csvid,dateAdministered = @dateAdministered,dateEntered = @dateEntered,enteredBy = @enteredBy,epiid = @epiid,processid = @processid,transtype = @transtype,uniqueid = @uniqueid,vacid = @PV_vacid,vacsid = @vacsid,visitstatus = @visitstatus WHERE ROWID = @PV_ROWID";

    public PatientVaccinationsJoinVaccinesQuery(IDatabase db)
    {
        super(db);
    }

    public static PatientVaccinationsJoinVaccines fillFromCursor(IQueryResult result)
    {
        // Values are passed by position: PVROWID, then the twelve PatientVaccinations values, then
        // the Vaccines columns, then the VaccineTypes columns.
        PatientVaccinationsJoinVaccines retVal = new PatientVaccinationsJoinVaccines(result.getIntAt("PVROWID"),
                    result.getStringAt("comments"),
                    result.getIntAt("csvid"),
                    result.getDateTimeAt("dateAdministered"),
                    result.getDateTimeAt("dateEntered"),
                    result.getStringAt("enteredBy"),
                    result.getIntAt("epiid"),
                    result.getIntAt("processid"),
                    result.getCharAt("transtype"),
                    result.getIntAt("uniqueid"),
                    result.getIntAt("PVvacid"),
                    result.getIntAt("vacsid"),
                    result.getCharAt("visitstatus"),
                    result.getIntAt("VROWID"),
                    result.getCharAt("Vactive"),
                    result.getStringAt("vacdesc"),
                    result.getIntAt("Vvacid"),
                    result.getIntAt("Vvactid"),
                    result.getIntAt("VTROWID"),
                    result.getCharAt("VTactive"),
                    result.getStringAt("vactdesc"),
                    result.getIntAt("VTvactid"));

        // A freshly read row matches the database, so saveLW runs no SQL for it until its state is
        // changed.
        retVal.setLWState(LWBase.LWStates.UNCHANGED);
        return retVal;
    }

    public static List<PatientVaccinationsJoinVaccines> fillListFromCursor(IQueryResult result)
    {
        List<PatientVaccinationsJoinVaccines> retList = new ArrayList<PatientVaccinationsJoinVaccines>(result.getRowCount());

        while(result.moveNext())
        {
            retList.add(fillFromCursor(result));
        }
        // The result is closed here, so callers must not read from it again; an empty result gives
        // an empty list.
        result.close();
        return retList;
    }

    public  void saveLW(PatientVaccinationsJoinVaccines lw)
    {
        BaseQuery query = new BaseQuery(this._db);

        Map<String, Object> parameters;
        // An UNCHANGED object matches no case and runs no statement.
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
                parameters.put("@PV_vacid", lw.getPV_vacid());
                parameters.put("@vacsid", lw.getvacsid());
                parameters.put("@visitstatus", lw.getvisitstatus());

                // The returned id is narrowed to int and kept, so a later CHANGED or DELETED save
                // addresses the new row.
                lw.setPV_ROWID((int)query.insertRow(InsertPatientVaccinationsJoinVaccines, parameters));
                break;
            case CHANGED:
                parameters = new HashMap<String,Object> ();
                parameters.put("@PV_ROWID", lw.getPV_ROWID());
                parameters.put("@comments", lw.getcomments());
                parameters.put("@csvid", lw.getcsvid());
                parameters.put("@dateAdministered", lw.getdateAdministered());
                parameters.put("@dateEntered", lw.getdateEntered());
                parameters.put("@enteredBy", lw.getenteredBy());
                parameters.put("@epiid", lw.getepiid());
                parameters.put("@processid", lw.getprocessid());
                parameters.put("@transtype", lw.gettranstype());
                parameters.put("@uniqueid", lw.getuniqueid());
                parameters.put("@PV_vacid", lw.getPV_vacid());
                parameters.put("@vacsid", lw.getvacsid());
                parameters.put("@visitstatus", lw.getvisitstatus());

                query.updateRow(UpdatePatientVaccinationsJoinVaccines, parameters);
                break;

            case DELETED:
                // Only the PatientVaccinations row is deleted; the Vaccines and VaccineTypes rows
                // are untouched.
                query.deleteRow(lw.getPV_ROWID(), "PatientVaccinations" );
                break;
        }

        // This runs after every branch, so saving the same object twice writes nothing the second
        // time.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }

    public void saveLWList(List<PatientVaccinationsJoinVaccines> lwList)
    {
        List<PatientVaccinationsJoinVaccines> deleteList = new ArrayList<PatientVaccinationsJoinVaccines>();
        for (PatientVaccinationsJoinVaccines lw : lwList)
        {
            // The state is checked before saveLW, which resets it to UNCHANGED and would hide the
            // deletion.
            if( lw.getLWState() == LWBase.LWStates.DELETED )
                deleteList.add(lw);

            saveLW( lw );
        }

        //Remove the deleted rows from the list
        for (int i = 0; i < deleteList.size(); i++)
            lwList.remove(deleteList.get(i));
    }


    public List<PatientVaccinationsJoinVaccines> loadByPatientVaccinationsJoinVaccinesEpiid(int newepiid)
    {
        IQuery query = _db.createQuery(SelectPatientVaccinationsJoinVaccines + " where " + "epiid = @epiid" );

        query.addParameter("@epiid", newepiid);
        return fillListFromCursor( _db.execQuery(query) );
    }

    public List<PatientVaccinationsJoinVaccines> loadByEpiidAndTranstype(int newepiid, char newTranstype)
    {
        // Rows whose transtype equals the given character are excluded. A NULL transtype also
        // fails the <> test in SQL, so those rows are dropped too. For example, with 'D' a row
        // with 'A' is returned, but rows with 'D' or NULL are not.
        IQuery query = _db.createQuery(SelectPatientVaccinationsJoinVaccines + " WHERE " + "epiid = @epiid" + " AND " + "transtype <> @transtype" );

        query.addParameter("@epiid", newepiid);
        query.addParameter("@transtype", newTranstype);

        return fillListFromCursor(_db.execQuery(query));    }
}

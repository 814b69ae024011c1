/*
 * Loads, deletes and saves PatientClaimCodes rows, each joined to ClaimCodes so that it carries
 * its claim code type. Loads filter by visit id (csvid) and a comma-separated list of type ids,
 * and map each row through fillFromCursor into a list that fillListFromCursor returns after
 * closing the cursor. deleteByCsvid removes the matching rows with one statement. saveLW and
 * saveLWList persist objects by state the same way, storing the NPWT-only flag as 'Y' or 'N'.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PatientClaimCodes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class PatientClaimCodesQuery extends BaseQuery
{
    /**
     * Because this is an inner join, claim code rows whose codeid has no ClaimCodes entry are
     * omitted. claimcodetype is only read here; the insert and update never write it.
     */
    public final static String SelectClaimCode = "SELECT PCC.ROWID AS ROWID,PCC.codeid AS codeid,PCC.csvid AS csvid,PCC.duration AS duration,PCC.mdid1 AS mdid1,PCC.start AS start,PCC.visitStatus AS visitStatus, PCC.npwtOnly AS npwtOnly, CC.claimcodetype AS claimcodetype " +
            "FROM PatientClaimCodes as PCC INNER JOIN ClaimCodes CC ON CC.codeid = PCC.codeid ";
    public final static String InsertClaimCode = " INSERT INTO PatientClaimCodes ( codeid,csvid,duration,mdid1,start,visitStatus,npwtOnly) VALUES (@codeid,@csvid,@duration,@mdid1,@start,@visitStatus,@npwtOnly)";
    public final static String UpdateClaimCode = " UPDATE PatientClaimCodes SET codeid = @codeid,csvid = @csvid,duration = @duration,mdid1 = @mdid1,start = @start,visitStatus = @visitStatus, npwtOnly = @npwtOnly WHERE ROWID = @ROWID";

    /**
     * Reads the current row by the select's aliases and marks the result UNCHANGED, so saving it
     * unedited writes nothing.
     */
    public static PatientClaimCodes fillFromCursor(IQueryResult cursor)
    {
        PatientClaimCodes patientclaimcodes = new PatientClaimCodes(
                cursor.getIntAt("ROWID"),
                cursor.getIntAt("codeid"),
                cursor.getIntAt("csvid"),
                cursor.getIntAt("duration"),
                cursor.getIntAt("mdid1"),
                cursor.getDateTimeAt("start"),
                cursor.getCharAt("visitStatus"),
                cursor.getCharAt("npwtOnly"),
                cursor.getIntAt("claimcodetype"));

        patientclaimcodes.setLWState(LWBase.LWStates.UNCHANGED);
        return patientclaimcodes;
    }

    public static List<PatientClaimCodes> fillListFromCursor(IQueryResult cursor)
    {
        List<PatientClaimCodes> patientclaimcodesList = new ArrayList<PatientClaimCodes>(cursor.getRowCount());
        while (cursor.moveNext())
            patientclaimcodesList.add(fillFromCursor(cursor));
        cursor.close();
        return patientclaimcodesList;
    }

    public PatientClaimCodesQuery(final IDatabase database)
    {
        super(database);
    }

    public List<PatientClaimCodes> loadByClaimCodeCsvid(final int csvid, final String claimCodeTypeIdsInCommaDelimitted)
    {
        // The type-id string is split on commas and the whitespace around them is trimmed, so "1,
        // 2 ,3" becomes ["1","2","3"]. That list is bound to the IN placeholder, and the values
        // are strings, not ints. A null string throws NullPointerException.
        IQuery query = _db.createQuery(SelectClaimCode + " where PCC.csvid = @csvid AND CC.claimcodetype IN (@typeids)");
        query.addParameter("@csvid", csvid);
        query.addParameter("@typeids", Arrays.asList(claimCodeTypeIdsInCommaDelimitted.split("\\s*,\\s*")));
        return fillListFromCursor(_db.execQuery(query));
    }

    public void deleteByCsvid(final int csvid, final String claimCodeTypeIdsInCommaDelimitted) {
        // The subquery picks codeids by claim code type, so for this csvid only codes of the
        // listed types are deleted and others are kept.
        String deleteQry =  "DELETE FROM PatientClaimCodes where csvid = @csvid AND codeid IN (SELECT codeid FROM ClaimCodes CC WHERE CC.claimcodetype IN (@typeids))";
        IQuery query = _db.createQuery(deleteQry);
        query.addParameter("@csvid", csvid);
        query.addParameter("@typeids", Arrays.asList(claimCodeTypeIdsInCommaDelimitted.split("\\s*,\\s*")));
        _db.execNonQuery(query);
    }

    public static void saveLW(final IDatabase database, final PatientClaimCodes lw)
    {
        BaseQuery baseQuery = new BaseQuery(database);
        switch (lw.getLWState())
        {
            case NEW:
                HashMap<String, Object> queryArgs = new HashMap<String, Object>();
                queryArgs.put("@codeid",lw.getcodeid());
                queryArgs.put("@csvid",lw.getcsvid());
                queryArgs.put("@duration",lw.getduration());
                queryArgs.put("@mdid1",lw.getmdid1());
                queryArgs.put("@start",lw.getstart());
                queryArgs.put("@visitStatus",lw.getvisitStatus());
                // The boolean NPWT flag is stored as the character 'Y' or 'N'.
                queryArgs.put("@npwtOnly", lw.isNPWTOnlyVisit() ? 'Y' : 'N');
                // Keeps the generated ROWID so later CHANGED or DELETED saves target this row.
                lw.setROWID((int)baseQuery.insertRow(InsertClaimCode, queryArgs));
                break;
            case CHANGED:
                queryArgs = new HashMap<String, Object>();
                queryArgs.put("@ROWID",lw.getROWID());
                queryArgs.put("@codeid",lw.getcodeid());
                queryArgs.put("@csvid",lw.getcsvid());
                queryArgs.put("@duration",lw.getduration());
                queryArgs.put("@mdid1",lw.getmdid1());
                queryArgs.put("@start",lw.getstart());
                queryArgs.put("@visitStatus",lw.getvisitStatus());
                queryArgs.put("@npwtOnly",lw.isNPWTOnlyVisit() ? 'Y' : 'N');
                baseQuery.updateRow(UpdateClaimCode, queryArgs);
                break;
            case DELETED:
                baseQuery.deleteRow(lw.getROWID(), "PatientClaimCodes");
                break;
            default:
                break;
        }
        // Reached for every state, so a deleted object comes back UNCHANGED.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }

    public static void saveLWList(final IDatabase database, final List<PatientClaimCodes> lwList)
    {
        // Deleted entries are recorded before saveLW clears their state, and they are removed
        // after the loop to avoid modifying the list while iterating it.
        List<PatientClaimCodes> removeList = new ArrayList<PatientClaimCodes>();
        for (PatientClaimCodes lw : lwList)
        {
            if (lw.getLWState() == LWBase.LWStates.DELETED)
                removeList.add(lw);
            saveLW(database, lw);
        }
        for (int loop=0; loop < removeList.size(); loop++)
            lwList.remove(removeList.get(loop));
    }

}

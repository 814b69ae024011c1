/*
 * Reads and writes patient diagnosis rows, each joined to its Diagnoses row through DiagID. The
 * instance load methods add a WHERE and ORDER BY to the shared select and turn the result into
 * objects through fillListFromCursor or fillFromCursor. Every object built this way is marked
 * UNCHANGED. The static save methods look at each object's state and insert, update or delete the
 * PatientDiagnosis row. They never write the Diagnoses columns, so those fields are read-only
 * here.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.interfaces.lw.PatientDiagnosisJoinDiagnoses;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PatientDiagnosisJoinDiagnosesQuery extends BaseQuery
{

    /**
     * Seq value that splits diagnoses: loadDiagnosis keeps rows with Seq at or above it, and
     * loadByPatientPrimaryDiagnosis needs Seq equal to it.
     */
    public static final int M0230_SEQ_NUM = 10;

    /**
     * SQL COMMANDS
     */
    public final static String SelectPatientDiagnosisJoinDiagnoses    = "SELECT PD.ROWID AS PDROWID,csvid AS csvid,PD.DiagID AS PDDiagID,epiid AS epiid,IsDiag AS IsDiag,needsapproval AS needsapproval,Onset AS Onset,ProcessID AS ProcessID,Seq AS Seq,Severity AS Severity,Timestamp AS Timestamp,transtype AS transtype,Treat AS Treat,VisitStatus AS VisitStatus,D.ROWID AS DROWID,active AS active,Description AS Description,D.DiagID AS DDiagID,gender AS gender,hhfreqused AS hhfreqused,hospicefreqused AS hospicefreqused,PD.ICDCode AS ICDCode,PrimaryFlag AS PrimaryFlag,Type AS Type, PD.isRelatedToHospiceTerminalIllness AS isRelatedToHospiceTerminalIllness FROM PatientDiagnosis as PD  inner join Diagnoses as D on  PD.DiagID = D.DiagID";
    public final static String InsertPatientDiagnosisJoinDiagnoses = " INSERT INTO PatientDiagnosis ( csvid,DiagID,epiid,IsDiag,needsapproval,Onset,ProcessID,Seq,Severity,Timestamp,transtype,Treat,VisitStatus,isRelatedToHospiceTerminalIllness) VALUES (@csvid,@PD_DiagID,@epiid,@IsDiag,@needsapproval,@Onset,@ProcessID,@Seq,@Severity,@Timestamp,@transtype,@Treat,@VisitStatus,@isRelatedToHospiceTerminalIllness)";
    /**
     * Only works if the object already carries its PatientDiagnosis row id. That id comes from a
     * load, or from an earlier NEW save.
     */
    public final static String UpdatePatientDiagnosisJoinDiagnoses = " UPDATE PatientDiagnosis SET csvid = @csvid,DiagID = @PD_DiagID,epiid = @epiid,IsDiag = @IsDiag,needsapproval = @needsapproval,Onset = @Onset,ProcessID = @ProcessID,Seq = @Seq,Severity = @Severity,Timestamp = @Timestamp,transtype = @transtype,Treat = @Treat,VisitStatus = @VisitStatus,isRelatedToHospiceTerminalIllness = @isRelatedToHospiceTerminalIllness WHERE ROWID = @PD_ROWID";

    public PatientDiagnosisJoinDiagnosesQuery(IDatabase db) { super(db); }

    /**
     * Fills a PatientDiagnosisJoinDiagnoses from the table in the query
     * The cursor should select from the table, the prefix of the
     * individual filed determines which table it comes from.
     */
    public static PatientDiagnosisJoinDiagnoses fillFromCursor(final IQueryResult cursor) {
        // Arguments are positional, so their order must match the PatientDiagnosisJoinDiagnoses
        // constructor exactly.
        PatientDiagnosisJoinDiagnoses pdjd = new PatientDiagnosisJoinDiagnoses(cursor.getIntAt("PDROWID"), cursor.getIntAt("csvid"), cursor.getIntAt("PDDiagID"), cursor.getIntAt("epiid"), cursor.getIntAt("IsDiag"), cursor.getCharAt("needsapproval"), cursor.getCharAt("Onset"), cursor.getIntAt("ProcessID"), cursor.getIntAt("Seq"), cursor.getIntAt("Severity"), cursor.getDateTimeAt("Timestamp"), cursor.getCharAt("transtype"), cursor.getIntAt("Treat"), cursor.getCharAt("VisitStatus"), cursor.getIntAt("DROWID"), cursor.getCharAt("active"), cursor.getStringAt("Description"), cursor.getIntAt("DDiagID"), cursor.getCharAt("gender"), cursor.getCharAt("hhfreqused"), cursor.getCharAt("hospicefreqused"), cursor.getStringAt("ICDCode"), cursor.getCharAt("PrimaryFlag"), cursor.getCharAt("Type"), cursor.getCharAt("isRelatedToHospiceTerminalIllness"));
        // Objects loaded from the database start UNCHANGED, so saveLW writes nothing for them
        // until their state changes.
        pdjd.setLWState(LWBase.LWStates.UNCHANGED);
        return pdjd;
    }

    /**
     * Fills a List<PatientDiagnosisJoinDiagnoses> from the table in the query
     * The cursor should select from the table, the prefix of the
     * individual filed determines which table it comes from.
     * (automatically closes the cursor)
     */
    public static List<PatientDiagnosisJoinDiagnoses> fillListFromCursor(final IQueryResult cursor) {
        // The list is presized from the row count. Reading stops when moveNext returns false, so
        // an empty result gives an empty list.
        List<PatientDiagnosisJoinDiagnoses> pdjdList = new ArrayList<PatientDiagnosisJoinDiagnoses>(cursor.getRowCount());
        while (cursor.moveNext()) {
            pdjdList.add(PatientDiagnosisJoinDiagnosesQuery.fillFromCursor(cursor));
        }
        cursor.close();
        return pdjdList;
    }

    /**
     * Saves an PatientDiagnosisJoinDiagnoses to the database.
     * If the object is NEW it inserts it (and sets the ID field).
     * If the object is CHANGED it does an update.
     * If the object is DELETED it deletes it.
     */
    public static void saveLW(IDatabase db, final PatientDiagnosisJoinDiagnoses pdjd) {
        // Read before the switch, so it is evaluated for every state, DELETED included. A null
        // from getRelatedToHospiceTerminalIllness would therefore throw even on a delete.
        final Character relatedToTerminalIllness = pdjd.getRelatedToHospiceTerminalIllness().DatabaseValue;
        final BaseQuery q = new BaseQuery(db);

        switch(pdjd.getLWState())
        {
        case NEW:
            Map<String, Object> sqlParms = new HashMap<String, Object>();
            sqlParms.put("@csvid", pdjd.getcsvid());
            sqlParms.put("@PD_DiagID", pdjd.getPD_DiagID());
            sqlParms.put("@epiid", pdjd.getepiid());
            sqlParms.put("@IsDiag", pdjd.getIsDiag());
            sqlParms.put("@needsapproval", pdjd.getneedsapproval());
            sqlParms.put("@Onset", pdjd.getOnset());
            sqlParms.put("@ProcessID", pdjd.getProcessID());
            sqlParms.put("@Seq", pdjd.getSeq());
            sqlParms.put("@Severity", pdjd.getSeverity());
            sqlParms.put("@Timestamp", pdjd.getTimestamp());
            sqlParms.put("@transtype", pdjd.gettranstype());
            sqlParms.put("@Treat", pdjd.getTreat());
            sqlParms.put("@VisitStatus", pdjd.getVisitStatus());
            sqlParms.put("@isRelatedToHospiceTerminalIllness", relatedToTerminalIllness);
            // The id returned by insertRow is cast to int and stored. A later CHANGED or DELETED
            // save of the same object then targets this new row.
            pdjd.setPD_ROWID((int)q.insertRow(InsertPatientDiagnosisJoinDiagnoses, sqlParms));
            break;
        // sqlParms was declared in the NEW case and is reassigned here, because switch cases share
        // one scope. The map is the same as for insert, plus @PD_ROWID for the WHERE clause.
        case CHANGED:
            sqlParms = new HashMap<String, Object>();
            sqlParms.put("@PD_ROWID", pdjd.getPD_ROWID());
            sqlParms.put("@csvid", pdjd.getcsvid());
            sqlParms.put("@PD_DiagID", pdjd.getPD_DiagID());
            sqlParms.put("@epiid", pdjd.getepiid());
            sqlParms.put("@IsDiag", pdjd.getIsDiag());
            sqlParms.put("@needsapproval", pdjd.getneedsapproval());
            sqlParms.put("@Onset", pdjd.getOnset());
            sqlParms.put("@ProcessID", pdjd.getProcessID());
            sqlParms.put("@Seq", pdjd.getSeq());
            sqlParms.put("@Severity", pdjd.getSeverity());
            sqlParms.put("@Timestamp", pdjd.getTimestamp());
            sqlParms.put("@transtype", pdjd.gettranstype());
            sqlParms.put("@Treat", pdjd.getTreat());
            sqlParms.put("@VisitStatus", pdjd.getVisitStatus());
            sqlParms.put("@isRelatedToHospiceTerminalIllness", relatedToTerminalIllness);
            q.updateRow(UpdatePatientDiagnosisJoinDiagnoses, sqlParms);
            break;
        case DELETED:
            // Removes the PatientDiagnosis row only; the joined Diagnoses row stays.
            q.deleteRow(pdjd.getPD_ROWID(), "PatientDiagnosis");
            break;
        }
        // Runs for every state. An UNCHANGED object falls through the switch with nothing written.
        // A deleted object saved again is not deleted a second time.
        pdjd.setLWState(LWBase.LWStates.UNCHANGED);
    }

    /**
     * Saves an List<PatientDiagnosisJoinDiagnoses> to the database.
     * If the object is NEW it inserts it (and sets the ID field).
     * If the object is CHANGED it does an update.
     * If the object is DELETED it deletes it.
     */
    public static void saveLWList(IDatabase db, final List<PatientDiagnosisJoinDiagnoses> pdjdList) {
        // The state must be checked before saveLW, because saveLW resets it to UNCHANGED. Deleted
        // items are removed after the loop, since removing from pdjdList inside the for-each would
        // throw ConcurrentModificationException.
        List<PatientDiagnosisJoinDiagnoses> lwList = new ArrayList<PatientDiagnosisJoinDiagnoses>();

        for (PatientDiagnosisJoinDiagnoses pdjd : pdjdList) {
            if(pdjd.getLWState() == LWBase.LWStates.DELETED) {
                lwList.add(pdjd);
            }
            saveLW(db, pdjd);
        }

        for(int i=0; i<lwList.size(); i++) {
            // remove(Object) drops the first element equal to each collected item, so the deleted
            // objects leave the caller's list.
            pdjdList.remove(lwList.get(i));
        }
    }


    /**
     * Select all columns from PatientDiagnosisJoinDiagnoses
     * where epiid=value and order by sequence Number
     */
    public List<PatientDiagnosisJoinDiagnoses> loadByEpiid(int epiid, int icdversionid) {
        // Filters on the Diagnoses ICD version as well as the episode. Unlike the other episode
        // loaders, it keeps rows of every transtype.
        IQuery iQuery = _db.createQuery(SelectPatientDiagnosisJoinDiagnoses + " where epiid = @epiid AND D.icdversionid = @icdversionid ORDER BY Seq");
        iQuery.addParameter("@epiid", epiid);
        iQuery.addParameter("@icdversionid", icdversionid);
        return fillListFromCursor(_db.execQuery(iQuery));
    }

    /**
     * Select All Diagnoses that are Procedures
     */
    public List<PatientDiagnosisJoinDiagnoses> loadProcedures(int epiId, int icdVersionId) {

        // IsDiag=0 selects non-diagnosis rows, and transtype <> @tt drops rows coded as deletes.
        // For example, a row with IsDiag 0 passes only if its transtype differs from
        // TransactionType.Delete.Code and its diagnosis matches icdVersionId.
        String sql = SelectPatientDiagnosisJoinDiagnoses + " where (epiid = @epiid) AND (transtype <> @tt) AND (IsDiag=0) AND (D.icdversionid = @icdversionid) ORDER BY Seq";

        IQuery iQuery = _db.createQuery(sql);
        iQuery.addParameter("@epiid", epiId);
        iQuery.addParameter("@tt", TransactionType.Delete.Code);
        iQuery.addParameter("@icdversionid", icdVersionId);
        return fillListFromCursor(_db.execQuery(iQuery));
    }


    /**
     * Select all columns from PatientDiagnosisJoinDiagnoses
     * where csvid=value
     */
    public List<PatientDiagnosisJoinDiagnoses> loadByCsvid(int csvid) {
        // No transtype filter and no ORDER BY, so rows come back in whatever order the database
        // returns.
        IQuery iQuery = _db.createQuery(SelectPatientDiagnosisJoinDiagnoses + " where csvid = @csvid");
        iQuery.addParameter("@csvid", csvid);
        return fillListFromCursor(_db.execQuery(iQuery));
    }

    /**
     * load list of diagnosis records (not problems) by epiid
     */
    public List<PatientDiagnosisJoinDiagnoses> loadDiagnosis (int epiid) {
        // M0230_SEQ_NUM is concatenated into the SQL as a literal, not bound as a parameter. With
        // 10, rows with Seq 9 are excluded and rows with Seq 10 or 11 are kept. There is no ICD
        // version filter, unlike loadByEpiid.
        IQuery iQuery = _db.createQuery(SelectPatientDiagnosisJoinDiagnoses + " where (epiid = @epiid) AND (transtype <> @transtype) AND (IsDiag = 1) AND (Seq >= " + M0230_SEQ_NUM + ") ORDER BY Seq");
        iQuery.addParameter("@epiid", epiid);
        iQuery.addParameter("@transtype", TransactionType.Delete.Code);
        return fillListFromCursor(_db.execQuery(iQuery));
    }

    /**
     * Loads the primary diagnosis for a patient
     */
    public PatientDiagnosisJoinDiagnoses loadByPatientPrimaryDiagnosis( int epiid, int icdVersion )
    {
        // Needs an exact Seq match and a matching ICD version. IsDiag is qualified with PD to pin
        // it to the PatientDiagnosis row.
        IQuery iQuery = _db.createQuery(SelectPatientDiagnosisJoinDiagnoses + " where epiid=@epiid AND transtype<>@transType AND PD.IsDiag=1 AND Seq=@seq AND D.ICDVersionID = @icdVersion");
        iQuery.addParameter( "@epiid", epiid );
        iQuery.addParameter( "@transType", TransactionType.Delete.Code );
        iQuery.addParameter( "@seq", M0230_SEQ_NUM );
        iQuery.addParameter( "@icdVersion", icdVersion );

        // Uses execSingleResult, so at most one row is read even if several match.
        IQueryResult readerResults = _db.execSingleResult( iQuery );
        PatientDiagnosisJoinDiagnoses result = null;
        // With no matching row the method returns null, so callers must check for it.
        if (readerResults.hasRows()) {
        	result = fillFromCursor( readerResults );
        }
        // The cursor is closed whether or not a row was found.
        readerResults.close();

        return result;
    }


}

/*
 * Builds one diagnosis list for a report by unioning two sources for the same episode and ICD
 * version. History rows get a fixed NeedsApproval of 'N' and VisitDiagnosis 0. PatientDiagnosis
 * rows get VisitDiagnosis 1 and take their description from a join to Diagnoses. loadByEpiid binds
 * the parameters of both halves, and fillListFromCursor maps each combined row to a
 * ReportDiagnosis.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDate;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.ReportDiagnosis;

import java.util.ArrayList;
import java.util.List;

public class DiagnosisReportQuery extends BaseQuery 
{
    /**
     * Both halves of the UNION must keep the same column count and order. UNION drops rows that
     * are identical in every column, but the constant VisitDiagnosis column stops a history row
     * and a visit row from merging. The final ORDER BY sorts the whole union by SequenceNumber.
     */
    private final static String SelectDiagnosisReport =
            "SELECT "
            + "DH.epiid AS Epiid, "
            + "DH.OE AS OnsetExacerbation, "
            + "DH.OEDate AS OnsetExacerbationDate, "
            + "DH.Severity AS Severity, "
            + "DH.Treat AS Treat, "
            + "'N' AS NeedsApproval, "
            + "DH.Seq AS SequenceNumber, "
            + "DH.ICDVersionID AS ICDVersionId, "
            + "DH.ICDCode AS ICDCode, "
            + "DH.ICDType AS ICDType, "
            + "DH.ICDDescription AS ICDDescription,"
            + "DH.isRelatedToHospiceTerminalIllness AS isRelatedToHospiceTerminalIllness,"
            + "0 AS VisitDiagnosis "
            + "FROM DiagnosisHistory DH WHERE DH.epiid = @epiid1 AND DH.ICDVersionID = @icdVersionHistory "
            + "UNION "
            + "SELECT "
            + "PD.epiid AS Epiid, "
            + "PD.Onset AS OnsetExacerbation, "
            + "PD.Timestamp AS OnsetExacerbationDate, "
            + "PD.Severity AS Severity, "
            + "PD.Treat AS Treat, "
            + "PD.needsapproval AS NeedsApproval, "
            + "PD.Seq AS SequenceNumber, "
            + "PD.ICDVersionID AS ICDVersionId, "
            + "PD.ICDCode AS ICDCode, "
            + "PD.ICDType AS ICDType, "
            + "D.Description AS ICDDescription, "
            + "PD.isRelatedToHospiceTerminalIllness AS isRelatedToHospiceTerminalIllness,"
            + "1 AS VisitDiagnosis "
            + "FROM PatientDiagnosis PD JOIN Diagnoses D ON (PD.ICDCode = D.ICDCode AND PD.ICDVersionID = D.ICDVersionID AND PD.ICDType = D.Type) "
            + "WHERE PD.epiid = @epiid2 AND D.ICDVersionID = @icdVersionVisit "
            + "ORDER BY SequenceNumber ASC";

    public DiagnosisReportQuery(IDatabase db)
    {
        super(db);
    }

    /**
     * Treat is read as an int and passed through Utilities.toBoolean, while NeedsApproval is read
     * as a char. OnsetExacerbationDate is wrapped with HDate.valueOf. The VisitDiagnosis value
     * tells the two union halves apart.
     */
    private ReportDiagnosis fillFromCursor(IQueryResult result)
    {
        return new ReportDiagnosis(result.getIntAt("Epiid"), 
                                     result.getCharAt("OnsetExacerbation"), 
                                     HDate.valueOf(result.getDateTimeAt("OnsetExacerbationDate")), 
                                     result.getIntAt("Severity"), 
                                     Utilities.toBoolean(result.getIntAt("Treat")), 
                                     result.getIntAt("SequenceNumber"), 
                                     Utilities.toBoolean(result.getCharAt("NeedsApproval")), 
                                     result.getIntAt("IcdVersionId"), 
                                     result.getStringAt("ICDCode"), 
                                     result.getCharAt("IcdType"), 
                                     result.getStringAt("IcdDescription"),
                                     Utilities.toBoolean(result.getIntAt("VisitDiagnosis")),
                                     result.getCharAt("isRelatedToHospiceTerminalIllness"));
    }

    /**
     * Unlike the other query classes, the list is not presized. moveNext runs before each read,
     * and the cursor is closed after the last row.
     */
    private List<ReportDiagnosis> fillListFromCursor(IQueryResult cursor)
    {
        List<ReportDiagnosis> list = new ArrayList<ReportDiagnosis>();
        while (cursor.moveNext())
        {
            list.add(fillFromCursor(cursor));
        }
        cursor.close();
        return list;
    }

    /**
     * Each half of the union has its own parameter names, so the same episode and ICD version are
     * bound twice, once for history rows and once for visit rows.
     */
    public List<ReportDiagnosis> loadByEpiid(Integer epiid, Integer icdVersion)
    {
        IQuery command = _db.createQuery(SelectDiagnosisReport);
        command.addParameter("@epiid1", epiid);
        command.addParameter("@epiid2", epiid);
        command.addParameter("@icdVersionHistory", icdVersion);
        command.addParameter("@icdVersionVisit", icdVersion);

        IQueryResult result = _db.execQuery(command);
        return fillListFromCursor(result);
    }
}

/*
 * Loads an episode's report diagnoses once, at construction, and renders them as HTML sections.
 * The first query uses the requested ICD version. A second query, for the other version, is
 * appended only when every loaded diagnosis is a visit diagnosis, which includes an empty result.
 * Both report methods filter the cached list by isVisitDiagnosis and share one table builder. The
 * service line type is also fixed at construction and decides whether each diagnosis gets a
 * hospice row.
 */
package com.zenlano.pc.business.presenters.diagnoses;

import com.zenlano.android.pc.db.query.DiagnosisReportQuery;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDate;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.presenters.reports.ReportHelper;
import com.zenlano.pc.constants.ServiceLineType;
import com.zenlano.pc.constants.icdcodes.ICDVersions;
import com.zenlano.pc.interfaces.lw.ReportDiagnosis;

import java.util.ArrayList;
import java.util.List;

public class DiagnosisReportHelper
{
    /**
     * epiid and icdVersionId are unboxed when passed to loadDiagnoses, so a null in either throws
     * NullPointerException.
     */
    public DiagnosisReportHelper(final IDatabase db, Integer epiid, final Integer icdVersionId, final int serviceLineTypeID)
    {
        _serviceLineType = ServiceLineType.getTypeFromId(serviceLineTypeID);
        _diagnoses = loadDiagnoses(db, epiid, icdVersionId);
    }
    
    private List<ReportDiagnosis> loadDiagnoses(final IDatabase db, int epiid, final int icdVersionId)
    {
        DiagnosisReportQuery diagnosisReportQuery = new DiagnosisReportQuery(db);
        
        List<ReportDiagnosis> diagnoses = diagnosisReportQuery.loadByEpiid(epiid, icdVersionId);

        if (needToLoadOtherICDVersion(diagnoses))
        {
        	// Only an id equal to ICD_9 maps to ICD_10. Every other id, ICD_10 or otherwise, maps
        	// to ICD_9.
        	ICDVersions icdVersionOfMissingDiagnoses = (icdVersionId == ICDVersions.ICD_9.ID
                    ? ICDVersions.ICD_10
                    : ICDVersions.ICD_9);
            List<ReportDiagnosis> missingDiagnoses = diagnosisReportQuery.loadByEpiid(epiid, icdVersionOfMissingDiagnoses.ID);
            // The other version's diagnoses go after the first query's, so they follow them in
            // both sections.
            diagnoses.addAll(missingDiagnoses);
        }
        
        return diagnoses;
    }

    /**
     * Returns false as soon as one history diagnosis is found. It returns true for a list that has
     * no diagnoses at all.
     */
    private boolean needToLoadOtherICDVersion(List<ReportDiagnosis> diagnoses) {
		for (ReportDiagnosis diagnosis : diagnoses) {
			if(!diagnosis.isVisitDiagnosis())
				return false;
		}
		return true;
	}

	public String buildFullReport()
    {
         // The visit section always comes first, then the history section, separated by a single
         // line break.
         return String.format("%s<br>%s",
                              buildVisitDiagnosisReport(),
                              buildDiagnosisHistoryReport());
    }
    
    public String buildVisitDiagnosisReport()
    {
        return buildDiagnosesInHtmlFormat(VISIT_DIAGNOSIS_TITLE, getDiagnoses(true));
    }
    
    public String buildDiagnosisHistoryReport()
    {
        return buildDiagnosesInHtmlFormat(DIAGNOSIS_HISTORY_TITLE, getDiagnoses(false));
    }
    
    /**
     * Keeps the cached order. isVisitDiagnoses true selects the visit section and false selects
     * the history section.
     */
    private List<ReportDiagnosis> getDiagnoses(boolean isVisitDiagnoses)
    {
        List<ReportDiagnosis> diagnoses = new ArrayList<ReportDiagnosis>();
        for(ReportDiagnosis diagnosis : _diagnoses)
        {
            if(diagnosis.isVisitDiagnosis()==isVisitDiagnoses)
            {
                diagnoses.add(diagnosis);
            }
        }
        return diagnoses;
    }
    
    private String buildDiagnosesInHtmlFormat(String sectionTitle, List<ReportDiagnosis> diagnoses)
    {
        StringBuilder buffer = new StringBuilder();
        
        buffer.append(ReportHelper.buildSectionTitle(sectionTitle));
        
        if(Utilities.isNullOrEmpty(diagnoses))
        {
            // An empty section gets its title plus the no-info text and no table.
            return buffer.append(ReportHelper.buildNoInfo(sectionTitle)).toString();
        }
        else
        {
            buffer.append("<TABLE>");
            int counter = 0;
            for(ReportDiagnosis diagnosis : diagnoses)
            {
                // The counter advances once per diagnosis, and all rows of that diagnosis reuse
                // the same class. For example, the first diagnosis's two or three rows are all
                // row0 and the second diagnosis's rows are all row1.
                String rowClass = (counter++ % 2 == 0) ? "<TR CLASS='row0'>" : "<TR CLASS='row1'>";
                buffer.append(rowClass);
                String icon = getIcon(diagnosis);
                buffer.append("<TD>");
                buffer.append(icon);
                buffer.append("</TD>");
                buffer.append("<TD>");
                buffer.append(String.format("%s %s", Utilities.htmlSafe(diagnosis.getIcdCode()), Utilities.htmlSafe(diagnosis.getIcdDescription())));
                buffer.append("</TD>");
                buffer.append("</TR>");
                HDate onsetExacerbationDate = diagnosis.getOnsetExacerbationDate();
                // A missing date becomes an empty string.
                String date = (onsetExacerbationDate == null ? "" : HDateTime.DateFormat_MDYYYY.format(diagnosis.getOnsetExacerbationDate()));
                String label = "";
                // With no onset/exacerbation value the label stays empty. 'O' gives "Onset:" and
                // any other character gives "Exacerbation:". With neither label nor date, the cell
                // holds a single space.
                if(diagnosis.getOnsetExacerbation() != null)
                {
                    label = (diagnosis.getOnsetExacerbation() == 'O' ? "Onset:" : "Exacerbation:");
                }
                buffer.append(rowClass);
                buffer.append("<TD>");
                buffer.append("</TD>");
                buffer.append("<TD>");
                buffer.append(String.format("%s %s", Utilities.htmlSafe(label), Utilities.htmlSafe(date)));
                buffer.append("</TD>");
                buffer.append("</TR>");
                // The third row per diagnosis, with the hospice terminal illness relationship, is
                // only added for the Hospice service line.
                if(_serviceLineType == ServiceLineType.Hospice)
                {
                    buffer.append(rowClass);
                    buffer.append("<TD>");
                    buffer.append("</TD>");
                    buffer.append("<TD>");
                    buffer.append(Utilities.htmlSafe(diagnosis.getRelatedToHospiceTerminalIllness().Description));
                    buffer.append( "</TD>");
                    buffer.append("</TR>");
                }
            }
            buffer.append("</TABLE>");
            return buffer.toString();
        }
    }
    
    private String getIcon(ReportDiagnosis diagnosis)
    {
        // Approval is checked first, so a diagnosis that both needs approval and is a treatment
        // shows only the red "!".
        return 
            (diagnosis.needsApproval()  ? String.format("<FONT COLOR='RED'>%s</FONT>", NEEDS_APPROVAL_ICON) :
            (diagnosis.isTreatment()    ? String.format("<FONT COLOR='RED'>%s</FONT>", TREATMENT_ICON) :
                                           NO_ICON)); 
    }
    
    private final String VISIT_DIAGNOSIS_TITLE = "Visit Diagnoses";
    private final String DIAGNOSIS_HISTORY_TITLE = "Diagnosis History";
    private final String NEEDS_APPROVAL_ICON = "!";
    private final String TREATMENT_ICON = "T";
    private final String NO_ICON = "";
    
    private final ServiceLineType _serviceLineType;
    private final List<ReportDiagnosis> _diagnoses;
}

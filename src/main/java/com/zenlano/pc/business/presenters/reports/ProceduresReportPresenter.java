/*
 * Presenter that shows an episode's procedures as an HTML report. When created it starts a
 * ProceduresReportHtmlPage or returns to the current one. The page combines procedures of the
 * current visit, read via PatientDiagnosisJoinDiagnosesQuery, with procedure history read via
 * DiagnosisHistoryJoinDiagnosesQuery. Each set is rendered by its own helper as table rows of
 * alternating class. When neither set yields rows, the page shows a no-info message.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.android.pc.db.query.DiagnosisHistoryJoinDiagnosesQuery;
import com.zenlano.android.pc.db.query.PatientDiagnosisJoinDiagnosesQuery;
import com.zenlano.core.HtmlPage;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;
import com.zenlano.pc.constants.icdcodes.ICDVersions;
import com.zenlano.pc.interfaces.lw.DiagnosisHistoryJoinDiagnoses;
import com.zenlano.pc.interfaces.lw.PatientDiagnosisJoinDiagnoses;

import java.util.List;

/**
 * Presenter class for Patient Procedures Report
 */
public class ProceduresReportPresenter extends PCWebBasePresenter {
  private final static String REPORT_NAME = "Procedures";
  /**
   * Relative image path written into an IMG tag to flag visit procedures that still need approval.
   */
  private final static String IMAGE_NOT_VALIDATED = "res/drawable/html_needsattention.png";
  
  public ProceduresReportPresenter(PCState pcstate) {
    super(pcstate);
  }

  @Override
  public void onCreated(IBaseView view) {
      super.onCreated(view);
      showReport();
  }
  
  private void showReport() {
    if (null == getCurrentPage()) {
        start(new ProceduresReportHtmlPage());
    } else {
      goToCurrentPage();
    }
  }
  
  /**
   * Inner class representing the Web page that this Presenter presents
   */
  public class ProceduresReportHtmlPage extends HtmlPage {
    
    /**
     * Builds the report body, with procedures in 2 categories: This Visit and History.
     * 
     *    1. "This Visit" lists the episode's procedures when the current visit is valid; procedures
     *       that need approval are marked with an attention image.
     *    2. "History" lists the procedure history of the episode.
     *    Each procedure shows its ICD code, description, "Onset" or "Exacerbation", and its date.
     * 
     * @return The report contents
     */
    private String buildProceduresReport() {
      
      final StringBuilder html = new StringBuilder();
      
      html.append(buildPageTitle(REPORT_NAME, _pcstate.Patient.getPatientName()));
      
      html.append("<div>");
      // Set by either section; the no-info message appears only when both came back empty.
      boolean foundProcedures = false;
      
      //  Check if there is any current "Procedure for This Visit" to show
      if (_pcstate.Visit.isValid()) {
        // Visit procedures are loaded for the episode id and the episode's ICD version id.
        final List<PatientDiagnosisJoinDiagnoses> procedures = new PatientDiagnosisJoinDiagnosesQuery (_db).loadProcedures(_pcstate.Episode.getEpiID(),  _pcstate.Episode.getICDVersion().ID);
        if (procedures != null && procedures.size() > 0) {
          foundProcedures = true;
          
          html.append("<p class='infotitleStrong'>Visit</p>");
          html.append(addThisVisitProcedure(procedures));
        }        
      }
      
      /*
       * If there is no procedure history for the episode's ICD version, check the other ICD version.
       */
      final DiagnosisHistoryJoinDiagnosesQuery diagnosisHistoryQuery = new DiagnosisHistoryJoinDiagnosesQuery (_db);
      // History is tried with the episode's ICD version first.
      List<DiagnosisHistoryJoinDiagnoses> procedures = diagnosisHistoryQuery.loadProcedures(_pcstate.Episode.getEpiID(),  _pcstate.Episode.getICDVersion().ID);
      
	  if(procedures.isEmpty()) {
		  // Falls back to the other version: an ICD-9 episode retries with ICD-10, any other
		  // version retries with ICD-9; the retry result replaces the empty first result.
		  final int differentICDID = (_pcstate.Episode.getICDVersion() == ICDVersions.ICD_9 ? ICDVersions.ICD_10 : ICDVersions.ICD_9).ID;  
		  procedures = diagnosisHistoryQuery.loadProcedures(_pcstate.Episode.getEpiID(), differentICDID);
	  }

      // Check if there is any Procedure in History for this Visit...
      if (procedures != null && procedures.size() > 0) {
        foundProcedures = true;
        html.append(addHistoryProcedures(procedures));
      }
      if (! foundProcedures) {
        html.append(buildNoInfo(REPORT_NAME));
      } 
      
      html.append("</div>");
      return html.toString();
    }

	/**
	 * Renders each history procedure as a row with code and description, then Onset or
	 * Exacerbation with its date.
	 */
	private String addHistoryProcedures(final List<DiagnosisHistoryJoinDiagnoses> procedures) {
      final StringBuilder html = new StringBuilder();
      
      if(procedures != null && procedures.size() > 0) {

        html.append("<BR>");
        html.append("<TABLE class='row'>");
        
        // The counter starts at 1, so the first row gets class row1, the second row0, and so on.
        int counter = 1;
        for(final DiagnosisHistoryJoinDiagnoses procedure : procedures) {
            final String icdCode = procedure.getICDCode();
            final String description = procedure.getDescription();
            final Character onset = procedure.getOE();
            final HDateTime timeStamp = procedure.getOEDate();
            
            // Comparing through Character.valueOf('O').equals means a null flag is shown as
            // Exacerbation; only 'O' gives Onset.
            final String onsetString = (Character.valueOf('O').equals(onset) ? "Onset:" : "Exacerbation:");
            
            html.append("<TR class='row" + counter % 2 + "' align='left'><TD>");
            // Code and description are escaped; the formatted date on the next line is written as
            // is.
            html.append(String.format("%s %s<BR>", Utilities.htmlSafe(icdCode), Utilities.htmlSafe(description)));
            html.append(String.format("%s %s<BR><BR>", onsetString, HDateTime.DateFormat_MDY.format(timeStamp)));
            html.append("</TD></TR>");
            counter ++;
        }
      }
      return html.toString();
	}

    /**
     * Works like addHistoryProcedures, but reads the visit's diagnosis records, whose rows can
     * carry the needs-approval image.
     */
    private String addThisVisitProcedure(final List<PatientDiagnosisJoinDiagnoses> procedures) {
        final StringBuilder html = new StringBuilder();
        
        if(procedures != null && procedures.size() > 0) {

          html.append("<BR>");
          html.append("<TABLE class='row'>");

          int counter = 1;
          for(final PatientDiagnosisJoinDiagnoses procedure : procedures) {
            String needsApprovalImage = "";
            boolean needsApproval = false;
            // Only an explicit 'Y' marks the procedure; null or any other value leaves it without
            // the image.
            if (procedure.getneedsapproval() != null && procedure.getneedsapproval() == 'Y') {
                needsApprovalImage = IMAGE_NOT_VALIDATED;
                needsApproval = true;
            }

            final String icdCode = procedure.getICDCode();
            final String description = procedure.getDescription();
            final Character onset = procedure.getOnset();
            final HDateTime timeStamp = procedure.getTimestamp();
            
            // 'O' gives Onset; anything else gives Exacerbation.
            final String onsetString = (onset == 'O' ? "Onset:" : "Exacerbation:");
          
            // The image and a non-breaking space precede the code only for procedures needing
            // approval.
            final String notValidatedTag = (needsApproval ? String.format("<IMG SRC=\"%s\">&nbsp;", needsApprovalImage) : "");

            html.append("<TR class='row" + counter % 2 + "' align='left'><TD>");
            html.append(String.format("%s%s %s<BR>", notValidatedTag, Utilities.htmlSafe(icdCode), Utilities.htmlSafe(description)));
            html.append(String.format("%s %s<BR><BR>", onsetString, HDateTime.DateFormat_MDY.format(timeStamp)));
            html.append("</TD></TR>");
            counter ++;
        }
      }
      return html.toString();
    }
    
    @Override
    public String buildContent(final String querystring) {
      // The query string is unused; the report is rebuilt from the database on every call.
      return buildProceduresReport();
    }
  }
}

/*
 * Builds the HTML shown for a visit's utilization report and serves it through one of two page
 * classes chosen by the episode's PDGM flag. The presenter loads any stored visit recommendation
 * when it is built and, if the recommendation service is enabled and nothing was stored, requests
 * one when the view is created. It then starts the page. VisitUtilizationGuidanceHtmlPage renders
 * per-period HIPPS, LUPA and either the service recommendation or nursing/therapy guidance.
 * VisitUtilizationReportHtmlPage renders grouper scores, diagnoses, medications and collapsible
 * OASIS answers. Both pages read patient data from the shared VisitUtilizationHelper and the
 * presenter's fields.
 */
package com.zenlano.pc.business.grouper;

import com.zenlano.core.HtmlPage;
import com.zenlano.core.HtmlUtils;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.FundingSourceHelper;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.patientmeds.HazardousDrugsDataSource;
import com.zenlano.pc.business.patientmeds.HazardousDrugsModel;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;
import com.zenlano.pc.business.presenters.reports.MedicationsReportHelper;
import com.zenlano.pc.business.visitrecommendation.VisitRecommendationDataSource;
import com.zenlano.pc.business.visitrecommendation.VisitRecommendationModel;
import com.zenlano.pc.business.visitrecommendation.VisitRecommendationRequestBuilder;
import com.zenlano.pc.business.visitrecommendation.VisitRecommendationServiceHelper;
import com.zenlano.pc.clientcalendar.pdgm.GrouperScore;
import com.zenlano.pc.clientcalendar.pdgm.IPatientDiagnosis;
import com.zenlano.pc.constants.icdcodes.DiagnosisSymptomSeverityLevels;
import com.zenlano.pc.constants.icdcodes.ICDVersions;
import com.zenlano.pc.constants.icdcodes.OnsetExacerbation;
import com.zenlano.pc.interfaces.lw.ClinicalScoreForVisitUtilization;
import com.zenlano.pc.interfaces.lw.FunctionalScoreForVisitUtilization;
import com.zenlano.pc.interfaces.lw.VisitRecommendation;
import com.zenlano.pc.interfaces.lw.VisitRecommendationVisits;

import java.util.List;

public class VisitUtilizationReportPresenter extends PCWebBasePresenter
{
    private static final String REPORT_NAME = "Visit Utilization";
    /**
     * Shared HTML fragments for the table rows built by both page classes; each starts or ends a
     * row or cell in the layout those builders expect.
     */
    private static final String CLOSETD_OPENTD_CLASS_UTILDATA = "</td> <td class='utildata'>";
    private static final String CLOSE_TDTR = "</td></tr>";
    private static final String CLOSE_BR = "</br>";
    private static final String CLOSE_DIV = "</div>";
    private static final String OPEN_TRTD_PERIOD = "<tr><td class='periodlabel'>";
    private static final String OPEN_TRTD_UTILDATA = "<tr><td class='utildata'>";
    private static final String CLOSE_TD_TR_TABLE = "</td></tr>" + "</table>";
    private static final String OPEN_TRTD_DATALABEL = "<tr><td class='datalabel'";
    /**
     * Used both as the href of the "try again" link in the no-recommendation panel and as the
     * value onLink matches, so the two must stay equal.
     */
    private static final String RETRY = "retry";
    /**
     * Fixed at construction; showReport uses it to pick the guidance page when true and the older
     * report page when false.
     */
    private final boolean mPatientIsPDGM;
    /**
     * Set only in showReport on the first display, before a page is started;
     * buildUtilizationGuidance returns without output while it is false.
     */
    private boolean mEnableUtilizationGuidance;
    private final VisitUtilizationHelper mVisitUtilizationHelper;
    private final VisitRecommendationModel mVisitRecommendationModel;
    /**
     * Null means no usable recommendation is held; buildMedalogixGuidance then draws the "Unable
     * to Connect" panel instead of the recommendation.
     */
    private VisitRecommendation mVisitRecommendation;
    /**
     * Text for the no-recommendation panel; reset to null before each fresh request and set only
     * when that request reports an error.
     */
    private String mRecommendationErrorMessage = null;

    /**
     * VisitUtilizationReportPresenter builds an html page to display the visit utilization guidance report
     */
    public VisitUtilizationReportPresenter(final PCState pcState,
                                           final VisitUtilizationHelper helper,
                                           final VisitRecommendationModel visitRecommendationModel)
    {
        // The stored recommendation is looked up by the visit's CSV id, and only when the model
        // reports the service enabled; otherwise the field stays null.
        super(pcState);
        mPatientIsPDGM = pcState.Episode.isPDGM();
        this.mVisitUtilizationHelper = helper;
        this.mVisitRecommendationModel = visitRecommendationModel;

        if (this.mVisitRecommendationModel.isMedalogixEnabled())
            this.mVisitRecommendation = this.mVisitRecommendationModel.getVisitRecommendation(_pcstate.Visit.getCsvID());
    }

    @Override
    public void onCreated(final IBaseView baseView)
    {
        // JavaScript is switched on before any page is built, because the report page's
        // collapsible section relies on the inline toggleDiv script.
        super.onCreated(baseView);

        setJavaScriptEnable();

        // A network request is made only when nothing was found in storage and the service is
        // enabled, so a stored result skips the call.
        if (this.mVisitRecommendation == null && this.mVisitRecommendationModel.isMedalogixEnabled())
            getNewVisitRecommendation();

        showReport();
    }

    private String addJSExpandCollapse()
    {
        // Returns a script defining toggleDiv(divId, divController): if the target's display is
        // 'none' it becomes 'block' and the controller gets class 'arrowToggled'; otherwise it is
        // hidden and the class reverts to 'arrow'. The report page wires this to the
        // questionsSection div, which starts hidden.
        StringBuilder sb = new StringBuilder();
        sb.append("<script language=\"javascript\">")
          .append("function toggleDiv(divId, divController)")
          .append("{")
            .append("if(document.getElementById(divId).style.display == 'none')")
            .append("{")
                .append("document.getElementById(divId).style.display = 'block';")
                .append("divController.className = 'arrowToggled';")
            .append("}else{")
                .append("document.getElementById(divId).style.display = 'none';")
                .append("divController.className = 'arrow';")
            .append("}")
          .append("}")
        .append("</script>");

        return sb.toString();
    }

    private String buildDiagnosesTable()
    {
        // Lists every diagnosis with its onset label and date, then its symptom control rating
        // when one is recorded, separated by blank lines.
        List<IPatientDiagnosis> patientDiagnoses = mVisitUtilizationHelper.getPatientDiagnoses();
        StringBuilder sb = new StringBuilder();
        sb.append("<b>Diagnoses: </b>");
        sb.append(CLOSE_BR);

        // 1-based position in the whole list, counting every diagnosis whether flagged or not;
        // only positions 1 to 6 can be shown in red.
        int diagnosisIndex = 1;
        for (IPatientDiagnosis diagnosis : patientDiagnoses)
        {
            boolean isInGuidance = false;

            // A diagnosis is red only when it is among the first six and flagged as at risk for
            // rehospitalization. For example, a flagged diagnosis in seventh place prints in
            // normal colour.
            if (diagnosisIndex <= 6 && diagnosis.getICDAtRiskForReHosp())
            {
                sb.append("<font color='red'>");
                isInGuidance = true;
            }

            sb.append(Utilities.htmlSafe(diagnosis.getICDCodeAndDescription()));
            sb.append(CLOSE_BR);
            // A null onset code skips the lookup, and an unmatched code also yields null; either
            // way the line reads "N/A" followed by the date.
            OnsetExacerbation exacerbation = diagnosis.getOnset() == null ? null :
                    OnsetExacerbation.findByCode(diagnosis.getOnset());

            sb.append(exacerbation == null ? "N/A" : exacerbation.Description);
            sb.append(": ");
            sb.append(HDateTime.DateFormat_MDY.format(diagnosis.getTimestamp()));
            sb.append(CLOSE_BR);

            // A missing or unknown severity drops the Symptom Control Rating line entirely instead
            // of printing a placeholder.
            DiagnosisSymptomSeverityLevels severityLevel = diagnosis.getSeverity() == null ? null :
                    DiagnosisSymptomSeverityLevels.findById(diagnosis.getSeverity());

            if (severityLevel != null)
            {
                sb.append("Symptom Control Rating: ");
                sb.append(severityLevel.Description);
                sb.append(CLOSE_BR);
            }

            sb.append(CLOSE_BR);

            // The font tag is closed after the trailing blank line, so the whole block for a
            // flagged diagnosis, including its spacing, stays inside the red span.
            if(isInGuidance)
            {
                sb.append("</font>");
            }

            diagnosisIndex++;
        }

        return sb.toString();
    }

    private void showReport()
    {
        // No current page means this is the first display, so the funding-source flag is read here
        // once before a page is started. Later calls, such as after a retry, return to the page
        // already started and keep the flag's first value.
        if (getCurrentPage() == null)
        {
            mEnableUtilizationGuidance = FundingSourceHelper.hasEnableUtilizationGuidance(_pcstate.getDatabase(), _pcstate.Episode.getEpiID());

            if(mPatientIsPDGM)
                start(new VisitUtilizationGuidanceHtmlPage());
            else
                start(new VisitUtilizationReportHtmlPage());
        }
        else
        {
            goToCurrentPage();
        }
    }

    @Override
    public boolean onLink(String url)
    {
        // The "retry" link only appears in the no-recommendation panel. Handling it here fetches a
        // fresh recommendation and redisplays the report instead of passing the link to the base
        // class.
        if(url.equals(RETRY))
        {
            getNewVisitRecommendation();
            showReport();
            return true;
        }
        else
        {
            return super.onLink(url);
        }
    }

    private void getNewVisitRecommendation()
    {
        // Builds the request from the current state and the data source, then calls the service
        // through a helper configured with the system's network and controller objects. The helper
        // is flagged internal when the application runs in a dev environment.
        final VisitRecommendationRequestBuilder builder = new VisitRecommendationRequestBuilder(_pcstate, new VisitRecommendationDataSource(this.getDataSource()));
        final VisitRecommendationServiceHelper helper = new VisitRecommendationServiceHelper(_pcstate, BusinessApplication.getApplication().getSystem().Network(), BusinessApplication.getApplication().getSystem().visitRecommendationController());
        helper.setInternalEnvironment(BusinessApplication.getApplication().getSystem().Application().isDevEnvironment());

        // The service call runs between start and finish of the work-in-progress indicator, so the
        // view shows the recommendation message for the whole request.
        _view.startWorkInProgress(ResourceString.recommendation_wip.toString());
        VisitRecommendation visitRecommendation = helper.getVisitRecommendation(builder.buildRequest());
        _view.finishWorkInProgress();

        // Clears any earlier error before validating, so a successful response leaves no stale
        // message and a failed one replaces it.
        mRecommendationErrorMessage = null;
        validateVisitRecommendation(visitRecommendation);
    }

    private void validateVisitRecommendation(VisitRecommendation visitRecommendation)
    {
        // On an error the held recommendation is left as it was, so the page keeps showing the
        // no-recommendation panel with the new message. Only a response without an error is saved
        // through the model and then kept in the field.
        if (VisitRecommendationServiceHelper.doesRecommendationHaveError(visitRecommendation))
        {
            setRecommendationErrorMessage(visitRecommendation.getStatus());
            return;
        }

        this.mVisitRecommendationModel.saveVisitRecommendation(visitRecommendation);
        this.mVisitRecommendation = visitRecommendation;
    }

    private void setRecommendationErrorMessage(String recommendationStatus)
    {
        // Picks between two messages by comparing the status with the short no-connection text. A
        // status equal to that text shows the full no-connection message; any other error status
        // shows the general recommendation error.
        mRecommendationErrorMessage = (recommendationStatus.equals(ResourceString.no_connection_short.toString())) ?
                ResourceString.no_connection.toString() : ResourceString.medalogix_recommendation_error.toString();
    }

    /**
     * Guidance page for PDGM episodes. Its content is rebuilt by buildVisitUtilizationGuidance
     * each time buildContent is called.
     */
    public class VisitUtilizationGuidanceHtmlPage extends HtmlPage
    {
        private String buildVisitUtilizationGuidance()
        {
            // Emits an inline style block first, so the class names used by the later tables
            // (periodlabel, utildata, datalabel, tablestyle and the recommendation panel classes)
            // are defined before the body.
            StringBuilder sb = new StringBuilder();

            sb.append("<head> <style> ")
              .append(".periodlabel").append(" { ")
              .append("color:#000000; ")
              .append("font-size:0.82em; ")
              .append("height:1.0em; ")
              .append("padding-top:0.5em; ")
              .append("padding-left:1.0em;")
              .append("} ")
              .append(".utildata").append(" { ")
              .append("font-size:1.1em; ")
              .append("font-weight:bold; ")
              .append("color:#000000; ")
              .append("padding-left:0.72em; ")
              .append("padding-top:0.3em; ")
              .append("} ")
              .append(".datalabel").append(" { ")
              .append("color:#707070; ")
              .append("font-size:0.8em; ")
              .append("padding-left:1.0em; ")
              .append("} ")
              .append(".tablestyle").append(" {")
              .append("width:95%; ")
              .append("border-collapse:collapse; ")
              .append("font-family: Calibri; ")
              .append("border-radius:5px; ")
              .append("background-color:#ffffff; ")
              .append("margin-left:auto; ")
              .append("margin-right:auto;")
              .append("margin-bottom:3%; ")
              .append("}")
              .append("td ")
              .append("{ ")
              .append("border: 0px solid black; ")
              .append("font-family: Calibri; ")
              .append("width:50%")
              .append("} ")
              .append("th ")
              .append("{")
              .append(" border: 0px solid black; ")
              .append("font-family: Calibri; ")
              .append("align: center; ")
              .append("font-weight: normal;")
              .append("} ")
              .append("h4 {").append("font-family:Helvetica; ")
              .append("text-align:center; ")
              .append("line-height:1.0em; ")
              .append("} ")
              .append(".medalogixBorder { ")
              .append("border:1px solid #bebebe; ")
              .append("border-radius:5px; ")
              .append("overflow:hidden; ")
              .append("}")
              .append(".medalogixBlueBorder { ")
              .append("border:2px solid #0B8EEA; ")
              .append("border-radius:5px; ")
              .append("overflow:hidden; ")
              .append("}")
              .append(".medalogixTable { ")
              .append("border-collapse:collapse; ")
              .append("font-family:sans-serif; ")
              .append("background-color:#ffffff; ")
              .append("width:100%; ")
              .append("height:100%; ")
              .append("}")
              .append(".medalogixLogoStyle { ")
              .append("vertical-align:middle; ")
              .append("padding-right:16px; ")
              .append("}")
              .append("</style> </head>");

            // The HIPPS list sets the number of periods. The helper's per-period description
            // methods and the LUPA and visit lists are all read by the same index i, so each must
            // cover every index of this list.
            List<String> hippsList = mVisitUtilizationHelper.getScore();
            List<Integer> lupaThresholdsList = mVisitUtilizationHelper.getLupaThresholds();

            // With no LUPA thresholds the user is told they could not be calculated and the view
            // is asked to close. The body is still built, and the LUPA rows are left out by the
            // check inside the loop.
            if (lupaThresholdsList.isEmpty())
            {
                final String message = ResourceString.VisitUtilization_UnableToCalculateLupaThreshold.toString();
                _view.showMessageBox(message, IBaseView.IconType.INFO);
                _view.close();
            }
            sb.append("<body style='background-color:#f0f0f0;'> <h4>");
            sb.append("Utilization Guidance<br>");
            sb.append(Utilities.htmlSafe(_pcstate.Patient.getPatientName()));
            sb.append("</h4> ");

            // The service recommendation panel and the nursing/therapy guidance table exclude each
            // other, chosen by whether the recommendation service is enabled.
            if (mVisitRecommendationModel.isMedalogixEnabled())
                buildMedalogixGuidance(sb);
            else
                buildUtilizationGuidance(sb, hippsList);

            // One table per period, labelled from 1: HIPPS with functional impairment, clinical
            // grouping with comorbidity adjustment, and optionally the LUPA threshold. For
            // example, two HIPPS codes give PERIOD 1 and PERIOD 2, reading index 0 and then index
            // 1 from each helper method.
            for (int i = 0; i < hippsList.size(); i++)
            {
                sb.append("<table class='tablestyle'>");
                sb.append("<tr><td class='periodlabel'>");
                sb.append("PERIOD ");
                sb.append(i + 1);
                sb.append("</td> <td class='periodlabel'>");
                sb.append("</td></tr>");

                sb.append("<tr><td class='utildata'>");
                sb.append(Utilities.htmlSafe(hippsList.get(i)));
                sb.append(CLOSETD_OPENTD_CLASS_UTILDATA);
                sb.append(Utilities.htmlSafe(mVisitUtilizationHelper.getFunctionalScoreDesc(i)));
                sb.append(CLOSE_TDTR);

                sb.append("<tr><td class='datalabel'");
                sb.append(">HIPPS</td> <td class='datalabel'>Functional Impairment");
                sb.append(CLOSE_TDTR);

                sb.append("<tr><td class='utildata'>");
                sb.append(Utilities.htmlSafe(mVisitUtilizationHelper.getClinicalGroupingDesc(i)));
                sb.append(CLOSETD_OPENTD_CLASS_UTILDATA);
                sb.append(Utilities.htmlSafe(mVisitUtilizationHelper.getComorbidityAdjustmentScoreDesc(i)));
                sb.append(CLOSE_TDTR);

                sb.append("<tr><td class='datalabel'");
                sb.append(">Clinical Grouping</td> <td class='datalabel'>Comorbidity Adjustment");
                sb.append(CLOSE_TDTR);

                // The LUPA row appears only when thresholds exist and the DISABLE_LUPA_MESSAGE
                // setting equals "N", ignoring case; any other setting value hides it.
                if (!(lupaThresholdsList.isEmpty()) &&
                        Settings.DISABLE_LUPA_MESSAGE.getValue().equalsIgnoreCase("N"))
                {
                    sb.append("<tr><td class='utildata'>");
                    sb.append(Utilities.htmlSafe(String.valueOf(lupaThresholdsList.get(i))));
                    sb.append(" visits</td> <td>");
                    sb.append(CLOSE_TDTR);

                    sb.append("<tr><td class='datalabel'");
                    sb.append(" style='padding-bottom:0.3em;'>LUPA Threshold </td> <td>");
                    sb.append(CLOSE_TDTR);
                }
            }

            sb.append("</table>")
              .append("</body>");

            return sb.toString();
        }

        private void buildMedalogixGuidance(StringBuilder htmlStr)
        {
            // With no recommendation held, the failure layout is drawn instead, showing
            // mRecommendationErrorMessage and a retry link.
            if (mVisitRecommendation == null)
            {
                buildMedalogixNoRecommendation(htmlStr);
                return;
            }

            // Lays out a table: recommendation on the left, guidance text on the right, legal
            // disclaimer across both columns, then the request id beside the logo image.
            htmlStr.append("<table class='medalogixTable' style='border-radius:5px; width:95%; margin-bottom:3%;' align='center'>")
                   .append("<tr>")
                   .append("<td style='width:50%; padding:16px; padding-right:8px; padding-bottom:8px;'>");
            buildMedalogixVisitRecommendation(htmlStr, mVisitRecommendation);
            htmlStr.append("</td>")
                   .append("<td style='width:50%; padding:16px; padding-left:8px; padding-bottom:8px;'>");
            buildMedalogixVisitRecommendationGuidance(htmlStr, mVisitRecommendation);
            htmlStr.append("</td>")
                   .append("</tr>")
                   .append("<tr>")
                   .append("<td style='padding:16px; padding-top:8px;' colspan='2'>");
            buildMedalogixDisclaimer(htmlStr, mVisitRecommendation);
            htmlStr.append("</td>")
                   .append("</tr>")
                   .append("<tr>")
                   .append("<td style='font-size:.8em; color:#656565; padding-left:16px; padding-bottom:16px;'>REQUEST ID:&nbsp")
                   .append(mVisitRecommendation.getRequestId())
                   .append("</td>")
                   .append("<td style='font-size:.8em; color:#656565; padding-bottom:16px;' align='right'>powered by &nbsp")
                   .append(HtmlUtils.getImageHTML("medalogix", 150, 30, "medalogixLogoStyle"))
                   .append("</td>")
                   .append("</tr>")
                   .append("</table>");
        }

        private void buildMedalogixVisitRecommendation(StringBuilder htmlStr, VisitRecommendation visitRecommendation)
        {
            // The gap check reads the field rather than the parameter; its only caller passes that
            // same field, so both refer to one object.
            if (mVisitRecommendationModel.isGapScenario(mVisitRecommendation))
            {
                buildVisitRecommendationsNotAvailable(htmlStr);
                return;
            }

            // Shows the total visit count in large type, a divider, and then the per-discipline
            // breakdown.
            htmlStr.append("<div class='medalogixBlueBorder' style='height:100%;'>")
                   .append("<table class='medalogixTable'>")
                   .append("<tr style='background-color:#0B8EEA; color:white;' align='center'><td style='padding:16px;'>RECOMMENDATION</td></tr>")
                   .append("<tr align='center'><td style='font-size:3em; padding-top:16px;'>")
                   .append(visitRecommendation.getTotalVisitsCount())
                   .append(" Visits</td></tr>")
                   .append("<tr>")
                   .append("<td>")
                   .append("<hr style='width:65%; height:1px; border:none; background-color:#cacaca;'>")
                   .append("</td>")
                   .append("</tr>")
                   .append("<tr align='center'>")
                   .append("<td style='font-weight:bold; padding-top:8px; padding-bottom:16px;'>");
            buildMedalogixVisitsByDiscipline(htmlStr, visitRecommendation.getVisitRecommendationVisits());
            htmlStr.append("</td>")
                   .append("</tr>")
                   .append("</table>");
            htmlStr.append("</div>");
        }

        private void buildVisitRecommendationsNotAvailable(StringBuilder htmlStr)
        {
            htmlStr.append("<div class='medalogixBlueBorder' style='height:100%;'>")
                   .append("<table class='medalogixTable'>")
                   .append("<tr style='background-color:#0B8EEA; color:white;' align='center'><td style='padding:16px;'>RECOMMENDATION</td></tr>")
                   .append("<tr style='height:75%;' align='center'>")
                   .append("<td style='font-size:1em; padding:16px;'>")
                   .append("<strong>Visit Recommendations Not Available</strong>")
                   .append("</td>")
                   .append("</tr>")
                   .append("</table>");
            htmlStr.append("</div>");
        }

        private void buildMedalogixVisitsByDiscipline(StringBuilder htmlStr, List<VisitRecommendationVisits> visitRecommendationVisits)
        {
            // Joins each entry as "<count> <discipline>" with " - " between entries and none after
            // the last. For example, entries of 3 and 2 visits give "3 X - 2 Y" for disciplines X
            // and Y. An empty list adds nothing.
            for (int i = 0; i < visitRecommendationVisits.size(); i++)
            {
                VisitRecommendationVisits visitRecommendation = visitRecommendationVisits.get(i);
                htmlStr.append(visitRecommendation.getNumberOfVisits())
                       .append(" ")
                       .append(Utilities.htmlSafe(visitRecommendation.getDisciplineTypeDescription()));

                if (i != visitRecommendationVisits.size() - 1)
                {
                    htmlStr.append(" - ");
                }
            }
        }

        private void buildMedalogixVisitRecommendationGuidance(StringBuilder htmlStr, VisitRecommendation visitRecommendation)
        {
            // The guidance text falls back to the status message when no guidance language is
            // present. A missing recommendation disclaimer becomes an empty string, so the blue
            // footer cell is still drawn.
            htmlStr.append("<div class='medalogixBlueBorder' style='height:100%;'>")
                   .append("<table class='medalogixTable' style='background-color:#ffffff;'>")
                   .append("<tr>")
                   .append("<td style='font-size:1.2em; line-height:1.5em; padding:18px;'>")
                   .append(Utilities.htmlSafe((visitRecommendation.getGuidanceLanguage() == null) ? visitRecommendation.getStatusMessage() : visitRecommendation.getGuidanceLanguage()))
                   .append("</td></tr>")
                   .append("<tr align='center'>")
                   .append("<td style='background-color:#0B8EEA; color:white; padding:16px;'>")
                   .append(Utilities.htmlSafe(visitRecommendation.getRecommendationDisclaimer() == null ? "" : visitRecommendation.getRecommendationDisclaimer()))
                   .append("</td>")
                   .append("</tr>")
                   .append("</table>");

            htmlStr.append("</div>");
        }

        private void buildMedalogixDisclaimer(StringBuilder htmlStr, VisitRecommendation visitRecommendation)
        {
            // The legal disclaimer is escaped with no null fallback, unlike the guidance fields
            // above.
            htmlStr.append("<div class='medalogixBorder'>")
                   .append("<table class='medalogixTable'>")
                   .append("<td style='background-color:#fafafa; color:#656565; font-size:.8em; padding:16px;'>")
                   .append(Utilities.htmlSafe(visitRecommendation.getLegalDisclaimer()))
                   .append("</td>")
                   .append("</tr>")
                   .append("</table>");
            htmlStr.append("</div>");
        }

        private void buildMedalogixNoRecommendation(StringBuilder htmlStr)
        {
            // Mirrors the layout of buildMedalogixGuidance so the page shape stays the same on
            // failure. The left cell reads "Unable to Connect", the right cell holds the stored
            // error message and the retry link, and the request id cell is left empty.
            htmlStr.append("<table class='medalogixTable' style='border-radius:5px; width:95%; margin-bottom:3%;' align='center'>")
                   .append("<tr>")
                   .append("<td style='width:50%; padding:16px; padding-right:8px; padding-bottom:8px;'>")
                   .append("<div class='medalogixBlueBorder' style='height:100%;'>")
                   .append("<table class='medalogixTable'>")
                   .append("<tr style='background-color:#0B8EEA; color:white;' align='center'><td style='padding:16px;'>RECOMMENDATION</td></tr>")
                   .append("<tr style='height:80%;' align='center'>")
                   .append("<td style='font-size:1.4em; padding:12px;'>")
                   .append("<strong>Unable to Connect</strong>")
                   .append("</td>")
                   .append("</tr>")
                   .append("</table>");
            htmlStr.append("</div>");
            htmlStr.append("</td>")
                   .append("<td style='width:50%; padding:16px; padding-left:8px; padding-bottom:8px;'>")
                   .append("<div class='medalogixBlueBorder' style='height:100%;'>")
                   .append("<table class='medalogixTable' style='background-color:#ffffff;'>")
                   .append("<tr>")
                   .append("<td style='font-size:1.2em; line-height:1.5em; padding:18px;'>")
                   .append(mRecommendationErrorMessage)
                   .append("</td></tr>")
                   .append("<tr align='center'>")
                   .append("<td style='background-color:#0B8EEA; color:white; padding:16px;'>")
                   .append(String.format("<a style='color: inherit;' href='%s'>Tap here to try again.</a> <br>", RETRY))
                   .append("</td>")
                   .append("</tr>")
                   .append("</table>");

            htmlStr.append("</div>");
            htmlStr.append("</td>")
                   .append("</tr>")
                   .append("<tr>")
                   .append("<td style='padding:16px; padding-top:8px;' colspan='2'>");
            htmlStr.append("</td>")
                   .append("</tr>")
                   .append("<tr>")
                   .append("<td style='font-size:.8em; color:#656565; padding-left:16px; padding-bottom:16px;'>REQUEST ID:&nbsp")
                   .append("</td>")
                   .append("<td style='font-size:.8em; color:#656565; padding-bottom:16px;' align='right'>powered by &nbsp")
                   .append(HtmlUtils.getImageHTML("medalogix", 150, 30, "medalogixLogoStyle"))
                   .append("</td>")
                   .append("</tr>")
                   .append("</table>");
        }

        private void buildUtilizationGuidance(StringBuilder htmlStr, List<String> hippsList)
        {
            // Nursing and therapy lists are read by the period index of the HIPPS list, so each
            // must have at least as many entries as there are periods.
            List<String> recommendedNursingVisits = mVisitUtilizationHelper.getRecommendedNursingVisits();
            List<String> recommendedTherapyVisits = mVisitUtilizationHelper.getRecommendedTherapyVisits();

            // No guidance table is drawn when the funding source does not enable utilization
            // guidance or when either visit list is empty.
            if (!mEnableUtilizationGuidance || recommendedNursingVisits.isEmpty() || recommendedTherapyVisits.isEmpty())
            {
                return;
            }

            htmlStr.append("<table class='tablestyle'>");
            htmlStr.append("<tr> <th class='periodlabel' colspan='2' scope='2'>");
            htmlStr.append("Recommended Visits" + "</th></tr>");

            // For each period prints nursing and therapy visit counts side by side with their
            // labels, for example "4 visits" under Nursing and "2 visits" under Therapy.
            for (int i = 0; i < hippsList.size(); i++)
            {
                htmlStr.append("<tr><td class='periodlabel'>");
                htmlStr.append("PERIOD ");
                htmlStr.append(i + 1);
                htmlStr.append("</td> <td class='periodlabel'>");
                htmlStr.append("</td></tr>");

                htmlStr.append("<tr><td class='utildata'>");
                htmlStr.append(recommendedNursingVisits.get(i));
                htmlStr.append(" visits");
                htmlStr.append(CLOSETD_OPENTD_CLASS_UTILDATA);
                htmlStr.append(recommendedTherapyVisits.get(i));
                htmlStr.append(" visits");
                htmlStr.append(CLOSE_TDTR);

                htmlStr.append("<tr><td class='datalabel'");
                htmlStr.append(" style='padding-bottom:0.5em;'>Nursing");
                htmlStr.append("</td> <td class='datalabel' style='padding-bottom:0.5em;'>Therapy");
                htmlStr.append(CLOSE_TDTR);
            }
            htmlStr.append("</table>");
        }

        /**
         * The url is ignored; the same guidance HTML is produced for any request.
         */
        @Override
        public String buildContent(String url)
        {
            return buildVisitUtilizationGuidance();
        }
    }

    /**
     * Report page for episodes that are not PDGM: grouper scores, scheduling guidance, diagnoses,
     * medications and a collapsible list of OASIS question answers.
     */
    public class VisitUtilizationReportHtmlPage extends HtmlPage
    {
        private String buildVisitUtilizationsReport()
        {
            // Grouper score and the clinical and functional tables supply every figure in the
            // scheduling guidance section below.
            GrouperScore grouperScore = mVisitUtilizationHelper.getGrouperScore();
            FunctionalScoreForVisitUtilization fcv = mVisitUtilizationHelper.getFunctionalScoreForVU();
            ClinicalScoreForVisitUtilization ccv = mVisitUtilizationHelper.getClinicalScoreForVU();

            StringBuilder sb = new StringBuilder();

            // The toggleDiv script is placed first so the onclick handler on the considerations
            // header can find it.
            sb.append(addJSExpandCollapse());

            //Build the Visit Utilization Report Html
            sb.append("<div>");
            sb.append(buildPageTitle(_pcstate.Patient.getPatientName(), REPORT_NAME));
            sb.append("Calculated Clinical and Functional Levels per HHRG: <b>");
            sb.append(grouperScore.score);
            sb.append("</b>");
            sb.append(CLOSE_BR);
            sb.append("Episode Timing: <b>");
            sb.append(mVisitUtilizationHelper.getEpisodeTimingText());
            sb.append("</b>");
            sb.append(CLOSE_BR);
            sb.append(CLOSE_BR);
            sb.append("<font color='blue'><b>Guidance to Scheduling</b></font>");
            sb.append(CLOSE_BR);
            sb.append(CLOSE_BR);
            sb.append("<u>");
            sb.append("Clinical Level = ");
            sb.append(grouperScore.clinicalScore);
            sb.append("</u>");
            sb.append(CLOSE_BR);
            sb.append("<ul><li> SN Visits per Clinical Score: ");
            sb.append(ccv.getavgsnvisits());
            sb.append("</li>");
            sb.append(CLOSE_BR);
            sb.append("<li> Threshold for Scheduling Additional SN Visits: ");
            sb.append(ccv.getadditionvisits());
            sb.append("</li></ul>");
            sb.append(CLOSE_BR);
            sb.append("<u>");
            sb.append("Functional Level = ");
            sb.append(grouperScore.functionalScore);
            sb.append("</u>");
            sb.append(CLOSE_BR);
            // The therapy range always starts at 0 and ends at the functional table's maximum,
            // while the aide range uses both its minimum and maximum.
            sb.append("<ul><li> Therapy Visits per Functional Score: ");
            sb.append("0-");
            sb.append(fcv.gettherapymax());
            sb.append("</li>");
            sb.append(CLOSE_BR);
            sb.append("<li> Home Health Aide Recommended Visit Range per Functional Score: ");
            sb.append(fcv.getminvisits());
            sb.append("-");
            sb.append(fcv.getmaxvisits());
            sb.append("</li></ul>");
            sb.append(CLOSE_BR);

            sb.append(buildDiagnosesTable());

            // Only the wording of the at-risk note changes with the ICD version: ICD-10 episodes
            // read "optional", any other version reads "payment".
            String payment = _pcstate.Episode.getICDVersion() == ICDVersions.ICD_10 ? "optional" : "payment";

            sb.append(String.format("<b>Diagnoses that are inherently at risk for patient re-hospitalization:</b> " +
                                    "Pneumonia, Heart Failure, and Acute Myocardial Infarction.  If the client has " +
                                    "any of these diagnoses [as primary or in the top five of additional diagnoses, " +
                                    "including %s diagnoses], they will appear above in red." + CLOSE_BR + CLOSE_BR, payment));

            sb.append("<b>Number of Active Medications: ");
            sb.append(mVisitUtilizationHelper.getNumberOfMeds());
            sb.append("</b>");
            sb.append(CLOSE_BR);

            // The medications table and its hazardous-drugs model, built for the current patient,
            // are only created when at least one active medication exists.
            if(mVisitUtilizationHelper.getNumberOfMeds() > 0)
            {
                HazardousDrugsModel hazardousDrugsModel = new HazardousDrugsModel(
                        new HazardousDrugsDataSource(getDataSource(), _pcstate.Patient.getPatientID()));
                sb.append(MedicationsReportHelper.buildMedicationsReport("Medications", mVisitUtilizationHelper.getMeds(), hazardousDrugsModel));
                sb.append(CLOSE_BR);
            }


            sb.append("<div>");
            sb.append(CLOSE_BR);
            sb.append(CLOSE_DIV);

            //Build Clinical consideration for Guidance section
            sb.append("<div class='arrow' onclick='toggleDiv(\"questionsSection\", this);'>");
            sb.append("<font color='blue'><b>Clinical Considerations for Utilization Guidance</b></font>");
            sb.append(CLOSE_BR);
            sb.append(CLOSE_BR);
            sb.append(CLOSE_DIV);

            sb.append("<div id='questionsSection' style='display:none;'>");
            //Error if questions not found.
            List<VisitUtilizationQuestions> listVisitQuestions = mVisitUtilizationHelper.getQuestions();
            // A null or empty question list shows a red prompt to revisit the Physical Assessment
            // and logs the condition instead of numbering any answers.
            if (Utilities.isNullOrEmpty(listVisitQuestions))
            {
                sb.append("<font color='red'>").append("The OASIS questions were not found." +
                        " Please revisit the Physical Assessment, if you have not already.").append("</font>");
                Logger.info("VisitUtilizationReportPresenter","Questions are N/A");
            }
            else
            {
                // Tracks whether one of the two neurological rehab potential questions has been
                // printed, so only the first of them found is kept.
                boolean IsNeurological = false;
                int count = 0;
                for (int i = 0; i < listVisitQuestions.size(); i++)
                {
                    String question = listVisitQuestions.get(i).getQuestion();
                    String questionNo = listVisitQuestions.get(i).getQuestionID();

                    // The "(QM)" marker is stripped from the question text before display.
                    if(question.contains("(QM)"))
                        question = question.replace("(QM)", "");

                    //Include neurological rehab potential question only once.
                    if((questionNo.equalsIgnoreCase("900000") || (questionNo.equalsIgnoreCase("900001"))))
                    {
                        // Whichever of 900000 or 900001 comes first is printed and any later one
                        // is skipped.
                        if(IsNeurological)
                            continue;
                        else
                            IsNeurological = true;
                    }

                    sb.append("<b>");
                    // The number increases only for printed questions, so skipped entries leave no
                    // gaps. For example, questions A, 900000, 900001, B are numbered 1, 2 and 3.
                    sb.append(++count);
                    sb.append(". ");
                    sb.append(question);
                    sb.append(" </b> ");
                    sb.append(Utilities.htmlSafe(listVisitQuestions.get(i).getAnswerText()));
                    sb.append(CLOSE_BR);
                    sb.append(CLOSE_BR);
                }
            }

            sb.append(CLOSE_DIV); //ends question collapse div

            sb.append(CLOSE_DIV); //VisitUtilizationReportHtml

            return sb.toString();
        }

        /**
         * The url is ignored; each call rebuilds the full report from the helper's current data.
         */
        @Override
        public String buildContent(String url)
        {
            return buildVisitUtilizationsReport();
        }
    }
}

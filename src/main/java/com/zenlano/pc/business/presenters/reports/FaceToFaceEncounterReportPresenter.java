/*
 * Renders the patient's hospice face-to-face encounter records as one HTML page. The page queries
 * the records by patient ID each time its content is built. It then writes one block per record,
 * made of a benefit period title and labelled answers, alternating between no background style and
 * a pale yellow background. Missing text answers show as NOT ANSWERED. When no records exist, only
 * a NO FACE-TO-FACE INFORMATION span follows the heading; otherwise a rule and footer note close
 * the page.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.android.pc.db.query.PatientFaceToFaceHospiceQuery;
import com.zenlano.core.HtmlPage;
import com.zenlano.core.HtmlPropertyBag;
import com.zenlano.core.HtmlPropertyValue;
import com.zenlano.core.HtmlUtils;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.HtmlStyleValue;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.StyleProperty;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;
import com.zenlano.pc.interfaces.lw.PatientFaceToFaceHospice;

import java.util.List;

public class FaceToFaceEncounterReportPresenter extends PCWebBasePresenter {
    private static final String FOOTER_TEXT = "Please note episodes without face-to-face information will not be displayed.";
    private static final String REPORT_NAME = "Demographics";
    /**
     * Evaluated during instance initialization, which Java runs after super(pcstate) returns, so
     * it holds the patient name as it was at construction.
     */
    private final String PATIENT_NAME = this._pcstate.Patient.getPatientName();

    public FaceToFaceEncounterReportPresenter(final PCState pcstate) {
        super(pcstate);
    }

    @Override
    public void onCreated(IBaseView baseview) {
        super.onCreated(baseview);
        showReport();
    }

    private void showReport() {
        // The patient ID is fixed into the page when it is first started; later calls return to
        // that page.
        if (getCurrentPage() == null)
            start(new FaceToFaceEncounterHTMLPage(_pcstate.Patient.getPatientID()));
        else
            goToCurrentPage();
    }

    public class FaceToFaceEncounterHTMLPage extends HtmlPage {
        HtmlUtils _htmlUtils = new HtmlUtils();
        Integer _paid;

        public FaceToFaceEncounterHTMLPage(Integer paid) {
            this._paid = paid;
        }

        @Override
        public String buildContent(String command) {
            // The style bags are rebuilt on each render; the header and footer bags each combine
            // several style properties.
            HtmlPropertyBag grayInfoTitle = new HtmlPropertyBag().addStyleProperty(new HtmlPropertyValue(StyleProperty.TextColor, HtmlStyleValue.GrayInfoTitle));
            HtmlPropertyBag paleYellowRow1 = new HtmlPropertyBag().addStyleProperty(new HtmlPropertyValue(StyleProperty.BackgroundColor, HtmlStyleValue.PaleYellowRow1));
            HtmlPropertyBag bold = new HtmlPropertyBag().addStyleProperty(new HtmlPropertyValue(StyleProperty.FontWeight, HtmlStyleValue.Bold));
            HtmlPropertyBag header = new HtmlPropertyBag();
            header.addStyleProperty(new HtmlPropertyValue(StyleProperty.FontSize, HtmlStyleValue.HeaderTextSize));
            header.addStyleProperty(new HtmlPropertyValue(StyleProperty.FontWeight, HtmlStyleValue.Bold));
            HtmlPropertyBag footer = new HtmlPropertyBag();
            footer.addStyleProperty(new HtmlPropertyValue(StyleProperty.FontStyle, HtmlStyleValue.Italic));
            footer.addStyleProperty(new HtmlPropertyValue(StyleProperty.TextColor, HtmlStyleValue.GrayInfoTitle));
            footer.addStyleProperty(new HtmlPropertyValue(StyleProperty.FontSize, HtmlStyleValue.TextSize85));
            // true means the next block gets no background style. The value is flipped after each
            // block, so the first, third and later odd blocks are plain and the even blocks are
            // pale yellow.
            boolean background = true;
            StringBuilder sb = new StringBuilder();
            sb.append(HtmlPage.buildPageTitle(PATIENT_NAME, REPORT_NAME));

            // Queried on every buildContent call, so the page shows the data as it is when the
            // content is built.
            List<PatientFaceToFaceHospice> list = new PatientFaceToFaceHospiceQuery(_db).loadByPatientFaceToFaceHospicePaid(_paid);

            sb.append("<br>");
            sb.append(HtmlUtils.createSpan("Face-to-Face Encounters", header));
            sb.append("<br>");

            // The horizontal rule and footer are written only when at least one record exists.
            if (list.size() == 0) {
                sb.append(HtmlUtils.createSpan("NO FACE-TO-FACE INFORMATION", grayInfoTitle));
            } else {
                for (PatientFaceToFaceHospice hospice : list) {
                    sb.append("<br>");
                    if (background == true) {
                        sb.append(HtmlUtils.startDiv(null));
                    } else {
                        sb.append(HtmlUtils.startDiv(paleYellowRow1));
                    }

                    background = background == true ? false : true;

                    // Text answers pass through filterNullOrEmpty, which escapes them or
                    // substitutes NOT ANSWERED. The encounter date shows UNK when the unknown flag
                    // is 'Y', and is formatted only otherwise.
                    sb.append(HtmlUtils.createSpan(benefitPeriodTitle(hospice), bold))
                            .append("<br>") // 2 new lines after the Benefit Period title
                            .append("<br>")
                            .append(HtmlUtils.createSpan("PERSONNEL TYPE RESPONSIBLE FOR FACE-TO-FACE ENCOUNTER:", grayInfoTitle))
                            .append("<br>")
                            .append(filterNullOrEmpty(hospice.getFTFPT_description()))
                            .append("<br>")
                            .append(HtmlUtils.createSpan("FACE-TO-FACE ENCOUNTER SCHEDULED TO:", grayInfoTitle))
                            .append("<br>")
                            .append(filterNullOrEmpty(hospice.getScheduledTo()))
                            .append("<br>")
                            .append(HtmlUtils.createSpan("MEDICAL DIRECTOR/TEAM PHYSICIAN RESPONSIBLE FOR SIGNING THE CTI ORDER:", grayInfoTitle))
                            .append("<br>")
                            .append(filterNullOrEmpty(getMedicalDirector(hospice)))
                            .append("<br>")
                            .append(HtmlUtils.createSpan("FACE-TO-FACE ENCOUNTER DATE:", grayInfoTitle))
                            .append("<br>")
                            .append((hospice.getUnknownEncounterDate() == 'Y') ? "UNK" : filterNullOrEmpty(HDateTime.DateFormat_MDY.format(hospice.getEncounterDate())))
                            .append("<br>")
                            .append(HtmlUtils.createSpan("PLANNED FACE-TO-FACE ENCOUNTER DATE:", grayInfoTitle))
                            .append("<br>")
                            .append(filterNullOrEmpty(HDateTime.DateFormat_MDY.format(hospice.getPlannedEncounterDate())))
                            .append("<br>")
                            .append(HtmlUtils.createSpan("METHOD FOR DOCUMENTING ENCOUNTER:", grayInfoTitle))
                            .append("<br>")
                            .append(filterNullOrEmpty(hospice.getFTFDM_description()))
                            .append("<br>")
                            .append(HtmlUtils.endDiv());
                }

                sb.append("<br>")
                        .append(HtmlUtils.createHorizontalRule(null))
                        .append(HtmlUtils.createSpan(FOOTER_TEXT, footer));
            }

            return sb.toString();
        }

        private String benefitPeriodTitle(PatientFaceToFaceHospice encounter) {
            Integer benefitPeriod = encounter.getBenefitPeriod();
            HDateTime episodeSOE = encounter.getEpisodeSOE();
            HDateTime episodeEOE = encounter.getEpisodeEOE();
            String episodeStatus = encounter.getEpisodeStatus();

            String result = null;
            // Dates appear only when at least one is present, and a missing one then shows as N/A.
            // For example, period 2 with only a start date gives Benefit Period: 2 (<start> - N/A)
            // - <status>, and with neither date gives Benefit Period: 2 - <status>.
            if (episodeSOE == null && episodeEOE == null) {
                result = String.format("Benefit Period: %d - %s",
                        benefitPeriod,
                        episodeStatus);
            } else {
               result = String.format("Benefit Period: %d (%s - %s) - %s",
                        benefitPeriod,
                        (episodeSOE == null) ? "N/A" : HDateTime.DateFormat_MDY.format(episodeSOE),
                        (episodeEOE == null) ? "N/A" : HDateTime.DateFormat_MDY.format(episodeEOE),
                        episodeStatus);
            }

            return result;

        }

        private String getMedicalDirector(PatientFaceToFaceHospice info) {
            StringBuilder sb = new StringBuilder();
            // The physician's first and last names are tried first; when both are empty the joined
            // string is a single space, which trims to empty and triggers the fallback.
            sb.append(Utilities.isNullOrEmpty(info.getP_FirstName()) ? "" : info.getP_FirstName())
                    .append(" ")
                    .append(Utilities.isNullOrEmpty(info.getP_LastName()) ? "" : info.getP_LastName());
            String result = sb.toString();
            if (Utilities.isNullOrEmpty(result.trim())) {
                sb.setLength(0);

                // The medical director's last name is added only when a first name exists; with no
                // first name the result stays empty, which filterNullOrEmpty later shows as NOT
                // ANSWERED.
                if (!Utilities.isNullOrEmpty(info.getMedDirectorFirstName())) {
                    sb.append(info.getMedDirectorFirstName())
                      .append(" ");
                    if (!Utilities.isNullOrEmpty(info.getMedDirectorLastName())) {
                        sb.append(info.getMedDirectorLastName());
                    }
                }
                result = sb.toString().trim();
            }

            return result;
        }

        private String filterNullOrEmpty(String value) {
            // Null or empty values become NOT ANSWERED; other values are trimmed and then
            // HTML-escaped before they go into the page.
            if (Utilities.isNullOrEmpty(value)) {
                return "NOT ANSWERED";
            } else {
                return Utilities.htmlSafe(value.trim());
            }
        }
    }
}

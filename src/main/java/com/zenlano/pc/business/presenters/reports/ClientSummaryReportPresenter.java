/*
 * Builds the client summary report as one HTML page assembled from database queries and section
 * helpers, and routes the links on it to other report pages. The constructor prepares demographics
 * and diagnosis helpers from the current episode. onCreated enables JavaScript and either starts a
 * new page or shows the current one again. buildContent appends the sections in a fixed order.
 * loadChildPage sends "VisitLink<id>" and INTGOAL links to pages owned by other presenters and
 * passes any other URI to the base class.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.android.pc.db.query.ClientSummaryQuery;
import com.zenlano.android.pc.db.query.MedicalDirectorsQuery;
import com.zenlano.android.pc.db.query.PatientAdvanceDirectivesQuery;
import com.zenlano.android.pc.db.query.PatientAllergiesJoinAllergiesQuery;
import com.zenlano.android.pc.db.query.PhysicianQuery;
import com.zenlano.core.HtmlPage;
import com.zenlano.core.HtmlUtils;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IHtmlPage;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.patientmeds.HazardousDrugsDataSource;
import com.zenlano.pc.business.patientmeds.HazardousDrugsModel;
import com.zenlano.pc.business.patientmeds.PatientMedsDataSourceFactory;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;
import com.zenlano.pc.business.presenters.diagnoses.DiagnosisReportHelper;
import com.zenlano.pc.interfaces.lw.ClientSummary;
import com.zenlano.pc.interfaces.lw.MedicalDirectors;
import com.zenlano.pc.interfaces.lw.PatientAdvanceDirectives;
import com.zenlano.pc.interfaces.lw.PatientAllergiesJoinAllergies;
import com.zenlano.pc.interfaces.lw.Physician;

import java.util.List;

public class ClientSummaryReportPresenter extends PCWebBasePresenter
{
    private static final String REPORT_NAME = "Client Summary";

    private DemographicsReportHelper _demographicsReportHelper;
    private DiagnosisReportHelper _diagnosisReportHelper;

    public ClientSummaryReportPresenter(PCState pcstate)
    {
        super(pcstate);
        // The diagnosis helper is tied to the episode id, ICD version and service line read at
        // construction. A later episode change is not reflected.
        _demographicsReportHelper = new DemographicsReportHelper(_db, _pcstate, _system);
        _diagnosisReportHelper = new DiagnosisReportHelper(_db,
                                                           _pcstate.Episode.getEpiID(),
                                                           _pcstate.Episode.getICDVersion().ID,
                                                           _pcstate.Episode.getServiceLineTypeID());
    }

    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        // JavaScript is enabled before the page loads, since the content starts with a script
        // block.
        setJavaScriptEnable();
        showReport();
    }

    private void showReport()
    {
        // An existing page is shown again rather than rebuilt.
        if (getCurrentPage() == null)
        {
            this.start(new ClientSummaryHtmlPage(_pcstate));
        }
        else
        {
            goToCurrentPage();
        }
    }

    public class ClientSummaryHtmlPage extends HtmlPage
    {

        /**
         * Link target written into the Interventions & Goals anchor and matched again in
         * loadChildPage.
         */
        private static final String INTGOAL = "INTGOAL";

        public ClientSummaryHtmlPage(PCState pcstate)
        {
            _pcstate = pcstate;
        }

        /**
         * Return all of the content that will fill the body
         *
         * @param uri the page address
         * @return the HTML body of the report
         */
        @Override
        public String buildContent(String uri)
        {

            StringBuilder html = new StringBuilder();

            // toggleDiv flips a div between display none and block, and switches its controller's
            // class between arrow and arrowToggled. A div with no inline display value is hidden
            // on the first call, because '' is not 'none'.
            html.append("<script language=\"javascript\">");
            html.append("function toggleDiv(divId, divController)");
            html.append("{");
            html.append("if(document.getElementById(divId).style.display == 'none')");
            html.append("{");
            html.append("document.getElementById(divId).style.display = 'block';");
            html.append("divController.className = 'arrowToggled';");
            html.append("}else{");
            html.append("document.getElementById(divId).style.display = 'none';");
            html.append("divController.className = 'arrow';");
            html.append("}");
            html.append("}");
            html.append("</script>");

            // Patients with hazardous drugs get a 20 by 20 biohazard icon next to the title.
            if (_pcstate.Patient.hasHazardousDrugs())
            {
                html.append(buildPageTitleWithIcon(_pcstate.Patient.getPatientName(),
                            REPORT_NAME,
                            HtmlUtils.getImageHTML("biohazard_icon", 20, 20, "verticalCenterPaddingRight")));
            }
            else
            {
                html.append(buildPageTitle(_pcstate.Patient.getPatientName(), REPORT_NAME));
            }

            html.append(_demographicsReportHelper.buildDemographicsAddressReport(_pcstate.Episode.getDemographics(), false));

            PatientAllergiesJoinAllergiesQuery allergyQry = new PatientAllergiesJoinAllergiesQuery(_db);
            // Allergies, advance directives, physicians and the client summary rows are all loaded
            // by the current episode id.
            List<PatientAllergiesJoinAllergies> allergyList = allergyQry.loadByEpiid(_pcstate.Episode.getEpiID());
            html.append(ReportHelper.buildSectionTitle("Allergies"))
                .append(AllergiesReportHelper.buildAllergiesReport("Allergies", allergyList));

            PatientAdvanceDirectivesQuery advDirectiveQry = new PatientAdvanceDirectivesQuery(_db);
            List<PatientAdvanceDirectives> advDirectiveList = advDirectiveQry.loadByEpiid(_pcstate.Episode.getEpiID());
            html.append(_demographicsReportHelper.buildDemographicsAdvDirectivesReport(advDirectiveList, false));

            html.append(_diagnosisReportHelper.buildFullReport());

            PhysicianQuery physicianQry = new PhysicianQuery(_db);
            List<Physician> physicianList = physicianQry.loadAllForEpiid(_pcstate.Episode.getEpiID());

            MedicalDirectorsQuery mdQry = new MedicalDirectorsQuery(_db);
            // The medical director is looked up through the id stored on the episode demographics.
            MedicalDirectors md = mdQry.loadByMedicalDirectorsId(_pcstate.Episode.getDemographics().getmdid());

            // The order of the appends sets the order of sections on the page: physicians,
            // medications, then payor source.
            html.append(_demographicsReportHelper.buildDemographicsPhysicianReport(physicianList, md, false))
            .append(ReportHelper.buildSectionTitle("Medications"))
            .append(MedicationsReportHelper.buildMedicationsReport("Medications",
                                                                   PatientMedsDataSourceFactory.getInstance(getDataSource(),_pcstate)
                                                                       .loadActivePatientMedsOrderByMedName(_pcstate.Episode.getCurrentDateTimeForHIUBranch()),
                                                                   new HazardousDrugsModel(new HazardousDrugsDataSource(getDataSource(), _pcstate.Patient.getPatientID()))))
            .append(_demographicsReportHelper.buildDemographicsPayorSource(_pcstate.Episode.getDemographics()));


            ClientSummaryQuery cQry = new ClientSummaryQuery(_db);
            // The same list feeds both the visit history section and the intervention detail
            // section.
            List<ClientSummary> cSummaryList = cQry.loadByClientSummaryEpiid(_pcstate.Episode.getEpiID());

            html.append(ReportHelper.buildSectionTitle("Visit History"))
            .append(new VisitHistoryReportHelper().buildVisitHistoryReport("Visit History", cSummaryList))
            .append(ReportHelper.buildSectionTitle("Interventions & Goals"))
            .append("<BR><a href=\"")
            .append(INTGOAL)
            .append("\">View Interventions & Goals Report</a><BR>")
            .append(ReportHelper.buildSectionTitle("Intervention Details/Comments"))
            .append(VisitHistoryReportHelper.buildVisitHistoryDetailListReport(cSummaryList));

            return html.toString();
        }

        @Override
        public IHtmlPage loadChildPage(String uri)
        {
            if (uri.startsWith("VisitLink"))
            {
                // get our visit ID out of the uri
                int visitId;
                // The text after the prefix must be an integer. "VisitLink42" gives 42, and a
                // non-numeric rest makes parseInt throw NumberFormatException.
                visitId = Integer.parseInt(uri.substring("VisitLink".length(),uri.length()));
                VisitHistoryReportPresenter visitHistoryPresenter = new VisitHistoryReportPresenter(_pcstate);
                // The detail page is an inner class, so an outer presenter is created only to own
                // it.
                return visitHistoryPresenter.new VisitHistoryReportVisitDetailHtmlPage(_pcstate, visitId);
            }
            else if (uri.startsWith(INTGOAL))
            {
                // Hospice episodes get the IntGoalsReportPresenter page; all other episodes get
                // the home-health version.
                if (_pcstate.Episode.isHospiceServiceLine())
                {
                    IntGoalsReportPresenter igPresenter = new IntGoalsReportPresenter(_pcstate);
                    return igPresenter.new IntGoalsReportHtmlPage();
                }
                else
                {
                    HHIntAndGoalsReportPresenter hhigPresenter = new HHIntAndGoalsReportPresenter(_pcstate);
                    return hhigPresenter.new IntGoalsReportHtmlPage();
                }
            }
            else
            {
                // URIs matching neither prefix are resolved by HtmlPage.
                return super.loadChildPage(uri);
            }
        }
    }
}

/*
 * Shows a one-page summary of the current visit: number and date, optional start and end times,
 * visit format, episode dates, service code, disciplines and record identifiers. buildContent
 * loads the patient visit record by CsvID and the service code by its id. buildVisitInfoReport
 * then combines them with values held in the shared PCState. When no patient record is found, only
 * the title is produced. onCreated calls showReport, which starts the page on first display or
 * otherwise returns to the current page.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.android.pc.db.query.DemographicsQuery;
import com.zenlano.android.pc.db.query.Patients1Query;
import com.zenlano.android.pc.db.query.ServiceCodesQuery;
import com.zenlano.core.HtmlPage;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IHtmlPage;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;
import com.zenlano.pc.constants.VisitFormat;
import com.zenlano.pc.interfaces.lw.Patients1;
import com.zenlano.pc.interfaces.lw.ServiceCodes;

/**
 * Purpose: Generates report for the current visit
 */
public class VisitInfoPresenter extends PCWebBasePresenter
{

    private static final String REPORT_NAME = "Visit Info";
    
    public class VisitInfoReportHtmlPage extends HtmlPage
    {
        public VisitInfoReportHtmlPage()
        {
        }
        
        /**
         * Wraps the text in a list item without escaping it.
         */
        public String getAsHtml(String elem)
        {
            return String.format("<LI>%s</LI>", elem);
        }

        private String buildVisitInfoReport(Patients1 patient, ServiceCodes serviceCode)
        {
            StringBuilder build = new StringBuilder();
            //**************************************************
            // Page Header
            //**************************************************
            build.append(buildPageTitle(REPORT_NAME, _pcstate.Patient.getPatientName()));
            
            // A null patient record yields just the page title; everything below needs the record.
            if (patient != null)
            {
                HDateTime startTime = patient.getstarttime();
                HDateTime endTime = patient.getendtime();
                
                build.append("<TABLE width='100%'>");
                
                build.append("<TR><TD colspan='2' class='info'>Visit #" + _pcstate.Visit.getVisitNumber() + " on " + HDateTime.DateFormat_MDYYYY.format(_pcstate.Visit.getVisitDate()) + "</TD></TR>");

                // The spacer rows around the times appear only when at least one time is present,
                // and each time row is added on its own.
                if(startTime != null || endTime != null)
                {
                    build.append("<TR><TD colspan='2'>&nbsp;</TD></TR>");
	                if( startTime != null )
	                {
	                    build.append("<TR><TD class='infotitle'>Start</TD><TD class='info'>" + HDateTime.TimeFormat_HM_AMPM.format(startTime) + "</TD></TR>");
	                }
	                if( endTime != null )
	                {
	                    build.append("<TR><TD class='infotitle'>End</TD><TD class='info'>" + HDateTime.TimeFormat_HM_AMPM.format(endTime) + "</TD></TR>");
	                }
	                build.append("<TR><TD colspan='2'>&nbsp;</TD></TR>");
                }

                DemographicsQuery demoQuery = new DemographicsQuery(_db);
                // The episode's demographics row supplies the referral date, and a null date is
                // shown as N/A.
                HDateTime refDate = demoQuery.loadByDemographicsEpiid(_pcstate.Episode.getEpiID()).getDateOfReferral();
                String referralDateStr = (refDate == null) ? "N/A" : HDateTime.DateFormat_MDYYYY.format(refDate);
                // The format's code and description come from the enum and are inserted without
                // escaping.
                VisitFormat visitFormat = _pcstate.Visit.getVisitFormat();
                
                build.append("<TR><TD colspan='2'>&nbsp;</TD></TR>");
                build.append("<TR><TD colspan='2' class='infoStrong'>Visit Format " + visitFormat.Code + ": " + visitFormat.Description + "</TD></TR>");
                build.append("<TR><TD colspan='2'>&nbsp;</TD></TR>");
                build.append("<TR><TD class='infotitle'>SOC Date</TD><TD class='info'>" + HDateTime.DateFormat_MDYYYY.format(_pcstate.Episode.getSOCDate()) + "</TD></TR>");
                build.append("<TR><TD class='infotitle'>Referral Date</TD><TD class='info'>" + referralDateStr + "</TD></TR>");
                // serviceCode must be non-null here; both the code and its description are
                // escaped.
                build.append("<TR><TD class='infotitle'>Service Code</TD><TD class='info'>"+ Utilities.htmlSafe(_pcstate.Visit.getServiceCode()) + " - " + Utilities.htmlSafe(serviceCode.getDescription()) + "</TD></TR>");
                build.append("<TR><TD class='infotitle'>Visit Discipline</TD><TD class='info'>" + Utilities.htmlSafe(_pcstate.Visit.getDisciplineCode()) + "</TD></TR>");
                build.append("<TR><TD class='infotitle'>Visit Type</TD><TD class='info'>" + Utilities.htmlSafe(serviceCode.getVisitType()) + "</TD></TR>");
                build.append("<TR><TD class='infotitle'>Evaluation Discipline</TD><TD class='info'>" + Utilities.htmlSafe(_pcstate.Episode.getEvalDiscipline()) + "</TD></TR>");
                build.append("<TR><TD colspan='2'>&nbsp;</TD></TR>");

                // The identifier rows are appended unescaped in the stronger info style.
                build.append("<TR><TD class='infotitle'>CsvID</TD><TD class='infoStrong'>" + _pcstate.Visit.getCsvID() + "</TD></TR>");
                build.append("<TR><TD class='infotitle'>PatientID</TD><TD class='infoStrong'>" + _pcstate.Patient.getPatientID() + "</TD></TR>");
                build.append("<TR><TD class='infotitle'>EpiID</TD><TD class='infoStrong'>" + _pcstate.Episode.getEpiID() + "</TD></TR>");
                
                build.append("</TABLE>");
            }
            
            return build.toString();
        }

        @Override
        public String buildContent(String pageURL)
        {
            // Both lookups run on every content build, keyed from the current visit held in
            // PCState.
            Patients1Query patQ = new Patients1Query(_db);
            ServiceCodesQuery scQ = new ServiceCodesQuery(_db);
            Patients1 patInfo = patQ.loadByCsvid(_pcstate.Visit.getCsvID());
            ServiceCodes sc = scQ.loadByServiceCodeID(_pcstate.Visit.getServiceCodeID());
            return buildVisitInfoReport(patInfo, sc);
        }
    }
    
    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        showReport();
    }

    private void showReport()
    {
        // A null current page means this is the first display; otherwise the existing page is
        // shown again instead of building a new one.
        IHtmlPage priorPage = getCurrentPage();
        
        if (priorPage == null)
            start(new VisitInfoReportHtmlPage());
        else
            goToCurrentPage();
    }

    public VisitInfoPresenter(PCState pcstate)
    {
        super(pcstate);
    }

}

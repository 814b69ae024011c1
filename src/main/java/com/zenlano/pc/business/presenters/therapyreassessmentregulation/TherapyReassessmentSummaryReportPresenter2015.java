/*
 * Renders therapy reassessment HTML reports for the current patient and episode inside the web
 * presenter framework. When the presenter is created, it opens a summary page, or it returns to a
 * page that is already open. The summary page shows the result list passed in by the caller. When
 * no list was given and the settings allow it, the page instead computes results for today through
 * a manager and a prediction object. The summary page can open a calendar child page, which
 * recomputes the results and lists every episode visit with its recorded and forecast reassessment
 * type. Both pages read patient and episode data from the shared state and database of the
 * enclosing presenter.
 */
package com.zenlano.pc.business.presenters.therapyreassessmentregulation;

import com.zenlano.core.DBG;
import com.zenlano.core.HtmlPage;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IHtmlPage;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;
import com.zenlano.pc.business.therapyreassessmentregulation.TherapyReassessmentHelper;
import com.zenlano.pc.business.therapyreassessmentregulation.TherapyReassessmentManager;
import com.zenlano.pc.business.therapyreassessmentregulation.TherapyReassessmentResult;
import com.zenlano.pc.business.therapyreassessmentregulation.TherapyReassessmentVisitPredictions2015;
import com.zenlano.pc.constants.ServiceLineType;
import com.zenlano.pc.constants.TherapyReassessmentMode;
import com.zenlano.pc.constants.TherapyReassessmentType;
import com.zenlano.pc.interfaces.lw.custom.CalendarVisit;

import java.util.Calendar;
import java.util.List;

public class TherapyReassessmentSummaryReportPresenter2015 extends PCWebBasePresenter
{
    /**
     * Title for the summary page. The calendar page declares its own REPORT_NAME, which hides this
     * one inside that class.
     */
    private static final String REPORT_NAME = "Therapy Visit Summary";

    /**
     * resultList may be null. In that case the summary page derives results itself at build time
     * instead of rendering a list.
     */
    public TherapyReassessmentSummaryReportPresenter2015(final PCState state, final List<TherapyReassessmentResult> resultList)
    {
        super(state);
        _resultList = resultList;
    }

    /**
     * Read only by the summary page's buildReport. A non-null list, even an empty one, takes
     * priority over computing results, and an empty list yields the no-info body.
     */
    protected final List<TherapyReassessmentResult> _resultList;

    /**
     * The base setup runs first so the view is attached before a page is started or resumed.
     */
    @Override
    public void onCreated(final IBaseView view)
    {
        super.onCreated(view);
        showReport();
    }

    private void showReport()
    {
        // A fresh summary page is started only when none is current, so a re-created view stays on
        // whichever page, summary or calendar, was already showing.
        if(getCurrentPage() == null)
            start(new TherapyReassessmentVisitSummaryReportHtmlPage());
        else
            goToCurrentPage();
    }

    /**
     * Builds the summary content on each buildContent call, so every render reflects the current
     * state rather than a cached string.
     */
    public class TherapyReassessmentVisitSummaryReportHtmlPage extends HtmlPage
    {
        /**
         * Key that loadChildPage compares case-insensitively to open the calendar page.
         */
        private static final String THERAPY_CALENDAR_LINK = "therapycalendar";
        
        /**
         * Delegates with an empty discipline, which the table treats as no filter, so every result
         * in the list gets a section.
         */
        private void getCalculatedTherapyReassessmentReport(final String _ptName, final List<TherapyReassessmentResult> resultList, StringBuilder sb)
        {
           
            getCalculatedTherapyReassessmentReport(_ptName, resultList, "", sb);
        }
        
        /**
         * Appends to the caller's builder rather than returning a string. Null and empty lists
         * both produce the no-info body instead of an empty table.
         */
        private void getCalculatedTherapyReassessmentReport(final String _ptName, final List<TherapyReassessmentResult> resultList, String discipline, StringBuilder sb)
        {
            if(resultList == null || resultList.size() == 0)
            {
                // No results: display the no-info body
                sb.append(buildNoInfo(REPORT_NAME));
            }
            else
            {
                sb.append("<div>");
                insert30DayTable2015(sb,resultList,discipline);
                
                sb.append("</div>");
                
            }
        }
        
        /**
         * Writes one section per result that passes the discipline filter. Each section has a
         * discipline heading, the last completed reassessment date, that date plus 30 days, and
         * the visit nearest that deadline from the result's 30-day 2015 info. Example: a last
         * reassessment on 01/10 gives a valid-until date of 02/09.
         */
        private void insert30DayTable2015(StringBuilder sb, final List<TherapyReassessmentResult> resultList,String discipline)
        {
            sb.append("<TABLE CELLSPACING=2>");
            sb.append("<TR><TH COLSPAN='4'><CENTER><FONT COLOR=BLUE>30 DAY REASSESS STATUS and FORECAST</FONT></CENTER></TH></TR>");
            // The counter advances only for results that are written, so skipped disciplines keep
            // the row0/row1 classes alternating. The first written result gets row0 and the next
            // gets row1.
            int i = 0;
            for(TherapyReassessmentResult trr: resultList)
            {
                // When a discipline filter is given, skip results of other disciplines
                if (!Utilities.isNullOrEmpty(discipline))
                {
                    if (!discipline.equalsIgnoreCase(trr.DisciplineCode)) 
                        continue;
                }
        
                sb.append("<TR class='row"); //class='row'
                sb.append(i++ % 2);
                sb.append("'>");
                sb.append("<TR><TD><B>"); 
                sb.append(Utilities.htmlSafe(trr.DisciplineCode));
                sb.append("</B></TD></TR>");
                sb.append("<TR><TD COLSPAN='4'>");
                
                sb.append("<HR>");
                
                sb.append("</TD></TR>");
                sb.append("<TR><TD COLSPAN='3' ALIGN='LEFT'><B>LAST REASSESSMENT COMPLETED</B></TD>");
                // This is null when no reassessment is on record. Both date rows then show N/A,
                // and the add below is skipped, which is required because add is called on this
                // object.
                HDateTime lastReassmtDttm = trr.VisitCountManager.getlastassessmentdate();
                sb.append("<TD><B>");
                sb.append(lastReassmtDttm == null ?"N/A" : HDateTime.DateFormat_MDY.format(lastReassmtDttm));
                sb.append("</B></TD></TR>");
                
                sb.append("<TR><TD COLSPAN='3' ALIGN='LEFT'><B>REASSESSMENT VALID UNTIL</B></TD><TD>");
                
                if( lastReassmtDttm != null )
                {        
                    HDateTime validuntil = lastReassmtDttm.add(Calendar.DATE,30);
                    sb.append(HDateTime.DateFormat_MDY.format(validuntil));
                }
                else
                {
                    sb.append("N/A");
                }
                
                sb.append("</TD></TR>"); 
                
                sb.append("<TR><TD COLSPAN='3' ALIGN='LEFT'><B>VISIT CLOSEST TO VALID UNTIL DATE</B></TD>");
               
                // Mode is passed along, but the column writer decides the cell from the visit
                // info.
                insertReassessmentVisitHtmlColumns(sb, trr._30DayVisit2015,trr.Mode);
                sb.append("</TR>");
                
                sb.append("<TR><TD COLSPAN='4'>");
                sb.append("<HR>");
                sb.append("</TD></TR>");
            }
           
        }

       
        
        /**
         * Writes a single cell for the fourth column. Without a visit, it shows the info's
         * message. With a visit, it shows the visit date and service code, in red unless the visit
         * is marked as a reassessment and is completed or in progress. vinfo must be non-null, and
         * its Message must be non-null when there is no visit, since its length is read.
         */
        private void insertReassessmentVisitHtmlColumns(StringBuilder sb,
                              TherapyReassessmentResult.TherapyReassessmentInfo vinfo,TherapyReassessmentMode mode)
        {
            if(!vinfo.hasVisit() )
            {    
                String strMsg = vinfo.Message;  
                DBG.Assert(vinfo.Message.length() != 0);
                // Matching is by substring of the state descriptions. A message that contains the
                // NotMet or NotScheduled wording is shown in red; any other message is plain.
                if( strMsg.contains(TherapyReassessmentHelper.TherapyReassessmentState.NotMet.Description))
                {
                    sb.append("<TD ALIGN='LEFT'><FONT COLOR='RED'>"); 
                    sb.append(Utilities.htmlSafe(strMsg));
                    sb.append("</TD>");
                }
                else if (strMsg.contains(TherapyReassessmentHelper.TherapyReassessmentState.NotScheduled.Description))
                {
                    sb.append("<TD ALIGN='LEFT'><FONT COLOR='RED'>"); 
                    sb.append(Utilities.htmlSafe(strMsg));
                    sb.append("</TD>");
                }

                else
                {
                    sb.append("<TD ALIGN='LEFT'>"); 
                    sb.append(Utilities.htmlSafe(strMsg));
                    sb.append("</TD>");
                }
            }
            else
            {
                CalendarVisit visit = vinfo.Visit;
                // A visit with a reassessment type whose status is neither completed nor in
                // progress falls to the red branch. So does any visit with no reassessment type,
                // whatever its status.
                if( visit.ReassessmentType != null && ((visit.Status.isCompletedOrInProgress())))
                {  
                    sb.append("<TD ALIGN='LEFT'>"); sb.append(HDateTime.DateFormat_MDY.format(visit.VisitDate));
                    sb.append(" (");
                    sb.append(Utilities.htmlSafe(visit.ServiceCode));
                    sb.append(")</TD>");
                }
                else
                {
                    sb.append("<TD ALIGN='LEFT'><FONT COLOR='RED'>"); sb.append(HDateTime.DateFormat_MDY.format(visit.VisitDate));
                    sb.append(" (");
                    sb.append(Utilities.htmlSafe(visit.ServiceCode));
                    sb.append(")</FONT></TD>");
                }
            }
        }
        
        /**
         * Picks its data source in this order. First, the list given to the presenter. Otherwise,
         * results computed for today, when the global 2015 setting is on, the episode is home
         * health and its 2015 reminder flag is set. Otherwise, the no-info body. The page title is
         * always written first.
         */
        private String buildReport()
        {
            StringBuilder sb = new StringBuilder();
            
            // Insert basic page header
            String _ptName = _pcstate.Patient.getPatientName();
            sb.append(buildPageTitle(REPORT_NAME,_ptName  ));
            
            if(_resultList != null)
            {
                getCalculatedTherapyReassessmentReport(_pcstate.Patient.getPatientName(), _resultList, sb);
            }
            else if (Settings.ENABLETHERAPYREASSESSMENT2015.getValueAsBoolean() &&
                     _pcstate.Episode.getServiceLineTypeID() == ServiceLineType.HomeHealth.ID &&
                     _pcstate.Episode.getEnableTherapyReassessmentReminder2015() == true)
            {
                List<TherapyReassessmentResult> resultList;
                // The time part is zeroed so the manager evaluates the episode as of the start of
                // today.
                final HDateTime effectiveDT = new HDateTime().setTimePartZero();
                final int epiId = _pcstate.Episode.getEpiID();
                final HDateTime soe = _pcstate.Episode.getSOE();
                final HDateTime eoe = _pcstate.Episode.getEOE();
                final int newEpiId = _pcstate.Episode.getNewEpiID();
                final boolean isRuralArea = _pcstate.Episode.isInRuralArea(); 
                
                // The manager is built from the current episode's identifiers and dates. The last
                // argument is false here and in the calendar page alike.
                final TherapyReassessmentManager dataManager = new TherapyReassessmentManager(_db,
                        _pcstate.Patient.getPatientID(),
                        epiId,
                        newEpiId,
                        _pcstate.getCurrentEpisodeStartOfEpisodeDate(),
                        soe,
                        eoe,
                        effectiveDT,
                        isRuralArea,
                        false);
                        
                // If the manager reports reminders disabled, nothing is appended after the title,
                // so the page shows only its heading.
                if (dataManager.isTherapyReassessmentReminderEnabled() == true)
                {
                    final TherapyReassessmentVisitPredictions2015 therapyReassessmentPredictions =
                                         new TherapyReassessmentVisitPredictions2015(dataManager);
                    resultList = therapyReassessmentPredictions.calculate30Day2015RequirementsForAllDisciplines();
                    
                    getCalculatedTherapyReassessmentReport(_pcstate.Patient.getPatientName(), resultList, sb);
                    
                }
            }
            else
            {
                // Passing null routes to the no-info body under the summary report name.
                getCalculatedTherapyReassessmentReport(_pcstate.Patient.getPatientName(), null, sb);
            }
            
            return sb.toString();
        }
       
        /**
         * args is ignored; the content depends only on the presenter state.
         */
        @Override
        public String buildContent(String args)
        {
            return buildReport();
        }
       

        /**
         * Only the calendar link is resolved. A null, empty or other URL returns null.
         */
        @Override
        public IHtmlPage loadChildPage(String url)
        {
            if(!Utilities.isNullOrEmpty(url))
            {
                if(url.equalsIgnoreCase(THERAPY_CALENDAR_LINK))
                    return new TherapyReassessmentCalendarReport();
            }
            
            return null;
        }
    }
    
    /**
     * Calendar view that recomputes results, independent of the presenter's list. It skips the
     * global setting, service line and episode flag checks, and tests only the manager's own
     * reminder flag.
     */
    public class TherapyReassessmentCalendarReport extends HtmlPage
    {
        private static final String REPORT_NAME = "Therapy Reassessment Calendar";
        
        
        private String buildReport()
        {
            final StringBuilder sb = new StringBuilder();
            
            final String patientName = _pcstate.Patient.getPatientName();
            
            sb.append(buildPageTitle(REPORT_NAME,patientName));
            
            // Uses the same manager arguments as the summary page, read directly from the episode,
            // with today's date at midnight as the effective date.
            final TherapyReassessmentManager dataManager = new TherapyReassessmentManager(_db,
                                                                                        _pcstate.Patient.getPatientID(),
                                                                                        _pcstate.Episode.getEpiID(),
                                                                                        _pcstate.Episode.getNewEpiID(),
                                                                                        _pcstate.getCurrentEpisodeStartOfEpisodeDate(),
                                                                                        _pcstate.Episode.getSOE(),
                                                                                        _pcstate.Episode.getEOE(),
                                                                                        new HDateTime().setTimePartZero(),
                                                                                        _pcstate.Episode.isInRuralArea(),
                                                                                        false);
                                                                                        
            // The visit counts, the 30-day table and the visit table are all written only inside
            // this branch.
            if (dataManager.isTherapyReassessmentReminderEnabled() == true)
            {
                final TherapyReassessmentVisitPredictions2015 therapyReassessmentPredictions =
                                     new TherapyReassessmentVisitPredictions2015(dataManager);
                final List<TherapyReassessmentResult> resultList = therapyReassessmentPredictions.calculate30Day2015RequirementsForAllDisciplines();
                
                // Row counter for the alternating classes in the visit table, counted separately
                // from the 30-day table.
                int cnt = 0;
                sb.append(String.format("Total Verified Visits = %d, Total Late Visits = %d<BR><BR>",
                                dataManager.getTotalVerifiedVisitsCount(), 
                                dataManager.getTotalLateVisitsCount()));
                sb.append(buildTherapyReassessmentResults(resultList));
                
                sb.append("<TABLE CELLSPACING=2>");
                sb.append("<TR><TH>Date&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</TH><TH>Svc Code</TH><TH>Visit Type</TH><TH>Billable</TH><TH>Min Visit#</TH><TH>Max Visit#</TH><TH>Visit#</TH>" +
                              "<TH>Status</TH><TH>Marked Reassess Type</TH><TH>Forecast Reassess Type</TH><TH>ProcessID</TH></TR>");
                             
                // Each visit in the master list gets one row. Its forecast type comes from the
                // first result whose 30-day visit is the same visit, and it stays blank when none
                // matches. The nested search costs visits times results comparisons.
                for (final CalendarVisit visit : dataManager.getVisitListMaster())
                {
                    TherapyReassessmentType type = null;
                    
                    for (final TherapyReassessmentResult tr : resultList)
                    {
                        if (tr._30DayVisit2015.hasVisit() && tr._30DayVisit2015.Visit.isSame(visit))
                        {
                            type = tr._30DayVisit2015.Type;
                            break;
                        }
                    }
                    
                    sb.append("<TR class='row"); //class='row'
                    sb.append(cnt++ % 2);
                    sb.append("'>");
                    sb.append("<TD>");
                    sb.append(HDateTime.DateFormat_MDY.format(visit.VisitDate));
                    sb.append("</TD>");
                    sb.append("<TD>");
                    sb.append(Utilities.htmlSafe(visit.ServiceCode));
                    sb.append("</TD>");
                    sb.append("<TD>");
                    sb.append(Utilities.htmlSafe(visit.VisitType_2));
                    sb.append("</TD>");
                    sb.append("<TD>");
                    sb.append(visit.Billable ? "Y" : "N");
                    sb.append("</TD>");
                    sb.append("<TD>");
                    // Zero or negative visit numbers show as blank cells, so only positive numbers
                    // appear in these three columns.
                    sb.append(visit.getMinVisitNumber() > 0 ? String.valueOf(visit.getMinVisitNumber()) : "");
                    sb.append("</TD>");
                    sb.append("<TD>");
                    sb.append(visit.getMaxVisitNumber() > 0 ? String.valueOf(visit.getMaxVisitNumber()) : "");
                    sb.append("</TD>");
                    sb.append("<TD>");
                    sb.append(visit.getVisitNumber() > 0 ? String.valueOf(visit.getVisitNumber()) : "");
                    sb.append("</TD>");
                    sb.append("<TD>");
                    sb.append(visit.Status.Code);
                    sb.append("</TD>");
                    sb.append("<TD>");
                    // The marked type is the one stored on the visit, shown beside the forecast
                    // type found above for comparison.
                    sb.append(visit.ReassessmentType != null ? visit.ReassessmentType.ShortDescription : "");
                    sb.append("</TD>");
                    sb.append("<TD>");
                    sb.append(type != null ? type.ShortDescription : "");
                    sb.append("</TD>");
                    sb.append("<TD>");
                    sb.append(Integer.valueOf(visit.ProcessID));
                    sb.append("</TD>");
                    sb.append("</TR>");
                }
                
                sb.append("</TABLE>");
            }
            else
            {
                // Reached when the manager reports reminders disabled. The counts and both tables
                // are omitted.
                sb.append(buildNoInfo(REPORT_NAME));
            }
            
            return sb.toString();
        }
        
        
        
        /**
         * Returns the 30-day calculation table as a string, which buildReport inserts between the
         * visit counts and the visit table.
         */
        private String buildTherapyReassessmentResults(final List<TherapyReassessmentResult> resultList)
        {
            final StringBuilder sb = new StringBuilder(1024);
            
            sb.append(get30DayTherapyReassessmentResult(resultList));
            
            return sb.toString();
        }
        
        /**
         * Builds a four-column table with one row per result and no discipline filter. The last
         * column uses the info's own display text, not the coloured cell logic of the summary
         * page.
         */
        private String get30DayTherapyReassessmentResult(final List<TherapyReassessmentResult> resultList)
        {
            final StringBuilder sb = new StringBuilder(512);
            
            sb.append("<TABLE CELLSPACING=2>");
            sb.append("<TR><TH COLSPAN=4><CENTER><FONT COLOR='BLUE'>30 Day Calculation</FONT></CENTER></TH></TR>");
            sb.append("<TR><TH></TH><TH>Last Reassessment Completed</TH><TH>Valid Until</TH><TH>Visit Closest to Valid Until Date</TH></TR>");

            // Starting at -1 with a pre-increment makes the first row row0, then row1, the same
            // pattern as the summary table.
            int cnt = -1;
            for (final TherapyReassessmentResult result : resultList)
            {
                ++cnt;
                
                sb.append("<TR class='row"); //class='row'
                sb.append(cnt % 2);
                sb.append("'>");
                
                final HDateTime lastAssessDate = result.VisitCountManager.getlastassessmentdate();
                // The date is blank rather than N/A when no reassessment exists, unlike in the
                // summary page.
                final String lastAssessDtStr = (lastAssessDate == null ? "" : HDateTime.DateFormat_MDY.format(result.VisitCountManager.getlastassessmentdate()));
                // This calendar table adds 30 days to the last reassessment date. For example, a
                // reassessment on 03/01 shows a valid-until date of 03/31. Blank when no
                // reassessment is on record.
                final String validUntilStr = (result.VisitCountManager.getlastassessmentdate() == null ? "" : HDateTime.DateFormat_MDY.format(result.VisitCountManager.getlastassessmentdate().add(Calendar.DATE, 30)));
                
                // resultList must be non-null here, as the loop above already requires. Each row's
                // cells are filled in the order of the header row written above.
                sb.append(String.format("<TD>%s</TD><TD>%s</TD><TD>%s</TD><TD>%s</TD>",
                                        result.DisciplineCode,
                                        lastAssessDtStr,
                                        validUntilStr,
                                        Utilities.htmlSafe(result._30DayVisit2015.getVisitInfoDisplay())));
                sb.append("</TR>");
            }
            
            sb.append("</TABLE>");
            
            return sb.toString();
        }
        
        
        
        @Override
        public String buildContent(String args)
        {
            return buildReport();
        }
    }
    
}

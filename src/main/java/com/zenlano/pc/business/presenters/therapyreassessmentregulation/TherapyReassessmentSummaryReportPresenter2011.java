/*
 * Builds HTML therapy reassessment reports for the patient and episode held in the shared PC
 * state. When the presenter is created it either starts the visit summary page or returns to the
 * page already open. The summary page shows per-discipline visit counts and the 13th, 19th and
 * 30-day reassessment results, taken from the list given to the constructor or calculated when
 * that list is null. Its "therapycalendar" child link opens a calendar page that always
 * recalculates the results and lists every visit in the episode with the reassessment type
 * forecast for it.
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
import com.zenlano.pc.business.therapyreassessmentregulation.TherapyReassessmentVisitPredictions2011;
import com.zenlano.pc.constants.ServiceLineType;
import com.zenlano.pc.constants.TherapyReassessmentMode;
import com.zenlano.pc.constants.TherapyReassessmentType;
import com.zenlano.pc.interfaces.lw.custom.CalendarVisit;

import java.util.Calendar;
import java.util.List;

/**
 * Presenter for the therapy visit summary; both inner page classes read the outer _pcstate, _db
 * and _resultList, so they only work inside a presenter instance.
 */
public class TherapyReassessmentSummaryReportPresenter2011 extends PCWebBasePresenter
{
    /**
     * Title used by the summary page for its heading and its no-info message.
     */
    private final static String REPORT_NAME="Therapy Visit Summary";
    /**
     * Results calculated before this presenter was built; null makes the summary page decide for
     * itself whether to calculate them.
     */
    protected final List<TherapyReassessmentResult> _resultList;

    public TherapyReassessmentSummaryReportPresenter2011(final PCState pcstate,
                                                     final List<TherapyReassessmentResult> resultList)
    {
        super(pcstate);
        _resultList =resultList;
    }

    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        showReport();
    }

    /**
     * Starts a new summary page only when none is current, so a presenter that already has a page
     * goes back to it instead of stacking a second one.
     */
    private void showReport()
    {
        if (getCurrentPage() == null)
        {
            IHtmlPage page = new TherapyReassessmentVisitSummaryReportHtmlPage();
            start(page);
        }
        else
        {
            goToCurrentPage();
        }
    }

   /**
    * Calendar page opened from the summary page's link; it builds its own reassessment manager and
    * so never uses the presenter's _resultList.
    */
   public class TherapyReassessmentCalendarReport extends HtmlPage
   {
      /**
       * Hides the presenter's REPORT_NAME inside this class, so the title and the no-info message
       * here name the calendar report.
       */
      private final static String REPORT_NAME="Therapy Reassessment Calendar";

      @Override
      public String buildContent(String params)
      {
          return buildReport();
      }

      private String buildReport()
      {
          final StringBuilder sb = new StringBuilder();

          sb.append(buildPageTitle(REPORT_NAME, _pcstate.Patient.getPatientName()));
          // The manager is built for today with the time cleared to midnight; the final false is
          // passed as the summary page passes it.
          final TherapyReassessmentManager reassessmentManager =
             new TherapyReassessmentManager(_db, _pcstate.Patient.getPatientID(),
                                            _pcstate.Episode.getEpiID(),
                                            _pcstate.Episode.getNewEpiID(),
                                            _pcstate.getCurrentEpisodeStartOfEpisodeDate(),
                                            _pcstate.Episode.getSOE(),
                                            _pcstate.Episode.getEOE(),
                                            new HDateTime().setTimePartZero(),
                                            _pcstate.Episode.isInRuralArea(),
                                            false);
          // With the reminder disabled for this episode, the page holds only its title and a
          // no-info message; no visit table is built.
          if (!reassessmentManager.isTherapyReassessmentReminderEnabled())
          {
            sb.append(buildNoInfo(REPORT_NAME));
            return sb.toString();
          }

          final TherapyReassessmentVisitPredictions2011 calculator = new TherapyReassessmentVisitPredictions2011(reassessmentManager);
          // Gives one result per discipline; each holds its 13th and 19th candidate lists, its
          // 30-day visit and its visit count manager, all read below.
          List<TherapyReassessmentResult> resultList = calculator.calculate13th19thAnd30DayRequirementsForAllDisciplines();

          sb.append(String.format("Total Verified Visits = %d, Total Late Visits = %d<BR><BR>",
                                  reassessmentManager.getTotalVerifiedVisitsCount(),
                                  reassessmentManager.getTotalLateVisitsCount()));
          sb.append(buildTherapyReassessmentResults(resultList));

          sb.append("<TABLE CELLSPACING=2>");
          sb.append("<TR>");
          sb.append("<TH>Date&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</TH><TH>Svc Code</TH><TH>Visit Type</TH><TH>Billable</TH>");
          sb.append("<TH>Min Visit#</TH><TH>Max Visit#</TH><TH>Visit#</TH><TH>Status</TH><TH>Marked Reassess Type</TH><TH>Forecast Reassess Type</TH><TH>ProcessID</TH>");
          sb.append("</TR>");
          // Row counter for the alternating row0/row1 CSS classes; the first visit row gets row0.
          int i = 0;
          for(CalendarVisit visit : reassessmentManager.getVisitListMaster())
          {
              // Stays null when no result picks this visit, which leaves the Forecast Reassess
              // Type cell blank.
              TherapyReassessmentType forcastReassType = null;

              // Within each result the 13th, 19th and 30-day picks are checked in that order, and
              // the first match ends the whole search. A visit picked as both a 13th and a 30-day
              // visit therefore shows the 13th type, and an earlier discipline in the list wins
              // over a later one.
              for(TherapyReassessmentResult r : resultList)
              {
                 final TherapyReassessmentResult.TherapyReassessmentInfo info13th = r.getMax13thVisit();
                 if (info13th.hasVisit())
                 {
                    if (info13th.Visit.isSame(visit))
                    {
                        forcastReassType = info13th.Type;
                        break;
                    }
                 }
                 final TherapyReassessmentResult.TherapyReassessmentInfo info19th = r.getMax19thVisit();
                 if (info19th.hasVisit())
                 {
                    if (info19th.Visit.isSame(visit))
                    {
                       forcastReassType = info19th.Type;
                       break;
                    }
                 }
                 if (r._30DayVisit.hasVisit())
                 {
                    if (r._30DayVisit.Visit.isSame(visit))
                    {
                       forcastReassType = r._30DayVisit.Type;
                       break;
                    }
                 }
              }

              sb.append("<TR class='row").append(i++ % 2).append("'>");
              sb.append("<TD>").append(HDateTime.DateFormat_MDY.format(visit.VisitDate)).append("</TD>");
              sb.append("<TD>").append(Utilities.htmlSafe(visit.ServiceCode)).append("</TD>");
              sb.append("<TD>").append(Utilities.htmlSafe(visit.VisitType_2)).append("</TD>");
              sb.append("<TD>").append(visit.Billable ? "Y":"N").append("</TD>");
              // A visit number of zero or less prints as an empty cell, not as 0; this also holds
              // for the two columns that follow.
              sb.append("<TD>").append(visit.getMinVisitNumber()>0 ? String.valueOf(visit.getMinVisitNumber()):"").append("</TD>");
              sb.append("<TD>").append(visit.getMaxVisitNumber()>0 ? String.valueOf(visit.getMaxVisitNumber()):"").append("</TD>");
              sb.append("<TD>").append(visit.getVisitNumber()>0 ? String.valueOf(visit.getVisitNumber()):"").append("</TD>");
              sb.append("<TD>").append(visit.Status.Code).append("</TD>");
              sb.append("<TD>").append(visit.ReassessmentType != null ? visit.ReassessmentType.ShortDescription: "").append("</TD>");
              sb.append("<TD>").append(forcastReassType != null ? forcastReassType.ShortDescription:"").append("</TD>");
              sb.append("<TD>").append(visit.ProcessID).append("</TD>");
              sb.append("</TR>");
          }
          sb.append("</TABLE>");

          return sb.toString();
      }

      /**
       * Stacks the 13th, 19th and 30-day tables, with a line break after each of the first two.
       */
      private String buildTherapyReassessmentResults(final List<TherapyReassessmentResult> resultList)
      {
           final StringBuilder sb = new StringBuilder(1024);
           sb.append(get13THTherapyReassessmentResult(resultList)).append("<BR>");
           sb.append(get19THTherapyReassessmentResult(resultList)).append("<BR>");
           sb.append(get30DayTherapyReassessmentResult(resultList));
           return sb.toString();
      }

      private String get13THTherapyReassessmentResult(final List<TherapyReassessmentResult> resultList)
      {
            final StringBuilder sb = new StringBuilder(512);
            sb.append("<TABLE CELLSPACING=2>");
            sb.append("<TR><TH COLSPAN=2><CENTER><FONT COLOR='BLUE'>13TH Calculation</FONT></CENTER></TH></TR>");
            // Starts at -1 and goes up once per discipline, so every row of the first discipline
            // gets row0 and the next discipline gets row1. This groups each discipline's rows by
            // color, not by row.
            int i = -1;
            for(final TherapyReassessmentResult r : resultList)
            {
                i++;
                boolean first = true;
                for(final TherapyReassessmentResult.TherapyReassessmentInfo info : r._13thVisitList)
                {
                    sb.append("<TR class='row").append(i % 2).append("'>");
                    if (first)
                    {
                        // The discipline cell is written only on that discipline's first row and
                        // spans all of its candidate rows. A discipline with an empty 13th list
                        // adds no rows at all.
                        sb.append(String.format("<TD ROWSPAN='%d'>%s</TD>", r._13thVisitList.size(), r.DisciplineCode));
                        first = false;
                    }
                    if (info.hasVisit())
                    {
                      // A candidate with a visit shows its visit number with a "th" suffix, e.g.
                      // visit 13 gives "13th - " and then the visit's display text.
                      sb.append(String.format("<TD>%dth - %s</TD>", info.Visit.getVisitNumber(), Utilities.htmlSafe(info.getVisitInfoDisplay())));
                    }
                    else
                    {
                      sb.append(String.format("<TD>%s</TD>", Utilities.htmlSafe(info.getVisitInfoDisplay())));
                    }
                    sb.append("</TR>");
                }
            }
            sb.append("</TABLE>");
            return sb.toString();
      }

      /**
       * Same layout and striping as the 13th table, built from each result's 19th candidate list.
       */
      private String get19THTherapyReassessmentResult(final List<TherapyReassessmentResult> resultList)
      {
          final StringBuilder sb = new StringBuilder(512);
          sb.append("<TABLE CELLSPACING=2>");
          sb.append("<TR><TH COLSPAN=2><CENTER><FONT COLOR='BLUE'>19TH Calculation</FONT></CENTER></TH></TR>");
          int i = -1;
          for(final TherapyReassessmentResult r : resultList)
          {
              i++;
              boolean first = true;
              for(final TherapyReassessmentResult.TherapyReassessmentInfo info : r._19thVisitList)
              {
                  sb.append("<TR class='row").append(i % 2).append("'>");
                  if (first)
                  {
                      sb.append(String.format("<TD ROWSPAN='%d'>%s</TD>", r._19thVisitList.size(), r.DisciplineCode));
                      first = false;
                  }
                  if (info.hasVisit())
                  {
                     sb.append(String.format("<TD>%dth - %s</TD>", info.Visit.getVisitNumber(), Utilities.htmlSafe(info.getVisitInfoDisplay())));
                  }
                  else
                  {
                     sb.append(String.format("<TD>%s</TD>", Utilities.htmlSafe(info.getVisitInfoDisplay())));
                  }
                  sb.append("</TR>");
              }
          }
          sb.append("</TABLE>");
          return sb.toString();
      }

      private String get30DayTherapyReassessmentResult(final List<TherapyReassessmentResult> resultList)
      {
          final StringBuilder sb = new StringBuilder(512);
          sb.append("<TABLE CELLSPACING=2>");
          sb.append("<TR><TH COLSPAN=4><CENTER><FONT COLOR='BLUE'>30 Day Calculation</FONT></CENTER></TH></TR>");
          sb.append("<TR><TH></TH><TH>Last Reassessment Completed</TH><TH>Valid Until</TH><TH>Visit Closest to Valid Until Date</TH></TR>");

          // Unlike the two tables above, this table has exactly one row per discipline, striped
          // row0, row1 and so on.
          int i = -1;
          for(final TherapyReassessmentResult r : resultList)
          {
             i++;
             sb.append("<TR class='row").append(i % 2).append("'>");
             final HDateTime lastAssessmentDate = r.VisitCountManager.getlastassessmentdate();
             final String lastAssessmentDateStr = lastAssessmentDate==null ? "" : HDateTime.DateFormat_MDY.format(r.VisitCountManager.getlastassessmentdate());
             // Valid until is the last assessment date plus 29 days, e.g. a last assessment on
             // March 1 gives March 30, a 30-day window counting both ends. Both dates print as
             // empty when there is no last assessment.
             final String validUntilDateStr = r.VisitCountManager.getlastassessmentdate()==null ? "" : HDateTime.DateFormat_MDY.format(r.VisitCountManager.getlastassessmentdate().add(Calendar.DATE, 29));

             sb.append(String.format("<TD>%s</TD>", r.DisciplineCode));
             sb.append(String.format("<TD>%s</TD>", lastAssessmentDateStr));
             sb.append(String.format("<TD>%s</TD>", validUntilDateStr));
             sb.append("<TD>").append(Utilities.htmlSafe(r._30DayVisit.getVisitInfoDisplay())).append("</TD>");
             sb.append("</TR>");
          }
          sb.append("</TABLE>");
          return sb.toString();
      }
   }

    /**
     * Main report page the presenter starts; its content is rebuilt by buildReport each time
     * buildContent is called.
     */
    public class TherapyReassessmentVisitSummaryReportHtmlPage extends HtmlPage
    {
        /**
         * Link parameter that loadChildPage answers with the calendar page; it is compared
         * ignoring case.
         */
        private final static String THERAPY_CALENDAR_LINK = "therapycalendar";

        /**
         * Passes an empty discipline, which the table builders treat as no filter, so every
         * discipline is shown.
         */
        private void getCalculatedTherapyReassessmentReport(final String patName,
                                                            final List<TherapyReassessmentResult> resultList,
                                                            final StringBuilder htmlStr)
        {
            getCalculatedTherapyReassessmentReport(patName, resultList, "", htmlStr);
        }

        private void getCalculatedTherapyReassessmentReport(final String patName,
                                                            final List<TherapyReassessmentResult> resultList,
                                                            final String selectedDiscipline,
                                                            final StringBuilder htmlStr)
        {
            // A null or empty list gives only the no-info message. The on-demand branch of
            // buildReport passes null on purpose to reach this case.
            if (resultList == null || resultList.size() == 0)
            {
                htmlStr.append(buildNoInfo(REPORT_NAME));
                return;
            }

            htmlStr.append("<TABLE CELLSPACING=2>");
                htmlStr.append("<TR>");
                   htmlStr.append("<TH ALIGN='LEFT'>Discipline</TH>");
                   htmlStr.append("<TH COLSPAN='2'><CENTER>Total Visits</CENTER></TH>");
                htmlStr.append("<TR><TH></TH><TH ALIGN='LEFT'>Verified</TH><TH ALIGN='LEFT'>Scheduled</TH><TH ALIGN='LEFT'>Ordered</TH></TR>");

                // Calculate total visits
                // 1) Discipline visits
                int rowCount = 0;
                // rowCount goes up before it is used, so the first discipline row gets row1, the
                // reverse of the tables built below.
                for(final TherapyReassessmentResult r : resultList)
                {
                    rowCount++;
                    htmlStr.append("<TR class='row").append(rowCount % 2).append("'>");
                       htmlStr.append("<TD>").append(Utilities.htmlSafe(r.DisciplineCode)).append("</TD>");
                       htmlStr.append("<TD>").append(r.VisitCountManager.getverifiedcount()).append("</TD>");
                       htmlStr.append("<TD>").append(r.VisitCountManager.getscheduledcount()).append("</TD>");
                       htmlStr.append("<TD>").append(r.VisitCountManager.getorderedcount()).append("</TD>");
                       htmlStr.append("<TD>").append("</TR>");
                }
                // 2) Total Visits
                int vc = 0;
                int sc = 0;
                int oc = 0;
                for(final TherapyReassessmentResult r : resultList)
                {
                    vc += r.VisitCountManager.getverifiedcount();
                    sc += r.VisitCountManager.getscheduledcount();
                    oc += r.VisitCountManager.getorderedcount();
                }
                htmlStr.append("<TR><TD COLSPAN='4'>").append("<hr>").append("</TD></TR>");
                htmlStr.append("<TR><TD>").append(Utilities.htmlSafe("Total")).append("</TD>");
                htmlStr.append("<TD>").append(vc).append("</TD>");
                htmlStr.append("<TD>").append(sc).append("</TD>");
                htmlStr.append("<TD>").append(oc).append("</TD>");
                htmlStr.append("<TD>").append("</TR>");
            htmlStr.append("</TABLE>");

           htmlStr.append("<BR><BR>");
           // Heading above the calculated 13th/19th table and the 30-day table that follow.
           htmlStr.append("<div").append("tiontitlestyle").append("\"").append(">").append("<CENTER><FONT COLOR=BLUE><B>Calculated Visits Due</B></FONT></CENTER>").append("</div>");
           htmlStr.append("<div>");
           // The selected discipline is passed through, so both tables show either every
           // discipline or only the one chosen.
           insert13TH19THTable(htmlStr, resultList, selectedDiscipline);
           htmlStr.append("</div>");
           htmlStr.append("<BR>");
           insert30DayTable(htmlStr, resultList, selectedDiscipline);
           htmlStr.append("</div>");
        }

        /**
         * One row per discipline that passes the filter, with the discipline's highest 13th and
         * highest 19th picks side by side.
         */
        private void insert13TH19THTable(final StringBuilder htmlStr,
                                         final List<TherapyReassessmentResult> resultList,
                                         final String selectedDiscipline)
        {
            htmlStr.append("<TABLE CELLSPACING=2>");
            htmlStr.append("<TR>");
            htmlStr.append("<TH></TH>");
            htmlStr.append("<TH ALIGN='LEFT'><FONT COLOR=BLUE>13TH</FONT></TH>");
            htmlStr.append("<TH ALIGN='LEFT'><FONT COLOR='BLUE'>19TH</FONT></TH>");
            htmlStr.append("</TR>");
            int rowCount = 0;
            for(final TherapyReassessmentResult r : resultList)
            {
                // An empty or null selection matches every result; otherwise the discipline code
                // must equal it, ignoring case.
                if (Utilities.isNullOrEmpty(selectedDiscipline) || selectedDiscipline.equalsIgnoreCase(r.DisciplineCode))
                {
                    // rowCount only goes up for rows actually written, so skipped disciplines
                    // leave no gap in the row0/row1 striping.
                    htmlStr.append("<TR class='row").append(rowCount++ % 2).append("'>");
                    htmlStr.append("<TD>").append(Utilities.htmlSafe(r.DisciplineCode)).append("</TD>");
                    insertReassessmentVisitHtmlColumns(htmlStr, r.getMax13thVisit(), r.Mode);
                    insertReassessmentVisitHtmlColumns(htmlStr, r.getMax19thVisit(), r.Mode);
                    htmlStr.append("</TR>");
                }
            }
        }

        /**
         * One row per discipline that passes the filter: last reassessment, its valid-until date,
         * and the forecast 30-day visit.
         */
        private void insert30DayTable(final StringBuilder htmlStr,
                                      final List<TherapyReassessmentResult> resultList,
                                      final String selectedDiscipline)
        {
           // Note: The Valid Until Date is the Last Assessment date plus 29 days.

           htmlStr.append("<TABLE CELLSPACING=2>");
           htmlStr.append("<TR>");
           htmlStr.append("<TH COLSPAN='3'><CENTER><FONT COLOR=BLUE>30 DAY REASSESS STATUS</FONT></CENTER></TH>");
           htmlStr.append("<TH><CENTER><FONT COLOR=BLUE>FORECAST</FONT></CENTER></TH>");
           htmlStr.append("</TR>");
           htmlStr.append("<TR><TH></TH><TH ALIGN='LEFT'>Last Reassess Completed</TH><TH ALIGN='LEFT'>Valid&nbsp;Until</TH><TH ALIGN='LEFT'>Visit Closest to Valid Until Date</TH></TR>");
           int rowCount = 0;
           for(final TherapyReassessmentResult r : resultList)
           {
              if (Utilities.isNullOrEmpty(selectedDiscipline) || selectedDiscipline.equalsIgnoreCase(r.DisciplineCode))
              {
                  htmlStr.append("<TR class='row").append(rowCount++ % 2).append("'>");

                  htmlStr.append("<TD>").append(Utilities.htmlSafe(r.DisciplineCode)).append("</TD>");

                  HDateTime last_assessment_date = r.VisitCountManager.getlastassessmentdate();
                  // A missing last assessment date prints "N/A" in both date cells, where the
                  // calendar page's 30-day table prints empty cells.
                  htmlStr.append("<TD>").append(last_assessment_date==null ? "N/A" : HDateTime.DateFormat_MDY.format(last_assessment_date)).append("</TD>");
                  htmlStr.append("<TD>");
                  if (last_assessment_date != null)
                  {
                     // e.g. a last reassessment on June 10 gives a valid-until date of July 9.
                     HDateTime valid_until_date = last_assessment_date.add(Calendar.DATE, 29);
                     htmlStr.append(HDateTime.DateFormat_MDY.format(valid_until_date));
                  }
                  else
                     htmlStr.append("N/A");
                  htmlStr.append("</TD>");

                  insertReassessmentVisitHtmlColumns(htmlStr, r._30DayVisit, r.Mode);
                  htmlStr.append("</TR>");
               }
           }
        }

        /**
         * Writes exactly one cell for one reassessment pick. It shows Met when the visit has a
         * reassessment type and is completed or in progress, Due in red with the service code and
         * date otherwise, Not Scheduled in red in the case tested below, or the pick's message
         * when there is no visit.
         */
        private void insertReassessmentVisitHtmlColumns(final StringBuilder htmlStr,
                                                        final TherapyReassessmentResult.TherapyReassessmentInfo vinfo,
                                                        final TherapyReassessmentMode mode)
        {
            if (vinfo.hasVisit())
            {
                CalendarVisit v = vinfo.Visit;

                // If reassessment type is present and visit is completed or in process
                if (v.ReassessmentType != null && v.Status.isCompletedOrInProgress())
                {
                    htmlStr.append("<TD>");
                    htmlStr.append(Utilities.htmlSafe(v.ServiceCode)).append("<BR>");
                    htmlStr.append(HDateTime.DateFormat_MDY.format(v.VisitDate)).append("<BR>");
                    htmlStr.append("Met");
                    htmlStr.append("</TD>");
                }
                // Otherwise the visit is still due
                else
                {
                    // Outside multi-discipline mode, a 13th/19th visit that is not the maximum visit number is not scheduled
                    if (mode!=TherapyReassessmentMode.MultiDiscipline &&
                        (
                            (vinfo.Type == TherapyReassessmentType.THIRDTEENTH && vinfo.Visit.getVisitNumber() !=  TherapyReassessmentHelper.ReassessmentVisitNumberRange.THIRDTEENTH_VISITNUMBER_MAX.VisitNumber) ||
                            (vinfo.Type == TherapyReassessmentType.NINETEENTH && vinfo.Visit.getVisitNumber() !=  TherapyReassessmentHelper.ReassessmentVisitNumberRange.NINETEENTH_VISITNUMBER_MAX.VisitNumber)
                        )
                       )
                    {

                        htmlStr.append("<TD><FONT COLOR='RED'>").append(Utilities.htmlSafe(TherapyReassessmentHelper.TherapyReassessmentState.NotScheduled.Description)).append("</TD>");
                    }
                    else
                    {
                        // A due visit is printed in red with its service code and date so it
                        // stands out from met visits.
                        htmlStr.append("<TD><FONT COLOR='RED'>");
                        htmlStr.append(Utilities.htmlSafe(v.ServiceCode)).append("<BR>");
                        htmlStr.append(HDateTime.DateFormat_MDY.format(v.VisitDate)).append("<BR>");
                        htmlStr.append("Due</FONT></TD>");
                    }
                }
            }
            // If there is no visit, show the message
            else
            {
                // With no visit, the message must be non-null, because its length is read right
                // away; the assertion also expects it to be non-empty.
                final String msgValue = vinfo.Message;
                DBG.Assert(vinfo.Message.length() != 0);

                {
                    // A message that contains the Not Met or Not Scheduled description is printed
                    // in red; any other message is printed in the default color.
                    if (msgValue.contains(TherapyReassessmentHelper.TherapyReassessmentState.NotMet.Description) ||
                        msgValue.contains(TherapyReassessmentHelper.TherapyReassessmentState.NotScheduled.Description))
                        htmlStr.append("<TD><FONT COLOR='RED'>").append(Utilities.htmlSafe(msgValue)).append("</TD>");
                    else
                    	htmlStr.append("<TD>").append(Utilities.htmlSafe(msgValue)).append("</TD>");
                }
            }
            return;
        }

        /**
         * Chooses between three sources: the results given to the presenter, results calculated
         * now when therapy reassessment applies to this episode, or the no-info message.
         */
        private String buildReport()
        {
            final StringBuilder sb = new StringBuilder();

            sb.append(buildPageTitle(REPORT_NAME, _pcstate.Patient.getPatientName()));

            // A non-null list given to the constructor is used as is, even when the settings
            // checked below would now turn the calculation off.
            if (_resultList != null)
            {
                getCalculatedTherapyReassessmentReport(_pcstate.Patient.getPatientName(), _resultList, sb);
            }
            // If on demand calculate then use this
            else if (Settings.ENABLETHERAPYREASSESSMENT.getValueAsBoolean() &&
                _pcstate.Episode.getServiceLineTypeID() == ServiceLineType.HomeHealth.ID &&
                _pcstate.Episode.getEnableTherapyReassessmentReminder2011())
            {
                // Today with the time cleared, so the calculation does not depend on the time of
                // day the page is built.
                final HDateTime ondate = new HDateTime().setTimePartZero();
                TherapyReassessmentManager reassessmentManager =
                   new TherapyReassessmentManager(_db, _pcstate.Patient.getPatientID(),
                                                  _pcstate.Episode.getEpiID(),
                                                  _pcstate.Episode.getNewEpiID(),
                                                  _pcstate.getCurrentEpisodeStartOfEpisodeDate(),
                                                  _pcstate.Episode.getSOE(),
                                                  _pcstate.Episode.getEOE(),
                                                  ondate,
                                                  _pcstate.Episode.isInRuralArea(),
                                                  false);
                // If the manager reports the reminder disabled, nothing follows the title; this
                // branch never writes the no-info message.
                if(reassessmentManager.isTherapyReassessmentReminderEnabled())
                {
                    TherapyReassessmentVisitPredictions2011 calculator = new TherapyReassessmentVisitPredictions2011(reassessmentManager);
                    List<TherapyReassessmentResult> resultList = calculator.calculate13th19thAnd30DayRequirementsForAllDisciplines();
                    getCalculatedTherapyReassessmentReport(_pcstate.Patient.getPatientName(), resultList, sb);
                }
            }
            else
                getCalculatedTherapyReassessmentReport(_pcstate.Patient.getPatientName(), null, sb);

            return sb.toString();
        }


        @Override
        public String buildContent(String params)
        {
            return buildReport();
        }


        /**
         * Answers only the calendar link, ignoring case; empty or any other parameters give null,
         * and a new calendar page is built on each request.
         */
        @Override
        public IHtmlPage loadChildPage(String params)
        {
            if (Utilities.isNullOrEmpty(params))
                return null;
            else if (params.equalsIgnoreCase(THERAPY_CALENDAR_LINK))
                return new TherapyReassessmentCalendarReport();

            return null;
        }

    }

}

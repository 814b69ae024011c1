/*
 * Lists the service codes on a patient's calendar entries as an HTML page, with one small table
 * per entry. Each table shows the date, the code with its discipline, description and visit type,
 * blue text for billable codes, and the assigned worker's name and phone numbers. The presenter
 * keeps the entries, given as one entry or as a list. On creation it starts a page or redisplays
 * the current one, and it closes the view with an animation. buildContent runs the build inside a
 * database transaction that is committed in a finally block. Consecutive entries on the same day
 * show their date only once.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.android.pc.db.query.AgentsQuery;
import com.zenlano.android.pc.db.query.ServiceCodesQuery;
import com.zenlano.core.HtmlPage;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;
import com.zenlano.pc.interfaces.lw.Agents;
import com.zenlano.pc.interfaces.lw.PatientCalendar;
import com.zenlano.pc.interfaces.lw.ServiceCodes;

import java.util.ArrayList;
import java.util.List;

public class CalendarReportDayPresenter extends PCWebBasePresenter
{
   
   private static final String REPORT_NAME = "Episode Service Codes";
   private static final String NA = "N/A";
   private static final String REPORT_KEY_BLACK = "Non-Billable = Black Text";
   private static final String REPORT_KEY_BLUE = "Billable = Blue Text";    
   /**
    * The single-entry constructor wraps its entry in a new list, which stays empty when the entry
    * is null. The list constructor stores the caller's list as it is, which may be null.
    * buildCalendarReport shows the no-data message for both null and empty.
    */
   private List<PatientCalendar> _cal;
   
   public CalendarReportDayPresenter(PCState pcstate, PatientCalendar cal) 
   {
      super(pcstate);
      _cal = new ArrayList<PatientCalendar>();
      if (cal != null)
         _cal.add(cal);
   }
   
   public CalendarReportDayPresenter(PCState pcstate, List<PatientCalendar> cal) 
   {
      super(pcstate);
      _cal = cal;
   }
   
   @Override
   public void onCreated(IBaseView view) 
   {
      super.onCreated(view);
      showReport();
   }
   
   @Override
   protected void closeView()
   {
     _view.closeWithAnimation(3007, 3008);
   }
   
   private void showReport()
   {
      if(getCurrentPage() == null)
      {
         start(new CalendarReportHtmlPage());
      }
      else
      {
         goToCurrentPage();
         
      }
   }
   
   public class CalendarReportHtmlPage extends HtmlPage
   {
      private String buildCalendarReport(List<PatientCalendar> cals)
      {
         StringBuilder sb = new StringBuilder();
        
         //Print the report title and patient name
         sb.append(buildPageTitle(REPORT_NAME, _pcstate.Patient.getPatientName()));
         // A colour key printed above the entries: blue text marks billable rows, black text
         // non-billable ones.
         sb.append("<center><font color='blue'>"
                + REPORT_KEY_BLUE + "&nbsp&nbsp</font>"
                + REPORT_KEY_BLACK + "</center><br>");         

         // Created once and reused for each entry's service code lookup.
         ServiceCodesQuery serviceCodesQuery = new ServiceCodesQuery(_db);
         
         if (cals != null && cals.size() > 0)
         {
            // Loop through all rows of PatientCalendar           
            // TODO: If care mgt have more then one assignment for a single day, 
            //       we need to figure out a way to give the user assignment 
            //       1 of 2 & 2 of 2.            
            HDateTime previousDate = null;
            // The date in month/day/year form is printed only when it falls on a different day
            // from the previous entry's. For example, two entries on one day followed by one on
            // the next day print the date for the first and third entries and a space for the
            // second.
            for (PatientCalendar cal : cals)
            {
               // Prepare service code row output
               sb.append("<TABLE>");
   
               // Do not display the same date again for duplicate service codes
               if (previousDate == null || !cal.getTimeStamp().isSameDayAs(previousDate))
               {
                  sb.append("<B>" + HDateTime.DateFormat_MDYYYY.format(cal.getTimeStamp()) + "</B>");
               }
               else
               {
                  sb.append(" ");
               }

               // Updated on every pass, so each entry is compared only with the one just before
               // it. Same-day entries are merged only when they are adjacent in the list's given
               // order.
               previousDate = cal.getTimeStamp();               
               
               //Formatted out like this: <Code> (<Discipline>) - <Description> (<VisitType>)
               ServiceCodes sc = serviceCodesQuery.loadByServiceCode(cal.getCodes());
               String code;
               String codeDisciplineStr = "???";
               String visitTypeStr = "???";
               // When the code is not found, the description shows a placeholder and the
               // discipline and visit type show "???". The raw calendar code is still printed.
               if (sc != null) 
               {
                 code = sc.getDescription();
                 codeDisciplineStr = sc.getDiscipline();
                 visitTypeStr = sc.getVisitType();
               }
               else 
               {
                  code = "<Description not available>";
               }
               // The raw code is escaped along with the looked-up parts.
               String codeStr = "<dd>" + Utilities.htmlSafeNA(cal.getCodes())
                              + " (" + Utilities.htmlSafeNA(codeDisciplineStr) + ") - " + Utilities.htmlSafeNA(code)
                              + " (" + Utilities.htmlSafeNA(visitTypeStr) + ")</dd>";
               
               // This flag decides whether formatRow wraps the code line in blue.
               boolean billable = Utilities.toBoolean(cal.getBillable());
               
               // Print
               sb.append(formatRow("", codeStr, billable));
               
               // Gather assigned agent info, if any
               // TODO: If care mgt have more then one assignment for a single day, 
               //       we need to figure out a way to give the user assignment 
               //       1 of 2 & 2 of 2.               
               AgentsQuery agentQuery = new AgentsQuery(_db);      
               
               // The defaults are empty strings, so an entry with no agent or an unknown agent
               // ends up showing N/A through formatName and formatData.
               String phoneNumber = "";
               String cellPhoneNumber = "";
               String firstName = "";
               String lastName = "";
               String title = "";
         
               Integer agentID = cal.getAgentIDAssignedToVisit();
               Agents a;
               // The assignment inside the condition loads the agent only when an id is present. A
               // null id and a failed lookup both leave the defaults in place.
               if ((agentID != null) && ((a = agentQuery.loadAgentID(agentID)) != null)) 
               {
                 firstName = a.getFirstname();
                 lastName = a.getLastname();
                 title = a.getSignaturetitle();
                 cellPhoneNumber = a.getCellphone();
                 phoneNumber = a.getWorkerphone();
               }          
         
               // Print
               sb.append(formatContactRow(
                       formatName(firstName, lastName, title),
                       cellPhoneNumber,
                       phoneNumber));
         
               // Add an empty row
               sb.append(formatRow( "  ", "  ", false));         
                              
               sb.append("</TABLE>");
            }
            sb.append("<br><br>");
         }
         else
         {
            sb.append("<div>");
            sb.append("No patient data was found for the date(s) selected");
            sb.append("</div>");
         }         
         return sb.toString();
      }
      
      /**
       * Joins first name, last name and title with single spaces, and null parts become empty. If
       * nothing remains after trimming, the result is N/A. For example, all three null gives "  ",
       * which trims to empty and so returns N/A.
       */
      private String formatName(String firstName, String lastName,
            String title) 
      {
         String agent = (firstName == null ? "" : firstName)
                       + " " + (lastName == null ? "" : lastName)
                       + " " + (title == null ? "" : title);
         
         if (agent.trim().length() == 0)
            agent = NA;
         return agent;
      }

      /**
       * Title and data are inserted without escaping, so callers must pass text that is already
       * HTML-safe. The code line passed in is built from escaped parts.
       */
      private String formatRow(String title, String data, boolean billable)
      {
         StringBuilder sb = new StringBuilder();
         sb.append("<TR><TD class='infotitle'>" + title + "</TD><TD colspan=2 class='info'>");
         if(billable)
            sb.append("<font color='blue'>");
         sb.append(data + "</TD></TR>");
         if(billable)
            sb.append("</font>");
         return sb.toString();
      }
      
      /**
       * The agent name is escaped here, while the phone numbers are escaped inside
       * createPhoneLink. Each of the three rows has an empty title cell, a spacer cell and an info
       * cell.
       */
      private String formatContactRow(String agent,String cellPhoneNumber, String phoneNumber)
      {
         String formattedAgent = Utilities.htmlSafe(formatData (agent));
         String formattedCellPhoneNumber = formatData(cellPhoneNumber);
         String formattedPhoneNumber = formatData(phoneNumber);
         
         // Build rows to output
         String agentToOutput = "<dd> Worker: " + formattedAgent + "</dd></TD></TR>";
         String cellPhoneToOutput = "<dd> Cell Phone: " +  createPhoneLink (formattedCellPhoneNumber) + "</dd></TD></TR>";
         String phoneNumberToOutput = "<dd> Work Phone: " + createPhoneLink (formattedPhoneNumber) + "</dd></TD></TR>";
         
         return "<TR><TD class='infotitle'> </TD><td>&nbsp</td><TD class='info'>" + agentToOutput +
                "<TR><TD class='infotitle'> </TD><td>&nbsp</td><TD class='info'>" + cellPhoneToOutput +
                "<TR><TD class='infotitle'> </TD><td>&nbsp</td><TD class='info'>" + phoneNumberToOutput;
      }
      
      /**
       * Returns N/A for null input or input that is only whitespace. Any other input is returned
       * unchanged.
       */
      public String formatData (final String data)
      {
         String result = "";
         if (data == null)
            result = NA;
         else if (data.trim().length() == 0)
            result = NA;
         else
            result = data;
         return result;
      }      
      
      /**
       * For a missing number, formatData returns the NA constant object itself, and this reference
       * comparison detects that object. In that case plain escaped text is returned instead of a
       * tel: link.
       */
      private String createPhoneLink (final String phoneNumber)
      {
         if (phoneNumber != NA)
         {
            final String prefix = "<a href='tel:";
            final String suffix = "</u></a>";
            // Single quotes are also encoded as &#39; because the number is placed inside a
            // single-quoted href attribute as well as in the link text.
            final String encodedPhoneNumber = Utilities.htmlSafe(phoneNumber).replace("'", "&#39;");
            return prefix + encodedPhoneNumber + "'><u>" + encodedPhoneNumber + suffix;
         }
         else
            return Utilities.htmlSafe(phoneNumber);
      }      

      /**
       * The transaction begins before the build, and the commit sits in finally, so it runs even
       * when building throws. The URL argument is not used.
       */
      @Override
      public String buildContent(String urlString)
      {
         try
         {  
            _db.beginTransaction();
            return buildCalendarReport(_cal);
         }
         finally
         {
            _db.commitTransaction();
         }  
      }
   }
}

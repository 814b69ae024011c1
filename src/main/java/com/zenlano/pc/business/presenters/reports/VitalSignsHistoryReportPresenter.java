package com.zenlano.pc.business.presenters.reports;

import com.zenlano.android.pc.db.query.VitalSignReadingHistoryQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.core.HInteger;
import com.zenlano.core.HtmlPage;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IHtmlPage;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;
import com.zenlano.pc.business.vitalsigns.VitalSignReportingUtils;
import com.zenlano.pc.interfaces.lw.VitalSignReadingHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class VitalSignsHistoryReportPresenter extends PCWebBasePresenter
	{
	  private static final String LINK_DETAILS = "details";
	  private static final String LINK_VIEWDATE = "date";
	  private static final String LINK_VIEWTYPE = "type";
	  private static final String LINK_VIEWALL = "viewall";
	  
	  /**
	   * Shown as the page title above this report's section.
	   */
	  private final String REPORT_NAME = "Demographics";
	  private final String SECTION_NAME = "Vital Signs History";
	  
	  private String _url = null;
	  
	  public VitalSignsHistoryReportPresenter(final PCState pcstate)
	  {
	    super(pcstate);
	  }
	  
	  @Override
	  public void onBackRequested() 
	  {
	    goBack();
	  }
	  
	  @Override
	  public void goBack() 
	  {
	    // The grouped pages and the View All page were reached through these links. Back from any
	    // of them closes the whole report instead of going back one level.
	    if ( (_url != null) && (_url.equals(LINK_VIEWTYPE) || _url.equals(LINK_VIEWDATE) || 
	        _url.equals(LINK_VIEWALL)) )
	    {
	     // If we are coming from the All vitals grouped by Date or Type, close the report
	     // instead of going back to the all vitals page
	      close(BasePresenter.ResultCodes.Cancel);	
	    }
	    else
	    {
	      super.goBack();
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
      // Starts at View All the first time; after that the page already in place is shown again, so
      // navigation state is kept.
      if (getCurrentPage() == null)
        start(new VitalDetailsHtmlPage(_pcstate, null));
      else
        goToCurrentPage();
    }
    /**
     * Class to display the vital details. If a null GroupByItem is passed in
     * it will display all the vitals, otherwise it will only display the vitals for 
     * which the date or type is passed in
     */
    public class VitalDetailsHtmlPage extends HtmlPage 
    {
      private static final String SEPARATOR = "<font color='blue'>|</font>";      
      private final PCState _pcstate;            
      private GroupByItem _item = null;
      
    
      public VitalDetailsHtmlPage(PCState pcstate, GroupByItem item) 
      {
        _pcstate = pcstate;
        _item = item;
      }
         
      private String buildVitalDetailsReport(final List<VitalSignReadingHistory> vitalsignreadings)
      {
        StringBuffer sb = new StringBuffer();
        
        // The patient name is escaped before it goes into the HTML title.
        sb.append(buildPageTitle(Utilities.htmlSafe(_pcstate.Patient.getPatientName()), REPORT_NAME));
        sb.append(buildSectionTitle(SECTION_NAME));
        
        sb.append("<br>* Readings highlighted in red generated an outside of parameter alert at the Date/Time of reading.</br>");
      
        sb.append("<BR>");
       
        // Links to switch to a grouped view of the readings
          
          sb.append(String.format("<a class='smallfont' href='%s'>Date/Time</a>", LINK_VIEWDATE));
          sb.append(SEPARATOR);
          sb.append(String.format("<a class='smallfont' href='%s'>Type</a>", LINK_VIEWTYPE));
          sb.append(SEPARATOR);       
        
        // Allow the user to view the readings in full report format
        sb.append(String.format("<a class='linkstyleedit' href='%s'>View&nbsp;All</a>", LINK_VIEWALL));
        sb.append("</BR>");
                  
        sb.append("<br>");
        // Everything in the report gets wrapped in this div block
        sb.append("<div>");
        
        // Display the description of the current group at the top, if it exists
        if (_item != null)
          sb.append(String.format("<font color='blue'>%s: %s</font><br><br>", 
              _item instanceof GroupByDates ? "Date/Time" : _item instanceof GroupByTypes ? "Type" : "", 
                  Utilities.htmlSafe(_item.getDescription())));
        
        // This throws if the list is null, which happens when the item is neither a date group nor
        // a type group.
        final int len = vitalsignreadings.size();                  
        
        // With no readings the table is skipped and a "not found" message is shown instead.
        if (len > 0)
        {
          // This is the Table where all the details are placed
          sb.append("<TABLE style='width:100%;' cellpadding='0' cellspacing='0'><TD class='infotitleStrong' width='30%'>Date/Time</TD><TD class='infotitleStrong' width='50%'>Type</TD><TD class='infotitleStrong' width='20%'>Reading</TD></TR>");
          
          int counter = 0;
          
          // For each one of the vital sign readings
          for (int i = 0; i < len; i++)
          {
            // Collect the data for this vital sign reading
            final VitalSignReadingHistory vitalsignhistory = vitalsignreadings.get(i);

              // For readings exceeding the instrument max when entered
            boolean isVitalSignMaxReading = Utilities.toBoolean(vitalsignhistory.getInstrumentMax());
             
             String tableHighlighting = "";
             String tableHighlightingEnd = "";
             // For readings which generated an out of parameter alert
             if (vitalsignhistory.getAlertID() != null)
             {
             tableHighlighting = "<font color=RED><b>";
             tableHighlightingEnd = "</b></font>";
             }

             // Fetch the reading values formatted for decimal places depending on type
             final String readingValueParsed = VitalSignReportingUtils.getDecimalFormattedReadingValue(vitalsignhistory.gettypeid(), 
                 vitalsignhistory.getreading());
             
             // Systolic readings are shown together with the closest diastolic reading
             if (vitalsignhistory.gettypeid().equals(VitalSignReportingUtils.SYSTOLIC_BLOOD_PRESSURE))
             {
               VitalSignReadingHistory diastolicReading = null;
               
               // This scan covers every reading, not only those near the current one, so large
               // histories cost one full pass per systolic row.
               for (VitalSignReadingHistory reading : vitalsignreadings)
               {
                 if (reading.gettypeid().equals(VitalSignReportingUtils.DIASTOLIC_BLOOD_PRESSURE))
                 {
                   // Picks the diastolic reading nearest in time to this systolic one, scanning
                   // the whole list each time. Ties keep the earlier entry, because the comparison
                   // is strict.
                   if (diastolicReading == null || Math.abs(reading.gettimeofreading().getTime() - vitalsignhistory.gettimeofreading().getTime())
                       < Math.abs(diastolicReading.gettimeofreading().getTime() - vitalsignhistory.gettimeofreading().getTime()))
                   {
                     diastolicReading = reading;
                   }
                 }
               }
               
               if (!isVitalSignMaxReading)
               {
                 if (diastolicReading != null)
                 {
                   // Formatting uses the systolic type ID with the diastolic value, so both halves
                   // of the pair get the same decimal places.
                   final String valueParsedDiastolic = VitalSignReportingUtils.getDecimalFormattedReadingValue(vitalsignhistory.gettypeid(), 
                       diastolicReading.getreading());
                   // The counter advances only when a row is written, so the row0/row1 striping
                   // stays even though diastolic readings are skipped.
                   sb.append("<TR class='row" + (counter++ % 2) + "'>" +
                       "<TD class='reportcolumndate'>" + tableHighlighting + HDateTime.DateFormat_MDY_HM_AMPM.format(vitalsignhistory.gettimeofreading()) + tableHighlightingEnd + "</TD>" +
                       "<TD class='info'>" + tableHighlighting + Utilities.htmlSafe("Blood Pressure") + tableHighlightingEnd + "</TD>" + 
                       "<TD class='info'>" + tableHighlighting + Utilities.htmlSafe(readingValueParsed) + Utilities.htmlSafe("/") + Utilities.htmlSafe(valueParsedDiastolic) + tableHighlightingEnd + "</TD></TR>");
                 }
                 else
                 { // If no diastolic reading than just show the type code and systolic reading
                   sb.append("<TR class='row" + (counter++ % 2) + "'>" +
                       "<TD class='reportcolumndate'>" + tableHighlighting + HDateTime.DateFormat_MDY_HM_AMPM.format(vitalsignhistory.gettimeofreading()) + tableHighlightingEnd + "</TD>" +
                       "<TD class='info'>" + tableHighlighting + Utilities.htmlSafe(vitalsignhistory.getvitalsigncode()) + tableHighlightingEnd + "</TD>" + 
                       "<TD class='info'>" + tableHighlighting + Utilities.htmlSafe(readingValueParsed) + tableHighlightingEnd + "</TD></TR>");
                 }
               }
               else
               {  // If an instrument max reading, show a max in place of the reading value
                 sb.append("<TR class='row" + (counter++ % 2) + "'>" +
                     "<TD class='reportcolumndate'>" + tableHighlighting + HDateTime.DateFormat_MDY_HM_AMPM.format(vitalsignhistory.gettimeofreading()) + tableHighlightingEnd + "<TD class='info'>" + tableHighlighting +
                     Utilities.htmlSafe("Blood Pressure") + tableHighlightingEnd + "<TD class='info'>" + tableHighlighting + Utilities.htmlSafe("<max>") + tableHighlightingEnd + "</TD></TR>");
               }
             }
             else if (vitalsignhistory.gettypeid().equals(VitalSignReportingUtils.FAST))
             {
               if (!isVitalSignMaxReading)
               {
                 // A FAST entry with no main reading falls back to its subreading.
                 if (vitalsignhistory.getreading() != null)
                 {  // If we have a reading to display
                   sb.append("<TR class='row" + (counter++ % 2) + "'>" +
                       "<TD class='reportcolumndate'>" + tableHighlighting + HDateTime.DateFormat_MDY_HM_AMPM.format(vitalsignhistory.gettimeofreading()) + tableHighlightingEnd + "</TD>" +
                       "<TD class='info'>" + tableHighlighting + Utilities.htmlSafe(vitalsignhistory.getvitalsigncode()) + tableHighlightingEnd + "</TD>" + 
                       "<TD class='info'>" + tableHighlighting + Utilities.htmlSafe(readingValueParsed) + tableHighlightingEnd + "</TD></TR>");
                 }
                 else
                 { // If we don't have a reading to display a subreading
                   sb.append("<TR class='row" + (counter++ % 2) + "'>" +
                       "<TD class='reportcolumndate'>" + tableHighlighting + HDateTime.DateFormat_MDY_HM_AMPM.format(vitalsignhistory.gettimeofreading()) + tableHighlightingEnd + "</TD>" +
                       "<TD class='info'>" + tableHighlighting + Utilities.htmlSafe(vitalsignhistory.getvitalsigncode()) + tableHighlightingEnd + "</TD>" + 
                       "<TD class='info'>" + tableHighlighting + Utilities.htmlSafe(vitalsignhistory.getSubReading()) + tableHighlightingEnd + "</TD></TR>");
                 }
               }
               else
               { // If an instrument max reading, show a max in place of the reading value
                 sb.append("<TR class='row" + (counter++ % 2) + "'>" +
                     "<TD class='reportcolumndate'>" + tableHighlighting + HDateTime.DateFormat_MDY_HM_AMPM.format(vitalsignhistory.gettimeofreading()) + tableHighlightingEnd + "</TD>" +
                     "<TD class='info'>" + tableHighlighting + Utilities.htmlSafe(vitalsignhistory.getvitalsigncode()) + tableHighlightingEnd + "</TD>" + 
                     "<TD class='info'>" + tableHighlighting + Utilities.htmlSafe("<max>") + tableHighlightingEnd + "</TD></TR>");
               }
             }
             else  if (!vitalsignhistory.gettypeid().equals(VitalSignReportingUtils.DIASTOLIC_BLOOD_PRESSURE)) // Skip printing diastolic readings
             { // For all other vital sign types than display the reading
               if (!isVitalSignMaxReading)
               {
                 sb.append("<TR class='row" + (counter++ % 2) + "'>" +
                     "<TD class='reportcolumndate'>" + tableHighlighting + HDateTime.DateFormat_MDY_HM_AMPM.format(vitalsignhistory.gettimeofreading()) + tableHighlightingEnd + "</TD>" +
                     "<TD class='info'>" + tableHighlighting + Utilities.htmlSafe(vitalsignhistory.getvitalsigncode()) + tableHighlightingEnd + "</TD>" + 
                     "<TD class='info'>" + tableHighlighting + Utilities.htmlSafe(readingValueParsed) + tableHighlightingEnd + "</TD></TR>");
               }
               else
               {  // If an instrument max reading, show a max in place of the reading value
                 sb.append("<TR class='row" + (counter++ % 2) + "'>" +
                     "<TD class='reportcolumndate'>" + tableHighlighting + HDateTime.DateFormat_MDY_HM_AMPM.format(vitalsignhistory.gettimeofreading()) + tableHighlightingEnd + "</TD>" +
                     "<TD class='info'>" + tableHighlighting + Utilities.htmlSafe(vitalsignhistory.getvitalsigncode()) + tableHighlightingEnd + "</TD>" + 
                     "<TD class='info'>" + tableHighlighting + Utilities.htmlSafe("<max>") + tableHighlightingEnd + "</TD></TR>");
               }
             }
          }
          sb.append("</TABLE>");
          sb.append("</b>");
          
          sb.append("<br>");
        }
        else
        {
          sb.append(String.format("<I>No %s information found for this patient</I>", SECTION_NAME));
        }
        
        sb.append("</div>");
        return sb.toString();
      }
    
      @Override
      public String buildContent(String url)
      {   
        List <VitalSignReadingHistory> vitalsignreadings = null;
        final VitalSignReadingHistoryQuery vQuery = new VitalSignReadingHistoryQuery(VitalSignsHistoryReportPresenter.this._db);
        // Fetch the data for the selected group. Only view all has not been 
        // narrowed down and as such the _item is null for this case and the Epi is passed to retrieve all vitals.
        if (_item != null)
        {
          if (_item instanceof GroupByDates)
          {
            // The date group's ID is its timestamp in milliseconds, so it is parsed back to
            // rebuild the date used to filter the readings.
            vitalsignreadings = vQuery.loadVitalsByEpiidAndDate(_pcstate.Episode.getEpiID(), 
                new HDateTime(Long.valueOf(_item.getID()).longValue()));  
          }
          else if (_item instanceof GroupByTypes)
          {
            // Types are filtered by their description text, because the numeric type ID is only a
            // position in the list.
            vitalsignreadings = vQuery.loadVitalsByEpiidAndVitalType(_pcstate.Episode.getEpiID(), _item.getDescription());  
          }
        }
        
        // A null item means View All, so every reading for the episode is loaded. Any other
        // subclass of item leaves the list null.
        return buildVitalDetailsReport(_item == null ? vQuery.loadByVitalSignReadingHistoryEpiid(_pcstate.Episode.getEpiID()) : vitalsignreadings);
      }
      
      private String buildSectionTitle(String section)
      {
          StringBuffer sb = new StringBuffer();
          sb.append("<BR>");
          sb.append("<div class='section'>");
          sb.append(section);
          sb.append("</div>");
          
          return sb.toString();
      }

      @Override
      public IHtmlPage loadChildPage(String url) 
      {
        // The last link followed is stored on the presenter so goBack can choose between closing
        // the report and going back one page.
        VitalSignsHistoryReportPresenter.this._url = url;
               
        if (url.equals(LINK_VIEWALL))
          return new VitalDetailsHtmlPage(_pcstate, null);
        // The Date/Time section in this report has been selected
        else if (url.equals(LINK_VIEWDATE))
        {
          return new VitalSignsHistoryReportHtmlPage(_pcstate, GroupByEnum.DateEntered, false);
        } // The Type section in this report has been selected
        else if (url.equals(LINK_VIEWTYPE))
        {
          return new VitalSignsHistoryReportHtmlPage(_pcstate, GroupByEnum.Type, true);
        }
        else
          return null;
      }
     
    }
    /**
     * Class which displays main body of report.
     * It lists the vital signs grouped by Date/Time or Type 
     * and displays the number of vitals for each group.
     * 
     * If the user taps on one of the rows, that group 
     * can be expanded to display more details of all the vitals contained within.
     **/
    public class VitalSignsHistoryReportHtmlPage extends HtmlPage
    {
      private static final String DESCENDING_FILEPATH = "res/drawable/sort_descending.png";
      private static final String ASCENDING_FILEPATH = "res/drawable/sort_ascending.png";
      
      private static final String SEPARATOR = "<font color='blue'>|</font>";
      
      private final PCState _pcstate;
      
      private List<GroupByItem> _data;
      private GroupByEnum _groupby;
      /**
       * When false, the grouped list is reversed after its ascending sort.
       */
      private boolean _sortIsAscending;
      
      public VitalSignsHistoryReportHtmlPage(PCState pcstate, GroupByEnum groupBy, boolean isAscending) 
      {
        _pcstate = pcstate;
        _groupby = groupBy;
        _sortIsAscending = isAscending;
      }
      
      public void updateGroupByInfo(GroupByEnum g)
      {
        // A new grouping resets the order, with dates newest first and types A to Z. Selecting the
        // same grouping again only flips the order.
        if (_groupby != g)
        {
          _groupby = g;
          // For all cases except Date/Time the order of the sort is ascending
          if (g._linkID.equals(LINK_VIEWDATE))
            _sortIsAscending = false;
          else
            _sortIsAscending = true;
        }
        else
        {
          _sortIsAscending = !_sortIsAscending; // Toggle the order
        }
      }
      
      private String buildVitalSignsHistoryReport(final List<GroupByItem> list)
      {
        StringBuilder sb = new StringBuilder();
        
        sb.append(buildPageTitle(Utilities.htmlSafe(_pcstate.Patient.getPatientName()), REPORT_NAME));
        
        sb.append(buildSectionTitle(SECTION_NAME));
        sb.append("<div class='selectable'>");
        
        // We have some data to display
        if (list != null && list.size() > 0)
        {
          // Both grouping links and then the "All" option
          sb.append(buildGroupByLabel(GroupByEnum.DateEntered));
          sb.append(SEPARATOR);
          sb.append(buildGroupByLabel(GroupByEnum.Type));
          sb.append(SEPARATOR);
          sb.append(String.format("<a class='linkstyleedit' href='%s'>View&nbsp;All</a>", LINK_VIEWALL));
          sb.append("<BR>");
           
          sb.append("<UL>");
          for (GroupByItem i : list)
          {
            sb.append(i.getAsHtml());
          }
          sb.append("</UL>");
        }
        else
        {
          sb.append(String.format("<I>No %s information found for this patient</I>", Utilities.htmlSafe(SECTION_NAME)));
        }
        
        sb.append("</div>");
        return sb.toString();
      }
      
      private String buildGroupByLabel(GroupByEnum groupby)
      {
        // IF the current section to sort by match the one passed in generate the arrow (up/down)
        if (_groupby.equals(groupby) == true)
        {
          return String.format("<a class='smallfont' href='%s'><b>%s</b><img height='16px' src=\"%s\"</a>", 
              groupby._linkID, groupby._htmlDescription, _sortIsAscending ? ASCENDING_FILEPATH : DESCENDING_FILEPATH);
        }
        
        return String.format("<a class='smallfont' href='%s'>%s</a>", groupby._linkID, groupby._htmlDescription);
      }
      
      private GroupByItem getGroupByByID(String id)
      {
        // This assumes _data has been loaded by buildContent before any details link is followed.
        for (GroupByItem item : _data)
        {
          if (item.getID().equals(id))
            return item;
        }
        
        return null;
      }
      
      private List<GroupByItem> getData(final int epiid, final GroupByEnum groupby)
      {
        final List<GroupByItem> list = new ArrayList<GroupByItem>();
        
        final VitalSignReadingHistoryQuery vQuery = new VitalSignReadingHistoryQuery(VitalSignsHistoryReportPresenter.this._db);
        
        switch (groupby)
        {
          case DateEntered:
            final Map<HDateTime, HInteger> dates = vQuery.loadEnteredDates(epiid);
            
            for (Map.Entry<HDateTime, HInteger> e : dates.entrySet())
              list.add(new GroupByDates(e.getKey(), e.getValue().value));
            
            break;
            
          case Type:
            int i = 0;
            final Map<String, HInteger> types = vQuery.loadTypes(epiid);
            
            // IDs are handed out in the map's iteration order, so the type list follows that order
            // only where it matches the ID order; the detail page looks types up by description,
            // not by this ID.
            for (Map.Entry<String, HInteger> e : types.entrySet())
              list.add(new GroupByTypes(i++, e.getKey(), e.getValue().value));            
            break;
        }
          
        // Sorting always runs ascending first; a descending view is the same list reversed, so
        // both orders share one comparison rule.
        Collections.sort(list);
        
        if (_sortIsAscending == false)
          Collections.reverse(list);
        
        return list;
      }
      
      @Override
      public String buildContent(String url)
      {
        // When a grouping is set, refresh the current grouping
        if (_groupby != null)
          url = _groupby._linkID;
        
        // If the URL matches neither grouping, _data keeps its old list and the report is drawn
        // from that.
        if (url.equals(GroupByEnum.DateEntered._linkID))
        {
          _data = getData(_pcstate.Episode.getEpiID(), GroupByEnum.DateEntered);
          // Records the active grouping so Back closes the report from this view.
          VitalSignsHistoryReportPresenter.this._url = url; // Update the last stored url
        }
        else if (url.equals(GroupByEnum.Type._linkID))
        {
          _data = getData(_pcstate.Episode.getEpiID(), GroupByEnum.Type);
          VitalSignsHistoryReportPresenter.this._url = url; // Update the last stored url
        }
        
        return buildVitalSignsHistoryReport(_data);
      }
      
      private String buildSectionTitle(String section)
      {
          StringBuffer sb = new StringBuffer();
          sb.append("<BR>");
          sb.append("<div class='section'>");
          sb.append(section);
          sb.append("</div>");
          return sb.toString();
      }
      
      @Override
      public IHtmlPage loadChildPage(String url) 
      {
        VitalSignsHistoryReportPresenter.this._url = url;
          
        if (url.equals(LINK_VIEWALL))
          return new VitalDetailsHtmlPage(_pcstate, null);
        // The details for a particular row have been selected
        else if (url.startsWith(LINK_DETAILS))
        {
          // The rest of the URL after the "details" prefix is the group's ID. For dates this is
          // the timestamp in milliseconds, for types it is the sequential index.
          final String id = url.substring(LINK_DETAILS.length());
          
          if (id != null && id.length() > 0)
          {
            // This can pass null when the ID matches no current group, and a null item makes the
            // detail page show all vitals.
            return new VitalDetailsHtmlPage(_pcstate, getGroupByByID(id));
          }
        }
        // Update the sort caused by selecting the Date/Time section in this report
        else if (url.equals(GroupByEnum.DateEntered._linkID)) 
          updateGroupByInfo(GroupByEnum.DateEntered);
        // Update the sort caused by selecting the Type section in this report
        else if (url.equals(GroupByEnum.Type._linkID)) 
          updateGroupByInfo(GroupByEnum.Type);
       
        // Returning null here covers the sort links and the detail links with no usable ID; the
        // sort change shows up when the page rebuilds its content.
        return null;
      }
    }
    
    private class GroupByItem implements Comparable<GroupByItem>
    {
      protected String _description;
      protected String _ID;
      protected int _count = 0;
      
      public GroupByItem(String id, String description, final int count)
      {
        _ID = id;
        _description = description;
        _count = count;
      }
      
      public String getID() { return _ID; }
      
      public String getDescription() { return _description; }
      
      public String getAsHtml() 
      { 
        // The link is "details" followed by the ID; loadChildPage splits it back apart by that
        // prefix length.
        return String.format("<LI class='selectable'><a class='smallfont' href='%s'>%s&nbsp;(%d)</a>", 
            LINK_DETAILS + getID(), 
            Utilities.htmlSafe(getDescription()),
            _count);
      }
      
      public int compareTo(GroupByItem rhs) 
      {
        // Type IDs are numeric strings compared as text, so the order is lexical: with ten or more
        // types, "10" sorts before "2".
        return rhs == null ? 1 : _ID.compareTo(rhs.getID());
      }
      
      @Override
      public boolean equals(Object obj) 
      {
        if (obj instanceof GroupByItem)
        {
          return compareTo((GroupByItem)obj) == 0;
        }
        
        return false;
      }
      
      @Override
      public int hashCode() 
      {
        // The hash uses the description while equality uses the ID, so two items with the same ID
        // but different descriptions can break hash-based collections.
        return _description.hashCode();
      }
    }
    private class GroupByDates extends GroupByItem
    {
      private HDateTime _date = null;
      public GroupByDates(HDateTime date, final int count)
      {
        // The description is left null because date groups build their label from _date instead.
        super(String.valueOf(date.getTime()), null, count);
        
        _date = date;
      }
      public String getAsHtml() 
      { 
        return String.format("<LI class='selectable'><a class='smallfont' href='%s%s'>%s&nbsp;&nbsp;(%d)</a>", 
            LINK_DETAILS, getID(), Utilities.htmlSafe(getDescription()), _count);
      }
      
      @Override
      public String getDescription() 
      {
        // Groups are labelled by calendar date, so each distinct entered timestamp is its own
        // group even when two fall on the same day.
        return HDateTime.DateFormat_MDYYYY.format(_date);
      }
      
      @Override
      public int compareTo(GroupByItem rhs) 
      {
        if (rhs instanceof GroupByDates)
        {
          return _date.compareTo(((GroupByDates)rhs)._date);
        }
        
        return super.compareTo(rhs);
      }
      
      @Override
      public boolean equals(Object obj) 
      {
        // This test always succeeds for any item, so the fallback below never runs.
        if (obj instanceof GroupByItem)
        {
          return compareTo((GroupByItem)obj) == 0;
        }
        
        return super.equals(obj);
      }
      
      @Override
      public int hashCode() 
      {
        return _date.hashCode();
      }
    }
    private class GroupByTypes extends GroupByItem
    {

      public GroupByTypes(int id, String typedesc, final int count)
      {
        super(String.valueOf(id), typedesc, count);        
      }
    }
    private enum GroupByEnum
    {
      /**
       * The link IDs are the same strings the detail page uses, so both pages route the same URLs
       * to these groupings.
       */
      DateEntered(LINK_VIEWDATE, "Date/Time"),
      Type(LINK_VIEWTYPE, "Type");
 
      
      public final String _linkID;
      public final String _htmlDescription;

      GroupByEnum(String linkid, String description)
      {
        _linkID = linkid;
        _htmlDescription = description;
      }
    }
  }

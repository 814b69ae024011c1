/*
 * Builds HTML pages for a patient's coordination notes: a summary page listing groups of notes (by
 * date entered, note type or author) with their counts, and a details page listing the notes in
 * one selected group or in all groups. Group counts and notes come from a
 * CoordinationNoteDataModel, which the constructor creates unless one is passed in. getGroupByData
 * fills the cached _data list, and getGroupByByID and parseDetailsLink search only that list, so
 * details links resolve against the most recent grouping. The current grouping and sort direction
 * are mutable state changed by updateGroupByInfo. Every href written into the HTML ("date",
 * "details<id>", "viewall" and so on) is matched back to an action by the link-parsing methods.
 */
package com.zenlano.pc.business;

import com.zenlano.android.pc.db.query.NotesQuery;
import com.zenlano.core.HInteger;
import com.zenlano.core.HtmlPage;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.presenters.reports.ReportHelper;
import com.zenlano.pc.interfaces.lw.NoteTypes;
import com.zenlano.pc.interfaces.lw.Notes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CoordinationNotesReportModel
{

    private static final String SECTION_NAME = "Coordination Notes";

    /**
     * Starts false, so getData reverses its ascending sort and the first view is in descending
     * order.
     */
    private boolean _sortIsAscending = false;
    /**
     * Grouping used when getGroupByData receives a null or empty key.
     */
    private GroupByEnum _groupby = GroupByEnum.DateEntered;
    private PCState _pcstate = null;

    private CoordinationNoteDataModel _dataModel;
    
    /**
     * Placed between the grouping links in buildGroupByLinks.
     */
    final private static String SEPARATOR = "<font color='blue'>|</font>";
    private static final String ASCENDING_FILEPATH = "res/drawable/sort_ascending.png";
    private static final String DESCENDING_FILEPATH = "res/drawable/sort_descending.png";

    
    /**
     * A details href is this prefix followed directly by the item ID, for example "details42";
     * parseDetailsLink strips the prefix off again.
     */
    public static final String LINK_DETAILS = "details";
    public static final String LINK_VIEWALL = "viewall";
    private static final String LINK_EDITCOORDINATIONNOTES = "editcoordinationnotes";
    
    final private String _reportName;

    private boolean _showEditLink;
    
    
    /**
     * Constructor 1...
     * @param pcstate
     * @param db
     * @param dataModel  (optional)
     * @param filterType
     * @param reportName
     * @param showEditLink
     */
    private CoordinationNotesReportModel(PCState pcstate,
                                             IDatabase db,
                                             CoordinationNoteDataModel dataModel,
                                             CoordinationNoteDataModel.CoordinationNoteFilterTypesEnum filterType,
                                             String reportName,
                                             boolean showEditLink)
    {
        // The three required arguments are checked first; dataModel alone may be null, and in that
        // case one is built from the episode ID and filterType.
        if ( null == pcstate )
        {
            throw new RuntimeException("pcstate cannot be null");
        }

        if ( null == db )
        {
            throw new RuntimeException("db cannot be null");
        }
        
        if (null == reportName)
        {
            throw new RuntimeException("reportName cannot be null");
        }
        
        _pcstate = pcstate;
        _reportName = reportName;
        // -1 is passed to the data model when no patient is set.
        int patientId = (_pcstate.Patient != null) ? _pcstate.Patient.getPatientID() : -1;

        //
        // _dataModel can be customized via filterType, or can be passed
        // in fully created (with or without filter criteria).
        //
        _dataModel = (dataModel == null)
                ? new CoordinationNoteDataModel(_pcstate.Episode.getEpiID(), db, filterType, patientId)
                : dataModel;
        
        _showEditLink = showEditLink;
        
    }
    

    /**
     * Constructor 2, Use default filter criteria ...
     * @param pcstate
     * @param db
     * @param filterType
     * @param reportName
     * @param showEditLink
     */
    public CoordinationNotesReportModel(PCState pcstate,
                                        IDatabase db,
                                        CoordinationNoteDataModel.CoordinationNoteFilterTypesEnum filterType,
                                        String reportName,
                                        boolean showEditLink)
    {
        this(pcstate,db,null,filterType,reportName,showEditLink);
    }


    /**
     * Constructor 3, Use dataModel filter criteria ...
     * @param pcstate
     * @param db
     * @param dataModel
     * @param reportName
     * @param showEditLink
     */
    public CoordinationNotesReportModel(PCState pcstate,
                                        IDatabase db,
                                        CoordinationNoteDataModel dataModel,
                                        String reportName,
                                        boolean showEditLink)
    {
        // dataModel is dereferenced here, so it cannot be null with this constructor; the private
        // constructor keeps the given model rather than building a new one.
        this(pcstate,db,dataModel,dataModel.getFilter(),reportName,showEditLink);
    }


    
    public CoordinationNoteDataModel Data()
    {
        return _dataModel;
    }
    
    public PCState getPCState()
    {
        return _pcstate;
    }
    
    /**
     * Holds the last list returned by getGroupByData; the details-link lookups search this list.
     */
    private List<GroupByItem> _data = null;

    /**
     * Turns one of the data model's count maps into GroupByItem rows, then sorts them with
     * compareTo (by description, or by date for date groups). For example, note-type counts
     * {Nursing:3, Admin:1} sort to Admin, Nursing and, with the default descending flag, come back
     * as Nursing, Admin.
     */
    private List<GroupByItem> getData(GroupByEnum groupby)
    {
        List<GroupByItem> items = new ArrayList<GroupByItem>();
        
        switch (groupby)
        {
            case DateEntered:
            {
                for (Map.Entry<HDateTime, HInteger> entry : _dataModel.getClientCoordinatioNotesCountByDates().entrySet()) {
                    items.add(new GroupByDates(entry.getKey(), entry.getValue().value));
                }
                break;
            }
            case NoteType:
            {
                for (Map.Entry<NoteTypes, HInteger> entry : _dataModel.getClientCoordinatioNotesCountByNoteTypes().entrySet()) {
                    NoteTypes key = entry.getKey();
                    items.add(new GroupByNoteTypes(key.getNoteType(), key.getDescription(), entry.getValue().value));
                }
                break;
            }
            case EnteredBy:
            {
                for (Map.Entry<NotesQuery.Worker, HInteger> entry : _dataModel.getClientCoordinatioNotesCountByWorkers().entrySet()) {
                    NotesQuery.Worker key = entry.getKey();
                    items.add(new GroupByEnteredBy(key.WorkerID, key.FullName, entry.getValue().value));
                }
                break;
            }
        }
        // Sorting ascending and then reversing produces descending order without needing a second
        // comparator.
        Collections.sort(items);
        if (!_sortIsAscending)
            Collections.reverse(items);
        return items;
    }


    /**
     * Searches _data linearly by string ID and returns null when no item matches.
     */
    public GroupByItem getGroupByByID(String id)
    {
        GroupByItem item = null;
        for (GroupByItem i : _data)
        {
            if (i.getID().equals(id))
            {
                item = i;
                break;
            }
        }
        return item;
    }

    

    /**
     * Choosing the grouping that is already active flips the sort direction; choosing a different
     * grouping keeps the current direction.
     */
    private void updateGroupByInfo(GroupByEnum g)
    {
        if (_groupby != g)
        {
            _groupby = g;
        }
        else
        {
            _sortIsAscending = !_sortIsAscending;
        }
    }

    
    /**
     * The data collection for each of the group by items for the left pane menu
     */
    public class GroupByItem implements Comparable<GroupByItem>
    {
        protected int _count = 0;
        protected String _description;
        protected String _ID;
        
        public GroupByItem(String id, String desc, int count)
        {
            _ID = id;
            _description = desc;
            _count = count;
        }

        public String getID()
        {
            return _ID;
        }
        
        public String getDescription()
        {
            return _description;
        }
        
        // overridable...
        public String getAsHtml()
        {
            // The href is LINK_DETAILS plus the ID; the description is HTML-escaped and the count
            // is shown in parentheses.
            return String.format("<LI class='selectable'><a class='smallfont' href='%s'>%s&nbsp;&nbsp;(%d)</a>", 
                                 LINK_DETAILS + getID(), 
                                 Utilities.htmlSafe(getDescription()),
                                 _count);
        }
        
        /**
         * Orders items by description, and any item is greater than null; equals and hashCode
         * follow the description as well, so items with the same text are treated as equal.
         */
        @Override
        public int compareTo(GroupByItem another)
        {
            return (another == null) ? 1 : _description.compareTo(another.getDescription());
        }
        
        @Override
        public boolean equals(Object obj)
        {
            return ((obj instanceof GroupByItem)
                            ? (compareTo((GroupByItem)obj) == 0)
                            : false);
        }
        
        @Override
        public int hashCode()
        {
            return _description.hashCode();
        }
    }

    
    /**
     * The ID is the worker ID as a decimal string, which getNotesBy turns back into an int.
     */
    private class GroupByEnteredBy extends GroupByItem
    {
        public GroupByEnteredBy(int id, String desc, int count)
        {
            super(String.valueOf(id), desc, count);
        }
    }

    /**
     * The ID is the note type number as a decimal string, which getNotesBy turns back into an int.
     */
    private class GroupByNoteTypes extends GroupByItem
    {
        public GroupByNoteTypes(int id, String desc, int count)
        {
            super(String.valueOf(id), desc, count);
        }
    }

    /**
     * The ID is the date's millisecond value from getTime, so getNotesBy can rebuild the
     * HDateTime. The description is formatted from the date on demand, which is why null goes to
     * the superclass.
     */
    private class GroupByDates extends GroupByItem
    {
        private HDateTime _date = null;
        public GroupByDates(HDateTime date, int count)
        {
            super(String.valueOf(date.getTime()), null, count);
            _date = date;
        }
        
        @Override
        public String getAsHtml()
        {
            return String.format("<LI class='selectable'><a class='smallfont' href='%s%s'>%s&nbsp;(%d)</a>", 
                                 LINK_DETAILS, getID(), 
                                 Utilities.htmlSafe(getDescription()),
                                 _count);
        }

        @Override
        public String getDescription()
        {
            return HDateTime.DateFormat_MDYYYY.format(_date);
        }
        
        @Override
        public int compareTo(GroupByItem another)
        {
            // Against another date item this compares chronologically, so the date grouping sorts
            // by time and not by formatted text; against other item kinds it falls back to
            // description order.
            return (another instanceof GroupByDates ) ? this._date.compareTo(((GroupByDates)another)._date) : super.compareTo(another);
        }
        
        @Override
        public boolean equals(Object obj)
        {
            return ((obj instanceof GroupByItem)
                            ? (compareTo((GroupByItem)obj) == 0)
                            : super.equals(obj));
        }
        
        @Override
        public int hashCode()
        {
            // Hashes the date so the hash agrees with the date-based equality.
            return _date.hashCode();
        }
    }

    /**
     * The list of current items for the left pane menu
     * @param listForNotes
     * @return
     */
    public String getAsDisplayableHtmlString(List<GroupByItem> listForNotes)
    {
        // A null or empty list gives an empty string. Otherwise the method wraps each item's HTML
        // and closes the <UL> that buildGroupByLinks opened, so the two are called together, as in
        // getContentForNoteSummaryHtmlPage.
        if (listForNotes == null || listForNotes.size() <= 0)
            return "";

        StringBuilder sb = new StringBuilder();
        sb.append("<div class='selectable'>");
        for (GroupByItem item : listForNotes)
        {
            sb.append(item.getAsHtml());
        }
        sb.append("</UL>").append("</div>");
        
        return (sb.toString());
    }

    
    /**
     * Initial headings/links describing the various types of ways to page through the data
     * @param sb
     */
    public void buildGroupByLinks(StringBuilder sb)
    {
        // Writes the three grouping links and View All, separated by SEPARATOR, then opens the
        // <UL> that the item list closes.
        sb.append(buildGroupByLabel(GroupByEnum.DateEntered));
        sb.append(SEPARATOR);
        sb.append(buildGroupByLabel(GroupByEnum.NoteType));
        sb.append(SEPARATOR);
        sb.append(buildGroupByLabel(GroupByEnum.EnteredBy));
        sb.append(SEPARATOR);
        sb.append(String.format("<a class='linkstyleedit' href='%s'>View&nbsp;All</a>", LINK_VIEWALL));
        
        sb.append("<BR>");
        sb.append("<UL>");
    }

    
    private String buildGroupByLabel(GroupByEnum grplinkText)
    {
        // Only the active grouping is bold and shows the icon for the current sort direction.
        if (_groupby.equals(grplinkText))
            return String.format("<a class='smallfont' href='%s'><b>%s</b><img height='16px' src=\"%s\"></a>", 
                                 grplinkText._linkID, 
                                 grplinkText._htmlDescription,
                                 (_sortIsAscending ? ASCENDING_FILEPATH : DESCENDING_FILEPATH));
        else
            return String.format("<a class='smallfont' href='%s'>%s</a>", 
                                 grplinkText._linkID,
                                 grplinkText._htmlDescription);
    }
    
    
    
    /**
     * Each constant holds the href used for its link and a label that is already HTML-escaped with
     * &nbsp;.
     */
    private enum GroupByEnum
    {
        DateEntered("date", "Date"),
        NoteType("notetype", "Note&nbsp;Type"),
        EnteredBy("enteredby", "Entered&nbsp;By");
    
        private GroupByEnum(String linkID, String htmlDescription)
        {
            _linkID = linkID;
            _htmlDescription = htmlDescription;
        }
        final public String _linkID;
        final public String _htmlDescription;
    }


    /**
     * Chooses the data model query from the item's concrete class and turns the string ID back
     * into the key that query expects; a null item means all notes. For example, a date item with
     * ID "86400000" becomes new HDateTime(86400000L).
     */
    public List<Notes> getNotesBy(GroupByItem item)
    {
        List<Notes> notes;
        if (item == null)
        {
            notes =  _dataModel.getNotes();
        }
        else if (item instanceof GroupByDates)
        {
            notes = _dataModel.getNotesByDate(new HDateTime(Long.valueOf(item.getID())));
        }
        else if (item instanceof GroupByNoteTypes)
        {
            notes = _dataModel.getNotesByNoteType(Integer.valueOf(item.getID()));
        }
        else if (item instanceof GroupByEnteredBy)
        {
            notes = _dataModel.getNotesByEnteredBy(Integer.valueOf(item.getID()));
        }
        else
            throw new RuntimeException(String.format("Unsupported GroupByItem: %s", item.getClass().toString()));
        return (notes);
    }


    /**
     * Handles both a selected group and, when item is null, the View All list.
     */
    public String buildContentDetailsReport(GroupByItem item)
    {
        List<Notes> notes = getNotesBy(item);
        return buildNoteDetailsReport(notes, item);
    }


    /**
     * Constructs a page of HTML displaying the note data
     */
    public String getContentForNoteSummaryHtmlPage(String groupBy)
    {
        // The page title reads the patient name, so _pcstate.Patient must be set here, even though
        // the constructor accepts a state without one.
        StringBuilder sb = new StringBuilder();
        sb.append(HtmlPage.buildPageTitle(Utilities.htmlSafe(_pcstate.Patient.getPatientName()), _reportName));
        sb.append(ReportHelper.buildSectionTitle(_pcstate.isInVisit(), SECTION_NAME, _showEditLink ? LINK_EDITCOORDINATIONNOTES : null));
        sb.append("<br>");

        // This call also refreshes _data, which details links are later resolved against.
        List<GroupByItem> listForNotes = getGroupByData(groupBy);

        if (listForNotes != null && listForNotes.size() > 0)
        {
            buildGroupByLinks(sb);
            sb.append(getAsDisplayableHtmlString(listForNotes));
        }
        else
        {
            // Shown when the chosen grouping has no items; in that case the grouping links are
            // left out as well.
            sb.append(String.format("<I>No %s information found for this patient</I>", Utilities.htmlSafe(SECTION_NAME)));
        }

        return sb.toString();
    }


    public List<GroupByItem> getGroupByData(String groupBy)
    {
        // A null or empty key falls back to the current grouping. An unrecognized key leaves _data
        // unchanged, so the previous list is returned.
        if (groupBy == null || groupBy.length() == 0)
            groupBy = _groupby._linkID;
        
        if (groupBy.equals(GroupByEnum.DateEntered._linkID))
        {
            _data = getData(GroupByEnum.DateEntered);
        }
        else if (groupBy.equals(GroupByEnum.NoteType._linkID))
        {
            _data = getData(GroupByEnum.NoteType);
        }
        else if (groupBy.equals(GroupByEnum.EnteredBy._linkID))
        {
            _data = getData(GroupByEnum.EnteredBy);
        }

        return (_data);
    }



    /**
     * Draws/presents the note data after the user makes selections from the left pane menus for
     * Date, Note Type or Entered By
     * @param listOfFilteredNotes
     * @param _item
     * @return an HTML page
     */
    private String buildNoteDetailsReport(List<Notes> listOfFilteredNotes, GroupByItem _item)
    {
        // Uses the same page and section title as the summary page, followed by the note list for
        // the selected item.
        StringBuffer sb = new StringBuffer();
        sb.append(HtmlPage.buildPageTitle(Utilities.htmlSafe(_pcstate.Patient.getPatientName()), _reportName));
        sb.append(ReportHelper.buildSectionTitle(_pcstate.isInVisit(), SECTION_NAME, _showEditLink ? LINK_EDITCOORDINATIONNOTES : null));
        sb.append("<br>");
        sb.append(getAsDisplayableHtmlString(listOfFilteredNotes, _item, SECTION_NAME));
        return sb.toString();
    }

    
    /**
     * The actual note data
     * @param listOfFilteredNotes
     * @param item
     * @param reportName
     * @return
     */
    public String getAsDisplayableHtmlString(List<Notes> listOfFilteredNotes, GroupByItem item, String reportName)
    {
        
        StringBuilder sb = new StringBuilder();
        sb.append("<div>");
        
        // A heading names the group kind, taken from the item's class. A null item (View All) gets
        // no heading.
        if (item != null)
        {
            sb.append(String.format("<font color='blue'>%s: %s</font><br><br>", 
                                    ((item instanceof GroupByDates) 
                                            ? "Date" 
                                            : ((item instanceof GroupByNoteTypes) 
                                                   ? "Note Type" 
                                                   : ((item instanceof GroupByEnteredBy) ? "Entered BY" : ""))), 
                                    Utilities.htmlSafe(item.getDescription())));
        }
        
        // listOfFilteredNotes must be non-null; an empty list shows the no-information message.
        int size = listOfFilteredNotes.size();
        if (size > 0)
        {
            for (int i = 0; i < size; i++)
            {
                Notes n = listOfFilteredNotes.get(i);
                // Alternates the CSS classes row0 and row1 by index to stripe the rows.
                sb.append("<div class='row" + (i % 2) + "'>");

                sb.append(Utilities.htmlSafe(HDateTime.DateFormat_MDYYYY_HM_AMPM.format(n.getTimestamp())));
                sb.append("<br>");
                sb.append("<b>");
                sb.append(Utilities.htmlSafe(n.getDescription()));
                sb.append("</b><br>");
                sb.append("<b>Entered By: ");
                sb.append(Utilities.htmlSafe(n.getFullName()));
                // The signature title is added after the name only when it is non-empty; a null
                // title would fail at length().
                if (n.getA_signaturetitle().length() > 0)
                {
                    sb.append(", ");
                    sb.append(Utilities.htmlSafe(n.getA_signaturetitle()));
                }
                sb.append("</b><br>");
                sb.append("<br>");
                sb.append(Utilities.htmlSafe(n.getNoteText()));
                sb.append("<br><br>");
                sb.append("</div>");
            }
        }
        else
        {
            sb.append(String.format("<I>No %s information found for this patient</I>", reportName));
        }
        
        sb.append("</div>");
        
        return (sb.toString());
    }

    
    /**
     * Null or empty URLs return false before equals is reached.
     */
    public boolean isEditCoordinationNotesLink(String url)
    {
        return ((Utilities.isNullOrEmpty(url) == false) && (url.equals(LINK_EDITCOORDINATIONNOTES))); 
    }
    
    
    public boolean isViewAllLink(String url)
    {
        return ((Utilities.isNullOrEmpty(url) == false) && (url.equals(LINK_VIEWALL))); 
    }
    
    

    /**
     * Unlike getGroupByData, this throws on an unrecognized link, and url must be non-null.
     */
    public void updateGroupByInfo(String url)
    {
        if (url.equals(GroupByEnum.DateEntered._linkID))
        {
            updateGroupByInfo(GroupByEnum.DateEntered);
        }
        else if (url.equals(GroupByEnum.NoteType._linkID))
        {
            updateGroupByInfo(GroupByEnum.NoteType);
        }
        else if (url.equals(GroupByEnum.EnteredBy._linkID))
        {
            updateGroupByInfo(GroupByEnum.EnteredBy);
        }
        else
        {
            throw new RuntimeException(String.format("Unknown URL: %s", url));
        }
    }

    
    public GroupByItem parseDetailsLink(String groupBy)
    {
        if (Utilities.isNullOrEmpty(LINK_DETAILS))
            return null;
        
        // For example, "details42" gives the id "42", which is looked up in _data; "details" with
        // nothing after it, or any other prefix, gives null.
        if (groupBy.startsWith(LINK_DETAILS))
        {
            //
            // Specified ID...
            //
            String id = groupBy.substring(LINK_DETAILS.length());
            if ( id != null  && id.length() > 0)
            {
                return getGroupByByID(id);
            }
        }
        return null;
    }

    
}

/*
 * Builds HTML report pages for one patient's quality-improvement events: occurrences, complaints,
 * infection reports and medication errors. The constructor first loads the patient's historical
 * records and the lookup tables they refer to into list fields through the query classes. It then
 * merges the four kinds into one list of QIEventResult, sorted newest first. getQIEventsReport
 * renders that list as a date/type table whose date cells are links with targets of the form
 * "eventTypeID_recordID"; each detail method takes a record ID, finds the record in the loaded
 * lists and renders a label/value table. All tables go through one shared HtmlUtils instance, so
 * each table is started, filled and finished before the next one starts.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.android.pc.db.query.ComplaintQuery;
import com.zenlano.android.pc.db.query.ComplaintantTypeQuery;
import com.zenlano.android.pc.db.query.InfectionReportQuery;
import com.zenlano.android.pc.db.query.LabTypeQuery;
import com.zenlano.android.pc.db.query.LabsQuery;
import com.zenlano.android.pc.db.query.MedErrorDrugsQuery;
import com.zenlano.android.pc.db.query.MedErrorTypesQuery;
import com.zenlano.android.pc.db.query.MedErrorsQuery;
import com.zenlano.android.pc.db.query.NatureQuery;
import com.zenlano.android.pc.db.query.OccurrenceQuery;
import com.zenlano.android.pc.db.query.OccurrenceSeverityQuery;
import com.zenlano.android.pc.db.query.SignsQuery;
import com.zenlano.android.pc.db.query.SiteQuery;
import com.zenlano.core.HtmlPage;
import com.zenlano.core.HtmlPropertyBag;
import com.zenlano.core.HtmlPropertyValue;
import com.zenlano.core.HtmlUtils;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.HtmlProperty;
import com.zenlano.interfaces.HtmlStyleValue;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.StyleProperty;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.patientmeds.HazardousDrugsModel;
import com.zenlano.pc.constants.NatureTypes;
import com.zenlano.pc.constants.QIEvent;
import com.zenlano.pc.interfaces.IMedication;
import com.zenlano.pc.interfaces.lw.Complaint;
import com.zenlano.pc.interfaces.lw.ComplaintantType;
import com.zenlano.pc.interfaces.lw.InfectionReport;
import com.zenlano.pc.interfaces.lw.LabType;
import com.zenlano.pc.interfaces.lw.Labs;
import com.zenlano.pc.interfaces.lw.MedErrorDrugs;
import com.zenlano.pc.interfaces.lw.MedErrorTypes;
import com.zenlano.pc.interfaces.lw.MedErrors;
import com.zenlano.pc.interfaces.lw.Nature;
import com.zenlano.pc.interfaces.lw.Occurrence;
import com.zenlano.pc.interfaces.lw.OccurrenceSeverity;
import com.zenlano.pc.interfaces.lw.Signs;
import com.zenlano.pc.interfaces.lw.Site;
import com.zenlano.pc.interfaces.lw.custom.QIEventResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Every report is built from lists loaded when the helper is constructed, so no report queries the
 * database again; call loadQIEvents and then setupQIEvents to pick up newer data.
 */
public class QIEventsReportHelper
{
    /**
     * CSS class for label cells and for the header row of the summary table.
     */
    private static final String INFO_TITLE = "infotitle";
    /**
     * Style name passed to every biohazard icon image this class builds.
     */
    private static final String VERTICAL_CENTER_PADDING_RIGHT = "verticalCenterPaddingRight";
    /**
     * Joins an event type ID and a record ID into a link target, e.g. type ID 3 and record "42"
     * give "3_42"; it is public, so code outside this class can use the same separator.
     */
    public static final String LINK_SEPARATOR = "_";
    /**
     * Fills the first, empty column of each lab table so that the indent cell still has content.
     */
    private static final String NONBREAKING_SPACE = "&nbsp;";
    /**
     * Every report starts with this opening markup and ends with CLOSE_BODY_HTML.
     */
    private static final String HTML_HEAD_BODY = "<html><head></head><body>";
    private static final String CLOSE_BODY_HTML = "</body></html>";
    
    /**
     * Created empty at construction and rebuilt in full by each setupQIEvents call.
     */
    private List<QIEventResult>   _qiEvents      = new ArrayList<QIEventResult>();
    /**
     * Holds falls-only occurrences or all historical occurrences, depending on
     * _displayFallsOccurrenceOnly; getOccurrenceFromID searches only this list.
     */
    private List<Occurrence>      _clientOccurrences;
    /**
     * Lookup tables for nature and severity IDs; they are loaded in full and are not filtered by
     * patient.
     */
    private List<Nature>          _natures;
    private List<OccurrenceSeverity> _severities;
    private List<Complaint>       _complaints;
    private List<ComplaintantType> _complaintantTypes;
    /**
     * Infection reports are matched by their String process ID, not by a numeric ID.
     */
    private List<InfectionReport> _infectionControls;
    private List<Site>            _sites;
    private List<Signs>           _signs;
    /**
     * All of the patient's historical labs; getLabsFromID picks out those that belong to one
     * infection report.
     */
    private List<Labs>            _labs;
    private List<LabType>         _labTypes;
    
    /**
     * Medication errors and their drugs are linked through the error's String process ID.
     */
    private List<MedErrors>       _medicationErrors;
    private List<MedErrorDrugs>   _medicationErrorDrugs;
    private List<MedErrorTypes>   _medErrorTypes;

    private IDatabase             _db;
    private PCState               _pcstate;
    private HtmlUtils             _htmlUtils;
    /**
     * Decides both which occurrences are loaded and how getQIEventsReport filters and lays out its
     * table.
     */
    private boolean               _displayFallsOccurrenceOnly;
    private HazardousDrugsModel     _hazardousDrugsModel;
    
    /**
     * Runs the database queries right away, so pcstate.Patient must already be set; the lists and
     * the sorted event list are ready as soon as the constructor returns.
     */
    public QIEventsReportHelper(IDatabase db, final PCState pcstate, boolean displayOccurrenceOnly, HazardousDrugsModel hazardousDrugsModel)
    {
        this._db = db;
        this._pcstate = pcstate;
        this._htmlUtils = new HtmlUtils();
        this._displayFallsOccurrenceOnly = displayOccurrenceOnly;
        this._hazardousDrugsModel = hazardousDrugsModel;
        
        loadQIEvents();
        
        setupQIEvents();
    }
    
    /**
     * Reloads every list from the database but leaves _qiEvents as it was; call setupQIEvents
     * afterwards to rebuild the event list from the new data.
     */
    public void loadQIEvents()
    {
        loadClientOccurrencesData();
        loadComplaintsData();
        loadInfectionControlsData();
        loadMedicationErrorsData();
    }
    
    private void loadClientOccurrencesData()
    {
        // Falls mode asks the database for falls-only occurrences, so the rest of the helper never
        // sees other occurrence kinds in that mode.
        if (this._displayFallsOccurrenceOnly == true)
        {
            this._clientOccurrences = OccurrenceQuery.loadHistoricalFallsOnlyByPatientID(this._db, this._pcstate.Patient.getPatientID());
        }
        else
        {
            this._clientOccurrences = OccurrenceQuery.loadHistoricalByPatientID(this._db, this._pcstate.Patient.getPatientID());
        }
        // Natures and severities are loaded whatever the mode, because both reports resolve
        // occurrence IDs against them.
        this._natures = NatureQuery.loadAll(this._db);
        this._severities = OccurrenceSeverityQuery.loadAll(this._db);
    }
    
    private void loadComplaintsData()
    {
        this._complaints = ComplaintQuery.loadHistoricalByPatientID(this._db, this._pcstate.Patient.getPatientID());
        this._complaintantTypes = ComplaintantTypeQuery.loadAll(this._db);
    }
    
    private void loadInfectionControlsData()
    {
        this._infectionControls = InfectionReportQuery.loadHistoricalByPatientID(this._db, this._pcstate.Patient.getPatientID());
        // Only active sites are loaded, so an infection report whose site is not in this list gets
        // an empty string from getSiteDescriptionFromID.
        this._sites = SiteQuery.loadAllActiveSites(this._db);
        this._signs = SignsQuery.loadAll(this._db);
        // Labs are loaded for the whole patient once, not once per infection report.
        this._labs = LabsQuery.loadHistorical(this._db, this._pcstate.Patient.getPatientID());
        this._labTypes = LabTypeQuery.loadAll(this._db);
    }
    
    private void loadMedicationErrorsData()
    {
        this._medicationErrors = MedErrorsQuery.loadHistoricalByPatientID(this._db, this._pcstate.Patient.getPatientID());
        this._medicationErrorDrugs = MedErrorDrugsQuery.loadHistorical(this._db, this._pcstate.Patient.getPatientID());
        // Unlike the other lookups, med error types are loaded through a query instance built on
        // the database.
        this._medErrorTypes = new MedErrorTypesQuery(this._db).loadAll();
    }

    public void setupQIEvents()
    {
        // Clearing first keeps repeated calls from adding every event twice.
        this._qiEvents.clear();
        
        for (Occurrence occurrence : this._clientOccurrences)
        {
            // Occurrences and complaints use their integer IDs turned into strings, while
            // infection reports and med errors use their process IDs; the detail methods take the
            // matching int or String parameter.
            this._qiEvents.add(new QIEventResult(QIEvent.ClientOccurrence, String.valueOf(occurrence.getROWID()), occurrence.getOccDate()));
        }
        for (Complaint complaint : this._complaints)
        {
            this._qiEvents.add(new QIEventResult(QIEvent.Complaint, String.valueOf(complaint.getComplaintID()), complaint.getDateEntered()));
        }
        for (InfectionReport infectionControl : this._infectionControls)
        {
            this._qiEvents.add(new QIEventResult(QIEvent.InfectionControl, infectionControl.getProcessID(), infectionControl.getDateOfOnset()));
        }
        for (MedErrors medicationError : this._medicationErrors)
        {
            this._qiEvents.add(new QIEventResult(QIEvent.MedicationError, medicationError.getProcessID(), medicationError.getOccDate()));
        }
        
        // Sorting last puts all four kinds in one newest-first order.
        sortQIEvents(this._qiEvents);
    }
    
    public String getQIEventsReport() 
    {
        StringBuilder htmlStr = new StringBuilder();
        
        // Default empty-list message; falls mode replaces it with its own resource text.
        String noEventsLookup = "<center><I>" + ResourceString.QIEvents_NoneFound.toString() + "</I></center>";
        
        htmlStr.append(HTML_HEAD_BODY);
        if (this._displayFallsOccurrenceOnly)
        {
            noEventsLookup = "<center><I>" + ResourceString.FallsDetail_NoneFound.toString() + "</I></center>";
            htmlStr.append(HtmlUtils.buildPageTitle(String.format(
                ResourceString.Occurrence_Falls_Details.toString(), this._pcstate.Patient.getPatientName()), null));
        }
        else
        {
            htmlStr.append(HtmlUtils.buildPageTitle(String.format(
                ResourceString.QIEvents_Title.toString(), this._pcstate.Patient.getPatientName()), null));
        }
        
        // In falls mode the message is shown whenever there are no occurrences, even if complaints
        // or other events exist; if occurrences exist but every row is skipped below, the table
        // keeps only its header row.
        if (this._qiEvents.isEmpty()
            || (this._displayFallsOccurrenceOnly && Utilities.isNullOrEmpty(this._clientOccurrences)))
        {
            htmlStr.append(noEventsLookup);
        }
        else
        {
            final HtmlPropertyBag titleProperties = new HtmlPropertyBag();
            titleProperties.addHtmlProperty(new HtmlPropertyValue(HtmlProperty.CssClass, INFO_TITLE));
            
            // The summary table gets an empty property bag, so unlike the detail tables it has no
            // alternating row class.
            this._htmlUtils.startTable(2, new HtmlPropertyBag());
            
            // Add the column headers and format the cells with the correct css class
            List<String> columnHeaders;
            // In falls mode the date column gets 20% of the width and the nature column 80%, both
            // aligned to the top.
            if (this._displayFallsOccurrenceOnly)
            {
                HtmlPropertyBag columnProperties = new HtmlPropertyBag();
                HtmlPropertyBag columnProperties2 = new HtmlPropertyBag();
                // The nature label resource ends with a colon for the detail page, so the colon is
                // removed before it is used as a column header.
                columnHeaders = Arrays.asList(ResourceString.QIEvents_Date.toString(), ResourceString.QIEvents_Occurrences_Nature.toString().replace(":", ""));
                // Adjust column size
                columnProperties.addHtmlProperty(new HtmlPropertyValue(HtmlProperty.Width, "80%"));
                columnProperties.addStyleProperty(new HtmlPropertyValue(StyleProperty.VerticalAlign, HtmlStyleValue.Top));
                this._htmlUtils.setColumnProperties(1, columnProperties);
                columnProperties2.addHtmlProperty(new HtmlPropertyValue(HtmlProperty.Width, "20%"));
                columnProperties2.addStyleProperty(new HtmlPropertyValue(StyleProperty.VerticalAlign, HtmlStyleValue.Top));
                this._htmlUtils.setColumnProperties(0, columnProperties2);
                
            }
            else
            {
                columnHeaders = Arrays.asList(ResourceString.QIEvents_Date.toString(), ResourceString.QIEvents_Type.toString());
            }
            // The header row uses the INFO_TITLE class through titleProperties.
            this._htmlUtils.addRow(columnHeaders, false, titleProperties);
            
            final HtmlPropertyBag defaultColumnProperties = new HtmlPropertyBag();
            defaultColumnProperties.addHtmlProperty(new HtmlPropertyValue(HtmlProperty.CssClass, "info"));
            // This bag is set on column 1 after the header row has been added; in falls mode
            // column 1 had already been given the 80% width bag.
            this._htmlUtils.setColumnProperties(1, defaultColumnProperties);
            
            List<String> row = null;
            for (QIEventResult result : this._qiEvents)
            {   
                if (this._displayFallsOccurrenceOnly)
                {
                    // Falls mode shows only occurrences, so every complaint, infection and med
                    // error event is skipped.
                    if (result.getQIEvent() != QIEvent.ClientOccurrence)
                    {
                        continue;
                    }

                    Occurrence occurrenceEvent;
                    try
                    {
                        // The ID was made with String.valueOf on the occurrence ROWID, so a null
                        // ROWID becomes "null", fails to parse and the event is logged and
                        // skipped.
                        occurrenceEvent = this.getOccurrenceFromID(Integer.parseInt(result.getID()));
                    }
                    catch (NumberFormatException nfe)
                    {
                        Logger.errorThrowInDebug("QIEventsReportHelper.getQIEventsReport()",
                            new Exception(String.format("_displayFallsOccurrenceOnly is true and qiEventID is not numeric: %s", result.getID())));
                        continue;
                    }

                    // An event whose occurrence can no longer be found is logged and left out
                    // instead of producing a row.
                    if (occurrenceEvent == null)
                    {
                        Logger.errorThrowInDebug("QIEventsReportHelper.getQIEventsReport",
                                new Exception(String.format("No occurrence for id %s", result.getID())));
                        continue;
                    }
                    
                    // getNatureFromID returns an empty Nature rather than null when no nature
                    // matches.
                    Nature nature = getNatureFromID(occurrenceEvent.getNatureID());
                    if (nature == null)
                    {
                        Logger.errorThrowInDebug("QIEventsReportHelper.getQIEventsReport",
                                new Exception(String.format("No nature for id %s", occurrenceEvent.getNatureID())));
                        continue;
                    }
                    
                    // Only natures whose type ID maps to Falls give a row; any other occurrence is
                    // skipped even in falls mode.
                    if (NatureTypes.fromInteger(nature.getTypeID()) == NatureTypes.Falls)
                    {
                        row = Arrays.asList(getQIEventLinkHTML(result), nature.getDescription());
                    }
                    else
                    {
                        continue;
                    }
                }
                else
                {
                    // Outside falls mode each row is the date link plus the event kind's
                    // description.
                    row = Arrays.asList(getQIEventLinkHTML(result), result.getQIEvent().getDescription());
                }
                
                // Rows are added with no property bag, so they rely on the column properties set
                // above.
                this._htmlUtils.addRow(row, false, null);
            }
            
            // finishTable returns the finished table markup, which is appended to the page here.
            htmlStr.append(this._htmlUtils.finishTable());
        }
        
        htmlStr.append(CLOSE_BODY_HTML);
        return htmlStr.toString();
    }
    
    /**** Detail Reports ****/
    
    public String getClientOccurrencesReport(int occurrenceROWID)
    {
        // Renders one occurrence by its ROWID; if no loaded occurrence matches, the page has only
        // its title.
        StringBuilder htmlStr = new StringBuilder();
        
        htmlStr.append(HTML_HEAD_BODY);
        
        this.buildReportTitle(htmlStr, ResourceString.QIEvents_Occurrences.toString());
        
        Occurrence occurrenceEvent = this.getOccurrenceFromID(occurrenceROWID);
        
        if (occurrenceEvent != null)
        {
            // Table number 0 gives the table the "row0" class through getTablePropertyBag.
            startQIEventTable(0 /*tableNumber*/);
            
            List<String> row;
            
            row = Arrays.asList(ResourceString.QIEvents_Occurrences_Date.toString(), Utilities.htmlSafeNA(occurrenceEvent.getOccDate()));
            this._htmlUtils.addRow(row, false, null);
            
            // getNatureFromID never returns null, so an unknown nature ID reaches toDisplayTextNA
            // as the description of an empty Nature instead of throwing here.
            row = Arrays.asList(ResourceString.QIEvents_Occurrences_Nature.toString(), Utilities.toDisplayTextNA(this.getNatureFromID(occurrenceEvent.getNatureID()).getDescription()));
            this._htmlUtils.addRow(row, false, null);
            
            // A null or non-positive severity ID shows the fixed text "Not Captured" rather than a
            // lookup result; a positive ID with no match passes an empty string to
            // toDisplayTextNA.
            if((occurrenceEvent.getSeverityID() != null) && (occurrenceEvent.getSeverityID() > 0))
            {
            	row = Arrays.asList(ResourceString.QIEvents_Occurrences_Severity.toString(), Utilities.toDisplayTextNA(this.getSeverityDescriptionFromID(occurrenceEvent.getSeverityID())));
            }
            else
            {
            	row = Arrays.asList(ResourceString.QIEvents_Occurrences_Severity.toString(), "Not Captured");
            }
            
            this._htmlUtils.addRow(row, false, null);
            this._htmlUtils.addBlankRow();
            
            row = Arrays.asList(ResourceString.QIEvents_Occurrences_Description.toString(), Utilities.toDisplayTextNA(occurrenceEvent.getDescription()));
            this._htmlUtils.addRow(row, false, null);
            this._htmlUtils.addBlankRow();
            
            // "Employee present" depends only on whether the employee ID is valid; the name row
            // below is filled independently.
            row = Arrays.asList(ResourceString.QIEvents_Occurrences_Employee_Present.toString(), (Utilities.isValidID(occurrenceEvent.getEmpPresentID()) ? ResourceString.QIEvents_Yes : ResourceString.QIEvents_No).toString());
            this._htmlUtils.addRow(row, false, null);
    
            row = Arrays.asList(ResourceString.QIEvents_Occurrences_Employee_Name.toString(), Utilities.toDisplayTextNA(occurrenceEvent.getEmpPresentName()));
            this._htmlUtils.addRow(row, false, null);
            this._htmlUtils.addBlankRow();
            
            // "Physician notified" is Yes exactly when a notification date is stored; the date
            // itself follows in the next row.
            row = Arrays.asList(ResourceString.QIEvents_Occurrences_Physician_Notified.toString(), (occurrenceEvent.getPhysNotifiedDate() == null ? ResourceString.QIEvents_No : ResourceString.QIEvents_Yes).toString());
            this._htmlUtils.addRow(row, false, null);
            
            row = Arrays.asList(ResourceString.QIEvents_Occurrences_Notification_date.toString(), Utilities.htmlSafeNA(occurrenceEvent.getPhysNotifiedDate()));
            this._htmlUtils.addRow(row, false, null);
            
            row = Arrays.asList(ResourceString.QIEvents_Occurrences_Physician_Response.toString(), Utilities.toDisplayTextNA(occurrenceEvent.getPhysResponse()));
            this._htmlUtils.addRow(row, false, null);

            htmlStr.append(this._htmlUtils.finishTable());
        }
        
        htmlStr.append(CLOSE_BODY_HTML);
        return htmlStr.toString();
    }
    
    public String getComplaintsReport(int complaintROWID)
    {
        // Renders one complaint by its ID; if none matches, only the title is output.
        StringBuilder htmlStr = new StringBuilder();
        
        htmlStr.append(HTML_HEAD_BODY);
        
        this.buildReportTitle(htmlStr, ResourceString.QIEvents_Complaints.toString());
        
        Complaint complaintEvent = this.getComplaintFromID(complaintROWID);
        
        if (complaintEvent != null)
        {
            startQIEventTable(0 /*tableNumber*/);
            
            List<String> row;
            
            row = Arrays.asList(ResourceString.QIEvents_Complaints_Date.toString(), Utilities.htmlSafeNA(complaintEvent.getDateEntered()));
            this._htmlUtils.addRow(row, false, null);
            
            row = Arrays.asList(ResourceString.QIEvents_Complaints_Identifying_Person.toString(), Utilities.htmlSafeNA(complaintEvent.getIdentifyingWorkerName()));
            this._htmlUtils.addRow(row, false, null);
            this._htmlUtils.addBlankRow();
    
            // The complainant type ID is resolved against the loaded type table, which gives an
            // empty string when nothing matches.
            String complaintantTypeDesc = Utilities.toDisplayTextNA(this.getComplaintantTypeFromID(complaintEvent.getComplaintantTypeID()));
            row = Arrays.asList(ResourceString.QIEvents_Complaints_Complainant.toString(), Utilities.toDisplayTextNA(complaintantTypeDesc));
            this._htmlUtils.addRow(row, false, null);
            
            row = Arrays.asList(ResourceString.QIEvents_Complaints_Complainant_Name.toString(), Utilities.toDisplayTextNA(complaintEvent.getComplaintant()));
            this._htmlUtils.addRow(row, false, null);
            
            htmlStr.append(this._htmlUtils.finishTable());
        }
        
        htmlStr.append(CLOSE_BODY_HTML);
        return htmlStr.toString();
    }
    
    public String getInfectionControlsReport(String infectionProcessID)
    {
        // Renders one infection report by its process ID: a main label/value table, then one
        // three-column table for each lab linked to the report.
        StringBuilder htmlStr = new StringBuilder();
        
        htmlStr.append(HTML_HEAD_BODY);
        
        this.buildReportTitle(htmlStr, ResourceString.QIEvents_Infection.toString());
        
        InfectionReport infectionControlEvent = this.getInfectionReportFromID(infectionProcessID);
        
        if (infectionControlEvent != null)
        {
            startQIEventTable(0 /*tableNumber*/);
            
            List<String> row;
            
            row = Arrays.asList(ResourceString.QIEvents_Infection_Date.toString(), Utilities.htmlSafeNA(infectionControlEvent.getDateOfOnset()));
            this._htmlUtils.addRow(row, false, null);
            
            // Site lookup uses active sites only, as loaded in loadInfectionControlsData.
            row = Arrays.asList(ResourceString.QIEvents_Infection_Site.toString(), Utilities.toDisplayTextNA(this.getSiteDescriptionFromID(infectionControlEvent.getSiteID())));
            this._htmlUtils.addRow(row, false, null);
            this._htmlUtils.addBlankRow();
            
            // The report stores sign IDs as a comma-separated string; getSignDescriptionsFromIDs
            // turns them into descriptions joined by "/".
            row = Arrays.asList(ResourceString.QIEvents_Infection_Signs.toString(), Utilities.toDisplayTextNA(getSignDescriptionsFromIDs(infectionControlEvent.getSigns())));
            this._htmlUtils.addRow(row, false, null);
            this._htmlUtils.addBlankRow();
    
            // Both Yes/No rows in this part are derived from whether the matching date is null,
            // followed by the date itself.
            row = Arrays.asList(ResourceString.QIEvents_Infection_Seen_By_Physician.toString(), (infectionControlEvent.getSeenByPhysDate() == null ? ResourceString.QIEvents_No : ResourceString.QIEvents_Yes).toString());
            this._htmlUtils.addRow(row, false, null);
            
            row = Arrays.asList(ResourceString.QIEvents_Infection_Physician_Date.toString(), Utilities.htmlSafeNA(infectionControlEvent.getSeenByPhysDate()));
            this._htmlUtils.addRow(row, false, null);
            this._htmlUtils.addBlankRow();
            
            row = Arrays.asList(ResourceString.QIEvents_Infection_Hospital.toString(), (infectionControlEvent.getAdmitted() == null ? ResourceString.QIEvents_No : ResourceString.QIEvents_Yes).toString());
            this._htmlUtils.addRow(row, false, null);
            
            row = Arrays.asList(ResourceString.QIEvents_Infection_Hospital_Date.toString(), Utilities.htmlSafeNA(infectionControlEvent.getAdmitted()));
            this._htmlUtils.addRow(row, false, null);
            this._htmlUtils.addBlankRow();
    
            // The infection report is passed to getAntibioticNameHTML as an IMedication, so the
            // hazardous-drug check and the name both come from the report itself.
            final String antibioticNameHTML = Utilities.toDisplayTextNA(this.getAntibioticNameHTML(infectionControlEvent));
            row = Arrays.asList(ResourceString.QIEvents_Infection_Antibiotic.toString(), Utilities.toDisplayTextNA(antibioticNameHTML));
            this._htmlUtils.addRow(row, false, null);
            
            row = Arrays.asList(ResourceString.QIEvents_Infection_Ordered_Date.toString(), Utilities.htmlSafeNA(infectionControlEvent.getAntiOrderDate()));
            this._htmlUtils.addRow(row, false, null);
            this._htmlUtils.addBlankRow();
            
            // Labs
            List<Labs> labs = getLabsFromID(infectionControlEvent.getProcessID());
            
            // When labs exist the label row has an empty value, and the details follow in separate
            // tables below.
            row = Arrays.asList(ResourceString.QIEvents_Infection_Labs.toString(), Utilities.isNullOrEmpty(labs) ? ResourceString.QIEvents_Not_Available.toString() : "");
            this._htmlUtils.addRow(row, false, null);
            
            // The main table must be finished before any lab table starts, because every table is
            // built through the same HtmlUtils instance.
            htmlStr.append(this._htmlUtils.finishTable());
            
            // The counter makes lab tables alternate classes: the first lab gets "row0", the
            // second "row1" and the third "row0" again.
            int count = 0;
            for (Labs lab : labs)
            {
                startLabsTable(count++);
                
                // Each lab row starts with a non-breaking space cell, which indents the label and
                // value under the main table.
                row = Arrays.asList(NONBREAKING_SPACE, ResourceString.QIEvents_Infection_Labs_Type.toString(), Utilities.toDisplayTextNA(this.getLabTypeNameFromID(lab.getTypeID())));
                this._htmlUtils.addRow(row, false, null);
                
                row = Arrays.asList(NONBREAKING_SPACE, ResourceString.QIEvents_Infection_Labs_Order_Date.toString(), Utilities.htmlSafeNA(lab.getOrderDate()));
                this._htmlUtils.addRow(row, false, null);
                
                row = Arrays.asList(NONBREAKING_SPACE, ResourceString.QIEvents_Infection_Labs_Test.toString(), Utilities.toDisplayTextNA(lab.getTest()));
                this._htmlUtils.addRow(row, false, null);
                
                row = Arrays.asList(NONBREAKING_SPACE, ResourceString.QIEvents_Infection_Labs_Result.toString(), Utilities.toDisplayTextNA(lab.getResults()));
                this._htmlUtils.addRow(row, false, null);
                this._htmlUtils.addBlankRow();
                
                htmlStr.append(this._htmlUtils.finishTable());
            }
        }
        
        htmlStr.append(CLOSE_BODY_HTML);
        return htmlStr.toString();
    }
    
    public String getMedicationErrorsReport(String medicationErrorProcessID)
    {
        // Renders one medication error by its process ID; if none matches, only the title is
        // output.
        StringBuilder htmlStr = new StringBuilder();
        
        htmlStr.append(HTML_HEAD_BODY);
        
        this.buildReportTitle(htmlStr, ResourceString.QIEvents_Med_Errors.toString());
        
        MedErrors medErrorEvent = this.getMedErrorFromID(medicationErrorProcessID);
        
        if (medErrorEvent != null)
        {
            startQIEventTable(0 /*tableNumber*/);
            
            List<String> row;
            
            row = Arrays.asList(ResourceString.QIEvents_Med_Errors_Date_Occurred.toString(), Utilities.htmlSafeNA(medErrorEvent.getOccDate()));
            this._htmlUtils.addRow(row, false, null);
            
            row = Arrays.asList(ResourceString.QIEvents_Med_Errors_Discovered_By.toString(), Utilities.toDisplayTextNA(medErrorEvent.getDiscBy()));
            this._htmlUtils.addRow(row, false, null);
            
            row = Arrays.asList(ResourceString.QIEvents_Med_Errors_Discovered_Date.toString(), Utilities.htmlSafeNA(medErrorEvent.getDiscDate()));
            this._htmlUtils.addRow(row, false, null);
            
            // Drug names come from the separately loaded drug list, matched on the error's process
            // ID and joined with ", ".
            String medErrorDrugNamesHTML = Utilities.toDisplayTextNA(this.getMedErrorDrugNamesHTML(medErrorEvent.getProcessID()));
            row = Arrays.asList(ResourceString.QIEvents_Med_Errors_Meds.toString(), Utilities.toDisplayTextNA(medErrorDrugNamesHTML));
            this._htmlUtils.addRow(row, false, null);
            
            // Error types are stored as a comma-separated ID string and shown as descriptions
            // joined by "/".
            row = Arrays.asList(ResourceString.QIEvents_Med_Errors_Type.toString(), Utilities.toDisplayTextNA(getMedErrorDescriptionsFromIDs(medErrorEvent.getTypes())));
            this._htmlUtils.addRow(row, false, null);
    
            row = Arrays.asList(ResourceString.QIEvents_Med_Errors_Description.toString(), Utilities.toDisplayTextNA(medErrorEvent.getDescription()));
            this._htmlUtils.addRow(row, false, null);
            this._htmlUtils.addBlankRow();
            
            // The four notification rows show the stored values as they are, through htmlSafeNA,
            // with no Yes/No row.
            row = Arrays.asList(ResourceString.QIEvents_Med_Errors_Supervisor_Notified.toString(), Utilities.htmlSafeNA(medErrorEvent.getSuperNotif()));
            this._htmlUtils.addRow(row, false, null);
            
            row = Arrays.asList(ResourceString.QIEvents_Med_Errors_Physician_Notified.toString(), Utilities.htmlSafeNA(medErrorEvent.getPhysNotif()));
            this._htmlUtils.addRow(row, false, null);
            
            row = Arrays.asList(ResourceString.QIEvents_Med_Errors_Family_Notified.toString(), Utilities.htmlSafeNA(medErrorEvent.getFamilyNotif()));
            this._htmlUtils.addRow(row, false, null);
            
            row = Arrays.asList(ResourceString.QIEvents_Med_Errors_FDA_Notified.toString(), Utilities.htmlSafeNA(medErrorEvent.getFDANotif()));
            this._htmlUtils.addRow(row, false, null);
            this._htmlUtils.addBlankRow();
            
            row = Arrays.asList(ResourceString.QIEvents_Med_Errors_Outcome.toString(), Utilities.toDisplayTextNA(medErrorEvent.getOutcome()));
            this._htmlUtils.addRow(row, false, null);

            htmlStr.append(this._htmlUtils.finishTable());
        }
        
        htmlStr.append(CLOSE_BODY_HTML);
        return htmlStr.toString();
    }
    
    /**** Helper Methods ****/
    
    private String getQIEventLinkHTML(QIEventResult qiEvent)
    {
        // The link target is the event kind's numeric ID, the separator and the record ID; the
        // visible text is the event date in month/day/year format.
        return HtmlUtils.createLink(String.valueOf(qiEvent.getQIEvent().getID()) + LINK_SEPARATOR + qiEvent.getID(), 
            HDateTime.DateFormat_MDY.format(qiEvent.getDate()));
    }
    
    private Occurrence getOccurrenceFromID(Integer occurrenceROWID)
    {
        // Linear search over the loaded occurrences; a null ID on either side never matches, and a
        // miss returns null.
        for (Occurrence occurrence : this._clientOccurrences)
        {
            if ((occurrence.getROWID() != null) && (occurrenceROWID != null) && (occurrence.getROWID().equals(occurrenceROWID)))
            {
                return occurrence;
            }
        }
        
        return null;
    }
    
    private Nature getNatureFromID(Integer natureID)
    {
        // Same search pattern as the other lookups, but a miss returns a new empty Nature so that
        // callers can call getters without a null check.
        for (Nature nature : this._natures)
        {
            if ((nature.getNatureID() != null) && (natureID != null) && (nature.getNatureID().equals(natureID)))
            {
                return nature;
            }
        }
        
        return new Nature(); //NOTE: return empty object if ID is not found
    }
    
    private String getSeverityDescriptionFromID(Integer severityID)
    {
        // Returns the severity name, or an empty string when the ID is null or not found.
        for (OccurrenceSeverity severity : this._severities)
        {
            if ((severity.getId() != null) && (severityID != null) && (severity.getId().equals(severityID)))
            {
                return severity.getName();
            }
        }
        
        return "";
    }
    
    private String getSiteDescriptionFromID(Integer siteID)
    {
        // A miss returns an empty string, which the report then passes to toDisplayTextNA.
        for (Site site : this._sites)
        {
            if ((site.getSiteID() != null) && (siteID != null) && (site.getSiteID().equals(siteID)))
            {
                return site.getDescription();
            }
        }
        
        return "";
    }
    
    private String getSignDescriptionsFromIDs(String signStringIDs)
    {
        // Blank descriptions are dropped, e.g. IDs "3,7" where only sign 3 is known give just sign
        // 3's description, with no "/".
        List<String> signsList = new ArrayList<String>();
        
        if (!Utilities.isNullOrEmpty(signStringIDs))
        {
            // A null or empty ID string skips the split and joins an empty list.
            List<Integer> signsIntegerIDs = Utilities.splitToIntegers(signStringIDs, ",");
            for (int index = 0; index < signsIntegerIDs.size(); index++)
            {
                final String signDescription = getSignDescriptionFromID(signsIntegerIDs.get(index));
                if (!Utilities.isNullOrEmpty(signDescription))
                {
                    signsList.add(signDescription);
                }
            }
        }
        
        return Utilities.join(signsList, "/");
    }
    
    private String getSignDescriptionFromID(Integer signID)
    {
        // Returns the matching sign's description, or an empty string, which the caller then
        // drops.
        for (Signs sign : this._signs)
        {
            if ((sign.getSignID() != null) && (signID != null) && (sign.getSignID().equals(signID)))
            {
                return sign.getDescription();
            }
        }
        
        return "";
    }
    
    private Complaint getComplaintFromID(Integer complaintID)
    {
        // Matches on the complaint ID, which is the same number used to build the complaint's
        // event ID.
        for (Complaint currentComplaint : this._complaints)
        {
            if ((currentComplaint.getComplaintID() != null) && (complaintID != null) && (currentComplaint.getComplaintID().equals(complaintID)))
            {
                return currentComplaint;
            }
        }
        
        return null;
    }
    
    private String getComplaintantTypeFromID(Integer complaintantTypeID)
    {
        // Returns the complainant type's description, or an empty string when no type matches.
        for (ComplaintantType complaintantType : this._complaintantTypes)
        {
            if ((complaintantType.getTypeID() != null) && (complaintantTypeID != null) && (complaintantType.getTypeID().equals(complaintantTypeID)))
            {
                return complaintantType.getDescription();
            }
        }
        
        return "";
    }
    
    private InfectionReport getInfectionReportFromID(String infectionReportID)
    {
        // Compares process IDs with equals, so the match is exact and case-sensitive.
        for (InfectionReport infectionReport : this._infectionControls)
        {
            if ((infectionReport.getProcessID() != null) && (infectionReportID != null) && (infectionReport.getProcessID().equals(infectionReportID)))
            {
                return infectionReport;
            }
        }
        
        return null;
    }
    
    private String getAntibioticNameHTML(IMedication antibiotic)
    {
        // A drug flagged by the hazardous drugs model gets a 20 by 20 biohazard icon in front of
        // its name.
        if (this._hazardousDrugsModel.displayHazardousDrugsWarning(antibiotic))
        {
            return String.format("%s%s", HtmlUtils.getImageHTML("biohazard_icon", 20, 20, VERTICAL_CENTER_PADDING_RIGHT), antibiotic.getMedicationName());
        }
        else
        {
            return antibiotic.getMedicationName();
        }
    }
    
    private List<Labs> getLabsFromID(String infectionProcessID)
    {
        // A new list is returned even when nothing matches, so an infection with no labs gives an
        // empty list and the lab loop in the report runs zero times.
        final List<Labs> labs = new ArrayList<Labs>();
        
        for (Labs lab : this._labs)
        {
            if ((lab.getInfectionProcessID() != null) && (infectionProcessID != null) && (lab.getInfectionProcessID().equals(infectionProcessID)))
            {
                labs.add(lab);
            }
        }
        
        return labs;
    }
    
    private String getLabTypeNameFromID(Integer labTypeID)
    {
        // Returns the lab type's description, or an empty string when no type matches.
        for (LabType labType : this._labTypes)
        {
            if ((labType.getTypeID() != null) && (labTypeID != null) && (labType.getTypeID().equals(labTypeID)))
            {
                return labType.getDescription();
            }
        }
        
        return "";
    }
    
    private MedErrors getMedErrorFromID(String medicationErrorProcessID)
    {
        // Returns the first medication error whose process ID equals the argument, or null.
        for (MedErrors medError : this._medicationErrors)
        {
            if ((medError.getProcessID() != null) && (medicationErrorProcessID != null) && (medError.getProcessID().equals(medicationErrorProcessID)))
            {
                return medError;
            }
        }
        
        return null;
    }
    
    /**
     * Builds the comma separated drug names of a medication error, with a
     * biohazard icon in front of hazardous drugs.
     */
    private String getMedErrorDrugNamesHTML(String medicationErrorProcessID)
    {
        // Only drugs whose error process ID matches are kept, in the order of the loaded drug
        // list.
        final List<String> drugNamesHTML = new ArrayList<String>();
        
        for (MedErrorDrugs medErrorDrug : this._medicationErrorDrugs)
        {
            if ((medErrorDrug.getMedErrorsProcessID() != null) && (medicationErrorProcessID != null)
                    && (medErrorDrug.getMedErrorsProcessID().equals(medicationErrorProcessID)))
            {
                if (this._hazardousDrugsModel.displayHazardousDrugsWarning(medErrorDrug))
                {
                    drugNamesHTML.add(String.format("%s%s", HtmlUtils.getImageHTML("biohazard_icon", 20, 20, VERTICAL_CENTER_PADDING_RIGHT), medErrorDrug.getMedicationName()));
                }
                else
                {
                    drugNamesHTML.add(medErrorDrug.getMedicationName());
                }
            }
        }
        
        return Utilities.join(drugNamesHTML, ", ");
    }
    
    private String getMedErrorDescriptionsFromIDs(String medErrorStringIDs)
    {
        // Same pattern as getSignDescriptionsFromIDs: split on commas, resolve each ID and drop
        // blank descriptions.
        List<String> medErrorList = new ArrayList<String>();
        
        if (!Utilities.isNullOrEmpty(medErrorStringIDs))
        {
            List<Integer> medErrorIntegerIDs = Utilities.splitToIntegers(medErrorStringIDs, ",");
            for (int medErrorID : medErrorIntegerIDs)
            {
                final String medErrorName = getMedErrorTypeDescriptionFromID(medErrorID);
                if (!Utilities.isNullOrEmpty(medErrorName))
                {
                    medErrorList.add(medErrorName);
                }
            }
        }
        
        return Utilities.join(medErrorList, "/");
    }
    
    private String getMedErrorTypeDescriptionFromID(Integer medErrorTypeID)
    {
        // Returns the type's description, or an empty string, which the caller then drops.
        for (MedErrorTypes medErrorType : this._medErrorTypes)
        {
            if ((medErrorType.getTypeID() != null) && (medErrorTypeID != null) && (medErrorType.getTypeID().equals(medErrorTypeID)))
            {
                return medErrorType.getDescription();
            }
        }
        
        return "";
    }
    
    /**** Style Methods ****/
    
    /**
     * Starts a two column label/value table.
     */
    private void startQIEventTable(int tableNumber)
    {
        // Column 0 holds labels in the INFO_TITLE class; column 1 holds values in the "info" class
        // with the larger cell width.
        this._htmlUtils.startTable(2, getTablePropertyBag(tableNumber));

        final HtmlPropertyBag bag1 = new HtmlPropertyBag();
        bag1.addHtmlProperty(new HtmlPropertyValue(HtmlProperty.CssClass, INFO_TITLE));
        this._htmlUtils.setColumnProperties(0, bag1);

        final HtmlPropertyBag bag2 = new HtmlPropertyBag();
        bag2.addHtmlProperty(new HtmlPropertyValue(HtmlProperty.CssClass, "info"));
        bag2.addStyleProperty(new HtmlPropertyValue(StyleProperty.Width, HtmlStyleValue.LargerCellWidth));
        this._htmlUtils.setColumnProperties(1, bag2);
    }
    
    /**
     * Starts a three column table for a lab, with an indenting first column.
     */
    private void startLabsTable(int tableNumber)
    {
        // Column 0 is the fixed medium-width indent, column 1 the label and column 2 the value,
        // matching the three cells each lab row adds.
        this._htmlUtils.startTable(3, getTablePropertyBag(tableNumber));
        
        final HtmlPropertyBag bag1 = new HtmlPropertyBag();
        bag1.addStyleProperty(new HtmlPropertyValue(StyleProperty.Width, HtmlStyleValue.MediumCellWidth));
        this._htmlUtils.setColumnProperties(0, bag1);
        
        final HtmlPropertyBag bag2 = new HtmlPropertyBag();
        bag2.addHtmlProperty(new HtmlPropertyValue(HtmlProperty.CssClass, INFO_TITLE));
        this._htmlUtils.setColumnProperties(1, bag2);
        
        final HtmlPropertyBag bag3 = new HtmlPropertyBag();
        bag3.addHtmlProperty(new HtmlPropertyValue(HtmlProperty.CssClass, "info"));
        bag3.addStyleProperty(new HtmlPropertyValue(StyleProperty.Width, HtmlStyleValue.LargerCellWidth));
        this._htmlUtils.setColumnProperties(2, bag3);
    }
    
    private HtmlPropertyBag getTablePropertyBag(int tableNumber)
    {
        // NOTE: alternating css rows
        final int rowNumber = tableNumber % 2;
        // The class alternates with the table number, e.g. table 0 gives "row0" and table 5 gives
        // "row1".
        final HtmlPropertyBag bag0 = new HtmlPropertyBag();
        bag0.addHtmlProperty(new HtmlPropertyValue(HtmlProperty.CssClass, String.format("row%s", rowNumber)));
        
        return bag0;
    }
    
    /**
     * Sorts the events newest first.
     */
    private void sortQIEvents(List<QIEventResult> qiEventResults)
    {
        // Collections.sort is stable, so events with equal or null dates keep their insertion
        // order: occurrences, complaints, infection reports, then medication errors.
        Collections.sort(qiEventResults, new QIEventResultComparator());
    }
    
    /**
     * Appends the page title, with a biohazard icon if the patient has hazardous drugs.
     */
    private void buildReportTitle(StringBuilder htmlStr, String reportName)
    {
        // The icon in the title depends on the patient as a whole, not on the record being shown.
        if (this._pcstate.Patient.hasHazardousDrugs())
        {
            htmlStr.append(HtmlPage.buildPageTitleWithIcon(this._pcstate.Patient.getPatientName(),
                reportName, HtmlUtils.getImageHTML("biohazard_icon", 20, 20, VERTICAL_CENTER_PADDING_RIGHT)));
        }
        else
        {
            htmlStr.append(HtmlPage.buildPageTitle(this._pcstate.Patient.getPatientName(), reportName));
        }
    }
    
    /**
     * Orders later dates first; any pair where either result or either date is null compares as
     * equal.
     */
    private class QIEventResultComparator implements Comparator<QIEventResult>
    {
        @Override
        public int compare(QIEventResult qiEventResult1, QIEventResult qiEventResult2)
        {
            // Equal dates fall through both checks and also return 0.
            if ((qiEventResult1 != null) && (qiEventResult1.getDate() != null)
                    && (qiEventResult2 != null) && (qiEventResult2.getDate() != null))
            {
                if (qiEventResult1.getDate().after(qiEventResult2.getDate()))
                {
                    return -1;
                }
                
                if (qiEventResult1.getDate().before(qiEventResult2.getDate()))
                {
                    return 1;
                }
            }
            return 0;
        }
    }
}

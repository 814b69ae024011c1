/*
 * Produces the HTML page for the Snapshot Notes section and caches it for display. Construction
 * loads the most recent snapshot notes of the episode through a CoordinationNoteDataModel, wraps
 * them in a CoordinationNotesReportModel and renders a view-all page into _needToKnowHtmlContent.
 * refreshNeedToKnowContent re-renders that cached page from a clicked link: the full list, the
 * notes of one group, or a group summary. reloadCache re-queries the notes and falls back to the
 * full list. Each page ends with an Add Snapshot Notes button, and it shows a Reviewed button only
 * while validation is required and server notes exist.
 */
package com.zenlano.pc.business;

import com.zenlano.android.pc.db.query.NoteTypesQuery;
import com.zenlano.core.HtmlPage;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.interfaces.lw.Notes;

import java.util.List;

public class ClientSnapshotNeedToKnowModel
{
    /**
     * These values are written as the href targets of the Reviewed and Add Snapshot Notes buttons
     * in every rendered page.
     */
    public final String ACKNOWLEDGEMENT_LINK = "acknowledged";
    public final String ADDSNAPSHOTNOTES_LINK = "addsnapshotnotes";
    private final String REPORT_NAME = "Snapshot Notes";
    
    private final PCState _pcstate;
    private final IDatabase _db;

    /**
     * The constructor always overwrites this default.
     */
    private boolean _isValidationRequired = true;

    /**
     * Null until the first getSnapshotNoteTypeIDs call fills it from the database.
     */
    private int[] _snapshotNoteTypeIds = null;

    private CoordinationNoteDataModel _coordinationNoteDataModel = null;
    private CoordinationNotesReportModel _coordinationNotesReportModel = null;
    /**
     * Holds the page last rendered; getHtmlPageContent returns it without rebuilding.
     */
    private String _needToKnowHtmlContent = "";

    
    public ClientSnapshotNeedToKnowModel(final PCState pcstate, final IDatabase db, boolean isValidationRequired)
    {
        if(pcstate == null)
            throw new RuntimeException("pcstate cannot be null");
        if(db == null)
            throw new RuntimeException("db cannot be null");
        
        _pcstate = pcstate;
        _db = db;
        _isValidationRequired = isValidationRequired;
        
        // initialize reads _pcstate and _db, so both are assigned first.
        initialize();
    }
    
    private void initialize()
    {
        // The order matters: the report model is given the data model, and the HTML rendering uses
        // both.
        _coordinationNoteDataModel = new CoordinationNoteDataModel(_pcstate.Episode.getEpiID(), _db, CoordinationNoteDataModel.CoordinationNoteFilterTypesEnum.MostRecentSnapshotNoteTypes);
        _coordinationNotesReportModel = new CoordinationNotesReportModel(_pcstate, _db, _coordinationNoteDataModel, REPORT_NAME, false);
        _needToKnowHtmlContent = getNeedToKnowViewAllDetailHtmlContent();
    }

    
    public int[] getSnapshotNoteTypeIDs()
    {
        // If the query returns null, the field stays null and the query runs again on the next
        // call.
        if(_snapshotNoteTypeIds == null)
        {
            NoteTypesQuery query = new NoteTypesQuery(_db);
            _snapshotNoteTypeIds = query.loadSnapshotNoteTypeIds();
        }
        
        return _snapshotNoteTypeIds;
    }
    
    
    
    /**
     * Assembles the page in a fixed order: title, group-by links (only when showGroupByLinks),
     * content, the optional Reviewed button, then the Add Snapshot Notes button, which is always
     * present.
     */
    private String buildNotesHtmlReportPage(final String htmlContent,
                                            boolean isReviewedButtonEnabled,
                                            final String reportName,
                                            boolean showGroupByLinks)
    {
        StringBuilder sb = new StringBuilder();
        
        sb.append("<html><head></head><body>");
        sb.append(HtmlPage.buildPageTitle(reportName, ""));
        
        if(showGroupByLinks)
            _coordinationNotesReportModel.buildGroupByLinks(sb);
        
        sb.append("<div>");
        
        sb.append(htmlContent);
        
        if(isReviewedButtonEnabled)
        {
            sb.append(String.format("<br><font color='red'>" +
                    "Click this button to confirm that you have reviewed all the above notes." +
                    "</font>" +
                    "<br>" +
                    "<a href='%s'>" +
                    "<input type='button' value='Reviewed'/>" +
                    "</a>",
                    ACKNOWLEDGEMENT_LINK));
        }
        
        sb.append(String.format("<br><a href='%s'><input type='button' value='Add Snapshot Notes'/></a>",ADDSNAPSHOTNOTES_LINK));
        
        sb.append("</div>");
        sb.append("</body></html>");
        
        return sb.toString();
    }
    
    /**
     * A null or empty list renders "No Snapshot Notes information found for this patient" and
     * passes validData false, so the group-by links are hidden. A null groupBy is used for the
     * full view-all list.
     */
    private String buildNotesDetailHtmlReportPage(List<Notes> needtoknow, boolean isReviewedButtonEnabled, final String reportName, CoordinationNotesReportModel.GroupByItem groupBy)
    {
        boolean validData = true;
        String content = null;
        if(needtoknow != null && needtoknow.size() > 0)
        {
            content = _coordinationNotesReportModel.getAsDisplayableHtmlString(needtoknow, groupBy, reportName);
        }
        else //no data 
        {
            content = String.format("<I>No %s information found for this patient</I>", reportName);
            validData = false;
        }
        
        return buildNotesHtmlReportPage(content, isReviewedButtonEnabled, reportName, validData);
    }
    
    
    /**
     * Both conditions must hold. For example, with validation on but every note of a type other
     * than Unchanged or Update, the button is left out.
     */
    private boolean isReviewedButtonEnabled()
    {
        return _isValidationRequired && haveNotesRequiredToBeViewied();
    }
    
    /**
     * True when at least one loaded note carries the Unchanged or Update transaction type.
     */
    public boolean haveNotesRequiredToBeViewied()
    {
        return _coordinationNoteDataModel.hasNotesFromServer();
    }
    
    public String getNeedToKnowViewAllDetailHtmlContent()
    {
        return buildNotesDetailHtmlReportPage(_coordinationNoteDataModel.getNotes(), isReviewedButtonEnabled(), REPORT_NAME, null).toString();
    }
    
    public void reloadCache()
    {
        _coordinationNoteDataModel.reloadCache(CoordinationNoteDataModel.CoordinationNoteFilterTypesEnum.MostRecentSnapshotNoteTypes);
        
        refreshNeedToKnowContent(null);
    }
    
    
    /**
     * Null or empty URLs and view-all links re-render the full list. A URL that parses to a group
     * renders only that group's notes. Any other URL is treated as a request for a group summary.
     */
    public void refreshNeedToKnowContent(String urlString)
    {
        if(Utilities.isNullOrEmpty(urlString) || _coordinationNotesReportModel.isViewAllLink(urlString))
        {
            _needToKnowHtmlContent = getNeedToKnowViewAllDetailHtmlContent();
        }
        else 
        {
            CoordinationNotesReportModel.GroupByItem groupBy = _coordinationNotesReportModel.parseDetailsLink(urlString);
            
            if(groupBy != null)
            {
                List<Notes> notesBy = _coordinationNotesReportModel.getNotesBy(groupBy);
                _needToKnowHtmlContent = buildNotesDetailHtmlReportPage(notesBy, isReviewedButtonEnabled(), REPORT_NAME, groupBy);
            }
            else
            {
                // The group-by info is updated from the URL first, then the summary is built from
                // that same URL.
                _coordinationNotesReportModel.updateGroupByInfo(urlString);
                _needToKnowHtmlContent = getNeedToKnowHtmlContentSummary(urlString);
            }
        }
    }
    

    /**
     * Renders the grouped counts returned for the URL. A null or empty result falls back to the
     * same "No Snapshot Notes information found" text and hides the group-by links.
     */
    private String getNeedToKnowHtmlContentSummary(String urlString)
    {
        List<CoordinationNotesReportModel.GroupByItem> groupByData = _coordinationNotesReportModel.getGroupByData(urlString);
        
        boolean validData = true;
        String content = null;
        if(groupByData != null && groupByData.size() > 0)
        {
            content = _coordinationNotesReportModel.getAsDisplayableHtmlString(groupByData);
        }
        else //no data 
        {
            content = String.format("<I>No %s information found for this patient</I>", REPORT_NAME);
            validData = false;
        }
        
        return buildNotesHtmlReportPage(content, isReviewedButtonEnabled(), REPORT_NAME, validData);
    }
    

    
    /**
     * The content can be out of date after the notes change, until reloadCache or
     * refreshNeedToKnowContent is called.
     */
    public String getHtmlPageContent()
    {
        return _needToKnowHtmlContent;
    }
}

/*
 * Lists a patient's attachments, lets the user narrow them with an attachment-type drop-down and a
 * body-part drop-down, shows a detail page on tap, and downloads and opens the file on long press.
 * The constructor loads attachments, active types and active body parts once; `_attachmentsList`
 * stays the full set while `_filteredAttachments` is what the list adapter reads, rebuilt from the
 * full set whenever either drop-down changes. A download starts in `onView`, which creates a
 * progress dialog and a `PCFalconSession`; the session reports back through the
 * `IFalconSessionCaller` callbacks, which hop to the business thread, close the dialog and choose
 * a viewer by MIME type. `_selectedAttachment`, `_attachmentHolder` and `_downloadDialogPresenter`
 * are set in `onView` and read by those callbacks.
 */
package com.zenlano.pc.business.services.attachments;

import com.zenlano.android.communications.AttachmentHolder;
import com.zenlano.android.communications.FalconAbortedException;
import com.zenlano.android.communications.FalconEndUserException;
import com.zenlano.android.communications.IFalconSessionCaller;
import com.zenlano.android.pc.db.query.AttachmentTypesQuery;
import com.zenlano.android.pc.db.query.AttachmentsQuery;
import com.zenlano.android.pc.db.query.WoundBodyPartsQuery;
import com.zenlano.business.ListHolder;
import com.zenlano.core.HtmlPage;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IBaseView.FalconResponseType;
import com.zenlano.interfaces.IBaseView.IconType;
import com.zenlano.interfaces.IBaseView.VisibilityType;
import com.zenlano.interfaces.IntentHandler;
import com.zenlano.interfaces.ServicesException;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.NetworkStateHelper;
import com.zenlano.pc.business.PCFalconSession;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.presenters.HTMLImagePresenter;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.business.presenters.reports.HTMLTextPresenter;
import com.zenlano.pc.business.presenters.wounds.IntegumentaryCommandCenterNewPresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.AttachmentTypes;
import com.zenlano.pc.interfaces.lw.Attachments;
import com.zenlano.pc.interfaces.lw.WoundBodyParts;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implementing `IFalconSessionCaller` lets the `PCFalconSession` created per download report
 * failure, warnings and success back to this presenter.
 */
public class AttachmentsPresenter extends PCBasePresenter implements IFalconSessionCaller
{
    
    //CONSTANTS
    private static final String LOG_TAG = "AttachmentDownloadPresenter";
    /**
     * These three attachment type ids form one wound group: the type drop-down lists only the
     * first of them found, and picking it matches attachments of all three. `ICC_WOUNDS` as the
     * selected type also switches sorting to wound-number order.
     */
    private static final int OLD_WOUNDS = 0;
    private static final int ATTACHMENT_WOUNDS = 1;
    private static final int ICC_WOUNDS = -1;
    /**
     * An instance list despite its constant-style name; the constructor fills it before
     * `populateAttachmentsData` runs, because the type loop there checks membership in it.
     */
    private final List<Integer> WOUND_ATTACHMENT_TYPES = new ArrayList<Integer>();
    
    //UI CONTROL IDENTIFIERS
    public static final int ATTCHMENTS_TYPE_SPINNER = 1;
    /**
     * The two drop-down ids also come back as `listId` in `onDropDownItemSelected`, which switches
     * on them to decide which filter changed.
     */
    public static final int BODY_PARTS_SPINNER = 2;
    public static final int ATTACHMENTS_LIST_EMPTY = 4;
    public static final int ATTACHMENTS_LIST_VIEW = 3;
    /**
     * Layout id handed to each `ListHolder`; the item ids below address the fields inside one row.
     */
    public static final int ATTACHMENT_ITEM_VIEW = 5;
    public static final int ATTACHMENT_ITEM_TYPE = 6;
    public static final int ATTACHMENT_ITEM_DATE_LABEL = 7;
    public static final int ATTACHMENT_ITEM_DATE = 8;
    public static final int ATTACHMENT_ITEM_BODY_PART_LABEL = 9;
    public static final int ATTACHMENT_ITEM_BODY_PART = 10;
    public static final int ATTACHMENT_ITEM_COMMENTS = 11;
    public static final int BODY_PARTS_LABEL = 12;
    public static final int ATTACHMENT_ITEM_WOUND_LOCATION_TYPE_LABEL = 13;
    public static final int ATTACHMENT_ITEM_WOUND_LOCATION_TYPE = 14;
    
    /**
     * Created anew for each confirmed download in `onView`, so `cancelDownload` relies on a
     * download having been started.
     */
    private PCFalconSession _pcFalconSession;
    /**
     * Full result of the patient query; not changed after loading, so every refilter starts again
     * from it.
     */
    private List<Attachments> _attachmentsList = null;
    /**
     * Backing list of the list view, cleared and refilled in place; the adapter is stopped around
     * each rebuild.
     */
    private List<Attachments> _filteredAttachments = null;
    /**
     * Active type entities used to map ids to descriptions and back; `_attachmentTypes` holds the
     * drop-down texts with "ALL" at index 0, and stays null when no active types exist.
     */
    private List<AttachmentTypes> _attachmentTypesList = null;
    private List<String> _attachmentTypes = null;
    /**
     * Active body parts and their drop-down texts, "ALL" first; both stay null when the new ICC is
     * in use.
     */
    private List<WoundBodyParts> _bpLocationsList = null;
    private List<String> _bpLocations = null;
    /**
     * Attachment being downloaded; `onSessionSuccessful` reads its MIME type to choose a viewer.
     */
    private Attachments _selectedAttachment = null;
    
    /**
     * -2 means "ALL" types and is what `getAttachmentTypeId` returns for "ALL" or an unknown
     * description; -1 cannot serve here since it is `ICC_WOUNDS`.
     */
    private Integer _selectedAttachmentTypeId = -2;
    /**
     * -1 means no body-part filter, the value `getBodyPartAndLocationId` returns for "ALL".
     */
    private Integer _selectedBodyPartAndLocationId = -1;
    
    /**
     * Keyed by the document id in `onView`; the session fills in the blob, which the viewer
     * methods read.
     */
    private AttachmentHolder _attachmentHolder = null;
    
    /**
     * Alternating row backgrounds, resolved once from resources.
     */
    private final int _listBGColorDarkGray;
    private final int _listBGColorBlack;

    /**
     * Progress dialog for the current download; every session outcome closes it.
     */
    private AttachmentDownloadDialogPresenter _downloadDialogPresenter = null;
    
    /**
     * Fixed at construction; it changes the attachment query argument and hides the body-part
     * filter.
     */
    private final boolean _isUsingNewICC;
    
    public AttachmentsPresenter(PCState state)
    {
        super(state);
        
        _listBGColorDarkGray = _system.Resources().getResourceColor("ListDarkGray");
        _listBGColorBlack = _system.Resources().getResourceColor("ListBlack");
        
        _downloadDialogPresenter = null;

        // Must be set before `populateAttachmentsData`, which reads it to pick the query argument
        // and whether to load body parts.
        _isUsingNewICC = IntegumentaryCommandCenterNewPresenter.accessIsEnabledToNewICCForEpisode(_db, state);
        
        // Filled before `populateAttachmentsData` because the type loop there uses `contains` on
        // this list.
        WOUND_ATTACHMENT_TYPES.add(ICC_WOUNDS);
        WOUND_ATTACHMENT_TYPES.add(OLD_WOUNDS);
        WOUND_ATTACHMENT_TYPES.add(ATTACHMENT_WOUNDS);
        
        populateAttachmentsData();
    }   

    //======================================================================================
    //===== Data Population Methods
    //======================================================================================
    
    private void populateAttachmentsData()
    {
        // The query filter depends on whether the new ICC is in use
        int tempSelectedAttachmentType = -1;

        // The query gets -1 without the new ICC and 0 with it; what that argument filters is
        // decided inside `AttachmentsQuery`.
        if (_isUsingNewICC)
        {
            tempSelectedAttachmentType = 0;
        }
        
        _attachmentsList = AttachmentsQuery.getAttachmentsForPatient(_db, 
                                                                     _pcstate.Patient.getPatientID(), 
                                                                     tempSelectedAttachmentType);

        // A separate copy so that later `clear` calls empty the filtered view, never the full set.
        _filteredAttachments = new ArrayList<Attachments>();
        _filteredAttachments.addAll(_attachmentsList);
        // At this point the selected type is -2, so the first ordering is newest date first.
        sortAttachments();

        // Pull all the active attachment types
        AttachmentTypesQuery attachmentTypesQuery = new AttachmentTypesQuery(_db);
        _attachmentTypesList = attachmentTypesQuery.getActiveAttachmentTypes();
        // Set once the first wound-group type is added, so that later wound types are skipped.
        boolean doneWithWounds = false;

        if (_attachmentTypesList != null && !_attachmentTypesList.isEmpty())
        {
            // Capacity covers every type plus the leading "ALL" entry.
            _attachmentTypes = new ArrayList<String>(_attachmentTypesList.size() + 1);
            _attachmentTypes.add("ALL");
            
            // Keep only the types present in the attachments; wound types are listed once
            for (AttachmentTypes aType : _attachmentTypesList)
            {
                if (isAttachmentTypePresent(aType))
                {
                    // Example: if types with atid 0 and 1 are both active and present, only the
                    // one reached first in the query order is added. Selecting it later yields
                    // that single id, and the filter then matches all wound ids anyway.
                    if (!WOUND_ATTACHMENT_TYPES.contains(aType.getatid()))
                    {
                        _attachmentTypes.add(aType.getdescription());
                    }
                    else if (!doneWithWounds)
                    {
                        _attachmentTypes.add(aType.getdescription());
                        doneWithWounds = true;
                    }
                }
            }
        }
        
        // With the new ICC, _bpLocationsList stays null, so getBodyPartAndLocationDescription
        // gives an empty description for an attachment whose bpid is set.
        if (!_isUsingNewICC)
        {
            // Pull all active body parts & locations
            _bpLocationsList = WoundBodyPartsQuery.loadActiveWoundBodyParts(_db);
            
            // A null or empty result leaves `_bpLocations` null, which `onCreated` then passes to
            // the drop-down.
            if (_bpLocationsList != null && !_bpLocationsList.isEmpty())
            {
                _bpLocations = new ArrayList<String>(_bpLocationsList.size() + 1);
                _bpLocations.add("ALL");
                
                // Keep only the body parts present in the attachments
                for (WoundBodyParts aBodyPart : _bpLocationsList)
                {
                    if (isBodyPartPresent(aBodyPart))
                    {
                        _bpLocations.add(aBodyPart.getdescription());
                    }
                }
            }
        }
    }
    
    /**
     * Ends the current download session: the connection is finished first, then the session is
     * stopped without waiting for it.
     */
    public void cancelDownload() 
    {
        _pcFalconSession.finishConnection();
        _pcFalconSession.stopWithoutWait();
    }
    
    /**
     * Linear scan of the full list; attachments with no body part id never match.
     */
    private boolean isBodyPartPresent(WoundBodyParts aBodyPart)
    {
        for (Attachments anAttachment : _attachmentsList)
        {
            if (anAttachment.getbpid() != null && anAttachment.getbpid().equals(aBodyPart.getid()))
            {
                return true;
            }
        }
        
        return false;
    }

    /**
     * Calls `equals` on the attachment's type id, so every loaded attachment is expected to carry
     * one. Together with the outer loop the cost is types × attachments.
     */
    private boolean isAttachmentTypePresent(AttachmentTypes aType)
    {
        for (Attachments anAttachment : _attachmentsList)
        {
            if (anAttachment.getdoctypeid().equals(aType.getatid()))
            {
                return true;
            }
        }
        
        return false;
    }

    /**
     * Re-run after each refilter because the chosen ordering depends on
     * `_selectedAttachmentTypeId`.
     */
    private void sortAttachments()
    {
        Collections.sort(_filteredAttachments, new Comparator<Object>()
        {
            public int compare(Object object1, Object object2)
            {
                // Retrieve each object
                Attachments attachment1 = (Attachments)object1;
                Attachments attachment2 = (Attachments)object2;
                
                // Wound-number order applies only when the ICC wound type is selected and both
                // items have a wound number; any other pair falls through to date order.
                if ( _selectedAttachmentTypeId == ICC_WOUNDS &&
                     attachment1.getwoundnumber() != null &&
                     attachment2.getwoundnumber() != null)
                {
                    // Ascending, so wound 1 lists before wound 2.
                    return attachment1.getwoundnumber().compareTo(attachment2.getwoundnumber());
                }
                else
                {
                    // Prepare the values for comparison
                    HDateTime dateTime1 = attachment1.getvisitdate() == null ? attachment1.getinsertdate() : attachment1.getvisitdate();
                    // The visit date is used when present, otherwise the insert date. Example: A
                    // has visit date 3/1 and B has only insert date 3/5, so B's 3/5 is compared
                    // with A's 3/1.
                    HDateTime dateTime2 = attachment2.getvisitdate() == null ? attachment2.getinsertdate() : attachment2.getvisitdate();
                    
                    // return the comparison of the two dates
                    return dateTime2.compareTo(dateTime1);
                }
            }
        });
    }
    
    //======================================================================================
    //===== HTML View Methods
    //======================================================================================
    
    private String getAttachmentDetailsHTML(Attachments anAttachment)
    {
        // Builds the tap-detail page; the CSS classes used come from the page styling of
        // `HtmlPage`/`HTMLTextPresenter`, and free-text values pass through `Utilities.htmlSafeNA`
        // before insertion.
        StringBuilder sb = new StringBuilder();
        sb.append("<html><head>");
        sb.append("</head><body bgcolor='#0'>");
        sb.append(HtmlPage.buildPageTitle("ATTACHMENT DETAILS", ""));
        sb.append("<div class='title'>");
        sb.append(Utilities.htmlSafeNA(anAttachment.getname()));
        sb.append("</div>");
        sb.append("<BR>");
        sb.append("<BR>");
        sb.append("<div class='sectionHeadingFaded'>");
        sb.append("Type:");
        sb.append("</div>");
        sb.append("<div class='bodyText'>");
        sb.append(Utilities.htmlSafeNA(getAttachmentTypeDescription(anAttachment.getdoctypeid())));
        sb.append("</div>");
        sb.append("<div class='sectionHeadingFaded'>");
        sb.append("Format:");
        sb.append("</div>");
        sb.append("<div class='bodyText'>");
        sb.append(Utilities.htmlSafeNA(anAttachment.getmimetype()));
        sb.append("</div>");
        
        // Same date rule as the list row: the visit date shown as date only, else the insert date
        // with time. With neither date, no date section appears.
        if (anAttachment.getvisitdate() != null)
        {
            sb.append("<div class='sectionHeadingFaded'>");
            sb.append("Visit Date:");
            sb.append("</div>");
            sb.append("<div class='bodyText'>");
            sb.append(HDateTime.DateFormat_MDY.format(anAttachment.getvisitdate()));
            sb.append("</div>");
        }
        else if (anAttachment.getinsertdate() != null)
        {
            sb.append("<div class='sectionHeadingFaded'>");
            sb.append("Insert Date:");
            sb.append("</div>");
            sb.append("<div class='bodyText'>");
            sb.append(HDateTime.DateFormat_MDY_HM_AMPM.format(anAttachment.getinsertdate()));
            sb.append("</div>");
        }
        
        // With the new ICC the body-part lookup list is null, so this section gets an empty
        // description even when a body part id is set.
        if (anAttachment.getbpid() != null)
        {
            sb.append("<div class='sectionHeadingFaded'>");
            sb.append("Body Part:");
            sb.append("</div>");
            sb.append("<div class='bodyText'>");
            sb.append(Utilities.htmlSafeNA(getBodyPartAndLocationDescription(anAttachment.getbpid())));
            sb.append("</div>");
        }

        if (anAttachment.getwoundnumber() != null)
        {
            sb.append("<div class='sectionHeadingFaded'>");
            sb.append("Wound Location/Type:");
            sb.append("</div>");
            sb.append("<div class='bodyText'>");
            // Example: wound number 2, type T and location L produce "#2 T - L", with the whole
            // string escaped at once.
            sb.append(Utilities.htmlSafeNA("#" + anAttachment.getwoundnumber() + " " + anAttachment.getwoundtype() + " - " + anAttachment.getwoundlocation()));
            sb.append("</div>");
        }
        
        sb.append("<div class='sectionHeadingFaded'>");
        sb.append("Comments:");
        sb.append("</div>");
        sb.append("<div class='bodyText'>");
        sb.append(Utilities.htmlSafeNA(anAttachment.getcomments()));
        sb.append("</div>");
        sb.append("</body></html>");
        return sb.toString();
    }
    
    //======================================================================================
    //===== PCBasePresenter Overrides
    //======================================================================================
    
    @Override
    protected void onCreated(IBaseView view)
    {
        // The base class runs first; the code below uses `_view`.
        super.onCreated(view);
        
        // With no attachments, a placeholder replaces the list and both filters are disabled
        // because there is nothing to narrow.
        if (_attachmentsList == null || _attachmentsList.isEmpty())
        {
            _view.setVisible(ATTACHMENTS_LIST_EMPTY, VisibilityType.VISIBLE);
            _view.setVisible(ATTACHMENTS_LIST_VIEW, VisibilityType.GONE);
            
            _view.setEnabled(ATTCHMENTS_TYPE_SPINNER, false);
            _view.setEnabled(BODY_PARTS_SPINNER, false);
        }
        else
        {
            _view.setVisible(ATTACHMENTS_LIST_EMPTY, VisibilityType.GONE);
            
            _view.setVisible(ATTACHMENTS_LIST_VIEW, VisibilityType.VISIBLE);

            _view.setEnabled(ATTCHMENTS_TYPE_SPINNER, true);
            // Index 0 is "ALL", matching the initial `_selectedAttachmentTypeId` of -2.
            _view.setDropDownListItems(ATTCHMENTS_TYPE_SPINNER, _attachmentTypes, 0, true);
            
            // Only here are the body-part label and drop-down made visible, so with the new ICC
            // they keep whatever visibility the layout gives them.
            if (!_isUsingNewICC)
            {
                _view.setVisible(BODY_PARTS_LABEL, VisibilityType.VISIBLE);
                
                _view.setVisible(BODY_PARTS_SPINNER, VisibilityType.VISIBLE);
                _view.setEnabled(BODY_PARTS_SPINNER, true);
                _view.setDropDownListItems(BODY_PARTS_SPINNER, _bpLocations, 0, true);
            }
        }
    }
    
    //======================================================================================
    //===== List Adapter Overrides
    //======================================================================================

    public int getListItemCount(int listId)
    {
        // `listId` is ignored; this presenter backs a single list.
        return _filteredAttachments.size();
    }

    public Object getListItemData(int listId, int position)
    {
        // Builds one row from the filtered list at `position`, which must be below
        // `getListItemCount`.
        ListHolder holder = new ListHolder(AttachmentsPresenter.ATTACHMENT_ITEM_VIEW);
        
        // Get the individual item from the list
        Attachments anAttachment = _filteredAttachments.get(position);
        
        // The click handlers receive this object as `displayData` and cast it back to
        // `Attachments`.
        holder.setReturnTagReference(anAttachment);
        
        holder.setText(ATTACHMENT_ITEM_TYPE, getAttachmentTypeDescription(anAttachment.getdoctypeid()));
        
        // Set the date data according to what's available
        if (anAttachment.getvisitdate() != null)
        {
            holder.setText(ATTACHMENT_ITEM_DATE_LABEL, "Visit Date:");
            holder.setText(ATTACHMENT_ITEM_DATE, HDateTime.DateFormat_MDY.format(anAttachment.getvisitdate()));
        }
        else if (anAttachment.getinsertdate() != null)
        {
            holder.setText(ATTACHMENT_ITEM_DATE_LABEL, "Insert Date:");
            holder.setText(ATTACHMENT_ITEM_DATE, HDateTime.DateFormat_MDY_HM_AMPM.format(anAttachment.getinsertdate()));
        }
        else
        {
            holder.setText(ATTACHMENT_ITEM_DATE_LABEL, "");
            holder.setText(ATTACHMENT_ITEM_DATE, "");
        }
        
        // The body-part and wound fields are each shown or hidden explicitly per row, depending on
        // whether the attachment has those values.
        if (anAttachment.getbpid() != null)
        {
            holder.setVisibility(ATTACHMENT_ITEM_BODY_PART_LABEL, VisibilityType.VISIBLE);
            holder.setVisibility(ATTACHMENT_ITEM_BODY_PART, VisibilityType.VISIBLE);
            
            holder.setText(ATTACHMENT_ITEM_BODY_PART, getBodyPartAndLocationDescription(anAttachment.getbpid()));
        }
        else
        {
            holder.setVisibility(ATTACHMENT_ITEM_BODY_PART_LABEL, VisibilityType.GONE);
            holder.setVisibility(ATTACHMENT_ITEM_BODY_PART, VisibilityType.GONE);
        }
        
        if (anAttachment.getwoundnumber() != null)
        {
            holder.setVisibility(ATTACHMENT_ITEM_WOUND_LOCATION_TYPE_LABEL, VisibilityType.VISIBLE);
            holder.setVisibility(ATTACHMENT_ITEM_WOUND_LOCATION_TYPE, VisibilityType.VISIBLE);
            
            holder.setText(ATTACHMENT_ITEM_WOUND_LOCATION_TYPE, "#" + anAttachment.getwoundnumber() + " " + anAttachment.getwoundtype() + " - " + anAttachment.getwoundlocation());
        }
        else
        {
            holder.setVisibility(ATTACHMENT_ITEM_WOUND_LOCATION_TYPE_LABEL, VisibilityType.GONE);
            holder.setVisibility(ATTACHMENT_ITEM_WOUND_LOCATION_TYPE, VisibilityType.GONE);
        }
        
        // Null or empty comments display as "N/A".
        if (Utilities.isNullOrEmpty(anAttachment.getcomments()))
        {
            holder.setText(ATTACHMENT_ITEM_COMMENTS, "N/A");
        }
        else
        {
            holder.setText(ATTACHMENT_ITEM_COMMENTS, anAttachment.getcomments());
        }
        
        // Set the background color depending on every other row
        if (position % 2 == 0)
        {
            holder.setBackgroundColor(-1, _listBGColorBlack);
        }
        else
        {
            holder.setBackgroundColor(-1, _listBGColorDarkGray);
        }
        
        return holder;
    }
    
    
    //======================================================================================
    //===== List helper Methods
    //======================================================================================
    
    // Gets the body part/location type's description associated with the passed key
    private String getBodyPartAndLocationDescription(Integer theKey)
    {
        // Null when the new ICC is in use or no active body parts were loaded; the result is then
        // an empty description.
        if (_bpLocationsList == null)
        {
            return "";
        }
        
        for (WoundBodyParts aBodyPart : _bpLocationsList)
        {
            // Unboxes `theKey`, so callers pass a non-null id; both callers check `getbpid() !=
            // null` first. An id not among the active body parts yields "".
            if (aBodyPart.getid().intValue() == theKey)
            {
                return aBodyPart.getdescription();
            }
        }
        
        return "";
    }

    /**
     * Maps drop-down text back to an id, case-insensitively; the first match wins. "ALL" matches
     * no body part and gives -1, which means no filter. It reads `_bpLocationsList` directly, and
     * is only reached from the body-part drop-down, which is shown only without the new ICC.
     */
    private Integer getBodyPartAndLocationId(String theBodyPartDescription)
    {
        for (WoundBodyParts aBodyPart : _bpLocationsList)
        {
            if (aBodyPart.getdescription().equalsIgnoreCase(theBodyPartDescription))
            {
                return aBodyPart.getid();
            }
        }
        
        return -1;
    }
    
    /**
     * Expects `_attachmentTypesList` to be loaded; an id that is not an active type gives "".
     */
    private String getAttachmentTypeDescription(Integer attachmentTypeId)
    {
        for (AttachmentTypes aType : _attachmentTypesList)
        {
            if (aType.getatid().intValue() == attachmentTypeId.intValue())
            {
                return aType.getdescription();
            }
        }
        
        return "";
    }
    
    /**
     * Reverse lookup for the type drop-down, case-insensitive; "ALL" or an unknown text gives -2,
     * meaning all types.
     */
    private Integer getAttachmentTypeId(String attachmentTypeDescription)
    {
        for (AttachmentTypes aType : _attachmentTypesList)
        {
            if (aType.getdescription().equalsIgnoreCase(attachmentTypeDescription))
            {
                return aType.getatid();
            }
        }
        
        return -2;
    }
    
    //======================================================================================
    //===== UI Event Handlers
    //======================================================================================
    
    public void onListItemClick(int listId, int position, Object displayData)
    {
        // A short tap only renders stored metadata, so it needs no network and starts no download.
        String html = getAttachmentDetailsHTML((Attachments)displayData);
        
        _view.startView(ViewTypes.HtmlTextView, new HTMLTextPresenter(_pcstate, html));
    }

    /**
     * Long-press path: asks for confirmation, then starts the dialog and the session download.
     */
    private void onView(Object displayData)
    {
        Attachments anAttachment = null;
        
        ResourceString messageBoxResponse = 
                _view.showMessageBox("Downloading Attachment", 
                       "It may take a few moments to load the attachment for" +
                       " viewing depending on connectivity.",
                       new ResourceString[] {ResourceString.ACTION_CONTINUE, ResourceString.ACTION_CANCEL}, 
                       IconType.QUESTION);
        
        if (messageBoxResponse == ResourceString.ACTION_CONTINUE)
        {
            // The dialog is created before the session starts, so the callbacks that close it
            // always find it set.
            _downloadDialogPresenter = new AttachmentDownloadDialogPresenter(_pcstate, this);
            _view.startView(ViewTypes.AttachmentDownloadDialog, _downloadDialogPresenter);
            anAttachment = (Attachments)displayData;
            
            // Kept for `onSessionSuccessful`, which must know the MIME type of what was
            // downloaded.
            _selectedAttachment = anAttachment;
            
            _attachmentHolder = new AttachmentHolder(anAttachment.getDocID());

            // A new session per download, built with the agent id, the database and this presenter
            // as the callback target.
            _pcFalconSession = 
                    new PCFalconSession(_pcstate.Agent.getAgentID(),
                                        _db,
                                        this,
                                        null);
            
            // Results arrive later through `onSessionAborted`, `onSessionWarning` or
            // `onSessionSuccessful`.
            _pcFalconSession.startAttachmentDownload(_attachmentHolder);
        }
    }

    public void onListItemLongClick(int listId, int position, Object displayData, long id)
    {
        // If we have no network connectivity, then make no attempt to call WebService
        if (NetworkStateHelper.handleNetworkState(_view, _system.Network().getNetworkState(), _system))
        {
            // `handleNetworkState` returning true takes this branch, which shows the
            // no-connectivity message and starts no download.
            _view.showMessageBox(ResourceString.ATS_NO_CONNECTIVITY.toString());
        }
        else
        {
            onView(displayData);
        }
    }
    
    //======================================================================================
    //===== Drop Down Event Handlers
    //======================================================================================
    
    public void onDropDownItemSelected(int controlId, int listId, String selectedValue, long position)
    {
        // Set only by the "ALL" type selection, which uses a separate loop further down.
        boolean allAttachmentTypes = false;
        
        switch (listId)
        {
            case ATTCHMENTS_TYPE_SPINNER:
                
                // Store the selected attachment type for filtering
                _selectedAttachmentTypeId = getAttachmentTypeId(selectedValue);
                
                // Stop Attachments ListView and clear data from the Array List
                _view.stopAdapter(ATTACHMENTS_LIST_VIEW);
                _filteredAttachments.clear();
                
                if (_selectedAttachmentTypeId == -2)
                {
                    allAttachmentTypes = true;
                }
                else
                {
                    // Selecting any wound-group type widens the match to all three wound ids.
                    boolean isWound = WOUND_ATTACHMENT_TYPES.contains(_selectedAttachmentTypeId);
                    // Filter down the list to the attachments of specified type
                    for (Attachments anAttachment : _attachmentsList)
                    {
                        // Example: with type 1 selected, attachments of types 0, 1 and -1 are
                        // kept; with type 7 selected, only type 7 is kept.
                        if (anAttachment.getdoctypeid() == _selectedAttachmentTypeId.intValue() ||
                            (isWound && WOUND_ATTACHMENT_TYPES.contains(anAttachment.getdoctypeid())))
                        {
                            // A body-part filter of -1 lets every attachment through; otherwise
                            // the attachment's body part id must equal it.
                            if (_selectedBodyPartAndLocationId == -1 || 
                                (anAttachment.getbpid() != null && 
                                 anAttachment.getbpid().equals(_selectedBodyPartAndLocationId)) ||
                                 _selectedBodyPartAndLocationId == -1)
                            {
                                _filteredAttachments.add(anAttachment);
                            }
                        }
                    }
                }
                
                // If we've selected "ALL" do something special
                if (allAttachmentTypes)
                {
                    // Filter down the list to the attachments of body parts
                    for (Attachments anAttachment : _attachmentsList)
                    {
                        // Traced: with filter -1 the last clause is false, so every attachment is
                        // kept. With filter 5, bpid 5 makes the first group false and is kept,
                        // while bpid 3 or null makes both groups true and is skipped.
                        if ((_selectedBodyPartAndLocationId == -1 ||
                            anAttachment.getbpid() == null ||
                            !anAttachment.getbpid().equals(_selectedBodyPartAndLocationId)) &&
                             _selectedBodyPartAndLocationId != -1)
                        {
                            continue;
                        }

                        _filteredAttachments.add(anAttachment);
                    }
                }
                // The order may change with the selection, into or out of wound-number order.
                sortAttachments();
                // Start the Attachments ListView
                _view.startAdapter(ATTACHMENTS_LIST_VIEW);
                
                break;
                
            case BODY_PARTS_SPINNER:
                
                // Store the selected body part and location type of attachment for filtering
                _selectedBodyPartAndLocationId = getBodyPartAndLocationId(selectedValue);
                    
                // Stop Attachments ListView and clear data from the Array List
                _view.stopAdapter(ATTACHMENTS_LIST_VIEW);
                _filteredAttachments.clear();
                    
                // Computed from the type already selected, so a wound selection keeps all wound
                // ids while the body part changes.
                boolean isWound = WOUND_ATTACHMENT_TYPES.contains(_selectedAttachmentTypeId);

                if (_selectedBodyPartAndLocationId != -1)
                {
                    // Filter down the list to the attachments of body parts
                    for (Attachments anAttachment : _attachmentsList)
                    {
                        // Attachments without a body part, or with another one, are dropped first.
                        if (anAttachment.getbpid() == null ||
                            anAttachment.getbpid().intValue() != _selectedBodyPartAndLocationId.intValue() )
                        {
                            continue;
                        }
                        if(_selectedAttachmentTypeId != -2)// If Particular Type of Doctype selected 
                        {
                            if(anAttachment.getdoctypeid().equals(_selectedAttachmentTypeId) ||
                               (isWound && WOUND_ATTACHMENT_TYPES.contains(anAttachment.getdoctypeid())))
                            {
                                _filteredAttachments.add(anAttachment);
                            }
                        }
                        else  //If all attachment types selected 
                        {
                            _filteredAttachments.add(anAttachment);
                        }
    
                    }
                }
                else
                {
                    // Filter down the list to the attachments of the selected type
                    for (Attachments anAttachment : _attachmentsList)
                    {

                        // Skips an attachment only when a specific type is selected, its type
                        // differs, and the wound-group widening does not apply. Example: type 7
                        // selected and attachment type 0 is skipped; type -1 selected and
                        // attachment type 1 is kept; type -2 keeps all.
                        if( ( _selectedAttachmentTypeId != -2 && 
                                 ((_selectedAttachmentTypeId != -2 && 
                                   !anAttachment.getdoctypeid().equals(_selectedAttachmentTypeId)) &&
                                  (!isWound || !WOUND_ATTACHMENT_TYPES.contains(anAttachment.getdoctypeid())))) )                                                        
                        {
                            continue;
                        }
                        
                        else
                        {
                            _filteredAttachments.add(anAttachment);
                        }
                    }
                }
                    
                sortAttachments();
                // Start the Attachments ListView
                _view.startAdapter(ATTACHMENTS_LIST_VIEW);
                                    
                break;

            default:
                
                // Drop-downs other than the two filters go to the base presenter.
                super.onDropDownItemSelected(controlId, listId, selectedValue, position);
                
                break;
        }
    }
    
    //======================================================================================
    //===== Falcon Callback Methods
    //======================================================================================
    
    public void onSessionAborted(final Throwable ex)
    {
        // Session callbacks are re-posted to the business thread, where the dialog and message
        // boxes are handled.
        BusinessApplication.getApplication().postBusiness(new Runnable()
        {
            public void run()
            {
                onSessionAbortedBusinessThread(ex);
            }
        });
    }
    
    private void onSessionAbortedBusinessThread(Throwable ex) 
    {
        // The dialog closes first, whatever the outcome.
        _downloadDialogPresenter.closeView();
        
        // A `FalconAbortedException` ends the download with no message shown.
        boolean abortedByWebService = (ex instanceof FalconAbortedException);
        
        // Either handle the warning or fail fatally
        if (abortedByWebService)
        {
            return;
        }
        else if (ex instanceof FalconEndUserException)
        {
            // End-user exceptions carry a message fit to show, so it is displayed as-is and only a
            // warning is logged.
            Logger.warning(LOG_TAG, ex);
            _view.showMessageBox("Attachment Download Failed", ex.getMessage(), IconType.ERROR);
        }
        else if (!abortedByWebService)
        {
            // Anything else is logged as an error, and the user sees a generic failure text.
            Logger.error(LOG_TAG, ex);
            _view.showMessageBox("Attachment Download Failed", 
                                 "Attachment Download failed unexpectedly.", IconType.ERROR);
        }
    }

    public void onSessionWarning(Throwable warning)
    {
        // A warning takes the abort path: the dialog closes and, except for a
        // `FalconAbortedException`, a failure message appears.
        onSessionAborted(warning);
    }
    
    public void onSessionSuccessful()
    {
        BusinessApplication.getApplication().postBusiness(new Runnable()
        {
            public void run()
            {
                _downloadDialogPresenter.closeView();
                // The viewer is chosen from the MIME type stored on the attachment saved in
                // `onView`, not from the downloaded bytes.
                DocumentType documentType = getDocumentType(_selectedAttachment.getmimetype());
                viewDocument(documentType);
            }           
        });
    }
    
    private void viewDocument(DocumentType documentType)
    {
        switch (documentType)
        {
            // Images open in the in-app image view, which receives the raw blob together with the
            // type.
            case JPEG: case PNG:
                _view.startView(ViewTypes.HtmlImageView,
                                new HTMLImagePresenter(_pcstate, 
                                    _attachmentHolder.getAttachmentBlob(), documentType));
                break;
                
            case HTML:
                // HTML documents are turned into a string and shown with a fixed stylesheet passed
                // as the third argument, which defines the classes such documents may use.
                HTMLTextPresenter htmlPresenter =
                    new HTMLTextPresenter(_pcstate, 
                                            decodeToString(_attachmentHolder.getAttachmentBlob()),
                                    "<style>BODY { font:13pt arial; }TABLE { width:100%; }"
                                    + "A {text-decoration:none;} .arrow { padding-left:14px; "
                                    + "background:url('file:///android_res/drawable/arrow.png')"
                                    + " left center no-repeat; } .arrowToggled { "
                                    + "padding-left:14px; background:url('file:///"
                                    + "android_res/drawable/arrow_toggled.png') left center "
                                    + "no-repeat; } .selectable { margin-top:2em; "
                                    + "margin-bottom:2em; vertical-align:middle; } "
                                    + "tr.selectable td {padding-top: 1em; "
                                    + "padding-bottom:1em; vertical-align:middle; } .tinyfont "
                                    + "{ font-size:75%; } .smallfont { font-size:90%; } "
                                    + ".largefont { font-size:115%; } .linkstyleedit { "
                                    + "text-decoration:none; color:red; } .linkstyleeditLarge "
                                    + "{ text-decoration:none; color:red; font-size:115%; } "
                                    + ".linkstyleeditSmall { text-decoration:none; color:red; "
                                    + "font-size:90%; } .section {font-size:115%; "
                                    + "font-weight:bold; text-align:left; } .infotitle { "
                                    + "vertical-align:top; margin-right:6dp; color:#7F7F9F } "
                                    + ".infotitleSelected { font-weight:bold; "
                                    + "vertical-align:top; margin-right:6dp; color:#7F7F9F } "
                                    + ".infotitleStrong { font-weight:bold; "
                                    + "vertical-align:top; margin-right:6dp; color:#7F7F9F } "
                                    + ".infoStrong { vertical-align:top; margin-right:6dp;"
                                    + " font-weight:bold; } .info { vertical-align:top; } "
                                    + ".infoRed { vertical-align:top; margin-right:6dp; "
                                    + "color:#FF0000; font-weight:bold; } .infoRedItalic { "
                                    + "vertical-align:top; margin-right:6dp; color:#FF0000; "
                                    + "font-weight:bold; font-style:italic; } .infoRedStrong "
                                    + "{ vertical-align:top; margin-right:6dp; color:#FF0000; "
                                    + "font-weight:bold; font-size:115%;} .infoBlueStrong { "
                                    + "color:#0000FF; vertical-align:top; margin-right:6dp; "
                                    + "font-weight:bold; } table.visitheading {border:1px "
                                    + "solid black; width:100%; } "
                                    + "div.question {font-size:85%; font-weight:bold;}  "
                                    + "div.answer {font-size:85%; font-style:italic; "
                                    + "margin-left:1em; margin-bottom:1em; } "
                                    + "div.cls {color:#000060; font-weight:bold; "
                                    + "margin-top:1em;} div.barbox "
                                    + "{border:1px solid black; text-align:left; height:6px; "
                                    + "width:100%;} div.barbox div {background-color:#0000AA; "
                                    + "height:6px; border-style: none;} "
                                    + ".indentleft {margin-left:1em; } "
                                    + ".row0 {} .row1 { background-color:#FFFFD7; } "
                                    + ".rptTitle { font:bold 15pt arial; background-color:#eee;"
                                    + " text-align:center; margin-bottom:1em; } .rptTitle2 { "
                                    + "font-size:13pt; font-weight:bold; } .rptTitleNoBgColor"
                                    + " {font:bold 15pt arial;   text-align:center; } "
                                    + ".rptTitleSubHeading { color:#616161; font-size:13pt; "
                                    + "font-weight:bold; } .rptTitleSubHeading2 "
                                    + "{ font-size:13pt; font-weight:bold; } .title "
                                    + "{ font:bold 15pt arial; color:navy; "
                                    + "margin-botton:1em; }  "
                                    + ".titleCentered { font:bold 15pt arial; "
                                    + "color:navy; text-align:center; "
                                    + "margin-botton:1em; }  "
                                    + ".sectionHeading { color:navy; font-weight:bold; "
                                    + "font-size:115%; }  "
                                    + ".sectionHeadingFaded { color:#F7E079; "
                                    + "font-weight:bold; font-size:115%; }  "
                                    + ".bodyText { color:black; }  .italicText { "
                                    + "color:black; font-style:italic;}  "
                                    + ".italicTextCenter { color:black; "
                                    + "font-style:italic; text-align:center;}  "
                                    + ".boldItalicText { color:black; font-style:italic; "
                                    + "font-weight:bold;}  .copyRight { "
                                    + "color:black; text-align:center;}  "
                                    + "table.selectable tr td{padding-top:0.75em; "
                                    + "padding-bottom:0.75em; vertical-align:middle; } "
                                    + ".linkstyleeditdetails { text-decoration:none; "
                                    + "color:red } a.linkstyleeditdetails:before "
                                    + "{ content: \"[\" } "
                                    + "a.linkstyleeditdetails:after "
                                    + "{ content: \"]\" } "
                                    + ".linkstylebluedetails "
                                    + "{ text-decoration:none; color:blue } "
                                    + "a.linkstylebluedetails:before "
                                    + "{ content: \"[\" } "
                                    + "a.linkstylebluedetails:after "
                                    + "{ content: \"]\" } "
                                    + ".linkstyleyellowdetails { "
                                    + "text-decoration:none; color:yellow } "
                                    + "a.linkstyleyellowdetails:before "
                                    + "{ content: \"[\" } "
                                    + "a.linkstyleyellowdetails:after "
                                    + "{ content: \"]\" } "
                                    + ".linkstyleblackdetails "
                                    + "{ text-decoration:none; color:yellow } "
                                    + "a.linkstyleblackdetails:before { "
                                    + "content: \"[\" } a.linkstyleblackdetails:after "
                                    + "{ content: \"]\" } "
                                    + ".reportcolumndate { font-size:80%; min-width:3cm; "
                                    + "vertical-align:top; } .verticalCenterPaddingRight "
                                    + "{ vertical-align: middle; padding-right:5px; } "
                                    + " .floatRight { float:right; }  .paddingLeft { "
                                    + "padding-left:8px; } </style>");
                        
                _view.startView(ViewTypes.HtmlTextView, htmlPresenter);                
                break;
            // TIF and PDF need an external app, reached through a temporary file.
            case TIF:
            case PDF:
                viewIntentBasedDocument(documentType);
                break;
            case UNKNOWN:
            default:
                // Unrecognised types get the generic no-viewer message.
                showNoViewer(documentType);
                break;
        }
    }
    
    /**
     * Each byte becomes one char with no character set applied, so the result has exactly
     * `bytes.length` chars; for example byte 0x41 becomes 'A'.
     */
    private String decodeToString(byte[] bytes)
    {
        StringBuilder sb = new StringBuilder();
        
        for (int index = 0; index < bytes.length; index++)
        {
            sb.append((char) bytes[index]);
        }
        
        return sb.toString();
    }
    
    /**
     * Upper-cases the MIME type, then tests substrings in a fixed order where the first match
     * wins. "image/jpeg" matches JPEG, "text/html" matches HTM, "image/tiff" matches TIF; null or
     * anything else gives UNKNOWN.
     */
    private DocumentType getDocumentType(String mimeType)
    {
        if (mimeType != null)
        {
            mimeType = mimeType.toUpperCase();
            
            if (mimeType.contains("PDF"))
            {
                return DocumentType.PDF;
            }
            else if (mimeType.contains("TIF"))
            {
                return DocumentType.TIF;
            }
            else if (mimeType.contains("JPG") || mimeType.contains("JPEG"))
            {
                return DocumentType.JPEG;
            }
            else if (mimeType.contains("PNG"))
            {
                return DocumentType.PNG;
            }
            else if (mimeType.contains("HTM") || mimeType.contains("HTML") || mimeType.contains("XCCD"))
            {
                return DocumentType.HTML;
            }
        }
        
        return DocumentType.UNKNOWN;
    }
    
    /**
     * A failed delete is only logged, so the caller goes on to show its message either way.
     */
    private static void deleteFile(File file)
    {
        if (!file.delete())
        {
            Logger.warning(LOG_TAG, "Failed to delete " + file.getPath());
        }
    }
    
    /**
     * Writes the blob to a temp file carrying the type's extension, then asks which installed apps
     * handle its MIME type.
     */
    private void viewIntentBasedDocument(DocumentType documentType)
    {
        File tempFile = _system.Services().buildTempFile(_attachmentHolder.getAttachmentBlob(), documentType.Extension);
        
        List<IntentHandler> handlers = 
                _system.Services().retrieveIntentHandlers(tempFile, documentType.MimeType);
        
        // With no handlers, the temp file is removed before the message is shown.
        if (handlers.isEmpty())
        {
            deleteFile(tempFile);
            showNoViewer(documentType);
            return;
        }
        
        boolean opened = false;
        
        // Comma-separated package names; a null setting leaves the array empty, so no handler is
        // excluded.
        String blacklistedAttachmentsIntentsString = Settings.BLACKLISTEDATTACHMENTINTENTS.getValue();
        String [] blacklisteAttachmentIntents = new String[0];
        
        if (null != blacklistedAttachmentsIntentsString)
        {
          // Example: "a.x, b.y" splits into "a.x" and " b.y"; the `trim` in the loop lets " b.y"
          // match "b.y".
          blacklisteAttachmentIntents = blacklistedAttachmentsIntentsString.split(",");
        }
        
        
        // Only the first handler that is not blacklisted matters. openIntent hands the file to that
        // handler's app alone, so a blacklisted app cannot receive it.
        for (IntentHandler handler : handlers)
        {
            boolean blacklisted = false;
            if (blacklisteAttachmentIntents.length > 0)
            {
              for (String intentApp : blacklisteAttachmentIntents)
              {
                // Reassigned on each name, but the `break` on the first match keeps it true.
                blacklisted = intentApp.trim().equals(handler.PackageName);
                if (blacklisted)
                { 
                  break; 
                }
              }
            }
            
            if (!blacklisted)
            {
              openIntent(tempFile, documentType, handler.PackageName);
              opened = true;
              break;
            }
        }
        
        // The temp file is deleted only when no app took it; a file that was opened is left for
        // that app to read.
        if (!opened)
        {
            deleteFile(tempFile);
            showNoViewer(documentType);
        }
    }

    private void openIntent(File tempFile, DocumentType documentType, String packageName)
    {       
        try
        {
            // The disclosure notice is shown before the file is handed to the external app.
            _view.showMessageBox("Warning: Patient information should not be distributed " +
            		"or shared with unauthorized persons.");
            
            _system.Services().openIntentWithData(tempFile,
                                                  documentType.MimeType,
                                                  packageName);
        }
        catch (ServicesException e)
        {
            // The attachment could not be opened in a viewer
            _view.showMessageBox("An error occurred displaying the attachment. Please make"
                + " sure your device is properly set up and try again.");
        }
    }
    
    private void showNoViewer(DocumentType documentType)
    { 
        // TIF and PDF get type-specific messages; every other type, UNKNOWN included, gets the
        // generic one.
        switch (documentType)
        {
            case TIF:
                _view.showMessageBox(ResourceString.ATS_NO_TIF_VIEWER.toString());
                break;
                
            case PDF:
                _view.showMessageBox(ResourceString.ATS_NO_PDF_VIEWER.toString());
                break;
                
            default:
                _view.showMessageBox(ResourceString.ATS_NO_VIEWER.toString());
                break;
        }
    }
    
    public void showMessageBox(String message,
                               IconType icon,
                               FalconResponseType serverResponse)
    {
        // Session callback; `serverResponse` is not used, only the text and icon are shown.
        _view.showMessageBox(message, icon);
    }
    
    public void onUpdateProgress(int status)
    {
        //TODO: perform any progress updates to the UI here.
    }
    
    public void performAdditionalTaskAfterUploadCompleted()
    {
        //TODO: perform any tasks needed before session cleanup here.
    }
    
    public void setCurrentTask(CurrentAction theCurrentAction)
    {
        //TODO: set the current action string in the download dialog here.        
    }
    
    //======================================================================================
    //===== Static Methods
    //======================================================================================
    
    public static boolean AttachmentsAreEnabled()
    {
        // The setting's text is converted by `Utilities.toBoolean`; this method is static, so it
        // can be checked without a presenter.
        String enableAttachments = Settings.ENABLEVIEWINGATTACHMENTSINPOINTCARE.getValue();
        return Utilities.toBoolean(enableAttachments);
    }

}

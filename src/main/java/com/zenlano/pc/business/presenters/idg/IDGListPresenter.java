/*
 * Drives a screen that lists the IDG meetings of one patient, who is chosen from a drop-down. The
 * constructor loads the patients once and remembers the first one whose episode matches the
 * current episode. onCreated fills the drop-down and, when a match exists, loads that patient's
 * meetings into _list. Picking a drop-down entry reloads _list between stopAdapter and
 * startAdapter, and checkListEmpty then decides whether the list, the empty view or the
 * no-selection view is shown. Clicking a row refreshes the state's episode and opens a details
 * presenter, and the list adapter restarts when that child finishes.
 */
package com.zenlano.pc.business.presenters.idg;

import com.zenlano.android.pc.db.query.AgentPatientsQuery;
import com.zenlano.android.pc.db.query.PatientIDGMeetingDetailsQuery;
import com.zenlano.business.ListHolder;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.AgentPatients;
import com.zenlano.pc.interfaces.lw.PatientIDGMeetingDetails;

import java.util.ArrayList;
import java.util.List;

public class IDGListPresenter extends PCBasePresenter {
    
    /**
     * These ids are passed to the view: the list, the drop-down and the two placeholder views are
     * shown or hidden by id, and the item ids name the text fields of each row.
     */
    public static final int IDGMEETING_LIST_VIEW = 1;
    public static final int IDGMEETING_ITEM_VIEW = 2;
    public static final int IDGMEETING_ITEM_DATE = 3;
    public static final int IDGMEETING_ITEM_STATUS = 4;
    public static final int IDGMEETING_ITEM_REASON = 5;
    public static final int IDG_CLIENT_SPINNER       = 6;
    public static final int IDGMEETING_ITEM_DETAILS  = 7;
    public static final int IDGMEETING_ITEM_STARTDATE = 8;
    public static final int IDGMEETING_LIST_EMPTY = 9;
    public static final int IDGMEETING_LIST_NOSELECTION = 10;
    
    /**
     * Stays null until populateQueryData runs, so readers must first check that a patient has been
     * selected.
     */
    protected List<PatientIDGMeetingDetails> _list = null;
    private final List<AgentPatients> _agentPatientsList = new ArrayList<>();
    private ArrayList<String> _spinnerlist = new ArrayList<String>();
    
    /**
     * The drop-down position whose meetings are currently held in _list.
     */
    private int _curClientSelected = NONE_SELECTED;
    /**
     * The position to load when the screen is created; it is the first patient whose epiid matches
     * the current episode.
     */
    private int _preSelected = NONE_SELECTED;
    private static final int NONE_SELECTED = -1;
    /**
     * Passed to the details presenter as its title; it holds a patient display name or the text of
     * the selected drop-down item.
     */
    private String _detailsTitle;
    
    
    public IDGListPresenter(PCState state)
    {
        super(state);
        populateAgentPatientsList();
        
    }
    
    private void populateAgentPatientsList()
    {
        // The list is filled only while it is empty, so a repeated call adds no duplicate
        // patients.
        if (_agentPatientsList.isEmpty())
        {
            AgentPatientsQuery apQuery = new AgentPatientsQuery(_db);
    
            IQueryResult result = apQuery.loadIDGMeetingPatients();
            if (result.hasRows())
            {
                while(result.moveNext())
                {
                    final AgentPatients ap = fillIDGFromCursor(result);
                    _agentPatientsList.add(ap);
    
                    // Select the current patient in the list
                    if (ap.getepiid() == _pcstate.Episode.getEpiID() && _preSelected == NONE_SELECTED)
                    {
                        // This is the index of the row just added; if the third row matches, it
                        // becomes 2. The NONE_SELECTED check keeps only the first match.
                        _preSelected = _agentPatientsList.size() - 1;
                    }
                }
            }
            // The result is closed whether or not it had rows.
            result.close();
        }
    }

    @Override
    public void onCreated(final IBaseView view) {
        
        super.onCreated(view);
        // This runs before any meetings are loaded; populateSpinner calls it again after it loads
        // a preselected patient.
        checkListEmpty();
        populateSpinner();
        _view.setTitle("IDG Meetings");
    }
    
    public  void checkListEmpty() 
    {
        IBaseView.VisibilityType listVisibility = IBaseView.VisibilityType.VISIBLE;
        IBaseView.VisibilityType emptyVisibility = IBaseView.VisibilityType.GONE;
        IBaseView.VisibilityType noSelectionVisibility = IBaseView.VisibilityType.GONE;
        
        // If patients exist but none is chosen, only the prompt is shown. With no patients at all,
        // nothing is ever selected and the count is 0, so the empty view is shown.
        if ( _curClientSelected == NONE_SELECTED && !_agentPatientsList.isEmpty())
        {
            listVisibility = IBaseView.VisibilityType.GONE;
            emptyVisibility = IBaseView.VisibilityType.GONE;
            noSelectionVisibility = IBaseView.VisibilityType.VISIBLE;
        }
        else
        {
            if (getListItemCount(IDGMEETING_LIST_VIEW) == 0)
            {
                listVisibility = IBaseView.VisibilityType.GONE;
                emptyVisibility = IBaseView.VisibilityType.VISIBLE;
                noSelectionVisibility = IBaseView.VisibilityType.GONE;
            }
        }
        
        _view.setVisible(IDGMEETING_LIST_EMPTY, emptyVisibility);
        _view.setVisible(IDGMEETING_LIST_NOSELECTION, noSelectionVisibility);
        _view.setVisible(IDGMEETING_LIST_VIEW, listVisibility);
    }
    private void populateSpinner() 
    {
        // Populate the spinner list
        if (_spinnerlist.isEmpty())
        {
            final int len = _agentPatientsList.size();
            for (int i = 0; i < len; i++)
            {
                // The label is the text before the first "-" of the display name, then "- " and
                // the description: "X1-abc" with "desc" gives "X1- desc". A name made only of
                // hyphens splits to an empty array, so a single space is used instead.
                final String[] DisplayNameArr = _agentPatientsList.get(i).getdisplayname().split("-");
                String id = " ";
                if (DisplayNameArr.length > 0)
                        id = DisplayNameArr[0];
                _spinnerlist.add(id + "- " +_agentPatientsList.get(i).getdescription());
            }
        }
        
        // Load the meetings of the preselected patient
        if (_preSelected >= 0)
        { 
            // The adapter is stopped while _list is replaced and restarted only after the
            // visibility has been updated.
            _view.stopAdapter(IDGMEETING_LIST_VIEW);
            _curClientSelected = _preSelected;
            populateQueryData(_curClientSelected);
            checkListEmpty();
            _view.startAdapter(IDGMEETING_LIST_VIEW);
            _detailsTitle = _agentPatientsList.get(_preSelected).getdisplayname();
        }
        
        // When nothing was preselected, the selected index passed here is -1.
        _view.setDropDownListItems(IDG_CLIENT_SPINNER, _spinnerlist, _curClientSelected, true);

    }
    
    @Override
    public int getListItemCount(int listViewId) 
    {   
        // This guard keeps the null _list from being read before a patient is chosen.
        if (_curClientSelected == NONE_SELECTED) 
            return 0;
        
        return _list.size();
    }
    
    @Override
    public Object getListItemData(int listViewId, int position) {
        
        // Fill the current meeting row
        final ListHolder holder = new ListHolder(IDGMEETING_ITEM_VIEW);
        
        // Details and started date may be null; each is then shown as empty text.
        holder.setText(IDGMEETING_ITEM_DATE, HDateTime.DateFormat_MDY.format(_list.get(position).getscheduledstartdate()));        
        holder.setText(IDGMEETING_ITEM_REASON, _list.get(position).getidgreason());
        holder.setText(IDGMEETING_ITEM_STATUS, _list.get(position).getDescription());
        String details = _list.get(position).getdetails();
        holder.setText(IDGMEETING_ITEM_DETAILS, (details == null) ? "" : details);
        HDateTime daddressed = _list.get(position).getstarteddate();
        holder.setText(IDGMEETING_ITEM_STARTDATE,(daddressed != null) ?(HDateTime.DateFormat_MDY.format(daddressed)): "");
        
        holder.setSelectableInMultiSelectMode(isIDGMeetingEditable());

        return holder;
    }

    
    /**
     * The query result must provide the displayname, epiid and description columns.
     */
    private static AgentPatients fillIDGFromCursor(final IQueryResult result)
    {
        final AgentPatients ap = new AgentPatients();
        
        ap.setdisplayname(result.getStringAt("displayname"));
        ap.setepiid(result.getIntAt("epiid"));
        ap.setdescription(result.getStringAt("description"));
        
        return ap;
    }
    
    
    @Override
    public void childFinished(IBasePresenter child)
    {
        // This restarts the adapter that launchEditor stopped; other children leave it stopped.
        if (child instanceof IDGDetailsPresenter)
           _view.startAdapter(IDGMEETING_LIST_VIEW);   
    }
    
    @Override
    public void onDropDownItemSelected(int position, int spinnerId, String item, long rowid)
    {
        
        if (spinnerId == IDG_CLIENT_SPINNER)
        {
            _view.stopAdapter(IDGMEETING_LIST_VIEW);
            _curClientSelected = position;
            // _preSelected is updated too, so a later populateSpinner call reloads this patient
            // rather than the original match.
            _preSelected = position;
            populateQueryData(position);
            checkListEmpty();
            _view.startAdapter(IDGMEETING_LIST_VIEW);
            _detailsTitle = item;
        }
        // The base handler runs for every drop-down, not only the patient one.
        super.onDropDownItemSelected(position, spinnerId, item, rowid);
        
    }
    
    
    @Override
    public void onListItemClick(int listViewId, int position, Object rowTag) 
    {   
        // The position indexes _list for the patient currently selected.
        launchEditor(_list.get(position));
    }
    
    private void launchEditor(PatientIDGMeetingDetails meetings)
    {
        // Set up state/refresh patient data
        _pcstate.refreshCurrentPatientEpisode(meetings.getepiid());
        
        // The presenter is built after the episode refresh, so it starts from the updated state.
        final IDGDetailsPresenter nextPresenter = new IDGDetailsPresenter(_pcstate, meetings, _detailsTitle);
        
        // Stop the list view adapter
        _view.stopAdapter(IDGMEETING_LIST_VIEW);
        
        // Launch the meeting details view
        _view.startView(ViewTypes.IDGMeetingDetails, nextPresenter);
    }


    public void populateQueryData(int position) 
    {
        final PatientIDGMeetingDetailsQuery patientmeeting = new PatientIDGMeetingDetailsQuery(_db);
        
        // Drop-down positions match _agentPatientsList indexes because populateSpinner adds one
        // entry per patient, in the same order.
        _list = patientmeeting.loadByPatientIDGMeetingDetailsEpiid(_agentPatientsList.get(position).getepiid());
    }
    
    private boolean isIDGMeetingEditable()
    {
        return true;
    }
}

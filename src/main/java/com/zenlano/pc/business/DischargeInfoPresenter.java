/*
 * Backs a discharge-info form. On construction it reads the visit's CSV row, plus the
 * DeathAtHomeInfo row for death-at-home visits, into a DischargeInfoData, and loads the lookup
 * lists for reasons, statuses, conditions and ABN answers. onCreated pushes that data into view
 * controls addressed by the int constants. The spinner and date callbacks write the user's choices
 * back into the same DischargeInfoData and set a changed flag that decides the cancel behaviour.
 * onSave validates the data; for death-at-home visits it also copies the data into the
 * DeathAtHomeInfo record and saves that with the ABN code before closing the view with a Save
 * result code.
 */
package com.zenlano.pc.business;

import com.zenlano.android.pc.db.query.DeathAtHomeInfoQuery;
import com.zenlano.android.pc.db.query.DischargeReasonsQuery;
import com.zenlano.android.pc.db.query.PCStateCSVQuery;
import com.zenlano.android.pc.db.query.Patients1Query;
import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.HDate;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.presenters.PCVisitItemBasePresenter;
import com.zenlano.pc.constants.VisitFormat;
import com.zenlano.pc.interfaces.VisitItem;
import com.zenlano.pc.interfaces.lw.DeathAtHomeInfo;
import com.zenlano.pc.interfaces.lw.DischargeReasons;
import com.zenlano.pc.interfaces.lw.PCStateCSV;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the discharge info screen.
 */
public class DischargeInfoPresenter extends PCVisitItemBasePresenter
{
    //Constants
    public static final int DISCHARGE_REASON_SPINNER            = 1;
    /**
     * Control IDs passed to every _view call and switched on in the button, date and drop-down
     * callbacks, so each must stay distinct from the others.
     */
    public static final int DISCHARGE_STATUS_SPINNER            = 2;
    public static final int DISCHARGE_CONDITION_SPINNER         = 3;
    public static final int ABN_SPINNER                         = 4;
    public static final int DATETIMEOFDEATH_LABEL               = 5;
    public static final int DATETIMEOFDEATH_BUTTON              = 6;
    public static final int DISCHARGEDATE_PICKER                = 7;
    public static final int VISITDATE_TEXTVIEW                  = 8;
    public static final int SAVE_BUTTON                         = 9;
    public static final int DISCARD_BUTTON                      = 10;

    
    /**
     * Each answer has a numeric ID, a display string and a DB code. The lookups below map either
     * string back to the constant, and the declaration order fixes the ABN drop-down order through
     * loadAbnAnswers.
     */
    public enum AbnAnswer
    {
        YES     (1, "Yes", "Y"),
        NO      (2, "No", "N"),
        NA      (3, "N/A", "NA");

        public final int ID;
        
        /**
         * This is the value the user sees.
         */
        public final String Description;
        
        /**
         * This is the value saved to the DB.
         */
        public final String DBString;
        
        AbnAnswer(final int id, final String desc, final String dbString)
        {
            this.ID = id;
            this.Description = desc;
            this.DBString = dbString;
        }
        
        /**
         * Linear scan ignoring case, so "y" gives YES and an unknown code gives null. A null
         * argument throws NullPointerException because the argument is dereferenced; the
         * constructors check for null and empty first.
         */
        public static AbnAnswer findByDbString(final String answer)
        {
            for (AbnAnswer abn : AbnAnswer.values())
            {
                if (answer.equalsIgnoreCase(abn.DBString))
                    return abn;
            }
            
            return null;
        }
        
        /**
         * Same case-insensitive scan over the display strings, so "n/a" gives NA; no match gives
         * null.
         */
        public static AbnAnswer findByDescription(final String description)
        {
            for (AbnAnswer abn : AbnAnswer.values())
            {
                if (description.equalsIgnoreCase(abn.Description))
                    return abn;
            }
            
            return null;
        }
    }
	
    //Data the UI needs to show the interface
    public static class DischargeInfoData
    {
        /**
         * Data related members, public for consuming Activity
         */
        public int                  _selectedReasonID = -1;
        /**
         * -1 means nothing selected, and isValid rejects any ID that is zero or below.
         */
        public int                  _selectedStatusID = -1;
        public int                  _selectedConditionID = -1;

        /**
         * Stays null when no ABN code is stored or the stored code matches no answer;
         * loadDischargeInfo then defaults it to NA.
         */
        public AbnAnswer            _selectedAbn;
        public HDateTime            _dateTimeOfDeath;
        public HDateTime            _dischargeDate;
        /**
         * Lower bound for _dischargeDate in isValid.
         */
        public HDateTime            _startOfEpisodeDate;
        
        /**
         * Cleared by each isValid call, then set to the message of the first check that fails.
         */
        public String               _errorMessage = "";
        
        /**
         * Data needed by the presenter and flag for hospice vs regular visit  
         */
        protected boolean           _hospiceDeathAtHomeVisit = false;
        
        /**
         * Set only by the death-at-home constructor; updateDeathInfoCache dereferences it, so call
         * that method only on data built with that constructor.
         */
        protected DeathAtHomeInfo   _deathInfoCache;
        protected VisitFormat       _visitformat;
        
        /**
         * Constructor to use the DeathAtHomeInfo table as the model (death at home visits)
         */
        public DischargeInfoData(final DeathAtHomeInfo deathInfo, 
                                 final PCStateCSV        csvinfo, 
                                 final boolean           hospiceDeathAtHomeVisit)
        {
            // This flag turns on the time-of-death checks in isValid. Only non-null values from
            // the rows overwrite the defaults, so missing IDs stay -1 and missing dates stay null.
            _hospiceDeathAtHomeVisit = hospiceDeathAtHomeVisit;
            _deathInfoCache = deathInfo;
            
            if (deathInfo.getReasonid() != null)
                _selectedReasonID = deathInfo.getReasonid();
            if (deathInfo.getStatusid() != null)
                _selectedStatusID = deathInfo.getStatusid();
            if (deathInfo.getConditionid() != null)
                _selectedConditionID = deathInfo.getConditionid();
            // The ABN comes from the CSV row even on this path, because DeathAtHomeInfo has no ABN
            // field in the setters used here.
            if (csvinfo.getabnAnswer() != null && csvinfo.getabnAnswer().length() > 0)
                _selectedAbn = AbnAnswer.findByDbString(csvinfo.getabnAnswer());
            
            if (deathInfo.getDatetimeofdeath() != null)
                _dateTimeOfDeath = deathInfo.getDatetimeofdeath();
            if (deathInfo.getDischargedate() != null)
                _dischargeDate = new HDateTime(deathInfo.getDischargedate(), 0, 0, 0);
            if (csvinfo.getepisodestartdate() != null)
                _startOfEpisodeDate = csvinfo.getepisodestartdate();
        }

        /**
         * Constructor to use the PCStateCSV table as the model (regular)
         */
        public DischargeInfoData(final PCStateCSV csvinfo)
        {
            // The death-time fields stay null and _hospiceDeathAtHomeVisit stays false, so isValid
            // skips the death checks for data built here.
            if (csvinfo.getReasonCodeID() != null)
                _selectedReasonID = csvinfo.getReasonCodeID();
            if (csvinfo.getdcstatus() != null)
                _selectedStatusID = csvinfo.getdcstatus();
            if (csvinfo.getdccondition() != null)
                _selectedConditionID = csvinfo.getdccondition();
            if (csvinfo.getabnAnswer() != null && csvinfo.getabnAnswer().length() > 0)
                _selectedAbn = AbnAnswer.findByDbString(csvinfo.getabnAnswer());
            
            if (csvinfo.getReasonCodeDate() != null)
                _dischargeDate = csvinfo.getReasonCodeDate().setTimePartZero();
            if (csvinfo.getepisodestartdate() != null)
                _startOfEpisodeDate = csvinfo.getepisodestartdate();
        }
        
        public String getErrorMessage() { return _errorMessage; }
        
        /**
         * Checks run in a fixed order and stop at the first failure, so only one message is shown
         * per save: reason, status, condition, ABN, then the hospice-only time of death, then the
         * discharge date and episode start. Example: reason 4, status -1 and condition -1 give
         * only the REQUIRESTATUS message.
         */
        public boolean isValid()
        {
            _errorMessage = "";

            if (_selectedReasonID <= 0)
            {
                _errorMessage = ResourceString.DISCHARGEINFO_MESSAGE_REQUIREREASON.toString();
                return false;
            }
            else if (_selectedStatusID <= 0)
            {
                _errorMessage = ResourceString.DISCHARGEINFO_MESSAGE_REQUIRESTATUS.toString();
                return false;
            }
            else if (_selectedConditionID <= 0)
            {
                _errorMessage = ResourceString.DISCHARGEINFO_MESSAGE_REQUIRECONDITION.toString();
                return false;
            }
            else if (_selectedAbn == null)
            {
                _errorMessage = ResourceString.DISCHARGEINFO_MESSAGE_REQUIREABN.toString();
                return false;
            }
            
            if (_hospiceDeathAtHomeVisit)
            {
                if (_dateTimeOfDeath == null)
                {
                    _errorMessage = ResourceString.DISCHARGEINFO_MESSAGE_REQUIREDATETIMEOFDEATH.toString();
                    return false;
                }
                else
                {
                    // Compared with the current time at validation; a time equal to now passes
                    // because only compareTo > 0 fails.
                    final HDateTime now = new HDateTime();
                    if (_dateTimeOfDeath.compareTo(now) > 0)
                    {
                        _errorMessage = ResourceString.DISCHARGEINFO_MESSAGE_TIMEOFDEATHMUSTNOTINFUTURE.toString();
                        return false;
                    }
                }
            }

            if (_dischargeDate == null)
            {
                _errorMessage = ResourceString.DISCHARGEINFO_MESSAGE_REQUIREDISCHARGEDATE.toString();
                return false;
            }
            
            // Rejects a discharge date that HDateTime.before places earlier than the episode
            // start.
            if (_dischargeDate.before(_startOfEpisodeDate))
            {
                _errorMessage = ResourceString.DISCHARGEINFO_MESSAGE_DISCHARGENOTBEFORESOE.toString();
                return false;                
            }
            
            return true;
        }
        
        /**
         * Copies the selected values into the DeathAtHomeInfo given in the constructor.
         */
        public void updateDeathInfoCache()
        {
            // Must run before DeathAtHomeInfoQuery.saveLW in onSave. The ABN is not copied here
            // because onSave stores it separately through Patients1Query, and the discharge date
            // is narrowed back to an HDate.
            _deathInfoCache.setConditionid(_selectedConditionID);
            _deathInfoCache.setDatetimeofdeath(_dateTimeOfDeath);
            _deathInfoCache.setDischargedate(HDate.valueOf(_dischargeDate));
            _deathInfoCache.setReasonid(_selectedReasonID);
            _deathInfoCache.setStatusid(_selectedStatusID);
        }
    }
    
	/**
	 * Set only by the picker and drop-down callbacks when they receive a real value;
	 * getCancelBehavior reads it.
	 */
	protected boolean                       _dataHasChanged = false;
	/**
	 * Both death-at-home flags route saving through DeathAtHomeInfo, but only the hospice flag
	 * shows and validates the time of death.
	 */
	protected boolean                       _hospiceDeathAtHomeVisit = false;
    protected boolean                       _deathAtHomeVisit = false;

	/**
	 * Replaced in loadDischargeInfo for death-at-home visits, so data passed to the constructor is
	 * used only for other visits.
	 */
	protected DischargeInfoData             _data;

	/**
	 * Index-aligned with the drop-down positions: onDropDownItemSelected uses the reported
	 * position directly as an index into these lists.
	 */
	protected List<DischargeReasons>        _dischargeReasons;
	protected List<DischargeReasons>        _dischargeConditions;
	protected List<DischargeReasons>        _dischargeStatuses;
    /**
     * Display strings in AbnAnswer declaration order.
     */
    protected List<String>                  _abnAnswers;
	
	// With these we have a 1:1 mapping of what is saved to the database
	protected DeathAtHomeInfo        		_deathData;
	
	/**
	 * Constructor.
	 * @param pcstate current state
	 * @param data initial display data
	 */
	public DischargeInfoPresenter(final PCState pcstate, final DischargeInfoData data)
	{
		super(pcstate);
		_data = data;
		
		// The hospice path is chosen either by the visit format or by the current visit item being
		// DeathAtHomeInfo.
		_hospiceDeathAtHomeVisit = (_pcstate.Visit.getVisitFormat() == VisitFormat.HOSPICE_DEATH_AT_HOME) ||
		                           (_pcstate.Visit.getVisitItem()   == VisitItem.DeathAtHomeInfo);
        
        _deathAtHomeVisit = (_pcstate.Visit.getVisitFormat() == VisitFormat.DEATH_AT_HOME);
		
        // loadDischargeInfo needs the two flags computed above, and all three loads fill state
        // that setDataInControls reads in onCreated.
        loadDischargeInfo();
        loadDischargeReasons();
        loadAbnAnswers();
	}
	
	/**
	 * Retrieve from database data needed for initialization of this presenter.
	 */
    public void loadDischargeInfo()
    {
        final PCStateCSVQuery csvQuery = new PCStateCSVQuery(_db);
        // The CSV row is loaded on both paths; on the regular path it is used only when no data
        // was passed in.
        final PCStateCSV csv = csvQuery.loadByCsvid(_pcstate.Visit.getCsvID());
        
        if (_hospiceDeathAtHomeVisit || _deathAtHomeVisit)
        {
            final DeathAtHomeInfoQuery deathQuery = new DeathAtHomeInfoQuery(_db);
            _deathData = deathQuery.loadByDeathAtHomeInfoCsvid(_pcstate.Visit.getCsvID());
            // With no DeathAtHomeInfo row for this CSV id, a new record is built from the visit's
            // CSV id, episode ID and status code, so _deathData is never null for the later copy
            // and save.
            if (_deathData == null)
            {
                _deathData = new DeathAtHomeInfo(null, -1, _pcstate.Visit.getCsvID(), 
                        null, null, _pcstate.Episode.getEpiID(), -1, -1, _pcstate.Visit.getVisitStatus().Code);
            }
            
            // _data.getDeathInfoCache now refers to the same object as _deathData, which onSave
            // relies on.
            _data = new DischargeInfoData(_deathData, csv, _hospiceDeathAtHomeVisit);
        }
        else
        {
            //This branch will be executed for visits that are not death at home visits
            if (_data == null)
                _data = new DischargeInfoData(csv);
            
            //Discharge date and reason are always cleared for these visits
            _data._dischargeDate = null;
            // Clearing the reason and date means isValid fails on these visits until the user
            // picks both again.
            _data._selectedReasonID = -1;
        }
        
        // Defaulting to NA means the ABN check in isValid passes unless a later drop-down choice
        // matches no description.
        if (_data._selectedAbn == null)
            _data._selectedAbn = AbnAnswer.NA;
    }
	
    /**
     * Populate the lists used for rendering the dropdown boxes.
     */
    public void loadDischargeReasons()
    {
        // Statuses are filtered by the episode's service line type; reasons and conditions are
        // loaded unfiltered.
        final DischargeReasonsQuery dischargeQuery = new DischargeReasonsQuery(_db);
        _dischargeReasons = dischargeQuery.loadDischargeReasons();
        _dischargeConditions = dischargeQuery.loadDischargeConditions();
        
        _dischargeStatuses = dischargeQuery.loadDischargeStatuses(_pcstate.Episode.getServiceLineTypeID());
    }
    
    /**
     * Fills the list in enum order, so position 0 is "Yes", 1 is "No" and 2 is "N/A", matching
     * AbnAnswer.values().
     */
    public void loadAbnAnswers()
    {
        int index = 0;
        
        _abnAnswers = new ArrayList<String>(AbnAnswer.values().length);
        for (AbnAnswer abn : AbnAnswer.values())
        {
            _abnAnswers.add(index++, abn.Description);
        }
    }

    @Override
    public void onCreated(final IBaseView view)
    {
        // Hides the death-time controls first, then fills every control from _data.
        super.onCreated(view);
        
        //A little fancy view manipulation depending on whether or not this is a hospice visit
        setVisibleControls();
        
        setDataInControls();
    }
	
    /**
     * @return the data edited by this presenter
     */
    public DischargeInfoData getResultData()
	{
        return _data;
    }

    protected void setVisibleControls()
    {
        //Hospice Specific
        if (!_hospiceDeathAtHomeVisit)
        {
            // Hidden for every visit that is not hospice, including plain death-at-home visits.
            _view.setVisible(DATETIMEOFDEATH_LABEL, IBaseView.VisibilityType.GONE);
            _view.setVisible(DATETIMEOFDEATH_BUTTON, IBaseView.VisibilityType.GONE);
        }
    }
    
    /**
     * Each list control gets its display strings and the index of the stored ID, which is -1 when
     * nothing is selected or the ID is not in the list.
     */
    protected void setDataInControls()
    {
	    //Listboxes
        _view.setDropDownListItems(DISCHARGE_REASON_SPINNER,    
                                  toStringList(_dischargeReasons), 
                                  getListIndexById(_dischargeReasons, _data._selectedReasonID), 
                                  true,
                                  "Choose a Reason");
        
        _view.setDropDownListItems(DISCHARGE_STATUS_SPINNER,    
                                   toStringList(_dischargeStatuses), 
                                   getListIndexById(_dischargeStatuses, _data._selectedStatusID), 
                                   true,
                                   "Choose a Status");

        _view.setDropDownListItems(DISCHARGE_CONDITION_SPINNER,
                                   toStringList(_dischargeConditions), 
                                   getListIndexById(_dischargeConditions, _data._selectedConditionID), 
                                   true,
                                   "Choose a Condition");

        // The ABN selection is located by matching its description against _abnAnswers.
        _view.setDropDownListItems( ABN_SPINNER,
                                    _abnAnswers,
                                    getListIndexByDescription(_abnAnswers, (_data._selectedAbn == null) ? null : _data._selectedAbn.Description),
                                    true);

        if (_hospiceDeathAtHomeVisit)
        {
            // Initialize Time of Death field
            if (_data._dateTimeOfDeath != null)
                _view.setDateTime(DATETIMEOFDEATH_BUTTON, _data._dateTimeOfDeath);
        }
        
        if (_data._dischargeDate != null)
            _view.setDateTime(DISCHARGEDATE_PICKER, _data._dischargeDate);
        
        // Shows the visit date as text in month-day-year form.
        _view.setText(VISITDATE_TEXTVIEW, HDateTime.DateFormat_MDY.format(_pcstate.Visit.getVisitDate()));
    }

    /**
     * Keeps the source order, so the drop-down position equals the index in the DischargeReasons
     * list.
     */
    protected List<String> toStringList(final List<DischargeReasons> reasonList)
    {                   
        final List<String> strings = new ArrayList<String>();

        final int listCount = reasonList.size();
        for (int i = 0; i < listCount; i++)
            strings.add(i, reasonList.get(i).getDescription());
        
        return strings;
    }
    
    /**
     * Returns the index of the first item whose getReasonID matches. Example: IDs [3, 7, 9] with
     * reasonID 7 give 1; reasonID -1 or no match gives -1.
     */
    protected int getListIndexById(final List<DischargeReasons> reasonList, final int reasonID)
    {
        if (reasonID != -1)
        {
            final int listCount = reasonList.size();
            for (int i = 0; i < listCount; i++)
            {
                if (reasonID == reasonList.get(i).getReasonID())
                    return i;
            }
        }

        return -1;
    }
    
    /**
     * Case-insensitive match; a null description or no match gives -1.
     */
    protected int getListIndexByDescription(final List<String> abnList, final String abn)
    {
        if (abn != null)
        {
            final int listCount = abnList.size();
            for (int i = 0; i < listCount; i++)
            {
                if (abn.equalsIgnoreCase(abnList.get(i)))
                    return i;
            }
        }

        return -1;
    }
	
	@Override
	public boolean onButtonPressed(final int id) 
	{
	    // Returns true only for Save and Discard, so other button IDs are left to the caller.
	    switch (id)
        {
            case SAVE_BUTTON:
            {
                onSave();
                return true;
            }
            
            case DISCARD_BUTTON:
            {
                // Discard goes through onBackRequested, so getCancelBehavior decides whether the
                // user is asked before leaving.
                onBackRequested();
                return true;
            }
        }
        
        return false;
	}
	
    @Override
    public boolean onDateTimePressed(int id, final boolean timeWasPressed)
    {
        // A picker returns null when the user cancels, which leaves both the data and
        // _dataHasChanged untouched.
        HDateTime dateTimePicked = null;
        
        switch (id)
        {
            case DATETIMEOFDEATH_BUTTON:
            {
                dateTimePicked = _view.pickDateTime(_data._dateTimeOfDeath, null, new HDateTime(), timeWasPressed);
                if (dateTimePicked != null)
                {
                    _data._dateTimeOfDeath = dateTimePicked; 
                    _dataHasChanged = true;

                    _view.setDateTime(DATETIMEOFDEATH_BUTTON, dateTimePicked);
                }
                
                return true;
            }

            case DISCHARGEDATE_PICKER:
            {
                dateTimePicked = _view.pickDate(_data._dischargeDate, null, null);
                if (dateTimePicked != null)
                {
                    // The picked date is stored as returned, so any time part the picker supplies
                    // is kept.
                    _data._dischargeDate = dateTimePicked; 
                    _dataHasChanged = true;

                    _view.setDateTime(DISCHARGEDATE_PICKER, dateTimePicked);
                }
                
                return true;
            }
        }

        return false;
    }
	
    @Override
	public void onDropDownItemSelected(final int position, 
	                                   final int id, 
	                                   final String value, 
	                                   final long dataIndex)
    {
	    // The reported position indexes the matching list directly. _dataHasChanged is set only
	    // when the chosen item's ID is not -1.
	    switch (id)
        {
            case DISCHARGE_REASON_SPINNER:
            {
                _data._selectedReasonID = _dischargeReasons.get(position).getReasonID();
                if (_data._selectedReasonID != -1)
                    _dataHasChanged = true;
                
                break;
            }
            
            case DISCHARGE_STATUS_SPINNER:
            {
                _data._selectedStatusID = _dischargeStatuses.get(position).getReasonID();
                if (_data._selectedStatusID != -1)
                    _dataHasChanged = true;
                
                break;
            }
            
            case DISCHARGE_CONDITION_SPINNER:
            {
                _data._selectedConditionID = _dischargeConditions.get(position).getReasonID();
                if (_data._selectedConditionID != -1)
                    _dataHasChanged = true;
                
                break;
            }
            
            case ABN_SPINNER:
            {
                final String description = _abnAnswers.get(position);
                // The chosen string is turned back into an AbnAnswer by description; a failed
                // lookup leaves _selectedAbn null and does not mark the data changed.
                _data._selectedAbn = AbnAnswer.findByDescription(description);
                
                if (_data._selectedAbn != null)
                    _dataHasChanged = true;
                
                break;
            }
        }
    }
    
    @Override
    public IBasePresenter.CancelQueryBehavior getCancelBehavior()
    {
        // Once any edit is recorded, leaving asks the user to save, leave or stay; otherwise the
        // view closes without asking.
        if (_dataHasChanged)
            return IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY;
        
        return IBasePresenter.CancelQueryBehavior.LEAVE;
    }
  
	@Override
	public void onSave()
	{
	    // On invalid data the view stays open and shows the message from the first failed check,
	    // if there is one.
	    if (!_data.isValid())
	    {
        	if (_data.getErrorMessage().length() > 0)
        		_view.showNotification(_data.getErrorMessage());
        	
	        return;
	    }
	    
		// For other visits nothing is written here; the edited values stay in _data and remain
		// available through getResultData.
		if (_hospiceDeathAtHomeVisit || _deathAtHomeVisit)
		{
		    // Because _data was built around _deathData, this copy fills the exact record that
		    // saveLW stores next.
		    _data.updateDeathInfoCache();
		    
		    DeathAtHomeInfoQuery.saveLW(_db, _deathData);

        	// Save ABN value
            final Patients1Query pQuery = new Patients1Query(_db);
            // The ABN is saved against the CSV id as its DB code, for example "Y" for YES.
            pQuery.saveABNForDeathAtHomeInfo(_deathData.getCsvid(), _data._selectedAbn.DBString);
			
		    // The visit item is marked complete only on the death-at-home path.
		    setVisitItemComplete( true );
		}

		// The result code is set before close so it is in place when the view closes.
		_resultCode = BasePresenter.ResultCodes.Save.Code;
		
		_view.close();
	}
}

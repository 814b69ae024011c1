/*
 * Builds and drives a grouped list of scheduled visits. The groups are an OASIS edits group first
 * when edits exist, then seven day groups starting today, then one overdue group. loadData
 * rebuilds _infoList inside database transactions and restores each group's previous sort. It then
 * marks the Patients1 rows with alert flags, pharmacy nudges, hazardous drug warnings, care plan
 * chips and therapy reassessment markers. The view reads groups and rows through the
 * getListItemCount and getListItemData methods, and its clicks come back through the click
 * handlers to open action, OASIS edit, map or summary screens. Returning child presenters and the
 * local date change alarm reload the list between stopAdapter and startAdapter calls.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.android.pc.datasource.HIUDataSource;
import com.zenlano.android.pc.datasource.PDGMPeriodsDataSource;
import com.zenlano.android.pc.datasource.PatientPharmacyActionDataSource;
import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.AgentsQuery;
import com.zenlano.android.pc.db.query.BranchesQuery;
import com.zenlano.android.pc.db.query.ClientCareTypesQuery;
import com.zenlano.android.pc.db.query.DemographicsQuery;
import com.zenlano.android.pc.db.query.DeviceSynchronizationIssuesJoinDSIRQuery;
import com.zenlano.android.pc.db.query.FundingSourceQuery;
import com.zenlano.android.pc.db.query.OasisEditsJoinOasisEditResponsesQuery;
import com.zenlano.android.pc.db.query.Patients1Query;
import com.zenlano.android.pc.db.query.ServiceLinesQuery;
import com.zenlano.android.pc.db.query.VisitClockQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.core.HAlarmLocalDateChange;
import com.zenlano.core.Logger;
import com.zenlano.core.MapOptions;
import com.zenlano.core.UnsupportedValueException;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateRange;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IAddress;
import com.zenlano.interfaces.IAlarmNotificationListener;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IBaseView.IconType;
import com.zenlano.interfaces.IMapAPI;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.EpisodeDatesModel;
import com.zenlano.pc.business.HIUModel;
import com.zenlano.pc.business.HRecertDataException;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.VisitAlerts;
import com.zenlano.pc.business.VisitAlerts.AlertTypes;
import com.zenlano.pc.business.VisitTools;
import com.zenlano.pc.business.patientmeds.HazardousDrugsDataSource;
import com.zenlano.pc.business.patientmeds.HazardousDrugsModel;
import com.zenlano.pc.business.presenters.chips.CarePlanChipManager;
import com.zenlano.pc.business.presenters.login.AccountManagement;
import com.zenlano.pc.business.presenters.medications.PatientPharmacyHelper;
import com.zenlano.pc.business.presenters.oasisedit.OasisEditsPresenter;
import com.zenlano.pc.business.presenters.therapyreassessmentregulation.TherapyReassessmentSummaryReportPresenter2011;
import com.zenlano.pc.business.presenters.therapyreassessmentregulation.TherapyReassessmentSummaryReportPresenter2015;
import com.zenlano.pc.business.therapyreassessmentregulation.TherapyReassessmentHelper;
import com.zenlano.pc.business.therapyreassessmentregulation.TherapyReassessmentManager;
import com.zenlano.pc.business.therapyreassessmentregulation.TherapyReassessmentResult;
import com.zenlano.pc.business.therapyreassessmentregulation.TherapyReassessmentVisitPredictions2011;
import com.zenlano.pc.business.therapyreassessmentregulation.TherapyReassessmentVisitPredictions2015;
import com.zenlano.pc.constants.TherapyDisciplines;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.constants.VisitFormat;
import com.zenlano.pc.constants.VisitSortByFields;
import com.zenlano.pc.constants.VisitStatus;
import com.zenlano.pc.interfaces.lw.Agents;
import com.zenlano.pc.interfaces.lw.Branches;
import com.zenlano.pc.interfaces.lw.ClientCareTypes;
import com.zenlano.pc.interfaces.lw.Demographics;
import com.zenlano.pc.interfaces.lw.DeviceSynchronizationIssuesJoinDSIR;
import com.zenlano.pc.interfaces.lw.OasisEditsJoinOasisEditResponses;
import com.zenlano.pc.interfaces.lw.Patients1;
import com.zenlano.pc.interfaces.lw.custom.CalendarVisit;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Main Patient List Presenter That Handles Adapter Queries
 */
public class PatientListPresenter extends PatientListBasePresenter
                                  implements IAlarmNotificationListener
{
    /**
     * LISTVIEW_ID is the list id passed with every adapter, expand, refresh and list-position call
     * this presenter makes to the view.
     */
    public static final int LISTVIEW_ID = 1;	
    public static final int GROUPVIEW_DAYSHORT_ID = 2;
    public static final int GROUPVIEW_VISITCOUNT_ID = 3;
    public static final int GROUPVIEW_DATE_ID = 4;

    public static final int CHILDVIEW_SVCCODE_ID   = 5;
    public static final int CHILDVIEW_NAME_ID      = 6;
    public static final int CHILDVIEW_STARTTIME_ID = 7;
    public static final int CHILDVIEW_ENDTIME_ID   = 8;    
    public static final int CHILDVIEW_STATUSICON_ID= 9;
    public static final int CHILDVIEW_DATE_ID      =10;

    /**
     * Pseudo weekday values kept in _selectedDayOfWeek: getDayIndex and onExpandDay treat 0 as the
     * OASIS edit group and 8 as the overdue group, while -1 means no group has been chosen yet, so
     * getSelectedDayOfWeek works one out.
     */
    final private static int DAY_OF_WEEK_ALERTS = 0;
    final private static int DAY_OF_WEEK_OVERDUE = 8;
    final private static int DAY_OF_WEEK_INVALID = -1;
    final private static int DAYS_PER_WEEK = 7;
    
    /**
     * These initializers run after the superclass constructor, so the inherited _db must already
     * be set by then; the same query objects are reused on every reload.
     */
    protected Patients1Query _patientsQuery = new Patients1Query(_db);
    protected OasisEditsJoinOasisEditResponsesQuery _oasisEditQuery = new OasisEditsJoinOasisEditResponsesQuery(_db);
    
    /**
     * BUTTON_YES_ID is compared with == against the value showMessageBox returns, so the
     * confirmation only counts when the view hands back this same array element.
     */
    final private static ResourceString[] BUTTONS_YESNO_TEXT = new ResourceString[]{ResourceString.ACTION_YES,ResourceString.ACTION_NO};
    final private static ResourceString BUTTON_YES_ID = BUTTONS_YESNO_TEXT[0];
    final private static String MESSAGE_CONFIRM_ACCEPTALL = "Are you sure you want to accept all of your visits?";
    final private static String MESSAGE_CANNOTACCEPTOVERDUEVISITS = "You cannot accept overdue visit(s).";
    final private static String MESSAGE_CANONLYSTARTVISITSFORTODAY = "You may only START visits for today.";
    final private static String MESSAGE_DATEHASCHANGED = "The date has changed. PointCare is going to recalculate the calendar display.";
    final private static String MESSAGE_VISITS_HIDDEN_BECAUSE_OF_BAD_DATA = "There is a problem with your database.  The affected visits have been hidden.";
    
    // sync issue lookups
    protected List<DeviceSynchronizationIssuesJoinDSIR> _syncIssues = new ArrayList<DeviceSynchronizationIssuesJoinDSIR>(0);

    /**
     * Groups in display order: an optional OASIS edit group at index 0, seven day groups, then the
     * overdue group last. The view's group positions index straight into this list, so getDayIndex
     * and the reload code depend on that order.
     */
    protected List<Info> _infoList = new ArrayList<Info>(0);
	/**
	 * Created on the first loadData and reloaded on every load; setAlertFlags and onClickVisitRow
	 * read it, so a load must happen before either runs.
	 */
	protected VisitAlerts _visitAlerts = null;
	protected int _selectedDayOfWeek = DAY_OF_WEEK_INVALID;
	protected boolean _initSuccess = false;
	/**
	 * A visit date and status to jump to, set only by the second constructor; onCreated applies
	 * them once and clears them, unless an OASIS group is showing.
	 */
	protected HDateTime _selectedVisitDate = null;
	protected VisitStatus _selectedVisitStatus = null;
	/**
	 * Maps an episode id to its reassessment results. determineTherapyReassessment clears and
	 * refills it on every load, and the action screen and the long-click summary report read it by
	 * episode id.
	 */
	protected HashMap<Integer,List<TherapyReassessmentResult>> _episodeTherapyReassessResultMap = new HashMap<Integer,List<TherapyReassessmentResult>>(0);
    /**
     * Lets onCreated offer the OASIS sync prompt only on the first creation; later prompts come
     * from childFinished.
     */
    private boolean _firstRun = true;
    /**
     * Computed once during construction and read only by onCreated on its first run.
     */
    private boolean _areAnyOASISComplete = false;

    private CarePlanChipManager chipManager = new CarePlanChipManager();
	
	/**
	 * Info keeps the information of one group (day, overdue visits or OASIS edits) of the list
	 */
	public interface Info
	{
		/**
		 * Returns null for both the overdue group and the OASIS edit group, so code that must tell
		 * them apart checks instanceof OasisEditInfo rather than the date.
		 */
		public HDateTime getDate();
		public VisitSortByFields getSort();
		public void setSort(VisitSortByFields sort);

		public int getsortIndicatorRes();
        public void sortData();
		
		public boolean hasData();
		/**
		 * The OASIS group returns a new empty list here, so loops over every group can walk
		 * patient rows without a type check.
		 */
		public List<Patients1> getListPatients();

		public int getListSize();
		public List<OasisEditsJoinOasisEditResponses> getListOasisEdits();
        public int compare(Object o1, Object o2);

	}
	
	/**
	 * Class DayInfo keeps the visits of one day, or of the overdue visits when the date is null
	 */
	static public class DayInfo
		implements Info, Comparator<Object>
	{
		/**
		 * A null _sort means the group has never been sorted. _sortIndicatorRes stays -1 until
		 * sortData runs with a sort set, and onLongClickDay passes it to the view as the indicator
		 * icon.
		 */
		private VisitSortByFields _sort = null;
		private int _sortIndicatorRes = -1;
		
		private HDateTime _date = null;
		private List<Patients1> _visitlist;
		
		/**
		 * The list returned by the query is held as given and later sorted and pruned in place.
		 */
		public DayInfo(HDateTime date, List<Patients1> visitList)
		{
			this._date = date;
			this._visitlist = visitList;
		}

		public HDateTime getDate() { return _date; }
		public List<Patients1> getListPatients() { return _visitlist; }
		public List<OasisEditsJoinOasisEditResponses> getListOasisEdits() { return new ArrayList<OasisEditsJoinOasisEditResponses>(0); }

		public boolean hasData()
		{ return _visitlist != null && _visitlist.size() > 0; }
		
		public VisitSortByFields getSort()
		{ return _sort; }

		public void setSort(VisitSortByFields sort)
		{ _sort = sort; }
		
		public int getsortIndicatorRes()
		{ return _sortIndicatorRes; }

		/**
		 * Does nothing when no sort is chosen or the list is empty, so the indicator keeps its
		 * previous value. Otherwise the switch first picks the ascending or descending icon, then
		 * the list is sorted with this object as the comparator.
		 */
		public void sortData()
		{
    		if (_sort != null)
    		{
    			if(_visitlist == null || _visitlist.size() == 0) return;
    			
    			switch(_sort)
    			{
                case VISITDATE_ASC:
                case NAME_ASC:
                case SERVICECODE_ASC:
                case STARTTIME_ASC:
                case BRANCH_ASC:
                    _sortIndicatorRes = Icons.MenuIcons.SORT_ASCENDING;
                    break;
                case VISITDATE_DESC:
                case NAME_DESC:
                case SERVICECODE_DESC:
                case STARTTIME_DESC:
                case BRANCH_DESC:
                    _sortIndicatorRes = Icons.MenuIcons.SORT_DESCENDING;
				}
				
				// Collections.sort is stable, so rows that compare equal, such as two visits with
				// the same name, keep their query order.
				Collections.sort(_visitlist, this);
			}
		}
		
		
		/**
		 * Only reached through sortData, which ensures _sort is set, since a switch on a null enum
		 * throws. The descending cases swap the arguments rather than negating the result. Name,
		 * service code and branch compare ignoring case, so "smith" and "Smith" tie.
		 */
		public int compare(Object arg0, Object arg1)
		{
			Patients1 o1 = (Patients1)arg0;
			Patients1 o2 = (Patients1)arg1;

			switch(_sort)
			{
                case VISITDATE_ASC:
                    return o1.getVisitDate().compareTo(o2.getVisitDate());
                case NAME_ASC:
                    return o1.getFullName().compareToIgnoreCase(o2.getFullName());
                case SERVICECODE_ASC:
                    return o1.getSvcCode().compareToIgnoreCase(o2.getSvcCode());
                case STARTTIME_ASC:
                    return startTimeSort(o1, o2);
                case BRANCH_ASC:
                    return o1.getbranchcode().compareToIgnoreCase(o2.getbranchcode());
                case VISITDATE_DESC:
                    return o2.getVisitDate().compareTo(o1.getVisitDate());
                case NAME_DESC:
                    return o2.getFullName().compareToIgnoreCase(o1.getFullName());
                case SERVICECODE_DESC:
                    return o2.getSvcCode().compareToIgnoreCase(o1.getSvcCode());
                case STARTTIME_DESC:
                    return startTimeSort(o2, o1);
                case BRANCH_DESC:
                    return o2.getbranchcode().compareToIgnoreCase(o1.getbranchcode());
			}
			
			return 0;
		}
        /**
         * Blank start times get a far future date when ascending and a far past date when
         * descending. Because descending calls this with the arguments swapped, blanks land last
         * either way. For example, under STARTTIME_DESC with row a blank, compare(a, b) becomes
         * b's time against the far past date, which is positive, so a sorts after b.
         */
        private int startTimeSort(Patients1 o1, Patients1 o2)
        {
            HDateTime o1_dt = o1.getstarttime();
            HDateTime o2_dt = o2.getstarttime();
            HDateTime substitute = new HDateTime();
            // If start time is blank, push the sort result to the ends
            if (_sort == VisitSortByFields.STARTTIME_ASC)
                substitute = new HDateTime(2099,1,1);
            if (_sort == VisitSortByFields.STARTTIME_DESC)
                substitute = new HDateTime(1899,1,1);
            
            // Disperse null values
            if (o1_dt == null)
                o1_dt = substitute;
            if (o2_dt == null)
                o2_dt = substitute;
            return o1_dt.compareTo(o2_dt);
        }

		
		/**
		 * Callers such as getListItemCount check hasData first, since a null list would fail here.
		 */
		public int getListSize()
		{ return _visitlist.size(); }
		
		/**
		 * Walks from the end so that each removal only shifts rows that have already been checked.
		 * It returns true when nothing was removed. For example, with five rows where index 3 has
		 * an unknown status code, that row is dropped and false is returned, which makes loadData
		 * show the bad-data notice.
		 */
		public boolean validateAndRemoveInvalidVisits()
		{
			int removed = 0;
			final int length = getListSize();
			for (int i=length-1; i>=0; --i)
			{
				if (!VisitStatus.validateCode(_visitlist.get(i).getVisitStatus()))
				{
					_visitlist.remove(i);
					++removed;
				}
			}
			
			return removed == 0;
		}
	}
	
	/**
	 * Class OasisEditInfo is just a place holder used to keep oasis info
	 */
	static public class OasisEditInfo
		implements Info, Comparator<Object>
	{
		/**
		 * Holds the OASIS edit rows for group 0; it has no date and no sort, so the sort methods
		 * do nothing and compare always reports a tie.
		 */
		private List<OasisEditsJoinOasisEditResponses> _oasiseditlist;
		
		public OasisEditInfo(List<OasisEditsJoinOasisEditResponses> oasiseditlist)
		{
			_oasiseditlist = oasiseditlist;
		}

		/**
		 * A null date, like the overdue group, so callers test instanceof OasisEditInfo when they
		 * need to tell the two apart.
		 */
		public HDateTime getDate() { return null; }
		public List<Patients1> getListPatients() { return new ArrayList<Patients1>(0); }
		public List<OasisEditsJoinOasisEditResponses> getListOasisEdits() { return _oasiseditlist; }

		public boolean hasData()
		{ return _oasiseditlist != null && _oasiseditlist.size() > 0; }
		
		public VisitSortByFields getSort()
		{ return null; }

		public void setSort(VisitSortByFields sort)
		{}
		
		public int getsortIndicatorRes()
		{ return 0; }

		public void sortData()
		{}
		
		public int compare(Object arg0, Object arg1)
		{return 0;}
		
		/**
		 * Throws on a null list; getListItemCount calls hasData before it.
		 */
		public int getListSize()
		{ return _oasiseditlist.size(); }
		
	}

    
    /**
     * setView runs before commonConstruction so that loadData can post bad-data notifications
     * through getView during the first load.
     */
    public PatientListPresenter(IBaseView view, PCState pcstate)
    {
    	super(pcstate); 
    	this.setView(view);
    	commonConstruction( view, pcstate, null, null);
    }

    public PatientListPresenter(IBaseView view, PCState pcstate, HDateTime selectVisitDate, VisitStatus selectVisitStatus)
    {
    	super(pcstate); 
    	this.setView(view);
        commonConstruction(view, pcstate, selectVisitDate, selectVisitStatus);

    }
    /**
     * Runs in a fixed order: remember the requested selection, warn about a failed renew, update
     * late visits, load the list, start the date watcher, then check for completed OASIS edits.
     * Any exception is logged and leaves _initSuccess false, which isValid reports, and the date
     * watcher may then never have been created.
     */
    private void commonConstruction(IBaseView view, PCState pcstate, HDateTime selectVisitDate, VisitStatus selectVisitStatus) {
        try
        {
        	_selectedVisitDate = selectVisitDate; 
        	_selectedVisitStatus = selectVisitStatus; 
        	
        	// Divulge if Renew or Refresh has failed
        	renewOrRefreshFailed(view);
        	
        	// Every refresh path in this class calls updateLateVisits just before
        	// populatePatientList, so the reload sees whatever it changed.
        	_patientsQuery.updateLateVisits();
        	
        	populatePatientList();
        	
        	// Registers this presenter as the listener, so a local date change arrives through
        	// onAlarmNotification; it is created only after the first load succeeded.
        	_dateWatcher = new HAlarmLocalDateChange(this,BusinessApplication.getApplication().getBusinessThread());
        	_initSuccess = true;
            
        	_areAnyOASISComplete = areAnyOASISEditsComplete();
        }
        catch(Exception e)
        {
        	Logger.error(logTag(), e);
        	_initSuccess = false;
        }
    }
    
    /**
     * Reports whether construction finished without an exception.
     */
    public boolean isValid()
    { return _initSuccess; }

	/**
	 * The item ids set here are the ids onOptionsItemSelected receives; id 1 is the Sync item that
	 * popOasisSyncDialog triggers directly. Sub-items hang under parent ids 3 and 4, and several
	 * appear only when their setting or teaching-guide check passes.
	 */
	private void setUpOptionsMenu()
	{
		_view.setupMenuItem(0, 1, 0, "Sync", Icons.MenuIcons.SYNC);
		_view.setupMenuItem(0, 2, 0, ResourceString.MED_RECORDS_COMMAND.toString(), Icons.MenuIcons.CLIENTMENU);
		_view.setupMenuItem(0,18, 0, "IDG Meetings", 0, true, _pcstate.Agent.hasIdgRole());
		_view.setupMenuItem(0, 3, 0, "Agent", Icons.MenuIcons.AGENT);
		_view.setupMenuItem(0, 4, 0, "Reference", Icons.MenuIcons.REFERENCE);
		_view.setupMenuItem(0, 5, 0, "Maintenance", Icons.MenuIcons.MAINTENANCE);
		_view.setupMenuItem(0,15, 0, "Upload Log File", 0);

        _view.setupSubMenuItem(3, 0, 6, 0, "Non Visit Activity");
        _view.setupSubMenuItem(3, 0, 7, 0, "Time Tracker");
        if (Settings.ENABLEWORKERDASHBOARD.getValueAsBoolean())
        	_view.setupSubMenuItem(3, 0, 8, 0, "Dashboard");
        _view.setupSubMenuItem(3, 0, 9, 0, "GPS Reading");
        
        _view.setupSubMenuItem(4, 0, 14, 0, "About PointCare");
        _view.setupSubMenuItem(4, 0, 10, 0, "Physicians");
        if (Settings.FORCE_DB_SELECTIVE_REFRESH.getValueAsBoolean())
        	_view.setupSubMenuItem(4, 0, 17, 0, "Facilities");
        _view.setupSubMenuItem(4, 0, 11, 0, "Service Codes");
        if (TeachingGuidesPresenter.teachingGuidesArePresent())
            _view.setupSubMenuItem(4, 0, 12, 0, "Teaching Guides");
	}
	
    /**
     * Refreshes only item 18's visibility from the agent's IDG role; it is called after a sync or
     * a maintenance save reloads the data.
     */
    private void setUpOptionsMenuState()
    {
    	_view.setMenuItemVisible(18,_pcstate.Agent.hasIdgRole());
    }
    
    /**
     * Resolves the group to open in this order: a choice already made, today when no date was
     * requested, overdue when the requested date is before midnight today, the weekday of the
     * matching day group, and otherwise today. A requested date ten days ahead matches none of the
     * seven groups, so today is used.
     */
    protected int getSelectedDayOfWeek()
	{
    	if (_selectedDayOfWeek!=DAY_OF_WEEK_INVALID)
	    	return _selectedDayOfWeek;
	    
    	if (_selectedVisitDate == null)
    		return getToday().getDayOfWeek();
    	
    	if (_selectedVisitDate.compareTo(getToday())<0)
    		return DAY_OF_WEEK_OVERDUE;

    	for(Info i : _infoList)
    	{
    		if (i.getDate()==null) continue;
    		if (!i.getDate().isSameDayAs(_selectedVisitDate)) continue;
    		return i.getDate().getDayOfWeek();
    	}

    	return getToday().getDayOfWeek();
	}
    
    /**
     * Maps a weekday value to a group index: 0 always gives index 0, which is the OASIS group when
     * one exists, and 8 gives the last group. Any other value gives the first DayInfo with that
     * weekday, or -1 if none matches. The seven consecutive day groups sit before the overdue
     * group, whose null date this loop must not reach.
     */
    private int getDayIndex(int dayOfWeek)
    {
    	if (dayOfWeek==DAY_OF_WEEK_ALERTS)
    		return 0;

    	if (dayOfWeek==DAY_OF_WEEK_OVERDUE)
    		return _infoList.size() - 1;
    	
    	int length = _infoList.size();
    	for (int i=0;i<length;i++)
    	{
    		Info info = _infoList.get(i); 
			if (info instanceof DayInfo && info.getDate().getDayOfWeek()==dayOfWeek)
				return i;
    	}
    	return -1;
    }

    /**
     * Reloads every group, settles which group is selected, then sorts that group with whatever
     * sort it carries.
     */
    public void populatePatientList()
    {
    	loadData();
    	
    	_selectedDayOfWeek = getSelectedDayOfWeek();
    	if (_selectedDayOfWeek == DAY_OF_WEEK_INVALID)
    		return;
    	
    	// Today's group gets STARTTIME_ASC in loadData without being sorted there, so this call
    	// sorts it when today is the selected group.
    	_infoList.get(getDayIndex(_selectedDayOfWeek)).sortData();
    }

    /**
     * Two transactions: the first deletes soft-deleted OASIS edits and commits before the list is
     * rebuilt. The second saves each group's sort, reloads alerts, and rebuilds the groups with
     * the day groups following any OASIS group and the overdue group placed last.
     */
    private void loadData()
    {
    	_db.beginTransaction();
    	try
    	{
    		new OasisEditsJoinOasisEditResponsesQuery(_db).deleteSoftDeleted();
    	}
    	finally
    	{
    		_db.commitTransaction();
    	}
    	_db.beginTransaction();

    	try	
    	{
    		//Save previous sort
    		VisitSortByFields oasisSort = null;
    		// Sorts are keyed by the group's midnight date, so after a reload the same calendar
    		// day gets its sort back. Both the OASIS group and the overdue group have null dates;
    		// the overdue group comes last, so oasisSort ends up holding its sort, which is
    		// restored onto the new overdue group.
    		Map<HDateTime,VisitSortByFields> sortMap = new HashMap<HDateTime,VisitSortByFields>();
    		for(Info i : _infoList)
    			if (i.getDate()==null)
    				oasisSort = i.getSort();
    			else
    				sortMap.put(i.getDate(), i.getSort());
    		
    		if (_visitAlerts==null)
    			_visitAlerts = new VisitAlerts(_db);
        		
	    	_visitAlerts.loadAlerts();

    		_infoList.clear();

    		// the days follow the OASIS edit group, if there is one
    		int oasisEditDayOffset = 0;
    		// The OASIS group is added only when it has rows, and the offset then shifts every day
    		// group down by one so that group positions stay contiguous.
    		OasisEditInfo oasisEdits = new OasisEditInfo(_oasisEditQuery.getAllDistinctOasisEdits());
    		if (oasisEdits.getListSize()>0)
    		{
    			_infoList.add(0,oasisEdits);
    			oasisEditDayOffset = 1;
    		}

    		final HDateTime currentdate = getToday().setTimePartZero();
        	// The day loop runs seven times; the group at dayIndex holds today plus (dayIndex -
        	// offset) days. With an OASIS group, dayIndex runs from 1 to 7 and dayIndex 3 holds
        	// today plus two days.
        	for (int dayIndex =oasisEditDayOffset;dayIndex < DAYS_PER_WEEK + oasisEditDayOffset;dayIndex++)
        	{
        		HDateTime visitdate = currentdate;
        		if( dayIndex > oasisEditDayOffset)
        		{
        			// add the days of week to today
        			visitdate = visitdate.add(Calendar.DATE, dayIndex - oasisEditDayOffset);
        		}
        		
        		DayInfo dayinfo = new DayInfo(visitdate,_patientsQuery.loadByVisitDate(visitdate)); 
                // Only today's group gets a default sort; a saved sort for the same date, applied
                // a few lines below, replaces it.
                if ( dayinfo.getSort() == null && dayinfo.getDate().equals(getToday()) )
                    dayinfo.setSort( VisitSortByFields.STARTTIME_ASC );
        		// validate the data
                if (getView() != null && !dayinfo.validateAndRemoveInvalidVisits())
                	getView().showNotification(MESSAGE_VISITS_HIDDEN_BECAUSE_OF_BAD_DATA);

        		setAlertFlags(dayinfo.getListPatients());
        		VisitSortByFields sort = sortMap.get(visitdate);
        		if (sort!=null)
        		{
        			dayinfo.setSort(sort);
        			dayinfo.sortData();
        		}
        		// The list already holds exactly dayIndex groups at this point, so inserting at
        		// dayIndex appends.
        		_infoList.add(dayIndex,dayinfo);
        	}

        	// overdue visits, before the current day
        	DayInfo dayinfo = new DayInfo(null,_patientsQuery.loadVisitsPriorToDate(getToday())); 
    		// validate the data
            if (getView() != null && !dayinfo.validateAndRemoveInvalidVisits())
            	getView().showNotification(MESSAGE_VISITS_HIDDEN_BECAUSE_OF_BAD_DATA);

        	// Overdue rows are all visits before midnight today, loaded into a group with a null
        	// date; they get the same validation and alert flags as the day groups.
        	setAlertFlags(dayinfo.getListPatients());
    		if (oasisSort!=null)
    		{
    			dayinfo.setSort(oasisSort);
    			dayinfo.sortData();
    		}
        	// Appending at size() keeps the overdue group last, which getDayIndex relies on for
        	// DAY_OF_WEEK_OVERDUE.
        	_infoList.add(_infoList.size(),dayinfo);
        	
        	// device synchronization issues
        	_syncIssues = new DeviceSynchronizationIssuesJoinDSIRQuery(_db).loadByDeviceSynchronizationIssuesJoinDSIR();
        	
        	// Therapy Reassessment
        	determineTherapyReassessment();
    	} finally {
    		// Runs in finally, so even when the load stops partway, the groups already built get
    		// their care types and chips before the commit.
    		checkChips(_infoList);
    		_db.commitTransaction();
    	}
    }

    /**
     * Runs one care type query per visit row across all groups; the OASIS group contributes no
     * rows.
     */
    private void checkChips(List<Info> infoList) {
    	for (Info info : infoList) {
    		for (int i = 0; i < info.getListPatients().size(); i++) {
    			Patients1 patient = info.getListPatients().get(i);
    			getCareType(patient);
    			setAlertChips(patient);
    		}
    	}
    }

    /**
     * A null query result leaves the row's care plans unchanged.
     */
    private void getCareType(Patients1 patient) {
    	List<ClientCareTypes> ccts = new ClientCareTypesQuery(_db).loadByClientCareTypesEpiid(patient.getepiid());
    	if (ccts != null) {
    		patient.addCarePlans(ccts);
    	}
	}
    
    /**
     * The chip alerts come from the care plans just added by getCareType, so getCareType must run
     * first.
     */
    private void setAlertChips(Patients1 patient) {
    	patient.setChipAlerts(chipManager.checkAlerts(patient.getCarePlanInfo()));
    }
    
    /**
     * Each enabled setting fills the shared map, and the flag pass then walks the whole map. With
     * both settings on, an episode found by both keeps the 2011 results, since put replaces the
     * entry, and the 2015 entries are flagged twice.
     */
    protected void determineTherapyReassessment()
    {
    	// Clear all the old info
    	_episodeTherapyReassessResultMap.clear();
    	
    	if (Settings.ENABLETHERAPYREASSESSMENT2015.getValueAsBoolean())
        {
	    	calculateTherapyReassessment2015();
	    	setTherapyReassessmentAlertsFlag(_episodeTherapyReassessResultMap);
        }
    	
    	if (Settings.ENABLETHERAPYREASSESSMENT.getValueAsBoolean())
    	{
	    	calculateTherapyReassessment2011();
	    	setTherapyReassessmentAlertsFlag(_episodeTherapyReassessResultMap);
    	}
    }
    
    /**
     * For each episode with a therapy visit, a representative row is chosen: the first therapy row
     * dated today or later, in group order and then in the group's current sort order, or else the
     * first therapy row in any group. Cert start and start of care both come from the start of the
     * episode, and the visit date passed in is today. Results are stored only when the episode's
     * reminder is enabled and the chosen row is dated today or later.
     */
    private void calculateTherapyReassessment2015()
    {
    	// Find all episodes that have a Therapy visit scheduled
    	Patients1Query query = new Patients1Query(_db);
        int[] therapyEpisodeIDs = query.getEpisodeHavingHHTherapyVisitScheduled2015();
        
        for (int i = 0; i < therapyEpisodeIDs.length; i++)
        {
        	// Find the first Therapy Visit scheduled for today or in the future
        	Patients1 visitForCalculation = findFirstTherapyVisitScheduledForTodayOrFuture(therapyEpisodeIDs[i]);
        	if (visitForCalculation == null)
        		visitForCalculation = findFirstTherapyVisitScheduled(therapyEpisodeIDs[i]);
        	if (visitForCalculation != null)
        	{
        		// Therapy visit found
        		HDateTime certStartDate = visitForCalculation.getStartOfEpisode();
                HDateTime soc = visitForCalculation.getStartOfEpisode();
    	        HDateTime certEndDate = visitForCalculation.getEndOfEpisode();
    	        HDateTime visitDate = getToday();
    	        boolean isPoint5 = false;
        		boolean isRuralLocation = Utilities.toBoolean(visitForCalculation.getIsRural());
    	        TherapyReassessmentManager reassessmentManager = new TherapyReassessmentManager(_db, visitForCalculation.getPatientID(), visitForCalculation.getepiid(), visitForCalculation.getnewepiid(), certStartDate, soc, certEndDate, visitDate, isRuralLocation, isPoint5); 
	    		
    	        // Check if the epi enabled therapy reassessment
    	    	if (reassessmentManager.isTherapyReassessmentReminderEnabled() && visitForCalculation.getVisitDate().compareTo(getToday()) >=0)
    	    	{
	    			TherapyReassessmentVisitPredictions2015 trCaluclator = new TherapyReassessmentVisitPredictions2015(reassessmentManager);
	    			List<TherapyReassessmentResult> trResults = trCaluclator.calculate30Day2015RequirementsForAllDisciplines();
	    			if (trResults != null)
	    				_episodeTherapyReassessResultMap.put(therapyEpisodeIDs[i], trResults);
    	    	}	        	
        	}
        }
    }
    
    /**
     * Chooses the representative row the same way as the 2015 pass. Results are stored only for
     * rows dated today or later, but visit numbering for the 13th and 19th visits runs whenever
     * the episode's reminder is enabled, whatever the row's date.
     */
    private void calculateTherapyReassessment2011()
    {
    	// Find all episodes that have a Therapy visit scheduled
    	Patients1Query query = new Patients1Query(_db);
        int[] therapyEpisodeIDs = query.getEpisodeHavingHHTherapyVisitScheduled();
        
        for (int i = 0; i < therapyEpisodeIDs.length; i++)
        {
        	// Find the first Therapy Visit scheduled for today or in the future
        	Patients1 visitForCalculation = findFirstTherapyVisitScheduledForTodayOrFuture(therapyEpisodeIDs[i]);
        	if (visitForCalculation == null)
        		visitForCalculation = findFirstTherapyVisitScheduled(therapyEpisodeIDs[i]);
        	if (visitForCalculation != null)
        	{
        		// Therapy visit found
        		HDateTime certStartDate = visitForCalculation.getStartOfEpisode();
        		HDateTime soc = visitForCalculation.getStartOfEpisode();
    	        HDateTime certEndDate = visitForCalculation.getEndOfEpisode();
    	        HDateTime visitDate = getToday();
    	        boolean isPoint5 = false;
    	        boolean isRuralLocation = Utilities.toBoolean(visitForCalculation.getIsRural());
    	        TherapyReassessmentManager reassessmentManager = new TherapyReassessmentManager(_db, visitForCalculation.getPatientID(), visitForCalculation.getepiid(), visitForCalculation.getnewepiid(), certStartDate, soc, certEndDate, visitDate, isRuralLocation, isPoint5);

	        	// Check if the epi enabled therapy reassessment
    	    	if (reassessmentManager.isTherapyReassessmentReminderEnabled())
    	    	{
    	    		if (visitForCalculation.getVisitDate().compareTo(getToday()) >=0)
    	    		{
	    	    		TherapyReassessmentVisitPredictions2011 trCaluclator = new TherapyReassessmentVisitPredictions2011(reassessmentManager);
	    	    		List<TherapyReassessmentResult> trResults = trCaluclator.calculate13th19thAnd30DayRequirementsForAllDisciplines();
	    	    		if (trResults != null)
	    	    			_episodeTherapyReassessResultMap.put(therapyEpisodeIDs[i], trResults);
    	    		}

    	    		// Calculate the visit number for 13th 19th
    	    		List<CalendarVisit> thirteenthAnd19thVisits = reassessmentManager.getTherapyVisitListFor13th19th();
    	    		// Find all therapy visit of this episode 
    	    		setTherapyVisitNumber(thirteenthAnd19thVisits, therapyEpisodeIDs[i]);
    	    	}
        	}
        }
    }
    
    /**
     * Scans every group, overdue included, and gives each therapy row of the episode the visit
     * number of the calendar visit with the same csvid. Rows with no match keep their current
     * number.
     */
    private void setTherapyVisitNumber(final List<CalendarVisit> thirteenthAnd19thVisits, int episodeID)
    {
    	Iterator<Info> i = _infoList.iterator();
        while (i.hasNext())
        {
        	Info info = i.next();
        	Iterator<Patients1> v = info.getListPatients().iterator();
        	while (v.hasNext())
        	{
        		Patients1 visit = v.next();
        		if (!visit.getepiid().equals(episodeID)) 
        			continue;
        		// Found the visit that belong to the same episode
        		TherapyDisciplines discipline = TherapyDisciplines.findByCode(visit.getDiscipline());
        		if (discipline != null)
        		{
        			// Find the matching visit and csvid
        			CalendarVisit matchedNetSWATCalendarVisit = TherapyReassessmentHelper.findVisit(thirteenthAnd19thVisits, visit.getcsvid());
        			if (matchedNetSWATCalendarVisit != null)
        				visit.setTherapyVisitNumber(matchedNetSWATCalendarVisit.getVisitNumber());
        		}
        	}
        }
    }
    
    /**
     * Day groups are walked in date order, so the first match is the earliest day, and within that
     * day the first row in the group's current sort order.
     */
    private final Patients1 findFirstTherapyVisitScheduledForTodayOrFuture(int episodeID)
    {
    	Iterator<Info> i = _infoList.iterator();
        while (i.hasNext())
        {
        	Info info = i.next();
        	if (info.getDate() == null) //Skip the OASIS Edit and overdue lists
        		continue;
        	if (info.getDate().compareTo(getToday()) < 0)
        		continue; // Skip the date that is less than today
        	Iterator<Patients1> v = info.getListPatients().iterator();
        	while (v.hasNext())
        	{
        		Patients1 visit = v.next();
        		if (!visit.getepiid().equals(episodeID)) 
        			continue;
        		TherapyDisciplines discipline = TherapyDisciplines.findByCode(visit.getDiscipline());
        		if (discipline != null)
        			return visit;
        	}
        }
        return null;
    }
    
    /**
     * Applies no date filter, so on a fallback the only candidates left are overdue rows; the
     * OASIS group contributes an empty list.
     */
    private final Patients1 findFirstTherapyVisitScheduled(int episodeID)
    {
    	Iterator<Info> i = _infoList.iterator();
        while (i.hasNext())
        {
        	Info info = i.next();
        	Iterator<Patients1> v = info.getListPatients().iterator();
        	while (v.hasNext())
        	{
        		Patients1 visit = v.next();
        		if (!visit.getepiid().equals(episodeID)) 
        			continue;
        		TherapyDisciplines discipline = TherapyDisciplines.findByCode(visit.getDiscipline());
        		if (discipline != null)
        			return visit;
        	}
        }
        return null;
    }
    
    
    /**
     * For each episode, every row dated today or later with that episode id receives the first
     * result whose DisciplineCode matches the row's discipline, ignoring case. Overdue rows are
     * never flagged.
     */
    private void setTherapyReassessmentAlertsFlag(HashMap<Integer,List<TherapyReassessmentResult>> episodeTherapyReassessResultMap)
    {
		Iterator<Entry<Integer,List<TherapyReassessmentResult>>> erI = episodeTherapyReassessResultMap.entrySet().iterator();
        while (erI.hasNext())
        {
        	Entry<Integer,List<TherapyReassessmentResult>> episodeResults = erI.next();
        	// Get the results for the episode
        	List<TherapyReassessmentResult> results = episodeResults.getValue();
        	// Loop through each visit, if the epi id matches, then determine which discipline and this visit has crossed the threshold
	    	Iterator<Info> nsi = _infoList.iterator();
	        while (nsi.hasNext())
	        {
	        	Info info = nsi.next();
	        	if (info.getDate() == null) //Skip the OASIS Edit and overdue lists
	        		continue;
	        	if (info.getDate().compareTo(getToday()) < 0)
	        		continue; // Skip the date that is less than today
	        	Iterator<Patients1> v = info.getListPatients().iterator();
	        	while (v.hasNext())
	        	{
	        		Patients1 visit = v.next();
	        		if (!visit.getepiid().equals(episodeResults.getKey())) 
	        			continue;
	        		for (int iResult = 0; iResult < results.size(); iResult++)
	            	{
	            		if (results.get(iResult).DisciplineCode.equalsIgnoreCase(visit.getDiscipline()))
	            		{
	            			setIsTherapyReassessmentVisit(results.get(iResult), visit);
	            			break;
	            		}
	            	}
	        	}
	        }
        }
    }
    
    /**
     * The checks run in a fixed priority: 13th, 19th, 30-day, then 2015 30-day. Only the first
     * warning that applies is set on the row. If the last assessment fell on the 1st of a 31-day
     * month, Plus29 is the 30th and Plus30 the 31st. The boolean result is not read by
     * setTherapyReassessmentAlertsFlag.
     */
    private boolean setIsTherapyReassessmentVisit(TherapyReassessmentResult result, Patients1 visit)
    {
		if (result.show13thWarningText(visit.getcsvid()))
		{
			// Set the 13th Therapy Reassessment visit flag
			visit.Is13thTherapyReassess = true;
			visit.TherapyReassessAlertText = result.get13thReassessmentWarningText(visit.getcsvid());
			return true;
		}
		if (result.show19thWarningText(visit.getcsvid()))
		{
			// Set the 19th Therapy Reassessment visit flag
			visit.Is19thTherapyReassess = true;
			visit.TherapyReassessAlertText = result.get19thReassessmentWarningText(visit.getcsvid());
			return true;
		}

		if (result.show30DayWarningText(visit.getcsvid()))
		{
			// Set the 30 day Therapy Reassessment visit flag
			visit.Is30DayTherapyReassess = true;
			visit.TherapyReassessAlertText = result.get30DayReassessmentWarningText(visit.getcsvid());
			visit.LastTherapyReassessDate = result.VisitCountManager.getlastassessmentdate();
			visit.LastTherapyReassessDatePlus29 = visit.LastTherapyReassessDate;
			visit.LastTherapyReassessDatePlus29 = visit.LastTherapyReassessDatePlus29.add(Calendar.DATE, 29);
			return true;
		}

		if (result.show30DayWarningText2015(visit.getcsvid()))
		{
			// Set the 2015 30 day Therapy Reassessment visit flag
			visit.Is30DayTherapyReassess2015 = true;
			visit.TherapyReassessAlertText = result.get30DayReassessmentWarningText2015(visit.getcsvid());
			visit.LastTherapyReassessDate = result.VisitCountManager.getlastassessmentdate();
			visit.LastTherapyReassessDatePlus30 = visit.LastTherapyReassessDate;
			visit.LastTherapyReassessDatePlus30 = visit.LastTherapyReassessDatePlus30.add(Calendar.DATE, 30);
			return true;
		}

		return false;
    }

	/**
	 * _visitAlerts must already be loaded. The || chain stops at the first episode alert found, so
	 * the later lookups are skipped. One pharmacy helper serves the whole list, while each row
	 * builds its own hazardous drug and HIU models, passing the episode's current HIU date-time to
	 * the warning check.
	 */
	private void setAlertFlags(final List<Patients1> list)
	{
		PatientPharmacyActionDataSource pharmacyDataSource = new PatientPharmacyActionDataSource(getDataSource());
		PatientPharmacyHelper pharmacyHelper = new PatientPharmacyHelper(pharmacyDataSource);
		
		for (int i=0, len = list.size(); i<len; ++i)
		{
			Patients1 v = list.get(i);
			v.HasVisitAlert = _visitAlerts.hasVisitAlert(v.getepiid())
					 		||_visitAlerts.hasPhysicianProtocol(v.getepiid())
					 		||_visitAlerts.hasFacilityProtocol(v.getepiid())
					 		||_visitAlerts.hasClientSnapshot(v.getepiid(), v.getSvcCode());
			v.HasPatientProgramAlert = _visitAlerts.hasPatientPrograms(v.getcsvid(),v.getepiid());
			
            v.HasPharmacyAlert = pharmacyHelper.shouldDisplayNudge(
												        			v.getPatientID(),
												        			v.getcsvid(),
																	VisitFormat.getVisitFormat(
																		v.getPointcareFormat()
																	)
												       		   );

			BaseDataSource dataSource = getDataSource();
			v.setHasHazardousDrugsWarning
							(
							    new HazardousDrugsModel(
							    	new HazardousDrugsDataSource( dataSource, v.getPatientID() ))
								    .displayHazardousDrugsWarning
								    	(
								    		new HIUModel(
												new HIUDataSource( dataSource, v.getepiid() )
												)
											.getCurrentDateTime() 
										)
								);
		}
	}

	/**
	 * Shows the error every time the DB_RENEWFAILURE setting is on. showPatientListAction stops on
	 * true, while construction only shows the message and continues.
	 */
	private boolean renewOrRefreshFailed(IBaseView view)
	{
		if (Settings.DB_RENEWFAILURE.getValueAsBoolean())
		{
			view.showMessageBox(ResourceString.LASTRENEWREFRESHEFAILED.toString(), IconType.ERROR);
			return true;
		}
		else
			return false;
	}
	
	/**
	 * Translates the current visit status for the selected visit into the proper action list.
	 * If the date is not today, an accepted visit within the days that can be accepted in advance
	 * may still be opened.
	 * 
	 * Pending -- today or within the accept range shows the pending view, otherwise the future view
	 * Accepted -- future date shows the future view
	 * Paused/Incomplete -- in progress
	 * Late 
	 * Completed 
	 */
    private void showPatientListAction(PCState pcstate, Info dayinfo)
    {
    	//Divulge `Renew` or `Refresh` failure
    	if(renewOrRefreshFailed(_view))
    		return;
    	
    	// nextview stays null for any status the switch below does not handle, and then no screen
    	// opens.
    	ViewTypes nextview = null;
    	
    	// islate marks the overdue group, which is the only group with patient rows and a null
    	// date.
    	boolean islate = dayinfo.getDate() == null;
    	HDateTime selecteddate = islate ? null : dayinfo.getDate();
        boolean isToday = false;
        if (!islate && selecteddate != null && selecteddate.isSameDayAs(getToday()))
            isToday = true;
    	VisitStatus status = pcstate.Visit.getVisitStatus();
        // The range defaults to today only; for day groups it becomes today through today plus
        // ACCEPTDAYSINADVANCE, inclusive.
        HDateRange dateRange = new HDateRange(new HDateTime().setTimePartZero(), new HDateTime().setTimePartZero());
        if (!islate)
            calculateDateCanAcceptRange(dateRange);
    	// Gate for day groups other than today: statuses outside Pending, Paused, Incomplete and
    	// Accepted are blocked, and so are Accepted visits outside the range. With
    	// ACCEPTDAYSINADVANCE at 2, an accepted visit three days ahead gets the notice while one
    	// two days ahead opens. Pending visits pass this gate at any distance.
    	if(!isToday &&
    		!islate &&
    		selecteddate != null)
    	{
			if ((status != VisitStatus.Pending &&
				status != VisitStatus.Paused &&
				status != VisitStatus.Incomplete &&
				status != VisitStatus.Accepted )
                        || ( status == VisitStatus.Accepted 
                            && (selecteddate.compareTo(dateRange.getStart())<0 || selecteddate.compareTo(dateRange.getEnd()) > 0))
			    )
			{
	            _view.showNotification(MESSAGE_CANONLYSTARTVISITSFORTODAY);
	            Logger.info(logTag(), "Todays date: " + HDateTime.DateFormat_MMDDYYYY_HHMM_AMPM.format(getToday()) + 
	            						(", selected date: "+(dayinfo.getDate()==null?"null":HDateTime.DateFormat_MMDDYYYY_HHMM_AMPM.format(dayinfo.getDate())) ));
	            return;
			}
    	}
    	
    	// Pending opens the pending view for today or inside the accept range, and the future
    	// pending view for overdue or out-of-range days. Accepted opens the future view for any
    	// day after today; the gate above already kept such visits inside the range.
    	switch(pcstate.Visit.getVisitStatus())
    	{
    		case Pending:
    			if (!isToday &&
    				(islate  || selecteddate==null || selecteddate.compareTo(dateRange.getStart())<0 || selecteddate.compareTo(dateRange.getEnd()) > 0)
    				)
					nextview = ViewTypes.PatientListActionVisitPendingFuture;
				else
					nextview = ViewTypes.PatientListActionVisitPending;
		        	break;
    		case Accepted:
    			if (!islate && selecteddate != null && selecteddate.compareTo(getToday()) > 0 )
					nextview = ViewTypes.PatientListActionVisitAcceptedFuture;
				else 
					nextview = ViewTypes.PatientListActionVisitAccepted;
				break;
			case Paused:
    		case Incomplete:
    			nextview = ViewTypes.PatientListActionVisitInProgress;
		        break;
			case Late:
    			nextview = ViewTypes.PatientListActionVisitLate;
				break;
    		case Complete:
    			nextview = ViewTypes.PatientListActionVisitCompleted;
        		break;
    	}
    	
		if (nextview!=null)
		{
    			// The date watcher is paused while the action screen is open, and childFinished
    			// resumes it when that screen returns.
    			_dateWatcher.pause();
			// The action screen gets the whole group's rows and the results for the episode just
			// loaded into _pcstate, which are null when no reassessment applies.
			_view.startView(nextview, 
					new PatientListActionPresenter(_pcstate,
			                                       dayinfo.getListPatients(),
			                                       _gps,
			                                       islate,
												   _episodeTherapyReassessResultMap.get(_pcstate.Episode.getEpiID()),
                                                   new EpisodeDatesModel( _pcstate, new PDGMPeriodsDataSource( getDataSource() ) ) ) );
		}
    }
    
    /**
     * The adapter is stopped first so that the view does not read _infoList while it is rebuilt.
     * getToday now yields the new date, so the day groups shift. The expand call reopens the same
     * weekday, which may now sit at a different index.
     */
    private void onDateChange(HDateTime changeTo)
    {
		_view.stopAdapter(LISTVIEW_ID);
   		_view.showNotification(MESSAGE_DATEHASCHANGED);
		_view.startWorkInProgress("Please Wait", "Refreshing Patients");
		_patientsQuery.updateLateVisits();
    	populatePatientList();
    	_view.finishWorkInProgress();
    	_view.startAdapter(LISTVIEW_ID);
    	_view.expandListViewGroup(LISTVIEW_ID,getDayIndex(_selectedDayOfWeek));

    }

    /** take the allowed days in advance setting and get a date range in 'Mobile Time' that respects this setting
     * A user may start a visit early, but not more than x days in advance
    * */
    private void calculateDateCanAcceptRange( HDateRange dateRange )
    {

        // A setting of zero or less collapses the range to today only. A setting of 3 gives today
        // through three days ahead, and callers compare both ends inclusively.
        int daysInAdvance = Settings.ACCEPTDAYSINADVANCE.getValueAsInt();
        HDateTime dtStart = new HDateTime().setTimePartZero();
        dateRange.setStart( dtStart );
        if (daysInAdvance > 0 )
        {
            dateRange.setEnd( dtStart.add( Calendar.DAY_OF_MONTH, daysInAdvance ));
        }
        else
            dateRange.setEnd(dtStart );
    }

    /**
     * Records which group is open so that the date change handler and onCreated can expand it
     * again after a reload.
     */
    private void onExpandDay(Info dayinfo)
    {
    	if (dayinfo instanceof OasisEditInfo)
    		_selectedDayOfWeek = DAY_OF_WEEK_ALERTS;
   		else{
   			if(dayinfo.getDate()==null)
   				_selectedDayOfWeek = DAY_OF_WEEK_OVERDUE;
   			else
   				_selectedDayOfWeek = dayinfo.getDate().getDayOfWeek();
   		}
    }
    
    /** 
     * Shows the device synchronization issue of the visit, if any.
     * @param csvID
     * @return false if the visit has a sync issue
     */
    private boolean checkForDeviceSyncIssues(int csvID)
    {
    	// The first issue with this csvid shows its description and action when both are present,
    	// and a generic message otherwise; issues with a null csvid are skipped.
    	for (DeviceSynchronizationIssuesJoinDSIR row : _syncIssues) {
    		
    		if (row.getcsvid() == null) continue;
    		if (row.getcsvid().intValue() != csvID) continue;
    		
    		String message = 
    				(row.getdescription() == null || row.getaction() == null)?
    				ResourceString.patientlist_server_sync_issue.toString():
    					// Show the description and the action
    					row.getdescription() + "\n" + row.getaction();
    		
            _view.showMessageBox(message, IconType.ERROR);
            return false;
    	}
    	
    	return true;
    }

    /**
     * Look for any alerts of the visit and add them to the visit state.
     * Then show the action screen for the visit.
     * @param choicevisit
     * @param dayinfo
     */
    private void onClickVisitRow(Patients1 choicevisit, Info dayinfo)
    {
    	// Attempt to be self contained
    	if(_pcstate == null)
    	{
    		// With no state at all, a new one is built holding only the agent id from settings.
    		_pcstate = new PCState();
    		_pcstate.Agent.setAgentID(Settings.ACCOUNT_ID.getValueAsInt());
    	}
    	try
    	{
	    	// A recert data error clears everything but the agent and shows its message. Any other
	    	// runtime error logs the demographics, funding source and service lines for diagnosis
	    	// and then shows a generic error. In both cases no screen opens.
	    	_pcstate.refreshPatientEpisodeAndVisit(choicevisit.getcsvid());
			_pcstate.Visit.setTherapyVisitNumber(choicevisit.getTherapyVisitNumber());
    	}
    	catch (HRecertDataException ex)
    	{	
    		_pcstate.clearAllExceptAgent();
            _view.showMessageBox(ex.getMessage(), IconType.ERROR);
            return;
    	}
    	catch (RuntimeException ex)
    	{
    		if (null != choicevisit)
    		{
    			// we've already got an error condition so just try to be nice
    			if (null != choicevisit.getPatientID())
    				new DemographicsQuery(_db).logDemographicsForPatient(choicevisit.getPatientID());
    			if (null != choicevisit.getepiid())
    				new FundingSourceQuery(_db).logFundingSourceForEpisode(choicevisit.getepiid());
    		}
			new ServiceLinesQuery(_db).logServiceLines();
			Logger.wtf(logTag(), ex);
			_view.showMessageBox("Error loading visit data", IconType.ERROR);
			return;
    	}

        // check for data errors
        if (!checkForDeviceSyncIssues(choicevisit.getcsvid())) return;
        
		// check if the case manager wants GPS reading at visit start
		_pcstate.Visit.SilentGPSReadingAtVisitStart = 
					(choicevisit.getTakeGPSatVisitStart() && _pcstate.Visit.getVisitStatus() == VisitStatus.Accepted);
		
		// check if the case manager wants GPS reading at visit end
		_pcstate.Visit.SilentGPSReadingAtVisitEnd = 
					(choicevisit.getTakeGPSatVisitEnd() && new VisitClockQuery(_db).hasCompleteOrIncompleteEvent(choicevisit.getcsvid()) == false);

		// -- ADD ALERTS TO THE VISIT MODEL --
		//Load related alerts and copy to PC state
		if(choicevisit.HasVisitAlert || choicevisit.HasPatientProgramAlert)
		{
	    	// Alerts are looked up only when setAlertFlags marked the row. Each type is fetched
	    	// separately and null results are skipped; the client snapshot is also keyed by
	    	// service code.
	    	int epiid = choicevisit.getepiid();
	    	String svccode = choicevisit.getSvcCode();
			//Extract the visit alerts
			VisitAlerts.Alert visitalert = _visitAlerts.getAlert(epiid,AlertTypes.VisitAlert);
			if (visitalert != null)
				_pcstate.Visit.addAlert(visitalert);
			
			//Extract the physician protocol, if present
			VisitAlerts.Alert physicianprotocol = _visitAlerts.getAlert(epiid,AlertTypes.PhysicianProtocol);
			if (physicianprotocol != null)
				_pcstate.Visit.addAlert(physicianprotocol);
			
			//Extract the facility protocol, if present
			VisitAlerts.Alert facilityprotocol = _visitAlerts.getAlert(epiid,AlertTypes.FacilityProtocol);
			if (facilityprotocol != null)
				_pcstate.Visit.addAlert(facilityprotocol);
			
			//Extract the client snapshot, if present
			VisitAlerts.Alert snapshot = _visitAlerts.getAlert(epiid, svccode, AlertTypes.ClientSnapshot);
			if(snapshot != null)
				_pcstate.Visit.addAlert(snapshot);
			
			// A patient program alert that cannot be identified produces a warning, but the visit
			// still opens.
			try
			{
				//Extract the patient programs, if present
				VisitAlerts.NonEpisodicAlert patientPrograms = _visitAlerts.getNonEpisodicAlert(epiid, choicevisit.getcsvid(), AlertTypes.PatientProgram);
				if(patientPrograms != null)
					_pcstate.Visit.addAlert(patientPrograms);
			}
			catch (UnsupportedValueException ex)
			{
				_view.showMessageBox("Warning - could not identify one of the alerts on the visit.  Please contact support.", IconType.WARNING);
				Logger.warning(logTag(), "Could not identify one of the alerts on visit csvid " + _pcstate.Visit.getCsvID()+ "." );
			}
		}
		
    	// The alerts were added to _pcstate.Visit first so that the action screen sees them;
    	// childFinished clears the state when that screen returns.
    	showPatientListAction(_pcstate, dayinfo);
    }
    
    /**
     * Expands the selected group, or selects the requested visit, once the view is created
     */
    public void onCreated(IBaseView view)
    {
		// Without an OASIS group, a requested visit is positioned once and the request is cleared;
		// otherwise the selected day group expands. When an OASIS group exists, group 0 expands
		// and any requested selection stays unapplied. On the first creation, the sync prompt also
		// appears when a completed edit was found during construction.
		super.onCreated(view);
		
		boolean notoasis = !doOASISAlertsExist();
        
        boolean selectvisit = (_selectedVisitDate != null && _selectedVisitStatus != null);
        
        if(notoasis && selectvisit)
		{
        	setVisitSelectionInListView(_selectedVisitDate,_selectedVisitStatus);
        	_selectedVisitDate = null;
        	_selectedVisitStatus = null;
		}
		else
        {
	    	if (notoasis)
	    	{
	    		_view.expandListViewGroup(LISTVIEW_ID, getDayIndex(_selectedDayOfWeek) );
	    	}
	    	else
	    	{
	    		_view.expandListViewGroup(LISTVIEW_ID, getDayIndex(DAY_OF_WEEK_ALERTS) );
	    		
	    		if (_firstRun)
	    		{
	    			_firstRun = false;
	    			if (_areAnyOASISComplete)
	    				popOasisSyncDialog();
	    		}
	    	}

        }

		ScreenDensityHelper.checkIfDensityChanged(view);
    }
    
    /**
     * Only index 0 can hold the OASIS group, but the whole list is scanned.
     */
    private boolean doOASISAlertsExist ()
    {
    	Iterator<Info> i = _infoList.iterator();
        while (i.hasNext())
        {
        	Info t = i.next();
            if(t instanceof OasisEditInfo)
            	return true;
        }
        
        return false;
    }
    
    /**
     * Sets up the options menu
     */
    public void onMenuSetup()
    {   
    	setUpOptionsMenu();
    }
    
    /**
     * Just awaiting any child processes and doing the appropriate actions
     * @param child
     */
    public void childFinished(IBasePresenter child)
    {
    	// The state is cleared on every child return, not only when a reload follows. The
    	// work-in-progress dialogs close in finally blocks, so they close even if a reload throws.
    	_pcstate.clearAllExceptAgent();
    	
    	if (child instanceof PatientListActionPresenter)
    	{
    		_view.stopAdapter(LISTVIEW_ID);

    		// Only a Save result reloads the data; otherwise the adapter simply restarts over the
    		// existing groups.
    		if (child.getResultCode() == BasePresenter.ResultCodes.Save.Code)
    		{
    			try
    			{
    				_view.startWorkInProgress("Please Wait", "Refreshing Patients");
    				_patientsQuery.updateLateVisits();
    				populatePatientList();
    			}
    			finally
    			{
    				_view.finishWorkInProgress();
    			}
    		}
    		
        	_view.startAdapter(LISTVIEW_ID);
        	_dateWatcher.resume();
    	}
    	else if (child instanceof SyncPresenter)
    	{
    		_view.stopAdapter(LISTVIEW_ID);
    		try
    		{
    			_view.startWorkInProgress("Please Wait", "Refreshing Patients");
				_patientsQuery.updateLateVisits();
				setUpOptionsMenuState();
        		populatePatientList();
    		}
    		finally
    		{
    			_view.finishWorkInProgress();
    		}
    		
        	_view.startAdapter(LISTVIEW_ID);
        	_dateWatcher.resume();        		
    	}
    	else if (child instanceof MaintenanceMenuPresenter)
    	{
    		// A Save reloads the data, and if the reload throws, the database maintenance screen
    		// opens instead. Any other result ends the program.
    		if (child.getResultCode() == BasePresenter.ResultCodes.Save.Code)
    		{
    			try
    			{
    				// We must: 
    				// 1) halt any data sources on background threads
    				// 2) refresh all presenters
    				// 3) start data sources again
    				_view.stopAdapter(LISTVIEW_ID);
    				
        			_view.startWorkInProgress("Please Wait", "Refreshing Patients");
					_patientsQuery.updateLateVisits();
					setUpOptionsMenuState();
					populatePatientList();
					
					// reinitialize the adapters so we can retrieve data for the list views again
					_view.startAdapter(LISTVIEW_ID);
    			}
    			catch (Exception e)
    			{
    				_view.showNotification(ResourceString.MX_DBLoadProblem.toString());
    				_view.startView(ViewTypes.MaintenanceDatabase, new MaintenanceMenuPresenter(this._pcstate, true, 1));
    				
    			}
    			finally
    			{
    	        	_dateWatcher.resume();
        			_view.finishWorkInProgress();
    			}
    		}
    		else
    			endProgram();
    	}
    	else if (child instanceof WorkerDashboardPresenter)
    	{
    		if (child.getResultCode() == BasePresenter.ResultCodes.Save.Code)
    		{
    			_view.stopAdapter(LISTVIEW_ID);
    			populatePatientList();
    			_view.startAdapter(LISTVIEW_ID);
    		}
    			
   			// The dashboard's chosen date is applied whether or not it saved, after any reload has
   			// rebuilt the rows.
   			WorkerDashboardPresenter wdp = (WorkerDashboardPresenter)child;
			if(wdp.getSelectedDate()!=null)
				setVisitSelectionInListView(wdp.getSelectedDate(),wdp.getSelectedVisitStatus());
    			
    		_dateWatcher.resume();
    	}
    	else if (child instanceof OasisEditsPresenter)
    	{
    		// The adapter restart and the watcher resume happen only on a Save result.
    		if (child.getResultCode() == BasePresenter.ResultCodes.Save.Code)
    		{
    			_view.stopAdapter(LISTVIEW_ID);
    			try
    			{
    				_view.startWorkInProgress("Please Wait", "Refreshing Patients");
    				_patientsQuery.updateLateVisits();
    				populatePatientList();
    			}
    			finally
    			{
    				_view.finishWorkInProgress();
    			}
    			_view.startAdapter(LISTVIEW_ID);
    			_dateWatcher.resume();
    		
    		}
    	}

    	// Runs after every child screen, so while any completed edit remains, each return prompts
    	// for a sync again.
    	if (areAnyOASISEditsComplete())
    		popOasisSyncDialog();
    	
       	AccountManagement.calculateIfThereIsUnsyncedData(_db);

    }

	/**
	 * The prompt text is swapped only for the Sync menu action triggered here, then the default
	 * text is restored, so the custom prompt applies to that one sync request.
	 */
	private void popOasisSyncDialog() 
	{
		if (_view != null)
		{
			setSyncDialogPrompt(ResourceString.oasis_edit_sync_prompt.toString());
	    	onOptionsItemSelected(1);
	    	setSyncDialogPrompt("Are you sure you want to sync?");
		}
	}

	/**
	 * Queries the database on every call rather than reading _infoList; a completed value of 1
	 * counts as done.
	 */
	private boolean areAnyOASISEditsComplete()
	{
    	OasisEditsJoinOasisEditResponsesQuery q = new OasisEditsJoinOasisEditResponsesQuery(_db);
    	List<OasisEditsJoinOasisEditResponses> oasisEdits = q.getAllDistinctOasisEdits();
        for(OasisEditsJoinOasisEditResponses oer : oasisEdits )
    		if (oer.getCompleted() == 1)
    			return true;
    	
    	return false;
	}
    

	/**
	 * Moves the list to the first visit with the given status and date in each group
	 * @param visitdate
	 * @param visitstatus
	 */
	protected void setVisitSelectionInListView(HDateTime visitdate, VisitStatus visitstatus) 
	{
    	// i counts groups and z counts every row in the group, matched or not. Within each group,
    	// the first row with the same status code and an exactly equal visit date-time is sent to
    	// goToListPosition, and break leaves only that group. As a result, more than one group can
    	// trigger a call.
    	int i = 0;
   		for(Info info : _infoList)
   		{
   			int z = 0;
   			for(Patients1 p : info.getListPatients())
   			{
   				if (p.getVisitStatus().equals(visitstatus.Code))
   				{
   					if (p.getVisitDate().compareTo(visitdate) == 0)
   					{
   			    		_view.goToListPosition(LISTVIEW_ID,i,z);
   						break;
   					}
   				}
   				z++;
   			}   			
   			i++;
   		}
	}


	/**
	 * This checks before we even attempt to take action if there are Pending visits for this day
	 * If there are, it verifies that the date is today or within the designated days in advance
	 */
	private boolean allowAcceptAllForDay(int dayIndex)
	{
		// Requires at least one Pending row; the loop stops at the first one. The overdue group
		// always returns false. A day group passes when it is today or falls in the inclusive
		// accept range, so with a setting of 0 only today qualifies.
		Info dayinfo = _infoList.get(dayIndex);
		
		boolean haspendingvisit = false;
		final int listSize = dayinfo.getListPatients().size();
		
		//First make sure that we have at least 1 Pending visit, otherwise return false
		for(int j=0; haspendingvisit==false && j<listSize; ++j)
		{
			Patients1 emb = dayinfo.getListPatients().get(j);
			haspendingvisit = emb.getVisitStatus().charValue() == VisitStatus.Pending.Code;
		}
		if (haspendingvisit==false)
			return false;
		
		boolean islate = dayinfo.getDate() == null;
		HDateTime selecteddate = islate ? null : dayinfo.getDate();

        boolean isToday = islate == false && selecteddate != null && selecteddate.isSameDayAs(getToday());
        HDateRange dateRange = new HDateRange(new HDateTime().setTimePartZero(), new HDateTime().setTimePartZero());
        if (!islate)
            calculateDateCanAcceptRange(dateRange);

        return isToday || (!islate && selecteddate != null && selecteddate.compareTo(dateRange.getStart())>=0 && selecteddate.compareTo(dateRange.getEnd())<=0);
	}

	
	/**
	 * This will accept all pending visits on the date of the day
	 */
	private void onContextMenuAcceptAll(int dayIndex)
	{

		// Overdue groups are refused before the confirmation. After the database update, the
		// Pending rows held in memory are switched to Accepted so that the list shows the change
		// without a reload.
		Info dayinfo = _infoList.get(dayIndex);
		
		if (dayinfo.getDate()==null)
		{
			_view.showNotification(MESSAGE_CANNOTACCEPTOVERDUEVISITS);
			return;
		}
		
		if (BUTTON_YES_ID == _view.showMessageBox(MESSAGE_CONFIRM_ACCEPTALL, BUTTONS_YESNO_TEXT, IconType.QUESTION))
		{
			
			_view.stopAdapter(LISTVIEW_ID);
			try
			{
				Logger.verbose(logTag(),"Accepting all Pending visits on " + HDateTime.DateFormat_DB.format(dayinfo.getDate()));
				_view.startWorkInProgress("Please Wait", "Saving Data");
				VisitTools.acceptAllPendingVisitsOnDate(_db, dayinfo.getDate());
				_view.showNotification(ResourceString.MESSAGE_SYNCREMINDER.toString());
				
				// reflect updates in the current representation of data
				// We want to replace all 'pending' visit statuses with 'accepted'
				final int listSize = dayinfo.getListPatients().size();
				for(int i=0;i<listSize;i++)
					if (dayinfo.getListPatients().get(i).getVisitStatus().equals(VisitStatus.Pending.Code))
						dayinfo.getListPatients().get(i).setVisitStatus(VisitStatus.Accepted.Code);
				
			}
			finally
			{
				_view.finishWorkInProgress();
			}
			_view.startAdapter(LISTVIEW_ID);
		}
	}

	
	/**
	 * This will sort the visits of the day by the given field
	 */
	private void onContextMenuSort(int dayIndex, VisitSortByFields sortby)
	{
		// Sort actions only; an unchanged sort is ignored, so re-choosing the current sort does
		// not re-sort. The adapter is stopped while the rows are reordered.
		if (sortby == null) return;
		
		Info info = _infoList.get(dayIndex);
		if (info.getSort() == sortby) //Only if the sort is different from the last sort, do we need to redo the operation
			return;
		
		info.setSort(sortby);
		_view.stopAdapter(LISTVIEW_ID);
		info.sortData();
		_view.startAdapter(LISTVIEW_ID);
	}

	
	static enum MenuAvailability
	{
		DateVisits,
		LateVisit,
		DateAndLateVisits
	}
	
	/**
	 * The two flags decide whether an action appears by default for day groups and for the overdue
	 * group, and the declaration order is the menu order. ACCEPT_ALL has both flags false, so
	 * onLongClickDay adds it only when allowAcceptAllForDay passes. Start time sorts appear for
	 * day groups only, and visit date sorts for the overdue group only.
	 */
	static enum MenuActions
	{
		ACCEPT_ALL("Accept All Visits", false, false),
		LAUNCH_MAPS("Launch Map to View Day\u2019s Visits", true, false),
		NAME_ASC(VisitSortByFields.NAME_ASC, true, true),
		NAME_DESC(VisitSortByFields.NAME_DESC, true, true),
		SERVICECODE_ASC(VisitSortByFields.SERVICECODE_ASC, true, true),
		SERVICECODE_DESC(VisitSortByFields.SERVICECODE_DESC, true,true),
		VISITDATE_ASC(VisitSortByFields.VISITDATE_ASC, false, true),
		VISITDATE_DESC(VisitSortByFields.VISITDATE_DESC, false, true),
		BRANCH_ASC(VisitSortByFields.BRANCH_ASC, true, true),
		BRANCH_DESC(VisitSortByFields.BRANCH_DESC, true, true),
        STARTTIME_ASC(VisitSortByFields.STARTTIME_ASC, true, false),     
        STARTTIME_DESC(VisitSortByFields.STARTTIME_DESC, true, false);

		public final VisitSortByFields Sort;
		private final String ToString;
		private final boolean VisitDateCanDoByDefault;
		private final boolean LateCanDoByDefault;
		private MenuActions(VisitSortByFields sort, boolean visitdatecandobydefault, boolean latecandobydefault)
		{
			this.Sort = sort;
			// The label comes from the sort's own toString, while the second constructor takes a
			// fixed label and leaves Sort null.
			this.ToString = sort.toString();
			this.VisitDateCanDoByDefault = visitdatecandobydefault;
			this.LateCanDoByDefault = latecandobydefault;
		}
		
		private MenuActions(String toString, boolean visitdatecandobydefault, boolean latecandobydefault)
		{
			this.Sort = null;
			this.ToString = toString;
			this.VisitDateCanDoByDefault = visitdatecandobydefault;
			this.LateCanDoByDefault = latecandobydefault;
		}
		
		@Override
		public String toString() { return ToString; }
		
		static public List<MenuActions> getDefaultActionsForDateVisit()
		{
			List<MenuActions> actions = new ArrayList<MenuActions>();
			for(MenuActions actiontype : MenuActions.values())
				if (actiontype.VisitDateCanDoByDefault)
					actions.add(actiontype);
			return actions;
		}
		
		static public List<MenuActions> getDefaultActionsForLateVisit()
		{
			List<MenuActions> actions = new ArrayList<MenuActions>();
			for(MenuActions actiontype : MenuActions.values())
				if (actiontype.LateCanDoByDefault)
					actions.add(actiontype);
			return actions;
		}
		
		/**
		 * Keeps the list order, so the index the view returns maps straight back into the same
		 * list.
		 */
		static public <U> String[] toString(List<U> list)
		{
			String[] liststring = new String[list.size()];
			for(int i = 0; i < list.size(); i++)
				liststring[i] = list.get(i).toString();
			return liststring;
		}
	}
	
	/**
	 * Launch the 'Day View' in the maps view program, 
	 * where it displays all the visits for the day.  
	 * If this is for a group of overdue visits, this will display the home addresses.
	 * @param info
	 */
	protected void launchMaps(Info info)
	{
		//Compile visit list
		ArrayList<IAddress> list = new ArrayList<IAddress>();
		// The address list holds one demographics lookup per distinct episode, plus the agent and
		// the home branch when found. Three visits across two episodes give two episode ids, and a
		// missing branch is only logged.
		List<Patients1> visitlist = info.getListPatients(); 
		
		//Avoid duplicates and query for demographics so we don't have to do this inefficient retrieving logic ourselves 
		//in a situation where someone might have multiple visits...  More code but greater code reusability.
		List<Integer> epiids = new ArrayList<Integer>();
		for(Patients1 v : visitlist)
			if (!epiids.contains(v.getepiid()))
				epiids.add(v.getepiid());
		list.addAll((new DemographicsQuery(_db)).loadByDemographicsEpiid(epiids));
		
		//This agent
		Agents agent = (new AgentsQuery(_db)).loadAgentID(_pcstate.Agent.getAgentID());
		if (agent!=null)
			list.add(agent);
		
		//Branch home base
		Branches branch = (new BranchesQuery(_db)).loadBranchByBranchCode(_pcstate.Agent.getHomeBranch());
		if (branch!=null)
			list.add(branch);
		else
			Logger.warning(logTag(), "HomeBranch not found: " + _pcstate.Agent.getHomeBranch());
		
		// The map API gets the view as its activity before showing the locations with directions
		// allowed.
		IMapAPI mapapi = BusinessApplication.getApplication().getMapAPI();
		mapapi.setActivity(_view);
		mapapi.showLocations(list, MapOptions.AllowDirections.Code, _view);
	}
	
	
	/**
	 * This is called on long click of a row
	 * @param choicevisit
	 */
	protected void onLongClickVisit(Patients1 choicevisit)
	{
		// The second menu entry, the summary report, appears only when one of the four
		// reassessment flags is set. Selection 0 launches the map, 1 opens the report, and any
		// other value does nothing.
		boolean isTherapyReessessment = choicevisit.Is13thTherapyReassess
									|| choicevisit.Is19thTherapyReassess
									|| choicevisit.Is30DayTherapyReassess2015
									|| choicevisit.Is30DayTherapyReassess;
		
		int selection = isTherapyReessessment ? 
				_view.showContextMenu("", new String[]{ ResourceString.map_launch.toString(), ResourceString.patientlist_therapy_visit_summary.toString() } ) :
					_view.showContextMenu("", new String[]{ ResourceString.map_launch.toString() } );

		if (0 == selection)
		{
			Demographics demographics;
			
			{
				// The demographics load runs in its own short transaction. A non-empty message
				// returned by the map call is shown as an error.
				_db.beginTransaction();
				try
				{
					demographics = (new DemographicsQuery(_db)).loadByDemographicsEpiid(choicevisit.getepiid());
				}
				finally
				{
					_db.commitTransaction();
				}
			}
			
			String message = _pcstate.showGoogleMapsForDemographics(demographics);
			if (message.length() > 0)
				_view.showMessageBox(message, IconType.ERROR);
		}
		
		if (1 == selection)
		{
			// find the therapy visit reassessment results for the client
			List<TherapyReassessmentResult> results = _episodeTherapyReassessResultMap.get(choicevisit.getepiid());
			if (results != null)
			{
				try
				{
					// A new PCState built from _pcstate, not _pcstate itself, is refreshed for
					// this visit and handed to the report. The episode's 2015 flag picks which
					// report presenter opens.
					PCState pcState = new PCState(_pcstate);
	    			pcState.refreshPatientEpisodeAndVisit(choicevisit.getcsvid());
	    			
	    			// if the episode is enabled for 2015 Therapy Reassessment Guidline 
	    			if (pcState.Episode.getEnableTherapyReassessmentReminder2015())
	    				_view.startView(ViewTypes.TherapyReassessmentVisitSummaryReport, new TherapyReassessmentSummaryReportPresenter2015(pcState, results));
	    			else
	    				_view.startView(ViewTypes.TherapyReassessmentVisitSummaryReport, new TherapyReassessmentSummaryReportPresenter2011(pcState, results));
				}
				catch (HRecertDataException ex)
				{	
					_view.showMessageBox(ex.getMessage(), IconType.WARNING);
				}
			}
		}
		
	}
	
	/**
	 * This is called on long click of a day; shows the day's actions and sort options
	 * @param dayIndex
	 */
	private void onLongClickDay(int dayIndex)
	{
		// The OASIS group gets no menu. A day group's menu is titled with its date and starts with
		// ACCEPT_ALL when allowed. With ACCEPT_ALL present, today's default STARTTIME_ASC sits at
		// index 8 of ten entries, and that index is preselected along with the sort indicator
		// icon. The overdue group gets eight sort entries.
		List<MenuActions> defaultActions = new ArrayList<MenuActions>();
		
		Info info = _infoList.get(dayIndex);
		// Disable oasis alert 
		if (info instanceof OasisEditInfo)
			return;
		
		String title;
		if (info.getDate()!=null)
		{
			title = HDateTime.DateFormat_MDY.format(info.getDate());
			if (allowAcceptAllForDay(dayIndex))
				defaultActions.add(MenuActions.ACCEPT_ALL);
			defaultActions.addAll(MenuActions.getDefaultActionsForDateVisit());
		}
		else
		{
			defaultActions.addAll(MenuActions.getDefaultActionsForLateVisit());
			title = "Overdue Visits";
		}
		
		int defaultSort = -1;
		if (info.getSort()!=null)
			for(int i=0;i<defaultActions.size();i++)
				if(defaultActions.get(i).Sort == info.getSort())
					defaultSort = i;
		
		int selection = _view.selectFromSingleChoiceList(title, MenuActions.toString(defaultActions), defaultSort, info.getsortIndicatorRes());
		if (selection < 0) return;
		
		final MenuActions selectedAction = defaultActions.get(selection);
		
		// Every action other than accept-all and maps is a sort, so default passes its Sort on.
		switch(selectedAction)
		{
			case ACCEPT_ALL:
				onContextMenuAcceptAll(dayIndex);
				break;
				
			case LAUNCH_MAPS:
				launchMaps(info);
				break;
				
			default:	
				onContextMenuSort(dayIndex,selectedAction.Sort);
		}
	}


	@Override
	public void onListItemClick(int listviewid, int groupPosition, int childPosition, Object rowTag)
	{
		// Patient rows go to the visit click handling together with their group. An OASIS row
		// opens the edit screen with every edit for its episode, under a header of patient name,
		// service code and visit date, and then the group is refreshed. A null item does nothing.
		Object o = getListItemData(listviewid,groupPosition,childPosition);
		if (o instanceof Patients1)
		{
			onClickVisitRow((Patients1)o,_infoList.get(groupPosition));
		}
		
		if (o instanceof OasisEditsJoinOasisEditResponses)
		{
	        OasisEditsJoinOasisEditResponses topublish = (OasisEditsJoinOasisEditResponses)o;
	        OasisEditsJoinOasisEditResponsesQuery oasisEditQuery = new OasisEditsJoinOasisEditResponsesQuery(_db);
			List<OasisEditsJoinOasisEditResponses> oasiseditlist = oasisEditQuery.loadByEpiid(topublish.getEpiid()); 

	        String header = topublish.getPatientFName() + " " + topublish.getPatientLName() + " - " + topublish.getServiceCode() + 
	        						" " + HDateTime.DateFormat_MDY.format(topublish.getVisitDate());
			_view.startView(ViewTypes.OasisEdit, new OasisEditsPresenter(_pcstate, oasiseditlist, header));
			_view.refreshList(listviewid, groupPosition);		
		}
	}

	
	/**
	 * Group long-click; the day argument is the group position in _infoList, not a weekday.
	 */
	@Override
	public void onListItemLongClick(int listview, int day, Object rowTag, long dataId)
	{	onLongClickDay(day); }


	/**
	 * Only patient rows react to a long click; OASIS edit rows are ignored.
	 */
	@Override
	public void onListItemLongClick(int listviewid, int groupPosition, int childPosition, Object rowTag)
	{	Object o = getListItemData(listviewid,groupPosition,childPosition);
		if (o instanceof Patients1)
			onLongClickVisit((Patients1)o);
	}


	/**
	 * The group item is always an Info from _infoList; expanding it records the selection.
	 */
	public void onListItemGroupExpand(int listViewId, int groupPosition)
	{
		Object o = getListItemData(listViewId,groupPosition);
		Info info = (Info)o;
		onExpandDay(info);
	}

	
	/**
	 * The OASIS group returns edit rows. A day group with no rows returns null instead of indexing
	 * an empty or null list.
	 */
	public Object getListItemData(int listview, int day, int visit)
	{
		Object retval = null;
		Info info =_infoList.get(day);
		if (info instanceof OasisEditInfo)
			retval = info.getListOasisEdits().get(visit);
		else if (info.hasData())
			retval = info.getListPatients().get(visit);
		else
			retval = null;
		
		return retval;
	}

	/**
	 * Reports 0 when hasData is false, so getListSize is never called on a null list.
	 */
	@Override
	public int getListItemCount(int listViewId, int day)
	{
		Info info = _infoList.get(day);
		return info.hasData() ? info.getListSize() : 0;
	}


	public Object getListItemData(int listviewid, int position)
	{ return _infoList.get(position); }


	public int getListItemCount(int listviewid)
	{ return _infoList.size(); }


	/**
	 * Only local date changes are handled, and their data must be an HDateTime.
	 */
	@Override
	public void onAlarmNotification(AlarmType type, Object data)
	{
		if (type == AlarmType.LOCALDATE_CHANGED)
			onDateChange((HDateTime)data);
	}
	
	/**
	 * Builds a fresh midnight value on every call, so comparisons follow the clock; a visit at
	 * 9:00 today compares as after getToday().
	 */
	public HDateTime getToday()
	{	return new HDateTime().setTimePartZero(); }
   
}

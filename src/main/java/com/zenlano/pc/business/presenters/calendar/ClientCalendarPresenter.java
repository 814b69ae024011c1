/*
 * Presenter for the client calendar screen: it keeps a map of calendar days holding the patient's
 * PatientCalendar records, shows it through an inner grid adapter, and saves or reverts the
 * records. A constructor calls initialize, which builds the CalendarModel and its rules inside a
 * transaction that is always rolled back, optionally validates the schedule, and then fills the
 * day map through generateDayInfo. onCreated then wires the grid view, sets the PDGM and
 * episode-date labels and may open the visit-utilization report once. Day clicks open a day
 * editor, or toggle selection while multi-select is on, and the Smart Plotting result callback
 * adds plotted visits into the same day map. Saving checks for changes, runs the validation models
 * and writes the schedule and records in one transaction before the user confirms any therapy
 * reassessment dates.
 */
package com.zenlano.pc.business.presenters.calendar;

import com.zenlano.android.pc.datasource.CalendarDataSource;
import com.zenlano.android.pc.datasource.PDGMPeriodsDataSource;
import com.zenlano.android.pc.datasource.PRNAllotmentDataSource;
import com.zenlano.android.pc.datasource.VisitRecommendationDataSource;
import com.zenlano.android.pc.db.query.PatientCalendarQuery;
import com.zenlano.android.pc.db.query.PatientVisitScheduleQuery;
import com.zenlano.android.ui.base.BaseView;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.BusinessRuleException;
import com.zenlano.business.CalendarDataAdapterBase;
import com.zenlano.business.CalendarDayInfo;
import com.zenlano.core.LWBase;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDate;
import com.zenlano.interfaces.HDateRange;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.ICalendarDayInfo;
import com.zenlano.interfaces.ICalendarEntry;
import com.zenlano.interfaces.ICalendarPresenter;
import com.zenlano.interfaces.ICalendarView;
import com.zenlano.interfaces.MVVMViewType;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.EpisodeDatesModel;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.clientcalendar.CalendarSerializationsKt;
import com.zenlano.pc.business.grouper.GrouperDataSource;
import com.zenlano.pc.business.grouper.VisitUtilizationHelper;
import com.zenlano.pc.business.grouper.VisitUtilizationReportPresenter;
import com.zenlano.pc.business.patientmeds.PatientMedsBaseDataSource;
import com.zenlano.pc.business.patientmeds.PatientMedsDataSourceFactory;
import com.zenlano.pc.business.presenters.PCVisitItemBasePresenter;
import com.zenlano.pc.business.presenters.reports.CalendarReportDayPresenter;
import com.zenlano.pc.business.prnallotment.PRNAllotmentModel;
import com.zenlano.pc.business.services.orders.NewOrderEngine;
import com.zenlano.pc.business.therapyreassessmentregulation.TherapyReassessmentHelper;
import com.zenlano.pc.business.therapyreassessmentregulation.TherapyReassessmentManager;
import com.zenlano.pc.business.therapyreassessmentregulation.TherapyReassessmentResult;
import com.zenlano.pc.business.therapyreassessmentregulation.TherapyReassessmentVisitPredictions2011;
import com.zenlano.pc.business.therapyreassessmentregulation.TherapyReassessmentVisitPredictions2015;
import com.zenlano.pc.business.visitrecommendation.VisitRecommendationModel;
import com.zenlano.pc.constants.NoteTypeEnum;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.constants.VisitFormat;
import com.zenlano.pc.interfaces.ICalendarGridView;
import com.zenlano.pc.interfaces.lw.NewOrders;
import com.zenlano.pc.interfaces.lw.PatientCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * MagicNumber warnings are suppressed for literals in this class, such as the 120-day scroll
 * window in the adapter and the -1 activity result code in the plotting callback.
 */
@SuppressWarnings("MagicNumber")
public class ClientCalendarPresenter extends PCVisitItemBasePresenter implements ICalendarPresenter
{
    /**
     * Assigned only near the end of the try block in initialize; if the start-of-episode check
     * throws first, the constructor fails and no presenter is returned.
     */
    private CalendarModel _model;
	/**
	 * Same object as _view, cast in onCreated; it stays null while the constructor runs, which is
	 * why generateDayInfo checks it before refreshing.
	 */
	private ICalendarGridView _calendarView;
	
	// filled on the business thread while the calendar grid reads it on the UI thread
	private final Map<HDateTime, CalendarDayInfo> _dayInfo = new ConcurrentHashMap<>();
    /**
     * Inner-class instance, so it reads _dayInfo, _model and _pdgmMap directly; the same adapter
     * is handed to the CalendarModel, the grid, the day presenter and the multi-editor.
     */
    private final CalendarDataAdapterBase _calendarDataAdapter = new ClientCalendarDataAdapter();

    /**
     * Set only when initializeVisitUtilizationHelper completes without a RuntimeException; it
     * stays null otherwise, and validateAll reads its thresholds only when
     * _isVisitUtilizationAvailable is true.
     */
    private VisitUtilizationHelper _visitUtilizationHelper = null;

    /**
     * View element ids for setText; EPISODE_DATES_TEXT also arrives as a button id in
     * onButtonPressed, where it toggles multi-select editing.
     */
    public static final int EPISODE_DATES_TEXT = 10;
    public static final int PERIOD_INFO        = 11;
    private EpisodeDatesModel _episodeDatesModel;
    /**
     * Read once in initialize; it decides whether onCreated loads PDGM periods and which label the
     * utilization menu item gets.
     */
    private boolean _patientIsPDGM;
    /**
     * Filled in onCreated only for PDGM patients and left null otherwise; setPDGMInfo and the
     * adapter's getPDGMPeriodDates both treat null or empty as having no periods.
     */
    private Map<Integer, List<HDateRange>> _pdgmMap;
	
	public ClientCalendarPresenter(final PCState pcstate) throws BusinessRuleException 
	{
        // Execute the constructor we're extending (will set up properties)
        super(pcstate);
        // Passing null for both arguments means the model has no new order, the PRN data source
        // gets a null order ID, and the schedule rules run with a null order engine.
        initialize(null, null);
	}

    public ClientCalendarPresenter(final PCState pcstate, 
                                   NewOrders nOrders,
                                   NewOrderEngine orderEngine) throws BusinessRuleException 
	{
        // Execute the constructor we're extending (will set up properties)
        super(pcstate);
        // The order engine is kept in mNewOrderEngine so launchFrequencyBasedPlotting can publish
        // it later.
        initialize(nOrders, orderEngine);
	}

    /**
     * Client Calendar cannot be cancelled while in a ROC or follow-up visit.
     */
    private boolean canBeCancelled() {
        // Outside a visit there is no visit format to check, so cancelling is allowed; inside a
        // visit, only the ROC_OR_FOLLOWUP format returns false.
        if (!_pcstate.isInVisit())
            return true;

        if (_pcstate.Visit.getVisitFormat() != VisitFormat.ROC_OR_FOLLOWUP)
            return true;

        return false;
    }

    private void initialize(NewOrders newOrder, NewOrderEngine orderEngine) throws BusinessRuleException
    {
        // Cleared first so that a BusinessRuleException thrown below leaves the presenter marked
        // as not initialized.
        _initialized = false;

        try
        {
            // The transaction is opened only so the model setup reads a consistent view of the
            // database; the finally block rolls it back even when validation throws.
            _db.beginTransaction();

            mNewOrderEngine = orderEngine;

            // Cached because onCreated and onMenuSetup both branch on it after the model is built.
            _patientIsPDGM = _pcstate.Episode.isPDGM();
            _episodeDatesModel = new EpisodeDatesModel(_pcstate, new PDGMPeriodsDataSource(getDataSource()));

            CalendarScheduleRules scheduleRules = new CalendarScheduleRules(_db, _pcstate);

            CalendarEpisodeModel episodeModel = new CalendarEpisodeModel(_pcstate, orderEngine, newOrder, _episodeDatesModel);

            // The episode model is created before this check, but the PRN data source and
            // CalendarModel are not, so a missing start-of-episode date stops setup before either
            // exists.
            if (_episodeDatesModel.getStartOfEpisodeDate() == null)
            {
                throw new BusinessRuleException("Start of Episode is not valid. Please call your agency to correct " +
                                                "the SOE and Restart the Visit to receive the corrected information. We\u2019re sorry for the inconvenience.");
            }

            // With the first constructor newOrder is null, so orderID is null and the PRN
            // allotment data is looked up without an order.
            String orderID = newOrder == null ? null : newOrder.getorderid();

            PRNAllotmentDataSource prnDataSource = new PRNAllotmentDataSource(getDataSource(), _pcstate.Episode.getEpiID(), _pcstate.Visit.getCsvID(), orderID);

            PRNAllotmentModel prnAllotmentModel = new PRNAllotmentModel(_pcstate, prnDataSource);
            _model = new CalendarModel(_pcstate,
                                       new CalendarDataSource(getDataSource()),
                                       scheduleRules, 
                                       episodeModel,
                                       _episodeDatesModel,
                                       _calendarDataAdapter,
                                       newOrder,
                                       prnAllotmentModel);

            // When the model asks for validation at start, every schedule rule is calculated now,
            // and the first failure becomes the exception message so the calendar never opens on a
            // schedule that fails its rules.
            if (_model.shouldValidateOnStart())
            {
                // Be sure that validation has run
                _model.getScheduleRules().calculateAllRules(orderEngine);

                if (!_model.getScheduleRules().allCalculatedSuccessfully())
                {
                    throw new BusinessRuleException(_model.getScheduleRules().getErrorMessage());
                }
            }
        }
        finally
        {
            // Nothing is written here, so the transaction is always rolled back
            _db.rollbackTransaction();
        }

        // Adjust our local data copy to match the target episode
        generateDayInfo();

        // Runs after the rollback and after the day map is filled, so the initial date the model
        // picks is set against the same records the grid will show.
        _model.setInitialDate();
        
        // Defaults to Cancel so leaving without a successful onSave reports a cancel; onSave is
        // the only place here that sets the Save code.
        _resultCode = BasePresenter.ResultCodes.Cancel.Code;
       
        // Computed once at construction; the menu, loadVisitUtilization, setPDGMInfo, validateAll
        // and the thresholds all read this cached value rather than recomputing it.
        _isVisitUtilizationAvailable = isVisitUtilizationAvailable();
        _initialized = true;
    }

    /**
     * Returns true only when the episode requires visit utilization, the helper initializes
     * without a RuntimeException, and the helper reports that utilization is needed; a failed
     * initialization leaves the helper null and the result false.
     */
    private boolean isVisitUtilizationAvailable()
    {
        boolean showVisitUtilButton = VisitUtilizationHelper.requireVisitUtilization(_pcstate, _db);
        boolean isVisitUtilAvailable = false;

        if (showVisitUtilButton)
        {
            initializeVisitUtilizationHelper();

            if (_visitUtilizationHelper != null && _visitUtilizationHelper.isVisitUtilizationNeeded())
            {
                isVisitUtilAvailable = true;
            }
        }

        return isVisitUtilAvailable;
    }

    private boolean _isVisitUtilizationAvailable;
    private NewOrderEngine mNewOrderEngine;

    /**
     * Makes onCreated open the utilization report only the first time it runs; the menu item can
     * still reopen it later through loadVisitUtilization.
     */
    private boolean _hasLoadedVisitUtil = false;
   
    /**
     * Returns the day already in the map, or creates one whose read-only flag comes from the
     * model's editable range and whose day name is the date's holiday, if any. The caller must
     * pass the date with the time part already zeroed, or a second entry for the same day is
     * created under a different key.
     */
    private CalendarDayInfo getOrCreateCalendarDayInfo(final HDateTime currentDate)
    {
        CalendarDayInfo result;
        if(_dayInfo.containsKey(currentDate))
        {
            result = _dayInfo.get(currentDate);
        }
        else
        {
            result = new CalendarDayInfo(currentDate);

            // Days outside the editable range are read only
            result.setReadOnly(!_model.isDateEdittable(currentDate));
			
			_dayInfo.put(currentDate, result);

            // Additionally... add any holidays as the day name
            final String[] holidays = CalendarModel.getHolidays(currentDate);
            // When several holidays fall on one date only the first is shown as the day name.
            if(holidays.length > 0)
            {
                result.setDayName(holidays[0]);
            }
        }

		return result;
    }

    /**
     * Clears the entries of every existing day but keeps the day objects, so selection and
     * read-only flags survive, then adds one ClientCalendarEntry per model record. For example,
     * records stamped 9:00 and 14:00 on the same date both zero to one midnight key and end up as
     * two entries on one day.
     */
    private void generateDayInfo()
    {
        // Rebuild all PatientCalendar entries
		for(Map.Entry<HDateTime, CalendarDayInfo> value : _dayInfo.entrySet())
        {
            value.getValue().detail().clear();
        }

        for(PatientCalendar lw : _model.getPatientCalendar())
        {
            final HDateTime currentDate = lw.getTimeStamp().setTimePartZero();
            CalendarDayInfo dayInfo = getOrCreateCalendarDayInfo(currentDate);
            
            // Add an entry to the end of the list for the PatientCalendar
            dayInfo.add(new ClientCalendarEntry(lw));
        }

        // During the constructor the view is not attached yet, so only later calls trigger a grid
        // refresh.
        if (_calendarView != null)
        {
            _calendarView.refreshCalendar();
        }
    }

	@Override
	public void onCreated(IBaseView view)
	{
		super.onCreated(view);
		
        // super.onCreated stores the view in _view; the cast assumes the view given here
        // implements both ICalendarGridView and ICalendarView.
        _calendarView = (ICalendarGridView)_view;
		_calendarView.setSmartPlottingButtonVisibility(_model.showSmartPlottingButton());
		((ICalendarView)_view).setCalendarAdapter(_calendarDataAdapter);

        // PDGM periods are read here rather than in initialize, so _pdgmMap stays null for
        // non-PDGM patients and the adapter then reports no periods.
        if(_patientIsPDGM)
        {
            // get PDGM periods and set pdgm text
            _pdgmMap = _model.getPDGMPeriods();
            setPDGMInfo();
        }
        setEpisodeDatesText();
        // The flag is set after the call, and loadVisitUtilization does nothing when utilization
        // is not available, so a second onCreated does not reopen the report.
        if(!_hasLoadedVisitUtil) {
            loadVisitUtilization();
            _hasLoadedVisitUtil = true;
        }

	}

    @Override
    public void onMenuSetup()
	{
        // Save and Discard are always present; Discard routes through onBackRequested, so with no
        // changes it still ends in onSave.
        _view.setupMenuItem(0, MENU_SAVE, MENU_SAVE, "Save", 0);
        _view.setupMenuItem(0, MENU_DISCARD, MENU_DISCARD, "Discard", 0);

        if(_isVisitUtilizationAvailable)
        {
            // Same menu command either way; only the label differs for PDGM patients.
            if (_patientIsPDGM)
                _view.setupMenuItem(0, MENU_VISIT_UTILIZATION, MENU_VISIT_UTILIZATION, "Utilization Guidance", 0);
            else
                _view.setupMenuItem(0, MENU_VISIT_UTILIZATION, MENU_VISIT_UTILIZATION, "Visit Utilization", 0);
        }

        // The medication records item is only offered while a visit is in progress.
        if (_pcstate.isInVisit())
        {
            // manage meds menu item
            _view.setupMenuItem(0, MenuCommands.MENU_CLIENTMENU, 1200, ResourceString.MED_RECORDS_COMMAND.toString(),
                                Icons.MenuIcons.CLIENTMENU);
        }

    }

    /**
     * Walks every day created so far, including days outside the episode, since selections are
     * stored on the day objects themselves.
     */
    private void clearAllSelections()
    {
		for(CalendarDayInfo day : _dayInfo.values())
		{
			day.setSelected(false);
		}
    }

    /**
     * Selections are cleared before edit mode begins so days picked in an earlier multi-select
     * session are not carried into this one.
     */
    private void onMultiAdd()
    {
        clearAllSelections();

		_calendarView.setMultiSelectGridMode(ICalendarDayInfo.CalendarMultiSelectMode.EDIT);
    }

    /**
     * If our client cascaded refresh / changes of the calendar, then ask
     * the calendarView for a complete update.
     */
    @Override
    public void childFinished(IBasePresenter child)
	{
		// A day editor only needs the grid redrawn, while the multi editor also ends multi-select
		// mode and clears the selections it worked on.
		super.childFinished(child);

		if (child instanceof ClientCalendarDayPresenter)
		{
            _calendarView.refreshCalendar();
		}
        else if (child instanceof ClientCalendarMultiEditor)
        {
            onMultiSelectFinished();
        }
	}

    /**
     * Handle menu item clicks
     * @param menuItemID menu item id
     */
    @Override
    public boolean onOptionsItemSelected(int menuItemID)
    {
        // The default branch comes first but switch matching is unaffected; only unknown ids reach
        // the base class, and every id handled here reports true.
        boolean handled = true;
        switch (menuItemID)
        {
            default:
                handled = super.onOptionsItemSelected(menuItemID);
                break;

            case MENU_SAVE:
                onSave();
                break;

            case MENU_DISCARD:
                onBackRequested();
                break;

            case MENU_VISIT_UTILIZATION:
                loadVisitUtilization();
                break;
        }

        return handled;
    }

    /**
     * Does nothing unless utilization was available at construction; each call builds a fresh
     * recommendation model and opens the report with the shared helper.
     */
    private void loadVisitUtilization()
    {
        if (_isVisitUtilizationAvailable)
        {
            VisitRecommendationDataSource dataSource = new VisitRecommendationDataSource(getDataSource());
            VisitRecommendationModel visitRecommendationModel = new VisitRecommendationModel(dataSource, _pcstate, null);

            VisitUtilizationReportPresenter visitUtilizationReportPresenter =
                    new VisitUtilizationReportPresenter(_pcstate, _visitUtilizationHelper, visitRecommendationModel);

            _view.startView(ViewTypes.VisitUtilizationReport, visitUtilizationReportPresenter);
        }
    }

    /**
     * The helper is stored only after Initialize returns, so a RuntimeException leaves
     * _visitUtilizationHelper unchanged; the message shown depends on whether the Enable Calendar
     * Validations setting is on.
     */
    private void initializeVisitUtilizationHelper()
    {
        try
        {
            PatientMedsBaseDataSource patientMedsDataSource = PatientMedsDataSourceFactory.getInstance(getDataSource(), _pcstate);

            VisitUtilizationHelper newVisitUtilizationHelper =
                    new VisitUtilizationHelper(_db, _pcstate, patientMedsDataSource, new GrouperDataSource(getDataSource()), new PDGMPeriodsDataSource(getDataSource()) );

            newVisitUtilizationHelper.Initialize();

            _visitUtilizationHelper = newVisitUtilizationHelper;

        }
        catch(RuntimeException ex)
        {
            // With calendar validation turned off the failure is treated as missing assessment
            // answers and logged at info level; with it on, the exception is logged as an error.
            if (!Settings.CALENDAR_VALIDATION.getValueAsBoolean())
            {
                // This is a client configured state and not a runtime problem attributed to coding bug
                if (_view != null)
                    _view.showMessageBox("In order for the Visit Utilization Guidance Report to load, please answer the OASIS questions within Physical Assessment as this drives data on the report.");
                Logger.info("ClientCalendarPresenter",  "Client has 'Enable Calendar Validations' off!");
            }
            else
            {
                Logger.error("Unable to load VisitUtilization from ClientCalendarPresenter", ex);
                if (_view != null)
                    _view.showMessageBox("An error occurred while generating this report. Details of the error have been automatically logged and submitted to Northwind Support.");
            }
        }

    }

    /**
     * The adapter mode is cleared first, so the refresh draws no selection icons, and selections
     * are cleared so the next multi-select session starts empty.
     */
    protected void onMultiSelectFinished()
    {
        _calendarDataAdapter.setMultiSelectMode(null);
        clearAllSelections();
        _calendarView.refreshCalendar();
    }

    private boolean hasChangesInThisSession()
    {
        // Collects the records again from the day map and the model's deleted list on every call.
        return hasChangesInThisSession(getAllPatientCalendars());
    }

    /**
     * Returns true at the first record that still has unsaved changes for the database; a null or
     * empty list counts as unchanged.
     */
    private boolean hasChangesInThisSession(final List<PatientCalendar> list)
    {
        if (list != null)
        {
            for (PatientCalendar val : list)
            {
                if (val.hasChangesToSaveToDatabase())
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Uses hasChanges rather than hasChangesToSaveToDatabase, so a record changed in an earlier
     * session counts too; null or empty lists return false.
     */
    private boolean hasChangesInAnySession(final List<PatientCalendar> patientCalendarList)
    {
        // Any change on the PatientCalendar records counts, including changes from earlier sessions
        if (patientCalendarList != null)
        {
            for (PatientCalendar val : patientCalendarList)
            {
                if (val.hasChanges())
                    return true;
            }
        }

        return false;
    }

    /**
     * Deletes the visit schedule this calendar created, then reverts PatientCalendar records
     * either by the new order's ID or, without a new order, by the current visit's csvid, and
     * commits both steps together.
     */
    private void revertCalendar()
    {
        _db.beginTransaction();

        final String orderID = _model.getOrderID();

        // Remove the visit schedule created in this calendar
        PatientVisitScheduleQuery pvsquery = new PatientVisitScheduleQuery (_db);
        pvsquery.deleteVisitSchedule(_pcstate.isInVisit(),
                                     _pcstate.Visit.getCsvID(),
                                     orderID);

        if (_model.isNewOrder())
        {
            // delete any new inserts and revert any data changes made to existing records
            PatientCalendarQuery pcQuery = new PatientCalendarQuery(_db);
            pcQuery.revertRecords(orderID);
        }
        else
        {
            // delete any new inserts and revert any data changes made to existing records
            PatientCalendarQuery pcQuery = new PatientCalendarQuery(_db);
            pcQuery.revertRecordsByCsvid(_pcstate.Visit.getCsvID());
        }

        _db.commitTransaction();
    }

    /**
     * Validates and saves the calendar changes, then closes the view.
     */
    @Override
    public void onSave()
	{
        // Gathered once up front so the change checks and saveLWList see the same list, including
        // entries deleted in the model.
        final List<PatientCalendar> patientCalendarList = getAllPatientCalendars();

        // When cancelling is not allowed (a ROC or follow-up visit), both no-change shortcuts are
        // skipped and the calendar always goes through validation and save.
        if (canBeCancelled())
        {
            // Check for the condition that the calendar has had no net changes whatsoever
            if (!hasChangesInAnySession(patientCalendarList))
            {
                // With no changes in any session, everything the calendar created is reverted and
                // the result is Cancel; with changes only from an earlier session, the next check
                // closes without reverting them.
                Logger.info(logTag(), "Calendar is in original state. Rolling back Calendar since no net changes have been made.");
                revertCalendar();
                setResultCode(BasePresenter.ResultCodes.Cancel);
                closeView();
                return;
            }

            if (!hasChangesInThisSession(patientCalendarList))
            {
                Logger.info(logTag(), "Calendar not modified this session.");
                setResultCode(BasePresenter.ResultCodes.Cancel);
                closeView();
                return;
            }
        }

        // Frequency is recalculated before validation so the validation models see the current
        // schedule.
        _model.calculateFrequency();

        // A failed validation or a user who rejects the calendar returns with the view still open
        // and nothing written.
        if (!validateAll())
        {
            return;
        }

        // The visit schedule and the records are written in one transaction, so the therapy
        // reassessment prompt below can still roll both back.
        _db.beginTransaction();

        _model.saveVisitSchedule();
        PatientCalendarQuery.saveLWList(_db, patientCalendarList, _model.getOrderID(),
                                        _model.getEpisodeStartDate(), _model.getEpisodeEndDate());

        try
        {
            // A false result means the user chose to return to the calendar, so the writes are
            // rolled back and the view stays open; if the calculation throws, the error is logged,
            // a message shown and the save still commits.
            if (!validateTherapyReassessmentVisits())
            {
                _db.rollbackTransaction();
                return;
            }
        }
        catch (Exception e) {
            Logger.wtf(logTag(), e);
            _view.showMessageBox("Unable to calculate therapy reassessment visits");
        }

        _db.commitTransaction();

        _resultCode = BasePresenter.ResultCodes.Save.Code;
        // Marked complete and Save reported only after the commit succeeds.
        setVisitItemComplete(true); // Saving the calendar always marks the visit item complete
        closeView();
	}

    /**
     * The therapy-need and visit-number models share one messages object and one scheduling data
     * map, and the overall validation model receives both. validate runs first and
     * userAcceptsCalendar is only asked when it passes, because of the short-circuit.
     */
    private boolean validateAll()
    {
        Map<NoteTypeEnum, String> schedulingVisitDataMap = new EnumMap<>(NoteTypeEnum.class);

        CalendarMessages messages = new CalendarMessages(_view);

        CalendarDataSource calendarDataSource = new CalendarDataSource(getDataSource());

        ClientCalendarPresenterAddOnCalculatorModel editorAddOnCalculatorModel =
                new ClientCalendarPresenterAddOnCalculatorModel(_model);

        final TherapyNeedValidationModel therapyNeedValidationModel =
                new TherapyNeedValidationModel(_pcstate, calendarDataSource, editorAddOnCalculatorModel, messages, schedulingVisitDataMap);

        VisitRecommendationDataSource dataSource = new VisitRecommendationDataSource(getDataSource());
        VisitRecommendationModel visitRecommendationModel = new VisitRecommendationModel(dataSource, _pcstate, null);

        VisitNumberValidationModel numberValidationModel =
                new VisitNumberValidationModel(_pcstate, _visitUtilizationHelper, editorAddOnCalculatorModel, messages, schedulingVisitDataMap, _db, visitRecommendationModel);

        CalendarPresenterEpisodeEventCountModel eventCountModel =
                new CalendarPresenterEpisodeEventCountModel(_model);

        // With utilization unavailable the helper may be null, so an empty threshold list is
        // passed instead of reading from it.
        final List thresholds = _isVisitUtilizationAvailable
                ? _visitUtilizationHelper.getLupaThresholds() : new ArrayList<>(0);
                
        final ClientCalendarPresenterValidationModel clientCalendarValidationModel =
                new ClientCalendarPresenterValidationModel(messages, calendarDataSource, _pcstate, _model, true,
                                                           editorAddOnCalculatorModel, therapyNeedValidationModel,
                                                           numberValidationModel, eventCountModel,
                                                           thresholds, _episodeDatesModel);

        return clientCalendarValidationModel.validate() && clientCalendarValidationModel.userAcceptsCalendar();
    }

    /**
     * To perform validation on therapy reassessments visits taking place in the Client Calendar.
     *
     * @return Returns true if the calendar changes should be saved. False if the user wants to go back to the calendar.
     */
    private boolean validateTherapyReassessmentVisits()
    {
        // Today at midnight is the current date the reassessment manager measures against.
        final HDateTime currentDate = new HDateTime().setTimePartZero();

        String disciplineCode;

        // Inside a visit the visit's discipline decides which rule applies; otherwise the agent's
        // discipline does.
        if (_pcstate.isInVisit())
            disciplineCode = _pcstate.Visit.getDisciplineCode();
        else
            disciplineCode = _pcstate.Agent.getDisciplineCode();

        // The 2015 rule is checked first and the 2011 rule only when the 2015 rule is not enabled,
        // so at most one set of predictions is shown.
        if ( TherapyReassessmentHelper.isTherapyReassessment2015Enabled(_pcstate.Episode.getServiceLineTypeID(), disciplineCode,
                                                                                                _pcstate.Episode.getEnableTherapyReassessmentReminder2015()))
        {
            TherapyReassessmentManager manager = new TherapyReassessmentManager(_db,
                                                                                _pcstate.Patient.getPatientID(),
                                                                                _pcstate.Episode.getEpiID(),
                                                                                _pcstate.Episode.getNewEpiID(),
                                                                                _pcstate.getCurrentEpisodeStartOfEpisodeDate(),
                                                                                _pcstate.Episode.getSOE(),
                                                                                _pcstate.Episode.getEOE(),
                                                                                currentDate,
                                                                                _pcstate.Episode.isInRuralArea(),
                                                                                _pcstate.isInPendingEpisodeCalendar());

            // Even when the rule applies to the discipline, the manager can still report the
            // reminder off, in which case no prompt is shown and the method returns true.
            if(manager.isTherapyReassessmentReminderEnabled())
            {
                TherapyReassessmentVisitPredictions2015 predictions = new TherapyReassessmentVisitPredictions2015(manager);
                List<TherapyReassessmentResult> therapyNeededList = predictions.calculate30Day2015RequirementsForAllDisciplines();

                StringBuilder message = new StringBuilder(256);
                message.append("These are the suggested dates to schedule reassessment visits. Do you want to go back to the calendar to make adjustments?\n");

                for(TherapyReassessmentResult therapyNeededResult : therapyNeededList)
                {
                    TherapyReassessmentResult.TherapyReassessmentInfo info30Visit2015 = therapyNeededResult._30DayVisit2015;
                    // A predicted visit whose scheduled csvid equals the visit in progress is
                    // labelled Current Visit instead of showing its date details.
                    if(_pcstate.isInVisit() && info30Visit2015.hasVisit() && info30Visit2015.Visit.ScheduledCsvid == _pcstate.Visit.getCsvID())
                    {
                        message.append(String.format("%s 30 DAY - Current Visit%n", therapyNeededResult.DisciplineCode));
                    }
                    else
                    {
                        message.append(String.format("%s 30 DAY - %s\r%n", therapyNeededResult.DisciplineCode, info30Visit2015.getVisitInfoDisplay()));
                    }
                }

                // Answering Yes means going back to adjust the calendar, so the method returns
                // false and onSave rolls back; No falls through to return true.
                if (ResourceString.ACTION_YES == _view.showMessageBox(message.toString(),
                        new ResourceString[]{ResourceString.ACTION_YES, ResourceString.ACTION_NO},
                        IBaseView.IconType.QUESTION))
                {
                    return false;
                }
            }
        }
        else if (TherapyReassessmentHelper.isTherapyReassessmentEnabled(_pcstate.Episode.getServiceLineTypeID(), disciplineCode,
                                                                                                _pcstate.Episode.getEnableTherapyReassessmentReminder2011()))
        {

            // Same manager arguments as the 2015 branch; only the prediction class and message
            // lines differ.
            TherapyReassessmentManager manager = new TherapyReassessmentManager(_db,
                                                                                _pcstate.Patient.getPatientID(),
                                                                                _pcstate.Episode.getEpiID(),
                                                                                _pcstate.Episode.getNewEpiID(),
                                                                                _pcstate.getCurrentEpisodeStartOfEpisodeDate(),
                                                                                _pcstate.Episode.getSOE(),
                                                                                _pcstate.Episode.getEOE(),
                                                                                currentDate,
                                                                                _pcstate.Episode.isInRuralArea(),
                                                                                _pcstate.isInPendingEpisodeCalendar());

            if (manager.isTherapyReassessmentReminderEnabled())
            {
                TherapyReassessmentVisitPredictions2011 predictions = new TherapyReassessmentVisitPredictions2011(manager);
                List<TherapyReassessmentResult> therapyNeededList = predictions.calculate13th19thAnd30DayRequirementsForAllDisciplines();

                StringBuilder message = new StringBuilder(256);
                message.append("These are the suggested dates to schedule reassessment visits. Do you want to go back to the calendar to make adjustments?\n");

                for (TherapyReassessmentResult therapyNeededResult : therapyNeededList)
                {
                    // Each discipline gets three lines: the 13th, the 19th and the 30-day visit,
                    // each labelled Current Visit when its scheduled csvid matches the visit in
                    // progress.
                    TherapyReassessmentResult.TherapyReassessmentInfo info13Visit = therapyNeededResult.getMax13thVisit();

                    if (_pcstate.isInVisit() && info13Visit.hasVisit() && info13Visit.Visit.ScheduledCsvid == _pcstate.Visit.getCsvID())
                    {
                        message.append(String.format("\r%n%s 13TH - Current Visit%n", therapyNeededResult.DisciplineCode));
                    }
                    else
                    {
                        message.append(String.format("%n%s 13TH - %s%n", therapyNeededResult.DisciplineCode, info13Visit.getVisitInfoDisplay()));
                    }

                    TherapyReassessmentResult.TherapyReassessmentInfo info19Visit = therapyNeededResult.getMax19thVisit();


                    if (_pcstate.isInVisit() && info19Visit.hasVisit() && info19Visit.Visit.ScheduledCsvid == _pcstate.Visit.getCsvID())
                    {
                        message.append(String.format("%s 19TH - Current Visit%n", therapyNeededResult.DisciplineCode));
                    }
                    else
                    {
                        message.append(String.format("%s 19TH - %s%n", therapyNeededResult.DisciplineCode, info19Visit.getVisitInfoDisplay()));
                    }

                    if(_pcstate.isInVisit() && therapyNeededResult._30DayVisit.hasVisit() && therapyNeededResult._30DayVisit.Visit.ScheduledCsvid == _pcstate.Visit.getCsvID())
                    {
                        message.append(String.format("%s 30 DAY - Current Visit%n", therapyNeededResult.DisciplineCode));
                    }
                    else
                    {
                        message.append(String.format("%s 30 DAY - %s\r%n", therapyNeededResult.DisciplineCode, therapyNeededResult._30DayVisit.getVisitInfoDisplay()));
                    }
                }

                // Yes returns false, sending the user back to the calendar; any other answer
                // returns true and the save commits.
                return ResourceString.ACTION_YES != _view.showMessageBox(message.toString(),
                                                                         new ResourceString[]{ResourceString.ACTION_YES, ResourceString.ACTION_NO},
                                                                         IBaseView.IconType.QUESTION);
            }
        }

        // Reached when neither rule is enabled or the 2015 reminder is off, so saving continues
        // without a prompt.
        return true;
    }

    /**
     * Collects the record behind every ClientCalendarEntry on every day, in map iteration order
     * rather than date order, then appends the entries the model holds as deleted; onSave relies
     * on the deleted ones being included so their deletion is saved.
     */
    private List<PatientCalendar> getAllPatientCalendars()
    {
        final List<PatientCalendar> result = new ArrayList<>();
		for(CalendarDayInfo day : _dayInfo.values())
        {
            final List<ICalendarEntry> details = day.detail();
			for(ICalendarEntry detail : details)
            {
                if (detail instanceof ClientCalendarEntry)
                {
                    result.add(((ClientCalendarEntry)detail).getLW());
                }
			}
		}

        // The deleted entries are in the model and not _dayInfo
        _model.addDeletedEntriesIntoList(result);

        return result;
    }

    /**
     * Only for report use
     * getAllPatientCalendars uses _dayInfo which may get reshuffled between CalendarDays
     */
    private List<PatientCalendar> getAllActivePatientCalendarsWithinEpisodeInDateOrder()
    {
        // Works from the model's record list rather than the day map and removes deleted records
        // from it through the iterator.
        List<PatientCalendar> patientCalendarList = _model.getPatientCalendar();

        Iterator<PatientCalendar> pcIterator = patientCalendarList.iterator();
        while (pcIterator.hasNext())
        {
            final PatientCalendar patientCalendar = pcIterator.next();
            boolean deleted = false;

            // A record is dropped when its state is DELETED or its transaction type equals the
            // Delete code; the null check comes first, so a record without a transaction type is
            // never compared.
            if((patientCalendar.getLWState() == LWBase.LWStates.DELETED) ||
               (patientCalendar.getTranstype() != null && patientCalendar.getTranstype() == TransactionType.Delete.Code))
                deleted = true;

            if (deleted)
                pcIterator.remove();
        }

        return patientCalendarList;
    }

    private HDateTime getCalendarMinDate()
    {
        // The visible start date, taken at midnight, wins over the model's episode start whenever
        // it is set; the grid's own scroll limit in the adapter starts 120 days before the same
        // date.
        final HDate visibleEpisodeStartDate = _pcstate.Episode.getHchbStartDate();
        if(visibleEpisodeStartDate != null)
        {
            return new HDateTime(visibleEpisodeStartDate, 0, 0, 0);
        }
        else
        {
            return _model.getEpisodeStartDate();
        }
    }

    private HDateTime getCalendarMaxDate()
    {
        return _model.getEpisodeEndDate();
    }

    /**
     * The user hits BACK now, we accept calendar changes without really saying EDIT.
     */
    @Override
    public void onBackRequested()
	{
        // While multi-select is active, Back only ends the selection and saves nothing.
        if (_calendarDataAdapter.getMultiSelectMode() != null)
        {
            onMultiSelectFinished();     
        }
        else
        {
            // Only session changes that may be cancelled go to the base class, which asks leave,
            // save or stay; everything else goes through onSave, which closes directly when there
            // is nothing to save.
            if (hasChangesInThisSession() && canBeCancelled())
                super.onBackRequested();
            else
                onSave();
        }
	}

    @Override
    protected IBasePresenter.CancelQueryBehavior getCancelBehavior()
    {
        // Tells the base class to offer leave, save or stay when the user backs out with unsaved
        // changes.
        return IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY;
    }

    @Override
    public void onDayCellClick(final HDateTime date)
    {
        // Outside multi-select a click opens the day editor on the shared model and adapter; its
        // completion reaches childFinished, which refreshes the grid.
        if(_calendarDataAdapter.getMultiSelectMode() == null)
        {
            ClientCalendarDayPresenter dayPresenter =
                    new ClientCalendarDayPresenter(_model, _calendarDataAdapter, date);
            _calendarView.showDetailView(dayPresenter, date);
        }
        else
        {
            // getDayInfo creates the day if missing and zeroes its time, so even a never-seen day
            // is checked against its read-only flag before toggling.
            if (_calendarDataAdapter.getDayInfo(date).isReadOnly())
                return;
            
            // The raw click date is used as the key here, so selection only lands on the grid's
            // day when the grid passes dates at midnight.
            CalendarDayInfo selectedDay = getOrCreateCalendarDayInfo(date);
            selectedDay.setSelected(!selectedDay.isSelected());
            _calendarView.refreshCalendar(date);
        }
    }

    @Override
    public void onDayCellLongClick(HDateTime date) { /* no-op */ }

    /**
     * Sets every episode day on the given weekday from the visit date onward to the opposite of
     * currentSelectedState; days before the visit date keep their selection.
     */
    private void flipSelectedState(boolean currentSelectedState, List<ICalendarDayInfo> daysInEpisode, int dayOfWeek)
    {
        for (ICalendarDayInfo dayInfo : daysInEpisode)
        {
            // The button index is zero-based while getDayOfWeek is compared one higher, so button
            // 0 matches day value 1.
            if (dayInfo.getDate().getDayOfWeek() == dayOfWeek + 1 &&
                HDate.valueOf(dayInfo.getDate()).isSameDayOrAfter(getVisitDate()))
            {
                dayInfo.setSelected(!currentSelectedState);
            }
        }
    }

    /**
     * When user clicks day of week button if one of the days
     * is not yet selected, all selected.
     * Else deselect all.
     */
    @Override
    public void onDayOfWeekCellClick(final int dayOfWeek)
    {
        // Day-of-week buttons only act during multi-select; each click either selects every
        // eligible day of that weekday or clears them all.
        if (_calendarDataAdapter.getMultiSelectMode() != null)
        {
            List<ICalendarDayInfo> daysInEpisode = getDaysInEpisode();
            boolean currentSelectedState = getCurrentSelectedState(daysInEpisode, dayOfWeek);
            flipSelectedState(currentSelectedState, daysInEpisode, dayOfWeek);
            _calendarView.refreshCalendar();
        }
    }

    /**
     * Are all calendar days in passed in list for given dayOfWeek selected?
     * Calendar days in the past and day of week not equal to the given are not considered.
     */
    private boolean getCurrentSelectedState(List<ICalendarDayInfo> daysInEpisode, int dayOfWeek)
    {
        // Stops at the first eligible day that is not selected. For example, with three Mondays on
        // or after the visit date and two selected, this returns false and the flip selects all
        // three; an episode with no eligible day returns true and the flip changes nothing.
        boolean isAllDaysSelected = true;
        for (ICalendarDayInfo day : daysInEpisode)
        {
            if (!isChosen(day, dayOfWeek))
            {
                isAllDaysSelected = false;
                break;
            }
        }
        return isAllDaysSelected;
    }

    private boolean isChosen(ICalendarDayInfo day, int dayOfWeek)
    {
        // A day counts as chosen when it is another weekday or before the visit date, so only
        // eligible unselected days can make the result false.
        return day.getDate().getDayOfWeek() != dayOfWeek + 1 ||
               !HDate.valueOf(day.getDate()).isSameDayOrAfter(getVisitDate()) ||
               day.isSelected();
    }

    private HDate getVisitDate()
    {
        // Inside a visit with a visit date, that date is the lower bound for weekday selection;
        // otherwise today is used.
        if (_pcstate.isInVisit() && _pcstate.Visit.getVisitDate() != null)
            return HDate.valueOf(_pcstate.Visit.getVisitDate());
        else
            return HDate.getCurrentDate();
    }

    private List<ICalendarDayInfo> getDaysInEpisode()
    {
        // Spans from the visible or model start date to the episode end, so the days listed for
        // weekday selection can start before the model's episode start.
        final HDateTime minDate = getCalendarMinDate();
        final HDateTime maxDate = getCalendarMaxDate();
        return _model.getDays(minDate, maxDate); 
    }

    /**
     * Opens the calendar report with the active calendar entries.
     */
    @Override
    public void onViewButtonClick()
    {
        // The report gets the model's records with deleted ones removed, not the contents of the
        // day map.
        final List<PatientCalendar> patientCalendarList = getAllActivePatientCalendarsWithinEpisodeInDateOrder();
        final CalendarReportDayPresenter presenter = new CalendarReportDayPresenter(_pcstate, patientCalendarList);
        _view.startViewWithAnimation(ViewTypes.CalendarReport, presenter, ANIM.EXPLODE, ANIM.IMPLODE);
    }

    /**
     * Launch Smart Plotting (a.k.a. Frequency Based Scheduling)!
     * Before launching, make sure internet is available; otherwise offer to retry.
     */
    @Override
    public void onStartFrequencyBasedPlottingClick()
    {
        // Each attempt checks the network again, so a retry after the connection returns launches
        // plotting directly.
        if(areNetworksAvailable())
        {
            launchFrequencyBasedPlotting();
        }
        else
        {
            askToRetryNetwork();
        }
    }

    private boolean areNetworksAvailable()
    {
        return BusinessApplication.getApplication().getSystem().Network().areNetworksAvailable();
    }

    private void askToRetryNetwork()
    {
        // The prompt runs as a posted business-thread task and waits for the chosen button; Retry
        // calls back into onStartFrequencyBasedPlottingClick, which may post the prompt again.
        BaseView.ThreadLock.postToBusiness(() -> {
            ResourceString buttonId = _view.showMessageBox(ResourceString.NO_INTERNET_CONNECTION_TITLE.toString(),
                    ResourceString.NO_INTERNET_CONNECTION_MESSAGE.toString(),
                    new ResourceString[] { ResourceString.ACTION_RETRY,
                            ResourceString.ACTION_CANCEL
                    }, IBaseView.IconType.NONE);

            if (buttonId == ResourceString.ACTION_RETRY)
            {
                onStartFrequencyBasedPlottingClick();
            }
        });
    }

    /**
     * Receives the Smart Plotting result and, on success, adds every plotted visit in the returned
     * JSON to the day map as a new entry, then redraws the grid; any other result code or a
     * missing extra leaves the calendar untouched.
     */
    class FrequencyBasedPlottingRenderer implements IBaseView.IActivityCallback
    {
        @Override
        public void run(int resultCode, Map<String, Object> extras)
        {
            // -1 matches the Android RESULT_OK code, so a cancelled or failed plotting screen adds
            // nothing.
            if(resultCode == -1) // RESULT_OK
            {
                // The plotted visits arrive as JSON text under this key and are parsed into
                // PatientCalendar records.
                Object postVisitResultsObj = extras.get("ClientCalendarEntries");
                if (postVisitResultsObj != null)
                {
                    String calendar = postVisitResultsObj.toString();
                    List<PatientCalendar> plottedVisits = CalendarSerializationsKt.parsePatientCalendarListJson(calendar);

                    for (PatientCalendar patientCalendar : plottedVisits)
                    {
                        // As in generateDayInfo(), the time part is cleared so a plotted visit
                        // lands under the midnight key the grid looks up.
                        final HDateTime currentDate = patientCalendar.getTimeStamp().setTimePartZero();
                        CalendarDayInfo dayInfo = getOrCreateCalendarDayInfo(currentDate);

                        // Add an entry to the end of the list for the PatientCalendar
                        dayInfo.add(new ClientCalendarEntry(patientCalendar));
                    }

                    // The plotted entries live only in the day map until onSave collects them
                    // through getAllPatientCalendars.
                    _calendarView.refreshCalendar();
                }
            }
        }
    }

    private void launchFrequencyBasedPlotting()
    {
        // The current PC state and order engine are set through static setters before launch,
        // because the args map carries only the two episode dates and the Lupa value.
        PCState.setCurrentPCState(_pcstate);
        NewOrderEngine.setCurrentNewOrderEngine(mNewOrderEngine);

        FrequencyBasedPlottingRenderer renderer = new FrequencyBasedPlottingRenderer();

        Map<String, Object> args = new HashMap<>();
        // Both dates are sent as MDY-formatted strings from the model's episode range.
        args.put("EpisodeStartDate", HDateTime.DateFormat_MDY.format(_model.getEpisodeStartDate()));
        args.put("EpisodeEndDate", HDateTime.DateFormat_MDY.format(_model.getEpisodeEndDate()));
        args.put("Lupa", _model.getLupaForFreqBasedPlotting(_visitUtilizationHelper));
        _view.launchActivity(MVVMViewType.SMART_PLOTTING, args, renderer);
    }
    
    /**
     * Menu ids local to this presenter; onOptionsItemSelected passes any other id to the base
     * class.
     */
    private static final int MENU_SAVE      = 1;
    private static final int MENU_DISCARD   = 2;
    private static final int MENU_VISIT_UTILIZATION = 3;

    @Override
    public boolean onButtonPressed(int id)
    {
        boolean handled = false;
        switch (id)
        {
            // The same button starts multi-select when it is off and ends it when it is on.
            case EPISODE_DATES_TEXT:
                if(_calendarDataAdapter.getMultiSelectMode() == null)
                {
                    onMultiAdd();
                }
                else
                {
                    endMultiSelect();
                }
                handled = true;
                break;
        }

        return handled;
    }

    private void endMultiSelect()
    {
        // Counts selected days across the whole map.
        final int size = _calendarDataAdapter.getMultiSelectCount();

        // With nothing selected, multi-select just ends; otherwise the multi editor opens, and its
        // completion ends the mode through childFinished.
        if (size == 0)
        {
            onMultiSelectFinished();
        }
        else
        {
            // Edit the selected days
           ClientCalendarMultiEditor editor = new ClientCalendarMultiEditor(_pcstate, _model, _calendarDataAdapter);
            _view.startView(ViewTypes.ClientCalendarMultiEdit, editor);
        }
    }

    private void setEpisodeDatesText()
    {
           // A missing date prints as an empty string, so an episode with neither date shows
           // "Latest episode:  - ".
           String msg = String.format("Latest episode: %s - %s", _model.getEpisodeStartDate() != null ?
                HDateTime.DateFormat_MDY.format(_model.getEpisodeStartDate()) : "",
                _model.getEpisodeEndDate()   != null ? HDateTime.DateFormat_MDY.format(_model.getEpisodeEndDate()) : "");

            _view.setText(EPISODE_DATES_TEXT, msg);

    }

    private void setPDGMInfo()
    {
        // Needs both a non-empty period map and available utilization, since the text is built
        // with the utilization helper; a null text leaves the label unchanged.
        if (! Utilities.isNullOrEmpty(_pdgmMap) && _isVisitUtilizationAvailable)
        {
            String text = _model.getPDGMText(_pdgmMap, _visitUtilizationHelper);
            if (text != null)
            {
                _view.setText(PERIOD_INFO, text);
            }
        }
    }


    /**
     * Grid adapter that serves day objects out of the presenter's day map, draws selection icons
     * during multi-select, and reports scroll limits, selections and days with events.
     */
    private class ClientCalendarDataAdapter extends CalendarDataAdapterBase
    {
        /**
         * Null means multi-select is off; EDIT is the only mode drawn with selection icons.
         */
        private ICalendarDayInfo.CalendarMultiSelectMode               _multiSelectMode = null;


		@Override
        public void setMultiSelectMode(final ICalendarDayInfo.CalendarMultiSelectMode val)
        {
            // Only stores the mode; the caller must refresh the grid for icons to change.
            _multiSelectMode = val;

			// The caller is responsible for refreshing the view
        }
		
		@Override
        public ICalendarDayInfo.CalendarMultiSelectMode getMultiSelectMode()
        {
            return _multiSelectMode;
        }

        @Override
        @SuppressWarnings("RefusedBequest")
        public ICalendarDayInfo getDayInfo(final HDateTime dateParam)
        {
            // This should support adjusting the time part if necessary
            final HDateTime currentDate = dateParam.setTimePartZero();
            CalendarDayInfo dayInfo = getOrCreateCalendarDayInfo(currentDate);

            if (_multiSelectMode == null)
            {

                // Icons are reset even outside multi-select so selection icons from an ended
                // session are not drawn.
                dayInfo.setIcon(0);
            }
            else
            {
                // Dates outside the model's episode start and end get no icon, even while
                // selecting.
                if (currentDate.before(_model.getEpisodeStartDate()) ||
                    currentDate.after(_model.getEpisodeEndDate()))
                {
                    // Dates not in range get no icons
                    dayInfo.setIcon(0);
                }
                else if (_multiSelectMode == ICalendarDayInfo.CalendarMultiSelectMode.EDIT)
                {
                    if (dayInfo.isSelected())
                    {
                        // Selected state supports highlight...
                        dayInfo.setIcon(Icons.ListIcons.LISTITEM_SELECTED); // multi-select active icon
                    }
                    else
                    {
                        dayInfo.setIcon(Icons.ListIcons.LISTITEM_NOTSELECTED); // multi-select inactive icon
                    }
                }
                else
                {
                    // Any mode other than EDIT is logged and leaves the day's icon as it was.
                    Logger.warning(logTag(), "Unsupported multi-select type: " + _multiSelectMode.name());
                }
            }

            return dayInfo;
        }

        @Override
        public HDateTime getMinDate()
        {
            // Scrolling is allowed 120 days before the visible start date, or before the model's
            // episode start when no visible date exists; for example, a visible start of May 31
            // lets the grid scroll back to February 1 in a non-leap year.
            final HDate visibleEpisodeStartDate = _pcstate.Episode.getHchbStartDate();
            if (visibleEpisodeStartDate != null)
            {
                HDateTime dateTime = new HDateTime(visibleEpisodeStartDate, 0, 0, 0);
                // Allow a 4 month scroll
                return dateTime.add(Calendar.DAY_OF_MONTH, -120);
            }
            else
            {
                return _model.getEpisodeStartDate().add(Calendar.DAY_OF_MONTH, -120);
            }
        }

        @Override
        public HDateTime getMaxDate()
        {
            // The grid cannot scroll past the model's episode end date.
            return _model.getEpisodeEndDate(); 
        }
		
		@Override
        public HDateTime getViewDate()
        {
            // The shown date is stored in the model, so setViewDate and getViewDate round-trip
            // through it.
            return _model.getDateShown();
        }


        @Override
        public int getMultiSelectCount()
        {
            int count = 0;
            // Every day in the map is counted, including days outside the episode.
            for (CalendarDayInfo info : _dayInfo.values())
            {
                if (info.isSelected())
                {
                    count++;
                }
            }

            return count;
        }

        @Override
        public List<ICalendarDayInfo> getSelectedCalendarDates()
        {
            final List<ICalendarDayInfo> result = new ArrayList<>();

            for (CalendarDayInfo info : _dayInfo.values())
            {
                if (info.isSelected())
                    result.add(info);
            }
            // Sorted by the day objects' own ordering before being returned to the caller.
            Collections.sort(result);

            return result;
        }

        @Override
        public List<ICalendarDayInfo> getDaysInEpisodeWithEvents() {
            final List<ICalendarDayInfo> result = new ArrayList<>();
            // Only a lower bound is applied, from the visible or model start date; days after the
            // episode end are still included.
            HDateTime episodeStartDate = getCalendarMinDate();
            for (Map.Entry<HDateTime, CalendarDayInfo> dayInfoMapEntry : _dayInfo.entrySet()) {
                if (!dayInfoMapEntry.getKey().before(episodeStartDate)) {
                    CalendarDayInfo info = dayInfoMapEntry.getValue();
                    for (ICalendarEntry entry : info.detail()) {
                        // A day is listed once when it has at least one entry not marked deleted;
                        // the break keeps a day with several live entries from being added twice.
                        if (!entry.isDeleted()) {
                            result.add(info);
                            break;
                        }
                    }
                }
            }

            Collections.sort(result);
            return result;
        }

        @Override
        public List<ICalendarDayInfo> getDaysInPeriodWithEvents(HDateTime startDate, HDateTime endDate) {
            final List<ICalendarDayInfo> result = new ArrayList<>();
            for (Map.Entry<HDateTime, CalendarDayInfo> dayInfoMapEntry : _dayInfo.entrySet()) {
                // Both bounds are inclusive: a day equal to startDate or endDate is kept.
                if (!dayInfoMapEntry.getKey().before(startDate) && !dayInfoMapEntry.getKey().after(endDate)) {
                    CalendarDayInfo info = dayInfoMapEntry.getValue();
                    for (ICalendarEntry entry : info.detail()) {
                        if (!entry.isDeleted()) {
                            result.add(info);
                            break;
                        }
                    }
                }
            }

            Collections.sort(result);
            return result;
        }

        @Override
        public void setViewDate(HDateTime newDate)
        {
            _model.setDateShown(newDate);
        }

        @Override
        public List<HDateRange> getPDGMPeriodDates() {
            // Without PDGM periods, including for non-PDGM patients whose map is null, an empty
            // list is returned.
            if ( Utilities.isNullOrEmpty(_pdgmMap))
            {
                return Collections.emptyList();
            }
            else
            {
                // Only the period list stored under key 0 is given to the grid.
                return _pdgmMap.get(0);
            }
        }
        /**
         * Month changes need no action here; the grid reads the view date through setViewDate and
         * getViewDate instead.
         */
        @Override
        public void onMonthChanged(int arg)
        {
            // no doing action
        }

    }
}

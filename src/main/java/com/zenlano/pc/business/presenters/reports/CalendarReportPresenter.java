/*
 * Shows a read-only month calendar of a patient's scheduled visits for the current episode and
 * lets the user open the visits of one day or of the whole episode. The constructor runs only when
 * the episode has a start date. It builds a CalendarModel from several data sources, puts the
 * non-deleted calendar rows into per-day buckets through the inner adapter, and decides whether
 * visit utilization applies. onCreated then gives the adapter to the view, hides the
 * add-service-codes button and writes the episode date range. For PDGM episodes it also loads the
 * periods and shows the period text. Day clicks filter the loaded rows by date and open a
 * CalendarReportDayPresenter with the matches.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.android.pc.datasource.CalendarDataSource;
import com.zenlano.android.pc.datasource.PDGMPeriodsDataSource;
import com.zenlano.android.pc.datasource.PRNAllotmentDataSource;
import com.zenlano.business.CalendarDataAdapterBase;
import com.zenlano.business.CalendarDayInfo;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateRange;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.ICalendarDayInfo;
import com.zenlano.interfaces.ICalendarPresenter;
import com.zenlano.interfaces.ICalendarView;
import com.zenlano.pc.business.EpisodeDatesModel;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.grouper.GrouperDataSource;
import com.zenlano.pc.business.grouper.VisitUtilizationHelper;
import com.zenlano.pc.business.patientmeds.PatientMedsBaseDataSource;
import com.zenlano.pc.business.patientmeds.PatientMedsDataSourceFactory;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.business.presenters.calendar.CalendarEpisodeModel;
import com.zenlano.pc.business.presenters.calendar.CalendarModel;
import com.zenlano.pc.business.presenters.calendar.CalendarScheduleRules;
import com.zenlano.pc.business.presenters.calendar.ClientCalendarEntry;
import com.zenlano.pc.business.prnallotment.PRNAllotmentModel;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.PatientCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarReportPresenter extends PCBasePresenter implements ICalendarPresenter
{
    /**
     * Ids of view elements addressed through setText and setVisible.
     */
    public static final int EPISODE_DATES_TEXT = 1;
    public static final int VIEWALL = 0;
    public static final int ADD_SERVICE_CODES_BUTTON = 10;
    //PDGM
    public static final int PERIOD_INFO = 11;

    private ICalendarView _calendarView;
    private CalendarDataAdapter _dataAdapter = new CalendarDataAdapter();
    /**
     * Per-day buckets filled lazily by the adapter's getDayInfo. loadCalendar zeroes the time part
     * before lookup, so entries on the same day land in one CalendarDayInfo.
     */
    private Map<HDateTime, CalendarDayInfo> _calendarData = new HashMap<HDateTime, CalendarDayInfo>();
    /**
     * After loadCalendar this holds only rows whose transaction type is not Delete, including rows
     * with a null timestamp. Those rows were left out of the day buckets.
     */
    List<PatientCalendar> _calList;
    /**
     * PDGM periods keyed by an integer. Only key 0 is read, by getPDGMPeriodDates. This stays null
     * unless onCreated finds a PDGM episode.
     */
    private Map<Integer,List<HDateRange>> _pdgmMap;
    /**
     * Stays null when the episode has no start date; onCreated closes the view in that case.
     */
    CalendarModel _calendarModel = null;

    // visit utilization properties
    private boolean _isVisitUtilizationAvailable = false;
    /**
     * Set only when initializeVisitUtilizationHelper finishes without an exception.
     */
    private VisitUtilizationHelper _visitUtilizationHelper = null;

    public CalendarReportPresenter(PCState pcstate)
    {
        super(pcstate);
        // Without a start date nothing is built. onCreated repeats this check and closes the view.
        if (_pcstate.Episode.getSOE() != null)
        {
            EpisodeDatesModel episodeModel = new EpisodeDatesModel(_pcstate, new PDGMPeriodsDataSource(getDataSource()));
            CalendarScheduleRules calendarRules = new CalendarScheduleRules(_db, _pcstate);
            CalendarEpisodeModel calmodel = new CalendarEpisodeModel(_pcstate, null, null, episodeModel);
            PRNAllotmentModel model = new PRNAllotmentModel(_pcstate, new PRNAllotmentDataSource(getDataSource(),_pcstate.Episode.getEpiID(),_pcstate.Visit.getCsvID(), null));
            _calendarModel = new CalendarModel(pcstate, new CalendarDataSource(getDataSource()), calendarRules, calmodel, episodeModel, _dataAdapter, null, model);
            // Registered on ClientCalendarEntry before loadCalendar creates the entries.
            ClientCalendarEntry.setModel(_calendarModel);

            // Must follow the assignment of _calendarModel. loadCalendar calls getDayInfo, whose
            // read-only check calls getEpisodeEndDate, and that reads the model.
            loadCalendar();

            // First check to see if we should be showing visit utilization stuff.  If not, don't instantiate visit utilization
            _isVisitUtilizationAvailable = isVisitUtilizationAvailable();

        }
    }

    /**
     * Returns true if we should be showing visit utilization stuff.
     * @return true if we should be showing visit utilization
     */
    private boolean isVisitUtilizationAvailable()
    {
        boolean isAvailable = false;
        // The helper is built only when utilization is required. It is available only if it then
        // exists and reports it is needed. If initialization threw, the helper is null and the
        // result is false.
        if(VisitUtilizationHelper.requireVisitUtilization(_pcstate, _db))
        {
            initializeVisitUtilizationHelper();
            isAvailable = _visitUtilizationHelper != null && _visitUtilizationHelper.isVisitUtilizationNeeded();
        }

        return isAvailable;
    }

    /**
     * Instantiates and initializes our visit utilization helper.
     */
    private void initializeVisitUtilizationHelper()
    {
        VisitUtilizationHelper vu = null;
        PatientMedsBaseDataSource dataSource;
        // Any RuntimeException from building or initializing the helper leaves
        // _visitUtilizationHelper null. The message shown then depends on the CALENDAR_VALIDATION
        // setting.
        try
        {
            // build all of the data sources that need to be injected into a VisitUtilizationHelper
            dataSource = PatientMedsDataSourceFactory.getInstance(getDataSource(), _pcstate);
            vu = new VisitUtilizationHelper(_db, _pcstate, dataSource, new GrouperDataSource(getDataSource()),new PDGMPeriodsDataSource(getDataSource()));
            vu.Initialize();
            _visitUtilizationHelper = vu;
        }
        catch (RuntimeException e)
        {
            if (!Settings.CALENDAR_VALIDATION.getValueAsBoolean())
            {
                // This path is reached from the constructor, ahead of onCreated, so the view may
                // not exist yet.
                if (_view != null)
                {
                    _view.showMessageBox("In order for the Visit Utilization Guidance Report to load, please " +
                            "answer the OASIS questions within Physical Assessment as this drives data on the report.");
                }
                Logger.info("ClientCalendarPresenter", "Client has 'Enable Calendar Validations' off!");
            }
            else
            {
                //Log the error
                Logger.error("Unable to load VisitUtilization from CalendarReportPresenter", e);
                if (_view != null)
                {
                    _view.showMessageBox("An error occurred while generating this report. Details of the error have " +
                            "been automatically logged and submitted to Acme Health.");
                }
            }
        }
    }

    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);

        if (_pcstate.Episode.getSOE() != null)
        {
            // The cast requires the view to implement ICalendarView.
            _calendarView = (ICalendarView) view;

            _calendarView.setCalendarAdapter(_dataAdapter);

            _view.setVisible(ADD_SERVICE_CODES_BUTTON, IBaseView.VisibilityType.INVISIBLE);
            setEpisodeDatesText();
            // _pdgmMap must be loaded before setPDGMInfo, which returns without output on an empty
            // or null map.
            if(_pcstate.Episode.isPDGM()){
                _pdgmMap = _calendarModel.getPDGMPeriods();
                setPDGMInfo();
            }
        }
        else
        {
            // Without a start date the constructor built no model, so the view is closed instead
            // of drawn.
            _view.showMessageBox("The calendar is not available for this episode.");
            _view.close();
        }
    }

    protected HDateTime getEpisodeStartDate()
    {
        return _pcstate.Episode.getSOE();
    }

    protected HDateTime getEpisodeEndDate()
    {
        // The calendar's end is the model's last editable date.
        return _calendarModel.getLastDateEdittable();
    }

    private void loadCalendar()
    {
        _calList = _calendarModel.getPatientCalendar();
        List<PatientCalendar> tempList = new ArrayList<PatientCalendar>();
        // Deleted rows are dropped first, so neither the day buckets nor the day-click lists
        // include them.
        for (PatientCalendar calendar : _calList)
        {
            if (calendar.getTranstype() != TransactionType.Delete.Code)
            {
                tempList.add(calendar);
            }
        }

        _calList = tempList;

        for (int i = 0; i < _calList.size(); i++)
        {
            PatientCalendar cal = _calList.get(i);
            HDateTime date = cal.getTimeStamp();
            if(date == null)
            {
                Logger.warning("Calendar",  "Patient Calendar is null from db.");
            }
            else
            {
                // Zeroing the time makes every visit on one day map to the same key, for example a
                // morning and an afternoon visit.
                date = date.setTimePartZero();
                // The cast holds because the adapter's getDayInfo only creates CalendarDayInfo
                // objects.
                CalendarDayInfo dayInfo = (CalendarDayInfo) _dataAdapter.getDayInfo(date);
                dayInfo.add(new ClientCalendarEntry(cal));
            }
        }
    }

    /**
     * Initiate date needs to be the current date within the
     * soe and eoe range. If initiate date is before the soe then initiate needs
     * to set to the soe, and if it is after the eoe then it needs to be set to the
     * eoe.
     * @return the date the calendar opens on
     */
    private HDateTime getInitiateDate()
    {
        // Clamps today into the episode. If today falls before the start date, the start date is
        // returned; if it falls after the last editable date, that date is returned; otherwise
        // today is returned.
        HDateTime dt = new HDateTime();
        if (dt.isSameDayOrBefore(getEpisodeEndDate()))
        {
            if (dt.isSameDayOrAfter(getEpisodeStartDate()))
            {
                return dt;
            }
            else
            {
                return getEpisodeStartDate();
            }
        }
        else
        {
            return getEpisodeEndDate();
        }
    }

    /**
     * Bridges the view and this presenter. It hands out cached day buckets, bounds the scrollable
     * range and gives the PDGM period ranges.
     */
    public class CalendarDataAdapter extends CalendarDataAdapterBase
    {
        @Override
        public ICalendarDayInfo getDayInfo(HDateTime date)
        {
            CalendarDayInfo result = null;

            result = _calendarData.get(date);

            if (result == null)
            {

                // New buckets are flagged read-only before caching, so each date is checked once.
                result = new CalendarDayInfo(date);
                setReadOnlyDates(date, result);
                _calendarData.put(date, result);
            }

            return result;
        }

        private void setReadOnlyDates(HDateTime date, CalendarDayInfo result)
        {
            if (date == null)
            {
                return;
            }
            // The comparisons are strict, so the start and end days themselves stay editable. A
            // missing start or end removes that bound.
            if (((CalendarReportPresenter.this.getEpisodeStartDate() != null) && date.before(CalendarReportPresenter.this.getEpisodeStartDate()))
                || ((CalendarReportPresenter.this.getEpisodeEndDate() != null) && date.after(CalendarReportPresenter.this.getEpisodeEndDate())))
            {
                result.setReadOnly(true);
            }
        }

        @Override
        public HDateTime getViewDate()
        {
            return getInitiateDate();
        }

        @Override
        public HDateTime getMaxDate()
        {
           return getEpisodeEndDate();
        }

        @Override
        public HDateTime getMinDate()
        {
            // The view may scroll to 120 days before the episode start. Those earlier days are
            // flagged read-only by setReadOnlyDates.
            return getEpisodeStartDate().add(Calendar.DAY_OF_MONTH, -1 * 120);
        }

        @Override
        public void setViewDate(HDateTime newDate)
        {
            // The view date is always computed by getInitiateDate and cannot be set from outside.
            throw new UnsupportedOperationException();
        }

        @Override
        public void onMonthChanged(int viewMonth)
        {
            // Keeps the add-service-codes button hidden after each month change.
            _view.setVisible(ADD_SERVICE_CODES_BUTTON, IBaseView.VisibilityType.INVISIBLE);
        }

        @Override
        public List<HDateRange> getPDGMPeriodDates()
        {
            // Returns an empty list rather than null when no periods are loaded.
            if(_pdgmMap != null && !_pdgmMap.isEmpty()){
                return _pdgmMap.get(0);
            }else{
                return Collections.emptyList();
            }
        }
    }

    @Override
    public void onStartFrequencyBasedPlottingClick()
    {
    }

    @Override
    public void setDefaultTitle()
    {
        // Produces "Clients > <service code> - <patient name>", or "Clients - <patient name>" when
        // the visit has no service code.
        _view.setTitle("Clients" + 
                (_pcstate.Visit.getServiceCode() == null ? "" : (" > " + _pcstate.Visit.getServiceCode())) +
                " - " +
                _pcstate.Patient.getPatientName());
    }

    @Override
    public void onDayCellClick(HDateTime date)
    {
        // Each click scans the whole loaded list. Matching uses isSameDayAs, so the time of day is
        // ignored.
        List<PatientCalendar> tempPC = new ArrayList<PatientCalendar>();
        for(PatientCalendar pcView : _calList){
            if(date.isSameDayAs(pcView.getTimeStamp())){
                tempPC.add(pcView);
            }
        }


        if (tempPC.size() > 0)
        {
            _view.startViewWithAnimation(ViewTypes.CalendarReport,  new CalendarReportDayPresenter(_pcstate, tempPC), ANIM.EXPLODE, ANIM.IMPLODE);
        }
        else
        {
            _view.showNotification("There are no visits scheduled for that day.");
        }
    }

    @Override
    public void onDayOfWeekCellClick(int columnIndex)
    {
        //ignore it
    }

    @Override
    public void onDayCellLongClick(HDateTime date)
    {
        // A long click behaves the same as a click.
        onDayCellClick(date);
    }

    private void setEpisodeDatesText()
    {
        // Either date is shown as an empty string when it is null.
        String text = String.format("Latest episode: %s - %s",
                                     ((getEpisodeStartDate() != null) ? HDateTime.DateFormat_MDY.format(getEpisodeStartDate()) : ""),
                                     ((getEpisodeEndDate() != null) ? HDateTime.DateFormat_MDY.format(getEpisodeEndDate()) : ""));
        _view.setText(EPISODE_DATES_TEXT, text);
    }

    @Override
    public void onViewButtonClick()
    {
        // Opens the day presenter with every loaded row rather than one day's rows.
        _view.startViewWithAnimation(ViewTypes.CalendarReport, new CalendarReportDayPresenter(_pcstate, _calList), ANIM.EXPLODE, ANIM.IMPLODE);
    }

    private void setPDGMInfo(){
        // Needs both a non-empty period map and visit utilization. A null text leaves the
        // PERIOD_INFO element unchanged.
        if(!Utilities.isNullOrEmpty(_pdgmMap) && _isVisitUtilizationAvailable){
                String pdgmInfoText = _calendarModel.getPDGMText(_pdgmMap, _visitUtilizationHelper);
                if (pdgmInfoText != null)
                {
                        _view.setText(PERIOD_INFO, pdgmInfoText);
                }
        }
    }
}

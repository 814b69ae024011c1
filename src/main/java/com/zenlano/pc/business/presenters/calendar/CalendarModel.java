/*
 * Backs the client calendar of the current patient. It loads the patient's calendar records once,
 * takes the episode dates and the editable range from the episode models, and answers the
 * schedule, PRN and smart plotting checks. For the frequency, getUsedDisciplines finds the
 * disciplines with changed entries between the first editable date and the episode end.
 * calculateFrequency then counts each one's visits per seven-day week and joinWeeks writes the
 * runs; hospice episodes can instead add PRN totals after the non-PRN frequency. The result is
 * kept in _frequencyMap, so calculateFrequency must run before getDisplayableFrequency or
 * saveVisitSchedule, which otherwise store an empty schedule.
 */
package com.zenlano.pc.business.presenters.calendar;

import com.zenlano.android.pc.datasource.CalendarDataSource;
import com.zenlano.android.pc.datasource.DisciplinesDataSource;
import com.zenlano.business.CalendarDataAdapterBase;
import com.zenlano.business.ListHolder;
import com.zenlano.business.scheduling.Lupa;
import com.zenlano.business.scheduling.PdgmPeriod;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateRange;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.ICalendarDayInfo;
import com.zenlano.interfaces.ICalendarEntry;
import com.zenlano.pc.business.DisciplinesModel;
import com.zenlano.pc.business.EpisodeDatesModel;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ServiceCodesModel;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.grouper.VisitUtilizationHelper;
import com.zenlano.pc.business.prnallotment.PRNAllotmentModel;
import com.zenlano.pc.clientcalendar.frequencybasedplotting.Every;
import com.zenlano.pc.constants.FrequencyCalculationType;
import com.zenlano.pc.constants.OrderType;
import com.zenlano.pc.constants.ServiceLineType;
import com.zenlano.pc.constants.VisitFormat;
import com.zenlano.pc.constants.WorkflowType;
import com.zenlano.pc.interfaces.lw.NewOrders;
import com.zenlano.pc.interfaces.lw.PatientCalendar;
import com.zenlano.pc.interfaces.lw.ServiceCodes;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Main model for the client calendar of the current patient: the patient's calendar records, the
 * editable date range of the episode, visit or order, the schedule rules, and the visit frequency
 * worked out from the calendar days held by the data adapter.
 *
 * A frequency lists, per discipline whose visits changed, the visits of each week from the start
 * date on, with runs of equal weeks joined: 2wk1, 3wk2 is two visits in the first week and three
 * in each of the next two. Trailing weeks without visits are left out.
 */
public class CalendarModel extends BaseCalendarModel
{
    /**
     * Separates runs of weeks, and separates a frequency from its PRN total.
     */
    private static final String FREQUENCY_DELIMITER = ", ";

    private final CalendarDataSource _calendarDataSource;
    private final CalendarScheduleRules _scheduleRules;
    private final CalendarEpisodeModel _episodeModel;
    private final EpisodeDatesModel _episodeDatesModel;
    private final PRNAllotmentModel _prnAllotmentModel;
    private final ServiceCodesModel _serviceCodesModel;
    private final DisciplinesModel _disciplinesModel;

    /**
     * Null until getPatientCalendar first loads it and again after reset.
     */
    private List<PatientCalendar> _patientCalendar;
    /** Records added this session and deleted again; they are in no day cell any more. */
    private final List<PatientCalendar> _deletedEntries = new ArrayList<PatientCalendar>();
    /**
     * Written only by calculateFrequency and reset; a LinkedHashMap keeps disciplines in the order
     * they were first found, which is the order getDisplayableFrequency prints them.
     */
    private Map<String, String> _frequencyMap = new LinkedHashMap<String, String>();

    /**
     * The order being edited, if any, is read through the episode model, which holds it too.
     */
    public CalendarModel(final PCState pcstate,
                         final CalendarDataSource ds,
                         final CalendarScheduleRules scheduleRules,
                         final CalendarEpisodeModel episodeModel,
                         final EpisodeDatesModel episodeDatesModel,
                         final CalendarDataAdapterBase dataAdapter,
                         final NewOrders newOrder,
                         final PRNAllotmentModel prnAllotmentModel)
    {
        super(pcstate, ds, true);
        _calendarDataSource = ds;
        _scheduleRules = scheduleRules;
        _episodeModel = episodeModel;
        _episodeDatesModel = episodeDatesModel;
        _prnAllotmentModel = prnAllotmentModel;
        // Service code and discipline lookups read through the same data source as the calendar.
        _serviceCodesModel = new ServiceCodesModel(ds);
        _disciplinesModel = new DisciplinesModel(new DisciplinesDataSource(ds));
        // May be null, as with the short constructor; getDays then yields no days until an adapter
        // is set.
        setDataAdapter(dataAdapter);
        // The calendar's entries read their rules from this model.
        ClientCalendarEntry.setModel(this);
    }

    /**
     * A model of the current visit's calendar with no order, no PRN allotments and no adapter yet.
     */
    public CalendarModel(final PCState pcstate, final CalendarDataSource ds, final EpisodeDatesModel episodeDatesModel)
    {
        // Builds its own schedule rules and an episode model with no order, and passes null for
        // the adapter, the order and the PRN allotment model.
        this(pcstate, ds, new CalendarScheduleRules(ds.getDB(), pcstate),
             new CalendarEpisodeModel(pcstate, null, null, episodeDatesModel), episodeDatesModel, null, null, null);
    }

    /**************************************************************************
     * Episode and order
     **************************************************************************/

    public static boolean isPrimaryFundingMedicare(final PCState pcstate)
    {
        return pcstate.Episode.getPrimaryFundingTypeId() == WorkflowType.MEDICARE.ID;
    }

    /**
     * True in a visit whose format is a SOC, recert, ROC or add-on format.
     */
    public static boolean visitIsSOCRecertROCorAddOn(final PCState pcstate)
    {
        if (!pcstate.isInVisit())
            return false;

        final VisitFormat format = pcstate.Visit.getVisitFormat();
        // A visit without a format counts as none of these.
        return format != null && (format.isSOCRecertVisitFormat() || format.isRocOrderVisitFormat() || format.isAddOnVisitFormat());
    }

    public HDateTime getEpisodeStartDate()
    {
        return _episodeDatesModel.getStartOfEpisodeDate();
    }

    public HDateTime getEpisodeEndDate()
    {
        return _episodeDatesModel.getEndOfEpisodeDate();
    }

    public Map<Integer, List<HDateRange>> getPDGMPeriods()
    {
        return _episodeDatesModel.getPDGMPeriods();
    }

    public HDateTime getLastDateEdittable()
    {
        return _episodeModel.getLastDateEdittable();
    }

    /**
     * Days from the first to the last editable date, both included, can be changed.
     */
    public boolean isDateEdittable(final HDateTime date)
    {
        final HDateTime first = _episodeModel.getFirstDateEdittable();
        final HDateTime last = getLastDateEdittable();
        final HDateTime day = date.setTimePartZero();
        // A missing bound leaves that side open, and times are dropped on both sides, so a date of
        // 1 March 00:00 is editable when the first editable date is 1 March 09:00.
        return (first == null || !day.before(first.setTimePartZero()))
            && (last == null || !day.after(last.setTimePartZero()));
    }

    public String getOrderID()
    {
        return _episodeModel.getOrderID();
    }

    public boolean isNewOrder()
    {
        return _episodeModel.isNewOrder();
    }

    public boolean isEmergentPRNOrder()
    {
        return _episodeModel.isEmergentPRNOrder();
    }

    public boolean isPRNAllotmentFeatureEnabled()
    {
        return _prnAllotmentModel != null && _prnAllotmentModel.isPRNAllotmentFeatureEnabled();
    }

    public CalendarScheduleRules getScheduleRules()
    {
        return _scheduleRules;
    }

    /**
     * Schedule rules are checked for Medicare episodes in SOC, recert, ROC and add-on visits while
     * calendar validation is on.
     */
    public boolean shouldValidateOnStart()
    {
        return Settings.CALENDAR_VALIDATION.getValueAsBoolean() && isPrimaryFundingMedicare(_pcstate) && visitIsSOCRecertROCorAddOn(_pcstate);
    }

    public boolean shouldValidateOnSave()
    {
        return shouldValidateOnStart();
    }

    /**
     * An add-on discipline may be scheduled only when the plan of care (locator 21) orders it.
     */
    public boolean validateAddOnSvcCodeAgainstBlock21Selection(final String disciplineCode)
    {
        // The rules are recalculated on every call before the add-on disciplines are read, so the
        // answer reflects the current plan of care; no rules list means not allowed.
        _scheduleRules.calculateAllRules(null);
        return _scheduleRules.getAddOnDisciplines() != null && _scheduleRules.getAddOnDisciplines().contains(disciplineCode);
    }

    /**
     * An aide service code may be scheduled only when the plan of care (locator 21) orders it.
     */
    public boolean validateHHASvcCodeAgainstBlock21Selection(final String svcCode)
    {
        _scheduleRules.calculateAllRules(null);
        // The code is trimmed before the lookup; a null code or no list gives false.
        return _scheduleRules.getHHAServiceCodes() != null && svcCode != null && _scheduleRules.getHHAServiceCodes().contains(svcCode.trim());
    }

    /**
     * Smart plotting is offered for new orders of the smart plotting types on episodes that have
     * it enabled.
     */
    @Override
    public boolean showSmartPlottingButton()
    {
        final Integer orderTypeId = _episodeModel.getOrderTypeId();
        // An order with no type never shows the button.
        return _pcstate.Episode.isSmartPlottingEnabled() && orderTypeId != null && OrderType.isSmartPlottingOrderType(orderTypeId);
    }

    /**
     * The LUPA thresholds of the first PDGM periods for the plotting screen; null without visit
     * utilization or periods.
     */
    public Lupa getLupaForFreqBasedPlotting(final VisitUtilizationHelper helper)
    {
        final Map<Integer, List<HDateRange>> periods = getPDGMPeriods();
        // Only the period set under key 0 is used; any missing piece gives null instead of a
        // partial Lupa.
        if (helper == null || Utilities.isNullOrEmpty(periods) || Utilities.isNullOrEmpty(periods.get(0)) || Utilities.isNullOrEmpty(helper.getLupaThresholds()))
            return null;

        final List<HDateRange> ranges = periods.get(0);
        final List<PdgmPeriod> pdgmPeriods = new ArrayList<PdgmPeriod>(ranges.size());
        // Ranges and thresholds are paired by index and the loop stops at the shorter list: two
        // ranges and one threshold give one period.
        for (int i = 0; i < ranges.size() && i < helper.getLupaThresholds().size(); i++)
            pdgmPeriods.add(new PdgmPeriod(ranges.get(i).getStart(), ranges.get(i).getEnd(), helper.getLupaThresholds().get(i)));
        return new Lupa(pdgmPeriods);
    }

    /**
     * One line per period of the first PDGM period set: its dates, the visits scheduled in it and
     * its LUPA threshold; null when there are no periods.
     */
    public String getPDGMText(final Map<Integer, List<HDateRange>> pdgmMap, final VisitUtilizationHelper helper)
    {
        if (Utilities.isNullOrEmpty(pdgmMap) || Utilities.isNullOrEmpty(pdgmMap.get(0)))
            return null;

        // Without a helper the lines carry no threshold, but the periods are still listed.
        final List<Integer> thresholds = helper != null ? helper.getLupaThresholds() : null;
        final List<HDateRange> ranges = pdgmMap.get(0);
        final StringBuilder text = new StringBuilder();
        for (int i = 0; i < ranges.size(); i++)
        {
            final HDateRange range = ranges.get(i);
            int visits = 0;
            // Every non-deleted entry counts, whatever its discipline and whether it is PRN or
            // not.
            for (final ICalendarDayInfo day : getDays(range.getStart(), range.getEnd()))
                for (final ICalendarEntry entry : day.detail())
                    if (!entry.isDeleted())
                        visits++;

            if (i > 0)
                text.append('\n');
            text.append(String.format("Period %d: %s - %s, %d visits", i + 1,
                    HDateTime.DateFormat_MDY.format(range.getStart()), HDateTime.DateFormat_MDY.format(range.getEnd()), visits));
            // A period past the end of the threshold list simply has no threshold part.
            if (thresholds != null && i < thresholds.size())
                text.append(String.format(", LUPA threshold %d", thresholds.get(i)));
        }
        return text.toString();
    }

    /**************************************************************************
     * Calendar records
     **************************************************************************/

    /**
     * The patient's calendar records, loaded once; each call returns a new list of the same
     * records.
     */
    public List<PatientCalendar> getPatientCalendar()
    {
        if (_patientCalendar == null)
            _patientCalendar = _calendarDataSource.loadPatientCalendarByPatientId(_pcstate.Patient.getPatientID());
        // A new list each time, so callers may add or remove items without changing the cache; the
        // records inside are the cached ones.
        return new ArrayList<PatientCalendar>(_patientCalendar);
    }

    /**
     * The entries of the adapter's days in the calendar's date range.
     */
    @Override
    public List<ICalendarEntry> getCalendarEntries()
    {
        final List<ICalendarEntry> entries = new ArrayList<ICalendarEntry>();
        for (final ICalendarDayInfo day : getDays(getMinDate(), getMaxDate()))
            entries.addAll(day.detail());
        return entries;
    }

    /**
     * A record added this session and deleted again leaves its day; it is kept here so that
     * saving drops it.
     */
    public void deleteTranstypeAdd(final ClientCalendarEntry entry)
    {
        // Keeps the entry's record, not the entry.
        _deletedEntries.add(entry.getLW());
    }

    public void addDeletedEntriesIntoList(final List<PatientCalendar> list)
    {
        // Appends to the caller's list every time it is called, so calling it twice with one list
        // adds the records twice.
        list.addAll(_deletedEntries);
    }

    public ServiceCodes getServiceCode(final String svcCode)
    {
        // Trimmed before the lookup; a null code gives null without a lookup.
        return svcCode == null ? null : _serviceCodesModel.getServiceCode(svcCode.trim());
    }

    public String getDisciplineAbbreviation(final String disciplineCode)
    {
        return _disciplinesModel.getDisciplineAbbreviation(disciplineCode);
    }

    /**
     * The first date shown: the visit date in a visit, else the first editable date.
     */
    public void setInitialDate()
    {
        final HDateTime first = _episodeModel.getFirstDateEdittable();
        // The visit date is used only when it lies inside the editable range; otherwise the first
        // editable date, and without one the episode start.
        if (_pcstate.isInVisit() && _pcstate.Visit.getVisitDate() != null && isDateEdittable(_pcstate.Visit.getVisitDate()))
            setDateShown(_pcstate.Visit.getVisitDate().setTimePartZero());
        else
            setDateShown(first != null ? first : getEpisodeStartDate());
    }

    /**
     * Stores the calculated frequency as the visit schedule of the visit or order.
     */
    public void saveVisitSchedule()
    {
        // An empty frequency map stores an empty schedule instead of an empty displayable string
        // from a frequency that was never worked out.
        _calendarDataSource.saveVisitSchedule(_pcstate.isInVisit(), _pcstate.Visit.getCsvID(), getOrderID(),
                                              hasInvalidFrequency() ? "" : getDisplayableFrequency());
    }

    @Override
    public HDateTime getMinDate()
    {
        return getEpisodeStartDate();
    }

    @Override
    public HDateTime getMaxDate()
    {
        return getEpisodeEndDate();
    }

    @Override
    public ListHolder getDayViewRow(final ICalendarEntry item)
    {
        final ListHolder row = new ListHolder(ClientCalendarDayPresenter.LIST_ROW);
        final ServiceCodes code = getServiceCode(item.getServiceCode());
        row.setText(ClientCalendarDayPresenter.LIST_ROW_SVC_CODE, item.getServiceCode());
        // An unknown service code leaves the description blank.
        row.setText(ClientCalendarDayPresenter.LIST_ROW_SVC_CODE_DESC, code != null ? code.getDescription() : "");
        row.setReturnTagReference(item);
        return row;
    }

    @Override
    public ICalendarEntry addCalendarEntry(final HDateTime visitDate, final int scid, final String svccode, final String disc, final boolean isPrnVisit)
    {
        // The entry carries the current order id but is in no day cell yet; the caller must add
        // it, as the multi editor does with day.add.
        return new ClientCalendarEntry(_pcstate, visitDate, scid, svccode, disc, getOrderID(), isPrnVisit);
    }

    @Override
    public void deleteEntry(final ICalendarEntry entry)
    {
        // Only flags the entry, which stays in its day; every count here therefore skips deleted
        // entries itself.
        entry.setAsDeleted(true);
    }

    /**
     * The client calendar presenter writes the records itself (PatientCalendarQuery.saveLWList);
     * here only the visit schedule is stored.
     */
    @Override
    public void saveAll()
    {
        saveVisitSchedule();
    }

    /**
     * Forgets the loaded records and the records deleted this session, so they are read again.
     */
    @Override
    public void reset()
    {
        _patientCalendar = null;
        _deletedEntries.clear();
        // A new empty map, so hasInvalidFrequency is true until calculateFrequency runs again.
        _frequencyMap = new LinkedHashMap<String, String>();
    }

    /**************************************************************************
     * Frequency
     **************************************************************************/

    /**
     * Works out the frequency from the first editable date to the end of the episode.
     */
    public void calculateFrequency()
    {
        // The range starts at the first editable date, not the episode start, so visits before it
        // never enter the frequency; no first editable date gives an empty map.
        final HDateTime start = _episodeModel.getFirstDateEdittable();
        final HDateTime end = getEpisodeEndDate();

        if (shouldGeneratePRNAppendedFrequencies())
            _frequencyMap = generateAppendedFrequency(calculateFrequencyOfChanges(FrequencyCalculationType.PRNExcluded, start, end),
                                                      calculateFrequencyOfChanges(FrequencyCalculationType.PRNOnly, start, end));
        else
            _frequencyMap = calculateFrequencyOfChanges(FrequencyCalculationType.PRNIncluded, start, end);
    }

    private Map<String, String> calculateFrequencyOfChanges(final FrequencyCalculationType calculationType, final HDateTime start, final HDateTime end)
    {
        if (start == null || end == null)
            return new LinkedHashMap<String, String>();

        final Map<String, Integer> usedDisciplines = getUsedDisciplines(start, end, calculationType);
        // PRN-only calculations give one total for the whole range instead of weekly runs.
        if (calculationType == FrequencyCalculationType.PRNOnly)
            return getTotalPRNVisitCountsForDateRangeByDiscipline(usedDisciplines, start, end);
        return calculateFrequency(usedDisciplines, start, end, calculationType);
    }

    /**
     * One line per discipline: the discipline code and its frequency.
     */
    public String getDisplayableFrequency()
    {
        final StringBuilder builder = new StringBuilder();
        for (final Map.Entry<String, String> entry : _frequencyMap.entrySet())
            builder.append(entry.getKey()).append(' ').append(entry.getValue()).append('\n');
        // Trimming drops the final newline: {SN: "2wk1, 3wk2", HHA: "1wk4"} gives "SN 2wk1, 3wk2"
        // and "HHA 1wk4" on two lines.
        return builder.toString().trim();
    }

    public boolean hasInvalidFrequency()
    {
        return Utilities.isNullOrEmpty(_frequencyMap);
    }

    /**
     * Hospice episodes can show their PRN visits as totals after the frequency.
     */
    protected boolean shouldGeneratePRNAppendedFrequencies()
    {
        return _pcstate.Episode.getServiceLineTypeID() == ServiceLineType.Hospice.ID
            && Settings.ENABLE_PRN_FREQUENCY_CALC_FOR_HOSPICE.getValueAsBoolean();
    }

    /**
     * Disciplines with a visit added, changed or deleted in the range, each with its counted
     * visits in the range.
     */
    protected Map<String, Integer> getUsedDisciplines(final HDateTime start, final HDateTime end, final FrequencyCalculationType calculationType)
    {
        final Map<String, Integer> used = new LinkedHashMap<String, Integer>();
        for (final ICalendarDayInfo day : getDays(start, end))
        {
            for (final ICalendarEntry entry : day.detail())
            {
                final String discipline = entry.getDiscipline();
                // Only changed entries put a discipline in the map, so a discipline whose entries
                // are all untouched gets no frequency; a changed entry that is deleted still
                // counts as a change.
                if (discipline != null && entry.hasChanges() && !used.containsKey(discipline))
                    used.put(discipline, getDisciplineCountForDateRange(start, end, discipline, calculationType));
            }
        }
        return used;
    }

    /**
     * Each discipline's weekly counts, weeks starting on the start date, written as runs of equal
     * weeks; a discipline without counted visits is left out.
     */
    protected Map<String, String> calculateFrequency(final Map<String, Integer> usedDisciplines, final HDateTime start, final HDateTime end,
                                                     final FrequencyCalculationType calculationType)
    {
        final Map<String, String> frequency = new LinkedHashMap<String, String>();
        final HDateTime last = end.setTimePartZero();
        for (final String discipline : usedDisciplines.keySet())
        {
            final List<Integer> weeks = new ArrayList<Integer>();
            // Weeks run seven days from the start date, and the last is cut at the end: 1 to 17
            // March gives 1–7, 8–14 and 15–17.
            for (HDateTime weekStart = start.setTimePartZero(); !weekStart.after(last); weekStart = weekStart.add(Calendar.DATE, 7))
                weeks.add(getDisciplineCountForDateRange(weekStart, HDateTime.min(weekStart.add(Calendar.DATE, 6), last), discipline, calculationType));

            // Only trailing empty weeks go; leading and middle ones stay, so [0, 2, 2, 0] becomes
            // "0wk1, 2wk2" in the class comment's notation.
            while (!weeks.isEmpty() && weeks.get(weeks.size() - 1) == 0)
                weeks.remove(weeks.size() - 1);

            // A discipline with no counted visit in any week is left out of the result.
            if (!weeks.isEmpty())
                frequency.put(discipline, joinWeeks(weeks));
        }
        return frequency;
    }

    private static String joinWeeks(final List<Integer> weeks)
    {
        final List<String> runs = new ArrayList<String>();
        int runStart = 0;
        // i runs one past the end so the last run is written: [2, 3, 3] writes "2wk1" at i = 1,
        // keeps going at i = 2, and writes "3wk2" at i = 3.
        for (int i = 1; i <= weeks.size(); i++)
        {
            // Integer values are compared with equals, so counts above the small cached range
            // still match.
            if (i == weeks.size() || !weeks.get(i).equals(weeks.get(runStart)))
            {
                runs.add(weeks.get(runStart) + Every.WEEK.getAbbreviation() + (i - runStart));
                runStart = i;
            }
        }
        return Utilities.join(runs, FREQUENCY_DELIMITER);
    }

    /**
     * The PRN visits of each discipline in the whole range, such as "3 PRN".
     */
    protected Map<String, String> getTotalPRNVisitCountsForDateRangeByDiscipline(final Map<String, Integer> usedDisciplines, final HDateTime start, final HDateTime end)
    {
        final Map<String, String> totals = new LinkedHashMap<String, String>();
        for (final String discipline : usedDisciplines.keySet())
        {
            final int count = getDisciplineCountForDateRange(start, end, discipline, FrequencyCalculationType.PRNOnly);
            // Disciplines with no PRN visits are left out, so they get no total.
            if (count > 0)
                totals.put(discipline, count + " PRN");
        }
        return totals;
    }

    /**
     * The PRN totals follow each discipline's frequency; a discipline with only PRN visits shows
     * its total alone.
     */
    protected Map<String, String> generateAppendedFrequency(final Map<String, String> frequency, final Map<String, String> prnTotals)
    {
        // Starts from the non-PRN frequencies, so their order comes first; disciplines found only
        // in the PRN totals are added after them.
        final Map<String, String> result = new LinkedHashMap<String, String>(frequency);
        for (final Map.Entry<String, String> prn : prnTotals.entrySet())
        {
            final String existing = result.get(prn.getKey());
            // SN "2wk1" with "3 PRN" becomes "2wk1, 3 PRN"; HHA with only "1 PRN" becomes "1 PRN".
            result.put(prn.getKey(), existing == null ? prn.getValue() : existing + FREQUENCY_DELIMITER + prn.getValue());
        }
        return result;
    }

    /**
     * Counted visits of the discipline from start to end, both included.
     */
    public int getDisciplineCountForDateRange(final HDateTime inclusiveStart, final HDateTime inclusiveEnd, final String discipline,
                                              final FrequencyCalculationType calculationType)
    {
        int count = 0;
        for (final ICalendarDayInfo day : getDays(inclusiveStart, inclusiveEnd))
        {
            for (final ICalendarEntry entry : day.detail())
            {
                // Each entry passes both checks; the service code lookup runs once per entry of
                // the discipline on every day in the range.
                if (!shouldExcludeEntryDueToCalcTypeOrDisciplineConditions(entry, discipline, calculationType)
                        && !shouldExcludeEntryDueToServiceLineConditions(getServiceCode(entry.getServiceCode())))
                    count++;
            }
        }
        return count;
    }

    /**
     * Deleted entries, entries of other disciplines, and PRN or non-PRN entries the calculation
     * type leaves out are not counted.
     */
    protected boolean shouldExcludeEntryDueToCalcTypeOrDisciplineConditions(final ICalendarEntry entry, final String discipline,
                                                                          final FrequencyCalculationType calculationType)
    {
        // Disciplines are matched trimmed and ignoring case, so "sn " counts for "SN"; the
        // discipline argument must not be null, as it is trimmed here.
        if (entry.isDeleted() || entry.getDiscipline() == null || !entry.getDiscipline().trim().equalsIgnoreCase(discipline.trim()))
            return true;

        switch (calculationType)
        {
            case PRNExcluded:
                return entry.getIsPrnVisit();
            case PRNOnly:
                return !entry.getIsPrnVisit();
            // PRNIncluded counts PRN and non-PRN visits alike.
            default:
                return false;
        }
    }

    /**
     * With IncludeOnlyBillableInFrequency on, visits whose service code is unknown or not billable
     * are not counted.
     */
    protected boolean shouldExcludeEntryDueToServiceLineConditions(final ServiceCodes serviceCode)
    {
        // With the setting off, every entry passes regardless of its service code.
        if (!Settings.INCLUDEONLYBILLABLEINFREQUENCY.getValueAsBoolean())
            return false;
        return serviceCode == null || !Utilities.toBoolean(serviceCode.getBillable());
    }
}

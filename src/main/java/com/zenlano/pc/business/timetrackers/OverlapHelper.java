package com.zenlano.pc.business.timetrackers;

import com.zenlano.android.pc.datasource.AgentTimeTrackerDataSource;
import com.zenlano.android.pc.datasource.NonVisitTimeDataSource;
import com.zenlano.business.resources.LibraryResourceString;
import com.zenlano.core.UnsupportedValueException;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.structs.ValidationStatus;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.VisitClockHelper;
import com.zenlano.pc.business.visitclock.VisitClockItem;
import com.zenlano.pc.constants.SyncProcessedFlags;
import com.zenlano.pc.constants.TimeSlipTypes;
import com.zenlano.pc.constants.VisitClockEvent;
import com.zenlano.pc.interfaces.lw.NonVisitTime;
import com.zenlano.pc.interfaces.lw.NonvisitTimeTypes;
import com.zenlano.pc.interfaces.lw.TempAgentTimeTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/*
 * Once you have decided that you care about overlaps, you instantiate this class, providing whatever parameters are needed to do your validation.
 * This class has logic to figure out how EnterTime and VisitClockEdit care about validation. If you call the constructor then you tell this class
 * to do validation based on a NonVisitTime. If you call the second constructor then you're saying this class needs to do validation based on the contents of a VisitClock.
 *
 */
public class OverlapHelper {

    private VisitClockHelper _visitClock;
    private List<VisitClockItem> _visitClockItems;
    private NonVisitTime _currentNonVisitActivity;
    private List<NonVisitTime> _nonVisitTime;
    private NonVisitTimeDataSource _nonVisitTimeDataSource;
    private List<NonvisitTimeTypes> _nonVisitTimeTypes;
    private Integer _currentCsvId;
    private AgentTimeTrackerDataSource _agentTimeTrackerDataSource;
    private List<TempAgentTimeTracker> _timeTracker;
    /**
     * 60 * 1000 = 60000 ms per minute.
     */
    private static final int CONVERT_MINUTES_TO_MILLISECONDS = 60 * 1000;
    private static final int GAP_THRESHOLD_IN_MINUTES = 1;

    public OverlapHelper(NonVisitTime currentNonVisitActivity, NonVisitTimeDataSource nonVisitTimeDataSource,
                         AgentTimeTrackerDataSource agentTimeTrackerDataSource) {
        commonConstruction(currentNonVisitActivity, nonVisitTimeDataSource, agentTimeTrackerDataSource, null, null);
    }

    public OverlapHelper(NonVisitTimeDataSource nonVisitTimeDataSource, AgentTimeTrackerDataSource agentTimeTrackerDataSource,
                         VisitClockHelper visitClock, Integer currentCsvid) {
        commonConstruction(null, nonVisitTimeDataSource, agentTimeTrackerDataSource, visitClock, currentCsvid);
    }

    private void commonConstruction(NonVisitTime currentNonVisitActivity, NonVisitTimeDataSource nonVisitTimeDataSource,
                                    AgentTimeTrackerDataSource agentTimeTrackerDataSource, VisitClockHelper visitClock, Integer currentCsvid) {
        _currentCsvId = currentCsvid;
        _currentNonVisitActivity = currentNonVisitActivity;
        _nonVisitTimeDataSource = nonVisitTimeDataSource;
        // Both data sources load their caches here, so construction hits the database.
        _nonVisitTime = nonVisitTimeDataSource.getNonVisitTimes();
        _nonVisitTimeTypes = _nonVisitTimeDataSource.getTimeTypes();
        _visitClock = visitClock;
        _visitClockItems = visitClock == null ? null : visitClock.Scan.getVisitClockItems();
        _agentTimeTrackerDataSource = agentTimeTrackerDataSource;
        _timeTracker = _agentTimeTrackerDataSource.loadAllExcludingTimeSlipsHavingError();
    }

    public static boolean isTimeOverlapByDate(HDateTime startDate, HDateTime endDate) {
        // True when endDate is strictly after startDate; equal times return false.
        return endDate.compareTo(startDate) > 0;
    }

    /**
     * True only when the slips are apart by more than one minute, in either order. Exactly 60000
     * ms apart returns false, as does any overlap.
     */
    public static boolean isGapInTime(TempAgentTimeTracker earlierTimeSlip, TempAgentTimeTracker laterTimeSlip) {
        if (laterTimeSlip.getstart().compareTo(earlierTimeSlip.getstop()) > 0) {
            return (laterTimeSlip.getstart().getTime() - earlierTimeSlip.getstop().getTime()) > (CONVERT_MINUTES_TO_MILLISECONDS * GAP_THRESHOLD_IN_MINUTES);
        } else if (earlierTimeSlip.getstart().compareTo(laterTimeSlip.getstop()) > 0) {
            return (earlierTimeSlip.getstart().getTime() - laterTimeSlip.getstop().getTime()) > (CONVERT_MINUTES_TO_MILLISECONDS * GAP_THRESHOLD_IN_MINUTES);
        }

        return false;
    }

    /**
     * An empty list has no error.
     */
    public static boolean hasError(final List<TempAgentTimeTracker> timeSlips) {
        for (TempAgentTimeTracker currentTimeSlip : timeSlips) {
            if (Utilities.toBoolean(currentTimeSlip.geterror())) {
                return true;
            }
        }

        return false;
    }

    /**
     * A "Hard Stop" is an error in the Visit Clock that we can't allow either.
     * This is assuming the system is configured to disallow overlapping visits and NVA.
     *
     * @param timeSlip The TimeTracker record being checked (this can be an NVA or Visit).
     * @return whether an overlap with this time slip is a hard stop
     */
    private boolean isHardStop(TempAgentTimeTracker timeSlip) {

        // A null or -1 type id marks a Visit; -1 is how checkForOverlaps and
        // refreshTimeTrackerCache tag visits.
        Integer nonVisitTimeID = timeSlip.getnvttypeid();

        // Overlaps for NVAs and Visits are permitted
        if (Settings.ALLOW_OVERLAPPING_TIME_FOR_VISITS_AND_NVA.getValueAsBoolean()) {
            return false;
        }

        // If it isn't an NVA (it is a Visit), only an unprocessed one counts.
        if (nonVisitTimeID == null || nonVisitTimeID == -1) {
            // Here 'D' is matched case-sensitively, while the NVA check below upper-cases it.
            return timeSlip.getprocessed() != null && timeSlip.getprocessed().equals(Character.valueOf('D'));
        }

        // It is a NVA so let's look up the definition for the NVA that this Time Slip represents
        NonvisitTimeTypes nonVisitTimeType = lookupNonVisitTimeType(nonVisitTimeID);

        // Get some values to figure out whether this NVA's exclude from overlap rule is in play.
        Character excludeFromOverlap = (nonVisitTimeType == null) ? null : nonVisitTimeType.getexcludefromoverlappingrule();
        Character nonVisitTimeProcessed = timeSlip.getprocessed();

        // If the definition is null then we have bad data and it is not safe to let this through.
        if (excludeFromOverlap == null) {
            // A type id with no matching definition is treated as a hard stop.
            return true;
        }

        // If it isn't excluded by the definition then we then we check the processed value to determine if we want to look at it.
        return Character.toUpperCase(excludeFromOverlap.charValue()) != 'Y' && ( //excluded by definition? : no
                nonVisitTimeProcessed == null ||  // not processed? : yes, We know the definition.
                        Character.toUpperCase(nonVisitTimeProcessed.charValue()) == 'D');  // only want unprocessed.
    }

    private NonvisitTimeTypes lookupNonVisitTimeType(int nonVisitTimeID) {

        // Linear scan; the first match by id wins.
        for (NonvisitTimeTypes currentNonVisitTimeType : _nonVisitTimeTypes) {
            if (currentNonVisitTimeType.getid() == nonVisitTimeID) {
                return currentNonVisitTimeType;
            }
        }

        return null;

    }

    /**
     * Returns true to continue saving, false when the user chose to stay. Any answer other than
     * Save or Stay on a non-OK result throws.
     */
    public boolean checkForOverlapConflicts(IBaseView view) {
        OverlapDecision overlapPromptDecision = getOverlapPromptDecision(view, _currentNonVisitActivity);

        if (overlapPromptDecision._overlapValidationResult != OverlapValidationResult.OK
                && overlapPromptDecision._overlapAnswer != OverlapAnswer.Save) {

            switch (overlapPromptDecision._overlapAnswer) {
                case Stay:
                    return false;
                default:
                    throw new UnsupportedValueException(String.format(Locale.US, "Invalid answer %s", overlapPromptDecision._overlapAnswer.toString()));
            }
        }

        return true;
    }

    private OverlapDecision getOverlapPromptDecision(IBaseView view, NonVisitTime currentNonVisitActivity) {
        OverlapValidationResult overlapValidationResult = getOverlapValidationResult(currentNonVisitActivity);

        switch (overlapValidationResult.status) {
            case VALIDATION_OK:
                return new OverlapDecision(overlapValidationResult, OverlapAnswer.Save);
            case VALIDATION_HARD_STOP: {
                // A hard stop offers only Cancel, which always maps to Stay.
                final String[] options = {LibraryResourceString.ACTION_CANCEL.toString()};

                return generateOverlapDecision(
                        overlapValidationResult,
                        view.showMessageBox(
                                overlapValidationResult.message,
                                options,
                                IBaseView.IconType.ERROR));

            }
            case VALIDATION_WARNING: {
                final String[] options = {LibraryResourceString.ACTION_CANCEL.toString(), LibraryResourceString.ACTION_SAVE.toString()};

                return generateOverlapDecision(
                        overlapValidationResult,
                        view.showMessageBox(
                                overlapValidationResult.message,
                                options,
                                IBaseView.IconType.WARNING));
            }
            default:
                throw new UnsupportedValueException(overlapValidationResult.status);
        }
    }

    private OverlapDecision generateOverlapDecision(OverlapValidationResult overlapValidationResult, String answer) {
        // A null answer, as when the box is dismissed, is treated as Cancel.
        if (answer != null && !answer.equals(LibraryResourceString.ACTION_CANCEL.toString())) {
            if (answer.equals(LibraryResourceString.ACTION_SAVE.toString())) {
                return new OverlapDecision(overlapValidationResult, OverlapAnswer.Save);
            } else {
                throw new UnsupportedValueException(String.format(Locale.US, "Invalid answer: %s.", answer));
            }
        } else {
            return new OverlapDecision(overlapValidationResult, OverlapAnswer.Stay);
        }
    }

    /**
     * Visit-clock mode is chosen by _currentCsvId, not by _visitClock, so a csvid without a visit
     * clock gives a null item list.
     */
    private OverlapValidationResult getOverlapValidationResult(NonVisitTime currentNonVisitActivity) {
        OverlapValidationResult worstResult = null;

        if (_visitClock != null) {
            // Force the calculate here if this object is marked to care about it. TODO: find out why this is necessary.
            _visitClock.calculate(true);
        }
        if (_currentCsvId != null) {
            // using Visit Clock so we will do prefilter
            worstResult = scanVisitClockForProblems(_visitClockItems, currentNonVisitActivity);
        } else {
            // using salary based so no preliminary filter needed
            worstResult = checkForOverlap(currentNonVisitActivity.getstarttime(), currentNonVisitActivity.getendtime(), currentNonVisitActivity);
        }

        return worstResult;
    }

    /**
     * Each end event is paired with the latest start or StartDriving before it; ends before any
     * start are skipped. Several ends after one start each reuse that start.
     */
    private OverlapValidationResult scanVisitClockForProblems(List<VisitClockItem> visitClockItems, NonVisitTime currentNonVisitActivity) {
        VisitClockItem startEventPointer = null;

        OverlapValidationResult worstResult = OverlapValidationResult.OK;

        for (VisitClockItem currentEvent : visitClockItems) {
            if (currentEvent == null || currentEvent.getEventTime() == null || currentEvent.Deleted) {
                continue;
            }

            VisitClockEvent currentEventType = currentEvent.getEvent();
            if (VisitClockEvent.isStartEventType(currentEventType.Code) || currentEventType == VisitClockEvent.StartDriving) {
                startEventPointer = currentEvent;
            } else if (startEventPointer != null) {
                OverlapValidationResult overlapValidationResult;

                if (currentNonVisitActivity == null) {
                    // A null activity means the visit itself is being validated.
                    overlapValidationResult = checkForOverlap(startEventPointer.getEventTime(), currentEvent.getEventTime());
                } else {
                    overlapValidationResult = checkForOverlap(startEventPointer.getEventTime(), currentEvent.getEventTime(), currentNonVisitActivity);
                }

                // Only a strictly worse status replaces the earlier one, so the first of equal
                // results is kept.
                if (overlapValidationResult.status.isWorseThan(worstResult.status)) {
                    worstResult = overlapValidationResult;
                }
            }
        }

        return worstResult;
    }

    private OverlapValidationResult checkForOverlap(HDateTime potentialStartTime, HDateTime potentialToTime) {
        return checkForOverlaps(potentialStartTime, potentialToTime, null);
    }

    private OverlapValidationResult checkForOverlap(HDateTime potentialStartTime, HDateTime potentialToTime, NonVisitTime currentNonVisitActivity) {
        return checkForOverlaps(potentialStartTime, potentialToTime, currentNonVisitActivity);
    }

    private OverlapValidationResult checkForOverlaps(HDateTime potentialStartTime, HDateTime potentialToTime, NonVisitTime currentNonVisitActivity) {
        boolean validatingVisit = currentNonVisitActivity == null;

        if (potentialStartTime == null || potentialToTime == null) {
            return OverlapValidationResult.OK;
        }

        // take out the item we are interested in since we are going to use a special time for it
        if (validatingVisit) {
            // Visit mode reloads _timeTracker from the database on every call; NVA mode only
            // removes matches from the current list.
            removeCurrentVisit();
        } else {
            removeCurrentNva();
        }

        // Checked before NVAs are merged in, so both time slips and NVAs must be empty to skip.
        if (_timeTracker.isEmpty() && _nonVisitTime.isEmpty()) {
            return OverlapValidationResult.OK;
        }

        // Each call appends NVA copies to _timeTracker. In NVA mode the list isn't reloaded, so
        // repeated calls keep adding them.
        for (NonVisitTime currentNonVisitTime : _nonVisitTime) {
            TempAgentTimeTracker currentTAT = new TempAgentTimeTracker();
            currentTAT.setstart(currentNonVisitTime.getstarttime());
            currentTAT.setstop(currentNonVisitTime.getendtime());
            currentTAT.setprocessed(SyncProcessedFlags.OnDevice.Code);
            currentTAT.setTATT_tstid(TimeSlipTypes.NonVisitTime.ID);
            currentTAT.setnvttypeid(currentNonVisitTime.gettypeid());
            _timeTracker.add(currentTAT);
        }
        // Sorting decides which conflict is reported first among equally bad results.
        Collections.sort(_timeTracker, new TimeTrackerHelper.TimeComparator());

        TempAgentTimeTracker currentTimeSlip;
        currentTimeSlip = new TempAgentTimeTracker();
        currentTimeSlip.setstart(potentialStartTime);
        currentTimeSlip.setstop(potentialToTime);
        currentTimeSlip.setprocessed('D');
        // we need to tag this thing so we can do special stuff for hard stops
        if (validatingVisit) {
            currentTimeSlip.setnvttypeid(-1);
        } else {
            currentTimeSlip.setnvttypeid(currentNonVisitActivity.gettypeid());
        }
        // In visit mode the list also holds the placeholder from refreshTimeTrackerCache, whose
        // start and stop are never set.
        return doesTimeOverlapWithAnyTimeSlips(_timeTracker, currentTimeSlip);
    }

    public OverlapValidationResult doesTimeOverlapWithAnyTimeSlips(final List<TempAgentTimeTracker> timeSlips, TempAgentTimeTracker currentTimeSlip) {
        OverlapValidationResult worstResultForTimeSlips = OverlapValidationResult.OK;

        for (TempAgentTimeTracker currentTimeTracker : timeSlips) {
            OverlapValidationResult overlapValidationResult = validateOverlap(currentTimeTracker, currentTimeSlip);

            if (overlapValidationResult.status.isWorseThan(worstResultForTimeSlips.status)) {
                worstResultForTimeSlips = overlapValidationResult;
            }
        }

        return worstResultForTimeSlips;
    }

    public OverlapValidationResult validateOverlap(TempAgentTimeTracker timeSlip, TempAgentTimeTracker currentTimeSlip) {
        // A strict half-open test: slips that only touch end-to-start don't overlap. For example,
        // 9:00-10:00 and 10:00-11:00 give OK.
        if (timeSlip.getstart().compareTo(currentTimeSlip.getstop()) < 0 && currentTimeSlip.getstart().compareTo(timeSlip.getstop()) < 0) {
            // A hard stop needs both slips to qualify; otherwise it's only a warning.
            if (isHardStop(timeSlip) && isHardStop(currentTimeSlip)) {
                return new OverlapValidationResult(ValidationStatus.VALIDATION_HARD_STOP, validationMessage(timeSlip, currentTimeSlip), timeSlip);
            } else {
                return new OverlapValidationResult(ValidationStatus.VALIDATION_WARNING, validationMessage(timeSlip, currentTimeSlip), timeSlip);
            }
        }

        return OverlapValidationResult.OK;
    }

    private void removeCurrentNva() {
        NonVisitTime currentNonVisitActivity = _currentNonVisitActivity;
        List<NonVisitTime> itemsToRemove = new ArrayList<NonVisitTime>();
        List<TempAgentTimeTracker> timeTrackersToRemove = new ArrayList<TempAgentTimeTracker>();

        // Do not reload cache unless we actually need to validate.
        if (_nonVisitTime == null) {
            _nonVisitTime = _nonVisitTimeDataSource.getNonVisitTimes();
        }

        for (NonVisitTime currentNonVisitTimeItem : _nonVisitTime) {
            // The match is by start, end and type, so identical duplicates are all removed.
            if (currentNonVisitTimeItem.getstarttime().equals(currentNonVisitActivity.getstarttime()) && currentNonVisitTimeItem.getendtime().equals(currentNonVisitActivity.getendtime()) && currentNonVisitTimeItem.gettypeid().equals(currentNonVisitActivity.gettypeid())) {
                itemsToRemove.add(currentNonVisitTimeItem);
            }
        }

        for (TempAgentTimeTracker currentTimeTrackerItem : _timeTracker) {
            // A time slip with a null type id never matches the current NVA.
            if (currentTimeTrackerItem.getstart().equals(currentNonVisitActivity.getstarttime()) && currentTimeTrackerItem.getstop().equals(currentNonVisitActivity.getendtime()) && currentNonVisitActivity.gettypeid().equals(currentTimeTrackerItem.getnvttypeid())) {
                timeTrackersToRemove.add(currentTimeTrackerItem);
            }
        }

        _timeTracker.removeAll(timeTrackersToRemove);
        _nonVisitTime.removeAll(itemsToRemove);
    }

    private void removeCurrentVisit() {
        // first refresh the cache from the database since its the silly in memory copy we are using here
        refreshTimeTrackerCache();
        List<TempAgentTimeTracker> itemsToRemove = new ArrayList<TempAgentTimeTracker>();
        for (TempAgentTimeTracker currentTimeTracker : _timeTracker) {
            // filter out everything but the thing we care about with the csvid, we dont care about unprocessed visits because those can be considered the same event
            if (currentTimeTracker.getcsvid() != null && currentTimeTracker.getcsvid() != -1 && currentTimeTracker.getcsvid().equals(_currentCsvId)) {
                itemsToRemove.add(currentTimeTracker);
            }
        }

        // remove every time tracker that matched my csvid
        _timeTracker.removeAll(itemsToRemove);
    }

    private String validationMessage(TempAgentTimeTracker timeSlip, TempAgentTimeTracker currentTimeSlip) {
        Integer nvttypeid = timeSlip.getnvttypeid();
        NonvisitTimeTypes currentNonVisitTimeType = null;
        String timeSlipTypeName;

        // The label comes from the slip being validated; the description comes from the
        // conflicting one.
        if ((currentTimeSlip.getnvttypeid() != null) && (currentTimeSlip.getnvttypeid() != -1)) {
            timeSlipTypeName = "NVA";
        } else {
            timeSlipTypeName = "visit";
        }

        String nvaTypeDescription = "";
        if (nvttypeid != null) {
            if ((currentNonVisitTimeType = _nonVisitTimeDataSource.getTimeType(nvttypeid)) != null) {
                nvaTypeDescription = currentNonVisitTimeType.getdescription();
            }
        }

        String serviceCode = timeSlip.getsvccode() == null ? "" : timeSlip.getsvccode();

        // The service code and the NVA description are joined with no separator.
        return "The time entered for this " +
                timeSlipTypeName +
                " overlaps with\n" +
                HDateTime.DateFormat_MDY_HM_AMPM.format(timeSlip.getstart()) + " - " +
                HDateTime.TimeFormat_HM_AMPM.format(timeSlip.getstop()) + " " +
                serviceCode + nvaTypeDescription;
    }

    private void refreshTimeTrackerCache() {
        // refresh the database from disk
        List<TempAgentTimeTracker> freshList = _agentTimeTrackerDataSource.loadAllExcludingTimeSlipsHavingError();
        TempAgentTimeTracker currentTrackableEvent = new TempAgentTimeTracker();
        currentTrackableEvent.setcsvid(_currentCsvId);
        currentTrackableEvent.setnvttypeid(-1);
        currentTrackableEvent.setprocessed('D');
        _timeTracker.clear();
        // The placeholder goes first so removeCurrentVisit can find it by csvid.
        _timeTracker.add(currentTrackableEvent);
        _timeTracker.addAll(freshList);
    }

    public void set_currentNonVisitActivity(NonVisitTime nva) {
        _currentNonVisitActivity = nva;
    }

    public void set_nonVisitTime(List<NonVisitTime> nonVisitTime) {
        _nonVisitTime = nonVisitTime;
    }

    public void set_VisitClock(VisitClockHelper visitClock) {
        _visitClock = visitClock;
        // A null visit clock throws here, unlike in the constructor.
        _visitClockItems = _visitClock.Scan.getVisitClockItems();
    }
}

/*
 * Keeps the times of a visit's clock events (Begin, Incomplete, Resume, the final Complete or
 * Non-Admit event and, optionally, drive start and stop) in an insertion-ordered map keyed by
 * event. One constructor builds default items from the documentation and drive ranges. The other
 * takes a supplied item list, whose order becomes the map order. That order is what
 * getMinDateTime, getMaxDateTime and validate rely on to find neighbouring events and check their
 * sequence. Duration getters turn pairs of event times into whole minutes and format them as hours
 * and minutes, while overlap checks are passed to the OverlapHelper.
 */
package com.zenlano.pc.business;

import com.zenlano.core.UnsupportedValueException;
import com.zenlano.interfaces.HDateRange;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.structs.ValidationResult;
import com.zenlano.interfaces.structs.ValidationStatus;
import com.zenlano.pc.business.timetrackers.OverlapHelper;
import com.zenlano.pc.business.visitclock.VisitClockItem;
import com.zenlano.pc.constants.VisitClockEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class VisitClockEditorModel {
    // The max amount of VisitClockEvent needed is defined by adding:
    // Begin, Incomplete, Resume, Complete (or Non-Admit) and DriveTimes Start/Stop
    private static final int MAX_VISIT_CLOCK_EVENT_SIZE = 6;

    private final HDateTime _visitDate;
    private final boolean _requireInHomeTime;
    private final VisitClockEvent _finalEvent;
    private final boolean _hasDriveTimes;
    /**
     * Iteration order defines the event sequence; for late visits it is StartDriving and
     * StopDriving when present, then Begin, Incomplete, Resume and the final event.
     */
    private final LinkedHashMap<VisitClockEvent, VisitClockItem> _visitClockItems;
    private final OverlapHelper _overlapHelper;

    // Constructor used for late visits when a visit clock item list is not provided.
    public VisitClockEditorModel(int csvId, final HDateTime visitDate,
                                 final boolean requireInHomeTime,
                                 final HDateRange driveTimes,
                                 final HDateRange documentationTimes,
                                 final VisitClockEvent finalEvent,
                                 final OverlapHelper overlapHelper) {

        validateParameters(csvId, visitDate, documentationTimes, finalEvent);
        _visitDate = visitDate;
        _requireInHomeTime = requireInHomeTime;
        _finalEvent = finalEvent;
        _hasDriveTimes = (driveTimes != null);
        // Must come after _visitDate and _requireInHomeTime are assigned, because building the
        // defaults reads both through _visitDate and requireInHomeTime().
        _visitClockItems = getDefaultVisitClockItemsForLateVisits(csvId, driveTimes, documentationTimes, finalEvent);
        _overlapHelper = overlapHelper;
    }

    // Constructor used when the visit clock items are already provided.
    public VisitClockEditorModel(final HDateTime visitDate, final boolean requireInHomeTime, final VisitClockEvent endEvent, List<VisitClockItem> visitClockItems, OverlapHelper overlapHelper){
        if (visitDate == null){
            throw new NullPointerException("visitDate cannot be null");
        }

        // Validate end event
        if (!VisitClockEvent.isEndEventType(endEvent.Code)) {
            throw new IllegalArgumentException("finalEvent must be Complete or NonAdmit event");
        }

        _visitDate = visitDate;
        _requireInHomeTime = requireInHomeTime;
        _finalEvent = endEvent;
        // The flag is false here even when the supplied list contains StartDriving or StopDriving
        // items.
        _hasDriveTimes = false;
        // Map order follows the list order, so the caller's list decides how validate and the
        // min/max lookups sequence the events.
        _visitClockItems = convertListToMap(visitClockItems);
        _overlapHelper = overlapHelper;
    }

    private LinkedHashMap<VisitClockEvent, VisitClockItem> convertListToMap(List<VisitClockItem> visitClockItems) {
        LinkedHashMap<VisitClockEvent, VisitClockItem> map = new LinkedHashMap<VisitClockEvent, VisitClockItem>();
        for (VisitClockItem item : visitClockItems) {
            // A repeated event replaces the earlier item but keeps the position where that event
            // first appeared, as LinkedHashMap does on re-insertion.
            map.put(item.getEvent(), item);
        }
        return map;
    }

    private void validateParameters(final int csvId, final HDateTime visitDate,
                                    final HDateRange documentationTimes,
                                    final VisitClockEvent finalEvent) {
        if (csvId <= 0) {
            throw new IllegalArgumentException("csvId must be greater than zero");
        }

        if (visitDate == null){
            throw new NullPointerException("visitDate cannot be null");
        }

        if (documentationTimes == null){
            throw new NullPointerException("Documentation times cannot be null");
        }

        // Validate final event
        if (!VisitClockEvent.isFinalEventType(finalEvent.Code)) {
            throw new IllegalArgumentException("finalEvent must be Complete or NonAdmit event");
        }
    }

    private LinkedHashMap<VisitClockEvent, VisitClockItem> getDefaultVisitClockItemsForLateVisits(final int csvid,
                                                                           final HDateRange driveTimes,
                                                                           final HDateRange documentationTimes,
                                                                           final VisitClockEvent finalEvent){
        VisitClockItem begin = new VisitClockItem(csvid, VisitClockEvent.Begin, false);
        // Begin and Incomplete get no event time from the documentation range; Begin only records
        // the range start as its original time.
        begin.getValue().setEventTimeOriginal(documentationTimes.getStart());

        VisitClockItem incomplete = new VisitClockItem(csvid, VisitClockEvent.Incomplete, false);

        VisitClockItem resume = new VisitClockItem(csvid, VisitClockEvent.Resume, false);
        // Resume and the final event start at the documentation range's start and end, so the
        // default documentation time spans exactly that range.
        resume.setEventTime(documentationTimes.getStart());
        resume.getValue().setEventTimeOriginal(documentationTimes.getStart());

        VisitClockItem finalClockItem = new VisitClockItem(csvid, finalEvent, false);
        finalClockItem.setEventTime(documentationTimes.getEnd());
        finalClockItem.getValue().setEventTimeOriginal(documentationTimes.getEnd());
        
        boolean hasDriveTimes = (driveTimes != null);
        // Initial map capacity is 6 entries with drive times and 4 without.
        int maxEvents = (hasDriveTimes) ? MAX_VISIT_CLOCK_EVENT_SIZE : MAX_VISIT_CLOCK_EVENT_SIZE - 2;
        LinkedHashMap<VisitClockEvent, VisitClockItem> items = new LinkedHashMap<VisitClockEvent, VisitClockItem>(maxEvents);

        // Drive items are put first, so in map order StopDriving is the event just before Begin
        // for validate and getMinDateTime.
        if(hasDriveTimes) {
            VisitClockItem startDriving = new VisitClockItem(csvid, VisitClockEvent.StartDriving, false);
            startDriving.setEventTime(driveTimes.getStart());
            startDriving.getValue().setEventTimeOriginal(driveTimes.getStart());
            VisitClockItem stopDriving = new VisitClockItem(csvid, VisitClockEvent.StopDriving, false);
            stopDriving.setEventTime(driveTimes.getEnd());
            stopDriving.getValue().setEventTimeOriginal(driveTimes.getEnd());

            items.put(startDriving.getEvent(), startDriving);
            items.put(stopDriving.getEvent(), stopDriving);
        }

        // When in-home time is not required, Begin is placed on the visit date and Incomplete one
        // second later, so the first validate checks pass without user input.
        if (!requireInHomeTime()) {
            begin.setEventTime(_visitDate);
            // Example: a visit date of 10:00:00 gives Begin 10:00:00 and Incomplete 10:00:01; the
            // in-home duration still reports 0 because it is not computed when in-home time is not
            // required.
            incomplete.setEventTime(_visitDate.add(Calendar.SECOND, 1));
        }

        items.put(begin.getEvent(), begin);
        items.put(incomplete.getEvent(), incomplete);
        items.put(resume.getEvent(), resume);
        items.put(finalClockItem.getEvent(), finalClockItem);
        return items;
    }

    public boolean hasDriveTimes(){
        return _hasDriveTimes;
    }

    /**
     *
     * @return bool whether is we require in home time
     */
    public boolean requireInHomeTime(){
        return this._requireInHomeTime;
    }

    public VisitClockEvent getFinalEvent(){
        return _finalEvent;
    }

    /**
     * Set an event to a given time
     * @param event  VisitClockEvent to set
     * @param eventTime  time to set
     * @throws IllegalArgumentException if provided VisitClockEvent doesnt exist in _visitClockItems
     */
    public void setEventTime(VisitClockEvent event, HDateTime eventTime) {
        if (eventTime == null) {
            throw new NullPointerException("eventTime cannot be null");
        }
        // Only events already in the map can be set; this never adds a new event.
        if(_visitClockItems.containsKey(event)){
            _visitClockItems.get(event).setEventTime(eventTime);
        } else {
            throw new IllegalArgumentException(String.format("VisitClockEvent %s is not supported because it doesn't exist in _visitClockItems list", event.toString()));
        }
    }

    public boolean isDirty(){
        // Always treated as changed.
        return true;
    }

    public String getDriveTime(){
        // Throws IllegalArgumentException through getEventTime when the map has no StartDriving or
        // StopDriving item, as with a model built from a list without them.
        return getDisplayableString(getDriveTimeInMinutes());
    }

    public String getInHomeTime(){
        return getDisplayableString(getInHomeTimeInMinutes());
    }

    public String getDocumentationTime(){
        return getDisplayableString(getDocumentationTimeInMinutes());
    }

    public String getTotalTime(){
        // Drive time is left out of the total; for example 45 in-home minutes plus 30
        // documentation minutes give "1h 15m".
        return getDisplayableString(getInHomeTimeInMinutes() + getDocumentationTimeInMinutes());
    }

    private long getDriveTimeInMinutes(){
        return calculateDiffInMinutes(getEventTime(VisitClockEvent.StartDriving), getEventTime(VisitClockEvent.StopDriving));
    }

    private long getInHomeTimeInMinutes() {
        // When in-home time is not required this is 0 without reading Begin or Incomplete.
        return this.requireInHomeTime() ? calculateDiffInMinutes(getEventTime(VisitClockEvent.Begin), getEventTime(VisitClockEvent.Incomplete)) : 0;
    }

    private long getDocumentationTimeInMinutes() {
        // The end of documentation time is whichever final event this model was given.
        return calculateDiffInMinutes(getEventTime(VisitClockEvent.Resume), getEventTime(getFinalEvent()));
    }

    private long calculateDiffInMinutes(final HDateTime start, final HDateTime end) {
        // calculate the diff in minutes
        long minutes = 0;
        // we will consider minutes (and only minutes), ie. exclude seconds and milliseconds
        if (start != null && end != null && start.compareTo(end) <= 0) {
            // Seconds and milliseconds are dropped before subtracting. For example, 9:10:50 to
            // 9:12:05 becomes 9:10 to 9:12, which gives 2 minutes although only 75 seconds passed.
            HDateTime end1 = end.setTimePart(end.getHours(), end.getMinutes(), 0, 0);
            HDateTime start1 = start.setTimePart(start.getHours(), start.getMinutes(), 0, 0);

            minutes = ((end1.getTime() - start1.getTime()) / 60000);
        }
        return minutes;
    }

    // Return a string in which "h" (hour) and "m" (minute) are part of the string instead
    // of using the ":" to separate hours and minutes.
    private String getDisplayableString(long totalTimeInMinutes) {
        long hours = 0;
        long minutes = 0;
        // Zero or negative totals print as "0h 0m"; 135 minutes splits into 2 and 15 and prints
        // "2h 15m".
        if (totalTimeInMinutes > 0) {
            hours = (totalTimeInMinutes / 60);
            minutes = (totalTimeInMinutes % 60);
        }

        return String.format(Locale.US, "%dh %dm", hours, minutes);
    }

    /**
     * Get the set HDateTime for an Event
     * @param event VisitClockEvent to get
     * @return HDateTime of this event
     * @throws IllegalArgumentException if provided VisitClockEvent doesnt exist in _visitClockItems
     */
    public HDateTime getEventTime(VisitClockEvent event){
        if(_visitClockItems.containsKey(event)){
            return _visitClockItems.get(event).getEventTime();
        } else {
            throw new IllegalArgumentException(String.format("VisitClockEvent %s is not supported because it doesn't exist in _visitClockItems list", event.toString()));
        }
    }

    /**
     * Returns the time of the event just before currentEvent in map order, or null when
     * currentEvent is first. If currentEvent is not in the map, the loop never breaks and the last
     * event's time is returned. Example: with drive times, getMinDateTime(Begin) returns
     * StopDriving's time.
     */
    public HDateTime getMinDateTime(final VisitClockEvent currentEvent){
        VisitClockEvent minDateTimeEvent = null;
        for (VisitClockEvent event : _visitClockItems.keySet()){
            if (event == currentEvent){
                break;
            }
            minDateTimeEvent = event;
        }
        return (minDateTimeEvent != null) ? _visitClockItems.get(minDateTimeEvent).getEventTime() : null;
    }

    /**
     * Returns the time of the event just after currentEvent in map order, or null when
     * currentEvent is last or absent. Example: for late-visit defaults, getMaxDateTime(Incomplete)
     * returns Resume's time.
     */
    public HDateTime getMaxDateTime(final VisitClockEvent currentEvent){
        VisitClockEvent maxDateTimeEvent = null;
        boolean currentEventFound = false;
        for (VisitClockEvent event : _visitClockItems.keySet()){
            if (event == currentEvent){
                currentEventFound = true;
            } else if (currentEventFound) {
                maxDateTimeEvent = event;
                break;
            }
        }
        return (maxDateTimeEvent != null) ? _visitClockItems.get(maxDateTimeEvent).getEventTime() : null;
    }
    /**
     * @return List of used VisitClockItem
     */
    public List<VisitClockItem> getVisitClockItems(){
        // A new list in map order, so adding or removing entries does not touch the map, but the
        // items are the same objects the model edits.
        List<VisitClockItem> list = new ArrayList<VisitClockItem>(_visitClockItems.size());
        list.addAll(_visitClockItems.values());
        return list;
    }

    /**
     * Validate DateTimes including whether these times exist and ordered accordingly based on visit type
     * @return ValidationResult for the given dates
     */
    public ValidationResult validate(){
        VisitClockItem prevNode = null;

        // Events are checked in map order and the first failure is returned, so only one problem
        // is reported at a time.
        for (Map.Entry<VisitClockEvent, VisitClockItem> entry: _visitClockItems.entrySet()){
            VisitClockEvent event = entry.getKey();
            VisitClockItem node = entry.getValue();
            HDateTime nodeEventTime = (node == null) ? null : node.getEventTime();

            // Make sure the time exists.
            if (nodeEventTime == null) {
                return new ValidationResult(ValidationStatus.VALIDATION_HARD_STOP,
                        String.format(Locale.US, "%s cannot be empty", getDescription(event))); //TODO Localization
            }

            // "Begin" must be for the same day as the visit date.
            if (event == VisitClockEvent.Begin  && !nodeEventTime.isSameDayAs(_visitDate)){
                return new ValidationResult(ValidationStatus.VALIDATION_HARD_STOP,
                        String.format(Locale.US, "%s must be on the same day as the visit date", getDescription(event))); //TODO Localization
            }

            HDateTime prevNodeEventTime = (prevNode == null)? null : prevNode.getEventTime();
            VisitClockEvent prevEvent = (prevNode == null)? null : prevNode.getEvent();

            // Make sure the previous time isn't greater than the current time.
            if (_requireInHomeTime
                    && prevNodeEventTime != null && prevNodeEventTime.compareTo(nodeEventTime) > 0) {
                return new ValidationResult(ValidationStatus.VALIDATION_HARD_STOP,
                        String.format(Locale.US, "%s cannot be greater than %s", getDescription(prevEvent), getDescription(event))); //TODO Localization
            }
            // prevNode advances only after the current item passes, so each item is compared with
            // its immediate predecessor.
            prevNode = node;
        }
        return new ValidationResult(ValidationStatus.VALIDATION_OK);
    }

    private String getDescription(VisitClockEvent event) {
        switch (event) {
            case Resume: return "Begin Documentation Time";
            case StartDriving: return VisitClockEvent.StartDriving.Description;
            case StopDriving: return VisitClockEvent.StopDriving.Description;
            case Begin: return "Begin In-Home Time";
            case Incomplete: return "End In-Home Time";
            // It is possibly the final event
            default:
                // The default branch accepts only this model's own final event; any other event
                // code throws.
                if (event == getFinalEvent()) {
                    return "End Documentation Time"; //TODO localization
                }
                throw new UnsupportedValueException(event.toString() + " is not supported");
        }
    }

    public boolean checkForOverlaps(IBaseView view){
        // Overlap detection is done entirely by the OverlapHelper passed to the constructor.
        return _overlapHelper.checkForOverlapConflicts(view);
    }

    public void set_overlapHelperVisitClock(VisitClockHelper visitClock) {
        // Hands the visit clock helper to the same OverlapHelper that later checkForOverlaps calls
        // use.
        _overlapHelper.set_VisitClock(visitClock);
    }
}

package com.zenlano.pc.business.presenters.calendar;

import com.zenlano.interfaces.ICalendarDayInfo;
import com.zenlano.interfaces.IFilter;
import com.zenlano.pc.constants.DisciplineCodes;

import java.util.List;

/**
 * Model class that is used by CalendarPresenter operations to count events in the episode.
 * It caches the days list so it is loaded only once across several operations.
 */
public class CalendarPresenterEpisodeEventCountModel
{
    /**
     * Null means not loaded yet; once loaded the list is reused for every later count in this
     * model's lifetime, so changes to the calendar after the first count are not seen.
     */
    private List<ICalendarDayInfo> _listDaysInEpisodeWithEvents = null;
    private final CalendarModel _model;
    public CalendarPresenterEpisodeEventCountModel(CalendarModel model)
    {
        _model = model;
    }
    
    /** Lazy load list of days in the episode with event counts */
    private List<ICalendarDayInfo> getDaysInEpisodeWithEvents()
    {
        // An adapter that returns null would make the next call reload and the count loop fail.
        if (_listDaysInEpisodeWithEvents == null)
            _listDaysInEpisodeWithEvents = _model.getAdapter().getDaysInEpisodeWithEvents();

        return _listDaysInEpisodeWithEvents;
    }

    private int getCountForEpisode(IFilter filter)
    {
        int countForEpisode = 0;
        for (ICalendarDayInfo dayInfo: getDaysInEpisodeWithEvents())
        {
            // Sums the per-day counts that match the filter; an empty episode gives 0.
            countForEpisode += dayInfo.getCount(filter);
        }
        return countForEpisode;
    }

    /**
     * Remind user about a supervisory visit if primary funding is Medicare and there are HHA visits in the episode.
     */
    public boolean remindSupervisoryVisit(boolean isPrimaryFundingMedicare)
    {
        boolean needsRemind = false;
        // Non-Medicare funding never needs a reminder, and returning first also avoids loading the
        // episode days.
        if (!isPrimaryFundingMedicare)
            return needsRemind; // shortcut, early return.
        
        int hhaCount = getCountForEpisode(new CalendarFilterDiscipline(_model, DisciplineCodes.HHA.Code));
        if (hhaCount > 0)
            needsRemind = true;

        return needsRemind;
    }
    
}

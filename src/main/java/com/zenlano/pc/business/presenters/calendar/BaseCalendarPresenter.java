/*
 * Drives a month-grid calendar for visit items: it groups the model's calendar entries into
 * per-day CalendarDayInfo objects, serves them to the grid through the inner data adapter, and
 * routes taps either to a single-day detail presenter or, in multi-select mode, to selection
 * toggles. The _dayInfo map is the shared state: generateDayInfo fills it, the adapter and the
 * selection helpers read and mark it, and getAllCalendarEntries flattens it back for change
 * detection. The episode-dates button turns multi-select on and off; finishing with selections
 * opens the model's multi-editor, and its return clears every selection. Saving may first ask the
 * user to confirm a computed frequency.
 */
package com.zenlano.pc.business.presenters.calendar;

import com.zenlano.business.CalendarDataAdapterBase;
import com.zenlano.business.CalendarDayInfo;
import com.zenlano.interfaces.HDate;
import com.zenlano.interfaces.HDateRange;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.ICalendarDayInfo;
import com.zenlano.interfaces.ICalendarDayInfo.CalendarMultiSelectMode;
import com.zenlano.interfaces.ICalendarEntry;
import com.zenlano.interfaces.ICalendarPresenter;
import com.zenlano.interfaces.ICalendarView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCVisitItemBasePresenter;
import com.zenlano.pc.interfaces.ICalendarGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class BaseCalendarPresenter extends PCVisitItemBasePresenter implements ICalendarPresenter
{
	/**
	 * Source of entries, episode bounds and saving; the one-argument constructor does not set it,
	 * so every method that reads it needs it assigned first.
	 */
	protected BaseCalendarModel _model;
	
	/**
	 * Ids passed to setupMenuItem and matched again in onOptionsItemSelected.
	 */
	private static final int MENU_DISCARD       = 2;
    private static final int MENU_SAVE          = 1;
    /**
     * Used both as the view id for the episode-range text and as the button id that toggles
     * multi-select in onButtonPressed.
     */
    private static final int EPISODE_DATES_TEXT = 10;

    private final CalendarDataAdapterBase _calendarDataAdapter;
	private ICalendarGridView _calendarView;
	/**
	 * One CalendarDayInfo per day, keyed by a date whose time part is zeroed, created lazily by
	 * getOrCreateCalendarDayInfo and kept for the presenter's lifetime, so selections and day
	 * names survive a regrouping.
	 */
	private final Map<HDateTime,CalendarDayInfo> _dayInfo = new HashMap<HDateTime, CalendarDayInfo>();

    private boolean _isVisitUtilizationAvailable = false;
    private boolean _hasLoadedVisitUtil = false;
	
	public BaseCalendarPresenter(final PCState pcstate)
	{
	    super(pcstate);
	    _calendarDataAdapter = new ClientCalendarDataAdapter();
	}
	
	/**
	 * The adapter must be handed to the model before initialize runs, because generateDayInfo
	 * reads the model's entries.
	 */
	public BaseCalendarPresenter(final PCState pcstate, BaseCalendarModel model)
	{	    
	    super(pcstate);
		_model = model;
		_calendarDataAdapter = new ClientCalendarDataAdapter();
		_model.setDataAdapter(_calendarDataAdapter);	
		
		initialize();
	}
	
	private void initialize()
	{
		// The day map is built while _initialized is false and marked ready only afterwards.
		_initialized = false;
		generateDayInfo();
		_initialized = true;
	}
	
	private void generateDayInfo()
	{
		// Existing days keep their selection and name; only their entry lists are emptied before
		// every entry is regrouped.
		for (final Entry<HDateTime,CalendarDayInfo> entry : _dayInfo.entrySet())
		{
			entry.getValue().detail().clear();
		}
		
		// Each entry is filed under its date with the time zeroed, so two entries on the same day
		// at different hours share one CalendarDayInfo.
		for (final ICalendarEntry cal : _model.getCalendarEntries())
		{
			final CalendarDayInfo dayinfo = getOrCreateCalendarDayInfo(cal.getTime().setTimePartZero());
			dayinfo.add(cal);
		}
		
		// During construction no view is attached yet, so the refresh waits for onCreated.
		if (_calendarView != null)
			_calendarView.refreshCalendar();
	}
	
	@Override
	public void onCreated(final IBaseView view)
	{
		super.onCreated(view);
		
		// The view must implement ICalendarGridView; the cast fails for any other view.
		_calendarView = (ICalendarGridView)_view;

        _calendarView.setTitleBarButtonVisibility(false);
        _calendarView.setSmartPlottingButtonVisibility(_model.showSmartPlottingButton());
		
		((ICalendarView)_view).setCalendarAdapter(_calendarDataAdapter);

        setEpisodeDatesText();
	}
	
	@Override
	public void onMenuSetup()
	{
	    _view.setupMenuItem(0, MENU_SAVE, 1,
	    		"Save",
	            0);
	    _view.setupMenuItem(0, MENU_DISCARD, 2,
	    		"Discard",
	            0);

	}
	
	private void clearAllSelections()
	{
        for (final CalendarDayInfo day : _dayInfo.values())
        	day.setSelected(false);
	}
	
	private void onMultiAdd()
	{
        clearAllSelections();

        _calendarView.setMultiSelectGridMode(CalendarMultiSelectMode.EDIT);
	}
	
	@Override
	public void childFinished(final IBasePresenter child)
	{
	    super.childFinished(child);

        // A closed day detail only needs a redraw, while a closed multi-editor also ends
        // multi-select and clears selections.
        if (child instanceof BaseCalendarDayPresenter)
        	_calendarView.refreshCalendar();
        else if (child instanceof BaseCalendarMultiEditor)
        	onMultiSelectFinished(false);
	}
	
    /**
     * User selected a menu item
     *
     * @param itemID Menu Item ID
     * @return true if the item was handled
     */
    @Override
    public boolean onOptionsItemSelected(final int itemID)
    {
        switch(itemID)
        {
            case MENU_SAVE:
            	onSave();
                return true;
            case MENU_DISCARD:
                onBackRequested();
                return true;
        }

        return super.onOptionsItemSelected(itemID);
    }

	/**
	 * The cancelled flag does not change the steps taken here: mode is set to null, selections
	 * cleared, grid redrawn.
	 */
	protected void onMultiSelectFinished(final boolean cancelled)
	{
		_calendarDataAdapter.setMultiSelectMode(null);
		clearAllSelections();
        _calendarView.refreshCalendar();
	}
	
	@Override
	public void onSave()
	{
        // Confirmation is asked only when the model computes frequencies, a frequency model exists
        // and the computed frequency is valid; an invalid frequency skips the prompt and saves
        // directly.
        final FrequencyModel model = _model.getFrequencyModel();
        if (_model.getCalculatesFrequency() && model != null)
        {
            model.calculateFrequency();
            if (model.hasInvalidFrequency() == false)
            {
                final ResourceString res = _view.showMessageBox(
                        ResourceString.frequency_verification_request.toString(),
                        model.getDisplayableFrequency(),
                        new ResourceString[]{ ResourceString.ACTION_YES, ResourceString.ACTION_NO },
                        IBaseView.IconType.QUESTION
                );

                // Any answer other than Yes, including a dismissed box, returns without saving or
                // closing.
                if (res != ResourceString.ACTION_YES)
                    return;
            }
        }

		_model.saveAll();
		closeView();
	}

    /**
     * For example, if now is the 20th, the result is the 10th at the same time of day;
     * getDaysInEpisodeWithEvents uses it as its lower bound.
     */
    private HDateTime getCalendarMinDate()
    {
        final HDateTime min = new HDateTime();
        // Ten days back from now; a fresh
        // value is computed on every call.
        return min.add(Calendar.DATE, -10);
    }
	
	@Override
	public void onBackRequested()
	{
		// With no session changes across all grouped entries the view closes directly; otherwise
		// the base class handles back, using the cancel behavior below.
		if (_model.hasChangesInThisSession(getAllCalendarEntries()))
    		super.onBackRequested();
    	else
    		_view.close();
	}
	
	@Override
	public void onDiscard()
	{
		// The model is reset before the base discard runs, so its edits are dropped first.
		_model.reset();
		super.onDiscard();
	}
	
	@Override
	protected CancelQueryBehavior getCancelBehavior()
	{
		return CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY;
	}
	
	@Override
	public void onDayCellClick(final HDateTime date)
	{
		// A null multi-select mode means normal browsing: a tap opens a detail presenter for that
		// day; in any mode a tap only toggles the day's selection and redraws that cell.
		if (_calendarDataAdapter.getMultiSelectMode() == null)
		{
			final BaseCalendarDayPresenter detailPresenter = new BaseCalendarDayPresenter(_pcstate, _model, _calendarDataAdapter, date);
			_calendarView.showDetailView(detailPresenter, date);
		}
		else
		{
			final CalendarDayInfo info = getOrCreateCalendarDayInfo(date);
			info.setSelected(!info.isSelected());
			_calendarView.refreshCalendar(date);
		}
	}
	
	@Override
	public void onDayCellLongClick(final HDateTime date)
	{

	}
	
	/**
	 * New days start editable, and the first holiday name returned for the date, if any, becomes
	 * the day's name.
	 */
	private CalendarDayInfo getOrCreateCalendarDayInfo(final HDateTime date)
	{
		CalendarDayInfo day;

        if(_dayInfo.containsKey(date))
            day = _dayInfo.get(date);
        else
        {
            day = new CalendarDayInfo(date);
            day.setReadOnly(false);
            _dayInfo.put(date,day);

	        String[] holidays = BaseCalendarModel.getHolidays(date);
			if (holidays.length > 0)
		        day.setDayName(holidays[0]);
        }

		return day;
	}

    @Override
    public void onDayOfWeekCellClick(final int dayOfWeek)
    {
    	// Day-of-week header taps do nothing outside multi-select.
    	if (_calendarDataAdapter.getMultiSelectMode() != null)
    	{
    		final List<ICalendarDayInfo> days = getDateRange();
	    	// If every matching day from the visit date on is already selected, the tap clears
	    	// that weekday column; otherwise it selects it.
	    	final boolean state = getCurrentSelectedState(days, dayOfWeek);
	    	// The flip applies to every day of that weekday in the episode range, including days
	    	// before the visit date that the check above ignores.
	    	flipSelectedState(state, days, dayOfWeek);
	    	_calendarView.refreshCalendar();
    	}
    }
    
    private List<ICalendarDayInfo> getDateRange()
    {
		return _model.getDays(_model.getMinDate(), _model.getMaxDate());
    }
    
    /**
     * Returns true only when isChoosen holds for every day in the range; an empty range gives
     * true.
     */
    private boolean getCurrentSelectedState(final List<ICalendarDayInfo> days, final int dayOfWeek)
    {
    	for (final ICalendarDayInfo day : days)
    	{
    		if (isChoosen(day, dayOfWeek) == false)
    			return false;
    	}
    	return true;
    	
    }
    
    private void flipSelectedState(final boolean state, final List<ICalendarDayInfo> days, final int dayOfWeek)
    {
    	for (final ICalendarDayInfo day : days)
    	{
    		// The column index is zero-based while getDayOfWeek is compared one higher, so column
    		// 0 matches dates whose getDayOfWeek() is 1.
    		if ((day.getDate().getDayOfWeek() == (dayOfWeek + 1)))
    			day.setSelected(!state);
    	}
    }

    /**
     * A day counts as chosen when it is on another weekday, falls before the visit date, or is
     * already selected, so only same-weekday days on or after the visit date decide the state.
     */
    private boolean isChoosen(final ICalendarDayInfo day, final int dayOfWeek)
    {
    	return day.getDate().getDayOfWeek() != (dayOfWeek + 1) ||
    		   !HDate.valueOf(day.getDate()).isSameDayOrAfter(getVisitDate()) ||
    		   day.isSelected();
    }

    /**
	 *   If we are inside a visit, and it has a date, we'll use that.
	 *   Otherwise we use the current date.
	 */

	private HDate getVisitDate()
	{
		// The visit date is used only inside a visit that has a date set; otherwise today's date
		// is used.
		if (_pcstate.isInVisit() && _pcstate.Visit.getVisitDate() != null)
			return HDate.valueOf(_pcstate.Visit.getVisitDate());

		return HDate.getCurrentDate();
	}

    @Override
    public boolean onButtonPressed(final int buttonId)
    {
        // Any other button id is left for the caller to handle.
        if (buttonId != EPISODE_DATES_TEXT)
            return false;

        // Started Multi Select
        if (_calendarDataAdapter.getMultiSelectMode() == null)
            onMultiAdd();
        else
            onMultiSelectFinished();
        return true;
    }

    /**
     * Zero selections take the cancel path; otherwise the multi-editor opens, and its return
     * reaches childFinished.
     */
    public void onMultiSelectFinished()
    {
        // The user may have exited multi-select without making any selections.
        // In this case just treat it as "cancel"
        if (_calendarDataAdapter.getMultiSelectCount() == 0)
            onMultiSelectFinished(true);
        else
            _view.startView(_model.getMultiEditorViewType(), _model.getMultiEditPresenter(_calendarDataAdapter));
    }

    @Override
    public void onViewButtonClick()
    {

    }

    @Override
    public void onStartFrequencyBasedPlottingClick()
    {

    }

    /**
     * A missing minimum or maximum date leaves an empty side, for example "Latest episode:  - "
     * when both are null.
     */
    private void setEpisodeDatesText()
    {
        final String text = String.format("Latest episode: %s - %s",
                _model.getMinDate() != null ? HDateTime.DateFormat_MDY.format(_model.getMinDate()) : "",
                _model.getMaxDate() != null ? HDateTime.DateFormat_MDY.format(_model.getMaxDate()) : ""
        );

        _view.setText(EPISODE_DATES_TEXT, text);
    }

	/**
	 * Gathers the entries of every day, including deleted ones, in map order.
	 */
	private List<ICalendarEntry> getAllCalendarEntries()
	{
		List<ICalendarEntry> entries = new ArrayList<ICalendarEntry>();
		for(CalendarDayInfo day: _dayInfo.values())
		{
			entries.addAll(day.detail());
		}

		return entries;
	}

    /**
     * Inner class, so it reads and fills the presenter's _dayInfo and _model directly; the grid
     * asks it for each cell's day.
     */
    private class ClientCalendarDataAdapter extends CalendarDataAdapterBase
    {
    	/**
    	 * Null means multi-select is off; EDIT is set by onMultiAdd.
    	 */
    	private CalendarMultiSelectMode _multiSelectMode = null;

        @Override
        public void setMultiSelectMode(final CalendarMultiSelectMode val)
        {
            _multiSelectMode = val;
        }

        @Override
        public CalendarMultiSelectMode getMultiSelectMode()
        {
            return _multiSelectMode;
        }

        @Override
        public ICalendarDayInfo getDayInfo(final HDateTime date)
        {
	    	// Time is zeroed so lookups hit the same key as generateDayInfo.
	    	HDateTime justDate = date.setTimePartZero();

            final CalendarDayInfo day = getOrCreateCalendarDayInfo(justDate);
            
            if(_multiSelectMode == null)
                day.setIcon(0);
            else
            {
	            // Days outside the model's min and max dates never show a selection icon; inside,
	            // EDIT mode shows selected or unselected icons and other modes show none.
	            if (justDate.before(_model.getMinDate()) || justDate.after(_model.getMaxDate()))
	            {
	            	day.setIcon(0);
	            }
	            else if (_multiSelectMode == CalendarMultiSelectMode.EDIT)
	            	day.setIcon(day.isSelected() ? Icons.ListIcons.LISTITEM_SELECTED : Icons.ListIcons.LISTITEM_NOTSELECTED);
	            else
	            	day.setIcon(0);
            }
            
            return day;
        }

        @Override
        public HDateTime getMinDate()
        {
            return _model.getMinDate();
        }

        @Override
        public HDateTime getMaxDate()
        {
            return _model.getMaxDate();
        }

        /**
         * Counts selected days across the whole map, not only those inside the episode range.
         */
        @Override
        public int getMultiSelectCount()
        {
            int i = 0;
            for (final CalendarDayInfo day : _dayInfo.values())
            {
                if (day.isSelected())
                {
                	++i;
                }
            }
            return i;
        }

        @Override
        public HDateTime getViewDate()
        {
            return _model.getDateShown();
        }

        @Override
        public List<HDateRange> getPDGMPeriodDates()
        {
            return Collections.emptyList();
        }

        @Override
        public List<ICalendarDayInfo> getSelectedCalendarDates()
        {
            final List<ICalendarDayInfo> selectedDates = new ArrayList<ICalendarDayInfo>();
            for (final CalendarDayInfo day: _dayInfo.values())
            {
                if(day.isSelected())
                    selectedDates.add(day);
            }

            // Sorted by CalendarDayInfo's own ordering.
            Collections.sort(selectedDates);
            return selectedDates;
        }

        @Override
        public List<ICalendarDayInfo> getDaysInEpisodeWithEvents()
        {
            // A day is included once if it is on or after ten days ago and has at least one
            // non-deleted entry; the break stops after the first such entry.
            List<ICalendarDayInfo> days = new ArrayList<ICalendarDayInfo>();

            HDateTime alternateMinDate = getCalendarMinDate();
            for(final Entry<HDateTime, CalendarDayInfo> w : _dayInfo.entrySet() )
            {
                HDateTime cdate = w.getKey();
                if (!cdate.before(alternateMinDate))
                {
                    CalendarDayInfo cd = w.getValue();
                    for(ICalendarEntry cal : cd.detail())
                    {
                        if (!cal.isDeleted())
                        {
                            days.add(cd);
                            break;
                        }
                    }
                }
            }
            Collections.sort(days);
            return(days);
        }

        @Override
        public void setViewDate(final HDateTime newDate)
        {
            _model.setDateShown(newDate);
        }

        @Override
        public void onMonthChanged(final int newMonth)
        {

        }
    }
}

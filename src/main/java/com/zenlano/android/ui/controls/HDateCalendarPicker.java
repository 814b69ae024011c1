/*
 * Builds a month-grid date picker as a LinearLayout with a header row (previous/next arrows, month
 * and year buttons) above seven weekday titles and six rows of seven day cells. The constructor
 * works out the cell size, builds the view tree once, then calls updateCalendar for the current
 * month. After that, updateCalendar repaints the grid whenever _calendar, which always points at
 * day 1 of the shown month, is moved by the arrows, the month/year dialogs or setCurrentDate. Days
 * before the minimum, after the maximum or in the invalid map are greyed out and show a toast when
 * tapped. Tapping any other day stores it in _currentValue, highlights it and notifies the
 * listener.
 */
package com.zenlano.android.ui.controls;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.zenlano.android.ui.controls.listeners.IOnDateChangedListener;
import com.zenlano.android.ui.utilities.UIUtilities;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * Calendar picker widget
 *
 */
public class HDateCalendarPicker extends LinearLayout implements View.OnClickListener{

    ////////////////////////////////////////////////////////////////////////////////////
    //  GUI CONTROL ID's
    ////////////////////////////////////////////////////////////////////////////////////
    private static final int NEXT_BUTTON_ID = 9001;
    /**
     * These ids exist so the RelativeLayout rules in createContentLayout can place the month/year
     * header between the two arrow buttons.
     */
    private static final int PREVIOUS_BUTTON_ID = 9002;

    ////////////////////////////////////////////////////////////////////////////////////
    //  DATE Constants for months of the year
    ////////////////////////////////////////////////////////////////////////////////////
    private static final int JAN = 0;
    /**
     * These values match the zero-based numbering of Calendar.MONTH, so they can be compared
     * directly with Calendar and HDateTime month fields.
     */
    private static final int FEB = 1;
    private static final int MAR = 2;
    private static final int APR = 3;
    private static final int MAY = 4;
    private static final int JUN = 5;
    private static final int JUL = 6;
    private static final int AUG = 7;
    private static final int SEP = 8;
    private static final int OCT = 9;
    private static final int NOV = 10;
    private static final int DEC = 11;

    ////////////////////////////////////////////////////////////////////////////////////
    //  COLORS
    ////////////////////////////////////////////////////////////////////////////////////
    private static final int COLOR_BACKGROUND = 0xff222222;
    private static final int COLOR_DAY_TITLE = 0xffbbbbbb;
    /**
     * A half-transparent green is painted behind the cell for the selected day.
     */
    private static final int COLOR_DAY_HIGHLIGHT = Color.argb(128, 0, 255, 0);
    private static final int COLOR_DAY_DEFAULT_TEXT = 0xFFFFFFFF;
    private static final int COLOR_DAY_DISABLED_TEXT = 0xff666666;
    private static final int COLOR_DAY = 0xFFFFFFFF;

    // Messages
    private static final String INVALID_MSG_OUT_OF_RANGE = "The date selected is outside of the minimum/maximum range set for this date picker";

    // Minimum Maximums for Years
    private static final int YEAR_MINIMUM = 1901;
    /**
     * When no maximum is given, the picker allows dates up to the end of the year this many years
     * after the current year.
     */
    private static final int MAX_FUTURE_YEARS = 3;

    /**
     * Holds the date the user selected, and the grid highlights it. It starts as a fresh
     * HDateTime, is replaced by day-cell clicks and is set by setCurrentDate.
     */
    private HDateTime _currentValue = new HDateTime();
    /**
     * Holds the month being shown. Every code path keeps its day of month at 1, so DAY_OF_WEEK
     * gives the weekday of the month's first day, which updateCalendar uses as the grid offset.
     */
    private Calendar _calendar = Calendar.getInstance();
    /**
     * Stored with its time part zeroed, so comparing it with the zero-time dates built in
     * updateCalendar compares days only; null means there is no lower bound.
     */
    private final HDateTime _minDate;
    /**
     * The constructor fills this with either the caller's maximum with its time part zeroed, or
     * December 31 of the current year plus MAX_FUTURE_YEARS.
     */
    private final HDateTime _maxDate;
    /**
     * Maps single blocked dates to the message shown when they are tapped. It may be null or
     * empty, and both checks below handle that case.
     */
    private Map<HDateTime, String> _invalidDatesAndMessages;

    // GUI controls
    private HButton _calendarMonth;
    private HButton _calendarYear;
    private LinearLayout _calendarWeekdayTitles;
    private LinearLayout _calendarWeek0;
    private LinearLayout _calendarWeek1;
    private LinearLayout _calendarWeek2;
    private LinearLayout _calendarWeek3;
    private LinearLayout _calendarWeek4;
    private LinearLayout _calendarWeek5;
    private ImageButton _previousMonth;
    private ImageButton _nextMonth;

    /**
     * These are pixel sizes shared by every title and day cell, worked out once in the constructor
     * from the screen size.
     */
    private float _cellWidth;
    private float _cellHeight;

    /**
     * These references are kept so onStop can dismiss a month or year dialog that is still open.
     */
    private AlertDialog _monthSelectionDialog = null;
    private AlertDialog _yearSelectionDialog = null;
    private IOnDateChangedListener _listener = null;

    /**
     * The minimum and maximum are copied and their time parts zeroed, so later changes to the
     * caller's objects do not move the bounds. The invalid-date map is kept by reference.
     */
    public HDateCalendarPicker(Context context, HDateTime minDate, HDateTime maxDate,
                               Map<HDateTime, String> invalidDatesAndMessages) {
        super(context);
        _minDate = minDate != null ? new HDateTime(minDate.getTime()).setTimePartZero() : null;
        // Example: with no maximum given and a current year of 2025, the upper bound becomes Dec
        // 31, 2028 at midnight.
        _maxDate = maxDate != null ? new HDateTime(maxDate.getTime()).setTimePartZero() : new HDateTime(new HDateTime().getYear() + MAX_FUTURE_YEARS, DEC, 31).setTimePartZero();
        _invalidDatesAndMessages = invalidDatesAndMessages;

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        // The shorter screen side, less 60 px, is split into seven columns, so the grid fits in
        // either orientation. Example: on a 1080x1920 display, (1080 - 60) / 7 ≈ 145.7 px wide and
        // about 102 px tall.
        _cellWidth = (Math.min(wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight()) - 60) / 7f;   // 60 is a padding fudge
        _cellHeight = _cellWidth * 0.7f;

        // This must run before updateCalendar, because updateCalendar writes into the header
        // buttons and week rows created here.
        createContentLayout();

        // The picker opens on today's month, moved to day 1 so the weekday offset is right.
        _calendar.setTime(new Date());
        _calendar.set(Calendar.DAY_OF_MONTH, 1);
        updateCalendar(_calendar);
    }

    /**
     * Blanks a cell that does not belong to the shown month. Turning off clickability keeps a
     * listener from an earlier month from reacting on the empty cell.
     */
    private static void clearDate(final TextView date) {
        date.setText("");
        date.setBackgroundDrawable(null);
        date.setClickable(false);
    }

    /**
     * Resets all 42 day cells before a repaint, so days from a longer month or a different offset
     * do not stay on screen.
     */
    private void clearCalendar() {
        for (int weeks = 0; weeks < 6; weeks++) {
            for (int days = 0; days < 7; days++) {
                switch (weeks) {
                    case 0:
                    {
                        final TextView date = (TextView) _calendarWeek0.findViewWithTag(days);
                        clearDate(date);
                        break;
                    }
                    case 1:
                    {
                        final TextView date = (TextView) _calendarWeek1.findViewWithTag(days);
                        clearDate(date);
                        break;
                    }
                    case 2:
                    {
                        final TextView date = (TextView) _calendarWeek2.findViewWithTag(days);
                        clearDate(date);
                        break;
                    }
                    case 3:
                    {
                        final TextView date = (TextView) _calendarWeek3.findViewWithTag(days);
                        clearDate(date);
                        break;
                    }
                    case 4:
                    {
                        final TextView date = (TextView) _calendarWeek4.findViewWithTag(days);
                        clearDate(date);
                        break;
                    }
                    case 5:
                    {
                        final TextView date = (TextView) _calendarWeek5.findViewWithTag(days);
                        clearDate(date);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Fills a cell with its day number and colour and makes it clickable again after clearCalendar
     * turned that off.
     */
    private static void setDate(final TextView v, final int date,
            final int colorDayText) {
        v.setText(Integer.toString(date));
        v.setTextColor(colorDayText);
        v.setClickable(true);
    }

    /**
     * Repaints the header and grid for the month in cal, which is always _calendar. The weekday
     * offset comes from its day being 1. Each day's cell is picked by a running index
     * (calendarDay), where index / 7 is the row and dayBox is the column. Each day also gets a
     * click handler that either selects it or explains why it is blocked. Finally, the arrow
     * visibility is updated.
     */
    private void updateCalendar(final Calendar cal) {
        clearCalendar();

        int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives the column of the first
        // day to match the Su..Sa titles. Example: a month starting on Wednesday gives 4 - 1 = 3,
        // so columns 0 to 2 of the first row stay blank.
        int offset = cal.get(Calendar.DAY_OF_WEEK) - 1;

        final String month = getMonthAbbreviation(cal.get(Calendar.MONTH));
        final String year = Integer.toString(cal.get(Calendar.YEAR));

        // Update Header
        _calendarMonth.setText(month);
        _calendarYear.setText(year);

        // calendarDay counts cells from the top-left, blanks included; dayBox is the column within
        // the current row. The largest case, offset 6 with 31 days, ends at index 36, which is
        // still row 5, so six rows are always enough.
        int calendarDay = 0;
        int dayBox = 0;
        // This loop has no increment: dayOfMonth only moves forward inside the inner loop, and
        // each pass of the outer loop starts a new row by resetting dayBox.
        for (int dayOfMonth = 1; dayOfMonth <= days;) {
            // Leading blank cells advance the column and running index but not dayOfMonth, so day
            // 1 lands in column offset.
            while ((dayBox < 7) && (dayOfMonth <= days)) {
                // Skip until the correct day of the week is found
                if (calendarDay < offset) {
                    dayBox++;
                    calendarDay++;
                    continue;
                }

                int colorDayText = COLOR_DAY_DEFAULT_TEXT;
                TextView view = null;

                // Each day is built with its time part zeroed, to match how the bounds were
                // stored, and checked against the minimum, the maximum and the invalid-date map.
                boolean isDateDisabled = isDateOutOfRangeOrInvalid(new HDateTime()
                        .setDatePart(_calendar.get(Calendar.YEAR),
                                _calendar.get(Calendar.MONTH),
                                dayOfMonth).setTimePartZero());

                // Disabled date colors are different
                if (isDateDisabled)
                {
                    colorDayText = COLOR_DAY_DISABLED_TEXT;
                }

                final HDateTime selectedDate;

                // Integer division by 7 turns the running index into a row. Example: with offset
                // 3, day 5 has calendarDay 7 and goes to row 1, column 0.
                switch (calendarDay / 7) {
                case 0:
                    view = (TextView) _calendarWeek0.findViewWithTag(dayBox);
                    setDate(view, dayOfMonth, colorDayText);
                    break;
                case 1:
                    view = (TextView) _calendarWeek1.findViewWithTag(dayBox);
                    setDate(view, dayOfMonth, colorDayText);
                    break;
                case 2:
                    view = (TextView) _calendarWeek2.findViewWithTag(dayBox);
                    setDate(view, dayOfMonth, colorDayText);
                    break;
                case 3:
                    view = (TextView) _calendarWeek3.findViewWithTag(dayBox);
                    setDate(view, dayOfMonth, colorDayText);
                    break;
                case 4:
                    view = (TextView) _calendarWeek4.findViewWithTag(dayBox);
                    setDate(view, dayOfMonth, colorDayText);
                    break;
                case 5:
                    view = (TextView) _calendarWeek5.findViewWithTag(dayBox);
                    setDate(view, dayOfMonth, colorDayText);
                    break;
                }

                // Add Touch Handler for each of the views in the box.
                if (view != null) {
                    // The date is captured per cell so the click handler below knows which day it
                    // stands for. It is built from the shown year and month plus this loop's day.
                    selectedDate = _currentValue.setDatePart(_calendar.get(Calendar.YEAR), _calendar.get(Calendar.MONTH), dayOfMonth);
                    if (!isDateDisabled)
                    {
                        // Selecting a day repaints the whole grid, which moves the highlight, and
                        // then tells the listener.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                _currentValue = selectedDate;
                                updateCalendar(_calendar);
                                // Update Listener if present
                                if (_listener != null)
                                {
                                    _listener.onDateChanged(_currentValue);
                                }
                            }
                        });
                    }
                    else
                    {
                        // A blocked day still responds to taps, but only with a toast giving the
                        // map's message for that date, or the general out-of-range text.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Toast.makeText(getContext(), getInvalidSelectionMessage(selectedDate.setTimePartZero()), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }

                // Highlight the box if it is the current date
                if (dayOfMonth == _currentValue.getDate()
                        && cal.get(Calendar.MONTH) == _currentValue.getMonth()
                        && cal.get(Calendar.YEAR) == _currentValue.getYear() && view != null && !isDateDisabled) {
                    // The highlight goes only on the cell whose day, month and year equal
                    // _currentValue, and never on a disabled day. Every other cell has its
                    // background cleared.
                    view.setBackgroundColor(COLOR_DAY_HIGHLIGHT);
                } else if (view != null) {
                    view.setBackgroundDrawable(null);
                }

                dayBox++;
                calendarDay++;
                dayOfMonth++;
            }
            dayBox = 0;
        }

        // Update navigation buttons
        if (_minDate != null && _minDate.getMonth() == _calendar.get(Calendar.MONTH) && _minDate.getYear() == _calendar.get(Calendar.YEAR))
        {
            // The previous arrow is hidden while the minimum's month and year are shown, so
            // navigation cannot go below the lower bound one month at a time. The next arrow below
            // works the same way against the maximum.
            _previousMonth.setVisibility(INVISIBLE);
        }
        else
        {
            _previousMonth.setVisibility(VISIBLE);
        }

        if (_maxDate != null && _maxDate.getMonth() == _calendar.get(Calendar.MONTH) && _maxDate.getYear() == _calendar.get(Calendar.YEAR))
        {
            _nextMonth.setVisibility(INVISIBLE);
        }
        else
        {
            _nextMonth.setVisibility(VISIBLE);
        }
    }

    /**
     * Gets the message from the invalid selection map for the given date.
     * @param date The selected date.
     * @return The invalid message for the date or the default out of range.
     */
    private String getInvalidSelectionMessage(HDateTime date)
    {
        // A date found in the invalid map returns its own message. Any other blocked date, meaning
        // one outside the minimum/maximum range, gets the general text.
        if (!Utilities.isNullOrEmpty(_invalidDatesAndMessages) &&
                _invalidDatesAndMessages.containsKey(date))
        {
            return _invalidDatesAndMessages.get(date);
        }
        else {
            return INVALID_MSG_OUT_OF_RANGE;
        }
    }

    /**
     * Returns true when the date is before the minimum, after the maximum or is a key in the
     * invalid map. Dates equal to a bound count as allowed, because only strictly greater or
     * smaller comparisons block them.
     */
    private boolean isDateOutOfRangeOrInvalid(final HDateTime date)
    {
        boolean result = false;
        if (_minDate != null && _minDate.compareTo(date) > 0) {
            result = true;
        }
        else if (_maxDate != null && _maxDate.compareTo(date) < 0) {
            result = true;
        }
        else if (!Utilities.isNullOrEmpty(_invalidDatesAndMessages) &&
                 _invalidDatesAndMessages.containsKey(date)) {
            result = true;
        }

        return result;
    }

    /**
     * Adds one weekday header cell, styled in italic grey, sized to the shared cell dimensions and
     * given a fixed tag of 0.
     */
    private void createDayTitle(final String title, final Object tag,
                                final ViewGroup group)
    {
        final TextView day = new TextView(getContext());
        day.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
        day.setTextColor(COLOR_DAY_TITLE);
        day.setTag(0);
        day.setText(title);
        day.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        day.setGravity(Gravity.CENTER);
        day.setMinimumHeight((int) UIUtilities.pixelToDip(28, getContext()));
        day.setMinimumWidth((int) UIUtilities.pixelToDip(40, getContext()));
        day.setMaxHeight((int) UIUtilities.pixelToDip(42, getContext()));
        day.setMaxWidth((int) UIUtilities.pixelToDip(60, getContext()));
        group.addView(day, new LayoutParams((int)_cellWidth, (int) _cellHeight));
    }

    /**
     * Adds one day cell tagged with its column number 0 to 6. updateCalendar and clearCalendar
     * find cells by these tags, and the int they pass is boxed to an equal Integer.
     */
    private void createDayTextView(final Object tag, final ViewGroup group) {
        final TextView view = new TextView(getContext());
        view.setTextColor(COLOR_DAY);
        view.setTag(tag);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        view.setGravity(Gravity.CENTER);
        view.setMinimumHeight((int) UIUtilities.pixelToDip(28, getContext()));
        view.setMinimumWidth((int) UIUtilities.pixelToDip(40, getContext()));
        view.setMaxHeight((int) UIUtilities.pixelToDip(42, getContext()));
        view.setMaxWidth((int) UIUtilities.pixelToDip(60, getContext()));
        group.addView(view, new LayoutParams((int)_cellWidth, (int) _cellHeight));
    }

    /**
     * Builds the whole view tree once: the header with the arrows and the month/year buttons, then
     * the weekday title row and six week rows of seven cells. The arrows and header buttons all
     * send clicks to this class's onClick.
     */
    private void createContentLayout() {
        final LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(VERTICAL);
        content.setBackgroundColor(COLOR_BACKGROUND);
        addView(content, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        final RelativeLayout topLayout = new RelativeLayout(getContext());
        content.addView(topLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Previous month button
        _previousMonth = new ImageButton(getContext());
        _previousMonth.setId(PREVIOUS_BUTTON_ID);
        _previousMonth.setMaxWidth((int) UIUtilities.pixelToDip(60, getContext()));
        _previousMonth.setMinimumWidth((int) UIUtilities.pixelToDip(40, getContext()));
        _previousMonth.setOnClickListener(this);

        final BitmapDrawable leftArrow = UIUtilities.loadLibraryBitmap("LeftArrow.png");
        _previousMonth.setImageDrawable(leftArrow);
        // Both arrow buttons use a 48x48 box from UIUtilities.pixelToDip and are pinned to the
        // left and right edges of the header.
        final RelativeLayout.LayoutParams leftButtonParameter = new RelativeLayout.LayoutParams((int) UIUtilities.pixelToDip(48, getContext()),
                (int) UIUtilities.pixelToDip(48, getContext()));
        leftButtonParameter.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        topLayout.addView(_previousMonth, leftButtonParameter);

        // Next month button
        _nextMonth = new ImageButton(getContext());
        _nextMonth.setId(NEXT_BUTTON_ID);
        _nextMonth.setMaxWidth((int) UIUtilities.pixelToDip(60, getContext()));
        _nextMonth.setMinimumWidth((int) UIUtilities.pixelToDip(40, getContext()));
        _nextMonth.setOnClickListener(this);

        final BitmapDrawable rightArrow = UIUtilities.loadLibraryBitmap("RightArrow.png");
        _nextMonth.setImageDrawable(rightArrow);
        final RelativeLayout.LayoutParams rightButtonParameter = new RelativeLayout.LayoutParams((int) UIUtilities.pixelToDip(48, getContext()),
                (int) UIUtilities.pixelToDip(48, getContext()));
        rightButtonParameter.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        topLayout.addView(_nextMonth, rightButtonParameter);

        final LinearLayout monthAndYear = new LinearLayout(getContext());
        monthAndYear.setGravity(Gravity.CENTER);
        final RelativeLayout.LayoutParams monthAndYearParameter = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        monthAndYearParameter.addRule(RelativeLayout.CENTER_IN_PARENT);
        // LEFT_OF and RIGHT_OF refer to the button ids set above, so the month-and-year group sits
        // between the arrows.
        monthAndYearParameter.addRule(RelativeLayout.LEFT_OF, NEXT_BUTTON_ID);
        monthAndYearParameter.addRule(RelativeLayout.RIGHT_OF, PREVIOUS_BUTTON_ID);
        topLayout.addView(monthAndYear, monthAndYearParameter);

        _calendarMonth = new HButton(getContext());
        _calendarMonth.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        _calendarMonth.setGravity(Gravity.CENTER);
        _calendarMonth.setMaxLines(1);
        _calendarMonth.setOnClickListener(this);

        LinearLayout.LayoutParams monthButtonParameters = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        monthAndYear.addView(_calendarMonth, monthButtonParameters);

        // Add a separator character
        TextView separator = new TextView(getContext());
        separator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        separator.setTextColor(COLOR_DAY);
        separator.setGravity(Gravity.CENTER);
        separator.setText(" - ");
        monthAndYear.addView(separator, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));


        _calendarYear = new HButton(getContext());
        _calendarYear.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        _calendarYear.setGravity(Gravity.CENTER);
        _calendarYear.setMaxLines(1);
        _calendarYear.setOnClickListener(this);

        LinearLayout.LayoutParams yearButtonParameter = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        monthAndYear.addView(_calendarYear, yearButtonParameter);

        // Weekday titles and week rows
        final LinearLayout calendar = new LinearLayout(getContext());
        calendar.setOrientation(VERTICAL);
        content.addView(calendar, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // The titles run Sunday to Saturday, matching the offset from DAY_OF_WEEK - 1 in
        // updateCalendar.
        _calendarWeekdayTitles = new LinearLayout(getContext());
        calendar.addView(_calendarWeekdayTitles);
        createDayTitle("Su", 0, _calendarWeekdayTitles);
        createDayTitle("Mo", 1, _calendarWeekdayTitles);
        createDayTitle("Tu", 2, _calendarWeekdayTitles);
        createDayTitle("We", 3, _calendarWeekdayTitles);
        createDayTitle("Th", 4, _calendarWeekdayTitles);
        createDayTitle("Fr", 5, _calendarWeekdayTitles);
        createDayTitle("Sa", 6, _calendarWeekdayTitles);

        // Week rows 0 to 5 are kept in separate fields, and both updateCalendar and clearCalendar
        // pick the row with a switch on the row number.
        _calendarWeek0 = new LinearLayout(getContext());
        calendar.addView(_calendarWeek0);
        createDayTextView(0, _calendarWeek0);
        createDayTextView(1, _calendarWeek0);
        createDayTextView(2, _calendarWeek0);
        createDayTextView(3, _calendarWeek0);
        createDayTextView(4, _calendarWeek0);
        createDayTextView(5, _calendarWeek0);
        createDayTextView(6, _calendarWeek0);

        _calendarWeek1 = new LinearLayout(getContext());
        calendar.addView(_calendarWeek1);
        createDayTextView(0, _calendarWeek1);
        createDayTextView(1, _calendarWeek1);
        createDayTextView(2, _calendarWeek1);
        createDayTextView(3, _calendarWeek1);
        createDayTextView(4, _calendarWeek1);
        createDayTextView(5, _calendarWeek1);
        createDayTextView(6, _calendarWeek1);

        _calendarWeek2 = new LinearLayout(getContext());
        calendar.addView(_calendarWeek2);
        createDayTextView(0, _calendarWeek2);
        createDayTextView(1, _calendarWeek2);
        createDayTextView(2, _calendarWeek2);
        createDayTextView(3, _calendarWeek2);
        createDayTextView(4, _calendarWeek2);
        createDayTextView(5, _calendarWeek2);
        createDayTextView(6, _calendarWeek2);

        _calendarWeek3 = new LinearLayout(getContext());
        calendar.addView(_calendarWeek3);
        createDayTextView(0, _calendarWeek3);
        createDayTextView(1, _calendarWeek3);
        createDayTextView(2, _calendarWeek3);
        createDayTextView(3, _calendarWeek3);
        createDayTextView(4, _calendarWeek3);
        createDayTextView(5, _calendarWeek3);
        createDayTextView(6, _calendarWeek3);

        _calendarWeek4 = new LinearLayout(getContext());
        calendar.addView(_calendarWeek4);
        createDayTextView(0, _calendarWeek4);
        createDayTextView(1, _calendarWeek4);
        createDayTextView(2, _calendarWeek4);
        createDayTextView(3, _calendarWeek4);
        createDayTextView(4, _calendarWeek4);
        createDayTextView(5, _calendarWeek4);
        createDayTextView(6, _calendarWeek4);

        _calendarWeek5 = new LinearLayout(getContext());
        calendar.addView(_calendarWeek5);
        createDayTextView(0, _calendarWeek5);
        createDayTextView(1, _calendarWeek5);
        createDayTextView(2, _calendarWeek5);
        createDayTextView(3, _calendarWeek5);
        createDayTextView(4, _calendarWeek5);
        createDayTextView(5, _calendarWeek5);
        createDayTextView(6, _calendarWeek5);
    }

    ////////////////////////////////////////////////////////////////////////
    // onClick handler
    ////////////////////////////////////////////////////////////////////////
    @Override
    public void onClick(final View view) {
        // The arrows move the shown month by one. The month/year buttons open list dialogs whose
        // choices move _calendar and repaint the grid.
        if (view == _nextMonth) {
            // Calendar is lenient unless set otherwise, so month 12 rolls over to January of the
            // next year, and month -1 below rolls back to December of the previous year.
            _calendar.set(Calendar.MONTH, _calendar.get(Calendar.MONTH) + 1);
            updateCalendar(_calendar);
        } else if (view == _previousMonth) {
            _calendar.set(Calendar.MONTH, _calendar.get(Calendar.MONTH) - 1);
            updateCalendar(_calendar);
        } else if(view == _calendarMonth) {
            // Open the month picker
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.HCHBBaseAlertDialogTheme);
            builder.setTitle("Choose a Month");
            ArrayList<String> monthsArray = new ArrayList<String>();
            // This counts the leading months dropped from the list, so a list index can be turned
            // back into a Calendar month.
            int monthMinFudge = 0;

            for (int month = 0; month < 12; month++)
            {
                // Skip months that are less than the minumums
                if (_minDate != null && _minDate.getYear() == _calendar.get(Calendar.YEAR) && _minDate.getMonth() > month)
                {
                    // Months are only dropped when the shown year is the minimum's year. Example:
                    // with a minimum in April of that year, January to March are skipped and the
                    // count becomes 3.
                    monthMinFudge++;
                    continue;
                }

                // Skip months that are more than the maximum
                if (_maxDate != null && _maxDate.getYear() == _calendar.get(Calendar.YEAR) && _maxDate.getMonth() < month)
                {
                    continue;
                }

                String monthName = "";
                switch(month)
                {
                    case JAN:
                        monthName = "January";
                        break;
                    case FEB:
                        monthName = "February";
                        break;
                    case MAR:
                        monthName = "March";
                        break;
                    case APR:
                        monthName = "April";
                        break;
                    case MAY:
                        monthName = "May";
                        break;
                    case JUN:
                        monthName = "June";
                        break;
                    case JUL:
                        monthName = "July";
                        break;
                    case AUG:
                        monthName = "August";
                        break;
                    case SEP:
                        monthName = "September";
                        break;
                    case OCT:
                        monthName = "October";
                        break;
                    case NOV:
                        monthName = "November";
                        break;
                    case DEC:
                        monthName = "December";
                        break;
                }
                monthsArray.add(monthName);
            }

            // The count is copied into a final local so the anonymous listener can capture it.
            final int monthMiniumFudge = monthMinFudge;
            String[] months = new String[monthsArray.size()];
            monthsArray.toArray(months);

            builder.setItems(months, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Adding the skipped-month count turns the list position back into a month.
                    // Example: with 3 months skipped, choosing the first entry (which = 0) sets
                    // month 3, which is April.
                    _calendar.set(Calendar.MONTH, which + monthMiniumFudge);
                    updateCalendar(_calendar);
                }
            });
            _monthSelectionDialog = builder.create();
            _monthSelectionDialog.show();

        } else if(view == _calendarYear) {
            // Open the year picker
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.HCHBBaseAlertDialogTheme);
            builder.setTitle("Choose a Year");
            final ArrayList<String> yearsArray = new ArrayList<String>();
            // Years are listed from the newest down to the oldest allowed, so the list index maps
            // straight into yearsArray.
            for (int year = getMaximumYear(); year >= getMinimumYear(); year--)
            {
                yearsArray.add(String.valueOf(year));
            }
            String[] years = new String[yearsArray.size()];
            yearsArray.toArray(years);

            builder.setItems(years, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The chosen year is read back from the list text instead of worked out from
                    // the index.
                    int year = Integer.valueOf(yearsArray.get(which));
                    _calendar.set(Calendar.YEAR, year);
                    // The new year plus the current month and day 1 is checked against the bounds,
                    // so a year change does not land on a month outside the range.
                    HDateTime check = new HDateTime(_calendar.get(Calendar.YEAR), _calendar.get(Calendar.MONTH), _calendar.get(Calendar.DAY_OF_MONTH));

                    // If the current date selected is outside the maximum, force the max month
                    if (_maxDate != null && _maxDate.compareTo(check) < 0) {
                        // Example: with a maximum of June 30, 2027, choosing 2027 while September
                        // is shown gives Sep 1, 2027, which is later than the maximum, so the
                        // month is set to June.
                        _calendar.set(Calendar.MONTH, _maxDate.getMonth());
                    }

                    // If the date is before the minimum date, force the month to the minimum month.
                    if (_minDate != null && _minDate.compareTo(check) > 0) {
                        _calendar.set(Calendar.MONTH, _minDate.getMonth());
                    }
                    updateCalendar(_calendar);
                }
            });

            _yearSelectionDialog = builder.create();
            _yearSelectionDialog.show();
        }
    }

    /**
     * Sets the month, day and year of this calendar picker
     *
     * @param year
     * @param month
     * @param monthDay
     */
    public void setCurrentDate(int year, int month, int monthDay) {
        // The month is zero-based like Calendar.MONTH. The selection is updated and the grid moves
        // to day 1 of that month, which keeps the grid offset right.
        _currentValue = _currentValue.setDatePart(year, month, monthDay);
        _calendar.set(year, month, 1);
        updateCalendar(_calendar);
    }

    /**
     * Sets this calendar picker's selection change listener
     *
     * @param listener
     */
    public void setOnDateChangedListener(IOnDateChangedListener listener) {
        _listener = listener;
    }

    /**
     * Uses the minimum's year if there is one, otherwise YEAR_MINIMUM, and sets the lowest year in
     * the year dialog.
     */
    private int getMinimumYear()
    {
        return _minDate != null ? _minDate.getYear() : YEAR_MINIMUM;
    }

    /**
     * Uses the maximum's year, or the current year plus MAX_FUTURE_YEARS when there is no maximum,
     * and sets the highest year in the year dialog.
     */
    private int getMaximumYear()
    {
        return _maxDate != null ? _maxDate.getYear() : new HDateTime().getYear() +
                MAX_FUTURE_YEARS;
    }
    /**
     * To be called when the activity is stopped
     */
    public void onStop() {
        // If any date pickers are still open, close them
        if (_monthSelectionDialog != null)
        {
            // Each field is set to null after dismissing its dialog, so calling onStop again skips
            // dialogs that are already closed.
            _monthSelectionDialog.dismiss();
            _monthSelectionDialog = null;
        }

        if (_yearSelectionDialog != null)
        {
            _yearSelectionDialog.dismiss();
            _yearSelectionDialog = null;
        }
    }

    /**
     * Turns a zero-based Calendar month into the three-letter text shown on the header's month
     * button. Values outside 0 to 11 give an empty string.
     */
    private static String getMonthAbbreviation(int month)
    {
        String abbreviation = "";
        switch (month) {
        case JAN:
            abbreviation = "JAN";
            break;
        case FEB:
            abbreviation = "FEB";
            break;
        case MAR:
            abbreviation = "MAR";
            break;
        case APR:
            abbreviation = "APR";
            break;
        case MAY:
            abbreviation = "MAY";
            break;
        case JUN:
            abbreviation = "JUN";
            break;
        case JUL:
            abbreviation = "JUL";
            break;
        case AUG:
            abbreviation = "AUG";
            break;
        case SEP:
            abbreviation = "SEP";
            break;
        case OCT:
            abbreviation = "OCT";
            break;
        case NOV:
            abbreviation = "NOV";
            break;
        case DEC:
            abbreviation = "DEC";
            break;
        }

        return abbreviation;
    }
}

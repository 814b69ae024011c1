/*
 * A month calendar widget built as a vertical LinearLayout: a title bar with title text, a
 * month/year banner and optional Today and View buttons sits above a two-page view flipper, and
 * each page holds a day-of-week header row and a grid of day cells. An ICalendarDataAdapter
 * supplies the allowed date range, per-day data (selection, summary text, read-only flag, colour,
 * icon), period ranges for the day-number gradients and the multi-select state, and it is told
 * when the month changes. Filling a page walks its cells from a start date one day at a time and
 * styles each cell from the adapter data. Prev, next and Today clicks, and completed swipes, all
 * end in setDisplayDate, which fills the hidden page, sets slide animations, flips to it and
 * notifies the adapter. _monthShown, _yearShown, _cellDate0, _cellDateLast, _minDate and _maxDate
 * are shared by the touch handling, the navigation defaults and the fill methods, and
 * setDataAdapter must run before anything that fills a page.
 */
package com.zenlano.android.ui.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlano.android.core.android.AttributeHelper;
import com.zenlano.android.ui.utilities.HorizontalViewsGestureHelper;
import com.zenlano.android.ui.utilities.UIUtilities;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.HDateRange;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.HSimpleDateFormat;
import com.zenlano.interfaces.ICalendarDataAdapter;
import com.zenlano.interfaces.ICalendarDayInfo;
import com.zenlano.interfaces.IUtilities;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the touch listener of every day cell it creates, so drags that start on the
 * grid reach onTouch and the gesture helper.
 */
public class HCHBCalendar extends LinearLayout implements View.OnTouchListener
{
    /* Setup vars */
    private static final int NUM_VIEWS = 2;
    
    /* if an onClickListener is set, it gets activated; otherwise dispatch to default internal listener */
    private OnClickListener _onDayCellClickListener;           //goes on every day-number cell
    /**
     * Called through _dayCellLongClickDispatcher; when null, onDayCellLongClickDefault decides
     * whether the press is consumed.
     */
    private OnLongClickListener _onDayCellLongClickListener;    //goes on every day-number cell
    /**
     * Receives clicks on the seven heading labels; getCellDayOfWeek turns the clicked label back
     * into its column index.
     */
    private OnClickListener _onDayOfWeekCellClickListener;     //goes on every day-of-week cell
    /**
     * Called from the title/banner column's own click listener; with no listener set, clicks there
     * do nothing.
     */
    private OnClickListener _onTitleClickListener;             //goes of the title area (the region that gets username, month title
    /**
     * When set, it replaces onPreviousButtonClickDefault entirely, including for completed
     * backward swipes, which pass a null view.
     */
    private OnClickListener _onPrevButtonClickListener;
    /**
     * When set, it replaces onNextButtonClickDefault entirely, including for completed forward
     * swipes, which pass a null view.
     */
    private OnClickListener _onNextButtonClickListener;
    /**
     * When set, it replaces onTodayButtonClickDefault, so the calendar no longer jumps to the
     * current month by itself.
     */
    private OnClickListener _onTodayButtonClickListener;
    /**
     * Only used when the View All button exists, which needs the show_view_button attribute.
     */
    private OnClickListener _onViewButtonClickListener;
    /**
     * Called by dispatchApplyMultiSelect after the apply buttons on both pages have been hidden.
     */
    private OnClickListener _onApplyMultiSelectListener;
    /**
     * Set by setSmartPlottingClickListener and called from the smart plotting button in each
     * page's toolbar.
     */
    private OnClickListener mOnSmartPlottingListener;
    /* Dispatch event where we override the OnClickListener.onClick method in Java, which is heavier*/
    private OnClickListener _dayCellClickDispatcher;
    /**
     * One shared instance serves every day cell; it reads _onDayCellLongClickListener at event
     * time, so a listener set later still takes effect.
     */
    private OnLongClickListener _dayCellLongClickDispatcher;
    /**
     * Shared by all fourteen heading labels (seven per page), and reads
     * _onDayOfWeekCellClickListener at event time.
     */
    private OnClickListener _dayOfWeekCellClickDispatcher;
    
    /* Date formats (localizable) */
    private static final String[] _DOWAbbrev = new DateFormatSymbols().getShortWeekdays();
    /**
     * Pattern gives the full month name and a four-digit year, used for the banner text under the
     * title.
     */
    private final HSimpleDateFormat _bannerDateFormat = new HSimpleDateFormat("MMMM yyyy");

    
    /* top title bar */
    protected TextView             _title;
    /**
     * Shows the month being viewed; showDisplayDate also rewrites it while a neighbouring month is
     * dragged into view.
     */
    protected TextView             _dateBanner;
    /**
     * Created in createTitleBar during construction; setDateRange and setTitleBarButtonVisibility
     * change its visibility.
     */
    protected HButton        _todayButton;
    /**
     * Stays null unless the show_view_button attribute was true when the title bar was built,
     * hence the null checks before use.
     */
    private HButton          _viewButton;
    
    /*******************************************************************************************
     *                           Helper objects                                                *
     *******************************************************************************************/

    protected ICalendarDataAdapter _dataAdapter;

    /**
     * Maps an adapter icon ID to a drawable resource ID; while it is null, updateDayCellUI hides
     * every cell icon.
     */
    private IUtilities _imageMap;

    
    /*******************************************************************************************
     *                          User options with defaults                                     *
     *******************************************************************************************/
    private boolean _showTitleBarButtons = true;

    /**
     * Read by updateSmartPlottingButton whenever a page is filled or a cell refreshed; setting it
     * alone does not touch buttons already shown.
     */
    private boolean _showSmartPlottingButton = false;

    /**
     * Bounds every grid loop and also sized _dayCells when the field initialisers ran; the last
     * row holds only two day cells plus the toolbar, so a page shows 5*7 + 2 = 37 dates.
     */
    protected int _numWeeks = 6;
    
    /**
     * When true, dates outside the min/max range get the disabled colour; when false they fall
     * through to the read-only or normal colour rules.
     */
    protected boolean _disableInvalidDates = true;
    
    /**
     * Applied to the single-line title; the title_ellipsize attribute can override it before the
     * title bar is built.
     */
    protected TextUtils.TruncateAt _titleEllipsize = TextUtils.TruncateAt.END;
    
    /**
     * Set from the show_view_button attribute, which is read before the title bar is created.
     */
    protected boolean _showViewButton = false;
        
    /*******************************************************************************************
     *                                   Gradient bars                                         *
     *******************************************************************************************/
    private final GradientDrawable _defaultDayNumberGradient = new GradientDrawable();
    /**
     * Used behind the day-number row of dates inside the first period range the adapter returns;
     * colours are set in ctor_common.
     */
    private final GradientDrawable _earlyDayNumberGradient = new GradientDrawable();
    /**
     * Used behind the day-number row of dates inside the second period range; it wins over the
     * early gradient when a date is in both.
     */
    private final GradientDrawable _lateDayNumberGradient = new GradientDrawable();

    
    /*******************************************************************************************
     *                                   User config values                                    *
     *******************************************************************************************/    
    /* Colors */
    protected int _dowCellBGColor = Color.rgb(0x00, 0x00, 0x9F);
    protected int _dowTextColor = Color.rgb(0xDF, 0xDF, 0xEF);
    
    /**
     * Also the initial background every DayCellView gets in its constructor, before any data is
     * applied.
     */
    protected int _dayCellOtherMonthBGColor = Color.rgb(0x00, 0x00, 0x00);;
    protected int _dayCellPrimaryMonthBGColor = Color.rgb(0x00, 0x00, 0x17);
    protected int _dayCellTodayBGColor = Color.rgb(0x1F, 0x1F, 0x5F);
    protected int _dayCellSelectedBGColor = Color.rgb(0x00, 0x3f, 0x00);
    /**
     * Full-alpha ARGB literal; the cell_bgcolor_disabled attribute can override it.
     */
    protected int _dayCellDisabledBGColor = 0xffafafaf;
    /**
     * No XML attribute sets this; it is used for cells without adapter data and for cells the
     * adapter marks read-only.
     */
    protected int _dayCellReadOnlyBGColor = 0xff2e2e2e;
    
    protected int _dayCellInfoTextColor = Color.WHITE;
    protected int _dayNumTextColor = Color.WHITE;
    /**
     * Top colour of the default day-number gradient; the bottom colour is this one scaled by 0.4
     * in ctor_common.
     */
    protected int _dayNumBGColor = Color.rgb(0x00, 0x00, 0x9f);

    /**
     * Background of heading rows and of each page; the margins around cells let it show through as
     * grid lines.
     */
    protected int _gridColor = Color.GRAY;
    /**
     * Background of the toolbar that fills the right part of the last week row.
     */
    protected int _multiSelectColor = Color.BLACK;
    protected int _titleTextColor = Color.rgb(255, 255, 175);

    /**
     * Top colour of the early-period gradient; its bottom is the same colour scaled by 0.4.
     */
    protected int _earlyPeriodColor = Color.rgb(255, 140, 0); //Color = DarkOrange
    protected int _latePeriodColor = Color.rgb(0, 143, 143); //Color = DarkCyan
    
    /* Grid dimensions */
    protected int _horizontalGridLineWidth;
    protected int _verticalGridLineWidth;
    /**
     * Gap kept between the two pages while dragging and in the slide animations, so neighbouring
     * months never touch.
     */
    protected int _interMonthPadding;
    
    /* Layout parameters */
    protected LinearLayout.LayoutParams _dayCellFirstRowLayoutParams;
    /**
     * Shared by every cell's icon view; it fills the row and pins the icon to the top end.
     */
    protected LinearLayout.LayoutParams _dayCellIconLayoutParams;
    
    /* Calendar data */
    protected HDateTime _cellDate0 = null;
    /**
     * Last date filled by populateCalendarGrid; canScroll, onNextButtonClickDefault and
     * isDateWithinView compare against it.
     */
    protected HDateTime _cellDateLast;
    /**
     * Together with _yearShown this names the month being viewed; setDisplayDate combines them as
     * month + 12 * year to pick the slide direction.
     */
    protected int       _monthShown = 0;
    protected int       _yearShown = 0;
    
    /**
     * Current day with the time part zeroed, so it can equal cell dates that come from a zero-time
     * start date; refreshed on every fill and range change.
     */
    protected HDateTime _today;
    /**
     * Null means no lower bound; every page fill replaces it through setDateRange with the
     * adapter's minimum.
     */
    protected HDateTime _minDate;
    protected HDateTime _maxDate;
        
    /*******************************************************************************************
     *                                   Calendar data values                                  *
     *******************************************************************************************/
    
    /* Bitmap cache */
    protected final Map<Integer,Bitmap> _bitmapCache = new HashMap<Integer,Bitmap>();
    
    /* Fonts */
    protected Typeface _dayCellNumTF = Typeface.create((Typeface)null,Typeface.BOLD);
    
    /* View */
    protected HViewFlipper _viewFlipper;
    
    /* Table cells -- there are two copies, one for each ViewFlipper screen*/
    protected final DayCellView[][][] _dayCells = new DayCellView[2][_numWeeks][7];
    /**
     * Turns raw touches on the cells into scroll and move results for onTouch, and reports the
     * last drag offset used by the slide animations.
     */
    private HorizontalViewsGestureHelper _gestureHandler;

    
    /**
     * Code-only construction: every colour and option keeps its field default.
     */
    public HCHBCalendar(final Context context)
    {
        super(context);
        
        ctor_common(context);
    }
    
    /**
     * Attributes are applied before ctor_common because the views built there read the colours,
     * ellipsize mode and view-button flag once at creation.
     */
    public HCHBCalendar(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        
        applyAttributes(context, attrs);
        ctor_common(context);
    }

    /**
     * Matches attributes by name only and ignores unknown names; if a name appears twice, the
     * later value overwrites the earlier one.
     */
    private void applyAttributes(Context context, AttributeSet attrs)
    {
        final int attrCount = attrs.getAttributeCount();
        
        for (int i = 0; i < attrCount; i++)
        {
            final String attrName = attrs.getAttributeName(i);
            
            if (attrName.equals("dow_bgcolor"))
            {
                _dowCellBGColor = AttributeHelper.getAttributeColor(context, attrs, i);
            }
            else if (attrName.equals("dow_textcolor"))
            {
                _dowTextColor = AttributeHelper.getAttributeColor(context, attrs, i);
            }
            else if (attrName.equals("cell_textcolor_daynum"))
            {
                _dayNumTextColor = AttributeHelper.getAttributeColor(context, attrs, i);
            }
            else if (attrName.equals("cell_textcolor_info"))
            {
                _dayCellInfoTextColor = AttributeHelper.getAttributeColor(context, attrs, i);
            }
            else if (attrName.equals("cell_bgcolor_othermonth"))
            {
                _dayCellOtherMonthBGColor = AttributeHelper.getAttributeColor(context, attrs, i);
            }
            else if (attrName.equals("cell_bgcolor_primarymonth"))
            {
                _dayCellPrimaryMonthBGColor = AttributeHelper.getAttributeColor(context, attrs, i);
            }
            else if (attrName.equals("cell_bgcolor_today"))
            {
                _dayCellTodayBGColor = AttributeHelper.getAttributeColor(context, attrs, i);
            }
            else if (attrName.equals("cell_bgcolor_selected"))
            {
                _dayCellSelectedBGColor = AttributeHelper.getAttributeColor(context, attrs, i);
            }
            else if (attrName.equals("cell_bgcolor_disabled"))
            {
                _dayCellDisabledBGColor = AttributeHelper.getAttributeColor(context, attrs, i);
            }
            else if (attrName.equals("grid_color"))
            {
                _gridColor = AttributeHelper.getAttributeColor(context, attrs, i);
            }
            else if (attrName.equals("title_textcolor"))
            {
                _titleTextColor = AttributeHelper.getAttributeColor(context, attrs, i);
            }
            else if (attrName.equals("title_ellipsize"))
            {
                // Enum valueOf needs the exact constant name, so "END" works but "end" throws
                // IllegalArgumentException and stops construction.
                _titleEllipsize = TextUtils.TruncateAt.valueOf(attrs.getAttributeValue(i));
            }
            else if(attrName.equals("show_view_button"))
            {
                // A missing or unparsable value falls back to false, leaving the View All button
                // out.
                _showViewButton = attrs.getAttributeBooleanValue(i, false);
            }
        }
    }
    
    
    /**
     * Order matters: the dispatchers and the cell layout params must exist before
     * createCalendarGrid, because each DayCellView constructor reads them, and a cell built
     * earlier would get null listeners.
     */
    private void ctor_common(final Context context)
    {
        // The gesture helper asks whether a drag may continue; a negative direction is checked
        // against the upper bound (toward the next month), any other value against the lower
        // bound.
        _gestureHandler = new HorizontalViewsGestureHelper(context, true)
        {
            @Override
            public boolean canScroll(int direction)
            {
                if(direction < 0) 
                {
                    // Forward scrolling is allowed while the last filled date is on or before
                    // _maxDate; with _maxDate at the end of a month and the grid already running
                    // past it, this returns false.
                    return((_maxDate == null) || (!_cellDateLast.after(_maxDate)));
                }
                else
                {
                    // Backward scrolling needs the grid's first date strictly after _minDate, the
                    // same test onPreviousButtonClickDefault uses.
                    return((_minDate == null) || (_cellDate0.after(_minDate)));
                }                
            }            
        };
        
        // Both grid line widths are 1 dp converted to pixels for this screen density.
        _horizontalGridLineWidth = _verticalGridLineWidth = UIUtilities.dipToPixel(1, context);
        _interMonthPadding = UIUtilities.dipToPixel(20, context);
        _dayCellIconLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 
                LinearLayout.LayoutParams.MATCH_PARENT);
        _dayCellIconLayoutParams.gravity = Gravity.TOP | Gravity.END;
        _dayCellFirstRowLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 
                LinearLayout.LayoutParams.WRAP_CONTENT);
        _dayCellFirstRowLayoutParams.gravity = Gravity.TOP;
        
        _defaultDayNumberGradient.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        // Each gradient runs top to bottom from its colour to the same colour at 40 percent, set
        // once here and shared by all cells.
        _defaultDayNumberGradient.setColors(new int[] {_dayNumBGColor, UIUtilities.scaleColor(_dayNumBGColor, 0.4)});
        _defaultDayNumberGradient.setShape(GradientDrawable.RECTANGLE);
        
        _earlyDayNumberGradient.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        _earlyDayNumberGradient.setColors(new int[] {_earlyPeriodColor, UIUtilities.scaleColor(_earlyPeriodColor, 0.4)});
        _earlyDayNumberGradient.setShape(GradientDrawable.RECTANGLE);
        
        _lateDayNumberGradient.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        _lateDayNumberGradient.setColors(new int[] {_latePeriodColor, UIUtilities.scaleColor(_latePeriodColor, 0.4)});
        _lateDayNumberGradient.setShape(GradientDrawable.RECTANGLE);
                
        createHighCardinalityEventDispatchers();
        createCalendarGrid();

        // Both caches are enabled on the whole widget, which is what the page slide animations
        // draw.
        this.setDrawingCacheEnabled(true);
        this.setAnimationCacheEnabled(true);
    }
       
    /****************************
     *   Input onTouch for handling gestures
     ****************************/
    @Override
    public boolean onTouch(final View v, final MotionEvent event)
    {
        // The second page is added by a delayed post in createCalendarGrid, so for a short time
        // after construction the flipper has one child and drags cannot preview a neighbour; such
        // touches are swallowed.
        if ((_viewFlipper == null) || (_viewFlipper.getChildCount() < 2))
        {   //don't gesture if setup isn't complete
            // Logging only on ACTION_DOWN, or on a null event, keeps a single drag from writing a
            // warning for every move event.
            if ((event == null) || (event.getAction() == MotionEvent.ACTION_DOWN))
            { //request log only once
                Logger.warning("HCHBCalendar", "Ignoring Touch because setup not complete");
            }
            return(true);//return true since we finish processing the event.
        }

        /* Handle the touch (and drag-scrolling) here */
        
        switch (_gestureHandler.onTouchHandler(_viewFlipper, v, event))
        {
            // A completed backward swipe takes the same path as the Prev button, so a custom prev
            // listener also receives swipes, with a null view.
            case MOVE_BACKWARD:
                _viewFlipper.setDragging(false);
                this.dispatchPrevButtonClick(null);
                return true;
                
            // A completed forward swipe takes the same path as the Next button, so a custom next
            // listener also receives swipes, with a null view.
            case MOVE_FORWARD:
                _viewFlipper.setDragging(false);
                this.dispatchNextButtonClick(null);
                return true;
            
            // The drag was released without changing month, so the hidden page and the banner are
            // filled back with the month that stays shown.
            case STOP_SCROLL_LEFT:
                showDisplayDate((new HDateTime(_yearShown, _monthShown, 1)));
                return true;
            
            case STOP_SCROLL_RIGHT:
                showDisplayDate((new HDateTime(_yearShown, _monthShown, 1)));
                return true;
                
            // The user is dragging toward the next month; the hidden page is placed just right of
            // the shown one and filled with the following month so it slides in with the finger.
            case SCROLL_LEFT:
                _viewFlipper.setDragging(true);
                final View currentView = _viewFlipper.getCurrentView();
               
                // Lay out the other view to the right of the current one
                // and render the next month into it.
                for (int i = 0; i < _viewFlipper.getChildCount(); i++)
                {
                    final View view = _viewFlipper.getChildAt(i);
                    // With two children exactly one page is not the current one, so the layout and
                    // fill run once per move event.
                    if (view != currentView)
                    {
                        view.setVisibility(View.VISIBLE);
                        // For example, with the current page ending at 480 px and a padding of 20
                        // px, the other page is laid out from 500 to 500 plus its measured width.
                        view.layout(
                                currentView.getRight() + _interMonthPadding, 
                                0,
                                currentView.getRight() + view.getMeasuredWidth() + _interMonthPadding,
                                view.getMeasuredHeight());
                        
                        // showDisplayDate always writes into the page that is not displayed and
                        // leaves _monthShown and _cellDate0 unchanged.
                        showDisplayDate((new HDateTime(_yearShown, _monthShown, 1)).add(Calendar.MONTH, 1));
                    }
                }
                return true;
                
            // Mirror of SCROLL_LEFT: the hidden page goes to the left, ending _interMonthPadding
            // before the current page, and gets the previous month.
            case SCROLL_RIGHT:
                _viewFlipper.setDragging(true);
                final View currentView2 = _viewFlipper.getCurrentView();
                
                // Lay out the other view to the left of the current one
                // and render the previous month into it.
                for (int i = 0; i < _viewFlipper.getChildCount(); i++)
                {
                    final View view = _viewFlipper.getChildAt(i);
                    if (view != currentView2)
                    {
                        view.setVisibility(View.VISIBLE);
                        view.layout(
                                currentView2.getLeft() - view.getMeasuredWidth() - _interMonthPadding,
                                0, 
                                currentView2.getLeft() - _interMonthPadding, 
                                view.getMeasuredHeight());
                        
                        showDisplayDate((new HDateTime(_yearShown, _monthShown, 1)).add(Calendar.MONTH, -1));
                    }
                }
                return true;
            
            // The helper has used the event itself, for example a small move below its scroll
            // threshold, so nothing else may handle it.
            case CONSUME_EVENT:
                return true;//We handled it, do not process further
                
            // Returning false lets the cell's own click and long-click handling see the event.
            default:
                return false;//false means keep processing
        }
    }
    
    /****************************
     * Helpers for dispatching event handlers
     ****************************/
    private void dispatchTodayButtonClick(final View v)
    {
        // Either the listener or the default runs, never both.
        if (_onTodayButtonClickListener == null)
        {
            onTodayButtonClickDefault();
        }
        else
        {
            _onTodayButtonClickListener.onClick(v);
        }
    }

    /**
     * No default behaviour exists; without a listener the View All button does nothing.
     */
    private void dispatchViewButtonClick(final View v)
    {
        if (_onViewButtonClickListener != null)
        {
            _onViewButtonClickListener.onClick(v);
        }
    }

    private void dispatchPrevButtonClick(final View v)
    {
        if (_onPrevButtonClickListener == null)
        {
            onPreviousButtonClickDefault();
        }
        else
        {
            _onPrevButtonClickListener.onClick(v);
        }
    }

    private void dispatchNextButtonClick(final View v)
    {
        if (_onNextButtonClickListener == null)
        {
            onNextButtonClickDefault();
        }
        else
        {
            _onNextButtonClickListener.onClick(v);
        }
    }
    
    /**
     * No default behaviour; without a listener a day cell click only triggers the cell's own press
     * handling.
     */
    private void dispatchDayCellClick(final View v)
    {
        if (_onDayCellClickListener != null)
        {
            _onDayCellClickListener.onClick(v);
        }
    }
    
    private void dispatchDayOfWeekCellClick(final View v)
    {
        if (_onDayOfWeekCellClickListener != null)
        {
            _onDayOfWeekCellClickListener.onClick(v);
        }
    }
    
    /**
     * The returned value is the long-click result, so true stops the press from also counting as a
     * click.
     */
    private boolean dispatchDayCellLongClick(final View v)
    {
        if (_onDayCellLongClickListener == null)
        {
            return onDayCellLongClickDefault(v);
        }
        else
        {
            return _onDayCellLongClickListener.onLongClick(v); 
        }
    }
    
    /**
     * Three shared listeners serve every day cell and heading label instead of a new anonymous
     * listener per view.
     */
    private void createHighCardinalityEventDispatchers()
    {        
        //highly reusable dispatchers for heavyweight events
        _dayCellClickDispatcher     = new View.OnClickListener() 
        {
            @Override
            public void onClick(final View v){dispatchDayCellClick(v);}
        };
        
        _dayOfWeekCellClickDispatcher = new View.OnClickListener() 
        {
            @Override
            public void onClick(final View v){dispatchDayOfWeekCellClick(v);}
        };
        
        _dayCellLongClickDispatcher = new View.OnLongClickListener() 
        {
            @Override
            public boolean onLongClick(final View v){return dispatchDayCellLongClick(v);}
        };
    }
    
    /****************************
     * Default event handlers
     ****************************/
    /**
     * Default Today button click handler
     */
    protected void onTodayButtonClickDefault()
    {
        // The time part of now does not matter: setDisplayDate only compares month and year, and
        // setDisplayDateHelper zeroes the time.
        final HDateTime today = new HDateTime();
        setDisplayDate(today);
    }

    /**
     * Default Previous button click handler
     */
    protected void onPreviousButtonClickDefault()
    {
        // Same bound test as canScroll for the backward direction; when it fails, a partly dragged
        // page is snapped back instead of moving.
        if((_minDate == null) || (_cellDate0.after(_minDate)))
        {
            // Starts from the first of the shown month and steps one month back, so when March is
            // shown the goal is the first of February whatever day was selected.
            HDateTime goalDate = new HDateTime(_yearShown,_monthShown,1).add(Calendar.MONTH, -1);
            setDisplayDate(goalDate);
        }
        else
        {
            // Undoes the drag offset so the shown page returns to its resting position.
            _gestureHandler.resetToOriginalPosition(_viewFlipper.getCurrentView());
        }
    }
    
    /**
     * Default Next button click handler
     */
    protected void onNextButtonClickDefault()
    {
        // Same bound test as canScroll for the forward direction.
        if((_maxDate == null) || (!_cellDateLast.after(_maxDate)))
        {
            HDateTime goalDate = new HDateTime(_yearShown,_monthShown,1).add(Calendar.MONTH, 1);
            setDisplayDate(goalDate);
        }
        else
        {
            _gestureHandler.resetToOriginalPosition(_viewFlipper.getCurrentView());
        }       
    }

    /**
     * Lets click listeners turn the clicked view into its date; any view other than a day cell is
     * rejected with an exception.
     */
    public HDateTime getCellDate(final View v)
    {
        if (v instanceof DayCellView)
        {
            return ((DayCellView)v).getDate();
        }
        
        throw new IllegalArgumentException("Argument must be a DayCellView");
    }
    
    /**
     * Returns the column index 0 to 6 stored as the tag by createDOWHeadings, not a Calendar
     * weekday constant.
     */
    public int getCellDayOfWeek(final View v)
    {
        if (!(v instanceof TextView))
        {
            throw new IllegalArgumentException("View must be a TextView");
        }
        
        if (!(v.getTag() instanceof Integer))
        {
            throw new IllegalArgumentException("Tag must be an Integer.");
        }
        
        return (Integer)v.getTag();
    }

    
    /**
     * Searches only the displayed page, so a date that sits only on the hidden page, or outside
     * the grid, gives null.
     */
    public DayCellView getDayCellView(final HDateTime date)
    {
        if (date == null)
        {
            return null;
        }
        
        final DayCellView[][] visibleCells = _dayCells[_viewFlipper.getDisplayedChild()];
        
        // Wouldn't recommend doing this too much ... but it is snappy

        for (final DayCellView[] row : visibleCells)
        for (final DayCellView cell : row)
        {
            // The last row fills only its first two slots, so the other five entries of that row
            // stay null.
            if (cell != null)
            {
                // isSameDayAs compares by day, so a date with any time of day finds its cell.
                if (cell.getDate().isSameDayAs(date))
                {
                    return cell;
                }
            }
        }
        
        return null;
    }
    
    /**
     * Row index runs from 0 for the top week row to _numWeeks - 1 for the last.
     */
    public int getCellWeekRowNum(final View cell)
    {
        if (!(cell instanceof DayCellView))
        {
            throw new IllegalArgumentException("View must be a DayCellView");
        }
        
        return ((DayCellView)cell)._weekRowNum;
    }

    /**
     * The title text and banner share a vertical column with weight 1, so they take all width the
     * buttons leave.
     */
    protected void createTitleBar()
    {
        final LinearLayout.LayoutParams titleBarLayoutParams
            = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
      
        final LinearLayout titleBar = new LinearLayout(this.getContext());
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        
        // Layout params for certain items within title bar
        
        final LinearLayout.LayoutParams buttonLayoutParams
            = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        
        // Centres each button vertically inside the title bar row.
        buttonLayoutParams.gravity = Gravity.CENTER_VERTICAL;
      
        // Text for Title
        
        final Typeface bolded = Typeface.create((Typeface)null,Typeface.BOLD);
        
        final LinearLayout.LayoutParams titleActionsLayoutParams
            = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        
        // Weight 1 makes this column take the space left over by the buttons, pushing them to the
        // end.
        titleActionsLayoutParams.weight = 1;

        final LinearLayout titleActions = new LinearLayout(this.getContext());
        titleActions.setGravity(Gravity.CENTER);
        titleActions.setOrientation(LinearLayout.VERTICAL);

        // This listener is fixed; it forwards to whatever _onTitleClickListener holds at click
        // time.
        titleActions.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                if (_onTitleClickListener != null)
                {
                    _onTitleClickListener.onClick(v);
                }
            }
        });
        
        _title = new TextView(this.getContext());
        _title.setGravity(Gravity.START);
        _title.setTypeface(bolded);
        // A single line is needed for the ellipsize mode to shorten a long title.
        _title.setSingleLine(true);
        _title.setEllipsize(_titleEllipsize);
        _title.setTextColor(_titleTextColor);
        
        titleActions.addView(_title, titleActionsLayoutParams);
        
        _dateBanner = new TextView(this.getContext());
        _dateBanner.setGravity(Gravity.START);
        _dateBanner.setTypeface(bolded);
        _dateBanner.setTextColor(_titleTextColor);
        titleActions.addView(_dateBanner, titleActionsLayoutParams);
        
        // The column reuses the same params object as its two text views: full size, weight 1.
        titleBar.addView(titleActions, titleActionsLayoutParams);
        
        // _showTitleBarButtons still holds its initial true here, because construction runs before
        // any setter can change it.
        if (_showTitleBarButtons)
        {
            _todayButton = new HButton(this.getContext());
            _todayButton.setText("Today");
            _todayButton.setGravity(Gravity.CENTER);
            _todayButton.setFocusable(false);
            _todayButton.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(final View v)
                {
                    dispatchTodayButtonClick(v);
                }
            });

            // Left margin 10 dp and top margin 2 dp; the View All button shares this params object
            // and so gets the same margins.
            buttonLayoutParams.setMargins(UIUtilities.dipToPixel(10, getContext()), UIUtilities.dipToPixel(2, getContext()), 0, 0);
            titleBar.addView(_todayButton, buttonLayoutParams);

            if(_showViewButton)
            {
                _viewButton = new HButton(this.getContext());
                _viewButton.setText("View All");
                _viewButton.setGravity(Gravity.CENTER);
                _viewButton.setFocusable(false);
                _viewButton.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(final View v)
                    {
                        dispatchViewButtonClick(v);
                    }
                });
                titleBar.addView(_viewButton, buttonLayoutParams);
            }

            // The whole bar, including the title and banner, is attached to the widget in this
            // branch.
            this.addView(titleBar, titleBarLayoutParams);
        }
    }
    
    /**
     * Creates the Day-of-Week Header row of the view
     */
    protected void createDOWHeadings(final LinearLayout cal)
    {
        // Built once per page, so each flipper page carries its own heading row.
        final Context con = getContext();
        final Typeface bolded = Typeface.create((Typeface)null,Typeface.BOLD);

        final LinearLayout.LayoutParams headingLayoutParams
            = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each label's right margin plus the row's left margin expose the grid colour as vertical
        // lines; the row's top margin gives the horizontal line above it.
        headingLayoutParams.rightMargin = _verticalGridLineWidth;
        headingLayoutParams.weight = 1;
        
        final LinearLayout.LayoutParams dowRowLayoutParams
            = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dowRowLayoutParams.topMargin = _horizontalGridLineWidth;
        dowRowLayoutParams.leftMargin = _verticalGridLineWidth;
        
        final LinearLayout dowRow = new LinearLayout(con);
        dowRow.setBackgroundColor(_gridColor);
        
        // Draw the DOW labels
        for (int i = 0; i < 7; i++)
        {
           final TextView label = new TextView(con);
           // getShortWeekdays is indexed by Calendar.SUNDAY (1) through SATURDAY (7) with an empty
           // entry at 0, hence i + 1; column 0 shows Sunday's short name in the default locale.
           label.setText(_DOWAbbrev[i + 1]);
           label.setBackgroundColor(_dowCellBGColor);
           label.setTextColor(_dowTextColor);
           label.setGravity(Gravity.CENTER);
           label.setTypeface(bolded);
           label.setOnClickListener(_dayOfWeekCellClickDispatcher);
           // The tag holds the column index 0 to 6 that getCellDayOfWeek reads back.
           label.setTag(i);  //DOW stored as tag: this will be needed to resolve the DOW of the heading.
           
            dowRow.addView(label, headingLayoutParams);
        }

        cal.addView(dowRow, dowRowLayoutParams);
    }

    /**
     * Subclasses can override this factory; the cell must keep this widget as its touch listener
     * or drags starting on the grid are lost.
     */
    protected DayCellView createDayCell(final Context context)
    {
        final DayCellView cell = new DayCellView(context);
        cell.setOnTouchListener(this);
        return cell;
    }
    
    /**
     * The title bar is added first so it sits above the flipper in this vertical layout.
     */
    protected void createCalendarGrid()
    {
        this.setOrientation(LinearLayout.VERTICAL);
        
        createTitleBar();
        
        _viewFlipper = new HViewFlipper(getContext());
        
        final LinearLayout.LayoutParams buildingRowLayoutParams
            = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        
        // Page 0 is built at once so the widget can be filled as soon as an adapter is set.
        _viewFlipper.addView(createCalendarMonth(0), 0, buildingRowLayoutParams);
        
        // Page 1 is built one animation duration later; until it exists, onTouch ignores drags and
        // setDisplayDate fills page 0 only.
        postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // The delayed page reuses the same params object captured from the enclosing
                // method.
                _viewFlipper.addView(createCalendarMonth(1), 1, buildingRowLayoutParams);
            }
        }, _animationDurationMS);
            
        _viewFlipper.setDisplayedChild(0);
        
        this.addView(_viewFlipper, buildingRowLayoutParams);
    }
    
    /**
     * monthNum is the page index 0 or 1 into _dayCells, not a calendar month.
     */
    protected LinearLayout createCalendarMonth(final int monthNum)
    {
        final Context context = getContext();
        final LinearLayout totalCalendar = new LinearLayout(context);
        
        totalCalendar.setOrientation(LinearLayout.VERTICAL);
        totalCalendar.setBackgroundColor(_gridColor);
        
        createDOWHeadings(totalCalendar);
        
        final LinearLayout.LayoutParams buildingCellLayoutParams
            = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        
        buildingCellLayoutParams.rightMargin = _verticalGridLineWidth;
        buildingCellLayoutParams.weight = 1;
        
        final LinearLayout.LayoutParams buildingRowLayoutParams
            = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0);

        buildingRowLayoutParams.topMargin = _horizontalGridLineWidth;
        buildingRowLayoutParams.leftMargin = _verticalGridLineWidth;
        buildingRowLayoutParams.weight = 1;
        
        //add appropriate number of week rows to the total calendar: total calendar holds grid & multiselect toolbar
        for (int weekNum = 0; weekNum < _numWeeks; weekNum++)
        {
            //add a week row to the total calendar grid
            final LinearLayout dayRow = new LinearLayout(context);
            
            //add 7 days to the week row
            for (int dayNum=0; dayNum<7; dayNum++)
            {
                // Each cell knows its row so getCellWeekRowNum can answer without searching.
                final DayCellView cell = createDayCell(context);
                cell._weekRowNum = weekNum;
                _dayCells[monthNum][weekNum][dayNum] = cell;
                dayRow.addView(cell, buildingCellLayoutParams);
                
                // In the last row, after the second cell, the toolbar takes the rest; its weight
                // of 5 plus the two cells' weight of 1 each matches the seven columns of a full
                // row.
                if ((dayNum == 1) && (weekNum == (_numWeeks - 1)))
                {
                    addMultiSelectToolbar(dayRow);
                    break;
                }
            }
            
            if (weekNum == (_numWeeks - 1))
            {
                //the last row also gets a grid line below it
                buildingRowLayoutParams.bottomMargin = _horizontalGridLineWidth;
            }
            totalCalendar.addView(dayRow, buildingRowLayoutParams);
        }
        
        return totalCalendar;
    }
    
    /****************************
     * Adds the toolbar holding the smart plotting and multi-select buttons to the given row
     ****************************/
    protected void addMultiSelectToolbar(final LinearLayout dayRow)
    {
        //add a calendar row of a specific type
       final LinearLayout.LayoutParams multiselectToolbarLayoutParams
            = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                
        multiselectToolbarLayoutParams.gravity = Gravity.CENTER;
        multiselectToolbarLayoutParams.rightMargin = _verticalGridLineWidth;
        // Weight 5 makes the toolbar as wide as the five day cells it replaces.
        multiselectToolbarLayoutParams.weight = 5;
        
        final LinearLayout.LayoutParams multiselectToolbarButtonLayoutParams
            = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        
        multiselectToolbarButtonLayoutParams.gravity = Gravity.CENTER;
        
        final LinearLayout multiSelectToolbar = new LinearLayout(this.getContext());
        multiSelectToolbar.setGravity(Gravity.CENTER);
        multiSelectToolbar.setBackgroundColor(_multiSelectColor);

        // Starts invisible; updateSmartPlottingButton shows it or removes it from layout each time
        // the page is filled.
        HButton mButton = new HButton(this.getContext());
        mButton.setText(R.string.smart_plotting_button_text);
        mButton.setGravity(Gravity.CENTER);
        // Every page has its own button with this same ID, so lookups are scoped to one page with
        // findViewById.
        mButton.setId(SMART_PLOTTING_BUTTON_ID);
        mButton.setFocusable(false);
        mButton.setVisibility(INVISIBLE);
        mButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dispatchSmartPlotting(v);
            }
        });

        // Starts invisible; updateMultiSelectApplyButton makes it visible and sets its real text
        // when the page is filled.
        final HButton applyMultiSelectButton = new HButton(this.getContext());
        applyMultiSelectButton.setText("Add/Edit Service Codes");
        //TODO: Replace with localized string, use correct wording (Apply - <service code>)        
        applyMultiSelectButton.setGravity(Gravity.CENTER);
        // Same ID on both pages; getMultiSelectApplyButton picks the page first, then searches
        // inside it.
        applyMultiSelectButton.setId(ADD_SERVICE_CODES_COMMAND_ID);
        applyMultiSelectButton.setFocusable(false);
        applyMultiSelectButton.setVisibility(INVISIBLE);
        applyMultiSelectButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                dispatchApplyMultiSelect(v);
            }
        });

        multiSelectToolbar.addView(mButton, multiselectToolbarButtonLayoutParams);
        multiSelectToolbar.addView(applyMultiSelectButton, multiselectToolbarButtonLayoutParams);
        dayRow.addView(multiSelectToolbar, multiselectToolbarLayoutParams);
    }

    //TODO: This takes Integers and that seems inefficient - might need to change type
    protected Bitmap getIconBitmap(final Integer iconID)
    {
        // A null or zero icon ID means the cell has no icon.
        if ((iconID == null) || (iconID == 0))
        {
            return null;
        }
        
        // Decoded bitmaps are kept by icon ID and shared by every cell on both pages.
        if (_bitmapCache.containsKey(iconID))
        {
            return _bitmapCache.get(iconID);
        }
        
        final int rid = _imageMap.getImageRID(iconID);
        // A zero resource ID means the image map knows no image for this icon; that result is not
        // cached, so it is looked up again next time.
        if (rid == 0)
        {
            return null;
        }
        
        final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), rid);
        
        _bitmapCache.put(iconID, bitmap);

        return bitmap;
    }

    /**
     * Applies one day's data to a cell: background colour, info text and icon; a null data object
     * means the adapter has nothing for that date.
     */
    protected void updateDayCellUI(final DayCellView dv, final ICalendarDayInfo cellDataMaybeNull)
    {
    	final HDateTime date = dv.getDate();

    	// Set properties based on the supplied data
    	String infoText = null;

    	boolean selected = false;
    	// Cells without adapter data count as read-only, which decides both their colour and that
    	// no icon is shown.
    	boolean readOnly = true; //Cells without data are read-only
    	boolean enabled = true;

    	if(cellDataMaybeNull != null)
    	{
    		selected = cellDataMaybeNull.isSelected();
    		infoText = cellDataMaybeNull.summaryText();
    		readOnly = cellDataMaybeNull.isReadOnly();
    	}
    	else
    	{
    		readOnly = true;
    	}

    	// Check to see if the cell is disabled
		if ((_minDate != null) && (date.before(_minDate)))
		{
			// Only dates strictly before the minimum or strictly after the maximum are disabled;
			// the bound dates themselves stay enabled.
			enabled = false;
		}
		else if ((_maxDate != null) && (date.after(_maxDate)))
		{
			enabled = false;
		}

		if (dv.isEnabled() != enabled)
		{
			dv.setOnClickListener(null);
		}
		else
		{
			dv.setOnClickListener(_dayCellClickDispatcher);
		}

		// Colour priority: disabled (when _disableInvalidDates), then read-only, then selected,
		// then the adapter's colour, then today, then the shown month, then other months; a
		// selected read-only day therefore shows the read-only colour.
		if (!enabled && _disableInvalidDates)
		{
			setBackgroundColor(dv, _dayCellDisabledBGColor);
		}
		else if (readOnly)
		{
			setBackgroundColor(dv, _dayCellReadOnlyBGColor);
		}
		else
		{
			if (selected)
			{
				setBackgroundColor(dv, _dayCellSelectedBGColor);
			}
			else if ((cellDataMaybeNull != null) && (cellDataMaybeNull.bgColor() != null))
			{
				// The adapter's colour is used only for editable, unselected cells, and only when
				// it is not null.
				setBackgroundColor(dv, cellDataMaybeNull.bgColor());
			}
			else if (date.equals(_today))
			{
				// Matches only when the cell date has a zero time part like _today, which the
				// start date from setDisplayDateHelper provides.
				setBackgroundColor(dv, _dayCellTodayBGColor);
			}
			else if ((date.getMonth() == _monthShown) 
					&& (date.getYear() == _yearShown))
			{
				setBackgroundColor(dv, _dayCellPrimaryMonthBGColor);
			}
			else
			{
				setBackgroundColor(dv, _dayCellOtherMonthBGColor);
			}
		}

    	final TextView infoView = dv._infoView;

    	// Null or empty text hides the info view with GONE so it takes no space in the cell.
    	if ((infoText != null) && (infoText.length() != 0))
    	{
    		infoView.setVisibility(View.VISIBLE);
   			infoView.setText(infoText);
    	}
    	else
    	{
    		infoView.setText(null);
    		infoView.setVisibility(View.GONE);
    	}
    	
    	final ImageView iconView = dv._iconView;
    	
    	if (iconView != null)
    	{
    		// Icons appear only on editable cells that have adapter data, and only while an image
    		// map is set.
    		if((_imageMap != null) && (cellDataMaybeNull != null) && !readOnly)
    		{
    			final Bitmap bitmap = getIconBitmap(cellDataMaybeNull.iconID());
		
    			iconView.setImageBitmap(bitmap);
    			// The icon ID is kept as the view's tag alongside the bitmap.
    			iconView.setTag(cellDataMaybeNull.iconID());
    			// A missing or unmapped icon hides the view instead of showing an empty image.
    			iconView.setVisibility(bitmap == null ? View.GONE : View.VISIBLE);
    		}
    		else
    		{
    			iconView.setVisibility(View.GONE);
    		}
    	}
    }

    /**
     * Sets the cell colour and picks the day-number gradient from the adapter's period ranges; a
     * non-empty list must hold at least two ranges, index 0 for the early period and index 1 for
     * the late one.
     */
    private void setBackgroundColor(DayCellView dv, int color)
    {
        List<HDateRange> pdgmPeriodDates = _dataAdapter.getPDGMPeriodDates();
        // Without period data every cell gets the default gradient.
        if (pdgmPeriodDates == null || pdgmPeriodDates.isEmpty())
        {
            dv._dayNumRow.setBackground(_defaultDayNumberGradient);
            dv.setBackgroundColor(color);
            return;
        }

        HDateRange earlyPeriod = pdgmPeriodDates.get(0);
        HDateRange latePeriod = pdgmPeriodDates.get(1);

        // The late period is tested first, so a date inside both ranges gets the late gradient.
        if (latePeriod.contains(dv.getDate()))
        {
            dv._dayNumRow.setBackground(_lateDayNumberGradient);
            dv.setBackgroundColor(color);
        }
        else if (earlyPeriod.contains(dv.getDate()))
        {
            dv._dayNumRow.setBackground(_earlyDayNumberGradient);
            dv.setBackgroundColor(color);
        }
        else
        {
            dv._dayNumRow.setBackground(_defaultDayNumberGradient);
            dv.setBackgroundColor(color);
        }
    }

    /**
     * Convenience overload that fetches the day's data from the adapter before styling the cell.
     */
    protected void updateDayCellUI(final DayCellView dv)
    {
        updateDayCellUI(dv,_dataAdapter.getDayInfo(dv.getDate()));
    }

    /**
     * Establishes the date range via the currently set adapter, then for each date populates the view cells with data
     * returned from the adapter (DO call this when the month is changed).  The updates are applied to the specified viewID,
     * and are NOT set to the current date for the grid.
     * @param monthNum
     * @param date0
     */
    protected void showCalendarGrid(final int monthNum, HDateTime date0)
    {
        final ICalendarDataAdapter adapter = _dataAdapter;
        
        // The range is reread from the adapter on every fill, which may hide or show the Today
        // button.
        setDateRange(adapter.getMinDate(),adapter.getMaxDate());

        for (int weekNum = 0; weekNum < _numWeeks; weekNum++)
        {
            for (int dayNum = 0; dayNum < 7; dayNum++)
            {
                final DayCellView dv = _dayCells[monthNum][weekNum][dayNum];
                dv.setDate(date0);
                // The number comes from the same date just stored in the cell, so the label and
                // getCellDate always agree.
                dv._dayNumView.setText(Integer.toString(date0.getDayOfMonth()));  //set the day number on the cell
                
                updateDayCellUI(dv, adapter.getDayInfo(dv.getDate()));  //attach data to this day cell
                // Advances one day per cell, so cell k of the page gets the start date plus k
                // days.
                date0 = date0.add(Calendar.DAY_OF_MONTH, 1);            //move the original date
                
                // Stops after the second cell of the last row, mirroring the layout from
                // createCalendarMonth, so exactly 37 dates are filled.
                if ((dayNum == 1) && (weekNum == (_numWeeks - 1)))
                {
                    break;
                }
            }
        }
                
        // Unlike populateCalendarGrid, this leaves _today and _cellDateLast unchanged, so
        // canScroll keeps testing the bounds of the page that is still shown.
        updateMultiSelectApplyButton(monthNum);
        updateSmartPlottingButton(monthNum);
    }
    
    /**
     * Establishes the date range via the currently set adapter, then for each date populates the view cells with data
     * returned from the adapter (DO call this when the month is changed).  The updates are applied to the specified viewID,
     * but to the SAME date for the grid.  If you need a new date from the grid, call showCalendarGrid(viewId,first-day-of-the-month-date)
     * @param viewID
     * @param date0
     */
    protected void populateCalendarGrid(final int viewID, HDateTime date0)
    {
        final ICalendarDataAdapter adapter = _dataAdapter;
        // Refreshed here so a widget left open past midnight highlights the new day on the next
        // fill.
        _today = (new HDateTime()).setTimePartZero();

        setDateRange(adapter.getMinDate(),adapter.getMaxDate());

        for (int weekNum = 0; weekNum < _numWeeks; weekNum++)
        {
            for (int dayNum = 0; dayNum < 7; dayNum++)
            {
                final DayCellView dv = _dayCells[viewID][weekNum][dayNum];
                dv.setDate(date0);
                dv._dayNumView.setText(Integer.toString(date0.getDayOfMonth()));  //set the day number on the cell
                
                updateDayCellUI(dv, adapter.getDayInfo(dv.getDate()));  //attach data to this day cell
                date0 = date0.add(Calendar.DAY_OF_MONTH, 1);            //move the original date
                
                if ((dayNum == 1) && (weekNum == (_numWeeks - 1)))
                {
                    break;
                }
                
            }
        }
                
        // Toolbar buttons of the filled page are updated after its cells, using the adapter's
        // current multi-select state.
        updateMultiSelectApplyButton(viewID);
        updateSmartPlottingButton(viewID);
        
        // After the loop date0 is one day past the last filled cell: with 37 cells starting at day
        // X, date0 is X + 37 and the last date is X + 36.
        _cellDateLast = date0.add(Calendar.DATE, -1);
    }
    
    /**
     * Stores both bounds as given (null means open) and updates the Today button against the
     * current day.
     */
    public void setDateRange(final HDateTime min, final HDateTime max)
    {
    	_minDate = min;
    	_maxDate = max;
    	
		_today = (new HDateTime()).setTimePartZero();
		
		if ((_minDate != null) && (_maxDate != null))
		{
			// With both bounds set, the Today button is hidden when today lies outside them; if
			// today is inside, its visibility is left as it was.
			if (_today.before(_minDate) || _today.after(_maxDate))
			{
				_todayButton.setVisibility(View.INVISIBLE);
			}			
		}
		else if(_showTitleBarButtons)
		{
			_todayButton.setVisibility(View.VISIBLE);
		}
    }
    
    /**
     * The stored flag also governs whether a later setDateRange with an open bound shows the Today
     * button again.
     */
    public void setTitleBarButtonVisibility(final boolean visible)
    {
        _showTitleBarButtons = visible;
        int showValue = visible ? View.VISIBLE : View.INVISIBLE;
        _todayButton.setVisibility(showValue);

        if(_viewButton != null)
        {
            _viewButton.setVisibility(showValue);
        }
    }
    
    /**
     * Only stores the flag; buttons change the next time a page is filled or a cell refreshed.
     */
    public void setSmartPlottingButtonVisibility(final boolean visible)
    {
        _showSmartPlottingButton = visible;
    }
    
    /**
     * The dispatchers read these fields at event time, so replacing a listener takes effect on the
     * next event without rebuilding cells.
     */
    public void setOnDayCellLongClickListener(final OnLongClickListener longClickListener)
    {
        _onDayCellLongClickListener = longClickListener;
    }
    
    public void setOnDayCellClickListener(final OnClickListener clickListener)
    {
        _onDayCellClickListener = clickListener;
    }
    
    public void setOnDayOfWeekCellClickListener(final OnClickListener clickListener)
    {
        _onDayOfWeekCellClickListener = clickListener;
    }
    
    public void setOnTitleClickListener(final OnClickListener clickListener)
    {
        _onTitleClickListener = clickListener;
    }
    
    public void setPrevButtonClickListener(final OnClickListener clickListener)
    {
        _onPrevButtonClickListener = clickListener;
    }
    
    public void setNextButtonClickListener(final OnClickListener clickListener)
    {
        _onNextButtonClickListener = clickListener;
    }
    
    public void setOnViewClickListener(final OnClickListener clickListener)
    {
        _onViewButtonClickListener = clickListener;
    }

    public void setApplyMultiSelectClickListener(final OnClickListener clickListener)
    {
        _onApplyMultiSelectListener = clickListener;
    }

    public void setSmartPlottingClickListener(final OnClickListener clickListener)
    {
        mOnSmartPlottingListener = clickListener;
    }
    
    /**
     * Only rewrites the banner; the shown month and grid start stay untouched.
     */
    private void showDisplayDateHelper(final HDateTime dateToShow)
    {
        _dateBanner.setText(_bannerDateFormat.format(dateToShow));        
    }

    /**
     * Always records the month and year of dateToShow; the grid start date and banner change only
     * when the start date differs from the current one.
     */
    private void setDisplayDateHelper(final HDateTime dateToShow)
    {
        /*  Date to show will set the VIEW date --  the 0-date of the grid, _cellDate0, is set with first-of-month and falls backwards to the most recent week starting day */
        final HDateTime firstOfMonthDate = dateToShow.setDayOfMonth(1).setTimePartZero();
        _yearShown = firstOfMonthDate.getYear();
        _monthShown = firstOfMonthDate.getMonth();

        // Steps back from the first of the month by its day-of-week value minus one: when
        // getDayOfWeek returns 4, date0 is three days before the first, and when it returns 1,
        // date0 is the first itself.
        final HDateTime date0 = firstOfMonthDate.add(Calendar.DAY_OF_MONTH, 1 - firstOfMonthDate.getDayOfWeek());  //Move cell0 to the first Sunday before the start date
        
        if(!date0.equals(_cellDate0))
        {
            _cellDate0 = date0;
            _dateBanner.setText(_bannerDateFormat.format(dateToShow));
        }
    }
    
    /**
     * Fills the page that is not displayed and sets the banner, without changing the shown month,
     * _cellDate0, _cellDateLast or the adapter; used for drag previews and to restore a cancelled
     * drag.
     */
    public void showDisplayDate(final HDateTime dateToShow)
    {
        final int viewID = (_viewFlipper.getDisplayedChild() == 0) ? 1 : 0;

        /*  Date to show will set the VIEW date --  the 0-date of the grid, _cellDate0, is set with first-of-month and falls backwards to the most recent week starting day */
        final HDateTime firstOfMonthDate = dateToShow.setDayOfMonth(1).setTimePartZero();
        final HDateTime date0 = firstOfMonthDate.add(Calendar.DAY_OF_MONTH, 1 - firstOfMonthDate.getDayOfWeek());  //Move cell0 to the first Sunday before the start date

        showDisplayDateHelper(dateToShow);
        showCalendarGrid(viewID, date0);
    }
    
    public void setDisplayDate(final HDateTime dateToShow)
    {
        // Month m of year y becomes 12y + m, so a year's last month is exactly one less than the
        // next year's first month and comparing codes gives the direction.
        final int  newViewCode  =  dateToShow.getMonth()  +  12 * dateToShow.getYear();
        final int  shownViewCode = _monthShown  + (12 * _yearShown);
        
        Animation inAnimation = null;
        Animation outAnimation = null;
        
        // The new month is filled into the hidden page and then brought on with showNext. With two
        // pages, that swaps them. Until the second page exists, the only page is filled.
        final int viewID = ((_viewFlipper.getDisplayedChild() == 0) && (_viewFlipper.getChildCount() > 1)) ? 1 : 0;
        
        // For the same month no animation is built; the null animations make the flip below happen
        // instantly.
        if (newViewCode != shownViewCode)
        {
            if(newViewCode > shownViewCode)
            {
                // Forward: the old page slides from its drag offset to one width left, and the new
                // page starts one width plus padding to the right, shifted by the same offset;
                // with width 480, padding 20 and offset -100 it runs from 400 to 0, keeping a 20
                // px gap.
                outAnimation = new TranslateAnimation(_gestureHandler.getLastDeltaX(), -_viewFlipper.getWidth(), 0.0f, 0.0f);
                inAnimation = new TranslateAnimation(_viewFlipper.getWidth() + _interMonthPadding + _gestureHandler.getLastDeltaX(), 0.0f, 0.0f, 0.0f);
            }
            else
            {
                // Backward mirrors the forward case: the new page enters from the left, the old
                // page leaves to the right, both starting from the drag offset.
                inAnimation = new TranslateAnimation(-_viewFlipper.getWidth() - _interMonthPadding + _gestureHandler.getLastDeltaX(), 0.0f, 0.0f, 0.0f);
                outAnimation = new TranslateAnimation(_gestureHandler.getLastDeltaX(), _viewFlipper.getWidth(), 0.0f, 0.0f);
            }
            
            inAnimation.setDuration(_animationDurationMS);
            outAnimation.setDuration(_animationDurationMS);
        }
        
        // Set the shown month, grid start date and banner, then apply data to the grid
        setDisplayDateHelper(dateToShow);
        // Uses the _cellDate0 just computed by setDisplayDateHelper, which also sets _cellDateLast
        // for the new page.
        populateCalendarGrid(viewID, _cellDate0);
        
        // we'll manually handle the animation
        _viewFlipper.setInAnimation(inAnimation);
        _viewFlipper.setOutAnimation(outAnimation);
        // With two pages, showNext moves to the page just filled, wrapping from 1 back to 0.
        _viewFlipper.showNext();
        
        //Finally, notify the adapter about the month change (in case it is loading dynamic data)
        _dataAdapter.onMonthChanged(newViewCode);
    }
    
    public void setTitle(final String title)
    {
        _title.setText(title);
    }
    
    /**
     * Takes effect only until the next page fill, which replaces both bounds with the adapter's
     * values through setDateRange.
     */
    public void setMinDate(final HDateTime minDate)
    {
        _minDate = minDate;
    }
    
    public void setMaxDate(final HDateTime maxDate)
    {
        _maxDate = maxDate;
    }
    
    public void setDayCellInfoTextColor(final int color)
    {
        _dayCellInfoTextColor = color;
    }
    
    public void setImageMap(final IUtilities imageMap)
    {
        _imageMap = imageMap;
    }
    
    /**
     * The adapter must be set before any refresh, navigation or touch fill, since those read it;
     * setting it positions the grid on the adapter's view date and fills the displayed page
     * without animation or onMonthChanged.
     */
    public void setDataAdapter(final ICalendarDataAdapter adapterIn)
    {
        _dataAdapter = adapterIn;
        setDisplayDateHelper(_dataAdapter.getViewDate());
        refresh();
    }
    
    public ICalendarDataAdapter getAdapter()
    {
        return _dataAdapter;
    }
    
    /**
     * Both ends count as inside; _cellDate0 and _cellDateLast must have been set by a fill first.
     */
    public boolean isDateWithinView(final HDateTime date)
    {
        return ((date.before(_cellDate0)) ||
                (date.after(_cellDateLast)))
          ? false 
          : true;
    }
    
    private boolean isSmartPlottingButtonVisible()
    {
        return _showSmartPlottingButton;
    }
    
    /**
     * getChildAt gives null for a page not yet added, so this returns null until the delayed
     * second page exists.
     */
    protected HButton getSmartPlottingButton(final int viewID)
    {
        final View v = _viewFlipper.getChildAt(viewID);
        if (v != null)
        {
            return (HButton)v.findViewById(SMART_PLOTTING_BUTTON_ID);        
        }
                
        return null;
    }

    protected void updateSmartPlottingButton(final int viewID)
    {
    	final HButton mb = getSmartPlottingButton(viewID);
        if(mb != null)
        {
            // GONE rather than INVISIBLE, so a hidden button leaves no space in the toolbar.
            mb.setVisibility(isSmartPlottingButtonVisible() ? View.VISIBLE : View.GONE);
        }
    }

    protected HButton getMultiSelectApplyButton(final int viewID)
    {
        final View v = _viewFlipper.getChildAt(viewID);

        if (v != null)
        {
            return (HButton)v.findViewById(ADD_SERVICE_CODES_COMMAND_ID);            
        }
        
        return null;
    }
    
    //TODO: If we refined the list of service codes, should be checking for that here
    protected void updateMultiSelectApplyButton(final int viewID)
    {
        // Count and mode come from the adapter on every call, so the label tracks the adapter's
        // current selection.
        final int multiSelectCount = _dataAdapter.getMultiSelectCount();
        final ICalendarDayInfo.CalendarMultiSelectMode multiSelectMode = _dataAdapter.getMultiSelectMode();

        // Any update makes the button visible again, undoing the hiding done in
        // dispatchApplyMultiSelect.
        getMultiSelectApplyButton(viewID).setVisibility(View.VISIBLE);
        
        if(multiSelectMode == null) //uninitialized internal state: default to start of multiselect
        {
            // A null mode gives the start label without a count.
            getMultiSelectApplyButton(viewID).setText("Start Multiple Select");
        }
        else
        {
            final StringBuilder buttonText = new StringBuilder();
            
            switch(multiSelectMode)
            {
               // With EDIT mode and three selected items the label reads "Add/Edit Service Codes
               // (3)".
               case EDIT:
                    buttonText.append("Add/Edit Service Codes");
                    break;
               default:
                  // Other modes are logged and labelled "Apply" plus the count.
                  Logger.warning(this.getClass().getSimpleName(), "Unsupported multi-select mode: " + multiSelectMode.name());
                  buttonText.append("Apply");
                    break;
            }
            
            //Append the count of selected items
            buttonText.append(" (").append(multiSelectCount).append(")");

            getMultiSelectApplyButton(viewID).setText(buttonText.toString());
        }
    }
    
    /**
     * Does nothing unless the date has a cell on the displayed page; otherwise restyles that one
     * cell and both toolbar buttons from fresh adapter data.
     */
    public void refresh(final HDateTime date)
    {
        final DayCellView cell = getDayCellView(date);
        if (cell != null)
        {            
            updateMultiSelectApplyButton(_viewFlipper.getDisplayedChild());
            updateSmartPlottingButton(_viewFlipper.getDisplayedChild());
            updateDayCellUI(cell);
        }
    }
    
    /**
     * Refills the displayed page from the same start date, rereading the adapter's range and day
     * data without animation or month change.
     */
    public void refresh()
    {
        populateCalendarGrid(_viewFlipper.getDisplayedChild(),_cellDate0);
    }

    /**
     * Stores the flag, then refills the displayed page; the flag only reaches the Today button
     * through setDateRange with an open bound.
     */
    public void refresh(boolean showTitleView)
    {
        _showTitleBarButtons = showTitleView;
        populateCalendarGrid(_viewFlipper.getDisplayedChild(),_cellDate0);
    }
    
    /**
     * Both pages' apply buttons are hidden before the listener runs; the next fill or refresh
     * shows them again.
     */
    protected void dispatchApplyMultiSelect(final View v)
    {
        getMultiSelectApplyButton(0).setVisibility(View.INVISIBLE);
        getMultiSelectApplyButton(1).setVisibility(View.INVISIBLE);
        if (_onApplyMultiSelectListener != null)
        {
            _onApplyMultiSelectListener.onClick(v);
        }
    }

    /**
     * Forwards straight to the listener set by setSmartPlottingClickListener.
     */
    protected void dispatchSmartPlotting(final View view)
    {
        mOnSmartPlottingListener.onClick(view);
    }
    
    /**
     * Searches only the current page, because both pages reuse the same control IDs.
     */
    public View findViewOnViewFlipperByID(final int id)
    {
        return (_viewFlipper != null && (_viewFlipper.getCurrentView() != null)) ?
                _viewFlipper.getCurrentView().findViewById(id) : null;
    }

    /**
     * If this returns true, the even is consumed and does not dispatch
     * 
     * @param v
     * @return true if the event is consumed
     */
    protected boolean onDayCellLongClickDefault(final View v)
    {
        // Returning false leaves the long press unconsumed; subclasses can override to handle it.
        return false;
    }
    
    /**
     * Encapsulates a cell on the grid that represents a date on the calendar
     *
     */
    private class DayCellView extends LinearLayout
    {
        /**
         * Holds the day-of-month number written by each page fill.
         */
        private final TextView _dayNumView;
        /**
         * Shows the adapter's icon for editable days; hidden when there is no bitmap.
         */
        private final ImageView _iconView;
        /**
         * Shows the adapter's summary text; hidden with GONE when that text is empty.
         */
        private final TextView _infoView;
        /**
         * Row holding the number and icon; its background is the period gradient chosen by
         * setBackgroundColor.
         */
        private final LinearLayout _dayNumRow;
        /**
         * Holds the creation time until the first page fill assigns the real date.
         */
        private HDateTime _date = new HDateTime();
        /**
         * Set once by createCalendarMonth and read by getCellWeekRowNum.
         */
        private int _weekRowNum;
        
        public DayCellView(final Context context)
        {
            super(context);
            
            setOrientation(LinearLayout.VERTICAL);

            // Starting colour until updateDayCellUI applies real data.
            super.setBackgroundColor(_dayCellOtherMonthBGColor);
            // The shared dispatchers must already exist here, which ctor_common ensures by
            // creating them before the grid.
            setOnClickListener(_dayCellClickDispatcher);
            
            setLongClickable(true);
            setOnLongClickListener(_dayCellLongClickDispatcher);
            
            // Set padding because decorated cells have outlines
            // that must not be clipped
            //TODO: Have to work out a better way to do this on the NOW chart
            setPadding(1,0,1,1);
            
            /* all three elements are wrapped (sequentially) in this layout, which specifies the size of the group in the cell*/
            _dayNumRow = new LinearLayout(context);
            // Baseline alignment is off so the icon and number align to the top of the row rather
            // than to a text baseline.
            _dayNumRow.setBaselineAligned(false);
            
            /* DAY NUM: TextView that displays the X in the day-of-month #X box */
            _dayNumView = new TextView(context);
            // The IDs 1, 2 and 3 repeat in every cell and are unique only within one cell.
            _dayNumView.setId(DAYNUM_ID);
            _dayNumView.setTextColor(_dayNumTextColor);
            _dayNumView.setTypeface(_dayCellNumTF);
            _dayNumView.setGravity(Gravity.TOP | Gravity.START);
            _dayNumView.setIncludeFontPadding(false); //needed for proper alignment on NOW calendar cells.
            _dayNumRow.addView(_dayNumView);
            
            /* ICON HIGHLIGHT: The image view which contains the highlight icon.  Has no layout specs */
            _iconView = new ImageView(context);
            _iconView.setId(DAYICON_ID);
            // FIT_END scales the icon to fit while keeping its aspect ratio and pushes it to the
            // end of its box.
            _iconView.setScaleType(ImageView.ScaleType.FIT_END);
            _dayNumRow.addView(_iconView,_dayCellIconLayoutParams);
            
            /* If there is an icon view, the first row of the cell will be the top of the text, else zero length. */
            addView(_dayNumRow, _dayCellFirstRowLayoutParams);
                        
            _infoView = new TextView(context);
            
            /* DAY INFO:  TextView that displays the optional note and unit icon */
            _infoView.setId(DAYINFO_ID);
            addView(_infoView);                        
        }

        public HDateTime getDate()
        {
            return _date;
        }
        
        /**
         * Stores the reference it is given; the fill loops pass each cell its own date.
         */
        public void setDate(final HDateTime newDate)
        {
            _date = newDate;
        }
    }
    
    /**
     * Used both as the slide animation length and as the delay before the second page is built.
     */
    private static final int _animationDurationMS = 500;
    
    //Control IDs
    public static final int ADD_SERVICE_CODES_COMMAND_ID          = 1776;
    public static final int SMART_PLOTTING_BUTTON_ID              = 1777;
    private static final int DAYNUM_ID = 1;
    private static final int DAYICON_ID = 2;
    private static final int DAYINFO_ID = 3;

    //English UI text
    private final static String ADD_SERVICE_CODES_COMMAND_NAME          = "Add/Edit Service Codes";
}

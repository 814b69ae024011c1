/*
 * Shows a time as three side-by-side wheels for hour, minute and AM/PM, each starting at the
 * current clock time. The wheels are built by init, which fills them in order. Any change on any
 * wheel goes to onChanged. It reads all three wheels, turns them into a 24-hour hour and a minute,
 * and passes both to the listener if one is set. setCurrentHour does the reverse, taking a 24-hour
 * value and placing it on the wheels for the chosen mode.
 */
package com.zenlano.android.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenlano.android.ui.controls.listeners.IOnTimeChangedListener;
import com.zenlano.android.ui.controls.wheel.ArrayWheelAdapter;
import com.zenlano.android.ui.controls.wheel.NumericWheelAdapter;
import com.zenlano.android.ui.controls.wheel.OnWheelChangedListener;
import com.zenlano.android.ui.controls.wheel.WheelView;

import java.text.DecimalFormat;
import java.util.Calendar;

public class HTimePicker extends LinearLayout implements
        OnWheelChangedListener
{
    /**
     * These are set as tags on the wheels only. onChanged reads the three wheels directly and
     * never checks which one fired.
     */
    private static final int WHEEL_HOUR = 2001;
    private static final int WHEEL_MINUTE = 2002;
    private static final int WHEEL_AM_PM = 2003;

    /**
     * The attribute constructor keeps 24-hour mode. Only the boolean constructor changes it, and
     * it does so before init so the adapters match the mode.
     */
    private boolean _useMilitaryTime = true;

    private IOnTimeChangedListener _listener;

    private WheelView _wheelHour;
    private WheelView _wheelMinute;
    private WheelView _wheelAmPm;

    public HTimePicker(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public HTimePicker(Context context, boolean useMilitaryTime)
    {
        super(context);
        _useMilitaryTime = useMilitaryTime;
        init();
    }

    private void init()
    {
        // Density converts dp to pixels. At density 2 the minimum width is 600 px and each wheel
        // is 110 px wide.
        float scale = getResources().getDisplayMetrics().density;

        setGravity(Gravity.CENTER_HORIZONTAL);
        setMinimumWidth((int)(300 * scale));
        setOrientation(LinearLayout.HORIZONTAL);

        _wheelHour = new WheelView(getContext());
        addView(_wheelHour);
        // addView gives the wheel default layout params, so this read must come after addView. The
        // width is then changed on that same object.
        ViewGroup.LayoutParams paramsHour = _wheelHour.getLayoutParams();
        paramsHour.width = (int)(55 * scale);
        _wheelHour.setTag(WHEEL_HOUR);
        _wheelHour.addChangingListener(this);

        _wheelMinute = new WheelView(getContext());
        addView(_wheelMinute);
        ViewGroup.LayoutParams paramsMinute = _wheelMinute
                .getLayoutParams();
        paramsMinute.width = (int)(55 * scale);
        _wheelMinute.setTag(WHEEL_MINUTE);
        _wheelMinute.addChangingListener(this);

        // The AM/PM wheel is added even in 24-hour mode. There setAmPmItems returns early and
        // gives it no adapter.
        _wheelAmPm = new WheelView(getContext());
        addView(_wheelAmPm);
        ViewGroup.LayoutParams paramsAmPm = _wheelAmPm.getLayoutParams();
        paramsAmPm.width = (int)(55 * scale);
        _wheelAmPm.setTag(WHEEL_AM_PM);
        _wheelAmPm.addChangingListener(this);

        // The items are filled only after all three wheels exist. No listener is set yet, so
        // positioning the wheels here reports nothing.
        setHourItems();
        setMinuteItems();
        setAmPmItems();
    }

    private void setHourItems()
    {
        Calendar calendar = Calendar.getInstance();
        NumericWheelAdapter hourAdapter;
        if (_useMilitaryTime)
        {
            hourAdapter = new NumericWheelAdapter(getContext(), 0, 23, "%02d");
        }
        else
        {
            hourAdapter = new NumericWheelAdapter(getContext(), 1, 12, null);
        }
        _wheelHour.setViewAdapter(hourAdapter);
        // HOUR_OF_DAY is 0 to 23 and is the index itself in 24-hour mode. For 12-hour mode, (h +
        // 11) % 12 sends 0 to 11 (shown as 12), 13 to 0 (shown as 1), and 12 to 11.
        int hourIndex = calendar.get(Calendar.HOUR_OF_DAY);
        if (!_useMilitaryTime)
        {
            // 12-hour wheel holds 1..12 at indexes 0..11
            hourIndex = (hourIndex + 11) % 12;
        }
        _wheelHour.setCurrentItem(hourIndex, false);
    }

    private void setMinuteItems()
    {
        Calendar calendar = Calendar.getInstance();
        // There are sixty strings, "00" to "59", so each index equals its minute.
        // setCurrentItem(MINUTE) and getCurrentItem need no conversion.
        String minutes[] = new String[60];
        DecimalFormat formatter = new DecimalFormat("00");
        for (int i = 0; i < 60; i++)
        {
            minutes[i] = formatter.format(i);
        }
        ArrayWheelAdapter<String> minuteAdapter = new ArrayWheelAdapter<String>
        (
            getContext(),
            minutes
        );
        _wheelMinute.setViewAdapter(minuteAdapter);
        _wheelMinute.setCurrentItem(calendar.get(Calendar.MINUTE), false);
    }

    private void setAmPmItems()
    {
        if (_useMilitaryTime)
        {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        ArrayWheelAdapter<String> amPmAdapter = new ArrayWheelAdapter<String>
        (
            getContext(),
            new String[]
            {
                "AM", "PM"
            }
        );
        _wheelAmPm.setViewAdapter(amPmAdapter);
        // Hours 0 to 11 select AM at index 0, and 12 to 23 select PM at index 1.
        int index = (calendar.get(Calendar.HOUR_OF_DAY) < 12) ? 0 : 1;
        _wheelAmPm.setCurrentItem(index, false);
    }

    /**
     * The old and new values are ignored, and the current state of every wheel is read. In 12-hour
     * mode, index 0 with PM gives 1 + 12 = 13. Index 11 (12) with AM gives 0, and 12 with PM stays
     * 12.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue)
    {
        if (_listener != null)
        {
            int hour = 0;
            if (_useMilitaryTime)
            {
                hour = _wheelHour.getCurrentItem();
            }
            else
            {
                hour = _wheelHour.getCurrentItem() + 1;
                
                int amPmIndex = _wheelAmPm.getCurrentItem();
                if (amPmIndex == 1)
                {
                    if (hour != 12)
                    {
                        hour += 12;
                    }
                }
                else
                {
                    if (hour == 12)
                        hour = 0;
                }
            }
            
            int minute = _wheelMinute.getCurrentItem();
            _listener.onTimeChanged(hour, minute);
        }
    }
    
    /**
     * Takes a 24-hour value from 0 to 23. In 12-hour mode, 0 gives index 11 with AM. 15 gives
     * hour12 = 3, so index 2 with PM. 12 gives index 11 with PM.
     */
    public void setCurrentHour(int hour)
    {
        if (_useMilitaryTime)
        {
            _wheelHour.setCurrentItem(hour);
        }
        else
        {
            if (hour == 0)
            {
                _wheelHour.setCurrentItem(11);
                _wheelAmPm.setCurrentItem(0);
            }
            else
            {
                int hour12 = (hour > 12) ? hour - 12 : hour;
                
                _wheelHour.setCurrentItem(hour12 - 1);
                _wheelAmPm.setCurrentItem((hour > 11) ? 1 : 0);
            }
        }
    }
    
    public void setCurrentMinute(int minute)
    {
        // The minute is used directly as the wheel index, which matches the 00 to 59 list.
        _wheelMinute.setCurrentItem(minute);
    }
    
    public void setOnTimeChangedListener(IOnTimeChangedListener listener)
    {
        _listener = listener;
    }
}

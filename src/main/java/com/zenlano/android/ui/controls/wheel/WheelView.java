/*
 * Three equal slots stacked vertically show the items before, at and after _currentItem, and the
 * middle slot is highlighted. setCurrentItem clamps the index, redraws through refresh and
 * notifies listeners. Tapping a slot or dragging by whole item heights goes through it. refresh
 * asks the adapter for a view per slot, reusing each slot's child, and corrects _currentItem when
 * the data shrinks. The wheel re-renders whenever an attached adapter reports a change.
 */
package com.zenlano.android.ui.controls.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel picker: the current item in the middle (highlighted) with its neighbours above
 * and below. Dragging up or down by an item's height, or tapping a neighbour, moves the wheel one
 * item; every change of the current item is reported to the changing listeners.
 */
public class WheelView extends LinearLayout
{
    /**
     * With 3 slots, VISIBLE_ITEMS / 2 = 1 is the middle slot.
     */
    private static final int VISIBLE_ITEMS = 3;
    /**
     * Background of the middle slot only.
     */
    private static final int CURRENT_COLOR = 0xFFD6E4F5;

    private WheelViewAdapter _adapter;
    private int _currentItem = 0;
    private final List<OnWheelChangedListener> _changingListeners = new ArrayList<OnWheelChangedListener>();
    /**
     * Fixed containers; each holds the one item view the adapter returned for it.
     */
    private final FrameLayout[] _slots = new FrameLayout[VISIBLE_ITEMS];
    private float _touchStartY;
    private boolean _dragged;

    private final DataSetObserver _dataObserver = new DataSetObserver()
    {
        @Override
        public void onChanged()
        {
            refresh();
        }

        @Override
        public void onInvalidated()
        {
            refresh();
        }
    };

    public WheelView(Context context)
    {
        super(context);
        setOrientation(VERTICAL);
        for (int i = 0; i < VISIBLE_ITEMS; i++)
        {
            final FrameLayout slot = new FrameLayout(context);
            // Gives offsets -1, 0 and +1 for slots 0, 1 and 2.
            final int offset = i - VISIBLE_ITEMS / 2;
            slot.setBackgroundColor(offset == 0 ? CURRENT_COLOR : Color.TRANSPARENT);
            slot.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The top slot steps back one item and the bottom slot forward one; the middle
                    // slot leaves the index unchanged, which only redraws.
                    setCurrentItem(_currentItem + offset);
                }
            });
            // Height 0 with weight 1 splits the wheel's height into three equal rows.
            addView(slot, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
            _slots[i] = slot;
        }
    }

    public void addChangingListener(OnWheelChangedListener listener)
    {
        _changingListeners.add(listener);
    }

    public void setViewAdapter(WheelViewAdapter adapter)
    {
        if (_adapter != null)
        {
            // Detaches from the old adapter so its data changes no longer redraw this wheel.
            _adapter.unregisterDataSetObserver(_dataObserver);
        }
        _adapter = adapter;
        if (_adapter != null)
        {
            _adapter.registerDataSetObserver(_dataObserver);
        }
        refresh();
    }

    public WheelViewAdapter getViewAdapter()
    {
        return _adapter;
    }

    public int getCurrentItem()
    {
        return _currentItem;
    }

    public void setCurrentItem(int index)
    {
        setCurrentItem(index, false);
    }

    /**
     * Moves to the item, clamped to the adapter's range, and tells the listeners when it changed.
     * The move is immediate; animated only says the user asked for a visible move.
     */
    public void setCurrentItem(int index, boolean animated)
    {
        final int count = _adapter == null ? 0 : _adapter.getItemsCount();
        // With no adapter or no items, nothing changes and _currentItem is kept.
        if (count == 0) return;

        // Clamps into range; with 5 items, 7 becomes 4 and -2 becomes 0.
        index = Math.max(0, Math.min(count - 1, index));
        if (index == _currentItem)
        {
            // Redraws but does not notify, since the item did not change.
            refresh();
            return;
        }

        final int old = _currentItem;
        _currentItem = index;
        refresh();
        // Iterates over a copy so a listener can add listeners during the callback without
        // breaking the loop.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(_changingListeners))
        {
            listener.onChanged(this, old, _currentItem);
        }
    }

    private void refresh()
    {
        final int count = _adapter == null ? 0 : _adapter.getItemsCount();
        if (count > 0 && _currentItem >= count)
        {
            // If the data shrank below the current item, this moves to the last item. That redraws
            // and notifies listeners, and the return avoids drawing twice. The nested refresh does
            // not come back here, because the index is now in range.
            setCurrentItem(count - 1);
            return;
        }
        for (int i = 0; i < VISIBLE_ITEMS; i++)
        {
            final FrameLayout slot = _slots[i];
            final View old = slot.getChildCount() > 0 ? slot.getChildAt(0) : null;
            // With _currentItem 0, the slots ask for -1, 0 and 1, so the top slot gets an empty
            // item.
            final int index = _currentItem + i - VISIBLE_ITEMS / 2;
            View item = null;
            if (_adapter != null)
            {
                // The slot's existing child is passed back so the adapter can reuse it.
                item = (index >= 0 && index < count) ? _adapter.getItem(index, old, slot) : _adapter.getEmptyItem(old, slot);
            }
            // The slot is rebuilt only when the adapter returned a different view.
            if (item != old)
            {
                slot.removeAllViews();
                if (item != null)
                {
                    slot.addView(item, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
        {
            // The start point is recorded on DOWN as well, because once a MOVE is intercepted,
            // onTouchEvent never sees the DOWN.
            _touchStartY = event.getY();
            _dragged = false;
        }
        else if (event.getActionMasked() == MotionEvent.ACTION_MOVE)
        {
            // Moving more than half an item takes the gesture from the slots, so it becomes a drag
            // rather than a tap on a slot.
            return Math.abs(event.getY() - _touchStartY) > itemHeight() / 2f;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                _touchStartY = event.getY();
                _dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Truncates toward zero. With a height of 300 (items of 100), dragging up 250
                // gives 2 steps.
                final int steps = (int) ((_touchStartY - event.getY()) / itemHeight());
                if (steps != 0)
                {
                    // dragging up brings the next items into the middle
                    _dragged = true;
                    // Only whole steps are consumed; in the example the start moves by 200, and
                    // the remaining 50 counts toward the next step.
                    _touchStartY -= steps * itemHeight();
                    setCurrentItem(_currentItem + steps);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!_dragged)
                {
                    // A touch that never moved an item counts as a click on the wheel.
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick()
    {
        return super.performClick();
    }

    private float itemHeight()
    {
        // At least 1 so that, before layout while the height is 0, the division in onTouchEvent
        // cannot be by zero.
        return Math.max(1f, getHeight() / (float) VISIBLE_ITEMS);
    }
}

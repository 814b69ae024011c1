/*
 * A physician list with an A-to-Z strip beside it; touching a letter jumps the list to that
 * letter's section. onSetup takes the adapter from the list already in the layout and turns off
 * the list's own fast scroll, so the strip is the only index. onTouch keeps a flag that is true
 * while a finger is down on the strip, refreshes the adapter when the finger lifts, and maps the
 * touch height to the label under it.
 */
package com.zenlano.android.pc.ui.views;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenlano.android.pc.framework.PCBaseView;
import com.zenlano.android.pc.ui.R;
import com.zenlano.android.pc.ui.adapters.ViewlessHeaderListAdapter;
import com.zenlano.android.ui.controls.HLabel;
import com.zenlano.interfaces.constants.AtoZ;
import com.zenlano.pc.interfaces.IPhysicianSearchView;

public class PhysicianSearchView extends PCBaseView
        implements IPhysicianSearchView, View.OnTouchListener
{

    View _alphaScrollWrapper = null;
    ViewlessHeaderListAdapter _adapter = null;
    ListView _list = null;

    protected void onSetup(Bundle instate)
    {
        super.onSetup(instate);

        _alphaScrollWrapper = this.findViewById(R.id.alpha_scroll_wrapper);

        _list = (ListView)this.findViewById(R.id.ctlTestListView);
        _adapter = (ViewlessHeaderListAdapter)_list.getAdapter();

        _list.setFastScrollEnabled(false);
        _alphaScrollWrapper.setOnTouchListener(this);
    }

    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP; moves and cancels leave it as it is.
     */
    private boolean _isScrollingSlider = false;

    /**
     * Returns true when the user is scrolling the slider.
     */
    public boolean isScrollingSlider()
    {
        return _isScrollingSlider;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            _isScrollingSlider = true;
        }
        else if(event.getAction() == MotionEvent.ACTION_UP)
        {
            _isScrollingSlider = false;
            _adapter.notifyDataSetChanged();
        }

        // Hit-tests the strip's children by their top and bottom; the child that is hit is cast to
        // HLabel, so the strip holds only labels.
        if (v instanceof ViewGroup)
        {
            final ViewGroup group = (ViewGroup) v;
            for(int i = 0; i < group.getChildCount(); ++i)
            {
                int t = group.getChildAt(i).getTop();
                int b = group.getChildAt(i).getBottom();
                float y = event.getY();
                if(t <= y && b >= y)
                {
                    // Location minus one is the zero-based section of the touched letter. Example:
                    // sections 0 and 1 with 4 and 6 children give scrollTo 4+6 plus 2 headers,
                    // which is 12.
                    int globalIndex = AtoZ.getIndex(((HLabel)group.getChildAt(i)).getText().toString()).Location - 1;
                    int scrollTo = 0;
                    for(int e = 0; e < globalIndex; ++e)
                        scrollTo += _adapter.getChildCount(e);

                    // each preceding section also has one header row
                    scrollTo += globalIndex;
                    // A Location of 0 gives globalIndex -1, so the loop is skipped and scrollTo is
                    // -1, which is clamped to the top.
                    if(scrollTo >= 0)
                        _list.setSelection(scrollTo);
                    else
                        _list.setSelection(0);

                    return true;
                }
            }
        }

        // The touch is consumed even off any label, so the strip keeps receiving the gesture
        // through ACTION_UP.
        return true;
    }

}

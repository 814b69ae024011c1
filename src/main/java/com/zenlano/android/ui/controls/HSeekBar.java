package com.zenlano.android.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.zenlano.android.ui.base.BVListeners;
import com.zenlano.core.Logger;

/**
 * SeekBar that can tell its listener to ignore the next progress change
 */
public class HSeekBar extends SeekBar
{
    public HSeekBar(Context context)
    {
        super(context);
    }

    public HSeekBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public HSeekBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Set only when the listener is a SeekBarListener; any other listener leaves the previous
     * value in place.
     */
    private BVListeners.SeekBarListener _onSeekBarChangeListener;

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l)
    {
        if (l instanceof BVListeners.SeekBarListener)
            _onSeekBarChangeListener = (BVListeners.SeekBarListener) l;

        super.setOnSeekBarChangeListener(l);
    }

    protected void notifyListenerToIgnoreNext()
    {
        if (null != _onSeekBarChangeListener)
        {
            _onSeekBarChangeListener.ignoreNext(true);
        }
        else
        {
            Logger.warning("HSeekBar", "No listener set yet when telling to ignore next");
        }
    }

    /**
     * The listener is flagged before setProgress so that it skips this change; only when the
     * progress changes, since setting the current progress fires no event.
     */
    public void setProgressAndIgnore(int progress) {
        if (progress != getProgress()) notifyListenerToIgnoreNext();
        setProgress(progress);
    }
}

package com.zenlano.android.ui.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * A ListView that will take whatever space it needs to display the children
 */
public class HExpandedListView extends ListView
{
	/**
	 * Extra pixels added per row for the divider when sizing the list.
	 */
	private static int SEPARATOR_PADDING = 4;
    private ViewGroup.LayoutParams params;
    private int old_count = 0;

    public HExpandedListView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
    
    public boolean onTouchEvent(MotionEvent event) {
        requestFocusFromTouch();
        return super.onTouchEvent(event);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Height is recomputed only when the item count changes, using the first child's height
        // for every row; for example 5 rows of 40 pixels give 5 * (40 + 4) = 220.
        if (getCount() != old_count){
            old_count = getCount();
            params = getLayoutParams();
            
            int h = 0;
            // With no items the height becomes 0.
            if (old_count > 0) h = getChildAt(0).getHeight() +
            		SEPARATOR_PADDING;
            params.height = getCount() * h;
        }
        
        // Layout params, once computed, are reapplied on every draw, not only when the count changes.
        if (params != null) this.setLayoutParams(params);
        super.onDraw(canvas);
    }
}

/*
 * Shows a background bitmap on a full-size SurfaceView and turns touch releases into clicks on
 * shape regions placed over it. onMeasure picks one scale factor that fits the bitmap into the
 * space it is given while keeping its aspect ratio. When the surface is created, transformRegions
 * scales every region's coordinates by that factor, and then the bitmap is painted. On a pointer
 * release, the first region containing the point goes to the click listener, or has its highlight
 * toggled if no listener is set. A background bitmap must be set, through the bg_bitmap attribute
 * or setBackgroundBitmap, before measuring or drawing, because both read its size.
 */
package com.zenlano.android.ui.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenlano.android.Shapes.Circle;
import com.zenlano.android.Shapes.Ellipse;
import com.zenlano.android.Shapes.Rectangle;
import com.zenlano.android.Shapes.Region;
import com.zenlano.interfaces.IRegionClickEvent;

import java.util.ArrayList;

/**
 *
 * NOTE ON RESIZING: WE MAINTAIN THE ASPECT RATIO
 *
 */
public class GraphicalMenuView extends RelativeLayout implements
        SurfaceHolder.Callback
{
    // This is the constant that is placed in a menu item relative to the bitmap file to load, something like this:
    //  <com.zenlano.android.ui.controls.GraphicalMenuView
    //                android:id="@+id/gm_graphicalMenu"
    //                android:focusable="true"
    //                android:layout_width="wrap_content"
    //                android:layout_height="wrap_content"
    //                android:layout_weight="1"
    //                app:bg_bitmap="@drawable/menu"/>
    protected final String ATTR_BGBITMAP = "bg_bitmap";

    /**
     * Scale chosen by the latest onMeasure; for a 400x200 bitmap given exactly 200x200, x is 0.5
     * and y is 1.0, so 0.5 is kept and the view measures 200x100.
     */
    protected float _scaleFactor;
    protected Bitmap _backgroundBitmap;
    protected IRegionClickEvent _onRegionClickEvent = null;
    protected ArrayList<Region> _regions;
    /**
     * Scale already applied to the region coordinates, so transformRegions multiplies only by the
     * change since the last pass rather than scaling them twice.
     */
    private float _appliedScaleFactor = 1.0f;

    public GraphicalMenuView(Context context)
    {
        super(context);

        _scaleFactor= 1.0f;
        _regions = new ArrayList<Region>();

        constructionHelper(context, null);
    }

    public GraphicalMenuView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        _scaleFactor= 1.0f;
        _regions = new ArrayList<Region>();
        constructionHelper(context, attrs);
    }

    public GraphicalMenuView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        _scaleFactor= 1.0f;
        _regions = new ArrayList<Region>();
        constructionHelper(context, attrs);
    }

    private void constructionHelper(Context context, AttributeSet attrs)
    {
        if (attrs != null)
            applyAttributes(attrs);

        commonConstruction(context);
    }

    /**
     * Stops at the first bg_bitmap attribute; a value that is not a positive resource id leaves
     * the bitmap unset.
     */
    private void applyAttributes(AttributeSet attrs)
    {
        if (_backgroundBitmap != null)
            return;

        final int attrCount = attrs.getAttributeCount();
        boolean backgroundFound = false;
        for (int i=0; i < attrCount && !backgroundFound; ++i)
        {
            final String attrName = attrs.getAttributeName(i);

            if (ATTR_BGBITMAP.equals(attrName))
            {
                // The default of 0 comes back when the attribute is not a resource reference, and
                // the check below treats that as no bitmap.
                int value = attrs.getAttributeResourceValue(i, 0);
                if (value > 0)
                    _backgroundBitmap = BitmapFactory.decodeResource(this.getContext().getResources(), value);

                backgroundFound = true;
            }
        }
    }

    private void commonConstruction(Context context)
    {
        // Create SurfaceView and make it fill the parent.
        RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Every paint locks this overlay's holder, so it must exist before any surface callback
        // arrives.
        _overlay = new SurfaceView(context);
        this.addView(_overlay, layout_params);
        this.setFocusable(false);

        // Registering here is what makes surfaceCreated run the first region transform and paint.
        _overlay.getHolder().addCallback(this);
    }

    public void setRegionClickEvent(IRegionClickEvent iclickEvent)
    {
        _onRegionClickEvent = iclickEvent;
    }

    protected SurfaceView _overlay;

    public void eraseBackground(Canvas canvas)
    {
        // Draw bitmap onto canvas.
        Rect canvasRectangle = new Rect();
        _overlay.getDrawingRect(canvasRectangle);
        // With a null source rectangle the whole bitmap is stretched into the overlay's drawing
        // rectangle.
        canvas.drawBitmap(_backgroundBitmap, null, canvasRectangle, null);
    }

    private void transformRegions()
    {
        Rect canvasRectangle = new Rect();
        _overlay.getDrawingRect(canvasRectangle);

        int bitMapHeight = _backgroundBitmap.getHeight();
        int bitMapWidth = _backgroundBitmap.getWidth();

        // When the surface already matches the bitmap size and no scale has been applied, the
        // coordinates are left as they are.
        if (canvasRectangle.width() == bitMapWidth && canvasRectangle.height() == bitMapHeight && _appliedScaleFactor == 1.0f)
            return;

        // Scales the coordinates in place by the change since the last transform; exact
        // class checks skip any subclasses.
        final float factor = _scaleFactor / _appliedScaleFactor;
        // For example, a first pass at 0.5 uses factor 0.5; a later pass at 0.75 uses 0.75/0.5 =
        // 1.5, which brings the coordinates from 0.5 scale to 0.75 scale.
        _appliedScaleFactor = _scaleFactor;
        for (Region r : _regions)
        {
            if (r.getClass() == Circle.class)
            {
                Circle c = (Circle)r;
                c._x *= factor;
                c._y *= factor;
                c._radius *= factor;
            }
            else if (r.getClass() == Ellipse.class)
            {
                Ellipse e = (Ellipse)r;
                e._x *= factor;
                e._y *= factor;
                e._w *= factor;
                e._h *= factor;
            }
            else if (r.getClass() == Rectangle.class)
            {
                Rectangle rect = (Rectangle)r;
                rect._x *= factor;
                rect._y *= factor;
                rect._w *= factor;
                rect._h *= factor;
            }
        }
    }


    /**
     * Paints only the bitmap, which covers any highlight drawn earlier.
     */
    public void eraseBackground()
    {
        // Draw bitmap onto canvas.
        SurfaceHolder holder = _overlay.getHolder();
        Canvas canvas = holder.lockCanvas();
        eraseBackground(canvas);
        holder.unlockCanvasAndPost(canvas);
    }

    protected void toggleRegionHighlight(Region region)
    {
        SurfaceHolder holder = _overlay.getHolder();

        Canvas canvas = holder.lockCanvas();
        eraseBackground(canvas);
        // The new state is read before all highlights are cleared, so tapping the highlighted
        // region turns it off, and tapping another region moves the highlight there.
        boolean newState = !region.isHighlighted();
        for (Region r : _regions)
        {
            r.setHighlighted(false);
        }

        region.setHighlighted(newState);
        if (region.isHighlighted())
        {
            Paint paint = new Paint();
            paint.setColor(region.getHighLightColor());
            region.draw(canvas, paint);
        }

        holder.unlockCanvasAndPost(canvas);
    }

    /**
     * Regions are checked in the order they were added, so where regions overlap the earliest one
     * wins.
     */
    private Region regionHitTest(float x, float y) {
        for (Region r : _regions) {
            if (r.isPointWithinRegion(x, y))
                return r;
        }

        return null;
    }

    /**
     * A listener replaces the built-in highlighting; when one is set, nothing is drawn here.
     */
    private void dispatchRegionClick(Region region)
    {
        if (_onRegionClickEvent != null)
        {
            _onRegionClickEvent.onRegionClick(region.getId());
        }
        else
        {
            toggleRegionHighlight(region);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean retval = true;

        // The pointer index taken from the action bits selects the finger that was lifted on
        // ACTION_POINTER_UP; on ACTION_UP it is 0.
        final int p = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int action = event.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            // Down events return true, so Android keeps sending this view the release events that
            // follow.
            case MotionEvent.ACTION_DOWN: // Primary pointer down
                break;

            case MotionEvent.ACTION_POINTER_DOWN: // Secondary pointer down
                break;

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP: // Any pointer up
                Region region = regionHitTest(
                        event.getX(p),
                        event.getY(p));

                if (region != null)
                {
                    dispatchRegionClick(region);
                }
                else
                {
                    // A release outside every region is reported as not handled.
                    retval = false;
                }
                break;

            default:
                retval = false;
                break;
        }

        return retval;
    }

    // ==================================================================

    public void setBackgroundBitmap(Bitmap bitmap)
    {
        _backgroundBitmap = bitmap;
    }

    public void addRegion(Region region)
    {
        _regions.add(region);
    }

    /**
     * Linear search by id: if ids repeat, the first match is returned, and null if none matches.
     */
    public Region getRegion(int regionId)
    {
        for (Region region : _regions)
        {
            if (region.getId() == regionId)
                return region;
        }
        return null;
    }


    // --------------------

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        // Regions are rescaled before the first paint so that highlights line up with the scaled
        // bitmap.
        transformRegions();
        eraseBackground();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Recalculate the scaling factor from the given size, keeping the bitmap's aspect ratio.
        _scaleFactor = 1.0f;
        final int givenWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int givenHeight = MeasureSpec.getSize(heightMeasureSpec);
        // An UNSPECIFIED axis sets no limit: its factor becomes Float.MAX_VALUE so the other axis
        // decides, and if both axes are unspecified the scale stays 1.
        final boolean widthFree = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        final boolean heightFree = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED;
        final float oldHeight = _backgroundBitmap.getHeight();
        final float oldWidth = _backgroundBitmap.getWidth();
        // For example, a 300x150 bitmap with a width of 600 and an unspecified height gives x=2
        // and y=MAX, so the scale is 2 and the view measures 600x300.
        if ((givenWidth != oldWidth || givenHeight != oldHeight) && !(widthFree && heightFree))
        {
            float xscalefactor = widthFree ? Float.MAX_VALUE : givenWidth / oldWidth;
            float yscalefactor = heightFree ? Float.MAX_VALUE : givenHeight / oldHeight;
            _scaleFactor = (xscalefactor < yscalefactor) ? xscalefactor : yscalefactor;
        }

        setMeasuredDimension((int)(oldWidth * _scaleFactor), (int)(oldHeight * _scaleFactor));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // Get the width and height to stretch to.
        final int parentWidth = r - l;
        final int parentHeight = b - t;

        // The overlay fills this view's own bounds, in local coordinates starting at 0,0.
        this._overlay.layout(0, 0, parentWidth, parentHeight);
    }

    // Required by SurfaceHolder.Callback; nothing to do here.
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
    }
}

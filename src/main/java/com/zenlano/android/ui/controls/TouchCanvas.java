/*
 * Shows a decoded image scaled to fit the measured view, keeping its aspect ratio and centering it
 * horizontally. Touch zones are drawn over it, their rectangles and label points scaled by the
 * same factors and shifted by the same offset. A press followed by a release reports the IDs of
 * the zones containing the release point to the registered listener. Loading is kept as a Runnable
 * so it can rerun once the view has a size. Zones are retranslated whenever the image or the zone
 * list changes, so either may be loaded first.
 */
package com.zenlano.android.ui.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.zenlano.interfaces.events.IWoundMapTouchEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * TouchCanvas invocation routines.  
 */
public class TouchCanvas extends ImageView
	implements IWoundMap
{
	// Private data members
	private Boolean _touchedDown; // required to mimic mouse down/up sequence
	private Boolean _showZonesRect = false;
	private IWoundMapTouchEvent _touchEvent;
	private Bitmap _bitmap;
    private int _shiftedX = 0;
    /**
     * A negative value makes onDraw pass a null paint. Zero and above become the bitmap paint's
     * alpha.
     */
    private int _alpha = -1;
    private boolean _touchable = true;
	
	private int _controlWidth;
	private int _controlHeight;
	private int _touchedX;
	private int _touchedY;
	
	// Zones and the scale factors to translate them into the
	// control's dimensions.
	private List<ZoneRect> _touchZones = new ArrayList<ZoneRect>();
	private float _scaleFactorHeight = 1f;
	private float _scaleFactorWidth = 1f;
	private Runnable _loadImage = null;
	
	protected Context _context;
	
	public TouchCanvas(Context context) 
	{
		super(context);
		this.setDrawingCacheEnabled(true);
	}

	public TouchCanvas(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this._context = context;
		setFocusable(true);
		this.setDrawingCacheEnabled(true);
	}

	public TouchCanvas(Context context, AttributeSet attrs, int defStyle)
	{
        super(context, attrs, defStyle);
        this.setDrawingCacheEnabled(true);
    }
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		if(_bitmap != null)
		{
		    Paint p = null;
		    if ( _alpha >= 0 )
		    {
		        p = new Paint();
		        p.setAlpha(_alpha);
		    }
		    this.setBackgroundColor(Color.WHITE);
			canvas.drawBitmap(_bitmap, _shiftedX, 0, p); 
			drawZones(canvas);
		}
		
		super.onDraw(canvas);
	}
	
	@Override
	public void setAlpha(int val)
	{
	    _alpha = val;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent e)
	{
        // Returning false while untouchable leaves the gesture to other handlers.
        if ( !_touchable )
	        return false;
	    
		// Every action is consumed while touchable. Consuming the DOWN is what makes Android
		// deliver the later UP to this view.
		switch( e.getAction() )
		{
			case MotionEvent.ACTION_DOWN:
				_touchedDown = true;
				break;
				
			case MotionEvent.ACTION_UP:
				if (_touchedDown)
				{
					_touchedX = (int)e.getX();
					_touchedY = (int)e.getY();
					_touchedDown = false;
					// Zones may overlap, so one tap can report several IDs. With no hit, or with
					// no listener, nothing is sent.
					List<ZoneRect> zones = touchedZones(_touchedX, _touchedY);
					if ( !zones.isEmpty() ) 
					{
						List<Integer> zoneIds = new ArrayList<Integer>();
						for(ZoneRect z : zones)
							zoneIds.add(z.getID());
						
						if (_touchEvent != null)
							_touchEvent.notifyTouchedZones(zoneIds);
					}
				}
				break;
		}
		
		// Mark (true) that we did handle the event
		return true;
	}
	
	private List<ZoneRect> touchedZones(int x, int y)
	{
		List<ZoneRect> touched = new ArrayList<ZoneRect>();
		
		if ( !_touchZones.isEmpty() )
		{
			for(ZoneRect zone : _touchZones)
				if (zone.contains(x, y))
					touched.add(zone);
		}
		
		return touched;
	}
	
	private void drawZones(Canvas canvas)
	{
		if ( !_touchZones.isEmpty() )
		{
			for(ZoneRect zr1 : _touchZones)
			{
				if (zr1 != null)
				{
					if (_showZonesRect)
						drawZoneRect(canvas, zr1);
				
					// Draw the label, if any 
					drawZoneLabel(canvas, zr1);
				}
			}
		}
	}
	
	private static void drawZoneRect(Canvas canvas, ZoneRect zr)
	{
		Paint p = new Paint();
		p.setStrokeWidth(3);
		p.setColor(Color.RED);
		p.setStyle(Paint.Style.STROKE);
		canvas.drawRect(zr.getZone(), p);
	}
	
	private static void drawZoneLabel(Canvas canvas, ZoneRect zr)
	{
		if (zr.getLabel() == null) 
			return;
		
		// Size of the center mark, used to push the label below it
		float sizeOfX = 0;
		Paint p;
		float x, y;
		float xx;

		// An M label is drawn alone in black, with no center mark, and the method returns early.
		// Its text width is used both to center it horizontally and to push it down by half that
		// width.
		if (zr.getLabel().equalsIgnoreCase("M")) 
		{
			p = new Paint(Paint.ANTI_ALIAS_FLAG); // UI for centering text low, and center
			p.setTextSize(20);
			p.setColor(Color.BLACK);
			
			x = p.measureText(zr.getLabel());
			xx = zr.getLabelPosition().x - x / 2;
			y = zr.getLabelPosition().y + x / 2;
			canvas.drawText(zr.getLabel(), xx, y, p);
			return;
		}
		
		float yy = zr.getLabelPosition().y;
		xx = zr.getLabelPosition().x;
		
		if (zr.displayCenterX()) 
		{
			p = new Paint(Paint.ANTI_ALIAS_FLAG);  // UI for centering text low, and center
			p.setTextSize(24);
			p.setColor(Color.RED);
			
			x = p.measureText("X");
			yy = zr.getLabelPosition().y+x/2;
			xx = zr.getLabelPosition().x-x/2;
			canvas.drawText("X", xx, yy, p);
		
			// The mark's size sets the label offset below: the label baseline moves to the mark's
			// baseline plus that size plus 3 pixels.
			sizeOfX = x;
		} else {
			if (zr.displayCenterDot())
			{
				p = new Paint(Paint.ANTI_ALIAS_FLAG);  // UI for centering text low, and center
				p.setColor(Color.RED);
				// The dot has radius 4 and is centered at (px-2, py+2), so a label under it lands
				// at py+2+4+3, nine pixels below the label point.
				x = 4;
				canvas.drawCircle(zr.getLabelPosition().x-x/2, zr.getLabelPosition().y+x/2, x, p);
				
				sizeOfX = x;
				xx = zr.getLabelPosition().x-x/2;
				yy = zr.getLabelPosition().y+x/2;
			}
		}
		// The label text
		if (zr.getLabel().length() > 0) 
		{
			p = new Paint(Paint.ANTI_ALIAS_FLAG);  // UI for centering text low, and center
			p.setTextSize(20);
			p.setColor(Color.BLACK);
			
			x = p.measureText(zr.getLabel());
			xx = zr.getLabelPosition().x - x / 2;
			if (sizeOfX > 1)
				yy = yy + sizeOfX + 3;
			canvas.drawText(zr.getLabel(), xx, yy, p);
		}
	}
	
	private void translateZones()
	{
		// Translate those dimensions for the zones
		if (!_touchZones.isEmpty() && _scaleFactorHeight != 0) 
		{
			// Each zone's translated rectangle and label point are rebuilt from its original
			// coordinates. The horizontal offset keeps the zones aligned with the centered bitmap.
			for(ZoneRect zr : _touchZones) 
			{
				zr.translateZoneHeight(_scaleFactorHeight);
				zr.translateZoneWidth(_scaleFactorWidth, _shiftedX);
			}
		}
	}
	
	//
	// Control's measured area routine
	//
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	
		_controlWidth = MeasureSpec.getSize(widthMeasureSpec);
		_controlHeight = MeasureSpec.getSize(heightMeasureSpec);
		if (_controlHeight > 20)
			_controlHeight -= 20;
		// Each measure pass reruns the last requested load, decoding and rescaling the image for
		// the current size.
		if (_loadImage != null)
			_loadImage.run();
	}
	
	//
	// Load the jpg/bmp image stream
	//
	@Override
	public void loadImage(final byte[] bmp, final String fileType) 
	{
		_loadImage = new Runnable() {
			@Override
			public void run() {
				loadImageInternal(bmp, fileType);
			}
		};
		// Before the first measure the width is 0, so the load waits for onMeasure.
		if (_controlWidth > 0)
			_loadImage.run();
	}
	
	private void loadImageInternal(byte[] bmp, String fileType)
	{
		Bitmap bm = BitmapFactory.decodeByteArray(bmp, 0, bmp.length);
		// If BitmapFactory cannot decode the bytes, the current bitmap and scale factors stay
		// unchanged.
		if (bm == null)
			return;
		int bmWidth = _controlWidth;
		int bmHeight = _controlHeight;
		
		// Scale the bitmap appropriately
		int oldWidth = bm.getWidth();
		int oldHeight = bm.getHeight();
		double bmHeightWidthRatio = (double)oldHeight/oldWidth; // contextual ratio scale factor
		
		// tBmHeight is the width the image would need at full height. For a 400x300 area, a
		// 400x800 image gives 150, which fits, so the bitmap becomes 150x300 with factors 0.375
		// and shiftedX 125. An 800x400 image gives 600, which is too wide, so the bitmap becomes
		// 400x200 with factors 0.5 and no shift.
		int tBmHeight = (int)(bmHeight / bmHeightWidthRatio);
		if (tBmHeight <= bmWidth)
			bmWidth = tBmHeight;
		else
			bmHeight = (int)(bmWidth * bmHeightWidthRatio);
		
		_scaleFactorHeight = (float)bmHeight / oldHeight;
		_scaleFactorWidth = (float)bmWidth / oldWidth;
		_shiftedX = 0;
		if (bmWidth <= _controlWidth)
			_shiftedX = (_controlWidth - bmWidth) / 2;
			
		_bitmap = Bitmap.createScaledBitmap(bm, bmWidth, bmHeight, true);
		translateZones();
		
		invalidate();
	}
	
	//
	// Set the zone list array 
	//
	@Override
	public void loadZones(List<ZoneRect> zones)
	{
		// A fresh list keeps later changes to the caller's list out of the view. The ZoneRect
		// objects themselves are shared, and their translated coordinates get overwritten.
		_touchZones = new ArrayList<ZoneRect>();
		_touchZones.addAll(zones);
		// Zones loaded after the image are placed right away with the current factors. If the
		// image comes later, loadImageInternal translates them again.
		translateZones();
		invalidate();
	}
	
	@Override
	public void showZonesRect(Boolean showRect)
	{
		_showZonesRect = showRect;
	}

	@Override
	public void setTouchListener(
			IWoundMapTouchEvent woundMapTouchEventInterface)
	{
		_touchEvent = woundMapTouchEventInterface;
	}

    public void setTouchable(boolean b)
    {
        _touchable = b;
    }
}

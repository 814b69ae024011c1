package com.zenlano.android.ui.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlano.android.ui.utilities.UIUtilities;
import com.zenlano.core.Logger;
import com.zenlano.core.Point;
import com.zenlano.core.PointList;

import java.util.ArrayList;

/** Implements a drawing surface for capturing free hand drawings
 * 
 * @assumption The user will only use one input pointer at a time */
public class DrawingCaptureView extends RelativeLayout implements SurfaceHolder.Callback
{
    //Define the log tag for this feature
    protected static final String FEATURE_LOG_TAG = "DrawingCapture";
    
    //Shown when more than one pointer touches the surface
    protected static final String ONE_FINGER_ONLY_MSG = "Please use only one finger.";
    
	//A rectangle defining the current size of the drawing view
	private Rect _boundaryTestRect;

	// Used for the bitmap drawing surface
	private Canvas _virtualCanvas;

	//The standard identity matrix
	private final Matrix _identityMatrix = new Matrix();
	
	//The repreated standard paint buffer
	private final Paint  _paint = new Paint();
	
	//The default instructions
	private String _instructionsText = "Begin drawing.  Press MENU when complete or to re-do.";
	
	//The default instructions text color - 50% translucent back
	private int _instructionsTextColor = 0x7f000000;
	
	//The default foreground color (black)
	private int _lineColor = Color.BLACK;
	
	//The default background color (light yellow)
	private int _backgroundColor = 0xffffffAf;
	
	//Drawing surface objects
	private Bitmap    _canvasBitmap;
	private SurfaceView _drawingSurface;
	
	//The surface dimensions
	private int _width;
	private int _height;
	
	//The list of points defining the drawing in vector form
	private final ArrayList< PointList > _pointLists = new ArrayList< PointList >();
	
	//For easy resizing and normalization
	//We'll default to a 1000 x 1000 surface
	protected static float  _scaledWidth  = 1000;
	protected static float  _scaledHeight = 1000;
	
	//The pen diameter; the default is in display independent pixels (DP)
	//and is converted to actual pixels before it is passed to
	//  - Paint.setStrokeWidth()
	protected float _lineWidth = 2.0f; 
	
	private PointList   _activePointList = null;
	private Path        _activePath = null;
	
	private Point       _prevPoint = null;
	
	//We start out with instructions visible (until first point press)
	private TextView _instructionsView;
	private boolean  _instructionsVisible = true;
	
	//Flag, indicating that additional points have been added
	//and thus we potentially have to do substantial work
	//to perform scaling in accordance with the new upper
	//bound for this signature and perform the necessary
	//normalization to the saved points.
	private boolean _needsPostProcessing = true;
	
	//The number of leading strokes in _pointLists that are already scaled
	private int _scaledListCount = 0;
	
	//Used by assisting private functions
	private static enum IntersectionType
	{
		BX_INTERIOR,
		BX_ENTERING,
		BX_EXITING,
		BX_EXTERIOR
	};

	
	/** Constructor accepting only the context */
	public DrawingCaptureView(Context context)
	{
		super(context);
		commonInit(context);
	}

	public DrawingCaptureView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Attributes are applied before commonInit, so the parsed instruction text, text color and
		// line color are the values used when the child views and paint are built.
		applyAttributes(attrs);
		commonInit(context);
	}

	public DrawingCaptureView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		applyAttributes(attrs);
		commonInit(context);
	}
	
	/** Used for common construction code
	 * 
	 * @param context The local context */
	private void commonInit(Context context)
	{
		//Add the surface view
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				                                                    ViewGroup.LayoutParams.MATCH_PARENT);
		_drawingSurface = new SurfaceView(context);
		addView(_drawingSurface,lp);
		
		//Add the instructions view
		lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				                             ViewGroup.LayoutParams.WRAP_CONTENT);
		_instructionsView = new TextView(context);
		_instructionsView.setBackgroundColor(0x00000000); // make the TextView transparent
		_instructionsView.setTextColor(_instructionsTextColor);
		_instructionsView.setText(_instructionsText);
		_instructionsView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		_instructionsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,25);
		addView(_instructionsView,lp);
		
		
		//Setup the paint
		_paint.setColor(_lineColor);
		_paint.setStyle(Paint.Style.STROKE);
		_paint.setStrokeWidth(UIUtilities.dipToPixel(_lineWidth,context));
		_paint.setStrokeCap(Paint.Cap.ROUND);
		_paint.setStrokeJoin(Paint.Join.BEVEL);
		_paint.setDither(false);
		_paint.setAntiAlias(true);
		
		//The view itself is not focusable
		setFocusable(false);
		
		//Add a callback to monitor the surface state
		_drawingSurface.getHolder().addCallback(this);
	}
	
	/** Iterates the attribute set and applies the recognized attributes
	 * 
	 * @param attrs The attributes to apply */
	private void applyAttributes(AttributeSet attrs)
	{
		final int count = attrs.getAttributeCount();
		for(int i = 0;i < count;i++)
		{
		    final String attName = attrs.getAttributeName(i);
		    if(attName.equals("background"))
		    {
		    	setBackgroundColor(Color.parseColor(attrs.getAttributeValue(i)));
		    }
		    else if(attName.equals("instructions_textcolor"))
		    {
		    	_instructionsTextColor = Color.parseColor(attrs.getAttributeValue(i));
		    }
		    else if(attName.equals("instructions_text"))
		    {
		    	_instructionsText = attrs.getAttributeValue(i);
		    }
		    else if(attName.equals("line_color"))
		    {
		    	setLineColor(Color.parseColor(attrs.getAttributeValue(i)));
		    }
		    else if(attName.equals("scaled_width"))
		    {
		    	// Integer.parseInt throws NumberFormatException on non-numeric attribute text.
		    	// Color.parseColor throws IllegalArgumentException on an unknown color.
		    	_scaledWidth = Integer.parseInt(attrs.getAttributeValue(i));
		    }
		    else if(attName.equals("scaled_height"))
		    {
		    	_scaledHeight = Integer.parseInt(attrs.getAttributeValue(i));
		    }
		}
	}

	/** Draws the current path to the surface
	 * and virtual canvas (if an unattached
	 * bitmap is being used) */
	private void drawCurrentPath()
	{
		if (_activePath != null)
		{
			// draw the current path and the old bitmap to the virtual
			// canvas, save it to a bitmap, and then draw the bitmap to the
			// real canvas
			SurfaceHolder holder = _drawingSurface.getHolder();
			// lockCanvas may return null while the surface is not ready. The path is still
			// committed to the bitmap, so it appears on the next successful draw.
			Canvas surfaceCanvas = holder.lockCanvas();
			if (_virtualCanvas != null && _paint != null)
				_virtualCanvas.drawPath(_activePath, _paint);
			if (surfaceCanvas != null)
			{
				onDraw(surfaceCanvas);
				holder.unlockCanvasAndPost(surfaceCanvas);
			}
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		if(canvas != null && _canvasBitmap != null && _identityMatrix != null)
			canvas.drawBitmap(_canvasBitmap, _identityMatrix, null);
	}
	
	/** Conditionally scales the point data if required
	 * and performs a point compression to reduce the
	 * number of points in the vector set */
	private void performPostProcessing()
	{
		//Any work we need to do?
		if(_needsPostProcessing)
		{
			//Step 1, we're going to perform any
			//scaling required for normalization
			scaleDrawing();
			
			//Drawings are saved in a compressed format
			compressDrawing();
			
			// Cleared only after both steps, so the next call to drawing() returns the same lists
			// without rescaling them.
			_needsPostProcessing = false;
		}
	}

	/** Returns the underlying signature data which
	 * consists of a list PointList objects, which
	 * in turn is a list of individual points.
	 * 
	 * @return The current signature strokes */
	public ArrayList< PointList > drawing()
	{
		//Let's perform any post-processing required as well
		performPostProcessing();
		
		return _pointLists;
	}
	
	/** Sets the instructions text
	 * 
	 * @param text */
	public void setInstructionsText(String text)
	{
		_instructionsText = text;
		_instructionsView.setText(text);
	}
	
	/** Sets the instructions text color; the stored color is made translucent (alpha 127)
	 * 
	 * @param color The new color */
	public void setInstructionsTextColor(int color)
	{
		//Instructions will be used in translucent mode
		this._instructionsTextColor = Color.argb(127,Color.red(color),Color.green(color),Color.blue(color));
	}
	
	/** Sets the color used to draw the lines
	 * 
	 * @param color The new line color */
	public void setLineColor(int color)
	{
		this._lineColor = color;
		_paint.setColor(this._lineColor);
	}
	
	public void setLineWidth(float width)
	{
		_lineWidth = width;
		_paint.setStrokeWidth(UIUtilities.dipToPixel(width, this.getContext()));
	}
	
	/** Sets the scaled dimensions for this surface
	 * 
	 * @param width The new width
	 * @param height The new height */
	public static void setScaledDimensions(int width,int height)
	{
		_scaledWidth = width;
		_scaledHeight = height;
	}

	@Override
	public void setBackgroundColor(int color)
	{
		_backgroundColor = color;
	}
	
	public void Clear()
	{
	    _pointLists.clear();
		_scaledListCount = 0;
		_activePointList = null;
		_activePath = null;

		// The bitmap is sized from the surface the first time Clear runs, which normally happens
		// in surfaceCreated, so the surface must already have a size. It is never reallocated
		// after that.
		if(_virtualCanvas == null)
		{
			_width = _drawingSurface.getWidth();
			_height = _drawingSurface.getHeight();
			_canvasBitmap = Bitmap.createBitmap(_width,_height,Bitmap.Config.ARGB_8888);
			_virtualCanvas = new Canvas();
			_virtualCanvas.setBitmap(_canvasBitmap);
		}
		
		_virtualCanvas.drawColor(_backgroundColor); 
		
		// draw the new bitmap
		final SurfaceHolder holder = _drawingSurface.getHolder();
		Canvas surfaceCanvas = holder.lockCanvas();
		if(surfaceCanvas != null)
		{
			// Subclasses draw onto the cleared bitmap before it is shown.
			onClear(_virtualCanvas);
			onDraw(surfaceCanvas);
			holder.unlockCanvasAndPost(surfaceCanvas);
		}
		
		_instructionsView.setVisibility(View.VISIBLE);
		_instructionsVisible = true;
		
		//When clear, the drawing NEEDS post processing in
		//order to update the scaling factors and processing
		//of the original coordinates
		_needsPostProcessing = true;
	}
	
	public void addPointToPath(Point pt)
	{
		//add point
		if(_activePointList == null || _activePath == null)
		{
			_activePointList = new PointList();
			_activePath = new Path();
			_activePath.moveTo(pt.x,pt.y);
		}
		else
		{
			//activePointList and activePath are already properly initialized.
			//
			//Actually add the next point to the current stroke
			_activePath.lineTo(pt.x,pt.y);
		}
		
		_activePointList.add(pt);
		
		//If we've added points to the drawing
		//then we need to set a flag to perform
		//the normalization processing next time
		//the drawing is requested.
		_needsPostProcessing = true;
	}
	
	/** Attempt to add a point to the drawing path
	 * NOTE: It is important to perform the next
	 * operations in the specific order, otherwise
	 * clipping may not function correctly.
	 * 
	 * 1)   Check for duplication with the previous point
	 * 2)   Calculate the intersection with the bounding rectangle
	 * 3)   Based on the type of intersection, decide what to draw
	 * 
	 * @param x The pointer x-coordinate relative to the surface
	 * @param y The pointer y-coordinate relative to the surface */
	private void addSingleMovement(float x, float y)
	{
		// Coordinates are truncated to whole pixels here, so two events within the same pixel
		// produce equal points and the second is skipped by the duplicate test below.
		Point pt = new Point((int)x,(int)y);
		
		Point ptIntersect = new Point();
		
		//Avoid adding duplicate points
		if(_prevPoint == null || !_prevPoint.equals(pt))
		{ 
			// _prevPoint is null at the start of a stroke or after a forced pointerUp;
			// BoundaryIntersection then only tests whether pt lies inside the rectangle, and
			// ptIntersect is left untouched.
			IntersectionType bx = BoundaryIntersection(_prevPoint, pt, ptIntersect);
		    switch (bx) 
		    {
		    case BX_INTERIOR:
		    	//if both the last and new points are inside the 
		    	//bounding rectangle we can use them both directly
		    	//as the rectangle edges won't change anything
		    	addPointToPath(pt);
		    	_prevPoint = pt;
		    	break;
		        
		    // The previous point was outside and pt is inside, so the stroke begins at the
		    // boundary crossing rather than at the off-surface point. If the crossing equals pt,
		    // it is added once only.
		    case BX_ENTERING:
		    	//clip the new point at the boundary
		        if (!ptIntersect.equals(pt))
		            addPointToPath(ptIntersect);
		        
		        addPointToPath(pt);
		        _prevPoint = pt;
		    	break;
		        
		    // pt itself is never added here; the stroke ends at the boundary crossing. Because
		    // pointerUp clears _prevPoint, the next point is tested on its own, with no entering
		    // crossing.
		    case BX_EXITING:
		        //point is out of bounds.  draw the partial path and reset.
		        addPointToPath(ptIntersect);
		        
		        //Stroke the current path now, so that we don't
		        //have to worry about a subsequence reentrant
		        //into the window keeping this stroke open.
		        drawCurrentPath();
		        
		        //force the stroke to completed
		        pointerUp();
		    	break;
		        
		    // Nothing is drawn, but keeping _prevPoint lets a later inside point be classified as
		    // BX_ENTERING and clipped at the edge.
		    case BX_EXTERIOR:
		        //the entire path is outside of the boundary.
		        //however, set the previous point so we can compute the intersection
		        //if the path subsequently enters the boundary
		        _prevPoint = pt;
		        break;

		    default:
		    	break;
		    }
		}
	}
	
	/** Occurs when the pointer touches the surface */
	private void pointerDown(float x, float y)
	{
	    // A down outside the top or left edge starts no stroke. Later moves then start a path
	    // lazily in addPointToPath, without hiding the instructions.
	    if (x >= 0 && y >= 0)
	    {
	    	_activePath = new Path();
	        _activePath.moveTo(x, y);
	        _activePointList = new PointList();
	        
	        Point pt = new Point((int)x,(int)y);
	        _activePointList.add(pt);
	        
	        _prevPoint = pt;
	        
	        if(_instructionsVisible)
	        {
	        	_instructionsView.setVisibility(View.GONE);
	        	_instructionsVisible = false;
	        }
	    }
	}

	/** Invoked when a pointer leaves the surface */
    public void pointerUp()
	{
		drawCurrentPath();
		if(_activePointList != null)
		{
    		// Strokes are only stored here, so a down with no matching up leaves its points out of
    		// drawing().
    		_pointLists.add(_activePointList);
    		_activePointList = null;
    		_activePath = null;
    		_prevPoint = null;
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        
        setMinimumWidth((int) _scaledWidth);
        setMinimumHeight((int) _scaledHeight);
        
        /* Make height proportional to width */  
        int heightSize = (int) (widthSize * _scaledHeight / _scaledWidth);

    	
        int widthMode = (widthSize >= _scaledWidth) ? View.MeasureSpec.UNSPECIFIED : View.MEASURED_STATE_TOO_SMALL;
        int heightMode = (heightSize >= _scaledHeight) ? View.MeasureSpec.UNSPECIFIED : View.MEASURED_STATE_TOO_SMALL;
        
        
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(widthSize, widthMode);
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(heightSize, heightMode);
        setMeasuredDimension(widthMeasureSpec,heightMeasureSpec);
       
        
        int width = widthSize - _drawingSurface.getPaddingLeft() - _drawingSurface.getPaddingRight();          
        int height = heightSize - _drawingSurface.getPaddingTop() - _drawingSurface.getPaddingBottom();
            
        // Size of child view
        int measureSpecWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int measureSpecHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        
        _drawingSurface.measure(measureSpecWidth,measureSpecHeight);
        
        width = widthSize - _instructionsView.getPaddingLeft() - _instructionsView.getPaddingRight();          
        height = heightSize - _instructionsView.getPaddingTop() - _instructionsView.getPaddingBottom();
            
        // Size of child view
        measureSpecWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        measureSpecHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        
        _instructionsView.measure(measureSpecWidth,measureSpecHeight);
        
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
	     //The surface view will be the entire size of the available area
	     _drawingSurface.layout(0,0,r-l + 1,b-t + 1);
	     _instructionsView.layout(0,0,r-l + 1,b-t + 1);
	}

	
	@Override
	/** Handles touch input on the surface; only a single
	 * pointer is used for drawing */
	public boolean onTouchEvent(MotionEvent event) 
	{
		// Only the action pointer's index is read, so coordinates always come from the pointer
		// that caused this event.
		final int index       = event.getActionIndex();
		final int pointerCount= event.getPointerCount();
		// The event counts as single when only one pointer is down, or when the acting pointer has
		// id 0. Extra fingers therefore do not stop the first finger from drawing.
		final boolean is_single_pointer = pointerCount == 1 || (event.getPointerId(index) == 0);
		
		//Only certain events subject to multiple pointer filtering
		
		switch(event.getActionMasked()) 
		{
			case MotionEvent.ACTION_DOWN:
				if(is_single_pointer)
				{
 					//Create the boundary test rectangle
					if(_boundaryTestRect == null)
					{
						float xPrecision = event.getXPrecision();
						// A precision of zero would collapse the rectangle to nothing and clip
						// every point, so 1 is used instead.
						if(xPrecision == 0.0f)
						{
							xPrecision = 1.0f;
						}
						
						float yPrecision = event.getYPrecision();
						if(yPrecision == 0.0f)
						{
							yPrecision = 1.0f;
						}
						
						_boundaryTestRect = new Rect(0,0,(int)(DrawingCaptureView.this.getWidth() * xPrecision),(int)(DrawingCaptureView.this.getHeight() * yPrecision));
					}
					
					pointerDown(event.getX(index),event.getY(index));
				}
				break;
			case MotionEvent.ACTION_UP:
				if(is_single_pointer)
					pointerUp();
				break;
				
			// Additional fingers only trigger feedback. The current stroke continues with pointer
			// id 0.
			case MotionEvent.ACTION_POINTER_DOWN:
				playSoundEffect(SoundEffectConstants.CLICK);
				Toast.makeText(getContext(), ONE_FINGER_ONLY_MSG, Toast.LENGTH_SHORT).show();
				break;

			case MotionEvent.ACTION_MOVE:
				if(is_single_pointer)
				{	
					// -1 cannot match a real sample coordinate that would be kept, because
					// pointerDown ignores negative positions. Only consecutive identical samples
					// are skipped.
					float lastX = -1;
					float lastY = -1;
					final int historySize = event.getHistorySize();
					if(historySize != 0)
					{
						for (int i = 0; i < historySize; i++) 
						{
							float x = event.getHistoricalX(index,i);
							float y = event.getHistoricalY(index,i);
							
							boolean is_new = x != lastX || y != lastY;
							if(is_new)
							{
								addSingleMovement(x,y);
								lastX = x;
								lastY = y;
							}
						}
						
						// The current position comes after all historical samples and is compared
						// with the last one processed.
						float x = event.getX(index);
						float y = event.getY(index);
						boolean is_new = x != lastX || y != lastY;
						if(is_new)
							addSingleMovement(x,y);
					}
					else
					{
						addSingleMovement(event.getX(index),event.getY(index));
					}

					// The path is painted once per move event, after all batched samples have been
					// added.
					drawCurrentPath();
				}
				break;
		}
		return true;
	}
	
	/** Compresses the drawing to eliminate redundant coordinates */
	private void compressDrawing()
	{
		int starting_point_count = 0;
		int compressed_point_count = 0;			
		
		for(int i = 0;i < _pointLists.size();i++)
		{
			final PointList list = _pointLists.get(i);
			starting_point_count += list.size();

			//The first and last points are always kept
			compressed_point_count += (list.size() < 2 ? list.size() : 2);

			if(list.size() > 2)
			{
				//Index of cur_pt within the list
				int list_index = 1;
				Point last_pt = list.get(0);
				Point cur_pt = list.get(1);
				
				// Each pass decides whether cur_pt (at list_index) lies on the segment from
				// last_pt to next_pt. When cur_pt is removed, next_pt moves down into list_index,
				// so next_index is decremented to keep next_index == list_index + 1. The following
				// next_index++ then points past the shifted point. For example, with points (0,0)
				// (1,1) (2,2) (3,5), point (1,1) is removed and the list becomes (0,0) (2,2)
				// (3,5).
				for(int next_index = 2;next_index < list.size();next_index++)
				{
					//Step 1, is it a duplicate of the last point?
					boolean keep = !(last_pt.x == cur_pt.x && last_pt.y == cur_pt.y);
					
					//Step 2, is the next in line?
					final Point next_pt = list.get(next_index);
					
					if(keep)
					{
						final int dx = next_pt.x - last_pt.x;
						final int dy = next_pt.y - last_pt.y;
						boolean on_line;
		
						// A vertical last_pt -> next_pt segment would divide by zero in the slope
						// formula, so x equality plus a y range check is used instead.
						if(dx == 0)
						{
							//Vertical line from last_pt -> next_pt
							//The current pt is on it if its x matches
							//and it is within the vertical bounds
							on_line = cur_pt.x == last_pt.x &&
							          ((last_pt.y <= cur_pt.y && cur_pt.y <= next_pt.y) ||
							           (last_pt.y >= cur_pt.y && cur_pt.y >= next_pt.y));
						}
						else
						{
							//The point is on the line if
							//y=(dy / dx)(x - x0) + y0 holds
							final int algebraic_y = (int)(last_pt.y + 
									               ((float)dy / dx) * 
									               (cur_pt.x - last_pt.x) + 0.5);
							
							on_line = (algebraic_y == cur_pt.y) && ((last_pt.x <= cur_pt.x && cur_pt.x <= next_pt.x) || 
									                                (last_pt.x >= cur_pt.x && cur_pt.x >= next_pt.x)) &&
									                               ((last_pt.y <= cur_pt.y && cur_pt.y <= next_pt.y) || 
									                                (last_pt.y >= cur_pt.y && cur_pt.y >= next_pt.y));
						}
						
						if(on_line)
							keep = false;
					}
					
					if(keep)
					{
						//can't remove, advance and compare next_pt
						compressed_point_count++;
						// last_pt only advances past kept points, so runs of collinear points are
						// measured from the last point actually kept.
						last_pt = cur_pt;
					}
					else
					{
						//remove the cur_pt; next_pt shifts into its slot
						list.remove(list_index);
						next_index--;
					}
					
					list_index = next_index;
					cur_pt = next_pt;
				}
			}
		}
		
		Logger.verbose(FEATURE_LOG_TAG, 
		               "Coordinates compressed from " + 
		               Integer.toString(starting_point_count)+ " points down to " +
		               Integer.toString(compressed_point_count));
	}
	
	/** Scales the drawing to fit the scaled dimensions */
	private void scaleDrawing()
	{
		//Step 1, how do we need to scale the current drawing?
		final float dx = _scaledWidth / _drawingSurface.getWidth();
		final float dy = _scaledHeight / _drawingSurface.getHeight();
		
		//Now we're going to make sure that we scale the drawing by the
		//min factor to make sure both dimensions are constrained
		final float adj_factor = (dx < dy) ? dx : dy;
		Logger.info(FEATURE_LOG_TAG, 
	                "Scale factor is " + Float.toString(adj_factor));
		
		for(int i = _scaledListCount;i < _pointLists.size();i++)
		{
			final PointList list = _pointLists.get(i);
			for(Point pt : list)
			{
				// Points are scaled in place and rounded half up. Strokes before _scaledListCount
				// were already scaled and are skipped, so none is scaled twice.
				pt.x = (int)((float)pt.x * adj_factor + 0.5);
				pt.y = (int)((float)pt.y * adj_factor + 0.5);
			}
		}
		_scaledListCount = _pointLists.size();
	}

	/** Returns the total length of the drawing's strokes, ignoring
	 * strokes with a length of 5 units or less */
	public final double drawingLength()
	{
		//Now we're going to make sure that we scale the drawing by the
		//min factor to make sure both dimensions are constrained
		double adj_factor_x, adj_factor_y;
		adj_factor_x = adj_factor_y = 1.0;
		
		// Strokes added since the last post-processing are still in surface pixels, so the same
		// min factor as scaleDrawing is applied to them. Strokes already scaled use a factor
		// of 1.
		if(_needsPostProcessing)
			adj_factor_x = _scaledWidth / _drawingSurface.getWidth();
		
		if(_needsPostProcessing)
			adj_factor_y = _scaledHeight / _drawingSurface.getHeight();
		
		final double adj_factor = (adj_factor_x < adj_factor_y) ? adj_factor_x : adj_factor_y;
		
		double total_distance = 0; 

		//Compute the total euclidean distance of each segment
		int list_index = 0;
		for(PointList list : _pointLists)
		{
			final double list_factor = (list_index++ >= _scaledListCount) ? adj_factor : 1.0;
			// Every stored stroke holds at least the pointerDown point, so get(0) is present.
			Point last_pt = list.get(0);
			int last_x = last_pt.x;
			int last_y = last_pt.y;
			
			double seg_length = 0.0;
			
			for(int i = 1;i < list.size();i++)
			{
				Point cur_pt  = list.get(i);
				final double dx  = cur_pt.x - last_x;
				final double dy  = cur_pt.y - last_y;
				seg_length += (Math.sqrt(dx * dx + dy * dy) * list_factor);
				last_x  = cur_pt.x;
				last_y  = cur_pt.y;
			}
			
			// The threshold is in scaled units. Strokes of 5 or less, such as taps or dots, add
			// nothing to the total.
			if(seg_length > 5.0)
				total_distance += seg_length;
		}
		
		return total_distance;
	}
	
	/** Classifies the segment from p1 to p2 against the boundary rectangle.
	 *  
	 * To understand what this does, imagine a semi-infinite ray being 
	 * projected from p1 through p2.  The boundary is given by a rectangle.  
	 * There are two types of intersections that need to be handled.
	 * 
	 *  1) if p1 is outside the boundary rectangle, we need to find the
	 *  intersection with the edge of the boundary rectangle that
	 *  lies on the semi-infinite ray given above.
	 *  
	 *  2) if p2 is outside the boundary rectangle, we need to know
	 *  so we can split the current path into two pieces.  If found,
	 *  the intersectionPoint will contain the coordinates that lie
	 *  on the rectangle border.
	 *      
	 * @return IntersectionType */
	private IntersectionType BoundaryIntersection(Point p1, 
			                                      Point p2, 
			                                      Point intersectionPoint)
	{
	    if (p1 == null)
	    {
	        //no more boundary checking needed
	        if (_boundaryTestRect.contains(p2.x, p2.y))
	        {
	            return IntersectionType.BX_INTERIOR;
	        }
	        else
	        {
	            return IntersectionType.BX_EXTERIOR;
	        }
	    }
	    
	    IntersectionType result;
	
	    // result is chosen before any swap. After the swap, p1 is always the outside point and p2
	    // the inside one, so the code below can handle entering and exiting the same way.
	    if (_boundaryTestRect.contains(p1.x, p1.y))
	    {
	        result = IntersectionType.BX_EXITING;
	        
	        if (_boundaryTestRect.contains(p2.x, p2.y))
	        {
	            return IntersectionType.BX_INTERIOR;
	        }
	        else
	        {
	            //need to swap key parameters since the
	            //boundary rectangle testing will thereafter
	            //always assume p1 is on the outside.
	            Point temp;
	            temp = p1;
	            p1 = p2;
	            p2 = temp;
	        }
	    }
	    else if (_boundaryTestRect.contains(p2.x, p2.y))
	    {
	        result = IntersectionType.BX_ENTERING;
	    }
	    else
	    {
	        return IntersectionType.BX_EXTERIOR;
	    }
	    
	
	    // dx and dy run from the inside point p2 towards the outside point p1. All of the
	    // arithmetic below is integer, so the intersection is truncated.
	    int dx, dy;
	
	    //the path crosses the boundary, so determine the intersection point
	    dx = p1.x - p2.x;
	    dy = p1.y - p2.y;
	
	    //straight horizontal and vertical lines are special cases
	    if (dx == 0)
	    {
	        intersectionPoint.x = p2.x;
	        
	        // For a vertical move, the outside point is either above the top edge (y < 0) or below
	        // the bottom edge, and it is clamped to row 0 or row bottom - 1.
	        if (p1.y < 0)
	        {
	            intersectionPoint.y = 0;
	        }
	        else
	        {
	            intersectionPoint.y = _boundaryTestRect.bottom - 1;
	        }
	        
	        return result;
	    }
	    else if (dy == 0)
	    {
	        intersectionPoint.y = p2.y;
	        
	        if (p1.x < 0)
	        {
	            intersectionPoint.x = 0;
	        }
	        else
	        {
	            intersectionPoint.x = _boundaryTestRect.right - 1;
	        }
	        
	        return result;
	    }
	    
	    //b is the y-intercept
	    int b = p2.y - (p2.x * dy) / dx;
	
	    // The left and right edges are tried first. If their crossing falls outside the vertical
	    // range, the code falls through to the top or bottom edge.
	    if (p1.x < 0)
	    {
	        if (b >= 0 && b < _boundaryTestRect.bottom)
	        {
	            intersectionPoint.x = 0;
	            intersectionPoint.y = b;
	            return result;
	        }
	    }
	    else if (p1.x >= _boundaryTestRect.right)
	    {
	        intersectionPoint.y = (_boundaryTestRect.right - 1) * dy / dx + b;
	
	        if (intersectionPoint.y >= 0 && intersectionPoint.y < _boundaryTestRect.bottom)
	        {
	            intersectionPoint.x = _boundaryTestRect.right - 1;
	            return result;
	        }
	    }
	    
	    if (p1.y < 0)
	    {
	        // Here dy is nonzero, because the dy == 0 case returned earlier.
	        intersectionPoint.x = -b * dx / dy;
	        intersectionPoint.y = 0;
	    }
	    else
	    {
	        intersectionPoint.y = _boundaryTestRect.bottom - 1;
	        intersectionPoint.x = (intersectionPoint.y - b) * dx / dy;
	    }
	    
	    return result;
	}	
	 
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		//Clear the surface after its first creation
		//so that we can use it as a drawing
		//surface; later, redraw the kept bitmap
		if(_virtualCanvas == null)
		{
			Clear();
		}
		else
		{
			Canvas surfaceCanvas = holder.lockCanvas();
			if(surfaceCanvas != null)
			{
				onDraw(surfaceCanvas);
				holder.unlockCanvasAndPost(surfaceCanvas);
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder,int format, int width, int height)
	{
		
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
	}
	
	/** Invoked when the underlying surface is clear, this should be
	 * used to allow subclasses a chance to affect the cleared surface
	 * before it is shown 
	 * @param clearSurface Protected access to the UI thread renderable
	 * canvas.  Must not be touched outside the signature of this method. */
	protected void onClear(Canvas clearSurface)
	{
	}
}

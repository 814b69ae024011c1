package com.zenlano.android.Shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class Ellipse extends Region
{
	public float _x;
	public float _y;
	public float _w;
	public float _h;
	
	/**
	 * Constructor taking x and y coordinates of the center of the ellipse and width/height
	 * @param id
	 * @param centerX
	 * @param centerY
	 * @param width
	 * @param height
	 */
	public Ellipse(int id, float centerX, float centerY, float width, float height)
	{
		_id = id;
		_x=centerX;
		_y=centerY;
		_w=width;
		_h=height;
	}
	
	/**
	 * Constructor taking the same radius for both.
	 * @param id
	 * @param centerX
	 * @param centerY
	 * @param radius
	 */
	public Ellipse(int id, float centerX, float centerY, float radius)
	{
		_id = id;
		_x = centerX;
		_y = centerY;
		// Width and height are diameters, so a radius of 5 gives a 10 by 10 ellipse.
		_h = _w = radius * 2;
	}
	
	/**
	 * The circle's radius becomes both width and height, so the circle branches of hit-testing and
	 * drawing apply.
	 */
	public Ellipse(Circle circle)
	{
		_id = circle._id;
		_x = circle._x;
		_y = circle._y;
		_w = 2 * circle._radius;
		_h = 2 * circle._radius;
	}

	@Override
	public boolean isPointWithinRegion(float xTouch, float yTouch) 
	{
		double xSide = xTouch - _x;
		double ySide = yTouch - _y;
		
        // Width and height are full diameters, so each offset is doubled before dividing; a point
        // on the boundary gives exactly 1.0.
        if (_w>_h)
        {
            //Treat like normal ellipse
            double inSqrt = (0 + (Math.pow((xSide * 2.0) / _w, 2.0)) + (Math.pow((ySide * 2) / _h, 2.0)));
            return inSqrt <= 1.0;
        } 
        else if (_w<_h)
        {
            // Taller than wide: each offset is still divided by the diameter along its own axis
            double inSqrt = (0 + (Math.pow((xSide * 2.0) / _w, 2.0)) + (Math.pow((ySide * 2) / _h, 2.0)));
            return inSqrt <= 1.0;
        } 
        else
        {
            // Same as a circle
            double radius = Math.sqrt(xSide * xSide + ySide * ySide);
            // Doubling the distance compares it with the diameter, e.g. distance 5 against width
            // 10 is on the edge and counts as inside.
            return (radius * 2) <= _w;
        }
	}

	@Override
	public void draw(Canvas canvas, Paint brush)
	{
		if (_w == _h)
		{
			canvas.drawCircle(_x, _y, _w/2.0f, brush);
		}
		else
		{
			// The oval's bounding box is centred on (_x, _y); width 10 at x 50 spans 45 to 55.
			RectF ellipseRect = new RectF();
			
			ellipseRect.left = _x - _w / 2.0f;
			ellipseRect.top = _y - _h / 2.0f;
			
			ellipseRect.right = ellipseRect.left + _w;
			ellipseRect.bottom = ellipseRect.top + _h;

			canvas.drawOval(ellipseRect, brush);
		}

	}

}

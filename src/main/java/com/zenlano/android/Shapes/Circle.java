/*
 * A circular Region defined by center and radius: it hit-tests touches by their distance from the
 * center and draws itself on a Canvas.
 */
package com.zenlano.android.Shapes;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Circle extends Region
{
	public float _x;
	public float _y;
	public float _radius;
	
	public Circle(int id, float centerX, float centerY, float radius)
	{
		_id = id;
		_x=centerX;
		_y=centerY;
		_radius=radius;
	}

	@Override
	public boolean isPointWithinRegion(float xTouch, float yTouch) 
	{
        double xSide = xTouch - _x;
        double ySide = yTouch - _y;
        // Euclidean distance from the center: with center (0,0), radius 5 and a touch at (3,4),
        // the distance is 5, so the edge counts as inside.
        double radius = Math.sqrt(xSide * xSide + ySide * ySide);
        return radius <= _radius;
	}

	@Override
	public void draw(Canvas canvas, Paint brush)
	{
		canvas.drawCircle(_x, _y, _radius, brush);
	}
}

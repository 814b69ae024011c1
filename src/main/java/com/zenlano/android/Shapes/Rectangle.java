/*
 * An axis-aligned rectangular Region whose (_x,_y) is the left-top corner, sized by width and
 * height, hit-tested against touches and drawn on a Canvas.
 */
package com.zenlano.android.Shapes;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Rectangle extends Region 
{	
	public float _x;
	public float _y;
	public float _w;
	public float _h;
	
	public Rectangle(int id, float x, float y, float width, float height) 
	{
		_id = id;
		_x = x;
		_y = y;
		_w = width;
		_h = height;
	}

	@Override
	public boolean isPointWithinRegion(float xTouch, float yTouch) 
	{
		float x1 = xTouch - _x;
		float y1 = yTouch - _y;
		
		// Left and top edges are inclusive, right and bottom exclusive: with _x=10 and _w=20, a
		// touch at x=10 is inside but x=30 is not.
		return    x1 >= 0
		       && x1 < _w
		       && y1 >= 0
		       && y1 < _h;
	}

	@Override
	public void draw(Canvas canvas, Paint brush) 
	{
		canvas.drawRect(_x, _y, _x+_w, _y+_h, brush);
	}
}

/*
 * Abstract base for touchable shapes: each subclass supplies its own hit test and drawing, while
 * this class keeps the id, highlight flag and highlight color that callers read and change.
 */
package com.zenlano.android.Shapes;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class Region 
{	
	/**
	 * Assigned by each subclass constructor; stays 0 otherwise.
	 */
	protected int _id;
	protected int _highlightColor = 1610547200; // 0x5FFF0000, semi-transparent red
	protected boolean _highlighted = false;
	
	protected Region() {}
	
	public int getId(){return _id;} // todo: do we want to get rid of this?
	public void setID(int val) {_id = val;}
	
	public boolean isHighlighted() {return _highlighted;}
	public void setHighlighted(boolean val) {_highlighted = val;}
	
	public int getHighLightColor(){return _highlightColor;}
	public void setHighLightColor(int val) { _highlightColor = val;}
	
	public abstract boolean isPointWithinRegion(float xTouch, float yTouch);
	public abstract void draw(Canvas canvas, Paint brush);
}

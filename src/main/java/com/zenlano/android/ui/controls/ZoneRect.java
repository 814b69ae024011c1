package com.zenlano.android.ui.controls;

import android.graphics.Point;
import android.graphics.Rect;

import com.zenlano.interfaces.structs.HPolygon;

/**
 * Holds a touchable zone rectangle and its label 
 */
public class ZoneRect {
	
    private final Rect _zone; // the zone touched rect of coordinates
	private final Rect _zoneTranslated; // translated coordinates of _zone
	private final Point _labelPos; // the text position for the label
	private final Point _labelPosTranslated;
	private final int _id;
	private final String _zoneLabel;
	private boolean _displayCenterX = false;
	private boolean _displayCenterDot = false;
	
	/**
	 * Constructor with all the dynamic data elements 
	 * @param zoneRect
	 * @param pos
	 * @param label
	 * @param id
	 */
	public ZoneRect(Rect zoneRect, Point pos, String label, int id)
	{
		this._zone = zoneRect;
		this._zoneTranslated = new Rect(zoneRect);
		this._labelPos = pos;
		this._labelPosTranslated = (pos == null) ? null : new Point(pos);
		this._zoneLabel = label;
		this._id = id;
	}

	/**
	 * Construct from an HPolygon data structure and Rect translation
	 * @param zoneRect
	 * @param label
	 */
	public ZoneRect(HPolygon zoneRect, String label, int id, boolean displayCenterX, boolean displayCenterDot)
	{
		this._zone = createRectangle(zoneRect);
		// The translated copies start equal to the source, so untranslated zones hit-test and draw
		// at image coordinates.
		this._zoneTranslated = new Rect(this._zone);
		this._displayCenterX = displayCenterX;
		this._displayCenterDot = displayCenterDot;
		// The label sits at the rectangle's center, truncated to whole pixels.
		this._labelPos = new Point((int)this._zone.exactCenterX(),(int)this._zone.exactCenterY());
		this._labelPosTranslated = new Point(_labelPos);
		// A null label becomes empty, so the polygon form always draws its center marker while the
		// label text is skipped.
		this._zoneLabel = (label == null) ? "" : label;
		this._id = id;
	}
	
	/**
	 * Shrink the zone rectangle into the control's coordinates for the 
	 * height attribute 
	 * @param sfh
	 */
	public void translateZoneHeight(float sfh)
	{
		// Always computed from the original _zone, so repeated translation with new factors does
		// not compound.
		this._zoneTranslated.bottom = (int)(_zone.bottom * sfh);
		this._zoneTranslated.top = (int)(_zone.top * sfh);
		this._labelPosTranslated.y = (int)(_labelPos.y * sfh);
	}
	
	/**
	 * Shrink the zone rectangle into the control's coordinates for the 
	 * width attribute
	 * @param sfw
	 */
	public void translateZoneWidth(float sfw, int padx)
	{
		// padx is the horizontal offset that centers the scaled image in the control.
		this._zoneTranslated.left = (int)(_zone.left * sfw) + padx;
		this._zoneTranslated.right = (int)(_zone.right * sfw) + padx;
		this._labelPosTranslated.x = (int)(_labelPos.x * sfw) + padx;
	}
	
	/**
	 * Determine if the user has touched a zone rectangle as passed
	 * in using the TouchEvent 
	 * @param x
	 * @param y
	 */
	public Boolean contains(int x, int y) 
	{
		// Hit tests use control coordinates when translated, otherwise raw coordinates.
		return (_zoneTranslated != null) 
			? _zoneTranslated.contains(x, y) : _zone.contains(x, y); 
	}
	
	//------
	// Properties
	//------
	
	public Rect getZone() 
	{
		if (_zoneTranslated != null)
		    return _zoneTranslated;
		else
		    return _zone;
	}
	
	public String getLabel()
	{
	    return this._zoneLabel;
	}
	
	public Point getLabelPosition()
	{
		return (_labelPosTranslated != null) 
		    ? _labelPosTranslated : _labelPos;
	}
	
	public int getID()
	{
	    return this._id;
	}
	
	public boolean displayCenterX()
	{
	    return _displayCenterX;
	}
	
	public boolean displayCenterDot()
	{
	    return _displayCenterDot;
	}

	//------
	// Static methods
	//------
	/**
	 * Construct a rectangle based upon a HPolygon array of X and Y coordinates
	 * @param poly
	 */
	public static final Rect createRectangle(HPolygon poly)
	{
		// Set the rect to the min and max integers based upon the 
		// X and Y coordinates of the polygon.
        int rleft = Integer.MAX_VALUE;  
        int rtop = Integer.MAX_VALUE;
        int rright = Integer.MIN_VALUE;
        int rbottom = Integer.MIN_VALUE;

        int index = 0;
        // ypoints must be at least as long as xpoints. With no points, the rect keeps MAX_VALUE
        // and MIN_VALUE edges and contains nothing.
        while(index < poly.xpoints.length)
        {
            int xv = poly.xpoints[index];
            rleft = Math.min(rleft, xv);
            rright = Math.max(rright, xv);
            int yv = poly.ypoints[index];
            rtop = Math.min(rtop, yv);
            rbottom = Math.max(rbottom, yv);
            index++;
        }
        return new Rect(rleft,rtop,rright,rbottom); 
	}
}

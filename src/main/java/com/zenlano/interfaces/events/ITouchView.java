/*
 * Operations on touchable image views by control ID: turning touch on or off, assigning polygon
 * zones, loading an image from a string, optionally with a selected zone, and showing the bounding
 * box.
 */
package com.zenlano.interfaces.events;

import com.zenlano.interfaces.structs.HPolygon;

import java.util.List;

public interface ITouchView
{
   public void setTouchable(int mControlId,boolean isTouchable);
   public void setZones(int mControlId,List<HPolygon> zoneList);
   public void loadImage(final int mControlId,final String bitmap);
   public void loadImage(final int mControlId,final String bitmap,final int selectedZone);
   public void setBoundingBoxVisible(int mControlId, boolean isVisible);
}

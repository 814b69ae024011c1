package com.zenlano.android.ui.controls;

import com.zenlano.interfaces.events.IWoundMapTouchEvent;

import java.util.List;

public interface IWoundMap
{
  /**
   * Each ZoneRect marks one touchable region of the map.
   */
  public void loadZones(List<ZoneRect> zones);
  // For the show/hide zones button in the Wound Map
  public void showZonesRect(Boolean value);
  // For loading the image
  public void loadImage(byte[] imageBytes, String imageTypeName);
  // For capturing taps on the Wound Map
  public void setTouchListener(IWoundMapTouchEvent touchEventListener);
}

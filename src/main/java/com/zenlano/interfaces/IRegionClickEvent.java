package com.zenlano.interfaces;

/**
 * Receives clicks on map regions.
 */
public interface IRegionClickEvent
{
    /**
     * Click event passed through to the presenter of the MapView when the user clicks  
     * on a map region as specified in the province map descriptor XML files.
     * 
     * @param index index of clicked map region.
     */
    void onRegionClick(int index);
}

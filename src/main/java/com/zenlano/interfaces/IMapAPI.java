/*
 * Map operations on an activity that is first passed in through setActivity. They show one or
 * several addresses, start navigation to a destination, optionally from a source, and take address
 * results back.
 */
package com.zenlano.interfaces;

import java.util.ArrayList;

public interface IMapAPI
{
    public void setActivity(Object activity);
    
    boolean  showLocation(String streetAddr, String city, String state, String zip);
    boolean  showLocation(IAddress location);
    void     showLocations(ArrayList<IAddress> locations, int defaultIndex, IBaseView view);
    boolean  showNavigation(String streetAddr, String city, String state, String zip);
    boolean  showNavigation(IAddress destination);
    boolean  showNavigation(IAddress source, IAddress destination);
    
    void onMapActivityResult(ArrayList<IAddress> activityResults); 
}

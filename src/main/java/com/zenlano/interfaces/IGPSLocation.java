package com.zenlano.interfaces;

/**
 * An interface representing the coordinates of a physical location on the
 * globe, providing read/write access to the latitude and longitude while
 * maintaining a uniform API across different platform specific location
 * classes and implementations. 
 *  
 */
public interface IGPSLocation
{
    double getLatitude();
    double getLongitude();
    /**
     * Coordinates are only meaningful when this returns true.
     */
    boolean isValid();
    
    void setLatitude(double latitude);
    void setLongitude(double longitude);
}

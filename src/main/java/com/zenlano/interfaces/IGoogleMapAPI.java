/*
 * Two address calls, one showing a location and one for navigation, each taking street, city,
 * state and zip.
 */
package com.zenlano.interfaces;

public interface IGoogleMapAPI
{
    void showLocation(String streetAddr, String city, String state, String zip);
    void showNavigation(String streetAddr, String city, String state, String zip);
}

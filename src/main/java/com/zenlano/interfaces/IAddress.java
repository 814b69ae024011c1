/*
 * Declares read access to an address's parts and two derived texts. It also declares a geopoint
 * that setGeopoint takes as two doubles and getGeopointValues returns as a Double array; latitude
 * and longitude are nullable.
 */
package com.zenlano.interfaces;

import java.io.Serializable;

/**
 * An address that can be shown on a map or searched for. The geopoint is a position set by the
 * map screen, kept apart from the stored latitude and longitude.
 */
public interface IAddress extends Serializable {
    String getName();
    String getStreet();
    String getCity();
    String getState();
    String getZip();
    String getPhone();
    String getAddressType();
    Double getLatitude();
    Double getLongitude();
    boolean isMappable();
    String getAddressString();
    String getSearchString();
    void setGeopoint(double latitude, double longitude);
    Double[] getGeopointValues();
}

/*
 * Holds a postal address with an optional phone, fax, stored coordinates and a separately settable
 * geopoint. An address counts as valid only when street, city, state and zip are all non-blank.
 * getAddressString returns null unless the address is valid. Coordinates come only from the
 * seven-argument constructor and decide isMappable. setGeopoint writes to other fields, which only
 * getGeopointValues reads.
 */
package com.zenlano.core;

import com.zenlano.interfaces.IAddress;

public final class Address implements IAddress {
    private static final long serialVersionUID = -3757358846941598817L;

    public Address(String name, String street, String street2, String city, String state, String zip)
    {
        this.Name = name;
        this.Street = street;
        this.Street2 = street2;
        this.City = city;
        this.State = state;
        this.Zip = zip;
    }
    /**
     * Chains to the six-argument constructor, then adds phone and fax.
     */
    public Address(String name, String street, String street2, String city, String state, String zip, String phone, String fax)
    {
        this(name, street, street2, city, state, zip);
        this.Phone = phone;
        this.Fax = fax;
    }

    /**
     * Leaves Street2, phone and fax null; only this constructor sets the coordinates that
     * isMappable checks.
     */
    public Address(String name, String street, String city, String state, String zip, Double latitude, Double longitude)
    {
        this(name, street, null, city, state, zip);
        _latitude = latitude;
        _longitude = longitude;
    }

    /**
     * Whitespace-only values count as missing, so a Zip of "  " makes the address invalid; Name
     * and Street2 are not checked.
     */
    public boolean isValidAddress()
    {
        return Street != null && Street.trim().length() != 0 &&
               City != null && City.trim().length() != 0 &&
               State != null && State.trim().length() != 0 &&
               Zip != null && Zip.trim().length() != 0;
    }

    public String getAddressString() {

        // Name is not part of validity, so a null Name still prints, as the text "null".
        if (isValidAddress() == false) return null;

        StringBuilder sb = new StringBuilder();
        sb.append(this.Name + "\n");
        sb.append(this.Street + "\n");
        // A blank second street line is omitted instead of printing an empty line.
        if (this.Street2 != null && this.Street2.trim().length() != 0) {
            sb.append(this.Street2 + "\n");
        }
        // Produces a last line such as "Springfield IL , 62701".
        sb.append(this.City + " " + this.State + " , " + this.Zip + "\n");
        return sb.toString();
    }

    /**
     * A zero coordinate counts as unset, so a point lying exactly on the equator or the prime
     * meridian is not mappable.
     */
    public boolean isMappable(){
        return (_latitude != null
                && _longitude != null
                && _latitude != 0
                && _longitude != 0);
    }

    public Double getLatitude(){
        return _latitude;
    }

    public Double getLongitude(){
        return _longitude;
    }

    public String getStreet()
    {
        return Street;
    }
    public String getCity()
    {
        return City;
    }
    public String getState()
    {
        return State;
    }
    public String getZip()
    {
        return Zip;
    }
    public String getName()
    {
        return Name;
    }

    public String getAddressType(){
        return _addressType;
    }

    /**
     * Returns "N/A" when the phone is null, whereas getFax returns null as is.
     */
    public String getPhone()
     {
         if (Phone!=null){
           return Phone;
         }else{
           return "N/A";
         }
     }

     public String getFax(){
           return Fax;
     }

    public void  setAddressType(String type){
           _addressType = type;
    }

    public String getSearchString()
    {
        // No null checks are made, so missing parts print as "null"; the result looks like "1 Main
        // St Springfield, IL 62701".
        return getStreet() + ' ' + getCity() + ", " + getState() + ' ' + getZip();
    }

    /**
     * Does not change _latitude or _longitude, so isMappable is unaffected.
     */
    public void setGeopoint(double latitude, double longitude)
    {
        _tempLat = latitude;
        _tempLong = longitude;
    }

    /**
     * Builds a new two-element array on each call; both elements are null until setGeopoint runs.
     */
    public Double[] getGeopointValues()
    {
        return new Double[] { _tempLat, _tempLong };
    }

    private String          Name;
    private String          Street;
    private String          Street2;
    private String          City;
    private String          State;
    private String          Zip;
    private String          Phone;
    private String          Fax;
    private Double          _latitude;
    private Double          _longitude;
    /**
     * Starts as "Address" until setAddressType replaces it.
     */
    private String          _addressType = "Address";

    //Holds the lat/long values set by setGeopoint
    private Double _tempLat = null;
    private Double _tempLong = null;

}

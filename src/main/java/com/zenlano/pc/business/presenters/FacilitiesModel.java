/*
 * Wraps a facilities data source so callers can read the facility count and, by list position,
 * each facility or its name, ID, phone, fax and one-line postal address.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.android.pc.datasource.FacilitiesDataSource;
import com.zenlano.pc.interfaces.lw.Facilities;

public class FacilitiesModel
{
    /**
     * Every getter reads through this source, which is set only in the constructor.
     */
    FacilitiesDataSource _dataSource;
    
    public FacilitiesModel(FacilitiesDataSource FacilitiesDatasource)
    {
        _dataSource=FacilitiesDatasource;
    }
    
    public int getNumFacilities()
    {
        return _dataSource.getNumFacilities();
    }
    
    public String getFacilityName(int position)
    {
        // Like the other getters, this fetches the facility from the source on each call; nothing
        // is cached here.
        return _dataSource.getFacility(position).getname();
    }
    
    public Facilities getFacility(int position)
    {
        return _dataSource.getFacility(position);
    }

    public Integer getFacilityID(int position) {
        return _dataSource.getFacility(position).getF_id();
    }

    public String getFacilityAddress(int position)
    {
        // Null parts become empty strings but the separators stay, so street "1 Main", city
        // "Springfield", state "IL" and zip "62701-1234" give "1 Main Springfield, IL 627011234".
        String address, street, city, state, zip;
        Facilities fac = _dataSource.getFacility(position);

        street = (fac.getF_street() == null) ? "" : fac.getF_street();
        city = (fac.getF_city() == null) ? "" : fac.getF_city();
        state = (fac.getF_state() == null) ? "" : fac.getF_state();
        zip = (fac.getF_zip() == null) ? "" : fac.getF_zip().replace("-", "");

        address = new StringBuilder().append(street).append(" ")
                                     .append(city).append(", ")
                                     .append(state).append(" ")
                                     .append(zip).toString();
        return address;
    }
    
    public String getFacilityPhone(int position)
    {
        return _dataSource.getFacility(position).gettelephone();
    }
    
    public String getFacilityFax(int position)
    {
        return _dataSource.getFacility(position).getF_fax();
    }
}

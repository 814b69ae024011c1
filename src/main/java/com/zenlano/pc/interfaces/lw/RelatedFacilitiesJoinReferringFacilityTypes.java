/*
 * Holds one facility row joined with its facility-type row. The facility fields are mutable: each
 * setter stores its value and then calls the inherited updateLWState, and the string setters first
 * pass the field name, limit and value to the inherited checkLength. The type fields are final,
 * set only by a constructor and read through getters, so they cannot change after construction.
 * Row ids are Long here, unlike the Integer ids in the other holders.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class RelatedFacilitiesJoinReferringFacilityTypes extends LWBase {
    private Long _RF_ROWID;
    private String _city;
    private String _contactname;
    private Integer _csvid;
    private Integer _epiid;
    private String _facilityname;
    private Integer _facilityrftid;
    private Integer _faid;
    private String _fax;
    private Integer _RF_id;
    private String _phonenumber;
    private String _state;
    private String _street;
    private Character _transtype;
    private Character _visitstatus;
    private String _zip;

    /**
     * Final fields from the joined type row; with getters but no setters, each instance keeps the
     * type it was built with.
     */
    private final Long _RFT_ROWID;
    private final Character _active;
    private final String _description;
    private final Integer _RFT_id;


    /**
     * Gives the type fields fixed defaults of row id 0, active 'Y', an empty description and id 0.
     * Every facility field is left null for setters to fill.
     */
    public RelatedFacilitiesJoinReferringFacilityTypes()
    {
       _RFT_ROWID = (long) 0;
       _active = 'Y';
       _description = "";
        _RFT_id = 0;
    }

    /**
     * Assigns all twenty values directly, so values passed here skip the checkLength calls the
     * setters make. The length limits apply only to later setter calls.
     */
    public RelatedFacilitiesJoinReferringFacilityTypes(Long cRF_ROWID,String ccity,String ccontactname,Integer ccsvid,Integer cepiid,String cfacilityname,Integer cfacilityrftid,Integer cfaid,String cfax,Integer cRF_id,String cphonenumber,String cstate,String cstreet,Character ctranstype,Character cvisitstatus,String czip,Long cRFT_ROWID,Character cactive,String cdescription,Integer cRFT_id)
    {
        _RF_ROWID = cRF_ROWID;
        _city = ccity;
        _contactname = ccontactname;
        _csvid = ccsvid;
        _epiid = cepiid;
        _facilityname = cfacilityname;
        _facilityrftid = cfacilityrftid;
        _faid = cfaid;
        _fax = cfax;
        _RF_id = cRF_id;
        _phonenumber = cphonenumber;
        _state = cstate;
        _street = cstreet;
        _transtype = ctranstype;
        _visitstatus = cvisitstatus;
        _zip = czip;
        _RFT_ROWID = cRFT_ROWID;
        _active = cactive;
        _description = cdescription;
        _RFT_id = cRFT_id;
    }

    @SuppressWarnings("all")
    public Long getRF_ROWID(){ return _RF_ROWID; }
    @SuppressWarnings("all")
    public void setRF_ROWID(Long newValue)
    {
        _RF_ROWID = newValue;
        updateLWState();
    }

    @SuppressWarnings("all")
    public String getCity(){ return _city; }
    /**
     * checkLength runs before the assignment, so if it throws, _city keeps its old value and
     * updateLWState is not reached. The limit for city is 50.
     */
    @SuppressWarnings("all")
    public void setCity(String newValue)
    {
        checkLength("city", 50, newValue);
        _city = newValue;
        updateLWState();
    }

    @SuppressWarnings("all")
    public String getContactname(){ return _contactname; }
    /**
     * Uses a limit of 100, the same as street.
     */
    @SuppressWarnings("all")
    public void setContactname(String newValue)
    {
        checkLength("contactname", 100, newValue);
        _contactname = newValue;
        updateLWState();
    }

    @SuppressWarnings("all")
    public Integer getCsvid(){ return _csvid; }
    @SuppressWarnings("all")
    public void setCsvid(Integer newValue)
    {
        _csvid = newValue;
        updateLWState();
    }

    @SuppressWarnings("all")
    public Integer getEpiid(){ return _epiid; }
    @SuppressWarnings("all")
    public void setEpiid(Integer newValue)
    {
        _epiid = newValue;
        updateLWState();
    }

    @SuppressWarnings("all")
    public String getFacilityname(){ return _facilityname; }
    /**
     * Uses a limit of 50, the same as city; facilityname has no counterpart in RelatedFacilities.
     */
    @SuppressWarnings("all")
    public void setFacilityname(String newValue)
    {
        checkLength("facilityname", 50, newValue);
        _facilityname = newValue;
        updateLWState();
    }

    @SuppressWarnings("all")
    public Integer getFacilityrftid(){ return _facilityrftid; }
    /**
     * Not length-checked because it is an Integer. Nothing here ties it to getRFT_id, so the two
     * can differ.
     */
    @SuppressWarnings("all")
    public void setFacilityrftid(Integer newValue)
    {
        _facilityrftid = newValue;
        updateLWState();
    }

    @SuppressWarnings("all")
    public Integer getFaid(){ return _faid; }
    @SuppressWarnings("all")
    public void setFaid(Integer newValue)
    {
        _faid = newValue;
        updateLWState();
    }

    @SuppressWarnings("all")
    public String getFax(){ return _fax; }
    /**
     * Fax and phone number share a limit of 25.
     */
    @SuppressWarnings("all")
    public void setFax(String newValue)
    {
        checkLength("fax", 25, newValue);
        _fax = newValue;
        updateLWState();
    }

    @SuppressWarnings("all")
    public Integer getRF_id(){ return _RF_id; }
    @SuppressWarnings("all")
    public void setRF_id(Integer newValue)
    {
        _RF_id = newValue;
        updateLWState();
    }

    @SuppressWarnings("all")
    public String getPhonenumber(){ return _phonenumber; }
    @SuppressWarnings("all")
    public void setPhonenumber(String newValue)
    {
        checkLength("phonenumber", 25, newValue);
        _phonenumber = newValue;
        updateLWState();
    }

    @SuppressWarnings("all")
    public String getState(){ return _state; }
    /**
     * Uses the tightest limit in the class, 2. As with the other checked setters, the check comes
     * before the value is stored.
     */
    @SuppressWarnings("all")
    public void setState(String newValue)
    {
        checkLength("state", 2, newValue);
        _state = newValue;
        updateLWState();
    }

    @SuppressWarnings("all")
    public String getStreet(){ return _street; }
    @SuppressWarnings("all")
    public void setStreet(String newValue)
    {
        checkLength("street", 100, newValue);
        _street = newValue;
        updateLWState();
    }

    @SuppressWarnings("all")
    public Character getTranstype(){ return _transtype; }
    @SuppressWarnings("all")
    public void setTranstype(Character newValue)
    {
        _transtype = newValue;
        updateLWState();
    }

    @SuppressWarnings("all")
    public Character getVisitstatus(){ return _visitstatus; }
    @SuppressWarnings("all")
    public void setVisitstatus(Character newValue)
    {
        _visitstatus = newValue;
        updateLWState();
    }

    @SuppressWarnings("all")
    public String getZip(){ return _zip; }
    /**
     * Uses a limit of 11 for zip. A null value is passed to checkLength as is, so how null is
     * treated depends on that inherited method.
     */
    @SuppressWarnings("all")
    public void setZip(String newValue)
    {
        checkLength("zip", 11, newValue);
        _zip = newValue;
        updateLWState();
    }

    /**
     * This row id is a Long separate from getRF_ROWID. It comes from the constructor and is 0 when
     * the no-argument constructor was used.
     */
    @SuppressWarnings("all")
    public Long getRFT_ROWID(){ return _RFT_ROWID; }

    /**
     * Returns 'Y' for objects built with the no-argument constructor.
     */
    @SuppressWarnings("all")
    public Character getActive(){ return _active; }

    @SuppressWarnings("all")
    public String getDescription(){ return _description; }

    @SuppressWarnings("all")
    public Integer getRFT_id(){ return _RFT_id; }

}

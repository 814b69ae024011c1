/*
 * Holds one MedicalDirectors row of fourteen fields: identifiers, name parts, gender, address and
 * two phone numbers. The constructor is the only way to set them, since the class has no setters
 * and no empty constructor. Getters return the stored values unchanged, with no formatting or null
 * checks.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

/**
 * Database access for the MedicalDirectors table.
 * 
 * @exclude
 */
public class MedicalDirectors extends LWBase 
{
    private Integer _ROWID;
    private String _city;
    private String _county;
    private String _firstname;
    private String _fullname;
    private Character _gender;
    private String _homephone;
    private String _lastname;
    private Integer _mdid;
    private Character _mi;
    private String _state;
    private String _street;
    private String _workphone;
    private String _zip;
    
    /**
     * Fourteen positional arguments, ten of them Strings, so swapping for example chomephone and
     * cworkphone compiles but stores the numbers under the wrong getters.
     */
    public MedicalDirectors( Integer cROWID, String ccity, String ccounty, String cfirstname, String cfullname, 
            Character cgender, String chomephone, String clastname, Integer cmdid, Character cmi, String cstate, 
            String cstreet, String cworkphone, String czip )
    {
        _ROWID = cROWID;
        _city = ccity;
        _county = ccounty;
        _firstname = cfirstname;
        // The full name is stored as given, not built from _firstname, _mi and _lastname, so it
        // can disagree with them.
        _fullname = cfullname;
        _gender = cgender;
        _homephone = chomephone;
        _lastname = clastname;
        _mdid = cmdid;
        _mi = cmi;
        _state = cstate;
        _street = cstreet;
        _workphone = cworkphone;
        _zip = czip;
    }


    public Integer getROWID() {	return _ROWID; }

    public String getcity() {	return _city; }

    public String getcounty() {	return _county; }

    public String getfirstname() {	return _firstname; }

    public String getfullname() {	return _fullname; }

    public Character getgender() {	return _gender; }

    public String gethomephone() {	return _homephone; }

    public String getlastname() {	return _lastname; }

    public Integer getmdid() {	return _mdid; }

    public Character getmi() {	return _mi; }

    public String getstate() {	return _state; }

    public String getstreet() {	return _street; }

    public String getworkphone() {	return _workphone; }

    public String getzip() {	return _zip; }

}

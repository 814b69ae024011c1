/*
 * Represents a physician record and adapts it for search lists. Beyond plain getters, it builds
 * display names from the first name, last name and an optional degree, and it exposes the
 * physician id as the string key. getTextToDisplay delegates to the reversed-name builder, which
 * relies on getDegreeToAppend, so a change to the degree suffix affects every display form. The
 * fields are not final, but there are no setters, so they stay fixed after construction.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.pc.interfaces.ISearchAnswerValue;

public class Physician extends LWBase implements ISearchAnswerValue
{
    private Integer _ROWID;
    private Character _active;
    private String _Address;
    private String _City;
    private String _fax;
    private String _FirstName;
    private String _LastName;
    private Character _MI;
    private String _npiid;
    private String _Phone;
    private String _PhysicianGroup;
    private Integer _PhysicianID;
    private String _PreferredContactMethod;
    private Integer _RealPhysID;
    private String _Specialty;
    private String _State;
    private String _UPIN;
    private String _Zip;
    private String _Degree;


	public Physician(Integer cROWID, Character cactive, String cAddress, String cCity, String cfax, String cFirstName, String cLastName, Character cMI, String cnpiid, String cPhone, String cPhysicianGroup, Integer cPhysicianID, String cPreferredContactMethod, Integer cRealPhysID, String cSpecialty, String cState, String cUPIN, String cZip, String cDegree) 
	{
		_ROWID = cROWID;
		_active = cactive;
		_Address = cAddress;
		_City = cCity;
		_fax = cfax;
		_FirstName = cFirstName;
		_LastName = cLastName;
		_MI = cMI;
		_npiid = cnpiid;
		_Phone = cPhone;
		_PhysicianGroup = cPhysicianGroup;
		_PhysicianID = cPhysicianID;
		_PreferredContactMethod = cPreferredContactMethod;
		_RealPhysID = cRealPhysID;
		_Specialty = cSpecialty;
		_State = cState;
		_UPIN = cUPIN;
		_Zip = cZip;
		_Degree = cDegree;
		
	}
    public Integer getROWID()
    {
        return _ROWID;
    }
    public Character getactive()
    {
        return _active;
    }

    public String getAddress()
    {
        return _Address;
    }
    public String getCity()
    {
        return _City;
    }
    public String getfax()
    {
        return _fax;
    }
    public String getFirstName()
    {
        return _FirstName;
    }
    public String getLastName()
    {
        return _LastName;
    }
    public Character getMI()
    {
        return _MI;
    }
    public String getnpiid()
    {
        return _npiid;
    }
    public String getPhone()
    {
        return _Phone;
    }
    public String getPhysicianGroup()
    {
        return _PhysicianGroup;
    }
    public Integer getPhysicianID()
    {
        return _PhysicianID;
    }
    public String getPreferredContactMethod()
    {
        return _PreferredContactMethod;
    }
    public Integer getRealPhysID()
    {
        return _RealPhysID;
    }
    public String getSpecialty()
    {
        return _Specialty;
    }
    public String getState()
    {
        return _State;
    }
    public String getUPIN()
    {
        return _UPIN;
    }
    public String getZip()
    {
        return _Zip;
    }
    public String getDegree()
    {
        return _Degree;
    }

    /**
     * Returns an empty string when Utilities.isNullOrEmpty reports no degree. Otherwise it returns
     * the degree after a comma and a space, so "MD" gives ", MD" and callers can append the result
     * without checking it.
     */
    public String getDegreeToAppend()
    {
        return Utilities.isNullOrEmpty(_Degree) ? "" : ", " + _Degree;
    }

    /**
     * For first name "Ann", last name "Lee" and degree "MD", this yields "Ann Lee, MD". A null
     * name part is concatenated as the text "null".
     */
    public String getFullNameWithDegree()
    {
        return _FirstName + " " + _LastName + this.getDegreeToAppend();
    }

    /**
     * The same inputs give "Lee, Ann, MD", or "Lee, Ann" when there is no degree. This is the form
     * that getTextToDisplay returns.
     */
    public String getFullNameReversedWithDegree()
    {
        return _LastName + ", " + _FirstName + this.getDegreeToAppend();
    }

    @Override
    public String getTextToDisplay()
    {
        return this.getFullNameReversedWithDegree();
    }

    /**
     * Uses PhysicianID, not ROWID, as the key. If PhysicianID is null, toString throws a
     * NullPointerException.
     */
    @Override
    public String getID()
    {
        return this._PhysicianID.toString();
    }
}

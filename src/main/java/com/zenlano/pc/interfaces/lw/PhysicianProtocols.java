/*
 * Combines protocol fields (id, name, details) with a physician's contact, address and identifier
 * fields in one immutable object. It satisfies IPhysicianProtocol through the protocol getters,
 * the name getters and getepiid, while the remaining getters are plain accessors. Unlike
 * Physician, it builds no display names and is not a search answer value.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public final class PhysicianProtocols extends LWBase implements IPhysicianProtocol
{
	/**
	 * Two separate row ids, PP_ROWID and P_ROWID, are stored. Neither is reached through the
	 * interface methods, only through its own getter.
	 */
	private final Long _PP_ROWID;
    /**
     * physid and PhysicianID are separate fields filled from separate arguments. Nothing here
     * keeps them equal, so pick the one the caller actually means.
     */
    private final Integer _physid;
    private final String _protocoldetails;
    private final Integer _protocolid;
    private final String _protocolname;
    private final Long _P_ROWID;
    private final Character _active;
    private final String _Address;
    private final Integer _AZID;
    private final String _City;
    private final String _Degree;
    private final String _fax;
    private final String _FirstName;
    private final String _LastName;
    private final Character _MI;
    private final String _npiid;
    private final String _Phone;
    private final String _PhysicianGroup;
    private final Integer _PhysicianID;
    private final String _PreferredContactMethod;
    private final Integer _RealPhysID;
    private final String _Specialty;
    private final String _State;
    private final String _UPIN;
    private final String _Zip;


	/**
	 * Twenty-five arguments are assigned in declaration order. Many share a type (Integer, String
	 * or Character), so a swapped argument compiles without error.
	 */
	public PhysicianProtocols(Long cPP_ROWID, Integer cphysid, String cprotocoldetails, Integer cprotocolid, String cprotocolname, Long cP_ROWID, Character cactive, String cAddress, Integer cAZID, String cCity, String cDegree, String cfax, String cFirstName, String cLastName, Character cMI, String cnpiid, String cPhone, String cPhysicianGroup, Integer cPhysicianID, String cPreferredContactMethod, Integer cRealPhysID, String cSpecialty, String cState, String cUPIN, String cZip) 
	{
		_PP_ROWID = cPP_ROWID;
		_physid = cphysid;
		_protocoldetails = cprotocoldetails;
		_protocolid = cprotocolid;
		_protocolname = cprotocolname;
		_P_ROWID = cP_ROWID;
		_active = cactive;
		_Address = cAddress;
		_AZID = cAZID;
		_City = cCity;
		_Degree = cDegree;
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
		
	}
    public Long getPP_ROWID()
    {
        return _PP_ROWID;
    }
    /**
     * This interface getter returns physid, not PhysicianID.
     */
    @Override
    public Integer getphysid()
    {
        return _physid;
    }
    @Override
    public String getprotocoldetails()
    {
        return _protocoldetails;
    }
    @Override
    public Integer getprotocolid()
    {
        return _protocolid;
    }
    @Override
    public String getprotocolname()
    {
        return _protocolname;
    }
    public Long getP_ROWID()
    {
        return _P_ROWID;
    }
    public Character getActive()
    {
        return _active;
    }
    public String getAddress()
    {
        return _Address;
    }
    public Integer getAZID()
    {
        return _AZID;
    }
    public String getCity()
    {
        return _City;
    }
    public String getDegree()
    {
        return _Degree;
    }
    /**
     * Named getFax here, while Physician uses getfax, so the two types cannot be used in place of
     * each other by getter name.
     */
    public String getFax()
    {
        return _fax;
    }
    @Override
    public String getFirstName()
    {
        return _FirstName;
    }
    @Override
    public String getLastName()
    {
        return _LastName;
    }
    @Override
    public Character getMI()
    {
        return _MI;
    }
    public String getNpiid()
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

    /**
     * Always returns the constant -1. No field or argument backs it, so every instance returns the
     * same value whatever was passed to the constructor.
     */
    @Override
    public Integer getepiid()
    {
        return -1;
    }

}

/*
 * Holds one row that combines a contact with a type record. The first nineteen fields have the
 * same names and types as the first nineteen in Contacts. The last four, CCT_ROWID, active,
 * Description and CCT_TypeID, have the same shape as ComplaintantType. Every field has a getter
 * and a setter, and each setter calls updateLWState from LWBase after storing the value, while
 * neither constructor makes that call.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class ContactsJoinClientContactTypes extends LWBase
{
	/**
	 * The C_ prefix here and on _C_TypeID, against CCT_ on _CCT_ROWID and _CCT_TypeID, keeps apart
	 * the two ROWID values and the two TypeID values that the two halves of the row both carry.
	 */
	private Integer _C_ROWID;
	private String _Address;
	private String _AltPhone;
	private Character _BereavementContact;
	private String _City;
	private Integer _csvid;
	private String _Email;
	private Integer _epiid;
	private String _FirstName;
	private String _HomePhone;
	private String _LastName;
	private Integer _ProcessID;
	private Integer _RelationID;
	private String _State;
	private Character _transtype;
	private Integer _C_TypeID;
	private Character _VisitStatus;
	private String _WorkPhone;
	private String _Zip;
	private Integer _CCT_ROWID;
	private Character _active;
	private String _Description;
	private Integer _CCT_TypeID;
	
	/**
	 * Leaves all 23 fields null, so the setters are the only way to fill them.
	 */
	public ContactsJoinClientContactTypes()
	{
	}
	
	/**
	 * Takes 23 positional arguments in field order: 19 contact values from cC_ROWID through cZip,
	 * then 4 type values from cCCT_ROWID through cCCT_TypeID. Adjacent arguments often share a
	 * type, such as cProcessID and cRelationID, which are both Integer. A call that swaps them
	 * still compiles and stores each value in the other's field.
	 */
	public ContactsJoinClientContactTypes( Integer cC_ROWID, String cAddress, String cAltPhone, Character cBereavementContact, String cCity, Integer ccsvid, String cEmail, Integer cepiid, String cFirstName, String cHomePhone, String cLastName, Integer cProcessID, Integer cRelationID, String cState, Character ctranstype, Integer cC_TypeID, Character cVisitStatus, String cWorkPhone, String cZip, Integer cCCT_ROWID, Character cactive, String cDescription, Integer cCCT_TypeID )
	{
		_C_ROWID = cC_ROWID;
		_Address = cAddress;
		_AltPhone = cAltPhone;
		_BereavementContact = cBereavementContact;
		_City = cCity;
		_csvid = ccsvid;
		_Email = cEmail;
		_epiid = cepiid;
		_FirstName = cFirstName;
		_HomePhone = cHomePhone;
		_LastName = cLastName;
		_ProcessID = cProcessID;
		_RelationID = cRelationID;
		_State = cState;
		_transtype = ctranstype;
		_C_TypeID = cC_TypeID;
		_VisitStatus = cVisitStatus;
		_WorkPhone = cWorkPhone;
		_Zip = cZip;
		_CCT_ROWID = cCCT_ROWID;
		_active = cactive;
		_Description = cDescription;
		_CCT_TypeID = cCCT_TypeID;
	}
	
	/**
	 * The row id accessor is getC_ROWID, not getROWID as in Contacts, so code written against
	 * Contacts cannot read this class's id under the same name.
	 */
	public Integer getC_ROWID() { return _C_ROWID; }
	public void setC_ROWID( Integer newvalue ) { _C_ROWID = newvalue; updateLWState(); }
	
	public String getAddress() { return _Address; }
	public void setAddress( String newvalue ) { _Address = newvalue; updateLWState(); }
	
	public String getAltPhone() { return _AltPhone; }
	public void setAltPhone( String newvalue ) { _AltPhone = newvalue; updateLWState(); }
	
	public Character getBereavementContact() { return _BereavementContact; }
	public void setBereavementContact( Character newvalue ) { _BereavementContact = newvalue; updateLWState(); }
	
	public String getCity() { return _City; }
	public void setCity( String newvalue ) { _City = newvalue; updateLWState(); }
	
	public Integer getcsvid() { return _csvid; }
	public void setcsvid( Integer newvalue ) { _csvid = newvalue; updateLWState(); }
	
	public String getEmail() { return _Email; }
	public void setEmail( String newvalue ) { _Email = newvalue; updateLWState(); }
	
	public Integer getepiid() { return _epiid; }
	public void setepiid( Integer newvalue ) { _epiid = newvalue; updateLWState(); }
	
	public String getFirstName() { return _FirstName; }
	public void setFirstName( String newvalue ) { _FirstName = newvalue; updateLWState(); }
	
	public String getHomePhone() { return _HomePhone; }
	public void setHomePhone( String newvalue ) { _HomePhone = newvalue; updateLWState(); }
	
	public String getLastName() { return _LastName; }
	public void setLastName( String newvalue ) { _LastName = newvalue; updateLWState(); }
	
	public Integer getProcessID() { return _ProcessID; }
	public void setProcessID( Integer newvalue ) { _ProcessID = newvalue; updateLWState(); }
	
	public Integer getRelationID() { return _RelationID; }
	public void setRelationID( Integer newvalue ) { _RelationID = newvalue; updateLWState(); }
	
	public String getState() { return _State; }
	public void setState( String newvalue ) { _State = newvalue; updateLWState(); }
	
	public Character gettranstype() { return _transtype; }
	public void settranstype( Character newvalue ) { _transtype = newvalue; updateLWState(); }
	
	/**
	 * C_TypeID belongs to the contact half and CCT_TypeID to the type half. Setting one leaves the
	 * other unchanged, and the class never compares or copies values between them.
	 */
	public Integer getC_TypeID() { return _C_TypeID; }
	public void setC_TypeID( Integer newvalue ) { _C_TypeID = newvalue; updateLWState(); }
	
	public Character getVisitStatus() { return _VisitStatus; }
	public void setVisitStatus( Character newvalue ) { _VisitStatus = newvalue; updateLWState(); }
	
	public String getWorkPhone() { return _WorkPhone; }
	public void setWorkPhone( String newvalue ) { _WorkPhone = newvalue; updateLWState(); }
	
	public String getZip() { return _Zip; }
	public void setZip( String newvalue ) { _Zip = newvalue; updateLWState(); }
	
	/**
	 * From here down the type half also has setters, unlike ComplaintantType, whose four matching
	 * fields are read-only.
	 */
	public Integer getCCT_ROWID() { return _CCT_ROWID; }
	public void setCCT_ROWID( Integer newvalue ) { _CCT_ROWID = newvalue; updateLWState(); }
	
	public Character getactive() { return _active; }
	public void setactive( Character newvalue ) { _active = newvalue; updateLWState(); }
	
	public String getDescription() { return _Description; }
	public void setDescription( String newvalue ) { _Description = newvalue; updateLWState(); }
	
	public Integer getCCT_TypeID() { return _CCT_TypeID; }
	public void setCCT_TypeID( Integer newvalue ) { _CCT_TypeID = newvalue; updateLWState(); }
}

/*
 * Carries one immutable pharmacy answer row: a description, an answer id, a status id and two
 * single-character flags, active and NeedContact. All fields are final and can only be read back
 * through the getters.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public final class PharmacyAnswers extends LWBase
{
	private final Long _ROWID;
    /**
     * The flags are Character, not boolean, so they hold whatever code the source supplies and may
     * be null.
     */
    private final Character _active;
    private final String _Description;
    private final Character _NeedContact;
    private final Integer _PharmacyAnswerID;
    private final Integer _PharmacyStatusID;


	public PharmacyAnswers(Long cROWID, Character cactive, String cDescription, Character cNeedContact, Integer cPharmacyAnswerID, Integer cPharmacyStatusID) 
	{
		_ROWID = cROWID;
		_active = cactive;
		_Description = cDescription;
		_NeedContact = cNeedContact;
		_PharmacyAnswerID = cPharmacyAnswerID;
		_PharmacyStatusID = cPharmacyStatusID;
		
	}
    public Long getROWID()
    {
        return _ROWID;
    }
    public Character getActive()
    {
        return _active;
    }
    public String getDescription()
    {
        return _Description;
    }
    public Character getNeedContact()
    {
        return _NeedContact;
    }
    public Integer getPharmacyAnswerID()
    {
        return _PharmacyAnswerID;
    }
    public Integer getPharmacyStatusID()
    {
        return _PharmacyStatusID;
    }
}

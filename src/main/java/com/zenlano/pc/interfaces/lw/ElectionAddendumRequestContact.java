/*
 * Holds one mutable contact for an election addendum request: name, address, phone, email, and the
 * ids that tie it to a csvid, an episode and a patient. It can be built in two ways. The full
 * constructor copies every value of an existing row. The three-argument constructor starts a new
 * contact, sets its transaction type to TransactionType.Add.Code and gives it a freshly generated
 * UUID string as its PointCare id. Every setter except the PointCare id setter assigns its field
 * and then calls the inherited updateLWState.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.pc.constants.TransactionType;

import java.util.UUID;

public final class ElectionAddendumRequestContact extends LWBase
{
    /**
     * Both constructors set these three ids; they are the only data a new contact has besides its
     * transaction type and PointCare id.
     */
    private Integer mCsvid;
    private Integer mEpiid;
    private Integer mPatientId;

    /**
     * A contact made with the three-argument constructor starts with the Add code. The full
     * constructor stores whatever code it is given, and setTransType can replace it later.
     */
    private Character mTransType;

    /**
     * For new contacts this comes from UUID.randomUUID().toString(), a 36-character string of hex
     * groups in the 8-4-4-4-12 pattern.
     */
    private String mElectionAddendumRequestContactPointCareId;

    /**
     * Stays null for a contact made with the three-argument constructor until setROWID is called.
     */
    private Long mROWID;
    private String mCity;
    private String mEmail;
    private String mFirstname;
    /**
     * The full constructor fills this from its cid parameter.
     */
    private Integer mElectionAddendumRequestContactId;
    private String mLastname;
    private String mPhone;
    private String mState;
    private String mStreet;
    private Character mVisitStatus;
    private String mZip;


    /**
     * Arguments are assigned by position. Many neighbouring parameters are Strings, and ccsvid,
     * cepiid, cid and cpatientId are all Integers, so a swapped argument compiles but lands in the
     * wrong field.
     */
    public ElectionAddendumRequestContact(Long cROWID,
                                          String ccity,
                                          Integer ccsvid,
                                          String cemail,
                                          Integer cepiid,
                                          String cfirstname,
                                          Integer cid,
                                          String electionAddendumRequestContactPointCareId,
                                          String clastname,
                                          Integer cpatientId,
                                          String cphone,
                                          String cstate,
                                          String cstreet,
                                          Character cTransType,
                                          Character cVisitStatus,
                                          String czip)
    {
        mROWID = cROWID;
        mCity = ccity;
        mCsvid = ccsvid;
        mEmail = cemail;
        mEpiid = cepiid;
        mFirstname = cfirstname;
        mElectionAddendumRequestContactId = cid;
        mElectionAddendumRequestContactPointCareId = electionAddendumRequestContactPointCareId;
        mLastname = clastname;
        mPatientId = cpatientId;
        mPhone = cphone;
        mState = cstate;
        mStreet = cstreet;
        mTransType = cTransType;
        mVisitStatus = cVisitStatus;
        mZip = czip;
    }

    public Long getROWID()
    {
        return mROWID;
    }

    public String getCity()
    {
        return mCity;
    }

    public Integer getCsvid()
    {
        return mCsvid;
    }

    public String getEmail()
    {
        return mEmail;
    }

    public Integer getEpiid()
    {
        return mEpiid;
    }

    public String getFirstname()
    {
        return mFirstname;
    }

    public Integer getElectionAddendumRequestContactId()
    {
        return mElectionAddendumRequestContactId;
    }

    public String getLastname()
    {
        return mLastname;
    }

    public Integer getPatientId()
    {
        return mPatientId;
    }

    public String getPhone()
    {
        return mPhone;
    }

    public String getState()
    {
        return mState;
    }

    public String getStreet()
    {
        return mStreet;
    }

    public Character getTransType()
    {
        return mTransType;
    }

    public Character getVisitStatus()
    {
        return mVisitStatus;
    }

    public String getZip()
    {
        return mZip;
    }

    public String getElectionAddendumRequestContactPointCareId()
    {
        return mElectionAddendumRequestContactPointCareId;
    }

    /**
     * Leaves every other field null, including ROWID, names, address, contact id and visit status,
     * and does not call updateLWState.
     */
    public ElectionAddendumRequestContact(Integer ccsvid,
                                          Integer cepiid,
                                          Integer cpatientId)
    {
        mCsvid = ccsvid;
        mEpiid = cepiid;
        mPatientId = cpatientId;

        mTransType = TransactionType.Add.Code;

        // A new UUID is made on every call, so two contacts built with the same csvid, epiid and
        // patient still get different PointCare ids.
        mElectionAddendumRequestContactPointCareId = UUID.randomUUID().toString();
    }

    /**
     * Each setter from here on assigns its field and then calls updateLWState, in that order.
     */
    public void setROWID(Long mROWID)
    {
        this.mROWID = mROWID;
        updateLWState();
    }

    public void setCity(String mCity)
    {
        this.mCity = mCity;
        updateLWState();
    }

    public void setCsvid(Integer mCsvid)
    {
        this.mCsvid = mCsvid;
        updateLWState();
    }

    public void setEmail(String mEmail)
    {
        this.mEmail = mEmail;
        updateLWState();
    }

    public void setEpiid(Integer mEpiid)
    {
        this.mEpiid = mEpiid;
        updateLWState();
    }

    public void setFirstname(String mFirstname)
    {
        this.mFirstname = mFirstname;
        updateLWState();
    }

    public void setElectionAddendumRequestContactId(Integer mId)
    {
        this.mElectionAddendumRequestContactId = mId;
        updateLWState();
    }

    public void setLastname(String mLastname)
    {
        this.mLastname = mLastname;
        updateLWState();
    }

    public void setPatientId(Integer mPatientId)
    {
        this.mPatientId = mPatientId;
        updateLWState();
    }

    public void setPhone(String mPhone)
    {
        this.mPhone = mPhone;
        updateLWState();
    }

    public void setState(String mState)
    {
        this.mState = mState;
        updateLWState();
    }

    public void setStreet(String mStreet)
    {
        this.mStreet = mStreet;
        updateLWState();
    }

    /**
     * Overwrites the Add code set by the three-argument constructor, if one was set.
     */
    public void setTransType(Character mTransType)
    {
        this.mTransType = mTransType;
        updateLWState();
    }

    public void setVisitStatus(Character mVisitStatus)
    {
        this.mVisitStatus = mVisitStatus;
        updateLWState();
    }

    public void setZip(String mZip)
    {
        this.mZip = mZip;
        updateLWState();
    }

    /**
     * Unlike the other setters, this one only assigns the field and does not call updateLWState.
     */
    public void setElectionAddendumRequestContactPointCareId(String mElectionAddendumRequestContactPointCareId)
    {
        this.mElectionAddendumRequestContactPointCareId = mElectionAddendumRequestContactPointCareId;
    }
}

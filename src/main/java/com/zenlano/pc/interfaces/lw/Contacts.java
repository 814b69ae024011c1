/*
 * Keeps one contact record in memory. The no-argument constructor leaves every field null, while
 * the positional constructor fills all 27 fields at once. A getter and setter pair then exposes
 * each field. Each setter assigns its field and then calls updateLWState from LWBase, but neither
 * constructor makes that call. Code that builds a Contacts from stored values must pass them in
 * the constructor's exact parameter order.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

/**
 * The Contacts Light Weight Class represents the in memory representation
 * of an item in the DB
 *
 */
public class Contacts extends LWBase
{
    /**
     * Leaves all 27 fields null, so every getter returns null until a setter is called. Filling
     * the fields this way calls updateLWState once for each field set.
     */
    public Contacts() {}

    /**
     * Arguments are matched to fields only by position, and many neighbours share a type. For
     * example, cFirstName, cHomePhone and cLastName are all String, so swapping two of them
     * compiles without error and stores the values in the wrong fields. Adding a field means
     * adding a parameter here and an assignment below, and changing every caller at the same
     * position.
     */
    public Contacts(
            Integer cROWID,
            String cAddress,
            String cAltPhone,
            Character cBereavementContact,
            String cCity,
            Integer ccsvid,
            String cEmail,
            Integer cepiid,
            String cFirstName,
            String cHomePhone,
            String cLastName,
            Integer cProcessID,
            Integer cRelationID,
            String cState,
            Character ctranstype,
            Integer cTypeID,
            Character cVisitStatus,
            String cWorkPhone,
            String cZip,
            Integer cLanguageID,
            Integer cReligionID,
            String cComments,
            Character cPrimaryCaregiverContact,
            Character cLegalRepresentativeContact,
            Character cPatientSelectedRepresentativeContact,
            String cCaregiverAvailability,
            Integer cOriginalCecId)
    {
        // Assignments go straight to the fields rather than through the setters, so building an
        // object with this constructor does not call updateLWState.
        mROWID = cROWID;
        mAddress = cAddress;
        mAltPhone = cAltPhone;
        mBereavementContact = cBereavementContact;
        mCity = cCity;
        mCsvid = ccsvid;
        mEmail = cEmail;
        mEpiid = cepiid;
        mFirstName = cFirstName;
        mHomePhone = cHomePhone;
        mLastName = cLastName;
        mProcessID = cProcessID;
        mRelationID = cRelationID;
        mState = cState;
        mTranstype = ctranstype;
        mTypeID = cTypeID;
        mVisitStatus = cVisitStatus;
        mWorkPhone = cWorkPhone;
        mZip = cZip;
        mLanguageID = cLanguageID;
        mReligionID = cReligionID;
        mComments = cComments;
        mPrimaryCaregiverContact = cPrimaryCaregiverContact;
        mLegalRepresentativeContact = cLegalRepresentativeContact;
        mPatientSelectedRepresentativeContact = cPatientSelectedRepresentativeContact;
        mCaregiverAvailability = cCaregiverAvailability;
        mOriginalCecId = cOriginalCecId;
    }

    /**
     * Fields are declared after the constructors, which Java allows because instance fields are in
     * scope across the whole class body. Their order matches the constructor parameters one for
     * one.
     */
    private Integer mROWID;
    private String mAddress;
    private String mAltPhone;
    private Character mBereavementContact;
    private String mCity;
    private Integer mCsvid;
    private String mEmail;
    private Integer mEpiid;
    private String mFirstName;
    private String mHomePhone;
    private String mLastName;
    private Integer mProcessID;
    private Integer mRelationID;
    private String mState;
    private Character mTranstype;
    private Integer mTypeID;
    private Character mVisitStatus;
    private String mWorkPhone;
    private String mZip;
    private Integer mLanguageID;
    private Integer mReligionID;
    private String mComments;
    private Character mPrimaryCaregiverContact;
    private Character mLegalRepresentativeContact;
    private Character mPatientSelectedRepresentativeContact;
    private String mCaregiverAvailability;
    private Integer mOriginalCecId;

    /**
     * Every getter returns the stored reference as it is. An unset field therefore comes back as
     * null, not as a default such as zero or an empty string, and callers unboxing an Integer must
     * check for null first.
     */
    public Integer getROWID() { return mROWID; }
    public void setROWID(Integer newvalue) { mROWID = newvalue; updateLWState(); }

    public String getAddress() { return mAddress; }
    public void setAddress(String newvalue) { mAddress = newvalue; updateLWState(); }

    public String getAltPhone() { return mAltPhone; }
    public void setAltPhone(String newvalue) { mAltPhone = newvalue; updateLWState(); }

    /**
     * Flag fields such as this one are Character, so they can hold any single character or null.
     * The class itself gives no particular values any meaning and does no checking.
     */
    public Character getBereavementContact() { return mBereavementContact; }
    public void setBereavementContact(Character newvalue) { mBereavementContact = newvalue; updateLWState(); }

    public String getCity() { return mCity; }
    public void setCity(String newvalue) { mCity = newvalue; updateLWState(); }

    /**
     * The csvid, epiid and transtype accessors keep lower-case names (getcsvid, getepiid,
     * gettranstype), the same spelling ContactsJoinClientContactTypes uses for its matching
     * fields.
     */
    public Integer getcsvid() { return mCsvid; }
    public void setcsvid(Integer newvalue) { mCsvid = newvalue; updateLWState(); }

    public String getEmail() { return mEmail; }
    public void setEmail(String newvalue) { mEmail = newvalue; updateLWState(); }

    public Integer getepiid() { return mEpiid; }
    public void setepiid(Integer newvalue) { mEpiid = newvalue; updateLWState(); }

    public String getFirstName() { return mFirstName; }
    public void setFirstName(String newvalue) { mFirstName = newvalue; updateLWState(); }

    public String getHomePhone() { return mHomePhone; }
    public void setHomePhone(String newvalue) { mHomePhone = newvalue; updateLWState(); }

    public String getLastName() { return mLastName; }
    public void setLastName(String newvalue) { mLastName = newvalue; updateLWState(); }

    public Integer getProcessID() { return mProcessID; }
    public void setProcessID(Integer newvalue) { mProcessID = newvalue; updateLWState(); }

    public Integer getRelationID() { return mRelationID; }
    public void setRelationID(Integer newvalue) { mRelationID = newvalue; updateLWState(); }

    public String getState() { return mState; }
    public void setState(String newvalue) { mState = newvalue; updateLWState(); }

    public Character gettranstype() { return mTranstype; }
    public void settranstype(Character newvalue) { mTranstype = newvalue; updateLWState(); }

    public Integer getTypeID() { return mTypeID; }
    public void setTypeID(Integer newvalue) { mTypeID = newvalue; updateLWState(); }

    public Character getVisitStatus() { return mVisitStatus; }
    public void setVisitStatus(Character newvalue) { mVisitStatus = newvalue; updateLWState(); }

    public String getWorkPhone() { return mWorkPhone; }
    public void setWorkPhone(String newvalue) { mWorkPhone = newvalue; updateLWState(); }

    public String getZip() { return mZip; }
    public void setZip(String newvalue) { mZip = newvalue; updateLWState(); }

    /**
     * LanguageID, ReligionID and the fields after them exist only in Contacts.
     * ContactsJoinClientContactTypes carries the contact fields only as far as Zip.
     */
    public Integer getLanguageID() { return mLanguageID; }
    public void setLanguageID(Integer newvalue) { mLanguageID = newvalue; updateLWState(); }

    public Integer getReligionID() { return mReligionID; }
    public void setReligionID(Integer newvalue) { mReligionID = newvalue; updateLWState(); }

    public String getComments() { return mComments; }
    public void setComments(String newvalue) { mComments = newvalue; updateLWState(); }

    public Character getPrimaryCaregiverContact() { return mPrimaryCaregiverContact; }
    public void setPrimaryCaregiverContact(Character newvalue) { mPrimaryCaregiverContact = newvalue; updateLWState(); }

    public Character getLegalRepresentativeContact() { return mLegalRepresentativeContact; }
    /**
     * The setter for this field is named setLegalRepresentative, not
     * setLegalRepresentativeContact. Code that pairs each getter with its setter by name has to
     * use this spelling.
     */
    public void setLegalRepresentative(Character newvalue) { mLegalRepresentativeContact = newvalue; updateLWState(); }

    public Character getPatientSelectedRepresentativeContact() { return mPatientSelectedRepresentativeContact; }
    public void setPatientSelectedRepresentativeContact(Character newvalue) { mPatientSelectedRepresentativeContact = newvalue; updateLWState(); }

    public String getCaregiverAvailability() { return mCaregiverAvailability; }
    public void setCaregiverAvailability(String newvalue) { mCaregiverAvailability = newvalue; updateLWState(); }

    public Integer getOriginalCecId() { return mOriginalCecId; }
    public void setOriginalCecId(Integer newvalue) { mOriginalCecId = newvalue; updateLWState(); }
}

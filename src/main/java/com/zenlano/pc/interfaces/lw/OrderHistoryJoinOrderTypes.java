/*
 * Flattened, mutable row that joins order history columns with the order type columns that
 * OrderTypes also carries (active, description, sltid, TypeID, UseTemplate). Where both sides have
 * a column of the same name the fields are prefixed OH_ or OT_, so _OH_ROWID and _OT_ROWID, and
 * _OH_Description and _OT_Description, are distinct values. Every setter assigns and then calls
 * updateLWState; the constructors do not, and the no-arg constructor leaves every field null. Only
 * _authoroforder has no setter, so the 31-argument constructor is the only way to give it a value.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

public class OrderHistoryJoinOrderTypes extends LWBase {
    private Integer _OH_ROWID;
    private String _activitiespermitted;
    private HDateTime _dateapproved;
    private String _dcplans;
    private String _OH_Description;
    /**
     * Two such ids are kept, _epiid and _OrderEpiid; each is set and read on its own, and nothing
     * here keeps them equal.
     */
    private Integer _epiid;
    private String _functionallimitations;
    private String _mentalstatus;
    private String _nutritionalreq;
    private HDateTime _OrderDate;
    private Integer _OrderEpiid;
    private Integer _ProcessID;
    private String _prognosis;
    private String _readtophysician;
    private String _rehabpotential;
    private String _safetymeasures;
    /**
     * _SendToFacility, _sendtophysician and the other Character flags are boxed and may be null;
     * _readtophysician, by contrast, is a String.
     */
    private Character _SendToFacility;
    private Character _sendtophysician;
    /**
     * _Type and _TypeID are separate Integers with their own accessors: getType reads only _Type
     * and getTypeID reads only _TypeID.
     */
    private Integer _Type;
    private HDateTime _vsocdate;
    private Character _WoundCareOrder;
    /**
     * _OT_ROWID is an Integer here, while OrderTypes stores its ROWID as a Long, so a value from
     * one is not directly assignable to the other.
     */
    private Integer _OT_ROWID;
    private Character _active;
    private String _OT_Description;
    private Integer _sltid;
    private Integer _TypeID;
    private Character _UseTemplate;
    private String _authoroforder;
    private HDateTime _physiciansigneddate;
    private Character _VerbalOrder;
    private HDateTime _VerbalOrderDate;

    // Constructors
    public OrderHistoryJoinOrderTypes()
    {
    }

    /**
     * Arguments are positional and many share a type, so order matters: history columns first,
     * then the type columns from cOT_ROWID to cUseTemplate, then author, signed date, verbal order
     * flag and its date; a swapped pair of Strings or HDateTimes still compiles.
     */
    public OrderHistoryJoinOrderTypes(
        Integer cOH_ROWID,
        String cactivitiespermitted,
        HDateTime cdateapproved,
        String cdcplans,
        String cOH_Description,
        Integer cepiid,
        String cfunctionallimitations,
        String cmentalstatus,
        String cnutritionalreq,
        HDateTime cOrderDate,
        Integer cOrderEpiid,
        Integer cProcessID,
        String cprognosis,
        String creadtophysician,
        String crehabpotential,
        String csafetymeasures,
        Character cSendToFacility,
        Character csendtophysician,
        Integer cType,
        HDateTime cvsocdate,
        Character cWoundCareOrder,
        Integer cOT_ROWID,
        Character cactive,
        String cOT_Description,
        Integer csltid,
        Integer cTypeID,
        Character cUseTemplate,
        String cauthoroforder, HDateTime physiciansigneddate,Character cVerbalOrder,HDateTime cVerbalOrderDate) {
        // Values are stored exactly as passed, nulls included, with no checks and without calling
        // updateLWState.
        this._OH_ROWID = (cOH_ROWID);
        this._activitiespermitted  = (cactivitiespermitted);
        this._dateapproved  = (cdateapproved);
        this._dcplans  = (cdcplans);
        this._OH_Description  = (cOH_Description);
        this._epiid  = (cepiid);
        this._functionallimitations  = (cfunctionallimitations);
        this._mentalstatus  = (cmentalstatus);
        this._nutritionalreq  = (cnutritionalreq);
        this._OrderDate  = (cOrderDate);
        this._OrderEpiid  = (cOrderEpiid);
        this._ProcessID  = (cProcessID);
        this._prognosis  = (cprognosis);
        this._readtophysician  = (creadtophysician);
        this._rehabpotential  = (crehabpotential);
        this._safetymeasures  = (csafetymeasures);
        this._SendToFacility  = (cSendToFacility);
        this._sendtophysician  = (csendtophysician);
        this._Type  = (cType);
        this._vsocdate  = (cvsocdate);
        this._WoundCareOrder  = (cWoundCareOrder);
        this._OT_ROWID  = (cOT_ROWID);
        this._active  = (cactive);
        this._OT_Description  = (cOT_Description);
        this._sltid  = (csltid);
        this._TypeID  = (cTypeID);
        this._UseTemplate  = (cUseTemplate);
        this._authoroforder = cauthoroforder;
        this._physiciansigneddate = physiciansigneddate;
        this._VerbalOrder = cVerbalOrder;
        this._VerbalOrderDate = cVerbalOrderDate;
    }    
    
    // Properties
    public Integer getOH_ROWID() {return this._OH_ROWID;}
    /**
     * Each setter here assigns first and then calls updateLWState, so the field already holds the
     * new value when that call runs, even if it equals the old one.
     */
    public void setOH_ROWID(Integer newvalue) {this._OH_ROWID  = newvalue; this.updateLWState();}
    
    /**
     * Accessor names keep the fields' mixed case, for example getactivitiespermitted and
     * getOH_Description, and must be spelled exactly that way.
     */
    public String getactivitiespermitted() {return this._activitiespermitted;}
    public void setactivitiespermitted(String newvalue) {this._activitiespermitted  = newvalue; this.updateLWState();}
    
    public HDateTime getdateapproved() {return this._dateapproved;}
    public void setdateapproved(HDateTime newvalue) {this._dateapproved  = newvalue; this.updateLWState();}
    
    public String getdcplans() {return this._dcplans;}
    public void setdcplans(String newvalue) {this._dcplans  = newvalue; this.updateLWState();}
    
    public String getOH_Description() {return this._OH_Description;}
    public void setOH_Description(String newvalue) {this._OH_Description  = newvalue; this.updateLWState();}
    
    public Integer getepiid() {return this._epiid;}
    public void setepiid(Integer newvalue) {this._epiid  = newvalue; this.updateLWState();}
    
    public String getfunctionallimitations() {return this._functionallimitations;}
    public void setfunctionallimitations(String newvalue) {this._functionallimitations  = newvalue; this.updateLWState();}
    
    public String getmentalstatus() {return this._mentalstatus;}
    public void setmentalstatus(String newvalue) {this._mentalstatus  = newvalue; this.updateLWState();}
    
    public String getnutritionalreq() {return this._nutritionalreq;}
    public void setnutritionalreq(String newvalue) {this._nutritionalreq  = newvalue; this.updateLWState();}
    
    public HDateTime getOrderDate() {return this._OrderDate;}
    public void setOrderDate(HDateTime newvalue) {this._OrderDate  = newvalue; this.updateLWState();}
    
    public Integer getProcessID() {return this._ProcessID;}
    public void setProcessID(Integer newvalue) {this._ProcessID  = newvalue; this.updateLWState();}
    
    public String getprognosis() {return this._prognosis;}
    public void setprognosis(String newvalue) {this._prognosis  = newvalue; this.updateLWState();}
    
    public String getreadtophysician() {return this._readtophysician;}
    public void setreadtophysician(String newvalue) {this._readtophysician  = newvalue; this.updateLWState();}
    
    public String getrehabpotential() {return this._rehabpotential;}
    public void setrehabpotential(String newvalue) {this._rehabpotential  = newvalue; this.updateLWState();}
    
    public String getsafetymeasures() {return this._safetymeasures;}
    public void setsafetymeasures(String newvalue) {this._safetymeasures  = newvalue; this.updateLWState();}
    
    public Character getSendToFacility() {return this._SendToFacility;}
    public void setSendToFacility(Character newvalue) {this._SendToFacility  = newvalue; this.updateLWState();}
    
    public Character getsendtophysician() {return this._sendtophysician;}
    public void setsendtophysician(Character newvalue) {this._sendtophysician  = newvalue; this.updateLWState();}
    
    public Integer getType() {return this._Type;}
    public void setType(Integer newvalue) {this._Type  = newvalue; this.updateLWState();}
    
    public HDateTime getvsocdate() {return this._vsocdate;}
    public void setvsocdate(HDateTime newvalue) {this._vsocdate  = newvalue; this.updateLWState();}
    
    public Character getWoundCareOrder() {return this._WoundCareOrder;}
    public void setWoundCareOrder(Character newvalue) {this._WoundCareOrder  = newvalue; this.updateLWState();}
    
    public Integer getOT_ROWID() {return this._OT_ROWID;}
    public void setOT_ROWID(Integer newvalue) {this._OT_ROWID  = newvalue; this.updateLWState();}
    
    public Character getactive() {return this._active;}
    public void setactive(Character newvalue) {this._active  = newvalue; this.updateLWState();}
    
    public String getOT_Description() {return this._OT_Description;}
    public void setOT_Description(String newvalue) {this._OT_Description  = newvalue; this.updateLWState();}
    
    public Integer getsltid() {return this._sltid;}
    public void setsltid(Integer newvalue) {this._sltid  = newvalue; this.updateLWState();}
    
    public Integer getTypeID() {return this._TypeID;}
    public void setTypeID(Integer newvalue) {this._TypeID  = newvalue; this.updateLWState();}
    
    public Character getUseTemplate() {return this._UseTemplate;}
    public void setUseTemplate(Character newvalue) {this._UseTemplate  = newvalue; this.updateLWState();}
    
    /**
     * The accessors for _OrderEpiid sit here rather than next to getepiid, and they touch only
     * _OrderEpiid.
     */
    public Integer getOrderEpiid() {return this._OrderEpiid;}
    public void setOrderEpiid(Integer newvalue) {this._OrderEpiid  = newvalue; this.updateLWState();}
    
    /**
     * Read-only: after construction _authoroforder cannot be changed, and on an instance from the
     * no-arg constructor it stays null.
     */
    public String getAuthorOfOrder() {return _authoroforder;}

    /**
     * Returns the value that came from the constructor argument physiciansigneddate, the one
     * parameter without the c prefix.
     */
    public HDateTime getPhysicianSignedDate() { return _physiciansigneddate; }
    /**
     * This setter assigns the field and calls updateLWState.
     */
    public void setPhysicianSignedDate(HDateTime newvalue) { this._physiciansigneddate = newvalue; this.updateLWState(); }

    public Character getVerbalOrder() { return this._VerbalOrder; }
    public void setVerbalOrder(Character newvalue) { this._VerbalOrder = newvalue; this.updateLWState(); }

    /**
     * The verbal order date is held apart from _VerbalOrder, and nothing here ties setting one to
     * setting the other.
     */
    public HDateTime getVerbalOrderDate() { return this._VerbalOrderDate; }
    public void setVerbalOrderDate(HDateTime newvalue) { this._VerbalOrderDate = newvalue; this.updateLWState(); }
}

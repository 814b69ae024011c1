/*
 * Holds seventy-five nullable values in private fields and exposes each through one getter and one
 * setter, with no logic beyond storing and returning them. An instance either starts empty from
 * the no-argument constructor, with every field null, or fully populated from the positional
 * constructor, which assigns all fields directly. Each setter stores its argument and then calls
 * updateLWState(), inherited through LWBase, so the base class is told after every single-field
 * change. The full constructor never makes that call. The same base name recurs under different
 * prefixes, so the prefix is what keeps such values apart.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

/**
 * No LWBase method is overridden here, and no equals, hashCode or toString is declared. Those
 * behaviours come from the superclass chain, not from the field values shown below.
 */
public class FormAnswerHistoryJoinAssessCategories extends LWBase 
{

    /**
     * Every field has a boxed or reference type, so null is legal for each and is what the
     * no-argument constructor leaves behind. A caller that unboxes a getter result into int, char
     * or double gets a NullPointerException when that field was never set.
     */
    private Integer _FAH_ROWID;
    private Integer _FAH_agentId;
    private String _answer;
    /**
     * Held as a Character rather than a boolean, and the class gives no meaning to any particular
     * character. Whatever is passed is stored, including null.
     */
    private Character _answeristext;
    private Integer _assesscategoryid;
    private Integer _cevid;
    private Integer _epiid;
    private Character _ftype;
    private Integer _qid;
    private Integer _scId;
    private HDateTime _visitDate;
    /**
     * Fields are declared in runs that each open with a ROWID field: FAH_ROWID, AC_ROWID, A_ROWID,
     * SC_ROWID, Q_ROWID and FQ_ROWID. None of them is checked for range or uniqueness here.
     */
    private Integer _AC_ROWID;
    private Integer _AC_aicid;
    private Integer _AssessID;
    /**
     * Description appears three times, as AC_Description, SC_Description and Q_Description, each
     * with its own accessors. The prefixed accessor name has to match the field wanted.
     */
    private String _AC_Description;
    private HDateTime _EffectiveFrom;
    private HDateTime _EffectiveTo;
    /**
     * FormID appears as AC_FormID and FQ_FormID, QuestionID as Q_QuestionID and FQ_QuestionID, and
     * Seq as AC_Seq and FQ_Seq. The class never compares the paired values, so they can differ
     * freely.
     */
    private Integer _AC_FormID;
    private Character _Integumentary;
    private String _Location;
    private Integer _AC_Seq;
    private String _ServiceCode;
    private Integer _A_ROWID;
    private Character _A_active;
    private Integer _A_AgentID;
    private String _CITY;
    private String _defaultmileagepaymethod;
    /**
     * A_discipline and SC_Discipline differ both in prefix and in the case of the base name. The
     * accessors keep that spelling exactly, as getA_discipline and getSC_Discipline.
     */
    private String _A_discipline;
    private String _FullName;
    private Integer _primaryjobid;
    private String _signaturetitle;
    private String _STATE;
    private String _STREET;
    private String _ZIP;
    private Integer _SC_ROWID;
    private Character _SC_active;
    private Character _Billable;
    private Integer _DCSCID;
    private Integer _DeathSCID;
    private String _SC_Description;
    private String _SC_Discipline;
    private Integer _MinExpectedInHomeInMinutes;
    private Character _payable;
    private Integer _PHESCID;
    private String _PointCareFormat;
    private Double _productivitypoints;
    private Integer _SCICSCID;
    private Integer _sctid;
    private String _SvcCode;
    private Integer _SvcCodeID;
    private Integer _TransferSCID;
    private String _VisitType;
    private Integer _Q_ROWID;
    private Character _Q_active;
    private Integer _Q_aicid;
    private Integer _ccid;
    private String _Q_Description;
    private Character _interdetailsrequired;
    private Integer _q_tcid;
    private Integer _Q_QuestionID;
    private Integer _FQ_ROWID;
    private Character _FQ_active;
    private String _AnswerType;
    private Integer _FQ_FormID;
    private Integer _FQID;
    private Integer _LowerLimit;
    private Integer _maxscore;
    private Integer _minscore;
    private Integer _MultiSelect;
    private String _postQuestionScript;
    private String _preQuestionScript;
    private Integer _FQ_QuestionID;
    private Integer _FQ_Seq;
    private Character _specialquestioncode;
    private Integer _UpperLimit;

    /**
     * Leaves every field null and makes no updateLWState() call. Filling this instance through the
     * setters then triggers one call per setter used; for example, setting answer, qid and
     * visitDate gives three calls.
     */
    public FormAnswerHistoryJoinAssessCategories() 
    {
    }

    /**
     * Arguments are matched only by position, and many neighbours share a type: cAC_ROWID,
     * cAC_aicid and cAssessID are all Integer. Swapping two of them still compiles and silently
     * stores each value in the other's field. The order follows the field declarations, from
     * cFAH_ROWID first to cUpperLimit last.
     */
    public FormAnswerHistoryJoinAssessCategories(Integer cFAH_ROWID, Integer cFAH_agentId, String canswer, Character cansweristext, Integer cassesscategoryid, Integer ccevid, Integer cepiid, Character cftype, Integer cqid, Integer cscId, HDateTime cvisitDate, Integer cAC_ROWID, Integer cAC_aicid, Integer cAssessID, String cAC_Description, HDateTime cEffectiveFrom, HDateTime cEffectiveTo, Integer cAC_FormID, Character cIntegumentary, String cLocation, Integer cAC_Seq, String cServiceCode, Integer cA_ROWID, Character cA_active, Integer cA_AgentID, String cCITY, String cdefaultmileagepaymethod, String cA_discipline, String cFullName, Integer cprimaryjobid, String csignaturetitle, String cSTATE, String cSTREET, String cZIP, Integer cSC_ROWID, Character cSC_active, Character cBillable, Integer cDCSCID, Integer cDeathSCID, String cSC_Description, String cSC_Discipline, Integer cMinExpectedInHomeInMinutes, Character cpayable, Integer cPHESCID, String cPointCareFormat, Double cproductivitypoints, Integer cSCICSCID, Integer csctid, String cSvcCode, Integer cSvcCodeID, Integer cTransferSCID, String cVisitType, Integer cQ_ROWID, Character cQ_active, Integer cQ_aicid, Integer cccid, String cQ_Description, Character cinterdetailsrequired, Integer cq_tcid, Integer cQ_QuestionID, Integer cFQ_ROWID, Character cFQ_active, String cAnswerType, Integer cFQ_FormID, Integer cFQID, Integer cLowerLimit, Integer cmaxscore, Integer cminscore, Integer cMultiSelect, String cPostQuestionScript, String cPreQuestionScript, Integer cFQ_QuestionID, Integer cFQ_Seq, Character cspecialquestioncode, Integer cUpperLimit)
    {
        // Fields are assigned directly rather than through the setters, so building a populated
        // instance never invokes updateLWState(). Reaching the same state through the seventy-five
        // setters would call it seventy-five times.
        _FAH_ROWID = cFAH_ROWID;
        _FAH_agentId = cFAH_agentId;
        _answer = canswer;
        _answeristext = cansweristext;
        _assesscategoryid = cassesscategoryid;
        _cevid = ccevid;
        _epiid = cepiid;
        _ftype = cftype;
        _qid = cqid;
        _scId = cscId;
        _visitDate = cvisitDate;
        _AC_ROWID = cAC_ROWID;
        _AC_aicid = cAC_aicid;
        _AssessID = cAssessID;
        _AC_Description = cAC_Description;
        _EffectiveFrom = cEffectiveFrom;
        _EffectiveTo = cEffectiveTo;
        _AC_FormID = cAC_FormID;
        _Integumentary = cIntegumentary;
        _Location = cLocation;
        _AC_Seq = cAC_Seq;
        _ServiceCode = cServiceCode;
        _A_ROWID = cA_ROWID;
        _A_active = cA_active;
        _A_AgentID = cA_AgentID;
        _CITY = cCITY;
        _defaultmileagepaymethod = cdefaultmileagepaymethod;
        _A_discipline = cA_discipline;
        _FullName = cFullName;
        _primaryjobid = cprimaryjobid;
        _signaturetitle = csignaturetitle;
        _STATE = cSTATE;
        _STREET = cSTREET;
        _ZIP = cZIP;
        _SC_ROWID = cSC_ROWID;
        _SC_active = cSC_active;
        _Billable = cBillable;
        _DCSCID = cDCSCID;
        _DeathSCID = cDeathSCID;
        _SC_Description = cSC_Description;
        _SC_Discipline = cSC_Discipline;
        _MinExpectedInHomeInMinutes = cMinExpectedInHomeInMinutes;
        _payable = cpayable;
        _PHESCID = cPHESCID;
        _PointCareFormat = cPointCareFormat;
        _productivitypoints = cproductivitypoints;
        _SCICSCID = cSCICSCID;
        _sctid = csctid;
        _SvcCode = cSvcCode;
        _SvcCodeID = cSvcCodeID;
        _TransferSCID = cTransferSCID;
        _VisitType = cVisitType;
        _Q_ROWID = cQ_ROWID;
        _Q_active = cQ_active;
        _Q_aicid = cQ_aicid;
        _ccid = cccid;
        _Q_Description = cQ_Description;
        _interdetailsrequired = cinterdetailsrequired;
        _q_tcid = cq_tcid;
        _Q_QuestionID = cQ_QuestionID;
        _FQ_ROWID = cFQ_ROWID;
        _FQ_active = cFQ_active;
        _AnswerType = cAnswerType;
        _FQ_FormID = cFQ_FormID;
        _FQID = cFQID;
        _LowerLimit = cLowerLimit;
        _maxscore = cmaxscore;
        _minscore = cminscore;
        _MultiSelect = cMultiSelect;
        // The parameters cPostQuestionScript and cPreQuestionScript are capitalised differently
        // from the fields they fill. The mapping comes from these two assignments, not from
        // matching names.
        _postQuestionScript = cPostQuestionScript;
        _preQuestionScript = cPreQuestionScript;
        _FQ_QuestionID = cFQ_QuestionID;
        _FQ_Seq = cFQ_Seq;
        _specialquestioncode = cspecialquestioncode;
        _UpperLimit = cUpperLimit;
    }

    /**
     * Getters return the field as stored, with no default substituted, so an unset value comes
     * back as null.
     */
    public Integer getFAH_ROWID()
    {
        return _FAH_ROWID;
    }

    /**
     * Every setter follows this pattern: store the value, then call updateLWState(), so the call
     * happens only after the new value is in place. No equality check is made, so setting a field
     * to the value it already holds still triggers the call, and null is accepted.
     */
    public void setFAH_ROWID(Integer newvalue)
    {
        _FAH_ROWID = newvalue;
        updateLWState();
        return;
    }

    public Integer getFAH_agentId()
    {
        return _FAH_agentId;
    }

    public void setFAH_agentId(Integer newvalue)
    {
        _FAH_agentId = newvalue;
        updateLWState();
        return;
    }

    /**
     * Accessor names copy the field's own casing after get or set. This gives lower-case names
     * such as getanswer and setansweristext next to getFAH_ROWID, and code that looks them up by
     * name must use that exact spelling.
     */
    public String getanswer()
    {
        return _answer;
    }

    /**
     * Strings are stored as given, with no trimming, length limit or empty-string handling. An
     * empty answer and a null answer therefore stay distinct.
     */
    public void setanswer(String newvalue)
    {
        _answer = newvalue;
        updateLWState();
        return;
    }

    public Character getansweristext()
    {
        return _answeristext;
    }

    public void setansweristext(Character newvalue)
    {
        _answeristext = newvalue;
        updateLWState();
        return;
    }

    public Integer getassesscategoryid()
    {
        return _assesscategoryid;
    }

    public void setassesscategoryid(Integer newvalue)
    {
        _assesscategoryid = newvalue;
        updateLWState();
        return;
    }

    public Integer getcevid()
    {
        return _cevid;
    }

    public void setcevid(Integer newvalue)
    {
        _cevid = newvalue;
        updateLWState();
        return;
    }

    public Integer getepiid()
    {
        return _epiid;
    }

    public void setepiid(Integer newvalue)
    {
        _epiid = newvalue;
        updateLWState();
        return;
    }

    public Character getftype()
    {
        return _ftype;
    }

    public void setftype(Character newvalue)
    {
        _ftype = newvalue;
        updateLWState();
        return;
    }

    public Integer getqid()
    {
        return _qid;
    }

    public void setqid(Integer newvalue)
    {
        _qid = newvalue;
        updateLWState();
        return;
    }

    public Integer getscId()
    {
        return _scId;
    }

    public void setscId(Integer newvalue)
    {
        _scId = newvalue;
        updateLWState();
        return;
    }

    public HDateTime getvisitDate()
    {
        return _visitDate;
    }

    /**
     * The HDateTime reference passed in is kept as is, and getvisitDate returns that same object.
     * If HDateTime is mutable, a change made through either reference shows up in this instance
     * without updateLWState() being called.
     */
    public void setvisitDate(HDateTime newvalue)
    {
        _visitDate = newvalue;
        updateLWState();
        return;
    }

    public Integer getAC_ROWID()
    {
        return _AC_ROWID;
    }

    public void setAC_ROWID(Integer newvalue)
    {
        _AC_ROWID = newvalue;
        updateLWState();
        return;
    }

    public Integer getAC_aicid()
    {
        return _AC_aicid;
    }

    public void setAC_aicid(Integer newvalue)
    {
        _AC_aicid = newvalue;
        updateLWState();
        return;
    }

    public Integer getAssessID()
    {
        return _AssessID;
    }

    public void setAssessID(Integer newvalue)
    {
        _AssessID = newvalue;
        updateLWState();
        return;
    }

    public String getAC_Description()
    {
        return _AC_Description;
    }

    public void setAC_Description(String newvalue)
    {
        _AC_Description = newvalue;
        updateLWState();
        return;
    }

    public HDateTime getEffectiveFrom()
    {
        return _EffectiveFrom;
    }

    /**
     * EffectiveFrom and EffectiveTo are independent fields. Nothing here compares them, so a start
     * later than the end is stored unchanged, and either may be set while the other stays null.
     */
    public void setEffectiveFrom(HDateTime newvalue)
    {
        _EffectiveFrom = newvalue;
        updateLWState();
        return;
    }

    public HDateTime getEffectiveTo()
    {
        return _EffectiveTo;
    }

    public void setEffectiveTo(HDateTime newvalue)
    {
        _EffectiveTo = newvalue;
        updateLWState();
        return;
    }

    public Integer getAC_FormID()
    {
        return _AC_FormID;
    }

    public void setAC_FormID(Integer newvalue)
    {
        _AC_FormID = newvalue;
        updateLWState();
        return;
    }

    public Character getIntegumentary()
    {
        return _Integumentary;
    }

    public void setIntegumentary(Character newvalue)
    {
        _Integumentary = newvalue;
        updateLWState();
        return;
    }

    public String getLocation()
    {
        return _Location;
    }

    public void setLocation(String newvalue)
    {
        _Location = newvalue;
        updateLWState();
        return;
    }

    public Integer getAC_Seq()
    {
        return _AC_Seq;
    }

    public void setAC_Seq(Integer newvalue)
    {
        _AC_Seq = newvalue;
        updateLWState();
        return;
    }

    public String getServiceCode()
    {
        return _ServiceCode;
    }

    public void setServiceCode(String newvalue)
    {
        _ServiceCode = newvalue;
        updateLWState();
        return;
    }

    public Integer getA_ROWID()
    {
        return _A_ROWID;
    }

    public void setA_ROWID(Integer newvalue)
    {
        _A_ROWID = newvalue;
        updateLWState();
        return;
    }

    public Character getA_active()
    {
        return _A_active;
    }

    /**
     * The four active flags (A_active, SC_active, Q_active and FQ_active) are separate Character
     * fields. Setting one leaves the other three as they were.
     */
    public void setA_active(Character newvalue)
    {
        _A_active = newvalue;
        updateLWState();
        return;
    }

    public Integer getA_AgentID()
    {
        return _A_AgentID;
    }

    public void setA_AgentID(Integer newvalue)
    {
        _A_AgentID = newvalue;
        updateLWState();
        return;
    }

    public String getCITY()
    {
        return _CITY;
    }

    public void setCITY(String newvalue)
    {
        _CITY = newvalue;
        updateLWState();
        return;
    }

    public String getdefaultmileagepaymethod()
    {
        return _defaultmileagepaymethod;
    }

    public void setdefaultmileagepaymethod(String newvalue)
    {
        _defaultmileagepaymethod = newvalue;
        updateLWState();
        return;
    }

    public String getA_discipline()
    {
        return _A_discipline;
    }

    public void setA_discipline(String newvalue)
    {
        _A_discipline = newvalue;
        updateLWState();
        return;
    }

    public String getFullName()
    {
        return _FullName;
    }

    public void setFullName(String newvalue)
    {
        _FullName = newvalue;
        updateLWState();
        return;
    }

    public Integer getprimaryjobid()
    {
        return _primaryjobid;
    }

    public void setprimaryjobid(Integer newvalue)
    {
        _primaryjobid = newvalue;
        updateLWState();
        return;
    }

    public String getsignaturetitle()
    {
        return _signaturetitle;
    }

    public void setsignaturetitle(String newvalue)
    {
        _signaturetitle = newvalue;
        updateLWState();
        return;
    }

    public String getSTATE()
    {
        return _STATE;
    }

    public void setSTATE(String newvalue)
    {
        _STATE = newvalue;
        updateLWState();
        return;
    }

    public String getSTREET()
    {
        return _STREET;
    }

    public void setSTREET(String newvalue)
    {
        _STREET = newvalue;
        updateLWState();
        return;
    }

    public String getZIP()
    {
        return _ZIP;
    }

    public void setZIP(String newvalue)
    {
        _ZIP = newvalue;
        updateLWState();
        return;
    }

    public Integer getSC_ROWID()
    {
        return _SC_ROWID;
    }

    public void setSC_ROWID(Integer newvalue)
    {
        _SC_ROWID = newvalue;
        updateLWState();
        return;
    }

    public Character getSC_active()
    {
        return _SC_active;
    }

    public void setSC_active(Character newvalue)
    {
        _SC_active = newvalue;
        updateLWState();
        return;
    }

    public Character getBillable()
    {
        return _Billable;
    }

    public void setBillable(Character newvalue)
    {
        _Billable = newvalue;
        updateLWState();
        return;
    }

    public Integer getDCSCID()
    {
        return _DCSCID;
    }

    public void setDCSCID(Integer newvalue)
    {
        _DCSCID = newvalue;
        updateLWState();
        return;
    }

    public Integer getDeathSCID()
    {
        return _DeathSCID;
    }

    public void setDeathSCID(Integer newvalue)
    {
        _DeathSCID = newvalue;
        updateLWState();
        return;
    }

    public String getSC_Description()
    {
        return _SC_Description;
    }

    public void setSC_Description(String newvalue)
    {
        _SC_Description = newvalue;
        updateLWState();
        return;
    }

    public String getSC_Discipline()
    {
        return _SC_Discipline;
    }

    public void setSC_Discipline(String newvalue)
    {
        _SC_Discipline = newvalue;
        updateLWState();
        return;
    }

    public Integer getMinExpectedInHomeInMinutes()
    {
        return _MinExpectedInHomeInMinutes;
    }

    public void setMinExpectedInHomeInMinutes(Integer newvalue)
    {
        _MinExpectedInHomeInMinutes = newvalue;
        updateLWState();
        return;
    }

    public Character getpayable()
    {
        return _payable;
    }

    public void setpayable(Character newvalue)
    {
        _payable = newvalue;
        updateLWState();
        return;
    }

    public Integer getPHESCID()
    {
        return _PHESCID;
    }

    public void setPHESCID(Integer newvalue)
    {
        _PHESCID = newvalue;
        updateLWState();
        return;
    }

    public String getPointCareFormat()
    {
        return _PointCareFormat;
    }

    public void setPointCareFormat(String newvalue)
    {
        _PointCareFormat = newvalue;
        updateLWState();
        return;
    }

    public Double getproductivitypoints()
    {
        return _productivitypoints;
    }

    /**
     * The only Double field. It is stored exactly as given, so negative values, NaN and infinities
     * pass through unchanged.
     */
    public void setproductivitypoints(Double newvalue)
    {
        _productivitypoints = newvalue;
        updateLWState();
        return;
    }

    public Integer getSCICSCID()
    {
        return _SCICSCID;
    }

    public void setSCICSCID(Integer newvalue)
    {
        _SCICSCID = newvalue;
        updateLWState();
        return;
    }

    public Integer getsctid()
    {
        return _sctid;
    }

    public void setsctid(Integer newvalue)
    {
        _sctid = newvalue;
        updateLWState();
        return;
    }

    public String getSvcCode()
    {
        return _SvcCode;
    }

    public void setSvcCode(String newvalue)
    {
        _SvcCode = newvalue;
        updateLWState();
        return;
    }

    public Integer getSvcCodeID()
    {
        return _SvcCodeID;
    }

    public void setSvcCodeID(Integer newvalue)
    {
        _SvcCodeID = newvalue;
        updateLWState();
        return;
    }

    public Integer getTransferSCID()
    {
        return _TransferSCID;
    }

    public void setTransferSCID(Integer newvalue)
    {
        _TransferSCID = newvalue;
        updateLWState();
        return;
    }

    public String getVisitType()
    {
        return _VisitType;
    }

    public void setVisitType(String newvalue)
    {
        _VisitType = newvalue;
        updateLWState();
        return;
    }

    public Integer getQ_ROWID()
    {
        return _Q_ROWID;
    }

    public void setQ_ROWID(Integer newvalue)
    {
        _Q_ROWID = newvalue;
        updateLWState();
        return;
    }

    public Character getQ_active()
    {
        return _Q_active;
    }

    public void setQ_active(Character newvalue)
    {
        _Q_active = newvalue;
        updateLWState();
        return;
    }

    public Integer getQ_aicid()
    {
        return _Q_aicid;
    }

    public void setQ_aicid(Integer newvalue)
    {
        _Q_aicid = newvalue;
        updateLWState();
        return;
    }

    public Integer getccid()
    {
        return _ccid;
    }

    public void setccid(Integer newvalue)
    {
        _ccid = newvalue;
        updateLWState();
        return;
    }

    public String getQ_Description()
    {
        return _Q_Description;
    }

    public void setQ_Description(String newvalue)
    {
        _Q_Description = newvalue;
        updateLWState();
        return;
    }

    public Character getinterdetailsrequired()
    {
        return _interdetailsrequired;
    }

    public void setinterdetailsrequired(Character newvalue)
    {
        _interdetailsrequired = newvalue;
        updateLWState();
        return;
    }

    public Integer getq_tcid()
    {
        return _q_tcid;
    }

    public void setq_tcid(Integer newvalue)
    {
        _q_tcid = newvalue;
        updateLWState();
        return;
    }

    public Integer getQ_QuestionID()
    {
        return _Q_QuestionID;
    }

    public void setQ_QuestionID(Integer newvalue)
    {
        _Q_QuestionID = newvalue;
        updateLWState();
        return;
    }

    public Integer getFQ_ROWID()
    {
        return _FQ_ROWID;
    }

    public void setFQ_ROWID(Integer newvalue)
    {
        _FQ_ROWID = newvalue;
        updateLWState();
        return;
    }

    public Character getFQ_active()
    {
        return _FQ_active;
    }

    public void setFQ_active(Character newvalue)
    {
        _FQ_active = newvalue;
        updateLWState();
        return;
    }

    public String getAnswerType()
    {
        return _AnswerType;
    }

    public void setAnswerType(String newvalue)
    {
        _AnswerType = newvalue;
        updateLWState();
        return;
    }

    public Integer getFQ_FormID()
    {
        return _FQ_FormID;
    }

    public void setFQ_FormID(Integer newvalue)
    {
        _FQ_FormID = newvalue;
        updateLWState();
        return;
    }

    public Integer getFQID()
    {
        return _FQID;
    }

    public void setFQID(Integer newvalue)
    {
        _FQID = newvalue;
        updateLWState();
        return;
    }

    public Integer getLowerLimit()
    {
        return _LowerLimit;
    }

    /**
     * LowerLimit and UpperLimit, like minscore and maxscore, are stored independently of each
     * other. A pair such as LowerLimit 10 with UpperLimit 5 is accepted as given.
     */
    public void setLowerLimit(Integer newvalue)
    {
        _LowerLimit = newvalue;
        updateLWState();
        return;
    }

    public Integer getmaxscore()
    {
        return _maxscore;
    }

    public void setmaxscore(Integer newvalue)
    {
        _maxscore = newvalue;
        updateLWState();
        return;
    }

    public Integer getminscore()
    {
        return _minscore;
    }

    public void setminscore(Integer newvalue)
    {
        _minscore = newvalue;
        updateLWState();
        return;
    }

    public Integer getMultiSelect()
    {
        return _MultiSelect;
    }

    /**
     * Held as an Integer rather than a flag, so any int value or null can be stored. This class
     * reads no meaning into it.
     */
    public void setMultiSelect(Integer newvalue)
    {
        _MultiSelect = newvalue;
        updateLWState();
        return;
    }

    /**
     * This getter and getPreQuestionScript capitalise the P while their fields begin with a
     * lower-case p. They are the only accessors whose names do not copy the field's casing.
     */
    public String getPostQuestionScript()
    {
        return _postQuestionScript;
    }

    /**
     * The script strings are never parsed or evaluated in this class; they are only stored and
     * returned. Setting one does not affect the other script field.
     */
    public void setPostQuestionScript(String newvalue)
    {
        _postQuestionScript = newvalue;
        updateLWState();
        return;
    }

    public String getPreQuestionScript()
    {
        return _preQuestionScript;
    }

    public void setPreQuestionScript(String newvalue)
    {
        _preQuestionScript = newvalue;
        updateLWState();
        return;
    }

    public Integer getFQ_QuestionID()
    {
        return _FQ_QuestionID;
    }

    public void setFQ_QuestionID(Integer newvalue)
    {
        _FQ_QuestionID = newvalue;
        updateLWState();
        return;
    }

    public Integer getFQ_Seq()
    {
        return _FQ_Seq;
    }

    public void setFQ_Seq(Integer newvalue)
    {
        _FQ_Seq = newvalue;
        updateLWState();
        return;
    }

    public Character getspecialquestioncode()
    {
        return _specialquestioncode;
    }

    /**
     * Any Character is accepted here, including null, with no check against a set of allowed
     * codes.
     */
    public void setspecialquestioncode(Character newvalue)
    {
        _specialquestioncode = newvalue;
        updateLWState();
        return;
    }

    public Integer getUpperLimit()
    {
        return _UpperLimit;
    }

    /**
     * The last setter keeps the same store-then-notify order as all the others. An UpperLimit
     * below the current LowerLimit is kept as given.
     */
    public void setUpperLimit(Integer newvalue)
    {
        _UpperLimit = newvalue;
        updateLWState();
        return;
    }


}

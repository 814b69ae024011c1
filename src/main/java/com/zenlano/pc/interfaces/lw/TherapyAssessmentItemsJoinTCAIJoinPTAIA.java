/*
 * Holds one row of a three-way join: the item's own columns, then a block of TCAI_ columns and a
 * block of PTAIA_ columns, each block with its own ROWID. The item columns are read-only; setters
 * exist only for the TCAI goal, status and date fields and for most PTAIA fields, and each one
 * stores the value and then calls the inherited updateLWState. A second constructor copies another
 * row field by field, so a caller can edit the copy through setters without altering the source
 * row's fields. All values are object references and may be null.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDate;
import com.zenlano.interfaces.HDateTime;

/**
 * A therapy assessment item (TAI) joined with the episode's care plan item (TCAI) and the visit's answer (PTAIA).
 */
public class TherapyAssessmentItemsJoinTCAIJoinPTAIA extends LWBase
{
    /**
     * Fields fall into three blocks by prefix; the unprefixed _active through _tcatid belong to
     * the item, while _classid sits in the TCAI block and _otherdescription and _visitstatus sit
     * in the PTAIA block without a prefix.
     */
    private Integer _TAI_ROWID;
    private Character _active;
    private Character _answertype;
    private String _description;
    private String _descriptionshort;
    private Character _higherisbetter;
    private Integer _id;
    /**
     * _minvalue and _maxvalue are stored as given; nothing here checks that min is not above max,
     * or that either is non-null.
     */
    private Double _maxvalue;
    private Double _minvalue;
    private Integer _seqno;
    private Integer _tcatid;
    private Integer _TCAI_ROWID;
    private Character _TCAI_carryover;
    private Integer _TCAI_catid;
    /**
     * _TCAI_cevdate is the only HDateTime field; every other date in the row is an HDate.
     */
    private HDateTime _TCAI_cevdate;
    private Integer _classid;
    private String _TCAI_comments;
    /**
     * Goal data comes in pairs with an ltg partner: goalid/ltg_goalid, comments/ltg_comments and
     * stg_date/ltg_date in both blocks, plus goalspecified/ltg_goalspecified and goalmet/ltgoalmet
     * in the PTAIA block. Each member of a pair has its own setter, so changing one never changes
     * its partner.
     */
    private String _TCAI_ltg_comments;
    private Integer _TCAI_epiid;
    private Integer _TCAI_goalid;
    private Integer _TCAI_ltg_goalid;
    private Integer _TCAI_statusid;
    private Integer _TCAI_taiid;
    private HDate _TCAI_stg_date;
    private HDate _TCAI_ltg_date;
    /**
     * _PTAIA_ROWID keeps the PTAIA block's row key apart from _TAI_ROWID and _TCAI_ROWID.
     */
    private Integer _PTAIA_ROWID;
    private Character _PTAIA_carryover;
    private String _PTAIA_comments;
    private String _PTAIA_ltg_comments;
    private Integer _PTAIA_csvid;
    private Integer _PTAIA_epiid;
    private Integer _PTAIA_goalid;
    private Integer _PTAIA_ltg_goalid;
    private Character _PTAIA_goalspecified;
    private Character _PTAIA_ltg_goalspecified;
    private String _otherdescription;
    private Integer _PTAIA_statusid;
    private Character _PTAIA_statusspecified;
    private Integer _PTAIA_taiid;
    private Character _visitstatus;
    private HDate _PTAIA_stg_date;
    private HDate _PTAIA_ltg_date;
    private Character _PTAIA_goalmet;
    private Character _PTAIA_ltgoalmet;

    /**
     * Constructor for LW object: TherapyAssessmentItemsJoinTCAIJoinPTAIA, in the column order of its query's fillFromCursor.
     */
    public TherapyAssessmentItemsJoinTCAIJoinPTAIA(Integer cTAI_ROWID, Character cactive, Character canswertype, String cdescription, String cdescriptionshort, Character chigherisbetter, Integer cid, Double cmaxvalue, Double cminvalue, Integer cseqno, Integer ctcatid, Integer cTCAI_ROWID, Character cTCAI_carryover, Integer cTCAI_catid, HDateTime cTCAI_cevdate, Integer cclassid, String cTCAI_comments, String cTCAI_ltg_comments, Integer cTCAI_epiid, Integer cTCAI_goalid, Integer cTCAI_ltg_goalid, Integer cTCAI_statusid, Integer cTCAI_taiid, HDate cTCAI_stg_date, HDate cTCAI_ltg_date, Integer cPTAIA_ROWID, Character cPTAIA_carryover, String cPTAIA_comments, String cPTAIA_ltg_comments, Integer cPTAIA_csvid, Integer cPTAIA_epiid, Integer cPTAIA_goalid, Integer cPTAIA_ltg_goalid, Character cPTAIA_goalspecified, Character cPTAIA_ltg_goalspecified, String cotherdescription, Integer cPTAIA_statusid, Character cPTAIA_statusspecified, Integer cPTAIA_taiid, Character cvisitstatus, HDate cPTAIA_stg_date, HDate cPTAIA_ltg_date, Character cPTAIA_goalmet, Character cPTAIA_ltgoalmet)
    {
        // The 44 parameters map to fields in declaration order; many neighbouring parameters share
        // a type (the Integer goal ids, the HDate pairs), so a swapped argument compiles and lands
        // in the wrong field. No setter runs here, so construction makes no updateLWState call.
        super();
        _TAI_ROWID = cTAI_ROWID;
        _active = cactive;
        _answertype = canswertype;
        _description = cdescription;
        _descriptionshort = cdescriptionshort;
        _higherisbetter = chigherisbetter;
        _id = cid;
        _maxvalue = cmaxvalue;
        _minvalue = cminvalue;
        _seqno = cseqno;
        _tcatid = ctcatid;
        _TCAI_ROWID = cTCAI_ROWID;
        _TCAI_carryover = cTCAI_carryover;
        _TCAI_catid = cTCAI_catid;
        _TCAI_cevdate = cTCAI_cevdate;
        _classid = cclassid;
        _TCAI_comments = cTCAI_comments;
        _TCAI_ltg_comments = cTCAI_ltg_comments;
        _TCAI_epiid = cTCAI_epiid;
        _TCAI_goalid = cTCAI_goalid;
        _TCAI_ltg_goalid = cTCAI_ltg_goalid;
        _TCAI_statusid = cTCAI_statusid;
        _TCAI_taiid = cTCAI_taiid;
        _TCAI_stg_date = cTCAI_stg_date;
        _TCAI_ltg_date = cTCAI_ltg_date;
        _PTAIA_ROWID = cPTAIA_ROWID;
        _PTAIA_carryover = cPTAIA_carryover;
        _PTAIA_comments = cPTAIA_comments;
        _PTAIA_ltg_comments = cPTAIA_ltg_comments;
        _PTAIA_csvid = cPTAIA_csvid;
        _PTAIA_epiid = cPTAIA_epiid;
        _PTAIA_goalid = cPTAIA_goalid;
        _PTAIA_ltg_goalid = cPTAIA_ltg_goalid;
        _PTAIA_goalspecified = cPTAIA_goalspecified;
        _PTAIA_ltg_goalspecified = cPTAIA_ltg_goalspecified;
        _otherdescription = cotherdescription;
        _PTAIA_statusid = cPTAIA_statusid;
        _PTAIA_statusspecified = cPTAIA_statusspecified;
        _PTAIA_taiid = cPTAIA_taiid;
        _visitstatus = cvisitstatus;
        _PTAIA_stg_date = cPTAIA_stg_date;
        _PTAIA_ltg_date = cPTAIA_ltg_date;
        _PTAIA_goalmet = cPTAIA_goalmet;
        _PTAIA_ltgoalmet = cPTAIA_ltgoalmet;
    }

    /**
     * Copies every column of another row, so the copy can change without changing it.
     */
    public TherapyAssessmentItemsJoinTCAIJoinPTAIA(TherapyAssessmentItemsJoinTCAIJoinPTAIA other)
    {
        // super() runs for the copy itself, so the copy's inherited state comes from the base
        // constructor and is not taken from other.
        super();
        // Each field is copied as a reference. Integer, Character, Double and String values cannot
        // change, so a setter on the copy never shows in the source; the HDate and HDateTime
        // objects, though, are the same instances in both rows until a setter replaces one.
        _TAI_ROWID = other._TAI_ROWID;
        _active = other._active;
        _answertype = other._answertype;
        _description = other._description;
        _descriptionshort = other._descriptionshort;
        _higherisbetter = other._higherisbetter;
        _id = other._id;
        _maxvalue = other._maxvalue;
        _minvalue = other._minvalue;
        _seqno = other._seqno;
        _tcatid = other._tcatid;
        _TCAI_ROWID = other._TCAI_ROWID;
        _TCAI_carryover = other._TCAI_carryover;
        _TCAI_catid = other._TCAI_catid;
        _TCAI_cevdate = other._TCAI_cevdate;
        _classid = other._classid;
        _TCAI_comments = other._TCAI_comments;
        _TCAI_ltg_comments = other._TCAI_ltg_comments;
        _TCAI_epiid = other._TCAI_epiid;
        _TCAI_goalid = other._TCAI_goalid;
        _TCAI_ltg_goalid = other._TCAI_ltg_goalid;
        _TCAI_statusid = other._TCAI_statusid;
        _TCAI_taiid = other._TCAI_taiid;
        _TCAI_stg_date = other._TCAI_stg_date;
        _TCAI_ltg_date = other._TCAI_ltg_date;
        _PTAIA_ROWID = other._PTAIA_ROWID;
        _PTAIA_carryover = other._PTAIA_carryover;
        _PTAIA_comments = other._PTAIA_comments;
        _PTAIA_ltg_comments = other._PTAIA_ltg_comments;
        _PTAIA_csvid = other._PTAIA_csvid;
        _PTAIA_epiid = other._PTAIA_epiid;
        _PTAIA_goalid = other._PTAIA_goalid;
        _PTAIA_ltg_goalid = other._PTAIA_ltg_goalid;
        _PTAIA_goalspecified = other._PTAIA_goalspecified;
        _PTAIA_ltg_goalspecified = other._PTAIA_ltg_goalspecified;
        _otherdescription = other._otherdescription;
        _PTAIA_statusid = other._PTAIA_statusid;
        _PTAIA_statusspecified = other._PTAIA_statusspecified;
        _PTAIA_taiid = other._PTAIA_taiid;
        _visitstatus = other._visitstatus;
        _PTAIA_stg_date = other._PTAIA_stg_date;
        _PTAIA_ltg_date = other._PTAIA_ltg_date;
        _PTAIA_goalmet = other._PTAIA_goalmet;
        _PTAIA_ltgoalmet = other._PTAIA_ltgoalmet;
    }

    /**
     * Item columns from here to getclassid have getters only; they keep the constructed values for
     * the life of the object.
     */
    public Character getanswertype()
    {
        return _answertype;
    }

    public String getdescription()
    {
        return _description;
    }

    public String getdescriptionshort()
    {
        return _descriptionshort;
    }

    public Character gethigherisbetter()
    {
        return _higherisbetter;
    }

    public Integer getid()
    {
        return _id;
    }

    public Double getmaxvalue()
    {
        return _maxvalue;
    }

    public Double getminvalue()
    {
        return _minvalue;
    }

    public Integer gettcatid()
    {
        return _tcatid;
    }

    public Integer getclassid()
    {
        return _classid;
    }

    /**
     * TCAI comments are read-only here, while the PTAIA comments further down have setters.
     */
    public String getTCAI_comments()
    {
        return _TCAI_comments;
    }

    public String getTCAI_ltg_comments()
    {
        return _TCAI_ltg_comments;
    }

    public Integer getTCAI_goalid()
    {
        return _TCAI_goalid;
    }

    /**
     * TCAI setters cover only goal ids, status and the two HDate fields; each stores and then
     * calls updateLWState, even when the value is unchanged.
     */
    public void setTCAI_goalid(Integer newvalue)
    {
        _TCAI_goalid = newvalue;
        updateLWState();
    }

    public Integer getTCAI_ltg_goalid()
    {
        return _TCAI_ltg_goalid;
    }

    public void setTCAI_ltg_goalid(Integer newvalue)
    {
        _TCAI_ltg_goalid = newvalue;
        updateLWState();
    }

    public Integer getTCAI_statusid()
    {
        return _TCAI_statusid;
    }

    public void setTCAI_statusid(Integer newvalue)
    {
        _TCAI_statusid = newvalue;
        updateLWState();
    }

    public HDate getTCAI_stg_date()
    {
        return _TCAI_stg_date;
    }

    /**
     * The HDate is stored by reference; later changes to that object through other references show
     * up here too.
     */
    public void setTCAI_stg_date(HDate newvalue)
    {
        _TCAI_stg_date = newvalue;
        updateLWState();
    }

    public HDate getTCAI_ltg_date()
    {
        return _TCAI_ltg_date;
    }

    public void setTCAI_ltg_date(HDate newvalue)
    {
        _TCAI_ltg_date = newvalue;
        updateLWState();
    }

    public Integer getPTAIA_ROWID()
    {
        return _PTAIA_ROWID;
    }

    /**
     * The PTAIA key can be replaced like any data column, and the change goes through
     * updateLWState as the others do.
     */
    public void setPTAIA_ROWID(Integer newvalue)
    {
        _PTAIA_ROWID = newvalue;
        updateLWState();
    }

    public Character getPTAIA_carryover()
    {
        return _PTAIA_carryover;
    }

    public void setPTAIA_carryover(Character newvalue)
    {
        _PTAIA_carryover = newvalue;
        updateLWState();
    }

    public String getPTAIA_comments()
    {
        return _PTAIA_comments;
    }

    public void setPTAIA_comments(String newvalue)
    {
        _PTAIA_comments = newvalue;
        updateLWState();
    }

    public String getPTAIA_ltg_comments()
    {
        return _PTAIA_ltg_comments;
    }

    public void setPTAIA_ltg_comments(String newvalue)
    {
        _PTAIA_ltg_comments = newvalue;
        updateLWState();
    }

    /**
     * Writes _PTAIA_csvid and calls updateLWState like the other PTAIA setters.
     */
    public void setPTAIA_csvid(Integer newvalue)
    {
        _PTAIA_csvid = newvalue;
        updateLWState();
    }

    public Integer getPTAIA_goalid()
    {
        return _PTAIA_goalid;
    }

    public void setPTAIA_goalid(Integer newvalue)
    {
        _PTAIA_goalid = newvalue;
        updateLWState();
    }

    public Integer getPTAIA_ltg_goalid()
    {
        return _PTAIA_ltg_goalid;
    }

    public void setPTAIA_ltg_goalid(Integer newvalue)
    {
        _PTAIA_ltg_goalid = newvalue;
        updateLWState();
    }

    public Character getPTAIA_goalspecified()
    {
        return _PTAIA_goalspecified;
    }

    /**
     * goalspecified and the goal id it accompanies are set by separate calls; nothing here keeps
     * them consistent with each other.
     */
    public void setPTAIA_goalspecified(Character newvalue)
    {
        _PTAIA_goalspecified = newvalue;
        updateLWState();
    }

    public Character getPTAIA_ltg_goalspecified()
    {
        return _PTAIA_ltg_goalspecified;
    }

    public void setPTAIA_ltg_goalspecified(Character newvalue)
    {
        _PTAIA_ltg_goalspecified = newvalue;
        updateLWState();
    }

    public Integer getPTAIA_statusid()
    {
        return _PTAIA_statusid;
    }

    public void setPTAIA_statusid(Integer newvalue)
    {
        _PTAIA_statusid = newvalue;
        updateLWState();
    }

    public Character getPTAIA_statusspecified()
    {
        return _PTAIA_statusspecified;
    }

    /**
     * Writes the same field that getPTAIA_statusspecified reads, so callers must use this exact
     * name to change it.
     */
    public void setPTAIAstatusspecified(Character newvalue)
    {
        _PTAIA_statusspecified = newvalue;
        updateLWState();
    }

    /**
     * visitstatus has no setter and keeps its constructed value.
     */
    public Character getvisitstatus()
    {
        return _visitstatus;
    }

    public HDate getPTAIA_stg_date()
    {
        return _PTAIA_stg_date;
    }

    /**
     * Replacing one date leaves its ltg partner unchanged; a caller updating both must call both
     * setters.
     */
    public void setPTAIA_stg_date(HDate newvalue)
    {
        _PTAIA_stg_date = newvalue;
        updateLWState();
    }

    public HDate getPTAIA_ltg_date()
    {
        return _PTAIA_ltg_date;
    }

    public void setPTAIA_ltg_date(HDate newvalue)
    {
        _PTAIA_ltg_date = newvalue;
        updateLWState();
    }

    public Character getPTAIA_goalmet()
    {
        return _PTAIA_goalmet;
    }

    /**
     * goalmet and ltgoalmet are independent Character fields; setting one never changes the other,
     * and either may be null.
     */
    public void setPTAIA_goalmet(Character newvalue)
    {
        _PTAIA_goalmet = newvalue;
        updateLWState();
    }

    public Character getPTAIA_ltgoalmet()
    {
        return _PTAIA_ltgoalmet;
    }

    public void setPTAIA_ltgoalmet(Character newvalue)
    {
        _PTAIA_ltgoalmet = newvalue;
        updateLWState();
    }
}

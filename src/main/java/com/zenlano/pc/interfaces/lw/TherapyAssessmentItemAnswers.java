/*
 * Holds one row of eight values fixed at construction: a row id, an active flag, long and short
 * descriptions, an id, a relative weight, a sequence number and a taiid value. Only a full
 * constructor and getters exist, with no setters, so the values cannot be changed through this
 * class's methods, and the class never calls updateLWState.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class TherapyAssessmentItemAnswers extends LWBase
{

    private Integer _ROWID;
    private Character _active;
    private java.lang.String _description;
    private java.lang.String _descriptionshort;
    private Integer _id;
    private Integer _relativeweight;
    private Integer _seqno;
    private Integer _taiid;

    /**
     * Takes eight positional arguments, five of them Integer (cROWID, cid, crelativeweight,
     * cseqno, ctaiid), so swapped ids still compile; none of the values is checked for null.
     */
    public TherapyAssessmentItemAnswers(Integer cROWID, Character cactive,
            java.lang.String cdescription, java.lang.String cdescriptionshort,
            Integer cid, Integer crelativeweight, Integer cseqno, Integer ctaiid)
    {

        _ROWID = cROWID;
        _active = cactive;
        _description = cdescription;
        _descriptionshort = cdescriptionshort;
        _id = cid;
        _relativeweight = crelativeweight;
        _seqno = cseqno;
        _taiid = ctaiid;

    }

    public Integer getROWID()
    {
        return _ROWID;
    }

    public Character getactive()
    {
        return _active;
    }

    public java.lang.String getdescription()
    {
        return _description;
    }

    public java.lang.String getdescriptionshort()
    {
        return _descriptionshort;
    }

    public Integer getid()
    {
        return _id;
    }

    public Integer getrelativeweight()
    {
        return _relativeweight;
    }

    public Integer getseqno()
    {
        return _seqno;
    }

    public Integer gettaiid()
    {
        return _taiid;
    }
}

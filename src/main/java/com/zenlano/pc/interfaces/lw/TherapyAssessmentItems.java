/*
 * Holds one row of eleven values set only at construction: row id, active flag, answer type, long
 * and short descriptions, a higher-is-better flag, id, minimum and maximum Double bounds, sequence
 * number and tcatid. The class offers a full constructor and getters but no setters, and it never
 * calls updateLWState, so its methods cannot change a row once built.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class TherapyAssessmentItems extends LWBase
{

    private Integer _ROWID;
    private Character _active;
    private Character _answertype;
    private java.lang.String _description;
    private java.lang.String _descriptionshort;
    private Character _higherisbetter;
    private Integer _id;
    private Double _maxvalue;
    private Double _minvalue;
    private Integer _seqno;
    private Integer _tcatid;

    /**
     * Takes eleven positional arguments; the adjacent Double pair cmaxvalue and cminvalue comes
     * max first, so passing them in min-max order swaps the bounds without any compile error.
     */
    public TherapyAssessmentItems(Integer cROWID, Character cactive,
            Character canswertype, java.lang.String cdescription,
            java.lang.String cdescriptionshort, Character chigherisbetter,
            Integer cid, Double cmaxvalue, Double cminvalue, Integer cseqno,
            Integer ctcatid)
    {

        _ROWID = cROWID;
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

    }

    public Integer getROWID()
    {
        return _ROWID;
    }

    public Character getactive()
    {
        return _active;
    }

    public Character getanswertype()
    {
        return _answertype;
    }

    public java.lang.String getdescription()
    {
        return _description;
    }

    public java.lang.String getdescriptionshort()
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

    /**
     * _minvalue and _maxvalue are not compared, so a row may hold a minimum above its maximum, and
     * either bound may be null.
     */
    public Double getmaxvalue()
    {
        return _maxvalue;
    }

    public Double getminvalue()
    {
        return _minvalue;
    }

    public Integer getseqno()
    {
        return _seqno;
    }

    public Integer gettcatid()
    {
        return _tcatid;
    }
}

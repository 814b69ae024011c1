/*
 * Carries one joined row: the category's columns, prefixed TC, and its classification's columns,
 * prefixed TCL, all set once by the constructor in cursor column order. Only a few values are
 * readable: the category's description, id, sequence number and prompt flag, and the
 * classification's description. The active flags, the category's tclid, and the classification's
 * id and sequence number are stored but have no getters. No setter exists, so nothing changes
 * after construction.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

/**
 * A therapy category (TC) joined with its therapy classification (TCL).
 */
public class TherapyCategoriesJoinTherapyClassifications extends LWBase
{
    private Integer _ROWID;
    private Character _TCactive;
    private String _TCdescription;
    private Integer _TCid;
    private Integer _TCseqno;
    private Integer _TCtclid;
    private Character _TCLactive;
    private String _TCLdescription;
    private Integer _TCLid;
    private Integer _TCLseqno;
    private Character _TCpromptstgltg;

    /**
     * Constructor for LW object: TherapyCategoriesJoinTherapyClassifications, in the column order of its query's fillFromCursor.
     */
    public TherapyCategoriesJoinTherapyClassifications(Integer cROWID, Character cTCactive, String cTCdescription, Integer cTCid, Integer cTCseqno, Integer cTCtclid, Character cTCLactive, String cTCLdescription, Integer cTCLid, Integer cTCLseqno, Character cTCpromptstgltg)
    {
        super();
        _ROWID = cROWID;
        _TCactive = cTCactive;
        _TCdescription = cTCdescription;
        _TCid = cTCid;
        _TCseqno = cTCseqno;
        _TCtclid = cTCtclid;
        _TCLactive = cTCLactive;
        _TCLdescription = cTCLdescription;
        _TCLid = cTCLid;
        _TCLseqno = cTCLseqno;
        // _TCpromptstgltg belongs to the category but is the last constructor argument, so callers
        // must pass it after the classification columns, not beside the other TC values.
        _TCpromptstgltg = cTCpromptstgltg;
    }

    public String getTCdescription()
    {
        return _TCdescription;
    }

    public Integer getTCid()
    {
        return _TCid;
    }

    public Integer getTCseqno()
    {
        return _TCseqno;
    }

    public String getTCLdescription()
    {
        return _TCLdescription;
    }

    /**
     * Returns the flag as stored, possibly null; no meaning is given to its values here.
     */
    public Character getTCpromptstgltg()
    {
        return _TCpromptstgltg;
    }
}

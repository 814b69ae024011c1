/*
 * Holds one therapy-category row as private fields, set once by the constructor in the column
 * order a query's cursor yields them. The class declares no accessors or setters of its own.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

/**
 * A therapy category: a row of the TherapyCategories table.
 */
public class TherapyCategories extends LWBase
{
    private Integer _ROWID;
    private Character _active;
    private String _description;
    private Integer _id;
    private Integer _seqno;
    private Integer _tclid;
    private Character _promptstgltg;

    /**
     * Constructor for LW object: TherapyCategories, in the column order of its query's fillFromCursor.
     */
    public TherapyCategories(Integer cROWID, Character cactive, String cdescription, Integer cid, Integer cseqno, Integer ctclid, Character cpromptstgltg)
    {
        super();
        // Arguments are stored exactly as given, with no null or range checks, so any column may
        // arrive as null.
        _ROWID = cROWID;
        _active = cactive;
        _description = cdescription;
        _id = cid;
        _seqno = cseqno;
        _tclid = ctclid;
        _promptstgltg = cpromptstgltg;
    }
}

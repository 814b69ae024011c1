/*
 * Immutable lookup entry pairing a numeric id with a name and description under a Long ROWID; all
 * four fields are final and there are no setters.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public final class OccurrenceSeverity extends LWBase {
    private final Long _ROWID;
    private final String _description;
    /**
     * _id is an Integer separate from the Long _ROWID, and getId returns this one.
     */
    private final Integer _id;
    private final String _name;

    // Constructors
    public OccurrenceSeverity(
        Long cROWID,
        String cdescription,
        Integer cid,
        String cname
        ) {
        this._ROWID = (cROWID);
        this._description  = (cdescription);
        this._id  = (cid);
        this._name  = (cname);
    }    
    
    // Properties
    public Long getROWID() {return this._ROWID;}
    
    public String getDescription() {return this._description;}
    
    public Integer getId() {return this._id;}
    
    
    public String getName() {return this._name;}
    
}

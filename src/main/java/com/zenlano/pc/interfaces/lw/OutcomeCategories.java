/*
 * Read-only outcome category row with an active flag, a category id and a description; the fields
 * are not final, but with no setters only the constructor sets them.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class OutcomeCategories extends LWBase {
    private Integer _ROWID;
    private Character _active;
    private Integer _categoryid;
    private String _description;

    // Constructors
    public OutcomeCategories(
        Integer cROWID,
        Character cactive,
        Integer ccategoryid,
        String cdescription
						   ) {
        this._ROWID = (cROWID);
        this._active  = (cactive);
        this._categoryid  = (ccategoryid);
        this._description  = (cdescription);
    }    
    
    // Properties
    public Integer getROWID() {return this._ROWID;}
    
    public Character getactive() {return this._active;}
    
    
    /**
     * _categoryid is separate from _ROWID, and both are Integer.
     */
    public Integer getcategoryid() {return this._categoryid;}
    
    
    public String getdescription() {return this._description;}
    
}

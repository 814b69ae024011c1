/*
 * Immutable order type entry with active and template flags, default order text, a description, an
 * sltid and a TypeID under a Long ROWID; the class and every field are final.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public final class OrderTypes extends LWBase {
    private final Long _ROWID;
    /**
     * _active and _UseTemplate are boxed Characters, so a null argument stays null and getActive
     * or getUseTemplate may return it.
     */
    private final Character _active;
    private final String _DefaultOrderText;
    private final String _Description;
    private final Integer _sltid;
    private final Integer _TypeID;
    private final Character _UseTemplate;

    // Constructors
    public OrderTypes(
        final Long cROWID,
        final Character cactive,
        final String cDefaultOrderText,
        final String cDescription,
        final Integer csltid,
        final Integer cTypeID,
        final Character cUseTemplate)
    {
        // Arguments are stored as given, with no defaults and no checks.
        this._ROWID = (cROWID);
        this._active  = (cactive);
        this._DefaultOrderText   = (cDefaultOrderText);
        this._Description  = (cDescription);
        this._sltid  = (csltid);
        this._TypeID  = (cTypeID);
        this._UseTemplate  = (cUseTemplate);
    }

    // Properties
    public Long getROWID() {return this._ROWID;}

    public Character getActive() {return this._active;}

    public String getDefaultOrderText() {return this._DefaultOrderText;}

    public String getDescription() {return this._Description;}

    public Integer getSltid() {return this._sltid;}

    public Integer getTypeID() {return this._TypeID;}

    public Character getUseTemplate() {return this._UseTemplate;}

}

/*
 * Holds one case manager row for an episode, with an agency-specific ID, a display name, a primary
 * flag and _primaryjdcode. Rows are filled by the full constructor, or by the empty constructor
 * plus setters. Each setter assigns the field and then calls the inherited updateLWState.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

/**
 * Data class for CaseManagers table
 */
public class CaseManagers extends LWBase {
    private Integer _ROWID;
    /**
     * Agency-specific Case Manager ID
     */
    private Integer _agid;
    /**
     * Case Manager Name for Display
     */
    private String _displayname;
    /**
     * Episode this case manager is for
     */
    private Integer _epiid;
    /**
     * Is this the primary case manager
     */
    private Character _primarycm;
    private String _primaryjdcode;

    /**
     * Leaves all six fields null until the setters fill them.
     */
    public CaseManagers() {
    }

    /**
     * Assigns the six arguments in declaration order, without calling updateLWState.
     */
    public CaseManagers(
            Integer cROWID,
            Integer cagid,
            String cdisplayname,
            Integer cepiid,
            Character cprimarycm,
            String cprimaryjdcode
    ) {
        _ROWID = cROWID;
        _agid = cagid;
        _displayname = cdisplayname;
        _epiid = cepiid;
        _primarycm = cprimarycm;
        _primaryjdcode = cprimaryjdcode;
    }


    public Integer getROWID() {
        return this._ROWID;
    }

    public void setROWID(Integer newvalue) {
        this._ROWID = newvalue;
        updateLWState();
    }


    public Integer getagid() {
        return this._agid;
    }

    public void setagid(Integer newvalue) {
        this._agid = newvalue;
        updateLWState();
    }


    public String getdisplayname() {
        return this._displayname;
    }

    public void setdisplayname(String newvalue) {
        this._displayname = newvalue;
        updateLWState();
    }


    public Integer getepiid() {
        return this._epiid;
    }

    public void setepiid(Integer newvalue) {
        this._epiid = newvalue;
        updateLWState();
    }


    public Character getprimarycm() {
        return this._primarycm;
    }

    /**
     * The flag is stored as given, with no check against other rows for the same episode.
     */
    public void setprimarycm(Character newvalue) {
        this._primarycm = newvalue;
        updateLWState();
    }


    public String getprimaryjdcode() {
        return this._primaryjdcode;
    }

    /**
     * Accepts any string, including null, with no length check, unlike the note setter in
     * CarePlanTasks.
     */
    public void setprimaryjdcode(String newvalue) {
        this._primaryjdcode = newvalue;
        updateLWState();
    }


}

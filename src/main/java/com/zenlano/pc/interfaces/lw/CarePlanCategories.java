/*
 * Holds one category record of a row id, an active flag, a description, header text, an id and a
 * sort order; only the constructors set the fields and getters read them, since the class has no
 * setters.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class CarePlanCategories extends LWBase
{
    private Integer _ROWID;
    private Character _active;
    private String _description;
    private String _headertext;
    private Integer _id;
    private Integer _sortorder;

    /**
     * Leaves every field null, and with no setters defined, the fields stay null for the life of
     * the object.
     */
    public CarePlanCategories()
    {        
    }
    public CarePlanCategories(Integer      cROWID,
                 Character cactive,
                 String   cdescription,
                 String   cheadertext,
                 Integer      cid,
                 Integer      csortorder)
    {
        _ROWID = cROWID;
        _active = cactive;
        _description = cdescription;
        _headertext = cheadertext;
        _id = cid;
        _sortorder = csortorder;

    }

    public Integer getROWID()
    {
        return _ROWID;
    }

    public Character getactive()
    {
        return _active;
    }

    public String getdescription()
    {
        return _description;
    }

    public String getheadertext()
    {
        return _headertext;
    }

    public Integer getid()
    {
        return _id;
    }

    public Integer getsortorder()
    {
        return _sortorder;
    }

}

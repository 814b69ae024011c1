/*
 * Read-only holder for one decline reason: every field is final, assigned once by the
 * four-argument constructor and exposed only through getters.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class ServiceDeclineReasons extends LWBase {
    public Integer getROWID()
    {
        return _ROWID;
    }
    private final Integer _ROWID;
    public Character getactive()
    {
        return _active;
    }
    private final Character _active;
    public Integer getdeclineid()
    {
        return _declineid;
    }
    private final Integer _declineid;
    public String getdescription()
    {
        return _description;
    }
    private final String _description;

    /**
     * Each final field must be assigned exactly once here, so a field added later must also be set
     * in this constructor or the class will not compile.
     */
    public ServiceDeclineReasons(
            Integer cROWID,
            Character cactive,
            Integer cdeclineid,
            String cdescription
    )
    {
        _ROWID = cROWID;
        _active = cactive;
        _declineid = cdeclineid;
        _description = cdescription;
    }

}

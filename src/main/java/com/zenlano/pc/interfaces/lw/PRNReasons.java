/*
 * Represents one PRN reason: its row and reason identifiers, description and discipline, plus an
 * overall active flag. For each of three care settings (home health, hospice, private duty) it
 * also records whether the reason is active there and whether details are required. The
 * constructor stores each argument unchanged, and the class and every field are final, so
 * instances are immutable.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

/** PRNReasons light weight entity. */
public final class PRNReasons extends LWBase
{
    /**
     * The six per-setting Character flags are adjacent and positional, so swapping cHospiceActive
     * and cHospiceDetailsRequired compiles without error. No flag value is interpreted here, and
     * nothing relates a details-required flag to its active flag.
     */
    public PRNReasons(Long cROWID, Integer cPRNReasonID, String cDescription,
                          Integer cDisciplineID, Character cHomeHealthActive,
                          Character cHomeHealthDetailsRequired, Character cHospiceActive,
                          Character cHospiceDetailsRequired, Character cPrivateDutyActive,
                          Character cPrivateDutyDetailsRequired, Character cactive)
    {
        _ROWID                      = cROWID;
        _PRNReasonID                = cPRNReasonID;
        _Description                = cDescription;
        _DisciplineID               = cDisciplineID;
        _HomeHealthActive           = cHomeHealthActive;
        _HomeHealthDetailsRequired  = cHomeHealthDetailsRequired;
        _HospiceActive              = cHospiceActive;
        _HospiceDetailsRequired     = cHospiceDetailsRequired;
        _PrivateDutyActive          = cPrivateDutyActive;
        _PrivateDutyDetailsRequired = cPrivateDutyDetailsRequired;
        _active                     = cactive;
    }

    /**
     * ROWID is a Long here, unlike the Integer ROWID in POCText and Pathways, so assigning it to
     * an int needs an explicit narrowing cast.
     */
    public Long getROWID()
    {
        return _ROWID;
    }
    public Integer getPRNReasonID()
    {
        return _PRNReasonID;
    }
    public String getDescription()
    {
        return _Description;
    }
    public Integer getDisciplineID()
    {
        return _DisciplineID;
    }
    public Character getHomeHealthActive()
    {
        return _HomeHealthActive;
    }
    public Character getHomeHealthDetailsRequired()
    {
        return _HomeHealthDetailsRequired;
    }
    public Character getHospiceActive()
    {
        return _HospiceActive;
    }
    public Character getHospiceDetailsRequired()
    {
        return _HospiceDetailsRequired;
    }
    public Character getPrivateDutyActive()
    {
        return _PrivateDutyActive;
    }
    public Character getPrivateDutyDetailsRequired()
    {
        return _PrivateDutyDetailsRequired;
    }
    /**
     * Returns the overall active flag, which is stored apart from the three per-setting active
     * flags.
     */
    public Character getActive()
    {
        return _active;
    }

    private final Long      _ROWID;
    private final Integer   _PRNReasonID;
    private final String    _Description;
    private final Integer   _DisciplineID;
    private final Character _HomeHealthActive;
    private final Character _HomeHealthDetailsRequired;
    private final Character _HospiceActive;
    private final Character _HospiceDetailsRequired;
    private final Character _PrivateDutyActive;
    private final Character _PrivateDutyDetailsRequired;
    private final Character _active;
}

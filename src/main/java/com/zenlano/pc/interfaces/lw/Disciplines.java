/*
 * Holds one immutable discipline row from the table named in the class comment: row id,
 * abbreviation, active flag, code, description, id, and two hospice booleans. The constructor
 * trims the abbreviation and code but stores the description untouched. All fields are final and
 * exposed only through getters.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

/**
 * This is ***NOT*** a DTO for the clientDisciplines database table,
 * but rather the clientprofiles_0 database table, which now adds
 * two columns for Hospice: is_hospice_frequency_by_month_enabled &
 * is_hospice_bereavement_prompt_enabled.
 */
public class Disciplines extends LWBase
{
    private final Integer _rowID;
    private final String _abbr;
    private final Character _active;
    private final String _code;
    private final String _desc;
    private final Integer _id;
    /**
     * The two hospice flags are primitive booleans, so they can never be null. A caller that
     * passes a null Boolean gets a NullPointerException from unboxing at the call.
     */
    private final boolean _isHospiceFrequencyByMonth;
    private final boolean _isHospiceBereavementPromptEnabled;


    public Disciplines(Integer rowID,
                       String abbr,
                       Character active,
                       String code,
                       String desc,
                       Integer id,
                       boolean hospiceFrequencyByMonth,
                       boolean hospiceBereavementPromptEnabled)
    {
        _rowID = rowID;
        // trim() runs here, so a null abbr or code throws a NullPointerException during
        // construction, and a padded value such as "AB  " is stored as "AB".
        _abbr = abbr.trim();
        _active = active;
        _code = code.trim();
        // Unlike abbr and code, desc is not trimmed, so it may keep surrounding spaces or be null.
        _desc = desc;
        _id = id;
        _isHospiceFrequencyByMonth = hospiceFrequencyByMonth;
        _isHospiceBereavementPromptEnabled = hospiceBereavementPromptEnabled;
    }

    public Integer getRowID()
    {
        return _rowID;
    }

    public String getAbbr()
    {
        return _abbr;
    }

    public Character getActive()
    {
        return _active;
    }

    public String getCode()
    {
        return _code;
    }

    public String getDesc()
    {
        return _desc;
    }

    public Integer getId()
    {
        return _id;
    }

    /**
     * Hospice-specific flag: clientprofiles_0.is_hospice_frequency_by_month_enabled
     */
    public boolean getIsHospiceFrequencyByMonthEnabled()
    {
        return _isHospiceFrequencyByMonth;
    }

    /**
     * Hospice-specific flag: clientprofiles_0.is_hospice_bereavement_prompt_enabled
     */
    public boolean getIsHospiceBereavementPromptEnabled()
    {
        return _isHospiceBereavementPromptEnabled;
    }
}

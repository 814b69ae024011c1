/*
 * Holds nine values in two groups, marked by the CLIAT_ and CLIATSC_ prefixes: a row id, an active
 * flag, quantity limits, a test id and a test name in the first group, and a row id, a service
 * code and a test id in the second. Both test ids are kept side by side, and this class never
 * compares them. Each setter assigns its field and then calls the inherited updateLWState(), while
 * the constructors assign fields directly without that call.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class CLIATestsJoinCLIATestServiceCodes extends LWBase
{
    /**
     * The prefixed ROWID and testid fields come in pairs, and each getter and setter reads or
     * writes only its own member of a pair.
     */
    private Integer _CLIAT_ROWID;
    private Character _active;
    private Integer _maxqty;
    private Integer _minqty;
    private Integer _CLIAT_testid;
    private String _testname;
    private Integer _CLIATSC_ROWID;
    private Integer _svccode;
    private Integer _CLIATSC_testid;

    /**
     * Leaves all nine fields null until the setters fill them.
     */
    public CLIATestsJoinCLIATestServiceCodes()
    {        
    }
    /**
     * Argument order follows field order; since six of the parameters are Integer, swapping two of
     * them still compiles and silently stores values in the wrong fields.
     */
    public CLIATestsJoinCLIATestServiceCodes(Integer      cCLIAT_ROWID,
                 Character cactive,
                 Integer      cmaxqty,
                 Integer      cminqty,
                 Integer      cCLIAT_testid,
                 String   ctestname,
                 Integer      cCLIATSC_ROWID,
                 Integer      csvccode,
                 Integer      cCLIATSC_testid)
    {
        _CLIAT_ROWID = cCLIAT_ROWID;
        _active = cactive;
        _maxqty = cmaxqty;
        _minqty = cminqty;
        _CLIAT_testid = cCLIAT_testid;
        _testname = ctestname;
        _CLIATSC_ROWID = cCLIATSC_ROWID;
        _svccode = csvccode;
        _CLIATSC_testid = cCLIATSC_testid;

    }

    public Integer getCLIAT_ROWID()
    {
        return _CLIAT_ROWID;
    }

    public void setCLIAT_ROWID(Integer newvalue)
    {
        this._CLIAT_ROWID = newvalue;
        updateLWState();
    }

    public Character getactive()
    {
        return _active;
    }

    public void setactive(Character newvalue)
    {
        this._active = newvalue;
        updateLWState();
    }

    public Integer getmaxqty()
    {
        return _maxqty;
    }

    public void setmaxqty(Integer newvalue)
    {
        this._maxqty = newvalue;
        updateLWState();
    }

    public Integer getminqty()
    {
        return _minqty;
    }

    public void setminqty(Integer newvalue)
    {
        this._minqty = newvalue;
        updateLWState();
    }

    public Integer getCLIAT_testid()
    {
        return _CLIAT_testid;
    }

    public void setCLIAT_testid(Integer newvalue)
    {
        this._CLIAT_testid = newvalue;
        updateLWState();
    }

    public String gettestname()
    {
        return _testname;
    }

    public void settestname(String newvalue)
    {
        this._testname = newvalue;
        updateLWState();
    }

    public Integer getCLIATSC_ROWID()
    {
        return _CLIATSC_ROWID;
    }

    public void setCLIATSC_ROWID(Integer newvalue)
    {
        this._CLIATSC_ROWID = newvalue;
        updateLWState();
    }

    public Integer getsvccode()
    {
        return _svccode;
    }

    public void setsvccode(Integer newvalue)
    {
        this._svccode = newvalue;
        updateLWState();
    }

    public Integer getCLIATSC_testid()
    {
        return _CLIATSC_testid;
    }

    public void setCLIATSC_testid(Integer newvalue)
    {
        this._CLIATSC_testid = newvalue;
        updateLWState();
    }

}

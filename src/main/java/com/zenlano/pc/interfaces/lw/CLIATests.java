/*
 * Holds one read-only record of a row id, an active flag, minimum and maximum quantities, a test
 * id and a test name, each returned by its getter; there are no setters, and the constructor is
 * the only place the fields are assigned.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class CLIATests extends LWBase
{
    private Integer _ROWID;
    private Character _active;
    private Integer _maxqty;
    private Integer _minqty;
    private Integer _testid;
    private String _testname;

    /**
     * Stores both quantities as given, without comparing minqty to maxqty.
     */
    public CLIATests(Integer      cROWID,
                 Character cactive,
                 Integer      cmaxqty,
                 Integer      cminqty,
                 Integer      ctestid,
                 String   ctestname)
    {
        _ROWID = cROWID;
        _active = cactive;
        _maxqty = cmaxqty;
        _minqty = cminqty;
        _testid = ctestid;
        _testname = ctestname;

    }

    public Integer getROWID()
    {
        return _ROWID;
    }

    public Character getactive()
    {
        return _active;
    }

    public Integer getmaxqty()
    {
        return _maxqty;
    }

    public Integer getminqty()
    {
        return _minqty;
    }

    public Integer gettestid()
    {
        return _testid;
    }

    public String gettestname()
    {
        return _testname;
    }

}

/*
 * Holds the same twelve columns as UnitTestData, with the same types, constructors and accessors.
 * Every string setter calls checkLength with the same limits (4, 20, 100 and 7900) before storing,
 * and every setter stores and then calls updateLWState. Every field is boxed or a reference, so
 * any column can hold null.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDate;
import com.zenlano.interfaces.HDateTime;

public final class UnitTestDataWithNulls extends LWBase
{
    /**
     * All twelve fields start null with this constructor.
     */
    public UnitTestDataWithNulls() { }

    public UnitTestDataWithNulls( Long cROWID,
            Character cchar1 ,
            String cchar4 ,
            HDate cdateCol,
            HDateTime cdatetimeCol,
            Double cfloatCol,
            Integer cintCol,
            Integer crowNum,
            String ctestDescription ,
            Character ctxt1 ,
            String ctxt20 ,
            String ctxtMax  )
    {
        // Fields are set directly, so any argument, including null or an over-length string, is
        // stored without checkLength and without updateLWState.
        this._ROWID = cROWID;
        this._char1 = cchar1;
        this._char4 = cchar4;
        this._dateCol = cdateCol;
        this._datetimeCol = cdatetimeCol;
        this._floatCol = cfloatCol;
        this._intCol = cintCol;
        this._rowNum = crowNum;
        this._testDescription = ctestDescription;
        this._txt1 = ctxt1;
        this._txt20 = ctxt20;
        this._txtMax = ctxtMax;
    }

    private Long _ROWID;
    public Long getROWID()
    {
        return this._ROWID;
    }
    /**
     * Stores and then calls updateLWState, the order all twelve setters in this class follow.
     */
    public void setROWID( Long newValue )
    {
        _ROWID = newValue;
        updateLWState();
    }

    private Character _char1;
    public Character getChar1()
    {
        return this._char1;
    }
    public void setChar1( Character newValue )
    {
        _char1 = newValue;
        updateLWState();
    }

    private String _char4;
    public String getChar4()
    {
        return this._char4;
    }
    public void setChar4( String newValue )
    {
        // The check comes before the store, so a failed checkLength leaves _char4 unchanged and
        // skips updateLWState.
        this.checkLength("char4", 4, newValue);
        _char4 = newValue;
        updateLWState();
    }

    private HDate _dateCol;
    public HDate getDateCol()
    {
        return this._dateCol;
    }
    public void setDateCol( HDate newValue )
    {
        _dateCol = newValue;
        updateLWState();
    }

    private HDateTime _datetimeCol;
    public HDateTime getDatetimeCol()
    {
        return this._datetimeCol;
    }
    public void setDatetimeCol( HDateTime newValue )
    {
        _datetimeCol = newValue;
        updateLWState();
    }

    private Double _floatCol;
    public Double getFloatCol()
    {
        return this._floatCol;
    }
    public void setFloatCol( Double newValue )
    {
        _floatCol = newValue;
        // A null Double is stored as given; nothing here unboxes it.
        updateLWState();
    }

    private Integer _intCol;
    public Integer getIntCol()
    {
        return this._intCol;
    }
    public void setIntCol( Integer newValue )
    {
        _intCol = newValue;
        updateLWState();
    }

    private Integer _rowNum;
    public Integer getRowNum()
    {
        return this._rowNum;
    }
    public void setRowNum( Integer newValue )
    {
        _rowNum = newValue;
        updateLWState();
    }

    private String _testDescription;
    public String getTestDescription()
    {
        return this._testDescription;
    }
    public void setTestDescription( String newValue )
    {
        // Limit 100; the name string passed to checkLength matches the column name.
        this.checkLength("testDescription", 100, newValue);
        _testDescription = newValue;
        updateLWState();
    }

    private Character _txt1;
    public Character getTxt1()
    {
        return this._txt1;
    }
    public void setTxt1( Character newValue )
    {
        // No length check for Character columns, as with setChar1.
        _txt1 = newValue;
        updateLWState();
    }

    private String _txt20;
    public String getTxt20()
    {
        return this._txt20;
    }
    public void setTxt20( String newValue )
    {
        // Limit 20, checked before the new value replaces the old one.
        this.checkLength("txt20", 20, newValue);
        _txt20 = newValue;
        updateLWState();
    }

    private String _txtMax;
    public String getTxtMax()
    {
        return this._txtMax;
    }
    public void setTxtMax( String newValue )
    {
        // Limit 7900, the widest column here; the order is check, then store, then updateLWState.
        this.checkLength("txtMax", 7900, newValue);
        _txtMax = newValue;
        updateLWState();
    }

}

/*
 * Carries the same eight fields as NewOrderDetail, with an NOD_ prefix on the row ID, goal text
 * and order text, plus a ninth String, the TC code. It is built empty or from the full
 * constructor, and every setter stores its value and then calls the inherited updateLWState. This
 * class offers no conversion to or from NewOrderDetail.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

/**
 * Data holder for a new order detail row together with its TC code.
 */
public final class NewOrderDetailLW extends LWBase 
{
    private Integer _NOD_ROWID;
    private Integer _csvid;
    private String _NOD_goaltext;
    private String _orderid;
    private String _NOD_OrderText;
    private Integer _TcId;
    private Integer _Treat;
    private Character _VisitStatus;
    private String _TcCode;
    
    /**
     * Leaves all nine fields null until setters fill them.
     */
    public NewOrderDetailLW() { }
    
    /**
     * The argument order mirrors the NewOrderDetail constructor, with cTcCode appended last.
     */
    public NewOrderDetailLW( Integer cNOD_ROWID, Integer ccsvid, String cNOD_goaltext, String corderid, String cNOD_OrderText, 
            Integer cTcId, Integer cTreat, Character cVisitStatus, String cTcCode )
    {
        _NOD_ROWID = cNOD_ROWID;
        _csvid = ccsvid;
        _NOD_goaltext = cNOD_goaltext;
        _orderid = corderid;
        _NOD_OrderText = cNOD_OrderText;
        _TcId = cTcId;
        _Treat = cTreat;
        _VisitStatus = cVisitStatus;
        _TcCode = cTcCode;
    }


    public Integer getNOD_ROWID() {	return _NOD_ROWID; }
    public void setNOD_ROWID( Integer newvalue) { _NOD_ROWID = newvalue; updateLWState(); }

    public Integer getcsvid() {	return _csvid; }
    public void setcsvid( Integer newvalue) { _csvid = newvalue; updateLWState(); }

    public String getNOD_goaltext() {	return _NOD_goaltext; }
    public void setNOD_goaltext( String newvalue) { _NOD_goaltext = newvalue; updateLWState(); }

    public String getorderid() {	return _orderid; }
    public void setorderid( String newvalue) { _orderid = newvalue; updateLWState(); }

    public String getNOD_OrderText() {	return _NOD_OrderText; }
    public void setNOD_OrderText( String newvalue) { _NOD_OrderText = newvalue; updateLWState(); }

    public Integer getTcId() {	return _TcId; }
    public void setTcId( Integer newvalue) { _TcId = newvalue; updateLWState(); }

    public Integer getTreat() {	return _Treat; }
    public void setTreat( Integer newvalue) { _Treat = newvalue; updateLWState(); }

    public Character getVisitStatus() {	return _VisitStatus; }
    public void setVisitStatus( Character newvalue) { _VisitStatus = newvalue; updateLWState(); }

    public String getTcCode() {	return _TcCode; }
    /**
     * The TC code is stored apart from _TcId, so setting one does not update the other.
     */
    public void setTcCode( String newvalue ) { _TcCode = newvalue; updateLWState(); }
}

/*
 * Holds one NewOrderDetail row: identifiers, goal and order text, a treatment value and the visit
 * status. Instances come either empty, with all eight fields null, or filled by the full
 * constructor. After that, each setter stores its value and then calls the inherited
 * updateLWState, which neither constructor does. The order ID is a String while the other
 * identifiers are Integers.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

/**
 * Database access for the NewOrderDetail table.
 * 
 * @exclude
 */
public class NewOrderDetail extends LWBase 
{
    private Integer _ROWID;
    private Integer _csvid;
    private String _goaltext;
    private String _orderid;
    private String _OrderText;
    private Integer _TcId;
    private Integer _Treat;
    private Character _VisitStatus;
    
    public NewOrderDetail() { }
    
    /**
     * Copies the eight arguments by position with no checks; cgoaltext and cOrderText are both
     * Strings, so swapping them compiles but stores each text in the wrong field.
     */
    public NewOrderDetail( Integer cROWID, Integer ccsvid, String cgoaltext, String corderid, String cOrderText, 
            Integer cTcId, Integer cTreat, Character cVisitStatus )
    {
        _ROWID = cROWID;
        _csvid = ccsvid;
        _goaltext = cgoaltext;
        _orderid = corderid;
        _OrderText = cOrderText;
        _TcId = cTcId;
        _Treat = cTreat;
        _VisitStatus = cVisitStatus;
    }


    public Integer getROWID() {	return _ROWID; }
    public void setROWID( Integer newvalue) { _ROWID = newvalue; updateLWState(); }

    public Integer getcsvid() {	return _csvid; }
    public void setcsvid( Integer newvalue) { _csvid = newvalue; updateLWState(); }

    public String getgoaltext() {	return _goaltext; }
    public void setgoaltext( String newvalue) { _goaltext = newvalue; updateLWState(); }

    public String getorderid() {	return _orderid; }
    public void setorderid( String newvalue) { _orderid = newvalue; updateLWState(); }

    public String getOrderText() {	return _OrderText; }
    public void setOrderText( String newvalue) { _OrderText = newvalue; updateLWState(); }

    public Integer getTcId() {	return _TcId; }
    public void setTcId( Integer newvalue) { _TcId = newvalue; updateLWState(); }

    public Integer getTreat() {	return _Treat; }
    public void setTreat( Integer newvalue) { _Treat = newvalue; updateLWState(); }

    public Character getVisitStatus() {	return _VisitStatus; }
    public void setVisitStatus( Character newvalue) { _VisitStatus = newvalue; updateLWState(); }

}

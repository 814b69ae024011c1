/*
 * Holds one MedErrorNotifications row as six nullable fields. Callers fill them either all at once
 * through the full constructor, or one at a time through setters on an instance from the empty
 * constructor. Each setter stores its value and then calls the inherited updateLWState, while
 * neither constructor calls it, so only changes made after construction go through that hook.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

/**
 * Database access for the MedErrorNotifications table.
 * 
 * @exclude
 */
public class MedErrorNotifications extends LWBase 
{
    private Integer _ROWID;
    private Integer _csvid;
    private Integer _ErrorID;
    private String _Name;
    private HDateTime _Timestamp;
    private Character _VisitStatus;
    
    public MedErrorNotifications() { }
    
    public MedErrorNotifications( Integer cROWID, Integer ccsvid, Integer cErrorID, String cName, HDateTime cTimestamp, 
            Character cVisitStatus )
    {
        _ROWID = cROWID;
        _csvid = ccsvid;
        _ErrorID = cErrorID;
        _Name = cName;
        _Timestamp = cTimestamp;
        _VisitStatus = cVisitStatus;
    }


    public Integer getROWID() {	return _ROWID; }
    /**
     * Assigns before calling updateLWState so the hook runs with the new value already in place;
     * every setter below keeps the same order.
     */
    public void setROWID( Integer newvalue) { _ROWID = newvalue; updateLWState(); }

    public Integer getcsvid() {	return _csvid; }
    public void setcsvid( Integer newvalue) { _csvid = newvalue; updateLWState(); }

    public Integer getErrorID() {	return _ErrorID; }
    public void setErrorID( Integer newvalue) { _ErrorID = newvalue; updateLWState(); }

    public String getName() {	return _Name; }
    public void setName( String newvalue) { _Name = newvalue; updateLWState(); }

    public HDateTime getTimestamp() {	return _Timestamp; }
    public void setTimestamp( HDateTime newvalue) { _Timestamp = newvalue; updateLWState(); }

    public Character getVisitStatus() {	return _VisitStatus; }
    public void setVisitStatus( Character newvalue) { _VisitStatus = newvalue; updateLWState(); }

}

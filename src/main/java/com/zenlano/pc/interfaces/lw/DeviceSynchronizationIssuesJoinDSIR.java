/*
 * Carries one joined row of nullable values: a row id and a reason id from each of two sources
 * (the DSI_ and DSIR_ prefixes), two further ids, and action and description text. Each setter
 * stores its value and then calls the inherited updateLWState; the two text setters first hand
 * checkLength the new length and a limit of 200, skipping that check for null.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class DeviceSynchronizationIssuesJoinDSIR extends LWBase
{

    public DeviceSynchronizationIssuesJoinDSIR()
    {
    
    }
    
    /**
     * Copies every argument straight into its field without calling checkLength or updateLWState,
     * so text longer than 200 characters is accepted here even though the setters would pass it to
     * checkLength.
     */
    public DeviceSynchronizationIssuesJoinDSIR(
    Integer cDSI_ROWID    ,
    Integer ccsvid        ,
    Integer cepiid        ,
    Integer cDSI_reasonID ,
    Integer cDSIR_ROWID   ,
    String caction       ,
    String cdescription  ,
    Integer cDSIR_reasonID)
    {
       _DSI_ROWID    = cDSI_ROWID    ;
       _csvid        = ccsvid        ;
       _epiid        = cepiid        ;
       _DSI_reasonID = cDSI_reasonID ;
       _DSIR_ROWID   = cDSIR_ROWID   ;
       _action       = caction       ;
       _description  = cdescription  ;
       _DSIR_reasonID = cDSIR_reasonID ;

    }

    private Integer _DSI_ROWID;
    private Integer _csvid ;

    private Integer _epiid    ;
    private Integer _DSI_reasonID ;
    private Integer _DSIR_ROWID   ;
    private String _action       ;
    private String _description  ;
    private Integer _DSIR_reasonID ;

    public Integer getDSI_ROWID() {
        return _DSI_ROWID;
    }

    public void setDSI_ROWID(Integer newvalue) {
        _DSI_ROWID = newvalue;
        updateLWState();
    }

    public Integer getcsvid() {
        return _csvid;
    }

    public void setcsvid(Integer newvalue) {
        _csvid = newvalue;
        updateLWState();
    }

    public Integer getepiid() {
        return _epiid;
    }

    public void setepiid(Integer newvalue) {
        _epiid = newvalue;
        updateLWState();
    }

    public Integer getDSI_reasonID() {
        return _DSI_reasonID;
    }

    public void setDSI_reasonID(Integer newvalue) {
        _DSI_reasonID = newvalue;
        updateLWState();
    }

    public Integer getDSIR_ROWID() {
        return _DSIR_ROWID;
    }

    public void setDSIR_ROWID(Integer newvalue) {
        _DSIR_ROWID = newvalue;
        updateLWState();
    }

    public String getaction()
    {
        return _action;
    }

    public void setaction(String newvalue)         
    {
        // The null guard is needed because length() on null would throw NullPointerException; a
        // 250-character value reaches checkLength("action", 200, 250), and whatever checkLength
        // does happens before the field is overwritten.
        if (newvalue != null) checkLength("action", 200, newvalue.length());
        _action = newvalue;
        updateLWState();
    }

    public String getdescription()
    {
        return _description;
    }

    public void setdescription(String newvalue)     
    {
        if (newvalue != null) checkLength("description", 200, newvalue.length());
        _description = newvalue;
        updateLWState();
    }

    public Integer getDSIR_reasonID() {
        return _DSIR_reasonID;
    }

    public void setDSIR_reasonID(Integer newvalue) {
        _DSIR_reasonID = newvalue;
        updateLWState();
    }
}

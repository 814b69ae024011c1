/*
 * Row of answers for one outmid, holding a dcanswer, a socanswer and a positiveoutcome string;
 * values come only from a constructor and leave only through getters.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class OutcomeMeasureAnswers extends LWBase {
    private Integer _ROWID;
    private String _dcanswer;
    private Integer _outmid;
    private String _positiveoutcome;
    private String _socanswer;

    // Constructors
    public OutcomeMeasureAnswers()
    {
    }

    /**
     * The no-arg constructor above leaves all five fields null, while this one stores each
     * argument as given.
     */
    public OutcomeMeasureAnswers(
        Integer cROWID,
        String cdcanswer,
        Integer coutmid,
        String cpositiveoutcome,
        String csocanswer) {
        this._ROWID = (cROWID);
        this._dcanswer  = (cdcanswer);
        this._outmid  = (coutmid);
        this._positiveoutcome  = (cpositiveoutcome);
        this._socanswer  = (csocanswer);
    }    
    
    // Properties
    public Integer getROWID() {return this._ROWID;}
    
    public String getdcanswer() {return this._dcanswer;}
    
    
    public Integer getoutmid() {return this._outmid;}
    
    
    /**
     * positiveoutcome is a String, not a flag.
     */
    public String getpositiveoutcome() {return this._positiveoutcome;}
    
    
    public String getsocanswer() {return this._socanswer;}
    
}

package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

/** 
 * WoundLookups - These lookups are used in WAT questions to translate an answer into a WAT score.
*/
public class WoundLookups  extends LWBase
{
    private Integer _ROWID;
    private String _Characteristic;
    private String _Description;
    private Integer _Score;

    public WoundLookups(Integer cROWID, String cCharacteristic, String cDescription, Integer cScore)
    {
        _ROWID = cROWID;
        _Characteristic = cCharacteristic;
        _Description = cDescription;
        _Score = cScore;
    }


    public Integer getROWID() { return _ROWID; }
    public String getCharacteristic() { return _Characteristic; }
    public String getDescription() { return _Description; }
    public Integer getScore() { return _Score; }
}

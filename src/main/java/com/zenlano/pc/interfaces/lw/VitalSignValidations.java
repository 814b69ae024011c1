/*
 * Carries one validation entry for a vital sign code and service line type, with a critical level,
 * diagnosis id, discipline and message. It has only a full constructor and getters, so every value
 * is fixed once built, and updateLWState() is never called from this class.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class VitalSignValidations  extends LWBase
{
    
    /**
     * The only constructor. Each argument is stored as given, and nulls are accepted for any
     * column.
     */
    public VitalSignValidations(
        Integer cROWID,
        Character ccriticallevel,
        Integer cdiagid,
        String cdiscipline,
        String cmessage,
        Integer cservicelinetype,
        String cvitalsigncode)
    {
        _ROWID = cROWID;
        _criticallevel = ccriticallevel;
        _diagid = cdiagid;
        _discipline = cdiscipline;
        _message = cmessage;
        _servicelinetype = cservicelinetype;
        _vitalsigncode = cvitalsigncode;
    }
    
    public Integer getROWID() { return _ROWID;}
    private Integer _ROWID;
    
    public Character getcriticallevel() { return _criticallevel;}
    private Character _criticallevel;
    
    public Integer getdiagid() { return _diagid;}
    private Integer _diagid;
    
    public String getdiscipline() { return _discipline;}
    private String _discipline;
    
    public String getmessage() { return _message;}
    private String _message;
    
    public Integer getservicelinetype() { return _servicelinetype;}
    private Integer _servicelinetype;
    
    public String getvitalsigncode() { return _vitalsigncode;}
    private String _vitalsigncode;
    
}

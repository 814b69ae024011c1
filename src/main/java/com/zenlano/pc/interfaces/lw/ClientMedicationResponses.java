package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

/**
 * ClientMedicationResponses Model Class
 */
public class ClientMedicationResponses extends LWBase
{
    /**
     * Read-only like its sibling models: no setter exists, so fields keep their constructor values
     * for the life of the object.
     */
    private Integer _ROWID;
    private Character _active;
    private Integer _cmrid;
    private String _Description;

    /**
     *Constructor for LW object: ClientMedicationResponses
     *<dl class="dbtable">
     *<dt>ROWID</dt>
     *<dd>Integer NOT NULL</dd>
     *<dt>active</dt>
     *<dd>Character</dd>
     *<dt>cmrid</dt>
     *<dd>Integer NOT NULL</dd>
     *<dt>Description</dt>
     *<dd>String NOT NULL max_length=200</dd>
     *</dl>
     *
     *@param	cROWID		Integer NOT NULL
     *@param	cactive		Character
     *@param	ccmrid		Integer NOT NULL
     *@param	cDescription		String NOT NULL

     */
    public ClientMedicationResponses(Integer cROWID, Character cactive, Integer ccmrid, String cDescription)
    {
        // Arguments are stored without checks; the NOT NULL and max_length notes below are not
        // enforced here.
        super();       
        _ROWID = cROWID;
        _active = cactive;
        _cmrid = ccmrid;
        _Description = cDescription;
    }
    
    public Integer getROWID()
    {
        return _ROWID;
    }
       
    public Character getactive()
    {
        return _active;
    }
       
    public Integer getcmrid()
    {
        return _cmrid;
    }
       
    public String getDescription()
    {
        return _Description;
    }



}

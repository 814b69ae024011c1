package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

/**
 * ClientContactTypes Model Class
 */
public class ClientContactTypes extends LWBase
{
    /**
     * Fields have no setters, so the values passed to the constructor are the only ones a caller
     * can observe; nothing here checks the NOT NULL columns listed below.
     */
    private Integer _ROWID;
    private Character _active;
    private String _Description;
    private Integer _TypeID;

    /**
     *Constructor for LW object: ClientContactTypes
     *<dl class="dbtable">
     *<dt>ROWID</dt>
     *<dd>Integer NOT NULL</dd>
     *<dt>active</dt>
     *<dd>Character</dd>
     *<dt>Description</dt>
     *<dd>String NOT NULL max_length=200</dd>
     *<dt>TypeID</dt>
     *<dd>Integer NOT NULL</dd>
     *</dl>
     *
     *@param	cROWID		Integer
     *@param	cactive		Character
     *@param	cDescription		String
     *@param	cTypeID		Integer

     */
    public ClientContactTypes(Integer cROWID, Character cactive, String cDescription, Integer cTypeID)
    {
        // The constructor stores arguments as given, so a null Description or TypeID reaches
        // callers unchanged.
        super();       
        _ROWID = cROWID;
        _active = cactive;
        _Description = cDescription;
        _TypeID = cTypeID;
    }
    
    public Integer getROWID()
    {
        return _ROWID;
    }
       
    public Character getactive()
    {
        return _active;
    }
       
    public String getDescription()
    {
        return _Description;
    }
       
    public Integer getTypeID()
    {
        return _TypeID;
    }



}

package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

/**
 * ClinicalScoreForVisitUtilization Model Class
 */
public final class ClinicalScoreForVisitUtilization extends LWBase
{
    /**
     * Immutable: every field is final and the class is final, so values are fixed at construction.
     */
    private final Long _ROWID;
    private final Character _active;
    private final Integer _additionvisits;
    private final Integer _avgsnvisits;
    private final String _description;
    private final Integer _id;

    /**
     *Constructor for LW object: ClinicalScoreForVisitUtilization
     *<dl class="dbtable">
     *<dt>ROWID</dt>
     *<dd>Long </dd>
     *<dt>active</dt>
     *<dd>Character</dd>
     *<dt>additionvisits</dt>
     *<dd>Integer </dd>
     *<dt>avgsnvisits</dt>
     *<dd>Integer </dd>
     *<dt>description</dt>
     *<dd>String max_length=20</dd>
     *<dt>id</dt>
     *<dd>Integer </dd>
     *</dl>
     *
     *@param	cROWID		Long
     *@param	cactive		Character
     *@param	cadditionvisits		Integer
     *@param	cavgsnvisits		Integer
     *@param	cdescription		String
     *@param	cid		Integer

     */
    public ClinicalScoreForVisitUtilization(Long cROWID, Character cactive, Integer cadditionvisits, Integer cavgsnvisits, String cdescription, Integer cid)
    {
        // Values are stored as given; null counts are possible since the columns are not NOT NULL,
        // so unboxing them in arithmetic can throw NullPointerException.
        super();       
        _ROWID = cROWID;
        _active = cactive;
        _additionvisits = cadditionvisits;
        _avgsnvisits = cavgsnvisits;
        _description = cdescription;
        _id = cid;
    }
    
    public Long getROWID()
    {
        return _ROWID;
    }
       
    public Character getactive()
    {
        return _active;
    }
       
    public Integer getadditionvisits()
    {
        return _additionvisits;
    }
       
    public Integer getavgsnvisits()
    {
        return _avgsnvisits;
    }
       
    public String getdescription()
    {
        return _description;
    }
       
    public Integer getid()
    {
        return _id;
    }



}

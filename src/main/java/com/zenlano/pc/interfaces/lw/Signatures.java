/*
 * Holds one signature record: coordinates, two ids, a feature code, a sequence number, signer and
 * visit status codes, a voice signature file name and a form id. It can be built empty or filled
 * in at once, and then changed field by field through setters that call the inherited
 * updateLWState.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class Signatures extends LWBase
{
    private java.lang.Integer _ROWID;
    private java.lang.String _Coords;
    private java.lang.Integer _csvid;
    private java.lang.Character _featureCode;
    private java.lang.Integer _Seq;
    private java.lang.Character _signer;
    private java.lang.Character _VisitStatus;
    /**
     * Named with an m prefix unlike the other fields, but it is set and read the same way, through
     * the VoiceSignatureFileName accessors.
     */
    private java.lang.String mVoiceSignatureFileName;
    /**
     * Not among the constructor arguments, so it stays null until setFormid is called.
     */
    private java.lang.Integer _formid;

    /**
     * Leaves every field null; callers then fill it through the setters.
     */
    public Signatures()
    {
    }

    /**
     * Takes eight values in field order and sets every field except _formid.
     */
    public Signatures(java.lang.Integer cROWID, java.lang.String cCoords, java.lang.Integer ccsvid, java.lang.Character cfeatureCode, java.lang.Integer cSeq, java.lang.Character csigner, java.lang.Character cVisitStatus, java.lang.String cVoiceSignatureFileName )
    {
        _ROWID = cROWID;
        _Coords = cCoords;
        _csvid = ccsvid;
        _featureCode = cfeatureCode;
        _Seq = cSeq;
        _signer = csigner;
        _VisitStatus = cVisitStatus;
        mVoiceSignatureFileName = cVoiceSignatureFileName;
    }


    public java.lang.Integer getROWID()
    {
        return _ROWID;
    }
    /**
     * Each setter assigns first and calls updateLWState second, so the field already holds the new
     * value when that call runs.
     */
    public void setROWID(java.lang.Integer newvalue)
    {
        _ROWID = newvalue;
        updateLWState();
    }
        

    public java.lang.String getCoords()
    {
        return _Coords;
    }
    public void setCoords(java.lang.String newvalue)
    {
        _Coords = newvalue;
        updateLWState();
    }
        

    public java.lang.Integer getcsvid()
    {
        return _csvid;
    }
    public void setcsvid(Integer newvalue)
    {
        _csvid = newvalue;
        updateLWState();
    }
        

    public java.lang.Character getfeatureCode()
    {
        return _featureCode;
    }
    public void setfeatureCode(java.lang.Character newvalue)
    {
        _featureCode = newvalue;
        updateLWState();
    }
        

    public java.lang.Integer getSeq()
    {
        return _Seq;
    }
    public void setSeq(java.lang.Integer newvalue)
    {
        _Seq = newvalue;
        updateLWState();
    }
        

    public java.lang.Character getsigner()
    {
        return _signer;
    }
    public void setsigner(java.lang.Character newvalue)
    {
        _signer = newvalue;
        updateLWState();
    }
        

    public java.lang.Character getVisitStatus()
    {
        return _VisitStatus;
    }
    public void setVisitStatus(java.lang.Character newvalue)
    {
        _VisitStatus = newvalue;
        updateLWState();
    }
    
    public java.lang.String getVoiceSignatureFileName()
    {
        return mVoiceSignatureFileName;
    }
    public void setVoiceSignatureFileName(java.lang.String newvalue)
    {
        mVoiceSignatureFileName = newvalue;
        updateLWState();
    }

    public Integer getFormid()
    {
		return _formid;
	}

	/**
	 * Stores the form id without calling updateLWState, unlike the other setters in this class.
	 */
	public void setFormid(Integer formId)
	{
		this._formid = formId;		
	}
}

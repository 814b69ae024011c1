/*
 * Holds one mutable vital sign alert row on top of LWBase, with nine boxed fields, each exposed by
 * a getter and a setter that assigns and then calls updateLWState. An object from the empty
 * constructor starts as an add transaction with all other fields null. The full constructor takes
 * every value as given, including the transaction type.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.pc.constants.TransactionType;

public class VitalSignAlerts extends LWBase
{

    public VitalSignAlerts()
    {
        // TransactionType.Add.Code is assigned straight into the field, so creating the object
        // does not call updateLWState; a later settranstype call replaces this default.
        _transtype = TransactionType.Add.Code;
    }
           
    /**
     * No argument is checked, so passing a null ctranstype leaves the transaction type null,
     * unlike the empty constructor.
     */
    public VitalSignAlerts( Integer cROWID, Integer ccsvid, Integer cid, String cphyscomments, Character cphysnotified, Character cvisitstatus, Integer cencounterid, Character ctranstype, Integer cepiid)
    {

		_ROWID = cROWID;
		_csvid = ccsvid;
		_id = cid;
		_physcomments = cphyscomments;
		_physnotified = cphysnotified;
		_visitstatus = cvisitstatus;
		_encounterid = cencounterid;
		_transtype = ctranstype;
		_epiid = cepiid;
       
    }
    private Integer _ROWID;

    public Integer getROWID()
    {
        return _ROWID;
    }

    public void setROWID(Integer newvalue)
    {
        _ROWID = newvalue;

        updateLWState();
    }


    private Integer _csvid;

    public Integer getcsvid()
    {
        return _csvid;
    }

    public void setcsvid(Integer newvalue)
    {
        _csvid = newvalue;

        updateLWState();
    }


    private Integer _id;

    public Integer getid()
    {
        return _id;
    }

    public void setid(Integer newvalue)
    {
        _id = newvalue;

        updateLWState();
    }


    private String _physcomments;

    public String getphyscomments()
    {
        return _physcomments;
    }

    public void setphyscomments(String newvalue)
    {
        _physcomments = newvalue;

        updateLWState();
    }


    private Character _physnotified;

    public Character getphysnotified()
    {
        return _physnotified;
    }

    public void setphysnotified(Character newvalue)
    {
        _physnotified = newvalue;

        updateLWState();
    }


    private Character _visitstatus;

    public Character getvisitstatus()
    {
        return _visitstatus;
    }

    public void setvisitstatus(Character newvalue)
    {
        _visitstatus = newvalue;

        updateLWState();
    }

    private Integer _encounterid;

    public Integer getencounterid()
    {
        return _encounterid;
    }

    public void setencounterid(Integer newvalue)
    {
        _encounterid = newvalue;

        updateLWState();
    }

    private Character _transtype;

    public Character gettranstype()
    {
        return _transtype;
    }

    public void settranstype(Character newvalue)
    {
        _transtype = newvalue;

        updateLWState();
    }

    /**
     * The episode id accessors are named getEpiid and setEpiid, while the other accessors here use
     * lower-case names such as getcsvid.
     */
    private Integer _epiid;
       
    public Integer getEpiid()
    {
        return _epiid;
    }

    public void setEpiid(Integer newvalue)
    {
        _epiid = newvalue;

        updateLWState();
    }

}

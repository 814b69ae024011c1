/*
 * Holds one mutable joined record: row and agent ids prefixed CW_ and A_, an episode id, the last
 * completed and next scheduled visit timestamps, address, contact and job strings, and a
 * case-manager flag. The two constructors fill the fields directly. After construction, every
 * setter stores its value and then calls the inherited updateLWState(). The String setters first
 * pass a non-null value's length, a label and a fixed limit to the inherited checkLength. No
 * static state exists, so each instance carries only its own fields.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

/**
 * ClientWorkersJoinAgents Model Class
 */
public final class ClientWorkersJoinAgents extends LWBase
{
    /**
     * Two ROWID and two agent id fields coexist, kept apart only by the CW_ and A_ prefixes, each
     * with its own getter and setter.
     */
    private Integer _CW_ROWID;
    private Integer _CW_agentid;
    private Integer _epiid;
    private HDateTime _lastCompletedVisitDate;
    private Integer _A_ROWID;
    private Character _active;
    private Integer _A_AgentID;
    private String _CITY;
    private String _defaultmileagepaymethod;
    private String _discipline;
    private String _FullName;
    private Integer _primaryjobid;
    private String _signaturetitle;
    private String _STATE;
    private String _STREET;
    private String _ZIP;
    private String _jobCode;
    private HDateTime _nextScheduledVisitDate;
    private String _cellphone;
    private String _email;
    /**
     * A primitive boolean, so it can never hold null and starts as false when the no-argument
     * constructor is used.
     */
    private boolean _isCaseManager;

    /**
     * Leaves every reference field null and _isCaseManager false; values are expected to arrive
     * through the setters afterwards.
     */
    public ClientWorkersJoinAgents(){ super(); }


    /**
     *Constructor for LW object: ClientWorkersJoinAgents
     *<dl class="dbtable">
     * Name                        Null?     Type 
     * ----------------------------------------- 
     * _CW_ROWID                            NUMBER 
     * _CW_agentid                          NUMBER 
     * _epiid                               NUMBER 
     * _lastCompletedVisitDate              varchar2
     * _nextScheduledVisitDate              varchar2
     * _A_ROWID                             NUMBER 
     * _active                              NUMBER 
     * _A_AgentID                           NUMBER 
     * _CITY                                varchar2
     * _defaultmileagepaymethod             varchar2
     * _discipline                          varchar2
     * _FullName                            varchar2
     * _primaryjobid                        NUMBER 
     * _signaturetitle                      varchar2
     * _STATE                               varchar2
     * _STREET                              varchar2
     * _ZIP                                 varchar2
     * _jobCode                  	        varchar2
     * _cellPhone                  	        varchar2
     * _email                  	            varchar2
     * _isCaseManager                       NUMBER (0/1)
     *</dl>
     */
    public ClientWorkersJoinAgents(Integer cCW_ROWID, Integer cCW_agentid, Integer cepiid, HDateTime clastCompletedVisitDate
            , Integer cA_ROWID, Character cactive, Integer cA_AgentID, String cCITY, String cdefaultmileagepaymethod
            , String cdiscipline, String cFullName, Integer cprimaryjobid, String csignaturetitle, String cSTATE
            , String cSTREET, String cZIP, String cJobCode, String cellphone, String email, HDateTime nextScheduledVisitDate, boolean isCaseManager)
    {
        // Parameter order differs from the field list: lastCompletedVisitDate is fourth but
        // nextScheduledVisitDate is twentieth, after cellphone and email and just before
        // isCaseManager, so swapping the two HDateTime arguments still compiles. Values are stored
        // as given, with no length check and no updateLWState() call, unlike the setters.
        super();       
        _CW_ROWID = cCW_ROWID;
        _CW_agentid = cCW_agentid;
        _epiid = cepiid;
        _lastCompletedVisitDate = clastCompletedVisitDate;
        _A_ROWID = cA_ROWID;
        _active = cactive;
        _A_AgentID = cA_AgentID;
        _CITY = cCITY;
        _defaultmileagepaymethod = cdefaultmileagepaymethod;
        _discipline = cdiscipline;
        _FullName = cFullName;
        _primaryjobid = cprimaryjobid;
        _signaturetitle = csignaturetitle;
        _STATE = cSTATE;
        _STREET = cSTREET;
        _ZIP = cZIP;
        _jobCode = cJobCode;
        _nextScheduledVisitDate = nextScheduledVisitDate;
        _cellphone = cellphone;
        _email = email;
        _isCaseManager = isCaseManager;
    }
    
    public Integer getCW_ROWID()
    {
        return _CW_ROWID;
    }
    
    public void setCW_ROWID(Integer newvalue)
    {
        _CW_ROWID = newvalue;
        // Each setter assigns first and calls updateLWState() second, so the update runs only once
        // the field holds the new value; the call happens even when the value is unchanged.
        updateLWState();
    }

    public Integer getCW_agentid()
    {
        return _CW_agentid;
    }
    
    public void setCW_agentid(Integer newvalue)
    {
        _CW_agentid = newvalue;
        updateLWState();
    }

    public Integer getepiid()
    {
        return _epiid;
    }
    
    public void setepiid(Integer newvalue)
    {
        _epiid = newvalue;
        updateLWState();
    }
       
    public HDateTime getlastCompletedVisitDate()
    {
        return _lastCompletedVisitDate;
    }
    
    public void setlastCompletedVisitDate(HDateTime newvalue)
    {
        _lastCompletedVisitDate = newvalue;
        updateLWState();
    }
       
    public HDateTime getNextScheduledVisitDate()
    {
        return _nextScheduledVisitDate;
    }
    
    public void setNextScheduledVisitDate(HDateTime newvalue)
    {
        _nextScheduledVisitDate = newvalue;
        updateLWState();
    }
    
    public Integer getA_ROWID()
    {
        return _A_ROWID;
    }
    
    public void setA_ROWID(Integer newvalue)
    {
        _A_ROWID = newvalue;
        updateLWState();
    }

    public Character getactive()
    {
        return _active;
    }
    
    public void setactive(Character newvalue)
    {
        _active = newvalue;
        updateLWState();
    }

    public Integer getA_AgentID()
    {
        return _A_AgentID;
    }
    
    public void setA_AgentID(Integer newvalue)
    {
        _A_AgentID = newvalue;
        updateLWState();
    }
       public String getCITY()
    {
        return _CITY;
    }
    
    public void setCITY(String newvalue)
    {
        // The check runs only for non-null input, so passing null clears CITY unchecked. It runs
        // before the assignment, so if checkLength throws, the previous value is kept; a
        // 51-character city reaches it as 51 against a limit of 50.
        if(newvalue != null)
            checkLength("CITY", 50, newvalue.length());
        _CITY = newvalue;
        updateLWState();
    }

    public String getdefaultmileagepaymethod()
    {
        return _defaultmileagepaymethod;
    }
    
    public void setdefaultmileagepaymethod(String newvalue)
    {
        // The limit here is 2, the same as STATE; a value such as "ABC" reaches checkLength with
        // length 3.
        if(newvalue != null)
            checkLength("defaultmileagepaymethod", 2, newvalue.length());
        _defaultmileagepaymethod = newvalue;
        updateLWState();
    }

    public String getdiscipline()
    {
        return _discipline;
    }
    
    public void setdiscipline(String newvalue)
    {
        if(newvalue != null)
            checkLength("discipline", 10, newvalue.length());
        _discipline = newvalue;
        updateLWState();
    }

    public String getFullName()
    {
        return _FullName;
    }
    
    public void setFullName(String newvalue)
    {
        // 110 is the widest limit in this class; a name given through the full constructor is not
        // checked against it.
        if(newvalue != null)
            checkLength("FullName", 110, newvalue.length());
        _FullName = newvalue;
        updateLWState();
    }

    public Integer getprimaryjobid()
    {
        return _primaryjobid;
    }
    
    public void setprimaryjobid(Integer newvalue)
    {
        _primaryjobid = newvalue;
        updateLWState();
    }

    public String getsignaturetitle()
    {
        return _signaturetitle;
    }
    
    public void setsignaturetitle(String newvalue)
    {
        if(newvalue != null)
            checkLength("signaturetitle", 30, newvalue.length());
        _signaturetitle = newvalue;
        updateLWState();
    }

    public String getSTATE()
    {
        return _STATE;
    }
    
    public void setSTATE(String newvalue)
    {
        if(newvalue != null)
            checkLength("STATE", 2, newvalue.length());
        _STATE = newvalue;
        updateLWState();
    }

    public String getSTREET()
    {
        return _STREET;
    }
    
    public void setSTREET(String newvalue)
    {
        if(newvalue != null)
            checkLength("STREET", 100, newvalue.length());
        _STREET = newvalue;
        updateLWState();
    }
       public String getZIP()
    {
        return _ZIP;
    }
    
    public void setZIP(String newvalue)
    {
        if(newvalue != null)
            checkLength("ZIP", 10, newvalue.length());
        _ZIP = newvalue;
        updateLWState();
    }
    public String getJobCode()
    {
        return _jobCode;
    }
    
    public void setJobCode(String newvalue)
    {
        // Passes the label "jobcode" in lower case with a limit of 4, so "ABCDE" reaches
        // checkLength as 5 against 4.
        if(newvalue != null)
            checkLength("jobcode", 4, newvalue.length());
        _jobCode = newvalue;
        updateLWState();
    }
    public String getCellPhone()
    {
        return _cellphone;
    }
    
    public void setCellPhone(String newvalue)
    {
        // The accessors use CellPhone casing while the field is _cellphone; the limit of 50
        // matches CITY.
        if(newvalue != null)
            checkLength("cellphone", 50, newvalue.length());
        _cellphone = newvalue;
        updateLWState();
    }
    public String getEmail()
    {
        return _email;
    }
    
    public void setEmail(String newvalue)
    {
        // The limit of 100 matches STREET; null skips the check like every other String setter
        // here.
        if(newvalue != null)
            checkLength("email", 100, newvalue.length());
        _email = newvalue;
        updateLWState();
    }
    public boolean getIsCaseManager()
    {
        return _isCaseManager;
    }
    
    /**
     * No check applies to this primitive, but updateLWState() still runs on every call.
     */
    public void setIsCaseManager(boolean newvalue)
    {
        _isCaseManager = newvalue;
        updateLWState();
    }
}

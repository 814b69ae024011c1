package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * ClientSummary Model Class
 */
public class ClientSummary extends LWBase
{
    private Integer _ROWID;
    private String _agentname;
    private String _assessment;
    private Integer _epiid;
    private Integer _cevid;
    private String _goalsmet;
    private String _goalsnotmet;
    private String _interventionsnotprovided;
    private String _interventionsprovided;
    private HDateTime _visitdate;
    private String _visittype;
    private String _sccode;

    /**
     * Starts empty for both constructors, so getquestionlist never returns null even on an object
     * built with the no-argument constructor.
     */
    private List<Integer> _questions = new ArrayList<Integer>();
    
    private String mDiscipline;

    /**
     * Leaves every column field null; only the question list is initialised.
     */
    public ClientSummary(){ }

    /**
     *Constructor for LW object: ClientSummary
     *<dl class="dbtable">
     *<dt>ROWID</dt>
     *<dd>Integer </dd>
     *<dt>agentname</dt>
     *<dd>String max_length=30</dd>
     *<dt>assessment</dt>
     *<dd>String max_length=50</dd>
     *<dt>epiid</dt>
     *<dd>Integer </dd>
     *<dt>cevid</dt>
     *<dd>Integer </dd>
     *<dt>goalsmet</dt>
     *<dd>String </dd>
     *<dt>goalsnotmet</dt>
     *<dd>String </dd>
     *<dt>interventionsnotprovided</dt>
     *<dd>String </dd>
     *<dt>interventionsprovided</dt>
     *<dd>String </dd>
     *<dt>visitdate</dt>
     *<dd>HDateTime </dd>
     *<dt>visittype</dt>
     *<dd>String max_length=50</dd>
     *<dt>sccode</dt>
     *<dd>String max_length=3</dd>
     *</dl>
     *
     *@param	cROWID		Integer
     *@param	cagentname		String
     *@param	cassessment		String
     *@param	cepiid		Integer
     *@param	cevid		Integer
     *@param	cgoalsmet		String
     *@param	cgoalsnotmet		String
     *@param	cinterventionsnotprovided		String
     *@param	cinterventionsprovided		String
     *@param	cvisitdate		HDateTime
     *@param	cvisittype		String
     *@param	csccode		String
     *@param	discipline		String

     */
    public ClientSummary(Integer cROWID, String cagentname, String cassessment, Integer cepiid, Integer cevid, String cgoalsmet, String cgoalsnotmet, String cinterventionsnotprovided, String cinterventionsprovided, HDateTime cvisitdate, String cvisittype, String csccode, String discipline)
    {
        // The question list is not filled here; it is built afterwards through addquestion.
        super();       
        _ROWID = cROWID;
        _agentname = cagentname;
        _assessment = cassessment;
        _epiid = cepiid;
        _cevid = cevid;
        _goalsmet = cgoalsmet;
        _goalsnotmet = cgoalsnotmet;
        _interventionsnotprovided = cinterventionsnotprovided;
        _interventionsprovided = cinterventionsprovided;
        _visitdate = cvisitdate;
        _visittype = cvisittype;
        _sccode = csccode;
        this.mDiscipline = discipline;
    }
    
    public Integer getROWID()
    {
        return _ROWID;
    }
    
    /**
     * Unlike the other columns, ROWID can be changed after construction; updateLWState is called
     * so the base class records the change.
     */
    public void setROWID(Integer newvalue)
    {
        _ROWID = newvalue;
        updateLWState();
    }
       
    public String getagentname()
    {
        return _agentname;
    }
       
    public String getassessment()
    {
        return _assessment;
    }
       
    public Integer getepiid()
    {
        return _epiid;
    }
       
    public Integer getcevid()
    {
        return _cevid;
    }
       
    public String getgoalsmet()
    {
        return _goalsmet;
    }
       
    public String getgoalsnotmet()
    {
        return _goalsnotmet;
    }
       
    public String getinterventionsnotprovided()
    {
        return _interventionsnotprovided;
    }
       
    public String getinterventionsprovided()
    {
        return _interventionsprovided;
    }
       
    public HDateTime getvisitdate()
    {
        return _visitdate;
    }
       
    public String getvisittype()
    {
        return _visittype;
    }
       
    public String getsccode()
    {
        return _sccode;
    }
    
    public String getdiscipline() 
    {
        return mDiscipline;
    }

    /**
     * Duplicates are kept: adding the same id twice stores it twice, and containsQuestion still
     * answers true.
     */
    public void addquestion(int qi)
    {
        _questions.add(qi);
    }
    
    /**
     * Returns the live list, not a copy, so changes by the caller alter this object without going
     * through updateLWState.
     */
    public List<Integer> getquestionlist()
    {
        return _questions;
    }

    /**
     * The int is boxed to Integer before the lookup, so it matches by value through
     * Integer.equals; an empty list gives false.
     */
    public boolean containsQuestion(int questionid)
    {
        if (_questions.contains(questionid))
            return true;

        return false;
    }




}

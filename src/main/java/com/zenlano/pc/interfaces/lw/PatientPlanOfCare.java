/*
 * Holds one plan-of-care row for a patient episode and visit. It carries ids for care category,
 * form, goal, intervention, ndp, pathway and a detail row, plus a sequence, a transaction type and
 * a description. Rows are built by the full constructor or by setters that call updateLWState from
 * LWBase after each assignment. toString(String) turns a row into a short label chosen by one of
 * four type constants. The label reads the form and pathway ids and, depending on the type, the
 * ndp, intervention or goal id.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public final class PatientPlanOfCare extends LWBase
{

    private Integer _PPOC_ROWID;
    public Integer getPPOC_ROWID()
    {
        return _PPOC_ROWID;
    }
    public void setPPOC_ROWID(Integer newvalue)
    {
        this._PPOC_ROWID = newvalue;
        updateLWState();
    }
    private Integer _carecategoryid;
	public Integer getcarecategoryid()
    {
        return _carecategoryid;
    }
    public void setcarecategoryid(Integer newvalue)
    {
        this._carecategoryid = newvalue;
        updateLWState();
    }
    private Integer _csvid;
    public Integer getcsvid()
    {
        return _csvid;
    }
    public void setcsvid(Integer newvalue)
    {
        this._csvid = newvalue;
        updateLWState();
    }
    private Integer _epiid;
    public Integer getepiid()
    {
        return _epiid;
    }
    public void setepiid(Integer newvalue)
    {
        this._epiid = newvalue;
        updateLWState();
    }    
    private Integer _formid;
    public Integer getformid()
    {
        return _formid;
    }
    public void setformid(Integer newvalue)
    {
        this._formid = newvalue;
        updateLWState();
    }    
    private Integer _goalid;
    public Integer getgoalid()
    {
        return _goalid;
    }
    public void setgoalid(Integer newvalue)
    {
        this._goalid = newvalue;
        updateLWState();
    }
    private Integer _interventionid;
    public Integer getinterventionid()
    {
        return _interventionid;
    }
    public void setinterventionid(Integer newvalue)
    {
        this._interventionid = newvalue;
        updateLWState();
    }
    private Integer _ndpid;
    public Integer getndpid()
    {
        return _ndpid;
    }
    public void setndpid(Integer newvalue)
    {
        this._ndpid = newvalue;
        updateLWState();
    }
    private Integer _pathwayid;
    public Integer getpathwayid()
    {
        return _pathwayid;
    }
    public void setpathwayid(Integer newvalue)
    {
        this._pathwayid = newvalue;
        updateLWState();
    }
    private Integer _pocdetailid;
    public Integer getpocdetailid()
    {
        return _pocdetailid;
    }
    public void setpocdetailid(Integer newvalue)
    {
        this._pocdetailid = newvalue;
        updateLWState();
    }    
    private Integer _sequence;
    public Integer getsequence()
    {
        return _sequence;
    }
    public void setsequence(Integer newvalue)
    {
        this._sequence = newvalue;
        updateLWState();
    }
    private Character _transtype;
    public Character gettranstype()
    {
        return _transtype;
    }
    public void settranstype(Character newvalue)
    {
        this._transtype = newvalue;
        updateLWState();
    }
    /**
     * The description is free text stored as given, and this setter applies no length check.
     */
    private String _Description;
    public String getDescription()
    {
        return _Description;
    }
    public void setDescription(String newvalue)
    {
        this._Description = newvalue;
        updateLWState();
    }
    
    /**
     * These four strings are the only pocType values toString(String) recognises. Matching uses
     * String.equals, so it is exact and case-sensitive.
     */
    public static final String POC_TYPE_PROBLEM_STATEMENT = "PROBLEM STATEMENT";
    public static final String POC_TYPE_INTERVENTION = "INTERVENTION";
    public static final String POC_TYPE_GOAL = "GOAL";
    public static final String POC_TYPE_PROBLEM_STATEMENT_WITH_CHILDREN = "PROBLEM STATEMENT WITH CHILDREN";

    public PatientPlanOfCare() {
    }

    /**
     * Assigns all thirteen fields directly, in declaration order, without calling updateLWState.
     */
    public PatientPlanOfCare(Integer cPPOC_ROWID, Integer ccarecategoryid, Integer ccsvid, Integer cepiid, Integer cformid, Integer cgoalid, Integer cinterventionid, Integer cndpid, Integer cpathwayid, Integer cpocdetailid, Integer csequence, Character ctranstype, String cDescription)
    {
        this._PPOC_ROWID = cPPOC_ROWID;
        this._carecategoryid = ccarecategoryid;
        this._csvid = ccsvid;
        this._epiid = cepiid;
        this._formid = cformid;
        this._goalid = cgoalid;
        this._interventionid = cinterventionid;
        this._ndpid = cndpid;
        this._pathwayid = cpathwayid;
        this._pocdetailid = cpocdetailid;
        this._sequence = csequence;
        this._transtype = ctranstype;
        this._Description = cDescription;
    }

    
    /**
     * This is an overload that takes the type label; it does not override Object.toString, so
     * string concatenation of the object does not use it. pocType must be non-null because equals
     * is called on it. Each known type prints F=formid, then Q= followed by a type-specific id,
     * then Pwid=pathwayid, and it appends Cpocdid only when pocdetailid is set.
     */
    public String toString(String pocType)
    {
        if (pocType.equals(POC_TYPE_PROBLEM_STATEMENT))
        {
            // For formid 12, ndpid 3 and pathwayid 5, a null pocdetailid gives "ProbStmnt
            // (F=12,Q=3), Pwid=5". A pocdetailid of 9 gives the same text with ", Cpocdid=9"
            // appended. Any null id renders as the text null.
            if (this.getpocdetailid()== null)
            {
                return "ProbStmnt (F=" + getformid() + ",Q=" + getndpid() + "), Pwid=" + getpathwayid();
            }
            else
            {
                return "ProbStmnt (F=" + getformid() + ",Q=" + getndpid() + "), Pwid=" + getpathwayid() + ", Cpocdid=" + getpocdetailid();
            }
        }
        else if (pocType.equals(POC_TYPE_PROBLEM_STATEMENT_WITH_CHILDREN))
        {
            // Same layout as the plain problem statement, also using ndpid for Q; only the leading
            // label differs.
            if (this.getpocdetailid() == null)
            {
                return "ProbStmntWithChildren (F=" + getformid() + ",Q=" + getndpid() + "), Pwid=" + getpathwayid();
            }
            else
            {
                return "ProbStmntWithChildren (F=" + getformid() + ",Q=" + getndpid() + "), Pwid=" + getpathwayid() + ", Cpocdid=" + getpocdetailid();
            }
        }
        else if (pocType.equals(POC_TYPE_INTERVENTION))
        {
            // Q shows interventionid here instead of ndpid.
            if (this.getpocdetailid() == null)
            {
                return "Intervention (F=" + getformid() + ",Q=" + getinterventionid() + "), Pwid=" + getpathwayid();
            }
            else
            {
                return "Intervention (F=" + getformid() + ",Q=" + getinterventionid() + "), Pwid=" + getpathwayid() + ", Cpocdid=" + getpocdetailid();
            }
        }
        else if (pocType.equals(POC_TYPE_GOAL))
        {
            // Q shows goalid here.
            if (this.getpocdetailid() == null)
            {
                return "Goal (F=" + getformid() + ",Q=" + getgoalid() + "), Pwid=" + getpathwayid();
            }
            else
            {
                return "Goal (F=" + getformid() + ",Q=" + getgoalid() + "), Pwid=" + getpathwayid() + ", Cpocdid=" + getpocdetailid();
            }
        }
        else
        {
            // Any other label falls here. For example, detail id 9, pathway 5 and csvid 2 yield
            // "Unknown Hospice POC Type For PlanOfCareDetailID9, Pathway: 5, csvid: 2".
            return "Unknown Hospice POC Type For PlanOfCareDetailID" + this.getpocdetailid() +", Pathway: "+ getpathwayid() +", csvid: "+getcsvid();
        }
    }


}

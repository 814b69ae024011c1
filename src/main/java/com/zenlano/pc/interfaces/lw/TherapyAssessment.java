/*
 * Holds one flattened row made of four column groups, TAI_, TC_, TCD_ and PTAIA_, passed in
 * together through a 34-argument constructor and then only read. No setters exist, no value is
 * derived, and nothing checks how the groups relate. Each getter returns exactly what the caller
 * supplied, null included.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class TherapyAssessment extends LWBase
{
    /**
     * Fields are declared in the same order as the constructor parameters. Keeping the two lists
     * aligned is what makes the positional assignments below correct when a column is added.
     */
    private Integer _TAI_ROWID;
	private Character _TAI_active;
	private Character _answertype;
	private String _TAI_description;
	private String _descriptionshort;
	private Character _higherisbetter;
	private Integer _TAI_id;
	/**
	 * _maxvalue and _minvalue are stored independently. Nothing here requires _minvalue to be at
	 * most _maxvalue, or either to be non-null.
	 */
	private Double _maxvalue;
	private Double _minvalue;
	private Integer _TAI_seqno;
	/**
	 * _TAI_tcatid and _TCD_tcatid are separate fields, with no check that they match.
	 */
	private Integer _TAI_tcatid;
	private Integer _TC_ROWID;
	private Character _TC_active;
	private String _TC_description;
	private Integer _TC_id;
	private Integer _TC_seqno;
	private Integer _tclid;
	private Integer _TCD_ROWID;
	private Character _TCD_active;
	private String _discipline;
	private Integer _TCD_id;
	private Integer _TCD_tcatid;
	private Integer _PTAIA_ROWID;
	private Character _carryover;
	private String _comments;
	private Integer _csvid;
	private Integer _epiid;
	private Integer _goalid;
	private Character _goalspecified;
	private String _otherdescription;
	private Integer _statusid;
	private Character _statusspecified;
	/**
	 * _taiid is distinct from _TAI_id; the two are stored and returned separately.
	 */
	private Integer _taiid;
	private Character _visitstatus;
	
	/**
	 * With 34 positional arguments, many sharing Integer, Character or String types, swapping two
	 * neighbours still compiles and silently moves a value into the wrong field. Argument order
	 * must therefore track the field list exactly.
	 */
	public TherapyAssessment(	
			Integer cTAI_ROWID,
			Character cTAI_active,
			Character canswertype,
			String cTAI_description,
			String cdescriptionshort,
			Character chigherisbetter,
			Integer cTAI_id,
			Double cmaxvalue,
			Double cminvalue,
			Integer cTAI_seqno,
			Integer cTAI_tcatid,
			Integer cTC_ROWID,
			Character cTC_active,
			String cTC_description,
			Integer cTC_id,
			Integer cTC_seqno,
			Integer ctclid,
			Integer cTCD_ROWID,
			Character cTCD_active,
			String cdiscipline,
			Integer cTCD_id,
			Integer cTCD_tcatid,
			Integer cPTAIA_ROWID,
			Character ccarryover,
			String ccomments,
			Integer ccsvid,
			Integer cepiid,
			Integer cgoalid,
			Character cgoalspecified,
			String cotherdescription,
			Integer cstatusid,
			Character cstatusspecified,
			Integer ctaiid,
			Character cvisitstatus
	)
	{
		_TAI_ROWID = cTAI_ROWID;
		_TAI_active = cTAI_active;
		_answertype = canswertype;
		_TAI_description = cTAI_description;
		_descriptionshort = cdescriptionshort;
		_higherisbetter = chigherisbetter;
		_TAI_id = cTAI_id;
		_maxvalue = cmaxvalue;
		_minvalue = cminvalue;
		_TAI_seqno = cTAI_seqno;
		_TAI_tcatid = cTAI_tcatid;
		_TC_ROWID = cTC_ROWID;
		_TC_active = cTC_active;
		_TC_description = cTC_description;
		_TC_id = cTC_id;
		_TC_seqno = cTC_seqno;
		_tclid = ctclid;
		_TCD_ROWID = cTCD_ROWID;
		_TCD_active = cTCD_active;
		_discipline = cdiscipline;
		_TCD_id = cTCD_id;
		_TCD_tcatid = cTCD_tcatid;
		_PTAIA_ROWID = cPTAIA_ROWID;
		_carryover = ccarryover;
		_comments = ccomments;
		_csvid = ccsvid;
		_epiid = cepiid;
		_goalid = cgoalid;
		_goalspecified = cgoalspecified;
		_otherdescription = cotherdescription;
		_statusid = cstatusid;
		_statusspecified = cstatusspecified;
		_taiid = ctaiid;
		_visitstatus = cvisitstatus;
	}
	   public Integer getTAI_ROWID()
    {
        return _TAI_ROWID;
    }
	public Character getTAI_active()
	{
		return _TAI_active;
	}
	public Character getanswertype()
	{
		return _answertype;
	}
	public String getTAI_description()
	{
		return _TAI_description;
	}
	public String getdescriptionshort()
	{
		return _descriptionshort;
	}
	/**
	 * Returns the raw Character flag; converting it to a boolean is left to callers.
	 */
	public Character gethigherisbetter()
	{
		return _higherisbetter;
	}
	public Integer getTAI_id()
	{
		return _TAI_id;
	}
	public Double getmaxvalue()
	{
		return _maxvalue;
	}
	public Double getminvalue()
	{
		return _minvalue;
	}
	public Integer getTAI_seqno()
	{
		return _TAI_seqno;
	}
	public Integer getTAI_tcatid()
	{
		return _TAI_tcatid;
	}
	public Integer getTC_ROWID()
	{
		return _TC_ROWID;
	}
	public Character getTC_active()
	{
		return _TC_active;
	}
	public String getTC_description()
	{
		return _TC_description;
	}
	public Integer getTC_id()
	{
		return _TC_id;
	}
	public Integer getTC_seqno()
	{
		return _TC_seqno;
	}
	public Integer gettclid()
	{
		return _tclid;
	}
	public Integer getTCD_ROWID()
	{
		return _TCD_ROWID;
	}
	public Character getTCD_active()
	{
		return _TCD_active;
	}
	public String getdiscipline()
	{
		return _discipline;
	}
	public Integer getTCD_id()
	{
		return _TCD_id;
	}
	public Integer getTCD_tcatid()
	{
		return _TCD_tcatid;
	}
	public Integer getPTAIA_ROWID()
	{
		return _PTAIA_ROWID;
	}
	public Character getcarryover()
	{
		return _carryover;
	}
	/**
	 * Free text from the PTAIA_ group, returned as passed in and possibly null.
	 */
	public String getcomments()
	{
		return _comments;
	}
	public Integer getcsvid()
	{
		return _csvid;
	}
	public Integer getepiid()
	{
		return _epiid;
	}
	public Integer getgoalid()
	{
		return _goalid;
	}
	public Character getgoalspecified()
	{
		return _goalspecified;
	}
	public String getotherdescription()
	{
		return _otherdescription;
	}
	public Integer getstatusid()
	{
		return _statusid;
	}
	public Character getstatusspecified()
	{
		return _statusspecified;
	}
	public Integer gettaiid()
	{
		return _taiid;
	}
	/**
	 * Like the other flags, this is returned unconverted as a Character, so null and any character
	 * value pass straight through.
	 */
	public Character getvisitstatus()
	{
		return _visitstatus;
	}
}

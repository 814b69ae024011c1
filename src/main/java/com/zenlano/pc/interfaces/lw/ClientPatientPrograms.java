package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

/**
 * ClientPatientPrograms Model Class
 */
public final class ClientPatientPrograms extends LWBase
{
    /**
     * All fields are final and the class is final, so an instance never changes after construction
     * and cannot be subclassed to add mutation.
     */
    private final Long _rowID;
    private final String _program;
    private final String _programDescription;
    /**
     * HDateTime references are stored and returned as given, so changes a caller makes to that
     * object through its own reference are visible here too.
     */
    private final HDateTime _effectiveFrom;
    private final HDateTime _effectiveTo;
    private final Integer _episodeID;
    private final Integer _patientProgramID;
    private final Integer _programID;
    private final Integer _csvID;

    /**
     *Constructor for LW object: ClientPatientPrograms
     *<dl class="dbtable">
     *<dt>rowID</dt>
     *<dd>Long </dd>
     *<dt>program</dt>
     *<dd>String max_length=10</dd>
     *<dt>programDescription</dt>
     *<dd>String max_length=50</dd>
     *<dt>effectiveFrom</dt>
     *<dd>HDateTime </dd>
     *<dt>effectiveTo</dt>
     *<dd>HDateTime </dd>
     *<dt>episodeID</dt>
     *<dd>Integer </dd>
     *<dt>patientProgramID</dt>
     *<dd>Integer </dd>
     *<dt>programID</dt>
     *<dd>Integer </dd>
     *<dt>csvID</dt>
     *<dd>Integer </dd>
     *</dl>
     *
     *@param	cROWID		Long
     *@param	cProgram		String
     *@param	cProgramDescription		String
     *@param	cEffectiveFrom		HDateTime
     *@param	cEffectiveTo		HDateTime
     *@param	cEpisodeID		Integer
     *@param	cPatientProgramID		Integer
     *@param	cProgramID		Integer
     *@param	cCsvID		Integer

     */
    public ClientPatientPrograms(Long cROWID, String cProgram, String cProgramDescription, HDateTime cEffectiveFrom, HDateTime cEffectiveTo, Integer cEpisodeID, Integer cPatientProgramID, Integer cProgramID, Integer cCsvID)
    {
        // No validation or range check is done, so effectiveFrom may be later than effectiveTo,
        // and either may be null; callers comparing dates must handle both.
        super();       
        _rowID = cROWID;
        _program = cProgram;
        _programDescription = cProgramDescription;
        _effectiveFrom = cEffectiveFrom;
        _effectiveTo = cEffectiveTo;
        _episodeID = cEpisodeID;
        _patientProgramID = cPatientProgramID;
        _programID = cProgramID;
        _csvID = cCsvID;
    }
    
    public Long getRowID()
    {
        return _rowID;
    }
       
    public String getProgram()
    {
        return _program;
    }
       
    public String getProgramDescription()
    {
        return _programDescription;
    }
       
    public HDateTime getEffectiveFrom()
    {
        return _effectiveFrom;
    }
       
    public HDateTime getEffectiveTo()
    {
        return _effectiveTo;
    }
       
    public Integer getEpisodeID()
    {
        return _episodeID;
    }
       
    public Integer getPatientProgramID()
    {
        return _patientProgramID;
    }
       
    public Integer getProgramID()
    {
        return _programID;
    }
       
    public Integer getCsvID()
    {
        return _csvID;
    }



}

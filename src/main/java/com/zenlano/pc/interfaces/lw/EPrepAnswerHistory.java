/*
 * Holds one immutable historical answer row: the answer text and its type, plus the ids that tie
 * it to an agent, a form, a question and other records. It also carries a visit date, a patient id
 * and a start-of-care date. Every field is final and set once by the constructor. The class has no
 * setters and never calls updateLWState.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

/**
 * Historical eprep answer values
 */
public final class EPrepAnswerHistory extends LWBase
{
    /**
     * All fields are copied from the constructor without checks, so any of them may be null.
     */
    private final Long _ROWID;
    private final Integer _agentid;
    private final String _answer;
    /**
     * The answer type is stored as text next to the answer; this class does not interpret or
     * convert the answer based on it.
     */
    private final String _answertype;
    private final Long _ceva_id;
    private final Integer _cevid;
    private final Integer _currentepiid;
    private final Integer _formid;
    private final Integer _qid;
    private final Integer _scid;
    private final HDateTime _visitdate;
    private final Integer _patientid;
    private final HDateTime _socDate;

    /**
     * Arguments are assigned by position. ccevid, ccurrentepiid, cformid, cqid and cscid are five
     * Integers in a row, and cROWID and cceva_id are both Long, so a swap compiles silently.
     */
    public EPrepAnswerHistory(Long cROWID,
                              Integer cagentid,
                              String canswer,
                              String canswertype,
                              Long cceva_id,
                              Integer ccevid,
                              Integer ccurrentepiid,
                              Integer cformid,
                              Integer cqid,
                              Integer cscid,
                              HDateTime cvisitdate,
                              Integer patientid,
                              HDateTime socDate)
    {
        _ROWID = cROWID;
        _agentid = cagentid;
        _answer = canswer;
        _answertype = canswertype;
        _ceva_id = cceva_id;
        _cevid = ccevid;
        _currentepiid = ccurrentepiid;
        _formid = cformid;
        _qid = cqid;
        _scid = cscid;
        // _visitdate and _socDate are both HDateTime, separated only by patientid, so their
        // argument order matters too.
        _visitdate = cvisitdate;
        _patientid = patientid;
        _socDate = socDate;
    }

    public Long getROWID()
    {
        return _ROWID;
    }

    public Integer getAgentId()
    {
        return _agentid;
    }

    public String getAnswer()
    {
        return _answer;
    }

    public String getAnswerType()
    {
        return _answertype;
    }

    public Long getCevaId()
    {
        return _ceva_id;
    }

    public Integer getCevId()
    {
        return _cevid;
    }

    public Integer getCurrentepiid()
    {
        return _currentepiid;
    }

    public Integer getFormid()
    {
        return _formid;
    }

    public Integer getQid()
    {
        return _qid;
    }

    public Integer getScid()
    {
        return _scid;
    }

    public HDateTime getVisitDate()
    {
        return _visitdate;
    }

    public Integer getPatientId()
    {
        return _patientid;
    }
}

/*
 * Holds one read-only row of answer history that ties a patient, an epiid, a visit, a question and
 * an answer together; values come in only through the full constructor and leave only through
 * getters, so nothing in this class calls updateLWState.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

public class OasisHistory extends LWBase {
    /**
     * Declared first but filled from the last constructor argument, canswerseq.
     */
    private Integer _answerseq;
    private Integer _ROWID;
    private Integer _patientID;
    private Integer _epiid;
    private Integer _cevid;
    private Integer _scid;
    private Integer _agid;
    private HDateTime _visitdate;
    private Integer _mostrecentvisit;
    private Integer _qid;
    private Integer _aid;
    private String _answertext;

    // Constructors
    public OasisHistory()
    {
    }

    /**
     * Arguments are positional and mostly Integer, so a swapped pair such as cqid and caid still
     * compiles; the no-arg constructor above instead leaves every field null.
     */
    public OasisHistory(
        Integer cROWID,
        Integer cpatientID,
        Integer cepiid,
        Integer ccevid,
        Integer cscid,
        Integer cagid,
        HDateTime cvisitdate,
        Integer cmostrecentvisit,
        Integer cqid,
        Integer caid,
        String canswertext,
        Integer canswerseq
    ) {
        _ROWID = (cROWID);
        _patientID = (cpatientID);
        _epiid = (cepiid);
        _cevid = (ccevid);
        _scid = (cscid);
        _agid = (cagid);
        _visitdate = (cvisitdate);
        _mostrecentvisit = (cmostrecentvisit);
        _qid = (cqid);
        _aid = (caid);
        _answertext = (canswertext);
        _answerseq = (canswerseq);
    }

    // Properties
    public Integer getROWID() {return _ROWID;}
    
    
    public Integer getPatientID() {return _patientID;}
    
    
    /**
     * Getter names differ from field names from here on: getEpisodeID reads _epiid, getVisitID
     * reads _cevid, getServiceCodeID reads _scid, and so on down to getAnswerID reading _aid.
     */
    public Integer getEpisodeID() {return _epiid;}
    
    
    public Integer getVisitID() {return _cevid;}
    
    
    public Integer getServiceCodeID() {return _scid;}
    
    
    public Integer getAgentID() {return _agid;}
    
    
    public HDateTime getVisitDate() {return _visitdate;}
    
    
    public Integer getMostRecentVisitFlag() {return _mostrecentvisit;}
    
    
    public Integer getQuestionID() {return _qid;}
    
    
    public Integer getAnswerID() {return _aid;}
    
    
    public String getAnswerText() {return _answertext;}
    
    
    public Integer getAnswerSequence() {return _answerseq;}
    
}

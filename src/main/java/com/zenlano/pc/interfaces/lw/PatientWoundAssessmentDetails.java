/*
 * Holds one answer to a wound form question and exposes it through IFormAnswers. Interface members
 * map onto wound fields: the form ID is the question ID, the parent form ID is the root form ID,
 * the instance ID is the wound ID, and the question type is converted to and from the stored
 * answertype code. Members that have no field here return fixed values (active state, score 0,
 * canProcess "Y", null order and patient IDs), and their setters do nothing. Most setters call
 * setLWState(LWStates.CHANGED) directly, setLevel, setRootFormID and setParentQuestionID call
 * updateLWState, and a few others make no state call at all.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.interfaces.formrunner.AnsweredQuestion;
import com.zenlano.pc.interfaces.formrunner.FormRunnerQuestionType;
import com.zenlano.pc.interfaces.formrunner.FormType;

import java.util.List;

public class PatientWoundAssessmentDetails extends LWBase implements IFormAnswers
{
    /**
     * Defaults to true, so isTypeUpload reports true until setIsTypeUpload(false) is called;
     * changing it makes no LW state call.
     */
    private boolean _upload = true;
    private Integer _ROWID;
    private String _answer;
    private Integer _answertype;
    private Integer _csvid;
    private Integer _epiid;
    private Integer   _Level;
    private Integer  _ParentQuestionID;
    private Integer _questionid;
    private Integer _RootFormID;
    private Integer _seq;
    private Character _VisitStatus;
    private Integer _woundid;
    private HDateTime _originalinsertdate;

    public PatientWoundAssessmentDetails()
    {
    }

    public PatientWoundAssessmentDetails(Integer cROWID,
    String canswer,
    Integer canswertype,
    Integer ccsvid,
    Integer cepiid,
    Integer  cLevel,
    Integer  cParentQuestionID,
    Integer cquestionid,
    Integer cRootFormID,
    Integer cseq,
    Character cVisitStatus,
    Integer cwoundid,
    HDateTime coriginalInsertDate)
    {
      this._ROWID = cROWID;
      this._answer = canswer;
      this._answertype = canswertype;
      this._csvid = ccsvid;
      this._epiid = cepiid;
      this._Level = cLevel;
      this._ParentQuestionID = cParentQuestionID;
      this._questionid = cquestionid;
      this._RootFormID = cRootFormID;
      this._seq = cseq;
      this._VisitStatus = cVisitStatus;
      this._woundid = cwoundid;
      this._originalinsertdate = coriginalInsertDate;
    }

    public Integer getROWID()
    {
      return this._ROWID;
    }

    public void setROWID(Integer newvalue)
    {
      this._ROWID = newvalue;
      setLWState(LWStates.CHANGED);
    }
    public String getanswer()
    {
      return this._answer;
    }

    public void setanswer(String newvalue)
    {
      this._answer = newvalue;
        setLWState(LWStates.CHANGED);
    }
    public Integer getcsvid()
    {
      return this._csvid;
    }

    public void setcsvid(Integer newvalue)
    {
      this._csvid = newvalue;
       setLWState(LWStates.CHANGED);
    }
    public Integer getepiid()
    {
      return this._epiid;
    }

    /**
     * Unlike the other column setters, this one stores the value without any LW state call.
     */
    public void setepiid(Integer newvalue)
    {
      this._epiid = newvalue;

    }

    public Integer getQuestionID()
    {
      return this._questionid;
    }

    public void setQuestionID(Integer newvalue)
    {
      this._questionid = newvalue;
        setLWState(LWStates.CHANGED);
    }

    public Integer getSeqNo()
    {
      return this._seq;
    }

    public void setSeqNo(Integer newvalue)
    {
      this._seq = newvalue;
        setLWState(LWStates.CHANGED);
    }

    public Character getVisitStatus()
    {
      return this._VisitStatus;
    }

    public void setVisitStatus(Character newvalue)
    {
      this._VisitStatus = newvalue;
        setLWState(LWStates.CHANGED);
    }

    public Integer getwoundid()
    {
      return this._woundid;
    }

    public void setwoundid(Integer newvalue)
    {
      this._woundid = newvalue;
        setLWState(LWStates.CHANGED);
    }

    /**
     * Reads the raw answer string through getAnswer and hands it to Utilities.splitToIntegers.
     * Nothing here writes the returned list back, so the stored answer changes only through
     * setAnswer or setanswer.
     */
    @Override
    public List<Integer> getAnswers()
    {
      return Utilities.splitToIntegers(getAnswer());
    }

    @Override
    public boolean isTypeUpload()
    {
      return _upload;
    }

    public void setIsTypeUpload(boolean isUpload)
    {
      _upload = isUpload;
    }

    @Override
    public String getAnswer()
    {
      return getanswer();
    }

    @Override
    public void setAnswer(String newvalue)
    {
      setanswer(newvalue);
    }

    /**
     * The stored integer code is mapped through FormRunnerQuestionType.getWoundType, the
     * wound-specific lookup; the enum itself is never stored.
     */
    @Override
    public FormRunnerQuestionType getQuestionType()
    {
      return FormRunnerQuestionType.getWoundType(_answertype);
    }

    /**
     * Stores the enum's DBTypeCodeWounds value, so a later getQuestionType maps it back through
     * getWoundType. A null newvalue throws NullPointerException when the field is read. Like
     * setAnswerType, this setter makes no LW state call.
     */
    @Override
    public void setQuestionType(FormRunnerQuestionType newvalue)
    {
      this._answertype = newvalue.DBTypeCodeWounds;
    }

    public Integer getAnswerType()
    {
      return this._answertype;
    }

    public void setAnswerType(Integer newval)
    {
      this._answertype = newval;
    }
    @Override
    public Integer getDeleted()
    {
      // Wound answers cannot be deleted; they are always active.
      return AnsweredQuestion.AnswerState.ACTIVE.getCode();
    }

    /**
     * The interface's form ID is served by the question ID. setFormID further down does nothing,
     * so the value can only be changed through setQuestionID.
     */
    @Override
    public Integer getFormID()
    {
      return getQuestionID();
    }

    @Override
    public Character getFType()
    {
      return FormType.WOUNDS.getFType();
    }

    /**
     * The instance ID is the wound ID. setInstanceID goes through setwoundid, so it also marks the
     * object CHANGED.
     */
    @Override
    public Integer getInstanceID()
    {
      return getwoundid();
    }

    @Override
    public void setInstanceID(Integer newvalue)
    {
      setwoundid(newvalue);
    }

    @Override
    public Integer getLevel()
    {
      return this._Level;
    }

    @Override
    public void setLevel(Integer newvalue)
    {
      this._Level = newvalue;
        updateLWState();
    }

    /**
     * The parent form ID is the root form ID, and setParentFormID writes through setRootFormID, so
     * both names address the same field.
     */
    @Override
    public Integer getParentFormID()
    {
      return getRootFormID();
    }

    @Override
    public void setParentFormID(Integer newvalue)
    {
      setRootFormID(newvalue);
    }

    public Integer getRootFormID()
    {
      return this._RootFormID;
    }

    public void setRootFormID(Integer newvalue)
    {
      this._RootFormID = newvalue;
        updateLWState();
    }

    @Override
    public Integer getParentQuestionID()
    {
      return this._ParentQuestionID;
    }

    @Override
    public void setParentQuestionID(Integer newvalue)
    {
      this._ParentQuestionID = newvalue;
        updateLWState();
    }

    @Override
    public Integer getscore()
    {
      // Wound forms do not support scoring.
      return 0;
    }

    /**
     * Stores the date without any LW state call, unlike the column setters above.
     */
    @Override
    public void setOriginalInsertdDate(HDateTime newValue) {
        _originalinsertdate = newValue;
    }
    @Override
    public HDateTime getOriginalInsertDate() {
        return _originalinsertdate;
    }
    @Override
    public String getCanProcess() { return "Y"; }
    @Override
    public void setCanProcess(String newvalue) { }
    /**
     * getOrderId and getPatientID always return null, so callers that unbox or dereference them
     * must check first. The setters from here to the end of the class discard their arguments.
     */
    @Override
    public String getOrderId() { return null; }
    @Override
    public void setOrderId(String newvalue) { }
    @Override
    public Integer getPatientID(){return null;}
    @Override
    public void setPatientID(Integer patientID) {}
    @Override
    public void setDeleted(Integer newvalue) {}
    @Override
    public void setFType(Character newvalue) {}
    @Override
    public void setFormID(Integer newvalue) {}
    @Override
    public void setscore(Integer newvalue) {}
}

/*
 * Holds one form answer row as a mutable IFormAnswers bean on LWBase, with the same fields and
 * conversions as FormAnswers. The difference is that the deleted flag is a constructor argument
 * with no default. Most setters, setDeleted included, assign and then call updateLWState(), but
 * setPatientID, setParentQuestionID and setOriginalInsertdDate only assign. The integer answer
 * type code is exposed both raw and as a FormRunnerQuestionType, and the validation type field
 * also stores the parent question ID as text. isTypeUpload returns false, which separates this
 * class from FormAnswers.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.interfaces.formrunner.FormRunnerQuestionType;

import java.util.List;

public class FormAnswersLocal extends LWBase implements IFormAnswers
{
    //----------------------------------------------------------------------
    // Field definitions for FormAnswersLocal
    //----------------------------------------------------------------------
    private Integer _ROWID;
    private String _Answer;
    private Integer _AnswerType;  
    private Integer _csvid;
    /**
     * Has no initialiser, so the no-argument constructor leaves it null and getDeleted returns
     * null until setDeleted is called; FormAnswers starts its copy at 0.
     */
    private Integer _Deleted;
    private Integer _FormID;
    private Character _FType;
    private Integer _InstanceID;
    private Integer _Level;
    private Integer _ParentFormID;
    private Integer _QuestionID;
    private Integer _score;
    private Integer _SeqNo;
    /**
     * Shared with the parent question ID, which setParentQuestionID writes here as text.
     */
    private String _ValidationType;  
    private Character _VisitStatus;
    private String _OrderID;
    private String _canProcess;
    private HDateTime _Originalinsertdate;

    private Integer   mPatientID;

    //----------------------------------------------------------------------
    // Constructors
    //----------------------------------------------------------------------

    public FormAnswersLocal() { }
  
    /** Constructor for FormAnswersLocal - sets all fields */
    public FormAnswersLocal(Integer cROWID, String cAnswer, Integer cAnswerType, Integer ccsvid, Integer cDeleted,
                            Integer cFormID, Character cFType, Integer cInstanceID, Integer cLevel, Integer cParentFormID,
                            Integer cQuestionID, Integer cscore, Integer cSeqNo, String cValidationType, Character cVisitStatus,
                            String orderid, String canProcess, HDateTime originalinsertdate, Integer patientID)
    {
        // cDeleted is the fifth argument, after ccsvid. The constructor assigns every field
        // directly without calling updateLWState.
        this._ROWID = cROWID;
        this._Answer = cAnswer;
        this._AnswerType = cAnswerType;
        this._csvid = ccsvid;
        this._Deleted = cDeleted;
        this._FormID = cFormID;
        this._FType = cFType;
        this._InstanceID = cInstanceID;
        this._Level = cLevel;
        this._ParentFormID = cParentFormID;
        this._QuestionID = cQuestionID;
        this._score = cscore;
        this._SeqNo = cSeqNo;
        this._ValidationType = cValidationType;
        this._VisitStatus = cVisitStatus;
        this._OrderID = orderid;
        this._canProcess = canProcess;
        this._Originalinsertdate = originalinsertdate;
        this.mPatientID = patientID;
    }

    //----------------------------------------------------------------------
    // Property Set and Get Methods for FormAnswersLocal
    //----------------------------------------------------------------------

    @Override
    public Integer getROWID()
    {
        return this._ROWID;
    }

	@Override
	public void setROWID(Integer newvalue)
    {
        this._ROWID = newvalue;
        updateLWState();
    }

    @Override
    public String getAnswer()
    {
        return this._Answer;
    }

	@Override
	public void setAnswer(String newvalue)
    {
        this._Answer = newvalue;
        updateLWState();
    }

    /**
     * Returns the stored integer code unchanged; getQuestionType is the typed view of the same
     * field.
     */
    public Integer getAnswerType()
    {
        return this._AnswerType;
    }

	public void setAnswerType(Integer newvalue)
    {
        this._AnswerType = newvalue;
        updateLWState();
    }

    @Override
    public FormRunnerQuestionType getQuestionType()
    {
        // Converts the stored code with FormRunnerQuestionType.getType; a null code returns null
        // without calling getType.
        return this._AnswerType != null ? FormRunnerQuestionType.getType(this._AnswerType.intValue()) : null;
    }

    @Override
    public void setQuestionType(FormRunnerQuestionType newvalue)
    {
        // Stores the type's SavedAnswerTypeCode so getQuestionType can map it back; passing null
        // clears the code.
        this._AnswerType = newvalue != null ? Integer.valueOf(newvalue.SavedAnswerTypeCode) : null;
        updateLWState();
    }

    @Override
    public Integer getcsvid()
    {
        return this._csvid;
    }

	@Override
	public void setcsvid(Integer newvalue)
    {
        this._csvid = newvalue;
        updateLWState();
    }


    @Override
    public Integer getPatientID() {
        return this.mPatientID;
    }

    @Override
    public void setPatientID(Integer patientID) {
       // Assigns without calling updateLWState.
       this.mPatientID = patientID;
    }

    @Override
    public Integer getDeleted()
    {
        return this._Deleted;
    }

	@Override
	public void setDeleted(Integer newvalue)
    {
        // Unlike FormAnswers.setDeleted, this setter calls updateLWState after the assignment.
        this._Deleted = newvalue;
        updateLWState();
    }

    @Override
    public Integer getFormID()
    {
        return this._FormID;
    }

	@Override
	public void setFormID(Integer newvalue)
    {
        this._FormID = newvalue;
        updateLWState();
    }

    @Override
    public Character getFType()
    {
        return this._FType;
    }

	@Override
	public void setFType(Character newvalue)
    {
        this._FType = newvalue;
        updateLWState();
    }

    @Override
    public Integer getInstanceID()
    {
        return this._InstanceID;
    }

	@Override
	public void setInstanceID(Integer newvalue)
    {
        this._InstanceID = newvalue;
        updateLWState();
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

    @Override
    public Integer getParentFormID()
    {
        return this._ParentFormID;
    }

	@Override
	public void setParentFormID(Integer newvalue)
    {
        this._ParentFormID = newvalue;
        updateLWState();
    }

    @Override
    public Integer getQuestionID()
    {
        return this._QuestionID;
    }

	@Override
	public void setQuestionID(Integer newvalue)
    {
        this._QuestionID = newvalue;
        updateLWState();
    }

    @Override
    public Integer getscore()
    {
        return this._score;
    }

	@Override
	public void setscore(Integer newvalue)
    {
        this._score = newvalue;
        updateLWState();
    }

    @Override
    public Integer getSeqNo()
    {
        return this._SeqNo;
    }

	@Override
	public void setSeqNo(Integer newvalue)
    {
        this._SeqNo = newvalue;
        updateLWState();
    }

    public String getValidationType()
    {
        return this._ValidationType;
    }

	public void setValidationType(String newvalue)
    {
        this._ValidationType = newvalue;
        updateLWState();
    }

    @Override
    public Character getVisitStatus()
    {
        return this._VisitStatus;
    }

	@Override
	public void setVisitStatus(Character newvalue)
    {
        this._VisitStatus = newvalue;
        updateLWState();
    }

    @Override
    public String getOrderId() {
        return this._OrderID;
    }

    @Override
    public void setOrderId(String newvalue) {
        this._OrderID = newvalue;
        updateLWState();
    }

    @Override
    public List<Integer> getAnswers()
    {
        // Parses the current answer text into integers with Utilities.splitToIntegers, reading it
        // through getAnswer.
        return Utilities.splitToIntegers(getAnswer());
    }

    @Override
    public Integer getParentQuestionID()
    {
        // Parses the validation type text with Utilities.parseInt; after setParentQuestionID(7)
        // the field holds "7" and this returns 7.
        return Utilities.parseInt(_ValidationType);
    }

    @Override
    public void setParentQuestionID(Integer newvalue)
    {
        // String.valueOf on an Integer resolves to the Object overload, so a null argument stores
        // the text "null". The value replaces any validation type held before, and updateLWState
        // is not called.
        _ValidationType = String.valueOf(newvalue);
    }

    @Override
    public String getCanProcess() {
        return this._canProcess;
    }

    @Override
    public void setCanProcess(String newvalue) {
        this._canProcess=newvalue;
        updateLWState();

    }

    @Override
    public HDateTime getOriginalInsertDate() {
        return this._Originalinsertdate;
    }

    /**
     * Does not call updateLWState, unlike most setters in this class.
     */
    @Override
    public void setOriginalInsertdDate(HDateTime newValue) {
        // newValue is stored as given.
        this._Originalinsertdate = newValue;
    }

    @Override
    public boolean isTypeUpload()
    {
        // Fixed at false for this class, while FormAnswers returns true, so the flag distinguishes
        // the two IFormAnswers implementations.
        return false;
    }

    /**
     * Ignores its argument, since this class has no field for it.
     */
    @Override
    public void setepiid(Integer newvalue) {
    }
}

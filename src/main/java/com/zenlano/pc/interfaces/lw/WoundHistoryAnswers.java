/*
 * Snapshot row that joins an assessment record (row ids, date assessed, episode and wound ids, WAT
 * score) with one question's type, texts and recorded answer, and exposes it through
 * IWoundQuestionAndAnswer. Each setter assigns a field and then calls the inherited updateLWState.
 * The two question text setters first pass the new length to checkLength. The last two methods
 * convert raw columns for the interface: a null question id becomes 0, and the integer answer type
 * is turned into a FormRunnerQuestionType.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.interfaces.formrunner.FormRunnerQuestionType;
import com.zenlano.pc.interfaces.lw.wounds.IWoundQuestionAndAnswer;

/** 
 * WoundHistoryAnswers - This table stores a snapshot of questions and answer encountered during an assessment.
*/
public class WoundHistoryAnswers  extends LWBase implements IWoundQuestionAndAnswer
{
    /**
     * Leaves every field null; callers fill it through setters, and each setter calls
     * updateLWState.
     */
    public WoundHistoryAnswers()
    {
        
    }
    
    /**
     * Sixteen arguments are assigned by position, with no length checks and no updateLWState call,
     * so text longer than the setter limits can be stored through this path. Neighbouring
     * parameters share types (Integer ids, Character flags), so the argument order must match the
     * field order exactly.
     */
    public WoundHistoryAnswers(Integer cWH_ROWID, Integer ccevid, HDateTime cDateAssessed, Integer cepiid, Integer cwatscore, Integer cWH_WoundHistoryID, Integer cWoundID, Integer cWoundReasonID, String canswer, Integer cWHA_QuestionID, Integer canswertype, String cquestionshorttext, String cquestiontext, String creferencetext, Character csummaryvisible, Character cWAT)
    {
        _WH_ROWID = cWH_ROWID;
        _cevid = ccevid;
        _DateAssessed = cDateAssessed;
        _epiid = cepiid;
        _watscore = cwatscore;
        _WH_WoundHistoryID = cWH_WoundHistoryID;
        _WoundID = cWoundID;
        _WoundReasonID = cWoundReasonID;
        _answer = canswer;
        _WHA_QuestionID = cWHA_QuestionID;
        _answertype = canswertype;
        _questionshorttext = cquestionshorttext;
        _questiontext = cquestiontext;
        _referencetext = creferencetext;
        _summaryvisible = csummaryvisible;
        _WAT = cWAT;
    }


    public Integer getWH_ROWID() { return _WH_ROWID; }
    public void setWH_ROWID(Integer newvalue)
    {
        _WH_ROWID = newvalue;
        updateLWState();
    }
    public Integer getcevid() { return _cevid; }
    public void setcevid(Integer newvalue)
    {
        _cevid = newvalue;
        updateLWState();
    }
    public HDateTime getDateAssessed() { return _DateAssessed; }
    public void setDateAssessed(HDateTime newvalue)
    {
        _DateAssessed = newvalue;
        updateLWState();
    }
    public Integer getepiid() { return _epiid; }
    public void setepiid(Integer newvalue)
    {
        _epiid = newvalue;
        updateLWState();
    }
    public Integer getwatscore() { return _watscore; }
    public void setwatscore(Integer newvalue)
    {
        _watscore = newvalue;
        updateLWState();
    }
    public Integer getWH_WoundHistoryID() { return _WH_WoundHistoryID; }
    public void setWH_WoundHistoryID(Integer newvalue)
    {
        _WH_WoundHistoryID = newvalue;
        updateLWState();
    }
    public Integer getWoundID() { return _WoundID; }
    public void setWoundID(Integer newvalue)
    {
        _WoundID = newvalue;
        updateLWState();
    }
    public Integer getWoundReasonID() { return _WoundReasonID; }
    public void setWoundReasonID(Integer newvalue)
    {
        _WoundReasonID = newvalue;
        updateLWState();
    }
    public String getanswer() { return _answer; }
    public void setanswer(String newvalue)
    {
        _answer = newvalue;
        updateLWState();
    }
    public Integer getWHA_QuestionID() { return _WHA_QuestionID; }
    public void setWHA_QuestionID(Integer newvalue)
    {
        _WHA_QuestionID = newvalue;
        updateLWState();
    }
    public Integer getanswertype() { return _answertype; }
    public void setanswertype(Integer newvalue)
    {
        _answertype = newvalue;
        updateLWState();
    }
    public String getquestionshorttext() { return _questionshorttext; }
    public void setquestionshorttext(String newvalue)
    {
        // The 25-character limit is checked only for non-null values and before assignment, so if
        // checkLength throws, the old text stays in place. A null value clears the field without
        // any check.
        if (null != newvalue) checkLength("questionshorttext", 25, newvalue.length());
        _questionshorttext = newvalue;
        updateLWState();
    }
    public String getquestiontext() { return _questiontext; }
    public void setquestiontext(String newvalue)
    {
        // Same pattern, with a 1600-character limit.
        if (null != newvalue) checkLength("questiontext", 1600, newvalue.length());
        _questiontext = newvalue;
        updateLWState();
    }
    public String getreferencetext() { return _referencetext; }
    public void setreferencetext(String newvalue)
    {
        // Reference text has no length check, unlike the two question text fields.
        _referencetext = newvalue;
        updateLWState();
    }
    public Character getsummaryvisible() { return _summaryvisible; }
    public void setsummaryvisible(Character newvalue)
    {
        _summaryvisible = newvalue;
        updateLWState();
    }
    public Character getWAT() { return _WAT; }
    public void setWAT(Character newvalue)
    {
        _WAT = newvalue;
        updateLWState();
    }

    private Integer _WH_ROWID;
    private Integer _cevid;
    private HDateTime _DateAssessed;
    private Integer _epiid;
    private Integer _watscore;
    private Integer _WH_WoundHistoryID;
    private Integer _WoundID;
    private Integer _WoundReasonID;
    private String _answer;
    private Integer _WHA_QuestionID;
    private Integer _answertype;
    private String _questionshorttext;
    private String _questiontext;
    private String _referencetext;
    private Character _summaryvisible;
    private Character _WAT;

    /**
     * Unboxes the stored id for the interface and maps null to 0: a row with WHA_QuestionID 42
     * yields 42, and a row with none yields 0.
     */
    public int getQuestionID()
    {
        return (this.getWHA_QuestionID() != null ? this.getWHA_QuestionID() : 0);
    }
    public FormRunnerQuestionType getQuestionType()
    {
        // Converts the raw integer column through getWoundType on every call. The field may be
        // null and is passed on as is.
        return FormRunnerQuestionType.getWoundType(_answertype);
    }

}

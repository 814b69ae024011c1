/*
 * Mutable definition of one wound question: its type, texts, pre- and post-question scripts, WAT
 * and summary flags, special code and numeric limits, exposed through IFormQuestion. Setters
 * assign a field and call updateLWState, checking text length first where a limit applies. The
 * special code and both limits have no setters and come only from the full constructor. The
 * interface methods forward to the lowercase accessors, convert raw columns to form-runner enums,
 * or return fixed values.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.pc.interfaces.formrunner.FormRunnerQuestionType;
import com.zenlano.pc.interfaces.formrunner.FormRunnerSpecialQuestionCode;
import com.zenlano.pc.interfaces.formrunner.FormType;
import com.zenlano.pc.interfaces.formrunner.IFormQuestion;

import java.util.List;

/** 
 * WoundQuestions - Questions that make up a branching question tree for wound group question sets.
*/
public class WoundQuestions  extends LWBase implements IFormQuestion
{
    /**
     * Leaves every field null, including the special code and limits, which no setter can fill
     * later.
     */
    public WoundQuestions()
    {
        
    }
    
    /**
     * This is the only way to set the special question code and the lower and upper limits. No
     * length checks and no updateLWState call run here.
     */
    public WoundQuestions(Integer cROWID, Integer canswertype, String cpostQuestionScript, String cpreQuestionScript, Integer cquestionid, String cquestionshorttext, String cquestiontext, String creferencetext, Character cspecialquestioncode, Character csummaryvisible, Character cWAT, Double LowerLimit, Double UpperLimit)
    {
        _ROWID = cROWID;
        _answertype = canswertype;
        _postQuestionScript = cpostQuestionScript;
        _preQuestionScript = cpreQuestionScript;
        _questionid = cquestionid;
        _questionshorttext = cquestionshorttext;
        _questiontext = cquestiontext;
        _referencetext = creferencetext;
        _specialquestioncode = cspecialquestioncode;
        _summaryvisible = csummaryvisible;
        _WAT = cWAT;
        _LowerLimit = LowerLimit;
        _UpperLimit = UpperLimit;
    }


    public Integer getROWID() { return _ROWID; }
    public void setROWID(Integer newvalue)
    {
        _ROWID = newvalue;
        updateLWState();
    }
    public Integer getanswertype() { return _answertype; }
    public void setanswertype(Integer newvalue)
    {
        _answertype = newvalue;
        updateLWState();
    }
    public String getpostQuestionScript() { return _postQuestionScript; }
    public void setpostQuestionScript(String newvalue)
    {
        // Both scripts are limited to 1500 characters. The check runs only for non-null values and
        // before assignment, so a failing check keeps the previous script.
        if (null != newvalue) checkLength("postQuestionScript", 1500, newvalue.length());
        _postQuestionScript = newvalue;
        updateLWState();
    }
    public String getpreQuestionScript() { return _preQuestionScript; }
    public void setpreQuestionScript(String newvalue)
    {
        if (null != newvalue) checkLength("preQuestionScript", 1500, newvalue.length());
        _preQuestionScript = newvalue;
        updateLWState();
    }
    public Integer getquestionid() { return _questionid; }
    public void setquestionid(Integer newvalue)
    {
        _questionid = newvalue;
        updateLWState();
    }
    public String getquestionshorttext() { return _questionshorttext; }
    public void setquestionshorttext(String newvalue)
    {
        // The short text limit is 25 and the full text limit is 1600, with the same skip on null
        // and the same check-before-assign order.
        if (null != newvalue) checkLength("questionshorttext", 25, newvalue.length());
        _questionshorttext = newvalue;
        updateLWState();
    }
    public String getquestiontext() { return _questiontext; }
    public void setquestiontext(String newvalue)
    {
        if (null != newvalue) checkLength("questiontext", 1600, newvalue.length());
        _questiontext = newvalue;
        updateLWState();
    }
    public String getreferencetext() { return _referencetext; }
    public void setreferencetext(String newvalue)
    {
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

    private Integer _ROWID;
    private Integer _answertype;
    private String _postQuestionScript;
    private String _preQuestionScript;
    private Integer _questionid;
    private String _questionshorttext;
    private String _questiontext;
    private String _referencetext;
    private Character _specialquestioncode;
    private Character _summaryvisible;
    private Character _WAT;

    private Double _LowerLimit;
    private Double _UpperLimit;

    public boolean isWAT()
    {
        // How the Character flag becomes a boolean is left to Utilities.toBoolean, and
        // getDescription depends on this result.
        return  Utilities.toBoolean(_WAT);
    }

    public Integer getFormID()
    {
        // Returns the question id, the same value that getQuestionID returns.
        return this.getQuestionID();
    }
    public String getDescription()
    {
        // The suffix is added only for WAT questions: question text "Depth" gives "Depth (WAT)"
        // when the flag converts to true, and "Depth" otherwise. A null question text with the
        // flag set becomes "null (WAT)" through string concatenation.
        return (this.isWAT() ? this.getquestiontext() + " (WAT)" : this.getquestiontext());
    }
    public FormRunnerQuestionType getAnswerType()
    {
        return FormRunnerQuestionType.getWoundType(_answertype);
    }
    public FormRunnerSpecialQuestionCode getspecialquestioncode()
    {
        // The raw Character is converted on every call; the enum value is not cached.
        return FormRunnerSpecialQuestionCode.getType(_specialquestioncode);
    }
    public Double getUpperLimit()
    {
        return _UpperLimit;
    }
    public Double getLowerLimit()
    {
        return _LowerLimit;
    }
    public Integer getQuestionID()
    {
        return this.getquestionid();
    }
    public String getPreQuestionScript()
    {
        return this.getpreQuestionScript();
    }
    public String getPostQuestionScript()
    {
        return this.getpostQuestionScript();
    }
    public FormType getFormType()
    {
        // Fixed value: every instance reports the WOUNDS form type.
        return FormType.WOUNDS;
    }
    public void setFormType(FormType formType)
    {
        // Every call throws, so the form type cannot be changed.
        throw new RuntimeException();
    }
    public FormRunnerQuestionType getMobileAnswerType()
    {
        // Returns null, so callers must handle a missing mobile answer type.
        return null;
    }
    public List<IFormQuestion> getGoals()
    {
        return null;
    }
    public void setGoals(List<IFormQuestion> _goals)
    {
        // The argument is ignored, and getGoals keeps returning null.
        return;
    }
    public Integer getMaxScore()
    {
        // Neither a maximum nor a minimum score is defined; both getters return null.
        return null;
    }
    public Integer getMinScore()
    {
        return null;
    }
}

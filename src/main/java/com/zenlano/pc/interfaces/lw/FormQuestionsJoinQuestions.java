/*
 * Holds one read-only question definition that combines FQ_-prefixed values with Q_-prefixed
 * values and presents them through IFormQuestion. The constructor fills every column field; only
 * the goals list and form type change later, through their setters. Answer types are stored as
 * strings and converted on each read. getAnswerType never returns null: it falls back to
 * DISPLAY_ONLY and logs when the code is unknown. getMobileAnswerType returns null for a missing
 * or unknown code. Both methods reconcile list types with the multi-select flag, and getQuestionID
 * reports the FQ_ question ID rather than the Q_ one.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.pc.interfaces.formrunner.FormRunnerQuestionType;
import com.zenlano.pc.interfaces.formrunner.FormRunnerSpecialQuestionCode;
import com.zenlano.pc.interfaces.formrunner.FormType;
import com.zenlano.pc.interfaces.formrunner.IFormQuestion;

import java.util.List;

public class FormQuestionsJoinQuestions extends LWBase implements IFormQuestion 
{
    //----------------------------------------------------------------------
    // Field definitions for FormQuestionsJoinQuestions
    //----------------------------------------------------------------------
    private FormType _FormType;
    /**
     * Null until setGoals is called. setGoals keeps the given list reference itself, so later
     * changes to that list show through getGoals.
     */
    private List<IFormQuestion> _goals;


    private Integer _FQ_ROWID;  
    private Character _FQ_active;
    /**
     * Raw code string that getAnswerType converts on each call.
     */
    private String _AnswerType;
    private Integer _FormID;  
    private Integer _FQID;
    private Integer _LowerLimit;
    private Integer _maxscore;
    private Integer _minscore;
    /**
     * Only the value 1 counts as multi-select; see isMultiSelect.
     */
    private Integer _MultiSelect;

    private String _postQuestionScript;
    private String _preQuestionScript;
    private Integer _FQ_QuestionID;  
    private Integer _Seq;  
    private Character _specialquestioncode;
    private Integer _UpperLimit;  
    private Integer _Q_ROWID;
    private Character _Q_active;
    private Integer _aicid;
    private Integer _ccid;
    private String _Description;
    private Character _interdetailsrequired;
    private Integer _q_tcid;
    private Integer _Q_QuestionID;
    /**
     * The only final field. When it is null or empty, getMobileAnswerType returns null without a
     * lookup.
     */
    private final String mMobileAnswerType;

    /** Constructor for FormQuestionsJoinQuestions - sets all fields */
    public FormQuestionsJoinQuestions(Integer cFQ_ROWID, Character cFQ_active, String cAnswerType, Integer cFormID,
                                      Integer cFQID, Integer cLowerLimit, Integer cmaxscore, Integer cminscore,
                                      Integer cMultiSelect, String cpostQuestionScript, String cpreQuestionScript,
                                      Integer cFQ_QuestionID, Integer cSeq, Character cspecialquestioncode, Integer cUpperLimit,
                                      Integer cQ_ROWID, Character cQ_active, Integer caicid, Integer cccid,
                                      String cDescription, Character cinterdetailsrequired, Integer cq_tcid,
                                      Integer cQ_QuestionID, String cMobileAnswerType)
    {
        // Assigns every column field directly; _FormType and _goals are left null.
        this._FQ_ROWID = cFQ_ROWID;
        this._FQ_active = cFQ_active;
        this._AnswerType = cAnswerType;
        this._FormID = cFormID;
        this._FQID = cFQID;
        this._LowerLimit = cLowerLimit;
        this._maxscore = cmaxscore;
        this._minscore = cminscore;
        this._MultiSelect = cMultiSelect;




        this._postQuestionScript = cpostQuestionScript;
        this._preQuestionScript = cpreQuestionScript;
        this._FQ_QuestionID = cFQ_QuestionID;
        this._Seq = cSeq;
        this._specialquestioncode = cspecialquestioncode;
        this._UpperLimit = cUpperLimit;
        this._Q_ROWID = cQ_ROWID;
        this._Q_active = cQ_active;
        this._aicid = caicid;
        this._ccid = cccid;
        this._Description = cDescription;
        this._interdetailsrequired = cinterdetailsrequired;
        this._q_tcid = cq_tcid;
        this._Q_QuestionID = cQ_QuestionID;
        this.mMobileAnswerType = cMobileAnswerType;
    }


    //----------------------------------------------------------------------
    // Property Set and Get Methods for FormQuestionsJoinQuestions
    //----------------------------------------------------------------------

    public Integer getFQ_ROWID()
    {
        return this._FQ_ROWID;
    }

    public Character getFQ_active()
    {
        return this._FQ_active;
    }

    @Override
    public FormRunnerQuestionType getAnswerType()
    {
        // Looks up the type from the stored string each time the method is called.
        FormRunnerQuestionType type = FormRunnerQuestionType.getType(this._AnswerType);

        if (type == null)
        {
            // it's possible that the data has bad question/answer types
            Logger.error("FormRunner", "Invalid question type \"" + this._AnswerType + "\", F=" + this.getFormID() + ", Q=" + this.getQuestionID());
            // Falls back to DISPLAY_ONLY so callers always receive a type. The log line names the
            // bad code with the form and question IDs, for example F=12, Q=34.
            type = FormRunnerQuestionType.DISPLAY_ONLY;
        }
        else
        {
            switch (type)
            {
                // For either list type, the multi-select flag decides the result. A stored
                // SINGLE_LIST with MultiSelect 1 becomes MULTIPLE_LIST, and a stored MULTIPLE_LIST
                // with MultiSelect 0 or null becomes SINGLE_LIST. Every other type passes through
                // unchanged.
                case SINGLE_LIST:
                case MULTIPLE_LIST:
                    if (this.isMultiSelect())
                    {
                        type = FormRunnerQuestionType.MULTIPLE_LIST;
                    }
                    else
                    {
                        type = FormRunnerQuestionType.SINGLE_LIST;
                    }
                    break;
            }
        }

        return type;
    }

    @Override
    public FormRunnerQuestionType getMobileAnswerType()
    {
        // Starts null, and stays null for an empty code. Unlike getAnswerType, it is also returned
        // for an unknown code, after the error is logged.
        FormRunnerQuestionType type = null;

        if (!Utilities.isNullOrEmpty(mMobileAnswerType))
        {
            type = FormRunnerQuestionType.getType(mMobileAnswerType);

            if (type == null)
            {
                // it's possible that the data has bad question/answer types
                Logger.error("FormRunner", "MobileAnswerType undefined \"" + mMobileAnswerType + "\", F=" + this.getFormID() + ", Q=" + this.getQuestionID());
            }
            else
            {
                switch (type)
                {
                    // Applies the same list rule as getAnswerType: the multi-select flag chooses
                    // between SINGLE_LIST and MULTIPLE_LIST.
                    case SINGLE_LIST:
                    case MULTIPLE_LIST:
                        if (this.isMultiSelect())
                        {
                            type = FormRunnerQuestionType.MULTIPLE_LIST;
                        }
                        else
                        {
                            type = FormRunnerQuestionType.SINGLE_LIST;
                        }
                        break;
                }
            }
        }

        return type;
    }

    @Override
    public Integer getFormID()
    {
        return this._FormID;
    }

    public Integer getFQID()
    {
        return this._FQID;
    }

    @Override
    public Integer getMaxScore()
    {
        return this._maxscore;
    }

    @Override
    public Integer getMinScore()
    {
        return this._minscore;
    }

    public boolean isMultiSelect()
    {
        // Checks for null before comparing, because unboxing a null Integer would throw. A value
        // of 1 gives true, while 0, 2 or null give false.
        return ((this._MultiSelect != null) && (this._MultiSelect == 1));
    }

    @Override
    public String getPostQuestionScript()
    {
        return this._postQuestionScript;
    }

    @Override
    public String getPreQuestionScript()
    {
        return this._preQuestionScript;
    }

    public Integer getFQ_QuestionID()
    {
        return this._FQ_QuestionID;
    }

    public Integer getSeq()
    {
        return this._Seq;
    }

    @Override
    public FormRunnerSpecialQuestionCode getspecialquestioncode()
    {
        // Maps the stored character through FormRunnerSpecialQuestionCode.getType on each call.
        return FormRunnerSpecialQuestionCode.getType(this._specialquestioncode);
    }

    public Integer getQ_ROWID()
    {
        return this._Q_ROWID;
    }

    public Character getQ_active()
    {
        return this._Q_active;
    }

    public Integer getaicid()
    {
        return this._aicid;
    }

    public Integer getccid()
    {
        return this._ccid;
    }

    @Override
    public String getDescription()
    {
        return this._Description;
    }

    public Character getinterdetailsrequired()
    {
        return this._interdetailsrequired;
    }

    public Integer getq_tcid()
    {
        return this._q_tcid;
    }

    public Integer getQ_QuestionID()
    {
        return this._Q_QuestionID;
    }

    @Override
    public Integer getQuestionID()
    {
        // Returns the FQ_ question ID, not _Q_QuestionID; getQ_QuestionID returns the other one.
        return _FQ_QuestionID;
    }

    public boolean isInterventionsDetailTextRequired()
    {
        // Converts the stored character with Utilities.toBoolean.
        return Utilities.toBoolean(this.getinterdetailsrequired());
    }

    /**
     * Widens the stored integer limit to a Double, so 5 becomes 5.0; a null limit returns null.
     */
    @Override
    public Double getLowerLimit()
    {
        if (_LowerLimit == null)
        {
            return null;
        }
        else
        {
            if (_LowerLimit > Double.MAX_VALUE)
            {
                return Double.MAX_VALUE;
            }
            else
            {
                return _LowerLimit.doubleValue();
            }
        }
    }

    /**
     * Converts the upper limit the same way as getLowerLimit: null stays null and 20 becomes 20.0.
     */
    @Override
    public Double getUpperLimit()
    {
        if (_UpperLimit == null)
        {
            return null;
        }
        else
        {
            if(_UpperLimit > Double.MAX_VALUE)
            {
                return Double.MAX_VALUE;
            }
            else
            {
                return _UpperLimit.doubleValue();
            }
        }
    }

    @Override
    public List<IFormQuestion> getGoals()
    {
        return _goals;
    }

    @Override
    public void setGoals(List<IFormQuestion> goals)
    {
        _goals = goals;
    }

    @Override
    public FormType getFormType()
    {
        return _FormType;
    }

    @Override
    public void setFormType(FormType _FormType)
    {
        this._FormType = _FormType;
    }
}

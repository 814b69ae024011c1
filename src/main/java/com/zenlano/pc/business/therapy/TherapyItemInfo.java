package com.zenlano.pc.business.therapy;

import com.zenlano.android.pc.db.query.TherapyAssessmentItemsJoinTCAIJoinPTAIAQuery;
import com.zenlano.core.DBG;
import com.zenlano.core.LWBase;
import com.zenlano.core.Logger;
import com.zenlano.core.UnsupportedValueException;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDate;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.interfaces.lw.TherapyAssessmentItemAnswers;
import com.zenlano.pc.interfaces.lw.TherapyAssessmentItemsJoinTCAIJoinPTAIA;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines extended information for an item in a T&C assessment. Adds extra functionality to
 * the base class generated (TherapyAssessmentItemsJoinTCAIJoinPTAIA) by combining data from the 
 * previous assessment, current assessment, and answer list.
 */
public class TherapyItemInfo
{
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Constants & Private Data                                                         Constants
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////
    public enum CarryoverStatus
    {
        NONE,
        GOALS_MET,
        CARRYOVER,
        NOCARRYOVER
    }
    
    public static final int ICON_NO_ICON    = 0;
    public static final int ICON_GOALS_MET  = 1070;
    public static final int ICON_CARRYOVER	=1071;
    public static final int ICON_NOCARRYOVER=1072;
    
    public static final String CARRYOVER_YES       = "Carryover";
    public static final String CARRYOVER_NO        = "Don't Carryover";

    public static final String [] CARRYOVER_SPINNER_STRINGS =
    { CARRYOVER_YES, CARRYOVER_NO };
    
    /**
     * These flags are static, so they apply to every TherapyItemInfo at once. Set them before
     * building items, because the constructors compute carryover status from them and existing
     * items are not recomputed.
     */
    private static boolean _agentIsAssistant = false;
    private static boolean _useSTGLTG = false;
    
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Constructors                                                                Construcotrs
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////
    public TherapyItemInfo(IDatabase db, TherapyAssessmentItemsJoinTCAIJoinPTAIA therapyItem)
    {
        _db = db;
        _data = therapyItem;
        _type = TherapyQuestionType.char2AnswerType(_data.getanswertype());
        
        // Load the list of possible answers, if this is a list question.
        loadAnswerList();
        
        // Set the carryover status if it has been specified. This will override any automatic
        // determination based on goal status.
        if (allowCarryoverDecision() && therapyItem.getPTAIA_carryover() != null)
            _carryoverStatus = Utilities.toBoolean(therapyItem.getPTAIA_carryover()) ? CarryoverStatus.CARRYOVER : CarryoverStatus.NOCARRYOVER;
        
        // Runs after the stored carryover flag is read, so an explicit CARRYOVER or NOCARRYOVER is
        // kept when a carryover decision is allowed, and only a NONE status is promoted to
        // GOALS_MET.
        updateCarryoverStatus();
    }
    
    
    /** 
     * Performs a "deep" copy, including the underlying item data.
     */
    public TherapyItemInfo(final TherapyItemInfo item)
    {
        // This copy shares _db and _answerList with the source, so loadAnswerList need not be
        // called on the copy.
        _db              = item._db;
        _type            = item._type;
        
        // Use a temporary constructor in order to make a deep copy of the underlying data rather than
        // just copying the reference. This is so that we can make changes to the copied object without
        // affecting the original.
        _data            = new TherapyAssessmentItemsJoinTCAIJoinPTAIA(item._data);

        // The answer tables are immutable, so we don't have to worry about copying deeply.
        _answerList      = item._answerList;
        // The carryover status is copied as is, not recomputed, so it matches the source even if
        // the static flags have changed since.
        _carryoverStatus = item._carryoverStatus;
        
        //Reset internal state to UNCHANGED...
        _data.setLWState(LWBase.LWStates.UNCHANGED);
    }
    
    /** 
     * If the answer type is a list, a list of possible answers is loaded.
     */
    protected void loadAnswerList()
    {
        // _answerList stays null for non-LIST types, so every _answerList use below is guarded by
        // a LIST type check or used only on list questions.
        if (_type == TherapyQuestionType.LIST)
            _answerList = new TherapyAnswerList(_db, _data.getid());
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Static public/internal accessory methods                          Static public/internal Methods
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////
    /** 
     * Static set method
     */
    static public void setAgentIsAssistant(final boolean isAssisant)
    {
        _agentIsAssistant = isAssisant;
    }
    
    /** 
     * Static set method
     */
    static public void setUseSTGLTG(final boolean useSTGLTG)
    {
        _useSTGLTG = useSTGLTG;
    }

    
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Public methods                                                                 Public Methods
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////
    /** 
     * Direct access to the list of possible answers.
     */
    public TherapyAnswerList getAnswerList()
    {
        return _answerList;
    }
    
    
    /** 
     * Get a list-type answer in LW form if a valid answer id is given. runtime exception will be thrown
     * if an invalid ID is specified.
     * 
     */
    public TherapyAssessmentItemAnswers getListAnswer(final Integer aid)
    {
        // 0 means no answer selected, -1 is an invalid answer
        if (aid == null || aid.intValue() == 0 || aid.intValue() == -1)
            return null;
                
        // Reached only for positive ids or ids other than 0 and -1. Negative ids other than -1
        // still go to the lookup and throw if they are not found.
        final TherapyAssessmentItemAnswers answerData = _answerList.getAnswerData(aid);
        if (answerData == null)
            throw new IllegalArgumentException("Answer ID " + aid + " not found for question " + _data.getid());
        
        return answerData;
    }
    

    /**
     * Gets the answer description of the given answer ID, which can be used for screen display.
     * An empty string is returned for invalid IDs.
     * @param val                       Answer ID
     * @return                          The description string, or an empty string if not found.
     */
    public String getAnswerText(Integer val)
    {
        return getAnswerText(val, "");
    }
    
    /**
     * Gets the answer description of the given answer ID, which can be used for screen display.
     * The given default value is returned for invalid IDs.
     * @param val                       Answer ID
     * @param defaultVal                Value returned if there is no answer
     * @return                          The description string, or the default value if not found.
     */
    private String getAnswerText(Integer val, final String defaultVal)
    {
        if (val == null)
            return defaultVal;
        
        switch (_type)
        {
            case NUMERIC:
                return val.toString();
            
            case LIST:
                final TherapyAssessmentItemAnswers listAnswer = getListAnswer(val);
                if (listAnswer == null)
                    return defaultVal;
                
                return listAnswer.getdescriptionshort();
            
            default:
                // Any type other than NUMERIC or LIST throws, so
                // determineIfValue1IsBetterOrEqualToValue2 throws for such items when both values
                // are non-null.
                throw new UnsupportedValueException(_type);
        }
    }

    /**
     * Direct access to the underlying description of this item.
     */
    public String getDescription()
    {
        return _data.getdescription();
    }
    
    
    /**
     * Direct access to the underlying description of this item.
     */
    public String getDescriptionShort()
    {
        return _data.getdescriptionshort();
    }
    
    
    /**
     * Direct access to the current STG goal. The value may be null.
     */
    public Integer getCurrentGoal()
    {
        return _data.getPTAIA_goalid();
    }

    /**
     * Checks whether a current STG goal exists.
     */
    public boolean hasCurrentGoal()
    {
        return getCurrentGoal() != null;
    }

    /**
     * Checks whether a STG goal is achievable, i.e., the answer weights span a non-zero range.
     */
    public boolean hasAchievableGoal()
    {
       // Non-LIST types always count as achievable. LIST items need a non-zero data-entry weight
       // range, e.g. weights 1..1 give range 0 and the goal is never met.
       return (_type != TherapyQuestionType.LIST || _answerList.DataEntry.getWeightRange() != 0);
    }
    
    /**
     * Direct access to the previous STG goal. The value may be null.
     */
    public Integer getPreviousGoal()
    {
        return _data.getTCAI_goalid();
    }
    
    
    /**
     * Checks whether a previous STG goal exists.
     */
    public boolean hasPreviousGoal()
    {
        return getPreviousGoal() != null;
    }
    
    
    /** 
     * Gets the goal that should be used, which is the "current" goal if it has been set, otherwise it's
     * the previous goal. The value may be null.
     */
    public Integer getEffectiveGoal()
    {
        return hasCurrentGoal() ? getCurrentGoal() : getPreviousGoal();
    }
    
    
    /**
     * Checks whether an effective goal exists. This may refer either to the current or previous goal.
     */
    public boolean hasEffectiveGoal()
    {
        return getEffectiveGoal() != null;
    }
 
    
    
    /**
     * Direct access to the current  LTG goal. The value may be null.
     */
    public Integer getCurrentLTGGoal()
    {
        return _data.getPTAIA_ltg_goalid();
    }
    
    /**
     * Checks whether a current LTG goal exists.
     */
    public boolean hasCurrentLTGGoal()
    {
        return getCurrentLTGGoal() != null;
    }
    
    
    /**
     * Direct access to the previous LTG goal. The value may be null.
     */
    public Integer getPreviousLTGGoal()
    {
        return _data.getTCAI_ltg_goalid();
    }

    
    /**
     * Checks whether a previous LTG goal exists.
     */
    public boolean hasPreviousLTGGoal()
    {
        return getPreviousLTGGoal() != null;
    }

    
    /** 
     * Gets the LTG goal that should be used, which is the "current" goal if it has been set, otherwise it's
     * the previous goal. The value may be null.
     */
    public Integer getEffectiveLTGGoal()
    {
        return hasCurrentLTGGoal() ? getCurrentLTGGoal() : getPreviousLTGGoal();
    }
    
    
    /**
     * Checks whether an effective LTG goal exists. This may refer either to the current or previous goal.
     */
    public boolean hasEffectiveLTGGoal()
    {
        return getEffectiveLTGGoal() != null;
    }

    
    /**
     * Direct access to the current status. The value may be null.
     */
    public Integer getCurrentStatus()
    {
        return _data.getPTAIA_statusid();
    }
    

    /**
     * Checks whether a current status exists.
     */
    public boolean hasCurrentStatus()
    {
        return getCurrentStatus() != null;
    }
    
    
    /**
     * Direct access to the previous status. The value may be null.
     */
    public Integer getPreviousStatus()
    {
        return _data.getTCAI_statusid();
    }
    
    
    /**
     * Checks whether a previous status exists.
     */
    public boolean hasPreviousStatus()
    {
        return getPreviousStatus() != null;
    }
    
    
    /** 
     * Gets the status that should be used, which is the "current" statys if it has been set, otherwise
     * it's the previous status. The value may be null.
     */
    public Integer getEffectiveStatus()
    {
        return hasCurrentStatus() ? getCurrentStatus() : getPreviousStatus();
    }
    
    
    /**
     * Checks whether an effective status exists.
     */
    public boolean hasEffectiveStatus()
    {
        return getEffectiveStatus() != null;
    }
    
    
    /**
     * Direct access to the current comments. The string will be empty if no comments have been set.
     */
    public String getCurrentComments()
    {
        return _data.getPTAIA_comments() == null ? "" : _data.getPTAIA_comments();
    }
    
    public boolean hasCurrentComments()
    {
        return !Utilities.isNullOrEmpty(getCurrentComments());
    }
        
    /**
     * Direct access to the previous comments. The string will be empty if no comments have been set.
     */
    public String getPreviousComments()
    {
        return _data.getTCAI_comments() == null ? "" : _data.getTCAI_comments();
    }
    
    public String getCurrentLTGComments()
    {
        return _data.getPTAIA_ltg_comments() == null ? "" : _data.getPTAIA_ltg_comments();
    }
    
    public boolean hasCurrentLTGComments()
    {
        return !Utilities.isNullOrEmpty(getCurrentLTGComments());
    }
        
    public String getPreviousLTGComments()
    {
        return _data.getTCAI_ltg_comments() == null ? "" : _data.getTCAI_ltg_comments();
    }
    
    public String getCurrentSTGDateAsString()
    {
        if (_data.getPTAIA_stg_date() != null)
            return HDateTime.DateFormat_MDY.format(_data.getPTAIA_stg_date());
        else 
            return "";
    }
    
    public HDate getCurrentSTGDateAsHDate()
    {
        return _data.getPTAIA_stg_date();
    }
    
    public boolean hasCurrentSTGDate()
    {
        return getCurrentSTGDateAsHDate() != null;
    }
    
    public String getPreviousSTGDateAsString()
    {
        if (_data.getTCAI_stg_date() != null)
            return HDateTime.DateFormat_MDY.format(_data.getTCAI_stg_date());
        else 
            return "";
    }
    
    public HDate getPreviousSTGDateAsHDate()
    {
        return  _data.getTCAI_stg_date();
    }

    public boolean hasPreviousSTGDate()
    {
        return getPreviousSTGDateAsHDate() != null;
    }
    
    public HDate getEffectiveSTGDateAsHDate()
    {
        return hasCurrentSTGDate() ? getCurrentSTGDateAsHDate() : getPreviousSTGDateAsHDate();
    }
    
    public String getEffectiveSTGDateAsString()
    {
        return hasCurrentSTGDate() ? getCurrentSTGDateAsString() : getPreviousSTGDateAsString();
    }
    
    public boolean hasEffectiveSTGDate()
    {
        return getEffectiveSTGDateAsHDate() != null;
    }
    
    
    public String getCurrentLTGDateAsString()
    {
        if (_data.getPTAIA_ltg_date() != null)
            return HDateTime.DateFormat_MDY.format(_data.getPTAIA_ltg_date());
        else 
            return "";
    }
    
    public HDate getCurrentLTGDateAsHDate()
    {
         return _data.getPTAIA_ltg_date();
    }
    
    public boolean hasCurrentLTGDate()
    {
        return getCurrentLTGDateAsHDate() != null;
    }

    public String getPreviousLTGDateAsString()
    {
        if (_data.getTCAI_ltg_date() != null)
            return HDateTime.DateFormat_MDY.format(_data.getTCAI_ltg_date());
        else 
            return "";
    }
    
    public HDate getPreviousLTGDateAsHDate()
    {
        return  _data.getTCAI_ltg_date();
    }

    public boolean hasPreviousLTGDate()
    {
        return getPreviousLTGDateAsHDate() != null;
    }
    
    public HDate getEffectiveLTGDateAsHDate()
    {
        return hasCurrentLTGDate() ? getCurrentLTGDateAsHDate() : getPreviousLTGDateAsHDate();
    }
    
    public String getEffectiveLTGDateAsString()
    {
        return hasCurrentLTGDate() ? getCurrentLTGDateAsString() : getPreviousLTGDateAsString();
    }
    
    public boolean hasEffectiveLTGDate()
    {
        return getEffectiveLTGDateAsHDate() != null;
    }
    
    /** 
     * Given a possible answer in question, multiply out its value(relative weight).
     */
    public int computeAnswerWeight(final Integer answer)
    {
        if(answer == null)
        {
            return 0;
        }
            
        switch (_type)
        {
            case LIST:
                // Ids 0 and below skip the lookup and weigh 0. An unknown positive id also weighs
                // 0 instead of throwing.
                if(answer > 0)
                {
                    final TherapyAssessmentItemAnswers answerData = _answerList.getAnswerData(answer);
                  
                    if (answerData != null)
                        return answerData.getrelativeweight();
                }
                
                //No answer selected (0) or it's an invalid answer (-1)
                return 0;

            default:
                // Numeric answers are their own weight, e.g. answer 7 gives weight 7.
                return answer;
        }
    }
    
    
    /** 
     * Obtains the range of answer weights used for data entry. This is defined as the minimum weight of
     * the highest answer value and the maximum weight of the lowest answer value.
     */
    public double getWeightRangeForDataEntry()
    {
        switch (_type)
        {
            case NUMERIC:
                // The range is the absolute difference, e.g. min 10 and max 4 give 6.0. It is 0.0
                // if either bound is missing.
                if(_data.getminvalue() == null || _data.getmaxvalue() == null)
                    return 0.0;
                else if(_data.getminvalue()< _data.getmaxvalue())
                    return (_data.getmaxvalue() - _data.getminvalue());
                else
                    return (_data.getminvalue() - _data.getmaxvalue());

            case LIST:
                return  _answerList.DataEntry.getWeightRange();
            
            default:
                return 0.0;
        }
    }
    
    
    /** 
     * Obtains the range of answer weights used for reporting. For questions with a list-type answer,
     * this is defined as the minimum weight of the highest answer value and the maximum weight of the
     * the lowest answer value. For questions with a numeric answer, this is the same as the range used
     * for data entry.
     */
    public double getWeightRangeForReporting()
    {
        switch (_type)
        {
            case LIST:
                return _answerList.Reporting.getWeightRange();
                
            default:
                // NUMERIC items report the same range as for data entry; only LIST items use a
                // separate reporting range.
                return getWeightRangeForDataEntry();
        }
    }
    
    
    /**
     * Get the question type.
     */
    public TherapyQuestionType getType()
    {
        return _type;
    }

    
    /** 
     * Explicitly sets the carryover status for this item. This will override any automatic determination
     * based on goal status.
     */
    public void setCarryoverStatus(final boolean carryover)
    {
        // This writes the DB flag as well as the in-memory status, so the choice is saved on
        // commit and restored by the constructor.
        _data.setPTAIA_carryover(Utilities.boolean2DBFlagChar(carryover));
        _carryoverStatus = carryover ? CarryoverStatus.CARRYOVER : CarryoverStatus.NOCARRYOVER;
    }
    

    /** 
     * Gets the current carryover status.
     */
    public CarryoverStatus getCarryoverStatus()
    {
        return _carryoverStatus;
    }
    
    /**
     * Is status set by the user
     */
    public boolean isStatusSpecified()
    {
        return Utilities.toBoolean(_data.getPTAIA_statusspecified());
    }
    /**
     * Is goal set by the user
     */
    public boolean isGoalSpecified()
    {
        return Utilities.toBoolean(_data.getPTAIA_goalspecified());
    }
    /**
     * Is LTG Goal set by the user
     */
    public boolean isLTGGoalSpecified()
    {
        return Utilities.toBoolean(_data.getPTAIA_ltg_goalspecified());
    }
    
    /** 
     * Recompute the carryover setting based on changes to the current goal and status.
     */
    private void updateCarryoverStatus()
    {
        // If the agent is an assistant the carryover status is always none and they can't change this
        // value.  If the question is a LIST question and the weights are invalid, then don't allow
        // carryover changes.
        if (_agentIsAssistant || (_type == TherapyQuestionType.LIST && !_answerList.DataEntry.weightsAreValid()))
        {
            // This early return leaves the stored PTAIA carryover flag untouched; only the
            // in-memory status becomes NONE.
            _carryoverStatus = CarryoverStatus.NONE;
            return;
        }
        
        Integer currentStatus = getCurrentStatus();
        Integer staticgoal = getEffectiveGoal();
        // LTG goals count toward showing carryover only when the static STG/LTG mode is on;
        // otherwise ltggoal stays null.
        Integer ltggoal = _useSTGLTG ? getEffectiveLTGGoal() : null;        

        //Carryover requires a current status and, when STG/LTG is used, either goal; otherwise the STG goal
        boolean showCarryover = ((currentStatus == null) ? false :           
                                 ((_useSTGLTG) ? (staticgoal != null || ltggoal != null) : (staticgoal != null)));
        if (!showCarryover)
        {
            // If neither a goal nor status has been set (possibly because of the status weights being invalid),
            // the carryover status should be none.
            _carryoverStatus = CarryoverStatus.NONE;
            return; 
        }
        else if(allowCarryoverDecision())
        {
        	//If a current carryover choice has been made, keep it. Otherwise,
        	//set a status indicating that carryover can be set, but hasn't beens et yet.
        	switch(_carryoverStatus) 
        	{
	        	// An explicit choice, from the stored row or setCarryoverStatus, outlives later
	        	// goal or status edits while the goal stays met.
	        	case CARRYOVER:
	        	case NOCARRYOVER:
	        	    //Keep this status...
	        		break;
	        		
	        	default:
	        		// GOALS_MET writes 'Y' into the row, so an item whose goal is met defaults to
	        		// carrying over unless the user picks otherwise.
	        		_data.setPTAIA_carryover('Y');
	        		_carryoverStatus = CarryoverStatus.GOALS_MET;
	        		break;
        	}
        }
        else if(_carryoverStatus != CarryoverStatus.NONE)
        {
        	// Losing the carryover right resets the status to NONE but still writes 'Y' to the
        	// stored flag, not 'N'.
        	_carryoverStatus = CarryoverStatus.NONE;
        	_data.setPTAIA_carryover('Y');
        }
    }
    
    
    /**
     * Sets the current STG goal. For list questions, a goal id of 0 or less is rejected and cleared.
     */
    public void setCurrentGoal(Integer goal, boolean wasSpecifiedByUser)
    {
        if(_type == TherapyQuestionType.LIST)
        {
            // Non-positive ids for list questions are debug-asserted and stored as null, which
            // also forces goalspecified to 'N'.
            if (goal != null && goal <= 0) 
            {
                DBG.Assert(false);
                goal = null;
            }
        }
      _data.setPTAIA_goalid(goal);
      _data.setPTAIA_goalspecified((wasSpecifiedByUser && goal != null) ? 'Y' : 'N'); 
      // Recomputed after each goal change because carryover depends on the effective goal being
      // present and met.
      updateCarryoverStatus();
    }
    
    /**
     * Sets the current LTG goal. For list questions, a goal id of 0 or less is rejected and cleared.
     */
    public void setCurrentLTGGoal(Integer goal, boolean wasSpecifiedByUser)
    {
        if(_type == TherapyQuestionType.LIST)
        {
            if (goal != null && goal <= 0) 
            {
                DBG.Assert(false);
                goal = null;
            }                    
        }
       
        _data.setPTAIA_ltg_goalid(goal);
        _data.setPTAIA_ltg_goalspecified((wasSpecifiedByUser && goal != null) ? 'Y' : 'N');            
        updateCarryoverStatus();
       
    }
    
    public void setCurrentGoalByShortAnswer(final String shortAnswer)
    {
        // Only list questions have an answer list, so calling this on other types dereferences a
        // null _answerList. An unmatched short answer leaves the goal unchanged.
        TherapyAssessmentItemAnswers answer = _answerList.getAnswerDataByShortDescription(shortAnswer);
        if (answer != null)
            setCurrentGoal(answer.getid(), true);
    }

    public void setCurrentLTGGoalByShortAnswer(final String shortAnswer)
    {
        TherapyAssessmentItemAnswers answer = _answerList.getAnswerDataByShortDescription(shortAnswer);
        if (answer != null)
            setCurrentLTGGoal(answer.getid(), true);
    }

    
    /**
     * Sets the current status. For list questions, a status id of 0 or less is rejected and cleared.
     */
    public void setCurrentStatus(Integer status, boolean wasSpecifiedByUser)
    {
        if(_type == TherapyQuestionType.LIST)
        {
            if(status != null && status <= 0) 
            {
                DBG.Assert(false);
                status = null;
            }
        }
           
        _data.setPTAIA_statusid(status);
        // A null status always stores 'N', whatever the caller passes for wasSpecifiedByUser.
        _data.setPTAIAstatusspecified((wasSpecifiedByUser && status != null) ? 'Y' : 'N'); 
        updateCarryoverStatus();
    }
    
    
    public void setCurrentStatusByShortAnswer(final String shortAnswer)
    {
        TherapyAssessmentItemAnswers answer = _answerList.getAnswerDataByShortDescription(shortAnswer);
        if (answer != null)
            setCurrentStatus(answer.getid(), true);
    }

    
    public void setCurrentComments(final String comments)
    {
        _data.setPTAIA_comments(comments);
    }
    
    public void setCurrentLTGComments(final String comments)
    {
        _data.setPTAIA_ltg_comments(comments);
    }
    
    public void setCurrentSTGDate(final HDate date)
    {
        _data.setPTAIA_stg_date(date);
    }
    
    public void setCurrentLTGDate(final HDate date)
    {
        _data.setPTAIA_ltg_date(date);
    }
    
    /** 
     * Sets the goal-met flag.
     */
    public void setGoalMet(final boolean goalMet)
    {
    	if(goalMet)
    	{
    		_data.setPTAIA_goalmet('Y');
    	}
    	else
    	{
    		_data.setPTAIA_goalmet('N');
    	}
    }
    
    /** 
     * Sets the LTG goal-met flag.
     */
    public void setLTGoalMet(final boolean ltGoalMet)
    {
        if(ltGoalMet)
        {
            _data.setPTAIA_ltgoalmet('Y');
        }
        else
        {
            _data.setPTAIA_ltgoalmet('N');
        }
    }

    
    /** 
     * Checks the value of goalmet. Does NOT check to see if the goal/status are valid.
     */
    public boolean getGoalMet()
    {
        return Utilities.toBoolean(_data.getPTAIA_goalmet());
    }
    /** 
     * Checks the value of LTG goalmet. Does NOT check to see if the ltg goal/status are valid.
     */
    public boolean getLTGoalMet()
    {
        return Utilities.toBoolean(_data.getPTAIA_ltgoalmet());
    }
    
    /** 
     * Checks whether the data has changed since initialization.
     */
    public boolean isDirty()
    {
        return _data.getLWState() != LWBase.LWStates.UNCHANGED;
    }
    
    /** 
     * Determines whether or not the effective status meets the effective goal (current goal if set,
     * otherwise the previous goal).
     */
    public boolean goalHasBeenMet()
    {
        return determineIfValue1IsBetterOrEqualToValue2(getEffectiveStatus(), getEffectiveGoal(), true);
    }
    /** 
     * Determines whether or not the effective status meets the effective LTG goal (current LTG goal
     * if set, otherwise the previous LTG goal).
     */
    public boolean ltgGoalHasBeenMet()
    {
        return determineIfValue1IsBetterOrEqualToValue2(getEffectiveStatus(), getEffectiveLTGGoal(), true);
    }

    
    /** 
     * Determines whether or not a current goal is at least as good or better than the
     * current status. Goals which are only equal to the status are considered valid.
     * This method is intended to be used as a way to warn the user when they enter an invalid goal.
     */
    public boolean currentGoalBetterOrEqualToStatus()
    {
    	return determineIfValue1IsBetterOrEqualToValue2(getCurrentGoal(), getCurrentStatus(), false);
    }
    
    /**
     *  Determines whether or not a current LTG goal is at least as good or better than the
     * current status. Goals which are only equal to the status are considered valid.
     * This method is intended to be used as a way to warn the user when they enter an invalid goal.
     */
    public boolean currentLTGGoalBetterOrEqualToStatus()
    {
      return determineIfValue1IsBetterOrEqualToValue2(getCurrentLTGGoal(), getCurrentStatus(), false);
    }
    
    /** 
    *  Determines whether or not a current LTG goal is at least as good or better than the STG
    *  
    */
    public boolean currentLTGGoalBetterOrEqualToSTG()
    {
      return determineIfValue1IsBetterOrEqualToValue2(getCurrentLTGGoal(), getCurrentGoal(), false);
    }
    
    
    private boolean determineIfValue1IsBetterOrEqualToValue2(final Integer value1,
                                                             final Integer value2,                                                             
                                                             boolean determiningIfGoalMet)
    {
        //First, check to make sure the values are valid... A null value is returned in getAnswerText for invalid values
        if(getAnswerText(value1, null) == null)
        {
            return false;
        }
        else if(getAnswerText(value2, null) == null)
        {
            return false;
        }
        
        
        //Then, if the goal is achievable, compare the values... otherwise, ...        
        if(hasAchievableGoal())
        {
            int effectiveV1 = computeAnswerWeight(value1);
            int effectiveV2 = computeAnswerWeight(value2);
            
            // The weights are compared in the direction higherIsBetter() gives, which is always
            // higher for LIST items.
            if(higherIsBetter())
            {
                if(effectiveV1 >= effectiveV2)
                {
                    return true;
                }
            }
            else
            {
                if(effectiveV1 <= effectiveV2)
                {
                    return true;
                }
            }
        }
        else
        {
            //If the goal isn't achievable, it is not counted as having been met;
            //for the other comparisons the values are accepted.
            return !determiningIfGoalMet;
        }
                
        return false;
    }
    
	public boolean higherIsBetter()
	{
		// LIST items always report true here, regardless of the stored flag.
		if(_type == TherapyQuestionType.NUMERIC)
		{
			return Utilities.toBoolean(_data.gethigherisbetter());
		}
		return true;
	}
	

	public boolean answersAreCompatibleForDataEntry(final TherapyItemInfo otherItem)
	{
		if(_type != otherItem._type)
		{
			return false;
		}
		
        switch (_type)
        {
            case NUMERIC:
                // Bounds must match exactly, with null matching only null; e.g. min 0/max 10 is
                // not compatible with min 0/max 9.
                return ((_data.getminvalue() == null ? otherItem._data.getminvalue() == null
                                                     : _data.getminvalue().equals(otherItem._data.getminvalue())) && 
                        (_data.getmaxvalue() == null ? otherItem._data.getmaxvalue() == null
                                                     : _data.getmaxvalue().equals(otherItem._data.getmaxvalue())));
            
            case LIST:
                return _answerList.DataEntry.answerListsAreCompatible(otherItem.getAnswerList());
            
            default:
                return true;
        }
	}
	
	public boolean canAgentSetGoal()
	{
		return !_agentIsAssistant;
	}
	
    public Double getMinNumericValue()
    {
        if(_data.getminvalue() != null)
        {
            //Equal minvalue and maxvalue do not describe a range, so no minimum is reported.
            if(_data.getmaxvalue() == null || !_data.getminvalue().equals(_data.getmaxvalue()))
            {
                return _data.getminvalue();
            }
        }
        return null;
    }
    
    public Double getMaxNumericValue()
    {
      if(_data.getmaxvalue() != null)
      {
          //Equal minvalue and maxvalue do not describe a range, so no maximum is reported.
          if(_data.getminvalue() == null || !_data.getminvalue().equals(_data.getmaxvalue()))
          {
              return _data.getmaxvalue();
          }
      }
      return null;
    }
    
    /**
     * Checks whether an answer is within the allowed numeric range.
     * @param numericAnswer     The proposed answer.
     * @return                  A flag indicating whether the answer is valid.
     */
    public boolean numericAnswerIsValid(double numericAnswer)
    {
        if (_type != TherapyQuestionType.NUMERIC)
        {
            Logger.warning("Therapy", "TherapyHelper.answerIsValid() - Unsupported type: " + _type.name());
            // Non-numeric items are always accepted here, after a logged warning.
            return true;
        }
      
        Double min = getMinNumericValue();
        Double max = getMaxNumericValue();

        if (min != null && numericAnswer < min.doubleValue())
            return false;
        
        if (max != null && numericAnswer > max.doubleValue())
            return false;
        
        return true;
    }
    
    
    public int getID()
    {
    	return _data.getid();
    }
    
    /**
     * If there are constraints on the answer value, a string will be returned describing them.
     * Otherwise, a null reference is returned.
     */
    public String explainConstraints()
    {
        if (_type == TherapyQuestionType.NUMERIC)
        {
            Double min = getMinNumericValue();
            Double max = getMaxNumericValue();
            
            // The two-bound message shows two decimals, e.g. "between 0.00 and 10.00", while the
            // one-bound messages round to whole numbers.
            if (min != null && max != null)
                return String.format("Note: value must be between %.2f and %.2f.", min.doubleValue(), max.doubleValue());
            else if (max != null)
                return String.format("Note: value entered must be no more than %.0f.", max.doubleValue());
            else if (min != null)
                return String.format("Note: value entered must be no less than %.0f.", min.doubleValue());
        }
        return null;
    }

    
    public int getCarryoverIcon()
    {
        final CarryoverStatus status = getCarryoverStatus();
        
        switch(status)
        {
            case CARRYOVER:
                return ICON_CARRYOVER;
            case NOCARRYOVER:
            	return ICON_NOCARRYOVER;
            case GOALS_MET:
            	return ICON_GOALS_MET;
            case NONE:
            default:
        		return ICON_NO_ICON;
        }     
    }
    

    /**
     * Performs a database insert/update if any changes have been registered through a set() accessor.
     */
    public void commitToDB(PCState pcstate)
    {
        // Only CHANGED or NEW rows are written; UNCHANGED rows, including fresh copies, are
        // skipped.
        if (_data.getLWState() == LWBase.LWStates.CHANGED || _data.getLWState() == LWBase.LWStates.NEW)
        {
            // Null "specified" flags are filled with 'N' before the write, so they are never
            // stored as null. The LTG flag is filled only when STG/LTG mode is on.
            if(_data.getPTAIA_goalspecified() == null)
            {
                _data.setPTAIA_goalspecified('N');
            }
            
            if(_useSTGLTG)
            {
                if(_data.getPTAIA_ltg_goalspecified() == null)
                {
                    _data.setPTAIA_ltg_goalspecified('N');
                }
            }
            
            if(_data.getPTAIA_statusspecified() == null)
            {
                _data.setPTAIAstatusspecified('N');
            }
            
            TherapyAssessmentItemsJoinTCAIJoinPTAIAQuery.insertOrUpdateTherapyItem(_db, pcstate.Episode.getEpiID(),
                                                                                   pcstate.Visit.getCsvID(),
                                                                                   _data);
        }
    }
    
    
    private void populateAnswerSpinner(final IBaseView view, final int spinnerID, final Integer initialValue)
    {
        List<TherapyAssessmentItemAnswers> possibleAnswers = getAnswerList().DataEntry.getPossibleAnswers();
        final int answerCount = possibleAnswers.size();
            
        ArrayList<String> pickList = new ArrayList<String>(answerCount);
        TherapyAssessmentItemAnswers answer;
        
        // -1 means none of the answers matches initialValue, including when initialValue is null.
        int answerIndex = -1;
        
        for (int i = 0; i < answerCount; i++)
        {
            answer = possibleAnswers.get(i);
            // Falls back to the long description when no short one exists.
            pickList.add((answer.getdescriptionshort() == null) ? answer.getdescription() : answer.getdescriptionshort());
            
            if((initialValue != null) && initialValue.equals(answer.getid()))
            {
                answerIndex = i;
            }
        }
        
        // Provide the data
        view.setDropDownListItems(spinnerID, pickList, answerIndex, true);    
    }
    
    
    public void populateGoalSpinner(final IBaseView view, final int spinnerID, final Integer initialValue)
    {
        populateAnswerSpinner(view, spinnerID, initialValue);
    }
    
    public void populateStatusSpinner(final IBaseView view, final int spinnerID, final Integer initialValue)
    {
        populateAnswerSpinner(view, spinnerID, initialValue);
    }
    
    public void populateCarryoverSpinner(final IBaseView view, final int spinnerID, final CarryoverStatus initialValue)
    {
        String initialString = null;
        
        if(initialValue != null)
        {
            switch(initialValue)
            {
                case CARRYOVER:
                    initialString = CARRYOVER_YES;
                    break;
                    
                case NOCARRYOVER:
                    initialString = CARRYOVER_NO;
                    break;
                
                // GOALS_MET and NONE leave initialString null, and equalsIgnoreCase(null) is
                // false, so nothing is preselected.
                case GOALS_MET:
                case NONE:
                default:
                    break;
            }
        }

        // Build the drowdown list
        int selectedIndex = -1;
        for (int i = 0; i < CARRYOVER_SPINNER_STRINGS.length; i++)
        {
            if(CARRYOVER_SPINNER_STRINGS[i].equalsIgnoreCase(initialString))
            {
                selectedIndex = i;
                break;
            }
        }
        
        
        List<String> pickList = new ArrayList<String>(CARRYOVER_SPINNER_STRINGS.length);
        for (int i = 0; i < CARRYOVER_SPINNER_STRINGS.length; i++)
        {
            pickList.add(CARRYOVER_SPINNER_STRINGS[i]);
        }
            
        view.setDropDownListItems(spinnerID, pickList, selectedIndex, true);
    }    
    
    
    public boolean allowCarryoverDecision()
    {
        // With STG/LTG mode on and an effective LTG goal, only the LTG goal decides; the STG goal
        // is then ignored.
        if (_useSTGLTG && hasEffectiveLTGGoal())
            return ltgGoalHasBeenMet();
        
        return goalHasBeenMet();
    }
    
    
    
    
    ///////////////////////////////////////////////////////////////////////////////////////
    //
    // Private member data                                         Private Data
    //
    //////////////////////////////////////////////////////////////////////////////////////
    protected final TherapyAssessmentItemsJoinTCAIJoinPTAIA _data;
    protected final TherapyQuestionType _type;
    protected TherapyAnswerList _answerList = null;
    protected IDatabase         _db         = null;
    
    /**
     * Starts as NONE; the first constructor may set CARRYOVER or NOCARRYOVER from the stored flag,
     * then updateCarryoverStatus decides whether that choice survives.
     */
    protected CarryoverStatus _carryoverStatus = CarryoverStatus.NONE;
  
}

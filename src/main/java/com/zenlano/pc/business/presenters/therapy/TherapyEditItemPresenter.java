/*
 * Edits one therapy item through a copy and writes the changes back to the original only when the
 * user saves. The constructor copies the item and reads mode flags from the therapy helper, and
 * onCreated fills the goal and status controls for LIST or NUMERIC items, plus the LTG goal, LTG
 * comments and dates in STG/LTG mode. Spinner, text, check and date handlers write into the copy
 * and then call setControls and updateCarryoverRelated, so controls are enabled according to the
 * new status. The comment buttons open a text-entry child, and childFinished stores its result in
 * whichever comment the flags mark. onSave validates, may stop to suggest a long-term goal, copies
 * the present fields to the original, commits it and closes.
 */
package com.zenlano.pc.business.presenters.therapy;

import com.zenlano.business.BasePresenter;
import com.zenlano.business.ValidationHelper;
import com.zenlano.core.UnsupportedValueException;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDate;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.VisitLayout;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.business.presenters.PCTextEntryPresenter;
import com.zenlano.pc.business.therapy.TherapyCategoryInfo;
import com.zenlano.pc.business.therapy.TherapyHelper;
import com.zenlano.pc.business.therapy.TherapyItemInfo;
import com.zenlano.pc.business.vitalsigns.vitalsignsutilities.VitalSignsUtil;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.VisitItem;

public class TherapyEditItemPresenter extends PCBasePresenter
{
    /** Controls used in the edit view **/
    public static final int ITEM_NAME = 1,
            GOAL_SPINNER = 2,
            LTG_GOAL_SPINNER = 3,
            GOAL_CONTROL_NUMERIC=4,
            LTG_GOAL_CONTROL_NUMERIC=5,
            STATUS_SPINNER=6,
            STATUS_CONTROL_NUMERIC=7,
            COMMENT_CONTROL=8,
            LTG_COMMENT_CONTROL=9,
            COMMENT_BUTTON=10,
            LTG_COMMENT_BUTTON=11,
            STG_DATE_BUTTON=12,
            LTG_DATE_BUTTON=13,
            CARRYOVER_GROUP=14,
            CARRYOVER_YES_BUTTON=15,
            CARRYOVER_NO_BUTTON=16,
            CARRYOVER_ICON=17;
    
    /**
     * Shares the value 100 with SAVE_BUTTON; menu items arrive through onOptionsItemSelected and
     * buttons through onButtonPressed, so the two ids do not collide.
     */
    public static final int MENU_VITALSIGNS = 100;
    
    public static final int SAVE_BUTTON = 100, CANCEL_BUTTON = 101;
    
    /**
     * Read once from the helper; when true, carryover is forced to yes, the carryover radio
     * buttons ignore clicks, and validation messages are shown without blocking the save.
     */
    private boolean _isAgentAnAssistant = false;
    
    /**
     * STG/LTG mode adds the LTG goal, LTG comment and both date controls, and makes most controls
     * require a status before they are enabled.
     */
    private boolean _useSTGLTG = false;
    
    /**
     * Category-level switch that only needToPromptForLTG consults.
     */
    private boolean _promptForLTG = false;
    
    /** Keeps track of which type of comment we are setting **/
    private boolean _setComment = false, _setLTGComment = false;
   
    /**
     * Supplies the mode flags, the validations, the end-of-episode date and the goals-met update
     * that onSave uses.
     */
    private TherapyHelper _therapyData = null;
    
    /**
     * The item object
     */
    private final TherapyItemInfo _item;
    
    /**
     * The temp item object
     */
    private final TherapyItemInfo _tempItem;
    
    /**
     * _canEditGoals is taken from the original item at construction and gates the goal controls
     * and both date buttons; _hasVitalSigns decides whether the vital-signs menu item is added.
     */
    private boolean _canEditGoals, _hasVitalSigns;
    
    TherapyEditItemPresenter(final PCState pcstate, final TherapyItemInfo item, 
            final TherapyHelper therapyData, final TherapyCategoryInfo categoryInfo )
    {
        super(pcstate);
        _item = item;
        _therapyData = therapyData;
        // Every handler below changes only this copy; the original item receives the changes only
        // in onSave.
        _tempItem = new TherapyItemInfo(item);
        _isAgentAnAssistant = _therapyData.isAgentAnAssistant();
        _canEditGoals = item.canAgentSetGoal();
        _useSTGLTG = _therapyData.isUsingSTGLTG();
        _promptForLTG = categoryInfo.promptForLTG();
        
        _hasVitalSigns = VisitLayout.hasItem(_pcstate, VisitItem.VitalSigns);
        
    }
    
    @Override
    public void onCreated(final IBaseView baseView)
    {
        super.onCreated(baseView);
        
        // Only LIST and NUMERIC items are supported, and any other type throws here, so the view
        // fails as soon as it is created.
        switch (_tempItem.getType())
        {
            case LIST:
                _view.setVisible(GOAL_SPINNER, IBaseView.VisibilityType.VISIBLE);
                _view.setVisible(GOAL_CONTROL_NUMERIC, IBaseView.VisibilityType.GONE);
                _view.setVisible(STATUS_SPINNER, IBaseView.VisibilityType.VISIBLE);
                _view.setVisible(STATUS_CONTROL_NUMERIC, IBaseView.VisibilityType.GONE);
                
                Integer goal = _tempItem.getEffectiveGoal();
                // A missing goal is passed as -1 for the selected id.
                int selectedID = goal == null ? -1 : _tempItem.getEffectiveGoal();
                _tempItem.populateGoalSpinner(_view, GOAL_SPINNER, selectedID);
                
                _tempItem.populateStatusSpinner(_view, STATUS_SPINNER, _tempItem.getEffectiveStatus());
                
                if (_useSTGLTG)
                {
                    _view.setVisible(LTG_GOAL_SPINNER, IBaseView.VisibilityType.VISIBLE);
                    _view.setVisible(LTG_GOAL_CONTROL_NUMERIC, IBaseView.VisibilityType.GONE);
                    Integer ltgGoal = _tempItem.getEffectiveLTGGoal();
                    selectedID = (ltgGoal==null)?-1:ltgGoal;
                    _tempItem.populateGoalSpinner(_view, LTG_GOAL_SPINNER, selectedID);
                }
                break;
             
            case NUMERIC:
                // Status is read before the switch to numeric controls; a null status becomes
                // empty text below.
                Integer status = _tempItem.getEffectiveStatus();
                _view.setVisible(GOAL_SPINNER, IBaseView.VisibilityType.GONE);
                _view.setVisible(GOAL_CONTROL_NUMERIC, IBaseView.VisibilityType.VISIBLE);
                _view.setVisible(STATUS_SPINNER, IBaseView.VisibilityType.GONE);
                _view.setVisible(STATUS_CONTROL_NUMERIC, IBaseView.VisibilityType.VISIBLE);
             
                goal = _tempItem.getEffectiveGoal();
               
                // A null goal is shown as empty text rather than the string "null".
                String gls =  goal == null ? "" : _tempItem.getEffectiveGoal().toString();
                _view.setText(GOAL_CONTROL_NUMERIC, gls);
                _view.setText(STATUS_CONTROL_NUMERIC, status == null ? "" : status.toString());

                if (_useSTGLTG)
                {
                    _view.setVisible(LTG_GOAL_SPINNER, IBaseView.VisibilityType.GONE);
                    _view.setVisible(LTG_GOAL_CONTROL_NUMERIC, IBaseView.VisibilityType.VISIBLE);
                    Integer ltgGoal  = _tempItem.getEffectiveLTGGoal();
                    gls = (ltgGoal==null)?"":_tempItem.getEffectiveLTGGoal().toString();
                    _view.setText(LTG_GOAL_CONTROL_NUMERIC, gls);
                }
                break;
            default:
                throw new UnsupportedValueException(_tempItem.getType());
        }
        
         _view.setText(ITEM_NAME, _tempItem.getDescription());
         _view.setText(COMMENT_CONTROL, _tempItem.getCurrentComments());
         
         if (_useSTGLTG)
         {
             _view.setText(LTG_COMMENT_CONTROL, _tempItem.getCurrentLTGComments());
             String stgDate = _tempItem.getEffectiveSTGDateAsString();
             // An empty or missing date shows "Select..." so the button still has a label to
             // press.
             _view.setText(STG_DATE_BUTTON, Utilities.isNullOrEmpty(stgDate) ? "Select..." : stgDate);
             String ltgDate = _tempItem.getEffectiveLTGDateAsString();
             _view.setText(LTG_DATE_BUTTON, !Utilities.isNullOrEmpty(ltgDate) ? ltgDate : "Select...");
         }
         
         // Assistants cannot choose carryover, so the copy and the Yes button are both set to
         // carryover up front.
         if (_isAgentAnAssistant)
         {
             // Set the carryover to Yes
             _tempItem.setCarryoverStatus(true);
             _view.setCheckButton(CARRYOVER_YES_BUTTON, true);
         }
         else
         {
             // Any status other than CARRYOVER or NOCARRYOVER, such as GOALS_MET, leaves both
             // radio buttons unchecked.
             switch (_tempItem.getCarryoverStatus())
             {
                 case CARRYOVER:
                     _view.setCheckButton(CARRYOVER_YES_BUTTON, true);
                     break;
                 case NOCARRYOVER:
                     _view.setCheckButton(CARRYOVER_NO_BUTTON, true);
                     break;
                default:
                    break;
                 
             }
         }
         
         // Order matters: updateCarryoverRelated runs after setControls and, for non-assistants,
         // sets the Yes and No buttons' enabled state again, so its value is the one that remains.
         setControls();
         updateCarryoverRelated();
    }

    /**
     * Keeps the copy and the displayed text in step; childFinished is its only caller.
     */
    private void setComments(final String newComments)
    {
            _tempItem.setCurrentComments(newComments);
            _view.setText(COMMENT_CONTROL, newComments);
    }
    
    private void setLTGComments(final String newLTGComments)
    {
            _tempItem.setCurrentLTGComments(newLTGComments);
            _view.setText(LTG_COMMENT_CONTROL, newLTGComments);
    }
    
    /**
     * Does nothing for assistants. Otherwise it enables the Yes and No buttons only when the copy
     * allows a carryover decision. When allowed, it shows the goals-met icon for a GOALS_MET
     * status and clears the icon with 0 for any other status. When not allowed, it clears the
     * radio selection and the icon.
     */
    private void updateCarryoverRelated()
    {
        if (!_isAgentAnAssistant)
        {
            boolean allowed = _tempItem.allowCarryoverDecision();
            _view.setEnabled(CARRYOVER_YES_BUTTON, allowed);
            _view.setEnabled(CARRYOVER_NO_BUTTON, allowed);
            if (allowed)
            {
                if (_tempItem.getCarryoverStatus() == TherapyItemInfo.CarryoverStatus.GOALS_MET &&
                    !_isAgentAnAssistant)
                {
                    _view.setImage(CARRYOVER_ICON, TherapyItemInfo.ICON_GOALS_MET);
                }
                else
                {
                    _view.setImage(CARRYOVER_ICON, 0);
                }
            }
            else
            {
                _view.clearGroupRadioButton(CARRYOVER_GROUP);
                _view.setImage(CARRYOVER_ICON, 0);
            }
        }
    }
        
    /**
     * All three spinners map the position through the same possible-answers list, so the goal, LTG
     * goal and status spinners must list answers in that list's order.
     */
    @Override
    public void onDropDownItemSelected(final int position, final int controlId, final String value, final long id) 
    {
        Integer rawAnswerID;
        switch (controlId)
        {
            case GOAL_SPINNER:
                // Map the spinner position to the answer ID of the possible answers list
                if (_canEditGoals)
                {
                    // For example, position 2 selects the id of the third possible answer; when
                    // goals are not editable the selection is ignored and the copy keeps its goal.
                    rawAnswerID = _tempItem.getAnswerList().DataEntry
                            .getPossibleAnswers().get(position).getid();
                    _tempItem.setCurrentGoal(rawAnswerID, true);
                    updateCarryoverRelated();
                }
                break;
            case LTG_GOAL_SPINNER:
                if (_canEditGoals)
                {
                    rawAnswerID = _tempItem.getAnswerList().DataEntry
                            .getPossibleAnswers().get(position).getid();
                    _tempItem.setCurrentLTGGoal(rawAnswerID, true);
                    updateCarryoverRelated();
                }
                break;
            case STATUS_SPINNER:
                rawAnswerID = _tempItem.getAnswerList().DataEntry
                        .getPossibleAnswers().get(position).getid();
                // A status change also reruns setControls, because in STG/LTG mode having a status
                // is what enables the other controls.
                _tempItem.setCurrentStatus(rawAnswerID, true);
                setControls();
                updateCarryoverRelated();
                break;
               
            default:
                super.onDropDownItemSelected(position, controlId, value, id);
                break;
        }
    }
    
    /**
     * Each numeric field is parsed with Utilities.parseInt and the Integer is passed straight to
     * the copy's setter; goal edits return false when goals are not editable, so the change is
     * left unhandled here.
     */
    @Override
    public boolean onTextEditChanged(final int controlID, final String value) 
    {
        Integer intVal;
        switch(controlID)
        {
            case STATUS_CONTROL_NUMERIC:
                intVal = Utilities.parseInt(value);
                _tempItem.setCurrentStatus(intVal, true);
                setControls();
                updateCarryoverRelated();
                return true;
            case GOAL_CONTROL_NUMERIC:
                intVal = Utilities.parseInt(value);
                if (_canEditGoals)
                {
                    _tempItem.setCurrentGoal(intVal, true);
                    updateCarryoverRelated();
                    return true;
                }
                else
                {
                   return false;
                }
            case LTG_GOAL_CONTROL_NUMERIC:
                intVal = Utilities.parseInt(value);
                if (_canEditGoals)
                {
                    _tempItem.setCurrentLTGGoal(intVal, true);
                    updateCarryoverRelated();
                    return true;
                }
                else
                {
                    return false;
                }
            default:
                return super.onTextEditChanged(controlID, value);
        }
    }

    
    @Override 
    public boolean onCheckedChanged(int id, boolean checked)
    {
        // For assistants every check change is consumed without touching the copy, so the forced
        // carryover stays.
        if (!_isAgentAnAssistant)
        {
            switch(id)
            {
                case CARRYOVER_YES_BUTTON:
                    // Only the newly checked button acts; the unchecked event from the other radio
                    // button in the group is ignored.
                    if (checked)
                    {
                        _tempItem.setCarryoverStatus(true);
                        updateCarryoverRelated();
                    }
                    return true;
                case CARRYOVER_NO_BUTTON:
                    if (checked)
                    {
                        
                        
                        _tempItem.setCarryoverStatus(false);
                        updateCarryoverRelated();
                    }
                    return true;
                default:
                    return super.onCheckedChanged(id, checked);
            }
        }
        return true;
    }
    
    @Override 
    public boolean onButtonPressed(int id)
    {
        switch(id)
        {
            case SAVE_BUTTON:
                onSave();
                return true;
            case CANCEL_BUTTON:
               
                // Cancel goes through onBackRequested rather than closing the view directly.
                onBackRequested();
                return true;
            case COMMENT_BUTTON: 
                // Setting this flag and clearing the other tells childFinished which comment the
                // child's result belongs to.
                _setComment = true;
                _setLTGComment = false;
                String currentComments = _tempItem.getCurrentComments();
                // The schema length of the comments column is passed to the text entry, and a null
                // comment is shown as an empty string.
                PCTextEntryPresenter tPres = new PCTextEntryPresenter(_pcstate, ResourceString.Th_SetComments_Title.toString(), 
                                 BusinessApplication.getSchemaTableColumn("PatientTherapyAssessmentItemAnswers", "comments").getLength(),
                                 currentComments != null ? currentComments : "");
                tPres.setHintWhenEmpty(ResourceString.Th_SetComments_EditInstr.toString());
                tPres.setSaveButtonText(ResourceString.Th_SetComments_Button.toString());
                _view.startView(ViewTypes.PCTextEntry,tPres);
                
                return true;
            case LTG_COMMENT_BUTTON:
                _setLTGComment = true;
                _setComment = false;
                String currentLTGComments = _tempItem.getCurrentLTGComments();
                // Same as the comment button, but it uses the ltgcomments column length and the
                // current LTG comments.
                tPres = new PCTextEntryPresenter(_pcstate, ResourceString.Th_SetComments_Title.toString(), 
                                 BusinessApplication.getSchemaTableColumn("PatientTherapyAssessmentItemAnswers", "ltgcomments").getLength(),
                                 currentLTGComments != null ? currentLTGComments : "");
                tPres.setHintWhenEmpty(ResourceString.Th_SetComments_EditInstr.toString());
                tPres.setSaveButtonText(ResourceString.Th_SetComments_Button.toString());
                _view.startView(ViewTypes.PCTextEntry,tPres);
                
                return true;
            
            default:
                return super.onButtonPressed(id);
            
        }
    }
    

    @Override
    public void childFinished(IBasePresenter childPresenter) 
    {
        Object result;
        
        // Only a child that finished with the Save code changes anything; other result codes,
        // other child types and a null result leave the comments untouched.
        if (childPresenter.getResultCode() == BasePresenter.ResultCodes.Save.Code)
        {
                if (childPresenter instanceof PCTextEntryPresenter)
                {
                    result = ((PCTextEntryPresenter)childPresenter).getResult();
                    if (result != null)
                    {
                        // Only one flag is set at a time: opening either comment editor sets its
                        // own flag and clears the other, so a cancelled entry leaves no stale flag.
                        if (_setComment)
                        {
                            setComments((String)result);
                            _setComment = false;
                        }
                        else if (_setLTGComment)
                        {
                            setLTGComments((String)result);
                            _setLTGComment = false;
                        }
                    }
                }
        }
    }
    
    /**
     * The order of steps matters. Previous data is set on the copy first, then validations run. A
     * non-assistant with any message sees an error and nothing is saved. The LTG prompt can stop
     * the save after validation. Only fields present on the copy are copied to the original, and
     * then it is committed, marked Saved and closed.
     */
    @Override
    public void onSave()
    {   
        // Update the prev data first, run the validations, if
        // ignore the errors, etc.
        _therapyData.setPreviousDataToCurrent(_tempItem);
        
        ValidationHelper vhelper = new ValidationHelper();
        _therapyData.runTherapyValidations(_tempItem, vhelper, _view);

        // For example, two messages build the header, a blank line, then each message followed by
        // a blank line.
        if (vhelper.getMessageCount() != 0)
        {
            StringBuilder sb = new StringBuilder();
            
            sb.append(!_isAgentAnAssistant ? ResourceString.Th_ReviewErrors.toString() : 
                                             ResourceString.Th_ReviewMessages.toString());
            sb.append("\n\n");
            for (ValidationHelper.ValidationMessage vMsg : vhelper.getValidationMessages())
            {
                sb.append(vMsg.Message);
                sb.append("\n\n");
            }
            
            if (!_isAgentAnAssistant)
            {
                _view.showMessageBox(sb.toString(), IBaseView.IconType.ERROR);
                return;
            }
            else
            {
                // For assistants the messages are shown as a question, but its answer is not
                // checked here and the save goes on.
                _view.showMessageBox(sb.toString(), IBaseView.IconType.QUESTION);
            }
        }

        if (needToPromptForLTG())
        {
            String ltgPrompt = String.format(ResourceString.Th_SuggestLTG.toString(), _tempItem.getDescriptionShort());
            // If the user chooses to set an LTG, the method returns with the view open and nothing
            // committed.
            if (_therapyData.userWantsToSetALTG(ltgPrompt, _view)) return;
        }

        // Fields the copy does not have leave the original's values in place; the specified flag
        // is carried across along with the value.
        if (_tempItem.hasCurrentGoal())
        {
            _item.setCurrentGoal(_tempItem.getCurrentGoal(),_tempItem.isGoalSpecified());
        }
        
        if (_tempItem.hasCurrentStatus())
        {
            _item.setCurrentStatus(_tempItem.getCurrentStatus(),_tempItem.isStatusSpecified());
        }
        if (_tempItem.hasCurrentComments())
        {
               _item.setCurrentComments(_tempItem.getCurrentComments());
        }
       
        
        // LTG goal, LTG comments and dates are copied only in STG/LTG mode, and setGoalsMet runs
        // on the original after those copies so it sees the new values.
        if (_useSTGLTG)
        {
            if (_tempItem.hasCurrentLTGGoal())
            {
                _item.setCurrentLTGGoal(_tempItem.getCurrentLTGGoal(),_tempItem.isLTGGoalSpecified());
            }
            
            if (_tempItem.hasCurrentLTGComments())
            {
            
                   _item.setCurrentLTGComments(_tempItem.getCurrentLTGComments());
            }
            
            if (_tempItem.hasCurrentSTGDate())
            {
                _item.setCurrentSTGDate(_tempItem.getCurrentSTGDateAsHDate());
            }
            
            if (_tempItem.hasCurrentLTGDate())
            {
                _item.setCurrentLTGDate(_tempItem.getCurrentLTGDateAsHDate());
            }
            
            _therapyData.setGoalsMet(_item);
        }
         
        // Evaluated on the original after the copies above, so it reflects the newly saved goal
        // and status.
        if (_item.allowCarryoverDecision())
        {
            if (_isAgentAnAssistant)
            {
                _item.setCarryoverStatus(true);
            }
            else
            {
                // A copy with any other carryover status, such as GOALS_MET, leaves the original's
                // carryover status unchanged.
                if (_tempItem.getCarryoverStatus() == TherapyItemInfo.CarryoverStatus.CARRYOVER)
                {
                    _item.setCarryoverStatus(true);
                }
                else if (_tempItem.getCarryoverStatus() == TherapyItemInfo.CarryoverStatus.NOCARRYOVER)
                {
                    _item.setCarryoverStatus(false);
                }
            }
        }
        
        _item.commitToDB(_pcstate);
        
        // The Save code is set before closing, so a parent checking getResultCode can tell a save
        // from a cancel.
        _resultCode = BasePresenter.ResultCodes.Save.Code;
        _view.close();
    }

    @Override 
    public IBasePresenter.CancelQueryBehavior getCancelBehavior()
    {
        // The user is asked to leave, save or stay only when the copy is dirty; an unchanged copy
        // leaves at once.
        return _tempItem.isDirty() ? IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY : IBasePresenter.CancelQueryBehavior.LEAVE;
    }

    
    /**
     * Monitor enter in the numeric controls
     * so we can hide the keyboard
     */
    @Override
    public void onIMEAction(final int controlID, final String editedText)
    {
        // Only the status field hides the soft keyboard; every id, this one included, then goes to
        // the superclass.
        switch (controlID)
        {
            case STATUS_CONTROL_NUMERIC: 
                _view.hideSIP();
                 break;
        }
        super.onIMEAction(controlID, editedText);
    }
    
    /**
     * Both date buttons open a picker bounded by the visit date and the end of the episode. The
     * picker starts at the current STG or LTG date, or at the visit date when none is set. A null
     * pick leaves the copy and the label unchanged, but the press is still consumed; other ids
     * return false.
     */
    @Override
    public boolean onDateTimePressed(final int id, final boolean isDate) 
    {
        HDateTime dt;
        
        switch (id)
        {
            case STG_DATE_BUTTON:
            {
                HDateTime visitDate = _pcstate.Visit.getVisitDate();
                // The end of the episode is formatted as month-day-year text and parsed back to
                // obtain an HDateTime bound for the picker.
                HDateTime endOfEpisode = HDateTime.valueOf(HDateTime.DateFormat_MDY.format(_therapyData.getEndofEpisode()));
                String stgDate = _tempItem.getEffectiveSTGDateAsString();
                dt = Utilities.isNullOrEmpty(stgDate) ? _pcstate.Visit.getVisitDate() : HDateTime.valueOf(stgDate);
                HDateTime newDate = _view.pickDate(dt, visitDate, endOfEpisode);
                if (newDate != null)
                {
                    // The copy stores a date without time, and the button shows the same
                    // month-day-year format.
                    _tempItem.setCurrentSTGDate(HDate.valueOf(newDate));
                    _view.setText(STG_DATE_BUTTON, HDateTime.DateFormat_MDY.format(newDate));
                }
                return true;
            }
            case LTG_DATE_BUTTON:
            {
                HDateTime visitDate = _pcstate.Visit.getVisitDate();
                HDateTime endOfEpisode = HDateTime.valueOf(HDateTime.DateFormat_MDY.format(_therapyData.getEndofEpisode()));
                String ltgDate = _tempItem.getEffectiveLTGDateAsString();
                dt = Utilities.isNullOrEmpty(ltgDate) ? _pcstate.Visit.getVisitDate() : HDateTime.valueOf(ltgDate);
                HDateTime newDate2 = _view.pickDate(dt, visitDate, endOfEpisode);
                if (newDate2 != null)
                {
                    _tempItem.setCurrentLTGDate(HDate.valueOf(newDate2));
                    _view.setText(LTG_DATE_BUTTON, HDateTime.DateFormat_MDY.format(newDate2));
                }
                return true;
            }
            default:
                return false;
        }
    }
    
    /**
     * Outside STG/LTG mode, the goal controls depend only on goal permission and the carryover
     * controls only on the assistant flag. In STG/LTG mode, nearly every control also needs an
     * effective status. For example, a goal-editing non-assistant with no status has the goals,
     * comments, dates and carryover group disabled until a status is chosen.
     */
    private void setControls()
    {
        // Tricky business to update the status which somewhat drives enable/disables of the other controls
        boolean hasStatus = _tempItem.hasEffectiveStatus();

        if (!_useSTGLTG)
        {
            _view.setEnabled(GOAL_SPINNER, _canEditGoals);
            _view.setEnabled(GOAL_CONTROL_NUMERIC, _canEditGoals);
            _view.setEnabled(CARRYOVER_GROUP, !_isAgentAnAssistant);
            _view.setEnabled(CARRYOVER_YES_BUTTON, !_isAgentAnAssistant);
            _view.setEnabled(CARRYOVER_NO_BUTTON, !_isAgentAnAssistant);
        }
        else
        {
            _view.setEnabled(GOAL_SPINNER, hasStatus && _canEditGoals);
            _view.setEnabled(LTG_GOAL_SPINNER, hasStatus && _canEditGoals);
            _view.setEnabled(GOAL_CONTROL_NUMERIC, hasStatus && _canEditGoals);
            _view.setEnabled(LTG_GOAL_CONTROL_NUMERIC, hasStatus && _canEditGoals);
            _view.setEnabled(COMMENT_BUTTON, hasStatus);
            _view.setEnabled(LTG_COMMENT_BUTTON, hasStatus);
            _view.setEnabled(STG_DATE_BUTTON, hasStatus && _canEditGoals);
            _view.setEnabled(LTG_DATE_BUTTON, hasStatus && _canEditGoals);
            _view.setEnabled(CARRYOVER_GROUP, hasStatus && !_isAgentAnAssistant);
            _view.setEnabled(CARRYOVER_YES_BUTTON, hasStatus && !_isAgentAnAssistant);
            _view.setEnabled(CARRYOVER_NO_BUTTON, hasStatus && !_isAgentAnAssistant);
        }
    }
    
    @Override
    public void onMenuSetup()
    {
        // Vital signs appear only when the visit layout has that item; the client menu entry is
        // always added, with order 1200.
        if (_hasVitalSigns)
        {
            _view.setupMenuItem(0, MENU_VITALSIGNS, 1, ResourceString.ACTION_VITALSIGNS.toString(), -1);
        }
        
        _view.setupMenuItem(0, MenuCommands.MENU_CLIENTMENU, 1200, ResourceString.MED_RECORDS_COMMAND.toString(), Icons.MenuIcons.CLIENTMENU);

    }
    
    @Override
    public boolean onOptionsItemSelected(int menuItem)
    {
        switch (menuItem)
        {
            case MENU_VITALSIGNS:
                // Any exception from launching vital signs is shown as an error box, and the menu
                // item still counts as handled.
                try {
                    new VitalSignsUtil().launchNewUIModuleFromVSLegacyPresenters(_db, _pcstate, _view);
                } catch (Exception ex) {
                    _view.showMessageBox(ex.getMessage(), IBaseView.IconType.ERROR);
                }
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
    
    /**
     * Suggests an LTG only when all of these hold: STG/LTG mode, a category that prompts, therapy
     * mode ALL, goals the agent can set, a current status and no current LTG goal. For example, an
     * item with a status but no LTG goal in such a category triggers the prompt.
     */
    private boolean needToPromptForLTG()
    {
                return  (_useSTGLTG)                                          
                &&
                 _promptForLTG 
                 &&
                (_therapyData.getTherapyMode() == TherapyHelper.TherapyMode.ALL)                         
                && 
                _tempItem.canAgentSetGoal() 
                && 
                _tempItem.hasCurrentStatus()
                && 
                (!_tempItem.hasCurrentLTGGoal());
    }
}

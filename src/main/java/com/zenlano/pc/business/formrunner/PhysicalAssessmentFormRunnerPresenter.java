/*
 * Runs a physical-assessment form on top of the generic form runner. When the user navigates, it
 * checks answers against the form question rules. It warns when an answer triggers potentially
 * avoidable events and then collects one required comment note per event before moving on. It also
 * saves any coordination note that rule validation asks for. Menu items open reference material,
 * look-back answers, vital signs and contacts. Navigation pauses while a child text-entry screen
 * is open, and flags set before that screen starts tell childFinished which case it is handling
 * and how to resume.
 */
package com.zenlano.pc.business.formrunner;

import com.zenlano.android.pc.datasource.EmergencyPreparationDataSource;
import com.zenlano.android.pc.datasource.FormAnswerDataSource;
import com.zenlano.android.pc.datasource.FormQuestionRulesDataSource;
import com.zenlano.android.pc.datasource.FormQuestionsJoinQuestionsDataSource;
import com.zenlano.android.pc.datasource.NotesDataSource;
import com.zenlano.android.pc.datasource.PhysicianDataSource;
import com.zenlano.android.pc.datasource.QuestionsDataSource;
import com.zenlano.android.pc.db.query.NotesQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.resources.LibraryResourceString;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.PCTextEntryValidations;
import com.zenlano.pc.business.PhysicalAssessmentQuestionUtilitiesModel;
import com.zenlano.pc.business.PhysicalAssessmentUtilities;
import com.zenlano.pc.business.PhysicianModel;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.VisitLayout;
import com.zenlano.pc.business.formrunner.validationhandlers.BaseFormRunnerValidationHandler;
import com.zenlano.pc.business.formrunner.validationhandlers.FormTypeAnswerNotEnteredValidator;
import com.zenlano.pc.business.formrunner.validationhandlers.HospiceFormTypeMatchAnswerValidator;
import com.zenlano.pc.business.presenters.PCTextEntryPresenter;
import com.zenlano.pc.business.presenters.reports.ContactsReportPresenter;
import com.zenlano.pc.business.services.adverseevent.AdverseEventService;
import com.zenlano.pc.business.vitalsigns.vitalsignsutilities.VitalSignsUtil;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.IListAnswerAdapter;
import com.zenlano.pc.interfaces.VisitItem;
import com.zenlano.pc.interfaces.formrunner.FormRunnerQuestionType;
import com.zenlano.pc.interfaces.formrunner.FormType;
import com.zenlano.pc.interfaces.lw.AdverseEventTypes;
import com.zenlano.pc.interfaces.lw.Notes;
import com.zenlano.pc.interfaces.lw.PatientAdverseEvents;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class PhysicalAssessmentFormRunnerPresenter extends FormRunnerPresenter
{
    /**********************************************************************
     ********************************************************************** 
     * Constants 
     **********************************************************************
     **********************************************************************/
    private static final int MAX_LENGTH = 7500;
    /**
     * Menu ids registered in onMenuSetup and dispatched in onOptionsItemSelected; any other id
     * falls through to the base class, so these must not collide with ids it handles.
     */
    public static final int MENUITEM_REFERENCE = 1;
    public static final int MENUITEM_LOOKBACK = 2;
    public static final int MENUITEM_VITALSIGNS = 3;
    public static final int MENUITEM_CONTACTS = 4;

    /**********************************************************************
     ********************************************************************** 
     * Private Members 
     **********************************************************************
     **********************************************************************/
    private List<Integer> mQuestionIdsWithAssessmentDetails;
    /**
     * Look-back rows for the current question, null until updateLookbackInformation first runs;
     * replaced when the displayed question changes.
     */
    private List<QuestionLookBackInfo> _questionLookBackInfo = null;
    /**
     * Supplies a second look-back source; its answer decides the look-back menu state together
     * with _questionLookBackInfo.
     */
    private EmergencyPrepHelper emergencyPrepHelper = null;
    /**
     * Events still awaiting a comment; startAdverseEvent always works on the head, and
     * childFinished removes the head once its note is stored.
     */
    private List<AdverseEventTypes> _queueAdverseEventsToStart = new ArrayList<AdverseEventTypes>();
    /**
     * Set after every queued note is saved, so the canUserProceedToNextQuestion call caused by
     * gotoNext lets the user through once without re-checking events; that call clears it again.
     */
    private boolean _adverseEventsAlreadyHandled = false;
    /**
     * True while an adverse-event note entry is open, which lets childFinished tell that child
     * apart from a coordination-note entry.
     */
    private boolean _physAssessmentNoteStarted = false;
    /**
     * Question whose coordination note was just saved; validateAnswerOnNavigate skips the rules
     * for this id so the re-pressed navigation button can pass.
     */
    private int _lastValidatedQuestionID = -1; // Default to not a valid question ID
    private AdverseEventService _adverseEvents;

    /** Cached ids of the questions that contain an answer that generates 1 or more note types */
    private List<Integer> _QuestionIDsWithNoteTypes;
    /**
     * Fixed at construction from the visit layout; controls whether the vital-signs menu item is
     * added.
     */
    private final boolean _hasVitalSigns;
    private final FormQuestionRulesModel _formQuestionRulesModel;
    private final PhysicalAssessmentQuestionUtilitiesModel mPhysicalAssessmentQuestionUtilitiesModel;

	/**
	 * The base class is built first, then setup() runs, and only then are the services created,
	 * because the later steps read _pcstate, _db and _helper.
	 */
	PhysicalAssessmentFormRunnerPresenter(
			final PCState pcstate, 
			final String formName, 
			final List<Integer> formIDs,
			final PhysicalAssessmentQuestionUtilitiesModel physicalAssessmentQuestionUtilitiesModel) {
        super(pcstate, formName, formIDs, FormType.PHYSICAL_ASSESSMENT, 0);
        setup(); //Do all our initializations

        _adverseEvents = new AdverseEventService(_pcstate, _db);
        _hasVitalSigns = VisitLayout.hasItem(_pcstate, VisitItem.VitalSigns);

        emergencyPrepHelper = new EmergencyPrepHelper(_pcstate.Patient.getPatientID(),
        		_pcstate.Episode.getSOCDate(),
        		new EmergencyPreparationDataSource(getDataSource()), 
        		new QuestionsDataSource(getDataSource()),
        		new FormQuestionsJoinQuestionsDataSource(getDataSource()));

        // The rule model gets the validators from getValidators, keyed by rule type, and reads
        // answers through the helper's answered map.
        _formQuestionRulesModel = new FormQuestionRulesModel(_helper.getAnsweredMap(), 
		    												new FormQuestionRulesDataSource(_db, getApplication()), 
		    												FormType.PHYSICAL_ASSESSMENT, 
		    												getValidators());
        mPhysicalAssessmentQuestionUtilitiesModel = physicalAssessmentQuestionUtilitiesModel;
      }

    /**
     * Override the default behavior for next/back operations
     * to validate the current answer against the form question rules.
     */
    @Override protected boolean validateAnswerOnNavigate()
    {
        // Only edited (dirty) questions are validated; an untouched question passes. For an edited
        // question whose id is not _lastValidatedQuestionID, an unselected physician type-in is
        // confirmed first, and then the OnNext rules decide the result.
        DisplayedQuestion displayedQuestion = _helper.getCurrentQuestion();
        //If we didn't visit the question, assume the default is a valid answer.
        if (displayedQuestion.getQuestionData().isDirty()) {
            if (_lastValidatedQuestionID != _helper.getCurrentQuestion().getQuestionID()) {
                if(!validatePhysicanPickerSelection()){
                    return false;
                }
                return _helper.validateFormQuestionRules(_formQuestionRulesModel, displayedQuestion, FormQuestionLifeCycleEvents.OnNext);
            }
        }
        return true;
     
    }

    @Override public int onQuestionDisplayed()
    {
        final DisplayedQuestion displayedQuestion = _helper.getCurrentQuestion();
        final IListAnswerAdapter view = _questionView.getQuestionView();
        
        // Disable the physician picker and show the rules hint text when its load validation fails
        if (displayedQuestion.getType() == FormRunnerQuestionType.PHYSICIAN_PICKER && _helper.validateFormQuestionRules(_formQuestionRulesModel, displayedQuestion, FormQuestionLifeCycleEvents.OnLoad) == false)
        {
        	if (view != null)
        	{
        		view.setEnabled(
        				FormRunnerQuestionType.PHYSICIAN_PICKER.PresenterLayoutID, 
        				false);
            view.setHintOnEmptyText(100,  //A value of 100 has no known constant defined to represent it
            		_formQuestionRulesModel.getHintText());
        	}

        }

        setupReferenceButton(displayedQuestion.getQuestionID());
        // Returns the base result normally; a NullPointerException from base display is logged,
        // reported to the user, and the form is closed, with -1 returned.
        try
        {
            return super.onQuestionDisplayed();
        }
        catch(NullPointerException prob)
        {
            Logger.error(this.getClass().getName(), prob);
            _view.showMessageBox("Error Occurred During Save, Exiting Form");
            _view.close();
        }
        return -1;
    }

    /**
     * Control 50 is the same id onButtonPressed treats as the reference button. It is visible only
     * when there is a current question whose id appears in the list loaded by
     * loadPhysicalAssessmentDetailsQuestionIds.
     */
    private void setupReferenceButton(int questionId)
    {
        final boolean atCurrentQuestion = _helper.getCurrentQuestion() != null;
        final boolean physicalAssessmentReferenceDisplayable = mQuestionIdsWithAssessmentDetails.contains(questionId);
        final IBaseView.VisibilityType refButtonVsbType = atCurrentQuestion && physicalAssessmentReferenceDisplayable
                                                    ? IBaseView.VisibilityType.VISIBLE : IBaseView.VisibilityType.GONE;
        _view.setVisible(50, refButtonVsbType);
    }
    
    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        updateMenuItemAvailability();
        
        // The note-type id cache is filled only when it is null or empty, so a repeated onCreated
        // keeps an existing non-empty cache.
        if (_QuestionIDsWithNoteTypes == null || _QuestionIDsWithNoteTypes.size()==0) {
            _QuestionIDsWithNoteTypes = _helper.cacheQuestionIDsWithNoteTypes();
        }
        loadPhysicalAssessmentDetailsQuestionIds();
    }

    /**
     * The finally block dismisses the progress indicator even when loading the id list throws.
     */
    private void loadPhysicalAssessmentDetailsQuestionIds()
    {
        try {
            _view.startWorkInProgress(ResourceString .FR_LOADING_REFERENCE_MATERIAL .toString());
            mQuestionIdsWithAssessmentDetails = mPhysicalAssessmentQuestionUtilitiesModel.getQuestionIdsWithQuestionDetailData();
        }
        finally {
            _view.finishWorkInProgress();
        }
    }
    
    /**
     * Returns false only when a physician name was typed but not picked from the list and the user
     * answers Cancel; OK accepts the typed text. The answer is compared by identity with the
     * returned action constant.
     */
    public boolean validatePhysicanPickerSelection(){
        
        if(validatePhysicianPickerTypeIn()){
            Object answer = getView().showMessageBox(ResourceString .SearchAnswerPhysicianValidation.toString(),
                    new Object[] { LibraryResourceString .ACTION_OK, LibraryResourceString .ACTION_CANCEL },
                    IBaseView.IconType.QUESTION );
            
            if(answer == LibraryResourceString .ACTION_CANCEL){
                return false;
            }
        }
        return true;
    }
    
    /**
     * True only for a physician-picker question whose first search answer has non-empty text but
     * no selected item. For example, typing a name without choosing a list entry gives true, while
     * choosing an entry or leaving the text empty gives false.
     */
    public boolean validatePhysicianPickerTypeIn()
    {
        SearchAnswerModel searchAnswer = _helper.getCurrentQuestion().getFirstAnswer().getSearchAnswer();
        
        if (searchAnswer != null
                && _helper.getCurrentQuestion().getType() == FormRunnerQuestionType.PHYSICIAN_PICKER
                && !Utilities.isNullOrEmpty(searchAnswer.getValue())&& !searchAnswer.isSelectedItem())
        {   
            return true;
        }
        else
        {
            return false;
        }
    }
  
    @Override
    public void onMenuSetup()
    {
        super.onMenuSetup();
        _view.setupMenuItem(0, MENUITEM_REFERENCE, 1, ResourceString .FR_ActionReference.toString(), 0);
        _view.setupMenuItem(0, MENUITEM_LOOKBACK, 2, ResourceString .FR_ActionLookBack.toString(), 0);
        // The vital-signs item is registered only when the visit layout has vital signs; the
        // reference, look-back and contacts items are always added.
        if (_hasVitalSigns) 
        {
            _view.setupMenuItem(0, MENUITEM_VITALSIGNS, 3, ResourceString.ACTION_VITALSIGNS.toString(), 0);
        }
        _view.setupMenuItem(0, MENUITEM_CONTACTS, 4, ResourceString.ACTION_CONTACTS.toString(), 0);
    }
    
    @Override
    public void questionUnbranched(DisplayedQuestion question)
    {
        super.questionUnbranched(question);
        // Re-runs the adverse-event check for the unbranched question; the returned event list is
        // not used here.
        _adverseEvents.checkForNewAdverseEvents(question.getQuestionID(), isMode(ModeType.TRANSACTION_OPEN));
    }
    
    @Override
    protected void displayingNewQuestionPost(DisplayedQuestion question)
    {
        // Look-back data is refreshed before the base post-display step, so the look-back menu
        // state matches the new question.
        updateLookbackInformation();

        final FormRunnerQuestionType questionType = question.getType(); 
        //Set the max length for text questions so the user can't enter too many characters.
        if(questionType == FormRunnerQuestionType.TEXT){
        	_view.setMaxLength(100, MAX_LENGTH);
        }
        
        super.displayingNewQuestionPost(question);        
    }

    
    @Override
    protected boolean canUserProceedToNextQuestion(DisplayedQuestion question)
    {
        // Add and delete notices for note types are shown before the event check, so they appear
        // even when navigation is then blocked.
        if (_QuestionIDsWithNoteTypes.contains( question.getQuestionID() )) {
            Map<Integer, Integer> questionNoteMap = _helper.DetermineIfAddDeleteMessageShouldDisplay(question);
            if (!questionNoteMap.isEmpty()) {
                prepareNotificationMessage(questionNoteMap);
            }
        }
        
        // This one-shot pass is armed by childFinished just before gotoNext, so the
        // just-documented events are not raised again.
        if (_adverseEventsAlreadyHandled)
        {
            _adverseEventsAlreadyHandled = false;
            return true;
        }
        
        List<AdverseEventTypes> adverseEventTypeList = _adverseEvents.checkForNewAdverseEvents(question.getQuestionID(), 
                isMode(ModeType.TRANSACTION_OPEN));
        
        if (adverseEventTypeList.isEmpty())
        {
            return true;
        }
        
        StringBuilder messageBuilder = new StringBuilder("This answer will create potentially avoidable event(s).\nPlease review the answer for accuracy and document supporting details in a coordination note.\nWarning - The following Potentially Avoidable Events Triggered:\n");
        for (AdverseEventTypes type : adverseEventTypeList)
        {
            //List each of the events
            messageBuilder.append(type.getdescription());
            messageBuilder.append('\n');
        }
        
        // With two events A and B, both are listed. Continue queues both and opens A's note.
        // Saving A opens B, and saving B commits both and calls gotoNext. Both Continue and Cancel
        // return false, leaving the user on the question.
        Object choice = _view.showMessageBox(messageBuilder.toString().trim(),
                new ResourceString[] { ResourceString.ACTION_CONTINUE, ResourceString.ACTION_CANCEL },
                IBaseView.IconType.QUESTION);
        if (choice == ResourceString.ACTION_CONTINUE)
        {
            //Queue up each of the events so we can have the note done.
            _queueAdverseEventsToStart = adverseEventTypeList;
            
            startAdverseEvent();
        }
        //Adverse Events are being handled -- don't continue until saved
        return false;
    }
    
    /**
     * Always uses index 0 of the queue, prefilled with any comment already stored for that event
     * type. The text is required, must be changed, and is limited to 7900 characters. The flag is
     * set before the view starts so childFinished recognises the result.
     */
    void startAdverseEvent()
    {
        int tindex = 0;
        final AdverseEventTypes type = _queueAdverseEventsToStart.get(tindex);
        int typeID = type.getid();
        
        PatientAdverseEvents adverseEvent = _adverseEvents.getAdverseEvent(typeID);
        
        String instructionText = "Please document details on the following Potentially Avoidable Event:\n" + type.getdescription() + "\n\nComments:";
        String defaultText = adverseEvent != null ? adverseEvent.getcomments() : "";
        
        PCTextEntryValidations textValidations = new PCTextEntryValidations(defaultText);
        textValidations.setIsRequired(true);
        textValidations.setEnforceChange(true);
        textValidations.setTextLimit(7900);
        
        PCTextEntryPresenter noteEntry = new PCTextEntryPresenter(_pcstate, "Potentially Avoidable Event Notification", 7900,
                defaultText, 
                textValidations);
        
        noteEntry.setSaveRequired(true);
        
        noteEntry.setInstructionText(instructionText);
        
        _physAssessmentNoteStarted = true;
        _view.startView(ViewTypes.PCTextEntry, noteEntry);
    }

    @Override
    public boolean onTextEditChanged(int controlID, String value)
    {
        // Any edit discards the last validation result, so its coordination note is not reused for
        // changed text.
        _formQuestionRulesModel.setLastValidationResult(null);
        return super.onTextEditChanged(controlID, value);
    }

    @Override
    public void childFinished(IBasePresenter childPresenter)
    {
        super.childFinished(childPresenter);
        
        final boolean isTextEntryChild = childPresenter instanceof PCTextEntryPresenter;

        // Adverse Event notes are stacked up in a queue and entered one after another
        if (isTextEntryChild && _physAssessmentNoteStarted)
        {
            _physAssessmentNoteStarted = false;
            PCTextEntryPresenter pcTextEntryPresenter = (PCTextEntryPresenter)childPresenter;
            String updatedText = pcTextEntryPresenter.getResult();
            int tindex = 0;
            
            final AdverseEventTypes type = _queueAdverseEventsToStart.get(tindex);
            int typeID = type.getid();
            PatientAdverseEvents adverseEvent = _adverseEvents.getAdverseEvent(typeID);

        	if(adverseEvent == null)
        	{
        		adverseEvent = new PatientAdverseEvents();
        	}
        	
    		adverseEvent.setcomments(updatedText);
    		adverseEvent.setcsvid(_pcstate.Visit.getCsvID());
    		adverseEvent.setepiid(_pcstate.Episode.getEpiID());
    		adverseEvent.settypeid(typeID);
    		adverseEvent.setVisitStatus(_pcstate.Visit.getVisitStatus().Code);

    		_adverseEvents.addAdverseEvent(adverseEvent);
            
            _queueAdverseEventsToStart.remove(tindex);  //Remove the current text note, so we can see rest of the list
            if (!_queueAdverseEventsToStart.isEmpty())
            {
                startAdverseEvent();  //Pop up the next note
            }
            else
            {
                //Events are saved, so continue to the next question
                _adverseEventsAlreadyHandled = true;
                _adverseEvents.saveAdverseEvents(); //Commits to the database
                
                gotoNext();
            }
        }
        else if(isTextEntryChild && _helper.getFormRulesValidationWaitingOnNotes() && childPresenter.getResultCode() == BasePresenter.ResultCodes.Save.Code)
        {
        	_view.startWorkInProgress("Please Wait", "Saving Coordination Note");
            PCTextEntryPresenter pcTextEntryPresenter = (PCTextEntryPresenter)childPresenter;
            String updatedText = pcTextEntryPresenter.getResult();
            
            Notes coordinationNotes = _formQuestionRulesModel.getLastValidationResult().getCoordinationNotes();
            coordinationNotes.setNoteText(updatedText);
            coordinationNotes.setIsGeneratedInFormRunner('N');
            coordinationNotes.setHasBeenEdited('Y');
            coordinationNotes.setQuestionID(_helper.getCurrentQuestion().getQuestionID());
            NotesQuery.saveLW(_db, coordinationNotes);
            _view.finishWorkInProgress();
            
            // Recording this id makes validateAnswerOnNavigate skip the rules for the question, so
            // re-sending the pending button press completes the navigation that the note
            // interrupted.
            _lastValidatedQuestionID = _helper.getCurrentQuestion().getQuestionID(); 
            // If there is a pending button press, re-push it
            if(_buttonPressed > 0)
            {
                onButtonPressed(_buttonPressed);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(final int menuItemID)
    {
        // Handles the four menu ids defined above; every other id is passed to the base class.
        switch (menuItemID)
        {
            case MENUITEM_REFERENCE:
                onShowReferenceData();
                return true;
            case MENUITEM_LOOKBACK:
                onShowLookbackInformation();
                return true;
            case MENUITEM_VITALSIGNS:
                onVitalSigns();
                return true;
            case MENUITEM_CONTACTS:
                onContacts();
                return true;
            default:
                return super.onOptionsItemSelected(menuItemID);
        }
    }

    @SuppressWarnings("boxing")
	public Map<FormQuestionRuleTypes, BaseFormRunnerValidationHandler> getValidators()
	{
		// Builds one handler per rule type: the type-match check on OnNext and the
		// answer-not-entered check on OnLoad. These match the events used in
		// validateAnswerOnNavigate and onQuestionDisplayed. A new PhysicianModel is created on
		// each call.
		Map<FormQuestionRuleTypes, BaseFormRunnerValidationHandler> validators = new EnumMap<FormQuestionRuleTypes, BaseFormRunnerValidationHandler>(FormQuestionRuleTypes.class);
		final PhysicianModel model = new PhysicianModel(new PhysicianDataSource(getDataSource()));
    	
		validators.put(FormQuestionRuleTypes.HospiceFormTypeMatchAnswer, new HospiceFormTypeMatchAnswerValidator(	
														_pcstate, 
														new NotesDataSource(getDataSource()),
														FormQuestionLifeCycleEvents.OnNext, 
														model));
		
		validators.put(FormQuestionRuleTypes.HospiceFormTypeAnswerNotEnteredValidation, new FormTypeAnswerNotEnteredValidator(	
														_pcstate, 
														new FormQuestionsJoinQuestionsDataSource(getDataSource()),
														new FormAnswerDataSource(getDataSource()),
														FormQuestionLifeCycleEvents.OnLoad));
		
		return validators;
	}

    private void updateMenuItemAvailability()
    {
        boolean anyFormLookback = false;
        anyFormLookback = _questionLookBackInfo != null && !_questionLookBackInfo.isEmpty();
        // Look-back is enabled when rows exist for the current question or when the
        // emergency-preparation helper reports a lookback for it and the episode start date.
        boolean lastAnswer = emergencyPrepHelper.shouldShowLookback(_helper.getCurrentQuestion(), _pcstate.Episode.getSOCDate());
        
        //If there isn't any form lookback or specific question lookbacks, then disable the lookback menu item
        _view.setEnableMenuItem(MENUITEM_LOOKBACK, anyFormLookback || lastAnswer);
    }
    
    private void updateLookbackInformation()
    {
        final int questionID = _helper.getQuestionID(_helper.getCurrentQuestionPosition());
        // The first row's question id identifies which question the cached list belongs to. The
        // list is reloaded, and menu availability recomputed, only when nothing is cached or that
        // id differs.
        if (_questionLookBackInfo == null  || _questionLookBackInfo.get(0).getQuestionID() != questionID)
        {
            _questionLookBackInfo = QuestionLookBackInfo.createLookBackInfo(_db, 
                    _pcstate.Patient.getPatientID(), 
                    _pcstate.Episode.getEpiID(), 
                    questionID);
            updateMenuItemAvailability();
       }
    }
    
    private void onShowLookbackInformation()
    {
        boolean lastAnswer = emergencyPrepHelper.shouldShowLookback(_helper.getCurrentQuestion(), _pcstate.Episode.getSOCDate());
        //If there isn't a specific question lookback available, let the user know and don't show the lookback lists
        if (_questionLookBackInfo == null && !lastAnswer)
        {
            _view.showMessageBox("No look back question found.");
            return;
        }
        
        final IBasePresenter presenter = new LookbackPhysicalAssessmentPresenter(_pcstate,
                                                                                 _questionLookBackInfo, 
                                                                                 lastAnswer ? emergencyPrepHelper.getItemsGroupedByQuestionAndFilteredByDate() : null );
        _view.startView(ViewTypes.LookBackQuestion, presenter);
    }
    
    
    
    public void prepareNotificationMessage(Map<Integer,Integer> questionNoteMap )
    {
        // The same map gives two descriptions, flag 1 for notes to add and 0 for notes to delete.
        // Each non-empty description gets its own information box, so both may show in sequence.
        String addDescription = _helper.buildNoteTypesDescription(questionNoteMap, 1);
        String delDescription = _helper.buildNoteTypesDescription(questionNoteMap, 0);
        
        if((addDescription != "")&&(addDescription.length() != 0)){
            String addMsgBuilder = 
                "This answer will create a Coordination Note of type:" + addDescription 
                + "\nwhich will need to be reviewed before signout.";
        
            _view.showMessageBox(addMsgBuilder.toString().trim(),
                new ResourceString[] { ResourceString.ACTION_OK },
                IBaseView.IconType.INFORMATION);
        }
        
        if((delDescription != "")&&(delDescription.length() != 0)){
            String delMsgBuilder = 
                "This answer will delete a Coordination Note of type:" + delDescription
                + "\nwhich was associated with this question.";
            _view.showMessageBox(delMsgBuilder.toString().trim(),
                new ResourceString[] { ResourceString.ACTION_OK },
                IBaseView.IconType.INFORMATION);
        }
    }
    
    private void onShowReferenceData()
    {
        // With no current question there are no details to show, so only a message appears.
        if (_helper.getCurrentQuestion() == null) {
            // Nothing available, fail early
            _view.showMessageBox( ResourceString.FR_NoPhysDetails.toString());
            return;
        }
        showPhysicalAssessmentReference();
    }
    
    private void onVitalSigns()
    {
        try
        {
            new VitalSignsUtil().launchNewUIModuleFromVSLegacyPresenters(_db, _pcstate, _view);
        }
        catch (Exception exception)
        {
            // Any exception from launching vital signs is shown as an error box rather than
            // propagated.
            _view.showMessageBox(exception.getMessage(), IBaseView.IconType.ERROR);
        }
    }

    private void onContacts()
    {
        try
        {
            _view.startView(ViewTypes.ContactsReport, new  ContactsReportPresenter(_pcstate));
        }
        catch (Exception exception)
        {
            // As with vital signs, failures become an error message box.
            _view.showMessageBox(exception.getMessage(), IBaseView.IconType.ERROR);
        }

    }

    private void showPhysicalAssessmentReference()  
    {
        // Reference details are looked up by the current question's id; onShowReferenceData checks
        // first that a current question exists, but the button path calls this directly.
        PhysicalAssessmentUtilities.showPhysicalAssessmentReferenceForProvidedDetails(_view, _pcstate,
        		mPhysicalAssessmentQuestionUtilitiesModel.getAssessmentQuestionDetails(_helper
                .getCurrentQuestion().getQuestionID()));
    }
    
    @Override
    public boolean onButtonPressed(int controlID)
    {
        switch (controlID)
        {
            // Same control id that setupReferenceButton shows or hides.
            case 50:  //Reference button
                showPhysicalAssessmentReference();
                return true;
            default:
                return super.onButtonPressed(controlID);
        }
    }
}

/*
 * Runs a questionnaire for a visit item. It builds the questions of one or more forms through
 * FormRunnerHelper and replays saved answers to find where the user stopped. It then advances
 * question by question with conflict checks, validations and per-question scripts, and on exit
 * saves, keeps or discards the answers. A subclass constructor must call setup, which creates the
 * helper, conflict runner and scripting context that most methods use; closeView sets them to null
 * again. Session flags live in _mode behind isMode and setMode, and the inner QuestionView keeps
 * the list view and the helper's current question in step.
 */
package com.zenlano.pc.business.formrunner;

import com.zenlano.android.pc.db.query.AnswersQuery;
import com.zenlano.android.pc.db.query.CompletedItemsQuery;
import com.zenlano.android.pc.db.query.DiagnosesQuery;
import com.zenlano.android.pc.db.query.NotesQuery;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IFTSCursorAdapterDataSource;
import com.zenlano.interfaces.IViewType;
import com.zenlano.pc.business.HRecertDataException;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.PCTextEntryValidations;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.diagnosesandprocedures.FormRunnerICDCodeSelectViewModel;
import com.zenlano.pc.business.formrunner.delegates.ILoadFormRunnerQuestions;
import com.zenlano.pc.business.formrunner.delegates.ISaveFormRunnerAnswers;
import com.zenlano.pc.business.formrunner.delegates.LoadAnswersForm;
import com.zenlano.pc.business.formrunner.delegates.LoadQuestionsForm;
import com.zenlano.pc.business.formrunner.delegates.SaveAnswersForm;
import com.zenlano.pc.business.presenters.ClientMenuPresenter;
import com.zenlano.pc.business.presenters.PCTextEntryPresenter;
import com.zenlano.pc.business.presenters.PCVisitItemBasePresenter;
import com.zenlano.pc.business.presenters.PhysicianSearchPresenter;
import com.zenlano.pc.business.presenters.diagnoses.DiagnosesSelectPresenter;
import com.zenlano.pc.business.presenters.reports.QIEventsReportPresenter;
import com.zenlano.pc.constants.Genders;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.constants.icdcodes.ICDTypes;
import com.zenlano.pc.constants.icdcodes.ICDVersions;
import com.zenlano.pc.interfaces.IListAnswerAdapter;
import com.zenlano.pc.interfaces.ISearchAnswerLookup;
import com.zenlano.pc.interfaces.formrunner.AnsweredQuestion;
import com.zenlano.pc.interfaces.formrunner.FormRunnerException;
import com.zenlano.pc.interfaces.formrunner.FormRunnerQuestionType;
import com.zenlano.pc.interfaces.formrunner.FormType;
import com.zenlano.pc.interfaces.formrunner.ILoadFormRunnerAnswers;
import com.zenlano.pc.interfaces.lw.Diagnoses;
import com.zenlano.pc.interfaces.lw.FormAnswerQuestionJoin;
import com.zenlano.pc.interfaces.lw.Notes;
import com.zenlano.pc.interfaces.lw.QuestionValidations;

import java.util.EnumSet;
import java.util.List;
import java.util.Random;

/**
 * Subclasses provide the constructors that call setup; the protected constructors here only record
 * the form arguments, and the empty hook methods near the end are the points meant for overriding.
 */
public abstract class FormRunnerPresenter extends PCVisitItemBasePresenter implements IFormRunnerPresenter
{
    // Public constants
    public static final int LAUNCH_FIRST_FORM = -1;
    /**
     * This and LAUNCH_FIRST_FORM are start markers passed to createQuestionsForForm.
     * walkForConflicts also returns -1 when it finds nothing, and initialize compares that result
     * with LAUNCH_FIRST_FORM.
     */
    public static final int LAUNCH_SUBSEQUENT_FORM = -2;

    public static final int            NO_CONFLICT = -1;

    /**
     * View ids handled by onButtonPressed: Next, Previous, Overview, Add, Skip answered, Pick date
     * and the report link are dispatched there, and the other ids go to the base presenter.
     */
    public static final int BTNNEXT             = 31;
    public static final int BTNPREVIOUS         = 32;
    public static final int BTNOVERVIEW         = 33;
    public static final int BTNADD              = 34;
    public static final int BTNTOP              = 35;
    public static final int BTNTOPLAYOUT        = 36;
    public static final int BTNSKIPANSWERED     = 37;
    public static final int BTNPICKDATE         = 40;
    public static final int BTNREFERENCE        = 50;
    
    public static final int CANCEL              = -2;
    public static final int REPORTLINK          = 150;
    
    /**
     * Title view id: onCreated fills it with the form name, or hides it when the helper reports no
     * name.
     */
    public static final int TITLEBAR            = 123;
    
    /* Controls */
    public static final int TEXTFIELD           = 100;
    

    /* Menu Options */
    protected static final int MENUITEM_CLIENT_MENU       = 12345;
    /**
     * MENUITEM_CLIENT_MENU is registered in onMenuSetup and opens the client menu in
     * onOptionsItemSelected.
     */
    protected static final int MENUITEM_RANDOMLY_ANSWER   = 123456;

    public static final int PHYSICIANSEARCHRESULTS = 170;
    
    /**
     * Confirmation shown by onListItemClick before the first change to a previously saved list
     * answer on the displayed question.
     */
    private static final String CHANGING_PREVIOUSLY_SAVED =
        "Changing your answer(s) may delete answers to dependent questions (and generate new questions).\n"+
        "Are you sure you want to change your answer(s)?";
    
    /**
     * Format for the exception raised by the auto-complete callbacks for any id other than the
     * physician picker; %s receives that id.
     */
    private static final String UNSUPPORTED_AUTOCOMPLETETEXTVIEWID="Unsupported AutoCompleteTextViewID: %s";
    /**
     * Shown in a dialog when a pre- or post-question script throws and a view is attached.
     */
    private static final String QUESTION_SCRIPT_FAILED = "A required script failed to run.  Form results may not be accurate.";
    
    
    /**
     * Id of the last button handled by onButtonPressed; createNextQuestion resets it to -1 so a
     * press is not carried into the next question.
     */
    protected int _buttonPressed;
    
    /**
     * Created in setup and set to null in closeView, so callbacks such as onButtonPressed,
     * onTextEditChanged and childFinished test it first and do nothing once the form runner is
     * closed.
     */
    protected FormRunnerHelper _helper;
    protected FormRunnerConflictRunner _conflictRunner;
    
    /**
     * Starts by wrapping a null adapter so it can be called before onCreated; onCreated replaces
     * it when the view implements IListAnswerAdapter, and viewMoveNext returns early while the
     * adapter is null.
     */
    protected QuestionView _questionView = new QuestionView(null);
    
    protected enum Choice {
        CANCELLED,
        CHANGE,
        JUMP,
        IGNORE,
        NO_CONFLICT
    }
    
    /**
     * Session flags. isMode works out ANSWER_CHANGED_ON_CURRENT and IS_WALKING on each call; every
     * other value is stored in _mode.
     */
    protected enum ModeType {
        IS_WALKING,
        HAS_DISPLAYED_CHANGE_WARNING,
        HAS_CHANGES,
        FORM_FINISHED,
        ANSWER_CHANGED_ON_CURRENT,
        FORM_COMPLETE_OVERVIEW,
        LAUNCHED_FOR_CONFLICT,
        LAUNCHED_FORMRUNNER_ACTIVITY,
        LAUNCHED_NONFORMRUNNER_ACTIVITY,
        LAUNCH_ABORT,
        TRANSACTION_OPEN
    }
    
    DiagnosesQuery              _diagnosesQuery;    
    /**
     * Runs pre- and post-question scripts; built in setup only after the helper exists, and
     * released in closeView.
     */
    FormRunnerScriptingContext  _scriptingContext;
    
    /**
     * Clinical exception note opened by canGotoNext for a non-critical validation. childFinished
     * fills in its text, and the next pass through canGotoNext saves it and clears this field.
     */
    Notes                       _dsmNoteActive = null;

    /**
     * Shown by finish when copying an edited, already uploaded form throws a NullPointerException.
     */
    protected static final String SAVE_ERROR_MSG = "Error Occurred During Save, Exiting Form";
    
    /**
     * Form ids walked in order by initialize; a null or empty list gives initialize no form to
     * walk.
     */
    private List<Integer> _formsToLoad;    
    private FormType _formType;
    private int _instanceID = -1;
    private String _orderID;
    private boolean _isDirty;
    /**
     * Set at the end of setup only after initialize returned; onCreated refuses to run without it,
     * and repeat calls to setup return early once it is true.
     */
    private boolean _setUpCompleted = false;
    private String _formName = "";
    
    private ICDVersions _icdVersion;
    
    private IViewType _reportViewType;
    
    /**
     * Stored session flags; setMode does extra work when ANSWER_CHANGED_ON_CURRENT is set.
     */
    protected EnumSet<ModeType> _mode = EnumSet.noneOf(ModeType.class);
    
    /**
     * Only records the form arguments; nothing is loaded until setup runs.
     */
    protected void commonConstruction(PCState pcstate,String name,List<Integer>formsToLoad,FormType fType,int instanceID, String orderid)
    {
        _formName = name;
        _formsToLoad = formsToLoad;
        _formType = fType;
        _instanceID = instanceID;
        _orderID = orderid;  
    }

    /**
     * @return the IDs of the forms to load
     */
    public List<Integer> getFormsToLoad()
    {
        return _formsToLoad;
    }

    /**
     * For subclasses built with the one-argument constructor: records the arguments, then runs the
     * full setup.
     */
    protected void setup(PCState pcstate,String name,List<Integer>formsToLoad,FormType fType,int instanceID, String orderid)
    {
        commonConstruction(pcstate, name, formsToLoad, fType, instanceID, orderid);
        setup();
    }

    /**
     * Removes the vital sign forms whose OASIS answers are null for this visit and patient. When
     * any were removed, the physical assessment task is marked not completed, because part of its
     * data is gone.
     */
    private void cleanupNullVitalSignOasisAnswers()
    {
        List<FormAnswerQuestionJoin> nullOasisVitalSignAnswers = FormRunnerHelper.getNullOasisVitalSignAnswers(_pcstate.Visit.getCsvID(), _pcstate.Patient.getPatientID(), _db);
        
        // Remove the vital sign forms that were left with null oasis answers
        if (!Utilities.isNullOrEmpty(nullOasisVitalSignAnswers)) {
            for (FormAnswerQuestionJoin record : nullOasisVitalSignAnswers)
                FormRunnerHelper.deleteNullVitalSignForm(_pcstate.Visit.getCsvID(), _pcstate.Patient.getPatientID(), record.getParentFormID(), _db);
            
            // The physical assessment task is no longer complete
            CompletedItemsQuery csvQuery = new CompletedItemsQuery(_db);
            csvQuery.markTaskCompleted(_pcstate.Visit.getCsvID(), "PHYSICAL ASSESSMENT", false);
        }      
    }
    
    /**
     * Order matters here. The helper must exist before the loaders, conflict runner and scripting
     * context are made, and saved answers must be in the shared answered map before initialize
     * walks them.
     */
    protected void setup()
    {
        // Runs on every call, before the repeat guard below.
        cleanupNullVitalSignOasisAnswers();
        
        if (_setUpCompleted) // Call this method extra times if you wish, just not harmful
            return;

        // Built from the fields stored by commonConstruction, so those must already be set.
        _helper = new FormRunnerHelper(this,_db, _pcstate, _formType, _instanceID, _formName,_orderID);

        // Load the base common structures
        _helper.loadAllPossibleConflicts();
        
        // Allow derived classes to construct and set any loaders they wish
        _helper.setQuestionLoader(createLoadFormRunnerQuestions());
        
        // The factory methods are overridable, and the defaults receive _helper, which is why the
        // helper is created before them.
        _helper.setAnswerSaver(createSaveFormRunnerAnswers());

        // Allow derived classes to load or not
        ILoadFormRunnerAnswers lafr = createLoadFormRunnerAnswers();
        // Saved answers go into the map shared through this PCState; finish later clears or resets
        // the entries this presenter touched.
        FormRunnerSingleton.getAllAnsweredMap(_pcstate).loadAllSavedQuestionsFromDB(lafr);
        
        _conflictRunner = new FormRunnerConflictRunner(this,_helper,_pcstate,_db);
        
        // The helper must exist
        _scriptingContext = new FormRunnerScriptingContext(this, _helper);
        // Kept for startICDPresenter, which passes it to the ICD selection view model.
        _icdVersion = _helper.getICDVersion();
        
        // Initialize... NOTE: this is important to occur in a transaction!
        try
        {
            // initialize throws FormRunnerException when no question was created. The finally
            // block still commits, the exception leaves setup, and _setUpCompleted stays false.
            _db.beginTransaction();   
            initialize();
        }
        finally
        {
            _db.commitTransaction();            
        }
        
        // Final setup complete
        _setUpCompleted = true;
    }

    /**
     * Leaves the form arguments unset; the subclass must then call the six-argument setup.
     */
    protected FormRunnerPresenter(PCState pcstate)
    {
        super(pcstate);
    }

    /**
     * Records no order id, so createLoadFormRunnerAnswers later passes null for it.
     */
    protected FormRunnerPresenter(PCState pcstate,String name,List<Integer>formsToLoad,FormType fType,int instanceID)
    {
        super(pcstate);
        commonConstruction(pcstate, name, formsToLoad, fType, instanceID, null);
    }
    
    protected FormRunnerPresenter(PCState pcstate,String name,List<Integer>formsToLoad,FormType fType,int instanceID,String orderid)
    {
        super(pcstate);
        commonConstruction(pcstate, name, formsToLoad, fType, instanceID,orderid);
    }
    
    /**
     * Only flags the session; while LAUNCHED_FOR_CONFLICT is set, closeView leaves the factory's
     * form runners in place.
     */
    protected void launchConflict( int questionId, int answerId )
    {
        setMode(ModeType.LAUNCHED_FOR_CONFLICT,true);
    }
    
    // Possible texts on the first view
    protected void displayingNewQuestionPost(DisplayedQuestion question)
    {
        // Hints are set only for required text questions; a search answer gets the search-or-add
        // hint instead of the required one.
        if(question.isTextTypeQuestion() && isQuestionRequired(question)) {
            if (question.isSearchTypeAnswer()) {
                _view.setHintOnEmptyText(TEXTFIELD, "Search Or Add");                
            } else {
                _view.setHintOnEmptyText(TEXTFIELD, "Required");
            }
        }
    }

    /**
     * Returns the form type of this presenter whatever question is passed.
     */
    @Override
    public FormType getFType(DisplayedQuestion frq)
    {
        return _formType;
    }
    
    protected ILoadFormRunnerAnswers createLoadFormRunnerAnswers()
    {
        // Outside a visit, -1 is passed in place of the csv id.
        return new LoadAnswersForm(_db,_pcstate.isInVisit() ? _pcstate.Visit.getCsvID() : -1,_orderID,_pcstate.Patient.getPatientID());
    }
    
    /**
     * Default saver and question loader both receive the helper created in setup, which must exist
     * when these factory methods run.
     */
    protected ISaveFormRunnerAnswers createSaveFormRunnerAnswers()
    {
        return new SaveAnswersForm(_db,_helper);
    }
    
    protected ILoadFormRunnerQuestions createLoadFormRunnerQuestions()
    {
        return new LoadQuestionsForm(_db,_helper);
    }

    /**
     * Form runner initialization.
     * 
     * @throws FormRunnerException
     */
    private final void initialize() throws FormRunnerException
    {
        // Forms are walked one by one only while each walked form reports finished. Once a form
        // stops, the rest just get their questions created. For forms [10, 20, 30], if walking 10
        // returns false, 20 and 30 are created with LAUNCH_SUBSEQUENT_FORM and not walked, so the
        // current question stays in form 10.
        boolean areAllQuestionsAnswered = true;
        
        // Before attempting to walk, ensure there are forms to load
        if ( _formsToLoad != null && _formsToLoad.size()>0) {
            boolean hasQuestions = false;
            for (int i=0; i < _formsToLoad.size();i++) {
                // startWalk stays LAUNCH_FIRST_FORM until some walked form has produced questions,
                // so forms that yield none do not count as the first.
                int startWalk;
                if (areAllQuestionsAnswered) {
                    // Walk as the first form until the walked forms have produced questions
                    startWalk = hasQuestions ? LAUNCH_SUBSEQUENT_FORM : LAUNCH_FIRST_FORM;
                    
                    // Walk this form, catalog the answers;
                    areAllQuestionsAnswered = walkSavedAnswers(_formsToLoad.get(i), startWalk);
                    hasQuestions = _helper.getSizeOfAllQuestions() > 0;
                } else {
                    // Need to make sure we create these questions
                    _helper.createQuestionsForForm(null, _formsToLoad.get(i), LAUNCH_SUBSEQUENT_FORM);
                }
            }
        }
        
        // Check if there were any questions created for this form
        if (_helper.getSizeOfAllQuestions() == 0) {
            // The visit item is marked saved and complete before throwing, so a form set with
            // nothing to ask counts as done.
            setResultCode(ResultCodes.Save);
            setVisitItemComplete(true);
            throw new FormRunnerException("No forms to load");
        }
        
        // Decides overview mode: when every question is already in the upload table, the form was
        // completed earlier.
        _helper.calculateIfAllQuestionsInUploadTable();
        
        String qLoc = _helper.areAllQuestionsInUploadTable() ? "Questions are in Upload Table" : "Questions are in Local Table";
        Logger.info("FormRunner",qLoc);
        // If all the questions are in the upload table this is OVERVIEW mode
        if (_helper.areAllQuestionsInUploadTable())
        {
            if (!areAllQuestionsAnswered)
                Logger.warning("FormRunner", "This question did not report as being finished even though the form is: " + _helper.getCurrentQuestion().toString());
            // An uploaded form is treated as answered even if the walk stopped early; the warning
            // only logs the mismatch.
            areAllQuestionsAnswered = true;
        }
        
        // walkForConflicts returns -1 when no conflict lies up to the current question, which
        // equals LAUNCH_FIRST_FORM; any other value is the position to start on, and the form is
        // then not treated as answered.
        int conflictLine = walkForConflicts();
        
        if (conflictLine != LAUNCH_FIRST_FORM)
        {
            // Start on the first question with a conflict
            _helper.setCurrentQuestion(conflictLine, true);
            areAllQuestionsAnswered = false;
        }

        // Overview mode needs both a fully answered walk and an uploaded form, and FORM_FINISHED
        // copies it, so a form opened outside overview starts unfinished.
        if (areAllQuestionsAnswered && _helper.areAllQuestionsInUploadTable())
            setMode(ModeType.FORM_COMPLETE_OVERVIEW, true);
        else
            setMode(ModeType.FORM_COMPLETE_OVERVIEW, false);

        setMode(ModeType.FORM_FINISHED, isMode(ModeType.FORM_COMPLETE_OVERVIEW));
        
        if (!isMode(ModeType.FORM_COMPLETE_OVERVIEW)) {
            Logger.info("FormRunner", "New question active - " + (_helper.getCurrentQuestion() != null ?_helper.getCurrentQuestion().toString() : "null"));
        }
        
    }


    /**
     * First view displayed for the presenter.
     */
    @Override
    public void onCreated(IBaseView baseView)
    {
        super.onCreated(baseView);

        // setup has to have completed from the subclass constructor before the view is created.
        if (!_setUpCompleted)
            throw new RuntimeException("You must call setUp() in your derived class's constructor.");
        
        // If this is true, close the form runner and return out
        if (isMode(ModeType.LAUNCH_ABORT)) 
        {
            // LAUNCH_ABORT is only read here; when set, the view closes at once and nothing is
            // displayed.
            closeView();
            return;
        }

        if(_helper.getFormName() == null) {            
            _view.setVisible(TITLEBAR, IBaseView.VisibilityType.GONE);
        } else {
            _view.setText(TITLEBAR, _helper.getFormName());
        }

        // Formrunner views handle views questions list at a time
        if(_view instanceof IListAnswerAdapter)
        {
            // Only list-capable views get a working QuestionView. A completed form opens straight
            // into the overview; otherwise the display jumps to the question the walk stopped on.
            _questionView = new QuestionView((IListAnswerAdapter)_view);
            if (isMode(ModeType.FORM_COMPLETE_OVERVIEW))
            {
                launchHistory();
            }
            else
            {
                _questionView.jumpToQuestion(_helper.getCurrentQuestion());
            }
        }
    }

    /*
     * For now use this. Use list of modes for now
     * in constructor seed with nothing but the ones you know you will want to be true or load later
     * 
     */
    protected boolean isMode(ModeType mode)
    {
        // Starts true so IS_WALKING reads true while no view is attached.
        boolean computedResult = true; // Default to true here in case we need it later

        // Any mode that can be calculated, do it here
        // Any mode that can be set to on or off, don't put it in here
        switch (mode)
        {
        // Read from the current question's dirty flag rather than from _mode, so clearing this
        // mode through setMode does not change what is returned here.
        case ANSWER_CHANGED_ON_CURRENT:
            return _helper.getCurrentQuestion().isDirty(); // Hasn't been saved

        // Walking means no view is attached; createNextQuestion then skips validation, triggers,
        // saving and HAS_CHANGES, and specials show no dialogs.
        case IS_WALKING:
            
            if (_view != null) computedResult = false;
            break;
            
        default:
            // Pass through and return suspected result
            return _mode.contains(mode);
        }

        return computedResult;
    }

    protected void setMode(ModeType mode, boolean state)
    {
        // Marking the current answer changed also records that the session has changes, withdraws
        // FORM_FINISHED and sets the current question dirty, which is what isMode reads back for
        // this mode.
        if (mode == ModeType.ANSWER_CHANGED_ON_CURRENT && state)
        {
            setMode(ModeType.HAS_CHANGES, true);
            setMode(ModeType.FORM_FINISHED, false);
            _helper.getCurrentQuestion().setDirty(state);
        }
        
        // For every mode, including the one above, the flag is also added to or removed from
        // _mode.
        if (state)
            _mode.add(mode);
        else
            _mode.remove(mode);
    }

    /**
     * Chooses the report opened by REPORTLINK; showReport handles only QIEventsReport.
     */
    public final void setReportView(IViewType reportView) {
        _reportViewType = reportView;
    }

    public IViewType getReportView() { return _reportViewType; }

    /**
     * Single place for the required rule: canGoToNextQuestion, canWalkMore, canSkip and
     * isCurrentFormFinishedAndIsOnLastQuestion all go through it.
     */
    @Override
    public boolean isQuestionRequired(DisplayedQuestion question)
    {
        return FormRunnerHelper.isQuestionRequired(question);
    }
    
    public boolean getIsChanged()
    {
        if (isMode(ModeType.HAS_CHANGES) && _isDirty) return true;
        return isMode(ModeType.HAS_CHANGES);
    }
    
    /**
     * True once the form reached its end in this session, or when it opened in completed overview.
     */
    public boolean getIsFormFinished()
    {
        return isMode(ModeType.FORM_FINISHED);
    }

    /**
     * Exit flow, decided by where the questions are stored and whether anything changed. An
     * uploaded form without changes closes as saved; an uploaded form with changes asks to save,
     * stay or discard; a form not yet uploaded that is now finished moves to the upload table;
     * anything else closes unfinished with a Cancel result. Choosing to stay returns before the
     * view closes.
     */
    protected void finish()
    {
    	_isDirty = true;
    	
    	// skipModeIsActive is false by default, so this prompt appears only in subclasses that
    	// enable it; choosing Skip runs skipAllAnswered and nothing is saved or closed.
    	if (skipModeIsActive() &&
    			_view.showMessageBox("Would you like to skip answered questions?",
                        new ResourceString[] { ResourceString.ACTION_SKIP, ResourceString.ACTION_NO },IBaseView.IconType.QUESTION) == ResourceString.ACTION_SKIP) 
            {
                skipAllAnswered();
            }
            else
            {
                // Always save when this button is pressed for now
                boolean isOpen = false;
                // A transaction is begun only when none is open. When finish is reached from
                // createNextQuestionWithTransaction, TRANSACTION_OPEN is set and the outer
                // transaction is reused; isOpen records whether this method must commit.
                if (!isMode(ModeType.TRANSACTION_OPEN))
                {
                    isOpen = true;
                    _db.beginTransaction();
                }    

                // Queued answers are written before the form state is judged.
                _helper.saveQuestionsInQueue();
                
            	if (_helper.areAllQuestionsInUploadTable()) {
	
	                // did we have something for this form
	                if (!isMode(ModeType.HAS_CHANGES))
	                {
	                    // Nothing changed on a completed form, so it closes as saved without any
	                    // prompt.
	                    Logger.info("FormRunner", "No changes on exit and form is complete");

	                    // Don't show any dialogs if there are no changes
	                    setVisitItemComplete(true);
	                    _resultCode = ResultCodes.Save.Code;
	                }
	                else // changes made we may have answers needing saving
	                {
	                    // show dialog confirm exit 
	                    ResourceString response;
	                    // The prompt depends on state: finished again (save, stay, discard), a
	                    // saver without a temp table (discard or stay only), or unfinished with a
	                    // temp table (save, stay, discard).
	                    if (isCurrentFormFinished()) {
	                        response = _view.showMessageBox("You have finished this previously completed form. \nDo you want to save your changes?",
	                                new ResourceString[] { ResourceString.ACTION_SAVE, ResourceString.ACTION_STAY, ResourceString.ACTION_DISCARD },
	                                IBaseView.IconType.QUESTION);
	                    } else if (!_helper.getQuestionSaver().supportsTempTable()) {
	                    	
	                    	_isDirty = false;
	                    	
	                        response = _view.showMessageBox("Are you sure you want to exit and delete your entries?",
	                                new ResourceString[] { ResourceString.ACTION_DISCARD, ResourceString.ACTION_STAY },
	                                IBaseView.IconType.QUESTION);
	                        
	                        // Any response but Discard keeps the user on the form, committing only
	                        // if this method began the transaction.
	                        if (response != ResourceString.ACTION_DISCARD) {
	                        	if (isOpen)
	                        		_db.commitTransaction();
	                        	return;
	                        }
	                    } else {
	                        response = _view.showMessageBox("You have not finished this previously completed form. \nDo you want to save your changes?",
	                                new ResourceString[] { ResourceString.ACTION_SAVE, ResourceString.ACTION_STAY, ResourceString.ACTION_DISCARD },
	                                IBaseView.IconType.QUESTION);
	                    }
	                
	                    if (response == ResourceString.ACTION_SAVE)
	                    {
	                        try
	                        {
	                            // A finished form is copied back into the upload table and the
	                            // item marked complete; an unfinished one goes to the temp table
	                            // with a Cancel result, so the visit item stays incomplete.
	                            if (isCurrentFormFinished())
	                            {
	                                // This sets the skilled notes code
	                                isDoingSaveAndClose();
	                                setVisitItemComplete(true);
	                                
	                                _resultCode = ResultCodes.Save.Code;
	                                
	                                _helper.saveFromUploadTableToUploadTable();
	                            }
	                            else // form part of a set of forms 
	                            {
	                            	setVisitItemComplete(false);
	                                _resultCode = ResultCodes.Cancel.Code;
	                                
	                                _helper.saveFromUploadTableToTempTable();
	                            }
	                        }
	                        catch (NullPointerException ex)
	                        {
	                            Logger.error(this.getClass().getName(), ex);
	
	                            // Error message
	                            _view.showMessageBox(SAVE_ERROR_MSG);
	
	                            // No database during cleanup
	                            if (isOpen)
	                                _db.commitTransaction();
	
	                            _view.close();
	                        }
	                        onFormSave();
	                    }
	                    else if (response == ResourceString.ACTION_DISCARD)
	                    {
	                        // indicate for no changes on server done in one place
	                        _resultCode = ResultCodes.Save.Code;
	                        _isDirty = false;
	                        
	                        // Discarding reports Save with no changes and rolls the shared
	                        // answered map back for the questions this presenter touched,
	                        // reloading them through a fresh answer loader.
	                        setMode(ModeType.HAS_CHANGES, false);
	                        setVisitItemComplete(true);

	                        FormRunnerSingleton.getAllAnsweredMap(_pcstate).resetQuestionsTouchedByMe(this, createLoadFormRunnerAnswers());
	                    } 
	                    else
	                    {
	                    	_isDirty = false;
	                    	
	                        // Stay on the form
	                        if (isOpen)
	                            _db.commitTransaction();
	                        return;
	                    }
	                }
            	} else if (isCurrentFormFinished()) {
            		
            		// Form not yet uploaded and now finished: answers move from the temp table to
            		// the upload table and the item is marked complete.
            		Logger.info("FormRunner", "Form is now complete. Saving.");
            		isDoingSaveAndClose();
                    setVisitItemComplete(true);
                    _resultCode = ResultCodes.Save.Code;
                    
                    _helper.saveFromTempTableToUploadTable();
                    onFormSave();
            		
            	} else {
            		
            		// Without a temp table, unfinished entries cannot be kept, so the user
            		// confirms the discard or stays on the form.
            		if (!_helper.getQuestionSaver().supportsTempTable()) {
            			ResourceString response = _view.showMessageBox("Are you sure you want to exit and delete your entries?",
	                                new ResourceString[] { ResourceString.ACTION_DISCARD, ResourceString.ACTION_STAY },
	                                IBaseView.IconType.QUESTION);
                        
                        if (response != ResourceString.ACTION_DISCARD) {
                        	if (isOpen)
                        		_db.commitTransaction();
                        	return;
                        }
            		}
            		
        			Logger.info("FormRunner", "Form is not complete.");
                    // Otherwise the visit item is left incomplete and the result is Cancel.
                    setVisitItemComplete(false);
                    _resultCode = ResultCodes.Cancel.Code;
                    onFormSave();
            	}
                
                // We are done....
                if (isOpen)
                    _db.commitTransaction();
            
                // Empty the singleton
                FormRunnerSingleton.getAllAnsweredMap(_pcstate).clearTouchedByMe(this);
                
                // Each path that gets here commits its own transaction, drops this presenter's
                // entries from the shared map and closes the view.
                closeView();
            }
    }

    /**
     * Releases the helper, conflict runner and scripting context after closing, so later callbacks
     * see _helper as null. The factory's form runners are cleared unless this presenter was
     * launched to resolve a conflict.
     */
    @Override
    protected void closeView()
    {
        // Handle final tasks before we quit
        if (!isMode(ModeType.LAUNCHED_FOR_CONFLICT)) FormRunnerFactory.clearFormRunners();
        
        _view.close();
        
        _scriptingContext = null;
        _conflictRunner = null;
        _helper = null;
        
        Logger.info("End_FormRunner", "Closed");

    }
   
    /**
     * Hook for subclasses; false blocks the move to the next question.
     */
    protected boolean validate()
    {
        return true;
    }
    
    protected boolean canGoToNextQuestion()
    {
        return canGoToNextQuestion(_helper.getCurrentQuestion());
    }
    
    /**
     * Checks run in order and stop at the first failure, with a notification where a view exists:
     * subclass validation, numeric limits, template text replaced, search answers that are plain
     * numbers, then the required rule.
     */
    protected boolean canGoToNextQuestion(DisplayedQuestion question)
    {
        if (!validate()) return false;
        
        // Check ranges here;
        if (!validateNumberQuestion())
        {
            if (_view != null)
            {
                String sValidationErrorText = question.getLimitValidationError();
                if (sValidationErrorText != null)
                {
                    _view.showNotification(sValidationErrorText);                    
                }
            }
            return false;
        }
        
        // Template text must have been replaced
        if (!question.hasTemplateTextQuestionBeenOverridden())
        {
            if (_view != null)
            {
                _view.showNotification(ResourceString.ASTERISKTERSE.toString());   
            }
            return false;
        }

        // A search answer made only of a number is rejected: after dots and commas are removed,
        // "1,234.5" becomes "12345", which parses as an int, so the alpha validation notice is
        // shown.
        if(question.isSearchTypeAnswer() && !Utilities.isNullOrEmpty(question.getAnsweredText()) && Utilities.tryParseInt(question.getAnsweredText().replace(".", "").replace(",", "")))
        {
            _view.showNotification(ResourceString.AlphaValidation.toString());
            return false;
        }
        
        // These are things that key commands care about but not the autoadvance
        if (isQuestionRequired(question))
        {
            // A required question must be answered
            if (!_helper.isAnswered(question,true,true))
            {
                _view.showNotification(ResourceString.FR_WarnAnsRequired.toString());
                return false;
            }   
        }
        else
        {
            // A question that is not required is marked visited here even when left blank.
            question.getQuestionData().setVisited(true);
        }
        return true;
    }
    
    public String getBranchCode()
    {
        return _pcstate.Episode.getBranchCode();
    }
    /**
     * Hook checked before Next, Previous, Skip answered and Overview; false leaves the user on the
     * question.
     */
    protected boolean validateAnswerOnNavigate()
    {
        return true;        
    }
    
    /**
     * Keyboard action on a text answer: caches the typed text, marks the answer changed and then
     * acts as a Next press. Other question types ignore it.
     */
    @Override
    public void onIMEAction(int questionPosition, String answerText)
    {
        DisplayedQuestion question = _helper.getQuestion(questionPosition);
        
        if (question.isTextTypeQuestion()) {
            setMode(ModeType.ANSWER_CHANGED_ON_CURRENT, true);
            _helper.cacheAnswer(question, answerText);
            onButtonPressed(BTNNEXT);       
        }
    }

    /**
     * Stores a history entry and answer text for the question at the given position and marks the
     * answer changed; returns false only when the form runner is already closed.
     */
    public boolean onAuxAnswerChanged(int questionPosition, String historyEntry, String answertext)
    {
        // Called by the AuxPresenter when it's done
        
        // Handle if we actually still have this question
        if (_helper == null)
        {
            // No questions loaded
            return false;
        }
        
        DisplayedQuestion question = _helper.getQuestion(questionPosition);
        
        _helper.cacheAnswer(question, historyEntry, answertext);
        
        setMode(ModeType.ANSWER_CHANGED_ON_CURRENT, true);
        
        return true;
    }
    
    /**
     * Caches typed text for text questions and marks the answer changed; returns false when closed
     * or when the question is not a text question.
     */
    @Override
    public boolean onTextEditChanged(int position, String text)
    {
        // Handle if we acutally still have this question
        if (_helper == null)
        {
            // No questions loaded
            return false;
        }
        
        DisplayedQuestion question = _helper.getQuestion(position);
        
        if (question.isTextTypeQuestion())
        {
            _helper.cacheAnswer(question, text);
            
            // Changes have been made
            setMode(ModeType.ANSWER_CHANGED_ON_CURRENT, true);
        }
        else return false;
        
        return true;
        
    }

    /**
     * Finished means FORM_FINISHED is set and the helper has no conflicts left to handle.
     */
    protected boolean isCurrentFormFinished()
    {
        // Did we finish the form and there are no more conflicts to handle
        return !_helper.hasConflictsToHandle() && isMode(ModeType.FORM_FINISHED); 
    }
    
    /**
     * The form ends at the last question only if that question does not branch and is answered
     * under the current required rule; a branching last question may still add questions, so
     * walking and Next go on past it.
     */
    protected boolean isCurrentFormFinishedAndIsOnLastQuestion()
    {
    	if (!_helper.isOnLastQuestion())
    		return false;

    	DisplayedQuestion lastQuestion = _helper.getLastQuestion();
    	
    	if (lastQuestion.doesBranch())
    		return false;
    	
        // If we are on the last question, it could still be unanswered, but we can kick them out
        return lastQuestion.isAnswered(isQuestionRequired(lastQuestion));
    }
    
    /**
     * Handle button pressed on the View for various views
     * 
     * Navigation handled by this method
     * 
     * BTNADD - Starts the view to select ICD codes
     * BTNNEXT - Goes to the next question (as long as the user does everything right :)
     * BTNPREVIOUS - Goes to the previous question
     * BTNOVERVIEW - Views the list of all questions, their answers, aux text and notes
     * 
     * @param id of the resource that was pressed
     */
    @Override
    public boolean onButtonPressed(final int id)
    {
        // Handle if we acutally still have this question
        if (_helper == null)
        {
            // Presses that arrive after closeView are reported as handled and ignored.
            return true; // no questions loaded
        }
 
        _buttonPressed = id;
 
        switch (id)
        {
            case BTNNEXT:
            {
                clickedNext();
                return true;
            }

            case BTNSKIPANSWERED:
            {
                if (!validateAnswerOnNavigate()) return false;                
                
                skipAllAnswered();
                
                return true;
            }
            
            case BTNPREVIOUS:
            {
                 if (!validateAnswerOnNavigate()) return false;                
                 
                // Go to the previous question, without the validation for now
                if (_helper.getCurrentQuestionPosition() > 0 && _helper.hasPreviousNonSpecial())
                {
                    // Previous moves only when not on the first question and a non-special
                    // question lies before; otherwise a beginning-of-form notice is shown. No
                    // validation runs beyond validateAnswerOnNavigate.
                    _helper.moveToPreviousNonSpecialQuestion();
                    _questionView.viewMovePrevious(_helper.getCurrentQuestion());
                }
                else
                {
                    _view.showNotification(ResourceString.FR_WarnBOF.toString());
                }
                
                return true;
            }

            case BTNOVERVIEW:
            {
                if (!validateAnswerOnNavigate()) return false;                
                
                // Go to the all questions view
                launchHistory();
                return true;
            }
            
            case BTNADD:
            {
                // Go from single ICD View to the List ICD View
                startICDPresenter();
                return true;
            }
            
            case BTNPICKDATE:
            {
                // Opens a date picker seeded with the saved date or now. The latest allowed date
                // is now, except for DATE_FUTURE questions, which get no upper bound; no lower
                // bound is passed. A picked date is stored and advances through onDateChanged, and
                // a null result changes nothing.
                DisplayedQuestion fr = _helper.getCurrentQuestion();

                if (!fr.isDateQuestion())
                {
                    // This control should not be here then
                    Logger.error("FormRunner", "Question is not date question");
                    return true;
                }
                
                // Date default is now;
                HDateTime dtcurrent = fr.getFirstAnswer().getAnsweredDate() != null ? fr.getFirstAnswer().getAnsweredDate() : new HDateTime();

                HDateTime dtfirst = null;
                HDateTime dtlast = fr.getType() == FormRunnerQuestionType.DATE_FUTURE ? null : new HDateTime();
                HDateTime result =  _view.pickDate(dtcurrent, dtfirst, dtlast);
                if (result != null)
                {
                    onDateChanged(fr, result); 
                }
                
                return true;
            }

            case REPORTLINK:
            {
                showReport();
                return true;
            }
                
            // Other ids, such as the top and reference buttons, go to the base presenter.
            default:
            	return super.onButtonPressed(id);
        }
    }
    
    /**
     * On the last displayed question, after a change to the current answer, or when no non-special
     * question follows, Next goes through conflict checking and creates the next question.
     * Otherwise it just moves to the already created next question, without re-saving the
     * unchanged answer.
     */
    private void clickedNext()
    {
        if (!validateAnswerOnNavigate()) return;                
        
        // Call this method to let conflict dialog appear for conflicts
        // that may appear at the next question; it calls goto next 
        if (_helper.isOnLastDisplayedQuestion())
        {
            gotoNextDoConflictChecking();
        }
        else
        {
            // Only goto the next question if it has been answered before
            // and it has not been deleted
            if (isMode(ModeType.ANSWER_CHANGED_ON_CURRENT) || !_helper.hasNextNonSpecial())
            {
                gotoNextDoConflictChecking();
            }
            else
            {
                // No reason to re-save the question we're moving away from because we can 
                //    only do that if we changed the answer
                
                Logger.info("FormRunner", "Moving to next, previously answered and not deleted");
                _helper.moveToNextNonSpecialQuestion();
                _questionView.viewMoveNext(_helper.getCurrentQuestion());
            }
        }
    }
    /**
     * Opens the report chosen by setReportView; an unset or unsupported type is passed to
     * Logger.errorThrowInDebug and no view is started.
     */
    public void showReport()
    {
        if (_reportViewType == null)
        {
            Logger.errorThrowInDebug("FormRunnerPresenter.showReport():ViewType not implmented", new Exception("_reportViewType is null"));
        } else
        {
            switch ((ViewTypes) _reportViewType)
            {
                case QIEventsReport:
                    _view.startView(ViewTypes.QIEventsReport, new QIEventsReportPresenter(_db, _pcstate, true));
                    break;

                default:
                    Logger.errorThrowInDebug("FormRunnerPresenter.showReport():ViewType not implmented", new Exception(String.format("ViewType %s not implemented", _reportViewType.toString())));
                    break;
            }
        }

    }
    
    /**
     * Does the walking of saved answers. This method walks until it finds a question that
     * can't be walked past, or reaches the end of the questionaire.
     * The view may be null if you're checking for changes. 
     * 
     * @param formID
     * @param where_to_start
     * @return true when the form has no questions to create or is finished, false if the walking stopped.
     * @throws FormRunnerException
     */
    protected boolean walkSavedAnswers(int formID, int where_to_start) throws FormRunnerException
    {
        // When createQuestionsForForm reports false, the form counts as done and nothing is
        // walked.
        if(!_helper.createQuestionsForForm(null, formID, where_to_start))
            return true;

        // Start on the first question if there is no current question
        if (_helper.getCurrentQuestion() == null)
        {
            // For the first form there is no current question yet, so the walk starts at position
            // 0 with its pre script and any special handling.
            _helper.setCurrentQuestion(0, true); // true this is a saved question
            preScript(null);
            handleSpecialQuestion();
        }

        DisplayedQuestion dq = _helper.getCurrentQuestion();
        
        // Replays saved answers by creating the next question until the walk reaches a question
        // that is unanswered, deleted, dirty, or the finished last one. While _view is null,
        // createNextQuestion runs in walking mode and saves nothing.
        while (canWalkMore(dq))
        {
            createNextQuestion();
            
            dq = _helper.getCurrentQuestion();
        }
        
        // The result tells initialize whether to walk the next form or only create its questions.
        return isCurrentFormFinishedAndIsOnLastQuestion();
    }

    /**
     * A question can be walked past when it is special or answered, the form is not finished on
     * its last question, and the question is neither deleted nor holding unsaved changes.
     */
    protected boolean canWalkMore(DisplayedQuestion dq)
    {
        return (dq.isSpecial() || dq.isAnswered(isQuestionRequired(dq)))
                && !isCurrentFormFinishedAndIsOnLastQuestion()
                && !dq.getQuestionData().isDeleted()
                && !dq.isDirty();
    }
    
    // Do walk to check for hierarchical issues
    protected int walkForConflicts()
    {
        // Do not reset current question pointer
        for (int i = 0; i <= _helper.getCurrentQuestionPosition(); i++)
        {
            // Get the answered conflicts by position out
            List<PossibleConflict> list = _helper.getConflictsForWalking(i);
            // Returns the first position from 0 up to and including the current one that has
            // conflicts; with current position 5 and conflicts at 2 and 4, the result is 2.
            if (list.size() > 0)
                return i;
        }
        return -1;
    }

    /**
     * A null argument means the current question. Scripts are named from form and question id, so
     * form 12, question 7 gives FRPre_12_7. A script exception is logged and, with a view
     * attached, shown in a dialog, but it does not stop navigation.
     */
    protected void preScript(DisplayedQuestion dq)
    {
        if (dq == null)
            dq = _helper.getCurrentQuestion();
        
        String script = dq.getPreQuestionScript();
        if (!Utilities.isNullOrEmpty(script))
        {
            String scriptName = "FRPre_" + dq.getFormID() + "_" + dq.getQuestionID();
            _scriptingContext.setScriptingQuestion(dq);
            try{
            	_scriptingContext.run(script, scriptName);
            }
            catch(Exception scriptException) {
            	Logger.error("FormRunner", "Scripting error: " + scriptName);
            	String msg = scriptException.getMessage() != null ? scriptException.getMessage() : "No description of error";
            	Logger.warning("FormRunner", msg);
            	if (_view != null) {
            		_view.showMessageBox("Script Error", QUESTION_SCRIPT_FAILED,
            			new ResourceString[] { ResourceString.ACTION_DISMISS }, IBaseView.IconType.ERROR);
            	}
            }
        }
    }

    /**
     * Same as preScript for the post-question script, named FRPost_ plus the form and question
     * ids.
     */
    protected void postScript(DisplayedQuestion dq)
    {
        if (dq == null)
            dq = _helper.getCurrentQuestion();
        
        String script = dq.getPostQuestionScript();
        if (!Utilities.isNullOrEmpty(script))
        {
            String scriptName = "FRPost_" + dq.getFormID() + "_" + dq.getQuestionID();
			_scriptingContext.setScriptingQuestion(dq);
			try{
            	_scriptingContext.run(script, scriptName);
            }
            catch(Exception scriptException) {
            	Logger.error("FormRunner", "Scripting error: " + scriptName);
            	String msg = scriptException.getMessage() != null ? scriptException.getMessage() : "No description of error";
            	Logger.warning("FormRunner", msg);
                if (_view != null) {
                	_view.showMessageBox("Script Error", QUESTION_SCRIPT_FAILED,
                		new ResourceString[] { ResourceString.ACTION_DISMISS }, IBaseView.IconType.ERROR);
                }
            }
        }
    }

    /*
     * Reruns the scripts of all questions up to the current one without showing UI.
     */
    public void updateScriptingContextToChangedQuestion()
    {
        // Script dialogs are turned off for the replay and back on afterwards.
        _scriptingContext.setSHowUI(false);

        int nFromHere = _helper.getCurrentQuestionPosition();
        int nCount = 0;
        
        preScript(_helper.getQuestion(nCount++));
        
        // Each earlier question gets its pre and then its post script, the current one only its
        // pre script. With current position 2: pre 0; post 0, pre 1; post 1, pre 2; nCount is then
        // 3 and the loop ends.
        while (nCount <= nFromHere)
        {
            postScript(_helper.getQuestion(nCount - 1));
            preScript(_helper.getQuestion(nCount++));
        }
        _scriptingContext.setSHowUI(true);
    }
    
    /**
     * Conflicts that moving forward would raise go to the conflict runner; only its resume
     * callback goes on with gotoNext, while cancel or jump leave the current question as it is.
     */
    protected void gotoNextDoConflictChecking()
    {
        final DisplayedQuestion fr = _helper.getCurrentQuestion();

        List<PossibleConflict> list = _helper.getConflictsForGoingToNextQuestion(fr);

        FormRunnerConflictRunner.HowToHandleConflict ht = new FormRunnerConflictRunner.HowToHandleConflict()
        {
            public void resume()
            {
                gotoNext();
            }

            public void cancelled()
            {
            }

            public void jumped()
            {
            }
        };

        _conflictRunner.handleConflictByID(ht, list, fr, null);
    }

    /**
     * Goto the next question. This is
     * the main driving method of the formrunner
     */
    protected void gotoNext()
    {
        // Validation must pass and the overridable canUserProceedToNextQuestion must agree before
        // the next question is created inside a transaction.
        if (canGoToNextQuestion())
        {
            Logger.info("FormRunner", "Going to next");

            // Ask if the user can GO TO THE NEXT QUESTION
            if (!canUserProceedToNextQuestion(_helper.getCurrentQuestion())) {
                return;
            }

            createNextQuestionWithTransaction();
        }
    }
    
    protected boolean canUserProceedToNextQuestion(DisplayedQuestion currentQuestion) {
        return true;
    }

    /**
     * Finished the form or part of the form.
     */
    private void dialogFinishedForm()
    {
        // Without a view, reaching the end does nothing; otherwise the form is marked finished and
        // the exit flow in finish runs.
        if (_view == null) return;

        // Set form is finished regardless
        setMode(ModeType.FORM_FINISHED, true);
        
        finish();
    }

    protected void createNextQuestionWithTransaction() throws FormRunnerException
    {
        // TRANSACTION_OPEN is set around the transaction so that finish, reached from here when
        // the form ends, neither begins nor commits a second one.
        setMode(ModeType.TRANSACTION_OPEN, true);
        _db.beginTransaction();
        createNextQuestion();
        _db.commitTransaction();
        setMode(ModeType.TRANSACTION_OPEN, false);
    }
    
    /**
     * Add the questions to the local list of questions if needed then move to
     * the next question in the list. Special questions are handled and
     * skipped over.
     * 
     * @throws FormRunnerException
     */
    protected void createNextQuestion() throws FormRunnerException
    {
        // The question being left; later steps act on it even after the helper has moved on.
        DisplayedQuestion currentQuestion = _helper.getCurrentQuestion();
        
        // Make sure we haven't stayed from before
        _buttonPressed = -1;
        
        // Save when on the current question we know that the answers are good
        if (!isMode(ModeType.IS_WALKING))
        {
            // This is here because this is the method that may trigger critical conflicts
            QuestionValidations ret = _helper.triggeredDiseaseStateManagement();
            // Outside a walk, the move can be stopped by a DSM validation that canGotoNext
            // refuses, by the M0100 trigger check or by the aide care plan check; each returns
            // with the user still on the question.
            if (ret != null && !canGotoNext(ret))
                return;
            
            if(!_helper.checkQuestionTriggerM0100(currentQuestion))
                return;
            
            if(!_helper.checkQuestionTriggerWithAideCarePlanCheck())
                return;
            
            // IF NO TASKS CREATED SO FAR, CREATE TASKS FROM THE TRIGGER FIELD ON ANSWER
            _helper.doQuestionTrigger(currentQuestion);

            // First save this question before asking for the next one
            _helper.saveQuestionAfterNextIsDisplayed();
            
            // Changes performed during a walk do not count as changes;
            setMode(ModeType.HAS_CHANGES, true); // There are changes on record
        }
        
        // Ignored conflicts are cleared at this point.
        _helper.clearIgnoredConflicts();
        
        currentQuestion.getQuestionData()
                .setVisited(true);

        // Branches from this answer are created before the end check, so a branch can add
        // questions that keep the form going.
        _helper.createBranches(currentQuestion);

        // Is form now complete???
        if (isCurrentFormFinishedAndIsOnLastQuestion())
        {
            // At the end of the form, the post script runs, the question is set current again with
            // the saved flag, and the finish flow takes over.
            postScript(currentQuestion);
            
            _helper.setCurrentQuestion(currentQuestion, true);
            dialogFinishedForm();
            return;
        }
        
        // Move to the next question regardless of if it's answered
        _helper.moveToNextIncludingSpecial();
        // A question the subclass hides is skipped by recursing, which runs the same checks with
        // the hidden question as the one being left.
        if (!canShowThisQuestion())
        {
            createNextQuestion();
            return;
        }
        
        // The post script of the question left runs only now, after the move, followed by the pre
        // script of the new current question.
        postScript(currentQuestion);
        // Link the pre script on the question we are about to display
        preScript(null);

        // Use the current question pointer to hold the next question loading or created
        DisplayedQuestion frfnew = _helper.getCurrentQuestion();
        if (!isMode(ModeType.IS_WALKING))
        {
            Logger.info("FormRunner", "New question active - " + frfnew.toString());
        }
        
        // Special questions (branch, score, view only) are marked visited, handled and passed over
        // by recursing, so the user lands on the next real question.
        if (frfnew.isSpecial())
        {
            // DO NOT STORE VIEW/BRANCH PRINT MARKER LINES
            frfnew.getQuestionData().setVisited(true);
            
            handleSpecialQuestion();
            
            createNextQuestion();
         
            // View only marker has been handled
            return;
        }
        else
        {
            // Finally we got a real question
            if (_view != null)
            {
                _questionView.viewMoveNext(frfnew);
            }
        }
    }
    
    /**
     * Hook: false makes createNextQuestion pass over the question.
     */
    protected boolean canShowThisQuestion()
    {
        return true;
    }

    /**
     * Decides whether a DSM validation result lets the user move on. Critical blocks with a
     * warning. Other levels ask whether to go back, and any response but No blocks. On No, a
     * Warning lets the move go ahead, while NonCritical opens a clinical exception note and
     * blocks; when the note is written, childFinished stores its text and calls
     * createNextQuestionWithTransaction, and this method, finding the note, saves it, clears it
     * and allows the move.
     */
    protected boolean canGotoNext(QuestionValidations ret )
    {
        // An active note means the user has already written the exception for this move.
        if(_dsmNoteActive != null) 
        {
            // Save the note
            NotesQuery.saveLW(_db, _dsmNoteActive);
            
            // Cleanup
            _dsmNoteActive = null;
            
            return true;
        }
        
        QuestionValidations.QuestionValidationCriticalLevel cl = ret.getCriticalLevel();
        
        String sTitle = cl.toString() + " - DSM Validation Failure";
        String sMessage = ret.getmessage() != null ? ret.getmessage() : "";

        switch(cl)
        {
        case Critical:
            _view.showMessageBox(sTitle, sMessage, new ResourceString[] { ResourceString.ACTION_OK }, IBaseView.IconType.WARNING);
            return false;

        default:
   
            sMessage += "\n" + "Do you want to go back and change the answer?";
            IBaseView.IconType dialogIconType = (IBaseView.IconType.QUESTION);
            
            ResourceString response = _view.showMessageBox(sTitle, sMessage,
                        new ResourceString[] { ResourceString.ACTION_YES, ResourceString.ACTION_NO },
                        dialogIconType);
            
            // A dismissed dialog with a null response also counts as going back.
            if (response != ResourceString.ACTION_NO) 
            	return false;
            
            if (cl == QuestionValidations.QuestionValidationCriticalLevel.NonCritical)
            {
                _dsmNoteActive = _helper.getOrCreateClinicalExceptionNote(_db, this, _pcstate);
                // With no note to write into, the exception is accepted and the move goes ahead.
                if (_dsmNoteActive == null)
                    return true;
                   
                // Add in a marker describing the question and answer that failed validation
                int nQid = ret.getquestionid();
                int nAnsid = ret.getanswerid();
                String sQuestionText = _helper.getCurrentQuestion().getQuestionTextUnmodified();
                
                DisplayedAnswer dagiven = _helper.getCurrentQuestion().findAnswer(nAnsid);
                // The answer text comes from the displayed answer when found; otherwise it is read
                // from the answers table, with the id as text passed as the default.
                String sAnswerText = (dagiven != null) ? dagiven.getAnswerTextToDisplay() : AnswersQuery.getAnswerText(_db, nAnsid, String.valueOf(nAnsid));
                String sNoteResonseMarker = "DSM Non-critical exception for question answer:\n" +
                            "Question (" + nQid + "): " + sQuestionText + "\n" +
                            "Answer (" + nAnsid + "): " + sAnswerText + "\n" +
                            "Reason:";
                
                // The marker is added to or found in the existing note, and the editor cursor is
                // placed at the returned position so the reason is typed there.
                int nCursorPosition = _dsmNoteActive.addOrFindText(sNoteResonseMarker);

                // Entry is required, a change is enforced, and the text is capped at 7900
                // characters, the same limit given to the text entry presenter.
                PCTextEntryValidations txtValid = new PCTextEntryValidations(_dsmNoteActive.getNoteText());
                txtValid.setIsRequired(true);
                txtValid.setEnforceChange(true);
                txtValid.setTextLimit(7900);

                PCTextEntryPresenter txtEntry = new PCTextEntryPresenter(_pcstate, "Clinical Exception",7900,_dsmNoteActive.getNoteText(),txtValid);
                txtEntry.setSaveRequired(true);
                txtEntry.setCursorAtPosition(nCursorPosition);

                // show the Note in the PCTextEntryView
                getView().startView(ViewTypes.PCTextEntry, txtEntry);
                
                return false;
            }
            else if (cl != QuestionValidations.QuestionValidationCriticalLevel.Warning)
            {
                // Unknown state
                Logger.error("FormRunner","QuestionValidations - invalid critical level: " + cl.Name);
            }
            break;
        }
        
        return true;
    }
    
    /**
     * Handles the current question when it is a special question
     * (branch, score or view only marker)
     */
    private void handleSpecialQuestion() throws FormRunnerException
    {
    	// Branch questions are answered automatically. A displayed score is shown when a view
    	// exists and then, by falling through, saved as for SAVE_SCORE. View-only text is shown
    	// only with a view attached.
    	DisplayedQuestion frfnew = _helper.getCurrentQuestion();
    	
        switch (frfnew.getSpecialQuestionCode())
        {
        case BRANCH:
            
            _helper.autoBranchingAnswer();
            break;

        case DISPLAY_SCORE:
            if (_view != null)
            {
                // Display the score
                _view.showMessageBox("Total score for the form is " + _helper.computeFormScore(frfnew));
            }
            // Fall through to save the score
        case SAVE_SCORE:
            _helper.autoAnswerWithScore();
            break;    

        case VIEW_ONLY:
            if (_view != null)
            {
                _view.showMessageBox(frfnew.getQuestionTextModified());
            }
            break;
        }
    }

    @Override
    public void onAutoCompleteTextViewSearch(int autoCompleteTextViewID, String query) {

        // Only the physician picker is supported: the query opens physician search for the
        // episode's branch code. Any other id is logged and an IllegalArgumentException is thrown.
        if (autoCompleteTextViewID == FormRunnerQuestionType.PHYSICIAN_PICKER.PresenterLayoutID) {

            _view.startWorkInProgress("Loading Physicians");

            PhysicianSearchPresenter presenter;
            presenter = new PhysicianSearchPresenter(_pcstate, query, _pcstate.Episode.getBranchCode());
            _view.finishWorkInProgress();

            _view.startView(ViewTypes.PhysicianSearch, presenter);
        } else {
            IllegalArgumentException ex = new IllegalArgumentException(String.format(UNSUPPORTED_AUTOCOMPLETETEXTVIEWID, autoCompleteTextViewID));
            Logger.errorThrowInDebug("FormRunnerPresenter.onAutoCompleteTextViewSearch()", ex);
            throw ex;
        }
    }

    @Override
    public void onAutoCompleteTextViewSelect(int autoCompleteTextViewID, long id, Object item) {
        if (autoCompleteTextViewID == FormRunnerQuestionType.PHYSICIAN_PICKER.PresenterLayoutID) {

            // A selected item is used only when its text parses as an int, which becomes the
            // physician id of the search answer.
            if (item != null && Utilities.tryParseInt(item.toString())) {
                updateSearchAnswer(Utilities.tryParseIntReturnZero(item.toString()));
            }
        } else {
            IllegalArgumentException ex = new IllegalArgumentException(String.format(UNSUPPORTED_AUTOCOMPLETETEXTVIEWID, autoCompleteTextViewID));
            Logger.errorThrowInDebug("FormRunnerPresenter.onAutoCompleteTextViewSelect()", ex);
            throw ex;
        }
    }

    @Override
    public void onAutoCompleteTextViewClear(int autoCompleteTextViewID) {
        if (autoCompleteTextViewID == FormRunnerQuestionType.PHYSICIAN_PICKER.PresenterLayoutID) {
            _questionView.getQuestionView().clearAutoCompleteSearchFilter(FormRunnerQuestionType.PHYSICIAN_PICKER.PresenterLayoutID);
        } else {
            // Unknown ids are only logged here, not thrown.
            IllegalArgumentException ex = new IllegalArgumentException(String.format(UNSUPPORTED_AUTOCOMPLETETEXTVIEWID, autoCompleteTextViewID));
            Logger.errorThrowInDebug("FormRunnerPresenter.onAutoCompleteTextViewSelect()", ex);
        }
    }

    @Override
    public IFTSCursorAdapterDataSource getDataSourceForFTSCursor(int autoCompleteSearchFilterId) {
    	// The filter id is not consulted; the data source comes from the current question's first
    	// answer when that question is a search answer, and null is returned otherwise.
    	DisplayedQuestion current = _helper.getCurrentQuestion();
    	
    	if (current.isSearchTypeAnswer()) {
    		return current.getFirstAnswer().getSearchAnswer().getDataSource();
    	}
    	return null;
    }

    /**
     * Validation for number type questions to make sure they are within the
     * question's limits. Returns true if it's within the limits or if not a number
     * question, false otherwise.
     */
    protected boolean validateNumberQuestion()
    {
        DisplayedQuestion question = _helper.getCurrentQuestion();
        String sAnswerTyped = question.getAnsweredText();
        boolean bIsNumber = true;
        // Nothing to check when the question is not numeric, the answer is empty or no limits are
        // set.
        if (!question.isNumberQuestion() || Utilities.isNullOrEmpty(sAnswerTyped) || !question.hasLimits())
        {
            return true;
        }
        
        // Make sure you are inside limits or outside limits
        switch (question.getType())
        {
        // NUMERIC answers are parsed as a double and INTEGER answers as an int; an answer that
        // does not parse fails, and any other number type passes unchecked.
        case NUMERIC:
            Double dAnwsered = Utilities.parseDouble(sAnswerTyped);
            if (dAnwsered != null)
            {
                bIsNumber = question.isWithinLimit(dAnwsered);
            }
            else
            {
                bIsNumber = false;
            }
            break;

        case INTEGER:
            Integer iAnswered = Utilities.parseInt(sAnswerTyped);
            if (iAnswered != null)
            {
                bIsNumber = question.isWithinLimit(iAnswered);
            }
            else
            {
                bIsNumber = false;
            }
            break;
        }

        return bIsNumber;
    }

    /* questionPosition is the question the item belongs to,
     * answerPosition is the index of the clicked item
     */
    @Override
    public void onListItemClick(final int questionPosition, final int answerPosition, final Object answerElement)
    {
        // Handle if we actually still have this question
        if (_helper == null)
        {
            // No questions loaded
            return;
        }
        
        // You must be on the correct question to process this right now
        if (_helper.getCurrentQuestionPosition() != questionPosition)
        {
            // Clicks on any question other than the current one are logged and dropped.
            Logger.verbose("FormRunner", "onListItemClick discarded - clicked: " + questionPosition + " current: " + _helper.getCurrentQuestionPosition()); 
            return;
        }
        DisplayedQuestion question = _helper.getCurrentQuestion();

        // Non-list questions go straight to handleClick with a checked state of true and
        // permission to move on.
        if (!question.isListQuestion())
        {
            // Non-list questions are handled directly
        	handleClick(question, answerPosition, true, true, false);
            return;
        }

        // See if this is a change to CHECKED or UNCHECKED
        boolean newCheckedState = !_helper.isChecked(question, answerPosition);

        // Clicking the already checked answer of a single select advances
        if (question.isSingleListQuestion() && !newCheckedState)
        {
            // Tapping the answer already chosen on a single select counts as Next rather than
            // unchecking it.
            onButtonPressed(BTNNEXT);
            return;
        }

        // Two cases here for list questions
        boolean checkedChangingForAnsweredQuestion = false;

        //  This view may have been answered before
        if (!isMode(ModeType.HAS_DISPLAYED_CHANGE_WARNING)
                && question.hasBeenPreviouslyAnsweredAndSaved()
                // If saved but single list and you are selecting it again no warning
                && (!question.isSingleListQuestion() || newCheckedState))
        {
            // The warning is needed for a previously saved answer until the user accepts it on
            // this question; QuestionView clears HAS_DISPLAYED_CHANGE_WARNING after each display,
            // so the next question warns again.
            checkedChangingForAnsweredQuestion = true;
        }
        
        if (checkedChangingForAnsweredQuestion)
        {
            ResourceString dr = _view.showMessageBox(CHANGING_PREVIOUSLY_SAVED,
                    new ResourceString[] {ResourceString.ACTION_YES, ResourceString.ACTION_NO },
                    IBaseView.IconType.QUESTION);
            // A null or No response cancels the click.
            if (dr == null || dr == ResourceString.ACTION_NO)
            {
                // go away
                return;
            }
            setMode(ModeType.HAS_DISPLAYED_CHANGE_WARNING, true);
        }

        // Let the conflict runner handle conflicts before the click is applied
        List<PossibleConflict> conflictList = _helper.getUnfilteredConflictsByPosition(questionPosition, answerPosition, newCheckedState);
        
        // Conflicts are checked before the click is applied: resume applies it and may advance,
        // jump applies it without advancing, cancel drops it. The warning flag is passed on as
        // shouldResetScriptingContext, so scripts are replayed only after a confirmed change to a
        // saved answer.
        final boolean displayChangeWarning = checkedChangingForAnsweredQuestion;
        
        FormRunnerConflictRunner.HowToHandleConflict httHandle = new FormRunnerConflictRunner.HowToHandleConflict() {

            public void resume()
            {
                handleClick(question, answerPosition, newCheckedState, true, displayChangeWarning);
            }
            
            public void cancelled()
            {
                return;
            }
            
            public void jumped()
            {
                handleClick(question, answerPosition, newCheckedState, false, displayChangeWarning);
            }
            
        };
        _conflictRunner.handleConflictByPosition(httHandle, conflictList, questionPosition, answerPosition);
    }
    
    /**
     * 
     * @param question
     * @param answerPosition
     * @param newCheckedState
     * @param canMoveNext
     */
    protected void handleClick(DisplayedQuestion question, int answerPosition, boolean newCheckedState, boolean canMoveNext, boolean shouldResetScriptingContext) {
        
        // Replays the scripts of the questions up to the current one so their results reflect the
        // changed answer.
        if (shouldResetScriptingContext) {
        	updateScriptingContextToChangedQuestion();
        }
        
        switch (question.getType())
        {
        case SINGLE_LIST:
        case YES_NO_LIST:
        case EXCEPTION_CODES:
        {
            // Single select types act only on a newly checked answer: store it, mark it changed,
            // refresh, then either press Next or, after a conflict jump, set the question current
            // again.
            if (newCheckedState)
            {
                _helper.setListAnswer(question, answerPosition, newCheckedState);
                setMode(ModeType.ANSWER_CHANGED_ON_CURRENT, true);
                _questionView.viewRefresh();

                if (canMoveNext)
                {
                    onButtonPressed(BTNNEXT);
                }
                else
                    _helper.setCurrentQuestion(question, true);
            }
            break;
        }
        case MULTIPLE_LIST:
        {
            // Multiple select toggles the answer and stays on the question.
            setMode(ModeType.ANSWER_CHANGED_ON_CURRENT, true);
            _helper.setListAnswer(question, answerPosition, newCheckedState);
            break;
        }
            case ICD_DIAGNOSIS_CODE:
    	    case ICD_PROCEDURE_CODE: 
            {
                // ICD rows are indexed by diag id, and a click past the last code is ignored. A
                // confirmed removal marks the answer changed; this branch returns without the
                // final refresh because removeICDCode redraws the rows.
                List<String> diagIDs = question.getQuestionData().getDiagIDs();
                if(answerPosition >= diagIDs.size()) {
                    return;
                }
                
                String diagID = diagIDs.get(answerPosition);
                ICDTypes icdTypes = getICDType(question);
                
                String message = "Are you sure you wish to remove " + _helper.getDiagnosisFromDiagID(diagID, icdTypes).getICDCode() + " from the list?";
                ResourceString s = _view.showMessageBox(message,
                            new ResourceString[] { ResourceString.ACTION_REMOVE, ResourceString.ACTION_CANCEL  }, 
                            IBaseView.IconType.QUESTION);
                
                if(s == ResourceString.ACTION_REMOVE) {
                    setMode(ModeType.ANSWER_CHANGED_ON_CURRENT, true);
                    removeICDCode(diagIDs, answerPosition);
                }
                return;
            }
            default:
                Logger.warning("FormRunner", "handleClick() called for wrong question type " + question.getType().name());
        }

        _questionView.viewRefresh();
    }

    /**
     * @param question
     */
    protected void onDateChanged(DisplayedQuestion question, HDateTime result)
    {
        // Caches the date, shows it in the first answer row in month/day/year format, marks the
        // answer changed and acts as a Next press.
        _helper.cacheAnswer(question, result);
        // Show the picked date in the answer row right away
        _questionView.setAnswerRow( 0, HDateTime.DateFormat_MDYYYY.format(result) );
        
        setMode(ModeType.ANSWER_CHANGED_ON_CURRENT, true);
        this.onButtonPressed(FormRunnerPresenter.BTNNEXT);                
    }
    
    @Override
    public boolean onOptionsItemSelected(int itemId)
    {
        switch (itemId)
        {
            case MENUITEM_CLIENT_MENU:
                try
                {
                    // An HRecertDataException from building the client menu presenter is rethrown
                    // unchecked.
                    _view.startView(ViewTypes.ClientMenu, new ClientMenuPresenter(_pcstate));
                } catch (HRecertDataException e)
                {
                    throw new RuntimeException(e);
                }
                return true;
        }
        
        return super.onOptionsItemSelected(itemId); 
    }
    
    
    /**
     * Fills the form with random answers from the current question on, pressing Next after each,
     * until the form closes or a question cannot be moved past.
     */
    public void randomlyAnswer()
    {
        if (!canRandomlyAnswer()) {
            return;
        }
        Random rand = new Random();
        DisplayedQuestion endQ = _helper.getCurrentQuestion();
        
        DisplayedQuestion currentQ = null;
        Integer nextIndex = null;
        Integer initialIndex = null;
        
        while(true)
        {
            // endQ is the question current after the last step; when it is still currentQ, that
            // step did not move the form on.
            if (currentQ != endQ) {
                // New question, random selection 
                nextIndex = null;
                initialIndex = null;
            } else {
                // Still on the same question: uncheck the tried answer and try the next one
                if (endQ == null || !endQ.isListQuestion() || nextIndex == null) {
                    return;
                }
                // For a list question that did not advance, the tried answer is unchecked and the
                // next index tried, wrapping to 0. With 4 answers and a random start of 2, it
                // tries 2, 3, 0 and 1, and returns when the index comes back to 2.
                List<DisplayedAnswer> triedAnswers = endQ.getPossibleAnswers();
                DisplayedAnswer tried = triedAnswers.get(nextIndex);
                if (tried.isChecked()) {
                    tried.setChecked(false);
                }
                nextIndex = nextIndex + 1;
                if (nextIndex >= triedAnswers.size()) {
                    nextIndex = 0;
                }
                // Every answer has been tried
                if (nextIndex.equals(initialIndex)) {
                    return;
                }
            }
            
            // Set the current question
            currentQ = endQ;
            
            // Don't randomly pick answers to answered questions
            if (currentQ.isAnswered(true)) {
                // Move on to the next question, don't require we answer
                onButtonPressed(FormRunnerPresenter.BTNNEXT);
            } else {
    
                if (currentQ.isListQuestion()) {
                    List<DisplayedAnswer> displayedAnswers = currentQ.getPossibleAnswers();
                    if (displayedAnswers.isEmpty())
                    {
                        // this could be a ICD code type question or...?   Click next at least...
                        onButtonPressed(FormRunnerPresenter.BTNNEXT);
                    }
                    else
                    {
                        // The first try on a question picks at random; retries reuse the nextIndex
                        // moved on above.
                        int index = nextIndex == null ? rand.nextInt(displayedAnswers.size()) : nextIndex;
                        if (nextIndex == null) {
                            nextIndex = index;
                            initialIndex = index;
                        }
                        
                        DisplayedAnswer da = displayedAnswers.get(index);
                        if (!da.isChecked()) {
                            // Clicking a single select answer advances on its own; other list
                            // types need an explicit Next.
                            onListItemClick(currentQ.getQuestionPosition(), index, null);
                            
                            // Some questions aren't single list answers, so tap next if needed
                            if (!currentQ.isSingleListQuestion()) {
                                onButtonPressed(FormRunnerPresenter.BTNNEXT);
                            }
                        } else {
                            onButtonPressed(FormRunnerPresenter.BTNNEXT);
                        }
                    }
                } else if (currentQ.isTextTypeQuestion()) {
                    // Text questions get a digit from 0 to 9.
                    int numberToAdd = rand.nextInt(10);
                    onTextEditChanged(currentQ.getQuestionPosition(), Integer.toString(numberToAdd));
                    onButtonPressed(FormRunnerPresenter.BTNNEXT);
                } else if (currentQ.isDateQuestion()) {
                    // Date questions get today's date; onDateChanged presses Next itself.
                    onDateChanged(currentQ, (new HDateTime()));
                }
            }
        
            // Stop if the form runner was closed
            if (_helper != null) {
                // closeView sets _helper to null, which ends the loop once the form has finished.
                endQ = _helper.getCurrentQuestion();
            } else {
                return;
            }
        }
    }

    @Override
    public void childFinished( IBasePresenter child )
    {
        // Results from children that return after closeView are ignored.
        if ( _helper == null ) return;
    		
        if ( child instanceof FormRunnerOverviewPresenter ) 
        {
            int jumpPosition = ((FormRunnerOverviewPresenter)child).getJumpPosition();
            
            // A jump position of -1 means the overview closed without a chosen question; a
            // completed form then goes through finish, otherwise the user returns to where they
            // were.
            if ( jumpPosition != -1 ) 
            {
                DisplayedQuestion dq = _helper.getQuestion(jumpPosition);
               
                setMode(ModeType.FORM_COMPLETE_OVERVIEW, false);
 
                _questionView.jumpToQuestion(dq);
            } 
            else if (isMode(ModeType.FORM_COMPLETE_OVERVIEW)) 
            {
                finish();
            }
        }
        else if(child instanceof PCTextEntryPresenter)
        {
            // A text entry belongs either to the conflict runner, when it waits for a note, or to
            // the DSM exception note; the latter gets the entered text and the move is retried,
            // after which canGotoNext saves the note.
            if (_conflictRunner.isWaitingForNote())
            {
                _conflictRunner.handleNoteFinished((PCTextEntryPresenter)child);
            }
            else 
            {
                if(_dsmNoteActive != null)
                {
                    String result = ((PCTextEntryPresenter)child).getResult();
                    _dsmNoteActive.setNoteText(result);
                    
                    // Move on to the next question now that the note is written
                    createNextQuestionWithTransaction();
                }
            }

        }
        else if(child instanceof PhysicianSearchPresenter)
        {   
            PhysicianSearchPresenter physicianSearchPresenter = (PhysicianSearchPresenter)child;
            // A chosen physician becomes the search answer by id, and the field shows the name
            // with degree.
            if(physicianSearchPresenter.getSelectedPhysician() != null) {
                updateSearchAnswer(physicianSearchPresenter.getSelectedPhysician().getPhysicianID());
                _view.setAutoCompleteSearchFilterText(TEXTFIELD, physicianSearchPresenter.getSelectedPhysician().getFullNameReversedWithDegree());
            }
        }
    }

    /**
     *  clean up code for the update of a search answer
     * @param id
     */
    private void updateSearchAnswer(int id) {
        // The lookup is chosen by the current question's type, and the answer is cached on the
        // current question.
        ISearchAnswerLookup lookup = SearchAnswerDataSourceFactory.getSearchAnswerDataSource(_helper.getCurrentQuestion().getType(), _db, getApplication());
        SearchAnswerModel model = new SearchAnswerModel(lookup, id);
        _helper.cacheAnswer(_helper.getCurrentQuestion(), model);
    }
    
    // When it's time to go to another form, 
    protected void jumpToForm(int questionidToModify, int replacementANswerID)
    {
        // Jumping to another form is not supported
        _view.showNotification("Jumping to another form is not yet implemented");
    }
    
    /**
     * Writes queued answers once a question is shown; returns 0 when closed, otherwise the
     * helper's result.
     */
    public int onQuestionDisplayed()
    {
        // Save the questions waiting in the queue
        if (_helper == null)
            return 0;
        
        return _helper.saveQuestionsInQueue();
    }
    
    
    /**
     * Back runs the same exit flow as finishing, including its prompts.
     */
    @Override
    public void onBackRequested()
    {
        if (_helper == null)
            return;
        
        finish();
    }

    public FormRunnerOverviewPresenter launchHistory()
    {
        // A changed answer is stored by setting the current question again with the saved flag
        // before the overview opens; HAS_CHANGES is left as it is. The overview gets the helper
        // and current position and reports any chosen position back through childFinished.
        if (isMode(ModeType.ANSWER_CHANGED_ON_CURRENT))
        {
            // Save the answer without asking
            _helper.setCurrentQuestion(_helper.getCurrentQuestion(), true);
            setMode(ModeType.ANSWER_CHANGED_ON_CURRENT, false);
            
            // Don't mark hasChanges here
        }
        
        FormRunnerOverviewPresenter mlp = new FormRunnerOverviewPresenter(_helper, _helper.getCurrentQuestionPosition());
            
        _view.startViewWithAnimation(ViewTypes.FormRunnerOverview, mlp, ANIM.SLIDE_IN_FROM_TOP, ANIM.SLIDE_OUT_TO_BOTTOM);
        
        return mlp;
    }

    protected void startICDPresenter()
    {
        DisplayedQuestion question = _helper.getCurrentQuestion();
        

        // The frequent list follows the episode's service line, and a missing or unknown patient
        // gender falls back to BOTH.
        DiagnosesQuery.FrequentFilter frequent = _pcstate.Episode.isHospiceServiceLine() ? DiagnosesQuery.FrequentFilter.Hospice : DiagnosesQuery.FrequentFilter.HomeHealth;
        
        Genders gender = _pcstate.Patient.getGender() == null?null:Genders.findByCode(_pcstate.Patient.getGender()); 
        gender = gender == null?Genders.BOTH:gender;
        
        FormRunnerICDCodeSelectViewModel frvm = null;
        // Only ICD diagnosis and procedure questions can open the picker; any other type throws.
        switch(question.getType())
        {
        case ICD_DIAGNOSIS_CODE:
            frvm = new FormRunnerICDCodeSelectViewModel(_db, frequent, gender, _icdVersion, ICDTypes.DIAGNOSTIC, this);
            break;
        case ICD_PROCEDURE_CODE:
            frvm = new FormRunnerICDCodeSelectViewModel(_db, frequent, gender, _icdVersion, ICDTypes.PROCEDURE, this);
            break;
        default:
            throw new RuntimeException("Unsupported FormRunnerQuestionType DBTypeCode: " + question.getType().DBTypeCode);
        }
        DiagnosesSelectPresenter presenter = new DiagnosesSelectPresenter(frvm);
        _view.startView(ViewTypes.DiagnosesSelect, presenter);
    }
    
    /**
     * Removes the code and stores the list back on the answer, then redraws the remaining rows and
     * blanks the slot freed at the end. With three codes and position 1 removed, rows 0 and 1 are
     * redrawn and row 2 is cleared.
     */
    protected void removeICDCode(List<String> diagIDs,int position)
    {
        AnsweredQuestion a = _helper.getCurrentQuestion().getQuestionData();
        diagIDs.remove(position);
        a.setDiagIDs(diagIDs);
        
        showICDCodes();
        _questionView.setAnswerRow(diagIDs.size(), "");
    }
    
    
    /**
     * A diag id with no diagnosis found is shown as an empty row.
     */
    protected void showICDCodes()
    {
        DisplayedQuestion question = _helper.getCurrentQuestion();
        ICDTypes icdType = getICDType(question);
        
        List<String> diagIDs = question.getQuestionData().getDiagIDs(); 
        
        for(int i = 0; i < diagIDs.size(); i++)
        {
            Diagnoses code = _helper.getDiagnosisFromDiagID(diagIDs.get(i), icdType);     
            _questionView.setAnswerRow(i, (code == null?"":code.getDisplayString()));
        }
    }

    
    /**
     * Maps the two ICD question types to the code type used for lookups; any other question type
     * throws.
     */
    public static ICDTypes getICDType(DisplayedQuestion question) {
    	
    	ICDTypes icdType;
    	
        switch (question.getType()) {
            case ICD_DIAGNOSIS_CODE:
                icdType = ICDTypes.DIAGNOSTIC;
                break;
            case ICD_PROCEDURE_CODE:
                icdType = ICDTypes.PROCEDURE;
                break;
            default:
                throw new RuntimeException("Unsupport ForRunnerQuestionType DBTypeCode: " + question.getType().DBTypeCode);
        }
        
        return icdType;
    }
    
    /**
     * Adds a diagnosis picked in the ICD selector to the current question. A type mismatch throws
     * before anything changes, and a diag id already in the list is ignored. The diagnosis is
     * cached in the helper for later display, and its row is filled at the position the answer
     * returns.
     */
    public void addICDCode(Diagnoses onedc)
    {
        DisplayedQuestion question = _helper.getCurrentQuestion();
        AnsweredQuestion a = question.getQuestionData();
        

        // Run some validation logic here.
        validateDiagnosisICDType(onedc, question);
        
        
        if(!a.getDiagIDs().contains(onedc.getDiagID().toString())) {
        	//Caching for display (cache size should remain very, very small)
            _helper._diagnosesCache.put(onedc.getDiagID(), onedc);
        	int position = a.addDiagID(onedc.getDiagID().toString());
        	_questionView.setAnswerRow(position, onedc.getDisplayString());
        }     
    }
    
    /**
     * Compares the code's type character with the question's expected ICD type; a mismatch or a
     * non-ICD question throws.
     */
    private void validateDiagnosisICDType(Diagnoses icdcode,DisplayedQuestion question)
    {
        switch (question.getType()) {
        case ICD_DIAGNOSIS_CODE:
            if(icdcode.getType().charValue() != ICDTypes.DIAGNOSTIC.Code)
                throw new RuntimeException("Answer type for the question is different from the actual answer type. Question answer type is DIAGNOSIS CODE but the actual answer is of ICDType Code: " + icdcode.getICDCode());
            break;
        case ICD_PROCEDURE_CODE:
            if(icdcode.getType().charValue() != ICDTypes.PROCEDURE.Code)
                throw new RuntimeException("Answer type for the question is different from the actual answer type. Question answer type is PROCEDURE CODE but the actual answer is of ICDType Code: " + icdcode.getICDCode());
            break;
        default:
            throw new RuntimeException("Unsupported FormRunnerQuestionType: " +question.getType().toString());
        }
    }
    
    /**
     * Presses Next while the current question is special or answered and the form is not finished
     * on its last question. It stops as soon as a press leaves the question in place or moves
     * backwards, as when validation or a conflict blocks the move, so a blocked press cannot loop.
     */
    protected void skipAllAnswered()
    {
        DisplayedQuestion question = _helper.getCurrentQuestion();
        while (canSkip(question))
        {
            onButtonPressed(BTNNEXT);
            DisplayedQuestion next = _helper.getCurrentQuestion();
            
            // Stop when the form did not move forward
            if (next == question || next.getQuestionPosition() < question.getQuestionPosition())
                break;
            question = next;
        }
    }
    
    /**
     * Same test as canWalkMore without the deleted and dirty checks.
     */
    private boolean canSkip(DisplayedQuestion dq)
    {
        return (dq.isSpecial() || dq.isAnswered(isQuestionRequired(dq)))
                && !isCurrentFormFinishedAndIsOnLastQuestion();
    }
    
    /**
     * Adds the client menu item that onOptionsItemSelected handles.
     */
    @Override
    public void onMenuSetup()
    {
        _view.setupMenuItem(0, MENUITEM_CLIENT_MENU, 0, ResourceString.MED_RECORDS_COMMAND.toString(), Icons.MenuIcons.CLIENTMENU);
    }
      
    /**
     * Wrapper around the view that displays the list of questions.
     */
    protected class QuestionView
    {

        // This is the real view that does the visual display
        IListAnswerAdapter _questionView;
        
        /**
         * Constructor
         * 
         * @param view
         *            the view
         */
        QuestionView(IListAnswerAdapter view)
        {
            _questionView = view;
        }

        public void replaceAnswerTextSelection(final int questionPosition, final String replacementText)
        {
            _questionView.replaceAnswerTextSelection(questionPosition, replacementText);
            
        }
        
        /**
         * Before any display, warnings are recalculated and the helper's current question set to
         * the one about to be shown, with the saved flag false.
         */
        private void commonPreDisplayMethods(DisplayedQuestion question)
        {
            _helper.updatePotentialWarnings(question);
            _helper.setCurrentQuestion(question.getQuestionPosition(), false);
        }
        
        /**
         * After any display, ICD questions get their code rows, the change warning is re-armed for
         * this question and the required hints are set.
         */
        private void commonPostDisplayMethods(DisplayedQuestion question)
        {
            // Show all the answers
            if(question.isICDQuestion()) {
                showICDCodes();
            }
        	
        	setMode(ModeType.HAS_DISPLAYED_CHANGE_WARNING, false);
        	
            displayingNewQuestionPost(question);
        }
        
        public IListAnswerAdapter getQuestionView()
        {
            return _questionView;
        }

        /**
         * 
         * @param jumpToQuestion the question to jump to 
         */
        protected void jumpToQuestion(DisplayedQuestion jumpToQuestion)
        {
            // A subclass can veto the display through displayingNewQuestionPre, which leaves the
            // helper pointer unchanged.
            if (!displayingNewQuestionPre(jumpToQuestion)){
                return;
            }
           
            commonPreDisplayMethods(jumpToQuestion);

            _questionView.jumpToQuestion(_helper.getCurrentQuestionPosition(),jumpToQuestion,_helper.isQuestionNew());

            commonPostDisplayMethods(jumpToQuestion);
        }

        protected void viewMoveNext(DisplayedQuestion currentQuestion)
        {
            // With no list adapter, nothing is displayed and the helper pointer is not moved here.
            if (_questionView == null) return;
            
            if (!displayingNewQuestionPre(currentQuestion)) return;

            commonPreDisplayMethods(currentQuestion);

            _questionView.next(_helper.getCurrentQuestionPosition(), currentQuestion, _helper.isQuestionNew());

            commonPostDisplayMethods(currentQuestion);
        }

        protected void viewMovePrevious(DisplayedQuestion currentQuestion)
        {
            if (!displayingNewQuestionPre(currentQuestion)) return;

            commonPreDisplayMethods(currentQuestion);

            _questionView.previous(_helper.getCurrentQuestionPosition(), currentQuestion, _helper.isQuestionNew());

            commonPostDisplayMethods(currentQuestion);
        }
        
        /**
         * Refreshes the color and checked state of the current question's answers
         */
        protected void viewRefresh()
        {
            // Redraws the colour and checked state of each answer of the current question; does
            // nothing after closing.
            if (_helper == null) return;
            
            DisplayedQuestion question = _helper.getCurrentQuestion();
            _helper.updatePotentialWarnings(question);
            int cp = question.getQuestionPosition();
            for (DisplayedAnswer t : question.getPossibleAnswers())
            {
                int ap = t.getAnswerPosition();
                    
                _questionView.setAnswerRow(cp, ap,t.getColor());
                _questionView.setAnswerRow(cp, ap,t.isChecked());
            }
        }
        
        /**
         * Rows are addressed on the current question.
         */
        protected void setAnswerRow(int positionID, String answerName)
        {
            int questionPosition = _helper.getCurrentQuestionPosition();
            _questionView.setAnswerRow(questionPosition, positionID, answerName);
        }
        
        protected void removeAnswerRow(final int position)
        {
            
        }
    }

    public FormRunnerHelper getHelper()
    {
        return _helper;
    }

    /**
     * Lets the conflict runner move the display back to a given question.
     */
    @Override
    public void conflictMoveToPrevious(DisplayedQuestion q) {
    	_questionView.viewMovePrevious(q);
    }

    @Override
    public void viewMovePrevious(DisplayedQuestion currentQuestion) {
        _questionView.viewMovePrevious(currentQuestion);
    }

    /**
     * Both capabilities are reported to the conflict runner as supported.
     */
    @Override
    public boolean supportsIgnoringCriticalConflicts() {
        return true;
    }

    @Override
    public boolean supportsConflictMoveToPrevious() {
        return true;
    }

    @Override
    public void questionUnbranched(DisplayedQuestion q)
    {
        
    }
    
    /**
     * Hooks with neutral defaults: displayingNewQuestionPre can stop a display,
     * isDoingSaveAndClose runs before a finished form is saved and closed, onFormSave runs after
     * the save decision in finish, and skipModeIsActive turns on the skip prompt in finish.
     */
    protected boolean displayingNewQuestionPre(DisplayedQuestion question)
    {
        return true;
    }
    
    protected void isDoingSaveAndClose()
    {
    }
    
    protected void onFormSave()
    {
    }
    
    protected boolean skipModeIsActive()
    {
        return false;
    }
    
    /**
     * Moves the helper to the first question with the given form and question ids and leaves
     * overview mode; nothing is redrawn here, and a pair that is not found changes nothing.
     */
    public void jumpToQuestion(int formID, int questionID) {
        
        DisplayedQuestion question = _helper.findFirstQuestion(formID, questionID);
        
        // Found one, jump to that spot
        if (question != null)
        {
            if (isMode(ModeType.FORM_COMPLETE_OVERVIEW)) {
                setMode(ModeType.FORM_COMPLETE_OVERVIEW, false);
            }
            
            _helper.setCurrentQuestion(question, false);
        }
    }
}

/*
 * Edits the free-text details of one interventions-and-goals question. The constructor copies the
 * question's answered text, loads reference entries and, for text questions under a single-list
 * parent, detail templates. It also marks the question visited and queues its save when details
 * are not required. The working text lives in _answeredText, which edits, templates and screen
 * reads update. onSave checks that text, writes it into the question's first answer, queues the
 * save through the screen presenter, refreshes the parent question presenter and closes. Child
 * screens supply templates, reference data, and menu actions for the client menu, teaching guides,
 * vital signs and medication understanding.
 */
package com.zenlano.pc.business.formrunner;

import com.zenlano.android.pc.db.InterventionDetailsQuery;
import com.zenlano.android.pc.db.InterventionTrainingQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.HRecertDataException;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.VisitLayout;
import com.zenlano.pc.business.patientmeds.FDBMedicationDataSource;
import com.zenlano.pc.business.patientmeds.FDBMedicationDataSourceFactory;
import com.zenlano.pc.business.patientmeds.HazardousDrugsDataSource;
import com.zenlano.pc.business.patientmeds.HazardousDrugsModel;
import com.zenlano.pc.business.patientmeds.PatientMedsBaseDataSource;
import com.zenlano.pc.business.patientmeds.PatientMedsDataSourceFactory;
import com.zenlano.pc.business.patientmedsunderstanding.MedUnderstandingDataModel;
import com.zenlano.pc.business.patientmedsunderstanding.MedUnderstandingListPresenter;
import com.zenlano.pc.business.patientmedsunderstanding.MedUnderstandingModel;
import com.zenlano.pc.business.patientmedsunderstanding.PatientMedUnderstandingBaseDataSource;
import com.zenlano.pc.business.patientmedsunderstanding.PatientMedUnderstandingDataSourceFactory;
import com.zenlano.pc.business.presenters.ClientMenuPresenter;
import com.zenlano.pc.business.presenters.InterventionReferencePresenter;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.business.presenters.TeachingGuidesPresenter;
import com.zenlano.pc.business.presenters.medications.MedicationsHelper;
import com.zenlano.pc.business.vitalsigns.vitalsignsutilities.VitalSignsUtil;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.VisitItem;
import com.zenlano.pc.interfaces.formrunner.FormRunnerQuestionType;
import com.zenlano.pc.interfaces.lw.InterventionTraining;

import java.util.List;

public class IGAddDetailsPresenter extends PCBasePresenter
{
    protected static final int MENUITEM_CLIENT_MENU = 12345;
    public static final int MENUITEM_EDUCATION = 12346;
    public static final int MENU_VITALSIGNS = 12347;
    public static final int MENU_MEDS_UNDERSTANDING = 12348;

    /**
     * Working copy of the details text; the constructor replaces the empty start value with the
     * question's current answer.
     */
    String _answeredText = "";
    IGQuestionPresenter _questionParentPresenter;
    DisplayedQuestion _questionDetails;
    /**
     * View control ids matched in onButtonPressed and updateUI.
     */
    public static final int EDITTEXT = 21;
    public static final int BTN_SHOWDETAILS = 11;
    public static final int BTN_SAVE = 31;
    public static final int BTN_CANCEL = 32;
    public static final int BTN_REFERENCE = 33;
    /**
     * Computed once in the constructor and read only by onMenuSetup.
     */
    private final boolean _isTeachingGuideAvailable;
    private final boolean _hasVitalSigns;

    /**
     * Stays null unless the question is TEXT with a SINGLE_LIST parent; areTemplatesAvailable
     * treats null and empty alike.
     */
    private List<String> _templateList;
    private InterventionsAndGoalsPresenter _screenPresenter;
    private List<InterventionTraining> _interventionReferenceList;
    
    public IGAddDetailsPresenter(final InterventionsAndGoalsPresenter screenPresenter, 
            final IGQuestionPresenter page, final DisplayedQuestion q)
    {
        super(screenPresenter.getPCState());
        
        _screenPresenter = screenPresenter;
        
        _questionParentPresenter = page;
        _questionDetails = q;
        // This starting text is also the baseline that getCancelBehavior compares against to
        // detect unsaved edits.
        _answeredText = q.getAnsweredText();
        // Must run before onCreated, because updateUI shows the reference button only when this
        // has loaded references.
        updateCacheInformation(_questionDetails);

        // The visited flag is set here only when details are optional and the question was not
        // already visited; otherwise the user must save to mark it.
        if(_screenPresenter.isInterventionDetailsRequired(_questionDetails)
           || _questionDetails.getQuestionData().hasBeenVisited())
        {
            // leave visited as-is
        }
        else
        {
            // Details are not required, so opening this screen is enough to mark
            // the question as visited; it is saved with the rest of the form.
            _questionDetails.getQuestionData().setVisited(true);
            _screenPresenter.saveQuestionAfterNextIsDisplayed(_questionDetails);

            // Also for UI usability: since the question is getting updated automatically here if no-forced-details,
            // need to make prompt go away (asterisk)
            _questionParentPresenter.updateUIOnOtherQuestionsAsNecessary();
        }

        this._isTeachingGuideAvailable = TeachingGuidesPresenter.teachingGuidesArePresent(); 
        
        this._hasVitalSigns = VisitLayout.hasItem(_pcstate, VisitItem.VitalSigns);
    }
    
    @Override
    protected void onCreated(IBaseView view)
    {
        updateUI();
    }
    
    public void updateUI()
    {
        // updateUI rewrites the whole field from _answeredText, which is how an inserted template
        // appears on screen.
        _view.setText(EDITTEXT,_answeredText);
        
        if(_screenPresenter.isInterventionDetailsRequired(_questionDetails))
        {
            _view.setHintOnEmptyText(EDITTEXT, "REQUIRED");
        } 
        else
        {
            _view.setHintOnEmptyText(EDITTEXT, "");
        }

        // GONE rather than INVISIBLE, so the reference button takes no space when the question has
        // no references.
        _view.setVisible(BTN_REFERENCE, hasReferences()
                ? IBaseView.VisibilityType.VISIBLE
                : IBaseView.VisibilityType.GONE);
    }
    
    @Override
    public void onMenuSetup()
    {
        super.onMenuSetup();

        _view.setupMenuItem(
            0,
            MENUITEM_CLIENT_MENU,
            0,
            ResourceString.MED_RECORDS_COMMAND.toString(),
            Icons.MenuIcons.CLIENTMENU);


        // The education item is passed whether teaching guides are present as its last argument.
        _view.setupMenuItem(
            0,
            MENUITEM_EDUCATION,
            2,
            ResourceString.FR_ActionEducation.toString(),
            0,
            _isTeachingGuideAvailable);

        // The vital signs item exists only when the visit layout includes vital signs.
        if(_hasVitalSigns)
        {
            _view.setupMenuItem(
                0,
                MENU_VITALSIGNS,
                4,
                ResourceString.ACTION_VITALSIGNS.toString(),
                0);
        }

        _view.setupMenuItem(
            0,
            MENU_MEDS_UNDERSTANDING,
            4,
            ResourceString.MED_UNDERSTANDING_MENU_OPTION.toString(),
            0);
    }
    
    @Override
    public boolean onTextEditChanged(final int id, final String newText)
    {
        // Each edit overwrites the working text, so getCancelBehavior sees unsaved changes right
        // away.
        _answeredText = newText;
        return true;
    }
    
    @Override
    public boolean onButtonPressed(final int buttonID)
    {
        if(buttonID == BTN_SAVE)
        {
            onSave();
        }
        else if(buttonID == BTN_CANCEL)
        {
            closeView();
        }
        else if(buttonID == BTN_REFERENCE)
        {
            onShowReferenceData();
        }
        else if(buttonID == BTN_SHOWDETAILS)
        {
            onInsertInterventionTemplates();
        }

        // Every button press is reported handled, including ids not matched above.
        return true;
    }
    
    @Override
    public void onSave()
    {
        // Reads the field first so typed text not yet reported through onTextEditChanged is
        // validated and saved.
        refreshTextFromScreen();
        
        // Checks run in order: any asterisk blocks saving (e.g. "Walk *daily" shows the asterisk
        // error), then empty text blocks saving only when details are required, and only then is
        // the answer written.
        if(_answeredText.contains("*"))
        {
            _view.showMessageBox(ResourceString.ASTERISKTERSE.toString(),IBaseView.IconType.ERROR);
        }
        else if(_screenPresenter.isInterventionDetailsRequired(_questionDetails)
                        && Utilities.isNullOrEmpty(_answeredText))
        {
            _view.showMessageBox("Please enter details.",IBaseView.IconType.ERROR);
        }
        else
        {
            // Only the first answer receives the text; a question with no answer cannot be saved
            // from here.
            final DisplayedAnswer answerNULL = _questionDetails.getFirstAnswer();
            if (answerNULL != null)
            {
                // The question is marked visited before its save is queued, so the save carries
                // the flag.
                _questionDetails.getQuestionData().setVisited(true);

                answerNULL.setAnsweredText(_answeredText);
                _screenPresenter.saveQuestionAfterNextIsDisplayed(_questionDetails);
                _view.hideSIP();

                // Update UI on Parent (do after answer modified so the rules are working w/
                // answer complete)
                _questionParentPresenter.updateUIOnOtherQuestionsAsNecessary();

                // The view closes only after a successful write; every error path leaves it open.
                closeView();
            }
            else
            {
                // if there's no question/answer saved yet - can't display details
                _view.showMessageBox("Could not save the intervention details.",
                        IBaseView.IconType.ERROR);
            }
        }
    }

    private void onInsertInterventionTemplates()
    {
        // Templates exist only for TEXT questions whose parent is a SINGLE_LIST; others get the
        // no-details message.
        if (!areTemplatesAvailable())
        {
            _view.showMessageBox(ResourceString.FR_NoIntDetails.toString());
        }
        else
        {
            // The chosen template comes back through childFinished when this child closes.
            _view.startView(ViewTypes.InterventionsTemplates, new InterventionsTemplatesPresenter(_pcstate, _templateList));
        }
    }

    protected void onShowReferenceData()
    {
        if (_interventionReferenceList.size() == 0)
        {
            _view.showMessageBox(ResourceString.FR_NoIntTraining.toString());
        }
        else
        {
            InterventionReferencePresenter presenter = new InterventionReferencePresenter(_pcstate,
                                    _interventionReferenceList);
            _view.startView(ViewTypes.InterventionsReference, presenter);
        }
    }

    private void setSelectedTemplate(final String templatetext)
    {
        // Refreshes first so text typed on screen is kept; e.g. field "Gave meds" plus template
        // "Check vitals" gives "Gave meds\n\nCheck vitals".
        refreshTextFromScreen();

        if (Utilities.isNullOrEmpty(_answeredText))
        {
            _answeredText = templatetext;
        }
        else
        {
            _answeredText += "\n\n" + templatetext;
        }

        updateUI();
    }

    private void refreshTextFromScreen()
    {
        final String text = _view.getEditText(EDITTEXT);

        // An empty field does not clear the working text; it keeps its earlier value.
        if(!Utilities.isNullOrEmpty(text))
        {
            _answeredText = text;
        }    
    }
    
    private void updateCacheInformation(final DisplayedQuestion currentQuestion)
    {
        InterventionTrainingQuery refquery = new InterventionTrainingQuery(_db);
        
        // References are loaded by this question's id first.
        _interventionReferenceList = refquery.load(currentQuestion.getQuestionID());

        // List questions use only their own references; other question types
        // fall back to the parent's references when they have none.
        switch(currentQuestion.getType()) 
        {
            case SINGLE_LIST: 
            case MULTIPLE_LIST:
                break; 
            default:
                // The parent's references replace the empty list only when a parent exists;
                // otherwise the empty list stays.
                if(_interventionReferenceList.isEmpty() )
                {
                    final DisplayedQuestion parentQuestion = currentQuestion.getParent();

                    if(parentQuestion != null)
                    {
                        _interventionReferenceList = refquery.load(parentQuestion.getQuestionID());
                    }
                }
                break;
        }

        // Reset before the TEXT check so a question that does not qualify has no templates.
        _templateList = null;

        if(currentQuestion.getType() == FormRunnerQuestionType.TEXT)
        {
            final DisplayedQuestion parentQuestion = currentQuestion.getParent();

            if(parentQuestion != null && parentQuestion.getType() == FormRunnerQuestionType.SINGLE_LIST )
            {
                InterventionDetailsQuery query = new InterventionDetailsQuery(_db);
                
                _templateList = query.loadDescriptions(parentQuestion.getQuestionID());
            }
        }
    }

    public boolean hasReferences()
    {
        // True only for a non-null, non-empty reference list; this drives the reference button's
        // visibility.
        return _interventionReferenceList != null &&  !_interventionReferenceList.isEmpty();
    }

    @Override
    public void childFinished(IBasePresenter childPresenter)
    {
        // Only the templates child's result is used; other children finishing here change nothing.
        if(childPresenter instanceof InterventionsTemplatesPresenter)
        {
            // A template is applied only when the child ended with the Save result and returned
            // non-empty text.
            if(childPresenter.getResultCode() == BasePresenter.ResultCodes.Save.Code)
            {
                InterventionsTemplatesPresenter interventionsTemplatesPresenter = (InterventionsTemplatesPresenter)childPresenter;
                
                String templatetext = interventionsTemplatesPresenter.getResult();

                if(!Utilities.isNullOrEmpty(templatetext))
                {
                    setSelectedTemplate(templatetext);
                }
            }
        }
    }

    private boolean areTemplatesAvailable()
    {
        return _templateList != null && _templateList.size() > 0;
    }

    @Override
    protected IBasePresenter.CancelQueryBehavior getCancelBehavior()
    {
        // Leaving is silent only when the working text equals the question's saved answer text;
        // any difference, including a saved value of null, makes the view ask whether to leave,
        // save or stay.
        if(_answeredText != null && _answeredText.equals(_questionDetails.getAnsweredText()) )
        {
            return IBasePresenter.CancelQueryBehavior.LEAVE;
        }

        return IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY;
    }

    @Override
    public boolean onOptionsItemSelected(int itemID)
    {
        switch (itemID)
        {
            case MENUITEM_CLIENT_MENU:
                try
                {
                    _view.startView(ViewTypes.ClientMenu, new ClientMenuPresenter(_pcstate));
                }
                catch (HRecertDataException e)
                {
                    // The checked HRecertDataException from building the client menu presenter is
                    // rethrown unchecked.
                    throw new RuntimeException(e);
                }
                return true;
            case MENUITEM_EDUCATION:
                onShowEducationInformation();
                return true;
            case MENU_VITALSIGNS:
            	onVitalSigns();
            	return true;
            case MENU_MEDS_UNDERSTANDING:
                onMedsUnderstanding();
                return true;
        }
        // Ids not handled here go to the base presenter.
        return super.onOptionsItemSelected(itemID);
    }

    private void onVitalSigns()
    {
        try
        {
        	VitalSignsUtil vsUtil = new VitalSignsUtil();
        	vsUtil.launchNewUIModuleFromVSLegacyPresenters(_db, _pcstate, _view);
        }
        catch (Exception e)
        {
            // Any failure while launching vital signs is shown to the user with the exception's
            // message.
            _view.showMessageBox(e.getMessage(),IBaseView.IconType.ERROR);
        }   	
    }

    private void onMedsUnderstanding()
    {
        try
        {
            // Every data source is built from the same getDataSource() and the shared PCState, so
            // all of them address the same patient and episode.
            final FDBMedicationDataSource fdbDataSource = FDBMedicationDataSourceFactory.getInstance(
                            getDataSource(),
                            _pcstate);
            final PatientMedsBaseDataSource medsDataSource = PatientMedsDataSourceFactory.getInstance(
                            getDataSource(),
                            _pcstate);
            final PatientMedUnderstandingBaseDataSource medsUnderstandingDataSource = PatientMedUnderstandingDataSourceFactory
                            .getInstance(getDataSource(), _pcstate);

            // The understanding data model is tied to the episode's current date and time.
            final MedUnderstandingDataModel model = new MedUnderstandingDataModel(
                            medsUnderstandingDataSource,
                            _pcstate.Episode.getCurrentDateTimeForHIUBranch());
            final MedUnderstandingModel pmumodel = new MedUnderstandingModel(model);
            final HazardousDrugsModel hazModel = new HazardousDrugsModel(
                            new HazardousDrugsDataSource(getDataSource(),
                                            _pcstate.Patient.getPatientID()));
            final MedicationsHelper medhelper = new MedicationsHelper(_pcstate, _db,
                            null, fdbDataSource,
                            medsDataSource,
                            pmumodel, hazModel);

            final MedUnderstandingListPresenter medlistpresenter = new MedUnderstandingListPresenter(
                            _pcstate, medhelper);
            _view.startView(ViewTypes.MedsUnderstanding, medlistpresenter);
        }
        catch (Exception e)
        {
            // Failures show a fixed message, and the exception is passed to
            // Logger.errorThrowInDebug under this class's simple name.
            _view.showMessageBox("There was a problem opening Medication Understanding",
                            IBaseView.IconType.ERROR);
            Logger.errorThrowInDebug(this.getClass().getSimpleName(), e);
        }
    }

    private void onShowEducationInformation()
    {
        _view.startView(ViewTypes.TeachingGuides, new TeachingGuidesPresenter(_pcstate));
    }
}

package com.zenlano.pc.business.presenters;

import com.zenlano.android.pc.db.query.FormAnswersLocalQuery;
import com.zenlano.android.pc.db.query.FormAnswersQuery;
import com.zenlano.android.pc.db.query.FormQuestionsJoinQuestionsQuery;
import com.zenlano.android.pc.db.query.FundingSourceQuery;
import com.zenlano.android.pc.db.query.NoteTypesQuery;
import com.zenlano.android.pc.db.query.NotesQuery;
import com.zenlano.android.pc.db.query.QuestionsAnswersNoteTypesQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.business.resources.LibraryResourceString;
import com.zenlano.core.LWBase;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IBaseView.IconType;
import com.zenlano.interfaces.IBaseView.VisibilityType;
import com.zenlano.interfaces.OrientationType;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.formrunner.FormRunnerFactory;
import com.zenlano.pc.business.formrunner.FormRunnerPresenter;
import com.zenlano.pc.business.outcomemeasures.OutcomeMeasuresReportPresenter;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.constants.VisitFormat;
import com.zenlano.pc.constants.VisitStatus;
import com.zenlano.pc.interfaces.ITestBaseView;
import com.zenlano.pc.interfaces.formrunner.FormRunnerException;
import com.zenlano.pc.interfaces.formrunner.FormType;
import com.zenlano.pc.interfaces.lw.Notes;
import com.zenlano.pc.interfaces.lw.QuestionsAnswersNoteTypes;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public abstract class FormBasedVisitItemBasePresenter extends PCVisitItemBasePresenter
{
    // View IDs
    public static final int LIST = 100;
    public static final int LIST_ROW = 101;
    public static final int LIST_ROW_ICON = 102;
    public static final int LIST_ROW_TEXT = 103;
    public static final int HEADING = 1;
    public static final int EMPTY_LIST_MSG = 2;
    // Menu item IDs
    public static final int MENUITEM_RANDOMLY_ANSWER = 100;
    
    
    
    /**
     * One cached, already-filtered form list per row, created on first use with the row count at
     * that moment; if the row count grows later, indexing past the array fails.
     */
    protected List<Integer>[] _formList;
    protected List<Integer> _completedForms;
    public Boolean _partialCompletion = false;
    protected List<Integer> _ignoredPositions = new ArrayList<Integer>();
    /**
     * Guards _completedForms and _ignoredPositions reads in isComplete against reloads in
     * loadFormCompletionInfo.
     */
    protected final Object _completedFormsLock = new Object();
    protected boolean _completionRequired = true;
    protected boolean _promptForCompletion = false;
    protected boolean _canQuit = true;

    protected final FormType _formType;
    protected String _featureTitle;
    
    abstract protected String getEmptyMessage();
    abstract protected List<Integer> getFormList(int position);
    abstract protected String getCategoryName(int position);
    abstract protected Integer getListItemCategoryID(int position);
    abstract protected void removeForm(int position);
    
    public FormBasedVisitItemBasePresenter(PCState pcstate, String title, FormType formType)
    {
        super(pcstate);
        _formType = formType;
        _featureTitle = title;
    }

    
    /*
    ************************************************************************
            B a s e P r e s e n t e r   V i e w   M e t h o d s
    ************************************************************************
     */
    
    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        
        if (_featureTitle != null)
        {
            _view.setVisible(HEADING, VisibilityType.VISIBLE);
            _view.setText(HEADING, _featureTitle);
        }
        
        // With no rows there is nothing to answer, so the item is marked complete right away.
        if (getListItemCount(LIST) == 0)
        {
            _view.setVisible(LIST, VisibilityType.GONE);
            _view.setText(EMPTY_LIST_MSG, getEmptyMessage());
            _view.setVisible(EMPTY_LIST_MSG, VisibilityType.VISIBLE);
            setVisitItemComplete(true);
        }
    }

    @Override
    public void onMenuSetup()
    {
        _view.setupMenuItem(0, MenuCommands.MENU_CLIENTMENU, 1, ResourceString.MED_RECORDS_COMMAND.toString(), Icons.MenuIcons.CLIENTMENU);
        if(canRandomlyAnswer())
        {
            _view.setupMenuItem(0, MENUITEM_RANDOMLY_ANSWER, 100, "Randomly Answer", Icons.MenuIcons.DEVELOPMENT);
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(int menuItemId)
    {
        // Debug-style bulk answering: each row with active forms gets a form runner driven against
        // a test view, and failures on one row are logged so the rest still run.
        if(canRandomlyAnswer() && menuItemId == MENUITEM_RANDOMLY_ANSWER)
        {
            int listItemCount = getListItemCount(LIST);
            if(listItemCount > 0)
            {
                _view.startWorkInProgress("Inversing the warp matrix through the plasma manifolds to create a graviton beam from the deflector array");
                
                for(int i = 0; i < listItemCount; i++)
                {
                    List<Integer> forms = getFilteredFormList(i);
                    if(forms == null || forms.isEmpty())
                        continue;
                    
                    // check that the form runner can be started for this item
                    if(canStartFormRunner(i))
                    {
                        String categoryName = getCategoryName(i);
                        Integer categoryId = getListItemCategoryID(i);
                        try
                        {
                            FormRunnerPresenter p = FormRunnerFactory.getInstance(_pcstate, categoryName, forms, _formType, categoryId);
                            p.onCreatedFromView(new ITestBaseView(null), OrientationType.Portrait);
                            p.randomlyAnswer();
                        }
                        catch(FormRunnerException e)
                        {
                            Logger.warning(logTag(), e);
                        }
                        catch(Exception e)
                        {
                            Logger.warning(logTag(), e);
                        }
                    }
                }
                
                _view.finishWorkInProgress();
                
                
                // Answers were written outside the normal child flow, so completion is reloaded
                // here rather than in childFinished.
                loadFormCompletionInfo();
                setVisitItemComplete(getIncompleteForms().size() == 0);
                _view.refreshList(LIST, -1);
            }
            return true;
        }
        else
        {
            return super.onOptionsItemSelected(menuItemId);
        }
    }
    
    @Override
    public Object getListItemData(int viewId, int position)
    {
        List<Integer> forms = getFilteredFormList(position);
        String categoryName = getCategoryNameWithHTML(position);
        boolean completed = itemIsCompleted(position);
        
        ListHolder holder = new ListHolder(LIST_ROW);
        holder.setTextHTML(LIST_ROW_TEXT, categoryName);
        holder.setImage(LIST_ROW_ICON, completed ? Icons.ListIcons.CHECK_CHECKED : Icons.ListIcons.CHECK_NOTCHECKED);
        // Rows with no active forms are tinted and lose their status icon, since there is nothing
        // to open.
        if(Utilities.isNullOrEmpty(forms))
        {
            holder.setBackgroundColor(-1, 1084072611);
            holder.setVisibility(LIST_ROW_ICON, VisibilityType.INVISIBLE);
        }
        else
        {
            holder.setBackgroundColor(-1, 0);
            holder.setVisibility(LIST_ROW_ICON, VisibilityType.VISIBLE);
        }
        
        return holder;
    }

    public boolean isViewInvisible()
    {
        return false;
    }


    /*
    ***********************************************************************
              P r i v a t e   &   P r o t e c t e d   M e t h o d s
    ***********************************************************************
     */
    
    protected void loadFormCompletionInfo()
    {
        synchronized (_completedFormsLock)
        {
            // Replaces the whole answered-form list for the current visit; isComplete reads it, so
            // this must run before any completion check.
            _completedForms = (new FormAnswersQuery(_db).loadAnsweredFormIDs(_pcstate.Visit.getCsvID(), null));
        }
    }

    /**
     *  Checks to see if the position can have the form runner started. This is here in case a specific implementation needs to
     *  perform a check on the position
     * @param position Position of the ListView
     * @return TRUE if you can start, FALSE if NOT
     */
    protected boolean canStartFormRunner(int position)
    {
        return true;
    }
    
    /**
     * Filtering runs once per row; later calls return the cached list, so changes to active forms
     * are not seen until _formList is cleared.
     */
    protected List<Integer> getFilteredFormList(int position)
    {
        if (_formList == null)
        {
            _formList = (List<Integer>[])Array.newInstance(ArrayList.class, getListItemCount(LIST));
        }
        List<Integer> forms = _formList[position];
        if (forms == null)
        {
            forms = getFormList(position);
            // getActiveForms trims the list in place, so the list returned by getFormList is
            // itself changed and cached.
            forms = getActiveForms(forms);
            
            _formList[position] = forms;
        }

        return forms;
    }

    protected String getCategoryNameWithHTML(int position)
    {
        return getCategoryName(position);
    }

    protected boolean itemIsCompleted(Integer position)
    {
        List<Integer> forms = getFilteredFormList(position);
        Integer listItemCategoryID = getListItemCategoryID(position);
        return isComplete(position, forms, listItemCategoryID);
    }

    /**
     * Determines if the item is completed: either its position is ignored,
     * or every one of its forms has been answered.
     * @param position Position of the item in the list
     * @param forms Filtered forms of the item
     * @param listItemCategoryID Category ID of the item
     * @return True: completed
     */
    protected boolean isComplete(Integer position, List<Integer> forms, Integer listItemCategoryID)
    {
        // A row is complete if it was marked ignored or every filtered form ID appears in the
        // answered list; an empty form list counts as complete. _completedForms must already be
        // loaded, or this throws.
        synchronized (_completedFormsLock)
        {
            if(position != null && _ignoredPositions.contains(position))
                return true;
    
            for(Integer i : forms)
            {
                if(!_completedForms.contains(i))
                    return false;
            }
            return true;    
        }
    }
    
    protected boolean startFormRunner(int listPosition, List<Integer> forms, String categoryName, Integer categoryId)
    {
        try
        {
            FormRunnerPresenter p = FormRunnerFactory.getInstance(_pcstate, categoryName, forms, _formType, categoryId);
            _view.startView(ViewTypes.FormRunner, p);
            return true;                
        }
        catch(FormRunnerException e)
        {
            Logger.warning("FormRunner", e);
            _view.showMessageBox("PointCare was unable to load this form", IconType.ERROR);
            
            // no forms to load, so treat this position as complete
            if(e.getMessage().contentEquals("No forms to load"))
            {
                _ignoredPositions.add(listPosition);
                _view.refreshList(LIST, -1);
            }
        }
        catch(Exception e)
        {
            Logger.warning("FormRunner", e);
            _view.showMessageBox("PointCare was unable to load this form", IconType.ERROR);
        }
                
        return false;
    }

    @Override
    public void childFinished(IBasePresenter childPresenter)
    {
        super.childFinished(childPresenter);
        
        // Any change that leaves the form unfinished flags partial completion; unchanged runs
        // leave the flag alone.
        if (childPresenter instanceof FormRunnerPresenter)
        {
            FormRunnerPresenter fopp = (FormRunnerPresenter) childPresenter;
            if (fopp.getIsChanged())
            {
                executeOnFormChange(fopp);
                if (!fopp.getIsFormFinished())
                {
                    _partialCompletion = true;
                }
            }
        }
        
        // After the outcome report or the outcome measures view closes, this screen closes too,
        // unless the user chose to stay when prompted on back.
        if(childPresenter instanceof OutcomeMeasuresReportPresenter || childPresenter instanceof OutcomeAndProcessMeasuresPresenter)
        {
            if (_canQuit)
            {
                closeView();
            }
        }
        else
        {
            loadFormCompletionInfo();
            setVisitItemComplete(getIncompleteForms().size() == 0);
            _view.refreshList(LIST, -1);
        }
    }

    protected void executeOnFormChange(FormRunnerPresenter fopp)
    {

    }

    @Override
    public void onListItemClick(int listViewId, int position, Object rowTag)
    {
        onListItemClick(position);
    }

    /*
    * When the Activity calls itemClick, this is call to make sure the
    * user can actually enter the FormRunner
    */
    public boolean onListItemClick(int position)
    {
        List<Integer> forms = getFilteredFormList(position);
        if (forms == null || forms.isEmpty())
        {
            _view.showMessageBox("There are no forms to load for this category.");
            return false;
        }
        if(!canStartFormRunner(position))
            return false;
        
        return startFormRunner(position, forms, getCategoryName(position), getListItemCategoryID(position));
        
    }

    protected boolean validateAndCacheFormSets()
    {
        int listItemCount = getListItemCount(LIST);
        List<Integer> allQuestions = new ArrayList<Integer>();

        // Only checks that at least one row has an active form; as a side effect it fills the
        // per-row cache for every row.
        for (int i = listItemCount - 1; i >= 0; --i)
        {
            List<Integer> forms = getFilteredFormList(i);
            allQuestions.addAll(forms);
        }
        if (allQuestions.isEmpty())
        {
            return false;
        }

        return true;
    }

    /**
    * Returns a list of the forms that need to be used
    * @param forms Original list of forms to check
    * @return Filtered result list
    */
    public List<Integer> getActiveForms(List<Integer> forms)
    {
        List<Integer> activeFormList = FormQuestionsJoinQuestionsQuery.getActiveForms(_db, forms);

        // Change the forms original list so that we dont have to create more objects
        for (Iterator<Integer> it = forms.iterator(); it.hasNext(); )
        {
            Integer form = it.next();
            if (!activeFormList.contains(form))
            {
                it.remove();
            }
        }
        return forms;
    }

    protected List<String> getIncompleteForms()
    {
        List<String> incompleteForms = new ArrayList<String>();

        for(int i = getListItemCount(LIST) - 1; i >= 0; --i)
        {
            if(!itemIsCompleted(i))
            {
                incompleteForms.add(getCategoryName(i));
            }
        }

        return incompleteForms;
    }

    @Override
    public void onBackRequested()
    {
        List<String> incompleteForms = getIncompleteForms();
        boolean complete = true;
        _canQuit = true;
        // Incomplete forms only block completion when completion is required; the Leave/Stay
        // prompt decides whether the view closes. Without the prompt _canQuit stays set, so
        // the view still closes with a Cancel result.
        if(_completionRequired && incompleteForms.size() != 0)
        {
            complete = false;
            if(_promptForCompletion)
            {
                StringBuilder message = new StringBuilder();
                message.append("The following required forms have not been completed:\n");
                for(String form : incompleteForms)
                {
                    message.append("\n").append(form);
                }
                
                _canQuit = (_view.showMessageBox(message.toString(), new ResourceString[] {ResourceString.ACTION_LEAVE, ResourceString.ACTION_STAY}, IconType.WARNING) == ResourceString.ACTION_LEAVE);
            }
        }

        setVisitItemComplete(complete);
        if (complete)
        {
            _resultCode = BasePresenter.ResultCodes.Save.Code;
        }
        else
        {
            _resultCode = BasePresenter.ResultCodes.Cancel.Code;
        }
        
        
        
        //******************************************
        // Logic to ensure that a coordination note has been added
        //******************************************
        
        //determine if the presenter is a presenter for assessment
        boolean isAssessmentPresenter = this instanceof AssessmentCategoriesPresenter;
        if (isAssessmentPresenter)
        {
            QuestionsAnswersNoteTypesQuery qanntq = new QuestionsAnswersNoteTypesQuery(_db);
            NotesQuery navqry = new NotesQuery(_db);
            NoteTypesQuery ntq = new NoteTypesQuery(_db);
            Character formType = 'A';
            Integer answerId = 0, questionId=0, noteType=0;
            
            for (QuestionsAnswersNoteTypes qan : qanntq.loadAllQuestionsAnswersNoteTypes())
            {
                Integer csvid = _pcstate.Visit.getCsvID();
                questionId = qan.getQuestionID();
                answerId = qan.getAnswerID();
                noteType = qan.getNoteType();
                
                //does the answer trigger a note.. if so create the note.. if not, delete any existing one.
                boolean doesFormAnswersTriggerNote = determineIfFormAnswersTriggersNote(csvid, questionId, answerId, formType);
                boolean doesNoteForQuestionExist = navqry.doesNoteForQuestionExist(csvid, questionId, noteType);
                
                if(doesFormAnswersTriggerNote && !doesNoteForQuestionExist)
                {
                    String noteTypeTemplate = ntq.loadByNoteTypeID(noteType).getTemplate();
                    createNewCoordinationNote(questionId, noteType, noteTypeTemplate);
                }
                else if(!doesFormAnswersTriggerNote && doesNoteForQuestionExist) 
                {
                    deleteNoteFromFormRunnerByQuestionId(questionId);
                }
            }
        }
        
        // Outcome measures show only for a complete, non-hospice assessment with a Medicare payor,
        // the HH reporting setting on, and a discharge or TIF visit format.
        boolean showOutcomeForms = isAssessmentPresenter && complete;
        boolean outcomeViewStarted = false;
        if(showOutcomeForms)
        {
            boolean isNotHospice = !_pcstate.Visit.getVisitFormat().isHospiceVisitFormat();
            
            FundingSourceQuery fundingSourceQuery = new FundingSourceQuery(_db);
            boolean hasMedicarePayorSource = fundingSourceQuery.hasMedicarePayorSource(_pcstate.Episode.getEpiID());
            
            Boolean OutcomeMeasuresReportingFlagForHH = Utilities.toBoolean(Settings.ENABLEOUTCOMEMEASURESREPORTINGHH.getValue());
            
            VisitFormat visitFormat = _pcstate.Visit.getVisitFormat();
            boolean dischargeSocVisit = (visitFormat.isDischargeVisitFormat() || visitFormat.isTIFVisitFormat()) ? true:false;
            
            boolean allowDisplayOutcomeAndProcessMeasures = isNotHospice && hasMedicarePayorSource && 
                                                OutcomeMeasuresReportingFlagForHH && dischargeSocVisit;
            
            if(allowDisplayOutcomeAndProcessMeasures)
            {
                //add process warning if necessary
                outcomeMeasuresProcessWarning();
                
                _view.startWorkInProgress(ResourceString.outcome_measures_report_title.toString(), 
                        ResourceString.outcome_measures_report_message.toString()); 
                OutcomeAndProcessMeasuresPresenter p = new OutcomeAndProcessMeasuresPresenter(_pcstate);
                _view.finishWorkInProgress();
                _view.startView(ViewTypes.OutcomeAndProcessMeasures, p);
                outcomeViewStarted = true;
                
                
            }
        }
        // When the outcome view was started, closing here too would drop it; childFinished closes
        // later in that path only if _canQuit is still set.
        if (_canQuit && !outcomeViewStarted)
        {
            closeView();
        }
    }
    
    /**
     * Creates a new note record with the given questionID, notetypeid, and template
     * @param questionId question the note belongs to
     * @param notetypeid note type of the note
     * @param template text of the note
     */
    public void createNewCoordinationNote(Integer questionId, Integer notetypeid, String template)
    {
        Notes n = new Notes();
        
        Character transType= TransactionType.Add.Code;
        Integer processId = -1;
        HDateTime currentHHobkDTM = new HDateTime();
        
        n.setN_AgentID(_pcstate.Agent.getAgentID());
        n.setcsvid(_pcstate.Visit.getCsvID());
        n.setN_epiid(_pcstate.Episode.getEpiID());
        n.setinactivateddatetime(null);
        n.setisAutoGenerated('N');
        n.setNoteText(template);
        n.setN_NoteType(notetypeid);
        n.setProcessID(processId);
        n.setTimestamp(currentHHobkDTM);
        n.settranstype(transType);
        // Outside a visit, the status is Complete and the service code falls back to -1, the same
        // value as the process ID.
        n.setVisitStatus(_pcstate.isInVisit() ? _pcstate.Visit.getVisitStatus().Code : VisitStatus.Complete.Code);
        n.setWorkerID(_pcstate.Agent.getAgentID());
        n.setServiceCodeID(_pcstate.isInVisit() ? _pcstate.Visit.getServiceCodeID() : processId);
        n.setIsGeneratedInFormRunner('Y');
        n.setHasBeenEdited('N');
        n.setQuestionID(questionId);
        
        NotesQuery.saveLW(_db, n);
    }
    /**
     * Sets the state for all notes entered in form runner to deleted by question id
     * @param questionID question whose notes are deleted
     */
    public void deleteNoteFromFormRunnerByQuestionId(Integer questionID)
    {
        NotesQuery notesQuery = new NotesQuery(_db);
        List<Notes> notesList = notesQuery.loadNotesEnteredInFormRunnerInVisitForQuestionId(_pcstate.Visit.getCsvID(), questionID);
        if(notesList != null)
        {
            for(Notes note : notesList)
            {
                // Notes are marked deleted and saved, not removed outright.
                note.setLWState(LWBase.LWStates.DELETED);
                NotesQuery.saveLW(_db, note);
            }
        }
    }
    
    /**
     * Check to see if the answer that has been set matches whatever combination of formtype, question, and answer
     * 
     * @param csvId CSV ID that you want to check the answer against
     * @param quesId question ID
     * @param answID answer ID
     * @param thisFormType form type to check
     * @return true if the answer exists in either answers table
     */
    public boolean determineIfFormAnswersTriggersNote(int csvId, Integer quesId, Integer answID, Character thisFormType)
    {
        FormAnswersQuery query = new FormAnswersQuery(_db);//Only look at the ANSWERS table
        FormAnswersLocalQuery formLocalQuery = new FormAnswersLocalQuery(_db);// Only look at the ANSWERSLOCAL table
        
        boolean formAnswerExist = query.doesQuestionAnswerExistForCsvid(csvId, quesId, answID, thisFormType);
        boolean formLocalAnswerExist = formLocalQuery.doesQuestionAnswerExistForCsvid(csvId, quesId, answID, thisFormType);
                
        return (formAnswerExist || formLocalAnswerExist) ? true : false;
        
    }
    
    private void outcomeMeasuresProcessWarning()
    {
        HDateTime currentVisitDate = _pcstate.Visit.getVisitDate();
        HDateTime startOASISDate = HDateTime.valueOf(Settings.OASIS_OM_WARNING_BEGIN_DATE.getValue());
        HDateTime endOASISDate = HDateTime.valueOf(Settings.OASIS_OM_WARNING_END_DATE.getValue());
        //if in range.. show warning
        if(currentVisitDate.isSameDayOrAfter(startOASISDate) && currentVisitDate.before(endOASISDate))
        {
            String message = "Due to changes in OASIS versioning, this report may be inaccurate if the qualified visit occurs during the date range of " +
                             HDateTime.DateFormat_MMDDYYYY.format(startOASISDate) + " through " + HDateTime.DateFormat_MMDDYYYY.format(endOASISDate.add(Calendar.DAY_OF_MONTH, -1)) +
                             ".  Please follow your agency process to review.";
            
            
            _view.showMessageBox("OASIS Outcome Measures Warning",message,new Object[]{LibraryResourceString.ACTION_OK}, IconType.WARNING);
        }
    }
}

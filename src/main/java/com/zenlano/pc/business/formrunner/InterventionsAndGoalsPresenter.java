/*
 * The constructor builds the form-runner questions of every intervention form of the visit (and
 * hospice goal forms) once. It then creates one IGCareCategoryPresenter per distinct care
 * category, and each category takes its top-level questions from the shared helper through
 * loadForms. The category presenters call back here to save answers, build branches, collapse
 * their siblings, refresh completion and look up intervention history, and onCreated places their
 * rows in the CARE_CATEGORIES table. finish saves queued answers in one transaction and moves them
 * to the upload table only when every non-empty category is complete. Child-screen results go
 * through a one-shot callback.
 */
package com.zenlano.pc.business.formrunner;

import com.zenlano.android.pc.db.query.ClientSummaryQuery;
import com.zenlano.android.pc.db.query.PatientInterGoalFormsJoinCareCategoriesQuery;
import com.zenlano.android.pc.db.query.PatientInterGoalFormsQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.formrunner.delegates.ILoadFormRunnerQuestions;
import com.zenlano.pc.business.formrunner.delegates.LoadQuestionsGoalsAndInterventionsHospice;
import com.zenlano.pc.business.formrunner.delegates.LoadQuestionsInterventionsAndGoals;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.VisitItem;
import com.zenlano.pc.interfaces.formrunner.FormRunnerException;
import com.zenlano.pc.interfaces.formrunner.FormType;
import com.zenlano.pc.interfaces.lw.ClientSummary;
import com.zenlano.pc.interfaces.lw.FormQuestionsJoinQuestions;
import com.zenlano.pc.interfaces.lw.IntGoalLW;
import com.zenlano.pc.interfaces.lw.PatientInterGoalForms;

import java.util.ArrayList;
import java.util.List;

/**
 * The Interventions/Goals visit item: one expandable row per care category of the visit, each
 * holding the intervention (and, for hospice, goal) questions of that category's forms. Answers are
 * saved as they are given; going back completes the item when every category is complete.
 */
public class InterventionsAndGoalsPresenter extends FormRunnerPresenter
{
    /** Table holding the care category rows (layout IGCareCategoryPresenter.LAYOUT). */
    public static final int CARE_CATEGORIES = 1;

    /**
     * Fixed at construction from the episode's service line; it decides whether getForms adds goal
     * forms, and it is handed to every category.
     */
    private final boolean _isHospiceVisitType;
    /** With partial completion off, every question of a category must be complete. */
    private final boolean _isRequiredInGVisitType;
    /**
     * One presenter per distinct care category, in query order; this order is the row order in
     * onCreated and the order of every completion and collapse loop.
     */
    private final List<IGCareCategoryPresenter> _careCategoryPresenters = new ArrayList<IGCareCategoryPresenter>();
    /**
     * One-shot: childFinished clears it before invoking it, so each registration covers exactly
     * one child screen.
     */
    private IBasePresenter _childFinishedCallback;
    /**
     * Loaded on the first history lookup and kept for the life of the presenter, so the summary
     * query runs at most once per screen.
     */
    private List<ClientSummary> _interventionsProvided;

    public InterventionsAndGoalsPresenter(final PCState pcstate)
    {
        super(pcstate);
        _isHospiceVisitType = _pcstate.Episode.isHospiceServiceLine();
        // True when the partial-completion setting is off; for example, with the setting on, this
        // is false.
        _isRequiredInGVisitType = !Settings.ENABLE_ING_PARTIAL_COMPLETE.getValueAsBoolean();

        // The questions of all forms of the visit are created once; each category then picks its
        // own top-level questions.
        setup(pcstate, VisitItem.InterventionsAndGoals.Description, getForms(-1), FormType.INTERVENTIONS, 0, null);

        // loadForms reads the question list that setup fills, so setup must run before any
        // category asks for its questions.
        final List<IntGoalLW> categories = new PatientInterGoalFormsJoinCareCategoriesQuery(_db)
                .loadInterventionsDistinctCareCategories(_pcstate.Visit.getCsvID());
        for (final IntGoalLW category : categories)
            _careCategoryPresenters.add(new IGCareCategoryPresenter(this, category, _isRequiredInGVisitType, _isHospiceVisitType));
    }

    /**
     * The top-level forms of the visit, or of one care category (careID of -1 for all): the
     * intervention forms, and for hospice the goal forms too, unless the visit format leaves goals
     * out.
     */
    private List<Integer> getForms(final int careID)
    {
        final PatientInterGoalFormsQuery query = new PatientInterGoalFormsQuery(_db);
        // A negative careID selects every intervention form row of the visit; any other value
        // selects only the rows of that care category.
        final List<PatientInterGoalForms> rows = careID < 0
                ? query.loadPatientInterventionForms(_pcstate.Visit.getCsvID())
                : query.loadInterFormsCsvidCcid(_pcstate.Visit.getCsvID(), careID);
        // Goal forms are included only for hospice episodes whose visit format is not the
        // interventions-without-goals format.
        final boolean withGoals = _isHospiceVisitType && !_pcstate.Visit.getVisitFormat().isInterventionsNoGoalsVisitFormat();

        final List<Integer> forms = new ArrayList<Integer>();
        for (final PatientInterGoalForms row : rows)
        {
            // Null or non-positive IDs and repeats are skipped, so a form shared by several rows
            // appears once, in first-seen order. For example, rows (inter 5, goal 7) and (inter 5,
            // goal 9) with goals give [5, 7, 9], and without goals give [5].
            if (row.getInterFormID() != null && row.getInterFormID() > 0 && !forms.contains(row.getInterFormID()))
                forms.add(row.getInterFormID());
            if (withGoals && row.getGoalFormID() != null && row.getGoalFormID() > 0 && !forms.contains(row.getGoalFormID()))
                forms.add(row.getGoalFormID());
        }
        return forms;
    }

    @Override
    protected ILoadFormRunnerQuestions createLoadFormRunnerQuestions()
    {
        // Uses the same service-line test as _isHospiceVisitType, so the loader and the goal-form
        // choice in getForms always agree.
        if (_pcstate.Episode.isHospiceServiceLine())
            return new LoadQuestionsGoalsAndInterventionsHospice(_db, _pcstate, _helper);
        return new LoadQuestionsInterventionsAndGoals(_db, _helper);
    }

    public PCState getPCState()
    {
        return _pcstate;
    }

    /**
     * The top-level questions of the care category's forms, in form order.
     */
    public List<DisplayedQuestion> loadForms(final int careID)
    {
        // The outer loop runs over forms, so the result is grouped by form in getForms order and,
        // within a form, follows the helper's list order. Only root questions (no parent) are
        // taken.
        final List<Integer> forms = getForms(careID);
        final List<DisplayedQuestion> questions = new ArrayList<DisplayedQuestion>();
        for (final Integer formID : forms)
        {
            for (final DisplayedQuestion question : _helper.getListOfQuestions())
            {
                if (question.getParent() == null && question.getFormID() == formID)
                    questions.add(question);
            }
        }
        return questions;
    }

    /**
     * Creates the branches that the question's answers lead to, then those of each child, down the
     * tree.
     */
    public void createChildrenFormBranchesRecursively(final DisplayedQuestion question)
    {
        // FormRunnerException is wrapped as unchecked so callers need not declare it; a failure on
        // any question aborts the whole walk.
        try
        {
            _helper.createBranches(question);
        }
        catch (FormRunnerException e)
        {
            throw new RuntimeException(e);
        }

        // The children are read only after createBranches returns, so the walk covers the
        // question's children as they stand once its branches are made, depth first.
        for (final DisplayedQuestion child : question.getChildren())
            createChildrenFormBranchesRecursively(child);
    }

    /** Queues the question and saves the queue, since this screen shows no next question. */
    public void saveQuestionAfterNextIsDisplayed(final DisplayedQuestion question)
    {
        // The question is saved as soon as it is answered, and the HAS_CHANGES mode marks the
        // screen as changed.
        _helper.saveQuestionAfterNextIsDisplayed(question);
        _helper.saveQuestionsInQueue();
        setMode(ModeType.HAS_CHANGES, true);
    }

    /**
     * Details are required when the intervention they belong to (the details question's parent)
     * is marked as requiring detail text.
     */
    public boolean isInterventionDetailsRequired(final DisplayedQuestion question)
    {
        // A question with no parent is tested as the intervention itself. An LW of any other type
        // than FormQuestionsJoinQuestions gives false.
        final DisplayedQuestion intervention = question.getParent() != null ? question.getParent() : question;
        return intervention.getLW() instanceof FormQuestionsJoinQuestions
            && ((FormQuestionsJoinQuestions) intervention.getLW()).isInterventionsDetailTextRequired();
    }

    /** Opening one care category closes the others. */
    public void collapseOtherContainers(final IGCareCategoryPresenter openCategory)
    {
        for (final IGCareCategoryPresenter category : _careCategoryPresenters)
        {
            // Compared by reference; only categories that are open get a close call, and the given
            // category is left as it is.
            if (category != openCategory && category.isContainerOpen())
                category.closeContainer();
        }
    }

    public void updateCompletionForAllCareCategories()
    {
        // Each category recomputes and redraws its own completion check box.
        for (final IGCareCategoryPresenter category : _careCategoryPresenters)
            category.updateUICompletionCheckBox();
    }

    /** The presenter told when the next child screen, started for it, finishes. */
    public void setChildFinishedCallback(final IBasePresenter presenter)
    {
        // Set just before a child screen is started, so that screen's result reaches this
        // presenter instead of the form-runner default.
        _childFinishedCallback = presenter;
    }

    @Override
    public void childFinished(final IBasePresenter child)
    {
        // The field is cleared before the call, so a callback that registers a new one while
        // handling this child is not overwritten. With nothing registered, the base handling runs.
        final IBasePresenter callback = _childFinishedCallback;
        _childFinishedCallback = null;
        if (callback != null)
            callback.childFinished(child);
        else
            super.childFinished(child);
    }

    /**
     * The latest visit summary of the episode that lists the intervention as provided; null if
     * none does.
     */
    public ClientSummary getClientSummaryInterventionsProvided(final int questionID, final String description)
    {
        // Loaded once per presenter, for the episode, with the interventions-provided filter.
        if (_interventionsProvided == null)
            _interventionsProvided = new ClientSummaryQuery(_db).loadIntervsGoalsHistory(_pcstate.Episode.getEpiID(),
                                                                                       ClientSummaryQuery.FILTER_INTERVENTIONS_PROVIDED);
        // Returns the first summary in query order whose question list holds questionID; the
        // description argument plays no part in the match.
        for (final ClientSummary summary : _interventionsProvided)
        {
            if (summary.getquestionlist().contains(questionID))
                return summary;
        }
        return null;
    }

    @Override
    public void onCreated(final IBaseView baseView)
    {
        super.onCreated(baseView);

        // Existing rows are removed first, so creating the view again does not duplicate the
        // category rows.
        _view.removeTableRows(CARE_CATEGORIES);
        for (final IGCareCategoryPresenter category : _careCategoryPresenters)
            _view.addTableRow(CARE_CATEGORIES, IGCareCategoryPresenter.LAYOUT, false, category,
                              ViewTypes.FormRunnerIGsCareCategory, category);
    }

    private boolean allCategoriesComplete()
    {
        for (final IGCareCategoryPresenter category : _careCategoryPresenters)
        {
            // Empty categories are ignored, so a visit with no categories, or only empty ones,
            // counts as complete.
            if (!category.isEmpty() && category.getCategoryCompletionStatus() != IGCompletionStatus.COMPLETE)
                return false;
        }
        return true;
    }

    /**
     * Saves what is queued; when every category is complete the answers go to the upload table
     * and the visit item is complete.
     */
    @Override
    protected void finish()
    {
        // Completion is taken from the category presenters' state before anything is written, not
        // from the database.
        final boolean complete = allCategoriesComplete();

        // The queue save and the move to the upload table commit together, so the upload table
        // never receives a partial set.
        _db.beginTransaction();
        _helper.saveQuestionsInQueue();
        if (complete)
            _helper.saveFromTempTableToUploadTable();
        _db.commitTransaction();

        // Save is reported even when the item stays incomplete, because answers were still saved;
        // only the visit item flag reflects completeness.
        setVisitItemComplete(complete);
        _resultCode = BasePresenter.ResultCodes.Save.Code;
        // Drops this presenter's touched marks from the visit's shared answered map before the
        // view closes.
        FormRunnerSingleton.getAllAnsweredMap(_pcstate).clearTouchedByMe(this);
        closeView();
    }
}

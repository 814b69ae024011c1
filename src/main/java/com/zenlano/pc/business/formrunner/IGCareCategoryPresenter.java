/*
 * Shows one care category as an expandable row holding one IGQuestionPresenter per form loaded for
 * the category's care id, and folds their statuses into a checkbox image. The constructor loads
 * the forms through the screen presenter, builds each form's child branches and wraps each form in
 * a question presenter. onCreated and updateUI draw the description and checkbox and, while the
 * row is open, one table row per question presenter. Pressing the row toggles it, and opening it
 * asks the screen presenter to collapse other categories. The category status follows one of three
 * rules: full completion when the visit type requires it, otherwise a hospice or a home health
 * minimum.
 */
package com.zenlano.pc.business.formrunner;

import com.zenlano.core.Logger;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.formrunner.FormType;
import com.zenlano.pc.interfaces.lw.IntGoalLW;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains the list of IGQuestionPresenters for a certain IntGoalLW.
 */
public class IGCareCategoryPresenter extends PCBasePresenter
{
    /**
     * Filled once in the constructor in the order the forms load; rows are drawn and statuses
     * checked in this order.
     */
    private final List<IGQuestionPresenter> _questionPresenterList = new ArrayList<IGQuestionPresenter>();

    private IntGoalLW _carecategory;
    private InterventionsAndGoalsPresenter _screenPresenter;

    /**
     * Toggled by onButtonPressed and cleared by closeContainer; updateUI adds question rows only
     * while it is true.
     */
    protected boolean _containerOpen = false; // start with container closed
 
    /**
     * View control ids for the row's text, checkbox image, layout and question container.
     */
    public static final int TEXT = 110;
    static public final int CHECKED = 111;
    static public final int LAYOUT = 100;
    static public final int CONTAINER = 120;
    
    /**
     * Creates a new IGCareCategoryPresenter
     * 
     * @param igPresenter
     *            The screen presenter that loads the forms
     * @param intGoalLW
     *            The LW this category is for
     * @param isRequiredInGVisitType
     *            Whether full completion is required
     * @param isHospiceVisitType
     *            Whether the visit is a hospice visit
     */
    public IGCareCategoryPresenter(
            final InterventionsAndGoalsPresenter igPresenter,
            final IntGoalLW intGoalLW,
            final boolean isRequiredInGVisitType,
            final boolean isHospiceVisitType)
    {
        // Both flags are set before the loop below because each question presenter receives them.
        _isRequiredInGVisitType = isRequiredInGVisitType;
        _isHospiceVisitType = isHospiceVisitType;

        _screenPresenter = igPresenter;
        _carecategory = intGoalLW;
        
        final List<DisplayedQuestion> formList = _screenPresenter
                        .loadForms(intGoalLW.getCareID());

        for (final DisplayedQuestion q : formList)
        {
            // A form's child branches are built before it is wrapped, so the question presenter
            // sees the full branch tree.
            _screenPresenter.createChildrenFormBranchesRecursively(q);
            _questionPresenterList.add(new IGQuestionPresenter(_screenPresenter,
                                                               this, 
                                                               q,
                                                               _isRequiredInGVisitType,
                                                               _isHospiceVisitType));
        }
    }

    @Override
    protected void onCreated(IBaseView view)
    {
        updateUI();
    }

    public void updateUI()
    {
        updateUICompletionCheckBox();

        _view.setText(TEXT, _carecategory.getDescription());

        // A category with no questions hides its checkbox and returns before the container rows
        // are touched.
        if(isEmpty())
        {
            _view.setVisible(CHECKED, IBaseView.VisibilityType.INVISIBLE);
            return;
        }

        // Rows are always removed and then re-added, so each call rebuilds the container and a
        // closed category shows none.
        _view.removeTableRows(CONTAINER);

        if(_containerOpen)
        {
            for (final IGQuestionPresenter questionPresenter : _questionPresenterList)
            {
               _view.addTableRow(CONTAINER, 201, false, questionPresenter, ViewTypes.FormRunnerIGsQuestion, questionPresenter);
            }
        }
    }

    public void updateUICompletionCheckBox() {
        IGCompletionStatus categoryCompletionStatus = getCategoryCompletionStatus();
        // Images CHECK_CHECKED, CHECK_NOTCHECKED and CHECK_ANIMATED show complete, incomplete and partial; any other status falls
        // back to the incomplete image.
        switch(categoryCompletionStatus)
        {
            case INCOMPLETE:
                _view.setImage(CHECKED, Icons.ListIcons.CHECK_NOTCHECKED);
                break;
            case COMPLETE:
                _view.setImage(CHECKED, Icons.ListIcons.CHECK_CHECKED);
                break;
            case PARTIAL:
                _view.setImage(CHECKED, Icons.ListIcons.CHECK_ANIMATED);
                break;
            default:
                _view.setImage(CHECKED, Icons.ListIcons.CHECK_NOTCHECKED);
                toString();
                // Reached only if IGCompletionStatus gains a value the switch does not list; the
                // image falls back to not-checked and the status is logged.
                String message = String.format("CategoryCompletion check failed. Undefined IGCompletionStatus: %s, CareCategory: %s",
                                categoryCompletionStatus.toString(),
                                _carecategory.getDescription());
                Logger.error(logTag(), message);
                break;
        }
    }

    public List<IGQuestionPresenter> getQuestionPresentersContainingQuestion(final DisplayedQuestion currentQuestion)
    {
        List<IGQuestionPresenter> foundPresenters = new ArrayList<IGQuestionPresenter>();
        for (IGQuestionPresenter igQuestionPresenter : _questionPresenterList)
        {
            // Matches by object identity, not equals, so the same DisplayedQuestion instance must
            // be passed.
            if (igQuestionPresenter.getDisplayedQuestion() == currentQuestion)
            {
                foundPresenters.add(igQuestionPresenter);
            }

            for (IGQuestionPresenter igQuestionPresenterChild : igQuestionPresenter.getChildGoalsPresenterList())
            {
                foundPresenters.add(igQuestionPresenterChild);
            }
        }
        return foundPresenters;
    }

    public boolean isEmpty()
    {
        return _questionPresenterList.isEmpty();
    }
    
    @Override
    public boolean onButtonPressed(final int buttonId)
    {
        // An empty category never opens; the press only shows a message.
        if(isEmpty())
        {
            _view.showMessageBox("There are no interventions or goals to load for this category.");
            return true;
        }   
        
        _containerOpen = !_containerOpen;

        // to support expand/contract functionality
        if(_containerOpen)
        {
            // Collapsing others happens only when this row opens, so at most one category is
            // expanded by this path.
            _screenPresenter.collapseOtherContainers(this);
        }
        
        updateUI();
        
        return true;
    }
    
    public void closeContainer()
    {
        _containerOpen = false;
        updateUI();
    }

    public boolean isContainerOpen()
    {
        return _containerOpen;
    }

    public IGCompletionStatus getCategoryCompletionStatus() {
        return getCategoryCompletionStatus(_isRequiredInGVisitType);
    }

    /**
     * @return quality level of this IGCareCategory. COMPLETE, INCOMPLETE, or PARTIAL
     */
    private IGCompletionStatus getCategoryCompletionStatus(boolean isRequiredInGVisitType) {
        // Example: a required visit type uses the full rule; otherwise a hospice visit uses the
        // hospice rule and any other visit the home health rule.
        return isRequiredInGVisitType
               ? getCompletionStatusForFullCompletion()
               : _isHospiceVisitType
                 ? getCompletionStatusForMinimumCompletionHospice()
                 : getCompletionStatusForMinimumCompletionHomeHealth();
    }

    /**
     * PARTIAL wins over INCOMPLETE: [COMPLETE, INCOMPLETE] gives INCOMPLETE, [COMPLETE, PARTIAL,
     * INCOMPLETE] gives PARTIAL, and all COMPLETE gives COMPLETE.
     */
    private IGCompletionStatus getCompletionStatusForFullCompletion() {
        // Full completion: every question must be complete
        if (hasStatus(IGCompletionStatus.PARTIAL))
        {
            return IGCompletionStatus.PARTIAL;
        }

        if(hasStatus(IGCompletionStatus.INCOMPLETE))
        {
            return IGCompletionStatus.INCOMPLETE;
        }

        return IGCompletionStatus.COMPLETE;
    }

    /**
     * Any PARTIAL question wins; otherwise a single COMPLETE is enough, so [INCOMPLETE, COMPLETE]
     * gives COMPLETE and a list with no COMPLETE gives INCOMPLETE.
     */
    private IGCompletionStatus getCompletionStatusForMinimumCompletionHomeHealth() {
        // Minimum completion: at least one question must be complete
        if (hasStatus(IGCompletionStatus.PARTIAL))
        {
            return IGCompletionStatus.PARTIAL;
        }

        if (hasStatus(IGCompletionStatus.COMPLETE))
        {
            return IGCompletionStatus.COMPLETE;
        }
        else
        {
            return IGCompletionStatus.INCOMPLETE;
        }
    }

    /**
     * Like the home health rule, except only a COMPLETE question whose form type is INTERVENTIONS
     * counts; a COMPLETE question of another form type still leaves the category INCOMPLETE.
     */
    private IGCompletionStatus getCompletionStatusForMinimumCompletionHospice() {
        if (hasStatus(IGCompletionStatus.PARTIAL))
        {
            return IGCompletionStatus.PARTIAL;
        }

        // There must be at least one completed intervention
        for (IGQuestionPresenter questionPresenter : _questionPresenterList)
        {
            IGCompletionStatus questionCompletionStatus = questionPresenter.getQuestionCompletionStatus();
            DisplayedQuestion displayedQuestion = questionPresenter.getDisplayedQuestion();
            if (questionCompletionStatus == IGCompletionStatus.COMPLETE &&
                displayedQuestion.getFormType() == FormType.INTERVENTIONS)
            {
                return IGCompletionStatus.COMPLETE;
            }
        }
        return IGCompletionStatus.INCOMPLETE;
    }

    private boolean hasStatus(IGCompletionStatus checkStatus) {
        // Statuses are asked of each question presenter on every call and are not cached, so every
        // rule above re-reads them each time the checkbox updates.
        for (IGQuestionPresenter questionPresenter : _questionPresenterList)
        {
            IGCompletionStatus questionCompletionStatus = questionPresenter.getQuestionCompletionStatus();
            if (questionCompletionStatus == checkStatus)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Fixed at construction and used to pick the completion rule each time the status is asked.
     */
    private boolean _isRequiredInGVisitType;
    private boolean _isHospiceVisitType;

}

package com.zenlano.pc.business.formrunner;

import com.zenlano.core.Logger;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.formrunner.FormType;
import com.zenlano.pc.interfaces.lw.ClientSummary;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for one intervention or goal question row; it nests child goal rows built from the
 * same class and shows exception codes and details separately.
 */
public class IGQuestionPresenter extends PCBasePresenter
{
    public static final int LAYOUT = 201;
    public static final int QUESTION_TEXT = 210;
    public static final int LAST_VISIT_DATE = 211;
    public static final int BUTTON_POSITIVE = 212;
    public static final int BUTTON_NEGATIVE = 213;
    public static final int CONTAINER_EXCEPTIONCODES_AND_DETAILS = 220;
    public static final int CONTAINER_GOALS = 221;
    public static final int CONTAINER_LAST_VISIT_DATE = 222;

    private IGDetailsPresenter _detailsPresenter = null;
    private boolean _isRequiredInGVisitType = false;
    private boolean _isHospiceVisitType;
    private List<IGQuestionPresenter> _childGoalPresenterList = new ArrayList<IGQuestionPresenter>();

    private InterventionsAndGoalsPresenter _screenPresenter;
    private IGCareCategoryPresenter _careCategoryPresenter;
    private DisplayedQuestion _question;

    public IGQuestionPresenter(InterventionsAndGoalsPresenter isPresenter,
                               IGCareCategoryPresenter careCategoryPresenter,
                               DisplayedQuestion q, boolean goalsRequiredFlowType,
                               boolean isHospiceVisitType)
    {
        // Passed unchanged down to every child goal presenter built in generateGoalsPresenters.
        _isRequiredInGVisitType = goalsRequiredFlowType;
        _isHospiceVisitType = isHospiceVisitType;
        _screenPresenter = isPresenter;
        _careCategoryPresenter = careCategoryPresenter;
        _question = q;

        // Builds the goal rows before the view exists, so completion status can be worked out for
        // rows not yet shown.
        generateGoalsPresenters();
    }

    public DisplayedQuestion getDisplayedQuestion()
    {
        return _question;
    }

    public List<IGQuestionPresenter> getChildGoalsPresenterList()
    {
        return _childGoalPresenterList;
    }

    @Override
    protected void onCreated(IBaseView baseView)
    {
        updateUI();
    }

    public void updateUI()
    {
        _view.setText(QUESTION_TEXT, _question.getQuestionTextModified());

        FormType formType = _question.getFormType();
        if (formType == FormType.INTERVENTIONS)
        {
            _view.setText(BUTTON_POSITIVE, "Provided");
            _view.setText(BUTTON_NEGATIVE, "Not Provided");
        }
        else
        {
            _view.setText(BUTTON_POSITIVE, "Met");
            _view.setText(BUTTON_NEGATIVE, "Not Met");
        }

        // update the answer buttons to show the current answer
        boolean positiveIsAnswered = _question.getQuestionData().isAnswered(2);
        boolean negativeIsAnswered = _question.getQuestionData().isAnswered(1);
        // The negative button gets its own answered image, while both buttons share the same image
        // when not selected.
        _view.setBackgroundImage(BUTTON_POSITIVE, positiveIsAnswered ? Icons.Backgrounds.BUTTON_GREEN : Icons.Backgrounds.BUTTON_DEFAULT);
        _view.setBackgroundImage(BUTTON_NEGATIVE, negativeIsAnswered ? Icons.Backgrounds.BUTTON_RED : Icons.Backgrounds.BUTTON_DEFAULT);

        if (formType == FormType.INTERVENTIONS)
        {
            HDateTime interventionLastMet = getInterventionLastMet();
            _view.setText(LAST_VISIT_DATE, (interventionLastMet != null) ?
                HDateTime.DateFormat_MMDDYY.format(interventionLastMet) : "");
        }
        else
        {
            // Goals have no last visit date, so the whole container is hidden rather than left
            // blank.
            _view.setVisible(CONTAINER_LAST_VISIT_DATE, IBaseView.VisibilityType.GONE);
        }

        showExceptionCodes();
        showDetails();
        showGoals();
    }

    @Override
    public boolean onButtonPressed(int buttonCode)
    {
        switch (buttonCode)
        {
        case BUTTON_POSITIVE:
            setAnswer(true);
            updateUI();
            // The answer can change completion on every tab, so those marks are refreshed after
            // this row is redrawn.
            updateUIOnOtherQuestionsAsNecessary();
            return true;

        case BUTTON_NEGATIVE:
            setAnswer(false);
            updateUI();
            updateUIOnOtherQuestionsAsNecessary();
            return true;

        default:
            return false;
        }
    }

    private void setAnswer(boolean answerIsYES)
    {
        // Drops the cached goal rows and details row so they are rebuilt from the new child
        // branches on the next updateUI.
        _childGoalPresenterList.clear();
        _detailsPresenter = null;

        // answer 2 is the positive choice, answer 1 the negative one
        _question.getQuestionData().setAnswer(2, answerIsYES);
        _question.getQuestionData().setAnswer(1, !answerIsYES);

        // Building the child branches and saving the question run in one transaction, so both are
        // committed together.
        _db.beginTransaction();
        _screenPresenter.createChildrenFormBranchesRecursively(_question);
        _screenPresenter.saveQuestionAfterNextIsDisplayed(_question);
        _db.commitTransaction();
    }

    private void showDetails()
    {
        // Only the first details child is used; a question with no such child gets no details row.
        List<DisplayedQuestion> children = _question.getChildren(52);
        if (children.isEmpty())
        {
            return;
        }

        // Clears the container shared with exception codes only when there is no exception code
        // child, so exception code rows added by showExceptionCodes stay alongside the details.
        if (getExceptionCodeQuestionChild() == null)
        {
            _view.removeTableRows(CONTAINER_EXCEPTIONCODES_AND_DETAILS);
        }
        if (_detailsPresenter == null)
        {
            // Kept across refreshes so the same presenter stays registered for the add-details
            // callback; setAnswer resets it.
            _detailsPresenter = new IGDetailsPresenter(_screenPresenter, this, children.get(0));
        }

        // add all the nessed rows to the app (will call adapter to get data & map)
        _view.addTableRow(CONTAINER_EXCEPTIONCODES_AND_DETAILS, IGDetailsPresenter.LAYOUT, false, null,
            ViewTypes.FormRunnerIGsDetails, _detailsPresenter);
    }

    private void showGoals()
    {
        _view.removeTableRows(CONTAINER_GOALS);

        // Rebuilds only when the list is empty, which is the case after setAnswer clears it.
        generateGoalsPresenters();
        // add all the nessed rows to the app (will call adapter to get data & map)
        for (final IGQuestionPresenter childGoalPresenter : _childGoalPresenterList)
        {
            _view.addTableRow(CONTAINER_GOALS, LAYOUT, false, childGoalPresenter,
                ViewTypes.FormRunnerIGsQuestion, childGoalPresenter);
        }
    }

    private void showExceptionCodes()
    {
        // Clears the rows before the early return too, so a question without an exception code
        // child shows an empty container.
        _view.removeTableRows(CONTAINER_EXCEPTIONCODES_AND_DETAILS);

        DisplayedQuestion exceptionCodeQuestionChild = getExceptionCodeQuestionChild();
        if (exceptionCodeQuestionChild == null)
        {
            return;
        }

        // show all the answers to the question, or the selected option, depending on if
        // one of the options have been selected yet.
        final boolean isChecked = true;
        // Until a code is chosen, every possible code is listed; after that, only the checked ones
        // are shown, so tapping one again unchecks it and brings the full list back.
        if (exceptionCodeQuestionChild.isAnswered(isChecked) == false)
        {
            for (final DisplayedAnswer displayedAnswer : exceptionCodeQuestionChild.getPossibleAnswers())
            {
                IGExceptionCodePresenter answerPresenter =
                    new IGExceptionCodePresenter(this, displayedAnswer);
                _view.addTableRow(CONTAINER_EXCEPTIONCODES_AND_DETAILS,
                    IGExceptionCodePresenter.LAYOUT, false, null,
                    ViewTypes.FormRunnerIGsExceptionCodes, answerPresenter);
            }
        }
        else
        {
            for (final DisplayedAnswer displayedAnswer : exceptionCodeQuestionChild.getAnswered(isChecked))
            {
                IGExceptionCodePresenter answerPresenter = new IGExceptionCodePresenter(this,
                    displayedAnswer);
                _view.addTableRow(CONTAINER_EXCEPTIONCODES_AND_DETAILS,
                    IGExceptionCodePresenter.LAYOUT, false, null,
                    ViewTypes.FormRunnerIGsExceptionCodes, answerPresenter);
            }
        }
    }

    public DisplayedQuestion getExceptionCodeQuestionChild()
    {
        // look for the exception code child question (form 44, otherwise form 45).
        List<DisplayedQuestion> children = _question.getChildren(44);
        if (children.isEmpty())
        {
            children = _question.getChildren(45);
        }
        if (children.isEmpty())
        {
            return null;
        }

        return children.get(0);
    }

    private void generateGoalsPresenters()
    {
        if (_childGoalPresenterList.isEmpty())
        {
            List<DisplayedQuestion> childrenQuestions = _question.getChildren();
            for (DisplayedQuestion childQuestion : childrenQuestions)
            {
                int formId = childQuestion.getFormID();
                // These form ids are the exception code and details children, shown by
                // showExceptionCodes and showDetails rather than as goal rows.
                if (formId == 44
                    || formId == 45
                    || formId == 52)
                {
                    // skip these three child question types, because we show them separately
                    continue;
                }

                IGQuestionPresenter childGoalQuestion = new IGQuestionPresenter(_screenPresenter,
                    _careCategoryPresenter, childQuestion, _isRequiredInGVisitType, _isHospiceVisitType);
                _childGoalPresenterList.add(childGoalQuestion);
            }
        }
    }

    /**
     * Toggles the tapped code and saves the question either way.
     */
    public void setExceptionCode(DisplayedAnswer displayedAnswer)
    {
        DisplayedQuestion displayedQuestion = displayedAnswer.getQuestion();

        if (displayedAnswer.isChecked())
        {
            displayedAnswer.setChecked(false);
            _screenPresenter.saveQuestionAfterNextIsDisplayed(displayedQuestion);
        }
        else
        {
            displayedAnswer.setChecked(true);
            _screenPresenter.saveQuestionAfterNextIsDisplayed(displayedQuestion);
        }
        showExceptionCodes();
        // The details row shares the container that showExceptionCodes clears, so it is added again.
        showDetails();
        updateUIOnOtherQuestionsAsNecessary();
    }

    protected void updateUIOnOtherQuestionsAsNecessary()
    {
        // Update the screen's different tabs completion label marks
        _screenPresenter.updateCompletionForAllCareCategories();

        // Check if the same question is on another tab.
        // If it is, then update the question's UI there.
        final List<IGQuestionPresenter> questionPresentersContainingQuestion =
            _careCategoryPresenter.getQuestionPresentersContainingQuestion(_question);

        // nothing else is refreshed here when the question is shown only once
        final boolean IsQuestionVisibleMoreThanOnce = (questionPresentersContainingQuestion.size() > 1);
        // A question shown only once returns here before the loop, since there is no other row to
        // redraw.
        if (!IsQuestionVisibleMoreThanOnce)
        {
            return;
        }

        // Update the screen's other tabs for the same question
        for (final IGQuestionPresenter questionPresenter : questionPresentersContainingQuestion)
        {
            if (questionPresenter == this)
            {
                // we already update the current question's UI earlier
                continue;
            }

            questionPresenter.updateUI();
        }
    }

    // The question is incomplete until answered, partial while its exception code
    // or required details are missing, and otherwise follows its child goals.
    public IGCompletionStatus getQuestionCompletionStatus()
    {
        if (_question.isAnswered(true) == false)
        {
            return IGCompletionStatus.INCOMPLETE;
        }

        DisplayedQuestion exceptionCodeQuestionChild = getExceptionCodeQuestionChild();
        if (exceptionCodeQuestionChild != null)
        {
            if (exceptionCodeQuestionChild.isAnswered(true) == false)
            {
                return IGCompletionStatus.PARTIAL;
            }
        }

        // the details child must be answered as far as details are required.
        List<DisplayedQuestion> children = _question.getChildren(52);
        if (!children.isEmpty())
        {
            DisplayedQuestion detailsQuestion = children.get(0);
            boolean answeredIfNeeded = detailsQuestion.isAnswered(_screenPresenter.isInterventionDetailsRequired(detailsQuestion));
            if (!answeredIfNeeded)
            {
                return IGCompletionStatus.PARTIAL;
            }
        }

        // if the parent is answered, check to see if all of the children goals have an
        // answer. if they have ANY child goals and none are answered, then the top-level
        // question is PARTIAL, until all of the goals are answered.
        return getGoalsCompletionStatus();
    }


    /**
     * Worked example: goals counted COMPLETE, INCOMPLETE, INCOMPLETE give PARTIAL because at least
     * one is complete; no goals at all gives COMPLETE.
     */
    private IGCompletionStatus getGoalsCompletionStatus()
    {
        StatusCount statusCount = countGoalsStatus();
        return determineCompletionStatus(statusCount);
    }

    private IGCompletionStatus determineCompletionStatus(StatusCount statusCount)
    {
        // Hospice service line is expected to have no child goals.
        boolean GoalsNegotiated = !_isHospiceVisitType;

        if (GoalsNegotiated == false && statusCount.Total > 0)
        {
            Logger.error(getClass().getSimpleName(),
                "Children goals detected for Hospice service line.");
        }

        // A question with no goal children counts as complete once its own checks have passed.
        if (statusCount.Total == 0)
        {
            return IGCompletionStatus.COMPLETE;
        }
        else if (statusCount.CompletetCount == statusCount.Total)
        {
            return IGCompletionStatus.COMPLETE;
        }
        else if (
            (statusCount.PartialCompleteCount > 0)
                || (statusCount.InCompleteCount == statusCount.Total)
                || (statusCount.CompletetCount > 0))
        {
            return IGCompletionStatus.PARTIAL;
        }

        // Only reached when some goals fall outside the counts, for example non-goal forms that
        // are counted in Total but not in any status bucket.
        return IGCompletionStatus.INCOMPLETE;
    }

    private class StatusCount
    {
        Integer Total = 0;
        Integer CompletetCount = 0;
        Integer PartialCompleteCount = 0;
        Integer InCompleteCount = 0;
    }

    private StatusCount countGoalsStatus()
    {
        StatusCount statusCount = new StatusCount();
        // Total counts every child, including non-goal forms, which are logged and not counted, so
        // those can keep the count below Total and block COMPLETE.
        statusCount.Total = _childGoalPresenterList.size();
        for (IGQuestionPresenter question : _childGoalPresenterList)
        {
            FormType goalFormType = question.getDisplayedQuestion().getFormType();
            if (goalFormType == FormType.GOALS)
            {
                IGCompletionStatus goalQuestionStatus = question.getQuestionCompletionStatus();
                updateCount(goalQuestionStatus, statusCount);
            }
            else
            {
                Logger.error(getClass().getSimpleName(),
                    String.format("Non-goal form is detected in goals list. DisplayedQuestionFormID: %d,  DisplayedQuestionID: %d, Non-goal QuestionID: %d",
                        this._question.getFormID(), this._question.getQuestionID(),
                        question.getDisplayedQuestion().getQuestionID()));
            }
        }

        return statusCount;
    }

    private void updateCount(IGCompletionStatus goalQuestionStatus, StatusCount statusCount)
    {
        switch (goalQuestionStatus)
        {
        case COMPLETE:
            statusCount.CompletetCount++;
            break;
        case PARTIAL:
            statusCount.PartialCompleteCount++;
            break;
        case INCOMPLETE:
            statusCount.InCompleteCount++;
            break;
        default:
            String errorMessage = "Unimplemented IGCareCategoryPresenter.CompletionStatus: " + goalQuestionStatus.toString();
            Logger.error(getClass().getSimpleName(), errorMessage);
            break;
        }
    }

    public HDateTime getInterventionLastMet()
    {
        // Looks up the last visit date by question id and the description from getLW; no summary
        // gives null and a blank date.
        ClientSummary clientSummary = _screenPresenter.getClientSummaryInterventionsProvided(_question.getQuestionID(), _question.getLW().getDescription());
        return clientSummary != null ? clientSummary.getvisitdate() : null;
    }
}

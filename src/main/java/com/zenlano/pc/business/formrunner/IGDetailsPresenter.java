/*
 * Shows the details row under one intervention question, built by IGQuestionPresenter from its
 * first form-52 child. When the details question counts as answered, the row shows the details
 * text and hides the add button; otherwise it does the reverse. Tapping the button, text or label
 * first registers this presenter as the screen's child-finished callback, then opens an
 * IGAddDetailsPresenter for the same question. When that screen ends, childFinished calls
 * updateUI, so the row follows the new answer.
 */
package com.zenlano.pc.business.formrunner;

import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.constants.ViewTypes;

public class IGDetailsPresenter extends PCBasePresenter
{
    public static final int LAYOUT = 401;
    public static final int SHOWDETAILS_LAYOUT = 402;
    public static final int SHOWDETAILS_TEXT = 410;
    /**
     * This button shows if there is no answer yet, to let the user add details.
     */
    public static final int BTN_ADDDETAILS = 411;
    /**
     * This label shows if there is an answer, to let the user edit their details.
     */
    public static final int SHOWDETAILS_LABEL = 412;

    /**
     * The screen presenter decides whether details are required and receives the child-finished
     * callback before the add screen opens.
     */
    private InterventionsAndGoalsPresenter _screenPresenter;
    IGQuestionPresenter _questionParentPresenter;
    /**
     * This is the details child question that this row shows and that the add screen edits.
     */
    DisplayedQuestion _questionDetails;

    public IGDetailsPresenter(InterventionsAndGoalsPresenter screenPresenter,
                              IGQuestionPresenter questionPresenter, DisplayedQuestion q)
    {

        _screenPresenter = screenPresenter;
        _questionParentPresenter = questionPresenter;
        _questionDetails = q;
    }

    @Override
    protected void onCreated(IBaseView baseView)
    {
        updateUI();
    }

    public void updateUI()
    {
        DisplayedQuestion question = _questionDetails;
        boolean required = _screenPresenter.isInterventionDetailsRequired(question);
        // The required flag is passed to isAnswered, so whether this row counts as answered
        // depends on whether details are required for this question.
        boolean answered = question.isAnswered(required);
        // The text layout and the add button are set to opposite visibility, so exactly one of
        // them is shown.
        _view.setVisible(SHOWDETAILS_LAYOUT,
            answered ? IBaseView.VisibilityType.VISIBLE : IBaseView.VisibilityType.GONE);
        _view.setText(SHOWDETAILS_TEXT, getDetailText());
        _view.setVisible(BTN_ADDDETAILS,
            answered ? IBaseView.VisibilityType.GONE : IBaseView.VisibilityType.VISIBLE);
        // The button label depends only on the required flag, for example "Add Required Details"
        // when details are required.
        String btnText = "Add Details";
        if (_screenPresenter.isInterventionDetailsRequired(_questionDetails))
        {
            btnText = "Add Required Details";
        }
        _view.setText(BTN_ADDDETAILS, btnText);
    }

    private String getDetailText()
    {
        String displayText = _questionDetails.getAnsweredText();
        // Empty or null answer text becomes "NOT REQUIRED" only when details are not required. For
        // a required question with no text, the empty value is returned as it is.
        if (Utilities.isNullOrEmpty(displayText))
        {
            if (_screenPresenter.isInterventionDetailsRequired(_questionDetails))
            {
                return displayText;
            }
            return "NOT REQUIRED";
        }

        return displayText;
    }

    @Override
    public boolean onButtonPressed(int id)
    {
        switch (id)
        {
        // if the user clicked anything on this view (the 'Add Details' button,
        // the details themselves, or the label showing what the details are),
        // allow them to edit/add their details.
        case BTN_ADDDETAILS:
        case SHOWDETAILS_LABEL:
        case SHOWDETAILS_TEXT:
            // The callback is registered before the add screen starts so that childFinished runs
            // when that screen closes.
            _screenPresenter.setChildFinishedCallback(this);
            IGAddDetailsPresenter addPresenter = new IGAddDetailsPresenter(_screenPresenter,
                _questionParentPresenter, _questionDetails);
            _view.startView(ViewTypes.FormRunnerAddInterventionDetails, addPresenter);

            return true;
        default:
            // Any other id is left unhandled and reported by returning false.
            return false;
        }
    }

    @Override
    public void childFinished(IBasePresenter child)
    {
        // Redraws after the add screen ends so the visibility and text reflect any new answer.
        updateUI();
    }
}

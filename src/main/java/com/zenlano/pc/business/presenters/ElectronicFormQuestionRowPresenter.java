/*
 * Presents one yes/no question row of an electronic form. When the view is created, it shows any
 * prior answer on the agree or disagree radio button and shows the required marker if the question
 * is required. Each radio press sends the choice to the parent question presenter, keyed by
 * question ID and order number, and keeps a local copy. The view-more button opens the question's
 * full text as HTML through the parent's view.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.reports.HTMLTextPresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.ElectronicFormQuestions;

public class ElectronicFormQuestionRowPresenter extends PCBasePresenter {

    /**
     * Supplies the ID and order number sent with each answer, and the text shown in the full-text
     * view.
     */
    private final ElectronicFormQuestions _question;
    /**
     * Receives every answer, and its view is the one that starts the full-text view.
     */
    private final ElectronicFormQuestionPresenter _parent;
    /**
     * Null means unanswered, true means agree and false means disagree; a radio press overwrites
     * it.
     */
    private Boolean _answer;
    private final Boolean _required;



    public ElectronicFormQuestionRowPresenter(PCState state,
                                ElectronicFormQuestions question,
                                ElectronicFormQuestionPresenter parent,
                                Boolean priorAnswer,
                                Boolean isRequired) {
        super(state);
        _question = question;
        _parent = parent;
        _answer = priorAnswer;
        _required = isRequired;

    }

    @Override
    public void onCreated(final IBaseView view) {
        super.onCreated(view);

        // Example: null checks neither button, TRUE checks RAD_AGREE and FALSE checks
        // RAD_DISAGREE. Buttons are set only here, so later changes to _answer are not pushed back
        // to the view.
        if (_answer == null || _answer.booleanValue()) {
            if (_answer != null) _view.setCheckButton(RAD_AGREE, true);
        } else if (!_answer.booleanValue()) {
            if (_answer != null) _view.setCheckButton(RAD_DISAGREE, true);
        }

        // isRequired must not be null, because unboxing a null Boolean here throws
        // NullPointerException.
        if (_required) {
            _view.setVisible(IMG_REQUIRED, IBaseView.VisibilityType.VISIBLE);
        }

    }

    /**
     * Data tags that the view uses to identify this row's controls in callbacks and setters.
     */
    public static final int RAD_AGREE = 1;
    public static final int RAD_DISAGREE = 2;
    public static final int BTN_VIEW_MORE = 3;
    public static final int IMG_REQUIRED = 4;

    @Override
    public boolean onButtonPressed(int dataTag) {

        // Only BTN_VIEW_MORE is handled and returns true; any other tag returns false and is left
        // unhandled.
        switch(dataTag)  {
            case  BTN_VIEW_MORE:
                // The view is started from the parent's view, not from this row's view.
                _parent.getView().startView(ViewTypes.HtmlTextView,
                                                new HTMLTextPresenter(_pcstate, buildQuestionHtml()));

                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Passes the question text through Utilities.htmlSafe before placing it inside a bodyText div.
     */
    private String buildQuestionHtml() {

        return new StringBuffer().append("<html>")
                .append("<head>")
                .append("<head>")
                .append("<body>")
                .append("<div class='bodyText'>")
                .append(Utilities.htmlSafe(_question.getQuestionText()))
                .append("</div>")
                .append("</body>")
                .append("</html>")
                .toString();
    }

    @Override
    public boolean onRadioButtonPressed(int dataTag) {
        // The parent is told first, and then the local copy is updated; any tag other than the two
        // radios returns false.
        switch (dataTag) {
            case RAD_AGREE:
                _parent.setAnsweredQuestion(_question.getEFQ_QuestionID(),
                        _question.getOrderNumber(), true);
                _answer = true;

                break;
            case  RAD_DISAGREE:
                _parent.setAnsweredQuestion(_question.getEFQ_QuestionID(),
                        _question.getOrderNumber(), false);
                _answer = false;
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void setDefaultTitle() {
        // A question row has no title of its own.

    }
}

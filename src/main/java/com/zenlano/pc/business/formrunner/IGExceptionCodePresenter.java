/*
 * Draws one exception-code choice as a text row in the answer's display text and colour. Any press
 * is handed to the owning question presenter, which toggles that answer, saves it and redraws the
 * code and details rows.
 */
package com.zenlano.pc.business.formrunner;

import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.presenters.PCBasePresenter;

public class IGExceptionCodePresenter extends PCBasePresenter
{
    public static final int LAYOUT = 301;

    public static final int TEXT = 310;

    IGQuestionPresenter _questionPresenter;
    DisplayedAnswer _displayedAnswer;

    public IGExceptionCodePresenter(IGQuestionPresenter questionPresenter,
                              DisplayedAnswer displayedAnswer)
    {

        _questionPresenter = questionPresenter;
        _displayedAnswer = displayedAnswer;
    }

    @Override
    protected void onCreated(IBaseView baseView)
    {
        _view.setText(TEXT, _displayedAnswer.getAnswerTextToDisplay());
        _view.setTextColor(TEXT, _displayedAnswer.getForegroundColor());
    }

    @Override
    public boolean onButtonPressed(int id)
    {
        // Every id is treated the same, since the row's only tappable element is its text.
        _questionPresenter.setExceptionCode(_displayedAnswer);

        return true;
    }
}

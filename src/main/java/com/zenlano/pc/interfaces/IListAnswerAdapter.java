/*
 * Declares a view for moving between list questions by position, each move carrying an answer and
 * a force-update flag, and for reading or replacing answer text.
 */
package com.zenlano.pc.interfaces;

import com.zenlano.interfaces.IBaseView;

/**
 * Adapter for reading and writing list answers.
 */
public interface IListAnswerAdapter extends IBaseView
{
    void jumpToQuestion(int posn, Object answer, boolean forceUpdate);
    void previous(int posn, Object answer, boolean forceUpdate);
    void next(int posn, Object answer, boolean forceUpdate);
    void refresh(int posn, Object answer, boolean forceUpdate);
    String getAnswerText(final int answerPosition);
    void replaceAnswerTextSelection(final int answerPosition, final String text);
    /**
     * The three overloads differ only in the answer's form: a position among the question's
     * answers, a string, or a boolean.
     */
    public void setAnswerRow(int dataRow, int questionID, int questionAnswerPosition);
    public void setAnswerRow(int dataRow, int questionID, String answer);
    public void setAnswerRow(int dataRow, int questionID, boolean answer);
}

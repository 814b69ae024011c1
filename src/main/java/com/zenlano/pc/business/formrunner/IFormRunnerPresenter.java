package com.zenlano.pc.business.formrunner;

import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.pc.interfaces.formrunner.FormType;

/**
 * Behavior that the form runner questions require from their hosting presenter.
 */
public interface IFormRunnerPresenter extends IBasePresenter
{
    /**
     * Returns the FormType of the form being used
     * @param q Question in form being used
     * @return FormType
     */
    FormType getFType(DisplayedQuestion q);
    
    /**
     * Indicates if a question represented by {@link DisplayedQuestion} is required
     * @param q The question being answered
     * @return True when presenter requires a response
     */
    boolean isQuestionRequired(DisplayedQuestion q);

    /**
     * Called when a question has been un-branched.
     * @param q The question being answered
     */
    void questionUnbranched(DisplayedQuestion q);

    /**
     * Returns true if the FormRunner supports moving previous when a conflict occurs.
     * @return True when move previous is supported on screen
     */
    boolean supportsConflictMoveToPrevious();
    
    /**
     * Takes the question back to a previously answered question when a conflict exists.
     * @param q The question being answered
     */
    void conflictMoveToPrevious(DisplayedQuestion q);
    
    /**
     * Indicates if the screen supports ignoring critical conflicts
     * @return True when screen supports ignoring critical conflicts
     */
    boolean supportsIgnoringCriticalConflicts();

    /**
     * Redeclared so question code can call the auto-complete callbacks through this interface.
     */
    @Override
    void onAutoCompleteTextViewSearch(int autotextviewId, String text);

    @Override
    void onAutoCompleteTextViewSelect(final int autotextviewId, long rowId, Object item);

    @Override
    void onAutoCompleteTextViewClear(final int autoCompleteTextViewId);

    /**
     * Moves the view back to the previous question.
     * @param q The question being answered
     */
    void viewMovePrevious(final DisplayedQuestion q);
}

/*
 * Question-and-answer pair for a wound form: callers read the question's ID, type and texts, and
 * read or write its answer as a string.
 */
package com.zenlano.pc.interfaces.lw.wounds;

import com.zenlano.pc.interfaces.formrunner.FormRunnerQuestionType;

public interface IWoundQuestionAndAnswer {

    public FormRunnerQuestionType getQuestionType();

    public int getQuestionID();

    public void setanswer(String newvalue);
    public String getanswer();

    String getquestionshorttext();
    String getquestiontext();
}

/*
 * Describes a form question: its IDs, answer types, score range, numeric limits, form type, nested
 * goal questions, pre- and post-question scripts and special code. Only the form type and the
 * goals can be set.
 */
package com.zenlano.pc.interfaces.formrunner;

import java.util.List;

public interface IFormQuestion
{
    Integer getFormID();
    Integer getQuestionID();
    FormRunnerQuestionType getAnswerType();
    FormRunnerQuestionType getMobileAnswerType();
    String getDescription();
    
    Integer getMinScore();
    Integer getMaxScore();
    
    Double getUpperLimit();
    Double getLowerLimit();
    
    void setFormType(final FormType formType);
    FormType getFormType();
    void setGoals(final List<IFormQuestion> goals);
    List<IFormQuestion> getGoals();
    
    String getPostQuestionScript();
    String getPreQuestionScript();
    
    FormRunnerSpecialQuestionCode getspecialquestioncode();
}

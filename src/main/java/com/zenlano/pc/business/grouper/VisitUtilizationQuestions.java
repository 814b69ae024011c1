/*
 * Holds one report question's ID, text and answer text; only the answer can change after
 * construction, which the helper's loadQuestions uses to overwrite one question's answer.
 */
package com.zenlano.pc.business.grouper;

/**
 * Holds a question and its answer for the visit utilization report.
 */
public class VisitUtilizationQuestions
{

    private String _questionID;
    private String _question;
    private String _answer;

    public VisitUtilizationQuestions(String questionID, String question,
            String answerText)
    {
        _questionID = questionID;
        _question = question;
        _answer = answerText;
    }

    public String getQuestionID()
    {

        return _questionID;
    }

    public String getQuestion()
    {

        return _question;
    }

    public String getAnswerText()
    {

        return _answer;
    }

    public void setAnswerText(String answerText)
    {

        _answer = answerText;
    }

}

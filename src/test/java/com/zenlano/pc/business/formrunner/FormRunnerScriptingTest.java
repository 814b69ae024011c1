/*
 * Runs Lua snippets through FormRunnerScriptingContext against one displayed numeric question
 * built in memory, with no database behind the application. A script reads and sets that
 * question's answer. The tests check the new answer text and a script variable. They also check
 * that setting the answer is refused for a normal question or a non-numeric value, which leaves
 * the answer as it was.
 */
package com.zenlano.pc.business.formrunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenlano.pc.business.BusinessTestApplication;
import com.zenlano.pc.interfaces.formrunner.AnsweredQuestion;
import com.zenlano.pc.interfaces.formrunner.IPossibleAnswer;
import com.zenlano.pc.interfaces.lw.FormQuestionsJoinQuestions;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Form-runner Lua scripts (run through the Kahlua stand-in on LuaJ) read the scripting question's
 * answer and set it, which only special numeric and text questions allow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FormRunnerScriptingTest
{
    /**
     * The form and question ids the question is built with; the script names passed to run carry
     * the same numbers.
     */
    private static final int FORM = 100;
    private static final int QUESTION = 7;

    @Before
    public void installApplication()
    {
        // Installs the application with a null database, since nothing here reads one.
        BusinessTestApplication.install(null, Collections.<String, String>emptyMap());
    }

    /** A numeric question of the given special code ('S' save score, 'N' normal) holding the answer. */
    private static DisplayedQuestion numericQuestion(final char specialCode, final String answer)
    {
        final FormQuestionsJoinQuestions lw = new FormQuestionsJoinQuestions(1, 'Y', "N", FORM, 1, null, null, null, 0,
                null, null, QUESTION, 1, specialCode, null, 1, 'Y', null, null, "Score", 'N', null, QUESTION, null);
        final DisplayedQuestion question = new DisplayedQuestion(null, new AnsweredQuestion(QUESTION, FORM, 0, 0, 0, 0, 'N'), lw, "Score");
        // Gives the question a single possible answer with no IPossibleAnswer behind it.
        question.setPossibleAnswers(new DisplayedAnswer(question, 0, (IPossibleAnswer) null));
        question.getQuestionData().setAnswer(answer);
        return question;
    }

    private static FormRunnerScriptingContext contextFor(final DisplayedQuestion question)
    {
        final FormRunnerScriptingContext context = new FormRunnerScriptingContext(null, null);
        context.setScriptingQuestion(question);
        return context;
    }

    @Test
    public void scriptReadsTheAnswerAndSetsANewOne() throws Exception
    {
        final DisplayedQuestion question = numericQuestion('S', "3.5");
        final FormRunnerScriptingContext context = contextFor(question);

        // 3.5 times 2 is 7.0, which is stored in doubled; setNumericAnswer(8.0) then leaves the
        // text "8".
        context.run("doubled = getNumericAnswer() * 2\nsetNumericAnswer(doubled + 1)", "FRPre_100_7");

        assertEquals("8", question.getAnsweredText());
        // Script globals come back through getVariables, with Lua numbers as Double.
        assertEquals(7.0, (Double) context.getVariables().get("doubled"), 0.0);
    }

    @Test
    public void scriptMayNotSetTheAnswerOfANormalQuestion() throws Exception
    {
        final DisplayedQuestion question = numericQuestion('N', "4");
        try
        {
            contextFor(question).run("setTextAnswer('5')", "FRPost_100_7");
            // fail throws AssertionError, which is an Error, so the RuntimeException catch below
            // does not swallow it.
            fail("a normal question's answer was set");
        }
        catch (RuntimeException e)
        {
            assertTrue(e.getMessage(), e.getMessage().contains("special questions"));
        }
        // The refused set leaves the earlier answer in place.
        assertEquals("4", question.getAnsweredText());
    }

    @Test
    public void numericAnswerMustBeANumber() throws Exception
    {
        final DisplayedQuestion question = numericQuestion('S', "4");
        try
        {
            contextFor(question).run("setNumericAnswer('many')", "FRPost_100_7");
            fail("a text was taken as a number");
        }
        catch (IllegalArgumentException e)
        {
            // The message names the expected 'num' type; again the answer stays as it was.
            assertTrue(e.getMessage(), e.getMessage().contains("'num'"));
        }
        assertEquals("4", question.getAnsweredText());
    }
}

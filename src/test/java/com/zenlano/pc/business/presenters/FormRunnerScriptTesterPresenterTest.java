/*
 * Exercises FormRunnerScriptTesterPresenter by typing into its edit controls with
 * onTextEditChanged and running the script through the MENU_RUN option item. Results are read back
 * as the last text the presenter set on a control, as recorded by RecordingView. One test checks
 * numeric input and arithmetic on the answer and scores. The other checks the error output and
 * walking back through the history of scripts run.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.android.pc.ui.HostedPCApplication;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.MaintenanceTestApplication;
import com.zenlano.pc.business.MaintenanceTestApplication.RecordingView;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Form runner script tester: a script runs against the answer and scores typed into the
 * screen, may set the answer, and a failing script shows its error in the output box.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedPCApplication.class)
public class FormRunnerScriptTesterPresenterTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private IDatabase _db;
    private final RecordingView _view = new RecordingView();
    private FormRunnerScriptTesterPresenter _tester;

    @Before
    public void open() throws Exception
    {
        _db = MaintenanceTestApplication.install(folder.getRoot());
        _tester = new FormRunnerScriptTesterPresenter();
        _tester.onCreatedFromView(_view.view, null);
    }

    @After
    public void close()
    {
        _db.close();
    }

    /**
     * Scans every setText call and keeps the last one for the control, with String.valueOf turning
     * numbers into text; null when the control was never set.
     */
    private String lastText(final int control)
    {
        String text = null;
        for (List<Object> call : _view.of("setText"))
            if (call.get(0).equals(control))
                text = String.valueOf(call.get(1));
        return text;
    }

    /**
     * The script must be typed before the run item is selected, since the run uses the script text
     * the presenter holds.
     */
    private void run(final String script)
    {
        _tester.onTextEditChanged(FormRunnerScriptTesterPresenter.SCRIPT, script);
        _tester.onOptionsItemSelected(FormRunnerScriptTesterPresenter.MENU_RUN);
    }

    @Test
    public void aScriptWorksOnTheTypedAnswerAndScores()
    {
        // onTextEditChanged returns true for numeric score text such as "2" and false for "ten";
        // the valid "10" typed after it is the score that counts.
        _tester.onTextEditChanged(FormRunnerScriptTesterPresenter.QUESTION_ANSWER, "3.5");
        assertTrue(_tester.onTextEditChanged(FormRunnerScriptTesterPresenter.QUESTION_SCORE, "2"));
        assertFalse(_tester.onTextEditChanged(FormRunnerScriptTesterPresenter.FORM_SCORE, "ten"));
        _tester.onTextEditChanged(FormRunnerScriptTesterPresenter.FORM_SCORE, "10");

        // 3.5 × 2 + 10 = 17, written back to the answer control as the double "17.0", and the
        // output box reads "OK".
        run("setNumericAnswer(getNumericAnswer() * getQuestionScore() + getFormScore())");
        assertEquals("OK", lastText(FormRunnerScriptTesterPresenter.OUTPUT));
        assertEquals("17.0", lastText(FormRunnerScriptTesterPresenter.QUESTION_ANSWER));
    }

    @Test
    public void aFailingScriptShowsItsErrorAndEarlierScriptsCanBeRecalled()
    {
        // An unknown function makes the output start with "Script Error" and a newline.
        run("setTextAnswer('first')");
        run("noSuchFunction()");
        assertTrue(lastText(FormRunnerScriptTesterPresenter.OUTPUT).startsWith("Script Error\n"));

        // One press of previous brings back the first script; a second press finds no earlier
        // entry and shows the notification instead.
        _tester.onButtonPressed(FormRunnerScriptTesterPresenter.PREV_SCRIPT_BUTTON);
        assertEquals("setTextAnswer('first')", lastText(FormRunnerScriptTesterPresenter.SCRIPT));
        _tester.onButtonPressed(FormRunnerScriptTesterPresenter.PREV_SCRIPT_BUTTON);
        assertEquals(Arrays.<Object>asList("No more history entries"), _view.of("showNotification").get(0));
    }
}

/*
 * Runs PCSQLRunnerPresenter on an installed database that holds two Physician rows. run types a
 * script and presses Run; if a results view was started, it reads the HTML that SQLQueryPresenter
 * built from its private _html field, and otherwise it returns null. The tests check the database
 * list, the rows and order of a query, the error from a failing query, the refusal of an empty
 * script, and stepping back and forth through earlier scripts.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.android.pc.ui.HostedPCApplication;
import com.zenlano.business.presenters.SQLQueryPresenter;
import com.zenlano.business.presenters.SQLRunnerPresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.LibViewTypes;
import com.zenlano.pc.business.MaintenanceTestApplication;
import com.zenlano.pc.business.MaintenanceTestApplication.RecordingView;

import java.lang.reflect.Field;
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
import static org.junit.Assert.assertTrue;

/**
 * The SQL runner of development builds: a script runs on the PointCare database and its
 * rows open in a results report, a failing script reports its error, an empty one is refused, and
 * the scripts run can be stepped through again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedPCApplication.class)
public class PCSQLRunnerPresenterTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private IDatabase _db;
    private final RecordingView _view = new RecordingView();
    private PCSQLRunnerPresenter _runner;

    @Before
    public void open() throws Exception
    {
        _db = MaintenanceTestApplication.install(folder.getRoot());
        // Two rows with different last names and active flags; the doubled quote stores O'Hara.
        _db.execNonQueryRaw("INSERT INTO Physician (PhysicianID, RealPhysID, LastName, FirstName, active, AZID) VALUES (1, 1, 'Adams', 'Roland', 'Y', 1)");
        _db.execNonQueryRaw("INSERT INTO Physician (PhysicianID, RealPhysID, LastName, FirstName, active, AZID) VALUES (2, 2, 'O''Hara', 'Bob', 'N', 2)");
        // The runner is built on the database itself, with no PCState.
        _runner = new PCSQLRunnerPresenter(_db);
        _runner.onCreatedFromView(_view.view, null);
    }

    @After
    public void close()
    {
        _db.close();
    }

    /** Runs a script as typed and returns the report it opened, or null. */
    private String run(final String script) throws Exception
    {
        // Clearing the record first means any startView found below belongs to this run only.
        _view.calls.clear();
        _runner.onTextEditChanged(SQLRunnerPresenter.SCRIPT, script);
        _runner.onButtonPressed(SQLRunnerPresenter.RUN_BUTTON);
        final List<List<Object>> started = _view.of("startView");
        // No startView, as for a refused script, gives null instead of an HTML string.
        if (started.isEmpty())
            return null;
        assertEquals(LibViewTypes.SQLQueryResults, started.get(0).get(0));
        // The HTML is read by reflection from a private field of the presenter passed as
        // startView's second argument.
        final Field html = SQLQueryPresenter.class.getDeclaredField("_html");
        html.setAccessible(true);
        return (String) html.get(started.get(0).get(1));
    }

    @Test
    public void aQueryOpensItsRowsAndAFailingOneItsError() throws Exception
    {
        // The first item of the first drop-down list set names the database the scripts run on.
        assertEquals("PointCare", ((List<?>) _view.of("setDropDownListItems").get(0).get(1)).get(0));

        final String rows = run("SELECT LastName, active FROM Physician ORDER BY LastName");
        // Each assertion passes the HTML as its message, so a failure prints the whole report.
        assertTrue(rows, rows.contains("2 rows found."));
        assertTrue(rows, rows.contains("<td>Adams</td><td>Y</td>"));
        // Adams must come before O'Hara, as ORDER BY LastName requires; matching "Hara" leaves the
        // apostrophe out of the search.
        assertTrue(rows, rows.indexOf("Adams") < rows.indexOf("Hara"));

        final String failed = run("SELECT Nothing FROM NoSuchTable");
        assertTrue(failed, failed.contains("Query Failed"));
        // The error text must name the missing table.
        assertTrue(failed, failed.contains("NoSuchTable"));
    }

    @Test
    public void anEmptyScriptIsRefusedAndRunScriptsCanBeSteppedThrough() throws Exception
    {
        assertEquals(null, run(""));
        // The refusal is a warning box with exactly this text.
        assertEquals(Arrays.<Object>asList("Please provide a SQL script.", IBaseView.IconType.WARNING), _view.of("showMessageBox").get(0));

        run("SELECT 1");
        run("SELECT 2");
        _view.calls.clear();
        // After SELECT 1 and SELECT 2 have run, one step back sets the script to SELECT 1.
        _runner.onButtonPressed(SQLRunnerPresenter.PREV_SCRIPT_BUTTON);
        assertEquals(Arrays.<Object>asList(SQLRunnerPresenter.SCRIPT, "SELECT 1"), _view.of("setText").get(0));
        _runner.onButtonPressed(SQLRunnerPresenter.PREV_SCRIPT_BUTTON);
        // A second step back finds no earlier entry and only shows a notification.
        assertEquals(Arrays.<Object>asList("No more history entries"), _view.of("showNotification").get(0));
        _runner.onButtonPressed(SQLRunnerPresenter.NEXT_SCRIPT_BUTTON);
        // Stepping forward then returns SELECT 2, the second setText recorded since the clear.
        assertEquals(Arrays.<Object>asList(SQLRunnerPresenter.SCRIPT, "SELECT 2"), _view.of("setText").get(1));
    }
}

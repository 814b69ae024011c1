/*
 * Exercises CopyPresenter over a maintenance database seeded with two physicians (one inactive,
 * one with an apostrophe in the name), a DeathAtHomeInfo row holding a date and a date-time, and
 * one SQL script log row. Each test presses one button, then reads the unencrypted copy from
 * BusinessApplication, with each row flattened to its column texts joined by '|'. Copying
 * everything must keep values and quoting and write dates as text. Copying scripts must move only
 * the log and empty it in the source.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.android.pc.ui.HostedPCApplication;
import com.zenlano.interfaces.HDate;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.MaintenanceTestApplication;
import com.zenlano.pc.business.MaintenanceTestApplication.RecordingView;

import java.util.ArrayList;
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
 * Copy database (development builds): every table of the encrypted database is written
 * to an unencrypted copy that a developer can read, dates as text; "copy scripts" copies only the
 * SQL script log and then clears it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedPCApplication.class)
public class CopyPresenterTest
{
    /**
     * Each test gets a fresh directory, so the copy starts empty.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private IDatabase _db;
    private final RecordingView _view = new RecordingView();
    private CopyPresenter _copy;

    @Before
    public void open() throws Exception
    {
        _db = MaintenanceTestApplication.install(folder.getRoot());
        _db.execNonQueryRaw("INSERT INTO Physician (PhysicianID, RealPhysID, LastName, FirstName, active, AZID) VALUES (1, 1, 'Adams', 'Roland', 'Y', 1)");
        // The doubled quote stores O'Hara, which checks that quoted text survives the copy.
        _db.execNonQueryRaw("INSERT INTO Physician (PhysicianID, RealPhysID, LastName, FirstName, active, AZID) VALUES (2, 2, 'O''Hara', 'Bob', 'N', 2)");
        final IQuery death = _db.createQuery("INSERT INTO DeathAtHomeInfo (csvid, epiid, dischargedate, datetimeofdeath, visitstatus)"
                + " VALUES (100, 5, @discharged, @died, 'C')");
        // The month argument 4 reads back as 05 in the copy, so months here count from zero. The
        // death time gets hours and minutes so the time text can be checked.
        death.addParameter("@discharged", HDate.valueOf(2026, 4, 9));
        death.addParameter("@died", new HDateTime(2026, 4, 8).setHours(13).setMinutes(45));
        _db.execNonQuery(death);
        // The script row is stamped with the current time, which no assertion checks; only its
        // sqlText is compared.
        final IQuery script = _db.createQuery("INSERT INTO SQLScripts (timestamp, sqlText, lengthInMillis, error) VALUES (@now, 'SELECT 1', '3', '')");
        script.addParameter("@now", new HDateTime());
        _db.execNonQuery(script);

        _copy = new CopyPresenter();
        _copy.onCreatedFromView(_view.view, null);
    }

    @After
    public void close()
    {
        _db.close();
    }

    /** The rows of the copy, each as its column texts joined by '|'. */
    private static List<String> copied(final String sql)
    {
        // Each call opens the copy through the application and closes the handle it got before
        // returning the rows.
        final IDatabase copy = BusinessApplication.getApplication().getUnecryptedDatabase();
        final List<String> rows = new ArrayList<>();
        final IQueryResult result = copy.execRawQuery(sql);
        while (result.moveNext())
        {
            final StringBuilder row = new StringBuilder();
            for (int i = 0; i < result.getColumnNames().length; i++)
                row.append(i == 0 ? "" : "|").append(result.getStringAt(i));
            rows.add(row.toString());
        }
        result.close();
        copy.close();
        return rows;
    }

    @Test
    public void copyWritesEveryTableToAReadableDatabase()
    {
        _copy.onButtonPressed(CopyPresenter.COPY_BUTTON);

        // ORDER BY fixes the order Adams, O'Hara; the inactive flag 'N' must be copied as it is.
        assertEquals(Arrays.asList("Adams|Y", "O'Hara|N"), copied("SELECT LastName, active FROM Physician ORDER BY LastName"));
        final List<String> death = copied("SELECT csvid, dischargedate, datetimeofdeath, visitstatus FROM DeathAtHomeInfo");
        assertEquals(1, death.size());
        // Only the text up to the minutes and the final status are checked, so whatever follows
        // 13:45 in the date-time text is not tested.
        assertTrue(death.get(0), death.get(0).startsWith("100|2026-05-09|2026-05-08 13:45"));
        assertTrue(death.get(0), death.get(0).endsWith("|C"));
        assertEquals(Arrays.asList("SELECT 1"), copied("SELECT sqlText FROM SQLScripts"));

        // The final setText must be COPY_TEXT reading "COPY FINISHED". containsAll lets the
        // buttons be disabled earlier, as long as both are enabled at some point.
        final List<Object> last = _view.of("setText").get(_view.of("setText").size() - 1);
        assertEquals(Arrays.<Object>asList(CopyPresenter.COPY_TEXT, "COPY FINISHED"), last);
        assertTrue(_view.of("setEnabled").containsAll(Arrays.asList(
                Arrays.<Object>asList(CopyPresenter.COPY_BUTTON, true), Arrays.<Object>asList(CopyPresenter.COPY_SCRIPTS, true))));
    }

    @Test
    public void copyScriptsCopiesOnlyTheScriptLogAndClearsIt()
    {
        // Only the script log reaches the copy: Physician is read and comes back empty, and the
        // source's SQLScripts count falls to 0.
        _copy.onButtonPressed(CopyPresenter.COPY_SCRIPTS);

        assertEquals(Arrays.asList("SELECT 1"), copied("SELECT sqlText FROM SQLScripts"));
        assertTrue(copied("SELECT LastName FROM Physician").isEmpty());
        final IQueryResult left = _db.execRawQuery("SELECT COUNT(*) FROM SQLScripts");
        left.moveNext();
        assertEquals(Integer.valueOf(0), left.getIntAt(0));
        left.close();
    }
}

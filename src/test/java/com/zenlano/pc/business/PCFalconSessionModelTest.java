/*
 * Tests PCFalconSessionModel.checkForDatabaseRefresh against refresh dates and flags stored as
 * server settings, with a RecordingView answering its prompts. Each check builds a new model over
 * the installed database, so only the settings rows and saved dates carry over from one check to
 * the next. A forced refresh that is due now offers a refresh or an abort. One announced for later
 * may be declined, and is not offered at all once soft stop is disabled. A due scheduled selective
 * refresh needs no prompt.
 */
package com.zenlano.pc.business;

import com.zenlano.android.pc.datasource.FalconSessionDataSource;
import com.zenlano.android.pc.ui.HostedPCApplication;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.MaintenanceTestApplication.RecordingView;
import com.zenlano.pc.constants.ForceRefreshDatabaseOptions;

import java.util.Arrays;
import java.util.Calendar;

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
 * Scheduled and forced database refresh: before a sync, the maintenance menu and the
 * patient list ask the session model whether the server's refresh dates call for a full refresh,
 * an optional one, or a scheduled selective refresh of the tables the server names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedPCApplication.class)
public class PCFalconSessionModelTest
{
    /**
     * Holds the database files; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private IDatabase _db;
    private final RecordingView _view = new RecordingView();

    @Before
    public void install() throws Exception
    {
        _db = MaintenanceTestApplication.install(folder.getRoot());
    }

    @After
    public void close()
    {
        _db.close();
    }

    /**
     * The current time shifted by whole days, in the date format the settings store; negative
     * values lie in the past, so -1 gives this time yesterday.
     */
    private static String daysFromNow(final int days)
    {
        return HDateTime.DateFormat_YMD_HMS.format(new HDateTime().add(Calendar.DAY_OF_MONTH, days));
    }

    /** The decision, as the maintenance menu's Synchronize asks for it. */
    private ForceRefreshDatabaseOptions check(final ResourceString answer)
    {
        // Clears what an earlier check left, so a stale answer cannot reply here and of() sees
        // only this check's calls; a null answer leaves the queue empty, and any message box then
        // gets null.
        _view.answers.clear();
        if (answer != null)
            _view.answers.add(answer);
        _view.calls.clear();
        return PCFalconSessionModel.getNewFalconSessionModel(_db, BusinessApplication.getApplication(), _view.view)
                .checkForDatabaseRefresh();
    }

    @Test
    public void aForcedRefreshDueNowIsTakenOrTheSyncIsAbortedUntilItIsDone()
    {
        // Yesterday, so the forced refresh is already due.
        final String effective = daysFromNow(-1);
        MaintenanceTestApplication.environment(_db, Settings.FORCE_DBREFRESH_EFFECTIVE_DATE, effective);

        assertEquals(ForceRefreshDatabaseOptions.Refresh, check(ResourceString.ACTION_SYNCANDREFRESH));
        // The prompt is the first argument of the first message box.
        assertEquals(ResourceString.Prompt_Force_DBRefresh.toString(), _view.of("showMessageBox").get(0).get(0));
        assertEquals(ForceRefreshDatabaseOptions.Abort, check(ResourceString.ACTION_CANCEL));

        // what a completed full refresh records
        Settings.DB_LASTFULLREFRESHDATE.setValue(daysFromNow(0));
        // With the last full refresh dated today and the announced date recorded as done, no
        // prompt appears and the queued cancel goes unused.
        Settings.LAST_FORCE_DBREFRESH_EFFECTIVE_DATE.setValue(effective);
        assertEquals(ForceRefreshDatabaseOptions.NoRefresh, check(ResourceString.ACTION_CANCEL));
        assertTrue(_view.of("showMessageBox").isEmpty());
    }

    @Test
    public void aRefreshAnnouncedForLaterMayBeDeclinedAndIsNotAskedWithSoftStopDisabled()
    {
        // Three days ahead: announced but not yet due, so the prompt names the date and declining
        // it just syncs.
        final String effective = daysFromNow(3);
        MaintenanceTestApplication.environment(_db, Settings.FORCE_DBREFRESH_EFFECTIVE_DATE, effective);

        assertEquals(ForceRefreshDatabaseOptions.NoRefresh, check(ResourceString.ACTION_JUSTSYNC));
        assertTrue(String.valueOf(_view.of("showMessageBox").get(0).get(0)).contains(effective));
        assertEquals(ForceRefreshDatabaseOptions.Refresh, check(ResourceString.ACTION_SYNCANDREFRESH));

        // With soft stop disabled the early prompt is skipped and no refresh happens, even with an
        // answer queued.
        MaintenanceTestApplication.environment(_db, Settings.PCDISABLESOFTSTOP, "Y");
        assertEquals(ForceRefreshDatabaseOptions.NoRefresh, check(ResourceString.ACTION_SYNCANDREFRESH));
        assertTrue(_view.of("showMessageBox").isEmpty());
    }

    @Test
    public void aScheduledSelectiveRefreshIsDueOnceItsIntervalHasPassed()
    {
        MaintenanceTestApplication.environment(_db, Settings.FORCE_DB_SELECTIVE_REFRESH, "Y");
        MaintenanceTestApplication.environment(_db, Settings.SCHEDULED_SELECTIVE_REFRESH_TABLES, "Physician,Facilities");

        // never run yet
        assertEquals(ForceRefreshDatabaseOptions.ScheduledSelectiveRefresh, check(null));

        // A run dated today is still within the interval; one thirty days back is past it.
        Settings.DB_LAST_SCHEDULED_SELECTIVE_REFRESH_DATE.setValue(daysFromNow(0));
        assertEquals(ForceRefreshDatabaseOptions.NoRefresh, check(null));

        Settings.DB_LAST_SCHEDULED_SELECTIVE_REFRESH_DATE.setValue(daysFromNow(-30));
        assertEquals(ForceRefreshDatabaseOptions.ScheduledSelectiveRefresh, check(null));
        // The selective refresh is scheduled without asking.
        assertTrue(_view.of("showMessageBox").isEmpty());

        // The server's comma-separated list comes back split, in its own order.
        assertEquals(Arrays.asList("Physician", "Facilities"), PCFalconSessionModel.GetScheduledSelectiveRefreshTables(
                new FalconSessionDataSource(_db, BusinessApplication.getApplication(), null, null, null, null)));
    }
}

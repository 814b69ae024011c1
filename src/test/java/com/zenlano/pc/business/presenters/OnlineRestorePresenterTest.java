/*
 * Tests OnlineRestorePresenter without a server. openOffline opens the screen with no network,
 * answers the resulting box with Close and checks that the screen shut; the tests then call the
 * presenter's session callbacks directly. progress returns the last percentage set on the PROGRESS
 * bar. backup inserts an OnlineBackupSessions row with a given insert time and schema version,
 * which is the data getSuccessMessage reads.
 */
package com.zenlano.pc.business.presenters;


import com.zenlano.android.communications.IFalconSessionCaller.CurrentAction;
import com.zenlano.android.pc.ui.HostedPCApplication;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.MaintenanceTestApplication;
import com.zenlano.pc.business.MaintenanceTestApplication.RecordingView;
import com.zenlano.pc.business.PCFalconSessionBasePresenter;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;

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
 * Online restore: the download needs the Falcon server, so the screen is opened offline
 * (it closes before a session starts) and then fed the reports a restore session gives: a renew
 * download followed by the sync download share one progress bar, and the final message tells
 * whether a backup of this schema version was restored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedPCApplication.class)
public class OnlineRestorePresenterTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private IDatabase _db;
    private final RecordingView _view = new RecordingView();
    private OnlineRestorePresenter _restore;

    @Before
    public void openOffline() throws Exception
    {
        _db = MaintenanceTestApplication.install(folder.getRoot());
        MaintenanceTestApplication.offline();
        _restore = new OnlineRestorePresenter(new PCState(_db));
        _view.answers.add(ResourceString.ACTION_CLOSE);
        _restore.onCreatedFromView(_view.view, null);
        // A single close shows the screen gave up before any session, so all later progress comes
        // only from the calls the tests make.
        assertEquals(1, _view.of("close").size());
    }

    @After
    public void close() throws Exception
    {
        // Switches back on the network that openOffline switched off.
        MaintenanceTestApplication.online();
        _db.close();
    }

    private int progress()
    {
        final List<List<Object>> calls = _view.of("setProgressPercent");
        // Throws IndexOutOfBoundsException when nothing has been set yet, since size() − 1 is then
        // −1.
        final List<Object> last = calls.get(calls.size() - 1);
        // The first argument names the bar, and it must be PROGRESS.
        assertEquals(PCFalconSessionBasePresenter.PROGRESS, last.get(0));
        return (Integer) last.get(1);
    }

    private void backup(final HDateTime inserted, final int schemaVersion)
    {
        // visitcount 3 and sessnum 1 are fixed; only the insert time and the schema version change
        // between calls.
        final IQuery insert = _db.createQuery("INSERT INTO OnlineBackupSessions (visitcount, insertdate, schemaversion, sessnum)"
                + " VALUES (3, @inserted, @schema, 1)");
        insert.addParameter("@inserted", inserted);
        insert.addParameter("@schema", schemaVersion);
        _db.execNonQuery(insert);
    }

    @Test
    public void theRenewAndTheSyncDownloadFillOneProgressBar()
    {
        _restore.setCurrentTask(CurrentAction.CONNECTING);
        // A report of 50 during CONNECTING must leave the bar at 0.
        _restore.onUpdateProgress(50);
        assertEquals("progress outside a download moves nothing", 0, progress());

        _restore.setCurrentTask(CurrentAction.DOWNLOADING);
        _restore.onUpdateProgress(100);
        // A complete renew download fills only part of the bar, strictly between 50 and 100.
        final int renewDone = progress();
        assertTrue(renewDone > 50 && renewDone < 100);

        _restore.setCurrentTask(CurrentAction.INDEXING);
        // INDEXING between the two DOWNLOADING tasks marks the second one as the sync download.
        _restore.setCurrentTask(CurrentAction.DOWNLOADING);
        _restore.onUpdateProgress(0);
        // The sync download at 0 starts where the renew left off, so the bar does not drop back.
        assertEquals(renewDone, progress());
        _restore.onUpdateProgress(100);
        // The sync download at 100 completes the whole bar.
        assertEquals(100, progress());
    }

    @Test
    public void successMessageTellsWhetherABackupOfThisSchemaWasRestored()
    {
        // With no backup row yet, the message reports a renew without a backup file.
        assertEquals("Renew Complete. A backup file was not found but the database has been successfully renewed.",
                _restore.getSuccessMessage());

        final int schemaVersion = BusinessApplication.getApplication().getSchema().getSchemaVersion();
        // A row one schema version behind, inserted at 10:00, yields the schema-mismatch message.
        backup(new HDateTime(2026, 11, 1).setHours(10), schemaVersion - 1);
        assertTrue(_restore.getSuccessMessage().contains("different schema version"));

        // A matching row inserted an hour earlier, at 9:00, still gives success, even though the
        // mismatched row is newer.
        backup(new HDateTime(2026, 11, 1).setHours(9), schemaVersion);
        assertTrue(_restore.getSuccessMessage().startsWith("Online Restore successful."));
    }
}

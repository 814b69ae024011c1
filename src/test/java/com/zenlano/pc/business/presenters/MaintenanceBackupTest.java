/*
 * Runs the maintenance menu's Backup Database and Restore Database end to end on Robolectric.
 * login starts the ApimGateway for the application, installs the database where the program looks
 * for it, signs a user in, keeps only this application as a settings listener and loads its
 * settings, then points WorkManager at a synchronous instance built with the program's worker
 * factory. The test clicks Backup and polls the unique work "BackupDB" while idling the main
 * looper until every step has finished and a notification shows. It then rebuilds the zip from the
 * gateway's stored shards to find the document in the staged copy, deletes the document, clicks
 * Restore on a separate thread and checks that the document is back. close undoes the WorkManager,
 * thread-lock and gateway state before closing the database.
 */
package com.zenlano.pc.business.presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.SynchronousExecutor;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.zenlano.android.pc.ui.HostedPCApplication;
import com.zenlano.android.ui.base.BaseView;
import com.zenlano.android.pc2_ui.MvvmTestApplicationKt;
import com.zenlano.pc.business.MenuItem;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.MaintenanceTestApplication;
import com.zenlano.pc.business.MaintenanceTestApplication.RecordingView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import standin.gateway.ApimGateway;

/**
 * Backup and restore of the database from the maintenance menu: the started program's
 * backup and restore chains (WorkManager with the worker factory its Dagger component gives once
 * settings load, the backup and IDP services of its modules) send the user's database to the
 * stand-in APIM gateway on the address pc.config names and bring it back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MaintenanceBackupTest.App.class)
public class MaintenanceBackupTest
{
    /** The started program, with the database a logged-in user has open. */
    public static class App extends HostedPCApplication
    {
        /**
         * Set in login before settings load, so every caller of getDatabase gets the installed
         * test database; it is null until then.
         */
        IDatabase database;

        @Override public IDatabase getDatabase() { return database; }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final App _app = (App) RuntimeEnvironment.getApplication();
    private IDatabase _db;
    private ApimGateway _gateway;

    @Before
    public void login() throws Exception
    {
        // The gateway keeps the backups it receives; the test reads them back through getBackups()
        // after the backup run.
        _gateway = ApimGateway.start(_app);
        // the user's database, where the program keeps it
        _db = MaintenanceTestApplication.install(new File(_app.getDatabasePath()).getParentFile());
        _app.database = _db;
        _app.setUserCredentialCache(MvvmTestApplicationKt.signedInUser());
        // the process-wide settings listeners hold the applications of earlier tests too: only this one runs
        final Field listeners = Settings.class.getDeclaredField("_changeListeners");
        // The field is private and static, so reflection opens it and get(null) reads the one list
        // shared by the whole process.
        listeners.setAccessible(true);
        ((List<?>) listeners.get(null)).removeIf(listener -> listener != _app);
        // the settings of the logged-in user load: the Dagger component and the backup workers' factory
        _app.onSettingsChanged();
        // WorkManager with the program's worker factory, running each step on the calling thread
        final Configuration configuration = new Configuration.Builder()
                .setDefaultProcessName(_app.getPackageName())
                .setExecutor(new SynchronousExecutor())
                .setWorkerFactory(_app.getWorkManagerConfiguration().getWorkerFactory())
                .build();
        // After setDelegate, WorkManager.getInstance(_app) in the test returns this instance, with
        // the synchronous executor and the program's worker factory.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(_app, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));
    }

    @After
    public void close()
    {
        // Clearing the delegate keeps later tests in the same process from reaching this instance
        // and its worker factory.
        WorkManagerImpl.setDelegate(null);
        // Undoes the setApplication done in the test, whether the test passed or failed.
        BaseView.ThreadLock.setApplication(null);
        ApimGateway.stop();
        // Closed last, after the work manager and gateway that used it have been detached.
        _db.close();
    }

    @Test
    public void backupSendsTheDatabaseAndRestoreBringsItBack() throws Exception
    {
        // a document, whose size makes the database as large as a synced one (4 MB at least)
        _db.execNonQueryRaw("INSERT INTO Attachments (DocID, comments) VALUES ('D7', hex(randomblob(2200000)))");
        // PCState wraps the same database the application returns from getDatabase.
        final PCState pcstate = new PCState(_db);
        PCState.setCurrentPCState(pcstate); // the logged-in user's, as login leaves it
        final MaintenanceMenuPresenter menu = new MaintenanceMenuPresenter(pcstate, false, 0);
        // the menu's screen, whose lifecycle the backup's progress is observed on
        final RecordingView view = new RecordingView(LifecycleOwner.class);
        // The registry is owned by the recording view, which implements LifecycleOwner because
        // that class was passed to RecordingView.
        final LifecycleRegistry lifecycle = new LifecycleRegistry((LifecycleOwner) view.view);
        // At RESUMED, LiveData observers registered on this lifecycle are active, so the progress
        // the backup posts reaches the menu.
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        // getLifecycle on the view returns this registry, taken from the view's values map under
        // the method's name.
        view.values.put("getLifecycle", lifecycle);
        menu.onCreatedFromView(view.view, null);
        BaseView.ThreadLock.setApplication(_app); // as the menu's screen does when it opens
        // Queued as the answer to the confirmation the Backup click raises, so the backup goes
        // ahead.
        view.answers.add(ResourceString.ACTION_BACKUP);
        click(menu, "Backup Database");

        final WorkManager manager = WorkManager.getInstance(_app);
        // Read right after the click, when the list may still be empty or unfinished; the loop
        // below waits for both conditions.
        List<WorkInfo> steps = manager.getWorkInfosForUniqueWork("BackupDB").get();
        // the screen hears of the finished backup on its main thread after the work itself has finished
        for (int i = 0; i < 3000 && (!finished(steps) || view.of("showNotification").isEmpty()); i++)
        {
            // Idling the main looper delivers what was posted to the main thread, including the
            // notification the loop waits for.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // At 3000 rounds of at least 20 ms, the wait gives up after about a minute, and the
            // assertions then show which step did not succeed.
            Thread.sleep(20);
            steps = manager.getWorkInfosForUniqueWork("BackupDB").get();
        }
        // Every step of the chain, not just the last one, must end SUCCEEDED.
        for (WorkInfo step : steps)
            assertEquals(WorkInfo.State.SUCCEEDED, step.getState());

        // the shards, joined in order, are the zip of the staged copy of the database
        final ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // The TreeMap orders the shards by key before they are joined, so the iteration order of
        // the map backupOf returns does not matter.
        for (byte[] shard : new TreeMap<>(_gateway.getBackups().backupOf("nurse|X1")).values())
            zip.write(shard);
        // The temporary folder removes the extracted file after the test.
        final File staged = folder.newFile("staged.db");
        try (ZipInputStream entries = new ZipInputStream(new ByteArrayInputStream(zip.toByteArray())))
        {
            // Only the entry named staged.database is copied; REPLACE_EXISTING is needed because
            // newFile already created the target, and Files.copy fails on an existing file without
            // it.
            for (ZipEntry entry = entries.getNextEntry(); entry != null; entry = entries.getNextEntry())
                if (entry.getName().equals("staged.database"))
                    Files.copy(entries, staged.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        // Opened read-only, so checking the copy cannot change it.
        try (SQLiteDatabase copy = SQLiteDatabase.openDatabase(staged.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor documents = copy.rawQuery("SELECT DocID FROM Attachments", null))
        {
            // moveToFirst is false on an empty result, so this fails if the copy has no
            // Attachments rows.
            assertTrue(documents.moveToFirst());
            assertEquals("D7", documents.getString(0));
        }

        // Restore Database, run on the business thread as the menu's clicks are, brings it back
        _db.execNonQueryRaw("DELETE FROM Attachments");
        // Confirms the restore's question in the same way the backup's was confirmed.
        view.answers.add(ResourceString.ACTION_RESTORE);
        // The click runs off the test thread, so this thread stays free to idle the main looper
        // for as long as the restore runs.
        final Thread business = new Thread(() -> click(menu, "Restore Database"));
        business.start();
        // Waits up to about 3000 × 20 ms, roughly a minute, for the click to return.
        for (int i = 0; i < 3000 && business.isAlive(); i++)
        {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The backup's notification and then the restore's must be the only two recorded, in this
        // order.
        assertEquals(Arrays.asList(Collections.<Object>singletonList("Database backed up successfully."),
                Collections.<Object>singletonList("The database was restored.")), view.of("showNotification"));
        // Exactly one D7 row shows that the row deleted above came back from the backup, and came
        // back once.
        assertEquals(Integer.valueOf(1), _db.execIntScalar(_db.createQuery("SELECT COUNT(*) FROM Attachments WHERE DocID = 'D7'")));
    }

    /**
     * Returns true only when the list is non-empty and every step is in a finished state, so an
     * empty list, seen before the work appears, keeps the loop waiting.
     */
    private static boolean finished(final List<WorkInfo> steps)
    {
        for (WorkInfo step : steps)
            if (!step.getState().isFinished())
                return false;
        return !steps.isEmpty();
    }

    /**
     * Walks every group and every child of the menu list and clicks the first item whose name
     * matches, through onListItemClick as a tap would.
     */
    private static void click(final MaintenanceMenuPresenter menu, final String name)
    {
        for (int g = 0; g < menu.getListItemCount(MaintenanceMenuPresenter.MAINTENANCE_LISTVIEW); g++)
            for (int c = 0; c < menu.getListItemCount(MaintenanceMenuPresenter.MAINTENANCE_LISTVIEW, g); c++)
            {
                final MenuItem item = (MenuItem) menu.getListItemData(MaintenanceMenuPresenter.MAINTENANCE_LISTVIEW, g, c);
                if (name.equals(item.name()))
                {
                    menu.onListItemClick(MaintenanceMenuPresenter.MAINTENANCE_LISTVIEW, g, c, item);
                    return;
                }
            }
        // Reached only when no child has that name, so a renamed or hidden item fails the test
        // here.
        throw new AssertionError("no menu item " + name);
    }
}

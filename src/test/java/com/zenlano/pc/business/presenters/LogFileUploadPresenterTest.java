/*
 * Checks the log-upload screen's local behaviour through a RecordingView that records every view
 * call and supplies edit-text values and dialog answers from its maps and queue. Each test gets a
 * freshly installed database, a LogFileUploadPresenter opened on that view, and the network
 * switched back on afterwards. One test writes a log entry and reads it back through
 * Logger.combineLogFiles, one types a comment and saves while offline, and one leaves the screen
 * with a comment typed and answers Cancel.
 */
package com.zenlano.pc.business.presenters;


import com.zenlano.android.pc.ui.HostedPCApplication;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.ILog;
import com.zenlano.pc.business.MaintenanceTestApplication;
import com.zenlano.pc.business.MaintenanceTestApplication.RecordingView;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Upload log file: the upload itself goes to the Falcon server, so the test covers what
 * runs here: the log text an upload request carries, the refusal to upload without a network, and
 * leaving the screen with a comment typed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedPCApplication.class)
public class LogFileUploadPresenterTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private IDatabase _db;
    private final RecordingView _view = new RecordingView();
    private LogFileUploadPresenter _upload;

    @Before
    public void open() throws Exception
    {
        // The database is installed under the rule's folder, which JUnit empties after each test,
        // so every test starts from the same fresh schema.
        _db = MaintenanceTestApplication.install(folder.getRoot());
        _upload = new LogFileUploadPresenter(new PCState(_db), "Upload Log File");
        // No saved state is passed, so the presenter starts as a newly opened screen; it must be
        // bound to the view before any button or back press below is sent.
        _upload.onCreatedFromView(_view.view, null);
    }

    @After
    public void close() throws Exception
    {
        // Runs after every test, so the next one never starts offline, whichever test switched the
        // network off.
        MaintenanceTestApplication.online();
        _db.close();
    }

    @Test
    public void theUploadCarriesEveryLogEntryWritten()
    {
        Logger.info("Sync", "visit 4711 failed to upload");
        // Passed in empty and filled by combineLogFiles with the file counts asserted below.
        final ILog.LogDirectoryInfo files = new ILog.LogDirectoryInfo();
        final String uploaded = Logger.combineLogFiles(files);
        assertTrue(uploaded.contains("visit 4711 failed to upload"));
        // At least one file must have been read and none may have failed, so the entry found came
        // from a log file read without error.
        assertTrue(files._filesIncluded > 0);
        assertEquals(0, files._filesWithErrors);
    }

    @Test
    public void withoutANetworkNothingIsUploaded() throws Exception
    {
        MaintenanceTestApplication.offline();
        _view.values.put("getEditText:" + PCTextEntryPresenter.EDITTEXT, "The app stops on sync");
        // The queued answer closes the no-network box, so no Wi-Fi choice is taken.
        _view.answers.add(ResourceString.ACTION_CLOSE);

        _upload.onButtonPressed(PCTextEntryPresenter.SAVEBUTTON);

        final List<List<Object>> boxes = _view.of("showMessageBox");
        assertEquals(1, boxes.size());
        // The box's second recorded argument is its array of choices, and the second entry of that
        // array must be the offer to enable Wi-Fi.
        assertEquals(ResourceString.ACTION_ENABLE_WIFI, ((Object[]) boxes.get(0).get(1))[1]);
        // No notification and no close together show that the upload never began and the screen
        // stayed open.
        assertTrue(_view.of("showNotification").isEmpty());
        assertTrue(_view.of("close").isEmpty());
    }

    @Test
    public void leavingWithACommentAsksWhetherToUploadIt()
    {
        _view.values.put("getEditText:" + PCTextEntryPresenter.EDITTEXT, "The app stops on sync");
        // Cancel answers the changed-comment question, and the screen still closes with that
        // answer.
        _view.answers.add(ResourceString.ACTION_CANCEL);
        _upload.onBackRequested();

        assertEquals("Upload Comment Changed", _view.of("showMessageBox").get(0).get(0));
        assertEquals(1, _view.of("close").size());
        // A null result means leaving without uploading hands nothing back to the caller.
        assertNull(_upload.getResult());
    }
}

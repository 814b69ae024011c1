/*
 * Opens PCValetPresenter on an installed database for the DOWNLOAD_FDB type and checks, through a
 * RecordingView, what the screen offers, the server-code check and the refusal to go on offline.
 * The last test sets an active user, starts a ValetStandIn that answers for the server code TST_A,
 * reports a SyncPresenter session as successful while online, and then checks the latest version
 * stored in settings and the verdict ValetNagHelper gives on it. The network is switched back on
 * after every test.
 */
package com.zenlano.pc.business.presenters;


import com.zenlano.android.communications.ValetUpdateThread;
import com.zenlano.android.pc.ui.HostedPCApplication;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.presenters.ValetNagHelper;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.MaintenanceTestApplication;
import com.zenlano.pc.business.MaintenanceTestApplication.RecordingView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.presenters.login.AccountManagement;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.valet.ValetStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Valet updates: a user without the FDB licence is offered the app update only, an update
 * needs a server code, and without a network the screen closes before anything is asked of a
 * server. The check after each sync session reads the agency's latest version from the update
 * server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedPCApplication.class)
public class PCValetPresenterTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private IDatabase _db;
    private final RecordingView _view = new RecordingView();
    private PCValetPresenter _valet;

    @Before
    public void open() throws Exception
    {
        _db = MaintenanceTestApplication.install(folder.getRoot());
        // the maintenance menu's "FDB Update", for an agent without the FDB licence
        _valet = new PCValetPresenter(new PCState(_db), ValetUpdateThread.DownloadType.DOWNLOAD_FDB);
        // Opened once per test with no saved state; everything the open sets on the view is
        // recorded for the assertions.
        _valet.onCreatedFromView(_view.view, null);
    }

    @After
    public void close() throws Exception
    {
        MaintenanceTestApplication.online();
        _db.close();
    }

    @Test
    public void anUnlicensedUserIsOfferedTheAppUpdateOnly()
    {
        // The update button shows DOWNLOAD_APK's text even though the presenter was opened for
        // DOWNLOAD_FDB.
        assertTrue(_view.of("setText").contains(Arrays.<Object>asList(PCValetPresenter.VALET_UPDATEBUTTON,
                ValetUpdateThread.DownloadType.DOWNLOAD_APK.getButtonText())));
        // The included-download check box is set to GONE, so it is hidden and takes no space.
        assertTrue(_view.of("setVisible").contains(Arrays.<Object>asList(PCValetPresenter.VALET_FDB_INCLUDED_CHECK,
                IBaseView.VisibilityType.GONE)));
    }

    @Test
    public void anUpdateNeedsAServerCodeAndANetwork() throws Exception
    {
        // An empty server code is what the edit text returns when the button is pressed.
        _view.values.put("getEditText:" + PCValetPresenter.VALET_SERVERCODE, "");
        _valet.onButtonPressed(PCValetPresenter.VALET_UPDATEBUTTON);
        assertEquals(Arrays.<Object>asList("Please enter a Server Code", IBaseView.IconType.ERROR), _view.of("showMessageBox").get(0));
        final List<List<Object>> enabled = _view.of("setEnabled");
        // The last setEnabled call turns the update button back on, so the user can try again
        // after the error.
        assertEquals(Arrays.<Object>asList(PCValetPresenter.VALET_UPDATEBUTTON, true), enabled.get(enabled.size() - 1));

        MaintenanceTestApplication.offline();
        // A non-empty code passes the code check and reaches the network check.
        _view.values.put("getEditText:" + PCValetPresenter.VALET_SERVERCODE, "TST");
        _view.answers.add(ResourceString.ACTION_CLOSE);
        _valet.onButtonPressed(PCValetPresenter.VALET_UPDATEBUTTON);
        // The second message box is the no-network one, answered with Close.
        assertEquals(2, _view.of("showMessageBox").size());
        assertEquals(1, _view.of("close").size());
        // No progress was set, so no download began.
        assertTrue(_view.of("setProgressPercent").isEmpty());
    }

    @Test
    public void afterASyncTheUpdateCheckReadsTheAgencysLatestVersionFromTheUpdateServer() throws Exception
    {
        // the active user as login leaves it; the check asks for the server code TST as TST_A
        AccountManagement.setActiveUser("TST", "tester", 1);
        // The map answers one server code with a four-part version.
        final ValetStandIn updates = new ValetStandIn(Collections.singletonMap("TST_A", "22.3.2.170"));
        updates.start();
        try
        {
            final SyncPresenter sync = new SyncPresenter(new PCState(_db), null);
            // offline the screen starts no session of its own; the success is reported as a session reports it
            MaintenanceTestApplication.offline();
            // The presenter is opened on a separate view that nothing checks.
            sync.onCreatedFromView(new RecordingView().view, null);
            // The network is back on before the success report, so the update check it runs can
            // reach the server.
            MaintenanceTestApplication.online();
            sync.onSessionSuccessful();
        }
        finally
        {
            // Stopped in finally, so the server stops even when the sync calls throw.
            updates.stop();
        }
        assertEquals("22.3.2", Settings.DB_VALET_LATEST_VERSION.getValue());
        // the app is 22.3.1 (AndroidManifest versionName), so the check's helper finds an update
        assertTrue(new ValetNagHelper(BasePresenter.getSystemAPI(), BusinessApplication.getApplication().getSettings(),
                true, Settings.DB_VALET_LATEST_VERSION.getValue()).areWeBelowLatestVersion());
    }
}

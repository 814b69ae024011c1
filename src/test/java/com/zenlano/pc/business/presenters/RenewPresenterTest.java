/*
 * Drives the renew presenter through a recording view with the device offline and Wi-Fi off, so
 * every test begins after the screen has asked its network question and taken the queued
 * enable-Wi-Fi answer. Setup installs the maintenance test database, builds the presenter over a
 * PCState on it and attaches the view; teardown restores the online state before closing the
 * database. One test checks the offline prompt and the close. The other feeds session progress and
 * abort reports straight to the presenter and reads back the images and texts the view recorded.
 */
package com.zenlano.pc.business.presenters;


import com.zenlano.android.communications.FalconAbortedException;
import com.zenlano.android.communications.FalconEndUserException;
import com.zenlano.android.pc.framework.PCUtilities;
import com.zenlano.android.pc.ui.HostedPCApplication;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.MaintenanceTestApplication;
import com.zenlano.pc.business.MaintenanceTestApplication.RecordingView;
import com.zenlano.pc.business.PCFalconSessionBasePresenter;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;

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

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Renew: the full download needs the Falcon server, so the test follows the renew screen
 * up to it. Without a network the screen offers to turn Wi-Fi on and closes before any session
 * starts; the session's reports then drive the renew steps and the status line.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedPCApplication.class)
public class RenewPresenterTest
{
    /**
     * A fresh folder per test holds the installed database, so no two tests share database files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private IDatabase _db;
    private final RecordingView _view = new RecordingView();
    private RenewPresenter _renew;

    @Before
    public void openOffline() throws Exception
    {
        _db = MaintenanceTestApplication.install(folder.getRoot());
        MaintenanceTestApplication.offline();
        // Wi-Fi starts off so the enable-Wi-Fi answer has a visible effect: the first test expects
        // it to be on afterwards.
        MaintenanceTestApplication.wifi().setWifiEnabled(false);

        _renew = new RenewPresenter(new PCState(_db));
        // The answer must be queued before onCreatedFromView, because the offline prompt is asked
        // during creation.
        _view.answers.add(ResourceString.ACTION_ENABLE_WIFI);
        _renew.onCreatedFromView(_view.view, null);
    }

    @After
    public void close() throws Exception
    {
        // Going back online before closing keeps the offline state from carrying into later tests
        // in the same process.
        MaintenanceTestApplication.online();
        _db.close();
    }

    /** The drawable the screen shows last for a control, resolved as the view resolves it. */
    private int image(final int control)
    {
        // Walks every recorded setImage call and keeps the last one for this control, so later
        // step updates replace earlier ones; the result is the resource id of that last image
        // code.
        Object image = null;
        for (List<Object> call : _view.of("setImage"))
            if (call.get(0).equals(control))
                image = call.get(1);
        return PCUtilities.getImageResourceID((Integer) image);
    }

    @Test
    public void withoutANetworkRenewTurnsWifiOnAndClosesWithoutASession() throws Exception
    {
        final List<Object> prompt = _view.of("showMessageBox").get(0);
        assertArrayEquals(new Object[] {ResourceString.ACTION_WIRELESS_SETTINGS, ResourceString.ACTION_ENABLE_WIFI,
                ResourceString.ACTION_CLOSE}, (Object[]) prompt.get(1));
        assertTrue(MaintenanceTestApplication.wifi().isWifiEnabled());
        assertEquals(1, _view.of("close").size());
        // the action button is never set up: no session was started
        assertFalse(_view.of("setText").contains(Arrays.<Object>asList(PCFalconSessionBasePresenter.ACTION_BUTTON, "Abort")));
    }

    @Test
    public void sessionReportsTickTheStepsAndAnAbortLeavesOnlyClose()
    {
        // Each CurrentAction report marks its own step as under way and the step before it as
        // done. The expected ids are resolved with the same call image() uses, so resolved
        // resources are compared rather than raw codes.
        _renew.setCurrentTask(com.zenlano.android.communications.IFalconSessionCaller.CurrentAction.CONNECTING);
        assertEquals(PCUtilities.getImageResourceID(1022), image(RenewPresenter.CHECK_CONNECTING));

        _renew.setCurrentTask(com.zenlano.android.communications.IFalconSessionCaller.CurrentAction.DOWNLOADING);
        assertEquals(PCUtilities.getImageResourceID(1020), image(RenewPresenter.CHECK_CONNECTING));
        assertEquals(PCUtilities.getImageResourceID(1022), image(RenewPresenter.CHECK_DOWNLOADING));
        assertTrue(_view.of("setVisible").contains(Arrays.<Object>asList(RenewPresenter.IDC_PROGRESSVIEW, IBaseView.VisibilityType.VISIBLE)));

        _renew.setCurrentTask(com.zenlano.android.communications.IFalconSessionCaller.CurrentAction.INDEXING);
        assertEquals(PCUtilities.getImageResourceID(1020), image(RenewPresenter.CHECK_DOWNLOADING));
        assertEquals(PCUtilities.getImageResourceID(1022), image(RenewPresenter.CHECK_INDEXING));

        // An end-user abort marks the step under way as failed, puts the exception's message in
        // the status line and relabels the action button Close.
        _renew.onSessionAborted(new FalconEndUserException("Your account is locked."));
        assertEquals("the step under way shows as failed", PCUtilities.getImageResourceID(1054), image(RenewPresenter.CHECK_INDEXING));
        assertEquals(Arrays.<Object>asList(PCFalconSessionBasePresenter.STATUS_TEXT, "Your account is locked."),
                _view.of("setText").get(_view.of("setText").size() - 1));
        assertTrue(_view.of("setText").contains(Arrays.<Object>asList(PCFalconSessionBasePresenter.ACTION_BUTTON, "Close")));

        // An abort with no message of its own shows the cancelled text instead; only the last
        // setText call is checked.
        _renew.onSessionAborted(new FalconAbortedException());
        assertEquals(Arrays.<Object>asList(PCFalconSessionBasePresenter.STATUS_TEXT, "Renew cancelled."),
                _view.of("setText").get(_view.of("setText").size() - 1));
    }
}

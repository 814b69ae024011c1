/*
 * Drives PingPresenter through a RecordingView, which logs each view call as a list of its
 * arguments under the method's name. The test then reads back what the presenter asked the screen
 * to do: the host suggestions when it is created, then the progress, output and enable calls of
 * one ping.
 */
package com.zenlano.business.presenters;

import com.zenlano.android.pc.ui.HostedPCApplication;
import com.zenlano.pc.business.MaintenanceTestApplication.RecordingView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Network diagnostics, the part that runs here: the ping screen suggests the sync server
 * (API hosts left out) before its default hosts, and a ping of this machine runs the device's ping
 * tool and shows what it printed, giving the controls back afterwards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedPCApplication.class)
public class PingPresenterTest
{
    @Test
    public void suggestsTheSyncServerAndShowsWhatThePingPrinted()
    {
        final RecordingView view = new RecordingView();
        // Of the three server entries only sync1.example reaches the suggestions; API.example and
        // the empty entry are dropped, and the two defaults follow it.
        final PingPresenter ping = new PingPresenter(new String[] {"sync1.example", "API.example", ""});
        ping.onCreatedFromView(view.view, null);
        assertEquals(Arrays.<Object>asList(PingPresenter.PING_URL, Arrays.asList("sync1.example", "yahoo.com", "google.com"), 0, null),
                view.of("setComboBoxSuggestions").get(0));

        ping.onTextEditChanged(PingPresenter.PING_URL, "localhost");
        ping.onButtonPressed(PingPresenter.PING_BUTTON);

        assertEquals(Arrays.<Object>asList("Pinging localhost"), view.of("startWorkInProgress").get(0));
        // Exactly one finish call, so the progress shown by the start call is closed once the ping
        // returns.
        assertEquals(1, view.of("finishWorkInProgress").size());
        final List<List<Object>> output = view.of("setText");
        final List<Object> printed = output.get(output.size() - 1);
        assertEquals(PingPresenter.PING_OUTPUT, printed.get(0));
        assertFalse(String.valueOf(printed.get(1)).isEmpty());
        final List<List<Object>> enabled = view.of("setEnabled");
        // Only the last two setEnabled calls count here: the button comes back first, then the
        // address field.
        assertEquals(Arrays.<Object>asList(PingPresenter.PING_URL, true), enabled.get(enabled.size() - 1));
        assertEquals(Arrays.<Object>asList(PingPresenter.PING_BUTTON, true), enabled.get(enabled.size() - 2));
    }
}

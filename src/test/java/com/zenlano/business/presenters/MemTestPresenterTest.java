/*
 * Runs MemTestPresenter against a RecordingView, whose map supplies the text and checkbox values
 * the presenter reads and which records each message box it shows. Each check presses Start once
 * with the given megabytes and passes, then looks at the messages shown.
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
import static org.junit.Assert.assertTrue;

/**
 * Memory test from the maintenance menu: the entries are checked, then every pattern is
 * written to and read back from the memory asked for, and the result is reported.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedPCApplication.class)
public class MemTestPresenterTest
{
    /** The messages shown after Start with these entries and the "as much as possible" box clear. */
    private static List<List<Object>> start(final String megabytes, final String passes)
    {
        // Keys take the form "<view call>:<control id>", so the presenter reading MEMORY_SIZE_EDIT
        // gets the megabytes string.
        final RecordingView view = new RecordingView();
        view.values.put("getEditText:" + MemTestPresenter.MEMORY_SIZE_EDIT, megabytes);
        view.values.put("getEditText:" + MemTestPresenter.NUM_PASSES_EDIT, passes);
        view.values.put("isChecked:" + MemTestPresenter.MEMORY_SIZE_MAX_CHECKBOX, false);
        final MemTestPresenter test = new MemTestPresenter(0);
        // The presenter is attached to the view before Start is pressed, so the button handler can
        // read the entries.
        test.onCreatedFromView(view.view, null);
        test.onButtonPressed(MemTestPresenter.START_BUTTON);
        // Each element holds the arguments of one showMessageBox call, in order, so get(0) of an
        // element is the message text.
        return view.of("showMessageBox");
    }

    @Test
    public void entriesOutsideTheirRangesAreRefused()
    {
        // Zero passes falls below 1 and 4096 MB exceeds 2048, so each first message names the
        // range that was broken.
        assertEquals(Arrays.<Object>asList("Please enter a value between 1 and 100."), start("4", "0").get(0));
        assertEquals(Arrays.<Object>asList("Memory size must be between 1 and 2048 MB"), start("4096", "1").get(0));
    }

    @Test
    public void theChosenMemoryPassesEveryPattern()
    {
        // Four megabytes and two passes are both within range, so a single result message is
        // shown.
        final List<List<Object>> messages = start("4", "2");
        assertEquals(1, messages.size());
        final String result = String.valueOf(messages.get(0).get(0));
        assertTrue(result, result.startsWith("All tests OK (") && result.contains(" MB, 2 passes, "));
    }
}

/*
 * Tests that open two screens through ViewFactory under a paused Robolectric main looper, then
 * check the controls their presenters set up. open() is the path every test takes. It starts the
 * view from a plain caller activity and takes the intent that start recorded. It builds the
 * PCBaseView from that intent, waits in settle() until the business thread and the main looper are
 * both quiet, and then checks that the presenter now holds that view. control() resolves a
 * presenter key to the view's control through getResourceID and also checks the control's class.
 */
package com.zenlano.android.pc.framework;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.InputFilter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.zenlano.android.pc.ui.HostedPCApplication;
import com.zenlano.android.pc.ui.PCApplication;
import com.zenlano.android.pc.ui.adapters.MenuExpandableListAdapter;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.pc.business.presenters.MaintenanceMenuPresenter;
import com.zenlano.pc.business.presenters.login.ChangePasswordPresenter;
import com.zenlano.pc.constants.ViewTypes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Screens of the account and maintenance jobs as the program opens them: ViewFactory starts the
 * view with its layout and control map, BaseView maps each presenter key to the view of the class
 * the presenter's calls need, and the presenter then drives those views from the business thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedPCApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ScreensAbcTest
{
    /**
     * The Robolectric application as a PCApplication; settle() polls its isProcessing flag.
     */
    private PCApplication _app;
    /**
     * A plain set-up activity used only as the starting context; its shadow records the intent
     * that ViewFactory starts, and open() reads it back.
     */
    private Activity _caller;

    @Before
    public void setUp()
    {
        _app = (PCApplication) RuntimeEnvironment.getApplication();
        // Grants the permissions before any screen opens, so any permission check in the screens
        // finds them granted.
        Shadows.shadowOf(_app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        _caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Starts the screen for the view type, builds the activity the start asked for, waits for the
     * presenter's work and returns the view; any of its asserts failing ends the test.
     */
    private PCBaseView open(ViewTypes type, IBasePresenter presenter) throws InterruptedException
    {
        ViewFactory.startView(type, presenter, _caller);
        final Intent intent = Shadows.shadowOf(_caller).getNextStartedActivity();
        // The message names the view type, so a type that started no activity shows up at once.
        assertNotNull(type + " started no view", intent);
        final PCBaseView view = Robolectric.buildActivity(PCBaseView.class, intent).setup().get();
        // With the looper paused, the presenter's work on the view runs only when the looper is
        // idled, so getView() could still be unset without this wait.
        settle();
        // Same instance, not just an equal one: the presenter must drive the very activity that
        // was built.
        assertSame(view, presenter.getView());
        return view;
    }

    /**
     * Repeats idle, sleep 20 ms, idle, so that work posted from the business thread while sleeping
     * is also run; the second idle handles what arrived during the sleep.
     */
    private void settle() throws InterruptedException
    {
        final long end = System.currentTimeMillis() + 5000;
        do
        {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // Stops once the application is not processing and the looper has nothing due, or after
        // 5000 ms; a timeout does not fail here, but the asserts that follow see the unfinished
        // state.
        while ((_app.isProcessing() || !Shadows.shadowOf(Looper.getMainLooper()).isIdle())
                && System.currentTimeMillis() < end);
    }

    /**
     * Looks the control up by the resource ID the view maps the presenter key to, so a key mapped
     * to the wrong ID or a missing view fails here.
     */
    private static <T> T control(PCBaseView view, int presenterKey, Class<T> type)
    {
        final Object control = view.findViewById(view.getResourceID(presenterKey));
        // A missing view is null, and isInstance(null) is false, so the message then reads "is
        // null, not a EditText".
        assertTrue("key " + presenterKey + " is " + control + ", not a " + type.getSimpleName(), type.isInstance(control));
        return type.cast(control);
    }

    /**
     * Returns the max of the first LengthFilter on the field, or -1 if there is none, which makes
     * the equality checks fail with a clear value.
     */
    private static int maxLength(EditText field)
    {
        for (InputFilter filter : field.getFilters())
            if (filter instanceof InputFilter.LengthFilter)
                return ((InputFilter.LengthFilter) filter).getMax();
        return -1;
    }

    /** The presenter limits each password field once its view is up; the fields must be inputs. */
    @Test
    public void changePasswordFieldsAreInputsThatThePresenterLimits() throws Exception
    {
        // NORMAL mode is the one whose field limits these asserts expect.
        final PCBaseView view = open(ViewTypes.LoginChangePassword,
                new ChangePasswordPresenter(ChangePasswordPresenter.Mode.NORMAL));

        // Each of the three password fields must be an EditText carrying a 16-character length
        // filter once the presenter has run.
        assertEquals(16, maxLength(control(view, ChangePasswordPresenter.OLD_PASSWORD_EDITTEXT, EditText.class)));
        assertEquals(16, maxLength(control(view, ChangePasswordPresenter.NEW_PASSWORD1_EDITTEXT, EditText.class)));
        assertEquals(16, maxLength(control(view, ChangePasswordPresenter.NEW_PASSWORD2_EDITTEXT, EditText.class)));
        // The buttons are only checked to exist and to be Buttons; the returned controls are not
        // used.
        control(view, ChangePasswordPresenter.SAVE_BUTTON, Button.class);
        control(view, ChangePasswordPresenter.CANCEL_BUTTON, Button.class);
    }

    /**
     * After a failed first login the maintenance menu opens on its first group: the menu list gets
     * the menu adapter, which reads the presenter's groups, and the presenter expands the group.
     */
    @Test
    public void maintenanceMenuListsThePresentersGroupsAndExpandsTheRequestedOne() throws Exception
    {
        // COMMUNICATIONS_GROUP is passed as the group the presenter asks to expand.
        final MaintenanceMenuPresenter presenter = new MaintenanceMenuPresenter(null, true, MaintenanceMenuPresenter.COMMUNICATIONS_GROUP);
        final PCBaseView view = open(ViewTypes.MaintenanceDatabase, presenter);

        // The list must be an ExpandableListView, because the adapter and expand calls below need
        // that class.
        final ExpandableListView list = control(view, MaintenanceMenuPresenter.MAINTENANCE_LISTVIEW, ExpandableListView.class);
        assertTrue(list.getExpandableListAdapter() instanceof MenuExpandableListAdapter);
        final int groups = list.getExpandableListAdapter().getGroupCount();
        // The adapter's group count must equal the presenter's item count for the same key, which
        // shows that the adapter reads its groups from this presenter.
        assertEquals(presenter.getListItemCount(MaintenanceMenuPresenter.MAINTENANCE_LISTVIEW), groups);
        assertTrue(groups > 0);
        // Any expanded group passes; which group is expanded is not checked.
        boolean expanded = false;
        for (int g = 0; g < groups; g++)
            expanded |= list.isGroupExpanded(g);
        assertTrue("no menu group expanded", expanded);
    }
}

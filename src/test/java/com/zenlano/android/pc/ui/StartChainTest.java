/*
 * Starts the launcher activity under Robolectric with a paused main looper, follows the intents it
 * starts into PCBaseView instances, and checks which presenter drives each screen. setUp grants
 * runtime permissions before any activity is built. startLoginView builds PCStartup, takes the
 * next started intent and builds a PCBaseView from it. settle then pumps the main looper until the
 * application stops processing and no task is queued, or five seconds pass. Because the looper is
 * paused, every step that posts work needs settle before its result is asserted.
 */
package com.zenlano.android.pc.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zenlano.android.pc.framework.PCBaseView;
import com.zenlano.core.presenter.PresenterEngine;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.login.AddAccountPresenter;
import com.zenlano.pc.business.presenters.login.LoginPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The start chain as the program joins it: PCStartup -> ViewFactory -> the Login view, driven by
 * its LoginPresenter on the business thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedPCApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartChainTest
{
    /**
     * The running application from the Robolectric runtime; settle reads its isProcessing to know
     * when background work is over.
     */
    private PCApplication _app;

    @Before
    public void setUp()
    {
        _app = (PCApplication) RuntimeEnvironment.getApplication();
        // Granted on the shadow application before any activity is built, so checks made during
        // startup see these permissions as held.
        Shadows.shadowOf(_app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Starts PCStartup and opens the first screen it started. */
    private PCBaseView startLoginView() throws Exception
    {
        Robolectric.buildActivity(PCStartup.class).setup();
        // getNextStartedActivity takes the intent off the shadow's queue, so the next call in the
        // test gets the following screen, the add-account one.
        final Intent login = Shadows.shadowOf(_app).getNextStartedActivity();
        assertNotNull("PCStartup opened no view", login);
        assertEquals(PCBaseView.class.getName(), login.getComponent().getClassName());
        final PCBaseView view = Robolectric.buildActivity(PCBaseView.class, login).setup().get();
        settle();
        return view;
    }

    private void settle() throws InterruptedException
    {
        // Five-second ceiling: if isProcessing never turns false, the loop ends anyway and the
        // caller's asserts report what was reached.
        final long end = System.currentTimeMillis() + 5000;
        do
        {
            // Idles before and after a short sleep: the sleep gives the business thread time to
            // post its results, and the second idle runs them.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // Keeps looping while the application reports processing or the paused looper still has
        // tasks; both must be quiet to stop.
        while ((_app.isProcessing() || !Shadows.shadowOf(Looper.getMainLooper()).isIdle())
                && System.currentTimeMillis() < end);
    }

    /**
     * One method, since PCStartup opens the Login view once per process (a static guard).
     */
    @Test
    public void startupOpensLoginRunByItsPresenterAndNewUserWithEmptyPasswordGetsItsMessage() throws Exception
    {
        final PCBaseView view = startLoginView();

        final IBasePresenter presenter = view.getPresenter();
        assertTrue(presenter instanceof LoginPresenter);
        // The presenter is registered with PresenterEngine under its hashCode, and the view and
        // the presenter each point at the other.
        assertSame(presenter, PresenterEngine.getPresenter(presenter.hashCode()));
        assertSame(view, presenter.getView());
        // the presenter's onCreated ran: it wrote the program version into its label
        final TextView version = view.findViewById(R.id.login_version);
        assertTrue(version.getText().length() > 0);
        assertEquals(View.VISIBLE, view.findViewById(R.id.login_password).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.login_button).getVisibility());

        // a new user (no account yet) is sent on to the add-account screen; there the user fills
        // in the server, user ID and setup code, leaves the password empty and presses Validate
        final Intent addAccount = Shadows.shadowOf(_app).getNextStartedActivity();
        assertNotNull("no add-account screen for a new user", addAccount);
        // Built from the second started intent; settle lets its presenter run before the fields
        // are filled.
        final PCBaseView addAccountView = Robolectric.buildActivity(PCBaseView.class, addAccount).setup().get();
        settle();
        assertTrue(addAccountView.getPresenter() instanceof AddAccountPresenter);
        ((TextView) addAccountView.findViewById(R.id.addaccount_server)).setText("LOCAL");
        ((TextView) addAccountView.findViewById(R.id.addaccount_username)).setText("1234");
        ((TextView) addAccountView.findViewById(R.id.addaccount_setup_code)).setText("5678");
        // The click hands validation to the presenter, so the toast with the empty-password
        // message exists only after settle.
        addAccountView.findViewById(R.id.addaccount_validate).performClick();
        settle();
        assertEquals(ResourceString.PASSWORD_EMPTY.toString(), ShadowToast.getTextOfLatestToast());
    }
}

package com.zenlano.android.pc.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlano.android.pc.framework.PCBaseView;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PatientListPresenter;
import com.zenlano.pc.business.presenters.RenewPresenter;
import com.zenlano.pc.business.presenters.login.AddAccountPresenter;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.falcon.FalconStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The first use from the program's start against the sync server stand-in, on a device managed
 * for its agency: a new user adds the account, logs in, renews and reaches the patient list with
 * the agency's patients; a wrong setup code is refused by the server and Add Account stays open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FirstUse.ManagedApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FirstUseTest
{
    private FalconStandIn _falcon;
    private final List<String> _messages = new ArrayList<>();
    private FirstUse _firstUse;

    @Before
    public void startServer()
    {
        _falcon = FalconStandIn.Companion.startWithProjectData();
        _firstUse = new FirstUse((activity, dialog) -> {
            if (dialog != null) _messages.add(texts(dialog.getWindow().getDecorView(), new StringBuilder()).toString());
        });
    }

    @After
    public void stopServer()
    {
        _falcon.stop();
    }

    private static StringBuilder texts(final View view, final StringBuilder out)
    {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    @Test
    public void newUserAddsAccountLogsInRenewsAndSeesTheAgencysPatients() throws Exception
    {
        final Activity addAccount = _firstUse.startToAddAccount();
        assertTrue(((PCBaseView) addAccount).getPresenter() instanceof AddAccountPresenter);
        assertNull(_firstUse.addAccount(addAccount, FirstUse.SETUP_CODE));
        assertTrue(addAccount.isFinishing());

        final Activity patientList = _firstUse.loginRenewAndSave();

        assertTrue(_messages.get(0).contains(ResourceString.MX_DatabaseNeedsSetUp.toString()));
        assertNotNull("no screen after the renew", patientList);
        assertTrue(((PCBaseView) patientList).getPresenter() instanceof PatientListPresenter);
        // today's visits of the data file's patients
        final String shown = texts(patientList.getWindow().getDecorView(), new StringBuilder()).toString();
        assertTrue(shown, shown.contains("Baker"));
        assertTrue(shown, shown.contains("Dunn"));
        assertTrue(_falcon.getReceived().contains("AUTHENTICATE_REQUEST"));
        assertTrue(_falcon.getReceived().contains("DownloadSessionComplete"));
    }

    @Test
    public void wrongSetupCodeIsRefusedByTheServerAndAddAccountStaysOpen() throws Exception
    {
        final Activity addAccount = _firstUse.startToAddAccount();

        final Dialog refusal = _firstUse.addAccount(addAccount, "999999");

        assertNotNull("no refusal shown", refusal);
        assertEquals(1, _messages.size());
        assertTrue(_messages.get(0), _messages.get(0).contains("The user ID or setup code is not valid."));
        _firstUse.answer(refusal);
        assertFalse(addAccount.isFinishing());
        assertTrue(_falcon.getReceived().contains("ADD_NEW_USER"));
    }
}

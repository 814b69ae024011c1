package com.zenlano.android.pc.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zenlano.android.ui.base.BaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.grouper.VisitUtilizationReportPresenter;
import com.zenlano.pc.business.presenters.calendar.ClientCalendarPresenter;
import com.zenlano.pc.constants.ViewTypes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import standin.falcon.FalconStandIn;
import standin.gateway.ApimGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Planning jobs from the client calendar of the clinician the first use (FirstUse) added, logged in
 * and renewed against the sync server stand-in: the visits the prediction service recommends, and
 * smart plotting, both through the APIM gateway stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FirstUse.ManagedApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PlanningJobsTest
{
    private FalconStandIn _falcon;
    private ApimGateway _gateway;
    private FirstUse _use;
    private Activity _patientList;
    private PCApplication _app;

    @Before
    public void firstUse() throws Exception
    {
        _gateway = ApimGateway.start(RuntimeEnvironment.getApplication());
        _falcon = FalconStandIn.Companion.startWithProjectData();
        _use = new FirstUse((activity, dialog) -> { });
        assertNull(_use.addAccount(_use.startToAddAccount(), FirstUse.SETUP_CODE));
        _patientList = _use.loginRenewAndSave();
        assertNotNull(_patientList);
        _app = (PCApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void stop()
    {
        _falcon.stop();
        ApimGateway.stop();
    }

    /** The visit, started, in the patient list's state of the logged-in clinician. */
    private PCState inVisit(final int csvid) throws Exception
    {
        final PCState state = new PCState((PCState) ReflectionHelpers.getField(((BaseView) _patientList).getPresenter(), "_pcstate"));
        state.refreshPatientEpisodeAndVisit(csvid);
        state.setInVisitFlag(true);
        PCState.setCurrentPCState(state);
        return state;
    }

    @Test
    public void theCalendarOfAStartOfCareShowsTheVisitsThePredictionServiceRecommends() throws Exception
    {
        // Grace Hill's start of care (SN00) tomorrow: Visit actions -> Client Calendar, with the
        // calendar's validations turned off (Maintenance: Enable Calendar Validations), as its
        // Locator 21 and assessment are not done yet
        Settings.CALENDAR_VALIDATION.setValue("N");
        ((BaseView) _patientList).startView(ViewTypes.ClientCalendar, new ClientCalendarPresenter(inVisit(9011)));
        _use.settle(5000);
        _use.open();
        // the calendar opens its utilization guidance, which asks the prediction service
        final Activity guidance = _use.open();
        assertNotNull(guidance);
        assertTrue(((BaseView) guidance).getPresenter() instanceof VisitUtilizationReportPresenter);
        assertEquals(Collections.singletonList("504"), _gateway.getPredictions().getEpisodes());

        final Object page = ReflectionHelpers.callInstanceMethod(((BaseView) guidance).getPresenter(), "getCurrentPage");
        final String html = ReflectionHelpers.callInstanceMethod(page, "buildContent", ReflectionHelpers.ClassParameter.from(String.class,
                Shadows.shadowOf(find(guidance.getWindow().getDecorView(), android.webkit.WebView.class)).getLastLoadedUrl()));
        // a start of care with no hospitalization risks: five nursing visits
        assertTrue(html, html.contains("RECOMMENDATION"));
        assertTrue(html, html.contains("5 Nursing"));
    }

    private static <T> T find(final View view, final Class<T> type)
    {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                final T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }
}

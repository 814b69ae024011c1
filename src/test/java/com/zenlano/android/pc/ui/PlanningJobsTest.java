/*
 * Plans visits from the client calendar in real Robolectric activities, once tomorrow's visits are
 * accepted and one is begun with Start. Setup starts the APIM gateway and the sync server, turns
 * on a one-day advance-start agency setting, then runs the first use. Presenters are reached
 * through FirstUse.press and FirstUse.checklistItem, then launched into activities from the kept
 * patient list activity; FirstUse.settle and open advance the looper and return the newest
 * activity. One test reads the utilization guidance the prediction service feeds; the other adds,
 * edits and plots a smart-plotting frequency and checks the saved calendar row.
 */
package com.zenlano.android.pc.ui;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.zenlano.android.ui.base.BaseView;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.grouper.VisitUtilizationReportPresenter;
import com.zenlano.pc.business.presenters.calendar.ClientCalendarPresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.android.ui.controls.HCHBCalendar;
import com.zenlano.android.pc2_ui.R;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.pc.business.MaintenanceTestApplication.RecordingView;
import com.zenlano.pc.business.services.orders.NewOrderPresenter;
import com.zenlano.pc.business.presenters.PatientListActionPresenter;
import com.zenlano.pc.business.presenters.VisitCommandCenterPresenter;
import com.zenlano.pc.interfaces.VisitItem;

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

import java.time.Duration;
import java.util.Collections;

import standin.falcon.FalconStandIn;
import standin.gateway.ApimGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zenlano.android.pc.ui.FirstUse.find;
import static com.zenlano.android.pc.ui.FirstUse.started;

/**
 * Planning jobs from the client calendar of the clinician the first use (FirstUse) added, logged in
 * and renewed against the sync server stand-in, in tomorrow's visits begun with their Start: the
 * visits the prediction service recommends, and smart plotting, both through the APIM gateway stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FirstUse.ManagedApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PlanningJobsTest
{

    /**
     * Sync server serving the project data; stopped after each test.
     */
    private FalconStandIn _falcon;
    /**
     * Gateway whose predictions record reports which episodes the prediction service was asked
     * about.
     */
    private ApimGateway _gateway;
    /**
     * Kept so tests can settle the looper, open the newest activity and dismiss dialogs after
     * setup.
     */
    private FirstUse _use;
    /**
     * The activity reached by login, used to start real calendar activities from presenters.
     */
    private Activity _patientList;
    private PCApplication _app;

    @Before
    public void firstUse() throws Exception
    {
        // The gateway starts first, so it is running before the first use and the later calendar
        // calls that go through it.
        _gateway = ApimGateway.start(RuntimeEnvironment.getApplication());
        _falcon = FalconStandIn.Companion.startWithProjectData();
        // the agency lets its clinicians start a visit a day in advance
        FirstUse.agencySetting(_falcon, "ACCEPTDAYSINADVANCE", "1");
        _use = new FirstUse((activity, dialog) -> { });
        // The setup code must add the account with a null result, and login must reach the patient
        // list activity; otherwise every test would run without an account.
        assertNull(_use.addAccount(_use.startToAddAccount(), FirstUse.SETUP_CODE));
        _patientList = _use.loginRenewAndSave();
        assertNotNull(_patientList);
        _app = (PCApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void stop()
    {
        // Both servers stop after each test, so the next test starts with fresh data and nothing
        // recorded.
        _falcon.stop();
        ApimGateway.stop();
    }

    private IDatabase db()
    {
        return _app.getDatabase();
    }

    /** Tomorrow's visits accepted on their action screens, and synced. */
    private void acceptTomorrowsVisits() throws Exception
    {
        // Both tests accept before pressing Start, since the visit must be accepted to begin.
        FirstUse.accept(db(), FirstUse.TOMORROWS_VISITS);
    }

    /**
     * The visit begun with its Start, and the item tapped on the checklist of the command center
     * Start opened; returns the screen the checklist opened for it.
     */
    private IBasePresenter checklistItem(final int csvid, final VisitItem item)
    {
        // Presses Start on the visit's action screen and answers Yes; the command center that
        // opens is the recorded startView presenter.
        final RecordingView actions = FirstUse.press(db(), csvid, PatientListActionPresenter.BUTTON_START, ResourceString.ACTION_YES);
        final RecordingView checklistView = FirstUse.checklistItem((VisitCommandCenterPresenter) started(actions), item);
        // Fails with the recorded calls listed if the checklist item started no screen.
        assertFalse(checklistView.calls.toString(), checklistView.of("startView").isEmpty());
        return started(checklistView);
    }

    @Test
    public void theCalendarOfAStartOfCareShowsTheVisitsThePredictionServiceRecommends() throws Exception
    {
        // Grace Hill's start of care (SN00) tomorrow, begun: its checklist's Client Calendar, with the
        // calendar's validations turned off after the sync (Maintenance: Enable Calendar
        // Validations), as its Locator 21 and assessment are not done yet
        acceptTomorrowsVisits();
        Settings.CALENDAR_VALIDATION.setValue("N");
        final IBasePresenter calendarPresenter = checklistItem(9011, VisitItem.PatientCalendarEdit);
        assertTrue(String.valueOf(calendarPresenter), calendarPresenter instanceof ClientCalendarPresenter);
        ((BaseView) _patientList).startView(ViewTypes.ClientCalendar, calendarPresenter);
        _use.settle(5000);
        // The first open returns the calendar and the second the guidance it launches itself, so
        // these calls must stay in this order.
        final Activity calendar = _use.open();
        // the calendar opens its utilization guidance, which asks the prediction service
        final Activity guidance = _use.open();
        assertTrue(((BaseView) guidance).getPresenter() instanceof VisitUtilizationReportPresenter);
        // with the episode's LUPA thresholds known it stays open
        assertFalse(guidance.isFinishing());
        // The prediction service was asked once, and only for episode 504.
        assertEquals(Collections.singletonList("504"), _gateway.getPredictions().getEpisodes());

        // The page and its HTML are read through reflection; buildContent takes the URL the
        // guidance WebView last loaded.
        final Object page = ReflectionHelpers.callInstanceMethod(((BaseView) guidance).getPresenter(), "getCurrentPage");
        final String html = ReflectionHelpers.callInstanceMethod(page, "buildContent", ReflectionHelpers.ClassParameter.from(String.class,
                Shadows.shadowOf(find(guidance.getWindow().getDecorView(), android.webkit.WebView.class)).getLastLoadedUrl()));
        // a start of care with no hospitalization risks: five nursing visits
        assertTrue(html, html.contains("RECOMMENDATION"));
        // No hospitalization risks yields five nursing visits in the recommendation.
        assertTrue(html, html.contains("5 Nursing"));
        // The page names the patient and carries the code 1HA11.
        assertTrue(html, html.contains("Hill, Grace") && html.contains("1HA11"));
        // Closing the guidance returns to the calendar before its menu is used.
        guidance.onBackPressed();
        _use.settle(5000);

        // and again from the calendar's Visit Utilization menu
        Shadows.shadowOf(calendar).clickMenuItem(3);
        _use.settle(5000);
        final Activity again = _use.open();
        // Both ways must show identical HTML, compared against the page captured above.
        assertEquals(html, ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callInstanceMethod(((BaseView) again).getPresenter(), "getCurrentPage"), "buildContent",
                ReflectionHelpers.ClassParameter.from(String.class, Shadows.shadowOf(find(again.getWindow().getDecorView(), android.webkit.WebView.class)).getLastLoadedUrl())));
    }

    @Test
    public void smartPlottingPlotsAFrequencyOntoTheCalendarOfTheVisitsOrder() throws Exception
    {
        // Henry Irwin's ROC/recert (SN09) tomorrow, begun: the visit's checklist, its order (a
        // resumption of care order) and the order's Calendar button
        acceptTomorrowsVisits();
        // The ROC order item on the begun visit's checklist opens the order editor.
        final NewOrderPresenter order = (NewOrderPresenter) checklistItem(9012, VisitItem.RocOrder);
        final RecordingView orderView = new RecordingView();
        // Binding to a recording view captures the editor's setText and startView calls.
        order.onCreatedFromView(orderView.view, null);
        // its PRN allotment button says what it adds, once
        assertTrue(orderView.of("setText").toString(), orderView.of("setText").contains(java.util.Arrays.asList(NewOrderPresenter.PRN_ALLOTMENT_BUTTON, "Add PRN allotment")));
        order.onButtonPressed(NewOrderPresenter.CALENDAR_BUTTON);
        // Element 0 of the recorded startView call is the view type; the Calendar button must ask
        // for the client calendar.
        assertEquals(ViewTypes.ClientCalendar, orderView.of("startView").get(0).get(0));
        ((BaseView) _patientList).startView(ViewTypes.ClientCalendar, started(orderView));
        _use.settle(5000);
        final Activity calendarScreen = _use.open();
        final HCHBCalendar calendar = find(calendarScreen.getWindow().getDecorView(), HCHBCalendar.class);
        // Time is zeroed so the date matches the calendar's day cell for today.
        final HDateTime today = new HDateTime().setTimePartZero();
        // Before plotting, today's cell holds no SN visit; the check at the end relies on this.
        assertFalse(day(calendar, today), day(calendar, today).contains("SN"));

        // Smart Plotting, offered for the order on the branch: Add, SN01 once a day for a day (what
        // is left of the episode the ROC order plans, which ends tomorrow), Save
        final View smartPlotting = calendar.findViewOnViewFlipperByID(HCHBCalendar.SMART_PLOTTING_BUTTON_ID);
        assertEquals(View.VISIBLE, smartPlotting.getVisibility());
        smartPlotting.performClick();
        _use.settle(5000);
        final Activity plotting = _use.open();
        assertEquals("Plot Visits", ((android.widget.TextView) plotting.findViewById(R.id.btnPlotVisits)).getText().toString());
        plotting.findViewById(R.id.btnAdd).performClick();
        _use.settle(5000);
        final Activity editor = _use.open();
        _use.settle(5000);
        assertEquals("Cancel", ((android.widget.TextView) editor.findViewById(R.id.btnCancel)).getText().toString());
        assertEquals("Save", ((android.widget.TextView) editor.findViewById(R.id.btnSave)).getText().toString());
        // Each field is set as typed text; choose waits for the field to exist and settles after
        // each entry.
        choose(editor, R.id.disciplineAutoCompleteTextView, "Skilled Nursing");
        choose(editor, R.id.serviceCodeAutoCompleteTextView, "SN01 - SN routine visit");
        choose(editor, R.id.timesAutoCompleteTextView, "1");
        choose(editor, R.id.everyAutoCompleteTextView, "Day");
        choose(editor, R.id.durationAutoCompleteTextView, "1");
        editor.findViewById(R.id.btnSave).performClick();
        _use.settle(5000);
        // The editor closes itself on a successful save.
        assertTrue(editor.isFinishing());
        // the plotting screen lists it
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The row label joins the code with times, every and duration; 1, Day, 1 gives "SN01 -
        // 1da1".
        assertTrue(texts(plotting.getWindow().getDecorView()), texts(plotting.getWindow().getDecorView()).contains("SN01 - 1da1"));
        // its edit button shows an image and opens the editor with it: once a week for a week
        // instead (still one visit before the order's end), Save, and that replaces it in the list
        final android.widget.ImageButton edit = plotting.findViewById(R.id.smart_plotting_list_item_edit_button);
        assertNotNull(edit.getDrawable());
        edit.performClick();
        _use.settle(5000);
        final Activity editing = _use.open();
        // The editor fills its fields after loading, so the test waits up to ten seconds for the
        // duration field.
        _use.settleUntil(() -> editing.findViewById(R.id.durationAutoCompleteTextView) != null, 10000);
        final StringBuilder shown = new StringBuilder();
        for (final int id : new int[] {R.id.disciplineAutoCompleteTextView, R.id.serviceCodeAutoCompleteTextView,
                R.id.timesAutoCompleteTextView, R.id.everyAutoCompleteTextView, R.id.durationAutoCompleteTextView})
            shown.append(texts(editing.findViewById(id)));
        // texts ends each text with '|', so the five fields read back as the values saved before.
        assertEquals("Skilled Nursing|SN01 - SN routine visit|1|Day|1|", shown.toString());
        // Only every changes, so the label becomes "SN01 - 1wk1": 1 time, Week, for 1.
        choose(editing, R.id.everyAutoCompleteTextView, "Week");
        editing.findViewById(R.id.btnSave).performClick();
        _use.settle(5000);
        assertTrue(editing.isFinishing());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        final ViewGroup listed = plotting.findViewById(R.id.visitFrequencyList);
        // Editing replaces the row rather than adding one, so the list keeps exactly one child.
        assertEquals(texts(listed), 1, listed.getChildCount());
        assertTrue(texts(listed), texts(listed).contains("SN01 - 1wk1") && !texts(listed).contains("SN01 - 1da1"));
        // Plot Visits: the plotting service places them, and the calendar shows them
        plotting.findViewById(R.id.btnPlotVisits).performClick();
        // Plotting closes its screen when done; the wait allows up to twenty seconds.
        _use.settleUntil(plotting::isDestroyed, 20000);
        _use.settle(5000);
        // once a week for a week: today, the first day the order may schedule
        assertTrue(day(calendar, today), day(calendar, today).contains("SN"));

        // Save: the plotted visits are the episode's calendar
        Shadows.shadowOf(calendarScreen).clickMenuItem(1);
        _use.settle(5000);
        _use.dismiss(calendarScreen, "Accept");
        assertTrue(calendarScreen.isFinishing());
        // The row must belong to episode 505 and to this order; @epiid and @orderid are bound
        // below.
        final IQuery saved = db().createQuery("SELECT COUNT(*) FROM PatientCalendar WHERE epiid = @epiid AND Codes = 'SN01' AND orderid = @orderid");
        saved.addParameter("@epiid", 505);
        saved.addParameter("@orderid", order.getLW().getorderid());
        // One row: one plotted SN01 visit saved to the calendar.
        assertEquals(1, (int) db().execIntScalar(saved));
    }

    /** The texts of the calendar's cell of that day. */
    private static String day(final HCHBCalendar calendar, final HDateTime date)
    {
        // getDayCellView is not public, so the day's cell is read through reflection and flattened
        // by texts.
        return texts(ReflectionHelpers.callInstanceMethod(calendar, "getDayCellView", ReflectionHelpers.ClassParameter.from(HDateTime.class, date)));
    }

    /** Picks the option of that text in the field's list, as the user would. */
    private void choose(final Activity screen, final int id, final String option) throws Exception
    {
        // the screen fills its list once the options are loaded
        final long end = System.currentTimeMillis() + 10000;
        while (screen.findViewById(id) == null && System.currentTimeMillis() < end)
        {
            _use.settle(200);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        final android.widget.TextView field = screen.findViewById(id);
        // Fails here if the field never appeared within the time limit.
        assertNotNull(field);
        field.setText(option);
        // Settling after setText lets the screen react to the choice before the next field is set.
        _use.settle(5000);
    }

    private static String texts(final View view)
    {
        // Walks the tree depth first and appends each TextView's text followed by '|'; a view
        // holding a field and a button gives "Skilled Nursing|Save|".
        final StringBuilder out = new StringBuilder();
        if (view instanceof android.widget.TextView) out.append(((android.widget.TextView) view).getText()).append('|');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }
}

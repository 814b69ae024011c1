/*
 * Drives a start-of-care visit end to end under Robolectric and checks both the screens and the
 * rows the database holds afterwards. Before each test, firstUseAndBegunVisit starts the API
 * gateway and the FalconStandIn sync server, sets the agency to accept visits a day ahead, and
 * runs FirstUse through add account, login, renew and save. It then begins tomorrow's visit for
 * CSVID and opens that visit's checklist; the After method stops both servers. Each test goes from
 * the checklist through item or tap to a screen, acts on it, and calls settle after every action
 * so the paused looper and business thread finish before the next step. diagnosis and assessment
 * are shared steps that later tests reuse when the calendar or PRN rules need them done first.
 */
package com.zenlano.android.pc.ui;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenlano.android.ui.base.BaseView;
import com.zenlano.android.ui.controls.HCHBCalendar;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.MaintenanceTestApplication.RecordingView;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.grouper.VisitUtilizationReportPresenter;
import com.zenlano.pc.business.presenters.VisitActionsPresenter;
import com.zenlano.pc.business.presenters.VisitCommandCenterPresenter;
import com.zenlano.pc.business.presenters.calendar.ClientCalendarPresenter;
import com.zenlano.pc.business.presenters.visit.POCDevelopmentPresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.VisitItem;

import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.falcon.FalconStandIn;
import standin.gateway.ApimGateway;

import static com.zenlano.android.pc.ui.FirstUse.clickRow;
import static com.zenlano.android.pc.ui.FirstUse.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Grace Hill's start of care (SN00) of the clinician the first use (FirstUse) added, tomorrow's
 * visit begun with its action screen's Start (the agency lets visits start a day in advance), and
 * documented from its checklist's screens: the diagnoses list, the physical assessment reopened,
 * the client calendar with its validations on (the default) or opened first, a procedure's
 * exacerbation, its agency administered medication and a PRN allotment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FirstUse.ManagedApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartOfCareJobsTest
{
    /**
     * Passed to FirstUse.begin and used in the SQL checks, so the visit that is begun and the rows
     * that are queried are the same.
     */
    private static final int CSVID = 9011;

    /**
     * Kept so the After method can stop it.
     */
    private FalconStandIn _falcon;
    private FirstUse _use;
    /**
     * The screen reached after login; its startView opens the checklist.
     */
    private Activity _patientList;
    /**
     * The application's database, queried directly to check what the screens saved.
     */
    private IDatabase _db;
    /**
     * The begun visit's checklist, whose presenter receives every tap.
     */
    private Activity _checklist;

    @Before
    public void firstUseAndBegunVisit() throws Exception
    {
        // a new process: no form answers cached from an earlier test's visit
        com.zenlano.pc.business.formrunner.FormRunnerSingleton.getAllAnsweredMap(0);
        ApimGateway.start(RuntimeEnvironment.getApplication());
        _falcon = FalconStandIn.Companion.startWithProjectData();
        // the agency lets its clinicians start a visit a day in advance
        FirstUse.agencySetting(_falcon, "ACCEPTDAYSINADVANCE", "1");
        // The callback does nothing here: these tests read the screens themselves instead of
        // printing each one.
        _use = new FirstUse((activity, dialog) -> { });
        // Unlike StartLauncher, the result of addAccount is not checked; the assert on the patient
        // list is what fails the setup.
        _use.addAccount(_use.startToAddAccount(), FirstUse.SETUP_CODE);
        _patientList = _use.loginRenewAndSave();
        assertNotNull(_patientList);
        _db = ((PCApplication) RuntimeEnvironment.getApplication()).getDatabase();

        // tomorrow's visits accepted on their action screens and synced, then the visit's Start
        final VisitCommandCenterPresenter command = FirstUse.begin(_db, CSVID, FirstUse.TOMORROWS_VISITS);

        // its command center's checklist
        final RecordingView center = new RecordingView();
        // The command center presenter is created on a RecordingView and asked for its checklist;
        // FirstUse.started(center) gives the presenter it started, which the patient list then
        // opens as a real screen.
        command.onCreatedFromView(center.view, null);
        command.onButtonPressed(VisitCommandCenterPresenter.VISIT_ITEMS);
        ((BaseView) _patientList).startView(ViewTypes.VisitActions, (VisitActionsPresenter) FirstUse.started(center));
        // Settled before open, so the started checklist screen exists when it is looked up.
        _use.settle(5000);
        _checklist = _use.open();
    }

    @After
    public void stop()
    {
        _falcon.stop();
        ApimGateway.stop();
    }

    /**
     * Taps the checklist's item (the list draws only its first rows here, so the tap goes to the
     * screen's list handler).
     */
    private void tap(final VisitItem item) throws Exception
    {
        ((VisitActionsPresenter) ((BaseView) _checklist).getPresenter()).onListItemClick(VisitActionsPresenter.LIST, FirstUse.checklistRow(item), null);
        // Every tap ends with settle, so callers find the next screen ready for _use.open().
        _use.settle(5000);
    }

    /** Taps the checklist's item; returns its screen. */
    private Activity item(final VisitItem item) throws Exception
    {
        tap(item);
        final Activity screen = _use.open();
        // The item's name is the assert message, so a checklist item that opened nothing names
        // itself in the failure.
        assertNotNull(item.toString(), screen);
        return screen;
    }

    /** Diagnoses: the referral's I10 edited (rating 2, onset today) and the list saved. */
    private void diagnosis() throws Exception
    {
        final Activity list = item(VisitItem.Diagnoses);
        final String shown = texts(list.getWindow().getDecorView());
        assertTrue(shown, shown.contains("I10"));
        final ImageView icon = list.findViewById(R.id.icon);
        // getCreatedFromResId gives the resource the drawable was loaded from, so the icon is
        // compared by resource ID.
        assertEquals(R.drawable.diagnoses_treat, Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());

        // onEdit is reached through ReflectionHelpers with index 0, the first listed diagnosis.
        ReflectionHelpers.callInstanceMethod(((BaseView) list).getPresenter(), "onEdit", ReflectionHelpers.ClassParameter.from(int.class, 0));
        _use.settle(5000);
        final Activity editor = _use.open();
        final Spinner rating = editor.findViewById(R.id.diagnoses_editor_diag_rating_spinner_);
        for (int i = 0; i < rating.getCount(); i++)
            if (String.valueOf(rating.getItemAtPosition(i)).startsWith("2 -")) rating.setSelection(i);
        _use.settle(5000);
        editor.findViewById(R.id.diagnoses_editor_diag_oe_radio_onset).performClick();
        _use.settle(5000);
        editor.findViewById(R.id.diagnoses_editor_diag_oe_date_button).performClick();
        _use.settle(5000);
        // the date picker's Set button, labelled with the date it sets (today)
        final android.widget.Button set = setButton(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // setButton returns null when no button's text starts with "Set", which this assert
        // reports.
        assertNotNull(set);
        set.performClick();
        _use.settle(5000);
        editor.findViewById(R.id.diagnoses_editor_diag_save).performClick();
        _use.settle(5000);
        _use.dismiss(editor, null);
        // The editor's texts are the assert message, so a failure shows what the screen still
        // displays.
        assertTrue(texts(editor.getWindow().getDecorView()), editor.isFinishing());

        // listed with its rating and its icon, and saved
        final String listed = texts(list.getWindow().getDecorView());
        assertTrue(listed, listed.contains("Symptom Control Rating: 2 -"));
        assertEquals(R.drawable.diagnoses_treat, Shadows.shadowOf(((ImageView) list.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        list.findViewById(R.id.diagnoses_list_diag_save_button).performClick();
        _use.settle(5000);
        assertTrue(list.isFinishing());
        // One row for epiid 504 with ICDCode I10, Severity 2 from the rating picked and Onset 'O'
        // from the Onset radio button.
        assertEquals(1, (int) _db.execIntScalar(_db.createQuery("SELECT COUNT(*) FROM PatientDiagnosis WHERE epiid = 504 AND ICDCode = 'I10' AND Severity = 2 AND Onset = 'O'")));
    }

    /**
     * Depth-first search for the first Button whose label starts with "Set"; returns null if the
     * tree has none.
     */
    private static android.widget.Button setButton(final android.view.View view)
    {
        if (view instanceof android.widget.Button && ((android.widget.Button) view).getText().toString().startsWith("Set")) return (android.widget.Button) view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
            {
                final android.widget.Button found = setButton(((android.view.ViewGroup) view).getChildAt(i));
                // Returns at the first match, so an earlier child wins over a later one.
                if (found != null) return found;
            }
        return null;
    }

    /** Physical Assessment: Cardiovascular's heart sounds answered "Regular". */
    private Activity assessment() throws Exception
    {
        final Activity categories = item(VisitItem.Assessment);
        clickRow(categories, "Cardiovascular");
        _use.settle(5000);
        final Activity form = _use.open();
        // The answer is looked up by its text "Regular" in the form's view tree and clicked.
        FirstUse.find(form.getWindow().getDecorView(), "Regular").performClick();
        _use.settle(5000);
        _use.dismiss(form, null);
        assertTrue(texts(form.getWindow().getDecorView()), form.isFinishing());
        // The saved answer is checked by the IDs stored for it on this visit, not by its text.
        assertEquals(1, (int) _db.execIntScalar(_db.createQuery("SELECT COUNT(*) FROM FormAnswers WHERE csvid = " + CSVID + " AND questionid = 500 AND answer = '801'")));
        // Returned so callers can reopen a category or go back from the category list.
        return categories;
    }

    @Test
    public void aDiagnosisIsSavedAndListedWithItsIcon() throws Exception
    {
        diagnosis();
    }

    @Test
    public void thePhysicalAssessmentReopensWithItsAnswers() throws Exception
    {
        final Activity categories = assessment();
        clickRow(categories, "Cardiovascular");
        _use.settle(5000);
        Activity reopened = _use.open();
        // Reopening may land on the form or on its overview; the overview button is pressed only
        // when it lands on the form.
        if (!(((BaseView) reopened).getPresenter() instanceof com.zenlano.pc.business.formrunner.FormRunnerOverviewPresenter))
        {
            reopened.findViewById(R.id.btnOverview).performClick();
            _use.settle(5000);
            reopened = _use.open();
        }
        final String overview = texts(reopened.getWindow().getDecorView());
        assertTrue(overview, overview.contains("Heart sounds"));
        // The overview lists each answer after a bullet character.
        assertTrue(overview, overview.contains("\u2022 Regular"));
    }

    @Test
    public void theCalendarOpensWithItsValidationsOnceWhatItsRulesAskIsDoneAndKeepsTheVisitsAdded() throws Exception
    {
        diagnosis();
        // The physical assessment has to be done before the calendar will open, as the test that
        // opens the calendar first shows; Back leaves its category list.
        assessment().onBackPressed();
        _use.settle(5000);

        // POC Development's Locator 21: the visit's treatment code, treated, saved
        final Activity poc = item(VisitItem.PlanOfCareDev);
        final BaseView pocView = (BaseView) poc;
        // _menuList is read by reflection, and each row whose getId returns 6 is clicked by its
        // index; there is no break.
        final List<?> menu = ReflectionHelpers.getField(pocView.getPresenter(), "_menuList");
        for (int i = 0; i < menu.size(); i++)
            if ((int) ReflectionHelpers.callInstanceMethod(menu.get(i), "getId") == 6)
                pocView.getPresenter().onListItemClick(POCDevelopmentPresenter.POC_LIST, i, null);
        _use.settle(5000);
        final Activity locator21 = _use.open();
        final String orders = texts(locator21.getWindow().getDecorView());
        assertTrue(orders, orders.contains("SN to assess cardiovascular status"));
        // Back on Locator 21, then dismiss with "Save", keeps the treated code.
        locator21.onBackPressed();
        _use.settle(5000);
        _use.dismiss(locator21, "Save");
        assertTrue(locator21.isFinishing());
        // Treat = 1 on the visit is what the treated locator stored.
        assertEquals(1, (int) _db.execIntScalar(_db.createQuery("SELECT COUNT(*) FROM PatientTreatmentCodes WHERE csvid = " + CSVID + " AND Treat = 1")));
        // the rest of the plan of care is not what the calendar asks for
        poc.onBackPressed();
        _use.settle(5000);
        // dismiss with "Discard" leaves the rest of the plan of care unsaved.
        _use.dismiss(poc, "Discard");

        // Client Calendar: no "Unable to Start Client Calendar"; its own screen opens with its validations
        // on, and opens its utilization guidance, which shows the recommendation
        assertTrue(Settings.CALENDAR_VALIDATION.getValueAsBoolean());
        final Activity calendar = item(VisitItem.PatientCalendarEdit);
        assertTrue(((BaseView) calendar).getPresenter() instanceof ClientCalendarPresenter);
        // The calendar opens its utilization guidance on top of itself; guidanceRecommends reads
        // the guidance and goes back to the calendar.
        guidanceRecommends();

        // SN01 added on the two days after the start of care, and the calendar saved
        addVisit(calendar, 2);
        addVisit(calendar, 3);
        // The save goes through the options menu item with ID 1.
        Shadows.shadowOf(calendar).clickMenuItem(1);
        _use.settle(5000);
        // accepted below the recommended visits, and the frequency accepted
        _use.dismiss(calendar, "Accept");
        _use.dismiss(calendar, "Accept");
        assertTrue(texts(calendar.getWindow().getDecorView()), calendar.isFinishing());
        // Two SN01 rows, one for each day added, two and three days from today.
        assertEquals(2, (int) _db.execIntScalar(_db.createQuery("SELECT COUNT(*) FROM PatientCalendar WHERE epiid = 504 AND Codes = 'SN01'")));

        // reopened from the checklist, it shows them again
        final Activity again = item(VisitItem.PatientCalendarEdit);
        assertTrue(((BaseView) again).getPresenter() instanceof ClientCalendarPresenter);
        guidanceRecommends();
        // Each day cell's texts are read twice, once as the assert message and once for the check.
        assertTrue(texts(dayCell(again, 2)), texts(dayCell(again, 2)).contains("SN"));
        assertTrue(texts(dayCell(again, 3)), texts(dayCell(again, 3)).contains("SN"));
    }

    /** The utilization guidance the calendar opened on itself: its recommendation read, then Back. */
    private void guidanceRecommends() throws Exception
    {
        final Activity guidance = _use.open();
        assertTrue(((BaseView) guidance).getPresenter() instanceof VisitUtilizationReportPresenter);
        // getCurrentPage and buildContent are reached by reflection. buildContent gets the URL the
        // WebView last loaded, and its HTML is checked because the WebView's text is not in the
        // view tree.
        final Object page = ReflectionHelpers.callInstanceMethod(((BaseView) guidance).getPresenter(), "getCurrentPage");
        final String html = ReflectionHelpers.callInstanceMethod(page, "buildContent", ReflectionHelpers.ClassParameter.from(String.class,
                Shadows.shadowOf(FirstUse.find(guidance.getWindow().getDecorView(), android.webkit.WebView.class)).getLastLoadedUrl()));
        // Both strings must appear in the same HTML page.
        assertTrue(html, html.contains("RECOMMENDATION") && html.contains("5 Nursing"));
        guidance.onBackPressed();
        _use.settle(5000);
    }

    /** The calendar's cell of the day that many days from today. */
    private static android.view.View dayCell(final Activity calendar, final int daysFromToday)
    {
        // Today at midnight plus daysFromToday days, so 2 gives the day after tomorrow at 00:00.
        // HCHBCalendar's getDayCellView, reached by reflection, returns that day's cell.
        return ReflectionHelpers.callInstanceMethod(FirstUse.find(calendar.getWindow().getDecorView(), HCHBCalendar.class), "getDayCellView",
                ReflectionHelpers.ClassParameter.from(HDateTime.class, new HDateTime().setTimePartZero().add(Calendar.DATE, daysFromToday)));
    }

    /** The day tapped, Add, Skilled Nursing's SN01 picked, and back to the calendar. */
    private void addVisit(final Activity calendar, final int daysFromToday) throws Exception
    {
        // Tapping the cell opens the day screen; each later step settles before opening the next
        // screen.
        dayCell(calendar, daysFromToday).performClick();
        _use.settle(5000);
        final Activity day = _use.open();
        day.findViewById(R.id.client_calendar_day_add_button).performClick();
        _use.settle(5000);
        final Activity codes = _use.open();
        final Spinner disciplines = codes.findViewById(R.id.search_service_codes_ssc_client_spinner);
        for (int i = 0; i < disciplines.getCount(); i++)
            if ("Skilled Nursing".equals(String.valueOf(disciplines.getItemAtPosition(i)))) disciplines.setSelection(i);
        _use.settle(5000);
        clickRow(codes, "SN01");
        _use.settle(5000);
        // The day screen, still open under the codes screen, now lists the picked code's
        // description.
        assertTrue(texts(day.getWindow().getDecorView()), texts(day.getWindow().getDecorView()).contains("SN routine visit"));
        day.onBackPressed();
        _use.settle(5000);
    }

    @Test
    public void theCalendarOpenedBeforeDiagnosesListsWhatToCompleteFirst() throws Exception
    {
        // Opened before diagnoses and assessment are done, so the calendar lists what is still
        // missing in a message on the checklist.
        tap(VisitItem.PatientCalendarEdit);
        // the message shown on the checklist (its "Starting Client Calendar" progress closed)
        final StringBuilder message = new StringBuilder();
        // getShownDialogs also holds dialogs that were closed, such as the progress dialog, so
        // only dialogs still showing are read.
        for (final android.app.Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing()) message.append(texts(dialog.getWindow().getDecorView()));
        assertTrue(message.toString(), message.toString().contains("Calendar requirements cannot be determined because some tasks are not complete. Please complete the following:\n\t-\tComplete Physical Assessment for the client"));
        // The general start failure must not appear next to the list of tasks.
        assertFalse(message.toString(), message.toString().contains("PointCare was unable to start Client Calendar"));
    }

    @Test
    public void aProcedureSavedWithExacerbationReopensWithExacerbationTicked() throws Exception
    {
        // the start of care's procedure, saved with Onset, edited to Exacerbation and the list saved
        final Activity list = item(VisitItem.Procedures);
        clickRow(list, "Onset");
        _use.settle(5000);
        final Activity editor = _use.open();
        // Exacerbation replaces Onset on the same editor before it is saved.
        editor.findViewById(R.id.diagnoses_editor_diag_oe_radio_exac).performClick();
        _use.settle(5000);
        editor.findViewById(R.id.diagnoses_editor_diag_save).performClick();
        _use.settle(5000);
        assertTrue(texts(editor.getWindow().getDecorView()), editor.isFinishing());
        list.findViewById(R.id.procedures_list_save).performClick();
        _use.settle(5000);
        assertTrue(texts(list.getWindow().getDecorView()), list.isFinishing());
        // Onset 'E' is how the Exacerbation choice is stored for this procedure code on epiid 504.
        assertEquals(1, (int) _db.execIntScalar(_db.createQuery("SELECT COUNT(*) FROM PatientDiagnosis WHERE epiid = 504 AND ICDCode = '0DTJ4ZZ' AND Onset = 'E'")));

        // reopened from the checklist, its editor has Exacerbation ticked and Onset not
        clickRow(item(VisitItem.Procedures), "Exacerbation");
        _use.settle(5000);
        final Activity reopened = _use.open();
        assertTrue(((android.widget.RadioButton) reopened.findViewById(R.id.diagnoses_editor_diag_oe_radio_exac)).isChecked());
        assertFalse(((android.widget.RadioButton) reopened.findViewById(R.id.diagnoses_editor_diag_oe_radio_onset)).isChecked());
    }

    @Test
    public void theAgencyAdministeredMedicationIsListedItsQuantitiesSavedAndShownAgain() throws Exception
    {
        // Agency Administered Medication: the episode's medication the agency administers
        final Activity meds = item(VisitItem.AgencyMedAdmin);
        // find returns null if no view shows the medication name; the screen's texts are the
        // failure message.
        assertNotNull(texts(meds.getWindow().getDecorView()), FirstUse.find(meds.getWindow().getDecorView(), "Lisinopril 10 MG Oral Tablet"));

        // its Administered box: the time given (now), the quantities before, given and after, and Save
        meds.findViewById(R.id.agency_med_admin_amali_cb_administered).performClick();
        _use.settle(5000);
        final Activity details = _use.open();
        details.findViewById(R.id.agency_med_admin_details_button_time_admin).performClick();
        _use.settle(5000);
        // The time picker's Set button sets the current time.
        setButton(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performClick();
        _use.settle(5000);
        _use.type(details.findViewById(R.id.agency_med_admin_details_text_preadmin_qty), "30");
        _use.type(details.findViewById(R.id.agency_med_admin_details_text_admin_dose), "1 tablet");
        _use.type(details.findViewById(R.id.agency_med_admin_details_text_post_admin_qty), "29");
        details.findViewById(R.id.agency_med_admin_details_button_save).performClick();
        _use.settle(5000);
        assertTrue(texts(details.getWindow().getDecorView()), details.isFinishing());
        // After the save, the box's image is the checked checkbox resource.
        assertEquals(R.drawable.checkbox_checked, Shadows.shadowOf(((ImageView) meds.findViewById(R.id.agency_med_admin_amali_cb_administered)).getDrawable()).getCreatedFromResId());
        // SQL || joins the three columns with spaces, so 30, "1 tablet" and 29 give "30 1 tablet
        // 29"; only a row with AdministeredDate set counts.
        assertEquals("30 1 tablet 29", _db.execStringScalar(_db.createQuery("SELECT PreAdministeredQuantity || ' ' || AdministeredAmount || ' ' || PostAdministeredQuantity"
                + " FROM AgencyMedAdmin WHERE csvid = " + CSVID + " AND cmid = 4011 AND AdministeredDate IS NOT NULL")));
        meds.onBackPressed();
        _use.settle(5000);
        assertTrue(meds.isFinishing());

        // reopened from the checklist, its Administered box shows the quantities again
        final Activity again = item(VisitItem.AgencyMedAdmin);
        // Reopened from a new checklist visit, the details screen is filled from the saved row.
        again.findViewById(R.id.agency_med_admin_amali_cb_administered).performClick();
        _use.settle(5000);
        final Activity shown = _use.open();
        assertEquals("30", ((TextView) shown.findViewById(R.id.agency_med_admin_details_text_preadmin_qty)).getText().toString());
        assertEquals("1 tablet", ((TextView) shown.findViewById(R.id.agency_med_admin_details_text_admin_dose)).getText().toString());
        assertEquals("29", ((TextView) shown.findViewById(R.id.agency_med_admin_details_text_post_admin_qty)).getText().toString());
    }

    /** The entry picked on the screen's drop-down list, reported to it once, as a tap on it is. */
    private void choose(final Activity screen, final int id, final String entry) throws Exception
    {
        // Every matching entry is selected with no break; setSelection(i, false) does not animate,
        // and settle runs the selection listener.
        final Spinner list = screen.findViewById(id);
        for (int i = 0; i < list.getCount(); i++)
            if (entry.equals(String.valueOf(list.getItemAtPosition(i)))) list.setSelection(i, false);
        _use.settle(5000);
    }

    @Test
    public void aPRNAllotmentIsSavedAndListedWithItsReasonDetailsAndItsOrderedAndRemainingVisits() throws Exception
    {
        // what the allotment's visit rules need first: the physical assessment
        assessment().onBackPressed();
        _use.settle(5000);

        // PRN Allotment's Add: Skilled Nursing, 3 for the episode, for Other with its details, saved
        final Activity list = item(VisitItem.PRNAllotment);
        list.findViewById(R.id.prnallotment_list_prn_allotment_add).performClick();
        _use.settle(5000);
        final Activity add = _use.open();
        // Each choose call settles, so the screen reacts to one selection before the next is made.
        choose(add, R.id.prnallotment_add_edit_prn_allotment_discipline_spinner, "Skilled Nursing");
        choose(add, R.id.prnallotment_add_edit_prn_allotment_quantity_period_spinner, "Episode");
        _use.type(add.findViewById(R.id.prnallotment_add_edit_prn_allotment_quantity), "3");
        choose(add, R.id.prnallotment_add_edit_prn_allotment_reason_spinner, "Other");
        _use.type(add.findViewById(R.id.prnallotment_add_edit_prn_allotment_reason_details), "Weight gain over 3 lb");
        add.findViewById(R.id.prnallotment_add_edit_prn_allotment_save).performClick();
        _use.settle(5000);
        assertTrue(texts(add.getWindow().getDecorView()), add.isFinishing());
        // The allotment row and its details row are checked separately; the details row holds the
        // quantity 3.
        assertEquals(1, (int) _db.execIntScalar(_db.createQuery("SELECT COUNT(*) FROM PatientPRNAllotment WHERE epiid = 504 AND csvid = " + CSVID
                + " AND DisciplineID = 1 AND QuantityPeriodID = 1 AND PRNReasonID = 2 AND ReasonDetails = 'Weight gain over 3 lb'")));
        assertEquals(1, (int) _db.execIntScalar(_db.createQuery("SELECT COUNT(*) FROM PatientPRNAllotmentDetails WHERE epiid = 504 AND Quantity = 3")));

        // listed with its discipline, period, reason and details; its detail row: 3 ordered, 3 remaining
        final String listed = texts(list.getWindow().getDecorView());
        // texts puts each shown text on its own line, so the discipline, period, reason and
        // details must appear in this order.
        assertTrue(listed, listed.contains("Skilled Nursing\nEpisode\nOther\nReason Details\nWeight gain over 3 lb\n"));
        ((android.widget.ExpandableListView) list.findViewById(R.id.prnallotment_list_prn_allotment_list_view)).expandGroup(0);
        _use.settle(5000);
        final String detail = texts(list.getWindow().getDecorView());
        // Right after the allotment is added, Remaining equals Ordered, 3 each.
        assertTrue(detail, detail.contains("Ordered\n3\nRemaining\n3\n"));
    }
}

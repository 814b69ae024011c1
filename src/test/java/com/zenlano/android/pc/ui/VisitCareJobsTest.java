/*
 * Drives a clinician's visit work from start to finish under Robolectric with a paused looper.
 * Each test accepts tomorrow's visits, starts one visit, works its checklist items on real
 * Activity screens, then checks the database. Presenters without an Activity (action screen,
 * command center, checklist, sign-out) run on RecordingView objects, whose recorded startView
 * calls show which screen comes next. Finished children are handed back by hand with
 * childFinished, from child to parent. The helpers share _visit, _center and _checklist, so visit
 * must run before openItem, and openItem before backToChecklist or saveToChecklist.
 */
package com.zenlano.android.pc.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenlano.android.ui.base.BaseView;
import com.zenlano.android.ui.controls.HComboBox;
import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IViewType;
import com.zenlano.pc.business.MaintenanceTestApplication.RecordingView;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.formrunner.InterventionsAndGoalsPresenter;
import com.zenlano.pc.business.presenters.MedReviewSignaturePresenter;
import com.zenlano.pc.business.presenters.MileageTrackerPresenter;
import com.zenlano.pc.business.presenters.PatientListActionPresenter;
import com.zenlano.pc.business.presenters.SignatureBasePresenter;
import com.zenlano.pc.business.presenters.SignoutCheckListPresenter;
import com.zenlano.pc.business.presenters.SignoutPresenter;
import com.zenlano.pc.business.presenters.UnExpectedEventPresenter;
import com.zenlano.pc.business.presenters.VisitActionsPresenter;
import com.zenlano.pc.business.presenters.VisitCommandCenterPresenter;
import com.zenlano.pc.business.presenters.medications.MedicationsAddEditPresenter;
import com.zenlano.pc.business.presenters.medications.MedicationsListPresenter;
import com.zenlano.pc.business.presenters.search.BaseSearchPresenter;
import com.zenlano.pc.business.presenters.therapy.TherapyEditItemPresenter;
import com.zenlano.pc.business.presenters.therapy.TherapyGoalsAndStatusPresenter;
import com.zenlano.pc.business.presenters.therapy.TherapyMenuPresenter;
import com.zenlano.pc.business.presenters.visit.HospiceInpatientEncounterEditPresenter;
import com.zenlano.pc.business.presenters.visit.HospiceInpatientEncounterListPresenter;
import com.zenlano.pc.business.presenters.vitalsigns.VitalSignBasePresenter;
import com.zenlano.pc.business.presenters.vitalsigns.VitalSignTemperaturePresenter;
import com.zenlano.pc.business.presenters.vitalsigns.VitalSignTypesPresenter;
import com.zenlano.pc.constants.MileagePayMethods;
import com.zenlano.pc.interfaces.ISignatureView;
import com.zenlano.pc.interfaces.VisitItem;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.falcon.FalconStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zenlano.android.pc.ui.FirstUse.find;
import static com.zenlano.android.pc.ui.FirstUse.texts;

/**
 * Care jobs of tomorrow's visits on their own screens, for the clinician the first use (FirstUse)
 * added, logged in and renewed: the hospice visit's interventions and goals (Iris Jones), after
 * which the hospice visit completes and, after Sync, the bereavement visit starts; the therapy
 * visit's goals (PT03); and the start of care's medications (Grace Hill).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FirstUse.ManagedApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VisitCareJobsTest
{
    /**
     * Upper bound given to every FirstUse.settle call. It lets the paused looper run the work
     * queued by a tap, Back or typing before the test reads the screen.
     */
    private static final long SCREEN_TIMEOUT_MS = 5000;

    /**
     * Started from project data before each test and stopped after it, so every test begins from
     * the same data.
     */
    private FalconStandIn _falcon;
    private FirstUse _use;
    /**
     * The patient list screen that login ends on. openItem starts each checklist item's screen
     * from it so that Robolectric builds a real Activity for that screen.
     */
    private BaseView _list;
    private IDatabase _db;
    /**
     * The checklist presenter that openItem created last. backToChecklist and saveToChecklist
     * report finished item screens to it, so they only work after openItem.
     */
    private VisitActionsPresenter _checklist;
    /**
     * Set by visit from the presenter the action screen started. Its buttons open the checklist
     * and Sign out.
     */
    private VisitCommandCenterPresenter _visit;
    /**
     * Recording view of _visit. The screens it asks to start (checklist, sign-out) and its close
     * call are read from here.
     */
    private RecordingView _center;

    /**
     * Runs before each test: project data, the advance-days agency setting, an added account, then
     * a login that ends on the patient list.
     */
    @Before
    public void firstUse() throws Exception
    {
        _falcon = FalconStandIn.Companion.startWithProjectData();
        // the agency lets its clinicians start a visit a day in advance
        FirstUse.agencySetting(_falcon, "ACCEPTDAYSINADVANCE", "1");
        _use = new FirstUse((activity, dialog) -> { });
        // assertNull expects addAccount to return nothing for the setup code, before login is
        // tried.
        assertNull(_use.addAccount(_use.startToAddAccount(), FirstUse.SETUP_CODE));
        // The cast to BaseView lets openItem call startView on the patient list.
        _list = (BaseView) _use.loginRenewAndSave();
        assertNotNull(_list);
        // The application's database, used by count and the SQL checks. The same object is passed
        // to FirstUse.accept, FirstUse.actions and FirstUse.sync.
        _db = ((PCApplication) RuntimeEnvironment.getApplication()).getDatabase();
    }

    /**
     * Runs after each test, whether it passed or failed.
     */
    @After
    public void stop()
    {
        _falcon.stop();
    }

    private int count(final String sql)
    {
        // Runs a one-value query such as SELECT COUNT(*) and returns that integer. An expected 1
        // therefore fails on a missing row and on a duplicated row alike.
        return _db.execIntScalar(_db.createQuery(sql));
    }

    /** The visit's command center, which Start on its action screen opened, shown. */
    private void visit(final RecordingView actions)
    {
        // Fails unless the action screen asked to start a screen and the last screen it started is
        // a command center. The recorded calls become the failure message.
        assertTrue(actions.calls.toString(), !actions.of("startView").isEmpty() && FirstUse.started(actions) instanceof VisitCommandCenterPresenter);
        _visit = (VisitCommandCenterPresenter) FirstUse.started(actions);
        // A fresh recording view each time, so later reads of startView see only this visit's
        // screens.
        _center = new RecordingView();
        _visit.onCreatedFromView(_center.view, null);
    }

    /**
     * Start on the hospice visit's action screen, which first asks for an unexpected event: <<none>>,
     * Continue, and the visit opens; returns the action screen's view.
     */
    private RecordingView startTheHospiceVisit(final PatientListActionPresenter actions)
    {
        // The action presenter gets its own recording view, whose answers queue supplies its
        // prompts' replies in order.
        final RecordingView actionsView = new RecordingView();
        actions.onCreatedFromView(actionsView.view, null);
        // Queued before Start so that the confirmation Start raises is answered yes.
        actionsView.answers.add(ResourceString.ACTION_YES);
        actions.onButtonPressed(PatientListActionPresenter.BUTTON_START);
        // Start opens the unexpected-event screen first, not the visit.
        final UnExpectedEventPresenter event = (UnExpectedEventPresenter) FirstUse.started(actionsView);
        event.onCreatedFromView(new RecordingView().view, null);
        event.onDropDownItemSelected(0, UnExpectedEventPresenter.UE_EVENT, "<<none>>", 0);
        event.onButtonPressed(UnExpectedEventPresenter.UE_CONTINUE);
        // Handing the finished event screen back to the action presenter is what makes it open the
        // command center, which visit then checks.
        actions.childFinished(event);
        visit(actionsView);
        return actionsView;
    }

    /** The last screen the view was asked to start: its view type and presenter. */
    private static List<Object> started(final RecordingView view)
    {
        // Each recorded startView call is the list of its arguments: view type at index 0,
        // presenter at index 1. The last call is returned, and an empty record makes get(-1) throw
        // IndexOutOfBoundsException.
        final List<List<Object>> started = view.of("startView");
        return started.get(started.size() - 1);
    }

    /** Opens the visit's checklist item as a tap on its row does, on the screen the app shows for it. */
    private Activity openItem(final VisitItem item) throws Exception
    {
        // Each call opens a new checklist from the command center and replaces _checklist with it.
        _visit.onButtonPressed(VisitCommandCenterPresenter.VISIT_ITEMS);
        _checklist = (VisitActionsPresenter) started(_center).get(1);
        final RecordingView items = new RecordingView();
        _checklist.onCreatedFromView(items.view, null);
        // FirstUse.checklistRow gives the item's row position, as a tap on that row would pass it.
        _checklist.onListItemClick(VisitActionsPresenter.LIST, FirstUse.checklistRow(item), null);
        final List<Object> screen = started(items);
        // The checklist only records the screen it wants. Starting that view type and presenter on
        // the patient list creates a real Activity, which open returns once settle has run.
        _list.startView((IViewType) screen.get(0), (IBasePresenter) screen.get(1));
        _use.settle(SCREEN_TIMEOUT_MS);
        return _use.open();
    }

    private void tap(final Activity screen, final String text) throws Exception
    {
        // Searches every view in the window for the text. The failure message lists all texts on
        // screen, so a missing label shows what was there instead.
        final View view = find(screen.getWindow().getDecorView(), text);
        assertNotNull("No " + text + " on " + texts(screen.getWindow().getDecorView()), view);
        view.performClick();
        _use.settle(SCREEN_TIMEOUT_MS);
    }

    private void tap(final Activity screen, final int key) throws Exception
    {
        // BaseView.getResourceID maps the presenter's key to the Android view id, and the control
        // found there is clicked.
        screen.findViewById(((BaseView) screen).getResourceID(key)).performClick();
        _use.settle(SCREEN_TIMEOUT_MS);
    }

    private void back(final Activity screen) throws Exception
    {
        // Back as the device button sends it, then settle so the screen's closing work has run.
        screen.onBackPressed();
        _use.settle(SCREEN_TIMEOUT_MS);
    }

    /** Back from the checklist item's screen; the checklist is told of it, as when its item's screen closes. */
    private void backToChecklist(final Activity item) throws Exception
    {
        // The presenter is read before Back closes the screen. childFinished is called by hand
        // because the checklist runs on a recording view, and no Activity tells it of the close.
        final IBasePresenter presenter = ((BaseView) item).getPresenter();
        back(item);
        _checklist.childFinished(presenter);
    }

    /** The item's Save tapped (its message, if any, read), which closes its screen; the checklist is told of it. */
    private void saveToChecklist(final Activity item, final int save) throws Exception
    {
        final IBasePresenter presenter = ((BaseView) item).getPresenter();
        tap(item, save);
        // dismiss with null closes any message that Save raised before the screen is checked.
        _use.dismiss(item, null);
        // A screen still open after Save means Save did not close it. The screen's visible texts
        // become the failure message.
        assertTrue(texts(item.getWindow().getDecorView()), item.isFinishing());
        _checklist.childFinished(presenter);
    }

    private TextView field(final Activity screen, final int key)
    {
        // Same key-to-id lookup as tap, but returns the widget so the caller can type into it.
        return screen.findViewById(((BaseView) screen).getResourceID(key));
    }

    /** Chooses the entry of the screen's drop-down list, as a tap on it does. */
    private void choose(final Activity screen, final int key, final String entry) throws Exception
    {
        final Spinner list = screen.findViewById(((BaseView) screen).getResourceID(key));
        // Tries every position and selects each one whose text equals the entry. With duplicates
        // the last one wins; an absent entry leaves the selection unchanged.
        for (int i = 0; i < list.getCount(); i++)
            if (entry.equals(String.valueOf(list.getItemAtPosition(i)))) list.setSelection(i);
        _use.settle(SCREEN_TIMEOUT_MS);
    }

    /** Replaces the field's text as a keyboard does: deleted, then typed a character at a time. */
    private void retype(final TextView field, final String text) throws Exception
    {
        // Focus first, so the typed characters reach this field.
        field.requestFocus();
        field.getEditableText().clear();
        // Settles after clearing, so the work queued by the clear runs before typing starts.
        _use.settle(SCREEN_TIMEOUT_MS);
        _use.type(field, text);
    }

    /**
     * Hospice visit 9013 goes through its checklist to a complete sign-out. After Sync, visit 9014
     * then starts.
     */
    @Test
    public void hospiceInterventionAndGoalAreSavedShownAgainAndLetTheVisitCompleteAndTheBereavementVisitStart() throws Exception
    {
        FirstUse.accept(_db, FirstUse.TOMORROWS_VISITS);
        // FirstUse.actions gives the action presenter for csvid 9013, the visit that the rest of
        // the test and its SQL refer to.
        final PatientListActionPresenter actions = FirstUse.actions(_db, 9013);
        final RecordingView actionsView = startTheHospiceVisit(actions);

        Activity igs = openItem(VisitItem.InterventionsAndGoals);
        // Category, then intervention status, then goal status; each tap settles before the next
        // row exists.
        tap(igs, "Cardiovascular");
        tap(igs, "Provided");
        tap(igs, "Met");
        // Back, not Save, leaves this screen. The two counts show the answers were already stored
        // by then, exactly one row each.
        backToChecklist(igs);
        assertEquals(1, count("SELECT COUNT(*) FROM FormAnswers WHERE csvid = 9013 AND questionid = 600"));
        assertEquals(1, count("SELECT COUNT(*) FROM FormAnswers WHERE csvid = 9013 AND questionid = 610"));

        // shown again: the answered intervention and goal on the reopened category
        igs = openItem(VisitItem.InterventionsAndGoals);
        // The category is opened a second time so that its forms load from what was stored.
        tap(igs, "Cardiovascular");
        final InterventionsAndGoalsPresenter shown = (InterventionsAndGoalsPresenter) ((BaseView) igs).getPresenter();
        // The first two forms of loadForms(1) both report isAnswered(2), so the earlier taps came
        // back from storage.
        assertTrue(shown.loadForms(1).get(0).getQuestionData().isAnswered(2));
        assertTrue(shown.loadForms(1).get(1).getQuestionData().isAnswered(2));
        backToChecklist(igs);

        // the checklist's other required items done on their own screens, which mark them complete:
        // the mileage driven, then Save
        final Activity mileage = openItem(VisitItem.Mileage);
        // The pay method is chosen by its Description text, which the spinner shows. The readings
        // 1200 and 1212 put the ending reading above the starting one.
        choose(mileage, MileageTrackerPresenter.METHOD_SPINNER, MileagePayMethods.ActualMileage.Description);
        _use.type(field(mileage, MileageTrackerPresenter.ODO_STARTING), "1200");
        _use.type(field(mileage, MileageTrackerPresenter.ODO_ENDING), "1212");
        saveToChecklist(mileage, MileageTrackerPresenter.BUTTON_SAVE);
        // the required temperature read (at the current time, the day before the visit's date), then Save,
        // its alerts unchecked for want of the episode's vital sign parameters
        final Activity vitals = openItem(VisitItem.VitalSigns);
        // A row click on the vital signs list opens the temperature screen, which open returns
        // after settle.
        FirstUse.clickRow(vitals, "Temperature");
        _use.settle(SCREEN_TIMEOUT_MS);
        final Activity temperature = _use.open();
        _use.type(field(temperature, VitalSignTemperaturePresenter.TEXT_TEMPERATURE), "98.6");
        choose(temperature, VitalSignTemperaturePresenter.SPIN_TEMPERATURE_TYPE, "Oral");
        tap(temperature, VitalSignBasePresenter.BTN_SAVE);
        _use.dismiss(temperature, "Use current time");
        // The types list then saves to the checklist the same way the mileage screen did.
        saveToChecklist(vitals, VitalSignTypesPresenter.BUTTON_SAVE);
        // the physical assessment: Cardiovascular's heart sounds answered
        final Activity categories = openItem(VisitItem.Assessment);
        // One assessment category is opened and one answer is given. The form is then closed with
        // dismiss, and the category list with Back.
        FirstUse.clickRow(categories, "Cardiovascular");
        _use.settle(SCREEN_TIMEOUT_MS);
        final Activity form = _use.open();
        tap(form, "Regular");
        _use.dismiss(form, null);
        backToChecklist(categories);

        // the visit signs out complete: its checklist's signatures (the clinician's, the client's), then Save
        _visit.onButtonPressed(VisitCommandCenterPresenter.SIGNOUT);
        // FirstUse.started returns the started presenter alone, unlike the private started here,
        // which returns the type and presenter pair.
        final SignoutPresenter signout = (SignoutPresenter) FirstUse.started(_center);
        final RecordingView out = new RecordingView();
        signout.onCreatedFromView(out.view, null);
        // Complete is chosen as the disposition; the status check below then expects C.
        signout.onDropDownItemSelected(0, SignoutPresenter.VISITDISPOSITION_SPINNER, "Complete", 0);
        signout.onButtonPressed(SignoutPresenter.BUTTON_SAVE);
        // Save on the sign-out screen starts the sign-out checklist; index 1 of that recorded
        // start is its presenter.
        final SignoutCheckListPresenter checks = (SignoutCheckListPresenter) started(out).get(1);
        final RecordingView checkView = new RecordingView();
        // Preset before creation, so the signer menu the checklist shows returns the client. The
        // key is the recorded method name joined to its argument.
        checkView.values.put("showContextMenu:" + ResourceString.SIGNOUT_CHOOSE_SIGNER, ResourceString.CLIENT);
        checks.onCreatedFromView(checkView.view, null);
        for (int row = 0; row < checks.getListItemCount(SignoutCheckListPresenter.LIST); row++)
        {
            // Each row starts a signature screen, which gets a drawn pad, saves, and is handed
            // back before the next row is clicked.
            checks.onListItemClick(SignoutCheckListPresenter.LIST, row, null);
            final BasePresenter signature = (BasePresenter) started(checkView).get(1);
            signature.onCreatedFromView(pad().view, null);
            signature.onButtonPressed(SignatureBasePresenter.BUTTON_SAVE);
            checks.childFinished(signature);
        }
        // onSave, then childFinished up the chain: checklist to sign-out, sign-out to command
        // center, command center to action screen.
        checks.onSave();
        signout.childFinished(checks);
        _visit.childFinished(signout);
        actions.childFinished(_visit);
        // VisitStatus for 9013 is checked only after the whole chain has run. The sign-out view's
        // calls explain a failure.
        assertEquals(out.calls.toString(), "C", _db.execStringScalar(_db.createQuery("SELECT VisitStatus FROM Patients1 WHERE csvid = 9013")));
        // the visit and its action screen closed, back on the patient list
        assertTrue(_center.calls.toString(), !_center.of("close").isEmpty());
        // Both recording views must have received close, so the command center and the action
        // screen both shut.
        assertTrue(actionsView.calls.toString(), !actionsView.of("close").isEmpty());

        // Sync takes the finished visit off the schedule; then the bereavement visit (refused while the
        // hospice visit is not complete, or complete and not synced) starts
        FirstUse.sync(_db);
        // FirstUse.press presses Start on visit 9014 and answers yes, and visit checks that a
        // command center opened. Exactly one VisitClock row with Event 'B' must then exist for it.
        visit(FirstUse.press(_db, 9014, PatientListActionPresenter.BUTTON_START, ResourceString.ACTION_YES));
        assertEquals(1, count("SELECT COUNT(*) FROM VisitClock WHERE csvid = 9014 AND Event = 'B'"));
    }

    /**
     * Therapy visit 9015: one goal item's status and goal are replaced and saved from its
     * category.
     */
    @Test
    public void therapyGoalsAreRecordedFromTheTherapyVisitsGoalsAndStatus() throws Exception
    {
        FirstUse.accept(_db, FirstUse.TOMORROWS_VISITS);
        visit(FirstUse.press(_db, 9015, PatientListActionPresenter.BUTTON_START, ResourceString.ACTION_YES));
        final Activity menu = openItem(VisitItem.TherapyGoalsActive);
        final ExpandableListView classifications = menu.findViewById(((BaseView) menu).getResourceID(TherapyMenuPresenter.LISTVIEW));
        assertNotNull(texts(menu.getWindow().getDecorView()), find(menu.getWindow().getDecorView(), "Mobility"));
        // Group 0 is expanded so that its child rows, Gait among them, exist for clickRow.
        classifications.expandGroup(0);
        _use.settle(SCREEN_TIMEOUT_MS);
        FirstUse.clickRow(menu, "Gait");
        _use.settle(SCREEN_TIMEOUT_MS);
        final Activity goals = _use.open();
        assertTrue(((BaseView) goals).getPresenter() instanceof TherapyGoalsAndStatusPresenter);

        // the category's item: the last visit's status and goal in feet replaced, saved by the item's Save
        FirstUse.clickRow(goals, "Ambulation distance in feet");
        _use.settle(SCREEN_TIMEOUT_MS);
        final Activity item = _use.open();
        // retype clears the values the screen already shows instead of adding to them.
        retype((TextView) item.findViewById(((BaseView) item).getResourceID(TherapyEditItemPresenter.STATUS_CONTROL_NUMERIC)), "150");
        retype((TextView) item.findViewById(((BaseView) item).getResourceID(TherapyEditItemPresenter.GOAL_CONTROL_NUMERIC)), "300");
        tap(item, TherapyEditItemPresenter.SAVE_BUTTON);
        // Joining both columns checks status and goal in one row: 150 and 300 give "150 300".
        assertEquals("150 300", _db.execStringScalar(_db.createQuery(
                "SELECT statusid || ' ' || goalid FROM PatientTherapyAssessmentItemAnswers WHERE csvid = 9015 AND taiid = 101")));
        // The goals screen, still open below the item, now shows the new goal.
        assertNotNull(texts(goals.getWindow().getDecorView()), find(goals.getWindow().getDecorView(), "300"));
    }

    /**
     * SOC visit 9011: one medication is edited, one is added, and the list is saved with a review
     * signature.
     */
    @Test
    public void aMedicationIsAddedEditedAndItsReviewSigned() throws Exception
    {
        FirstUse.accept(_db, FirstUse.TOMORROWS_VISITS);
        visit(FirstUse.press(_db, 9011, PatientListActionPresenter.BUTTON_START, ResourceString.ACTION_YES));
        final Activity meds = openItem(VisitItem.Meds);
        final MedicationsListPresenter list = (MedicationsListPresenter) ((BaseView) meds).getPresenter();

        // Edit: a tap on the listed medication, its dose typed on
        FirstUse.clickRow(meds, "Lisinopril 10 MG Oral Tablet");
        _use.settle(SCREEN_TIMEOUT_MS);
        final Activity change = _use.open();
        // Typed after the existing dose: "10 mg" plus " daily" gives "10 mg daily", which the list
        // row then shows.
        type(dose(change), " daily");
        tap(change, MedicationsAddEditPresenter.MEDICATION_ITEM_SAVE_BUTTON);
        assertNotNull(texts(meds.getWindow().getDecorView()), find(meds.getWindow().getDecorView(), "10 mg daily"));
        // the row's Dose label stands before the dose it names
        assertTrue(texts(meds.getWindow().getDecorView()), texts(meds.getWindow().getDecorView()).contains("Dose\n10 mg daily\n"));

        // Add: the agency's medication list searched by name, then its start date and dose
        tap(meds, MedicationsListPresenter.MEDICATIONS_ADD_BUTTON);
        // The add button opens the agency medication search, returned here once it has settled.
        final Activity search = _use.open();
        retype((TextView) search.findViewById(((BaseView) search).getResourceID(BaseSearchPresenter.SEARCH_FILTER)), "Metformin");
        tap(search, BaseSearchPresenter.SEARCH_BUTTON);
        FirstUse.clickRow(search, "Metformin 500 MG Oral Tablet");
        _use.settle(SCREEN_TIMEOUT_MS);
        final Activity add = _use.open();
        // The add presenter is read so that its private model can be reached by reflection below.
        final MedicationsAddEditPresenter adding = (MedicationsAddEditPresenter) ((BaseView) add).getPresenter();
        // today as its start, as the start date's picker gives it
        final Object medication = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(adding, "_medicationsModel"), "getCurrentMedication");
        // Both the start date and its UTC form get the same value, today with the time part
        // zeroed.
        for (final String set : new String[] {"setStartDate", "setStartDateTimeUTC"})
            ReflectionHelpers.callInstanceMethod(medication, set, ReflectionHelpers.ClassParameter.from(HDateTime.class, new HDateTime().setTimePartZero()));
        type(dose(add), "500 mg");
        type(combo(add, MedicationsAddEditPresenter.MEDICATION_ITEM_AMOUNT_COMBOBOX), "1 tablet");
        type(combo(add, MedicationsAddEditPresenter.MEDICATION_ITEM_FREQUENCY_COMBOBOX), "Every 12 hours");
        tap(add, MedicationsAddEditPresenter.MEDICATION_ITEM_SAVE_BUTTON);
        _use.settle(SCREEN_TIMEOUT_MS);
        // The list now counts the edited Lisinopril and the new Metformin, 2 in all.
        assertEquals(2, list.getListItemCount(MedicationsListPresenter.MEDICATIONS_LIST_VIEW));

        // Save: the start of care shows the attestation, then asks for the clinician's medication review signature
        org.robolectric.Shadows.shadowOf(meds).clickMenuItem(14); // the screen's Save
        _use.settle(SCREEN_TIMEOUT_MS);
        _use.dismiss(meds, null); // the attestation statement, read
        // The screen open after the attestation is dismissed is the medication review signature.
        final MedReviewSignaturePresenter signature = (MedReviewSignaturePresenter) ((BaseView) _use.open()).getPresenter();
        signature.onCreatedFromView(pad().view, null);
        signature.onButtonPressed(SignatureBasePresenter.BUTTON_SAVE);
        // Handed back by hand. The list's Save result code shows the signature let the whole list
        // save.
        list.childFinished(signature);
        assertEquals(BasePresenter.ResultCodes.Save.Code, list.getResultCode());
        // Both rows belong to episode 504. A count of 1 each shows the add was saved once and the
        // edit changed the existing row instead of adding one.
        assertEquals(1, count("SELECT COUNT(*) FROM PatientMeds WHERE epiid = 504 AND medname LIKE 'Metformin%' AND dose = '500 mg'"));
        assertEquals(1, count("SELECT COUNT(*) FROM PatientMeds WHERE epiid = 504 AND medname LIKE 'Lisinopril%' AND dose = '10 mg daily'"));
    }

    /** A signature pad with a signature drawn on it. */
    private static RecordingView pad()
    {
        // Made for ISignatureView; its values answer the pad's calls with a nonzero drawingLength
        // and one stroke from getSignature, so the signature screen has a drawing to save.
        final RecordingView pad = new RecordingView(ISignatureView.class);
        pad.values.put("drawingLength", 500.0);
        pad.values.put("getSignature", new String[] {"10,10 200,40"});
        return pad;
    }

    private HComboBox combo(final Activity screen, final int key)
    {
        // The key's widget cast to HComboBox, for type to fill its text view.
        return screen.findViewById(((BaseView) screen).getResourceID(key));
    }

    private HComboBox dose(final Activity screen)
    {
        return screen.findViewById(((BaseView) screen).getResourceID(MedicationsAddEditPresenter.MEDICATION_ITEM_DOSE_COMBOBOX));
    }

    private void type(final HComboBox field, final String text) throws Exception
    {
        // Types into the combo box's inner text view, as a keyboard would.
        _use.type(field.getTextView(), text);
    }

    /**
     * Hospice visit 9013's inpatient encounters: a 45-minute entry is refused, then 20 minutes is
     * saved and listed.
     */
    @Test
    public void anInpatientEncounterWithTypedDetailsIsSavedAndListedAndOneOverHalfAnHourIsRefused() throws Exception
    {
        // tomorrow's visits accepted and synced; the hospice visit started, and its Inpatient Encounters item
        FirstUse.accept(_db, FirstUse.TOMORROWS_VISITS);
        startTheHospiceVisit(FirstUse.actions(_db, 9013));
        final Activity encounters = openItem(VisitItem.HospiceInpatientEncounters);

        // an encounter added: its details and 45 minutes typed, refused at Save; then 20 minutes, saved
        tap(encounters, HospiceInpatientEncounterListPresenter.HIE_ADD_BUTTON);
        // The add button opens the encounter editor.
        final Activity editor = _use.open();
        final TextView details = editor.findViewById(((BaseView) editor).getResourceID(HospiceInpatientEncounterEditPresenter.HIEE_DETAILS));
        _use.type(details, "Pain crisis, morphine titrated");
        final TextView minutes = editor.findViewById(((BaseView) editor).getResourceID(HospiceInpatientEncounterEditPresenter.HIEE_MINUTES));
        _use.type(minutes, "45");
        // 45 is over the 30-minute limit, so Save shows a dialog instead of closing. Its text is
        // read from the latest dialog.
        tap(editor, HospiceInpatientEncounterEditPresenter.HIEE_SAVE);
        final String refused = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(refused, refused.contains("The duration cannot be more than 30 minutes."));
        _use.dismiss(editor, null);
        // 20 is within 30, so the second Save closes the editor, which the next line checks as
        // destroyed.
        retype(minutes, "20");
        tap(editor, HospiceInpatientEncounterEditPresenter.HIEE_SAVE);
        assertTrue(editor.isDestroyed());
        // The list screen shows the new encounter's details and its 20 minutes.
        assertNotNull(texts(encounters.getWindow().getDecorView()), find(encounters.getWindow().getDecorView(), "Pain crisis, morphine titrated"));
        assertNotNull(texts(encounters.getWindow().getDecorView()), find(encounters.getWindow().getDecorView(), "20"));
    }
}

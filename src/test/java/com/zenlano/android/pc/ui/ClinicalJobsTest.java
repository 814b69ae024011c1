/*
 * Tests clinical screens of visit 9001 after the same account setup, with each test calling
 * firstUse itself so it can turn agency settings on first. Presenter-level tests build presenters
 * on RecordingView or JobScreen views and follow the startView calls with FirstUse.started. The
 * MVVM tests instead start real activities and drive them through the view tree with await, find,
 * type and row under the paused looper. Results are checked both in what the screens show and in
 * database rows such as VitalSignReadings, PatientSupplies and PatientSupplyOrderDetails.
 */
package com.zenlano.android.pc.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlano.android.pc.framework.MVVMViewRegistry;
import com.zenlano.android.ui.controls.ZoneRect;
import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IListHolder;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IWebView;
import com.zenlano.interfaces.MVVMViewType;
import com.zenlano.interfaces.events.ITouchView;
import com.zenlano.interfaces.structs.HPolygon;
import com.zenlano.pc.business.BusinessTestApplication;
import com.zenlano.pc.business.MaintenanceTestApplication.RecordingView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.AssessmentCategoriesPresenter;
import com.zenlano.pc.business.presenters.FormBasedVisitItemBasePresenter;
import com.zenlano.pc.business.presenters.JobScreen;
import com.zenlano.pc.business.presenters.VisitCommandCenterPresenter;
import com.zenlano.pc.business.presenters.reports.VitalSignsHistoryReportPresenter;
import com.zenlano.pc.business.presenters.vitalsigns.VitalSignAlertsPresenter;
import com.zenlano.pc.business.presenters.vitalsigns.VitalSignTemperaturePresenter;
import com.zenlano.pc.business.presenters.vitalsigns.VitalSignTypesPresenter;
import com.zenlano.pc.business.presenters.wounds.IntegumentaryCommandCenterNewPresenter;
import com.zenlano.pc.business.presenters.wounds.WoundAddNewPresenter;
import com.zenlano.pc.business.presenters.wounds.WoundDetailsListPresenter;
import com.zenlano.pc.business.presenters.wounds.WoundDetailsPresenter;
import com.zenlano.pc.business.presenters.wounds.WoundDocumentPresenter;
import com.zenlano.pc.business.presenters.wounds.WoundGuyPresenter;
import com.zenlano.pc.interfaces.IVitalSignDataView;
import com.zenlano.pc.interfaces.VisitItem;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

import standin.falcon.FalconStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zenlano.android.pc.ui.FirstUse.started;

/**
 * Clinical jobs of a visit on the agency's rows the sync server stand-in serves, for the clinician
 * the first use (FirstUse) added, logged in and renewed: vital signs (the presenters, and the MVVM
 * screens the agency's EnableVitalSignsV2_21_3 turns on), MVVM supplies (EnableMVVMSuppliesV2), the
 * wound list and a wound added on the body figure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FirstUse.ManagedApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ClinicalJobsTest
{
    /**
     * Set only inside firstUse, so stop checks for null in case a test failed before the server
     * started.
     */
    private FalconStandIn _falcon;
    private FirstUse _use;
    private PCApplication _app;

    /** The first use, with the agency's PCEnvironment turning on the settings named. */
    private void firstUse(final String... settings) throws Exception
    {
        // the settings the agency's rows give are read anew from this start's application
        BusinessTestApplication.forgetSettings();
        _falcon = FalconStandIn.Companion.startWithProjectData();
        // Each named setting is set to "Y" on the server before the account is added, so the data
        // the renew downloads carries it.
        for (final String name : settings) FirstUse.agencySetting(_falcon, name, "Y");
        _use = new FirstUse((activity, dialog) -> { });
        // A null result from addAccount means success, and loginRenewAndSave must leave a patient
        // list open.
        assertNull(_use.addAccount(_use.startToAddAccount(), FirstUse.SETUP_CODE));
        assertNotNull(_use.loginRenewAndSave());
        _app = (PCApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void stop()
    {
        if (_falcon != null) _falcon.stop();
    }

    private IDatabase db()
    {
        return _app.getDatabase();
    }

    /**
     * Ann Baker's visit today (9001) begun with Start on its action screen, once today's visits are
     * accepted and synced; returns the command center Start opened.
     */
    private VisitCommandCenterPresenter inVisit() throws Exception
    {
        return FirstUse.begin(db(), 9001, 9001, 9002);
    }

    /** The visit's state: the command center's. */
    private static PCState state(final VisitCommandCenterPresenter center)
    {
        // Returns the command center's own private _pcstate by reflection, not a copy, so
        // presenters built on it share the begun visit.
        return ReflectionHelpers.getField(center, "_pcstate");
    }

    /** Starts the MVVM screen the checklist asked for. */
    private void openMvvm(final RecordingView checklist)
    {
        // Exactly one startMVVMView call must have been recorded; its first argument is the
        // MVVMViewType that MVVMViewRegistry maps to an activity class.
        final List<List<Object>> asked = checklist.of("startMVVMView");
        assertEquals(checklist.calls.toString(), 1, asked.size());
        // FLAG_ACTIVITY_NEW_TASK is needed because the application context, not an activity,
        // starts the screen.
        _app.startActivity(new Intent(_app, MVVMViewRegistry.getMVVMActivity((MVVMViewType) asked.get(0).get(0)))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private String readings(final String code)
    {
        // group_concat joins every matching reading with '|', so a second reading of the same code
        // would break the equality checks; the code is bound as a parameter rather than pasted
        // into the SQL.
        final IQuery query = db().createQuery("SELECT group_concat(reading, '|') FROM VitalSignReadings WHERE csvid = 9001 AND vitalsigncode = @code");
        query.addParameter("@code", code);
        return db().execStringScalar(query);
    }

    @Test
    public void vitalSignIsSavedWithItsAlertValidatedAgainstTheEpisodesParameters() throws Exception
    {
        firstUse();
        final PCState state = state(inVisit());
        final RecordingView list = new RecordingView();
        final VitalSignTypesPresenter types = new VitalSignTypesPresenter(state);
        types.onCreatedFromView(list.view, null);

        // Required Vitals: Temperature, which opens its editor with the agency's temperature types
        final IListHolder temperature = (IListHolder) types.getListItemData(VitalSignTypesPresenter.LISTVIEW, 0, 0);
        assertEquals("Temperature", JobScreen.text(temperature, VitalSignTypesPresenter.LIST_CHILDROW_TEXT));
        types.onListItemClick(VitalSignTypesPresenter.LISTVIEW, 0, 0, temperature.getReturnTagReference());
        final VitalSignTemperaturePresenter editor = (VitalSignTemperaturePresenter) started(list);
        // The editor's view records IVitalSignDataView calls as well, so its drop-down lists can
        // be read back.
        final RecordingView editorView = new RecordingView(IVitalSignDataView.class);
        editor.onCreatedFromView(editorView.view, null);
        // The first setDropDownListItems call carries the temperature type names in element 1, in
        // the order the agency gives them.
        assertEquals(Arrays.asList("Oral", "Axillary"), editorView.of("setDropDownListItems").get(0).get(1));
        // The value is entered as text and the type as a spinner pick at position 0, "Oral"; Save
        // must then leave the editor with the Save result code.
        editor.onTextEditChanged(VitalSignTemperaturePresenter.TEXT_TEMPERATURE, "101.8");
        editor.onDropDownItemSelected(0, VitalSignTemperaturePresenter.SPIN_TEMPERATURE_TYPE, "Oral", 0);
        editor.onButtonPressed(VitalSignTemperaturePresenter.BTN_SAVE);
        assertEquals(BasePresenter.ResultCodes.Save.Code, editor.getResultCode());
        // childFinished returns the editor's result to the types list, as the screen does when the
        // editor closes.
        types.childFinished(editor);

        // Save checks the reading against the episode's parameters: 101.8 is above 100.4
        types.onButtonPressed(VitalSignTypesPresenter.BUTTON_SAVE);
        // Because the reading is out of range, the types Save starts the alerts presenter, and its
        // comment and Save complete the alert.
        final VitalSignAlertsPresenter alerts = (VitalSignAlertsPresenter) started(list);
        alerts.onCreatedFromView(new RecordingView().view, null);
        alerts.onTextEditChanged(VitalSignAlertsPresenter.TEXT_COMMENTS, "Physician called about the fever");
        alerts.onButtonPressed(VitalSignAlertsPresenter.BTN_SAVE);
        types.childFinished(alerts);

        // Only after the alert is saved does the types list end with Save, with no message box
        // shown.
        assertEquals(BasePresenter.ResultCodes.Save.Code, types.getResultCode());
        assertTrue(list.of("showMessageBox").toString(), list.of("showMessageBox").isEmpty());
        // The reading is stored as XML holding the value and typeid 1, the type picked at position
        // 0.
        assertEquals("<reading><value>101.8</value><typeid>1</typeid></reading>", readings("TEMPERATURE"));
        // The alert's row keeps vspmax, the limit the reading went above, compared within a
        // tolerance of 0.001.
        assertEquals(100.4, Double.parseDouble(db().execStringScalar(db().createQuery(
                "SELECT vspmax FROM VitalSignReadings WHERE csvid = 9001 AND alertid IS NOT NULL"))), 0.001);

        // the vital sign history report shows the episode's earlier reading the agency keeps
        final JobScreen report = new JobScreen();
        final VitalSignsHistoryReportPresenter history = new VitalSignsHistoryReportPresenter(state);
        history.setWebView((IWebView) report.view);
        history.onCreatedFromView(report.view, null);
        // The report is rendered as HTML into the JobScreen web view; 98.4 is not today's reading,
        // so its presence shows earlier episode rows are included.
        assertTrue(report.html, report.html.contains("98.4"));
    }

    @Test
    public void woundListShowsTheEpisodesWoundWithItsLookups() throws Exception
    {
        firstUse();
        final RecordingView list = new RecordingView();
        final WoundDetailsListPresenter wounds = new WoundDetailsListPresenter(state(inVisit()));
        wounds.onCreatedFromView(list.view, null);
        final IListHolder row = (IListHolder) wounds.getListItemData(WoundDetailsListPresenter.WOUNDS_LIST, 0);
        // The first row's description column must show the looked-up location text.
        assertEquals("Midline, Sacrum", JobScreen.text(row, WoundDetailsListPresenter.WOUNDS_LIST_DESCRIPTION));

        wounds.onListItemClick(WoundDetailsListPresenter.WOUNDS_LIST, 0, row.getReturnTagReference());
        final RecordingView details = new RecordingView();
        started(list).onCreatedFromView(details.view, null);
        final Map<Object, List<Object>> lists = new HashMap<>();
        // Each recorded call is keyed by its control id and keeps its items at index 1 and the
        // selected position at index 2, so subList(1, 3) checks both: one item, selected at 0.
        for (List<Object> call : details.of("setDropDownListItems")) lists.put(call.get(0), call);
        assertEquals(Arrays.asList(Arrays.asList("Pressure Ulcer"), 0),
                lists.get(WoundDetailsPresenter.WOUND_DETAILS_TYPE).subList(1, 3));
        assertEquals(Arrays.asList(Arrays.asList("Stage 2"), 0),
                lists.get(WoundDetailsPresenter.WOUND_DETAILS_STAGE).subList(1, 3));
    }

    /** A tap on the body figure at (x, y) of its image: the zones the screen was last given that hold the point, as its canvas finds them. */
    private static void tapFigure(final RecordingView figure, final WoundGuyPresenter guy, final int x, final int y)
    {
        // Only the zones from the last setZones call count, since each newly shown image replaces
        // them.
        final List<List<Object>> given = figure.of("setZones");
        final List<Integer> touched = new ArrayList<>();
        // Each HPolygon is wrapped in a ZoneRect so the point is tested as the canvas does; the
        // ids of all zones holding it are sent together, and a point in no zone fails rather than
        // sending an empty touch.
        for (final HPolygon zone : (List<HPolygon>) given.get(given.size() - 1).get(1))
            if (new ZoneRect(zone, zone.label, zone.id, zone.showCenterX, zone.showCenterDot).contains(x, y)) touched.add(zone.id);
        assertFalse("no zone at " + x + "," + y, touched.isEmpty());
        guy.notifyTouchedZones(touched);
    }

    @Test
    public void aWoundAddedOnTheBodyFigureIsSavedAndListed() throws Exception
    {
        firstUse();
        // Assessment, its integumentary category: the Integumentary Command Center; its Document: the wound list
        final AssessmentCategoriesPresenter categories = (AssessmentCategoriesPresenter) started(FirstUse.checklistItem(inVisit(), VisitItem.Assessment));
        final RecordingView categoriesView = new RecordingView();
        // When the categories screen shows its Select Action context menu, the recording view
        // answers ACTION_SHOW_ICC, so the category click opens the Integumentary Command Center.
        categoriesView.values.put("showContextMenu:Select Action", ResourceString.ACTION_SHOW_ICC);
        categories.onCreatedFromView(categoriesView.view, null);
        final List<String> shown = new ArrayList<>();
        for (int row = 0; row < categories.getListItemCount(FormBasedVisitItemBasePresenter.LIST); row++)
            shown.add(JobScreen.text(categories.getListItemData(FormBasedVisitItemBasePresenter.LIST, row), FormBasedVisitItemBasePresenter.LIST_ROW_TEXT));
        // Takes the first category row whose text contains "[ICC]"; if none does, the assertion
        // fails with all the row texts.
        int integumentary = 0;
        while (integumentary < shown.size() && !shown.get(integumentary).contains("[ICC]")) integumentary++;
        assertTrue(shown.toString(), integumentary < shown.size());
        categories.onListItemClick(integumentary);
        final IntegumentaryCommandCenterNewPresenter icc = (IntegumentaryCommandCenterNewPresenter) started(categoriesView);
        final RecordingView iccView = new RecordingView();
        icc.onCreatedFromView(iccView.view, null);
        icc.onButtonPressed(IntegumentaryCommandCenterNewPresenter.ICC_WOUNDS_DOCUMENT);
        final WoundDocumentPresenter document = (WoundDocumentPresenter) started(iccView);
        final RecordingView documentView = new RecordingView();
        document.onCreatedFromView(documentView.view, null);

        // menu Add Wound: the new wound's screen, which opens the body figure first
        document.onMenuSetup();
        // onMenuSetup recorded setupMenuItem calls: element 3 of the first is its title, and
        // element 1 is the item id passed to onOptionsItemSelected.
        final List<Object> add = documentView.of("setupMenuItem").get(0);
        assertEquals("Add Wound", add.get(3));
        document.onOptionsItemSelected((Integer) add.get(1));
        final WoundAddNewPresenter wound = (WoundAddNewPresenter) started(documentView);
        final JobScreen woundView = new JobScreen();
        wound.onCreatedFromView(woundView.view, null);
        // The wound screen starts the body figure presenter when it is created, and lastStarted
        // returns it.
        final WoundGuyPresenter guy = (WoundGuyPresenter) woundView.lastStarted();
        final RecordingView figure = new RecordingView(ITouchView.class);
        // the location menu a pick shows: the clinician takes the location it offers
        final IBaseView figureView = (IBaseView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {IBaseView.class, ITouchView.class},
                (proxy, method, args) -> "showContextMenu".equals(method.getName()) ? ((List<?>) args[1]).get(0) : method.invoke(figure.view, args));
        guy.onCreatedFromView(figureView, null);
        // The figure starts by loading the MALE_ANTERIOR image on its canvas.
        assertEquals(Arrays.asList(WoundGuyPresenter.CANVAS, "MALE_ANTERIOR"), figure.of("loadImage").get(0));

        // the torso on the figure, then the chest on the torso's image
        tapFigure(figure, guy, 40, 100);
        assertEquals(Arrays.asList(WoundGuyPresenter.CANVAS, "MALE_ANTERIOR_TORSO"), figure.of("loadImage").get(1));
        tapFigure(figure, guy, 75, 50);
        assertEquals(BasePresenter.ResultCodes.Save.Code, guy.getResultCode());
        wound.childFinished(guy);
        // The reselect location button's text then shows the picked location.
        assertEquals("Chest", woundView.texts.get(WoundAddNewPresenter.BUTTON_RESELECT_LOCATION));

        // its type and onset, saved
        wound.onDropDownItemSelected(0, WoundAddNewPresenter.COMBO_WOUND_TYPES, "Pressure Ulcer", 0);
        // The onset button's date comes from pickedDate, set to today's midnight before the press.
        woundView.pickedDate = new HDateTime().setTimePartZero();
        wound.onButtonPressed(WoundAddNewPresenter.BUTTON_WOUND_ONSET);
        wound.onButtonPressed(WoundAddNewPresenter.BUTTON_SAVE);
        // A failed save puts the screen's messages in the assertion text, and the screen must have
        // closed.
        assertEquals(woundView.messages.toString(), BasePresenter.ResultCodes.Save.Code, wound.getResultCode());
        assertTrue(woundView.closed);

        // the wound list shows it as #2
        document.childFinished(wound);
        // After childFinished the document's list is read again and must hold the existing wound
        // plus the new one.
        final List<String> rows = new ArrayList<>();
        for (int row = 0; row < document.getListItemCount(WoundDocumentPresenter.LIST); row++)
            rows.add(JobScreen.text(document.getListItemData(WoundDocumentPresenter.LIST, row), WoundDocumentPresenter.LIST_ROW_TEXT));
        assertEquals(rows.toString(), 2, rows.size());
        assertTrue(rows.toString(), rows.get(1).startsWith("#2 Chest"));
    }

    /** Runs the UI thread until the view showing the text is on the screen. */
    private View await(final Activity activity, final String text) throws Exception
    {
        final Supplier<View> found = () -> find(activity.getWindow().getDecorView(), text);
        // Polls for up to 10 seconds of wall time, running the looper 200 at a time between
        // searches, because the screen fills its views from posted work.
        final long end = System.currentTimeMillis() + 10000;
        while (found.get() == null && System.currentTimeMillis() < end) _use.settle(200);
        // On failure, the message names the activity and lists every text it shows.
        assertNotNull("No " + text + " on " + activity.getLocalClassName() + ": " + texts(activity.getWindow().getDecorView()), found.get());
        return found.get();
    }

    private static String texts(final View view)
    {
        // Each TextView's text is followed by "|", so neighbouring texts stay apart in the joined
        // string.
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        final StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.append(texts(((ViewGroup) view).getChildAt(i)));
        return texts.toString();
    }

    private static View find(final View view, final String text)
    {
        // contentEquals compares against the view's CharSequence whether or not it is styled; the
        // search is depth-first in child order and returns the first match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                final View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Types into the field a character at a time, as the user would. */
    private void type(final TextView field, final String text) throws Exception
    {
        field.requestFocus();
        // Sets each growing prefix, "1", "10", "101" and so on, and settles after each one so text
        // watchers and autocomplete filters run as they would while typing.
        for (int i = 1; i <= text.length(); i++)
        {
            field.setText(text.substring(0, i));
            _use.settle(200);
        }
    }

    @Test
    public void mvvmVitalSignsAreSavedAndListed() throws Exception
    {
        firstUse("EnableVitalSignsV2_21_3");
        // the visit's Vital Signs item opens the selections for its subsequent visit
        openMvvm(FirstUse.checklistItem(inVisit(), VisitItem.VitalSigns));
        final Activity selections = _use.open();
        // Clicking Blood Pressure adds it to the selection; Next opens the editing screen, which
        // must also show Temperature.
        await(selections, "Blood Pressure").performClick();
        selections.findViewById(com.zenlano.android.pc2_ui.R.id.btnNext).performClick();
        _use.settle(2000);
        final Activity edit = _use.open();
        await(edit, "Temperature");

        type(edit.findViewById(com.zenlano.android.pc2_ui.R.id.temperatureEditText), "101.8");
        type(edit.findViewById(com.zenlano.android.pc2_ui.R.id.tempTypeAutoCompleteTextView), "Oral");
        type(edit.findViewById(com.zenlano.android.pc2_ui.R.id.systolicEditText), "168");
        type(edit.findViewById(com.zenlano.android.pc2_ui.R.id.diastolicEditText), "94");
        type(edit.findViewById(com.zenlano.android.pc2_ui.R.id.locationAutoCompleteTextView), "Left arm");
        type(edit.findViewById(com.zenlano.android.pc2_ui.R.id.positionAutoCompleteTextView), "Sitting");
        edit.findViewById(com.zenlano.android.pc2_ui.R.id.save_button).performClick();
        _use.settle(5000);

        assertEquals("<reading><value>101.8</value><typeid>1</typeid></reading>", readings("TEMPERATURE"));
        // The systolic reading stores location and position ids of 1 for the chosen texts.
        assertEquals("<reading><value>168</value><location>1</location><position>1</position></reading>", readings("BP SYSTOLIC"));
        // the list of the visit's readings shows them
        final Activity list = _use.open();
        final RecyclerView readings = list.findViewById(com.zenlano.android.pc2_ui.R.id.list);
        await(list, "101.8");
        await(list, "Oral");
        // Scrolling to position 1 brings the second row into the layout, so its texts can be
        // found.
        readings.scrollToPosition(1);
        for (final String shown : new String[] {"168", "94", "Left Arm |", "Sitting"}) await(list, shown);
    }

    /** The row of a RecyclerView list that shows the text. */
    private static View row(final View shown)
    {
        View child = shown;
        while (!(child.getParent() instanceof RecyclerView)) child = (View) child.getParent();
        return child;
    }

    @Test
    public void mvvmSuppliesListAndASupplyTypeAndPackageAreAddedFromTheSupplyTypesScreen() throws Exception
    {
        firstUse("EnableMVVMSuppliesV2");
        // the visit's Supplies/DME item
        openMvvm(FirstUse.checklistItem(inVisit(), VisitItem.SuppliesNew));
        final Activity supplies = _use.open();
        await(supplies, "Wound care");

        // + opens the supply types, where the clinician checks Ostomy and adds its package
        supplies.findViewById(com.zenlano.android.pc2_ui.R.id.btnAdd).performClick();
        final Activity types = _use.open();
        final View ostomy = row(await(types, "Ostomy"));
        // Checking the box and expanding the Ostomy row shows its packages; the package row's add
        // button puts that package on the order.
        ostomy.findViewById(com.zenlano.android.pc2_ui.R.id.supply_type_checkbox).performClick();
        ostomy.findViewById(com.zenlano.android.pc2_ui.R.id.supply_type_expander).performClick();
        _use.settle(2000);
        row(await(types, "Ostomy pouch")).findViewById(com.zenlano.android.pc2_ui.R.id.addPackageButton).performClick();
        _use.settle(2000);
        // Back returns to the supplies list and settles so the list is refreshed before the
        // awaits.
        types.onBackPressed();
        _use.settle(5000);

        await(supplies, "Ostomy");
        // the requisition's row: the package's vendor and cost, to be delivered by the agency's method
        final View requisition = row(await(supplies, "Medline"));
        assertEquals("$15.00", ((TextView) requisition.findViewById(com.zenlano.android.pc2_ui.R.id.detailsItemCost)).getText().toString());
        final AutoCompleteTextView method = requisition.findViewById(com.zenlano.android.pc2_ui.R.id.deliveryMethodAutoComplete);
        // Calls the delivery method field's item click listener for position 0 directly, as
        // choosing the first offered method would.
        method.getOnItemClickListener().onItemClick(null, method, 0, 0);
        _use.settle(2000);
        supplies.findViewById(com.zenlano.android.pc2_ui.R.id.btnSave).performClick();
        _use.settle(5000);
        // The save stores supply type 2 for episode 501 and an order detail with package 200.
        assertEquals("2", db().execStringScalar(db().createQuery(
                "SELECT SupplyTypeID FROM PatientSupplies WHERE epiid = 501 AND SupplyTypeID = 2")));
        assertEquals("200", db().execStringScalar(db().createQuery(
                "SELECT packageid FROM PatientSupplyOrderDetails WHERE epiid = 501")));
    }
}

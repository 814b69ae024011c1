/*
 * Opens screens the way the program does and checks that they show content drawn from a prepared
 * visit. Each test installs a database, opens a visit through VisitJobs and keeps its PCState;
 * rows are added with VisitJobs.exec before a presenter is built. open hands the view type and
 * presenter to ViewFactory, and openStarted builds the activity from the intent the caller
 * started. settle then waits until the app and main looper are quiet. Assertions read the built
 * views: text views, list adapter rows, or the HTML last loaded into a web view.
 */
package com.zenlano.android.pc.framework;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlano.android.pc.ui.HostedPCApplication;
import com.zenlano.android.pc.ui.PCApplication;
import com.zenlano.android.pc.ui.R;
import com.zenlano.android.ui.base.BaseView;
import com.zenlano.core.presenter.PresenterEngine;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.BusinessTestApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.SignoutPresenter;
import com.zenlano.pc.business.presenters.VisitJobs;
import com.zenlano.pc.business.presenters.reports.ServiceCodesReportPresenter;
import com.zenlano.pc.business.presenters.wounds.WoundActionsPresenter;
import com.zenlano.pc.business.presenters.wounds.WoundDocumentPresenter;
import com.zenlano.pc.business.presenters.wounds.WoundHelper;
import com.zenlano.pc.constants.ViewTypes;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Screens that came up empty before ViewFactory had their entries, opened on a synced visit's rows
 * as the program opens them: the wound document's wound opens its actions, the service codes
 * reference report shows the agency's codes, and sign-out's Save shows its word.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedPCApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ScreenContentTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PCApplication _app;
    private IDatabase _db;
    private PCState _pcstate;

    @Before
    public void openVisit() throws Exception
    {
        _app = (PCApplication) RuntimeEnvironment.getApplication();
        Shadows.shadowOf(_app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        _db = BusinessTestApplication.createDatabase(folder.getRoot());
        VisitJobs.install(_db, Collections.<String, String>emptyMap());
        // Every presenter the tests build shares the PCState of this opened visit.
        _pcstate = VisitJobs.openVisit(_db);
    }

    @After
    public void close() throws Exception
    {
        VisitJobs.close(_db);
    }

    /** Starts the view type's activity from the caller, as BaseView.startView does, and sets it up. */
    private Activity open(Activity caller, ViewTypes type, IBasePresenter presenter) throws InterruptedException
    {
        ViewFactory.startView(type, presenter, caller);
        return openStarted(caller, presenter);
    }

    private Activity openStarted(Activity caller, IBasePresenter presenter) throws InterruptedException
    {
        settle();
        // Robolectric does not run the started activity. The intent is taken from the caller's
        // shadow, and the activity is built with that same intent so its extras reach it.
        final Intent intent = Shadows.shadowOf(caller).getNextStartedActivity();
        assertNotNull("no view started", intent);
        @SuppressWarnings("unchecked")
        final Class<? extends Activity> type = (Class<? extends Activity>) Shadows.shadowOf(intent).getIntentClass();
        final Activity view = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        // The presenter must be bound to exactly this activity, which shows that the intent
        // carried the right presenter.
        assertSame(view, presenter.getView());
        return view;
    }

    private void settle() throws InterruptedException
    {
        // Waits at most five seconds; when time runs out the loop ends without failing, and the
        // test's own assertions then report what is missing.
        final long end = System.currentTimeMillis() + 5000;
        do
        {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // With the looper paused, work from other threads reaches the main looper only later.
            // The short sleep between idles lets that work post, so the next idle runs it.
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // Keeps looping while the app reports processing or the main looper still has tasks
        // queued.
        while ((_app.isProcessing() || !Shadows.shadowOf(Looper.getMainLooper()).isIdle())
                && System.currentTimeMillis() < end);
    }

    @Test
    public void woundOfTheDocumentOpensItsActions() throws Exception
    {
        // The wound is set up for episode 5 and visit 7, and the figure version '2' matches the
        // anatomical location's version.
        VisitJobs.exec(_db, "INSERT INTO EpisodeFlags (epiid, flag, value) VALUES (5, 'ICCAnatomicalFigureVersion', '2')");
        VisitJobs.exec(_db, "INSERT INTO AnatomicalLocations (LocationID, ShortDescription, Description, Version, Active)"
                + " VALUES (1, 'Sacrum', 'Sacrum', '2', 'Y')");
        VisitJobs.exec(_db, "INSERT INTO WoundTypes (ID, ShortDescription, Description, Active, SortOrder) VALUES (4, 'Pressure Ulcer', 'Pressure Ulcer', 'Y', 1)");
        VisitJobs.exec(_db, "INSERT INTO PatientICCWounds (csvid, epiid, WoundID, WoundNumber, AnatomicalLocation, WoundTypeID, WoundActive)"
                + " VALUES (7, 5, 1, 1, 1, 4, 'Y')");
        final WoundDocumentPresenter document = new WoundDocumentPresenter(_pcstate, new WoundHelper(_db, _pcstate));
        final Activity documentView = open(Robolectric.buildActivity(Activity.class).setup().get(), ViewTypes.WoundDocument, document);

        // Clicking row 0 of the document's list opens the actions screen for the one wound.
        document.onListItemClick(WoundDocumentPresenter.LIST, 0, null);
        settle();
        // The actions presenter is found by the id the intent carries under
        // BASE_VIEW_PRESENTER_TAG. Peeking leaves the intent in place for openStarted to take.
        final WoundActionsPresenter actions = (WoundActionsPresenter) PresenterEngine.getPresenter(Shadows.shadowOf(documentView).peekNextStartedActivity()
                        .getIntExtra(BaseView.BASE_VIEW_PRESENTER_TAG, 0));
        final PCBaseView view = (PCBaseView) openStarted(documentView, actions);

        final TextView heading = view.findViewById(view.getResourceID(WoundActionsPresenter.HEADING));
        assertNotNull("the actions have no heading", heading);
        // The heading must start with the wound number, then the location's short description and
        // the wound type's description.
        assertTrue(heading.getText().toString(), heading.getText().toString().startsWith("#1 Sacrum - Pressure Ulcer"));
        final ListView list = view.findViewById(view.getResourceID(WoundActionsPresenter.LIST));
        final List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
        {
            // Each row is built straight from the adapter with no convertView; the test does not
            // rely on the list creating its own row views.
            final View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(view.getResourceID(WoundActionsPresenter.LIST_ROW_TEXT))).getText().toString());
        }
        assertEquals(Arrays.asList("Edit Wound", "Assessment", "Wound Care Provided", "Wound Care Orders",
                "Wound Images", "Inactivate Wound"), rows);
        // the document's empty-list label stays hidden above the actions
        assertEquals(View.GONE, view.findViewById(R.id.wound_document_empty_list_msg).getVisibility());
    }

    @Test
    public void signOutsSaveShowsItsWordBeforeADispositionIsChosen() throws Exception
    {
        final Activity view = open(Robolectric.buildActivity(Activity.class).setup().get(),
                ViewTypes.Signout, new SignoutPresenter(_pcstate));

        assertEquals("Save", ((TextView) view.findViewById(R.id.signout_button_save)).getText().toString());
    }

    @Test
    public void serviceCodesReportShowsTheCodesOfTheFirstDiscipline() throws Exception
    {
        VisitJobs.exec(_db, "INSERT INTO Disciplines (dsc_code, dsc_abbr, dsc_id, dsc_desc) VALUES ('PT', 'PT', 2, 'PHYSICAL THERAPY')");
        // A second discipline is added and SN is renamed, so the report's text can be matched; the
        // test expects the SN codes on the page.
        VisitJobs.exec(_db, "UPDATE Disciplines SET dsc_abbr = 'SN', dsc_desc = 'SKILLED NURSING' WHERE dsc_code = 'SN'");
        VisitJobs.exec(_db, "UPDATE ServiceCodes SET Description = 'NURSE VISIT' WHERE SvcCode = 'SN01'");
        final Activity view = open(Robolectric.buildActivity(Activity.class).setup().get(),
                ViewTypes.ServiceCodesReport, new ServiceCodesReportPresenter(_pcstate));

        final WebView page = find(view.getWindow().getDecorView(), WebView.class);
        assertNotNull("the report has no web view", page);
        // The report HTML is read from the web view's last loadDataWithBaseURL call.
        final String html = Shadows.shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("SKILLED NURSING"));
        // Each code line is expected as the code, " - ", then its description.
        assertTrue(html, html.contains("SN01 - NURSE VISIT"));
    }

    /**
     * Depth-first search that returns the first view of the given type, including the starting
     * view itself, or null when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type)
    {
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                final T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }
}

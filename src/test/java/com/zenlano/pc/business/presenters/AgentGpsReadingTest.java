/*
 * Drives the list menu's worker GPS reading through PatientListPresenter over a fresh database,
 * with fine-location permission granted and a LocationAPI over the test application. With the
 * agency setting on, the presenter blocks on its own thread while the test pumps the main looper
 * and feeds simulated fixes. The fix is saved to GPSLocations and the worker's prompt flag is
 * cleared. With no settings, only a refusal message appears.
 */
package com.zenlano.pc.business.presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.zenlano.android.core.android.BaseApplication;
import com.zenlano.android.core.android.LocationAPI;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.BusinessTestApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The worker's own GPS reading from the list menu: the device's location service takes a
 * reading, which is saved as the worker's location, and the feature stays off unless the agency
 * turns it on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.zenlano.android.pc2_ui.MvvmTestApplication.class)
public class AgentGpsReadingTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * One id serves as the Worker row, the agent of the state and the GPSLocations lookup.
     */
    private static final int AGENT = 12;

    private IDatabase _db;
    private final ScheduleJobView _view = new ScheduleJobView();

    @After
    public void close()
    {
        // _db is set only by openList, so every test must call openList before close runs.
        _db.close();
    }

    private PatientListPresenter openList(final Map<String, String> settings) throws Exception
    {
        _db = BusinessTestApplication.createDatabase(folder.getRoot());
        ScheduleJobRows.install(_db, settings);
        final BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // Permission is granted before the LocationAPI is made and before the presenter asks for a
        // reading.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ScheduleJobRows.system(new LocationAPI(app));
        // PromptForGPSFix starts as 'Y'; a saved reading sets it to 'N'.
        ScheduleJobRows.exec(_db, "INSERT INTO Worker (id, PromptForGPSFix) VALUES (@id, 'Y')", "@id", AGENT);
        final PCState pcstate = new PCState(_db);
        pcstate.Agent.setAgentID(AGENT);
        return new PatientListPresenter(_view.view, pcstate);
    }

    @Test
    public void readingIsTakenFromTheDeviceAndSavedAsTheWorkersLocation() throws Exception
    {
        final Map<String, String> settings = new HashMap<String, String>();
        settings.put("EnableGPSInPointCareForWorkerAddresses", "Y");
        settings.put("GPSTIMEOUT", "10");
        final PatientListPresenter list = openList(settings);

        // the menu item blocks while the reading runs on the UI thread, as on the business thread
        _view.answers.add(ResourceString.ACTION_BEGIN);
        // The presenter runs on its own thread so that this one stays free to deliver the fix.
        final Thread business = new Thread(() -> list.onOptionsItemSelected(PatientListBasePresenter.OPT_MENU_ITEM_AGENT_GPSREADING));
        business.start();
        final LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        final Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(41.5);
        fix.setLongitude(-81.7);
        fix.setAccuracy(8);
        fix.setTime(System.currentTimeMillis());
        // An eight-second limit keeps a reading that never completes from hanging the test; the
        // assertions below then fail instead.
        final long end = System.currentTimeMillis() + 8000;
        while (business.isAlive() && System.currentTimeMillis() < end)
        {
            // Idling before and after each simulated fix runs whatever the main looper has queued,
            // both the location request and the callbacks the fix posts.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Shadows.shadowOf(manager).simulateLocation(fix);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            business.join(20);
        }

        // The first message is skipped; after it, the success message must be the only one.
        assertEquals(Collections.singletonList("GPS Reading successful."), _view.messages.subList(1, _view.messages.size()));
        assertEquals("Y", ScheduleJobRows.scalar(_db, "SELECT valid FROM GPSLocations WHERE id = @id AND type = 'WORKER'", "@id", AGENT));
        assertEquals("41.5", ScheduleJobRows.scalar(_db, "SELECT latitude FROM GPSLocations WHERE id = @id", "@id", AGENT));
        assertEquals("N", ScheduleJobRows.scalar(_db, "SELECT PromptForGPSFix FROM Worker WHERE id = @id", "@id", AGENT));
    }

    @Test
    public void readingIsRefusedUnlessTheAgencyTurnsItOn() throws Exception
    {
        final PatientListPresenter list = openList(Collections.<String, String>emptyMap());

        // No reading starts, so the call returns on the test thread.
        list.onOptionsItemSelected(PatientListBasePresenter.OPT_MENU_ITEM_AGENT_GPSREADING);

        assertEquals(Collections.singletonList("This feature is not available"), _view.messages);
        // Not even one GPSLocations row exists.
        assertNull(ScheduleJobRows.scalar(_db, "SELECT valid FROM GPSLocations"));
    }
}

/*
 * Installs a job screen whose web location setting holds the guides address and whose system
 * answers come from a map the test can change. With no guides installed, a presenter opened while
 * no network is reported must close with one message. Once the map reports networks available, a
 * second presenter must stay open and hand that address to the web view. open() builds a fresh
 * presenter and screen each time and gives the screen to the presenter as its web view before
 * creation.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IWebView;
import com.zenlano.pc.business.BusinessTestApplication;
import com.zenlano.pc.business.PCState;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Teaching guides: without installed guides they open from the web location setting when a
 * network is up (the test stops at the address handed to the web view), and are refused offline.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TeachingGuidesTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static final String GUIDES = "https://guides.example/index.htm";

    private IDatabase _db;
    /**
     * The installed system shares this map, so entries put here after install change what later
     * presenters see.
     */
    private final Map<String, Object> _system = new HashMap<>();

    @Before
    public void createDatabase() throws Exception
    {
        _db = BusinessTestApplication.createDatabase(folder.getRoot());
        JobScreen.install(_db, Collections.singletonMap("TeachingGuideWebLocation", GUIDES), _system);
    }

    @After
    public void close() throws Exception
    {
        _db.close();
        // Forgetting the settings keeps this test's web location from carrying into later tests.
        BusinessTestApplication.forgetSettings();
    }

    private JobScreen open()
    {
        final TeachingGuidesPresenter guides = new TeachingGuidesPresenter(new PCState(_db));
        final JobScreen screen = new JobScreen();
        // The web view is set before onCreatedFromView, because the address is handed over during
        // creation.
        guides.setWebView((IWebView) screen.view);
        guides.onCreatedFromView(screen.view, null);
        return screen;
    }

    @Test
    public void guidesOpenFromTheWebLocationOnlyWhenOnline()
    {
        final JobScreen offline = open();
        assertTrue(offline.closed);
        assertEquals(Collections.singletonList("Teaching Guides are not installed and no internet connection was detected."),
                offline.messages);

        _system.put("areNetworksAvailable", true);
        final JobScreen online = open();
        assertFalse(online.closed);
        assertEquals(GUIDES, online.url);
    }
}

/*
 * Checks the visit actions that VisitLayout.getVisitActions builds for the subsequent-visit format
 * over a fresh database. The tests look at their count, first item, required flags and group
 * order, and check that each call returns components of its own. The application is installed with
 * no settings before PCState is made over the database.
 */
package com.zenlano.pc.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.constants.VisitFormat;
import com.zenlano.pc.interfaces.VisitItem;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The visit action list a visit format shows (VisitLayout.getVisitActions, merged from its .2
 * half), as the visit checklist and the new-order engine read it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VisitLayoutTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private IDatabase _db;
    private PCState _pcstate;

    @Before
    public void createState() throws Exception
    {
        _db = BusinessTestApplication.createDatabase(folder.getRoot());
        BusinessTestApplication.install(_db, Collections.<String, String>emptyMap());
        // PCState is made last, after the application is installed over the database.
        _pcstate = new PCState(_db);
    }

    @After
    public void close()
    {
        _db.close();
    }

    /**
     * Returns the first component with that group and item, or null; a null makes the assertion
     * that follows throw NullPointerException instead of failing with a message.
     */
    private static VisitLayout.VisitComponent find(final VisitLayout.VisitComponent[] actions, final VisitLayout.VisitGroup group, final VisitItem item)
    {
        for (final VisitLayout.VisitComponent action : actions)
        {
            if (action.Group == group && action.VisitItem == item)
                return action;
        }
        return null;
    }

    @Test
    public void subsequentVisitListsItsActionsByGroup()
    {
        final VisitLayout.VisitComponent[] actions = VisitLayout.getVisitActions(_pcstate, VisitFormat.SUBSEQUENT);

        // This schema gives twenty-five components for the subsequent format.
        assertEquals(25, actions.length);
        assertEquals(VisitItem.SignatureForms, actions[0].VisitItem);
        assertTrue(find(actions, VisitLayout.VisitGroup.VISIT, VisitItem.VitalSigns).Required);
        assertFalse(find(actions, VisitLayout.VisitGroup.PRN, VisitItem.Wounds).Required);
        assertEquals(VisitLayout.VisitGroup.HISTORY, actions[actions.length - 1].Group);
        // Without the new command center for the episode, wound documentation is not required.
        assertFalse(find(actions, VisitLayout.VisitGroup.VISIT, VisitItem.IntegumentaryCommandCenter).Required);

        // The groups come in order: VISIT, then PRN, then HISTORY.
        for (int i = 1; i < actions.length; i++)
            assertTrue(actions[i - 1].Group.ordinal() <= actions[i].Group.ordinal());
    }

    @Test
    public void eachCallHandsOutItsOwnComponents()
    {
        // Changes a component from the first call; the second call must not see the change, so
        // components are not shared between calls.
        find(VisitLayout.getVisitActions(_pcstate, VisitFormat.SUBSEQUENT), VisitLayout.VisitGroup.VISIT, VisitItem.Order).setRequired(true);

        assertFalse(find(VisitLayout.getVisitActions(_pcstate, VisitFormat.SUBSEQUENT), VisitLayout.VisitGroup.VISIT, VisitItem.Order).Required);
    }
}

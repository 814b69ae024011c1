/*
 * Drives a visit's checklist through its presenters, with recording views standing in for the
 * screens. Each test gets a fresh database in the rule's temporary folder, with the test
 * application installed through ScheduleJobRows and a visit started half an hour before now. The
 * test presses the command center's visit-items button and takes the checklist presenter from the
 * screens that view recorded. It then finds the mileage row, opens the tracker from it and saves
 * there. Handing the finished tracker back to the checklist makes the checklist redraw that row's
 * icon, which the icon helper reads from the row's attributes.
 */
package com.zenlano.pc.business.presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.BusinessTestApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.VisitLayout;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.VisitItem;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Running a visit: the command center opens the visit's checklist, a checklist item opens
 * its own screen, and the item shows as done once that screen saves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VisitCommandCenterTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private IDatabase _db;
    private PCState _pcstate;

    @Before
    public void startVisit() throws Exception
    {
        // JUnit creates the rule's folder before @Before runs and deletes it only after @After, so
        // the database file exists for the whole test.
        _db = BusinessTestApplication.createDatabase(folder.getRoot());
        // An empty map means no settings are given to the installed application.
        ScheduleJobRows.install(_db, Collections.<String, String>emptyMap());
        // Seconds and milliseconds are cleared before subtracting, so the start is a whole minute;
        // a run at 10:15:42.500 gives 09:45:00.000.
        _pcstate = ScheduleJobRows.startedVisit(_db, new HDateTime().setSeconds(0).setMilliseconds(0).add(Calendar.MINUTE, -30));
    }

    @After
    public void close()
    {
        // The database is closed here, which is before the rule removes its folder.
        _db.close();
    }

    @Test
    public void checklistItemOpensItsScreenAndIsDoneOnceSaved()
    {
        // The presenter reads the visit from the state that setUp started, so it must be created
        // after startVisit.
        final VisitCommandCenterPresenter center = new VisitCommandCenterPresenter(_pcstate);
        final ScheduleJobView view = new ScheduleJobView();
        center.onCreatedFromView(view.view, null);
        // Exactly one screen must start, and it must be the checklist; a second started screen
        // would fail the singleton-list comparison.
        center.onButtonPressed(VisitCommandCenterPresenter.VISIT_ITEMS);
        assertEquals(Collections.singletonList(ViewTypes.VisitActions), view.startedTypes);
        // The presenter recorded with the last startView call is the checklist that the command
        // center built.
        final VisitActionsPresenter checklist = view.last(VisitActionsPresenter.class);
        final ScheduleJobView checklistView = new ScheduleJobView();
        checklist.onCreatedFromView(checklistView.view, null);

        // the visit group of the visit's format, each item with its not-done icon
        final List<VisitLayout.VisitComponent> items = VisitActionsPresenter.getCheckListItems();
        // There is one list row per checklist component, in the same order, so an index into items
        // is also a row index.
        assertEquals(items.size(), checklist.getListItemCount(VisitActionsPresenter.LIST));
        // The -1 is kept only when no component is the mileage item, and the assertion below then
        // fails.
        int mileage = -1;
        for (int i = 0; i < items.size(); i++)
        {
            assertEquals(VisitLayout.VisitGroup.VISIT, items.get(i).Group);
            if (items.get(i).VisitItem == VisitItem.Mileage)
                mileage = i;
        }
        assertTrue(mileage >= 0);
        // Before anything is saved, the mileage row carries the not-done icon value.
        assertEquals(Integer.valueOf(1021), icon(checklist, mileage));

        // The row data argument is null; the presenter is only given the list id and the row
        // index.
        checklist.onListItemClick(VisitActionsPresenter.LIST, mileage, null);
        assertEquals(Collections.singletonList(ViewTypes.MileageTracker), checklistView.startedTypes);
        final MileageTrackerPresenter tracker = checklistView.last(MileageTrackerPresenter.class);
        // The tracker gets its own throwaway view, because nothing it shows is checked.
        tracker.onCreatedFromView(new ScheduleJobView().view, null);
        tracker.onButtonPressed(MileageTrackerPresenter.BUTTON_SAVE);
        // Only a save that succeeds leaves the Save result code, and the checklist looks at that
        // code in childFinished.
        assertEquals(BasePresenter.ResultCodes.Save.Code, tracker.getResultCode());

        // The icon changes only through this callback; pressing save on the tracker alone leaves
        // the checklist row as it was.
        checklist.childFinished(tracker);
        assertEquals(Integer.valueOf(1020), icon(checklist, mileage));
    }

    /**
     * Scans the row's attributes for the image that is set on the row-icon view and returns the
     * value of the first match.
     */
    private static Integer icon(final VisitActionsPresenter checklist, final int row)
    {
        final ListHolder holder = (ListHolder) checklist.getListItemData(VisitActionsPresenter.LIST, row);
        for (com.zenlano.interfaces.IListHolder.RowAttribute attribute : holder.getRowAttributes())
            if (attribute.Action == com.zenlano.interfaces.IListHolder.AttributeType.SET_IMAGE
                    && attribute.PresenterID == VisitActionsPresenter.LIST_ROW_ICON)
                return (Integer) attribute.Obj;
        // With no matching attribute this returns null, so the caller's assertEquals fails and
        // shows null rather than throwing.
        return null;
    }
}

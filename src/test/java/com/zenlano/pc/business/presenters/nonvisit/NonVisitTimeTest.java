/*
 * Checks the non-visit time list and its editor on a database built per test with one service
 * line, one entry type and one entry from 8:00 to 9:00 today. The list starts the editor through a
 * ScheduleJobView, which records the started view types and presenters and answers prompts from
 * its queue. The editor is then bound to its own view, and its time record is filled through
 * getTime before the save button runs its checks.
 */
package com.zenlano.pc.business.presenters.nonvisit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.business.resources.LibraryResourceString;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IListHolder;
import com.zenlano.interfaces.IResourcesAPI;
import com.zenlano.pc.business.BusinessTestApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.ScheduleJobRows;
import com.zenlano.pc.business.presenters.ScheduleJobView;
import com.zenlano.pc.constants.ViewTypes;

import java.lang.reflect.Proxy;
import java.util.Calendar;
import java.util.Collections;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Non-visit time: the worker's entries listed with their type and service line, a new
 * entry refused without a type, and an entry deleted from the list's menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NonVisitTimeTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Today with the time part set to zero; the stored entry's times and the new entry's times are
     * both taken from it with setTimePart, so they fall on the same day.
     */
    private static final HDateTime DAY = new HDateTime().setTimePartZero();

    private IDatabase _db;

    @After
    public void close()
    {
        // _db is set only by listWithAnEntryOfEightToNine, which every test calls first.
        _db.close();
    }

    /**
     * Returns the first SET_TEXT value set for the control on the row, or null if the row has
     * none.
     */
    private static String text(final Object row, final int control)
    {
        for (IListHolder.RowAttribute attribute : ((ListHolder) row).getRowAttributes())
            if (attribute.Action == IListHolder.AttributeType.SET_TEXT && attribute.PresenterID == control)
                return (String) attribute.Obj;
        return null;
    }

    /** The worker's list, opened on the given entry type and an entry of it from 8:00 to 9:00 today. */
    private NonVisitTimePresenter listWithAnEntryOfEightToNine(final String typeRow, final ScheduleJobView view) throws Exception
    {
        _db = BusinessTestApplication.createDatabase(folder.getRoot());
        ScheduleJobRows.install(_db, Collections.<String, String>emptyMap());
        ScheduleJobRows.serviceCodes(_db);
        ScheduleJobRows.exec(_db, "INSERT INTO AgentServiceLines (servicelineid, Active) VALUES (1, 'Y')");
        // The caller's row defines entry type 1, so each test can give the type its own limits.
        ScheduleJobRows.exec(_db, typeRow);
        // "@s" and "@e" are bound by name to the 8:00 and 9:00 times that follow them.
        ScheduleJobRows.exec(_db, "INSERT INTO NonvisitTime (typeid, servicelineid, branchcode, starttime, endtime)"
                + " VALUES (1, 1, 'B1', @s, @e)", "@s", DAY.setTimePart(8, 0, 0, 0), "@e", DAY.setTimePart(9, 0, 0, 0));
        // The list is built on a PCState over this database after all rows are in place.
        final NonVisitTimePresenter list = new NonVisitTimePresenter(new PCState(_db));
        list.onCreatedFromView(view.view, null);
        return list;
    }

    @Test
    public void entriesAreListedNeedATypeAndCanBeDeleted() throws Exception
    {
        final ScheduleJobView view = new ScheduleJobView();
        final NonVisitTimePresenter list = listWithAnEntryOfEightToNine("INSERT INTO NonvisitTimeTypes (id, description, active, payable, collecttime, ispaybyqty)"
                + " VALUES (1, 'Office work', 'Y', 'Y', 'Y', 'N')", view);
        assertEquals(1, list.getListItemCount(NonVisitTimePresenter.NONVISIT_TIME_LIST));
        final Object row = list.getListItemData(NonVisitTimePresenter.NONVISIT_TIME_LIST, 0);
        assertEquals("Office work", text(row, NonVisitTimePresenter.NONVISIT_TIME_LIST_TYPE));
        assertEquals("Home Health", text(row, NonVisitTimePresenter.NONVISIT_TIME_LIST_SRVCLINE));

        // a new entry on the only service line, with no type, is refused
        list.onButtonPressed(NonVisitTimePresenter.NONVISIT_TIME_ADD);
        assertEquals(Collections.singletonList(ViewTypes.NonVisitTimeEdit), view.startedTypes);
        final NonVisitTimeEditPresenter edit = view.last(NonVisitTimeEditPresenter.class);
        final ScheduleJobView editView = new ScheduleJobView();
        edit.onCreatedFromView(editView.view, null);
        // Service line and branch are set on the editor's record directly, but the type ID is left
        // unset, so the save must fail.
        edit.getTime().setservicelineid(1);
        edit.getTime().setbranchcode("B1");
        edit.onButtonPressed(NonVisitTimeEditPresenter.NONVISIT_TIME_ITEM_SAVE);
        assertTrue(editView.messages.contains(ResourceString.no_typechosen.toString()));
        // The refusal both shows no_typechosen and leaves the result code at Error.
        assertEquals(BasePresenter.ResultCodes.Error.Code, edit.getResultCode());

        // Delete from the row's menu
        view.answers.add(1);
        list.onListItemLongClick(NonVisitTimePresenter.NONVISIT_TIME_LIST, 0, row, 0);
        assertEquals(0, list.getListItemCount(NonVisitTimePresenter.NONVISIT_TIME_LIST));
        // scalar returns its value as text, hence "0".
        assertEquals("0", ScheduleJobRows.scalar(_db, "SELECT COUNT(*) FROM NonvisitTime"));
    }

    @Test
    public void aNewEntryOverlappingAnotherIsHeldWhenTheWorkerHasNoTimeSlips() throws Exception
    {
        final ScheduleJobView view = new ScheduleJobView();
        // This type row adds maxhours and maxapprovalhours, both 0, to the columns of the first
        // test.
        final NonVisitTimePresenter list = listWithAnEntryOfEightToNine("INSERT INTO NonvisitTimeTypes (id, description, active, payable, collecttime, ispaybyqty, maxhours, maxapprovalhours)"
                + " VALUES (1, 'Office work', 'Y', 'Y', 'Y', 'N', 0, 0)", view);

        // a new entry, 8:30 to 9:30, over the 8:00 to 9:00 one: the overlap is asked about, and
        // with Cancel the entry is not saved
        list.onButtonPressed(NonVisitTimePresenter.NONVISIT_TIME_ADD);
        final NonVisitTimeEditPresenter edit = view.last(NonVisitTimeEditPresenter.class);
        final ScheduleJobView editView = new ScheduleJobView();
        edit.onCreatedFromView(editView.view, null);
        edit.getTime().setservicelineid(1);
        edit.getTime().setbranchcode("B1");
        // Type 1 is set this time, so the save passes the type check and reaches the overlap
        // check.
        edit.getTime().settypeid(1);
        // Each answer is queued just before its button, whose time prompt takes it: start 8:30,
        // then end 9:30.
        editView.answers.add(DAY.setTimePart(8, 30, 0, 0));
        edit.onButtonPressed(NonVisitTimeEditPresenter.NONVISIT_TIME_ITEM_START_EDIT);
        editView.answers.add(DAY.setTimePart(9, 30, 0, 0));
        edit.onButtonPressed(NonVisitTimeEditPresenter.NONVISIT_TIME_ITEM_END_EDIT);
        // Messages from the time prompts are cleared, so only the save's messages are counted.
        editView.messages.clear();
        // the overlap question's buttons are the library's strings, named by their keys here
        LibraryResourceString.setResourcesAPI((IResourcesAPI) Proxy.newProxyInstance(IResourcesAPI.class.getClassLoader(),
                new Class<?>[] {IResourcesAPI.class}, (proxy, method, args) -> "getResourceString".equals(method.getName()) ? args[0] : null));
        try
        {
            edit.onButtonPressed(NonVisitTimeEditPresenter.NONVISIT_TIME_ITEM_SAVE);
        }
        finally
        {
            // Reset in finally, so a failing save does not leave the proxy in place for later
            // tests.
            LibraryResourceString.setResourcesAPI(null);
        }
        assertEquals(editView.messages.toString(), 1, editView.messages.size());
        // The single message names the overlapped entry's type, and the editor stays open.
        assertTrue(editView.messages.toString(), editView.messages.get(0).contains("Office work"));
        assertFalse(editView.closed);
    }
}

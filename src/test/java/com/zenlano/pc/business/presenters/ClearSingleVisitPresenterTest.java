/*
 * Exercises ClearSingleVisitPresenter over a maintenance database that holds one episode (epiid 5,
 * patient 'Ann Lee') with two visits: csvid 100 with status 'P' and csvid 101 with status 'U'.
 * Setup inserts the reference rows and the visits before it builds the presenter and attaches it
 * to a RecordingView. The second test builds a new presenter after adding a visit so that the new
 * row is listed. Tests press the restart or delete button and feed the multi-select result back by
 * hand. They check list rows through their SET_TEXT attributes and check the database with raw
 * COUNT queries.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.android.pc.ui.HostedPCApplication;
import com.zenlano.business.ListHolder;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IListHolder;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.business.MaintenanceTestApplication;
import com.zenlano.pc.business.MaintenanceTestApplication.RecordingView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * Restart or delete single visits (maintenance menu): the visits are listed newest first,
 * a pending visit may not be restarted, and a visit chosen for deletion leaves the database once
 * the user confirms.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedPCApplication.class)
public class ClearSingleVisitPresenterTest
{
    /**
     * Gives each test an empty directory for the database, so no rows carry over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The command button id the multi-select hands back for its first (confirm) button. */
    private static final int MULTISELECT_CONFIRM = 777444122;

    private IDatabase _db;
    /**
     * Tests read the calls it recorded with of(methodName) and queue the replies to its questions
     * in answers.
     */
    private final RecordingView _view = new RecordingView();
    private ClearSingleVisitPresenter _visits;

    @Before
    public void open() throws Exception
    {
        // The service line, service code and demographics rows give the visits an episode and a
        // patient name for the list to show.
        _db = MaintenanceTestApplication.install(folder.getRoot());
        _db.execNonQueryRaw("INSERT INTO ServiceLines (id, description) VALUES (1, 'Home Health')");
        _db.execNonQueryRaw("INSERT INTO ServiceCodes (SvcCode, SvcCodeid, Discipline, PointCareFormat, active) VALUES ('SN01', 10, 'SN', 'B', 'Y')");
        _db.execNonQueryRaw("INSERT INTO Demographics (epiid, PatientID, FirstName, LastName, serviceline) VALUES (5, 50, 'Ann', 'Lee', 1)");
        // Visit 100 is the older one and is pending; visit 101 is newer, so with newest-first
        // ordering it is row 0 and visit 100 is row 1.
        visit(100, new HDateTime(2026, 11, 1), 'P');
        visit(101, new HDateTime(2026, 11, 3), 'U');
        // Built only after the visits exist; the second test has to rebuild it before a visit it
        // adds is listed.
        _visits = new ClearSingleVisitPresenter(new PCState(_db));
        _visits.onCreatedFromView(_view.view, null);
    }

    @After
    public void close()
    {
        _db.close();
    }

    /**
     * Every visit goes on episode 5 with service code SN01 and visit number 1; only the csvid,
     * date and status vary, and they are bound as query parameters.
     */
    private void visit(final int csvid, final HDateTime date, final char status)
    {
        final IQuery insert = _db.createQuery("INSERT INTO Patients1 (csvid, epiid, SvcCode, VisitDate, VisitStatus, VisitNumber)"
                + " VALUES (@csvid, 5, 'SN01', @date, @status, 1)");
        insert.addParameter("@csvid", csvid);
        insert.addParameter("@date", date);
        insert.addParameter("@status", status);
        _db.execNonQuery(insert);
    }

    /**
     * Keeps the last SET_TEXT value set on the control, so a later value replaces an earlier one;
     * returns null when the row never sets that control. HTML text is not read, and the row must
     * be a ListHolder or the cast throws.
     */
    private static String text(final Object row, final int control)
    {
        String text = null;
        for (IListHolder.RowAttribute attribute : ((ListHolder) row).getRowAttributes())
            if (attribute.Action == IListHolder.AttributeType.SET_TEXT && attribute.PresenterID == control)
                text = (String) attribute.Obj;
        return text;
    }

    /**
     * The caller passes a COUNT(*) query, so the first column of the one row is the count; the
     * result is closed before returning.
     */
    private int count(final String sql)
    {
        final IQueryResult result = _db.execRawQuery(sql);
        result.moveNext();
        final int count = result.getIntAt(0);
        result.close();
        return count;
    }

    @Test
    public void restartListsThePendingVisitWithTheReasonItCannotBeRestarted()
    {
        assertEquals(2, _visits.getListItemCount(ClearSingleVisitPresenter.LISTVIEW_ID));
        // Row 0 is visit 101, created with month argument 11 and day 3, and it shows as "12/3":
        // the month argument counts from zero.
        assertEquals("12/3", text(_visits.getListItemData(ClearSingleVisitPresenter.LISTVIEW_ID, 0), ClearSingleVisitPresenter.LIST_ROW_DATE));
        assertEquals("Ann Lee", text(_visits.getListItemData(ClearSingleVisitPresenter.LISTVIEW_ID, 0), ClearSingleVisitPresenter.LIST_ROW_NAME));

        // Restart opens exactly one multi-select. Only the pending visit (row 1) gets the reason
        // text, and row 0 has no reason at all.
        _visits.onButtonPressed(ClearSingleVisitPresenter.RESTART_BUTTON);
        assertEquals(1, _view.of("startMultiSelect").size());
        assertEquals(ResourceString.csv_reason_cannotrestartpendingvisit.toString(),
                text(_visits.getListItemData(ClearSingleVisitPresenter.LISTVIEW_ID, 1), ClearSingleVisitPresenter.LIST_ROW_REASON_TEXTVIEW));
        assertEquals(null, text(_visits.getListItemData(ClearSingleVisitPresenter.LISTVIEW_ID, 0), ClearSingleVisitPresenter.LIST_ROW_REASON_TEXTVIEW));
    }

    @Test
    public void aCompletedVisitOfTheEpisodeDoesNotKeepAnotherVisitFromBeingRestarted()
    {
        // Adds a completed visit of the same episode, older than both others; restart must still
        // leave visit 101 without a reason.
        visit(102, new HDateTime(2026, 10, 20), 'C');
        _visits = new ClearSingleVisitPresenter(new PCState(_db));
        _visits.onCreatedFromView(_view.view, null);

        _visits.onButtonPressed(ClearSingleVisitPresenter.RESTART_BUTTON);
        assertEquals(1, _view.of("startMultiSelect").size());
        assertEquals("12/3", text(_visits.getListItemData(ClearSingleVisitPresenter.LISTVIEW_ID, 0), ClearSingleVisitPresenter.LIST_ROW_DATE));
        assertEquals(null, text(_visits.getListItemData(ClearSingleVisitPresenter.LISTVIEW_ID, 0), ClearSingleVisitPresenter.LIST_ROW_REASON_TEXTVIEW));
    }

    @Test
    public void aVisitChosenForDeletionLeavesTheDatabaseOnceConfirmed()
    {
        // The reply is queued after the button press but before onMultiSelectFinished, because the
        // confirmation is asked inside that call. The map key 0 picks row 0, visit 101. Answering
        // cancel must leave both rows in place.
        _visits.onButtonPressed(ClearSingleVisitPresenter.DELETE_BUTTON);
        _view.answers.add(ResourceString.ACTION_CANCEL);
        _visits.onMultiSelectFinished(ClearSingleVisitPresenter.LISTVIEW_ID, MULTISELECT_CONFIRM, Collections.<Integer, Object>singletonMap(0, null));
        assertEquals(2, count("SELECT COUNT(*) FROM Patients1"));

        // Confirming with delete removes visit 101 only, and the list drops to one row without
        // being rebuilt.
        _visits.onButtonPressed(ClearSingleVisitPresenter.DELETE_BUTTON);
        _view.answers.add(ResourceString.ACTION_DELETE);
        _visits.onMultiSelectFinished(ClearSingleVisitPresenter.LISTVIEW_ID, MULTISELECT_CONFIRM, Collections.<Integer, Object>singletonMap(0, null));
        assertEquals(0, count("SELECT COUNT(*) FROM Patients1 WHERE csvid = 101"));
        assertEquals(1, count("SELECT COUNT(*) FROM Patients1 WHERE csvid = 100"));
        assertEquals(1, _visits.getListItemCount(ClearSingleVisitPresenter.LISTVIEW_ID));
    }
}

/*
 * Exercises POCDevelopmentPresenter's task list against a visit database, with a
 * SwiftIntegrationModel built on it for the test episode and visit date. Clicking a row starts a
 * task editor; the test attaches that editor to its own recording view, saves it and returns it
 * through childFinished. After that, the row's image shows whether the task is complete. A second
 * presenter on the same state then checks what the first left in the database.
 */
package com.zenlano.pc.business.presenters.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenlano.android.pc.datasource.SwiftIntegrationDataSource;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IListHolder;
import com.zenlano.interfaces.OrientationType;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.SwiftIntegrationModel;
import com.zenlano.pc.business.presenters.VisitJobs;
import com.zenlano.pc.business.presenters.base.UserBoxBasePresenter;
import com.zenlano.pc.constants.ViewTypes;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Plan of care development in a visit: saving lists the tasks still incomplete; a task
 * filled in (rehab potential) is marked complete, and leaving keeps it and its text for the next
 * opening.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class POCDevelopmentTest
{
    /**
     * Position of the rehab potential row in the task list; rehab asserts the row's name before
     * clicking it, so a change in task order fails there first.
     */
    private static final int REHAB = 8;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private IDatabase _db;
    private PCState _pcstate;

    @Before
    public void openVisit() throws Exception
    {
        _db = VisitJobs.createDatabase(folder.getRoot());
        _pcstate = VisitJobs.openVisit(_db);
    }

    @After
    public void close() throws Exception
    {
        VisitJobs.close(_db);
    }

    private POCDevelopmentPresenter open(final VisitJobs.View view)
    {
        final SwiftIntegrationModel swift = new SwiftIntegrationModel(new SwiftIntegrationDataSource(_db,
                BusinessApplication.getApplication(), false, false, null, null), VisitJobs.EPIID, VisitJobs.VISIT_DATE);
        final POCDevelopmentPresenter presenter = new POCDevelopmentPresenter(_pcstate, swift);
        presenter.onCreatedFromView(view.proxy(), OrientationType.Portrait);
        return presenter;
    }

    /**
     * Walks the row's attributes and decides on the first SET_IMAGE one: true only when its object
     * equals 1020; a row with no image attribute counts as incomplete.
     */
    private static boolean complete(final POCDevelopmentPresenter presenter, final int position)
    {
        for (IListHolder.RowAttribute attribute : ((IListHolder) presenter.getListItemData(
                POCDevelopmentPresenter.POC_LIST, position)).getRowAttributes())
            if (attribute.Action == IListHolder.AttributeType.SET_IMAGE)
                return Integer.valueOf(1020).equals(attribute.Obj);
        return false;
    }

    /** Opens the rehab potential task and returns its editor, shown on the given view. */
    private static PocRehabPotentialPresenter rehab(final POCDevelopmentPresenter presenter,
            final VisitJobs.View view, final VisitJobs.View editorView)
    {
        assertEquals("Rehab. Potential", VisitJobs.text(presenter.getListItemData(POCDevelopmentPresenter.POC_LIST, REHAB),
                POCDevelopmentPresenter.POC_ITEM_NAME));
        presenter.onListItemClick(POCDevelopmentPresenter.POC_LIST, REHAB, null);
        // The started list grows over the test, so the editor this click started is the last
        // entry, not the first.
        assertEquals(ViewTypes.POCRehabPotential, view.started.get(view.started.size() - 1)[0]);
        final PocRehabPotentialPresenter editor = view.lastStarted();
        // The editor must be attached to a view before it takes text or button presses; editorView
        // then records the text it shows.
        editor.onCreatedFromView(editorView.proxy(), OrientationType.Portrait);
        return editor;
    }

    @Test
    public void incompleteTasksAreListedAndAFilledOneIsKept()
    {
        final VisitJobs.View view = new VisitJobs.View();
        final POCDevelopmentPresenter presenter = open(view);
        assertEquals(10, presenter.getListItemCount(POCDevelopmentPresenter.POC_LIST));
        // Saving with nothing done lists every incomplete task in one message and keeps the screen
        // open.
        presenter.onButtonPressed(POCDevelopmentPresenter.POC_SAVE);
        assertEquals("The following tasks are incomplete: Activities Permitted, Date of Verbal Start of Care Orders,"
                + " DC Plans, Functional Limitations, Locator 21 Orders, Mental Status, Nutritional Requirements,"
                + " Prognosis, Rehab. Potential, Safety Measures, Contains Wound Care Orders\n\n", view.messages.get(0));
        assertFalse(view.closed);

        final PocRehabPotentialPresenter editor = rehab(presenter, view, new VisitJobs.View());
        editor.onTextEditChanged(UserBoxBasePresenter.UB_BODY, "Good for stated goals");
        editor.onButtonPressed(UserBoxBasePresenter.UB_SAVE);
        // Handing the saved editor back lets the list refresh the row; the row REHAB - 1 staying
        // incomplete shows that only the edited task changed.
        presenter.childFinished(editor);
        assertTrue(complete(presenter, REHAB));
        assertFalse(complete(presenter, REHAB - 1));

        // Cancel closes the screen, and the visit item stays incomplete because other tasks are
        // still open; the rehab entry was stored before Cancel and survives it.
        presenter.onButtonPressed(POCDevelopmentPresenter.POC_CANCEL);
        assertTrue(view.closed);
        assertFalse(presenter.isVisitItemComplete());

        final VisitJobs.View again = new VisitJobs.View();
        final POCDevelopmentPresenter reopened = open(again);
        assertTrue(complete(reopened, REHAB));
        final VisitJobs.View editorView = new VisitJobs.View();
        rehab(reopened, again, editorView);
        // The reopened editor shows the stored text in its body field, read through a fresh view.
        assertEquals("Good for stated goals", editorView.texts.get(UserBoxBasePresenter.UB_BODY));
    }
}

/*
 * Drives the patient goal add/edit presenter against a temporary database through a recording
 * view. Saving must refuse a missing goal, then a missing comment, and a completed save must be
 * read back when the screen is opened again. Before each test the database is created, a visit is
 * opened, and every service code is set to allow goal edits and comments and to require comments.
 * The database is closed after each test.
 */
package com.zenlano.pc.business.presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenlano.android.pc.datasource.PatientGoalsDataSource;
import com.zenlano.android.pc.datasource.PresenterDataSource;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.OrientationType;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The patient goal of a visit on a service code that allows goal edits and requires a
 * comment: the goal, then its comment, are required; the saved goal and comment are shown again
 * when the item is reopened.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PatientGoalAddEditTest
{
    /**
     * The database is created under this per-test folder, so each test starts from a freshly built
     * database.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private IDatabase _db;
    private PCState _pcstate;

    @Before
    public void openVisit() throws Exception
    {
        _db = VisitJobs.createDatabase(folder.getRoot());
        _pcstate = VisitJobs.openVisit(_db);
        // The UPDATE has no WHERE clause, so every service code row gets the three flags,
        // including the code of the visit just opened. It runs before any presenter is built in a
        // test.
        VisitJobs.exec(_db, "UPDATE ServiceCodes SET AllowPatientGoalEdit = 'Y', AllowPatientGoalComments = 'Y',"
                + " RequirePatientGoalComments = 'Y'");
    }

    @After
    public void close() throws Exception
    {
        VisitJobs.close(_db);
    }

    /** As the visit's item list starts it. */
    private PatientGoalAddEditPresenter open(final VisitJobs.View view)
    {
        // Each call builds a new presenter over a new data source on the same database. A second
        // open therefore reads what an earlier save stored, not anything the first presenter
        // holds.
        final PatientGoalAddEditPresenter presenter = new PatientGoalAddEditPresenter(_pcstate,
                new PatientGoalsDataSource(new PresenterDataSource(_db, BusinessApplication.getApplication())));
        presenter.onCreatedFromView(view.proxy(), OrientationType.Portrait);
        return presenter;
    }

    @Test
    public void goalAndCommentAreRequiredThenSavedAndShownAgain()
    {
        final VisitJobs.View view = new VisitJobs.View();
        final PatientGoalAddEditPresenter presenter = open(view);
        // The first save has nothing typed and yields the goal-required message. The second has
        // only the goal and yields the comment-required message. The assertion expects exactly
        // these two messages, in this order, with the screen still open.
        presenter.onButtonPressed(PatientGoalAddEditPresenter.BUTTON_SAVE);
        presenter.onTextEditChanged(PatientGoalAddEditPresenter.EDITTEXT_GOAL, "Walk to the mailbox daily");
        presenter.onButtonPressed(PatientGoalAddEditPresenter.BUTTON_SAVE);
        assertEquals(Arrays.asList(ResourceString.patient_goal_edit_goal_isrequired.toString(),
                ResourceString.patient_goal_edit_comments_isrequired.toString()), view.messages);
        assertFalse(view.closed);

        presenter.onTextEditChanged(PatientGoalAddEditPresenter.EDITTEXT_COMMENTS, "Walked halfway today");
        presenter.onButtonPressed(PatientGoalAddEditPresenter.BUTTON_SAVE);
        // With both texts set, the save goes through and marks the visit item complete.
        assertTrue(presenter.isVisitItemComplete());

        final VisitJobs.View again = new VisitJobs.View();
        // A fresh view records only what this new presenter sets while it is created, so both
        // fields must come from the stored goal and comment.
        open(again);
        assertEquals("Walk to the mailbox daily", again.texts.get(PatientGoalAddEditPresenter.EDITTEXT_GOAL));
        assertEquals("Walked halfway today", again.texts.get(PatientGoalAddEditPresenter.EDITTEXT_COMMENTS));
    }
}

/*
 * Drives the form-based items of a begun visit's checklist through their presenters. Each screen
 * is a RecordingView, so every step is checked from what a presenter asked its view to do. Setup
 * adds the account and logs in. begin opens the visit's checklist, tap clicks one checklist item,
 * and started takes back the presenter of the screen that click asked to open. That presenter is
 * then bound to a new RecordingView, so control passes from the checklist to the item's screen and
 * then to the form runner. count reads the app database directly to prove what a form saved.
 */
package com.zenlano.android.pc.ui;

import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.MaintenanceTestApplication.RecordingView;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.formrunner.DisplayedQuestion;
import com.zenlano.pc.business.formrunner.FormRunnerPresenter;
import com.zenlano.pc.business.formrunner.InterventionsAndGoalsPresenter;
import com.zenlano.pc.business.presenters.AssessmentCategoriesPresenter;
import com.zenlano.pc.business.presenters.ElectronicSignatureCategorySelectionPresenter;
import com.zenlano.pc.business.presenters.FormBasedVisitItemBasePresenter;
import com.zenlano.pc.business.presenters.VisitActionsPresenter;
import com.zenlano.pc.business.presenters.VisitCommandCenterPresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.IListAnswerAdapter;
import com.zenlano.pc.interfaces.VisitItem;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.falcon.FalconStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The form-based checklist items of a visit on the agency's setup rows that the renew brought
 * (stubs/falcon/agency-data.json): physical assessment, interventions and goals, electronic forms
 * (today's first visit, Ann Baker, SN01) and a pathway (a start of care), of the clinician the first use
 * (FirstUse) added.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FirstUse.ManagedApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VisitFormsJobsTest
{
    /**
     * Started with the project's data before each test and stopped in stop; the agency setting
     * that lets a visit start a day early is set through it.
     */
    private FalconStandIn _falcon;
    /**
     * Read once login has saved the renewed rows, so begin and count work on that data.
     */
    private IDatabase _db;
    /**
     * Set by begin and used by tap, so every test must call begin before tap.
     */
    private VisitActionsPresenter _checklist;

    @Before
    public void firstUseAndBegunVisit() throws Exception
    {
        _falcon = FalconStandIn.Companion.startWithProjectData();
        // the agency lets its clinicians start a visit a day in advance
        FirstUse.agencySetting(_falcon, "ACCEPTDAYSINADVANCE", "1");
        // The callback gets each activity and dialog that is shown; these tests ignore both.
        final FirstUse use = new FirstUse((activity, dialog) -> { });
        use.addAccount(use.startToAddAccount(), FirstUse.SETUP_CODE);
        assertNotNull(use.loginRenewAndSave());
        // The cast reaches getDatabase, which PCApplication declares; the running application is
        // the one named in @Config.
        _db = ((PCApplication) RuntimeEnvironment.getApplication()).getDatabase();
    }

    /**
     * Begins the visit as the user does: the visits of its day accepted and synced, then its action
     * screen's Start; opens its checklist.
     */
    private void begin(final int csvid, final int... day) throws Exception
    {
        // The varargs are passed on unchanged: the tests give either two values or
        // FirstUse.TOMORROWS_VISITS.
        final VisitCommandCenterPresenter command = FirstUse.begin(_db, csvid, day);
        // the visit command center's checklist
        final RecordingView center = new RecordingView();
        // The presenter must be bound to a view before the button press, because the press makes
        // it ask that view to start the next screen, and center records that request.
        command.onCreatedFromView(center.view, null);
        command.onButtonPressed(VisitCommandCenterPresenter.VISIT_ITEMS);
        // started reads that request back; the cast fails if the checklist opened some other
        // presenter.
        _checklist = (VisitActionsPresenter) started(center, ViewTypes.VisitActions);
        // Bound to a throwaway view here; tap binds it again to a view of its own for each click.
        _checklist.onCreatedFromView(new RecordingView().view, null);
    }

    /** The presenter of the screen the view was last asked to start, of that view type. */
    private static IBasePresenter started(final RecordingView view, final Object viewType)
    {
        // Every startView call the view recorded, oldest first; each entry holds the call's
        // arguments, with the view type at index 0 and the presenter at index 1.
        final List<List<Object>> started = view.of("startView");
        // Taking the last entry means an earlier start on the same view does not hide a later one.
        // In the first test the command center start at index 0 is passed over for the form. An
        // empty list throws here.
        final List<Object> last = started.get(started.size() - 1);
        // Fails the test when the last screen started was of another view type.
        assertEquals(viewType, last.get(0));
        return (IBasePresenter) last.get(1);
    }

    /** Taps the checklist item; returns the view that recorded what it did. */
    private RecordingView tap(final VisitItem item)
    {
        // An item's index in this list is the row position the click needs, so the loop searches
        // by item instead of assuming a fixed position.
        final List<com.zenlano.pc.business.VisitLayout.VisitComponent> items = VisitActionsPresenter.getCheckListItems();
        for (int i = 0; i < items.size(); i++)
            if (items.get(i).VisitItem == item)
            {
                // A fresh view for each tap keeps this click's startView calls apart from those of
                // earlier clicks.
                final RecordingView checklistView = new RecordingView();
                _checklist.onCreatedFromView(checklistView.view, null);
                _checklist.onListItemClick(VisitActionsPresenter.LIST, i, null);
                return checklistView;
            }
        // An item that is not in the checklist fails the test, with the whole list in the message.
        throw new AssertionError(item + " is not in the checklist " + items);
    }

    private int count(final String sql)
    {
        // Returns the first column of the query's result; every caller passes a COUNT(*), so the
        // result is a row count.
        return _db.execIntScalar(_db.createQuery(sql));
    }

    @Test
    public void physicalAssessmentSavesTheAnswerAndItsCoordinationNote() throws Exception
    {
        begin(9001, 9001, 9002);
        final AssessmentCategoriesPresenter categories = (AssessmentCategoriesPresenter) started(tap(VisitItem.Assessment), ViewTypes.AssessmentCategories);
        final RecordingView list = new RecordingView();
        categories.onCreatedFromView(list.view, null);
        // Cardiovascular, and the integumentary category, which offers the integumentary command center
        assertEquals(2, categories.getListItemCount(FormBasedVisitItemBasePresenter.LIST));
        // Answers the "Select Action" context menu ahead of time with the command center action.
        // Clicking the second category (index 1) then opens the integumentary command center
        // instead of a form.
        list.values.put("showContextMenu:Select Action", ResourceString.ACTION_SHOW_ICC);
        categories.onListItemClick(1);
        // Read at index 0 because this is the first start recorded on this view.
        assertEquals(ViewTypes.IntegumentaryCommandCenterNew, list.of("startView").get(0).get(0));

        // Index 0 opens a form. started then takes the last start, which is this form and not the
        // command center.
        assertTrue(categories.onListItemClick(0));
        final FormRunnerPresenter form = (FormRunnerPresenter) started(list, ViewTypes.FormRunner);
        // Given IListAnswerAdapter.class, as every form runner view in these tests is.
        final RecordingView questions = new RecordingView(IListAnswerAdapter.class);
        form.onCreatedFromView(questions.view, null);
        assertEquals("Heart sounds", form.getHelper().getCurrentQuestion().getQuestionTextUnmodified());
        // "Irregular", which the agency has ask for a coordination note; the form then ends and saves
        form.onListItemClick(0, 1, null);
        assertTrue(questions.of("showMessageBox").get(0).get(0).toString().contains("Coordination of care"));
        // Exactly one matching row must exist, so a second save of the same answer would fail this
        // check.
        assertEquals(1, count("SELECT COUNT(*) FROM FormAnswers WHERE csvid = 9001 AND questionid = 500 AND answer = '802'"));

        // The note is counted only after childFinished and onBackRequested, the steps the
        // categories screen runs when the form closes and the user leaves.
        categories.childFinished(form);
        categories.onBackRequested();
        assertEquals(1, count("SELECT COUNT(*) FROM Notes WHERE csvid = 9001 AND notetype = 3"));
    }

    @Test
    public void interventionsAndGoalsShowTheVisitsCareCategoryWithItsIntervention() throws Exception
    {
        begin(9001, 9001, 9002);
        // The interventions item opens the FormRunnerIGs view type, driven by
        // InterventionsAndGoalsPresenter.
        final InterventionsAndGoalsPresenter interventions = (InterventionsAndGoalsPresenter) started(tap(VisitItem.InterventionsAndGoals), ViewTypes.FormRunnerIGs);
        final RecordingView view = new RecordingView(IListAnswerAdapter.class);
        interventions.onCreatedFromView(view.view, null);
        // Creating the view adds exactly one table row.
        assertEquals(1, view.of("addTableRow").size());
        // loadForms(1) returns that row's questions; a single intervention is expected.
        final List<DisplayedQuestion> category = interventions.loadForms(1);
        assertEquals(1, category.size());
        assertEquals("INTERVENTION: Instructed on signs of heart failure to report", category.get(0).getQuestionTextUnmodified());
    }

    @Test
    public void electronicFormsListTheBranchsConsentAndOpenIt() throws Exception
    {
        begin(9001, 9001, 9002);
        final ElectronicSignatureCategorySelectionPresenter forms = (ElectronicSignatureCategorySelectionPresenter) started(tap(VisitItem.SignatureForms), ViewTypes.ElectronicForms);
        final RecordingView list = new RecordingView();
        forms.onCreatedFromView(list.view, null);
        // The list holds one form, and clicking index 0 opens it in the form runner.
        assertEquals(1, forms.getListItemCount(FormBasedVisitItemBasePresenter.LIST));
        assertTrue(forms.onListItemClick(0));
        final FormRunnerPresenter form = (FormRunnerPresenter) started(list, ViewTypes.FormRunner);
        form.onCreatedFromView(new RecordingView(IListAnswerAdapter.class).view, null);
        // The first question is read right after the view is bound, before any answer is given.
        assertEquals("Patient consents to treatment", form.getHelper().getCurrentQuestion().getQuestionTextUnmodified());
    }

    @Test
    public void theSocVisitsPathwayOpensItsForm() throws Exception
    {
        // tomorrow's start of care of Grace Hill (SN00): the agency's SN pathway for home health
        begin(9011, FirstUse.TOMORROWS_VISITS);
        // This visit is a day ahead, which the ACCEPTDAYSINADVANCE value of 1 set in setup allows
        // to begin. Its pathway opens as FormRunnerPathways.
        final FormRunnerPresenter pathway = (FormRunnerPresenter) started(tap(VisitItem.Pathways), ViewTypes.FormRunnerPathways);
        pathway.onCreatedFromView(new RecordingView(IListAnswerAdapter.class).view, null);
        assertEquals("Heart failure problem statement", pathway.getHelper().getCurrentQuestion().getQuestionTextUnmodified());
    }

    @After
    public void stop()
    {
        // Stopped after every test so the next setup can start the server again.
        _falcon.stop();
    }
}

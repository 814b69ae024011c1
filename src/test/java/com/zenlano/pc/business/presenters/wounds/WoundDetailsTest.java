/*
 * Robolectric tests for the wound list and wound details presenters, and for the wound group
 * queries, against a database seeded in setUp. Each test opens the list through openList and reads
 * rows through row. It follows the detail screens the list starts, via lastStarted, and attaches
 * each one to its own scripted view before using it. The tests check the validation messages
 * gathered in the view, the computed area, the save result and closing, and the list after it is
 * reopened. They also check how a synced wound is scored, which wound group a visit falls in, and
 * how earlier or pending wounds are handled.
 */
package com.zenlano.pc.business.presenters.wounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenlano.android.pc.db.query.WoundGroupBranchingQuery;
import com.zenlano.android.pc.db.query.WoundGroupsQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.OrientationType;
import com.zenlano.pc.business.BusinessTestApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.SingleSelectListPresenter;
import com.zenlano.pc.business.presenters.VisitJobs;
import com.zenlano.pc.constants.ViewTypes;

import java.util.Arrays;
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
 * Wounds of a visit: a new wound is checked section by section, saved and listed by
 * the wound list; a wound from an earlier visit can only be inactivated, and one with changes
 * still pending is not opened.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WoundDetailsTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private IDatabase _db;
    private PCState _pcstate;

    @Before
    public void openVisit() throws Exception
    {
        _db = BusinessTestApplication.createDatabase(folder.getRoot());
        VisitJobs.install(_db, Collections.<String, String>emptyMap());
        _pcstate = VisitJobs.openVisit(_db);
        // Two locations, ids 1 and 2, and one body part, id 3, give the detail drop-downs their
        // choices.
        VisitJobs.exec(_db, "INSERT INTO WoundLocations (id, description, active) VALUES (1, 'Sacrum', 'Y')");
        VisitJobs.exec(_db, "INSERT INTO WoundLocations (id, description, active) VALUES (2, 'Other', 'Y')");
        VisitJobs.exec(_db, "INSERT INTO WoundBodyParts (id, description, active) VALUES (3, 'Left', 'Y')");
        // Lookup rows are grouped by Characteristic. The "Pressure Ulcer" type is the one the save
        // check below requires a stage for.
        VisitJobs.exec(_db, "INSERT INTO WoundLookups (Characteristic, Description, Score) VALUES ('WOUND TYPE', 'Pressure Ulcer', 1)");
        VisitJobs.exec(_db, "INSERT INTO WoundLookups (Characteristic, Description, Score) VALUES ('WOUND TYPE', 'Surgical', 2)");
        VisitJobs.exec(_db, "INSERT INTO WoundLookups (Characteristic, Description, Score) VALUES ('WOUND STAGE', 'Stage 2', 2)");
    }

    @After
    public void close() throws Exception
    {
        VisitJobs.close(_db);
    }

    /**
     * A new presenter is built on each call, so a second call reads the wounds back from the
     * database.
     */
    private WoundDetailsListPresenter openList(final VisitJobs.View view)
    {
        final WoundDetailsListPresenter list = new WoundDetailsListPresenter(_pcstate);
        list.onCreatedFromView(view.proxy(), OrientationType.Portrait);
        return list;
    }

    /**
     * Gets the text of one field from the list row at the given position.
     */
    private static String row(final WoundDetailsListPresenter list, final int position, final int field)
    {
        return VisitJobs.text(list.getListItemData(WoundDetailsListPresenter.WOUNDS_LIST, position), field);
    }

    @Test
    public void newWoundIsValidatedSavedAndListed()
    {
        final VisitJobs.View listView = new VisitJobs.View();
        final WoundDetailsListPresenter list = openList(listView);
        // An empty list still has one row, the "No wounds to display" placeholder.
        assertEquals(1, list.getListItemCount(WoundDetailsListPresenter.WOUNDS_LIST));
        assertEquals("No wounds to display", row(list, 0, WoundDetailsListPresenter.WOUNDS_LIST_DESCRIPTION));

        list.onButtonPressed(WoundDetailsListPresenter.WOUNDS_LIST_NEW_BUTTON);
        assertEquals(ViewTypes.WoundDetails, listView.started.get(0)[0]);
        // lastStarted returns the presenter of the screen started most recently, here the new
        // wound's details.
        final WoundDetailsPresenter details = listView.lastStarted();
        final VisitJobs.View view = new VisitJobs.View();
        details.onCreatedFromView(view.proxy(), OrientationType.Portrait);
        // The locations are listed by description, not id, so "Sacrum" is at index 1, which is the
        // index used in the location selection below.
        assertEquals(Arrays.asList("Other", "Sacrum"), view.dropDowns.get(WoundDetailsPresenter.WOUND_DETAILS_LOCATION));

        // The saves are spread between the edits so each one fails at a later check: first no
        // location, then a pressure ulcer with no stage, then no width.
        details.onButtonPressed(WoundDetailsPresenter.WOUND_DETAILS_SAVE);
        details.onDropDownItemSelected(1, WoundDetailsPresenter.WOUND_DETAILS_LOCATION, "Sacrum", 0);
        details.onDropDownItemSelected(0, WoundDetailsPresenter.WOUND_DETAILS_BODYPART, "Left", 0);
        details.onDropDownItemSelected(0, WoundDetailsPresenter.WOUND_DETAILS_TYPE, "Pressure Ulcer", 0);
        details.onButtonPressed(WoundDetailsPresenter.WOUND_DETAILS_SAVE);
        details.onDropDownItemSelected(0, WoundDetailsPresenter.WOUND_DETAILS_STAGE, "Stage 2", 0);
        details.onTextEditChanged(WoundDetailsPresenter.WOUND_DETAILS_LENGTH, "2.5");
        details.onButtonPressed(WoundDetailsPresenter.WOUND_DETAILS_SAVE);
        // The three failed saves leave these three messages in this order, and the screen stays
        // open.
        assertEquals(Arrays.asList("Please enter a wound location",
                "A wound stage must be specified for a pressure ulcer",
                "Wound width must be between 0.00 and 100.00"), view.messages);
        assertFalse(view.closed);

        details.onTextEditChanged(WoundDetailsPresenter.WOUND_DETAILS_WIDTH, "1.5");
        // Area is length times width, 2.5 × 1.5 = 3.75. It is shown as soon as the width changes,
        // before any save.
        assertEquals("3.75", view.texts.get(WoundDetailsPresenter.WOUND_DETAILS_AREA));
        details.onButtonPressed(WoundDetailsPresenter.WOUND_DETAILS_SAVE);
        assertTrue(view.closed);
        // A valid save closes the screen and reports the Save result code to its parent.
        assertEquals(BasePresenter.ResultCodes.Save.Code, details.getResultCode());

        final WoundDetailsListPresenter reopened = openList(new VisitJobs.View());
        assertEquals(1, reopened.getListItemCount(WoundDetailsListPresenter.WOUNDS_LIST));
        // The reopened list describes the saved wound as location then body part.
        assertEquals("Sacrum, Left", row(reopened, 0, WoundDetailsListPresenter.WOUNDS_LIST_DESCRIPTION));
        assertEquals("Y", row(reopened, 0, WoundDetailsListPresenter.WOUNDS_LIST_ACTIVE));
    }

    @Test
    public void aSyncedWoundNeverScoredIsScoredAndTheOtherScoresAreAskedFor()
    {
        // A single EDGES lookup gives the score chooser one row to pick.
        VisitJobs.exec(_db, "INSERT INTO WoundLookups (Characteristic, Description, Score) VALUES ('EDGES', 'Attached', 1)");
        // A synced wound (transtype 'S') of an earlier process. It has location, body part, type
        // and dimensions, so only scores are left to check.
        VisitJobs.exec(_db, "INSERT INTO PatientWounds (epiid, csvid, location, bodypart, woundtype, Length, Width,"
                + " WoundActive, ProcessID, transtype) VALUES (5, 3, 1, 3, 2, 2.5, 1.5, 'Y', 40, 'S')");
        final VisitJobs.View listView = new VisitJobs.View();
        final WoundDetailsListPresenter list = openList(listView);
        // The click passes the row's return tag, as a real list click would.
        list.onListItemClick(WoundDetailsListPresenter.WOUNDS_LIST, 0,
                ((ListHolder) list.getListItemData(WoundDetailsListPresenter.WOUNDS_LIST, 0)).getReturnTagReference());
        final WoundDetailsPresenter details = listView.lastStarted();
        final VisitJobs.View view = new VisitJobs.View();
        details.onCreatedFromView(view.proxy(), OrientationType.Portrait);

        // Clicking the first attribute row opens a single-select chooser for its score.
        details.onListItemClick(WoundDetailsPresenter.WOUND_DETAILS_ATTRIBUTES_LIST, 0, null);
        assertEquals(ViewTypes.SingleSelectChooser, view.started.get(0)[0]);
        final SingleSelectListPresenter chooser = view.lastStarted();
        // The chooser needs its own view before it can take a click.
        chooser.onCreatedFromView(new VisitJobs.View().proxy(), OrientationType.Portrait);
        chooser.onListItemClick(SingleSelectListPresenter.SSL_LIST, 0, null);
        // childFinished hands the chosen score back to the details presenter.
        details.childFinished(chooser);
        details.onButtonPressed(WoundDetailsPresenter.WOUND_DETAILS_SAVE);
        // Scoring one attribute is not enough: the save asks for the next missing score and keeps
        // the screen open.
        assertEquals(Collections.singletonList("Please enter a score for Necrotic Tissue Type"), view.messages);
        assertFalse(view.closed);
    }

    @Test
    public void aVisitLaterOnAGroupsLastDayTakesTheQuestionsOfTheGroupItBelongsTo()
    {
        // the newer group ends at 08:00 of the visit day, the older one has no end
        VisitJobs.exec(_db, "INSERT INTO WoundGroups (GroupID) VALUES (1)");
        // The @to parameter binds 08:00 of the visit date as the newer group's end.
        VisitJobs.exec(_db, "INSERT INTO WoundGroups (GroupID, EffectiveTo) VALUES (2, @to)",
                "@to", VisitJobs.VISIT_DATE.setTimePart(8, 0, 0, 0));
        VisitJobs.exec(_db, "INSERT INTO WoundGroupBranching (GroupID, QuestionID, DisplayOrder) VALUES (1, 11, 1)");
        VisitJobs.exec(_db, "INSERT INTO WoundGroupBranching (GroupID, QuestionID, DisplayOrder) VALUES (2, 21, 1)");
        // 15:00 is seven hours after group 2 ends, but on the same day.
        final HDateTime visit = VisitJobs.VISIT_DATE.setTimePart(15, 0, 0, 0);

        // The visit still falls in group 2, so a group's last day counts whole, whatever its end
        // time.
        assertEquals(Integer.valueOf(2), new WoundGroupsQuery(_db).getGroupForVisit(visit).getGroupID());
        // The questions come from that same group, so the visit gets 21 and not group 1's 11.
        assertEquals(Integer.valueOf(21), new WoundGroupBranchingQuery(_db).getQuestionsForVisit(visit).get(0).getQuestionID());
    }

    @Test
    public void earlierWoundIsOnlyInactivatedAndPendingOneNotOpened()
    {
        // a wound synced from an earlier visit, and one whose change there is not yet processed
        VisitJobs.exec(_db, "INSERT INTO PatientWounds (epiid, csvid, location, bodypart, woundtype, WoundActive,"
                + " ProcessID, transtype) VALUES (5, 3, 1, 3, 2, 'Y', 40, 'S')");
        // Location 2 and ProcessID -1 set this wound apart from the first one.
        VisitJobs.exec(_db, "INSERT INTO PatientWounds (epiid, csvid, location, bodypart, woundtype, WoundActive,"
                + " ProcessID, transtype) VALUES (5, 3, 2, 3, 2, 'Y', -1, 'S')");
        final VisitJobs.View view = new VisitJobs.View();
        final WoundDetailsListPresenter list = openList(view);
        // Both wounds are listed; row 0 is the earlier wound and row 1 the pending one.
        assertEquals(2, list.getListItemCount(WoundDetailsListPresenter.WOUNDS_LIST));
        final Object earlier = ((ListHolder) list.getListItemData(WoundDetailsListPresenter.WOUNDS_LIST, 0)).getReturnTagReference();
        final Object pending = ((ListHolder) list.getListItemData(WoundDetailsListPresenter.WOUNDS_LIST, 1)).getReturnTagReference();

        // Clicking the pending wound shows the message and opens no detail screen.
        list.onListItemClick(WoundDetailsListPresenter.WOUNDS_LIST, 1, pending);
        assertEquals(Collections.singletonList(
                "This item cannot be modified due to pending changes made in a previous visit."), view.messages);
        assertTrue(view.started.isEmpty());

        view.answers.add(0); // "Inactivate", the one choice offered
        // Inactivating marks the row inactive and the stored wound as an update ('U') owned by the
        // current visit's csvid.
        list.onListItemLongClick(WoundDetailsListPresenter.WOUNDS_LIST, 0, earlier, 0);
        assertEquals("N", row(list, 0, WoundDetailsListPresenter.WOUNDS_LIST_ACTIVE));
        assertEquals("U", _db.execStringScalar(_db.createQuery("SELECT transtype FROM PatientWounds WHERE ProcessID = 40")));
        assertEquals(Integer.valueOf(VisitJobs.CSVID), _db.execIntScalar(_db.createQuery("SELECT csvid FROM PatientWounds WHERE ProcessID = 40")));

        // the menu's delete offers only the wounds added in this episode's open visits
        list.onOptionsItemSelected(WoundDetailsListPresenter.WOUNDS_MENU_DELETE);
        // Before the delete menu the list had two rows; after it there is one.
        assertEquals(1, list.getListItemCount(WoundDetailsListPresenter.WOUNDS_LIST));
    }
}

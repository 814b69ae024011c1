/*
 * Opens report presenters for the episode that JobScreen sets up, renders each into a JobScreen
 * view and checks the resulting HTML as plain text. Rows go straight into the tables each report
 * reads. Rows under episode 5 must appear and rows under episode 6 must not, which shows that a
 * report keeps to the current episode. Link names passed to onLink move a report to its sub-pages,
 * and the assertions read screen.html after each move. Each test gets a new database in a
 * temporary folder, which is closed after the test.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.android.db.sqlite.Database;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IWebView;
import com.zenlano.pc.business.BusinessTestApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.JobScreen;

import java.io.File;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Patient reports from the client menu: the allergies report and the visit history show the
 * current episode's rows, a visit's detail page opens from its link, and an empty episode says so;
 * the therapy history draws an item's progress toward its goal.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PatientReportsTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The start-of-care value passed to openVisit, used again as the date of inserted history
     * rows.
     */
    private static final HDateTime SOC = new HDateTime(2026, 10, 2);

    private IDatabase _db;
    private PCState _pcstate;

    @Before
    public void openVisit() throws Exception
    {
        _db = BusinessTestApplication.createDatabase(folder.getRoot());
        JobScreen.install(_db, Collections.<String, String>emptyMap());
        _pcstate = JobScreen.openVisit(_db, SOC, true);
    }

    @After
    public void close() throws Exception
    {
        _db.close();
        // Clears stored settings once the database is closed, so the next test does not start with
        // them.
        BusinessTestApplication.forgetSettings();
    }

    /**
     * The report is given the view as its web view before onCreatedFromView, because that call
     * renders into it; no orientation is passed.
     */
    private static JobScreen show(final com.zenlano.business.WebBasePresenter report)
    {
        final JobScreen screen = new JobScreen();
        report.setWebView((IWebView) screen.view);
        report.onCreatedFromView(screen.view, null);
        return screen;
    }

    @Test
    public void allergiesReportListsTheEpisodesAllergies()
    {
        // Before any allergy rows exist, the page holds ReportHelper's no-information text for
        // Allergies.
        assertTrue(show(new AllergiesReportPresenter(_pcstate)).html
                .contains(ReportHelper.buildNoInfo("Allergies")));

        JobScreen.exec(_db, "INSERT INTO Allergies (AllergyID, Description, active) VALUES (1, 'PENICILLIN', 'Y'),"
                + " (2, 'LATEX', 'Y'), (3, 'PEANUTS', 'Y')");
        // Episode 5 gets penicillin and latex, and peanuts goes to episode 6, so the later
        // assertions tell the current episode apart from the other one.
        JobScreen.exec(_db, "INSERT INTO PatientAllergies (epiid, AllergyID, csvid) VALUES (5, 1, 7), (5, 2, 7), (6, 3, 8)");

        final String html = show(new AllergiesReportPresenter(_pcstate)).html;
        assertTrue(html.contains("DOE"));
        assertTrue(html.contains("PENICILLIN"));
        assertTrue(html.contains("LATEX"));
        assertFalse(html.contains("PEANUTS"));
        assertFalse(html.contains(ReportHelper.buildNoInfo("Allergies")));
    }

    @Test
    public void demographicsProceduresShowAHistoryProcedureWithNoOnsetCode() throws Exception
    {
        // the ICD database attached at login (as DiagnosesTest has it), with one procedure code
        final IDatabase icd = new Database(new File(folder.getRoot(), "icd.db3").getPath(), "key", null, null);
        icd.open();
        // The Diagnoses table is built by raw SQL with a single procedure row, DiagID 40 and code
        // '0DB60ZZ'.
        icd.execRawMultiple("CREATE TABLE Diagnoses (DiagID INTEGER, ICDCode TEXT, Description TEXT, Type TEXT, PrimaryFlag TEXT,"
                + " hhfreqused TEXT, hospicefreqused TEXT, gender TEXT, diagnosticgroup INTEGER, clinicalGrouping TEXT,"
                + " ICDVersionID INTEGER, AtRiskForReHospitalization TEXT, active TEXT);"
                + " INSERT INTO Diagnoses VALUES (40, '0DB60ZZ', 'EXCISION OF STOMACH', 'P', 'N', 'Y', 'N', null, 1, null, 10, 'N', 'Y')");
        // Attached under the alias ICD, so queries on the main database can reach its Diagnoses
        // table.
        _db.attachDatabase(icd, "ICD", "key");
        // a procedure of the episode's history with no onset or exacerbation code
        JobScreen.exec(_db, "INSERT INTO DiagnosisHistory (DiagID, Seq, ICDCode, epiid, OEDate) VALUES (40, 1, '0DB60ZZ', 5, @d)", "@d", SOC);

        final DemographicsReportPresenter report = new DemographicsReportPresenter(_pcstate);
        final JobScreen screen = show(report);
        // Following the procedures link shows the code and description on one line, then a line
        // break and the Exacerbation label with nothing after it.
        report.onLink(DemographicsReportPresenter.LINK_VIEWPROCEDURES);
        assertTrue(screen.html, screen.html.contains("0DB60ZZ EXCISION OF STOMACH<BR>Exacerbation:"));
        icd.close();
    }

    @Test
    public void therapyHistoryDrawsTheProgressOfAnItemWhereLowerIsBetter()
    {
        // The rows build a chain: classification 1, category 11, item 101 (range 0 to 10,
        // higher-is-better 'N'), then the episode's current item with goal 2 and status 6, and one
        // answer-history row.
        JobScreen.exec(_db, "INSERT INTO TherapyClassifications (id, seqno, description, active) VALUES (1, 1, 'Comfort', 'Y')");
        JobScreen.exec(_db, "INSERT INTO TherapyCategories (id, tclid, seqno, description, active) VALUES (11, 1, 1, 'Pain', 'Y')");
        JobScreen.exec(_db, "INSERT INTO TherapyAssessmentItems (id, tcatid, seqno, description, descriptionshort, answertype, minvalue, maxvalue, higherisbetter, active)"
                + " VALUES (101, 11, 1, 'Pain on a scale of 0 to 10', 'Pain (0-10)', 'N', 0, 10, 'N', 'Y')");
        JobScreen.exec(_db, "INSERT INTO TherapyCurrentAssessmentItems (epiid, taiid, catid, classid, goalid, statusid) VALUES (5, 101, 11, 1, 2, 6)");
        JobScreen.exec(_db, "INSERT INTO TherapyAssessmentItemAnswerHistory (epiid, taiid, scid, visitdate, goalid, statusid) VALUES (5, 101, 10, @d, 2, 6)", "@d", SOC);
        final TherapyHistoryReportPresenter report = new TherapyHistoryReportPresenter(_pcstate);
        final JobScreen screen = show(report);
        // The category page is reached by its link and then the item's page, with ids 11 and 101
        // added to the link names.
        report.onLink("TherapyLink11");
        // On a scale where lower is better, the distance covered from the maximum 10 toward goal 2
        // at status 6 is (10 - 6) / (10 - 2) = 4 / 8, the 50% bar width asserted next.
        report.onLink("TherapyItemLink101");
        // pain 6 with a goal of 2 on a scale to 10: half of the way from 10 down to the goal
        assertTrue(screen.html, screen.html.contains("<div style='width:50%'>"));
    }

    @Test
    public void visitHistoryListsTheVisitsAndOpensAVisitsDetail()
    {
        // Three summary rows: two for episode 5 and one for episode 6. The second and third are
        // dated three days after the first.
        JobScreen.exec(_db, "INSERT INTO ClientSummary (epiid, cevid, visitdate, visittype, sccode, discipline, agentname, assessment)"
                + " VALUES (5, 70, @d1, 'ROUTINE', 'SN01', 'SN', 'NURSE, ANN', 'LUNGS CLEAR'),"
                + " (5, 71, @d2, 'ROUTINE', 'SN01', 'SN', 'NURSE, BOB', 'HHINTERVGOAL'),"
                + " (6, 72, @d2, 'ROUTINE', 'SN01', 'SN', 'NURSE, CAL', 'OTHER EPISODE')",
                "@d1", SOC, "@d2", SOC.add(java.util.Calendar.DAY_OF_MONTH, 3));
        final VisitHistoryReportPresenter report = new VisitHistoryReportPresenter(_pcstate);
        final JobScreen screen = show(report);
        assertTrue(screen.html.contains("NURSE, ANN"));
        // interventions-and-goals history rows and other episodes' visits are not visits of this history
        assertFalse(screen.html.contains("NURSE, BOB"));
        assertFalse(screen.html.contains("NURSE, CAL"));

        // The visit link with index "0" opens the first listed visit, whose assessment text then
        // appears, and the report can go back to the list.
        report.onLink(VisitHistoryReportHelper.VISIT_LINK + "0");
        assertTrue(screen.html.contains("LUNGS CLEAR"));
        assertTrue(report.canGoBack());
    }
}

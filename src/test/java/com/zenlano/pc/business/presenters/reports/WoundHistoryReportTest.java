/*
 * Opens a visit and fills the wound lookup tables, then checks the wound history report's list
 * page and one assessment's detail page. The list page is made as an inner-class instance of the
 * report and is rebuilt after rows are inserted, so it reflects the current table. Each assessment
 * row is for episode 5, location 1 (Sacrum) and body part 3 (Left). An EDGES lookup with score 2
 * supplies the description shown beside that score on the detail page.
 */
package com.zenlano.pc.business.presenters.reports;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IHtmlPage;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.VisitJobs;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The wound history of a visit's episode (without the new integumentary centre): the
 * episode's synced wound assessments are listed by date and location, and a listed one opens its
 * details with the scores' descriptions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WoundHistoryReportTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private IDatabase _db;
    private PCState _pcstate;

    @Before
    public void openVisit() throws Exception
    {
        // The database comes from VisitJobs.createDatabase, and the visit is opened before the
        // lookup rows are inserted.
        _db = VisitJobs.createDatabase(folder.getRoot());
        _pcstate = VisitJobs.openVisit(_db);
        VisitJobs.exec(_db, "INSERT INTO WoundLocations (id, description, active) VALUES (1, 'Sacrum', 'Y')");
        VisitJobs.exec(_db, "INSERT INTO WoundBodyParts (id, description, active) VALUES (3, 'Left', 'Y')");
        VisitJobs.exec(_db, "INSERT INTO WoundLookups (Characteristic, Description, Score) VALUES ('EDGES', 'Well defined', 2)");
    }

    @After
    public void close() throws Exception
    {
        VisitJobs.close(_db);
    }

    /**
     * noMeasurements is spliced into the SQL as given, so callers pass it already quoted, as "'N'"
     * or "'Y'"; Length is always 3.5.
     */
    private void assessment(final int processId, final String noMeasurements, final int edges, final HDateTime date)
    {
        VisitJobs.exec(_db, "INSERT INTO WoundsHistory (epiid, ProcessID, location, bodypart, VisitDate, TotalScore,"
                + " NoMeasurementsTaken, healed, woundtype, Length, Edges, Epithelialization, ExAmount, ExType, Granulation,"
                + " NecAmount, NecType, PeripheralEdema, PeripheralInduration, SurrSkinColor, woundbed, Undermining)"
                + " VALUES (5, " + processId + ", 1, 3, @d, 24, " + noMeasurements + ", 'N', 2, 3.5, " + edges
                + ", 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1)", "@d", date);
    }

    @Test
    public void assessmentsAreListedAndOpenTheirDetails()
    {
        final WoundHistoryReportPresenter report = new WoundHistoryReportPresenter(_pcstate);
        final IHtmlPage list = report.new WoundHistoryReportHtmlPage();
        // With no history rows, the page shows its empty message.
        assertTrue(list.buildContent(null).contains("No Wound Assessment Tool History information"));

        // two assessments synced from earlier visits, the later one with no measurements taken
        assessment(39, "'N'", 1, new HDateTime(2026, 3, 1));
        assessment(40, "'Y'", 2, new HDateTime(2026, 4, 1));
        final String content = list.buildContent(null);
        // Each link is "WoundLink" followed by the ProcessID, labelled with the location and body
        // part descriptions.
        assertTrue(content, content.contains("<a href=\"WoundLink39\">Sacrum - Left</a>"));
        assertTrue(content, content.contains("<a href=\"WoundLink40\">Sacrum - Left</a>"));

        // Loading a link's page opens that ProcessID's details, here the assessment with no
        // measurements taken.
        final String details = list.loadChildPage("WoundLink40").buildContent(null);
        // The edges score 2 is shown together with its WoundLookups description.
        assertTrue(details, details.contains("Edges</TD><TD WIDTH=75% class='info'>2-Well defined</TD>"));
        // With NoMeasurementsTaken 'Y', Length shows N/A and the stored 3.5 never appears.
        assertTrue(details, details.contains("Length</TD><TD WIDTH=75% class='info'>N/A</TD>"));
        assertFalse(details, details.contains("3.5"));
    }
}

/*
 * Renders the reference reports from the patient list menu into a JobScreen over a database with
 * the job settings installed but no visit open, so each report gets a PCState built straight on
 * the database. The service codes test fills the disciplines and codes, checks the first page,
 * then calls the page's JavaScript interface as the discipline picker would, to get another
 * discipline's entries. The visit formats test inserts nothing and checks entries built from the
 * VisitFormat constants.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IWebView;
import com.zenlano.pc.business.BusinessTestApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.JobScreen;
import com.zenlano.pc.constants.VisitFormat;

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
 * Reference reports from the patient list menu: service codes by discipline (the page's
 * discipline picker asks the report for another discipline's codes) and the visit formats with
 * their format sets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReferenceReportsTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private IDatabase _db;

    @Before
    public void createDatabase() throws Exception
    {
        _db = BusinessTestApplication.createDatabase(folder.getRoot());
        JobScreen.install(_db, Collections.<String, String>emptyMap());
    }

    @After
    public void close() throws Exception
    {
        _db.close();
        BusinessTestApplication.forgetSettings();
    }

    private static JobScreen show(final com.zenlano.business.WebBasePresenter report)
    {
        final JobScreen screen = new JobScreen();
        // The web view is set before creation because the report renders into it when created.
        report.setWebView((IWebView) screen.view);
        report.onCreatedFromView(screen.view, null);
        return screen;
    }

    @Test
    public void serviceCodesShowNursingFirstAndAnotherDisciplineOnRequest()
    {
        // Disciplines are inserted out of id order, with SN carrying the lowest id.
        JobScreen.exec(_db, "INSERT INTO Disciplines (dsc_code, dsc_abbr, dsc_id, dsc_desc) VALUES ('PT', 'PT', 2, 'PHYSICAL THERAPY'),"
                + " ('SN', 'SN', 1, 'SKILLED NURSING'), ('MSW', 'MSW', 3, 'SOCIAL WORK')");
        JobScreen.exec(_db, "INSERT INTO ServiceCodes (SvcCode, SvcCodeid, Discipline, Description) VALUES"
                + " ('SN01', 10, 'SN', 'NURSE VISIT'), ('PT01', 20, 'PT', 'PT EVALUATION'), ('PT02', 21, 'PT', 'PT VISIT')");

        final ServiceCodesReportPresenter report = new ServiceCodesReportPresenter(new PCState(_db));
        final String html = show(report).html;
        assertTrue(html.contains("SKILLED NURSING"));
        assertTrue(html.contains("PHYSICAL THERAPY"));
        // Only SN codes appear on the first page; PHYSICAL THERAPY appears by name, but none of
        // its codes do.
        assertTrue(html.contains("SN01 - NURSE VISIT"));
        assertFalse(html.contains("PT01"));

        // The interface object is reached through the report's current page, so it answers for the
        // same page the HTML came from.
        final ServiceCodesReportPresenter.ServiceCodesReportJavaScriptInterface script =
                (ServiceCodesReportPresenter.ServiceCodesReportJavaScriptInterface)
                        ((ServiceCodesReportPresenter.ServiceCodeReportHtmlPage) report.getCurrentPage()).getJavaScriptInterfaceObject();
        // getListEntries returns the entries for one discipline code: PT's two codes and nothing
        // from SN.
        final String physicalTherapy = script.getListEntries("PT");
        assertTrue(physicalTherapy.contains("PT01 - PT EVALUATION"));
        assertTrue(physicalTherapy.contains("PT02 - PT VISIT"));
        assertFalse(physicalTherapy.contains("SN01"));
        // A discipline with no codes returns a message in place of entries.
        assertTrue(script.getListEntries("MSW").contains("There are no service codes for this discipline."));
    }

    @Test
    public void visitFormatsListEveryFormatAndEachFormatSet()
    {
        final String html = show(new VisitFormatsReport(new PCState(_db))).html;
        // Each format is shown as its code and description joined by " - ", taken from the
        // VisitFormat constants, so no rows are needed.
        assertTrue(html.contains(VisitFormat.SOC.Code + " - " + VisitFormat.SOC.Description));
        assertTrue(html.contains(VisitFormat.TIF_WITH_ORDER.Code + " - " + VisitFormat.TIF_WITH_ORDER.Description));
        assertTrue(html.contains("<B>SOC FORMATS</B>"));
        assertTrue(html.contains("<B>TIF FORMATS</B>"));
    }
}

/*
 * Runs the checklist's prediction path inside the hosted application that Robolectric starts, with
 * a local gateway answering the predictions request. setUp builds the main database with an ICD
 * database attached, installs the ScheduleJobRows fixture with the predictions setting on, and
 * then splits the system API. The network, the recommendation controller and the application come
 * from the started program, and everything else comes from the fixture. It then rewrites the
 * started visit's rows so the branch, payor and format enable predictions, adds one assessment
 * question and marks Diagnoses done. assessFromTheChecklist opens the assessment from the
 * checklist, backs out of it and reports it finished. The tests then check the screens started,
 * the episodes the gateway was asked about and the visit count stored.
 */
package com.zenlano.pc.business.presenters;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zenlano.android.db.sqlite.Database;
import com.zenlano.android.pc.datasource.VisitRecommendationDataSource;
import com.zenlano.android.pc.ui.HostedPCApplication;
import com.zenlano.android.pc2_ui.MvvmTestApplicationKt;
import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.ISettings;
import com.zenlano.interfaces.ISystemAPI;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.BusinessTestApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.VisitLayout;
import com.zenlano.pc.business.VisitTools;
import com.zenlano.pc.business.visitrecommendation.VisitRecommendationModel;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.IPCApplication;
import com.zenlano.pc.interfaces.VisitItem;
import com.zenlano.pc.interfaces.lw.VisitRecommendation;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.Arrays;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.gateway.ApimGateway;

/**
 * Visit predictions: once the assessment of a SOC visit is saved, its diagnoses done, the visit
 * checklist asks the started program's VisitRecommendationController (its TokenClient, pc.config's
 * addresses) for the visits predicted, through the stand-in APIM gateway, keeps them and opens the
 * visit utilization report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedPCApplication.class)
public class VisitPredictionsTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private IDatabase _db;
    private IDatabase _icd;
    private PCState _pcstate;
    /**
     * The gateway records the episodes it is asked to predict, and the first test reads them back.
     */
    private ApimGateway _gateway;

    @Before
    public void startSocVisit() throws Exception
    {
        // @Config makes the running application a HostedPCApplication, which is both the
        // IPCApplication and the Android Context used below.
        final IPCApplication started = (IPCApplication) RuntimeEnvironment.getApplication();
        // The gateway must be running before the checklist sends its request; it is stopped in
        // close.
        _gateway = ApimGateway.start((Context) started);
        started.setUserCredentialCache(MvvmTestApplicationKt.signedInUser());
        // The server name is stored as a config-type setting of the started application, not of
        // the fixture.
        started.getSettings().setValue("server", "X1", ISettings.SettingType.CONFIG);
        _db = BusinessTestApplication.createDatabase(folder.getRoot());
        // the ICD database as it is downloaded, attached to the main one under "ICD" (as DiagnosesTest has it)
        _icd = new Database(new File(folder.getRoot(), "icd.db3").getPath(), "key", null, null);
        // The ICD database is opened and given its table before it is attached to the main one.
        _icd.open();
        // Only the table is created and no diagnosis rows are added; the tests need the table to
        // exist, not any content.
        _icd.execRawMultiple("CREATE TABLE Diagnoses (DiagID INTEGER, ICDCode TEXT, Description TEXT, Type TEXT, PrimaryFlag TEXT,"
                + " hhfreqused TEXT, hospicefreqused TEXT, gender TEXT, diagnosticgroup INTEGER, clinicalGrouping TEXT,"
                + " ICDVersionID INTEGER, AtRiskForReHospitalization TEXT, active TEXT)");
        _db.attachDatabase(_icd, "ICD", "key");
        // This is the only setting given; every other setting is left unset.
        ScheduleJobRows.install(_db, Collections.singletonMap(Settings.MEDALOGIX_ENABLED.getName(), "Y"));
        // the network and the predictions service are the started program's
        final ISystemAPI device = BasePresenter.getSystemAPI();
        final IPCApplication fixture = BusinessApplication.getApplication();
        // Calls named Network, visitRecommendationController and Application go to the started
        // program's system; every other call goes to the fixture's device system.
        final ISystemAPI system = (ISystemAPI) Proxy.newProxyInstance(ISystemAPI.class.getClassLoader(),
                new Class<?>[] {ISystemAPI.class}, (p, method, args) -> invoke(method,
                        Arrays.asList("Network", "visitRecommendationController", "Application").contains(method.getName())
                                ? started.getSystem() : device, args));
        // Only getSystem is replaced; everything else is forwarded to the fixture application.
        BusinessApplication.setApplication((IPCApplication) Proxy.newProxyInstance(IPCApplication.class.getClassLoader(),
                new Class<?>[] {IPCApplication.class}, (p, method, args) ->
                        "getSystem".equals(method.getName()) ? system : invoke(method, fixture, args)));

        _pcstate = ScheduleJobRows.startedVisit(_db, new HDateTime().setSeconds(0).setMilliseconds(0).add(Calendar.MINUTE, -30));
        // a SOC visit, in a branch and with a primary payor that use predictions
        ScheduleJobRows.exec(_db, "UPDATE ServiceCodes SET PointCareFormat = 'A'");
        ScheduleJobRows.exec(_db, "UPDATE Branches SET enableMedalogixFeatureSet = 'Y'");
        ScheduleJobRows.exec(_db, "UPDATE Demographics SET Sex = 'F'");
        ScheduleJobRows.exec(_db, "UPDATE Patients1 SET serviceline = 1");
        // A primary ('P') funding source for episode 5, with the feature flag set to 'Y'.
        ScheduleJobRows.exec(_db, "INSERT INTO FundingSource (EPIID, payorsourceorder, enableMedalogixFeatureSet, insurancecompany,"
                + " payorname, type, payortypeid, useadditionalclaimcodes) VALUES (5, 'P', 'Y', 'Medicare', 'Medicare A', 1, 57, 'N')");
        // The visit is refreshed again, so PCState picks up the format, branch, sex and payor that
        // were just changed.
        _pcstate.refreshPatientEpisodeAndVisit(1);
        // the SOC assessment's one category, with one question
        ScheduleJobRows.exec(_db, "INSERT INTO AssessCategories (assessID, description, formId, Seq, ServiceCode, Location,"
                + " Integumentary, newintegumentary) VALUES (1, 'Cardiovascular', 50, 1, 'SN01', 'PHYSICAL ASSESSMENT', 'N', 'N')");
        ScheduleJobRows.exec(_db, "INSERT INTO Questions (questionid, description, active) VALUES (500, 'Heart sounds', 'Y')");
        ScheduleJobRows.exec(_db, "INSERT INTO FormQuestions (FormID, QuestionID, seq, active) VALUES (50, 500, 1, 'Y')");
        // an answer of it that asks for a coordination note (the close reads them; none is a fault, see the report)
        ScheduleJobRows.exec(_db, "INSERT INTO QuestionsAnswersNoteTypes (QuestionID, AnswerID, NoteType) VALUES (500, 9, 3)");
        // Diagnoses are marked complete so that saving the assessment is the only step left before
        // predictions are requested.
        VisitTools.markTaskComplete(_db, _pcstate, VisitItem.Diagnoses.Description, true);
    }

    /**
     * Reflection wraps the callee's exception in InvocationTargetException; rethrowing the cause
     * lets the proxies throw what the real method threw.
     */
    private static Object invoke(final java.lang.reflect.Method method, final Object target, final Object[] args) throws Throwable
    {
        try
        {
            return method.invoke(target, args);
        }
        catch (InvocationTargetException e)
        {
            throw e.getCause();
        }
    }

    @After
    public void close()
    {
        // The gateway is stopped first, then the main database is closed before the ICD database
        // attached to it.
        ApimGateway.stop();
        _db.close();
        _icd.close();
    }

    @Test
    public void savedAssessmentBringsTheVisitsPredictedForTheEpisode()
    {
        final ScheduleJobView checklistView = new ScheduleJobView();
        final VisitActionsPresenter checklist = assessFromTheChecklist(checklistView);

        // The checklist must start the assessment and then the utilization report, in that order,
        // and no other screen.
        assertEquals(Arrays.asList(ViewTypes.AssessmentCategories, ViewTypes.VisitUtilizationReport), checklistView.startedTypes);
        // The gateway was asked about exactly one episode, given as the text "5".
        assertEquals(Collections.singletonList("5"), _gateway.getPredictions().getEpisodes());
        // The stored recommendation is read back through the checklist's own data source for visit
        // 1.
        final VisitRecommendation kept = new VisitRecommendationModel(
                new VisitRecommendationDataSource(checklist.getDataSource()), _pcstate, null).getVisitRecommendation(1);
        // a SOC assessment with no hospitalization risks or activity limitations: five nursing visits
        assertEquals(Integer.valueOf(5), kept.getTotalVisitsCount());
    }

    @Test
    public void eachRiskCheckedInTheAssessmentAddsAPredictedVisit()
    {
        // M1033 answered with two of its boxes checked
        ScheduleJobRows.exec(_db, "INSERT INTO FormAnswers (csvid, FormID, ParentFormID, QuestionID, answer, answerType) VALUES (1, 50, 50, 501, '21,22', 4)");
        ScheduleJobRows.exec(_db, "INSERT INTO PossibleAnswers (FormID, QuestionId, AnswerID) VALUES (50, 501, 21)");
        ScheduleJobRows.exec(_db, "INSERT INTO PossibleAnswers (FormID, QuestionId, AnswerID) VALUES (50, 501, 22)");
        // These OasisMos rows map each checked answer id to a risk location, so each answer counts
        // as one risk.
        ScheduleJobRows.exec(_db, "INSERT INTO OasisMos (formLocation, qID, aID) VALUES ('M1033_HOSP_RISK_HSTRY_FALLS', 501, '21')");
        ScheduleJobRows.exec(_db, "INSERT INTO OasisMos (formLocation, qID, aID) VALUES ('M1033_HOSP_RISK_WEIGHT_LOSS', 501, '22')");
        final VisitActionsPresenter checklist = assessFromTheChecklist(new ScheduleJobView());

        final VisitRecommendation kept = new VisitRecommendationModel(
                new VisitRecommendationDataSource(checklist.getDataSource()), _pcstate, null).getVisitRecommendation(1);
        // five nursing visits for a SOC assessment, and one more for each risk
        assertEquals(Integer.valueOf(7), kept.getTotalVisitsCount());
    }

    /** The assessment, its category's form answered, opened from the visit's checklist and closed. */
    private VisitActionsPresenter assessFromTheChecklist(final ScheduleJobView checklistView)
    {
        final VisitCommandCenterPresenter center = new VisitCommandCenterPresenter(_pcstate);
        final ScheduleJobView centerView = new ScheduleJobView();
        center.onCreatedFromView(centerView.view, null);
        // The checklist is reached the way a user reaches it, by pressing the command center's
        // visit-items button.
        center.onButtonPressed(VisitCommandCenterPresenter.VISIT_ITEMS);
        final VisitActionsPresenter checklist = centerView.last(VisitActionsPresenter.class);
        checklist.onCreatedFromView(checklistView.view, null);

        // The answer row is inserted before the assessment opens, so the screen loads its form as
        // already answered.
        ScheduleJobRows.exec(_db, "INSERT INTO FormAnswers (csvid, FormID, ParentFormID, QuestionID) VALUES (1, 50, 50, 500)");
        final List<VisitLayout.VisitComponent> items = VisitActionsPresenter.getCheckListItems();
        int row = 0;
        // This loop has no bound: without an assessment component, items.get throws
        // IndexOutOfBoundsException.
        while (items.get(row).VisitItem != VisitItem.Assessment)
            row++;
        checklist.onListItemClick(VisitActionsPresenter.LIST, row, null);
        final AssessmentCategoriesPresenter assessment = checklistView.last(AssessmentCategoriesPresenter.class);
        assessment.onCreatedFromView(new ScheduleJobView().view, null);
        // Going back closes the assessment; the checklist is then told through childFinished,
        // which starts the prediction request and the report.
        assessment.onBackRequested();
        checklist.childFinished(assessment);
        return checklist;
    }
}

/*
 * Runs the clinician's server jobs through their presenters and background services against the
 * test server, after each test's setup has added the account, logged in and renewed. Tests first
 * change rows the server's user serves or rows in the device database, then start a screen,
 * usually reading the presenter it started from a RecordingView. They poll with await until the
 * session saves, aborts or the job finishes, then check what the server stored or received and
 * what the device database holds. runFromMaintenance chains the Maintenance menu to the session
 * screen it starts. openTheFirstAttachmentOfTheFirstPatient gets past the progress screen that
 * comes before the attachment viewer.
 */
package com.zenlano.android.pc.ui;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.zenlano.android.pc.backgroundjobs.FilesUploadJobService;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IStorageAPI;
import com.zenlano.interfaces.constants.BackgroundJobType;
import com.zenlano.interfaces.structs.PickerItem;
import com.zenlano.pc.business.MaintenanceTestApplication;
import com.zenlano.pc.business.MaintenanceTestApplication.RecordingView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.VisitTools;
import com.zenlano.pc.business.WoundImageHelper;
import com.zenlano.pc.business.WoundImageRepository;
import com.zenlano.pc.business.presenters.LogFileUploadPresenter;
import com.zenlano.pc.business.presenters.MaintenanceMenuPresenter;
import com.zenlano.pc.business.presenters.PCTextEntryPresenter;
import com.zenlano.pc.business.presenters.PatientListBasePresenter;
import com.zenlano.pc.business.presenters.PatientListPresenter;
import com.zenlano.pc.business.presenters.SyncPresenter;
import com.zenlano.pc.business.presenters.reports.HTMLTextPresenter;
import com.zenlano.pc.business.presenters.wounds.WoundHelper;
import com.zenlano.pc.business.services.attachments.AttachmentsPresenter;
import com.zenlano.pc.constants.VisitStatus;
import com.zenlano.pc.interfaces.lw.Patients1;

import java.io.File;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.core.crypto.EncryptedFileHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

import standin.falcon.FalconStandIn;
import standin.falcon.FalconUser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zenlano.android.pc.ui.FirstUse.await;
import static com.zenlano.android.pc.ui.FirstUse.started;

/**
 * The sync server's jobs of a clinician at work, each started by its screen's presenter against
 * the sync server stand-in, for the clinician the first use (FirstUse) added, logged in and
 * renewed: log upload, a patient's attachment, sync, a wound photo's background upload, renew
 * again, selective refresh and online restore from Maintenance. The stand-in does the server's part on its data:
 * it keeps what the device sent and serves what its data holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FirstUse.ManagedApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RenewedJobsTest
{
    private FalconStandIn _falcon;
    /**
     * The user on the server side; editing its tables makes the next download serve rows changed
     * at the agency.
     */
    private FalconUser _user;
    private PCApplication _app;

    @Before
    public void firstUse() throws Exception
    {
        _falcon = FalconStandIn.Companion.startWithProjectData();
        // Looked up before the first use runs, so tests can later change the rows this user is
        // served.
        _user = _falcon.getStore().getUsers().get(FirstUse.USER_ID);
        final FirstUse use = new FirstUse((activity, dialog) -> { });
        // Asserting addAccount's null result and loginRenewAndSave's non-null result stops a test
        // during setup if the first use went wrong.
        assertNull(use.addAccount(use.startToAddAccount(), FirstUse.SETUP_CODE));
        assertNotNull(use.loginRenewAndSave());
        _app = (PCApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void stop()
    {
        _falcon.stop();
    }

    private IDatabase db()
    {
        return _app.getDatabase();
    }

    @Test
    public void logUploadSendsTheLogWithTheComment() throws Exception
    {
        final RecordingView view = new RecordingView();
        final LogFileUploadPresenter upload = new LogFileUploadPresenter(new PCState(db()), "Upload Log File");
        upload.onCreatedFromView(view.view, null);
        // The comment is supplied as the text the entry field returns when Save reads it.
        view.values.put("getEditText:" + PCTextEntryPresenter.EDITTEXT, "The visit list was empty this morning");
        // No await follows the save, so the notification and the stored log are checked as soon as
        // onButtonPressed returns.
        upload.onButtonPressed(PCTextEntryPresenter.SAVEBUTTON);

        assertEquals(Arrays.<Object>asList("Log file upload successful"), view.of("showNotification").get(0));
        // The server keeps exactly one log file, and that file contains the comment.
        assertEquals(1, _falcon.getStore().getLogFiles().size());
        assertTrue(_falcon.getStore().getLogFiles().get(0).contains("The visit list was empty this morning"));
    }

    /** Opens the first patient's first attachment from its long-press menu, past the download's progress dialog. */
    private RecordingView openTheFirstAttachmentOfTheFirstPatient() throws Exception
    {
        final PCState state = new PCState(db());
        // Loads the patient, episode and visit of csvid 9001 into the state the attachments screen
        // reads.
        state.refreshPatientEpisodeAndVisit(9001);
        final RecordingView view = new RecordingView();
        final AttachmentsPresenter attachments = new AttachmentsPresenter(state);
        attachments.onCreatedFromView(view.view, null);
        // The queued Continue answers the question the long press asks before anything is
        // downloaded.
        view.answers.add(ResourceString.ACTION_CONTINUE);
        attachments.onListItemLongClick(AttachmentsPresenter.ATTACHMENTS_LIST_VIEW, 0,
                ((ListHolder) attachments.getListItemData(AttachmentsPresenter.ATTACHMENTS_LIST_VIEW, 0)).getReturnTagReference(), 0);
        // the download's progress dialog, then the viewer
        await(() -> view.of("startView").size() == 1);
        // The first started screen is the progress dialog; it is created on a throwaway view, and
        // callers then wait for the next startView.
        started(view).onCreatedFromView(new RecordingView().view, null);
        return view;
    }

    @Test
    public void aPatientsAttachmentIsDownloadedAndOpened() throws Exception
    {
        final RecordingView view = openTheFirstAttachmentOfTheFirstPatient();
        // The second startView is the viewer, started once the download ends.
        await(() -> view.of("startView").size() == 2);

        // the HTML document the stand-in served opens in the HTML viewer
        final IBasePresenter viewer = started(view);
        assertTrue(viewer instanceof HTMLTextPresenter);
        // The document is read from the viewer's private _htmlString field by reflection.
        final String html = ReflectionHelpers.getField(viewer, "_htmlString");
        assertTrue(html.contains("Clean the left heel wound with saline"));
    }

    @Test
    public void aPdfAttachmentIsHandedOnlyToAViewerThatIsNotBlacklisted() throws Exception
    {
        // the server lists the document as a PDF; two viewers are installed, one of them blacklisted
        db().execNonQueryRaw("UPDATE Attachments SET mimetype = 'application/pdf'");
        // The blacklist setting names one of the two viewer packages.
        MaintenanceTestApplication.environment(db(), Settings.BLACKLISTEDATTACHMENTINTENTS, "com.example.blocked");
        for (String viewer : new String[] {"com.example.blocked", "com.example.allowed"})
        {
            final ComponentName activity = new ComponentName(viewer, viewer + ".Viewer");
            final IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
            pdf.addDataType("application/pdf");
            // Each package gets an activity with a filter for ACTION_VIEW on application/pdf, so
            // the package manager resolves two candidate viewers.
            Shadows.shadowOf(_app.getPackageManager()).addActivityIfNotPresent(activity);
            Shadows.shadowOf(_app.getPackageManager()).addIntentFilterForActivity(activity, pdf);
        }
        final RecordingView view = openTheFirstAttachmentOfTheFirstPatient();
        // The viewer is started as an activity rather than a presenter, so the test waits until
        // Robolectric records a started activity.
        await(() -> Shadows.shadowOf(_app).peekNextStartedActivity() != null);

        // getNextStartedActivity takes the recorded intent, and its package must be the one that
        // is not blacklisted.
        assertEquals("com.example.allowed", Shadows.shadowOf(_app).getNextStartedActivity().getPackage());
    }

    /** A Patients1 row of a visit today for the second patient (Carl Dunn, episode 502), as the server sends it. */
    private static Map<String, String> carlDunnsVisitToday(final String csvid, final String time, final String status, final String number)
    {
        // Keys are the server's column names and every value is a string; VisitDate is today's
        // date followed by the given time.
        final Map<String, String> visit = new HashMap<>();
        visit.put("CSVID", csvid);
        visit.put("EPIID", "502");
        visit.put("PatientID", "302");
        visit.put("SvcCode", "SN01");
        visit.put("VisitDate", LocalDate.now() + " " + time);
        visit.put("VisitStatus", status);
        visit.put("VisitNumber", number);
        visit.put("ServiceLine", "1");
        return visit;
    }

    @Test
    public void syncSendsTheVisitEditedOnTheDeviceAndShowsTheVisitTheServerAdded() throws Exception
    {
        // today's first visit declined on the device, as the visit's actions write it
        db().beginTransaction();
        // The status change is committed before the sync starts, so the upload reads it from the
        // database.
        VisitTools.setVisitStatus(db(), 501, 9001, VisitStatus.Declined, null, null);
        db().commitTransaction();
        // the office schedules another visit for today
        _user.getTables().get("Patients1").getRows().add(carlDunnsVisitToday("9005", "16:00:00", "P", "6"));

        final RecordingView list = new RecordingView();
        final PatientListPresenter patients = new PatientListPresenter(list.view, new PCState(db()));
        // The queued Sync answer confirms the question that the Sync menu item asks.
        list.answers.add(ResourceString.ACTION_SYNC);
        patients.onOptionsItemSelected(PatientListBasePresenter.OPT_MENU_ITEM_SYNC);
        final SyncPresenter sync = (SyncPresenter) started(list);
        sync.onCreatedFromView(new RecordingView().view, null);
        // Polls until the session's result is Save or its private _aborted flag is set; the next
        // assert shows _statusMessage if the session ended any other way.
        await(() -> sync.getResultCode() == BasePresenter.ResultCodes.Save.Code || (Boolean) ReflectionHelpers.getField(sync, "_aborted"));
        assertEquals(ReflectionHelpers.getField(sync, "_statusMessage"), BasePresenter.ResultCodes.Save.Code, sync.getResultCode());

        boolean declined = false;
        // The rows the server received for Patients1 are keyed by column name, and the declined
        // visit must arrive with visitstatus "D".
        for (Map<String, String> row : _falcon.getStore().getUploaded().get("Patients1"))
            declined |= "9001".equals(row.get("CSVID")) && "D".equals(row.get("visitstatus"));
        assertTrue(_falcon.getStore().getUploaded().get("Patients1").toString(), declined);
        boolean shown = false;
        // A new PatientListPresenter reloads from the database, and its private _infoList holds
        // one Info per day with that day's visits.
        final List<PatientListPresenter.Info> days = ReflectionHelpers.getField(new PatientListPresenter(list.view, new PCState(db())), "_infoList");
        for (PatientListPresenter.Info day : days)
            for (Patients1 visit : day.getListPatients())
                shown |= visit.getcsvid() == 9005;
        assertTrue(shown);
    }

    @Test
    public void aWoundPhotoIsSentByTheBackgroundUploadJob() throws Exception
    {
        // a photo of Ann Baker's wound #1, taken in today's visit, which is then completed
        final PCState state = new PCState(db());
        state.refreshPatientEpisodeAndVisit(9001);
        final IStorageAPI storage = _app.getSystem().Storage();
        // Photos are stored in the wound image data directory and encrypted with the user's
        // database key.
        final WoundImageRepository photos = new WoundImageRepository(
                storage.getRecommendedStorageLocationFor(IStorageAPI.DataType.WOUNDIMAGES).dataDir, db(), new EncryptedFileHandler(_app.getUserCredentialCache().getUserDatabaseKey()));
        // The photo's bytes are compared with the server's stored copy at the end of the test.
        final byte[] photo = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 16, 'J', 'F', 'I', 'F', 0, (byte) 0xFF, (byte) 0xD9};
        photos.saveWoundPhoto(new WoundHelper(db(), state).getWoundByID(1), photo);
        // The visit is marked complete before the helper moves files that are ready for upload.
        VisitTools.setVisitStatus(db(), 501, 9001, VisitStatus.Complete, null, null);

        // what the sync screen does with it after its upload and on closing
        final WoundImageHelper images = new WoundImageHelper(_app, photos);
        images.moveReadyImageFilesToPendingUploadFolder();
        images.scheduleImageFilesUploadIfNeeded();
        // Runs the work posted to the main looper before the scheduled job is looked up.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // the system runs the job the app scheduled
        final JobInfo job = ((JobScheduler) _app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(BackgroundJobType.FilesUpload.JobID);
        // The first file's name is the key under which the server stores the upload.
        final String name = new File(job.getExtras().getStringArray(BackgroundJobType.FilesUpload.InputDataFilePaths)[0]).getName();
        final FilesUploadJobService service = Robolectric.setupService(FilesUploadJobService.class);
        // JobParameters are built by hand from the job's id and extras, as the system would pass
        // them. onStartJob returns true because the upload goes on in the background.
        assertTrue(service.onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0, false, false, false, null, null, null)));
        // Waits until the service reports the job finished, after which the server holds the file.
        await(() -> Shadows.shadowOf(service).getIsJobFinished());
        assertArrayEquals(photo, _falcon.getStore().getFiles().get(name));
    }

    /**
     * Opens Maintenance as the patient list's menu does, picks an item of a group
     * (answering its question) and runs the screen it starts until its session ends successfully.
     */
    private void runFromMaintenance(final int group, final int item, final Object answer, final RecordingView screen) throws Exception
    {
        final RecordingView view = new RecordingView();
        final MaintenanceMenuPresenter menu = new MaintenanceMenuPresenter(new PCState(db()), false);
        menu.onCreatedFromView(view.view, null);
        // An answer is queued only for items that ask a question; callers pass null for items that
        // do not ask one.
        if (answer != null) view.answers.add(answer);
        // Clicking the item with its own row data starts the session screen on the menu's view.
        menu.onListItemClick(MaintenanceMenuPresenter.MAINTENANCE_LISTVIEW, group, item,
                menu.getListItemData(MaintenanceMenuPresenter.MAINTENANCE_LISTVIEW, group, item));
        final IBasePresenter session = started(view);
        session.onCreatedFromView(screen.view, null);
        // The session runs in the background, so the test polls for a Save result or the private
        // _aborted flag.
        await(() -> session.getResultCode() == BasePresenter.ResultCodes.Save.Code
                || (Boolean) ReflectionHelpers.getField(session, "_aborted"));
        final String status = ReflectionHelpers.getField(session, "_statusMessage");
        // The session's _statusMessage becomes the failure message if the result is not Save.
        assertEquals(status, BasePresenter.ResultCodes.Save.Code, session.getResultCode());
    }

    @Test
    public void renewAgainFromMaintenanceBringsTheServersNewVisit() throws Exception
    {
        // meanwhile the agency scheduled Ann Baker another visit
        final List<Map<String, String>> visits = _user.getTables().get("Patients1").getRows();
        // A copy of the last served visit keeps that visit's patient and episode columns, and only
        // its CSVID and VisitNumber change.
        final Map<String, String> visit = new HashMap<>(visits.get(visits.size() - 1));
        visit.put("CSVID", "9005");
        visit.put("VisitNumber", "5");
        visits.add(visit);

        // Group 0, item 1 of the Maintenance menu is renew, confirmed with Yes.
        runFromMaintenance(0, 1, ResourceString.ACTION_YES, new RecordingView());
        // After the renew, exactly one row holds visit 9005.
        assertEquals(1, (int) db().execIntScalar(db().createQuery("SELECT COUNT(*) FROM Patients1 WHERE csvid = 9005")));
    }

    @Test
    public void selectiveRefreshBringsTheServersChangedRowsAndUploadsNothing() throws Exception
    {
        // meanwhile Ann Baker's phone number changed at the agency
        _user.getTables().get("Demographics").getRows().get(0).put("HomePhone", "217-555-0199");
        // Counts the requests the server has received so far, so only the requests that come later
        // belong to the refresh.
        final int before = _falcon.getReceived().size();

        final RecordingView screen = new RecordingView();
        // The multi-select picker titled Selective Refresh is answered with only Demographics
        // checked.
        screen.values.put("selectFromMultipleList:Selective Refresh", Arrays.asList(new PickerItem("Demographics", true)));
        // Group 0, item 2 of the Maintenance menu asks no question, so no answer is queued.
        runFromMaintenance(0, 2, null, screen);
        assertEquals("217-555-0199", db().execStringScalar(db().createQuery("SELECT HomePhone FROM Demographics WHERE epiid = 501")));
        final List<String> refresh = _falcon.getReceived().subList(before, _falcon.getReceived().size());
        assertTrue(refresh.toString(), refresh.contains("DownloadDataRequest"));
        // The refresh must download data without sending any upload request.
        assertFalse(refresh.toString(), refresh.contains("UploadSessionRequest") || refresh.contains("UploadData"));
    }

    @Test
    public void onlineRestoreBringsBackAPausedVisitOfTheBackup() throws Exception
    {
        // the agency's backup of an earlier sync, which sent today's 13:30 visit as paused
        _falcon.getBackups().keep(_user, Collections.singletonMap("Patients1",
                Collections.singletonList(carlDunnsVisitToday("9002", "13:30:00", "U", "5"))));

        // Maintenance's Database group: Online Restore, answered Restore
        runFromMaintenance(1, 0, ResourceString.ACTION_RESTORE, new RecordingView());
        // Matching visit 9002 by status U and visit number 5 shows that the backup's row is in the
        // device database after the restore.
        assertEquals(5, (int) db().execIntScalar(db().createQuery("SELECT VisitNumber FROM Patients1 WHERE CSVID = 9002 AND VisitStatus = 'U'")));
    }
}

/*
 * Checks that WoundImageHelper turns pending wound photo files into one scheduled job for
 * FilesUploadJobService. Each test installs a maintenance database in a temporary folder and
 * closes it afterwards. The test first shows that nothing is scheduled while the pending folder is
 * empty. It then creates a single empty photo file in the folder the storage API recommends for
 * pending uploads, schedules again, and reads the job's extras: file paths, upload type and user.
 * The main looper is idled after each scheduling call, so work posted there has run before the
 * scheduler is read.
 */
package com.zenlano.android.pc.backgroundjobs;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Looper;

import com.zenlano.android.pc.ui.HostedPCApplication;
import com.zenlano.interfaces.FileUploadType;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IStorageAPI;
import com.zenlano.interfaces.constants.BackgroundJobType;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.MaintenanceTestApplication;
import com.zenlano.pc.business.WoundImageHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Background file upload: wound photos waiting in the user's pending-upload folder are
 * handed to the job scheduler as one upload job for this service (the upload itself goes to the
 * Falcon server when the job runs), and while it is pending the app knows an upload is under way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedPCApplication.class)
public class FilesUploadJobServiceTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Returned by the install in the temporary folder, and closed after each test so the next
     * install starts fresh.
     */
    private IDatabase _db;

    @Before
    public void install() throws Exception
    {
        _db = MaintenanceTestApplication.install(folder.getRoot());
    }

    @After
    public void close()
    {
        _db.close();
    }

    /** The scheduler's pending jobs of this service (WorkManager schedules its own beside them). */
    private static List<JobInfo> uploadJobs()
    {
        final List<JobInfo> jobs = new ArrayList<>();
        // Only jobs carrying the FilesUpload job id are counted, since the scheduler also holds
        // jobs of other kinds.
        for (JobInfo job : ((JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs())
            if (job.getId() == BackgroundJobType.FilesUpload.JobID)
                jobs.add(job);
        return jobs;
    }

    @Test
    public void pendingWoundPhotosAreScheduledAsOneUploadJob() throws Exception
    {
        // The flag must start false, so that the final assertion shows that scheduling is what set
        // it.
        assertFalse(WoundImageHelper.isWoundImageUploadScheduledOrInProgress());
        // nothing waiting: nothing scheduled
        WoundImageHelper.scheduleImageFilesUploadIfNeeded(BusinessApplication.getApplication());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(uploadJobs().isEmpty());

        final File pending = new File(BusinessApplication.getApplication().getSystem().Storage()
                .getRecommendedStorageLocationFor(IStorageAPI.DataType.WOUNDIMAGES_PENDINGUPLOAD).dataDir);
        assertTrue(pending.mkdirs());
        // The file is empty; only its presence and path matter, and the path must come back as the
        // only entry of the job's file path extra.
        final File photo = new File(pending, "wound_100_1.jpg");
        assertTrue(photo.createNewFile());

        WoundImageHelper.scheduleImageFilesUploadIfNeeded(BusinessApplication.getApplication());
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        final List<JobInfo> jobs = uploadJobs();
        assertEquals(1, jobs.size());
        final JobInfo job = jobs.get(0);
        assertEquals(FilesUploadJobService.class.getName(), job.getService().getClassName());
        assertArrayEquals(new String[] {photo.getAbsolutePath()}, job.getExtras().getStringArray(BackgroundJobType.FilesUpload.InputDataFilePaths));
        assertEquals(FileUploadType.WoundImage.getValue(), job.getExtras().getString(BackgroundJobType.FilesUpload.InputDataFileType));
        assertEquals(1, job.getExtras().getInt(BackgroundJobType.FilesUpload.InputDataUser));
        assertTrue(WoundImageHelper.isWoundImageUploadScheduledOrInProgress());
    }
}

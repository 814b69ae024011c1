/*
 * Static helpers that work with the Android JobScheduler for the file-upload job: scheduling it,
 * asking whether a job id is pending, and cancelling one by id. scheduleFilesUpload packs the
 * paths, file type and agent id into a PersistableBundle, which FilesUploadJobService reads back
 * under the same keys. It returns a BackgroundJobInfo whose status tells the caller whether
 * scheduling succeeded. Each helper gets the scheduler system service itself, so the class keeps
 * no state apart from the deadline setting.
 */
package com.zenlano.android.pc.backgroundjobs;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

import com.zenlano.core.Logger;
import com.zenlano.interfaces.FileUploadType;
import com.zenlano.interfaces.constants.BackgroundJobStatus;
import com.zenlano.interfaces.constants.BackgroundJobType;
import com.zenlano.interfaces.structs.BackgroundJobInfo;

import java.util.List;

class BackgroundJobUtils {

    private final static String LOG_TAG = "BackgroundJobUtils";
    /**
     * Turned into milliseconds at build time: 2 * 60 * 1000 = 120000. The cast to long before
     * multiplying keeps larger minute counts from overflowing int.
     */
    private static int JOB_OVERRIDE_DEADLINE_MINUTES = 2;

    static BackgroundJobInfo scheduleFilesUpload(Context applicationContext, final String[] files, FileUploadType fileType, int agentid) {
        // Every upload uses this one fixed id, and scheduling again under an existing id replaces
        // the pending job.
        int jobID = BackgroundJobType.FilesUpload.JobID;
        BackgroundJobInfo jobInfo = new BackgroundJobInfo(agentid, jobID, BackgroundJobStatus.Unkown);

        // Extras
        PersistableBundle inputData = new PersistableBundle();
        // These keys must match the ones parseInputData reads in FilesUploadJobService.
        inputData.putStringArray(BackgroundJobType.FilesUpload.InputDataFilePaths, files);
        inputData.putString(BackgroundJobType.FilesUpload.InputDataFileType, fileType.getValue());
        inputData.putInt(BackgroundJobType.FilesUpload.InputDataUser, agentid);

        ComponentName serviceName = new ComponentName(applicationContext, FilesUploadJobService.class);
        JobInfo jobSchedule = new JobInfo.Builder(jobID, serviceName)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPersisted(true)    // if true: then this job will persist across reboots.
                .setExtras(inputData)
                .setOverrideDeadline((long)JOB_OVERRIDE_DEADLINE_MINUTES * 60 * 1000)
                .build();

        JobScheduler tm = (JobScheduler) applicationContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        tm.schedule(jobSchedule);
        int resultCode = tm.schedule(jobSchedule);
        // Status moves from Unkown to Scheduled only on RESULT_SUCCESS; BackgroundJobAPI caches
        // the job only in that case.
        if (resultCode == JobScheduler.RESULT_SUCCESS) {
            jobInfo.setStatus(BackgroundJobStatus.Scheduled);
        }
        Logger.info(LOG_TAG, resultCode == JobScheduler.RESULT_SUCCESS ? "Job Scheduled" : "Job scheduling failed");

        // return information about the job scheduled
        return jobInfo;
    }

    /** A synchronous call to the operating system to detect if a given job has already been scheduled or not.
     *  This can be used as a secondary method to figure out if the job was scheduled/enqueued but not tracked locally.
     */
    static boolean querySystemIfJobHasBeenScheduled(Context applicationContext, int jobID){

        JobScheduler tm = (JobScheduler) applicationContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        List<JobInfo> jobs = tm.getAllPendingJobs();
        // Jobs are matched by id alone, so a pending upload counts here whichever agent scheduled
        // it.
        for (JobInfo job: jobs){
            if (job.getId() == jobID) {
                return true;
            }
        }

        return false;
    }

    static void cancelJob(Context applicationContext, final int jobID){
        JobScheduler tm = (JobScheduler) applicationContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // If no scheduler service is returned, nothing is cancelled and nothing is logged.
        if (tm != null) {
            tm.cancel(jobID);
            Logger.info(LOG_TAG, "Cancelling Job ID: " + jobID);
        }
    }
}

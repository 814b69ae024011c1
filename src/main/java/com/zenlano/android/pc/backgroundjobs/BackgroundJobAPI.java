package com.zenlano.android.pc.backgroundjobs;

import android.os.Build;

import com.zenlano.android.core.android.BaseApplication;
import com.zenlano.core.HSynchronousUIRunnableWithResult;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.FileUploadType;
import com.zenlano.interfaces.IBackgroundJobAPI;
import com.zenlano.interfaces.constants.BackgroundJobStatus;
import com.zenlano.interfaces.constants.BackgroundJobType;
import com.zenlano.interfaces.structs.BackgroundJobInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Top level calls for Background job.
 * Call getJobStatus() to query current status of a background job.
 * All background jobs are required to provide a JobID (via BackgroundJobType) when scheduling the jobs, this is to allow distinction
 * between different types of jobs.
 */
public class BackgroundJobAPI implements IBackgroundJobAPI {
    private final String LOG_TAG = "BackgroundJobAPI";
    private final BaseApplication _application;

    /** this list is used to cache the state of all current active jobs that is scheduled or in-progress.
     */
    private Map<String,BackgroundJobInfo> _jobs = new HashMap<String, BackgroundJobInfo>();

    public BackgroundJobAPI(BaseApplication application){
        _application = application;
    }

    @Override
    public void scheduleBackgroundFilesUpload(final String[] filepaths, final FileUploadType fileType) {
        // JobScheduler is used only from API 21 (LOLLIPOP) on. Below that, nothing is scheduled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            Logger.info(LOG_TAG, String.format("Job not scheduled because because device is running Android API < %d", Build.VERSION_CODES.LOLLIPOP));
            return;
        }

        final int agentid = _application.getUserCredentialCache().getAgentID();
        if (agentid <= 0) {
            Logger.errorThrowInDebug(LOG_TAG, new RuntimeException(String.format("Job not scheduled because the current userid %d is invalid", agentid)));
            return;
        }

        // Only InProgress blocks a new schedule. A cached Scheduled entry does not, so
        // rescheduling replaces the pending job that has the same ID.
        if (checkCacheIfBackgroundFilesUploadExistForStatus(BackgroundJobStatus.InProgress)) {
            Logger.info(LOG_TAG, String.format("Job not scheduled because there is already existing JobID: %d that is currently in-progress", BackgroundJobType.FilesUpload.JobID));
            return;
        }

        // The scheduling call runs on the UI thread. The agentid is captured here, so a change of
        // user before it runs does not affect the job.
        _application.postToUI(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    BackgroundJobInfo scheduledJob = BackgroundJobUtils.scheduleFilesUpload(_application, filepaths, fileType, agentid);
                    // Cached only when the system accepted the job. A failed schedule leaves no
                    // entry.
                    if (scheduledJob.getStatus() ==  BackgroundJobStatus.Scheduled)
                        setJobStatus(agentid, scheduledJob.getJobId(), BackgroundJobStatus.Scheduled);
                }
            }
        });
    }

    @Override
    public void cancelBackgroundJob(final int jobID) {
        _application.postToUI(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    BackgroundJobUtils.cancelJob(_application, jobID);
                }
            }
        });
    }

    /** records the status of a job in the local cache; Finished removes it
     *
     * @param status The status of the jobID (this is user transparent and simply a bookkeeping note)
     */
    public void setJobStatus(int userID, int jobID, BackgroundJobStatus status){
        switch (status)
        {
            case InProgress:
            case Scheduled:
                updateStatus(userID, jobID, status);
                break;

            case Finished:
                removeJob(userID, jobID);
                break;

            default:
                // Any other status value, such as Unkown, throws.
                throw new UnsupportedOperationException("Not implemented BackgroundJobStatus: " + status.toString());
        }
    }

    public synchronized BackgroundJobStatus getJobStatus(int userID, final int jobID){
        String key = getKey(userID, jobID);
        if (_jobs.containsKey(key)) {
            return _jobs.get(key).getStatus();
        } else {
            return BackgroundJobStatus.Finished;
        }
    }

    @Override
    public boolean isBackgroundFilesUploadScheduledOrInProgress() {
        // The cache is checked first. On a miss, the system's list of pending jobs is checked on
        // the UI thread, which catches jobs that survived a restart without being cached here.
        if (checkCacheIfBackgroundFilesUploadScheduledOrInProgress())
            return true;

        HSynchronousUIRunnableWithResult<Boolean> uiCaller = new HSynchronousUIRunnableWithResult<Boolean>() {
            @Override
            public void runThis() {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    setResult(BackgroundJobUtils.querySystemIfJobHasBeenScheduled(_application, BackgroundJobType.FilesUpload.JobID));
            }
        };

        _application.postToUIAndWait(uiCaller);
        // The result stays null below API 21 because setResult is never called, and null is read
        // as false.
        if (uiCaller.getResult() == null)
            return false;
        else
            return uiCaller.getResult();
    }

    /** go directly to the local cache to see if any jobs under the FilesUpload type are scheduled or in-progress right now
     *
     * @return true if any jobs are exist for type FilesUpload
     */
    private synchronized boolean checkCacheIfBackgroundFilesUploadScheduledOrInProgress() {
        for (BackgroundJobInfo j : _jobs.values())
            if (j.getJobId() == BackgroundJobType.FilesUpload.JobID)
                return true;

        return false;
    }

    /**
     * go directly to the local cache to see if any jobs under the FilesUpload type are exist in given state
     * @param state the specific status state to test for
     */
    private synchronized boolean checkCacheIfBackgroundFilesUploadExistForStatus(BackgroundJobStatus state) {
        for (BackgroundJobInfo j : _jobs.values())
            if (j.getJobId() == BackgroundJobType.FilesUpload.JobID)
                return j.getStatus() == state;

        return false;
    }

    private String getKey(int userId, int jobId)
    {
        return String.format("%d_%d", userId, jobId);
    }

    private synchronized void updateStatus(int userID, int jobID, BackgroundJobStatus status) {
        String key = getKey(userID, jobID);

        if (_jobs.containsKey(key)) {
            BackgroundJobInfo info = _jobs.get(key);
            info.setStatus(status);
        } else {
            _jobs.put(key, new BackgroundJobInfo(userID, jobID, status));
        }
    }

    private synchronized void removeJob(int userID, int jobID){
        String key = getKey(userID, jobID);
        if (_jobs.containsKey(key))
            _jobs.remove(key);
    }

    public boolean isJobScheduledOrInProgress(int userId, int jobID) {
        BackgroundJobStatus status = getJobStatus(userId, jobID);
        return (status == BackgroundJobStatus.Scheduled
                || status == BackgroundJobStatus.InProgress);
    }
}

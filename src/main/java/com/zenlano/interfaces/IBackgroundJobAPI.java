/*
 * Schedules background upload of a list of file paths of a given FileUploadType and tracks
 * background jobs. Job status is read and written by a pair of ints: a job id and a job request
 * id.
 */
package com.zenlano.interfaces;

import com.zenlano.interfaces.constants.BackgroundJobStatus;

public interface IBackgroundJobAPI {
    public boolean isBackgroundFilesUploadScheduledOrInProgress();
    public void scheduleBackgroundFilesUpload(final String[] filesToUpload, FileUploadType fileUploadType);
    public void cancelBackgroundJob(final int backgroundJobID);
    /**
     * Status is keyed by both ids, so one job id can hold different statuses for different
     * requests.
     */
    public BackgroundJobStatus getJobStatus(int jobID, int jobRequestID);
    public void setJobStatus(int jobID, int jobRequestID, BackgroundJobStatus status);
}

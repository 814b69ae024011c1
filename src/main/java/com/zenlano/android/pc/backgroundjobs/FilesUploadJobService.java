package com.zenlano.android.pc.backgroundjobs;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.os.PersistableBundle;

import com.zenlano.core.Logger;
import com.zenlano.interfaces.FileUploadType;
import com.zenlano.interfaces.IApplication;
import com.zenlano.interfaces.constants.BackgroundJobStatus;
import com.zenlano.interfaces.constants.BackgroundJobType;
import com.zenlano.pc.business.FilesUpload;

/**
 * Performs a file upload of one or more files.
 * All errors are locally handled, no errors are thrown back to the caller as there is no UI to display them.
 */
public class FilesUploadJobService extends JobService {
    private final String LOG_TAG = "FilesUploadJobService";
    private Thread _worker;
    private boolean _cancelJob = false; // set when the scheduler stops the job
    private IApplication _application;

    private String[] _filePaths;
    private FileUploadType _fileType;
    private int _agentid;

    public FilesUploadJobService(){
    }

    @Override
    public boolean onStartJob(final JobParameters jobParameters) {
        // The system can reuse one service instance for several runs, so the flag is reset at each
        // start.
        _cancelJob = false;
        Logger.info(LOG_TAG, "Job started");

        Context applicationContext = getApplicationContext();
        if (applicationContext instanceof  IApplication)
            _application = (IApplication)applicationContext;
            else {
                Logger.error(LOG_TAG, "Abort JobService: current application is not of type BaseApplication");
                Logger.info(LOG_TAG, "Job finished with error");
                // Returning false tells the scheduler that no work is pending, and jobFinished is
                // not expected.
                return false;
        }

        if (!parseInputData(jobParameters.getExtras())) {
            return false;
        }

        _application.getSystem().BackgroundJobAPI().setJobStatus(_agentid, jobParameters.getJobId(), BackgroundJobStatus.InProgress);

        doBackgroundWork(_application, jobParameters, _fileType, _filePaths, _agentid);

        // Return true, the work will be handled via an additional job thread
        return true;
    }

    private boolean parseInputData(PersistableBundle inputData) {
        if (inputData == null){
            Logger.info(LOG_TAG, "Job finished with error: expected InputData: {files[],fileType,agentid}; but inputData.getExtras() returns null");
            return false;
        }

        _filePaths = inputData.getStringArray(BackgroundJobType.FilesUpload.InputDataFilePaths);
        _fileType = FileUploadType.toEnum(inputData.getString(BackgroundJobType.FilesUpload.InputDataFileType));
        // Defaults to -1 when the extra is missing. The run still goes ahead with that value.
        _agentid = inputData.getInt(BackgroundJobType.FilesUpload.InputDataUser, -1);
        return true;
    }

    /**
     * Do the work on a new thread
     *
     * @param jobParameters required for responding back to the jobService object specifying that we are done processing
     */
    private void doBackgroundWork(final IApplication appContext, final JobParameters jobParameters,
                                  final FileUploadType fileType, final String[] filespaths, final int agentid) {
        _worker = new Thread(new Runnable() {
            public void run() {
                try
                {
                    Logger.info(LOG_TAG, new FilesUpload(appContext, fileType, filespaths, agentid).execute() ? "Job finished successfully" : "Job finished with error");
                } catch (Exception e)
                {
                    Logger.error(LOG_TAG, e);
                    Logger.info(LOG_TAG, "Job finished with error");
                } finally
                {
                    // Runs on success, error and interrupt alike, so the cache entry is always
                    // cleared and the scheduler is released. The false argument asks for no retry.
                    appContext.getSystem().BackgroundJobAPI().setJobStatus(agentid, jobParameters.getJobId(), BackgroundJobStatus.Finished);
                    jobFinished(jobParameters, false);
                }
            }
        });
        _worker.start();
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        Logger.info(LOG_TAG, "Job cancelled before completion");

        _cancelJob = true;
        // Interrupt only requests a stop. The upload stops early only if it responds to
        // interruption.
        _worker.interrupt();
        _application.getSystem().BackgroundJobAPI().setJobStatus(_agentid, jobParameters.getJobId(), BackgroundJobStatus.Finished);

        // Answers the question: "Should this job be retried?"
        return false;
    }
}

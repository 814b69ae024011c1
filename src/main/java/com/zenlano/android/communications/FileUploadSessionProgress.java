/*
 * Records the state of one file upload session as session callbacks arrive: task changes, progress
 * percentages, warnings, abort and success, plus the files a caller reports as uploaded. Most
 * accessors and callbacks hold the object's lock. The end time stays null until onSessionAborted
 * or onSessionSuccessful stamps it.
 */
package com.zenlano.android.communications;

import com.zenlano.core.Logger;
import com.zenlano.core.UnsupportedValueException;
import com.zenlano.interfaces.FileUploadType;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IApplication;
import com.zenlano.interfaces.IBaseView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** Thread-safe implementation. Keeps track of progress for file uploads. */
public final class FileUploadSessionProgress implements IFalconSessionCaller {

    private final IApplication application;
    
    private final HDateTime startTime;
    private HDateTime       endTime;
    
    private final List<Throwable> exceptions = new ArrayList<Throwable>();
    
    /** Number of files to upload. */
    private final int numFiles;
    
    private final String fileTypeCollectiveName;
    
    /** The files that have been uploaded. */
    private final List<String> uploadedFiles = new ArrayList<String>();

    private int percentComplete = 0;
    
    /** Indicates what the upload is currently doing. */
    private CurrentAction currentTask = CurrentAction.NOTHING;
    
    /** Indicates success state. */
    private boolean	success = false;
    
    /** Indicates user-aborted state. */
    private boolean aborted = false;

    /**
     * All three arguments must be non-null. Only the number of selected files is kept, not the
     * paths, and an unsupported upload type makes the constructor throw.
     */
    public FileUploadSessionProgress(IApplication application, FileUploadType fileUploadType, String[] selectedFiles) {
        Objects.requireNonNull(application, "application cannot be null.");
        Objects.requireNonNull(fileUploadType, "fileType cannot be null.");
        Objects.requireNonNull(selectedFiles, "filePaths cannot be null.");
        
        startTime = new HDateTime();
        this.application = application;
        
        numFiles = selectedFiles.length;
        
        fileTypeCollectiveName = getFileTypeCollectiveName(fileUploadType);
    }
    
    /**
     * Only WoundImage has a name; every other value throws UnsupportedValueException.
     */
    private static String getFileTypeCollectiveName(FileUploadType fileUploadType) {
        switch (fileUploadType) {
            case WoundImage:
                return "wound images";
            default:
                throw new UnsupportedValueException(fileUploadType);
        }
    }
    
    /**
     * Not synchronized; startTime is final and set once in the constructor.
     */
    public HDateTime getStartTime() {
        return startTime;
    }
    
    public synchronized HDateTime getEndTime() { 
        return endTime; 
    }
    
    public synchronized int getPercentComplete() {
        return percentComplete;
    }
    
    public synchronized CurrentAction getCurrentTask() {
        return currentTask;
    }
    
    public synchronized boolean isAborted() {
        return aborted;
    }
    
    public synchronized boolean isSuccessful() {
        return success;
    }
    
    /**
     * Returns the list held by this object, not a copy, so callers see exceptions added later.
     */
    public synchronized List<Throwable> getExceptions() {
        return exceptions;
    }
    
    public synchronized void addUploadedFile(String filePath) {
        uploadedFiles.add(filePath);
    }

    public synchronized int getNumFiles() {
        return numFiles;
    }

    /**
     * The same list that addUploadedFile appends to, so its size grows as files are reported.
     */
    public synchronized List<String> getUploadedFiles() {
        return uploadedFiles;
    }
    
    // ---------- IFalconSessionCaller methods ----------

    @Override
    public void performAdditionalTaskAfterUploadCompleted() {
        // Do nothing.
    }

    @Override
    public void showMessageBox(String msg, IBaseView.IconType icon, IBaseView.FalconResponseType ftype) {
        // Only logs the text; the icon and response type are ignored and nothing is shown to a
        // user.
        Logger.error("Falcon", msg);
    }

    @Override
    public void onUpdateProgress(int percentComplete) {
        // Stores the value as given, with no range check.
        this.percentComplete = percentComplete;
        
        this.getUploadedFiles().size();
    }

    @Override
    public synchronized void setCurrentTask(CurrentAction action) {
        currentTask = action;
    }

    /** Called when the job has been aborted for some reason. */
    @Override
    public synchronized void onSessionAborted(Throwable exception) {
        // An abort ends the session: the cause joins any earlier warnings, aborted is set and the
        // end time is stamped, while success is left as it was.
        exceptions.add(exception);
        aborted = true;
        endTime = new HDateTime();
    }

    @Override
    public synchronized void onSessionWarning(Throwable exception) {
        // A warning only adds to the exception list; it neither ends the session nor changes
        // success or aborted.
        exceptions.add(exception);
    }

    @Override
    public synchronized void onSessionSuccessful() {
        // Success stamps the end time but keeps any exceptions recorded by earlier warnings.
        success	= true;
        endTime = new HDateTime();
    }

    @Override
    public IApplication getApplication() {
        return application;
    }
}

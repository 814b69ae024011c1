/*
 * Callbacks that a session uses to report back to its caller. They give the current step, the
 * percent complete and message boxes, and say whether the session was aborted, succeeded or ended
 * with a warning.
 */
package com.zenlano.android.communications;

import com.zenlano.interfaces.IApplication;
import com.zenlano.interfaces.IBaseView;

import java.io.IOException;

public interface IFalconSessionCaller
{
	IApplication getApplication();
	
	/**
	 * Steps of a session, each with user-facing text held in Description. NOTHING has an empty
	 * description.
	 */
	public enum CurrentAction {
		NOTHING("") ,
		CONNECTING("Connecting") ,
		AUTHENTICATING("Authenticating") ,
		COMPATIBILITY("Checking for issues") ,
		UPLOADING("Uploading") ,
		UPLOADING_LOGFILE("Uploading log file") ,
		UPLOAD_CLEANUP("Cleaning uploaded data") ,
		DOWNLOAD_DELETE("Preparing for download") ,
		DOWNLOADING("Downloading") ,
		DOWNLOAD_COMMIT("Saving downloaded data") ,
		INDEXING("Creating Indexes") ,
		COMPACTING("Compacting") ,
		FINAL_CLEANUP("Cleaning up") ,
		ABORTED("Session aborted") ,
        PROMPT_FORCEPASSWORDCHANGE("Ask To Change Password")
        ;

		public final String Description;
		CurrentAction(String description) { Description = description; }
	}
	
	public void setCurrentTask(CurrentAction action);

	public void onUpdateProgress(int percentComplete);

	public void showMessageBox(String msg, IBaseView.IconType icon, IBaseView.FalconResponseType userResponse);

	public void onSessionAborted(Throwable theException);
	public void onSessionSuccessful();
	public void onSessionWarning(Throwable theException);
	
	/**
	 * Extra work for the caller once the upload is done. It may fail with IOException, unlike the
	 * other callbacks.
	 */
	public void performAdditionalTaskAfterUploadCompleted() throws IOException;
}

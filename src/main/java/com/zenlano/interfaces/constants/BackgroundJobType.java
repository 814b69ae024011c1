/*
 * Describes each kind of background job by a numeric ID and three fixed strings for its input
 * data; only FilesUpload, with ID 1234, is defined.
 */
package com.zenlano.interfaces.constants;

public enum BackgroundJobType
{
	/** Files Upload Job */
	FilesUpload(1234, "files","fileType","user");
	
	public final int JobID;
	public final String InputDataFilePaths;
	public final String InputDataFileType;
	public final String InputDataUser;
	private BackgroundJobType(int jobID, String inputDataFilePaths, String inputDataFileType, String inputDataUser)
	{
		JobID = jobID;
		InputDataFilePaths = inputDataFilePaths;
		InputDataFileType = inputDataFileType;
		InputDataUser = inputDataUser;
	}
}

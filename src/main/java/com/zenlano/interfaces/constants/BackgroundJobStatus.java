package com.zenlano.interfaces.constants;

/**
 * Lifecycle states of a background job, each with a numeric ID.
 */
public enum BackgroundJobStatus
{
	/** represents job status not known - initial status */
	Unkown(0),
	/** represents job status is scheduled - in datastore and waiting to be processed */
	Scheduled(1),
	/** represents job status is in progress - some work done on it, not complete */
	InProgress(2),
	/** represents job status is completed */
	Finished(3);
	
	/**
	 * Numeric form of the status; the enum constant name Unkown is spelled as declared and must be
	 * referenced that way.
	 */
	public final int StatusID;
	private BackgroundJobStatus(int statusID)
	{
		StatusID = statusID;
	}
}

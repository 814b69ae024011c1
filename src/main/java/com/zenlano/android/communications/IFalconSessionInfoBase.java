package com.zenlano.android.communications;

/**
 * Shared session information plus running transfer metrics.
 */
public interface IFalconSessionInfoBase
{
	int get_groupId();

	boolean get_allowedToRun();
	void set_allowedToRun(boolean _allowedToRun);

	String get_environmentName();
	void set_environmentName(String _environmentName);

	String get_serverCode();
	String get_falconServer();

	// the methods for getting and adding metrics
	void addTxBytes(int p_bytes);
	int getTxByteCount();
	void addRxBytes(int p_bytes);
	int getRxByteCount();
	void addRetry();
	int getRetryCount();
	void addServerDownloadTime(long millis);

    /**
     * Get total Server data download Time.
     *
     */
    long getServerDownloadTime();

	FalconEncryptionFactory getEncryptionFactory();

	/**
	 * Check if the task has been cancelled by the user.
	 */
	void checkForUserAbort();
}

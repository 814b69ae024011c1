/*
 * Abstract upload-session-complete result carrying one read-only flag, false until
 * setReadOnlyEnabled is called with true.
 */
package com.zenlano.android.communications.messages.result;

import com.zenlano.android.communications.FalconMessageResultBase;

public abstract class UploadSessionCompleteResultBase extends FalconMessageResultBase
{
	private boolean _readOnlyEnabled = false;
	
	public boolean getReadOnlyEnabled() {
		return _readOnlyEnabled;
	}
	
	public void setReadOnlyEnabled(boolean readOnlyEnabled) {
		_readOnlyEnabled = readOnlyEnabled;
	}

}

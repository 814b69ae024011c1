package com.zenlano.android.communications;

import com.zenlano.core.Logger;

/**
 * Defaults describe a failed request with no message until a subclass sets the result.
 */
public class FalconMessageResultBase {
	
	/**
	 *  If the request failed, this message will
	 *  be set.
	 */
	public String _errorMessage = null;	// null == NO ERROR <default>
	
	/**
	 * Indicates whether the request was successful or not.  
	 */
	public boolean _success = false;
	
	public void logInfo(String msg) {
    	Logger.info("Falcon", String.format("%s: %s", getClass().getSimpleName(), msg));
    }
	
	public void logSuccess() {
		logInfo("Success.");
	}
}

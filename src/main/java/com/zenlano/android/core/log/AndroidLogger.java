/*
 * Sends the shared logger's debugger output to Android logcat, using the section as the tag and
 * mapping each level to the matching Log call.
 */
package com.zenlano.android.core.log;

import android.util.Log;

import com.zenlano.core.LoggerInstance;

public class AndroidLogger extends LoggerInstance
{
	/**
	 * Specific handler for the Android platform on debugging
	 */
	@Override
	protected void logDebuggerWTF(String section, String message)
	{			
		// WTF messages are written at error level, the same as logDebuggerError.
		Log.e(section, message);		
	}
	
	@Override
	protected void logDebuggerError(String section, String message)
	{			
		Log.e(section, message);		
	}
	
	@Override
	protected void logDebuggerWarning(String section, String message)
	{			
		Log.w(section, message);		
	}
	
	@Override
	protected void logDebuggerInfo (String section, String message)
	{			
		Log.i(section, message);		
	}
	
	@Override
	protected void logDebuggerVerbose (String section, String message)
	{			
		Log.v(section, message);		
	}
}

/*
 * Broadcast receiver that passes each intent with a non-empty action to the application. The
 * BaseApplication picks the handler for that action, context and intent, and the receiver runs
 * that handler's onReceive. Actions with no handler are silently ignored.
 */
package com.zenlano.android.ui.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenlano.android.core.android.BaseApplication;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IHCHBBroadcastReceiverHandler;

public class CheckInReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		String actionName = intent.getAction();
		// An intent with a null or empty action cannot be mapped to a handler, so it is dropped
		// here.
		if(Utilities.isNullOrEmpty(actionName)){
			return;
		}	
		BaseApplication baseApp = (BaseApplication)context.getApplicationContext();
		if(baseApp == null){
			return;
		}
		// The returned handler may be null when the application has nothing registered for this
		// action.
		IHCHBBroadcastReceiverHandler checkIn = baseApp.getBroadcastReceiverHandler(actionName, context, intent);
		if(checkIn != null){
			checkIn.onReceive();
		}
	}
		
}

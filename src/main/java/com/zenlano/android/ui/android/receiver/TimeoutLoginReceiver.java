/*
 * Opens the timeout login screen when a timeout-login broadcast arrives. Nothing happens unless
 * the running application class and the configured client both match either the RSL or the
 * Pointcare entry.
 */
package com.zenlano.android.ui.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenlano.android.ui.android.view.TimeoutLoginActivity;
import com.zenlano.core.Client;
import com.zenlano.interfaces.IApplication;
import com.zenlano.interfaces.constants.HCHBApplications;

public class TimeoutLoginReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Both checks must agree: the manifest application class must be that client's fully
		// qualified class, and the static Client.Client must be the same enum entry.
		boolean isRSL = context.getApplicationInfo().className.equals(HCHBApplications.RSL.FullyQualifiedApplicationClassName) && 
		   Client.Client == HCHBApplications.RSL;
		boolean isPointcare = context.getApplicationInfo().className.equals(HCHBApplications.Pointcare.FullyQualifiedApplicationClassName) && 
			   Client.Client == HCHBApplications.Pointcare;
		
		if(!isRSL && !isPointcare){
			return;
		}
		IApplication baseApp = (IApplication)context.getApplicationContext();
		// The expected action is not a constant. It is looked up from the application's resources
		// under the key INTENT_ACTION_TIMEOUT_LOGIN.
		if(intent.getAction().equals(baseApp.getSystem().Resources().getResourceString("INTENT_ACTION_TIMEOUT_LOGIN"))){
			context.startActivity(getTimeoutActivityIntent(context, intent));
		}
	}	
	
	private static Intent getTimeoutActivityIntent(Context container, Intent recievingIntent){
		Intent loginIntent = new Intent(container, TimeoutLoginActivity.class);
		// A receiver context is not an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK to
		// start an activity from such a context.
		loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Copies the username and server_code string extras from the incoming broadcast; either
		// may be null if the sender did not set it.
		loginIntent.putExtra("username", recievingIntent.getStringExtra("username"));
		loginIntent.putExtra("server_code", recievingIntent.getStringExtra("server_code"));
		return loginIntent;
	}

}

package com.zenlano.android.core.android;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;

import com.zenlano.interfaces.IApplication;
import com.zenlano.interfaces.constants.HCHBApplications;

/**
 * Service that can be used by the TimeoutBroadcastReceivers to "lock" the application over the
 * Pointcare and RSL when the device has timed out.
 * 
 */
public class TimeoutService extends Service {

	public static final String INTENT_TIMEOUT_LOGIN = "intent_timeout_login";
	public static final String INTENT_USERNAME = "username";
	public static final String INTENT_SERVER_CODE = "server_code";

	/**
	 * Receivers are addressed by this class name inside the calling package, so the target must
	 * exist under that name.
	 */
	public static final String SCREEN_TIMEOUT_RECEIVER = "com.zenlano.android.ui.android.receiver.TimeoutLoginReceiver";

	private String _timeoutIntentAction;
	private String _serverCode;
	private String _username;

	private final IBinder _binder = new TimeoutBinder();

	private final TimeoutIntentReceiver _timeoutIntentReceiver = new TimeoutIntentReceiver();

	@Override
	public void onCreate() {
		super.onCreate();

		// The timeout action comes from the application's resources, so the application context
		// must implement IApplication.
		String action = ((IApplication)getApplicationContext()).getSystem().Resources().getResourceString("INTENT_ACTION_TIMEOUT");
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(action);

		registerReceiver(_timeoutIntentReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering after super.onDestroy still runs because the service context remains
		// usable here.
		unregisterReceiver(_timeoutIntentReceiver);
	}

	@Override
	public IBinder onBind(Intent intent) {
		setUser(intent);
		return _binder;
	}

	/**
	 * Takes the extras of a bind intent. onBind runs only for the first bind of an equal intent, so
	 * each later binder passes its own intent here once connected.
	 */
	void setUser(Intent intent) {
		_timeoutIntentAction = intent.getStringExtra(INTENT_TIMEOUT_LOGIN);
		_username = intent.getStringExtra(INTENT_USERNAME);
		_serverCode = intent.getStringExtra(INTENT_SERVER_CODE);
	}

	/** Broadcasts the timeout login intent to the timeout login receiver of the given package. */
	public void showLockScreen(Context c){
		Intent intent = new Intent(_timeoutIntentAction);
		intent.putExtra(INTENT_USERNAME, _username);
		intent.putExtra(INTENT_SERVER_CODE, _serverCode);
		// An explicit component limits the broadcast to the receiver in the caller's own package.
		intent.setComponent(new ComponentName(c.getPackageName(), SCREEN_TIMEOUT_RECEIVER));

		sendBroadcast(intent);
	}

	class TimeoutBinder extends Binder {
		public TimeoutService getService() {
			return TimeoutService.this;
		}
	}

	private class TimeoutIntentReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String fqClass = context.getApplicationInfo().className;
			boolean hasServer;
			// Only the RSL and Pointcare applications react to the timeout; any other application
			// class ignores it.
			if (fqClass.equals(HCHBApplications.RSL.FullyQualifiedApplicationClassName))
				hasServer = true;
			else if (fqClass.equals(HCHBApplications.Pointcare.FullyQualifiedApplicationClassName))
				hasServer = true;
			else
				hasServer = false;

			// The action is rechecked against the resource string, although the filter registered
			// only that action.
			if (hasServer
					&& intent.getAction().equals(
							((IApplication) context.getApplicationContext())
									.getSystem()
									.Resources()
									.getResourceString("INTENT_ACTION_TIMEOUT"))) {
				timeout(context);
			}
		}

		private void timeout(Context c) {

			BaseApplication app = (BaseApplication) getApplication();
			// The app is marked locked even when locking is not allowed; only showing the lock
			// screen depends on getCanLock.
			app.setLocked(true);
			if (app.getCanLock()) {
				showLockScreen(c);
			}
		}
	}
}

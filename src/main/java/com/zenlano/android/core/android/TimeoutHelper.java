/*
 * Runs an inactivity timer that sends the configured timeout broadcast when it expires, and binds
 * TimeoutService so the lock screen can be shown on request. start() posts one delayed runnable,
 * cancel() removes it and marks the timer cancelled, and reset() restarts it only while it is not
 * cancelled. After cancel(), calls to reset() therefore do nothing until start() runs again.
 */
package com.zenlano.android.core.android;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import com.zenlano.core.Logger;
import com.zenlano.interfaces.ITimeoutHelperAPI;

public class TimeoutHelper implements ITimeoutHelperAPI {

	private final Context _context;

	private int _requestId = 0;

	private String _timeoutIntent, _timeoutLoginIntent;

	private int _timeoutInMinutes;

	private boolean _isCancelled;

	private Handler _handler;

	/**
	 * Each firing builds a new PendingIntent and sends it once; the runnable does not re-post
	 * itself.
	 */
	private final Runnable _alarmRunnable = new Runnable() {
		@Override
		public void run() {
			PendingIntent sender = buildIntent();
			try {
				sender.send();
			} catch (PendingIntent.CanceledException e2) {
				Logger.warning("Timeout",
						"Timeout broadcast intent was canceled");
			}
		}
	};

	public TimeoutHelper(final Context context, int requestId,
			String timeoutIntent, String timeoutLoginIntent) {
		// The handler uses the looper of the thread that constructs this helper, so the timeout
		// runs on that thread.
		_handler = new Handler();
		_context = context;
		_requestId = requestId;
		_timeoutIntent = timeoutIntent;
		_timeoutLoginIntent = timeoutLoginIntent;
	}

	protected TimeoutService _timeoutService;

	/** Builds the intent for the alarm to be called */
	private PendingIntent buildIntent() {
		Intent intent = new Intent(_timeoutIntent);
		// FLAG_CANCEL_CURRENT drops any pending intent already held under the same request id
		// before a new one is made.
		return PendingIntent.getBroadcast(_context, _requestId,
				intent, PendingIntent.FLAG_CANCEL_CURRENT);
	}

	@Override
	public synchronized void start() {
		_isCancelled = false;
		_handler.removeCallbacks(_alarmRunnable);
		// A timeout of zero or less leaves the timer stopped; for example, 15 minutes posts the
		// runnable with a 900000 ms delay.
		if (_timeoutInMinutes > 0)
			_handler.postDelayed(_alarmRunnable, _timeoutInMinutes * 60 * 1000);
	}

	@Override
	public synchronized void cancel() {
		_handler.removeCallbacks(_alarmRunnable);
		_isCancelled = true;
	}

	@Override
	public synchronized void reset() {
		if (!_isCancelled) {
			cancel();
			start();
		}
	}

	@Override
	public String getTimeoutLoginIntent() {
		return _timeoutLoginIntent;
	}

	@Override
	public void resetTimeoutValue(int timeoutInMinutes) {
		_timeoutInMinutes = timeoutInMinutes;
		reset();

	}

	@Override
	public void intializeTimeoutService(String username, String serverCode,
			int inactivityTimeoutInMinutes) {
		// resetTimeoutValue restarts only a timer that is not cancelled, so the explicit start()
		// also covers a helper that was cancelled earlier.
		resetTimeoutValue(inactivityTimeoutInMinutes);
		start();

		// Bind a service to this screen/receiver so that it can "lock" it when a timeout occurs.
		//
		Intent service = new Intent(_context, TimeoutService.class);
		service.putExtra(TimeoutService.INTENT_TIMEOUT_LOGIN, _timeoutLoginIntent);
		service.putExtra(TimeoutService.INTENT_USERNAME, username);
		service.putExtra(TimeoutService.INTENT_SERVER_CODE, serverCode);

		_context.bindService(service, new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				// The service is handed this caller's own bind intent so that it holds this
				// caller's extras.
				_timeoutService = ((TimeoutService.TimeoutBinder) binder).getService();
				_timeoutService.setUser(service);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		}, Context.BIND_AUTO_CREATE);

	}

	@Override
	public void showLockScreen() {
		// The service stays null until the binding connects, so calls made before then are
		// ignored.
		if (_timeoutService != null) {
			_timeoutService.showLockScreen(_context);
		}
	}
}

/*
 * Traces the route to a chosen host hop by hop on a background thread and shows the growing text
 * log in the view. Each hop is a ping with an increasing hop number, and each hop's result becomes
 * one log line. The URL edit sets the target and the trace button resolves it and starts the
 * thread. The log buffer and the volatile _running flag are shared between the UI and the trace
 * thread. Clearing the flag, by cancel or abort, stops the loop before its next hop.
 */
package com.zenlano.business.presenters;

import com.zenlano.business.BasePresenter;
import com.zenlano.business.resources.LibraryResourceString;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.PingResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TraceRoutePresenter extends BasePresenter {
	
	public final static int TRACE_URL		= 0x01;
	public final static int TRACE_BUTTON	= 0x02;
	public final static int TRACE_OUTPUT	= 0x03;
	public final static int TRACE_CANCEL	= 0x04;
	/**
	 * The loop runs while _currentHop is below this, so hops 1 to 29 at most.
	 */
	private final static int MAX_HOPS = 30;
	private final static String NO_RESPONSE_IP = "";

	private Thread _traceRouteThread = null;
	private String _url = null;
	private String _ipAddress = null;
	private int _currentHop;
	private final List<String> _urlList = new ArrayList<String>();
	
	private StringBuilder _output = null;
	private volatile boolean _running = false;

	
	public TraceRoutePresenter(String[] additionalAddresses){		
		_output = new StringBuilder();
		
		if (additionalAddresses != null){
			// Null or empty entries and any starting with "api" in any letter case are skipped.
			for (final String address : additionalAddresses)
				if (!Utilities.isNullOrEmpty(address) && !address.toLowerCase(Locale.US).startsWith("api"))
					_urlList.add(address);
		}

		_urlList.add("yahoo.com");
		_urlList.add("google.com");
		
		// The fixed hosts come last, so the list is never empty and the default target is the
		// first accepted additional address, if there is one.
		_url = _urlList.get(0);
	}
	
	@Override
	public void onCreated(IBaseView baseView)
	{
		super.onCreated(baseView);
		
		_view.setMaxLength(TRACE_URL, 512);
		// Index 0 is preselected, matching the default _url set in the constructor.
		_view.setComboBoxSuggestions(TRACE_URL, _urlList, 0, null);
	}
	
	@Override
	public boolean onButtonPressed(int i) {
		switch(i){
			case TRACE_CANCEL:
				onCancel();
				break;
			case TRACE_BUTTON:
				handleTrace();
				break;
			default: return super.onButtonPressed(i);
		}
		
		return true;
	}
	
	private void onCancel()
	{
		// The trace thread checks the flag only between hops, so a line for the hop in progress
		// can still appear after this message.
		_running = false;
		_output.append("\nTrace route cancelled by user.\n");
		showProgress();		
	}
	
	@Override
	public void onBackRequested()
	{
		if (!_running)
			_view.close();
		else {
			Object choice = _view.showMessageBox(
					"A Trace Route is running.  Do you wish to let it continue or abort?", 
					new LibraryResourceString[]{LibraryResourceString.ACTION_ABORT, LibraryResourceString.ACTION_CONTINUE}, 
					IBaseView.IconType.QUESTION);
			// Only abort closes the screen; any other choice leaves the trace running.
			if ((LibraryResourceString)choice == LibraryResourceString.ACTION_ABORT){
				onCancel();
				_view.close();
			}
		}
	}
	
	private void handleTrace()
	{
		// Each trace starts a fresh log.
		_output = new StringBuilder();
		
		Logger.verbose("Net", "Trace Route - Testing Ping...");
		if (!_system.Network().canPing())
		{
			Logger.info("Net", "Ping command unavailable");
			_view.showMessageBox("Trace Route capability is not available on this device.");
			return;
		}
		
		Logger.verbose("Net", "Trace Route - Able to Ping = true.");
		
		// A failed ping returns null here, so no thread starts and the controls stay enabled.
		_ipAddress = lookupIPAddress(_url);
		if (_ipAddress == null)
		{
			_view.showMessageBox("Unable to resolve address " + _url);
			return;
		}
		
		_output.append(String.format("Starting trace route: %s (%s) ...\n\n", _url, _ipAddress));
		showProgress();
		// The thread re-enables the controls when it ends, even after an exception, because the
		// catch comes before that call.
		enableControls(false);
		
		_traceRouteThread = new Thread("TraceRoute Thread") {
			@Override
			public void run() {
				try {
					_currentHop = 1;
					while (_running && _currentHop < MAX_HOPS){
						handleHop();
						_currentHop++;
					}
				}
				catch (final Exception ex){
					Logger.error("Net", ex);
				}
				_running = false;
				Logger.verbose("Net", "Trace Route Complete.");
				enableControls(true);
			}
		};

		// Set before start so the thread's first loop check sees true; otherwise the loop could
		// exit at once.
		_running = true;
		Logger.verbose("Net", "Trace Route Running...");
		_traceRouteThread.start();
	}
	
	private void enableControls(boolean enabled)
	{
		_view.setEnabled(TRACE_BUTTON, enabled);
		_view.setEnabled(TRACE_URL, enabled);
		_view.setEnabled(TRACE_CANCEL, !enabled);
	}
	
	private static String lookupIPAddress(String url)
	{
		Logger.verbose("Net", "Trace Route - Looking up IP Address...");
		
		PingResult response = _system.Network().ping(url, 1, 3, 0);
		if (response.isSuccessful())
		{
			Logger.verbose("Net", "Trace Route - IP Address retrieved.");
			return response.getIPAddress();
		}
		else {
			Logger.verbose("Net", "Trace Route - Unable to retrieve IP Address.");
			return null;
		}
	}
	
	/**
	 * Returns 0 on failure, which handleHop's time check treats as no time to show.
	 */
	private static double getPingTime(String ipAddress){
		Logger.verbose("Net", "Trace Route - Getting Ping Time...");
		
		final PingResult response = _system.Network().ping(ipAddress, 3, 3, 0);
		if (response.isSuccessful()){
			Logger.verbose("Net", "Trace Route - Ping Time Retrieved.");
			return response.getAvgRTT();
		}
		else {
			Logger.verbose("Net", "Trace Route - Unable to retrieve ping time.");
			return 0;
		}
	}
	
	/**
	 * Builds one log line. For example, hop 4 with 33% loss and a replying address gives "4  -
	 * addr (33% packet loss)" plus "  [12.3ms]" if that address answered a timing ping.
	 */
	private void handleHop()
	{		
		final PingResult result = _system.Network().ping(_ipAddress, 3, 2, _currentHop);
		final StringBuilder traceLineBuilder = new StringBuilder();
		
		traceLineBuilder.append(_currentHop);
		traceLineBuilder.append("  -  ");
		
		// Double.MIN_VALUE is the smallest positive double, so a time of 0 from a failed timing
		// ping is not shown.
		double roundTripTime = Double.MIN_VALUE;
		if (result.getTTLExpiredAddress() != null)
			roundTripTime = getPingTime(result.getTTLExpiredAddress());
		
		if (result.getPercentPacketLoss() == 100)
			traceLineBuilder.append(result.getTTLExpiredAddress() != null ? result.getTTLExpiredAddress() : NO_RESPONSE_IP);
		else if (result.getPercentPacketLoss() > 0)
		{
			traceLineBuilder.append(result.getTTLExpiredAddress() != null ? result.getTTLExpiredAddress() : NO_RESPONSE_IP);
			traceLineBuilder.append(" (");
			traceLineBuilder.append(result.getPercentPacketLoss());
			traceLineBuilder.append("% packet loss)");
		}
		else if (result.getPercentPacketLoss() == 0)
		{
			// destination reached, stop after this hop
			traceLineBuilder.append(_ipAddress);
			// Zero loss means the destination answered. After the loop's increment the hop number
			// passes the limit and the trace ends.
			_currentHop = MAX_HOPS;
		}
		
		if (roundTripTime > Double.MIN_VALUE)
			traceLineBuilder.append(String.format("  [%.1fms]", roundTripTime));
		
		if (result.getPercentPacketLoss() == 0)
			traceLineBuilder.append(" ** Success **");
		
		_output.append(traceLineBuilder.toString()).append('\n');
		
		showProgress();
	}
	
	private void showProgress(){
		_view.setText(TRACE_OUTPUT, _output.toString());
	}
	
	@Override
	public boolean onTextEditChanged(final int id, final String text){
		// The new text becomes the target for the next trace.
		if (id == TRACE_URL)
			_url = text;
		else
			return super.onTextEditChanged(id, text);
		
		return true;
	}
}

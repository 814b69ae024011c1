/*
 * Runs a ping dialog. The constructor builds host suggestions from optional extra entries followed
 * by two fixed hosts, and the first becomes the current target. Edits to the URL field replace the
 * target. The ping button clears the output, disables controls during a blocking ping, then shows
 * stdout followed by stderr.
 */
package com.zenlano.business.presenters;

import com.zenlano.business.BasePresenter;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.CommandResult;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.PingResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Presents a ping dialog that allows the user to ping a URL.
 */
public class PingPresenter extends BasePresenter
{
	/**
	 * Number of echo requests sent per button press.
	 */
	private static final int NUM_PINGS = 4;
	private final List<String> _urlList = new ArrayList<String>();

	/**
	 * The control for entering the URL to ping.
	 */
	public static final int PING_URL = 1;

	/**
	 * The button to start the ping.
	 */
	public static final int PING_BUTTON = 2;

	/**
	 * Where the ping output goes to.
	 */
	public static final int PING_OUTPUT = 3;

	private String _url;

	/**
	 * Initialize the current URL.
	 */
	public PingPresenter(final String[] additionalUrlList)
	{
		// Null and empty entries are skipped, as are any starting with "api" in any letter case.
		if (additionalUrlList != null)
		{
			for (String url : additionalUrlList)
			{
				if (!Utilities.isNullOrEmpty(url))
				{
					if (!url.toLowerCase(Locale.US).startsWith("api"))
					{
						_urlList.add(url);
					}
				}
			}
		}
		_urlList.add("yahoo.com");
		_urlList.add("google.com");
		// The default target is the first accepted extra entry, or "yahoo.com" when there is none.
		_url = _urlList.get(0);
	}

	@Override
	public void onCreated(IBaseView view)
	{
		super.onCreated(view);
		_view.setMaxLength(PING_URL, 512);
		_view.setComboBoxSuggestions(PING_URL, _urlList, 0, null);
	}

	@Override
	public boolean onButtonPressed(int id) {

		final boolean	handled;

		switch (id)
		{
			case PING_BUTTON:
				handlePing(NUM_PINGS);

				handled = true;
				break;

			default:
				handled = super.onButtonPressed(id);
				break;
		}

		return handled;
	}

	private void handlePing(int numPings)
	{
		_view.setText(PING_OUTPUT, "");
		enableControls(false);
		_view.startWorkInProgress("Pinging " + _url);

		// The call returns only when the ping completes; controls stay disabled until then.
		PingResult pingResult = _system.Network().ping(_url, numPings, 3, 0);

		_view.finishWorkInProgress();
		enableControls(true);

		StringBuilder sb = new StringBuilder();
		CommandResult result = pingResult.getCommandResult();
		// Each stream is appended only when non-null, with stdout before stderr.
		if (result._stdout != null)
		{
			sb.append(result._stdout);
		}
		if (result._stderr != null)
		{
			sb.append(result._stderr);
		}
		_view.setText(PING_OUTPUT, sb.toString());
	}

	private void enableControls(boolean enabled)
	{
		_view.setEnabled(PING_BUTTON, enabled);
		_view.setEnabled(PING_URL, enabled);
	}

	@Override
	public boolean onTextEditChanged(int id, String text) {

		final boolean handled;

		switch (id)
		{
		case PING_URL:
			// The target follows every edit as typed, with no trimming or validation.
			_url = text;

			handled = true;
			break;

		default:
			// Other ids are reported unhandled without consulting the base class.
			handled = false;
			break;
		}

		return handled;
	}
}

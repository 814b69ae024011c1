/*
 * Parses an '&'-delimited string into a bereavement contact's ID, an optional original ID and a
 * URL-decoded name. Empty input, the wrong segment count or a failed decode is logged and leaves
 * the fields at their defaults, but an empty contact ID throws.
 */
package com.zenlano.pc.business.bereavement;

import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.InvalidParameterException;

public class BereavementContactParameters {

	private int mCecId;
	private Integer mOriginalCecId;
	private String mContactName;
	
	public BereavementContactParameters(String url) {
		init(url);
	}
	
	public int getClientEpisodeContactID() {
		return mCecId;
	}
	
	public Integer getOriginalClientEpisodeContactID() {
		return mOriginalCecId;
	}
	
	public String getContactName() {
		return mContactName;
	}
	
	/*
	 * Parameters are '&' delimited in the url; the first segment is ignored:
	 * 
	 * "<PREFIX>&<CECID>&<ORIGINALCECID>&<CONTACTNAME>"
	 */
	private void init(String url) {
		if(Utilities.isNullOrEmpty(url)) {
			Logger.errorThrowInDebug(this.getClass().getName(), 
					new InvalidParameterException("url is null"));
			return;
		}
		
		String[] params = url.split("&");
		// String.split drops trailing empty segments, so an empty name such as "p&12&5&" yields
		// three parts and is rejected.
		if(params.length != 4) {
			Logger.errorThrowInDebug(this.getClass().getName(), 
					new InvalidParameterException("missing parameters in url string"));
			return;
		}
		
		String cecid = params[1];
		String originalid = params[2];
		try {
			mContactName = URLDecoder.decode(params[3], "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logger.errorThrowInDebug(this.getClass().getName(), 
					new InvalidParameterException("unable to decode contact parameter"));
			return;
		}
		
		if(Utilities.isNullOrEmpty(cecid)) {
			throw new InvalidParameterException("CecId is null");
		}
		
		// A non-numeric ID makes parseInt throw instead of being logged.
		mCecId = Integer.parseInt(params[1]);
		
		mOriginalCecId = null;
		// An empty original ID or the literal text "null" leaves it null; for example,
		// "p&12&null&n" gives contact ID 12 and no original ID.
		if(!Utilities.isNullOrEmpty(params[2]) && !params[2].equals("null")) {
			mOriginalCecId = Integer.parseInt(originalid);
		}
	}
}

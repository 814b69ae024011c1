/*
 * Abstract redirect result holding a group id and a server string as public fields.
 */
package com.zenlano.android.communications.messages.result;

import com.zenlano.android.communications.FalconMessageResultBase;

public abstract class RedirectFalconServerResultBase extends FalconMessageResultBase {
	public int _groupId;
	public String _falconServer;
}

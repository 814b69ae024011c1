/*
 * Abstract valet request result carrying one message string in a public field.
 */
package com.zenlano.android.communications.messages.result;

import com.zenlano.android.communications.FalconMessageResultBase;

public abstract class ValetRequestResultBase extends FalconMessageResultBase
{
	public String _valetMessage;
}

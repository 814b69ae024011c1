/*
 * Abstract clock-sync result holding server UTC time, estimated device UTC time and their
 * estimated difference in public fields.
 */
package com.zenlano.android.communications.messages.result;

import com.zenlano.android.communications.FalconMessageResultBase;
import com.zenlano.interfaces.HDateTime;

public abstract class RTCRequestResultBase extends FalconMessageResultBase
{

	public long _estimatedTimeDiff;
	public HDateTime _serverTimeUTC;
	public HDateTime _estimatedDeviceTimeUTC;
}

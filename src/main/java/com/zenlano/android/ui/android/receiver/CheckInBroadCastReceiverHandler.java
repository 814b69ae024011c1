/*
 * Handler that, when invoked, runs a check-in through the shared CheckInHelper instance.
 */
package com.zenlano.android.ui.android.receiver;

import com.zenlano.android.core.android.CheckInHelper;
import com.zenlano.interfaces.IHCHBBroadcastReceiverHandler;

public class CheckInBroadCastReceiverHandler implements IHCHBBroadcastReceiverHandler 
{
	public void onReceive(){
		CheckInHelper.getInstance().checkIn();		
	}
}

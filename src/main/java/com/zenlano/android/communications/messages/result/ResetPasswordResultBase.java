/*
 * Password-reset result adding mobile keys, null when none were set.
 */
package com.zenlano.android.communications.messages.result;

import com.zenlano.core.MobileKeysCollection;

public class ResetPasswordResultBase extends AuthenticatedDeviceResultBase {
	public MobileKeysCollection _keys = null;
}

/*
 * Authentication result adding mobile keys, a user information message and the raw
 * password-force-change header to the device result.
 */
package com.zenlano.android.communications.messages.result;

import com.zenlano.core.MobileKeysCollection;

public abstract class AuthenticateResultBase extends AuthenticatedDeviceResultBase {
	public MobileKeysCollection _keys;
	private String _userInformationMessage;
	
	private String _PWForceChange = null;
	
	/**
	 * A separate field from the private payload behind the inherited getPayload and setPayload.
	 */
	public byte[] _payload = null;
	
	public void setUserInformationMessage(String msg) {
		_userInformationMessage = msg;
	}
	
	public String getUserInformationMessage() {
		return _userInformationMessage;
	}
	
	public void setPasswordForceChangeFlag(String headerValue) {
		_PWForceChange = headerValue;
	}
	
	public String getPasswordForceChangeHeader() {
		return _PWForceChange;
	}
}

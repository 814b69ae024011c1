/*
 * User registration result carrying an outcome, mobile keys, an agent id and two raw header
 * strings for password force-change and troubleshooting mode. Unlike the device results, it
 * extends FalconMessageResultBase directly and defines no validity check.
 */
package com.zenlano.android.communications.messages.result;

import com.zenlano.android.communications.FalconMessageResultBase;
import com.zenlano.core.MobileKeysCollection;

public class RegisterUserResultBase extends FalconMessageResultBase {

	public RegistrationOutcome _result;
	public MobileKeysCollection _keys = null;
	public int _agentId = 0;
	
	private String _PWForceChange = null;
	private String _troubleshootingMode = null;

	public void setPasswordForceChangeFlag(String headerValue) {
		_PWForceChange = headerValue;
	}

	public void setTroubleshootingModeFlag(String headerValue) {
		_troubleshootingMode = headerValue;
	}
	
	public String getPasswordForceChangeHeader() {
		return _PWForceChange;
	}

	public String getTroubleshootingModeHeader() {
		return _troubleshootingMode;
	}
	
	public enum RegistrationOutcome {
		SUCCESS, FAILURE, NOT_APPLICABLE;
	}
}

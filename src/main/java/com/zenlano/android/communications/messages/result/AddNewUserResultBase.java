/*
 * Carries an add-new-user outcome and the raw password-force-change header value, stored unparsed.
 */
package com.zenlano.android.communications.messages.result;

public class AddNewUserResultBase extends AuthenticatedDeviceResultBase {
	public enum AddNewUserOutcome {
		SUCCESS, FAILURE, NOT_APPLICABLE;
	}

	private AddNewUserOutcome mResult;
	
	private String mPwForceChange = null;
	
	public void setPasswordForceChangeFlag(String headerValue) {
		mPwForceChange = headerValue;
	}
	
	public String getPasswordForceChangeHeader() {
		return mPwForceChange;
	}

	/**
	 * True only when the outcome is SUCCESS and no error message was set; an outcome that was
	 * never set is null and fails.
	 */
	public boolean isValid() {
		return (mResult == AddNewUserOutcome.SUCCESS && _errorMessage == null);
	}

	public void setResult(AddNewUserOutcome result) {
		mResult = result;
	}
}

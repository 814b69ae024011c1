/*
 * Device registration result whose validity depends on the outcome, the error message and the
 * returned keys.
 */
package com.zenlano.android.communications.messages.result;

import com.zenlano.core.MobileKeysCollection;
import com.zenlano.interfaces.constants.EncryptionKeyType;

public class RegisterDeviceResultBase extends AuthenticatedDeviceResultBase {

    public enum RegisterDeviceAction {
        SUCCESS, FAILURE, NOT_APPLICABLE;
    }

    public RegisterDeviceAction _registrationResult;
    public MobileKeysCollection _keys = null;

    public boolean isValid() {
        if (_registrationResult == RegisterDeviceAction.SUCCESS && _errorMessage == null) {
        	// Missing keys still pass; if keys exist, they must include a DeviceID key, or the
        	// result is invalid.
        	if (_keys == null || _keys.containsKey(EncryptionKeyType.DeviceID)) {
        		return true;
        	}
        }
        
        return false;
    }
}

/*
 * Base for results of device-authenticated requests: an authentication status, a byte payload and
 * a command nonce, all plain settable values with no checks.
 */
package com.zenlano.android.communications.messages.result;

import com.zenlano.android.communications.AuthenticationStatus;
import com.zenlano.android.communications.FalconMessageResultBase;

public class AuthenticatedDeviceResultBase extends FalconMessageResultBase {
	public AuthenticationStatus _result;

    private byte[] _payload;
	public byte[] getPayload() {
        return _payload;
    }

    public void setPayload(byte[] value) {
        _payload = value;
    }
    
    /**
     * Stays null until setNonce is called.
     */
    private String _commandNonce;
    
    
    public void setNonce(String nonce) {
    	_commandNonce = nonce;
    }
    
    public String getNonce() {
    	return _commandNonce;
    }
}

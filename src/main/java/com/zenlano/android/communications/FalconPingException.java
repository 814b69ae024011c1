/*
 * Signals a failure during the ping exchange; each constructor hands its message and cause
 * unchanged to FalconEndUserException, so it can be handled as any end-user error.
 */
package com.zenlano.android.communications;

/**
 * Exception that can be thrown during the ping process
 */
public class FalconPingException extends FalconEndUserException {

	private static final long serialVersionUID = 6583166110619907323L;
	public FalconPingException(){
        super();
    }

    public FalconPingException(String message){
        super(message);
    }

    public FalconPingException(Throwable ex){
        super(ex);
    }
    
    public FalconPingException(String message, Throwable ex){
        super(message, ex);
    }
}

/*
 * Unchecked exception with no state of its own, so it needs no throws clause; its four
 * constructors pass message and cause straight to RuntimeException.
 */
package com.zenlano.android.communications;

public class FalconFailedToConnectException extends RuntimeException {
	
	private static final long serialVersionUID = 5108577600005516131L;

	public FalconFailedToConnectException() {
		super();
	}

	public FalconFailedToConnectException(String msg) {
		super(msg);
	}
	
	public FalconFailedToConnectException(Throwable e) {
		super(e);
	}
	
	public FalconFailedToConnectException(String msg, Throwable e) {
		super(msg, e);
	}

}

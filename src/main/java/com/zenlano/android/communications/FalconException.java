/*
 * Unchecked exception raised, for example, when session encryption setup fails; its constructors
 * only forward message and cause.
 */
package com.zenlano.android.communications;

public class FalconException extends RuntimeException {
	
	private static final long serialVersionUID = 2357119271795241564L;

	public FalconException() {
		super();
	}

	public FalconException(String msg) {
		super(msg);
	}
	
	public FalconException(Throwable e) {
		super(e);
	}
	
	public FalconException(String msg, Throwable e) {
		super(msg, e);
	}
}

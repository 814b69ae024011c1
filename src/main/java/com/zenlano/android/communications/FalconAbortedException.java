package com.zenlano.android.communications;

/**
 * Indicates that the client declined to act on the server instructions.
 */
public class FalconAbortedException extends RuntimeException {
	
	/**
	 * Unchecked, so it can propagate through callers without declaring it.
	 */
	private static final long serialVersionUID = 1609632458202156153L;

	public FalconAbortedException() {
		super();
	}

	public FalconAbortedException(String msg) {
		super(msg);
	}
	
	public FalconAbortedException(Throwable e) {
		super(e);
	}
	
	public FalconAbortedException(String msg, Throwable e) {
		super(msg, e);
	}
}

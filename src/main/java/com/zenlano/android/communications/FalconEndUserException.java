/*
 * Adds no fields; each of the four constructors forwards its message and cause unchanged to
 * HCHBException.
 */
package com.zenlano.android.communications;

import com.zenlano.core.HCHBException;

/**
 * An exception that is safe to display to the end-user.
 */
public class FalconEndUserException extends HCHBException {

	/**
	 * A fixed serial version keeps serialized instances readable while the class layout stays the
	 * same.
	 */
	private static final long serialVersionUID = -7740880739944933005L;

	public FalconEndUserException() {
		super();
	}

	public FalconEndUserException(String detailMessage) {
		super(detailMessage);
	}

	public FalconEndUserException(Throwable throwable) {
		super(throwable);
	}

	public FalconEndUserException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

}

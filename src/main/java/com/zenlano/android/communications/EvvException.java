/*
 * Exception type with no state of its own; each constructor passes its message and cause straight
 * to HCHBException.
 */
package com.zenlano.android.communications;

import com.zenlano.core.HCHBException;

public class EvvException extends HCHBException {

	public EvvException() {
		super();
	}

	public EvvException(String detailMessage) {
		super(detailMessage);
	}

	public EvvException(Throwable throwable) {
		super(throwable);
	}

	public EvvException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

}

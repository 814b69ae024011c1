/*
 * Unchecked exception type carrying a message, a cause or both, with no behaviour beyond
 * RuntimeException's own.
 */
package com.zenlano.core;

public class NoTableException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public NoTableException(String detailMessage) {
        super(detailMessage);
    }

    public NoTableException(Throwable throwable) {
        super(throwable);
    }

    public NoTableException(String message, Throwable cause) {
        super(message, cause);
    }

}

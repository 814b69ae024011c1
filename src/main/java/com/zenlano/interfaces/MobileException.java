/*
 * Unchecked exception that wraps a message, a cause or both, so a method can throw it without
 * declaring it.
 */
package com.zenlano.interfaces;

public class MobileException extends RuntimeException
{
    public MobileException(final String message, final Throwable cause)
    {
        super(message, cause);
    }

    public MobileException(final String message)
    {
        super(message);
    }

    public MobileException(final Throwable cause)
    {
        super(cause);
    }
}

/*
 * IOException subtype built like HIOException: causes are attached through initCause, so the
 * cause-only constructor leaves the message null.
 */
package com.zenlano.interfaces.exceptions;

import java.io.IOException;

public class TokenException extends IOException
{

    public TokenException()
    {
        super();
    }


    public TokenException(String message)
    {
        super(message);
    }

    public TokenException(Throwable cause)
    {
        this.initCause(cause);
    }


    public TokenException(String message, Throwable cause)
    {
        super(message);
        this.initCause(cause);
    }

}

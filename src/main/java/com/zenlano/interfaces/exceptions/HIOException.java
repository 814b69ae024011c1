/*
 * IOException subtype whose cause-taking constructors attach the cause via initCause after the
 * superclass constructor runs.
 */
package com.zenlano.interfaces.exceptions;

import java.io.IOException;

public class HIOException extends IOException
{
    private static final long serialVersionUID = -1022336488257661186L;


    public HIOException()
    {
        super();
    }


    public HIOException(String message)
    {
        super(message);
    }


    public HIOException(Throwable cause)
    {
        // The message stays null here, because the implicit super() runs without the cause.
        this.initCause(cause);
    }


    public HIOException(String message, Throwable cause)
    {
        super(message);
        this.initCause(cause);
    }

}

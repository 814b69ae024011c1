/*
 * Checked exception that carries only a message, so callers must catch it or declare it.
 */
package com.zenlano.interfaces;

public class ServicesException extends Exception
{
    private static final long serialVersionUID = 9038787250272875220L;

    public ServicesException(final String s)
    {
        super(s);
    }
}

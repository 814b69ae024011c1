/*
 * Checked exception that carries only a text message, so callers must catch or declare it.
 */
package com.zenlano.business;

public class BusinessRuleException extends Exception
{
    private static final long serialVersionUID = 4557019965466227188L;

    public BusinessRuleException(final String message)
    {
        super(message);
    }
}

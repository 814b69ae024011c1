/*
 * Checked exception whose four constructors forward an optional message and cause to Exception
 * unchanged, adding no state; serialVersionUID pins its serialized form's version.
 */
package com.zenlano.core;

public class HCHBException extends Exception
{
    private static final long serialVersionUID = -5182455268852651503L;

    public HCHBException()
    {
        super();
    }

    public HCHBException(String detailMessage)
    {
        super(detailMessage);
    }

    public HCHBException(Throwable throwable)
    {
        super(throwable);
    }

    public HCHBException(String detailMessage, Throwable throwable)
    {
        super(detailMessage, throwable);
    }
    
}

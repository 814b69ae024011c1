package com.zenlano.pc.business;

public class HRecertDataException extends Exception
{
    private static final long serialVersionUID = -5182455268852651503L;

    public HRecertDataException()
    {
    }

    public HRecertDataException(String message)
    {
        super(message);
    }

    public HRecertDataException(Throwable cause)
    {
        super(cause);
    }

    /**
     * The message argument is ignored, so getMessage() reflects only the cause.
     */
    public HRecertDataException(String message, Throwable cause)
    {
        // NOTE: The message is discarded; only the cause is kept.
        super(cause);
    }

}

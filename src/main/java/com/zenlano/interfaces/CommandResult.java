/*
 * Holds the exit value, output text and elapsed milliseconds of a finished command; success is
 * true only for a non-null exit value of zero.
 */
package com.zenlano.interfaces;

/**
 * Represents the outcome of an executed command.
 */
public class CommandResult {

    public CommandResult(  long elapsedMS, Integer exit_value_in, String stdout_in, String stderr_in )
    {
        _exitValue = exit_value_in;
        _stdout = stdout_in;
        _stderr = stderr_in;
        _elapsedMS = elapsedMS;
    }

    public boolean success(){
        return( _exitValue != null && _exitValue == 0 );
    }

    public final Integer _exitValue;
    public final String  _stdout;
    public final String  _stderr;
    public final long _elapsedMS;
}

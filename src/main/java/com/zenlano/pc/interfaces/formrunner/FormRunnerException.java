/*
 * Unchecked exception carrying only a message, so form-runner errors need no throws clause.
 */
package com.zenlano.pc.interfaces.formrunner;

public class FormRunnerException extends RuntimeException {
    private static final long serialVersionUID = 2581170123045601906L;
    
    public FormRunnerException(String msg)
    {
        super(msg);
    }
}

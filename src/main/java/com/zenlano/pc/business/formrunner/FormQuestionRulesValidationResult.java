/*
 * Carries the outcome of one rules validation back to the caller: whether a rule failed, the
 * message to show, whether the failure should stop progress, and any coordination note along with
 * a flag saying whether one is required. All values are set only in the constructor and are read
 * through getters.
 */
package com.zenlano.pc.business.formrunner;

import com.zenlano.pc.interfaces.lw.Notes;

public class FormQuestionRulesValidationResult
{
    private ResultCode _resultCode;
    private String _validationMessage;
    private Boolean _stopOnError;
    private Notes _coordinationNotes;
    private Boolean _requireCoordinationNote;
    
    public enum ResultCode
    {
        /**
         * Exception here is simply the result code for a failed rule, not a Java exception.
         */
        Success,
        Exception
    }

    public FormQuestionRulesValidationResult(ResultCode resultCode, String displayMessage, Boolean stopOnError, Notes coordinationNotes, Boolean requireCoordinationNote)
    {
        _validationMessage = displayMessage;
        _stopOnError = stopOnError;
        _resultCode = resultCode;
        _coordinationNotes = coordinationNotes;
        _requireCoordinationNote = requireCoordinationNote;
    }
    
    public ResultCode getResultCode()
    {
        return _resultCode;
    }

    public String getDisplayMessage()
    {
        return _validationMessage;
    }

    public Boolean getStopOnError()
    {
        return _stopOnError;
    }
    
    public Notes getCoordinationNotes()
    {
        return _coordinationNotes;
    }
    
    public Boolean getRequireCoordinationNote()
    {
        return _requireCoordinationNote;
    }
}

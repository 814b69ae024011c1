/*
 * Maps the one-character special-question code stored with a question to a constant. getType
 * treats null as NORMAL, and for an unknown character it logs the error and then throws
 * UnsupportedValueException.
 */
package com.zenlano.pc.interfaces.formrunner;

import com.zenlano.core.Logger;
import com.zenlano.core.UnsupportedValueException;

public enum FormRunnerSpecialQuestionCode 
{
    BRANCH          ('B'),
    DISPLAY_SCORE   ('D'),
    NORMAL          ('N'),
    SAVE_SCORE      ('S'),
    VIEW_ONLY       ('V'),
    HIDDEN          ('H');

    public final char DBCode;

    private FormRunnerSpecialQuestionCode(final char dbCode)
    {
        DBCode = dbCode;
    }

    private boolean matches(final char type)
    {
        // The match is exact and case-sensitive, so 'b' does not match BRANCH and leads to the
        // exception.
        return (type == this.DBCode);
    }

    public static FormRunnerSpecialQuestionCode getType(final Character cType)
    {
        if (cType == null)
            return NORMAL;

        final char charValue = cType;

        for(FormRunnerSpecialQuestionCode code: FormRunnerSpecialQuestionCode.values())
        {
            if (code.matches(charValue))
            {
                return code;
            }
        }

        final String message = "No Matching SpecialQuestionCode For: '" + charValue + "'";
        Logger.error("FormRunner", message);
        
        throw new UnsupportedValueException(message);
    }
    
}

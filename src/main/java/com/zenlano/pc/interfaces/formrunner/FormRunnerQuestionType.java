/*
 * Enumerates form question answer types, each holding a database type code, a saved-answer code, a
 * wound type code and an auxiliary flag. Three static lookups map a stored string code, a
 * saved-answer code or a wound code back to a constant, returning null when nothing matches.
 */
package com.zenlano.pc.interfaces.formrunner;

public enum FormRunnerQuestionType
{
    DATE                ("D",   0),
    EXCEPTION_CODES     ("EXCEPTION_CODES", 1),
    ICD_DIAGNOSIS_CODE  ("I",   2),
    /**
     * SINGLE_LIST and MULTIPLE_LIST share the code "L"; getType("L") scans in declaration order
     * and so always returns SINGLE_LIST.
     */
    SINGLE_LIST         ("L",   3, 2),
    MULTIPLE_LIST       ("L",   4, 5),
    NUMERIC             ("N",   5, 4),
    TEXT                ("T",   7, 6),
    DATE_FUTURE         ("DF",  8, 1),
    INTEGER             ("INTEGER", 9),
    ICD_PROCEDURE_CODE  ("P",       10),
    DISPLAY_ONLY        ("DISPLAY_ONLY", 11),
    DIVIDER             ("DIV",     15),
    YES_NO_LIST         ("YN",      16, 3),
    PHYSICIAN_PICKER    ("PHYSICIAN_PICKER", 17),
    /**
     * The boolean third argument selects the auxiliary constructor; the two vital-sign constants
     * are the only ones with IsAuxiliaryAnswerType true.
     */
    VITAL_SIGN_WEIGHT    ("VITAL_SIGN_WEIGHT", 18, true),
    VITAL_SIGN_HEIGHT    ("VITAL_SIGN_HEIGHT", 19, true),
    TEMPLATE_TEXT      ("TEMPLATE_TEXT",   9973);

    public final String DBTypeCode;
    public final int SavedAnswerTypeCode;
    public final int PresenterLayoutID;
    public final int DBTypeCodeWounds;
    public final boolean IsAuxiliaryAnswerType;

    /**
     * In every constructor PresenterLayoutID is set equal to SavedAnswerTypeCode. Constructors
     * without a wound code store -1 there.
     */
    private FormRunnerQuestionType(final String dbTypeCode, final int savedAnswerTypeCode, final int dbTypeCodeWounds)
    {
        DBTypeCode = dbTypeCode;
        SavedAnswerTypeCode = savedAnswerTypeCode;
        PresenterLayoutID = savedAnswerTypeCode;
        DBTypeCodeWounds = dbTypeCodeWounds;
        IsAuxiliaryAnswerType = false;
    }

    private FormRunnerQuestionType(final String dbTypeCode, final int savedAnswerTypeCode)
    {
        DBTypeCode = dbTypeCode;
        SavedAnswerTypeCode = savedAnswerTypeCode;
        PresenterLayoutID = savedAnswerTypeCode;
        DBTypeCodeWounds = -1;
        IsAuxiliaryAnswerType = false;
    }
    
    private FormRunnerQuestionType(final String dbTypeCode, final int savedAnswerTypeCode, boolean isAuxiliary)
    {
        DBTypeCode = dbTypeCode;
        SavedAnswerTypeCode = savedAnswerTypeCode;
        PresenterLayoutID = savedAnswerTypeCode;
        DBTypeCodeWounds = -1;
        IsAuxiliaryAnswerType = isAuxiliary;
    }

    private boolean matches(final String type)
    {
        // The comparison ignores case, so "dF" matches DATE_FUTURE; a null type gives false, so
        // getType(null) returns null.
        return this.DBTypeCode.equalsIgnoreCase(type);
    }

    public static FormRunnerQuestionType getType(final String type)
    {
        for(FormRunnerQuestionType questionType: FormRunnerQuestionType.values())
        {
            if (questionType.matches(type))
            {
                return questionType;
            }
        }
        return null;
    }

    public static FormRunnerQuestionType getType(final int answerTypeID)
    {
        for(FormRunnerQuestionType type: FormRunnerQuestionType.values())
        {
            if (type.SavedAnswerTypeCode == answerTypeID)
            {
                return type;
            }
        }
        return null;
    }
    
    public static FormRunnerQuestionType getWoundType(Integer answerTypeID)
    {
        // Returning early on null avoids the NullPointerException that unboxing in the comparison
        // below would throw.
        if (answerTypeID == null)
            return null;
        
        for(FormRunnerQuestionType type: FormRunnerQuestionType.values())
        {
            // The non-negative check keeps the -1 placeholder from matching, so getWoundType(-1)
            // returns null instead of DATE.
            if (type.DBTypeCodeWounds >= 0 &&
                type.DBTypeCodeWounds == answerTypeID)
            {
                return type;
            }
        }
        return null;
    }
}

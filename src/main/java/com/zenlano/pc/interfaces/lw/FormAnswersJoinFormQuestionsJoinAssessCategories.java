/*
 * Holds a read-only record of four values: a row ID, an assess ID, a description and an AC form
 * ID. All are final, set once by the constructor and exposed only through getters, so an instance
 * never changes after creation.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class FormAnswersJoinFormQuestionsJoinAssessCategories extends LWBase  
{

    //----------------------------------------------------------------------
    // Field definitions for FormAnswersJoinFormQuestionsJoinAssessCategories
    //----------------------------------------------------------------------
    private final Integer _AssessID;
    private final String _Description;
    private final Integer _AC_FormID;
    private final Integer _ROWID;

    /** Constructor for FormAnswersJoinFormQuestionsJoinAssessCategories - sets all fields */
    public FormAnswersJoinFormQuestionsJoinAssessCategories(Integer cRowid, Integer cAssessID, String cDescription,
                                             Integer cAC_FormID)
    {
        // The row ID comes first in the parameter list, before cAssessID. Swapping those two
        // arguments still compiles because both are Integer.
        this._AssessID = cAssessID;
        this._Description = cDescription;
        this._AC_FormID = cAC_FormID;
        this._ROWID = cRowid;
    }


    //----------------------------------------------------------------------
    // Property Set and Get Methods for FormAnswersJoinFormQuestionsJoinAssessCategories
    //----------------------------------------------------------------------

    public Integer getROWID()
    {
        return this._ROWID;
    }

    public Integer getAssessID()
    {
        return this._AssessID;
    }

    public String getDescription()
    {
        return this._Description;
    }

    public Integer getAC_FormID()
    {
        return this._AC_FormID;
    }

}

/*
 * Each rule type carries a fixed numeric ID. getRuleTypeByID scans all values and returns the
 * match, or null for an unknown ID such as 4, so callers must check for null.
 */
package com.zenlano.pc.business.formrunner;

// Rule types, identified by their numeric ID
public enum FormQuestionRuleTypes
{
    HospiceFormTypeMatchAnswer(1),
    HospiceResetPhysicalAssmtAnswer(2),
    HospiceFormTypeAnswerNotEnteredValidation(3);

    private int _id;

    FormQuestionRuleTypes(int id)
    {
        _id = id;
    }

    public int getId()
    {
        return _id;
    }

    public static FormQuestionRuleTypes getRuleTypeByID(int id)
    {
        FormQuestionRuleTypes returnRuleType = null;
        for (FormQuestionRuleTypes rt : FormQuestionRuleTypes.values())
        {
            if (rt.getId() == id)
            {
                returnRuleType = rt;
                break;
            }
        }
        return returnRuleType;
    }
}

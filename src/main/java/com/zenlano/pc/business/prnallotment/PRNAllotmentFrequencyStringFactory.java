/*
 * Picks the frequency builder: the effective-date model when zero-week replacement frequency is
 * requested, otherwise the zero-week model.
 */
package com.zenlano.pc.business.prnallotment;

public class PRNAllotmentFrequencyStringFactory 
{
    public static IPRNAllotmentFrequencyString getInstance(PRNAllotmentModel prnAllotmentModel)
    {
        if (prnAllotmentModel.useZeroWeekReplacementFrequency())
            return new PRNAllotmentFrequencyStringEffectiveModel(prnAllotmentModel);
        else
            return new PRNAllotmentFrequencyStringZeroWeekModel(prnAllotmentModel);
    }
}

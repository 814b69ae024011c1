/*
 * Flags fall wording. Because "fall" is contained in the other three keywords, it alone decides a
 * match, and no counter keywords apply.
 */
package com.zenlano.pc.business.presenters.chips.rules;

import com.zenlano.pc.business.presenters.chips.ChipAlert;

public class FallRiskRule extends CarePlanChipRule
{
    public FallRiskRule(ChipAlert settings) {
        super(settings);
        addCheck("fall risk");
        addCheck("fall-risk");
        addCheck("falling");
        addCheck("fall");
    }
}

/*
 * Flags COVID wording ("covid", "corona"), but vetoes descriptions containing "coronary" or that
 * location list, so heart-related text raises no chip.
 */
package com.zenlano.pc.business.presenters.chips.rules;

import com.zenlano.pc.business.presenters.chips.ChipAlert;

public class CovidRule extends CarePlanChipRule
{
    public CovidRule(ChipAlert settings){
        super(settings);
        addCheck("covid");
        addCheck("corona");

        addCounterCheck("coronary");
        addCounterCheck("moreno valley/corona/riverside");
    }

}

/*
 * Builds the list of alert chips to show for a client from their care types. The constructor
 * registers two keyword rules, each holding one shared ChipAlert. checkAlerts runs every rule over
 * every care type. A rule contributes its alert once, and only when a care type's description
 * matches and that care type is effective today. A positive priority puts the alert at the front
 * of the list, and a priority of -1 keeps it out.
 */
package com.zenlano.pc.business.presenters.chips;

import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.business.presenters.chips.rules.CarePlanChipRule;
import com.zenlano.pc.business.presenters.chips.rules.CovidRule;
import com.zenlano.pc.business.presenters.chips.rules.FallRiskRule;
import com.zenlano.pc.interfaces.lw.ClientCareTypes;

import java.util.LinkedList;
import java.util.List;

public class CarePlanChipManager
{
    /**
     * Priority sentinel: an alert whose priority is not above -1 is never added. The Fall Risk
     * alert is built with exactly this value.
     */
    private final static int DISABLED = -1;

    public CarePlanChipManager() {
        initRules();
    }

    /**
     * Returns a new list on each call. Rules run in registration order, and each adds its alert at
     * most once.
     */
    public List<ChipAlert> checkAlerts(final List<ClientCareTypes> careTypes)
    {
        LinkedList<ChipAlert> temp = new LinkedList<ChipAlert>();

        for(CarePlanChipRule rule : this.mChipRules) {
            checkAlertsByCareTypes(careTypes, temp, rule);
        }

        return temp;
    }

    /**
     * highestPriority restarts at 0 on every call, so it only compares alerts within one rule,
     * never across rules.
     */
    private int checkAlertsByCareTypes(List<ClientCareTypes> careTypes, LinkedList<ChipAlert> temp, CarePlanChipRule chipRule) {
        int highestPriority = 0;

        for(ClientCareTypes ct : careTypes) {
            if(chipRule.check(ct)) {
                // ChipAlert does not override equals, so this is an identity test against the
                // rule's own settings object. Once the alert is added, further matching care types
                // are skipped.
                if(temp.contains(chipRule.settings))
                    continue;

                // A care type that matches but is outside its effective dates adds nothing, while
                // a later active one still can.
                if (this.isActive(ct)) {
                    highestPriority = getAlertsByPriority(temp, highestPriority, chipRule);
                }
            }
        }
        return highestPriority;
    }

    /**
     * Example: COVID-19 has priority 5, which is above 0, so it is inserted at index 0. A
     * priority-0 alert would be appended at the end, and a priority of -1 passes neither test.
     */
    private int getAlertsByPriority(LinkedList<ChipAlert> temp, int highestPriority, CarePlanChipRule chipRule) {
        if(chipRule.settings.priority > highestPriority) {
            temp.add(0, chipRule.settings);
            highestPriority = chipRule.settings.priority;
        } else if(chipRule.settings.priority > DISABLED) {
            temp.add(chipRule.settings);
        }
        return highestPriority;
    }

    private void addChipRule(CarePlanChipRule chipRule) {
        this.mChipRules.add(chipRule);
    }

    /**
     * Field initializers run before the constructor body, so both rule fields below are already
     * set here. The order of these calls is the order the rules are evaluated.
     */
    private void initRules() {
        addChipRule(mCovidRule);
        addChipRule(mFallRule);
    }

    /**
     * Effective from the start day onward. A null effective-to date means the care type never
     * ends.
     */
    private boolean isActive(ClientCareTypes careTypes) {
        HDateTime time = new HDateTime();
        return time.isSameDayOrAfter(careTypes.geteffectivefrom()) &&
                (careTypes.geteffectiveto() == null || time.isSameDayOrBefore(careTypes.geteffectiveto()));
    }

    private final CarePlanChipRule mCovidRule = new CovidRule(new ChipAlert("COVID-19", 5));

    private final CarePlanChipRule mFallRule = new FallRiskRule(new ChipAlert("Fall Risk", -1));

    private LinkedList<CarePlanChipRule> mChipRules = new LinkedList<CarePlanChipRule>();
}

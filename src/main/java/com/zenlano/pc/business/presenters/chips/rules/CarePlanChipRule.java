/*
 * Keyword rule that decides whether a care type's description calls for its chip. Subclasses fill
 * the match list and the counter list in their constructors. check succeeds when any match keyword
 * appears in the description and no counter keyword does.
 */
package com.zenlano.pc.business.presenters.chips.rules;

import com.zenlano.pc.business.presenters.chips.ChipAlert;
import com.zenlano.pc.interfaces.lw.ClientCareTypes;

import java.util.ArrayList;

public abstract class CarePlanChipRule
{
    CarePlanChipRule(ChipAlert settings) {
        this.settings = settings;
    }

    /**
     * Matching is a case-insensitive substring test, and a null description never matches.
     * Example: "Coronary care" contains "corona", but counterCheck finds "coronary", so the result
     * is false.
     */
    public boolean check(ClientCareTypes careType) {
        for(String s : mChecks) {
            if(careType.getdescription() != null && careType.getdescription().toLowerCase().contains(s.toLowerCase())) {
                if(!(counterCheck(careType.getdescription()))) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean counterCheck(String text) {
        for(String s : mCounterChecks) {
            if(text.toLowerCase().contains(s.toLowerCase())){
                return true;
                }
        }
            return false;
        }

    /**
     * Duplicates are rejected by exact, case-sensitive comparison. Matching itself ignores case.
     */
    void addCheck(String check) {
        if(!mChecks.contains(check)) {
            mChecks.add(check);
        }
    }
    void addCounterCheck(String counter) {
        if(!mCounterChecks.contains(counter)) {
            mCounterChecks.add(counter);
        }

    }

    public final ChipAlert settings;
    private ArrayList<String> mChecks = new ArrayList<String>();
    private ArrayList<String> mCounterChecks = new ArrayList<String>();
}

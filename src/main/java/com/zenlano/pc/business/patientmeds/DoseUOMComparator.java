/*
 * Sorts dose units alphabetically without regard to case, with any entry that matches the
 * per-instructions resource text (ignoring case) placed after all the others.
 */
package com.zenlano.pc.business.patientmeds;

import com.zenlano.pc.business.ResourceString;

import java.util.Comparator;

/**
 * When sorting Dose UOMs, move the custom 'per instructions' entry to the end
 */
public class DoseUOMComparator implements Comparator<DoseUOM>
{
    private static final String PER_INSTRUCTIONS = ResourceString.MEDICATIONS_CUSTOM_UOM_PER_INSTRUCTIONS.toString();

    @Override
    public int compare(DoseUOM strengthUOM1, DoseUOM strengthUOM2)
    {
        // Example: "Tablet", per-instructions, "mL" sort to "mL", "Tablet", then per-instructions.
        // Two per-instructions entries compare equal, and a null unit string throws here.
        if (strengthUOM1.getDoseUOM().equalsIgnoreCase(PER_INSTRUCTIONS))
            return strengthUOM2.getDoseUOM().equalsIgnoreCase(PER_INSTRUCTIONS) ? 0 : 1;

        if (strengthUOM2.getDoseUOM().equalsIgnoreCase(PER_INSTRUCTIONS))
            return -1;

        return strengthUOM1.getDoseUOM().compareToIgnoreCase(strengthUOM2.getDoseUOM());
    }
}

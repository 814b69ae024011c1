/*
 * Lists the clinical groupings, each with three integer levels and a short description code used
 * for lookup. The levels are exposed both as public final fields and through the PDGMGroupingData
 * getters. Every constant has a low value of 0.
 */
package com.zenlano.pc.clientcalendar.pdgm;

import java.util.Objects;

public enum PdgmClinicalGrouping implements PDGMGroupingData
{

    MMTA_OTHER (0, 37, 53, "MMTA_OTHER"),
    BEHAVIORAL_HEALTH (0, 37, 53, "BEHAVE_HEALTH"),
    COMPLEX_NURSING_INTERVENTIONS (0, 39, 59, "COMPLEX"),
    MUSCULOSKELETAL_REHABILITATION (0, 39, 53, "MS_REHAB"),
    NEURO_REHABILITATION (0, 46, 61, "NEURO_REHAB"),
    WOUND (0,42,60,"WOUND"),
    MMTA_SURGICAL_AFTERCARE (0, 38, 51, "MMTA_AFTER"),
    MMTA_CARDIAC_AND_CIRCULATORY (0, 37, 53, "MMTA_CARDIAC"),
    MMTA_ENDOCRINE (0, 35, 53, "MMTA_ENDO"),
    MMTA_GASTROINTESTINAL_AND_GENITOURINARY (0, 42, 55, "MMTA_GI_GU"),
    MMTA_INFECTIOUS_NEOPLASMS_BLOOD_DISEASES (0, 37, 53, "MMTA_INFECT"),
    MMTA_RESPIRATORY (0, 38, 53, "MMTA_RESP"),
    QE ( 0, 0, 0, "QE")
    ;

    public final int low,medium,high;
    public final String description;
    PdgmClinicalGrouping (int low, int medium, int high, String description)
    {
        this.low = low;
        this.medium = medium;
        this.high = high;
        this.description = description;
    }

    /**
     * Matches on the description code, not the constant name, using case-sensitive equals. For
     * example, "BEHAVE_HEALTH" returns BEHAVIORAL_HEALTH, but "BEHAVIORAL_HEALTH" returns null. A
     * null argument throws NullPointerException.
     */
    public static PdgmClinicalGrouping toEnum (String value)
    {
        Objects.requireNonNull(value, "value cannot be null.");
        for (PdgmClinicalGrouping pdgmClinicalGrouping : values ())
        {
            if (pdgmClinicalGrouping.description.equals(value))
            {
                return pdgmClinicalGrouping;
            }
        }
        return null;
    }

    @Override
    public int getLow()
    {
        return low;
    }

    /**
     * The interface method getMed maps to the field named medium.
     */
    @Override
    public int getMed()
    {
        return medium;
    }

    @Override
    public int getHigh()
    {
        return high;
    }
}

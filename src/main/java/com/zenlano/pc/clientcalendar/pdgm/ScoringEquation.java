/*
 * Names the five scoring equations, each with a numeric value from 0 to 4 and a display
 * description. No lookup by value is provided, so callers read the public fields.
 */
package com.zenlano.pc.clientcalendar.pdgm;

/**
 * Scoring equations by episode timing and therapy level
 */
public enum ScoringEquation
{
    NOT_APPLICABLE( 0, "Not Applicable"),
    EARLY_LOW(1, "Early, Low Therapy"),
    EARLY_HIGH(2, "Early, High Therapy"),
    LATER_LOW(3, "Later, Low Therapy"),
    LATER_HIGH(4, "Later, High Therapy")
    ;

    public final int value;
    public final String description;

    ScoringEquation(int val, String description)
    {
        this.value = val;
        this.description = description;
    }

}

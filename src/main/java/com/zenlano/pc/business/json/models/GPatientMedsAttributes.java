/*
 * Read-only holder of a medication's attributes. No setter or constructor assigns the fields, so
 * they are filled only when the JSON is read. Strength and its unit of measure are kept as
 * separate strings.
 */
package com.zenlano.pc.business.json.models;

/**
 * Medication attributes inside a GPatientMeds object (its "attributes" key).
 * A missing isHazardous key reads as false.
 */
public class GPatientMedsAttributes
{
    /**
     * A primitive, unlike the string fields, so it can never be null.
     */
    private boolean isHazardous;
    private String classification;
    private String dosageForm;
    private String name;
    private String route;
    private String strength;
    private String strengthUnitOfMeasure;

    public boolean getIsHazardous()
    {
        return isHazardous;
    }

    public String getClassification()
    {
        return classification;
    }

    public String getDosageForm()
    {
        return dosageForm;
    }

    public String getName()
    {
        return name;
    }

    public String getRoute()
    {
        return route;
    }

    public String getStrength()
    {
        return strength;
    }

    public String getStrengthUnitOfMeasure()
    {
        return strengthUnitOfMeasure;
    }
}

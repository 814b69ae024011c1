/*
 * Defines five symptom severity levels with IDs 0 to 4, each with a full descriptive sentence. A
 * level can be looked up by ID or by that exact sentence, and null is returned when nothing
 * matches.
 */
package com.zenlano.pc.constants.icdcodes;

public enum DiagnosisSymptomSeverityLevels
{
    LEVEL_0(0, "0 - Asymptomatic, no treatment needed at this time."),
    LEVEL_1(1, "1 - Symptoms well controlled with current therapy."),
    LEVEL_2(2 ,"2 - Symptoms controlled with difficulty, affecting daily functioning; patient needs ongoing monitoring."),
    LEVEL_3(3 ,"3 - Symptoms poorly controlled, patient needs frequent adjustments in treatment and dose monitoring."),
    LEVEL_4(4, "4 - Symptoms poorly controlled, history of re-hospitalizations.");

    public final int ID;
    public final String Description;

    private DiagnosisSymptomSeverityLevels(final int id, final String description)
    {
        this.ID = id;
        this.Description = description;
    }

    /**
     * Example: findById(2) returns LEVEL_2, while -1 or 5 return null.
     */
    public static DiagnosisSymptomSeverityLevels findById(final int id)
    {
        for(DiagnosisSymptomSeverityLevels level : DiagnosisSymptomSeverityLevels.values())
        {
            if (level.ID == id)
            {
                return level;
            }
        }
        return null;
    }

    /**
     * The null check comes first because equalsIgnoreCase is called on the argument. The whole
     * description must match apart from case, so "1" on its own returns null.
     */
    public static DiagnosisSymptomSeverityLevels findByDescription(final String description)
    {
        if(description != null)
        {
            for(DiagnosisSymptomSeverityLevels level : DiagnosisSymptomSeverityLevels.values())
            {
                if (description.equalsIgnoreCase(level.Description))
                {
                    return level;
                }
            }
        }
        return null;
    }
}

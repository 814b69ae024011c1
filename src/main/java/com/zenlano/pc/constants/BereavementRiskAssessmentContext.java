/*
 * Maps bereavement risk assessment contexts to integer ids and labels, resolving ids with an
 * UNKNOWN fallback.
 */
package com.zenlano.pc.constants;

public enum BereavementRiskAssessmentContext {
    CONTACT(1, "Contact"),
    PATIENT(2, "Patient"),
    UNKNOWN(3, "Unknown");

    // ---------------------------------------------------------------------
    // Constructor / Members
    // ---------------------------------------------------------------------
    BereavementRiskAssessmentContext(int anId, String aDescription) {
        id = anId;
        description = aDescription;
    }

    public final int id;
    public final String description;

    /**
     * Unmatched ids such as 4 return UNKNOWN, never null; passing a null Integer throws
     * NullPointerException when it is unboxed for the comparison.
     */
    public static BereavementRiskAssessmentContext getBereavementRiskAssessmentContextByID(Integer id){
        for (BereavementRiskAssessmentContext context : BereavementRiskAssessmentContext.values()) {
            if (context.id == id) {
                return context;
            }
        }
        return UNKNOWN;
    }
}

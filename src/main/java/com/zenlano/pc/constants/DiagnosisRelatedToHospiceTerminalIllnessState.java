/*
 * Maps whether a diagnosis relates to the terminal prognosis to a nullable database character and
 * display text.
 */
package com.zenlano.pc.constants;

/**
 * This flag indicates if a diagnosis is related to hospice terminal illness according
 * to the responsible physician.
 */
public enum DiagnosisRelatedToHospiceTerminalIllnessState {
    NOT_RELATED('N', "Unrelated To Terminal Prognosis"),
    RELATED('Y', "Related To Terminal Prognosis"),
    UNDETERMINED(null, "");
    
    public final Character DatabaseValue;
    public final String Description;
    
    private DiagnosisRelatedToHospiceTerminalIllnessState(Character databaseValue, String description) {
        DatabaseValue = databaseValue;
        Description = description;
    }
    
    /**
     * A null value maps to UNDETERMINED, but an unknown non-null value such as 'X' returns null.
     */
    public static DiagnosisRelatedToHospiceTerminalIllnessState findByDatabaseValue(Character databaseValue) {
        if (databaseValue == null) {
            return UNDETERMINED;
        }
        
        for(DiagnosisRelatedToHospiceTerminalIllnessState sextate : values()) {
            // UNDETERMINED is skipped because its DatabaseValue is null and calling equals on it
            // would throw NullPointerException.
            if(sextate != UNDETERMINED && sextate.DatabaseValue.equals(databaseValue)) {
                return sextate;
            }
        }
        
        return null;
    }
}

/*
 * Maps the six admission types to integer ids and display text, with a lookup from id that falls
 * back to UNKNOWN.
 */
package com.zenlano.pc.constants;

public enum AdmissionType {
    READMISSION(1, "READMISSION"),
    NEW_ADMISSION(2, "NEW ADMISSION"),
    BEREAVEMENT(3, "BEREAVEMENT"),
    RECERTIFICATION(4, "RECERTIFICATION"),
    UNKNOWN(5, "UNKNOWN"),
    TRANSITION(6, "TRANSITION");

    // ---------------------------------------------------------------------
    // Constructor / Members
    // ---------------------------------------------------------------------
    AdmissionType(int anId, String aDescription) {
        id = anId;
        description = aDescription;
    }

    public final int id;
    public final String description;

    /**
     * Scans values() for a matching id, so 7 or 0 returns UNKNOWN rather than null; a null id is
     * unboxed for the == test and throws NullPointerException.
     */
    public static AdmissionType getAdmissionTypeByID(Integer id){
        for (AdmissionType admissionType : AdmissionType.values()) {
            if (admissionType.id == id) {
                return admissionType;
            }
        }
        return UNKNOWN;
    }
}

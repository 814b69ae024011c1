package com.zenlano.android.communications.json;

import com.zenlano.android.communications.token.TokenType;
import com.zenlano.core.Utilities;

/**
 * Represents data types that are exchanged in the Download JSON API.
 */
public enum JSONDataType
{
    CarePlanProblems                                ("CarePlanProblems",                                false,  true,   TokenType.PATIENT_CARE_PLAN),
    CarePlanGoals                                   ("CarePlanGoals",                                   false,  false,  null),
    CarePlanInterventions                           ("CarePlanInterventions",                           false,  false,  null),
    CarePlanMapping                                 ("CarePlanMapping",                                 false,  false,  null),
    CarePlanInterventionDisciplineMapping           ("CarePlanInterventionDisciplineMapping",           false,  false,  null),

    PatientCarePlanProblems                         ("PatientCarePlanProblems",                         false,  false,  null),
    PatientCarePlanGoals                            ("PatientCarePlanGoals",                            false,  false,  null),
    PatientCarePlanGoalsDocumentation               ("PatientCarePlanGoalsDocumentation",               false,  false,  null),
    PatientCarePlanInterventions                    ("PatientCarePlanInterventions",                    false,  false,  null),
    PatientCarePlanInterventionsDocumentation       ("PatientCarePlanInterventionsDocumentation",       false,  false,  null),
    PatientCarePlanInterventionDisciplineMapping    ("PatientCarePlanInterventionDisciplineMapping",    false,  false,  null),
    PatientCarePlanMapping                          ("PatientCarePlanMapping",                          false,  true,   TokenType.PATIENT_CARE_PLAN),

    PatientCarePlanHeader                           ("PatientCarePlanHeader",                           false,  false,  null),

    // External non-handheld tables.
    Medications                                     ("PatientMeds",                                     true,   true,   null),
    MedsUnderstanding                               ("PatientMedUnderstanding",                         true,   true,   null);


    // Name of the local database table.
    public final String tableName;

    // Whether the legacy tables should be used.
    // Set to "true" if this data does not exist in any handheld table.
    public final boolean legacyProcessing;

    // Whether the client can request this type of data in a JSON download.
    public final boolean downloadAllowed;

    // If non-null, indicates that the client should set a token of this type
    // after successfully processing this data type.
    public final TokenType tokenType;

    /**
     * Each value holds the table name, the legacy and download flags, and an optional token type
     * to set after processing.
     */
    JSONDataType(
            final String tableName,
            final boolean legacyProcessing,
            final boolean downloadAllowed,
            final TokenType tokenType)
    {
        this.tableName = tableName;
        this.legacyProcessing = legacyProcessing;
        this.downloadAllowed = downloadAllowed;
        this.tokenType = tokenType;
    }

    /**
     * Matching ignores case, so "patientmeds" returns Medications. Null, empty or unknown names
     * return null.
     */
    public static JSONDataType getFromTableName(final String tableName)
    {
        if (!Utilities.isNullOrEmpty(tableName))
        {
            // Values are scanned in declaration order, so if two table names ever matched, the
            // first declared one would win.
            for (final JSONDataType value : values())
            {
                if (tableName.equalsIgnoreCase(value.tableName))
                    return value;
            }
        }

        return null;
    }
}

/*
 * Describes ICD versions 9 and 10, each with a display name and its own label for child diagnoses.
 */
package com.zenlano.pc.constants.icdcodes;

public enum ICDVersions
{
    ICD_9(9, "ICD-9", "Payment Dx"),
    ICD_10(10, "ICD-10", "Optional Dx");

    public final int ID;
    public final String Description;
    public final String ChildDiagnosisDescription;

    ICDVersions(final int id, final String description, final String childDiagnosisDescription)
    {
        this.ID = id;
        this.Description = description;
        this.ChildDiagnosisDescription = childDiagnosisDescription;
    }

    /**
     * Matches on the numeric version, not the ordinal: findByID(10) returns ICD_10, while
     * findByID(1) returns null.
     */
    public static ICDVersions findByID(final int id)
    {
        for(ICDVersions version : ICDVersions.values())
        {
            if (id == version.ID)
            {
                return version;
            }
        }
        return null;
    }
}

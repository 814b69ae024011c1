/*
 * Claim code categories, each with the numeric code stored on claim code records and a display
 * description. The presenter compares against PPS_CODE.Code to recognise G-Codes.
 */
package com.zenlano.pc.business.presenters.claimcodes;

public enum ClaimCodeTypes
{
    CPT_CODE(1, "CPT Claim Code"),
    PPS_CODE(2, "PPS Code aka. G Code"),
	DISPOSABLE_NPWT(4,"DISPOSABLE NPWT");
    ;
    public final Integer Code;
    public final String Description ;
    ClaimCodeTypes(Integer code, String description)
    {
        this.Code = code;
        this.Description = description;
    }

    /**
     * Linear search by numeric code. A null or unknown code (for example 3) returns null.
     */
    public static ClaimCodeTypes findByCode(Integer code)
    {
        if (code != null)
        {
            for (ClaimCodeTypes value : ClaimCodeTypes.values())
            {
                if (value.Code.equals(code))
                    return value;
            }
        }

        return null;
    }
}

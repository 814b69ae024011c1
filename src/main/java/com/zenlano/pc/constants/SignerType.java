package com.zenlano.pc.constants;

public enum SignerType
{
    Agent ('A'), 
    CareGiver ('G'), 
    Client ('C'),
    
    // Shares its code with Client; used for patient/caregiver voice signatures
    PATIENT_CAREGIVER_VOICE ('C');
    
    /**
     * Because PATIENT_CAREGIVER_VOICE shares 'C' with Client, any lookup by Code cannot tell the
     * two apart.
     */
    public final char Code;
    
    SignerType(final char code)
    {
        Code = code;
    }
}

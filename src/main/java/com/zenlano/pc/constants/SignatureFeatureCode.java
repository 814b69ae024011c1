package com.zenlano.pc.constants;

/**
 * Feature codes for the signature component.
 */
public enum SignatureFeatureCode
{
    /** The Signature component used for signing out patient records. */
    SignOut('S'),
    
    /** The Signature component used for signing out forms. */
    ElectronicForms('E');
    
    /**
     * A single-character code per feature.
     */
    public final char Code;
    
    SignatureFeatureCode(final char sigCode)
    {
        Code = sigCode;
    }
}

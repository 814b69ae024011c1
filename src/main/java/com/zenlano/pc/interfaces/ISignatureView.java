package com.zenlano.pc.interfaces;

/**
 * View for the signature view
 */
public interface ISignatureView
{
    /**
     * @return the length of the drawn signature
     */
    public double drawingLength();

    /**
     * Remove the signature
     */
    public void clearSignature();

    /**
     * returns the signature information
     * @return String[]
     */
    public String[] getSignature();
}

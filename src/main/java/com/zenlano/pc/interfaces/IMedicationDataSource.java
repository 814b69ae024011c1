/*
 * Declares lookup of a medication by its integer position in a source.
 */
package com.zenlano.pc.interfaces;

public interface IMedicationDataSource
{
    public IMedication getMedication(int pos);
}

/*
 * Declares read-only access to a medication's ID, name, hazardous flag and ID source.
 */
package com.zenlano.pc.interfaces;

public interface IMedication
{
    Integer getMedicationID();
    String getMedicationName();
    boolean getIsHazardous();
    Integer getMedIDSource();
}

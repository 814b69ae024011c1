/*
 * Declares read-only access to one patient medication record: IDs, dose and unit, frequency,
 * route, alternate route, status and process.
 */
package com.zenlano.pc.interfaces;

public interface IPatientMedication
{
    Long   getPatientMedID() ;
    String getMedicationDoseUOM() ;
    String getFrequency() ;
    String getMedRoute() ;
    Integer getMedicationID() ;
    String getDose();
    Integer getMedIDSource() ;
    Integer getProcessID() ;
    String getAltRoute() ;
    Character getMedIDStatus() ;
    Integer getOriginalPomId();
}

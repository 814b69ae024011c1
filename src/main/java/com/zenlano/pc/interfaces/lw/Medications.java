/*
 * Adapts a Medications row to the IMedication interface from just three values and fills the rest
 * with fixed choices. The routed medication ID copies the medication ID, the ID source is always
 * MedIdSource.HCHB.ID, and getIsHazardous always returns false. There are no setters, so these
 * values stay as built.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.pc.constants.MedIdSource;
import com.zenlano.pc.interfaces.IMedication;

/**
 * Database access for the Medications table.
 * 
 *
 * @exclude
 */
public class Medications extends LWBase implements IMedication
{
    private Character _active;
    private String _medicationName;
    private Integer _medicationID;
    private Integer _medIDSource;
    private Integer _routedMedicationID;
    

    public Medications( Character active, String medicationName, Integer medicationID )
    {
            _active = active;
            _medicationName = medicationName;
            _medicationID = medicationID;
            _routedMedicationID = medicationID;
            _medIDSource = MedIdSource.HCHB.ID;
    }

    public Character getactive() {	return _active; }
    public String getMedicationName() {	return _medicationName; }
    public Integer getMedicationID() {	return _medicationID; }
    public Integer getRoutedMedicationID(){ return _routedMedicationID; }
    public Integer getMedIDSource() { return _medIDSource; }
    /**
     * A constant answer that no field backs.
     */
    public boolean getIsHazardous() { return false; }
}

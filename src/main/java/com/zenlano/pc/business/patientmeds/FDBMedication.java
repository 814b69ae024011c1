/*
 * Holds one medication row from an FDB search. Its fields are set only in the constructors and are
 * exposed through getters, with no setters. The short package-private constructor fills the id,
 * name, source and hazardous flag and leaves every other field null. The public constructor fills
 * every field, including routed id, strength, dosage form, route, classification and tall-man
 * name.
 */
package com.zenlano.pc.business.patientmeds;

import com.zenlano.core.Utilities;
import com.zenlano.pc.interfaces.IMedication;

/**
 * Represents the basic FDBMedication row returned in a findMedication FTS
 */
public class FDBMedication implements IMedication
{
    /**
     * Id, name and source are final. The other fields are not, but no code here assigns them
     * outside the constructors.
     */
    private final Integer _medicationID;
    private Integer _routedMedicationID;
    private final String _medicationName;
    private final Integer _medicationIDSource;
    private String _medicationStrength;
    private String _medicationStrengthUOM;
    private String _medicationDosageForm;
    private String _medicationRoute;
    private String _medicationClassification;
    private String _medicationNameTallMan;
    private boolean _isHazardous;
    
    /**
     * The getters for routed id, strength, strength unit, dosage form, route, classification and
     * tall-man name return null for rows built here.
     */
    FDBMedication(final Integer medicationID, final String medicationName, final Integer medicationIDSource, final Integer isHazardous)
    {
        this._medicationID = medicationID;
        this._medicationName = medicationName;
        this._medicationIDSource = medicationIDSource;
        // The stored Integer is converted once through Utilities.toBoolean, so getIsHazardous
        // returns that saved boolean.
        this._isHazardous = Utilities.toBoolean(isHazardous);
    }
    
    public FDBMedication(final Integer medicationID, final Integer routedMedicationID, final String medicationName, final Integer medicationIDSource,
                         final String strength, final String strengthUOM, final String dosageForm, final String route, final String classification, final String medicationNameTallMan,
                         final Integer isHazardous)
    {
        this._medicationID = medicationID;
        this._routedMedicationID = routedMedicationID;
        this._medicationName = medicationName;
        this._medicationIDSource = medicationIDSource;
        this._medicationStrength = strength;
        this._medicationStrengthUOM = strengthUOM;
        this._medicationDosageForm = dosageForm;
        this._medicationRoute = route;
        this._medicationClassification = classification;
        this._medicationNameTallMan = medicationNameTallMan;
        this._isHazardous = Utilities.toBoolean(isHazardous);
    }

    @Override
    public String getMedicationName() {return _medicationName;}

    @Override
    public Integer getMedicationID()
    {
        return _medicationID;
    }
    
    public Integer getRoutedMedicationID()
    {
        return _routedMedicationID;
    }

    @Override
    public Integer getMedIDSource()
    {
        return _medicationIDSource;
    }
    
    public String getMedicationStrength() {return _medicationStrength;}

    public String getMedicationStrengthUOM() {return _medicationStrengthUOM;}

    public String getMedicationDosageForm() {return _medicationDosageForm;}

    public String getMedicationRoute() {return _medicationRoute;}

    public String getMedicationClassification() {return _medicationClassification;}
    
    public String getMedicationNameTallMan() {return _medicationNameTallMan;}
    
    @Override
    public boolean getIsHazardous() { return _isHazardous;}
}

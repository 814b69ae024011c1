/*
 * Wraps a MedUnderstandingDataModel for the presenters. Most calls pass straight through, and the
 * only logic of its own builds a medication's description and dose text. The list presenter reads
 * the working list and saves through it, while the history presenter uses it to build its title.
 */
package com.zenlano.pc.business.patientmedsunderstanding;

import com.zenlano.core.Utilities;
import com.zenlano.pc.constants.MedIdSource;
import com.zenlano.pc.interfaces.IPatientMedication;
import com.zenlano.pc.interfaces.lw.PatientMedsJoinPatientMedUnderstanding;

import java.util.List;

public class MedUnderstandingModel {
    
    private MedUnderstandingDataModel _medUnderstandingDataModel;
    
    public MedUnderstandingModel(MedUnderstandingDataModel data){
        _medUnderstandingDataModel = data;
    }
    
    public List<PatientMedsJoinPatientMedUnderstanding> getMostRecentMedUnderstanding() {
        return _medUnderstandingDataModel.getMostRecentMedUnderstanding();
    }
    
    public List<PatientMedsJoinPatientMedUnderstanding> getTempMostRecentMedUnderstanding() {
        return _medUnderstandingDataModel.getTempMostRecentMedUnderstanding();
    }
    
    public List<PatientMedsJoinPatientMedUnderstanding> loadMedUnderstandingHistory(PatientMedsJoinPatientMedUnderstanding med, boolean withUpdates) {
        return _medUnderstandingDataModel.loadMedUnderstandingHistory(med, withUpdates);
    }
    
    public String getMedUnderstandingDescription(PatientMedsJoinPatientMedUnderstanding med) {
        // The description is the medication name and the dose text joined by a space, e.g. name
        // "Name" with dose text "10 mg" gives "Name 10 mg".
        return String.format("%s %s", med.getMedicationName(), getMedUnderstandingDose(med));
    }
    
    /**
     * Package-private; the list presenter uses it for the dose column. Enhanced records combine
     * dose and unit: dose "10" with unit "mg" gives "10 mg", and an empty dose gives just "mg".
     * Other records show the dose field as stored, without the unit.
     */
    String getMedUnderstandingDose(PatientMedsJoinPatientMedUnderstanding med) {
        String s = "";
        
        if(isEnhanced(med)) {
            if(Utilities.isNullOrEmpty(med.getDose())) {
                s = med.getMedicationDoseUOM();
            }
            else {
                s = String.format("%s %s", med.getDose(), med.getMedicationDoseUOM());
            }
        } else {
            s = med.getDose();
        }
        
        return s;
    }
    
    /**
     * A record counts as enhanced when its ID source is the enhanced constant, or the other source
     * constant checked here together with a non-empty dose unit. That second source without a unit
     * falls back to the plain dose.
     */
    private boolean isEnhanced(PatientMedsJoinPatientMedUnderstanding med) {
        return med.getMedIDSource() == MedIdSource.EnhancedFDB.ID || 
               (med.getMedIDSource() == MedIdSource.HCHB.ID && !Utilities.isNullOrEmpty(med.getMedicationDoseUOM()));
    }
    
    public boolean understandingDataIsForMed(IPatientMedication med, IPatientMedication pmmu) {
        return _medUnderstandingDataModel.isTheSameMed(med, pmmu);
    }

    public PatientMedsJoinPatientMedUnderstanding getNewMedUnderstanding() {
        return _medUnderstandingDataModel.getNewMedUnderstanding();
    }
    
    public void updateMedUnderstandingCache(List<PatientMedsJoinPatientMedUnderstanding> tempMedUnderstandingList) {
        _medUnderstandingDataModel.updateMedUnderstandingCache(tempMedUnderstandingList);
    }
    
    List<PatientMedsJoinPatientMedUnderstanding> getMedUnderstandingToSaveForSavedMeds() {
        return _medUnderstandingDataModel.getMedUnderstandingToSaveForSavedMeds();
    }
    
    public List<PatientMedsJoinPatientMedUnderstanding> getMedUnderstandingToSave(List<PatientMedsJoinPatientMedUnderstanding> inList) {
        return _medUnderstandingDataModel.getMedUnderstandingToSave(inList);
    }
    
    public void saveMedUnderstanding(List<PatientMedsJoinPatientMedUnderstanding> save) {
        _medUnderstandingDataModel.saveMedUnderstanding(save);
    }
}

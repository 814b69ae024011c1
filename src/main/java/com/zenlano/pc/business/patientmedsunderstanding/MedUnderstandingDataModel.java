/*
 * Keeps one load of joined medication and understanding rows and derives, per medication, the
 * understanding record to show, sorted by name. Rows with a visit or order date are history; the
 * newest history row is cloned, else an undated row of the same medication is used as is.
 * Medications are matched by isTheSameMed. Editors take clones from
 * getTempMostRecentMedUnderstanding and push dirty ones back with updateMedUnderstandingCache,
 * which reads the cache directly, so the most-recent list must be built first;
 * getMedUnderstandingToSave then marks dirty rows as new Add records for saveMedUnderstanding.
 */
package com.zenlano.pc.business.patientmedsunderstanding;

import com.zenlano.core.LWBase;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.interfaces.IPatientMedication;
import com.zenlano.pc.interfaces.lw.PatientMedsJoinPatientMedUnderstanding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MedUnderstandingDataModel 
{
	/**
	 * Supplies the rows at construction and receives saves; the same instance is used for both.
	 */
	private PatientMedUnderstandingBaseDataSource _patientMedUnderstandingDataSource;
	/**
	 * Every joined row from the single load in the constructor; it is never reloaded, so all
	 * derived lists reflect that date-time.
	 */
	private List<PatientMedsJoinPatientMedUnderstanding> _medUnderstandingData;
	/**
	 * Null until getMostRecentMedUnderstanding first builds it; its objects are the ones
	 * updateMedUnderstandingCache edits and getMedUnderstandingToSaveForSavedMeds returns for
	 * saving.
	 */
	private List<PatientMedsJoinPatientMedUnderstanding> _medUnderstandingMostRecent;
	
	public MedUnderstandingDataModel(PatientMedUnderstandingBaseDataSource patientMedUnderstandingDataSource, HDateTime currentDateTimeToUse)
	{
	    _patientMedUnderstandingDataSource = patientMedUnderstandingDataSource;
	    loadMedUnderstandingData(currentDateTimeToUse);
	}

    private void loadMedUnderstandingData(HDateTime currentDateTimeToUse)
    {
         _medUnderstandingData = _patientMedUnderstandingDataSource.loadActiveByPatientMedsJoinPatientMedUnderstanding(currentDateTimeToUse);
    }
    
    /**
     * Builds the list on the first call and returns the same list object afterwards, so callers
     * share and can change the cached rows.
     */
    public List<PatientMedsJoinPatientMedUnderstanding> getMostRecentMedUnderstanding()
    {
        if (_medUnderstandingMostRecent == null)
        {
            _medUnderstandingMostRecent = loadMostRecentMedUnderstanding();
        }
        
        return _medUnderstandingMostRecent;
    }
    
    /**
     * Returns clones of the cached rows that have no void date, so edits can be discarded; only
     * updateMedUnderstandingCache carries dirty clone values back into the cache.
     */
    public List<PatientMedsJoinPatientMedUnderstanding> getTempMostRecentMedUnderstanding()
    {
    	List<PatientMedsJoinPatientMedUnderstanding> tempMedUnderstandingList = new ArrayList<PatientMedsJoinPatientMedUnderstanding>();
    	List<PatientMedsJoinPatientMedUnderstanding> medUnderstandingToCopy = getMostRecentMedUnderstanding();
    	for (PatientMedsJoinPatientMedUnderstanding medUnderstandingToCopyFrom : medUnderstandingToCopy)
    	{
    		if (medUnderstandingToCopyFrom.getVoidDate() == null)
    		{
    			tempMedUnderstandingList.add((PatientMedsJoinPatientMedUnderstanding) medUnderstandingToCopyFrom.clone());
    		}
    	}
    	
    	return tempMedUnderstandingList;
    }

    /**
     * Walks the loaded rows in order and, for each medication not yet represented, adds one record
     * from getMostRecentMedUnderstandingHistoryForMed. Example: rows A-history-older,
     * A-history-newer and B-undated give a clone of the newer A row plus B's own row, then sorted
     * by name.
     */
    private List<PatientMedsJoinPatientMedUnderstanding> loadMostRecentMedUnderstanding() 
    {
        List<PatientMedsJoinPatientMedUnderstanding> medUnderstandingMostRecent = new ArrayList<PatientMedsJoinPatientMedUnderstanding>();
        
        for (PatientMedsJoinPatientMedUnderstanding medication : _medUnderstandingData)
        {
            if (!hasMostRecentMedUnderstandingForMed(medUnderstandingMostRecent, medication))
            {
                PatientMedsJoinPatientMedUnderstanding understandingData = getMostRecentMedUnderstandingHistoryForMed(medication);
                // Null when no qualifying row matches the medication, for instance when
                // isTheSameMed finds no identifier on it; that medication is then left out.
                if (understandingData != null)
                {
                    // Bad data: substitute a readable medication name and log a warning instead of failing later.
                    if (understandingData.getMedicationName() == null)
                    {
                        String errMedName = ResourceString.medication_invalid_med_name.toString();
                        understandingData.setMedicationName(errMedName);
                        // Resets the state after the name setter so the substituted name is not
                        // picked up as a dirty change by getMedUnderstandingToSave.
                        understandingData.setLWState(LWBase.LWStates.UNCHANGED);
                        Logger.warning(getClass().getSimpleName(), String.format("Null Medication Name encountered while loading med understanding. Epiid:%s MedID:%s ProcessID:%s Transtype:%s", 
                            medication.getPM_epiid(), medication.getMedicationID(), medication.getProcessID(), medication.getPM_transtype()));
                    }
                    
                    medUnderstandingMostRecent.add(understandingData);
                }
            }
        }
        
        // Case-insensitive name order; the null-name substitution above keeps compareToIgnoreCase
        // from receiving null.
        Collections.sort(medUnderstandingMostRecent, new MedUnderstandingABCComparator());
        return medUnderstandingMostRecent;
    }

    /**
     * True as soon as any already chosen record matches the medication; this is what keeps one
     * record per medication.
     */
    private boolean hasMostRecentMedUnderstandingForMed(
                                                        List<PatientMedsJoinPatientMedUnderstanding> medUnderstandingMostRecent,
                                                        PatientMedsJoinPatientMedUnderstanding medication) 
    {
        for (PatientMedsJoinPatientMedUnderstanding understanding : medUnderstandingMostRecent)
        {
            if (isTheSameMed(medication, understanding))
            {
                return true;
            }
        }
        
        return false;
    }

    /**
     * Without history it returns the shared loaded row itself, not a copy, so later edits to it
     * also change _medUnderstandingData. With history it returns a clone, so clearing notes below
     * leaves the loaded row intact.
     */
    private PatientMedsJoinPatientMedUnderstanding getMostRecentMedUnderstandingHistoryForMed(
                                                                                              PatientMedsJoinPatientMedUnderstanding medication) 
    {
        //get most recent (top one)
        List<PatientMedsJoinPatientMedUnderstanding> versionList = loadMedUnderstandingHistory(medication, true);

        if (Utilities.isNullOrEmpty(versionList))
        {
        	return getMedUnderstandingForMedWithoutHistory(medication);
        }
        
        //At this point we have at least one history record and we are going to use the most recent one.
        PatientMedsJoinPatientMedUnderstanding medUnderstanding = (PatientMedsJoinPatientMedUnderstanding) versionList.get(0).clone();
        
        //If the current transtype is unchanged we want to clear the notes since they weren't added on this visit.
        if (medUnderstanding.getPMU_transtype() == TransactionType.Unchanged.Code)
        {
        	medUnderstanding.setPMU_UnderstandingNotes(null);
        	// Marked unchanged so the cleared notes are not counted as a pending edit.
        	medUnderstanding.setLWState(LWBase.LWStates.UNCHANGED);
        }
        
        return medUnderstanding;
    }
    
    /**
     * Returns the first undated row in load order that matches the medication, or null.
     */
    private PatientMedsJoinPatientMedUnderstanding getMedUnderstandingForMedWithoutHistory(PatientMedsJoinPatientMedUnderstanding medication)
    {
    	for (PatientMedsJoinPatientMedUnderstanding medUnderstanding : _medUnderstandingData)
    	{
    		if (isTheSameMed(medication, medUnderstanding) && !understandingDataIsHistoricalRecord(medUnderstanding))
    		{
    			return medUnderstanding;
    		}
    	}
    	
    	return null;
    }

    /**
     * Returns the matching history rows newest first. With includePendingChanges true every
     * history row is taken; with false only rows whose PMU transtype equals the Unchanged code.
     * Undated rows are never included.
     */
    public List<PatientMedsJoinPatientMedUnderstanding> loadMedUnderstandingHistory(
                                                                      PatientMedsJoinPatientMedUnderstanding medication,
                                                                      boolean includePendingChanges) 
    {
        List<PatientMedsJoinPatientMedUnderstanding> versionList = new ArrayList<PatientMedsJoinPatientMedUnderstanding>();
        
        for (PatientMedsJoinPatientMedUnderstanding med : _medUnderstandingData)
        {
            boolean includeRecord = false;            
            if (isTheSameMed(medication, med))
            {
                if (understandingDataIsHistoricalRecord(med))
                {
                    if (includePendingChanges)
                    {
                        includeRecord = true;
                    }
                    else
                    {
                        if (med.getPMU_transtype() == TransactionType.Unchanged.Code)
                        {
                            includeRecord = true;
                        }
                    }
                    
                    if (includeRecord)
                    {
                        versionList.add(med);
                    }
                }
            }
        }

        // The history comparator orders rows most recent first, returning -1, 0 or 1.
        Collections.sort(versionList, new MedUnderstandingHistoryComparator());
        
        return versionList;
    }

    /**
     * Uses only the first rule whose identifiers are present on both rows, so later rules cannot
     * overrule it. For example, two rows with process ID 7 match even if their patient-med IDs
     * differ, and a process ID of -1 counts as absent.
     */
    public boolean isTheSameMed(IPatientMedication med1, IPatientMedication med2) 
    {
    	//if both have processIDs, always the rule, even new meds, so use it
		if(med1.getProcessID() != null && med2.getProcessID() != null
        && med1.getProcessID() != -1 && med2.getProcessID() != -1)
        {
            // equals compares the values of the boxed IDs rather than object identity.
            return med1.getProcessID().equals(med2.getProcessID());
        }
		//next preference is PMID (all saved meds have it)
        else if(med1.getPatientMedID() != null && med2.getPatientMedID() != null)
        {
            return med1.getPatientMedID().equals(med2.getPatientMedID());
        }
        //if neither is saved, maybe one of them is a copy of the other. If so, compare OPOMIDs
        else if(med1.getOriginalPomId() != null && med2.getOriginalPomId() != null)
        {
            return med1.getOriginalPomId().equals(med2.getOriginalPomId());
        }
        //fall back to comparing medication ID, source, status and dose
        else
        {
        	// If any of these six values is null on either row, the medications are treated as
        	// different.
        	if (med1.getMedicationID() != null && med2.getMedicationID() != null && 
        		med1.getMedIDSource() != null && med2.getMedIDSource() != null &&
        		med1.getMedIDStatus() != null && med2.getMedIDStatus() != null)
        	{
        		// Dose is an optional field here, so we can only really compare it if both values are not null
        		// If they are both null then that is technically a match
        		boolean doseMatch = false;
        		if ((med1.getDose() != null && med2.getDose() != null && med1.getDose().equals(med2.getDose())) ||
        			(med1.getDose() == null && med2.getDose() == null))
        		{
        			doseMatch = true;
        		}
 
        		if (med1.getMedicationID().equals(med2.getMedicationID()) &&
        			med1.getMedIDSource().equals(med2.getMedIDSource()) &&
        			med1.getMedIDStatus().equals(med2.getMedIDStatus()) &&
        			doseMatch)
        			return true;
        	}
        }

        return false;
    }
    
    /**
     * A row is history when it has a visit date or an order date; rows with neither count as
     * undated.
     */
    private boolean understandingDataIsHistoricalRecord(
                                                        PatientMedsJoinPatientMedUnderstanding medUnderstanding) 
    {
        return (medUnderstanding.getPMU_VisitDate() != null || medUnderstanding.getPMU_OrderDate() != null);
    }

    /**
     * Fresh record with the purpose, action and side-effect flags set to 'N'; no medication fields
     * are filled.
     */
    public PatientMedsJoinPatientMedUnderstanding getNewMedUnderstanding()
    {
        PatientMedsJoinPatientMedUnderstanding medUnderstanding = new PatientMedsJoinPatientMedUnderstanding();
        medUnderstanding.setpurpose('N');
        medUnderstanding.setaction('N');
        medUnderstanding.setsideeffect('N');
        
        return medUnderstanding;
    }

    /**
     * Copies back only clones that report dirty; the cache must already be built.
     */
    public void updateMedUnderstandingCache( List<PatientMedsJoinPatientMedUnderstanding> tempMedUnderstandingList )
    {
    	for (PatientMedsJoinPatientMedUnderstanding tempMedUnderstanding : tempMedUnderstandingList)
    	{
    		if (tempMedUnderstanding.isDirty())
    			updateMedUnderstandingCache(tempMedUnderstanding);
    	}
    }
    
    /**
     * Copies into the first cached row matching the medication and stops; a clone with no match is
     * dropped silently.
     */
    private void updateMedUnderstandingCache( PatientMedsJoinPatientMedUnderstanding tempMedUnderstanding) 
    {
    	for(PatientMedsJoinPatientMedUnderstanding medUnderstanding : _medUnderstandingMostRecent)
    	{
    		if (isTheSameMed(tempMedUnderstanding, medUnderstanding))
    		{
    			copyMedUnderstandingData(tempMedUnderstanding, medUnderstanding);
    			break;
    		}
    	}	
    }
    
    /**
     * Missing flag values become 'N', matching getNewMedUnderstanding's defaults; notes are copied
     * as is, null included.
     */
    private void copyMedUnderstandingData(PatientMedsJoinPatientMedUnderstanding medUnderstandingToCopyFrom, 
    										  PatientMedsJoinPatientMedUnderstanding medUnderstandingToCopyTo)
    {
    	medUnderstandingToCopyTo.setaction(Utilities.isNullOrEmpty(medUnderstandingToCopyFrom.getaction()) ? 'N' : medUnderstandingToCopyFrom.getaction());
    	medUnderstandingToCopyTo.setpurpose(Utilities.isNullOrEmpty(medUnderstandingToCopyFrom.getpurpose()) ? 'N' : medUnderstandingToCopyFrom.getpurpose());
    	medUnderstandingToCopyTo.setsideeffect(!Utilities.isNullOrEmpty(medUnderstandingToCopyFrom.getsideeffect()) ? medUnderstandingToCopyFrom.getsideeffect() : 'N');
    	medUnderstandingToCopyTo.setPMU_UnderstandingNotes(medUnderstandingToCopyFrom.getPMU_UnderstandingNotes());
    }

    /**
     * Keeps only cached rows with a PM row ID, so understanding for medications without one is not
     * returned; an unbuilt cache yields an empty list.
     */
    public List<PatientMedsJoinPatientMedUnderstanding> getMedUnderstandingToSaveForSavedMeds()
    {
    	List<PatientMedsJoinPatientMedUnderstanding> understandingList = new ArrayList<PatientMedsJoinPatientMedUnderstanding>();
    	if (_medUnderstandingMostRecent != null)
    	{
        	for(PatientMedsJoinPatientMedUnderstanding understanding : _medUnderstandingMostRecent)
        	{
        		if (understanding.getPM_ROWID() != null)
        		{
        			understandingList.add(understanding);
        		}
        	}
    	}
    		
    	return getMedUnderstandingToSave(understandingList);
    }
    
    /**
     * Changes the passed rows in place: each dirty row is turned into a new Add record before
     * being listed, and clean rows are skipped.
     */
    public List<PatientMedsJoinPatientMedUnderstanding> getMedUnderstandingToSave(List<PatientMedsJoinPatientMedUnderstanding> medUnderstandingData)
    {
    	List<PatientMedsJoinPatientMedUnderstanding> medUnderstandingDataToSave = new ArrayList<PatientMedsJoinPatientMedUnderstanding>();
    	for (PatientMedsJoinPatientMedUnderstanding understandingData : medUnderstandingData)
    	{
    		if (understandingData.isDirty())
    		{
    			setAsNewHistoricalRecordIfNeeded(understandingData);
    			medUnderstandingDataToSave.add(understandingData);
    		}
    	}
    	
    	return medUnderstandingDataToSave;
    }

    public void saveMedUnderstanding(List<PatientMedsJoinPatientMedUnderstanding> medUnderstandingData)
    {
    	_patientMedUnderstandingDataSource.saveMedUnderstanding(medUnderstandingData);
    }
    
	/**
	 * Rows already carrying the Add code keep their current state; any other code, null included,
	 * is replaced.
	 */
	private void setAsNewHistoricalRecordIfNeeded(PatientMedsJoinPatientMedUnderstanding medUnderstanding) 
	{
		//Force every med understanding change to be saved as a new 'Add' record.
		if (medUnderstanding.getPMU_transtype() == null || 
		    medUnderstanding.getPMU_transtype() != TransactionType.Add.Code)
		{
    		medUnderstanding.setPMU_transtype(TransactionType.Add.Code);
            medUnderstanding.setLWStateForced(LWBase.LWStates.NEW);   
		}
	}

    /**
     * Orders by medication name ignoring case; names on both rows must be non-null.
     */
    private class MedUnderstandingABCComparator implements Comparator<PatientMedsJoinPatientMedUnderstanding>
    {
        public int compare(PatientMedsJoinPatientMedUnderstanding med1, PatientMedsJoinPatientMedUnderstanding med2)
        {
            return med1.getMedicationName().compareToIgnoreCase(med2.getMedicationName());
        }
    }
    
    private class MedUnderstandingHistoryComparator implements Comparator<PatientMedsJoinPatientMedUnderstanding>
    {
        public int compare(PatientMedsJoinPatientMedUnderstanding med1, PatientMedsJoinPatientMedUnderstanding med2)
        {
            // Returns -1 when med1 is newer, 1 when med2 is newer, and 0 when neither is. Rows
            // lacking a date get 0, so they keep their relative order under the stable sort.
            return medUnderstandingIsMostRecent(med1, med2) ? -1 : (medUnderstandingIsMostRecent(med2, med1) ? 1 : 0);
        }
        
        /**
         * Each row's date is its visit date, else its order date, with the time part zeroed. A
         * later day wins; on the same day the later DateEntered wins. Example: a row whose order
         * date is one day after another row's visit date is more recent, since each row uses its
         * own date.
         */
        private boolean medUnderstandingIsMostRecent(PatientMedsJoinPatientMedUnderstanding med1, PatientMedsJoinPatientMedUnderstanding med2) 
        {
        	HDateTime med1DateToUse = null;
        	if (med1.getPMU_VisitDate() != null)
        	{
        		med1DateToUse = med1.getPMU_VisitDate().setTimePartZero();
        	}
        	else if (med1.getPMU_OrderDate() != null)
        	{
        		med1DateToUse = med1.getPMU_OrderDate().setTimePartZero();
        	}

        	HDateTime med2DateToUse = null;
        	if (med2.getPMU_VisitDate() != null)
        	{
        		med2DateToUse = med2.getPMU_VisitDate().setTimePartZero();
        	}
        	else if (med2.getPMU_OrderDate() != null)
        	{
        		med2DateToUse = med2.getPMU_OrderDate().setTimePartZero();
        	}

        	// False when either row has no date; DateEntered is compared only when the days tie.
        	if (med1DateToUse != null && med2DateToUse != null && 
        		(med1DateToUse.after(med2DateToUse) || (med1DateToUse.isSameDayAs(med2DateToUse) &&
        		med1.getPMU_DateEntered().after(med2.getPMU_DateEntered()))))
        	{
        		return true;
        	}
        	else
        	{
        		return false;
        	}
        }
    }
}

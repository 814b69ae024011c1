/*
 * Holds the sorted list of agency-administered meds for a visit, loaded once in the constructor,
 * plus one details-cache record that the edit flow works on. A record counts as new while its
 * transaction type and link IDs are all null; prepareForSave fills them from the PM_ source fields
 * and the visit, and delete marks the record deleted, saves it and clears them again. Whether a
 * med is enhanced decides which IDs are linked and how its dose text is built. The details-cache
 * methods use whatever record setDetailsCache last stored, so it must be set first.
 */
package com.zenlano.pc.business.agencymedadmin;

import com.zenlano.android.pc.datasource.AgencyMedAdminDataSource;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.constants.MedIdSource;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.interfaces.lw.AgencyMedAdmin;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AgencyMedAdminModel {
	
    private AgencyMedAdmin _detailsCache;
    private List<AgencyMedAdmin> _medsList;
    
    protected AgencyMedAdminDataSource _data;
    
    public AgencyMedAdminModel(AgencyMedAdminDataSource data, HDateTime visitDate){
            _data = data;

            // Loaded and sorted only here; nothing in this class reloads it, so getMedsList
            // returns the same list object each time.
            _medsList = loadActiveAgencyAdministeredPatientMeds(visitDate);
    }
    
    public List<AgencyMedAdmin> getMedsList(){ return _medsList; }
    
    public void setDetailsCache(AgencyMedAdmin agencyMedAdmin){ _detailsCache = agencyMedAdmin;}
    
   
    /**
     * Starting is allowed only when the visit has at least one such med.
     */
    public boolean allowedToStart(){
            return ( ! _medsList.isEmpty());
    }
    
    private List<AgencyMedAdmin> loadActiveAgencyAdministeredPatientMeds(HDateTime visitDate){
		
		List<AgencyMedAdmin> meds = _data.loadAgencyAdministeredPatientMeds(visitDate);
		sortMeds(meds);			
		return meds;
	}  	
    
	/**
	 * New means no transaction type and none of the visit, cmid, pomId or pmId links;
	 * setAllAgencyMedAdminInfoToNull puts a deleted record back into this state.
	 */
	public boolean isNew(AgencyMedAdmin agencyMedAdmin){
        return agencyMedAdmin.getTransType() == null 
                        && agencyMedAdmin.getcsvid() == null 
                        && agencyMedAdmin.getcmid() == null 
                        && agencyMedAdmin.getPomId() == null 
                        && agencyMedAdmin.getPmId() == null;
    }
	
    public boolean isDetailsCacheNew(){
        return isNew(_detailsCache);
    }
	
	/**
	 * Turns the record into a new Add transaction for the current visit, copying the visit status
	 * last.
	 */
	public void prepareForSave(AgencyMedAdmin agencyMedAdmin, PCState pcState) {
		
		agencyMedAdmin.setLWState(LWBase.LWStates.NEW);	
		agencyMedAdmin.setTransType(TransactionType.Add.Code);   	
		agencyMedAdmin.setcsvid(pcState.Visit.getCsvID());
		
		// Enhanced meds link by patient med ID and original pom ID, then by cmid or pmId; other
		// meds link only through cmid, taken from the process ID.
		if(isEnhanced(agencyMedAdmin)){
			agencyMedAdmin.setPatientMedID(agencyMedAdmin.getPM_PatientMedID());					
			agencyMedAdmin.setPomId(agencyMedAdmin.getPM_OriginalPomID());
			setProcessID(agencyMedAdmin);
		}
		else{
			agencyMedAdmin.setcmid(agencyMedAdmin.getPM_ProcessID());
		}
		
		agencyMedAdmin.setVisitStatus(pcState.Visit.getVisitStatus().Code);		
	}
	
	/**
	 * The process ID goes to cmid only when both it and the patient med ID are valid; otherwise it
	 * goes to pmId, so a valid process ID paired with an invalid patient med ID is stored as pmId.
	 */
	private void setProcessID(AgencyMedAdmin agencyMedAdmin){
		if(Utilities.isValidID(agencyMedAdmin.getPM_ProcessID()) && Utilities.isValidID(agencyMedAdmin.getPM_PatientMedID()))
			agencyMedAdmin.setcmid(agencyMedAdmin.getPM_ProcessID());
		else
			agencyMedAdmin.setPmId(agencyMedAdmin.getPM_ProcessID());
	}
	
	public void save(AgencyMedAdmin agencyMedAdmin){ 
		_data.save(agencyMedAdmin); 
	}
	 
	/**
	 * Order matters: the record is saved as DELETED while its IDs are still set, and only
	 * afterwards cleared so that isNew treats it as new again.
	 */
	private void delete(AgencyMedAdmin agencyMedAdmin){
	    agencyMedAdmin.setLWState(LWBase.LWStates.DELETED);
	    save(agencyMedAdmin);
	    setAllAgencyMedAdminInfoToNull(agencyMedAdmin);
	}

    public void deleteDetailsCache(){
        delete(_detailsCache);
    }
	
	private void setAllAgencyMedAdminInfoToNull(AgencyMedAdmin agencyMedAdmin){
	    agencyMedAdmin.setVisitStatus(null);
	    agencyMedAdmin.setTransType(null);
	    agencyMedAdmin.setAdministeredAmount(null);
	    agencyMedAdmin.setAdministeredDate(null);
	    agencyMedAdmin.setPatientMedID(null);
        agencyMedAdmin.setcmid(null);
	    agencyMedAdmin.setPomId(null);
	    agencyMedAdmin.setPmId(null);
	    agencyMedAdmin.setCountOnlyQuantity(null);
	    agencyMedAdmin.setcsvid(null);
	    agencyMedAdmin.setPostAdministeredQuantity(null);
	    agencyMedAdmin.setPreAdministeredQuantity(null);
	    agencyMedAdmin.setProcessID(null);
	}

	/**
	 * Does nothing when either record is null. Unlike the clearing method, it also copies the LW
	 * state and ROWID, but none of the PM_ source fields.
	 */
	private void copyAllAgencyMedAdminInfoFromTo(AgencyMedAdmin fromAgencyMedAdmin, AgencyMedAdmin toAgencyMedAdmin){
	    
	    if(fromAgencyMedAdmin != null && toAgencyMedAdmin != null){
			toAgencyMedAdmin.setVisitStatus(fromAgencyMedAdmin.getVisitStatus());
			toAgencyMedAdmin.setTransType(fromAgencyMedAdmin.getTransType());
			toAgencyMedAdmin.setAdministeredAmount(fromAgencyMedAdmin.getAdministeredAmount());
			toAgencyMedAdmin.setAdministeredDate(fromAgencyMedAdmin.getAdministeredDate());
			toAgencyMedAdmin.setPatientMedID(fromAgencyMedAdmin.getPatientMedID());
			toAgencyMedAdmin.setcmid(fromAgencyMedAdmin.getcmid());
			toAgencyMedAdmin.setPomId(fromAgencyMedAdmin.getPomId());
			toAgencyMedAdmin.setPmId(fromAgencyMedAdmin.getPmId());
			toAgencyMedAdmin.setCountOnlyQuantity(fromAgencyMedAdmin.getCountOnlyQuantity());
			toAgencyMedAdmin.setcsvid(fromAgencyMedAdmin.getcsvid());
			toAgencyMedAdmin.setPostAdministeredQuantity(fromAgencyMedAdmin.getPostAdministeredQuantity());
			toAgencyMedAdmin.setPreAdministeredQuantity(fromAgencyMedAdmin.getPreAdministeredQuantity());
			
			toAgencyMedAdmin.setProcessID(fromAgencyMedAdmin.getProcessID());
			
			toAgencyMedAdmin.setLWState(fromAgencyMedAdmin.getLWState());			
			toAgencyMedAdmin.setROWID(fromAgencyMedAdmin.getROWID());
	    }
	}
	
	public void copyAgencyMedAdminInfoToDetailsCache(AgencyMedAdmin agencyMedAdmin){
	    copyAllAgencyMedAdminInfoFromTo(agencyMedAdmin, _detailsCache);
	}

    /**
     * Returns true at the first record that is not new; an empty list gives false.
     */
    public boolean doAgencyMedAdminItemsExist(){
        boolean itemsFound = false;
        for(AgencyMedAdmin agencyMedAdmin : _medsList){
            if (!isNew(agencyMedAdmin)){ //at least one was subscribed or deleted
                itemsFound = true;
                break;
            }
        }
        return itemsFound;
    }

	/**
	 * For an enhanced med with dose 10, unit mg, frequency BID and route oral this gives "10 mg -
	 * BID - oral"; a non-enhanced med also shows its med amount after the dose, and an empty route
	 * is left out.
	 */
	public String getMedDetails(	AgencyMedAdmin agencyMedAdmin){
		StringBuilder sb = new StringBuilder();
		
		sb.append(String.format("%s ", getMedicationDose(agencyMedAdmin)));
		
		if(!isEnhanced(agencyMedAdmin))
			sb.append(String.format("- %s ", agencyMedAdmin.getPM_Medamount()));
		
		sb.append(String.format("- %s", agencyMedAdmin.getPM_Frequency()));
		
		if(!Utilities.isNullOrEmpty(agencyMedAdmin.getPM_Altroute()))
			sb.append(String.format(" - %s", agencyMedAdmin.getPM_Altroute()));

		return sb.toString();
	}
	
	/**
	 * Enhanced meds with no dose show only the unit; non-enhanced meds use the dose text
	 * unchanged.
	 */
	public String getMedicationDose(AgencyMedAdmin agencyMedAdmin){
		String dose = null;
		
		if(isEnhanced(agencyMedAdmin)){
			if(Utilities.isNullOrEmpty(agencyMedAdmin.getPM_Dose()))
				dose = agencyMedAdmin.getPM_DoseUOM();			
			else
				dose = String.format("%s %s", agencyMedAdmin.getPM_Dose(), agencyMedAdmin.getPM_DoseUOM());
		}
		else{
			dose = agencyMedAdmin.getPM_Dose();
		}
		
		return dose;
	}
	
	/**
	 * Enhanced means the source is enhanced FDB, or the HCHB source with a non-empty dose unit;
	 * every other source counts as not enhanced.
	 */
	public boolean isEnhanced(AgencyMedAdmin agencyMedAdmin){
		if(agencyMedAdmin.getPM_Medidsource().intValue() == MedIdSource.EnhancedFDB.ID)
			return true;
		else if(agencyMedAdmin.getPM_Medidsource().intValue() == MedIdSource.HCHB.ID && !Utilities.isNullOrEmpty(agencyMedAdmin.getPM_DoseUOM()))
			return true;
		
		return false;
	}
	
	private void sortMeds(List<AgencyMedAdmin> meds){
		Collections.sort(meds, new Comparator<AgencyMedAdmin>(){				
			@Override
			public int compare(AgencyMedAdmin c1, AgencyMedAdmin c2) {			
				// Sorts in place by med name, ignoring case, so the list the data source returned
				// is reordered.
				return c1.getPM_Medname().compareToIgnoreCase(c2.getPM_Medname());
			}});						
	}
}

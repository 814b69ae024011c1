/*
 * Builds the medication-administration data source for the current state: the enhanced variant,
 * keyed by patient and episode, when enhanced FDB meds are enabled, otherwise the plain one keyed
 * by episode alone.
 */
package com.zenlano.pc.business.agencymedadmin;

import com.zenlano.android.pc.datasource.AgencyMedAdminDataSource;
import com.zenlano.android.pc.datasource.EnhancedAgencyMedAdminDataSource;
import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.medications.MedicationsHelper;

public class AgencyMedAdminDataSourceFactory {
	
	private AgencyMedAdminDataSourceFactory() { }	
	
	public static AgencyMedAdminDataSource getInstance(BaseDataSource baseDataSource, PCState pcState){
		
		// Only the enhanced branch reads pcState.Patient, while both branches need pcState.Episode
		// to be set.
		if(MedicationsHelper.enhancedFDBMedsEnabled(baseDataSource, pcState)){
			return new EnhancedAgencyMedAdminDataSource(baseDataSource, pcState.Patient.getPatientID(), 
							pcState.Episode.getEpiID());
		}	
		return new AgencyMedAdminDataSource(baseDataSource, pcState.Episode.getEpiID());
	}	
}

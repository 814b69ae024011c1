/*
 * Looks up rate periods and thresholds by HIPPS code and period, and loads a patient's periods by
 * episode ID.
 */
package com.zenlano.pc.clientcalendar.pdgm;

import java.util.List;

public interface IPDGMPeriodsDataSource
{

	public Integer getLatestRatePeriod();
	
	public Integer getLupaThresholdByHippsAndRatePeriod(final String hipps, 
			final Integer ratePeriod);
	
	public List<IPatientPDGMPeriods> loadPatientPDGMPeriodsByEpiid(final int epiId);
}

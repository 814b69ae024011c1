package com.zenlano.pc.business;

import com.zenlano.android.pc.db.query.CLIATestsJoinCLIATestServiceCodesQuery;
import com.zenlano.android.pc.db.query.FundingSourceQuery;
import com.zenlano.interfaces.IDatabase;

public class CLIALabsHelper
{
	/**
	 * Determine whether Clia Labs are available to this episode for this visit
	 * 
	 * @param state The current state
	 * @param db the database
	 * @return true iff Clia Labs are available
	 */
	public static boolean cliaLabsAreAvailable(PCState state, IDatabase db)
	{
		// Availability needs the lab-billing setting, episode CLIA billing, and, during a visit,
		// at least one test mapped to the visit's service code.
		boolean cliaLabsAreAvailable = false;

		// Outside a visit the service code check does not restrict availability
		boolean billingEnabledForThisService = true;
		if ( state.isInVisit() )
		{
			CLIATestsJoinCLIATestServiceCodesQuery testsByServiceCode = new CLIATestsJoinCLIATestServiceCodesQuery(
					db );
			billingEnabledForThisService = testsByServiceCode
					.loadByServiceCode( Integer.valueOf( state.Visit.getServiceCodeID() ) ).size() > 0;
		}

		// With the setting off, the episode funding-source query is skipped entirely.
		if ( !Settings.ALLOWCLIALABBILLING.getValueAsBoolean() )
		{
			cliaLabsAreAvailable = false;
		}
		else
		{
			boolean cliaBillingEnabledForThisEpisode = new FundingSourceQuery( db )
					.isCLIABillingEnabled( state.Episode.getEpiID() );
			cliaLabsAreAvailable = billingEnabledForThisService && cliaBillingEnabledForThisEpisode;
		}
		return cliaLabsAreAvailable;
	}

}

/*
 * Maps a numeric assessment score to a risk-level description. The constructor loads the level
 * rows from the data source once. Lookups walk those rows from the second onward.
 */
package com.zenlano.pc.business.bereavement;

import com.zenlano.android.pc.datasource.bereavement.BereavementRiskAssessmentDataSource;
import com.zenlano.core.Utilities;
import com.zenlano.pc.interfaces.lw.bereavement.BereavementRiskLevels;

import java.util.List;

public class BereavementRiskLevelsModel 
{
	private List<BereavementRiskLevels> mBereavementRiskLevels;
	
	public BereavementRiskLevelsModel(BereavementRiskAssessmentDataSource dataSource)
	{
		mBereavementRiskLevels = dataSource.getBereavementRiskLevels(true);
	}

	/**
	 * Starts from the first level's description whatever the score. It then moves to each later
	 * level whose qualify score is at or below the score, and stops at the first one above it. For
	 * example, with Low(0), Moderate(5) and High(10), a score of 7 gives Moderate. It returns ""
	 * when no levels were loaded.
	 */
	public String getRiskLevelByScore(int score)
	{
		if(Utilities.isNullOrEmpty(mBereavementRiskLevels))
			return "";
		else
		{
			String brlDescription = mBereavementRiskLevels.get(0).getBrlDescription();
			
			if(mBereavementRiskLevels.size() > 1)
			{
				for(int i = 1; i < mBereavementRiskLevels.size(); i++)
				{
					if(score >= mBereavementRiskLevels.get(i).getBrlQualifyScore())
						brlDescription = mBereavementRiskLevels.get(i).getBrlDescription();
					else
						break;
				}
			}
				
			return brlDescription;
		}
	}
}

/*
 * Supplies the bounds of an episode and its periods, grouped by integer key into date ranges, plus
 * a helper that caps an end date.
 */
package com.zenlano.pc.clientcalendar.pdgm;

import com.zenlano.interfaces.HDateRange;
import com.zenlano.interfaces.HDateTime;

import java.util.List;
import java.util.Map;

public interface IEpisodeDatesModel
{

	public Map<Integer, List<HDateRange>> getPDGMPeriods();

	public HDateTime getStartOfEpisodeDate();

	public HDateTime getEndOfEpisodeDate();

	public HDateTime getMinimumDateOfEndOfEpisodeDateAndEndOfMonthDate(HDateTime endDate);

}

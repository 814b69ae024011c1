/*
 * Read-only view of a diagnosis's comorbidity grouping record, with subgroup, subchapter,
 * effective date range and low-comorbidity qualification.
 */
package com.zenlano.pc.clientcalendar.pdgm;

import com.zenlano.interfaces.HDate;

public interface IComorbidityGrouping
{
	public Integer getROWID();

	public Integer getDiagID();

	public String getComorbidityGrouping();

	public String getFormattedComorbidityGrouping();

	public Integer getComorbiditySubgroupId();

	public HDate getEffectiveFromDate();

	public HDate getEffectiveToDate();

	public String getComorbiditySubchapter();

	/**
	 * Qualifies Low Comorbidity field
	 */
	public Boolean getQualifiesLow();
}

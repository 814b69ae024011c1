/*
 * Read-only view of an interaction between two comorbidity subgroups, with an interaction number
 * and an effective date range.
 */
package com.zenlano.pc.clientcalendar.pdgm;

import com.zenlano.interfaces.HDate;

public interface IComorbiditySubgroupInteractions extends Cloneable
{

	public Long getROWID();

	public Integer getComorbiditySubgroupInteractionId();

	public Integer getComorbiditySubgroupId1();

	public Integer getComorbiditySubgroupId2();

	public Integer getInteractionNumber();

	public HDate getEffectiveFromDate();

	public HDate getEffectiveToDate();

}

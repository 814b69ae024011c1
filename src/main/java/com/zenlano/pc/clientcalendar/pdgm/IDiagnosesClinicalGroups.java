/*
 * Read-only view of a diagnosis-to-clinical-group record, with code, effective dates and an
 * average case-mix value.
 */
package com.zenlano.pc.clientcalendar.pdgm;

import com.zenlano.interfaces.HDate;

public interface IDiagnosesClinicalGroups extends Cloneable
{

	public Long getROWID();

	public Integer getId();

	public String getClinicalGroup();

	public Character getClinicalGroupCode();

	public Integer getDiagId();

	public HDate getEffectiveFromDate();

	public HDate getEffectiveToDate();

	public Integer getAvgCaseMixHighLow();
}

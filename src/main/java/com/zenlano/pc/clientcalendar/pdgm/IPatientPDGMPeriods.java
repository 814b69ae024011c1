/*
 * Exposes one row of patient PDGM period data as read-only getters: an episode identifier and two
 * periods, each described by a start and end date, a HIPPS string and a rate period.
 */
package com.zenlano.pc.clientcalendar.pdgm;

import com.zenlano.interfaces.HDateTime;

/**
 * Encapsulates a single record from the Patient_pdgm_periods db table
 */
public interface IPatientPDGMPeriods {
	
    public abstract Long getROWID();
    public abstract Integer getEpiid();
    public abstract Integer getCefsid();
    public abstract HDateTime getPeriod1start();
    public abstract HDateTime getPeriod1end();
    public abstract String getPeriod1Hipps();
    public abstract Integer getPeriod1RatePeriod();
    public abstract HDateTime getPeriod2start();
    public abstract HDateTime getPeriod2end();
    public abstract String getPeriod2Hipps();
    public abstract Integer getPeriod2RatePeriod();
}

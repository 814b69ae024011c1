/*
 * Holds a read-only record of two periods, each with a start and end HDateTime, a Hipps string and
 * a rate period number, together with row, cefsid and epiid keys, and exposes it through
 * IPatientPDGMPeriods. Every field is final and is set once by the constructor. No method here
 * calls updateLWState, so the values never change after construction.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.clientcalendar.pdgm.IPatientPDGMPeriods;

public final class PatientPDGMPeriods extends LWBase implements IPatientPDGMPeriods
{
	private final Long mROWID;
	private final Integer mCefsid;
	private final Integer mEpiid;
	private final HDateTime mPeriod1start;
	private final HDateTime mPeriod1end;
	private final String mPeriod1Hipps;
	private final Integer mPeriod1rateperiod;
	private final HDateTime mPeriod2start;
	private final HDateTime mPeriod2end;
	private final String mPeriod2Hipps;
	private final Integer mPeriod2rateperiod;
	
	/**
	 * Stores each argument as given, with no null or range checks, so any getter may return null.
	 * The period 1 arguments come before the period 2 arguments, and each period is passed in the
	 * order start, end, Hipps, rate period.
	 */
	public PatientPDGMPeriods(Long cROWID
			                 ,Integer ccefsid
			                 ,Integer cepiid
			                 ,HDateTime cperiod1start
			                 ,HDateTime cperiod1end
			                 ,String cperiod1hipps
			                 ,Integer cperiod1rateperiod
			                 
			                 ,HDateTime cperiod2start
			                 ,HDateTime cperiod2end
			                 ,String cperiod2hipps
			                 ,Integer cperiod2rateperiod
			                 ) {
		mROWID = cROWID;
		mCefsid = ccefsid;
		mEpiid = cepiid;
		mPeriod1start = cperiod1start;
		mPeriod1end = cperiod1end;
		mPeriod1Hipps = cperiod1hipps;
		mPeriod1rateperiod = cperiod1rateperiod;
		mPeriod2start = cperiod2start;
		mPeriod2end = cperiod2end;
		mPeriod2Hipps = cperiod2hipps;
		mPeriod2rateperiod = cperiod2rateperiod;
	}
	
		@Override
		public Long getROWID() {
			return mROWID;
		}
		@Override
		public Integer getCefsid() {
			return mCefsid;
		}
		@Override
		public Integer getEpiid() {
			return mEpiid;
		}
		/**
		 * Returns the same HDateTime reference that was passed to the constructor; the period
		 * getters do no copying or formatting.
		 */
		@Override
		public HDateTime getPeriod1start() {
			return mPeriod1start;
		}
		@Override
		public HDateTime getPeriod1end() {
			return mPeriod1end;
		}
		@Override
		public String getPeriod1Hipps() {
			return mPeriod1Hipps;
		}
		/**
		 * The rate period getters use a capital R (getPeriod1RatePeriod, getPeriod2RatePeriod), as
		 * the interface requires, while the fields do not.
		 */
		@Override
		public Integer getPeriod1RatePeriod() {
			return mPeriod1rateperiod;
		}
		@Override
		public HDateTime getPeriod2start() {
			return mPeriod2start;
		}
		@Override
		public HDateTime getPeriod2end() {
			return mPeriod2end;
		}
		@Override
		public String getPeriod2Hipps() {
			return mPeriod2Hipps;
		}
		@Override
		public Integer getPeriod2RatePeriod() {
			return mPeriod2rateperiod;
		}
	
	
}

/*
 * Holds the two confirm or deny answers given at sign-out, one for the service info and one for
 * the visit time, and turns them into an EvvOutcomes record. Each answer has its own "decision
 * made" flag, so an untouched answer can be told apart from a denial. The display text comes from
 * the visit in PCState and from the visit clock data passed in. The presenter reads that text,
 * pushes each answer back through the setters, and finally saves the record built by
 * getmEvvOutcomes.
 */
package com.zenlano.pc.business.signout.signout_confirm_deny;

import com.zenlano.android.pc.datasource.EvvOutcomesDataSource;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.VisitClockHelper;
import com.zenlano.pc.business.visitclock.VisitClockItem;
import com.zenlano.pc.constants.DisciplineCodes;
import com.zenlano.pc.interfaces.lw.EvvOutcomes;

import java.util.Calendar;
import java.util.List;

public class SignoutConfirmDenyModel {
	
	private PCState mPcState;
	private VisitClockHelper mVisitClockHelper;
	private List<VisitClockItem> mVisitClockItems;
	private boolean mCaptureVisitTimeSeconds;
	private EvvOutcomesDataSource mEvvOutcomesDataSource;

	/**
	 * Both decision flags start false and are set only by the matching setter, whatever value it
	 * is given; the presenter enables Continue only once both are true.
	 */
	private boolean mServiceInfoDecisionMade;
	private boolean mVisitTimeDecisionMade;

	private boolean mServiceInfoConfirmed;
	private boolean mVisitTimeConfirmed;
	
	public SignoutConfirmDenyModel(PCState pcstate, VisitClockHelper visitClockHelper,
			List<VisitClockItem> visitClockItems, boolean captureVisitTimeSeconds,
			EvvOutcomesDataSource evvOutcomesDataSource) {
		mPcState = pcstate;
		mVisitClockHelper = visitClockHelper;
		mVisitClockItems = visitClockItems;
		mCaptureVisitTimeSeconds = captureVisitTimeSeconds;
		mEvvOutcomesDataSource = evvOutcomesDataSource;
		
		mServiceInfoDecisionMade = false;
		mVisitTimeDecisionMade = false;

		mServiceInfoConfirmed = false;
		mVisitTimeConfirmed = false;
	}
	
	public void setServiceInfoConfirmed(boolean confirmed) {
		mServiceInfoDecisionMade = true;
		mServiceInfoConfirmed = confirmed;
	}
	
	public void setVisitTimeConfirmed(boolean confirmed) {
		mVisitTimeDecisionMade = true;
		mVisitTimeConfirmed = confirmed;
	}
	
	public boolean getServiceInfoDecisionMade() {
		return mServiceInfoDecisionMade;
	}
	
	public boolean getVisitTimeDecisionMade() {
		return mVisitTimeDecisionMade;
	}
	
	public boolean getServiceInfoConfirmed() {
		return mServiceInfoConfirmed;
	}
	
	public boolean getVisitTimeConfirmed() {
		return mVisitTimeConfirmed;
	}
	
	/**
	 * Shows the description of the visit's discipline code, and falls back to the unavailable
	 * resource text when the code matches no DisciplineCodes entry.
	 */
	public String getServiceInfo() {
		String result = ResourceString.SIGNOUT_CONFIRM_DENY_VISIT_TIME_UNAVAILABLE.toString();
		
		DisciplineCodes disciplineCode = DisciplineCodes.getDisciplineCode(mPcState.Visit.getDisciplineCode());
		if(disciplineCode != null)
			result = disciplineCode.Description;
		
		return result;
	}
	
	public String getVisitTime() {
		String result = ResourceString.SIGNOUT_CONFIRM_DENY_VISIT_TIME_UNAVAILABLE.toString();
		HDateTime visitStartTime = getVisitStartTime();
		
		// With no start time in the clock helper's last calculation, the whole range is replaced
		// by the unavailable text and the end time is never computed.
		if (visitStartTime != null) {
			String visitStartTimeString = getFormattedVisitTime(visitStartTime);
			String visitEndTimeString = getVisitEndTime(visitStartTime);
			
			result = visitStartTimeString + " - " + visitEndTimeString;
		}
		
		return result;
	}
	
	private HDateTime getVisitStartTime() {
		return mVisitClockHelper.CalculationResult.VisitBeginTime;
	}
			
	/**
	 * Recomputes the totals from the stored clock items rather than reusing the helper's
	 * CalculationResult; the cast to int keeps whole minutes, so a 9:00 AM start with 90 in-home
	 * minutes gives 10:30 AM.
	 */
	private String getVisitEndTime(HDateTime visitStartTime) {
		// End time is the start time plus the total in-home minutes
		HDateTime visitEndTime = visitStartTime.add(Calendar.MINUTE,
				(int) VisitClockHelper.calculate(VisitClockHelper.convertToVisitClockItem(mVisitClockItems),
						false, mPcState.Visit.getVisitDate(), mPcState.Visit.isLateVisit(), mCaptureVisitTimeSeconds)
						.getTotalInHomeTimeInMinutes());
		
		return getFormattedVisitTime(visitEndTime);
	}
	
	private String getFormattedVisitTime(HDateTime visitTime) {
		return HDateTime.TimeFormat_HHMM_AMPM.format(visitTime);
	}
	
	/**
	 * A null data source turns saving into a no-op.
	 */
	public void saveEvvOutcomes(EvvOutcomes evvOutcomes) {
		if (mEvvOutcomesDataSource != null) {
			mEvvOutcomesDataSource.saveEvvOutcomes(evvOutcomes);
		}
	}

	/**
	 * The first constructor argument is left null, and an answer that was never set is still
	 * false, so it is written as 'N', the same as a denial.
	 */
	public EvvOutcomes getmEvvOutcomes() {
		return new EvvOutcomes(
				null, 
				mPcState.Visit.getCsvID(),
				serviceInfoConfirmed(),
				mPcState.Visit.getVisitStatus().Code,
				visitTimeConfirmed());
	}

	private Character serviceInfoConfirmed() {
		return mServiceInfoConfirmed ? 'Y' : 'N';
	}

	private Character visitTimeConfirmed() {
		return mVisitTimeConfirmed ? 'Y' : 'N';
	}
	
}

package com.zenlano.pc.business.presenters.reports;

import com.zenlano.android.pc.db.query.OCSPredictiveQuery;
import com.zenlano.core.HtmlPage;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;
import com.zenlano.pc.interfaces.lw.OCSPredictive;

import java.util.List;

public class OCSRiskResultsReportPresenter extends PCWebBasePresenter
{

	private final static String REPORT_NAME = "OCS Risk Results";
	private List<OCSPredictive> _listOCS = null;	// Risk Results
	
	public static final int OCS_Red = 0xFF0000;
	public static final int OCS_Orange = 0xFF8822;
	public static final int OCS_Black = 0x000000;
	
	public String getColorHTMLStartTagForOCSOutcome(String OCSOutcome)
	{
		// Integer.toHexString drops leading zeros, so OCS_Black comes out as "#0" rather than
		// "#000000"; the colors are used this way to match the "#0" written in the order history
		// rows.
		return "<FONT COLOR=#" + Integer.toHexString(getColorForOCSOutcome(OCSOutcome)) + ">";
	}

	/**
	 * If the passed OCS outcome text contains the keywords High, Moderate, Low
	 * then one of the below colors are returned
	 * OCS_Red, OCS_Orange or OCS_Black
	 * 
	 * @param OCSOutcome
	 * @return
	 */
	public static int getColorForOCSOutcome(String OCSOutcome)
	{
		if (OCSOutcome != null)
		{
			// The match ignores case and checks for a substring, and the checks run in order, so
			// text that holds both "HIGH" and "LOW" comes out red.
			OCSOutcome = OCSOutcome.toUpperCase();
			
			if (OCSOutcome.contains("HIGH")) return OCS_Red;
			if (OCSOutcome.contains("MODERATE")) return OCS_Orange;
			if (OCSOutcome.contains("LOW")) return OCS_Black;
		}
		
		// Null text, or text with none of the three keywords, is logged and then shown in black,
		// so the report still renders.
		Logger.error(REPORT_NAME, "Outcome not found: " + OCSOutcome);
		return OCS_Black;
	}
	
	/**
	 * Determines if OCS is enabled, which is true if the date of encounter
	 * for the episode is on or after the set effective date to start OCS.
	 * 
	 * @param pcstate
	 * @return
	 */
	public static boolean OCSIsEnabled(final PCState pcstate)
	{
		final String effectiveDate = Settings.OCSEFFECTIVEFOREPISODESBEGINNING.getValue();

		// Both effective date and date of encounter must be present for OCS to be enabled
		if (Utilities.isNullOrEmpty(effectiveDate))
			return false;
		
		// The time part is cleared so the check that follows compares whole days only.
		final HDateTime effectiveBeginingDate = HDateTime.valueOf(effectiveDate).setTimePartZero();
		if (effectiveBeginingDate == null)
			return false;
		
		final HDateTime episodeDateOfEncounter = pcstate.Episode.getSOE();
		if (episodeDateOfEncounter == null)
			return false;
		
		// Return true if episode date of encounter is on or after
		// the beginning effective date to enable OCS
		return episodeDateOfEncounter.isSameDayOrAfter(effectiveBeginingDate);
			
	}
	
	/**
	 * The risk results are loaded once, when the presenter is built, so the page shows this data
	 * even when it is rebuilt on returning to it.
	 */
	public OCSRiskResultsReportPresenter(PCState state)
	{
		super(state);
		
		// Load the OCS Predictive(risk results) for the OCS risk results report
		_listOCS = new OCSPredictiveQuery(_db).loadByEpiid(_pcstate.Episode.getEpiID());

	}

	@Override
	public void onCreated(IBaseView view)
	{
		super.onCreated(view);
		showReport();
	}

	private void showReport()
	{
		// When returning to the presenter, the page already on screen is shown again rather than a
		// new one being started.
		if (getCurrentPage() == null)
		{
			start(new SuppliesReportHtmlPage());
		}
		else
			goToCurrentPage();
	}

	

	public class SuppliesReportHtmlPage extends HtmlPage
	{

		@Override
		public String buildContent(String params)
		{
			final StringBuilder sb = new StringBuilder();

			sb.append(buildPageTitle(REPORT_NAME, _pcstate.Patient.getPatientName()));

			sb.append("<div>");
			HDateTime lastVisitDate = null;
			int lastServiceID = -1;
			
			// A null or empty list shows the "no info" text; a list whose rows all lack a visit
			// date shows an empty div instead.
			if (_listOCS != null && _listOCS.size() > 0)
			{
				
		    	// Display OCS data
				for (OCSPredictive ocs : _listOCS)
				{
					if (ocs.getVisitDate() == null)
						continue;
					
					// Display the visit type and visit date every time a new type/date/OCS score is reported
					// (each visit type can contain many groups of problems along with rated scores)
					if (!ocs.getVisitDate().setTimePartZero().isSameDayAs(lastVisitDate)
							|| lastServiceID != ocs.getSvcCodeID()
							)
					{
						// A line break separates this heading from the previous group; the first
						// heading gets none.
						if (lastVisitDate != null)
							sb.append("<BR>");
					
						final String sDisplayTitle = Utilities.htmlSafe(ocs.getVisitType()) + " " + HDateTime.DateFormat_MDY.format(ocs.getVisitDate());
						
						
						sb.append("<span class='infoBlueStrong'>" + sDisplayTitle + "</SPAN><BR><BR>");
					}
					
					
					// The day is stored with its time cleared so the next row compares against the
					// whole day.
					lastVisitDate = ocs.getVisitDate().setTimePartZero();
					lastServiceID = ocs.getSvcCodeID();
					
					
					sb.append(Utilities.htmlSafe(ocs.getTypeDescriptionForDisplay()));
					final String outcomeText = ocs.getOutcomeDescription();
					sb.append("<BR><ul>" +
					          "<li>" + getColorHTMLStartTagForOCSOutcome(outcomeText) + Utilities.htmlSafe(outcomeText) + "</FONT>" + "</li>" +
					          "</ul>");
				}
			}
			else
				sb.append(buildNoInfo(REPORT_NAME));
			
			return sb.append("</div>").toString();
		}
	}
	
}

/*
 * Decides whether face-to-face encounter records apply to the current home health episode, then
 * loads and caches them, renders them as an HTML report section and saves them back. The
 * constructor enables the helper only when the episode's funding source allows home health
 * face-to-face, and only then works out read-only state and loads the rows. The other public
 * methods iterate the cached list, so they expect an enabled helper. getData keeps one query
 * result until a reload is requested, and saveData writes each cached row back tagged with the
 * current visit.
 */
package com.zenlano.pc.business.facetoface;

import com.zenlano.android.pc.db.query.FundingSourceQuery;
import com.zenlano.android.pc.db.query.PatientFaceToFaceHomeHealthQuery;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.constants.VisitFormat;
import com.zenlano.pc.interfaces.lw.PatientFaceToFaceHomeHealth;

import java.util.List;

public class FaceToFaceHomeHealthHelper
{
    /**
     * Single-character flags stored on each record; each pairs with the display string of the same
     * meaning below: Y is completed on paper, A is not required and N is required.
     */
    public static final char F2F_COLLECTION_COMPLETEDONPAPER_DBFLAG = 'Y';
    public static final char F2F_COLLECTION_NOTREQUIRED_DBFLAG = 'A';
    public static final char F2F_COLLECTION_REQUIRED_DBFLAG = 'N';
    
    public static final String F2F_COLLECTION_COMPLETEDONPAPER = "Completed on Paper";
    public static final String F2F_COLLECTION_NOTREQUIRED = "Not Required";
    public static final String F2F_COLLECTION_REQUIRED = "Required";
	
	/**
	 * Both flags are public and set once in the constructor; read-only stays true unless the
	 * helper is enabled and isReadOnly returns false.
	 */
	public boolean _isEnabled = false;
	public boolean _isReadOnly = true;
	private boolean _loaded = false;
	/**
	 * True only when the current visit is a start-of-care or therapy start-of-care visit; it stays
	 * false outside a visit.
	 */
	private boolean _isInSocStartupVisit = false;
	
	//set initially to false; updated through setmessageBeenDisplayedForInvalidPhysicianName
	private boolean _messageBeenDisplayedForInvalidPhysicianName = false;
	
	
	/**
	 * Stays null until getData runs, which the constructor does only when the helper is enabled.
	 */
	private List<PatientFaceToFaceHomeHealth> _data = null;
	private final PCState _pcstate;
	private final IDatabase _db;
	
	public FaceToFaceHomeHealthHelper(final PCState pcstate, final IDatabase db)
    {
	    _pcstate = pcstate;
	    _db = db;
	    
	    if (_pcstate.isInVisit())
	    {
	    	VisitFormat f = _pcstate.Visit.getVisitFormat();
	    	_isInSocStartupVisit =  (f == VisitFormat.SOC || f == VisitFormat.THERAPY_SOC);
	    }
	    
	    // The assignment inside the condition both stores the enabled state and gates the rest;
	    // isReadOnly already loads the data, so the getData call after it returns the cached list
	    // without another query.
	    if( (_isEnabled = isEnabled())  )
	    {
	    	 _isReadOnly = isReadOnly();	   
	    	 getData(false);
	    }
	}
	 
	/**
	 * Outside a start-of-care visit, or with no records, the section is read-only. Otherwise the
	 * result is true once any record is flagged completed on paper (Y) or not required (A), and
	 * false when every record carries another flag such as N.
	 */
	private boolean isReadOnly()
	{
		if (!_isInSocStartupVisit)
			return true;
		else
		{
			getData(false);
			int size = _data.size();
			if ( size == 0 )
			{
				return true;
			}
			else
			{
				boolean isItSigned = false;
				// The loop condition stops at the first record that matches.
				for (int i = 0; (!isItSigned && (i < size)); i++)
				{
					PatientFaceToFaceHomeHealth pfhh = _data.get(i);
					isItSigned = ( ((pfhh.getCompletedAndSignedOnPaper()) == F2F_COLLECTION_COMPLETEDONPAPER_DBFLAG ) || 
								   ((pfhh.getCompletedAndSignedOnPaper()) == F2F_COLLECTION_NOTREQUIRED_DBFLAG));
				}
				
				return isItSigned;
			}
		}
	}
	
	public List<PatientFaceToFaceHomeHealth> getData(final boolean reloadFromDB)
	{
  		if (!_loaded || reloadFromDB)
		{
  			PatientFaceToFaceHomeHealthQuery pfhh = new PatientFaceToFaceHomeHealthQuery(_db);
  			_data = pfhh.loadByPatientFaceToFaceHomeHealthEpiid(_pcstate.Episode.getEpiID());
  			_loaded = true;
		}

		return _data;
	}
	
	private boolean isEnabled()
	{
		FundingSourceQuery fsq = new FundingSourceQuery(_db);
		return fsq.isF2FEnabledHomeHealth(_pcstate.Episode.getEpiID());
	}
	
	/**
	 * True if at least one record has non-empty comments; an empty list yields false.
	 */
	public boolean isValid()
	{
		boolean result = false;
		
		for (PatientFaceToFaceHomeHealth pfhh : _data)
		{
			if (pfhh.getcomments() != null && !pfhh.getcomments().contentEquals(""))
			{
				result = true;
				break;
			}
		}
		
		return result;
	}
	
	public String buildHtmlReport(final String baseEditHref)
	{
	 	StringBuffer result = new StringBuffer();
	 	final int size = _data.size();
	 	// The Edit link appears only when the section is editable and a non-empty href is given;
	 	// isReadOnly reuses the cached rows.
	 	result.append("<BR><div class='section'>Face-to-Face Encounter " + 
	 			(isReadOnly() || Utilities.isNullOrEmpty(baseEditHref) ? "" : String.format("<a class='linkstyleeditdetails' href='%s'>Edit</a>", baseEditHref)));
		
		boolean dataAvailable = false;
		int rowNumber = 1;  //yes, the counter starts at 1
		
		for(int i = 0; i < size; i++)
		{ 				
			PatientFaceToFaceHomeHealth pfhh = _data.get(i);
			
			result.append("<table>");
			// A not-required record gets a single row and does not advance rowNumber, so the next
			// row reuses its number and styling. It also never closes its table, which is left to
			// the step after the loop.
			if (pfhh.getCompletedAndSignedOnPaper() == F2F_COLLECTION_NOTREQUIRED_DBFLAG)
			{
				result.append(appendQandA("FACE-TO-FACE COLLECTION", "NOT REQUIRED", rowNumber));
			}

			else
			{				
				// rowNumber carries across records: a full record uses four fixed rows plus an
				// optional comments row, so after a first record numbered 1 to 4 the next record
				// starts at 5.
				result.append(appendQandA("FACE-TO-FACE COLLECTION", 
						(pfhh.getCompletedAndSignedOnPaper() == F2F_COLLECTION_COMPLETEDONPAPER_DBFLAG) ? "COMPLETED ON PAPER" : "REQUIRED", 
								rowNumber++));
				
				// A null date becomes an empty string, which is then shown as NOT ANSWERED.
				String temp = (pfhh.getDateEntered() != null) ? HDateTime.DateFormat_MDY.format(pfhh.getDateEntered()) : "";
				if (Utilities.isNullOrEmpty(temp))
					temp = "NOT ANSWERED";
				result.append(appendQandA("AGENCY TAKEN DATE", temp, rowNumber++));
				
				// The physician's name is shown only when both the first and last name are
				// non-null.
				result.append(appendQandA("PHYSICIAN RESPONSIBLE FOR FACE-TO-FACE ENCOUNTER", (pfhh.getFirstname() != null && pfhh.getLastName() != null) ? 
								pfhh.getFirstname() +" "+pfhh.getLastName(): "NOT AVAILABLE", rowNumber++));						
				
				temp = (pfhh.getEncounterDate() != null) ? HDateTime.DateFormat_MDY.format(pfhh.getEncounterDate()) : "";
				if (Utilities.isNullOrEmpty(temp))
					temp = "NOT ANSWERED";

				result.append(appendQandA("ENCOUNTER DATE", temp, rowNumber++));
				
				if (!Utilities.isNullOrEmpty(pfhh.getcomments()))
				{
					result.append(appendQandA("COMMENTS", pfhh.getcomments(), rowNumber++));
				}
									
				result.append("</table></div>");
				result.append("<br>");
				dataAvailable = true;
			}
		} 
		
 		// When no record went through the full branch, the table and div are closed once here
 		// instead.
 		if (!dataAvailable)
 		{
			result.append("</table></div>");
			result.append("<br>");
 		}

 		// just to get around the situation where there is no data found
 		if (size == 0)
 		{
 			result.append("<I class='infotitle'>No Face-to-Face Encounter information found for this patient</I>");
 		}
 			
	 	result.append("</div>"); //section end
	 	return result.toString();
	}
	
	
	/**
	 * Both the question and the answer are HTML-escaped; the row class is row1 for odd numbers and
	 * row0 for even ones, so row 3 gets row1.
	 */
	private String appendQandA(final String q, String a, final int rownumber)
	{
 		StringBuffer result = new StringBuffer();
 		result.append(String.format("<TR class='row" + rownumber%2 + "'><TD class='infotitle'>%s</TD>", Utilities.htmlSafe(q)));
 		result.append(String.format("<TD class='info'>%s</TD></TR>", Utilities.htmlSafe(a)));
 		return result.toString();
	}
	
	/**
	 * Every cached row is saved as an update stamped with the current visit's id and the current
	 * time, so this needs an active visit.
	 */
	public void saveData()
	{	
		for (PatientFaceToFaceHomeHealth pfhh : _data)
		{
			pfhh.settranstype('U');
			pfhh.setcsvid(_pcstate.Visit.getCsvID());
			pfhh.setLastUpdated(new HDateTime());
			PatientFaceToFaceHomeHealthQuery.saveLW(_db, pfhh);
		}
	}
	
    /**
     * Returns true only while the message has not been marked as shown and some record lacks a
     * first or last name; once the setter marks it shown, this returns false.
     */
    public boolean showMessageForInvalidPhysicianName( )
    {
    	boolean result = false;
		  
    	if ( !_messageBeenDisplayedForInvalidPhysicianName )
    	{	
    		for (PatientFaceToFaceHomeHealth pfhh : _data)
    		{
    			if (pfhh.getFirstname() == null || pfhh.getLastName() == null)
    			{
    				result = true;
    				break;
    			}
    		}
    	}
    			
    	
		return result;
	
    }
    
    public void setmessageBeenDisplayedForInvalidPhysicianName(final boolean indicator)
    {
    	_messageBeenDisplayedForInvalidPhysicianName = indicator;
    }
    
}

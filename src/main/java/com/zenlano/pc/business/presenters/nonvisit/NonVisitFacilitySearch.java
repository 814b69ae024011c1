/*
 * Lets the user pick a physician, client or facility as the destination of a NonVisitTime, based
 * on the facility type code that record already holds. The list shows one of two sources: a
 * one-row message list (_list), or a live query cursor (_searchResult) once a search returns rows.
 * Radio buttons, the facility-type drop-down and the Search button all lead to fillNames, which
 * runs a SQL query chosen by destination type, radio state, selected facility type and search
 * text. Clicking a result looks up the full address by the row's id, copies it into the
 * NonVisitTime, and closes the view.
 */
package com.zenlano.pc.business.presenters.nonvisit;

import com.zenlano.business.ListHolder;
import com.zenlano.core.UnsupportedValueException;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.constants.NonVisitDestinationType;
import com.zenlano.pc.interfaces.lw.NonVisitTime;

import java.util.ArrayList;
import java.util.List;

public class NonVisitFacilitySearch extends PCBasePresenter
{
	public final static int LIST = 1;
	public final static int LIST_ROW = 2;
	public final static int LIST_ROW_NAME = 3;
	public final static int LIST_ROW_ADDRESS = 4;
	public final static int SEARCH_BUTTON = 5;
	public final static int SEARCH_TEXT = 6;
	public final static int CANCEL_BUTTON = 7;
	
	public final static int SPIN_FACILITY_TYPE = 8;
	
	public final static int RAD_CLIENT_HEURISTICS = 9;
	public final static int RAD_CLIENTS_WITH_VISITS = 10;
	public final static int RAD_ALL_CLIENTS = 11;
	
	public final static int RAD_PHYSICIAN_HEURISTICS = 12;
	public final static int RAD_ALL_PHYSICIANS = 13;
	public final static int RAD_PHYSICIANS_WITH_CLIENTS = 14;
	
	/**
	 * This text is the single row shown before any search has run or after the list is reset to
	 * "all".
	 */
	private final static String PROMPT_USER = "Please enter a search term.";
	private final static String NO_RESULTS = "No results found.";
	
	/**
	 * When this is non-null, the list reads rows straight from the cursor, so it must stay open
	 * while the adapter runs and be closed only after stopAdapter.
	 */
	private IQueryResult _searchResult = null;
	private ListHolder _list;
	
	/**
	 * This holds the facility type descriptions for the drop-down, loaded once in the constructor
	 * with "ALL" included.
	 */
	private List<String> _rftArray = new ArrayList<String>();
	/**
	 * This stays null until a facility type is picked in the drop-down, and fillNames treats null
	 * the same as "ALL".
	 */
	private String _selectedRFT = null;
	
	private final NonVisitTime _time;
	
	public NonVisitFacilitySearch(PCState pcstate, NonVisitTime time)
	{
		super(pcstate);
		_time = time;
		
		fillRFTArray();
		initializeEmptyList();
	}

	@Override
	public void onCreated(IBaseView newView)
	{
		super.onCreated(newView);
		_view.setMaxLength(SEARCH_TEXT, 30);
		updateLayout();
	}
	
	private void initializeEmptyList()
	{
		// The message row is built with 2, the same value as LIST_ROW, and it gets no return tag,
		// so clicking it is ignored by onListItemClick.
		_list = new ListHolder(0);
		ListHolder msg = new ListHolder(2);
		msg.setText(LIST_ROW_NAME, PROMPT_USER);
		_list.addChild(msg);
	}

	@Override
	public int getListItemCount(int listViewId)
	{
		if (_searchResult == null)
			return _list.size();
		
		// Once a cursor is set, the count and the rows come from the query, and _list is ignored
		// until the cursor is closed.
		return _searchResult.getRowCount(); 
	}

	@Override
	public Object getListItemData(int listViewId, int position)
	{
		if (_searchResult == null)
			return _list.getChild(position);
		
		_searchResult.moveToPosition(position);
		ListHolder row = new ListHolder(LIST_ROW);
		
		// Each query built in fillNames returns its columns in the same order: display name,
		// street or address, then the numeric id, which becomes the row tag.
		row.setText(LIST_ROW_NAME, _searchResult.getStringAt(0));
		row.setText(LIST_ROW_ADDRESS, _searchResult.getStringAt(1));
		row.setReturnTagReference(_searchResult.getIntAt(2));
		return row;
	}
	
	@Override
	public boolean onButtonPressed(int resourceID)
	{
	   switch(resourceID)
	   {
	      case SEARCH_BUTTON:
	      {
	      	_view.hideSIP();
	      	// A search term is required here, and the queries that are not limited to clients with
	      	// visits or physicians with clients are only run with a term, because they always
	      	// refer to @searchTerm.
	      	if (_view.getEditText(SEARCH_TEXT).length() == 0)
	      		_view.showMessageBox("You must enter at least one character to search on.", IBaseView.IconType.ERROR);
	      	else
	      		fillNames(_view.getEditText(SEARCH_TEXT));
	      	
	      	return true;
	      }

	      case CANCEL_BUTTON:
	      {         
	         _view.close();
	         return true;
	      }
	      
	      default:
	         break;
	   }
	
	   return false;
	}
	
	@Override 
	public void onDropDownItemSelected(int index, int resourceID, String text, long rowID)
	{
		if(resourceID == SPIN_FACILITY_TYPE)
		{
			_selectedRFT = text;
			_view.setText(SEARCH_TEXT, "");
			
			// "ALL" resets the list to the prompt rather than listing every facility; any other
			// type lists all facilities of that type at once, and the search text is cleared so it
			// cannot conflict with the new filter.
			if ("ALL".equals(_selectedRFT))
			{
				closeSearchResult();
				initializeEmptyList();
				_view.startAdapter(LIST);
			}
			else
				fillNames(null);
		}
	}
	
	private void closeSearchResult()
	{
		if (_searchResult != null)
		{
			// The adapter is stopped before the cursor closes, so the view never reads from a
			// closed result.
			_view.stopAdapter(LIST);
			_searchResult.close();
			_searchResult = null;
		}
	}

	@Override
	public void onListItemClick(int listViewId, int position, Object rowTag)
	{
		// Only result rows carry a tag (the id in column 2), so a null tag means the prompt or
		// no-results row was clicked.
		if (rowTag == null)
			 return;
		
		String sSQL = null;
		NonVisitDestinationType type = NonVisitDestinationType.getTypeFromCode(_time.getfacilitytype());
		
		switch(type)
		{
		    case PHYSICIAN_OFFICE:
		    {
		    	// These lookups return five columns in a fixed order (name, street, city, state,
		    	// zip), which the setters below read by index.
		    	sSQL = "SELECT lastname || ', ' || firstname, address, city, state, zip FROM Physician where PhysicianID = @id";
		    	break;
		    }
		    
		    case CLIENT_HOME:
		    {
		    	sSQL = "SELECT lastname || ', ' || firstname, address, city, state, zip FROM demographics where PatientID = @id";
		    	break;
		    }
		    
		    case FACILITY:
		    {
		    	sSQL = "SELECT name, street, city, state, zip FROM facilities where id = @id";
		    	break;
		    }
		}
		
		// A destination type outside the three handled cases leaves sSQL null, so the click does
		// nothing.
		if (Utilities.isNullOrEmpty(sSQL))
			return;
		
		IQuery q = _db.createQuery(sSQL);
		q.addParameter("@id", rowTag);
		
		IQueryResult qr = _db.execQuery(q);
		
		if (qr.hasRows() && qr.moveToFirst())
		{
			// The view closes only when the id is found; if no row comes back, the screen stays
			// open, and the cursors are still closed below.
			_time.setfacilityID(String.valueOf(rowTag));
			_time.setfacilityname(qr.getStringAt(0));
			_time.setstreet(qr.getStringAt(1));
			_time.setcity(qr.getStringAt(2));
			_time.setstate(qr.getStringAt(3));
			_time.setzip(qr.getStringAt(4));
			_view.close();
		}
		
		qr.close();
		closeSearchResult();
	}
	
	private void updateLayout()
	{
		NonVisitDestinationType type = NonVisitDestinationType.getTypeFromCode(_time.getfacilitytype());
		
		switch(type)
		{
		    case PHYSICIAN_OFFICE:
		    {
		    	// Physician and client searches open with the "with clients" or "with visits"
		    	// option selected and load that full list at once; a facility search waits on the
		    	// prompt until a type is chosen.
		    	_view.setVisible(RAD_PHYSICIAN_HEURISTICS, IBaseView.VisibilityType.VISIBLE);
		    	_view.setCheckButton(RAD_PHYSICIANS_WITH_CLIENTS, true);
		    	fillNames(null);
		    	break;
		    }
		    
		    case CLIENT_HOME:
		    {
		    	_view.setVisible(RAD_CLIENT_HEURISTICS, IBaseView.VisibilityType.VISIBLE);
		    	_view.setCheckButton(RAD_CLIENTS_WITH_VISITS, true);
		    	fillNames(null);
		    	break;
		    }
		    
		    case FACILITY:
		    {
		    	_view.setVisible(SPIN_FACILITY_TYPE, IBaseView.VisibilityType.VISIBLE);
		    	_view.setDropDownListItems(SPIN_FACILITY_TYPE, _rftArray,
						 _rftArray.indexOf("ALL"), true, "<Facility Type>");
		
		    	break;
		    }
		}
	}
	
	@Override
	public boolean onRadioButtonPressed(int resourceID)
	{
		switch(resourceID)
		{
		    case RAD_CLIENTS_WITH_VISITS:
		    {
		    	// The "with visits" and "with clients" options run their full list with no term,
		    	// while the "all" options fall back to the prompt row, since their queries need a
		    	// search term.
		    	_view.setText(SEARCH_TEXT, "");
		    	fillNames(null);
		    	return true;
		    }
		    
		    case RAD_ALL_CLIENTS:
		    {
		    	closeSearchResult();
		    	_view.setText(SEARCH_TEXT, "");
		    	initializeEmptyList();
		    	_view.startAdapter(LIST);
		    	return true;
		    }
		    
		    case RAD_PHYSICIANS_WITH_CLIENTS:
		    {
		    	_view.setText(SEARCH_TEXT, "");
		    	fillNames(null);
		    	return true;
		    }
		    
		    case RAD_ALL_PHYSICIANS:
		    {
		    	closeSearchResult();
		    	_view.setText(SEARCH_TEXT, "");
		    	initializeEmptyList();
		    	_view.startAdapter(LIST);
		    	return true;
		    }
		}
		
		return false;
	}
	
    private void fillRFTArray()
    {
    	// Because the inner join with facilities is used, only types that have at least one
    	// facility are listed, and UNION adds the fixed 'ALL' entry and removes duplicate
    	// descriptions.
    	String query = "SELECT 'ALL' " +
    			"UNION " +
    			"SELECT distinct R.description " +
    			"from referringfacilitytypes AS R " +
    			"inner join facilities AS F " +
    			"on R.id = rftid";

    	IQuery q = _db.createQuery(query);
    	IQueryResult r = null;
    	
    	try
    	{
    		r = _db.execQuery(q);
    		if (r.hasRows() && r.moveToFirst())
    		{
    			do
    			{
    				_rftArray.add(r.getStringAt(0));
    			} while (r.moveNext());
    		}
    	}
    	finally
    	{
    		// The cursor is closed in finally, so a failure while reading rows does not leave it
    		// open.
    		if (r != null)
    			r.close();
    	}
    }
	
	private void fillNames(String text)
	{
		try
		{
			// The matching finishWorkInProgress is in the finally block, so the busy indicator is
			// cleared even when the query fails or the type is not supported.
			_view.startWorkInProgress("Searching...");
			NonVisitDestinationType type = NonVisitDestinationType.getTypeFromCode(_time.getfacilitytype());
			IQuery query;
			switch(type)
			{
				case PHYSICIAN_OFFICE:
				{
					String sSQL;
					
					// With no term this lists every physician linked to a patient as primary or
					// alternate physician; with a term it keeps only names that start with the
					// term, in "last, first" form.
					if (_view.isChecked(RAD_PHYSICIANS_WITH_CLIENTS))
					{
						if (Utilities.isNullOrEmpty(text))
						{
							sSQL = "select distinct P.lastname || ', ' || P.firstname, P.address, PhysicianID from physician AS P inner join demographics AS D on physicianid = altphysid or physicianid = physid order by P.lastname, P.firstname";
						}
						else
						{
							sSQL = "select distinct P.lastname || ', ' || P.firstname, P.address, PhysicianID from physician AS P inner join demographics AS D on physicianid = altphysid or physicianid = physid WHERE P.lastname || ', ' || P.firstname like @searchTerm ESCAPE '~'  order by P.lastname, P.firstname";
						}
					}
					else
					{
						sSQL = "select distinct Lastname || ', ' || Firstname, address, PhysicianID from Physician where lastname || ', ' || firstname like @searchTerm ESCAPE '~'  order by lastname, firstname";
					}
					
					query = _db.createQuery(sSQL);
					break;
				}
				
				case CLIENT_HOME:
				{
					String sSQL;
					if (_view.isChecked(RAD_CLIENTS_WITH_VISITS))
					{
						if (Utilities.isNullOrEmpty(text))
						{
							sSQL = "Select distinct D.lastname || ', ' || D.firstname, D.address, P.PatientID " +
		        			" from patients1 AS P INNER JOIN demographics AS D on D.PatientID = P.PatientID order by lastname, firstname";
						}
						else
						{
							sSQL = "Select distinct D.lastname || ', ' || D.firstname, D.address, P.PatientID " +
								" from patients1 AS P INNER JOIN demographics AS D on D.PatientID = P.PatientID WHERE lastname || ', ' || firstname like @searchTerm ESCAPE '~'  order by lastname, firstname";
						}
					}
					else
					{
						sSQL = "select distinct lastname || ', ' || firstname, address, PatientID from demographics where lastname || ', ' || firstname like @searchTerm ESCAPE '~'  order by lastname, firstname";
					}
					
					query = _db.createQuery(sSQL);
					break;
				}
				
				case FACILITY:
				{
					String sSQL = null;
					if (Utilities.isNullOrEmpty(text))
					{
						// With no term, only the facilities of the selected type are listed; this
						// path is reached from the drop-down, which has already filtered out
						// "ALL".
						sSQL = "select distinct name, street, F.id from facilities AS F inner join referringfacilitytypes AS R on rftid = R.id where R.description = @desc order by name";
						query = _db.createQuery(sSQL);
						query.addParameter("@desc", _selectedRFT);
					}
					else
					{
						if (Utilities.isNullOrEmpty(_selectedRFT) || "ALL".equals(_selectedRFT))
						{
							sSQL = "select distinct name, street, id from facilities where name like @searchTerm ESCAPE '~' order by name";
						    query = _db.createQuery(sSQL);
						}
						else
					    {
							sSQL = "select distinct name, street, F.id from facilities AS F inner join referringfacilitytypes AS R on rftid = R.id where name like @searchTerm ESCAPE '~'  and R.description = @desc order by name";
							query = _db.createQuery(sSQL);
							query.addParameter("@desc", _selectedRFT);
						}
					}
					break;
				}
				
				default:
					throw new UnsupportedValueException(type);
			}
			
			if (!Utilities.isNullOrEmpty(text))
				query.addParameter("@searchTerm", Utilities.escapeLikeClauseText(text) + "%");
			
			// The new query runs before the old cursor is dropped, so if it throws, the list keeps
			// showing the previous results.
			IQueryResult qr = _db.execQuery(query);
		
			_view.stopAdapter(LIST);
			
			if (_searchResult != null)
			{
				_searchResult.close();
				_searchResult = null;
			}
			
			if (qr.hasRows())
				_searchResult = qr;
			else
			{
				qr.close();
				// An empty result is closed at once and replaced by a one-row "No results found."
				// list, which keeps getListItemCount above zero.
				_list = new ListHolder(0);
				ListHolder msg = new ListHolder(2);
				msg.setText(LIST_ROW_NAME, NO_RESULTS);
				_list.addChild(msg);
			}
		
			_view.startAdapter(LIST);
		}
		finally
		{
			_view.finishWorkInProgress();
		}
	}
}

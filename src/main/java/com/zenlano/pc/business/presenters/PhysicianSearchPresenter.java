/*
 * Drives a physician picker list grouped into letter sections, and it has two modes. With no
 * search result, section sizes come from a per-letter cache of start IDs and counts that is loaded
 * at construction. Each section's rows are then read lazily through a section cursor, and only one
 * section cursor is open at a time. After a search, one result cursor holds every match, and
 * updateAlphaIndex records where each letter's run starts and how long it is, so child rows map to
 * cursor positions. A row tap either stores the physician, sets a Save result code and closes the
 * view, or, in browse mode, opens the same context menu as a long click.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.android.pc.db.query.PhysicianProtocolsQuery;
import com.zenlano.android.pc.db.query.PhysicianQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IMapAPI;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.interfaces.constants.AtoZ;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.reports.PhysicianProtocolsReportPresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.IPhysicianSearchView;
import com.zenlano.pc.interfaces.lw.Physician;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PhysicianSearchPresenter extends PCBasePresenter
{
    /**
     * Element IDs passed to the view and to ListHolder to address the search box, buttons, list
     * and row fields.
     */
    public static final int LISTVIEW_ID  = 0x0001;
    public static final int SEARCH_TEXT  = 0x0002;
    public static final int SEARCH_ACTION= 0x0003;
    
    public static final int LIST_GROUPROW_LAYOUT  = 0x0004;
    public static final int LIST_GROUPROW_TEXT    = 0x0005;
    public static final int LIST_CHILDROW_LAYOUT  = 0x0006;
    public static final int LIST_CHILDROW_TEXT    = 0x0007;
    public static final int LIST_CHILDROW_PHONE   = 0x0008;
    public static final int LIST_CHILDROW_ADDRESS1= 0x0009;
    public static final int LIST_CHILDROW_FAX     = 0x000A;
    public static final int CLEAR_SEARCH          = 0x000B;
    public static final int LIST_CHILDROW_ADDRESS2= 0x000C;    
    public static final int LIST_CHILDROW_NPI     = 0x000D;
    public static final int LIST_CHILDROW_UPIN    = 0x000E;
    public static final int LIST_CHILDROW_SPECIALTY = 0x000F;
    
    private static final int AtoZ_COUNT = 1;
    private static final int AtoZ_MIN_INDEX = 0;
    
    /**
     * Section titles, one per AtoZ value in declaration order; a letter's position here is its
     * group row index and its index into the section arrays.
     */
    private List<String>    _alphabet      = new ArrayList<String>(
                                                 26);
    
    /**
     * Row counts and starting cursor rows per letter for the current search result, indexed like
     * _alphabet; resetSectionCount replaces both with zero-filled arrays before each search.
     */
    private Integer[]       _sectionCounts = new Integer[26];
    private Integer[]       _sectionStarts = new Integer[26];
    
    /**
     * Cursor over every row of the current search; null means no search is active, which switches
     * counts and row data to the cached per-letter path.
     */
    private IQueryResult    _result;
    
    /**
     * Browsed section cursors keyed by group row; getListItemData closes and clears every entry
     * before loading another, so at most one stays open.
     */
    private Map<Integer,IQueryResult> _physicianMap = new HashMap<Integer,IQueryResult>();
    
    /**
     * Filled by loadCache: the key is the Alpha column, and the value holds MinAZID at index 0 and
     * Count at index 1.
     */
    private Map<String,Integer[]> _startIds = new LinkedHashMap<String,Integer[]>();
    
    /**
     * When true, a row tap opens the context menu instead of selecting and closing.
     */
    private boolean _browseMode = false;
    private Physician _selectedPhysician;
    
    private PhysicianQuery _query;
    
    /**
     * Raw text of the last search; getParsedSearchFilter splits it into name tokens.
     */
    private String _searchFilter;
    /**
     * Branch code passed to every physician query; the two-argument constructor leaves it null.
     */
    private String _searchBranch;
    
    public void setBrowseMode(boolean value)
    {
        _browseMode = value;
    }

    /**
     * Evaluated once per instance after the superclass constructor has run and before the
     * constructor body, and decides whether the context menu offers the protocols report.
     */
    private boolean _canShowPhysicianProtocol = (new PhysicianProtocolsQuery(_db)).hasRows();
   
    public PhysicianSearchPresenter(PCState state)
    {
        // No initial filter or branch, so the list opens in cached browse mode.
        this(state, null, null);
    }
    
    /**
     * The alphabet must be filled before the cache and any search so that section indexes exist. A
     * non-empty initial filter runs a branch search at once, so the list opens with results.
     */
    public PhysicianSearchPresenter(PCState state, String searchFilter, String physicianBranchCodeFilters)
    {
        super(state);
        
        _query = new PhysicianQuery(_db);
        _searchFilter = searchFilter;
        _searchBranch = physicianBranchCodeFilters; 
        
        fillAlphabet();
        loadCache();
        if(!Utilities.isNullOrEmpty(searchFilter))
            filterByBranch();
        
    }

    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        
        _view.setMaxLength(SEARCH_TEXT, 30);
        
        // A non-null result here means the constructor already ran a search, so the clear button
        // shows from the start.
        if(_result != null)
            _view.setVisible(CLEAR_SEARCH, IBaseView.VisibilityType.VISIBLE);
        
        if(!Utilities.isNullOrEmpty(_searchFilter))
            _view.setText(SEARCH_TEXT, _searchFilter);
    }
    private void loadCache()
    {
        // One row per letter present for the branch; the cursor is closed once the map is filled.
        IQueryResult query = _query.loadAZSectionsByBranchCode(_searchBranch);
        while(query.moveNext())
        {
            _startIds.put(query.getStringAt("Alpha"), new Integer[] 
            {query.getIntAt("MinAZID"), query.getIntAt("Count")});
        }
        query.close();
    }

    private void fillAlphabet()
    {
        for(AtoZ letter : AtoZ.values())
            _alphabet.add(letter.Value);
    }

    @Override
    public boolean onButtonPressed(int buttonId)
    {
        switch(buttonId)
        {
            // Searches shorter than three non-blank characters are rejected with an error box; the
            // stored filter keeps the untrimmed text.
            case SEARCH_ACTION:
                String searchText = _view.getEditText(SEARCH_TEXT);
                if(searchText.trim().length() < 3)
                {
                    _view.showMessageBox(ResourceString.PS_SearchMinCharacters.toString(), IBaseView.IconType.ERROR);
                    break;
                }
                
                _searchFilter = _view.getEditText(SEARCH_TEXT);
                _view.hideSIP();
                findByFilter();
                _view.setVisible(CLEAR_SEARCH, IBaseView.VisibilityType.VISIBLE);
                break;
                
            // Emptying the box and re-running findByFilter leaves the result cursor closed and
            // null, so the list goes back to cached browsing.
            case CLEAR_SEARCH:
                _view.hideSIP();
                _view.setText(SEARCH_TEXT, "");
                _searchFilter = _view.getEditText(SEARCH_TEXT);
                findByFilter();
                _view.setVisible(CLEAR_SEARCH, IBaseView.VisibilityType.GONE);
                break;
                
            default:
                // Unhandled buttons return false; handled ones fall through to true.
                return false;
                
        }
        return true;
    }
    
    /**
     * Splits the filter into at most two name tokens. When a comma follows the first character,
     * the text after it is cut to its first word and placed first: "smith, joe a" gives {"joe",
     * "smith"}. Otherwise a space-separated filter gives its first two words in order: "smith joe"
     * gives {"smith", "joe"}. A single word, "smith," (split drops the trailing empty part), or a
     * null or empty filter gives a one-element array holding the filter itself.
     */
    private String[] getParsedSearchFilter()
    {
        String result[] = null;
        
        if(Utilities.isNullOrEmpty(_searchFilter) == false)
        {
            if(_searchFilter.indexOf(',') > 0)
            {
                String[] parts = _searchFilter.split(","); //Looks like a full name with comma between last and first name (smith,joe)
                if(parts.length > 1)
                {
                    String[] firstLast = parts[1].trim().split(" ");
                    if(firstLast.length > 1)
                        parts[1] = firstLast[0];
                    result = new String[]{parts[1].trim(), parts[0].trim()};
                }
            }
            else
            {
                //Looks like full name with no comma between smith joe (smith,space,joe)
                String[] temp = _searchFilter.trim().split(" ");
                if(temp.length > 1)
                {
                    result = new String[] {temp[0].trim(), temp[1].trim()};
                }
            }
        }
        
        if(result == null)
            result = new String[] {_searchFilter};
            
        return result;
    }
    /**
     * Runs the name search restricted to the branch; the last argument is true when only one token
     * was parsed. _result is overwritten without being closed, so any previous cursor must already
     * be closed.
     */
    private void filterByBranch()
    {
        String[] names = getParsedSearchFilter();
        String secondToken = names.length == 2 ? names[1] : "";

        resetSectionCount();
        
        _result = _query.findByNameAndBranch(names[0], secondToken, _searchBranch, Utilities.isNullOrEmpty(secondToken));
        
        updateAlphaIndex();
    }

    /**
     * Both arrays are resized to the alphabet size and zeroed, so letters absent from a new result
     * report zero rows.
     */
    private void resetSectionCount()
    {
        _sectionCounts = new Integer[_alphabet.size()];
        _sectionStarts = new Integer[_alphabet.size()];
        for (int i = 0; i < _alphabet.size(); i++)
        {
            _sectionCounts[i] = 0;
            _sectionStarts[i] = 0;
        }
    }

    /**
     * Does nothing when no cursor is open; the field is nulled either way.
     */
    private void closeResultCursor()
    {
        if (_result != null)
            _result.close();
        
        _result = null;
    }

    /**
     * Rebuilds the list from the search box text. The adapter is stopped while state is reset and
     * restarted afterwards, and then the list scrolls to the top. Blank text leaves _result null
     * for cached browsing. Otherwise a branch search runs when a branch is set, which parses
     * _searchFilter set from the same box by the caller, and if no branch is set an upper-cased
     * LIKE search runs.
     */
    private void findByFilter()
    {
        _view.startWorkInProgress(ResourceString.PHYSICIAN_SEARCH.toString());

        String filter = _view.getEditText(SEARCH_TEXT);

        _view.stopAdapter(LISTVIEW_ID);

        Logger.info(logTag(), "Searching: " + filter);

        resetSectionCount();
        _physicianMap.clear();
        closeResultCursor();
        
        if (filter.trim().length() > 0)
        {
            if(!Utilities.isNullOrEmpty(_searchBranch))
            {
                filterByBranch();
            }
            else
            {
                _result = _query.findByLike(filter.toUpperCase());
                updateAlphaIndex();
            }
        }
        
        _view.startAdapter(LISTVIEW_ID);
        _view.goToListPosition(LISTVIEW_ID, 0);

        _view.finishWorkInProgress();
    }

    /**
     * Counts consecutive rows that share a first letter, so it relies on the result being ordered
     * by last name; a letter split over two runs keeps only the later run. For Adams, Allen, Baker
     * it stores A with count 2 and start 0, and B with count 1 and start 2. The cursor is rewound
     * afterwards for positioned reads.
     */
    private void updateAlphaIndex()
    {
        int sectionCount = 0;
        int sectionStart = 0;
        int row = 0;
        String currentSection = "";

        while(_result.moveNext())
        {
            Physician p = PhysicianQuery.fillFromCursor(_result);

            // Sections are keyed by the last name's first character, matched case-sensitively
            // against the alphabet list. An empty last name throws here, and a character that is
            // not in the list gives index -1, so its section count is not stored. Each section
            // keeps the cursor row it starts at, so such rows do not shift the later sections.
            String temp = p.getLastName().substring(0,1);

            if(!currentSection.equals(temp))
            {
                //Set up the last section count
                if(!currentSection.equals(""))
                {
                    int sectionIndex = _alphabet.indexOf(currentSection);
                    if(sectionIndex >= 0)
                    {
                        _sectionCounts[sectionIndex] = sectionCount;
                        _sectionStarts[sectionIndex] = sectionStart;
                    }
                }
                
                currentSection = temp;
                sectionCount = 0;
                sectionStart = row;
            }

            sectionCount++;
            row++;
        }
        
        //Set the last section count
        if(!currentSection.equals(""))
        {
            // Flushes the final run, since the loop only stores a run when the letter changes; an
            // empty result leaves every count at zero.
            int sectionIndex = _alphabet.indexOf(currentSection);
            if(sectionIndex >= 0)
            {
                _sectionCounts[sectionIndex] = sectionCount;
                _sectionStarts[sectionIndex] = sectionStart;
            }
        }
        
        _result.moveToFirst();
    }

    @Override
    public int getListItemCount(int listId)
    {
        // Every letter is a group, even one with no rows.
        return _alphabet.size();
    }

    @Override
    public Object getListItemData(int listId, int groupRowIndex)
    {
        ListHolder holder = new ListHolder(LIST_GROUPROW_LAYOUT);
        holder.setText(LIST_GROUPROW_TEXT, _alphabet.get(groupRowIndex));
        // Group rows carry no physician.
        holder.setReturnTagReference(null);
        return holder;
    }

    @Override
    public int getListItemCount(int listId, int index)
    {
        // Without a search, the count is the cached Count for that letter, or 0 when the branch
        // has none. With a search, it is the section count from updateAlphaIndex.
        return (_result == null ? (_startIds.get(_alphabet.get(index)) != null ? _startIds.get(_alphabet.get(index))[1] : 0) : _sectionCounts[index]);
    }

    @Override
    public Object getListItemData(int listId, int gRow, int childRow)
    {
        Physician p = null;
        ListHolder holder = new ListHolder(LIST_CHILDROW_LAYOUT);
        
        if(_result == null)
        {
            
            // While the view's slider is scrolling, no cursor is opened and p stays null, which
            // gives a placeholder row.
            if(!((IPhysicianSearchView)_view).isScrollingSlider())
            {
                // On the first row request since another section was loaded, every open section
                // cursor is closed, then Count rows starting at the letter's MinAZID are queried
                // for the branch.
                if(_physicianMap.get(gRow) == null)
                {
                    int az = _startIds.get(_alphabet.get(gRow))[0];
                    int top = _startIds.get(_alphabet.get(gRow))[1];
                    
                    for(IQueryResult r : _physicianMap.values())
                        r.close();
                    
                    _physicianMap.clear();
                    IQueryResult qr = _query.loadByAZIDAndLimitByBranchCodeQueryResult(az, top, _searchBranch);
                    _physicianMap.put(gRow, qr);
                }
                

                // Child rows are one-based here too, as in the search branch below.
                _physicianMap.get(gRow).moveToPosition(childRow -1);
                
                p = PhysicianQuery.fillFromCursor(_physicianMap.get(gRow));
            }
        }
        else
        {
            // Child rows are treated as one-based here, so subtract one, then add the cursor row
            // the section starts at. For example, childRow 2 of a section starting at row 8 gives
            // 1 + 8 = 9.
            childRow = childRow -1 + _sectionStarts[gRow];

            holder = new ListHolder(LIST_CHILDROW_LAYOUT);
            if (_result.moveToPosition(childRow))
            {
                p = PhysicianQuery.fillFromCursor(_result);
            }
        }
        // A null physician, from slider scrolling or a position outside the cursor, renders the
        // loading placeholder.
        fillHolder(holder, p);
            
        return holder;
    }
    
    /**
     * Placeholder rows get a null tag, so onListItemClick ignores them, while real rows carry the
     * Physician as their tag. Missing values are shown through toDisplayTextNA.
     */
    private void fillHolder(ListHolder holder, Physician p)
    {
        if(holder != null)
        {
            if(p == null)
            {
                holder.setText(LIST_CHILDROW_TEXT, "Loading physicians...");
                holder.setText(LIST_CHILDROW_SPECIALTY, "");
                holder.setText(LIST_CHILDROW_PHONE, "");
                holder.setText(LIST_CHILDROW_FAX, "");
                holder.setText(LIST_CHILDROW_ADDRESS1, "");
                holder.setText(LIST_CHILDROW_ADDRESS2, "");
                holder.setText(LIST_CHILDROW_NPI, "");
                holder.setText(LIST_CHILDROW_UPIN, "");
                holder.setReturnTagReference(null);
            }
            else
            {
                holder.setText(LIST_CHILDROW_TEXT, p.getFullNameReversedWithDegree());
                holder.setText(LIST_CHILDROW_SPECIALTY, "Specialty: " + p.getSpecialty());

                holder.setText(LIST_CHILDROW_PHONE, "Phone: " + Utilities.toDisplayTextNA(p.getPhone()));
                holder.setText(LIST_CHILDROW_FAX, "Fax: " + Utilities.toDisplayTextNA(p.getfax()));

                holder.setText(LIST_CHILDROW_ADDRESS1, Utilities.toDisplayTextNA(p.getAddress()));
                holder.setText(LIST_CHILDROW_ADDRESS2, Utilities.toDisplayTextNA(p.getCity()) + " " + Utilities.toDisplayTextNA(p.getState()) + " " + Utilities.toDisplayTextNA(p.getZip()));

                holder.setText(LIST_CHILDROW_NPI, "NPI: " + Utilities.toDisplayTextNA(p.getnpiid()));
                holder.setText(LIST_CHILDROW_UPIN, "UPIN: " + Utilities.toDisplayTextNA(p.getUPIN()));
                holder.setReturnTagReference(p);
            }
        }
    }
    
    @Override
    public void onBackRequested()
    {
    	super.onBackRequested();
        // Releases the search cursor when leaving the screen.
        closeResultCursor();
        
    }

    @Override
    public void onListItemClick(int listId, int childRow, Object tag)
    {
        // Rows without a physician, such as the loading placeholder, are ignored.
        if (tag == null)
            return;
            
        if(_browseMode)
        {
            // Browse mode reuses the long-click menu, with -1 as the id.
            onListItemLongClick(listId, childRow, tag, -1);
        }
        else
        {
            // The cursor is closed, and the physician is kept for getSelectedPhysician before the
            // Save result code is set and the view closes.
            this.closeResultCursor();
            _selectedPhysician = (Physician)tag;
            _resultCode = BasePresenter.ResultCodes.Save.Code;
            _view.close();
        }
    }
    
    /**
     * Offers the protocols report only when protocol rows existed at construction, and always
     * offers a map launch. Mapping needs both a map API and a physician, and each missing one
     * shows its own error. Any other selection, including none, does nothing.
     */
    @Override
    public void onListItemLongClick(int listId, int childRow, Object tag, long id) 
    {
        _selectedPhysician = (Physician)tag;
        
        String title = "";
        List<ResourceString> items = new ArrayList<ResourceString>();
        if (_canShowPhysicianProtocol)
            items.add(ResourceString.PHYSICIAN_PROTOCOLS);
        items.add(ResourceString.map_launch);

        ResourceString selection = _view.showContextMenu(title, items);
        if (selection == ResourceString.map_launch)
        {
            //Map it
            IMapAPI mapAPI = BusinessApplication.getApplication().getMapAPI();
            if (mapAPI != null && _selectedPhysician != null)
            {
                mapAPI.showLocation(_selectedPhysician.getAddress(), _selectedPhysician.getCity(), _selectedPhysician.getState(),
                        _selectedPhysician.getZip());
            }
            else
            {
                if (mapAPI == null)
                    _view.showMessageBox(ResourceString.map_unable_to_show.toString(), IBaseView.IconType.ERROR);
                if (_selectedPhysician == null)
                    _view.showMessageBox(ResourceString.map_unable_to_find_address_physician.toString(), IBaseView.IconType.ERROR);
            }
        }
        else
        {
            if (selection == ResourceString.PHYSICIAN_PROTOCOLS)
            {
                _view.startView(ViewTypes.PhysicianProtocolsReport, new PhysicianProtocolsReportPresenter(this._pcstate,
                        _selectedPhysician.getRealPhysID()));
            }
        }
    }
    
    /**
     * Set by a click or long click; null until then.
     */
    public Physician getSelectedPhysician()
    {
        return this._selectedPhysician;
    }
}

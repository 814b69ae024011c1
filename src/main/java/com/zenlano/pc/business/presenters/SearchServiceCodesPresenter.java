/*
 * Lets the user pick one or more service codes for a discipline, either to schedule visits from a
 * calendar model or, in reference mode, only to browse them. Disciplines load at construction, and
 * onCreated fills the spinner and runs the first query. Each spinner or search-text change reruns
 * populateQueryData, which queries the database, drops codes whose visit format is unknown,
 * applies the search filter and refills _list. A tap or a finished multi-select sends the chosen
 * rows through validate, and SaveAndClose then stores them for getSelectedServiceCodes and closes
 * with a Save result.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.android.pc.db.query.DisciplinesQuery;
import com.zenlano.android.pc.db.query.ServiceCodesJoinDisciplinesJoinServiceCodesServiceLinesQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.business.helpers.SearchHelper;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IMultiSelectTypes;
import com.zenlano.interfaces.IResourcesAPI;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.MultiSelectTypes;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.ServiceCodesModel;
import com.zenlano.pc.business.presenters.calendar.BaseCalendarModel;
import com.zenlano.pc.business.presenters.calendar.CalendarModel;
import com.zenlano.pc.business.presenters.calendar.ProposedIDGCalendarVisitModel;
import com.zenlano.pc.business.presenters.calendar.SearchServiceCodesDefaultModel;
import com.zenlano.pc.constants.VisitFormat;
import com.zenlano.pc.interfaces.lw.Demographics;
import com.zenlano.pc.interfaces.lw.Disciplines;
import com.zenlano.pc.interfaces.lw.ServiceCodesJoinDisciplinesJoinServiceCodesServiceLines;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Service Code List Presenter
 */
public class SearchServiceCodesPresenter extends PCBasePresenter
{
	/*
	 * Control IDs
	 */
	public static final int     SSC_CODE_LIST_VIEW  = 1;
	public static final int     SSC_CODE_ITEM_VIEW  = 2;
	public static final int     SSC_CODE_DESCRIPTION= 3;
	public static final int     SSC_CLIENT_SPINNER  = 4;   
	public static final int     SSC_CODE_LIST_EMPTY = 5;   
	public static final int     SSC_CODE_CODE       = 6;   
	public static final int     SSC_SEARCH_VIEW     = 7;   
	
	/**
	 * Menu item ID for the multi-select action; onMenuSetup adds it and onOptionsItemSelected
	 * handles it.
	 */
	public static final int     MENU_ADD            = 1;   
	
	/**
	 * Rows currently shown, in display order; list positions from taps and multi-select index
	 * straight into this list, so it has to stay unchanged between showing a row and reading its
	 * position.
	 */
	protected final List<ServiceCodesJoinDisciplinesJoinServiceCodesServiceLines> _list = new ArrayList<ServiceCodesJoinDisciplinesJoinServiceCodesServiceLines>();
	/**
	 * All disciplines loaded by populateDisciplineList; its indexes match the spinner entries,
	 * _preSelected and _curClientSelected.
	 */
	protected List<Disciplines> _disciplinesList;

	/**
	 * Spinner labels built from _disciplinesList in the same order, so a spinner position is also
	 * a discipline index.
	 */
	private final ArrayList<String> _spinnerlist = new ArrayList<String>();
	/**
	 * Index into _disciplinesList of the discipline in use; set from _preSelected at load and by
	 * the spinner afterwards, and read by queries and the Locator 21 check.
	 */
	int _curClientSelected = -1;
    /**
     * Index of the default discipline; stays 0, the first entry, when no discipline code matches
     * the default model's code.
     */
    int _preSelected = 0;
	/**
	 * Null until SaveAndClose accepts a selection.
	 */
	private List<ServiceCodesJoinDisciplinesJoinServiceCodesServiceLines> _selectedServiceCodes;
    // Model override
    private SearchServiceCodesDefaultModel mDefaultModel;
    /**
     * Non-null only when the base calendar model is a CalendarModel; it gates the PRN queries and
     * the Locator 21 check.
     */
    private final CalendarModel _calendarModel;
    private final BaseCalendarModel _baseCalendarModel;
    /**
     * True only with the one-argument constructor; it turns off validation, tap selection, the
     * multi-select menu and multi-select results.
     */
    private boolean _showForReferenceOnly = false;
    private static final int NONE_SELECTED = -1;
    /**
     * Current search text; empty means no filtering, and onCreated writes it back into the search
     * box.
     */
    private String _currentSearch = "";
	
    /**
     * Constructor used for non-calendar model scenarios (reference view)
     * @param pcstate
     */
	public SearchServiceCodesPresenter(final PCState pcstate)
    {
        super(pcstate);
        
        // Neither calendar model nor default model is set, so the first discipline is preselected
        // and populateQueryData loads every code for it.
        _calendarModel = null;
        _baseCalendarModel = null;
        _showForReferenceOnly = true;
        
        initialize();
    }

    public SearchServiceCodesPresenter(final PCState pcstate, final BaseCalendarModel baseCalendarModel,
            final SearchServiceCodesDefaultModel defaultModel)
    {
        super(pcstate);

        _baseCalendarModel = baseCalendarModel;
        mDefaultModel = defaultModel;

        // Any other model type leaves _calendarModel null, and populateQueryData then queries only
        // for a ProposedIDGCalendarVisitModel.
        if (baseCalendarModel instanceof CalendarModel)
            _calendarModel = (CalendarModel)baseCalendarModel;
        else
            _calendarModel = null;

        _showForReferenceOnly = false;

        initialize();

    }

    public void initialize()
    {
        populateDisciplineList();
    }

    public void populateDisciplineList()
    {
        // Without a default model disciplineCode is null, equals never matches and index 0 stays
        // selected; with one, the first discipline whose code matches is chosen.
        _disciplinesList = new DisciplinesQuery(_db).loadAll();

        String disciplineCode = mDefaultModel != null ? mDefaultModel.getDisciplineDefaultDisciplineCode() : null;
        for(int i=0; i<_disciplinesList.size(); ++i)
        {
            if(_disciplinesList.get(i).getCode().equals(disciplineCode))
            {
                _preSelected = i;
                break;
            }
        }
        _curClientSelected = _preSelected;
    }

	@Override
	public int getListItemCount(int viewId)
	{
		return _list.size(); 
	}

	@Override
	public Object getListItemData(int viewId, int position)
	{
		ServiceCodesJoinDisciplinesJoinServiceCodesServiceLines lw = _list.get(position);

		//The listholder will be stored in the view of the listitemds
		ListHolder lh = new ListHolder(SSC_CODE_ITEM_VIEW);
		lh.setText(SSC_CODE_CODE, lw.getSvcCode());
		lh.setText(SSC_CODE_DESCRIPTION, lw.getDescription());

        // Rows that fail validate get a tinted background and can't be picked in multi-select
        // mode, while valid rows get background 0; in reference mode validate returns null, so
        // every row is selectable.
        if (validate(lw) == null)
        {
            lh.setBackgroundColor(-1, 0);
            lh.setSelectableInMultiSelectMode(true);
        }
        else
        {
            lh.setBackgroundColor(-1, 0x409DA2A3);
            lh.setSelectableInMultiSelectMode(false);
        }
        IResourcesAPI resources = BusinessApplication.getApplication().getSystem().Resources();
        // Non-billable codes show code and description in the TextColorRed resource color,
        // billable ones in ListLightGray.
        if (!Utilities.toBoolean(lw.getBillable()))
        {
            lh.setForegroundColor(SSC_CODE_CODE, resources.getResourceColor("TextColorRed"));
            lh.setForegroundColor(SSC_CODE_DESCRIPTION, resources.getResourceColor("TextColorRed"));
        }
        else
        {
            lh.setForegroundColor(SSC_CODE_CODE, resources.getResourceColor("ListLightGray"));
            lh.setForegroundColor(SSC_CODE_DESCRIPTION, resources.getResourceColor("ListLightGray"));
        }
		return lh;
	 
        
	}
	public List<ServiceCodesJoinDisciplinesJoinServiceCodesServiceLines> getSelectedServiceCodes()
	{
		return _selectedServiceCodes;
	}
	@Override
	public void onCreated(IBaseView view)
	{
		//Now set the specific control properties
		super.onCreated(view);
        // Restores the search text from _currentSearch so the box and the filter agree when the
        // view is created again; input is capped at 40 characters.
        _view.setText(SSC_SEARCH_VIEW, _currentSearch);
        _view.setMaxLength(SSC_SEARCH_VIEW, 40);
        populateSpinner();
	}
    /**
     * Its body runs only while _spinnerlist is empty, so the labels, the first query and the
     * spinner setup happen once per presenter; the query runs before setDropDownListItems so the
     * list is already filled for the preselected discipline.
     */
    protected void populateSpinner()
    {
        // TODO, this should be done less often because the list doesn't change
        if (_spinnerlist.size() == 0)
        {
            // Populate all of the drop downs

            final int len = _disciplinesList.size();
            for (int i = 0; i < len; ++i)
            {
                _spinnerlist.add(_disciplinesList.get(i).getDesc());
            }

            populateQueryData(_curClientSelected);
            _view.setDropDownListItems(SSC_CLIENT_SPINNER, _spinnerlist, _curClientSelected, true);
        }
    }
	@Override
	public void onDropDownItemSelected(int view, int id, String selectedItem, long rowid)
	{

		if(id == SSC_CLIENT_SPINNER)
		{
			// The first argument is used as the discipline index into _disciplinesList and
			// remembered for later queries and the Locator 21 check.
			_curClientSelected = view;
			populateQueryData(view);
		}
		else
		{
			super.onDropDownItemSelected(view, id, selectedItem, rowid);
		}
	}


	/**
	 * Shows either the empty placeholder or the list, never both, based on the current size of
	 * _list.
	 */
	public void checkListEmpty()
	{
		IBaseView.VisibilityType listVisibility = IBaseView.VisibilityType.GONE;
		IBaseView.VisibilityType emptyVisibility = IBaseView.VisibilityType.VISIBLE;
		int itemcount = getListItemCount(SSC_CODE_LIST_VIEW);

		if(itemcount == 0)
		{
			emptyVisibility = IBaseView.VisibilityType.VISIBLE;
			listVisibility = IBaseView.VisibilityType.GONE;
		}
		else
		{
			emptyVisibility = IBaseView.VisibilityType.GONE;
			listVisibility = IBaseView.VisibilityType.VISIBLE;
		}
		_view.setVisible(SSC_CODE_LIST_EMPTY, emptyVisibility);
		_view.setVisible(SSC_CODE_LIST_VIEW, listVisibility);
	}
	
    /**
     * Items are checked in order and the loop stops at the first non-empty message, so only that
     * one warning is shown; an empty list passes and returns true.
     */
    private boolean validate(List<ServiceCodesJoinDisciplinesJoinServiceCodesServiceLines> list)
    {
        String message = null;

        // If any of the items in the list are invalid, then the list as a whole is disallowed
        for(ServiceCodesJoinDisciplinesJoinServiceCodesServiceLines lw : list)
        {
            message = validate(lw);
            if (!Utilities.isNullOrEmpty(message))
                break;
        }

        if (!Utilities.isNullOrEmpty(message))
        {
            _view.showMessageBox(message, IBaseView.IconType.WARNING);
            return false;
        }

        return true;
    }

    /**
     * Determine if a servicecode is 'valid' for selection
     * @param lw ServiceCode object
     * @return Error messages or Null/EmptyStrings for success cases
     */
    private String validate(ServiceCodesJoinDisciplinesJoinServiceCodesServiceLines lw)
    {
        // Checks run in this order: reference mode passes everything, then an unknown visit format
        // fails, then formats that can't be scheduled here, then the Locator 21 check; the first
        // failure's text is returned.
        if (_showForReferenceOnly)
            // No validation necessary because we are only using the Search in ref only mode
            return null;
        

        VisitFormat visitFormat = VisitFormat.getVisitFormat(lw.getPointCareFormat());
        if (visitFormat == null)
            return "This service code is not currently available for Android.";


        switch(visitFormat)
        {
            // These visit formats can not be scheduled from here
            case SOC:
            case STARTUP_RECERT:
            case HOSPICE_SOC:
            case HOSPICE_TRANSITION:
            case HOSPICE_TRANSITION_ADDON:
            case THERAPY_SOC:
            case THERAPY_RECERT_TRANSITION:
            case RAPID_SUBSEQUENT:
            case HOSPICE_RAPID_SUBSEQUENT:
                // For example a SOC code yields its format Description in upper case followed by "
                // visits can not be scheduled.".
                return    visitFormat.Description.toUpperCase() + " visits can not be scheduled.";

            default:
                break;

        }

        if (!validateLocator21AndNewOrders(lw))
            return "You don't have an order selected in Locator 21 for this visit. You must select an order in Locator 21 first.";


        return null;
    }
	@Override
	public void onListItemClick(int listViewId, int position, Object listData)
	{
        // Reference mode ignores taps.
        if (_showForReferenceOnly)
            return;

        // A single tap is wrapped in a one-item list so it goes through the same validate and
        // SaveAndClose path as multi-select.
        List<ServiceCodesJoinDisciplinesJoinServiceCodesServiceLines> lw = new ArrayList<ServiceCodesJoinDisciplinesJoinServiceCodesServiceLines>(1);
        lw.add(_list.get(position));

		SaveAndClose(lw);
	}

    /**
     * Rebuilds _list for the discipline at selectedDiscipline, which must be a valid index into
     * _disciplinesList, and updates the empty placeholder.
     */
    public void populateQueryData(int selectedDiscipline)
    {
        // Suspend the listview from repainting
        _view.stopAdapter(SSC_CODE_LIST_VIEW);
        int currentSearchLength = _currentSearch.length();
        // Any non-empty search text turns on filtering.
        boolean searchActive = (currentSearchLength !=0);
        List<ServiceCodesJoinDisciplinesJoinServiceCodesServiceLines> itemList = null;
        ServiceCodesJoinDisciplinesJoinServiceCodesServiceLinesQuery query = new ServiceCodesJoinDisciplinesJoinServiceCodesServiceLinesQuery(_db);

        // Reference mode loads every code for the discipline, with no service line.
        if (_showForReferenceOnly)
        {
            itemList = query.findByDscID(_disciplinesList.get(selectedDiscipline).getId());
        }
        else
        {
            if (_calendarModel != null)
            {
                // Emergent PRN orders get only PRN visits for the discipline and the episode's
                // service line.
                if (_calendarModel.isEmergentPRNOrder())
                {
                    itemList = query.findPRNVisitsByDscIDAndSlID(_disciplinesList.get(selectedDiscipline).getId(), _pcstate.Episode.getServiceLineID());
                }
                // if NON PRN or PRN visit outside of allotment, return all available service codes
                else
                {
                    // The PRN allotment flag is passed through so the query can take allotment
                    // into account.
                    itemList = query.findByDscIDAndSlID(_disciplinesList.get(selectedDiscipline).getId(), _pcstate.Episode.getServiceLineID(), _calendarModel.isPRNAllotmentFeatureEnabled());
                }
            }
            else if (_baseCalendarModel instanceof ProposedIDGCalendarVisitModel)
            {
                // Proposed IDG visits take the service line from the model's demographics instead
                // of the episode.
                ServiceCodesModel scModel = new ServiceCodesModel(getDataSource());

                final Demographics demographics = ((ProposedIDGCalendarVisitModel)_baseCalendarModel).getDemographics(); 
                //TODO: Handle PRN visits
                itemList = scModel.getServiceCodesByDiscAndServiceLineID(_disciplinesList.get(selectedDiscipline).getId(),demographics.getserviceline());            
            }
        }
        // When no branch ran a query, itemList is null and the method returns before _list or the
        // placeholder is touched.
        if (itemList == null)
            return;


        //populate list with filtered service codes after removing service codes not supported by the app
        _list.clear();
        for (int i = 0; i< itemList.size(); i++)
        {
            ServiceCodesJoinDisciplinesJoinServiceCodesServiceLines item = itemList.get(i);
            if(item != null)
            {
                String pccformatStr = item.getPointCareFormat();

                //skip service codes the app doesn't support; while searching, keep only matches on description or code
                if(pccformatStr != null && VisitFormat.getVisitFormat(pccformatStr) != null)
                {
                    if (searchActive)
                    {
                        // The search text is applied to both description and code, and the item is
                        // kept when either call returns non-null; a code that matches only on its
                        // code is still kept.
                        String descriptionStr = SearchHelper.searchAndDecorate(item.getDescription(), _currentSearch, null);
                        String svccodeStr = SearchHelper.searchAndDecorate(item.getSvcCode(), _currentSearch, null);
                        if (descriptionStr != null || svccodeStr != null)
                            _list.add(item);
                    }
                    else
                        _list.add(item);

                }
            }
        }

        // Runs after the rebuild so the placeholder matches the new row count.
        checkListEmpty();

        // Resume the listview
        _view.startAdapter(SSC_CODE_LIST_VIEW);

    }
    
    /**
     * This method will return TRUE if there is no need for validation, because either a) the calendar model type does
     * NOT require it, or b) the supplied service code lw is not supported
     * Or it will return TRUE if the supplied service codes are SUCCESSFULLY validated against the block_21 logic state.
     * @param lw The servicode
     * @return A value of TRUE/FALSE (see above for the non-obvious TRUE conditions)
     */
    private boolean validateLocator21AndNewOrders(ServiceCodesJoinDisciplinesJoinServiceCodesServiceLines lw)
    {

        // Based on the category of supplied servicecode, call the correct method to
        // validate the selection in Locator21
        if(_calendarModel != null && _calendarModel.shouldValidateOnSave() && lw != null)
        {
            // Only CalendarModel visits whose model asks for validation on save are checked; a
            // null item or a null format passes.
            VisitFormat scCategory = null;
            String scCategoryStr = lw.getPointCareFormat();
            if(scCategoryStr != null)
            {
                scCategory = VisitFormat.getVisitFormat(scCategoryStr);
            }
            else
            {
                return true;
            }

            if(scCategory != null)
            {
                // Add-on formats are checked against the selected discipline's code, read through
                // _curClientSelected, and aide formats against the service code itself; any other
                // known format, or an unknown one, passes.
                if(scCategory.isAddOnVisitFormat())
                {
                    return _calendarModel.validateAddOnSvcCodeAgainstBlock21Selection(_disciplinesList.get(_curClientSelected).getCode());
                }
                else if(scCategory == VisitFormat.AIDE  ||   scCategory == VisitFormat.HOSPICE_AIDE )
                {
                    return _calendarModel.validateHHASvcCodeAgainstBlock21Selection(lw.getSvcCode());
                }
                else
                {
                    return true;
                }
            }

        }
        return true;
    }

    @Override
    public boolean onTextEditChanged(int id, String value)
    {
        // Every edit reruns the database query for the current discipline, whichever control sent
        // it.
        _currentSearch = value;
        populateQueryData(_curClientSelected);
        return true;
    }

    @Override
    public void onMenuSetup()
    {
        if (!_showForReferenceOnly)
        {
            // The multi-select action is offered only when codes can be chosen.
            _view.setupMenuItem(0, MENU_ADD, 1, ResourceString.ACTION_MULTISELECT.toString(), -1);
        }
    }

    @Override
    public boolean onOptionsItemSelected(int option)
    {
        switch (option)
        {
        case MENU_ADD:
        {
            // Multi-select starts only when rows are shown; otherwise a notification says there
            // are none.
            if (_list != null && _list.size() > 0)
            {
                IMultiSelectTypes type = MultiSelectTypes.createPreDefinedType(this, 2);
                _view.startMultiSelect(SSC_CODE_LIST_VIEW, type);
            }
            else
                _view.showNotification("There are no service codes");
            return true;
        }
        default:
            return false;
        }

    }

    @Override
    public void onMultiSelectFinished(int listId, int actionId, Map<Integer, Object> selectedItems)
    {
        if (_showForReferenceOnly)
            return;

        // handle multi-select results
        if (actionId == 777444122 && selectedItems.size() > 0)
        {
            // Only that one action ID with at least one item saves; each map key is a position
            // into _list, so the list must be unchanged since multi-select began.
            List<ServiceCodesJoinDisciplinesJoinServiceCodesServiceLines> lw = new ArrayList<ServiceCodesJoinDisciplinesJoinServiceCodesServiceLines>(selectedItems.size());

            for (Map.Entry<Integer,Object> entry : selectedItems.entrySet())
            {
                lw.add(_list.get(entry.getKey()));
            }

            SaveAndClose(lw);
        }
    }

    /**
     * Save the selected servicecodes and return to the menu
     * @param selectedServiceCodes List of one or more servicecodes
     */
    private void SaveAndClose(List<ServiceCodesJoinDisciplinesJoinServiceCodesServiceLines> selectedServiceCodes)
    {
        // A failing item leaves the screen open with the warning from validate; on success the
        // selection is stored, the result becomes Save and the view closes.
        if (!validate(selectedServiceCodes))
            return;

        _selectedServiceCodes = selectedServiceCodes;
        _resultCode = BasePresenter.ResultCodes.Save.Code;
        _view.close();
    }
}

/*
 * Backs a facility search screen by keeping a FacilitiesModel over a FacilitiesDataSource whose
 * filter depends on the search text and on whether a pick opens a protocols report or returns the
 * facility to the caller. The list callbacks read row count and row data from the current model.
 * The search and clear buttons replace that model between stopping and restarting the list
 * adapter. A row click either starts the FacilityProtocolsReport view for that facility's ID, or
 * stores the facility for getChosenFacility and closes the view.
 */
package com.zenlano.pc.business.presenters.demographics;

import com.zenlano.android.pc.datasource.FacilitiesDataSource;
import com.zenlano.business.ListHolder;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.FacilitiesModel;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.business.presenters.reports.FacilityProtocolsReportPresenter;
import com.zenlano.pc.constants.FacilityListFilter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.Facilities;

/**
 * Demographics/HI Facilities Search Presenter
 *
 */
public class FacilitiesSearchPresenter extends PCBasePresenter
{
    /**
     * List
     */
    public static final int FACILITY_SEARCH_LIST = 0;

    /**
     * Search Button
     */
    public static final int FACILITY_SEARCH_BUTTON = 1;

    /**
     * Search Edit
     */
    public static final int FACILITY_SEARCH_NAME = 2;

    /**
     * Search Clear Button
     */
    public static final int FACILITY_SEARCH_CLEAR_BUTTON = 3;

    /**
     * This view
     */
    public static final int FACILITY_SEARCH_ITEM_VIEW = 4;

    /**
     * Search Item name text ( in the list )
     */
    public static final int FACILITY_SEARCH_ITEM_NAME = 5;

    /**
     * Search Item address text ( in the list )
     */
    public static final int FACILITY_SEARCH_ITEM_ADDRESS = 6;

    /**
     * Search Item phone text ( in the list )
     */
    public static final int FACILITY_SEARCH_ITEM_PHONE = 7;

    /**
     * Search Item fax text ( in the list )
     */
    public static final int FACILITY_SEARCH_ITEM_FAX = 8;

    /**
     * Schema table name used in onCreated to look up the length of the name column.
     */
    private final static String TABLE_NAME = "Facilities";

    private FacilitiesModel _model = null;

    private Facilities _chosenFacility = null;
    /**
     * Chooses both the filter in loadFacilities and what a row click does; the type-filter
     * constructor leaves it false, so clicks there return the facility.
     */
    private Boolean _launchFacilityProtocols = false;

    private final static String LABEL_PHONE = "Phone: ";
    private final static String LABEL_FAX = "Fax: ";

    /**
     * Passed to the data source on every load; the first constructor sets it to -1.
     */
    private final Integer _facilityTypeId;

    public FacilitiesSearchPresenter(PCState state, Boolean launchFacilityProtocols)
    {
        // No type is given here, yet when launchFacilityProtocols is false an empty search still
        // picks the Type filter and passes this -1 with it.
        _facilityTypeId = -1;
        _launchFacilityProtocols = launchFacilityProtocols;
        // The protocols report started from onListItemClick is built with this state.
        _pcstate = state;
        // Must run after _launchFacilityProtocols is assigned, because loadFacilities reads it to
        // choose the filter.
        CommonConstructor();
    }

    /**
     * Constructor filtering the facilities by the given facility type.
     *
     * @param typeId
     */
    public FacilitiesSearchPresenter(Integer typeId)
    {
        _facilityTypeId = typeId;
        CommonConstructor();
    }

    private void CommonConstructor()
    {
        // No text, so the filter is All in protocols mode and Type otherwise.
        loadFacilities(null);
    }

    @Override
    protected void onCreated(IBaseView view)
    {
        super.onCreated(view);
        // Caps the search field at the schema length of the Facilities name column, so typed text
        // never exceeds what the column holds.
        int maxLength = BusinessApplication.getSchemaTableColumn(TABLE_NAME, "name").getLength();
        _view.setMaxLength(FACILITY_SEARCH_NAME, maxLength);
    }

    /**
     * Filter by case: empty text with protocols mode gives All, empty text without it gives Type,
     * text with protocols mode gives Name, text without it gives NameAndType.
     */
    private void loadFacilities(final String txt)
    {
        FacilityListFilter filter = FacilityListFilter.All;

        if(Utilities.isNullOrEmpty(txt))
        {
            // The Boolean field is unboxed here, so it must not be null.
            if(!_launchFacilityProtocols)
            {
                filter = FacilityListFilter.Type;
            }
        }
        else
        {
            filter = _launchFacilityProtocols ? FacilityListFilter.Name
                    : FacilityListFilter.NameAndType;
        }

        // The previous model is dropped; callers stop the list adapter around this so the list is
        // not read mid-swap.
        _model = new FacilitiesModel(new FacilitiesDataSource(_db, filter, _facilityTypeId, txt));
    }

    /**
     * Get the number of list items
     */
    @Override
    public int getListItemCount(int listView)
    {
        // Gives 0 rows when no model exists.
        return _model != null ? _model.getNumFacilities() : 0;
    }

    /**
     * Send back the list item data associated with this position
     */
    @Override
    public Object getListItemData(int listView, int position)
    {
        ListHolder ret = null;

        // A position at or past the row count returns null.
        if (_model != null && _model.getNumFacilities() > position)
        {
            ret = new ListHolder(FACILITY_SEARCH_ITEM_VIEW);

            ret.setText(FACILITY_SEARCH_ITEM_NAME, _model.getFacilityName(position));

            String address = _model.getFacilityAddress(position);
            // Strips every literal "null" substring, e.g. "12 Main St null" becomes "12 Main St ";
            // an address that was only "null" becomes empty and its text is left unset.
            if (address.contains("null")) // bad data
            {
                address = address.replaceAll("null", "");
            }
            if (!Utilities.isNullOrEmpty(address))
            {
                ret.setText(FACILITY_SEARCH_ITEM_ADDRESS, address);
            }

            // Phone and fax are hidden together only when both are empty; if either exists both
            // are shown, and an empty one simply gets no text.
            if (Utilities.isNullOrEmpty(_model.getFacilityPhone(position))
                    && Utilities.isNullOrEmpty(_model.getFacilityFax(position)))
            {
                ret.setVisibility(FACILITY_SEARCH_ITEM_PHONE, IBaseView.VisibilityType.GONE);
                ret.setVisibility(FACILITY_SEARCH_ITEM_FAX, IBaseView.VisibilityType.GONE);
            }
            else
            {
                ret.setVisibility(FACILITY_SEARCH_ITEM_PHONE, IBaseView.VisibilityType.VISIBLE);
                ret.setVisibility(FACILITY_SEARCH_ITEM_FAX, IBaseView.VisibilityType.VISIBLE);
            }
            String text = _model.getFacilityPhone(position);

            if (!Utilities.isNullOrEmpty(text))
            {
                ret.setText(FACILITY_SEARCH_ITEM_PHONE, LABEL_PHONE + text);
            }
            text = _model.getFacilityFax(position);
            if (!Utilities.isNullOrEmpty(text))
            {
                ret.setText(FACILITY_SEARCH_ITEM_FAX, LABEL_FAX + text);
            }

            // The facility ID is the row tag.
            ret.setReturnTagReference(_model.getFacilityID(position));
            ret.setSelectableInMultiSelectMode(true);
        }

        return ret;
    }

    /**
     * OnButtonPressed ...
     *
     * @return true if handled
     */
    @Override
    public boolean onButtonPressed(int id)
    {
        // Handled will be returned
        boolean handled = true;

        // Stop the adapter before switching views
        _view.stopAdapter(FACILITY_SEARCH_LIST);

        // Stopping above and restarting below happen for every id, including unhandled ones.
        switch (id)
        {
            case FACILITY_SEARCH_BUTTON:
                // An empty edit field chooses the same filter as the initial load, yet the clear
                // button is still shown.
                loadFacilities(_view.getEditText(FACILITY_SEARCH_NAME));
                _view.setVisible(FACILITY_SEARCH_CLEAR_BUTTON, IBaseView.VisibilityType.VISIBLE);
                break;

            case FACILITY_SEARCH_CLEAR_BUTTON:
                loadFacilities(null);
                _view.setVisible(FACILITY_SEARCH_CLEAR_BUTTON, IBaseView.VisibilityType.GONE);
                // Clearing the field keeps the next search consistent with the reloaded unfiltered
                // list.
                _view.setText(FACILITY_SEARCH_NAME, "");
                break;

            default:
                // Unknown ids report unhandled.
                handled = false;
                break;
        }

        // Start the adapter back up before returning
        _view.startAdapter(FACILITY_SEARCH_LIST);

        return handled;
    }

    @Override
    public void onListItemClick(int listView, int position, Object tag)
    {
        // Ignores clicks when there is no model or no facility at that position.
        if (_model != null && _model.getFacility(position) != null)
        {
            if (_launchFacilityProtocols)
            {
                // The report is built with two false flags and the clicked facility's ID.
                FacilityProtocolsReportPresenter p = new FacilityProtocolsReportPresenter(_pcstate,
                                                                                          false,
                                                                                          false,
                                                                                          _model
                                                                                                  .getFacilityID(
                                                                                                          position));

                _view.startView(ViewTypes.FacilityProtocolsReport, p);
            }
            else
            {
                // Retain the selected facility for the caller
                _chosenFacility = _model.getFacility(position);
                // The caller reads the pick through getChosenFacility after this close.
                _view.close();
            }
        }
    }

    public Facilities getChosenFacility()
    {
        // Null until a row is clicked with protocols mode off.
        return _chosenFacility;
    }
}

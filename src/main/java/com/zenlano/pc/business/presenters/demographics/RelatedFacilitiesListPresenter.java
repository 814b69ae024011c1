/*
 * Shows the facilities related to the current episode as a list and lets the user add, edit and
 * delete them. populateQueryData loads the list lazily, every adapter callback calls it first, and
 * the list stays cached in _list until set back to null. Add and edit open a facilities editor,
 * and when any child returns a save result the list is dropped and reloaded. Delete asks for
 * confirmation, marks the stored record, and removes the row from the cached list without a
 * reload.
 */
package com.zenlano.pc.business.presenters.demographics;

import com.zenlano.android.pc.db.query.RelatedFacilitiesJoinReferringFacilityTypesQuery;
import com.zenlano.android.pc.db.query.RelatedFacilitiesQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.RelatedFacilities;
import com.zenlano.pc.interfaces.lw.RelatedFacilitiesJoinReferringFacilityTypes;

import java.util.ArrayList;
import java.util.List;

// Presenter for Related Facilities List
public class RelatedFacilitiesListPresenter extends DemographicsBaseListPresenter {

    /**
     * List View IDs
     */
    public static final int FACILITIES_ITEM_VIEW = 10;

    /**
     * Text and visibility slots within each list row, used as keys into the ListHolder built for
     * that row.
     */
    public static final int FACILITIES_ITEM_NAME = 11;
    public static final int FACILITIES_ITEM_TYPE = 12;
    public static final int FACILITIES_ITEM_ADDRESS = 13;
    public static final int FACILITIES_ITEM_PHONE = 14;
    public static final int FACILITIES_ITEM_FAX = 15;
    public static final int FACILITIES_ITEM_CONTACT = 16;
    
    /**
     * Cached rows for the episode; null means not yet loaded or invalidated, and populateQueryData
     * fills it on next access.
     */
    protected List<RelatedFacilitiesJoinReferringFacilityTypes> _list = null;

    private final static String LABEL_PHONE = "Phone: ";
	private final static String LABEL_FAX = "Fax: ";

    /**
     * Constructor
     * 
     * @param pcstate PCState information
     */
    public RelatedFacilitiesListPresenter(PCState pcstate) {
        super(pcstate);
    }
    
    @Override
    public void childFinished(IBasePresenter presenterChild) {
        if (presenterChild.getResultCode() == BasePresenter.ResultCodes.Save.Code) {
        	// The adapter is stopped while _list is cleared and reloaded, then restarted so the
        	// view rereads the count and rows from the new list.
        	_view.stopAdapter(1);
        	_list = null;
            populateQueryData();
            checkListEmpty();
            _view.startAdapter(1);
        }
    }
    
    @Override
    protected void populateQueryData()
    {

       // Queries once per invalidation; later calls return at once while _list holds data.
       if (_list == null)
       {
           final RelatedFacilitiesJoinReferringFacilityTypesQuery query = new RelatedFacilitiesJoinReferringFacilityTypesQuery(_db);
           _list = query.loadByRelatedFacilitiesJoinReferringFacilityTypesEpiid(_pcstate.Episode.getEpiID());
       }
        
    }

    @Override
    public int getListItemCount(int listViewId) {
        populateQueryData();
        return _list.size();
    }

    @Override
    public Object getListItemData(int listViewId, int position) {

        populateQueryData();

        // Positions past the end of the list yield null instead of a holder.
        if (_list.size() > position) {
            final ListHolder holder = new ListHolder(FACILITIES_ITEM_VIEW);
            final RelatedFacilitiesJoinReferringFacilityTypes item = _list.get(position);
            holder.setText(FACILITIES_ITEM_NAME, item.getFacilityname());
            // Dashes are stripped from the zip, so 12345-6789 prints as 123456789, and a null zip
            // prints blank.
            String zip = item.getZip();
            if (zip != null)
                zip = zip.replace("-", "");
            else
                zip = "";
            holder.setText(FACILITIES_ITEM_ADDRESS, String.format("%s %s, %s %s",
                    item.getStreet(), item.getCity(), item.getState(), zip));
            
            // If both phone and fax are null or empty, hide their display
            if (Utilities.isNullOrEmpty(item.getPhonenumber()) && Utilities.isNullOrEmpty(item.getFax()))
            {
            	holder.setVisibility(FACILITIES_ITEM_PHONE, IBaseView.VisibilityType.GONE);
            	holder.setVisibility(FACILITIES_ITEM_FAX, IBaseView.VisibilityType.GONE);
            }
            else
            {
            	holder.setVisibility(FACILITIES_ITEM_PHONE, IBaseView.VisibilityType.VISIBLE);
            	holder.setVisibility(FACILITIES_ITEM_FAX, IBaseView.VisibilityType.VISIBLE);
            }
            	
            
            String value = Utilities.formatPhoneNumber(item.getPhonenumber());
            // The label is added only to a non-empty formatted number, so a missing number never
            // shows a bare "Phone: ".
            if (!Utilities.isNullOrEmpty(value))
            	value = LABEL_PHONE + value;
            holder.setText(FACILITIES_ITEM_PHONE, value);
            
            value = Utilities.formatPhoneNumber(item.getFax());
            if (!Utilities.isNullOrEmpty(value))
            	value = LABEL_FAX + value;
            holder.setText(FACILITIES_ITEM_FAX, value);
            
            holder.setText(FACILITIES_ITEM_CONTACT, item.getContactname());
            holder.setText(FACILITIES_ITEM_TYPE, item.getDescription());

            holder.setSelectableInMultiSelectMode(true);
            return holder;
        }

        return null;
    }
    
    @Override
    protected List<Integer> getActiveMenuItems() {
        final List<Integer> results = new ArrayList<Integer>();
        // The same three menu item IDs are offered every time.
        results.add(1);
        results.add(2);
        results.add(3);
        return results;
    }

    @Override
    protected void setupButtons() {
    }

    @Override
    protected void onAdd(int position) {

        FacilitiesEditorPresenter presenter = new FacilitiesEditorPresenter(_pcstate);

            _view.startView(ViewTypes.FacilitiesEditor, presenter);
    }

    @Override
    protected void onEdit(int position) {
    	
        RelatedFacilitiesJoinReferringFacilityTypes item = _list.get(position);
        if (item != null) {
        	
            FacilitiesEditorPresenter presenter = new FacilitiesEditorPresenter(_pcstate, item);

            _view.startView(ViewTypes.FacilitiesEditor, presenter);
        }
    }
    
    @Override
    protected void onDelete(int position) {
        RelatedFacilitiesJoinReferringFacilityTypes item = _list.get(position);
        if (item != null) {
            onDelete(item);
        }
    }
    
    private boolean onDelete(RelatedFacilitiesJoinReferringFacilityTypes item)
    {                  
        
        final ResourceString[] options = {
                ResourceString.ACTION_DELETE, 
                ResourceString.ACTION_CANCEL };
        
        final ResourceString result = _view.showMessageBox("Are you sure you want to delete this facility?",
                                        options, IBaseView.IconType.QUESTION);
        if (result == ResourceString.ACTION_DELETE)
        {
            _view.startWorkInProgress("Deleting", "Deleting the facility");
            _view.stopAdapter(1);
            
            // The record is reloaded by ID from the facilities table, rather than taken from the
            // joined list row, before its state is changed.
            RelatedFacilities relFacility = new RelatedFacilitiesQuery(_db).loadByID(item.getRF_id());

            // A record whose transaction type is still Add is marked DELETED in its LW state. Any
            // other record gets the Delete transaction type and the current visit's csvid. Either
            // way, saveLW writes the change.
            if (relFacility.gettranstype().charValue() == TransactionType.Add.Code) {
                relFacility.setLWState(LWBase.LWStates.DELETED);
            }
            else {
                relFacility.settranstype(TransactionType.Delete.Code);
                relFacility.setcsvid(_pcstate.Visit.getCsvID());
            }
            RelatedFacilitiesQuery.saveLW(_db, relFacility);
            
            // The row is taken out of the cached list instead of reloading, so the view shows the
            // deletion at once.
            int index = getItemIndex(item);
            if (index != -1) {
                _list.remove(index);
            }

            checkListEmpty();
            _view.startAdapter(1);
            _view.finishWorkInProgress();
            return true;
        }
        
        return false;
    }
    
    /**
     * Compares by reference, so only the very object held in _list matches and an equal copy
     * returns -1; onDelete passes the object taken from _list, so it is found.
     */
    protected int getItemIndex(RelatedFacilitiesJoinReferringFacilityTypes item) {
        int i = 0;
        for (RelatedFacilitiesJoinReferringFacilityTypes each : _list) {
            if (each == item) {
                return i;
            }
            i++;
        }
        return -1;
    }
    

    @Override
    protected String getMenuTitle() {
            return "Select an action to perform";
    }
    
}

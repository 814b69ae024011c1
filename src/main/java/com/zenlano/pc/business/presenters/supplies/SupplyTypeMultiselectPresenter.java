/*
 * Shows the supply-type groups handed in by the caller as a flat list and, on first creation,
 * starts a multi-select over it. When the multi-select ends with the add button and a non-empty
 * selection, a confirmation box is shown. On confirm, the selected row positions are turned into
 * supply type IDs, and their descriptions are loaded from the database into a map. The presenter
 * then closes with a Save result code, which `SupplyTypeSearchPresenter.childFinished` checks
 * before reading `getSelectedSupplyTypes`. Declining the confirmation restarts the multi-select
 * instead of closing; any other finish closes with Cancel.
 */
package com.zenlano.pc.business.presenters.supplies;

import com.zenlano.android.pc.db.query.SupplyTypesQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.MenuGroup;
import com.zenlano.pc.business.MultiSelectTypes;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.interfaces.lw.SupplyTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SupplyTypeMultiselectPresenter extends PCBasePresenter {

    ////////////////// Start Generated Attributes //////////////////////////
    public static final int STM_TITLE = 1;
    public static final int STM_ITEM = 6;
    public static final int STM_ITEM_TEXT = 7;
    public static final int STM_MULTI_ADD_LIST_VIEW = 10;

    private ArrayList<MenuGroup> _supplyTypeList;

    public SupplyTypeMultiselectPresenter(PCState pcstate, ArrayList<MenuGroup> supplyTypeList) {
        super(pcstate);
        _supplyTypeList = supplyTypeList;
    }

    @Override
    public int getListItemCount(int listViewId) {
        // The same list serves as the row source here, in getListItemData, and when selected
        // positions are mapped back to IDs, so its size and order must stay unchanged while this
        // view is open.
        return _supplyTypeList.size();
    }

    @Override
    public Object getListItemData(int listViewId, int position) {
        // Each row is a `ListHolder` built from the `STM_ITEM` template and filled only with the
        // group's name; the group's child items are not shown.
        ListHolder holder = new ListHolder(STM_ITEM);

        holder.setText(STM_ITEM_TEXT, _supplyTypeList.get(position).name());
        return holder;
    }

    /**
     * Keyed by supply type ID with the loaded description as value; it stays empty unless an add
     * is confirmed.
     */
    private Map<Integer, String> _selectedSupplyTypes = new HashMap<Integer, String>();
    private static final String MULTI_ADD_CONFIRMATION_PLURAL = "Are you sure you want to add the %d selected supplies?";
    private static final String MULTI_ADD_CONFIRMATION_SINGULAR = "Are you sure you want to add the selected supply?";

    /**
     * If onCreated runs again on this same instance, the flag keeps the multi-select from being
     * started a second time.
     */
    private boolean _firstRun = true;
    @Override
    public void onCreated(IBaseView baseView) {
        super.onCreated(baseView);
        _view.setText(STM_TITLE, "Add Supplies and Packages");

        if (_firstRun)
        {
            _view.startMultiSelect(STM_MULTI_ADD_LIST_VIEW, MultiSelectTypes.createPreDefinedType(this, 2));
            _firstRun = false;
        }
    }

    @Override
    public void onMultiSelectFinished(int listViewId, int buttonPressed, Map<Integer, Object> selectedItems) {
        // 777444122 is the id of the multi-select "add" button
        if (buttonPressed == 777444122 && selectedItems.size() > 0)
        {

            // The adapter is stopped while the confirmation box is up and restarted only if the
            // user declines.
            _view.stopAdapter(STM_MULTI_ADD_LIST_VIEW);

            final ResourceString[] buttons = new ResourceString[] { ResourceString.ACTION_ADD, ResourceString.ACTION_CANCEL };

            // For example, 3 selected rows give "Are you sure you want to add the 3 selected
            // supplies?", and 1 row gives the singular text.
            String confirmation = selectedItems.size() > 1 ? String.format(MULTI_ADD_CONFIRMATION_PLURAL, selectedItems.size()) : MULTI_ADD_CONFIRMATION_SINGULAR;

            ResourceString selectedAction = _view.showMessageBox(confirmation, buttons, IBaseView.IconType.QUESTION);

            // Any answer other than Add restores the list and reopens the multi-select, so the
            // user can change the selection without leaving the screen.
            if (selectedAction != ResourceString.ACTION_ADD)
            {
                _view.startAdapter(STM_MULTI_ADD_LIST_VIEW);
                _view.startMultiSelect(STM_MULTI_ADD_LIST_VIEW, MultiSelectTypes.createPreDefinedType(this, 2));
                return;
            }

            _view.startWorkInProgress("Adding", "Adding the selected diagnoses");

            List<Integer> supplyTypeIDs = new ArrayList<Integer>();
            // The keys of selectedItems are row positions; for example, positions {0, 2} become
            // the IDs of the first and third groups.
            for(Integer supplyTypeIndex : selectedItems.keySet())
            {
                supplyTypeIDs.add(_supplyTypeList.get(supplyTypeIndex).ID());
            }

            // Descriptions come from the database rather than from the group names, and only the
            // types this query returns get an entry in the map.
            List<SupplyTypes> supplyTypes = new SupplyTypesQuery(_db).loadForSupplyTypeIDs(supplyTypeIDs);
            for(SupplyTypes type : supplyTypes)
            {
                _selectedSupplyTypes.put(type.getSupplyTypeID(), type.getDescription());
            }

            _view.finishWorkInProgress();

            // Save tells the parent's childFinished that the map is ready to be taken.
            this.setResultCode(BasePresenter.ResultCodes.Save);
            _view.close();
        }
        else
        {
            // Reached for any other button or for an empty selection, leaving the map empty.
            this.setResultCode(BasePresenter.ResultCodes.Cancel);
            _view.close();
        }
    }

    /**
     * Returns the live field, not a copy; the search presenter removes already-added IDs from this
     * very map.
     */
    public Map<Integer, String> getSelectedSupplyTypes()
    {
        return _selectedSupplyTypes;
    }
}

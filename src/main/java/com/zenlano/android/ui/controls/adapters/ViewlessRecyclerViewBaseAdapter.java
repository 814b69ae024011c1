/*
 * Adapts a presenter's list into RecyclerView rows, with subclasses supplying the item data and
 * item count through getListItemData and getListItemCount. The expected call order is setView,
 * setPresenter and setListViewId, then setup, then startAdapter; before startAdapter the adapter
 * shows one "Loading..." row and never asks the presenter for data. onCreateViewHolder attaches
 * text, checkbox and chip-group listeners once per inflated row, and each bind then refreshes the
 * tags on the row and its inputs so that those reused listeners see the current position and tag
 * reference. Row values are applied through a ViewlessListHelper that setup creates, and _lock
 * ties the load flag to every count and data read.
 */
package com.zenlano.android.ui.controls.adapters;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.zenlano.android.ui.base.BVListeners;
import com.zenlano.android.ui.base.BaseView;
import com.zenlano.android.ui.controls.HBaseAdapter;
import com.zenlano.android.ui.controls.IEditTextInput;
import com.zenlano.android.ui.controls.IHTextInput;
import com.zenlano.android.ui.controls.R;
import com.zenlano.android.ui.utilities.UIUtilities;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.business.OverflowMenuHolder;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseAdapter;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IListHolder;
import com.zenlano.interfaces.IResourceLookup;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

/**
 * Base class for Recycler Views
 * <p>
 * Handles onBindViewHolder method stating implemented by {@link RecyclerView.Adapter} and underlying
 * population of rows in recycler view.
 */

public abstract class ViewlessRecyclerViewBaseAdapter extends RecyclerView.Adapter<ViewlessRecylerViewViewHolder>
        implements IBaseAdapter {

    /**
     * These four package-private fields are read directly by subclasses, for example when a parent
     * adapter builds a child adapter for each row.
     */
    IResourceLookup _resourceLookup;
    RecyclerView _recyclerView;
    int _recyclerViewPresenterID;
    private int _rowLayoutID;
    private OverflowMenuHolder _overflowMenuHolder;
    private View.OnClickListener _rowClickListener;
    private View.OnLongClickListener _rowLongClickListener;

    /**
     * Cast to BaseView in setup, so the view passed to setView must be a BaseView or setup throws
     * ClassCastException.
     */
    IBaseView _baseView;

    /**
     * Null until setup runs; while it is null, bound rows are left unpopulated.
     */
    private ViewlessListHelper _viewlessHelper;
    /**
     * View type of the loading placeholder; real rows use view type 0.
     */
    private static final int EMPTY_ROW = 1;
    /**
     * Held both while the load flag changes with notifyDataSetChanged and while the count, view
     * type or item data is read, so the flag cannot change between those reads.
     */
    protected final Object _lock = new Object();

    /**
     * Prevents the adapter from loading list data from the presenter until true;
     * until then a single loading row is shown.
     */
    protected volatile boolean _adapterCanLoad = false;
    /**
     * Used by subclasses to read list data and by the overflow menu; the input listeners instead
     * take _baseView.getPresenter().
     */
    protected IBasePresenter _presenter;

    @Override
    public ViewlessRecylerViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The placeholder row gets no listeners and does not use _rowLayoutID.
        if(viewType == EMPTY_ROW){
            return new ViewlessRecylerViewViewHolder(inflateEmptyRow(parent));
        }

        View inflateRow = inflateRow(parent);

        // Listeners are attached once per new row view; since the view is recycled across
        // positions, each bind rewrites the position tags these listeners read.
        setupTextWatcher(inflateRow);
        setupCheckChanged(inflateRow);
        setupChipGroupCheckChanged(inflateRow);

        return new ViewlessRecylerViewViewHolder(inflateRow);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final ViewlessRecylerViewViewHolder holder, final int position) {

        // The loading row has no list item behind it, so nothing is bound.
        if(getItemViewType(position) == EMPTY_ROW)
            return;

        Object itemData;

        synchronized (_lock) {
            itemData = getListItemData(position);
        }

        // A null or non-ListHolder item leaves the recycled views exactly as a previous bind left
        // them.
        if(itemData == null){
            return;
        }

        if(!(itemData instanceof ListHolder)){
            return;
        }

        ListHolder listHolder = (ListHolder)itemData;

        //nothing to bind to until setup has been called
        if (_recyclerView == null || _viewlessHelper == null){
            return;
        }

        //each concrete implementation has its own way of adding values to the view holder itself
        //  see ViewlessRecyclerViewAdapter and ViewlessRecyclerViewChildAdapter
        onBindViewHolder(holder, position, listHolder);
    }

    /**
     * Keyed position tags are set before setElements, and setElements then replaces only the row's
     * unkeyed tag, so both tags live on the same view without clashing.
     */
    protected void onBindViewHolder(final ViewlessRecylerViewViewHolder holder,final int position, final ListHolder listHolder) {
        //update tag for event after bind is called again
        setPositionTags(holder.itemView, position);

        //update tag references for children views
        updateTextWatcherWithRowPostion(holder.itemView, position, listHolder.getReturnTagReference());
        updateCheckableViewsWithRowPostion(holder.itemView, position, listHolder.getReturnTagReference());
        updateChipGroupViewsWithRowPosition(holder.itemView, position, listHolder.getReturnTagReference());

        // Leaves the row's unkeyed tag set to the ListHolder's return tag reference.
        setElements(holder.itemView, listHolder);

        // The overflow button's click listener is set again on every bind and captures this row
        // view.
        setUpOverflowMenu(holder.itemView);

        holder.bind(listHolder);
    }

    protected abstract Object getListItemData(int position);

    /**
     * Every position has the same type: for example, before startAdapter position 0 reports
     * EMPTY_ROW (1), and after it every position reports 0.
     */
    @Override
    public int getItemViewType(int position){
        // Until the adapter can load, a single loading row is shown.
        int viewType = 0;
        synchronized (_lock) {
            viewType = _adapterCanLoad == true ? 0: EMPTY_ROW;
        }

        return viewType;
    }

    @Override
    public int getItemCount() {
        int size;
        synchronized (_lock){
            // When not loaded, the count is 1 for the placeholder; for example, with a presenter
            // holding 5 items the adapter reports 1 row before startAdapter and 5 rows after it.
            size = _adapterCanLoad == true ? getListItemCount(): 1;
        }

        return size;
    }

    protected abstract int getListItemCount();

    @Override
    public void setPresenter(IBasePresenter presenter) {
        _presenter = presenter;
    }

    @Override
    public void setContext(Object context) { }

    @Override
    public void setView(IBaseView view) {
        _baseView = view;
    }

    @Override
    public void setListViewId(int listViewId) {
        _recyclerViewPresenterID = listViewId;
    }

    @Override
    public void startAdapter() {
        // notifyDataSetChanged makes the RecyclerView query the count and view types again, so the
        // placeholder is replaced by the presenter's rows.
        synchronized (_lock) {
            _adapterCanLoad = true;
            notifyDataSetChanged();
        }
    }

    @Override
    public void stopAdapter(){
        // Returns the list to the single loading row without clearing any setup.
        synchronized (_lock){
            _adapterCanLoad = false;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onViewRecycled(ViewlessRecylerViewViewHolder holder){
        _recyclerView.getLayoutManager().onSaveInstanceState();
    }

    /**
     * Throws InvalidParameterException for a null lookup, a null RecyclerView or a layout id of 0
     * or less. setListViewId must be called before this, because the helper receives a copy of
     * _recyclerViewPresenterID at construction and does not see later changes.
     */
    public void setup(IResourceLookup resourceLookup, RecyclerView recyclerView, final int rowLayoutResourceID, OverflowMenuHolder overflowMenuHolder, View.OnClickListener rowItemClickListener, View.OnLongClickListener rowItemLongClickListener, View.OnClickListener rowItemViewClickListener) {

        if (resourceLookup == null)
            throw new InvalidParameterException("resourceLookup cannot be null");
        if (recyclerView == null)
            throw new InvalidParameterException("recyclerView cannot be null");
        if (rowLayoutResourceID <= 0)
            throw new InvalidParameterException("rowLayoutResourceID must be > 0");

        BaseView baseView = (BaseView)_baseView;

        _resourceLookup = resourceLookup;
        _recyclerView = recyclerView;
        _rowLayoutID = rowLayoutResourceID;
        _overflowMenuHolder  = overflowMenuHolder;
        _rowClickListener = rowItemClickListener;
        _rowLongClickListener = rowItemLongClickListener;

        // The row-item-view click listener goes only to the helper; row click and long-click
        // listeners are applied later in inflateRow.
        _viewlessHelper = new ViewlessListHelper(baseView, _recyclerViewPresenterID, recyclerView.getId(), rowItemViewClickListener);
    }

    /**
     * Places the row position in the tag of view for events to use
     * * Overrided by {@link ViewlessRecyclerViewChildAdapter#setPositionTags(View, int)}
     * @param row
     * @param position
     */
    protected void setPositionTags(View row, int position) {
        //tag as attribute for other methods to access by id.
        row.setTag(HBaseAdapter.TAG_ROW_POSITION, position);
    }

    /**
     * Add text watchers and editor events to all the children EditText views.
     */
    private void setupTextWatcher(View inflatedRow){
        // A row that is itself an input and not a ViewGroup still gets its listeners, because
        // getEditTextViews returns the row alone in that case.
        List<IEditTextInput> editTextViews = getEditTextViews(inflatedRow);

        if(Utilities.isNullOrEmpty(editTextViews))
            return;

        for(IHTextInput textView : editTextViews) {
            // Converts the Android view id to the presenter-side id, which the listeners report as
            // the trigger.
            int triggerId = _resourceLookup.getIdFromResourceID(((EditText)textView).getId());

            UIUtilities.addSingleLineInputFilterIfNeeded((EditText) textView);

            textView.addTextChangedListener(new BVListeners.ListRowEditTextWatcher((EditText) textView, _baseView, _baseView.getPresenter(), triggerId, _recyclerViewPresenterID));
            textView.setOnEditorActionListener(new BVListeners.ListRowEditorActionListener((EditText)textView, _baseView, _baseView.getPresenter(), triggerId, _recyclerViewPresenterID));
            textView.setOnFocusChangeListener(new BVListeners.ListRowEditTextFocusChangeListener(_baseView.getPresenter(), _recyclerViewPresenterID, triggerId));
        }
    }

    /**
     * Add a CompoundButton Checked Listener to the row.
     */
    private void setupCheckChanged(View inflatedRow){

        List<CompoundButton> checkableViews = getCheckableViews(inflatedRow);
        if(Utilities.isNullOrEmpty(checkableViews))
            return;

        for(CompoundButton chkBox : checkableViews) {
            // Chips are CompoundButtons but are skipped here; their changes are reported through
            // the ChipGroup listener set in setupChipGroupCheckChanged.
            if (chkBox instanceof Chip){
               continue;
            }

            int triggerId = _resourceLookup.getIdFromResourceID(chkBox.getId());
            chkBox.setOnCheckedChangeListener(new BVListeners.ListRowOnCheckedChangeListener(chkBox, _baseView, _baseView.getPresenter(), triggerId, _recyclerViewPresenterID));
        }
    }

    /**
     * Add a ChipGroup Checked Listener to the row.
     */
    private void setupChipGroupCheckChanged(View inflatedRow){
        List<ChipGroup> chipGroupViews = getChipGroups(inflatedRow);
        if(Utilities.isNullOrEmpty(chipGroupViews))
            return;

        for(ChipGroup chipGrp : chipGroupViews) {
            // Each ChipGroup gets its own trigger id derived from its view id.
            int triggerId = _resourceLookup.getIdFromResourceID(chipGrp.getId());
            chipGrp.setOnCheckedChangeListener(new BVListeners.ListRowChipGroupOnCheckChangedListener(_baseView, _baseView.getPresenter(), _resourceLookup, _recyclerViewPresenterID, triggerId));
        }
    }
    /**
     * Without an OverflowMenuHolder, or if the row layout has no matching button, no menu is
     * wired.
     */
    private void setUpOverflowMenu(final View inflateRow) {
        if (_overflowMenuHolder == null)
            return;

        View overflowMenuButton = inflateRow.findViewById(_resourceLookup.getResourceID(_overflowMenuHolder.getOverflowMenuButtonPresenterID()));
        if (overflowMenuButton == null)
            return;

        overflowMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured row view is the one whose tags hideMenuItems reads, so the menu
                // reflects the row's position at the time it is clicked.
                showPopupMenu(inflateRow, v);
            }
        });
    }

    private void showPopupMenu(View rowView, View v) {
        // The menu resource is looked up from the holder's presenter id each time the popup opens.
        int menuId = _resourceLookup.getResourceID(_overflowMenuHolder.getOverflowMenuLayoutPresenterID());
        PopupMenu popup = new PopupMenu(v.getContext(), v, Gravity.END, 0, R.style.Widget_AppCompat_PopupMenu);
        popup.getMenuInflater().inflate(menuId, popup.getMenu());
        // The item click listener also receives the row view so that it can identify the row.
        popup.setOnMenuItemClickListener(new BVListeners.ListRowOnOverflowMenuItemClickListener(_baseView, _presenter, _resourceLookup, _recyclerViewPresenterID, rowView));

        Boolean hasMenuItems = _viewlessHelper.hasHiddenMenuItems();

        // The presenter is asked for hidden items only when the helper reports that some exist.
        if (hasMenuItems)
           hideMenuItems(popup, rowView);

        popup.show();
    }

    public void hideMenuItems(PopupMenu menu, View rowView) {
        // A plain row has no child tag and keeps its position under HBaseAdapter.TAG_ROW_POSITION,
        // and its presenter is asked with that position alone. A missing row position becomes -1,
        // which makes this method leave the menu unchanged; the presenter is still asked.
        int positionTag = rowView.getTag(R.id.TAG_ROW_CHILD_POSITION) != null ? R.id.TAG_ROW_POSITION : HBaseAdapter.TAG_ROW_POSITION;
        // Tags are read through toString and parsed; for example, a child row tagged parent 2 and
        // child 4 gives parentPosition 2 and childPosition 4, while a plain row at position 3
        // gives 3 and -1.
        Integer parentPosition = rowView.getTag(positionTag) != null ? Integer.parseInt(rowView.getTag(positionTag).toString()): -1;
        Integer childPosition = rowView.getTag(R.id.TAG_ROW_CHILD_POSITION) != null ? Integer.parseInt(rowView.getTag(R.id.TAG_ROW_CHILD_POSITION).toString()): -1;

        // A negative child position selects the one-argument presenter call; the example above
        // calls getListRowHiddenMenuItems(2, 4) for the child row and getListRowHiddenMenuItems(3)
        // for the plain row.
        List<Integer> itemsToRemove = childPosition < 0 ? ((BasePresenter)_presenter).getListRowHiddenMenuItems(parentPosition) : ((BasePresenter)_presenter).getListRowHiddenMenuItems(parentPosition, childPosition);

        if (Utilities.isNullOrEmpty(itemsToRemove))
            return;
        else if (parentPosition < 0)
            return;

        // Items are hidden, not removed, so menu indexes stay stable during the loop; for example,
        // if the menu holds items A, B and C and the list holds B's presenter id, only B is
        // hidden.
        for (int i = 0; i < menu.getMenu().size(); i++) {
            for (Integer itemToRemove : itemsToRemove) {
                if (_resourceLookup.getIdFromResourceID(menu.getMenu().getItem(i).getItemId()) == itemToRemove){
                    menu.getMenu().getItem(i).setVisible(false);
                }
            }
        }
    }

    /**
     * Loops through and sets the elements on the rows from bind.
     */
    @SuppressWarnings("unchecked")
    private void setElements(View row, ListHolder lh){

        // Each RowAttribute is handed to the helper in the order the ListHolder returns them.
        for(IListHolder.RowAttribute rowAttrib : lh.getRowAttributes()) {
            _viewlessHelper.setRowAttribute(_recyclerView, row, rowAttrib);
        }

        //add specifically to the view, for those that register the onclick event of the entire row.
        row.setTag(lh.getReturnTagReference());
    }

    /**
     * Updates the row tag and position tags of the EditText children.
     */
    private void updateTextWatcherWithRowPostion(View rowView, int currentPosition, Object tag){
        List<IEditTextInput> editTextViews = getEditTextViews(rowView);
        if(Utilities.isNullOrEmpty(editTextViews))
            return;

        for(IHTextInput eTextView : editTextViews){
            ((View)eTextView).setTag(tag);

            //forces new position to be set before event is fired.
            setPositionTags((View)eTextView, currentPosition);
        }
    }

    /**
     * Updates compoundbutton positions to the position on the list.
     */
    private void updateCheckableViewsWithRowPostion(View rowView, int currentPosition, Object tag){
        List<CompoundButton> checkBoxViews = getCheckableViews(rowView);
        if(Utilities.isNullOrEmpty(checkBoxViews))
            return;

        for(CompoundButton chkBox : checkBoxViews){
            if (chkBox instanceof Chip){
                continue;
            }

            // Chips are skipped because they were never given a row listener; their ChipGroup
            // carries the tags instead.
            chkBox.setTag(tag);
            setPositionTags((View)chkBox, currentPosition);
        }
    }

    /**
     * Updates chipgroup positions to the position on the list.
     */
    private void updateChipGroupViewsWithRowPosition(View rowView, int currentPosition, Object tag) {
        List<ChipGroup> chipGroupViews = getChipGroups(rowView);

        if(Utilities.isNullOrEmpty(chipGroupViews))
            return;

        for (ChipGroup chp: chipGroupViews) {
            // The ChipGroup gets the same tag reference and position tags as the other row inputs,
            // so its listener sees the current row.
            chp.setTag(tag);
            setPositionTags((View)chp, currentPosition);
        }
    }

    /**
     * Returns an empty list when the row is neither a ViewGroup nor an input.
     */
    private List<IEditTextInput> getEditTextViews(View inflatedRow){
        List<IEditTextInput> list = new ArrayList<>();
        if(inflatedRow instanceof ViewGroup) {
            list.addAll(UIUtilities.getChildViewsByType((ViewGroup) inflatedRow, IEditTextInput.class));
        }
        else if(inflatedRow instanceof IEditTextInput){
            list.add((IEditTextInput)inflatedRow);
        }
        return list;
    }

    private List<CompoundButton> getCheckableViews(View inflatedRow){
        // The row must be a ViewGroup here, because the cast throws ClassCastException otherwise.
        return UIUtilities.getChildViewsByType((ViewGroup) inflatedRow, CompoundButton.class);
    }

    private List<ChipGroup> getChipGroups(View inflatedRow){
        return UIUtilities.getChildViewsByType((ViewGroup) inflatedRow, ChipGroup.class);
    }

    /**
     * Uses the platform's single-line list layout, so the placeholder does not depend on
     * _rowLayoutID having been set.
     */
    private View inflateEmptyRow(ViewGroup parent){
        View inflatedRow = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false);

        String noData = "Loading...";
        TextView textView = inflatedRow.findViewById(android.R.id.text1);
        textView.setText(noData);
        // The text view's tag is set to the same "Loading..." text that it displays.
        textView.setTag(noData);

        return inflatedRow;
    }

    /**
     * Inflates _rowLayoutID without attaching to the parent, leaving attachment to the
     * RecyclerView; a null row listener is simply not set.
     */
    private View inflateRow(ViewGroup parent){
        View inflatedRow = LayoutInflater.from(parent.getContext())
                .inflate(_rowLayoutID, parent, false);

        if (_rowClickListener != null) {
            inflatedRow.setOnClickListener(_rowClickListener);
        }

        if (_rowLongClickListener != null) {
            inflatedRow.setOnLongClickListener(_rowLongClickListener);
        }

        return inflatedRow;
    }
}

package com.zenlano.android.ui.controls.adapters;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlano.android.ui.base.BVListeners;
import com.zenlano.android.ui.base.BaseView;
import com.zenlano.android.ui.utilities.UIUtilities;
import com.zenlano.business.ListHolder;
import com.zenlano.business.OverflowMenuHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a Recycler View, with optional child recycler views in each row.
 */
public class ViewlessRecyclerViewAdapter extends ViewlessRecyclerViewBaseAdapter {
    /**
     * Zero, the default until setupChild is called, means rows carry no child lists;
     * onBindViewHolder only builds children when this is above zero.
     */
    private int _childRecyclerViewPresenterID;
    private int _childRowLayoutID;
    private OverflowMenuHolder _childOverflowMenuHolder;
    /**
     * One pool is shared by every child list in all rows, so child row views can be reused across
     * parent rows; it is created on the first child setup.
     */
    private RecyclerView.RecycledViewPool _recyclerViewPool;

    /**
     * Sets up the parent adapter for child recycler views, store off the information the child recycler view
     * will need to create its own adapter with the parent position and child position.
     *
     * <b>Note</b>
     *
     * The presenter methods take the parent position to get its list, and the child position so that
     * the given row child list item can be looked up.
     *
     * {@link IBasePresenter#getListItemCount(int, int)} and
     * {@link IBasePresenter#getListItemData(int, int, int)}
     *
     * @param childRowLayoutResourceID layout resource id for the child row.
     * @param childRecyclerViewPresenterID presenter id of the child list.
     * @param childOverFlowMenuHolder optional overflow menu attribs.
     */
    public void setupChild(int childRowLayoutResourceID, int childRecyclerViewPresenterID, OverflowMenuHolder childOverFlowMenuHolder) {
        _childRowLayoutID = childRowLayoutResourceID;
        _childRecyclerViewPresenterID = childRecyclerViewPresenterID;
        _childOverflowMenuHolder = childOverFlowMenuHolder;
    }

    @Override
    public void startAdapter(){
        // The base start enables loading and notifies a data change first, so the saved scroll
        // state is restored against real rows rather than the single loading row.
        super.startAdapter();
        //load saved scroll state, after we have the data and have set the view, this has to be called
        Parcelable savedState = ((BaseView) _baseView).getLayoutManagerState(_recyclerView.getId());
        if(savedState != null) {
            _recyclerView.getLayoutManager().onRestoreInstanceState(savedState);
        }
    }


    @Override
    protected Object getListItemData(int position){
        return _presenter.getListItemData(_recyclerViewPresenterID, position);
    }

    @Override
    protected void onBindViewHolder(ViewlessRecylerViewViewHolder holder, int position, ListHolder listHolder) {
        //if you do have children to load, need to setup their child recycler views.
        if(_childRowLayoutID > 0) {
            setupChildRecyclerViews(holder, position);
        }
        super.onBindViewHolder(holder, position, listHolder);
    }

    @Override
    protected int getListItemCount(){
        return _presenter.getListItemCount(_recyclerViewPresenterID);
    }

    /** Sets up child recycler views with the parent position for it to be retrieve under {@link IBasePresenter#getListItemData(int, int, int)}  and {@link IBasePresenter#getListItemCount(int, int)} **/
    private void setupChildRecyclerViews(ViewlessRecylerViewViewHolder holder, int parentPosition) {
        for (RecyclerView childRecyclerView : getChildRecyclerViews(holder.itemView)) {
            setupChildRecyclerView(parentPosition, childRecyclerView);
        }
    }

    public List<RecyclerView> getChildRecyclerViews(View inflatedRow){
        List<RecyclerView> list = new ArrayList<>();
        if(inflatedRow instanceof ViewGroup) {
            list.addAll(UIUtilities.getChildViewsByType((ViewGroup)inflatedRow, RecyclerView.class));
        }
        return list;
    }

    /**
     * Each bind creates a fresh child adapter bound to this parent position, so a recycled row
     * never keeps the child data of its previous position.
     */
    private void setupChildRecyclerView(int parentPosition, RecyclerView childRecyclerView) {
        //use basic linear layout
        childRecyclerView.setLayoutManager(new LinearLayoutManager((BaseView)_baseView));

        // does the child adapter have items of consistent size.
        childRecyclerView.setHasFixedSize(childRecyclerView.getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT);

        ViewlessRecyclerViewChildAdapter childAdapter = new ViewlessRecyclerViewChildAdapter();

        childAdapter.setPresenter(_baseView.getPresenter());
        childAdapter.setView(_baseView);
        childAdapter.setListViewId(_childRecyclerViewPresenterID);
        childAdapter.setParentPosition(parentPosition);

        BVListeners.RecyclerViewItemClickListener rvClickListener = new BVListeners.RecyclerViewItemClickListener((BaseView) _baseView, _baseView.getPresenter(), _childRecyclerViewPresenterID, _childRowLayoutID);

        // The same click listener object handles both click and long click.
        childAdapter.setup(_resourceLookup, childRecyclerView, _childRowLayoutID, _childOverflowMenuHolder,
                rvClickListener, rvClickListener, new BVListeners.RecyclerViewItemViewClickListener((BaseView) _baseView, _baseView.getPresenter(), _childRecyclerViewPresenterID, _childRowLayoutID));
        childRecyclerView.setAdapter(childAdapter);

        if (_recyclerViewPool == null)
            _recyclerViewPool = new RecyclerView.RecycledViewPool();
        childRecyclerView.setRecycledViewPool(_recyclerViewPool);
        // Started last, after adapter and pool are attached, so the notify reaches a fully wired
        // child list.
        childAdapter.startAdapter();
    }
}

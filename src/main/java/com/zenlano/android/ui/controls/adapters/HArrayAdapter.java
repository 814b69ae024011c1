package com.zenlano.android.ui.controls.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import com.zenlano.interfaces.IBasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Common HArrayAdapter implementation that keeps its own copy of the data
 * sent to the adapter as a new list.
 *
 * Note that you do not need to use this adapter if you are not going to change
 * the data sent to the adapter once you have set it the first time in the
 * constructor
 *
 * @param <T>
 */
public class HArrayAdapter<T> extends ArrayAdapter<T> {

    /**
     * Private copy of the items, kept apart from the list given to the base adapter; setData
     * refills both so they stay in step.
     */
    protected List<T> _data;
    protected IBasePresenter _presenter;
    protected View _viewOwner;

    public HArrayAdapter(Context context, List<T> data)
    {
        super(context, 0, data);
        _data = new ArrayList<>();
        _data.addAll(data);
    }

    public void setPresenter(IBasePresenter presenter){
        _presenter = presenter;
    }

    /**
     * Sets the View in which the adapter is used.
     */
    public void setViewOwner(View viewOwner){
        _viewOwner = viewOwner;
    }

    /**
     * Sets new data for displaying.
     * Data should be sent as a a different list that could be the result of
     * a set or collection of filter operations
     */
    public void setData(List<T> newData){

        // The copy is refilled first; newData must differ from _data, or clear() would empty it
        // before addAll.
        _data.clear();
        _data.addAll(newData);

        clear();
        addAll(newData);
        // Refresh the list once, after both lists hold the same items.
        notifyDataSetChanged();
    }


}

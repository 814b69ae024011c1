package com.zenlano.android.ui.controls;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlano.android.core.android.BaseApplication;
import com.zenlano.android.ui.base.BaseView;
import com.zenlano.core.HObject;
import com.zenlano.interfaces.IBaseAdapter;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IMultiSelect;

import java.util.HashMap;
import java.util.Map;

/**
 * Base list adapter that feeds rows from a presenter, keyed by _listViewPresenterId. While the
 * adapter is stopped it reports a single "Loading..." placeholder row, and it can optionally wrap
 * rows in a multiselect holder.
 */
public abstract class HBaseAdapter extends BaseAdapter implements IBaseAdapter
{
    protected BaseApplication _app;
    protected IBasePresenter _presenter;
    protected IBaseView _view;
    protected IMultiSelect _multiSelect;
    protected int _listViewPresenterId = -1;
    protected Context _context;
    private LayoutInflater _layoutInflater = null;
    protected boolean _isMultiSelectMode = false;

    public static int TAG_LISTVIEW_ID;
    public static int TAG_ROW_POSITION;

    protected int _MultiSelectTypesROWID = 0; // resourceID for MultiSelect
    protected int _MultiSelectTypesLAYOUTHOLDERID = 0; // resourceID for the wrapper layout holding the row content in multiselect

    protected final Map<Integer,Integer> _childTypeMap = new HashMap<Integer, Integer>();

    /**
     * This flag is volatile and is only changed under _lock. getCount, getItem and row inflation
     * read it under the same lock, so a count and the view built for it agree on whether the
     * adapter is loading.
     */
    protected volatile boolean _adapterCanLoad = false;
    protected final Object _lock = new Object();

    /**
     * Clearing the flag and notifying both happen inside the lock, so the list view re-queries and
     * sees count 1 and the placeholder row.
     */
    @Override
    public void stopAdapter()
    {
        synchronized(_lock)
        {
            _adapterCanLoad = false;
            notifyDataSetChanged();
        }
    }

    @Override
    public void startAdapter()
    {
        synchronized(_lock)
        {
            _adapterCanLoad = true;
            notifyDataSetChanged();
        }
    }

    /**
     * This depends only on _multiSelect being set through setView(IMultiSelect);
     * _isMultiSelectMode is not consulted.
     */
    public boolean isMultiSelectMode() { return _multiSelect!=null; }

    public void showSelectionState(View row, int position)
    {
        boolean selected = _multiSelect.getMultiSelectSelectedState(position);
        _multiSelect.multiSelectToggleSelector(row, position, selected);
    }

    public void showSelectorIfEnabled(View checkboxContainer, int position, boolean showSelectorFlag)
    {
        _multiSelect.multiSelectSelectorVisibility(checkboxContainer, position, showSelectorFlag);
    }

    /**
     * Makes sure a recycled row matches the current single or multi select mode.
     *
     * @param row
     *      @see android.widget.BaseAdapter#getView
     * @param rowLayoutID
     *      @see android.widget.BaseAdapter#getView
     * @param position
     *      @see android.widget.BaseAdapter#getView
     * @param showSelectorFlag
     *      whether the multiselect selector is shown
     * @return row
     */
    protected View checkMultiSelect(View row, int rowLayoutID, int position, boolean showSelectorFlag)
    {
        // A row that was never inflated is built fresh. In single mode every row goes through
        // inflateOrRecycleRow, which rebuilds a multiselect or placeholder row. In multiselect mode
        // a single-select row is rebuilt, and a multiselect row only has its selector, selection
        // state and position tag refreshed.
        if(row==null) // recycled row is null
            row=inflateOrRecycleRow(null, rowLayoutID, position, showSelectorFlag);
        else if (isMultiSelectMode()==false)
        {
            row=inflateOrRecycleRow(row, rowLayoutID, position, showSelectorFlag);
        }
        else if (isMultiSelectMode())
        {
            Object o = row.getTag(_MultiSelectTypesROWID);
            if(o==null) // we're in multi mode now, but the row was inflated in single
                row=inflateOrRecycleRow(row, rowLayoutID, position, showSelectorFlag);
            else
            {
                row.setTag(TAG_ROW_POSITION, position);
                showSelectorIfEnabled(row, position, showSelectorFlag); // this is for when it's the tricky recycled row
                showSelectionState(row, position);
            }
        }
        return row;
    }

    /**
     * When the adapter is stopped, this returns a throwaway "Loading..." row and ignores both the
     * recycled row and rowLayoutID.
     */
    protected View inflateOrRecycleRow(View row, int rowLayoutID, int position, boolean showSelectorFlag)
    {
        synchronized(_lock)
        {
            if (!_adapterCanLoad)
            {
                View loadingRow = _layoutInflater.inflate(android.R.layout.simple_list_item_1, null);
                TextView tv = (TextView)loadingRow.findViewById(android.R.id.text1);
                tv.setText("Loading...");
                tv.setTag("Loading...");
                return loadingRow;
            }

            if (isMultiSelectMode())
            {
                // In multiselect the row id is _MultiSelectTypesROWID, so a recycled row carrying
                // that id is reused as is. Any other row is replaced with a new wrapper.
                View multiRow = inflateinflateOrRecycleRow(row, _MultiSelectTypesROWID, position);

                 // Only a newly inflated wrapper gets the content layout added. Re-adding it to a
                 // recycled wrapper would nest a second copy of the content.
                 if(multiRow!=row) // don't want to find in non-new view
                 {
                    ViewGroup vg = (ViewGroup)multiRow.findViewById(_MultiSelectTypesLAYOUTHOLDERID);

                    View ctrlInf = _layoutInflater.inflate(rowLayoutID, vg, false);
                    vg.addView(ctrlInf);
                    // The tag marks the row as multiselect-shaped; checkMultiSelect compares
                    // against this when the mode changes.
                    multiRow.setTag(_MultiSelectTypesROWID, Boolean.TRUE) ;

                 }
                row = multiRow;

                showSelectorIfEnabled(row, position, showSelectorFlag);
                showSelectionState(row, position);

            }
            else // single select
            { // the inflate previous will destroy the multiselect looking views
                row = inflateinflateOrRecycleRow(row, rowLayoutID, position);
            }
            return row;
        }


    }



    /**
     * A recycled row is reused only if its id equals the layout it was inflated from, because
     * setId stores that layout id on the row. Every returned row is tagged with its current
     * position.
     */
    private View inflateinflateOrRecycleRow(View row, int rowLayoutID, int position)
    {
        // handle inflation or recycled row
        if(row==null || row.getId()!=rowLayoutID)
        {
            row = _layoutInflater.inflate(rowLayoutID,null);
            // The row id doubles as a record of its source layout, which is what lets the id check
            // above decide on reuse.
            row.setId(rowLayoutID);
        }

        row.setTag(TAG_ROW_POSITION, position);

        return row;
    }

    @Override
    public void setContext(Object context)
    {
        // The context must be an Activity whose application is a BaseApplication, otherwise the
        // casts throw. This must be called before any row is inflated, since it sets the inflater.
        _context = (Context)context;
        _layoutInflater = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        _app = (BaseApplication)((Activity)_context).getApplication();
    }

    @Override
    public void setPresenter(IBasePresenter presenter)
    {
        _presenter = presenter;
    }

    @Override
    public void setView(IBaseView view)
    {
        _view = view;

        // resolve the resourceID's used for MultiSelect, used in the ROWID for rows that are going to be in multiselect.
        _MultiSelectTypesROWID = ((BaseView)_view).getResourceID(777444111);
        _MultiSelectTypesLAYOUTHOLDERID = ((BaseView)_view).getResourceID(777444113);


    }

    public void setView(IMultiSelect multiSelect)
    {
        _multiSelect = multiSelect;
    }

    @Override
    public void setListViewId(int id)
    {
        _listViewPresenterId = id;
    }

    ///////////////////////////////////////////////////////////////
    // BaseAdapter methods
    ///////////////////////////////////////////////////////////////
    @Override
    public int getCount()
    {
        synchronized(_lock)
        {
            // While stopped, the count is 1 so the placeholder row shows; the presenter is not
            // queried.
            if (!_adapterCanLoad)
                return 1;
            else
                return _presenter.getListItemCount(_listViewPresenterId);
        }
    }

    @Override
    public Object getItem(final int position)
    {
        synchronized(_lock)
        {
            if (!_adapterCanLoad)
                return new HObject();
            else
                return _presenter.getListItemData(_listViewPresenterId,position);
        }
    }

    public Object getChildItem(int groupPosition, int childPosition) {
        synchronized(_lock)
        {
            if (!_adapterCanLoad)
                return new HObject();
            else
                return _presenter.getListItemData(_listViewPresenterId,groupPosition, childPosition);
        }
    }

    public int getChildCount(final int groupPosition) {
        synchronized(_lock)
        {
            if (!_adapterCanLoad)
                return 1;
            else
                return _presenter.getListItemCount(_listViewPresenterId,groupPosition);
        }
    }
        @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        // Layout id 0 is passed here, so subclasses are expected to override this with their own
        // layout.
        return inflateOrRecycleRow(view, 0, i, false);
    }
    ///////////////////////////////////////////////////////////////
    // End of BaseAdapter methods
    ///////////////////////////////////////////////////////////////

    public void refreshRow(ListView listView, int groupPosition)
    {
        View v = getRow(listView,groupPosition);
        if(v!=null)
            getView(groupPosition,v,listView);

    }


    /**
     * This maps an adapter position to an on-screen child by subtracting the first visible
     * position. It returns null when the position is scrolled off screen, which refreshRow then
     * skips.
     */
    private static View getRow(ListView listView, int group)
    {

        final int posGroup = group;
        final int wantedPosition = posGroup;

        final int firstPosition = listView.getFirstVisiblePosition() ;
        final int wantedChild = wantedPosition - firstPosition;

        //Say, first visible position is 8, you want position 10, wantedChild will now be 2
        // So that means your view is child #2 in the ViewGroup:
        return listView.getChildAt(wantedChild);
    }

    /**
     * Presenter type ids are mapped to dense indices 0, 1, 2 in first-seen order. For example, ids
     * 50, 7, 50 map to 0, 1, 0.
     */
    protected int convertChildType(int idFromPresenter)
    {
        Integer converted = _childTypeMap.get(idFromPresenter);
        if(converted!=null)
            return converted;

        int ix = _childTypeMap.size();
        _childTypeMap.put(idFromPresenter, ix);

        return ix;
    }

}

/*
 * Runs an expandable list whose group and child counts and data come from a presenter, keyed by
 * _listViewPresenterId, and shows a single "Loading..." row until startAdapter is called.
 * startAdapter and stopAdapter flip a volatile flag under _lock and notify the list, so counts,
 * data lookups and row inflation all see the same loading state. getGroupView and getChildView
 * return a loading view while stopped and null otherwise. setContext must run before any row is
 * inflated, because it creates the inflater. Helpers map presenter type ids to dense view-type
 * indices, cache view lookups for the last row used, and rebind one visible row in place.
 */
package com.zenlano.android.ui.controls;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zenlano.android.core.android.BaseApplication;
import com.zenlano.android.ui.base.BaseView;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IBaseAdapter;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class HBaseExpandableListAdapter extends BaseExpandableListAdapter implements IBaseAdapter
{
    protected BaseApplication _app;
    protected ExpandableListView _elv;
    protected IBasePresenter _presenter;
    protected BaseView _view;
    protected int _listViewPresenterId = -1;
    protected Context _context;
    private LayoutInflater _layoutInflater = null;

    /**
     * Group positions listed here are expanded again by onGroupCollapsed as soon as they collapse,
     * using _elv.
     */
    protected final ArrayList<Integer> _clickOnCollapse = new ArrayList<Integer>();
    /**
     * Both maps turn presenter type ids into view-type indices 0, 1, 2… in the order the ids are
     * first seen; group and child indices are counted separately.
     */
    protected final Map<Integer,Integer> _groupTypeMap = new HashMap<Integer, Integer>();
    protected final Map<Integer,Integer> _childTypeMap = new HashMap<Integer, Integer>();

    /**
     * getGroupView and getChildView read this without taking the lock, so volatile makes the
     * latest start or stop visible to them.
     */
    protected volatile boolean _adapterCanLoad = false;
    protected final Object _lock = new Object();

    @Override
    public void stopAdapter()
    {
        synchronized(_lock)
        {
            // Once cleared, every count is 1 and every row is a placeholder; the notify makes the
            // list redraw with that single row.
            _adapterCanLoad = false;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public void startAdapter()
    {
        synchronized(_lock)
        {
            // From here on, counts and data come from the presenter, so the presenter and list id
            // must already be set.
            _adapterCanLoad = true;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds()
    {
        // Ids are plain positions, so they are not stable across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }

    /**
     * Inflates or recycles a view based off row layout. Also handles the loading state.
     *
     * @param group
     * @param rowLayoutID
     * @return
     */
    protected View inflateOrRecycleRow(View group, int rowLayoutID)
    {
        synchronized(_lock)
        {
            // While stopped, a fresh loading row is built every time and any recycled view is
            // ignored.
            if (!_adapterCanLoad)
            {
                View loadingRow = _layoutInflater.inflate(android.R.layout.simple_expandable_list_item_1, null);
                TextView tv = (TextView)loadingRow.findViewById(android.R.id.text1);
                tv.setText("Loading...");
                tv.setTag("Loading...");
                return loadingRow;
            }
            else if (group == null || group.getId() != rowLayoutID)
            {
                View newGroup = _layoutInflater.inflate(rowLayoutID,null);
                newGroup.setId(rowLayoutID);
                return newGroup;
            }
            return group;
        }
    }


    ////////////////////////////
    ////////////////////////////
    //   SETTERS
    ////////////////////////////
    ////////////////////////////

    @Override
    public void setContext(Object context)
    {
        // The context must be an Activity whose application is a BaseApplication, or these casts
        // throw; the inflater made here serves every inflation in this class.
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
        _view = (BaseView)view;
    }

    @Override
    public void setListViewId(int id)
    {
        _listViewPresenterId = id;
    }


    ///////////////////////////////////////////////////////////////
    // ExpandableListAdapter methods
    ///////////////////////////////////////////////////////////////

    @Override
    public Object getChild(final int groupPosition, final int childPosition)
    {
        synchronized(_lock)
        {
            // While stopped, a throwaway object stands in for the data, matching the placeholder
            // count of 1.
            if (!_adapterCanLoad) return new Object();
            return _presenter.getListItemData(_listViewPresenterId,groupPosition, childPosition);
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup)
    {
        if (!_adapterCanLoad)
        {
            view = _layoutInflater.inflate(android.R.layout.simple_expandable_list_item_1, null);
            TextView tv = (TextView)view.findViewById(android.R.id.text1);
            tv.setText("Loading...");
            tv.setTag("Loading...");
            return view;
        }

        // Once loading is allowed, this base version builds no row.
        return null;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup)
    {
        if (!_adapterCanLoad)
        {
            view = _layoutInflater.inflate(android.R.layout.simple_expandable_list_item_1, null);
            TextView tv = (TextView)view.findViewById(android.R.id.text1);
            tv.setText("Loading...");
            tv.setTag("Loading...");
            return view;
        }

        return null;
    }

    @Override
    public int getChildrenCount(final int groupPosition)
    {
        synchronized(_lock)
        {
            // One placeholder child per group while stopped, so an expanded group still shows a
            // loading row.
            if (!_adapterCanLoad)
                return 1;
            else
                return _presenter.getListItemCount(_listViewPresenterId, groupPosition);
        }
    }

    @Override
    public Object getGroup(final int groupPosition)
    {
        synchronized(_lock)
        {
            if (!_adapterCanLoad) return new Object();
            return _presenter.getListItemData(_listViewPresenterId, groupPosition);
        }
    }

    @Override
    public int getGroupCount()
    {
        synchronized(_lock)
        {
            if (!_adapterCanLoad)
                return 1;
            else
                return _presenter.getListItemCount(_listViewPresenterId);
        }
    }

    @Override
    public void onGroupCollapsed(final int groupPosition)
    {
        super.onGroupCollapsed(groupPosition);
        // A listed group is reopened right after it collapses, so it cannot stay closed; _elv must
        // be non-null whenever a listed group collapses.
        if(_clickOnCollapse.contains(groupPosition))
            _elv.expandGroup(groupPosition);

    }

    @Override
    public int getChildType(int groupPosition, int childPosition)
    {
        // The type methods fall back to BaseExpandableListAdapter's defaults of a single group
        // type and a single child type.
        return super.getChildType(groupPosition, childPosition);
    }

    @Override
    public int getChildTypeCount()
    {
        return super.getChildTypeCount();
    }

    @Override
    public int getGroupType(int groupPosition)
    {
        return super.getGroupType(groupPosition);
    }

    @Override
    public int getGroupTypeCount()
    {
        return super.getGroupTypeCount();
    }
    /////////////////////////////////////////////////////////////////
    // End of ExpandableListAdapter methods
    ////////////////////////////////////////////////////////////////

    RowFindViewByIDHolder _lastFindViewByIDholder;
    RowFindViewByIDHolder _lastFindViewByIDholderEmpty;
    /**
     * The key is passed through _view.getResourceID before use as a row tag, so setView must have
     * been called first.
     */
    public static final int TAG_FIND_VIEW_BY_ID_HOLDER = 1600000;

    /**
     * Looks up a view inside a row, caching the lookups of the last row used.
     *
     * @param row
     * @param androidIDinside
     * @return
     */
    protected View findViewById(View row, int androidIDinside)
    {


        // Only the last row is cached. On the same row, a non-null cached view is returned at
        // once; a new row replaces the holder and puts an empty holder in that row's tag. For
        // example, looking up X twice on row R1 finds X in the cache the second time, but R1, then
        // R2, then R1 again starts a fresh holder for R1. A cache miss falls through to a real
        // lookup, whose result is recorded.
        if(row==null) return null;

        if(_lastFindViewByIDholder!=null &&
            _lastFindViewByIDholder.getRow()==row)
        {
            View vx= _lastFindViewByIDholder.getView(androidIDinside);
            if(vx!=null)
            {
                return vx;
            }
        }
        else
        {
            _lastFindViewByIDholder = new RowFindViewByIDHolder(row);
            _lastFindViewByIDholderEmpty = new RowFindViewByIDHolder();

            //// optimization trick to clear old cached views
            row.setTag(_view.getResourceID(TAG_FIND_VIEW_BY_ID_HOLDER), _lastFindViewByIDholderEmpty);

        }


        View vx= row.findViewById(androidIDinside);
        _lastFindViewByIDholder.addView(androidIDinside,vx);
        return vx;
    }


    protected int convertChildType(int idFromPresenter)
    {
        Integer converted = _childTypeMap.get(idFromPresenter);
        if(converted!=null)
            return converted;

        // The new index is the map size before the insert, so indices stay dense from 0: presenter
        // ids 42, 7, 42 give 0, 1, 0. Neither map is guarded by _lock.
        int ix = _childTypeMap.size();
        _childTypeMap.put(idFromPresenter, ix);

        return ix;
    }

    protected int convertGroupType(int idFromPresenter)
    {
        Integer converted = _groupTypeMap.get(idFromPresenter);
        if(converted!=null)
            return converted;

        int ix = _groupTypeMap.size();
        _groupTypeMap.put(idFromPresenter, ix);

        return ix;
    }


    /**
     * Rebinds in place by passing the visible view to getChildView as the view to reuse; the
     * returned view is ignored, so only changes made to the passed view appear on screen. An
     * off-screen row is logged as an error.
     */
    public void refreshRow(ExpandableListView elv, int groupPosition, int childPosition)
    {
        View v = getRow(elv,groupPosition,childPosition);
        // Uses the same count as the list, so while stopped the count is 1 and only child 0 counts
        // as the last child.
        boolean lastChild = ((childPosition+1)==this.getChildrenCount(groupPosition));
        if(v!=null)
        {
            this.getChildView(groupPosition,childPosition,lastChild,v,elv);

        }
        else
            Logger.error("HBaseExpandableListAdapter", "Row not found: Group - " + groupPosition + ", Child - " + childPosition);

    }
    public void refreshRow(ExpandableListView elv, int groupPosition)
    {
        View v = getRow(elv,groupPosition);
        boolean isExpand = elv.isGroupExpanded(groupPosition);
        if(v!=null)
        {
            this.getGroupView(groupPosition,isExpand, v,elv);

        }
        else
            Logger.error("HBaseExpandableListAdapter", "Row not found: Group - " + groupPosition);
    }

    private static View getRow(ExpandableListView elv, int group, int child)
    {
        // The packed position becomes a flat list index that counts open children of earlier
        // groups. For example, with group 0 open on 3 children, child 1 of group 1 is flat 6; with
        // first visible 2, it is child 4 of the view.
        final long packedPos = ExpandableListView.getPackedPositionForChild(group, child);

        final int posFlat = elv.getFlatListPosition(packedPos) ;
        final int wantedPosition = posFlat;

        final int firstPosition = elv.getFirstVisiblePosition() ;
        final int wantedChild = wantedPosition - firstPosition;


        //Say, first visible position is 8, you want position 10, wantedChild will now be 2
        // So that means your view is child #2 in the ViewGroup:
        return elv.getChildAt(wantedChild);
    }

    private static View getRow(ExpandableListView elv, int group)
    {

        // A group's flat index moves with the open groups above it: group 2, after group 0 open on
        // 2 children and group 1 closed, is flat 4. Indices outside the visible children give null
        // from getChildAt.
        final long packedPos = ExpandableListView.getPackedPositionForGroup(group);

        final int posFlat = elv.getFlatListPosition(packedPos);
        final int wantedPosition = posFlat;

        final int firstPosition = elv.getFirstVisiblePosition() ;
        final int wantedChild = wantedPosition - firstPosition;


        //Say, first visible position is 8, you want position 10, wantedChild will now be 2
        // So that means your view is child #2 in the ViewGroup:
        return elv.getChildAt(wantedChild);
    }


}

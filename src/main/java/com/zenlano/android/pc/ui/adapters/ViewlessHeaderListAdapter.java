package com.zenlano.android.pc.ui.adapters;

import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class ViewlessHeaderListAdapter extends ViewlessListAdapter
{
	public final static int TYPE_SECTION_HEADER = 0;
	public final static int TYPE_SECTION_ITEM = 1;
	private int _totalItemCount = -1;
	/**
	 * Holds one packed position per flat row, built by cacheGroups; it is cleared when the data
	 * changes.
	 */
	private List<Long> _cachedPosition = new ArrayList<Long>(4096);
	
	@Override
	public int getViewTypeCount()
	{
		synchronized ( _lock ) {
			if ( ! this._adapterCanLoad )
				return super.getViewTypeCount();
		
			return 2;
        }
	}
	
	@Override
	public void notifyDataSetChanged()
	{
		// Both caches are reset before the observers are told, so that the getCount and getItem
		// calls they make rebuild them from the new data.
		_totalItemCount = -1;
		_cachedPosition.clear();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		synchronized ( _lock ) {
			if ( ! this._adapterCanLoad )
				return super.getCount();
        }
		
		if ( _totalItemCount > -1 )
			return _totalItemCount;
		
		// The flat count is the number of groups plus all children; for 2 groups with 3 and 1
		// children it is 2 + 4 = 6.
		int count = super.getCount();		
		int position = count;
		
		for ( int i = 0; i < count; i++ )
			position += getChildCount(i);
		
		_totalItemCount = position;
		
		return position;
	}


    @Override
    public Object getItem(int flatListPosition)
    {
    	Long position = getPosition(flatListPosition);
    	
    	if (position == null)
    	{
    		return null;
    	}

    	int groupPosition = ExpandableListView.getPackedPositionGroup(position);
    	int childPosition = ExpandableListView.getPackedPositionChild(position);
    	
    	// Child index 0 in the packed position stands for the header row; real children start at
    	// 1.
    	if (childPosition == 0)
    	{	// This is a group not a child so just return it
    		return super.getItem(groupPosition);
    	}
    	else 
    	{	// This is a child so return the correct child
    		return this.getChildItem(groupPosition, childPosition);
    	}
    }
    	
	private Long getPosition(int flatListPosition)
	{
		this.cacheGroups();
		
		return this._cachedPosition.get(flatListPosition);
	}
	
	private void cacheGroups()
	{
		if (this._cachedPosition.isEmpty())
		{	// Cache the groups
			// Each group contributes a header and then its children, so groups with 2 and 1
			// children give (0,0),(0,1),(0,2),(1,0),(1,1).
			for ( int i = 0; i < super.getCount(); i++ )
			{
				// In every group, there is a list of children and a header row so add one more
				int childCount = this.getChildCount(i) + 1;
				for (int x = 0; x < childCount; x++)
				{
					this._cachedPosition.add(Long.valueOf(ExpandableListView.getPackedPositionForChild(i, x)));
				}
			}
		}
	}

	@Override
	public int getItemViewType(int position)
	{
		synchronized ( _lock ) {
			if ( ! this._adapterCanLoad )
				return super.getItemViewType(position);
		}
		
		for ( int i = 0; i < super.getCount(); i++ )
		{
			// In every group, there is a list of children and a header row
			int childCount = this.getChildCount(i) + 1;
			// The position is walked group by group: at 0 it is a header, below childCount it is
			// an item, and otherwise it moves to the next group.
			if ( position == 0 )
			{	// The start of the group
				return TYPE_SECTION_HEADER;
			}
			
			if ( position < childCount )				
			{	// Not at the start of the group, so a simple item here...
				return TYPE_SECTION_ITEM;
			}
			
			position -= childCount;
		}
		
		
		// catch all, this look like this is in error
		return -1;
	}
	
	@Override
	public boolean isEnabled( int position )
	{
		//if it's a header, then it isn't enabled to be selected
		return this.getItemViewType( position ) != TYPE_SECTION_HEADER;
	}
	
	 public boolean areAllItemsSelectable()
	 {
		 return false;
	 }
}

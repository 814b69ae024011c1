/*
 * Builds the group and child rows of an expandable list from IListHolder items, each of which
 * names its own row layout and the attributes to apply. getGroupView and getChildView both take
 * the shared lock and fall back to the base row while the adapter cannot load. When the item is
 * null, both try _cache's group at the same group position before returning an empty View.
 * setElements then applies each row attribute through a ViewlessListHelper built on first use, and
 * tags the row with the holder's return reference.
 */
package com.zenlano.android.pc.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zenlano.android.ui.controls.HBaseExpandableListAdapter;
import com.zenlano.android.ui.controls.adapters.ViewlessListHelper;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IListHolder;

/**
 * Adapter for a generic expandable list
 * 
 */
public class ViewlessExpandableListAdapter extends HBaseExpandableListAdapter
{	
	IListHolder _cache = null;
	ViewlessListHelper _viewlessHelper = null;
	int _groupPosition = 0;
	
	public ViewlessExpandableListAdapter() {}
	
	/**
	 * Delegate building of view to IListHolder object
	 * 
	 * @param convertView
	 * @param parent
	 */
	
	@Override
	public View getChildView( int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent )
	{
		synchronized ( _lock )
		{
			if ( ! this._adapterCanLoad )
				return super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
		
			
			IListHolder lh = (IListHolder)this.getChild(groupPosition, childPosition);
			if (lh == null)
			{
				if (_cache != null)
				{
					lh = _cache.getGroup(groupPosition);	
				}
				
				if (lh == null)
				{
					// Only the child path logs here; a group that cannot be resolved returns the
					// empty View without logging.
					Logger.error("ViewlessExpandableListAdapter", "lh is null");
					return new View(this._context);
				}
			}
	
			int row = lh.getLayout();
			View listRow = inflateOrRecycleRow(convertView, this._view.getResourceID(row));     
	        	        
	        this.setElements(listRow, lh, groupPosition, childPosition);
			
			return listRow;
        }
	}
	
	@Override
	public View getGroupView( int groupPosition, boolean isExpanded, View convertView, ViewGroup parent )
	{
		synchronized ( _lock )
		{
			if ( ! this._adapterCanLoad )
				return super.getGroupView( groupPosition, isExpanded, convertView, parent);
			
			boolean recycleRow = (convertView instanceof TextView);
			
			// Records the last group whose view was requested.
			this._groupPosition = groupPosition;
			if ( _elv == null )
				_elv = ( ExpandableListView )parent;
			
			IListHolder lh = (IListHolder)this.getGroup(groupPosition);  
			
			if (lh == null)
			{
				if (_cache != null)
				{
					lh = _cache.getGroup(groupPosition);	
				}
				
				if (lh == null)
				{
					return new View(this._context);
				}
			}
			
			int row = lh.getLayout();
			View listRow = inflateOrRecycleRow(convertView, this._view.getResourceID(row));
			
			// A child position of -1 marks a group row; setElements itself reads neither position.
			this.setElements(listRow, lh, groupPosition, -1);
	        
			return listRow;
			
        }
	}

	protected void setElements(View row, IListHolder lh, int groupPosition, int childPosition)
	{
		if (this._viewlessHelper == null)
		{
			// The helper is built once, from the list that _listViewPresenterId resolves to, so
			// its click handler is whatever item-click listener that list has at first use. A
			// listener that is not also a View.OnClickListener gives a null handler.
			int parentID = this._view.getResourceID(_listViewPresenterId);
			ExpandableListView lv = (ExpandableListView)this._view.findViewById(parentID);
			AdapterView.OnItemClickListener listener = lv.getOnItemClickListener();
			View.OnClickListener cl = listener instanceof View.OnClickListener ? (View.OnClickListener)listener : null;
			
			this._viewlessHelper = new ViewlessListHelper(_view, this._listViewPresenterId, parentID, cl);
		}
		
		for (IListHolder.RowAttribute ra : lh.getRowAttributes())
		{			
			// No parent ViewGroup is passed to the helper here, so it receives null for that
			// argument.
			this._viewlessHelper.setRowAttribute(null, row, ra);
		}
		
		row.setTag(lh.getReturnTagReference());
	}
}

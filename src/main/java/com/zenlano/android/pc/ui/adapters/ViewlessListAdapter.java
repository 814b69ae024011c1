package com.zenlano.android.pc.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlano.android.ui.base.BaseView;
import com.zenlano.android.ui.controls.HBaseAdapter;
import com.zenlano.android.ui.controls.adapters.ViewlessListHelper;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IListHolder;

/**
 * Generic adapter for Lists that delegates most building of the view to IListHolder objects
 * 
 * 
 */
public class ViewlessListAdapter extends HBaseAdapter
{
	IListHolder _cache = null;
	ViewlessListHelper _rowActions = null;
	
	/**
	 * Delegate building of view to IListHolder object
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 */
	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		synchronized ( _lock )
		{
			if ( ! this._adapterCanLoad )
				return super.getView(position, convertView, parent);
			
			// The row helper is created lazily on the first getView call, using the parent
			// ListView's click listener when it also implements View.OnClickListener.
			if ( _rowActions == null)
			{
				BaseView v  = (BaseView)this._view;
				int parentID = v.getResourceID(_listViewPresenterId);				
				ListView lv = (ListView)v.findViewById(parentID);
				
				AdapterView.OnItemClickListener listener = lv.getOnItemClickListener();
				View.OnClickListener cl = listener instanceof View.OnClickListener ? (View.OnClickListener)listener : null;
				
				this._rowActions = new ViewlessListHelper(v, this._listViewPresenterId, parentID, cl);
			}
			
			boolean recycleRow = (convertView instanceof TextView);
			
			IListHolder lh = (IListHolder)this.getItem(position);
			
			if (lh == null)
			{
				if (_cache != null)
				{
					// When the item is null, the cached holder is asked for the entry at the same
					// position.
					lh = _cache.getGroup(position);	
				}
				
				if (lh == null)
				{
					Logger.warning("ViewlessListAdapter", "lh is null");
					return new View(this._context);
				}
			}
					
			int row = lh.getLayout();
			View listRow = inflateOrRecycleRow(
				convertView,
				((BaseView)this._view).getResourceID(row),
				position,
				lh.isSelectableInMultiselectMode());
	        
	        this.setElements(parent, listRow, lh, position);
			
			return listRow;
        }
	}
	
	/**
     * Using the Row Actions, set the attribute on this line item
     * Child class can override this if they want custom handling of these attributes
     * 
     * @param listRow
     * @param lh
     */
    protected void setElements(ViewGroup parent, View listRow, IListHolder lh, int position)
    {
    	for (IListHolder.RowAttribute ra : lh.getRowAttributes())
		{
			this._rowActions.setRowAttribute(parent, listRow, ra);
		}
    	
    	listRow.setTag(lh.getReturnTagReference());
    }

	@Override
	public int getViewTypeCount()
	{
		synchronized ( _lock )
		{
			if ( ! this._adapterCanLoad )
				return 1; //just needs to be 1 since this is the default when the UI is loading
			
			if ( getCount() > 0 )
			{
				// The first item decides the number of view types for the whole list.
				IListHolder lh = (IListHolder)this.getItem(0);
				
				return lh.getNumberOfSubTypes();
			}
			else
			{
				return super.getViewTypeCount();
			}
        }
	}
	
	@Override
	public int getItemViewType( int position )
	{
		synchronized ( _lock )
		{
			if ( ! this._adapterCanLoad )
				return android.R.layout.simple_list_item_1;
			
			IListHolder lh = (IListHolder)this.getItem(position);
			
			return convertChildType(lh.getLayout());
        }
	}
}

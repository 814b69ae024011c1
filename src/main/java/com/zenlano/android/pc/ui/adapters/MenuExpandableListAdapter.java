package com.zenlano.android.pc.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlano.android.pc.ui.R;
import com.zenlano.android.ui.controls.HBaseExpandableListAdapter;
import com.zenlano.pc.business.MenuGroup;
import com.zenlano.pc.business.MenuItem;

/**
 * Like the care-plan adapter, but without selection colouring. Only ITEM uses the item layout, and
 * every other type renders as a separator.
 */
public class MenuExpandableListAdapter extends HBaseExpandableListAdapter
{
	@Override public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent)
	{
		synchronized (_lock)
		{
			View rowView;
			
			//If the adapter isn't ready, defer to the base adapter
			if (!_adapterCanLoad)
			{
				return super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
			}
	
			MenuItem child = (MenuItem)getChild(groupPosition, childPosition);
	
			if (child.itemType() == MenuItem.ItemType.ITEM)
			{
				//Build the row
				rowView           = inflateOrRecycleRow(convertView, R.layout.menu_item_layout);
				ImageView _icon   = (ImageView)findViewById(rowView, R.id.MenuItem_Icon);
				ImageView _ghost  = (ImageView)findViewById(rowView, R.id.MenuItem_GhostIcon);
				TextView  _name   = (TextView)findViewById(rowView, R.id.MenuItem_Name);
				TextView  _desc   = (TextView)findViewById(rowView, R.id.MenuItem_Description);
				View _descRow     = findViewById(rowView, R.id.MenuItem_DescRow);
				
				//Set the tag
				rowView.setTag(child);
				
				//Show the icon IF this group has at least 1 item with an icon
				if (child._parentGroup._someChildrenHaveIcons)
				{
					//Show the icon 
					_icon.setVisibility(View.VISIBLE);
					// The ghost icon stays INVISIBLE, keeping the icon space so rows in a group
					// line up.
					_icon.setBackgroundResource(_view.getImageResourceID(child.iconID()));
					_ghost.setVisibility(View.INVISIBLE);
				}
				else
				{	
					//Hide the icon
					_icon.setVisibility(View.GONE);
					_ghost.setVisibility(View.GONE);
				}
				
				//Set the name
				_name.setText(child.name());
				
				if (child.description() == null)
				{
					//Hide the description row if it's blank
					_descRow.setVisibility(View.GONE);
				}
				else
				{
					//Display the description
					_descRow.setVisibility(View.VISIBLE);
					_desc.setText(child.description());
				}
			}
			else
			{
				rowView = inflateOrRecycleRow(convertView, R.layout.menu_separator_layout);
				TextView _name  = (TextView)findViewById(rowView, R.id.MenuSeparator_Name);
				rowView.setTag(child);
				_name.setText(child.name());
			}
	
			return rowView;
		}
	}

	@Override public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent)
	{
		synchronized(_lock)
		{
			View rowView;
			
			//If the adapter isn't ready, defer to the base adapter
			if (!_adapterCanLoad)
			{
				return super.getGroupView(groupPosition, isExpanded, convertView, parent);
			}
			
			// A recycled view that is a bare TextView is not a group layout, so it is thrown away
			// and a fresh row is inflated.
			rowView = inflateOrRecycleRow((convertView instanceof TextView)? null : convertView, R.layout.menu_group_layout);
	        
	        //Build the row
			TextView _name = (TextView)findViewById(rowView, R.id.MenuGroup_Name);
			TextView _desc = (TextView)findViewById(rowView, R.id.MenuGroup_Description);
			
			MenuGroup mg = (MenuGroup)getGroup(groupPosition);
			rowView.setTag(mg);
			// Unlike the care-plan adapter, the views are not null-checked here, so the group
			// layout must contain both ids.
			_name.setText(mg.name());
			
			// The description is shown only when the group is expanded and has a description.
			if (mg.description() == null || !isExpanded )
			{
				//There's no description or the item is collapsed, so hide the description.
				_desc.setVisibility(View.GONE);
			}
			else
			{
				//Show the description
				_desc.setVisibility(View.VISIBLE);
				_desc.setText(mg.description());
			}
					        
			return rowView;
		}	
	}
}

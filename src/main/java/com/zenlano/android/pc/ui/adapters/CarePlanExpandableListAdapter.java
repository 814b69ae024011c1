package com.zenlano.android.pc.ui.adapters;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlano.android.pc.ui.R;
import com.zenlano.android.ui.controls.HBaseExpandableListAdapter;
import com.zenlano.pc.business.MenuGroup;
import com.zenlano.pc.business.MenuItem;

/**
 * Renders menu groups and their items, and marks each item row with a background colour that
 * depends on whether it is selected.
 */
public class CarePlanExpandableListAdapter extends HBaseExpandableListAdapter
{
	private final int SELECTED_COLOR = Color.BLUE;
	private final int UNSELECTED_COLOR = Color.BLACK;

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
					
			// CUSTOM items get the full item layout here. Every other type, separators included,
			// falls through to the single-line separator layout.
			if (child.itemType() == MenuItem.ItemType.ITEM || child.itemType() == MenuItem.ItemType.CUSTOM)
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
					// The ghost icon is kept INVISIBLE instead of GONE, so it still takes up its
					// space in the row.
					_icon.setBackgroundResource(_view.getImageResourceID(child.iconID()));
					_ghost.setVisibility(View.INVISIBLE);
				}
				else
				{	
					//Hide the icon
					_icon.setVisibility(View.GONE);
					// Both icon views collapse only when no sibling in the group has an icon. This
					// keeps icon alignment the same across the whole group.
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
				
				// Both branches always set the colour. Recycled rows keep their old background, so
				// skipping the else would leave a stale highlight.
				if (child.itemState() == MenuItem.ItemState.SELECTED)
				{
					rowView.setBackgroundColor(SELECTED_COLOR);
				} else {
					rowView.setBackgroundColor(UNSELECTED_COLOR);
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
			
			MenuGroup mg = (MenuGroup)getGroup(groupPosition);
			rowView = inflateOrRecycleRow(convertView, R.layout.menu_group_layout);
	        
	        //Build the row
			TextView _name = (TextView)findViewById(rowView, R.id.MenuGroup_Name);
			TextView _desc = (TextView)findViewById(rowView, R.id.MenuGroup_Description);
			
			rowView.setTag(mg);
			
			// The name and description views are null-checked, unlike in the child rows. A row
			// without these ids is skipped rather than throwing.
			if (_name != null)
			{				
				_name.setText(mg.name());
			}

			if (_desc != null)
			{
				// The description shows only while the group is expanded, so it disappears again
				// when the group collapses.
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
			}
					        
			return rowView;
		}	
	}
	
}

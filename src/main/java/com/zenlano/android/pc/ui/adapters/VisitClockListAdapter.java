/*
 * Binds list rows like its parent, except that for rows whose layout code is 10 any text attribute
 * is set through HTextView with an extra argument of 16.
 */
package com.zenlano.android.pc.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlano.android.ui.base.BaseView;
import com.zenlano.android.ui.controls.HTextView;
import com.zenlano.interfaces.IListHolder;

public class VisitClockListAdapter extends ViewlessListAdapter
{
	@Override
	protected void setElements(ViewGroup v, View listRow, IListHolder lh, int position)
    {
		boolean isLargeNow = (lh.getLayout().intValue() == 10);  
		
    	for (IListHolder.RowAttribute ra : lh.getRowAttributes())
		{
			if (isLargeNow && ra.Action == IListHolder.AttributeType.SET_TEXT)
			{
				// The attribute's presenter ID is turned into a resource ID to find the TextView,
				// and ra.Obj must be a String.
				HTextView.setText((TextView)listRow.findViewById(Integer.valueOf(((BaseView)this._view).getResourceID(ra.PresenterID)).intValue()), (String)ra.Obj, 16);
			}
			else
			{
				this._rowActions.setRowAttribute(v, listRow, ra);
			}

		}
    	
    	listRow.setTag(lh.getReturnTagReference());
    }
}

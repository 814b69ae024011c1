/*
 * A table of vital-sign rows that can be clicked, highlighted, deleted or cleared. All table
 * changes are posted to the UI thread, and deleteTableRow, selectTableRow and removeAllTableRows
 * also lock _tableRows. Rows are inflated into the table and recorded in _tableRows in the same
 * order. Clickable rows get a selector background and report clicks to the presenter's
 * onListItemClick with the row's index and tag, on the business thread.
 */
package com.zenlano.android.pc.ui.views;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zenlano.android.pc.framework.PCBaseView;
import com.zenlano.android.pc.ui.R;
import com.zenlano.core.HPresenterRunnable;
import com.zenlano.pc.interfaces.IVitalSignDataView;

import java.util.LinkedList;
import java.util.List;

public class VitalSignDataView extends PCBaseView implements IVitalSignDataView, View.OnClickListener
{

	TableLayout _table = null;
	/**
	 * Its order matches the order rows were added to the table, and every row method and onClick
	 * use its indices.
	 */
	List<View> _tableRows = new LinkedList<View>();
	
    protected void onSetup(Bundle instate)
    {
        super.onSetup(instate);
        _table = (TableLayout)this.findViewById(R.id.vital_sign_data_table);
    }
     
    @Override
    public void addTableRow(final Integer viewId, final boolean isClickable, final Object rowTag)
    {
        ThreadLock.postToUI(new Runnable()
        {
            @Override
            public void run()
            {
                LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View row = layoutInflater.inflate(getResourceID(viewId), null);
                _table.addView(row);
                _tableRows.add(row);
                // The tag is handed back to the presenter when the row is clicked.
                row.setTag(rowTag);
                if (isClickable) {
                  row.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.list_selector_background));
                  row.setOnClickListener(VitalSignDataView.this);
              	}
            }
        });
    }
    
    @Override
    public void setTableRowText(final Integer rowIndex, final Integer editTextResourceId, final String text)
    {
        ThreadLock.postToUI(new Runnable()
        {
            @Override
            public void run()
            {

            	// An index that is not yet in the list is ignored instead of failing.
            	if (_tableRows.size() > rowIndex) {//Verify row exists
	                View row = _tableRows.get(rowIndex);
	                
	                View rowXXX = row.findViewById(getResourceID(editTextResourceId));
	                
	                if (rowXXX instanceof TextView) ((TextView)rowXXX).setText(text);
            	}
            }
        });
    }

    @Override
    public void onClick(View v) {
    	final Object rowTag = v.getTag();
    	// The index is looked up at click time, so it follows deletions: after row 0 is deleted,
    	// the row that was at 2 reports 1. A view not in the list gives -1.
    	final int row = _tableRows.indexOf(v);
    	
    	// The click is handled on the UI thread, but the presenter call is posted to the business
    	// thread.
    	ThreadLock.postToBusiness(new HPresenterRunnable(this) {
			@Override
			public void runThis() {
				_presenter.onListItemClick(0, row, rowTag);
			}
		});
	}

	@Override
	public void deleteTableRow(final int row) 
	{
		ThreadLock.postToUI(new Runnable()
        {
            @Override
            public void run()
            {
            	synchronized (_tableRows) {
	            	// An index past the end is ignored; the rows after a deleted one move down by
	            	// one.
	            	if (_tableRows.size() > row) {
	            		 View r = _tableRows.remove(row);
	            		_table.removeView(r);
	            	}
            	}
            }
        });
	}
	
	@Override
	public void selectTableRow(final int row)
	{
		ThreadLock.postToUI(new Runnable()
        {
            @Override
            public void run()
            {
            	synchronized (_tableRows) {
            		// The loop starts at 1, so the row at index 0 keeps its background and click
            		// state. Rows from 1 on get no background and become clickable.
            		for (int i = 1; i < _tableRows.size(); i++) {
            			View v = _tableRows.get(i);
            			v.setBackgroundDrawable(null);
            			v.setClickable(true);
            		}
            		// The selected row is highlighted and made unclickable, so clicking it again
            		// sends nothing; an index past the end only clears the others.
            		if (_tableRows.size() > row) {
            			View v = _tableRows.get(row);
        				v.setBackgroundColor(getResources().getColor(R.color.ListItemHighlighted));
        				v.setClickable(false);
            		}
            	}
            }
        });
	}

	@Override
	public void removeAllTableRows() {
		ThreadLock.postToUI(new Runnable()
        {
            @Override
            public void run()
            {
                synchronized (_tableRows) {
                    for (View i : _tableRows) {
                        _table.removeView(i);
                    }
                    // Each row leaves the table first, then the list is emptied, so later indices
                    // count from 0 again.
                    _tableRows.clear();
                }
            }
        });
	}
}

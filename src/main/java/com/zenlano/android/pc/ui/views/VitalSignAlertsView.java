/*
 * A table of alert rows that a presenter builds by layout id and then fills by row position. Both
 * calls post their work to the UI thread. Rows are recorded in _tableRows in the order they are
 * added, so a rowIndex passed to setTableRowText counts addTableRow calls from zero.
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
import com.zenlano.pc.interfaces.IVitalSignAlertsView;

import java.util.LinkedList;
import java.util.List;

public class VitalSignAlertsView extends PCBaseView implements IVitalSignAlertsView
{

	TableLayout _table = null;
	/**
	 * Holds each inflated row in table order; it is changed only inside UI runnables.
	 */
	List<View> _tableRows = new LinkedList<View>();
	
    protected void onSetup(Bundle instate)
    {
        super.onSetup(instate);
        _table = (TableLayout)this.findViewById(R.id.alert_table);
    }
     
    @Override
    public void addTableRow(final Integer viewId)
    {
        ThreadLock.postToUI(new Runnable()
        {
            @Override
            public void run()
            {
                LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent; the table supplies the row's layout params when it is
                // added.
                View version = layoutInflater.inflate(getResourceID(viewId), null);
                _table.addView(version);
                _tableRows.add(version);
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
                // rowIndex must refer to a row already added, since the index is not range-checked
                // here.
                View row = _tableRows.get(rowIndex);
                
                View view = row.findViewById(getResourceID(editTextResourceId));
                // An id that is missing from the row, or that is not a TextView, leaves the row
                // unchanged.
                if (view instanceof TextView)
                {
                    ((TextView)view).setText(text);
                }
            }
        });
    }
}

/*
 * Fills the rows of a worker dashboard list that counts visits by status. Under the shared adapter
 * lock, getView either falls back to the base row while loading is disabled or binds a
 * VisitStatusCount item to a recycled or inflated visit row.
 */
package com.zenlano.android.pc.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlano.android.pc.framework.PCUtilities;
import com.zenlano.android.pc.ui.R;
import com.zenlano.android.ui.controls.HBaseAdapter;
import com.zenlano.pc.interfaces.lw.VisitStatusCount;

public class WorkerDashboardVisitListAdapter extends HBaseAdapter {

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, final View convertView,final ViewGroup parent)
    {
        synchronized (_lock)
        {
            if (!_adapterCanLoad)
                return super.getView(position, convertView, parent);

            // The row is prepared before the item is fetched. Neither step depends on the other,
            // so the order is free.
            final View v = inflateOrRecycleRow(convertView, R.layout.workerdashboard_listview_row_visit, position, false);

            final VisitStatusCount item = (VisitStatusCount)getItem(position);
            setItemData(v,item);

            return v;
        }
    }

    /**
     * A row shows only a status icon and the count in parentheses; a Count of 5 displays "(5)".
     */
    private void setItemData(final View row, final VisitStatusCount data)
    {
        final ImageView icon = (ImageView)row.findViewById(R.id.ctlVisitStatusIcon);
        // The icon resource comes from the status by way of PCUtilities, given the adapter's view,
        // so the list and other screens share one status-to-icon mapping.
        icon.setImageResource(PCUtilities.getVisitStatusIconResIDForLists(_view, data.Status));

        ((TextView)row.findViewById(R.id.ctlVisitDescription)).setText(String.format("(%d)", data.Count));
    }
}

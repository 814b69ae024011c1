/*
 * Fills the rows of a worker dashboard key-metric list. getView works under the shared adapter
 * lock: it falls back to the base row while loading is disabled, and otherwise inflates or reuses
 * a key-metric row and binds one AgentDashboard item to it. Binding resolves the item's variable
 * name to a WorkerDashboardVariable and shows its name and three values. Only the over/under
 * production variable gets signed, colored values; every other variable shows its values as plain
 * text.
 */
package com.zenlano.android.pc.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlano.android.pc.ui.R;
import com.zenlano.android.ui.controls.HBaseAdapter;
import com.zenlano.android.ui.controls.HTextView;
import com.zenlano.pc.constants.WorkerDashboardVariable;
import com.zenlano.pc.interfaces.lw.AgentDashboard;

/**
 * Items handed to this adapter must be AgentDashboard instances, because getView casts each item
 * without checking.
 */
public class WorkerDashboardKeyMetricListAdapter extends HBaseAdapter {

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, final View convertView,final ViewGroup parent)
    {
        synchronized (_lock)
        {
            // The lock is held and the flag is checked before any row work, so no row is bound
            // while the base adapter reports that it cannot load.
            if (!_adapterCanLoad)
                return super.getView(position, convertView, parent);

            final AgentDashboard item = (AgentDashboard)getItem(position);

            // The final argument passes false to the shared row helper, as in the visit list
            // adapter.
            final View v = inflateOrRecycleRow(convertView, R.layout.workerdashboard_listview_row_keymetric, position, false);

            setItemData(v,item);

            return v;
        }
    }

    private void setItemData(final View row, final AgentDashboard data)
    {
        // The item's variable name chooses both the label text and the formatting branch below.
        final WorkerDashboardVariable variable = WorkerDashboardVariable.findByName(data.getvariable());

        ((TextView)row.findViewById(R.id.ctlMetricName)).setText(variable.Name);

        final TextView value1 = (TextView)row.findViewById(R.id.ctlValue1);
        final TextView value2 = (TextView)row.findViewById(R.id.ctlValue2);
        final TextView value3 = (TextView)row.findViewById(R.id.ctlValue3);

        // The value fields are plain strings, so any other variable shows them unchanged; for
        // example "12" stays "12".
        if (variable == WorkerDashboardVariable.PtsOverUnderProd) {

            setTextWithColor(value1, data.getvalue1());
            setTextWithColor(value2, data.getvalue2());
            setTextWithColor(value3, data.getvalue3());
        } else {
            value1.setText(String.valueOf(data.getvalue1()));
            value2.setText(String.valueOf(data.getvalue2()));
            value3.setText(String.valueOf(data.getvalue3()));
        }
    }

    /**
     * Shows a non-zero value with a sign and a color for positive or negative values.
     * @param v the text view to fill
     * @param val the numeric value as text
     */
    protected void setTextWithColor(final TextView v, final String val) {
        // The value must parse as a number: Double.valueOf throws NumberFormatException for
        // non-numeric text and NullPointerException for null.
        final double num = Double.valueOf(val);

        // Zero is shown as its original text with no sign or color, so "0.0" stays "0.0".
        if (num != 0) {
            // The sign is added only for positives, because negatives already carry one: "3.5"
            // becomes "+3.5" in the positive color, and "-2" stays "-2" in the negative color.
            HTextView.setText(
                v,
                String.format("<FONT COLOR='%s'>%s%s</FONT>",
                    (num > 0) ? 0x8531 : 0xBC0200,
                    (num > 0) ? "+" : "",
                    val),
                32);
        } else {
            v.setText(val);
        }

    }

}

/*
 * Adapts a list of strings for a dropdown but never narrows it, whatever is typed: getFilter hands
 * back a filter that produces empty results and only asks the view to redraw.
 */
package com.zenlano.android.pc2_ui.ui.adapters.vitalsigns

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Filter

class ArrayAdapterNoFilter(context: Context, simpleDropdownItem: Int, listItems: List<String>) : ArrayAdapter<String>(context, simpleDropdownItem, listItems) {

    override fun getFilter(): NoFilter {
        return NoFilter()
    }

    // Filter that never narrows the list, so every item stays shown
    inner class NoFilter : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // Empty results carry no values, so the adapter's own list is never replaced or
            // trimmed.
            return FilterResults()
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // Ignores the results and redraws with the full, unchanged list.
            notifyDataSetChanged()
        }
    }


}

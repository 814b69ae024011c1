/*
 * Supplies the suggestions for the care plan auto-complete text field. The adapter starts empty
 * and is filled only through its custom filter. The filter reads the full item list, keeps
 * everything or the case-insensitive substring matches, and always ends the result with the list's
 * last item. publishResults then replaces the adapter's contents with that result. When the last
 * item is the add-new entry, choosing it leaves the typed text in the field instead of inserting
 * the entry's label, and its row is styled by the view holder.
 */
package com.zenlano.android.pc.ui.careplan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;

import com.zenlano.android.pc.ui.R;
import com.zenlano.android.ui.controls.adapters.HArrayAdapter;
import com.zenlano.pc.business.careplan.CarePlanItemType;
import com.zenlano.pc.business.careplan.CarePlanUtilities;
import com.zenlano.pc.interfaces.IText;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PatientCarePlanArrayAdapter extends HArrayAdapter<IText>
{
    public PatientCarePlanArrayAdapter(final Context context) {
        // Starts with no visible items. The filter result later fills them through clear and
        // addAll.
        super(context, new ArrayList<IText>());
    }

    @Override
    public Filter getFilter()
    {
        // Returning this filter makes the auto-complete field use the matching rules below instead
        // of the default array filtering.
        return _filer;
    }
    
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent)
    {
        View textView = convertView;
        // A row is inflated and given a view holder only when there is no recycled row. Recycled
        // rows keep their holder in the tag and are only rebound.
        if(null == convertView) {
            textView = 
                LayoutInflater.from(parent.getContext())
                              .inflate(R.layout.patient_careplan_autocompletetextview_row,parent,false);
            textView.setTag(new PatientCarePlanAutoCompleteViewHolder(textView));
        }
        
        final IText data = getItem(position);
        ((PatientCarePlanAutoCompleteViewHolder)textView.getTag()).bindData(data);
        
        return textView;
    }
    
    /**
     * Filters the items by text and always keeps the last item at the end.
     */
    private Filter _filer = new Filter()
    {
        /* (non-Javadoc)
         * @see android.widget.Filter#performFiltering(java.lang.CharSequence)
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {
            final FilterResults results = new FilterResults();
            List<IText> dataToRet = new ArrayList<IText>();
            
            // A null item list produces an empty result with count 0, so the field shows no
            // suggestions.
            if(_data != null) {
                // An empty constraint shows every item, including the trailing one.
                if(constraint == null || constraint.length() == 0) {
                    dataToRet.addAll(_data);
                } else {
                    dataToRet.addAll(getFilteredList(constraint));
                }
            }
            
            results.values = dataToRet;
            results.count  = dataToRet.size();
            
            return results;
        }
        
        private List<IText> getFilteredList(CharSequence constraint) {
            final List<IText> dataToRet = new ArrayList<IText>();
            
            final int size = _data.size();
            for(int i=0; i<size; ++i) {
                // Example with items [Bathing, Bed rest, A], where A is the add-new entry, and
                // constraint "bat": Bathing matches "BAT", Bed rest does not, and A is skipped
                // here and then appended below, which gives [Bathing, A].
                final IText dataItem = _data.get(i);
                
                // The last item is skipped inside the loop only when it is the add-new entry, so
                // that entry is not judged by the typed text.
                if(i == (size-1)) {
                    if(CarePlanUtilities.isAddNewText(CarePlanItemType.findByAddCustomText(dataItem.getText()),dataItem)) {
                        continue;
                    }
                }
                
				// Item text and constraint are both uppercased before the match, so case is
				// ignored.
				final String temp = dataItem.getText().toUpperCase();
				if(temp.contains(constraint.toString().toUpperCase())) {
					dataToRet.add(dataItem);
				}
            }
            
            if(_data.size() > 0) {
                // The list's last item is appended after the matches whenever the list is
                // non-empty, whether or not it matches, so the add-new entry stays last.
                dataToRet.add(dataToRet.size(), _data.get(_data.size()-1));
            }
            
            return dataToRet;
        }
        
        /* (non-Javadoc)
         * @see android.widget.Filter#publishResults(java.lang.CharSequence, android.widget.Filter.FilterResults)
         */
        @Override
        protected void publishResults(CharSequence constraint,
                FilterResults results)
        {
            // The filter delivers results on the UI thread. The adapter is cleared first so the
            // new results replace the old ones instead of adding to them.
            PatientCarePlanArrayAdapter.this.clear();
            PatientCarePlanArrayAdapter.this.addAll((Collection<? extends IText>) results.values);
            PatientCarePlanArrayAdapter.this.notifyDataSetChanged();
        }
        
        /* (non-Javadoc)
         * @see android.widget.Filter#convertResultToString(java.lang.Object)
         */
        @Override
        public CharSequence convertResultToString(Object resultValue)
        {
            final IText data = (IText)resultValue;
            // For the add-new entry, the field's own current text is returned, so picking it keeps
            // what the user typed. The owning view must be an AutoCompleteTextView, or the cast
            // throws.
            if(CarePlanUtilities.isAddNewText(CarePlanItemType.findByAddCustomText(data.getText()),data)) {
                return ((AutoCompleteTextView)_viewOwner).getEditableText();
            }
            // Any other suggestion replaces the field text with its own text.
            return data.getText();
        }
    };
}

/*
 * Holds the child views of one care plan suggestion row and binds an IText item to them. bindData
 * checks whether the item is the add-new entry: if so, the divider and the add icon are shown and
 * the text is colored through HTML; otherwise both are hidden and plain text is shown. getTag
 * hands back the item last bound.
 */
package com.zenlano.android.pc.ui.careplan;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlano.android.pc.ui.R;
import com.zenlano.interfaces.IViewHolder;
import com.zenlano.pc.business.careplan.CarePlanItemType;
import com.zenlano.pc.business.careplan.CarePlanUtilities;
import com.zenlano.pc.interfaces.IText;

/**
 * View holder class for the patient auto complete text view in patient
 * care plan.
 */
public class PatientCarePlanAutoCompleteViewHolder implements IViewHolder
{
    private IText _data;
    private Integer _id;
    
    private View _dividerView;
    private ImageView _imageViewAdd;
    private TextView _descriptionTextView;
    
    /**
     * Each child view is looked up once, when the row is inflated, and reused on every later bind.
     */
    PatientCarePlanAutoCompleteViewHolder(final View thisView)
    {
        _dividerView          = thisView.findViewById(R.id.divider);
        _imageViewAdd         = (ImageView)thisView.findViewById(R.id.imageView);
        _descriptionTextView  = (TextView)thisView.findViewById(R.id.descriptionTextView);
    }
    
    @Override
    public Object getTag()
    {
        return _data;
    }

    public void bindData(IText data)
    {
        _data = data;
        _id   = data.getID();
        
        if(CarePlanUtilities.isAddNewText(CarePlanItemType.findByAddCustomText(data.getText()),data)) {
            // Both branches set visibility explicitly. Without this, a recycled row that last
            // showed the add-new entry would keep its divider and icon for an ordinary item.
            _dividerView.setVisibility(View.VISIBLE);
            _imageViewAdd.setVisibility(View.VISIBLE);
            
            _descriptionTextView.setText(Html.fromHtml(String.format("<FONT COLOR='#00A3E0'>%s</FONT>",data.getText())));
        } else {
            _dividerView.setVisibility(View.GONE);
            _imageViewAdd.setVisibility(View.GONE);
            
            // Ordinary items get plain text, which also clears any color left from an earlier
            // add-new binding.
            _descriptionTextView.setText(data.getText());
        }
    }
}

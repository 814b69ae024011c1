/*
 * Inflates a row for each split-button drop-down entry, filling its text view from the item's text
 * and its icon view from the item's icon presenter ID. The icon ID is turned into a drawable
 * resource through the BaseView passed in, and the holder and item are stored as view tags so code
 * handling the row can read them back.
 */
package com.zenlano.android.ui.controls.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.zenlano.android.ui.base.BaseView;
import com.zenlano.android.ui.controls.R;
import com.zenlano.business.SplitButtonItem;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;

import java.util.List;

public class HSplitButtonAdapter extends HArrayAdapter<SplitButtonItem> {

    private int _listItemLayout;
    private IBaseView _baseView;

    /**
     * The base HArrayAdapter keeps its own copy of itemList; layoutID is the row layout inflated
     * for every entry, and baseView must be a BaseView because getView casts it to one.
     */
    public HSplitButtonAdapter(Context context, int layoutID, List<SplitButtonItem> itemList, IBaseView baseView){
        super(context, itemList);
        _listItemLayout = layoutID;
        _baseView = baseView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SplitButtonItem itemAt = getItem(position);

        ViewHolder h = new ViewHolder();
        View v = LayoutInflater.from(getContext()).inflate(this._listItemLayout, parent, false);
        h.itemText = (TextView) v.findViewById(R.id.splitButtonItemText);
        h.icon = (ImageView) v.findViewById(R.id.splitButtonIcon);
        v.setTag(R.string.SplitButtonViewHolderTag, h);
        v.setTag(R.string.SplitButtonItemTag, itemAt);

        String itemText = itemAt.getItemText();
        // Null or empty item text is shown as an empty string rather than passed through.
        h.itemText.setText(Utilities.isNullOrEmpty(itemText)? "" : itemText);

        Integer itemIconID = itemAt.getItemIconID();
        // With no icon ID the icon view keeps whatever visibility the row layout gives it; it is
        // only made visible when an icon is set.
        if(itemIconID != null){
            h.icon.setImageDrawable(ResourcesCompat.getDrawable(this.getContext().getResources(), ((BaseView)_baseView).getImageResourceID(itemIconID), null));
            h.icon.setVisibility(View.VISIBLE);
        }

        return v;
    }


    private static class ViewHolder {
        TextView itemText;
        ImageView icon;
    }
}

/*
 * Shows a main button with the selected item and a second button that opens a popup list of the
 * other items. initDropDownListItems must run before the popup is opened: it sets the click
 * listener, adapter and popup, and selects the template's default item. Choosing an item swaps it
 * with the previous selection, so while an item is selected _buttonItems holds every other item,
 * and the adapter gets clones of that list. Clicks on the main button and on list rows both
 * dismiss the popup and pass this view to the caller's listener.
 */
package com.zenlano.android.ui.controls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.zenlano.android.ui.base.BaseView;
import com.zenlano.android.ui.controls.adapters.HSplitButtonAdapter;
import com.zenlano.business.SplitButtonItem;
import com.zenlano.business.SplitButtonTemplate;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

public class HSplitButton extends LinearLayout
{
    /**
     * Passed straight to setElevation, which takes pixels, so this is 5 pixels at any density.
     */
    private static final int POPUPWINDOW_ELEVATION = 5;
    /**
     * Kept separately because getTag is overridden to return this field; setTag stores the tag
     * both here and in the base view.
     */
    private Object _tag;
    private ListView _listView;
    private PopupWindow _popupWindow;
    private ConstraintLayout _splitButtonOverall;
    /**
     * Null until initDropDownListItems runs; while it is null, getListViewHeightBasedOnItems
     * returns 0.
     */
    private HSplitButtonAdapter _adapter = null;
    private Button _mainButton;
    private ImageButton _displayButton;
    private List<SplitButtonItem> _buttonItems;
    private OnItemSelectedListener _itemClickListener = null;
    private BaseView _baseView;
    private SplitButtonItem _selectedItem;

    public HSplitButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    public HSplitButton(Context context)
    {
        this(context, null);
    }

    public HSplitButton(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    private void init()
    {
        // Inflating into this view attaches the layout, so the findViewById lookups below can find
        // its children; it must come before them.
        inflate(getContext(), R.layout.hsplitbutton, this);
        _splitButtonOverall = findViewById(R.id.constraintLayoutButtonRow);
        _mainButton = findViewById(R.id.btnSplitSave);
        _displayButton = findViewById(R.id.btnSplitShowAction);
        initOptionsListView();
        _displayButton.setOnClickListener(new SplitDisplayOnClick());
    }

    @Override
    public void setTag(Object tag)
    {
        super.setTag(tag);
        _tag = tag;
    }

    @Override
    public Object getTag()
    {
        return _tag;
    }

    private class SplitDisplayOnClick implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // The popup is sized on each open, taking the row's measured width and a height summed
            // from the current rows, because the list changes after every selection.
            setPopUpWindowProperties(getListViewHeightBasedOnItems());
            // Drops down from the whole button row, not from the display button the popup was
            // created with.
            _popupWindow.showAsDropDown(_splitButtonOverall, 0, 0);
        }
    }

    private void initSelectListener(final View.OnClickListener clickListener)
    {
        // One listener instance serves both the main button click and list row clicks.
        _itemClickListener = new OnItemSelectedListener(this, clickListener);
        _mainButton.setOnClickListener(_itemClickListener);
        _listView.setOnItemClickListener(_itemClickListener);
    }

    private void initOptionsListView()
    {
        _listView = new ListView(getContext());
        _listView.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        _listView.setDivider(null);
        _listView.setDividerHeight(0);
        _listView.setBackground(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.material_design_split_button_menu_background, null));
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        _mainButton.setEnabled(enabled);
        _displayButton.setEnabled(enabled);
        _splitButtonOverall.setEnabled(enabled);
    }

    public void setSelectedItem(int selectedValue)
    {
        // Starts from the current item when its key matches, because the selected item is not in
        // _buttonItems; otherwise the list is searched, and with duplicate keys the last match
        // wins.
        SplitButtonItem selectedButton = (_selectedItem != null && _selectedItem.getKeyValue() == selectedValue) ? _selectedItem : null;
        for (SplitButtonItem splitButtonItem : _buttonItems)
        {
            if (splitButtonItem.getKeyValue() == selectedValue)
            {
                selectedButton = splitButtonItem;
            }
        }
        if (selectedButton == null)
        {
            // A value found neither in the current item nor in the list throws, for example 9 when
            // only keys 1 to 3 exist.
            throw new InvalidParameterException(String.format("selectedValue %d does not exist in HSplitButton", selectedValue));
        }
        setSelectedItem(selectedButton);
    }

    /**
     * Clears the selection and rebuilds the list, listener, adapter and popup; calling it again
     * replaces all of these.
     */
    public void initDropDownListItems(SplitButtonTemplate allSplitButtonItems, BaseView view, final View.OnClickListener clickListener)
    {
        _baseView = view;
        _buttonItems = new ArrayList<>();
        SplitButtonItem defaultItem = null;
        _selectedItem = null;
        initSelectListener(clickListener);

        for (SplitButtonItem item : allSplitButtonItems.getSplitButtonItems())
        {
            // Keys are compared with equals; every item matching the default key is kept out of
            // the list, and the last such item becomes defaultItem.
            if (item.getKeyValue().equals(allSplitButtonItems.getDefaultItem().getKeyValue()))
            {
                // We don't want to add the default value to the spinner list to start off with.
                defaultItem = item;
            }
            else
            {
                _buttonItems.add(item);
            }
        }

        _adapter = new HSplitButtonAdapter(getContext(), R.layout.popuplistitem, _buttonItems, view);
        _listView.setAdapter(_adapter);
        // The popup starts at a fixed width of 300, which is replaced before each show.
        setPopUpWindow(_displayButton, _listView);
        // Selecting runs after the adapter exists because setSelectedItem ends by calling
        // updateAdapter.
        if (defaultItem != null)
        {
            setSelectedItem(defaultItem);
        }
    }

    private void setPopUpWindowProperties(int height)
    {
        _popupWindow.setElevation(POPUPWINDOW_ELEVATION);
        Drawable drawable = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.material_design_split_button_menu_background, null);
        _popupWindow.setBackgroundDrawable(drawable);
        // getMeasuredWidth is 0 until the row has been measured.
        _popupWindow.setWidth(_splitButtonOverall.getMeasuredWidth());
        _popupWindow.setHeight(height);
    }

    public Integer getSelectedValue()
    {
        // Only valid once an item is selected, since _selectedItem starts as null.
        return _selectedItem.getKeyValue();
    }

    protected void setSelectedItem(SplitButtonItem newItem)
    {
        // Choosing the item that is already selected changes neither the button nor the list.
        if (_selectedItem != null && newItem.getKeyValue().equals(_selectedItem.getKeyValue()))
        {
            return;
        }
        SplitButtonItem previousItem = _selectedItem;
        _selectedItem = newItem;

        Integer iconID = newItem.getItemIconID();
        if (iconID != null)
        {
            // The item's icon id is mapped to a drawable resource id through the base view.
            Drawable imageDrawable = getContext().getResources().getDrawable(_baseView.getImageResourceID(iconID), null);
            _mainButton.setCompoundDrawablesWithIntrinsicBounds(imageDrawable, null, null, null);
        }
        _mainButton.setText(_selectedItem.getItemText());
        // Swap example: with list [B, C] and A selected, choosing C leaves the list [B, A] and the
        // button showing C.
        _buttonItems.remove(_selectedItem);
        if (previousItem != null)
        {
            _buttonItems.add(previousItem);
        }
        updateAdapter();
    }

    private void updateAdapter()
    {
        List<SplitButtonItem> newAdapterValues = new ArrayList<>();
        for (SplitButtonItem previousItem : _buttonItems)
        {
            // The adapter gets a new list of clone() results rather than _buttonItems itself.
            newAdapterValues.add((SplitButtonItem) previousItem.clone());
        }
        _adapter.setData(newAdapterValues);
    }

    private void setPopUpWindow(View anchor, View listView)
    {
        // The true flag makes the popup focusable.
        _popupWindow = new PopupWindow(anchor, 300, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        _popupWindow.setContentView(listView);
    }

    /**
     * Sums each row's natural height plus divider heights; dividers are 0 high because
     * initOptionsListView set them so, so three rows of 48 give 144.
     */
    int getListViewHeightBasedOnItems()
    {
        if (_adapter != null)
        {
            int numberOfItems = _adapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++)
            {
                View item = _adapter.getView(itemPos, null, _listView);
                // A spec of 0 is UNSPECIFIED with size 0 in both directions, so each row reports
                // its natural size.
                item.measure(0, 0);
                totalItemsHeight += item.getMeasuredHeight();
            }

            // Get total height of all item dividers.
            int totalDividersHeight = _listView.getDividerHeight() * (numberOfItems - 1);

            return totalItemsHeight + totalDividersHeight;
        }
        return 0;
    }

    private class OnItemSelectedListener implements AdapterView.OnItemClickListener, OnClickListener
    {
        private OnClickListener _clickListener;
        private HSplitButton _splitButton;

        OnItemSelectedListener(HSplitButton splitButton, OnClickListener clickListener)
        {
            _clickListener = clickListener;
            _splitButton = splitButton;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            _popupWindow.dismiss();
            // The chosen item is read from the row view's tag under R.string.SplitButtonItemTag,
            // not from the position.
            _splitButton.setSelectedItem((SplitButtonItem) view.getTag(R.string.SplitButtonItemTag));
            // The selection changes before the caller is told, so getSelectedValue already returns
            // the new item's key.
            _clickListener.onClick(_splitButton);
        }

        @Override
        public void onClick(View v)
        {
            // Once the user has clicked the main button instead of the drop down button we dismiss the popup.
            _popupWindow.dismiss();
            // The selection stays the same, and the caller gets the split button as the source
            // view.
            _clickListener.onClick(_splitButton);
        }
    }
}

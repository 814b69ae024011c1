/*
 * Shows a checklist of the strings passed in the "items" extra, titled and described by the
 * "title" and "description" extras. A bold "SELECT ALL" header row can be placed first. Taps go
 * through selectItem, which toggles Selected flags held in the inner adapter and keeps the
 * activity's _allSelected flag in step with the header row. Confirm, cancel and the back key all
 * finish the activity through close. close returns the checked names under the same "items" key,
 * with RESULT_OK or RESULT_CANCELED.
 */
package com.zenlano.android.ui.android.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlano.android.ui.android.R;
import com.zenlano.interfaces.structs.PickerItem;

import java.util.ArrayList;
import java.util.List;

public class PickerActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * The same key carries the incoming string array and the outgoing array of selected names.
     */
    public static final String ITEMS_TAG = "items";

    private ListView _listView;
    private TextView _description;

    private PickerAdapter _adapter;

    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        setContentView(R.layout.picker_layout);

        // _inflater and _includeSelectAll must be set before the adapter is built. The
        // PickerAdapter constructor reads _includeSelectAll, and getView inflates rows with
        // _inflater.
        _inflater = getLayoutInflater();

        String[] items = getIntent().getStringArrayExtra(ITEMS_TAG);
        String title = getIntent().getStringExtra("title");
        String description = getIntent().getStringExtra("description");
        // Defaults to true, so the header row appears unless the caller passes false.
        _includeSelectAll = getIntent().getBooleanExtra("include_select_all", true);

        setTitle(title);

        _description = (TextView) findViewById(R.id.picker_description);
        _description.setText(description);

        _adapter = new PickerAdapter(items);

        _listView = (ListView) findViewById(R.id.picker_list);
        _listView.setAdapter(_adapter);
        _listView.setOnItemClickListener(this);

        _confirm = (Button) findViewById(R.id.picker_select);
        _cancel = (Button) findViewById(R.id.picker_cancel);

        _confirm.setOnClickListener(this);
        _cancel.setOnClickListener(this);
    }

    /**
     * True only after the header row was used to check every row. Toggling any other row clears it
     * and unchecks the header.
     */
    private boolean _allSelected = false;
    private LayoutInflater _inflater;
    private boolean _includeSelectAll = true;
    private Button _confirm;
    private Button _cancel;
    /**
     * Label of the header row, and also the marker used to leave that row out of the returned
     * names.
     */
    private final static String SELECT_ALL = "SELECT ALL";

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // The list position equals the adapter index, so position 0 is the header row when
        // _includeSelectAll is true.
        selectItem(arg2);

        _adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyUp (int keyCode, KeyEvent event) {
        // The back key ends the picker with RESULT_CANCELED, but it still sends back the current
        // selection.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close(Activity.RESULT_CANCELED);
        }

        // Returning false only for the menu key leaves that key to default handling; every other
        // key-up counts as consumed.
        return keyCode != KeyEvent.KEYCODE_MENU;
    }

    public void onClick(View v) {
        if(v == _confirm)
            close(Activity.RESULT_OK);
        else if(v == _cancel)
            close(Activity.RESULT_CANCELED);
    }

    /**
     * Confirm and cancel build the same result intent; only the result code differs.
     * getSelectedItems already drops the header, so the SELECT_ALL test repeats that filter. Each
     * name comes from the item's toString().
     */
    private void close(int result) {
        Intent intent = new Intent();

        PickerItem[] selectedItems = _adapter.getSelectedItems();
        String[] selectedNames = new String[selectedItems.length];

        int idx = 0;
        for(PickerItem item : selectedItems) {
            if(!item.Name.equals(SELECT_ALL))
                selectedNames[idx++] = item.toString();
        }

        intent.putExtra(ITEMS_TAG, selectedNames);

        setResult(result, intent);

        finish();
    }

    /**
     * Example with items A and B, where rows are 0=SELECT ALL, 1=A, 2=B. Tapping row 0 checks all
     * three rows and sets _allSelected. Tapping row 1 next clears _allSelected and flips rows 0
     * and 1 off, which leaves only B checked. Tapping row 0 again while _allSelected is true
     * unchecks every row.
     */
    private void selectItem(int position) {
        if(_includeSelectAll) {
            if (position == 0) {
                if (_allSelected) {
                    _adapter.selectNone();
                    _allSelected = false;
                } else {
                    _adapter.selectAll();
                    _allSelected = true;
                }

            } else {
                if(_allSelected) {
                    _allSelected = false;
                    _adapter.flipSelected(0);
                }

                _adapter.flipSelected(position);
            }
        }
        else {
            if(_allSelected) {
                _allSelected = false;
                _adapter.flipSelected(0);
            }

            _adapter.flipSelected(position);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
                               long arg3) {
        selectItem(position);

        _adapter.notifyDataSetChanged();

    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    /**
     * Holds one PickerItem per row, with the optional header at index 0, and is the only store of
     * which rows are checked.
     */
    private class PickerAdapter extends BaseAdapter {

        private PickerItem[] _items;

        public PickerAdapter(String[] items) {

            int itemLength = items.length;

            // Three incoming strings give four rows when the header is included and three rows
            // otherwise.
            _items = new PickerItem[_includeSelectAll ? itemLength + 1 : itemLength];

            int idx = 0;
            if(_includeSelectAll)
                _items[idx++] = new PickerItem(SELECT_ALL, false);

            for(String item : items) {
                _items[idx++] = new PickerItem(item);
            }

        }

        public void selectAll() {
            for(PickerItem item : _items)
                item.Selected = true;

            // Refreshes the list through the outer _adapter field, which is the instance this
            // method runs on.
            _adapter.notifyDataSetChanged();
        }

        public void selectNone() {
            for(PickerItem item : _items)
                item.Selected = false;

            _adapter.notifyDataSetChanged();
        }

        /**
         * Does not refresh the list; the callers call notifyDataSetChanged after selectItem.
         */
        public void flipSelected(int idx) {
            _items[idx].Selected = !_items[idx].Selected;
        }

        @Override
        public int getCount() {
            return _items.length;
        }

        @Override
        public Object getItem(int arg0) {
            return _items[arg0].Name;
        }

        @Override
        public long getItemId(int arg0) {
            // Every row reports id 0, so the row position is the only identifier in use.
            return 0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            PickerItem item = _items[arg0];

            // Reuses the recycled row view when Android supplies one and inflates a new row only
            // when none is given.
            View ret = arg1;

            if(ret == null)
                ret = _inflater.inflate(R.layout.picker_row_layout, arg2, false);

            ImageView selection = (ImageView) ret.findViewById(R.id.picker_row_selected);

            if(item.Selected)
                selection.setImageResource(R.drawable.checkbox_checked);
            else
                selection.setImageResource(R.drawable.checkbox_empty);

            TextView tv = (TextView) ret.findViewById(R.id.picker_row_name);
            tv.setText(item.Name);

            // Both branches set the typeface and padding because a recycled view may have been the
            // header row. The header gets bold text and 20 pixels of top and bottom padding; other
            // rows get normal text and no padding.
            if(_includeSelectAll && arg0 == 0) {
                tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                tv.setPadding(0, 20, 0, 20);
                selection.setPadding(0, 20, 0, 20);
            }
            else {
                tv.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tv.setPadding(0, 0, 0, 0);
                selection.setPadding(0, 0, 0, 0);
            }

            return ret;
        }

        /**
         * Returns the checked rows in list order. Any row whose name equals "SELECT ALL" is
         * skipped, including a caller item with that exact text.
         */
        public PickerItem[] getSelectedItems() {
            List<PickerItem> items = new ArrayList<PickerItem>();

            for(PickerItem item : _items) {
                if(!item.Name.equals(SELECT_ALL) && item.Selected)
                    items.add(item);
            }

            PickerItem[] ret = new PickerItem[items.size()];
            items.toArray(ret);

            return ret;
        }

    }
}

/*
 * Shows a list of strings under an optional title, with one row marked as selected by its check
 * icon. Clicking a row stores that row's index, sets the Save result code and closes the view. The
 * caller then reads getSelectedItem for the choice and getUserData for the value it passed in,
 * which this class never reads.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;

import java.util.List;

public class SingleSelectListPresenter extends PCBasePresenter {
    private String _title;
    private List<String> _items;

    private int _selectedItem = -1;
    /**
     * Caller-supplied value that is handed back unchanged through getUserData.
     */
    private int _userData = 0;

    public static final int SSL_TITLE = 10;
    public static final int SSL_LIST = 11;
    public static final int SSL_ITEM = 12;
    public static final int SSL_ITEM_TEXT = 13;
    public static final int SSL_ITEM_IMAGE = 14;

    public SingleSelectListPresenter(PCState pcstate, String title, List<String> items, int selectedItem, int userData) {
        super(pcstate);

        _title = title;
        // Any index that matches no row position, such as -1, leaves every row showing
        // CHECK_NOTCHECKED.
        _selectedItem = selectedItem;
        _items = items;
        _userData = userData;
    }

    @Override
    public void onCreated(IBaseView view) {
        super.onCreated(view);
        if (!Utilities.isNullOrEmpty(_title))
            _view.setText(SSL_TITLE, _title);
    }

    @Override
    public int getListItemCount(int id) {
        // The list id is ignored, so any list id reports the same items.
        return _items.size();
    }

    @Override
    public Object getListItemData(int id, int position) {
        ListHolder holder = new ListHolder(SSL_ITEM);
        holder.setText(SSL_ITEM_TEXT, _items.get(position));
        // The current selection gets icon CHECK_CHECKED and every other row gets CHECK_NOTCHECKED.
        holder.setImage(SSL_ITEM_IMAGE, (position == _selectedItem) ? Icons.ListIcons.CHECK_CHECKED : Icons.ListIcons.CHECK_NOTCHECKED);
        // Rows cannot be picked in multi-select mode; choosing happens only through a single
        // click.
        holder.setSelectableInMultiSelectMode(false);
        return holder;
    }

    @Override
    public void onListItemClick(int listID, int listRowId, Object rowTag) {
        // listRowId is taken directly as the index into _items and rowTag is ignored.
        _selectedItem = listRowId;
        _resultCode = BasePresenter.ResultCodes.Save.Code;
        _view.close();
    }

    public int getSelectedItem() {
        return _selectedItem;
    }

    public int getUserData() {
        return _userData;
    }
}

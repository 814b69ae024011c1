package com.zenlano.android.ui.controls.adapters;

import android.view.View;

import com.zenlano.android.ui.controls.R;

/**
 * Parent adaptor needs to have a reference to the row position so it can extract its child records.
 * See {@link IBasePresenter#getListItemCount(int, int)} and {@link IBasePresenter#getListItemData(int, int, int)}
 * <p></p>
 * Otherwise the class override is pretty straight forward.
 */

public class ViewlessRecyclerViewChildAdapter extends ViewlessRecyclerViewBaseAdapter {
    private int _parentPosition;
    /**
     * Must be set before startAdapter, as every presenter lookup takes this parent position.
     */
    void setParentPosition(int parentPosition) {
        _parentPosition = parentPosition;
    }

    @Override
    protected Object getListItemData(int position) {
        return _presenter.getListItemData(_recyclerViewPresenterID, _parentPosition, position);
    }

    @Override
    protected int getListItemCount() {
        return _presenter.getListItemCount(_recyclerViewPresenterID, _parentPosition);
    }

    /**
     * Stores both positions so overflow menus and events can address the child record; for example
     * parent 2, child 0.
     */
    @Override
    protected void setPositionTags(View row, int position) {
        row.setTag(R.id.TAG_ROW_POSITION, _parentPosition);
        row.setTag(R.id.TAG_ROW_CHILD_POSITION, position);
    }
}

package com.zenlano.android.ui.controls.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlano.business.ListHolder;

/**
 * Simple view container for RecyclerView's so that it can attach certain events with the itemview itself.
 */

public class ViewlessRecylerViewViewHolder extends RecyclerView.ViewHolder {
    /**
     * Holds the last bound data so the holder keeps a reference to its current row contents.
     */
    private ListHolder _rowHolder;

    public ViewlessRecylerViewViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(ListHolder lh) {
        _rowHolder = lh;
    }
}

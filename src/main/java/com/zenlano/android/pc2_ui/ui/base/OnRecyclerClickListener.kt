/*
 * Click callback for recycler rows that report the clicked item's id.
 */
package com.zenlano.android.pc2_ui.ui.base

interface OnRecyclerClickListener : IBaseRecyclerViewListener {
    fun onItemClicked(id: Long)
}

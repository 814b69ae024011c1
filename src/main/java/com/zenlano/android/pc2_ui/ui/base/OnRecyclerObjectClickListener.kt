/*
 * Click callback for recycler rows that pass back the clicked item object.
 */
package com.zenlano.android.pc2_ui.ui.base

interface OnRecyclerObjectClickListener<T : Any> : IBaseRecyclerViewListener {
    fun onItemClicked(item: T)
}

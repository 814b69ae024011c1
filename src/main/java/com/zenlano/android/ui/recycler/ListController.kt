/*
 * Base for list screens: it binds a RecyclerView to a FastAdapter that wraps an ItemAdapter of T.
 * Items arrive only through observe, where each value the view model's LiveData emits replaces the
 * adapter's contents, and list reads those contents back. Updates stop once the given lifecycle
 * owner is destroyed.
 */
package com.zenlano.android.ui.recycler

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.zenlano.android.ui.base.ListViewModel
import com.zenlano.android.ui.controllers.ManagedController
import com.zenlano.android.ui.controls.databinding.ComponentRecyclerViewBinding
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.adapters.ItemAdapter

abstract class ListController<T : IItem<out RecyclerView.ViewHolder>>(context: Context)
    : ManagedController<ComponentRecyclerViewBinding>(context) {

    private val mAdapter = ItemAdapter<T>()

    init {
        mBinding = ComponentRecyclerViewBinding.inflate(inflater)
        mBinding.root.adapter = FastAdapter.with(mAdapter)
        view = mBinding.root
    }

    private fun setList(list: List<T>) {
        mAdapter.set(list)
    }

    val list: List<T>
        get() = mAdapter.adapterItems

    fun observe(lifecycleOwner: LifecycleOwner, listViewModel: ListViewModel<T>) {
        // Each emission calls set, which replaces every item instead of merging; calling observe
        // twice adds a second observer that writes to the same adapter.
        listViewModel.getLiveData().observe(lifecycleOwner, {
            setList(it)
        })
    }
}

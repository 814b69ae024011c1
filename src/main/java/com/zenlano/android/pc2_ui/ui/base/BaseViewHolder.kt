/*
 * Abstract RecyclerView holder that keeps the item's data binding and a view model; subclasses
 * fill the row's views in onBind.
 */
package com.zenlano.android.pc2_ui.ui.base

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView

/**
 * Base class for a RecyclerView item ViewHolder
 */
abstract class BaseViewHolder<in T: Any>(private val binding: ViewDataBinding, open val viewModel: ViewModel): RecyclerView.ViewHolder(binding.root) {
    abstract fun onBind(item: T)
}

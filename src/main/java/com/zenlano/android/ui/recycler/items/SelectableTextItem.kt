/*
 * FastAdapter item for a CheckedTextView row whose check mark the user toggles by tapping. The
 * checked state is kept on the item, not the view, so it survives recycling and is reapplied each
 * time bindView runs.
 */
package com.zenlano.android.ui.recycler.items

import android.view.View
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.items.AbstractItem
import com.zenlano.android.ui.controls.R
import com.zenlano.android.ui.recycler.ItemTypes

/**
 * A list row with a text that the user checks or unchecks by tapping it.
 */
class SelectableTextItem(var text: String = "", var checked: Boolean = false) :
    AbstractItem<SelectableTextItem.ViewHolder>() {

    /**
     * The enum ordinal separates this row's view type from other item types in the same list.
     */
    override val type: Int
        get() = ItemTypes.SELECTABLE_TEXT.ordinal

    override val layoutRes: Int
        get() = R.layout.component_selectable_text

    override fun getViewHolder(v: View): ViewHolder = ViewHolder(v)

    override fun bindView(holder: ViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        holder.textView.text = text
        holder.textView.isChecked = checked
        holder.textView.setOnClickListener {
            // The item's own flag is flipped first, then mirrored to the view, so a later rebind
            // shows the same state.
            checked = !checked
            holder.textView.isChecked = checked
        }
    }

    override fun unbindView(holder: ViewHolder) {
        super.unbindView(holder)
        // Removing the listener keeps a recycled holder from toggling this item after it has been
        // bound to another one.
        holder.textView.setOnClickListener(null)
    }

    override fun toString(): String = text

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The layout's root view must be a CheckedTextView; otherwise this cast throws.
         */
        val textView: CheckedTextView = view as CheckedTextView
    }
}

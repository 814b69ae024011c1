/*
 * A ListController of SelectableTextItem that adds a view of only the checked items.
 */
package com.zenlano.android.features.selectable_list

import android.content.Context
import com.zenlano.android.ui.recycler.ListController
import com.zenlano.android.ui.recycler.items.SelectableTextItem

class SelectableItemListController(context: Context) : ListController<SelectableTextItem>(context) {
    /**
     * This is recomputed from the list on every read, keeps list order, and is empty when nothing
     * is checked.
     */
    val selectedItems: List<SelectableTextItem>
        get() = list.filter { it.checked }
}

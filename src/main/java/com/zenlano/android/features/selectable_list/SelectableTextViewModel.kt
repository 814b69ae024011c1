/*
 * A ListViewModel for SelectableTextItem that adds no members of its own.
 */
package com.zenlano.android.features.selectable_list

import com.zenlano.android.ui.base.ListViewModel
import com.zenlano.android.ui.recycler.items.SelectableTextItem

class SelectableTextViewModel : ListViewModel<SelectableTextItem>()

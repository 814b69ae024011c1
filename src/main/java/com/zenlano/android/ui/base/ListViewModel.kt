/*
 * Keeps a list in LiveData; updateData replaces it, and observers of getLiveData see each new
 * list.
 */
package com.zenlano.android.ui.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

open class ListViewModel<T> : ViewModel() {
    private val mData: MutableLiveData<List<T>> = MutableLiveData()
    fun getLiveData(): LiveData<List<T>> {
        return mData
    }

    /**
     * Throws until updateData has run at least once, because the LiveData starts with no value.
     */
    val data: List<T>
        get() = mData.value!!

    fun updateData(updatedList: List<T>) {
        mData.value = updatedList
    }
}

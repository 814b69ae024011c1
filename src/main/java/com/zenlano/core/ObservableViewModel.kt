/*
 * Makes a ViewModel a data-binding Observable: callbacks added by bindings are kept in one
 * PropertyChangeRegistry, and both notify methods pass a change to all of them.
 */
package com.zenlano.core

import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import androidx.lifecycle.ViewModel

/**
 * A ViewModel that data binding can observe: bound views register through the Observable
 * callbacks and are told when a @Bindable property (notifyPropertyChanged) or every property
 * (notifyChange) changes.
 */
open class ObservableViewModel : ViewModel(), Observable {
    /**
     * Shared by add, remove and both notify methods, and lives as long as the ViewModel.
     */
    private val callbacks = PropertyChangeRegistry()

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        callbacks.add(callback)
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        callbacks.remove(callback)
    }

    /** Tells the observers that every property may have changed. */
    fun notifyChange() {
        // Field id 0 is data binding's BR._all, which bindings read as every property having
        // changed.
        callbacks.notifyCallbacks(this, 0, null)
    }

    /** Tells the observers that the property with the given BR id changed. */
    fun notifyPropertyChanged(fieldId: Int) {
        callbacks.notifyCallbacks(this, fieldId, null)
    }
}

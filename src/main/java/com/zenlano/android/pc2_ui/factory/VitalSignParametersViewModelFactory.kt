/*
 * Builds a ViewModel by reflection, using its public constructor that takes a
 * VitalSignsParameterModel and a CoroutineDispatcher, and passes in the stored repo and
 * ioDispatcher.
 */
package com.zenlano.android.pc2_ui.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zenlano.android.pc2_ui.model.VitalSignsParameterModel

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Creates View Models
 */
class VitalSignParametersViewModelFactory(val repo: VitalSignsParameterModel, private val ioDispatcher: CoroutineDispatcher) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The constructor's parameter types and their order must match exactly, or getConstructor
        // throws NoSuchMethodException.
        return modelClass.getConstructor(VitalSignsParameterModel::class.java,  CoroutineDispatcher::class.java)
            .newInstance(repo, ioDispatcher)
    }

}

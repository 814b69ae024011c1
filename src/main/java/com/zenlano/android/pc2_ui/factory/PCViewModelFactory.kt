/*
 * Builds any requested ViewModel by reflection, using its public constructor that takes exactly
 * one VitalSignsRepository.
 */
package com.zenlano.android.pc2_ui.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zenlano.android.pc2_data.repository.VitalSignsRepository

/**
 * Creates PC View Models
 */
class PCViewModelFactory(val repo: VitalSignsRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Throws NoSuchMethodException if the class has no such constructor.
        return modelClass.getConstructor(VitalSignsRepository::class.java).newInstance(repo)
    }
}

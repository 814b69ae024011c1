package com.zenlano.android.pc2_ui.interfaces

import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBaseViewModel

/**
 * Told when a vital signs view model is added or removed, so the listener can track the live view
 * models.
 */
interface VitalSignsViewModelReferenceListener {

    /**
     * On add view model reference listener method.
     * @param viewModel VitalSignsBaseViewModel.
     */
    fun onAddViewModelReference(viewModel: VitalSignsBaseViewModel)

    /**
     * On remove view model reference listener method.
     * @param viewModel VitalSignsBaseViewModel.
     */
    fun onRemoveViewModelReference(viewModel: VitalSignsBaseViewModel)
}

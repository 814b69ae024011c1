/*
 * Hosts a data-bound screen for editing service code frequencies. The injected editor and the
 * intent extras seed a FrequencyStringViewModel, and the layout binds to that view model and to
 * this activity. When the view model emits its saved event, the result is written back into the
 * intent extras and the activity finishes with RESULT_OK. A second event shows a dialog that
 * cannot be cancelled.
 */
package com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting

import android.app.Activity
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.databinding.DataBindingUtil
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenlano.android.pc2_ui.R
import com.zenlano.android.pc2_ui.databinding.ActivitySmartPlottingAddFreqBinding
import com.zenlano.android.pc2_ui.ui.base.PCBaseActivity
import com.zenlano.core.dagger.HasSupportFragmentInjector
import com.zenlano.pc.clientcalendar.frequencybasedplotting.FrequencyStringEditing
import com.zenlano.pc.clientcalendar.frequencybasedplotting.ServiceCodeFrequencies
import dagger.android.DispatchingAndroidInjector
import javax.inject.Inject

class FrequencyStringActivity : PCBaseActivity(), HasSupportFragmentInjector {

    @Inject
    lateinit var emptyModel: FrequencyStringEditing.Editor

    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set ahead of super.onCreate so the flag is already in place while the base class's
        // onCreate runs.
        useMaterialToolBar = true
        super.onCreate(savedInstanceState)

        // The factory runs only when the ViewModelStore holds no instance yet, so after a
        // configuration change the existing view model is kept and the editor and extras are not
        // applied again.
        val viewmodel: FrequencyStringViewModel by viewModels {
            FrequencyStringViewModel.Factory(emptyModel, intent.extras)
        }

        viewmodel.saved.observe(this, ::saved)
        // The emitted value is ignored, and each emission opens a new dialog.
        viewmodel.noLocator21ForPathways.observe(this) { showNoLocator21Message() }

        val binding = DataBindingUtil.setContentView<ActivitySmartPlottingAddFreqBinding>(this, R.layout.activity_smart_plotting_add_freq)
        binding.lifecycleOwner = this
        binding.viewmodel = viewmodel
        // Exposes the activity itself to the layout's binding expressions.
        binding.activity = this

        setupToolbar()

    }

    override fun setupToolbar() {
        super.setupToolbar()
        toolBar?.setNavigationOnClickListener { onBackPressed() }
        toolBar?.setTitle(getString(R.string.smartplotting_add_frequency_titlebar))
    }

    /**
     * Reuses the incoming extras, so keys passed in come back with the result; if there were none,
     * a fresh Bundle carries only the frequencies.
     */
    fun saved(result: ServiceCodeFrequencies){
        val extra = intent.extras ?: Bundle()
        extra.writeServiceCodeFrequencies(result)

        intent.putExtras(extra)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun showNoLocator21Message() {
        MaterialAlertDialogBuilder(
            this, R.style.AlertDialogMaterialSelect
        )
            .setCancelable(false)
            .setTitle(getString(R.string.frequencyplotting_selection_required_locator21_title))
            .setMessage(getString(R.string.frequencyplotting_selection_required_locator21_message))
            .setPositiveButton(R.string.ok) { _, _ -> }
            .show()
    }

}

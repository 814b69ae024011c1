/*
 * Shows past readings for one vital sign type, taken from the intent extra "VitalSignCode".
 * onCreate binds the injected view model to the layout and observes the view model's
 * back-navigation flag and sorted history list. It then attaches the adapter, sets the header
 * title and asks the view model to load that code's history. Each list the view model emits is
 * passed to the adapter. Leaving the screen clears the view model's code and ends with a fade
 * transition.
 */
package com.zenlano.android.pc2_ui.ui.vitalsigns

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenlano.android.pc2_ui.R
import com.zenlano.android.pc2_ui.databinding.ActivityVitalSignsHistoryBinding
import com.zenlano.android.pc2_ui.model.VitalSignHistoryModel
import com.zenlano.android.pc2_ui.ui.adapters.vitalsigns.VitalSignHistoryAdapter
import com.zenlano.android.pc2_ui.ui.base.PCBaseActivity
import com.zenlano.android.pc2_ui.utils.VitalSignsStringUtils
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsHistoryViewModel
import com.zenlano.core.dagger.HasSupportFragmentInjector
import javax.inject.Inject

class VitalSignsHistoryActivity : PCBaseActivity(), HasSupportFragmentInjector {
    lateinit var binding: ActivityVitalSignsHistoryBinding

    @Inject
    lateinit var viewModel: VitalSignsHistoryViewModel
    private lateinit var adapter: VitalSignHistoryAdapter

    private val dataObserver = Observer { it: List<VitalSignHistoryModel>?
        -> updateData(it)
    }

    /**
     * A null list is ignored, so the adapter keeps its current items instead of being cleared.
     */
    private fun updateData(temp: List<VitalSignHistoryModel>?) {
        temp?.let {
            adapter.setItems(temp)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_vital_signs_history)

        binding.viewmodel = viewModel

        viewModel.backButtonPrussed.observe(this, Observer { navBack ->
            if (navBack) {
                // Resetting the flag before navigating stops a later re-delivery of the same true
                // value from triggering back navigation a second time.
                viewModel.backButtonPrussed.value = false
                onBackPressed()
            }
        })

        viewModel.sortedHistoryList.observe(this, dataObserver)

        adapter = VitalSignHistoryAdapter()
        binding.historyRecyclerView.adapter = adapter
        binding.historyRecyclerView.layoutManager = LinearLayoutManager(this)

        intent?.apply {
            val extras = intent.extras

            if (extras != null && extras.containsKey("VitalSignCode")) {
                val vitalSignType = intent.getStringExtra("VitalSignCode")
                // A missing or empty code skips the title, the code and the data request, so the
                // header keeps its layout text and no history loads.
                if (vitalSignType != null && !vitalSignType.isEmpty()) {
                    binding.historyHeaderTitle.text = VitalSignsStringUtils.getVitalSignTypeDisplayTitle(vitalSignType)

                    viewModel.setVitalSignCode(vitalSignType)
                    viewModel.requestHistoryData()
                }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The code is blanked in the view model once the user leaves this screen.
        viewModel.setVitalSignCode("")
        finish()
    }

    override fun finish() {
        super.finish()
        // This runs on every finish, so each exit from this screen fades.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
}

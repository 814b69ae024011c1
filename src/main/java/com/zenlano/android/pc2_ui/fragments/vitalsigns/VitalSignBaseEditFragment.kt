/*
 * Base for vital-sign edit cards. onCreateView inflates the shared card layout and ties its data
 * binding to the fragment lifecycle. It then calls the subclass hook loadDetailsLayout, so
 * subclasses can already use binding there. The helpers open the history screen for a code and
 * pass validation to the hosting edit activity.
 */
package com.zenlano.android.pc2_ui.fragments.vitalsigns

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.zenlano.android.pc2_ui.R
import com.zenlano.android.pc2_ui.databinding.VitalSignsEditBaseCardBinding
import com.zenlano.android.pc2_ui.ui.vitalsigns.VitalSignsEditScreenActivity
import com.zenlano.android.pc2_ui.ui.vitalsigns.VitalSignsHistoryActivity
import dagger.android.support.DaggerFragment

abstract class VitalSignBaseEditFragment() : DaggerFragment() {
    lateinit var binding: VitalSignsEditBaseCardBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.vital_signs_edit_base_card,
            container,
            false
        )

        // Setting the lifecycle owner lets lifecycle-aware data in the layout bindings refresh
        // while the fragment is active.
        binding.lifecycleOwner = this

        loadDetailsLayout()

        return binding.root
    }

    abstract fun getRowId(): Int
    abstract fun loadDetailsLayout()

    fun showHistory(vitalSignCode: String) {
        val intent = Intent(activity, VitalSignsHistoryActivity::class.java)
        // The code is passed as an extra under this key.
        intent.putExtra("VitalSignCode", vitalSignCode)
        startActivity(intent)
    }

    /**
     * Returns true whenever the host is not a VitalSignsEditScreenActivity, including when it is
     * null, so validation passes by default.
     */
    fun validateFocusedViewData(): Boolean {
        if (activity is VitalSignsEditScreenActivity) {
            return (activity as VitalSignsEditScreenActivity).validateFocusedView()
        }
        return true
    }
}

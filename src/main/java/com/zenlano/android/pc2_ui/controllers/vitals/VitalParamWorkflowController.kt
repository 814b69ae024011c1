/*
 * Runs a one-step workflow that shows VitalParametersFragment inside the shared nav-bar layout.
 * The constructor registers that single state, starts it and then wires the nav buttons. Back
 * first asks the fragment to discard and steps back only when the returned stream emits true. Next
 * hands control to the fragment's onNext before advancing.
 */
package com.zenlano.android.pc2_ui.controllers.vitals

import androidx.fragment.app.FragmentManager

import com.zenlano.android.pc2_ui.controllers.base.WorkflowController
import com.zenlano.android.pc2_ui.controllers.base.WorkflowState
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalParametersFragment
import com.zenlano.android.pc2_ui.ui.base.IBackListener
import com.zenlano.android.ui.controls.databinding.ViewBaseLayoutNavBinding

class VitalParamWorkflowController(mBinding: ViewBaseLayoutNavBinding,
                                   mManager: FragmentManager,
                                   mBackListener: IBackListener) : WorkflowController(mBinding, mManager, mBackListener) {

    /**
     * Copied into a property because setupButtonListeners is a member function and cannot see
     * plain constructor parameters.
     */
    private val mBinding: ViewBaseLayoutNavBinding = mBinding

    internal val mVitalParametersFragment = VitalParametersFragment()
    private val mVitalParametersWorkflowState: WorkflowState =
        WorkflowState("Set Parameters", mVitalParametersFragment)


    init {

        addWorkflow(mVitalParametersWorkflowState)
        beginWorkflow()
        setupButtonListeners()
    }

    private fun setupButtonListeners() {

        mBinding.navBar.backButton.root.setOnClickListener {
            mVitalParametersFragment.discard().subscribe {
                if(it) {
                    backInWorkflow()
                }
            }
        }

        mBinding.navBar.nextButton.root.setOnClickListener {
                mVitalParametersFragment.onNext()
                nextInWorkflow()
        }
    }

}

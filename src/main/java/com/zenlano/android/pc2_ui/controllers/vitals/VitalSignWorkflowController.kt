/*
 * Runs the parameters workflow with a start-of-care flag. Either flag value registers the same
 * single parameters state, so the flag only affects the Back button. Back acts only while that
 * state is current and the flag is true; it discards through the fragment and steps back when the
 * stream emits true. Next calls the fragment's onNext only on the parameters state, but it
 * advances the workflow on every click.
 */
package com.zenlano.android.pc2_ui.controllers.vitals

import androidx.fragment.app.FragmentManager

import com.zenlano.android.pc2_ui.controllers.base.WorkflowController
import com.zenlano.android.pc2_ui.controllers.base.WorkflowState
import com.zenlano.android.pc2_ui.fragments.vitalsigns.VitalParametersFragment
import com.zenlano.android.pc2_ui.ui.base.IBackListener
import com.zenlano.android.ui.controls.databinding.ViewBaseLayoutNavBinding

class VitalSignWorkflowController(internal val mIsStartOfCare: Boolean,
                                  mBinding: ViewBaseLayoutNavBinding,
                                  mManager: FragmentManager, mBackListener: IBackListener
                        ) : WorkflowController(mBinding, mManager, mBackListener) {


    private val mBinding: ViewBaseLayoutNavBinding = mBinding

    internal val mVitalParametersFragment = VitalParametersFragment()
    internal val mVitalParametersWorkflowState: WorkflowState =
        WorkflowState("Set Parameters", mVitalParametersFragment)

    init{

        if(mIsStartOfCare) {
            addWorkflow(mVitalParametersWorkflowState)
        }
        else {
            addWorkflow(mVitalParametersWorkflowState)
        }

        setupButtonListeners()
        beginWorkflow()
    }

    private fun setupButtonListeners() {

        mBinding.navBar.backButton.root.setOnClickListener {
            if(getCurrentWorkflow() == mVitalParametersWorkflowState && mIsStartOfCare) {
                mVitalParametersFragment.discard().subscribe {
                    if(it) {
                        backInWorkflow()
                    }
                }
            }
        }

        mBinding.navBar.nextButton.root.setOnClickListener {
            if(getCurrentWorkflow() == mVitalParametersWorkflowState) {
                mVitalParametersFragment.onNext()

            }
            // Outside the state check, so the workflow advances on every Next click, whichever
            // state is current.
            nextInWorkflow()
        }
    }
}

/*
 * Drives a linear sequence of WorkflowState steps, showing one at a time in the binding's fragment
 * container and relabelling the nav bar's back and next buttons for each step. Subclasses register
 * steps with addWorkflow and then call beginWorkflow. nextInWorkflow and backInWorkflow move by
 * the current step's index, and stepping past either end hands off to the IBackListener. The
 * current step is shared state read through getCurrentWorkflow.
 */
package com.zenlano.android.pc2_ui.controllers.base

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.zenlano.android.pc2_ui.R
import com.zenlano.android.pc2_ui.ui.base.IBackListener
import com.zenlano.android.ui.controls.databinding.ViewBaseLayoutNavBinding

// Controller that facilitates handling a workflow
open class WorkflowController(private val mBinding: ViewBaseLayoutNavBinding, private val mManager: FragmentManager, private val mBackListener: IBackListener) {
    /**
     * Ordered steps, kept free of equal entries by addWorkflow, which the indexOf lookups below
     * rely on; equality compares both title and fragment.
     */
    private val mWorkFlowArray = ArrayList<WorkflowState>()
    private var mCurrentWorkflowState: WorkflowState? = null

    init {
        mBinding.navBar.backButton.root.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(mBinding.root.context, R.drawable.navigate_before), null, null, null)
        mBinding.navBar.nextButton.root.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mBinding.root.context, R.drawable.navigate_next), null)
    }

    fun getCurrentWorkflow(): WorkflowState? = mCurrentWorkflowState

    protected fun beginWorkflow() {
        mBinding.navBar.nextButton.root.text = mBinding.root.context.getString(R.string.next)
        // With no steps added, only the button labels change and the current step stays null.
        if (mWorkFlowArray.isNotEmpty()) {
            changeWorkflow(mWorkFlowArray[0])
        }
        // This runs after changeWorkflow so that Cancel replaces the Back label changeView just
        // set on the first step.
        mBinding.navBar.backButton.root.text = mBinding.root.context.getString(R.string.cancel)
    }

    protected fun nextInWorkflow() {
        // Before beginWorkflow the position is -1, so with steps present this moves to index 0.
        if (!isLastInWorkflow()) {
            changeWorkflow(mWorkFlowArray[getWorkflowPos() + 1])
        } else {
            mBackListener.onBack()
        }
    }

    fun backInWorkflow() {
        if (!isFirstInWorkflow()) {
            changeWorkflow(mWorkFlowArray[getWorkflowPos() - 1])
        } else {
            mBackListener.onBack()
        }
    }

    protected fun addWorkflow(workflowState: WorkflowState) {
        if (!mWorkFlowArray.contains(workflowState)) {
            mWorkFlowArray.add(workflowState)
        }
    }

    private fun getWorkflowPos(): Int {
        return mWorkFlowArray.indexOf(getCurrentWorkflow())
    }

    private fun isFirstInWorkflow(): Boolean {
        return mWorkFlowArray.indexOf(getCurrentWorkflow()) == 0
    }

    private fun isLastInWorkflow(): Boolean {
        return mWorkFlowArray.indexOf(getCurrentWorkflow()) == mWorkFlowArray.size - 1
    }

    private fun changeWorkflow(workflowState: WorkflowState) {
        mBinding.header.title.root.text = workflowState.title
        changeView(workflowState.fragment)
        // On the last step Next reads Save; with three steps, this happens on entering index 2.
        if (mWorkFlowArray.indexOf(workflowState) == mWorkFlowArray.size - 1) {
            mBinding.navBar.nextButton.root.text = mBinding.root.context.getString(R.string.save)
        }
        mCurrentWorkflowState = workflowState
    }

    private fun changeView(fragment: Fragment) {
        mManager.beginTransaction().replace(mBinding.fragmentContainer.id, fragment).commit()
        mBinding.navBar.backButton.root.text = mBinding.root.context.getString(R.string.back)
    }
}

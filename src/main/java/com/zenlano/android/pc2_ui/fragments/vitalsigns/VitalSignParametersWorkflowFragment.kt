/*
 * Starts the vital sign parameter workflow by giving its binding, parent fragment manager and
 * itself, as back listener, to a new VitalParamWorkflowController.
 */
package com.zenlano.android.pc2_ui.fragments.vitalsigns

import com.zenlano.android.pc2_ui.controllers.base.WorkflowFragment
import com.zenlano.android.pc2_ui.controllers.vitals.VitalParamWorkflowController
import com.zenlano.android.pc2_ui.ui.base.IBackListener

class VitalSignParametersWorkflowFragment : WorkflowFragment() {
    override fun initWorkflow() {
        VitalParamWorkflowController(getBinding(), parentFragmentManager, this as IBackListener)
    }
}

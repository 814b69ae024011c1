/*
 * Starts the vital signs workflow by building a controller from whether the current visit uses the
 * SOC visit format, this fragment's binding, its parent fragment manager and the fragment itself.
 */
package com.zenlano.android.pc2_ui.fragments.vitalsigns

import com.zenlano.android.pc2_ui.controllers.base.WorkflowFragment
import com.zenlano.android.pc2_ui.controllers.vitals.VitalSignWorkflowController
import com.zenlano.pc.business.PCState

class VitalSignsWorkflowFragment: WorkflowFragment() {

    override fun initWorkflow() {
        VitalSignWorkflowController(
            PCState.getCurrentPCState().Visit
            .visitFormat.isSOCVisitFormat,
            getBinding(),
            parentFragmentManager,
            this
        )
    }

}

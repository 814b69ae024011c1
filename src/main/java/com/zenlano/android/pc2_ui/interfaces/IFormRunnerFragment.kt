/*
 * Base fragment for form-runner screens: subclasses check their input and save it, returning the
 * response as LiveData.
 */
package com.zenlano.android.pc2_ui.interfaces

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import com.zenlano.pc.business.formrunner.FormRunnerAuxiliaryResponse

abstract class IFormRunnerFragment : Fragment() {
    abstract fun isValid(): Boolean
    abstract fun save(): LiveData<FormRunnerAuxiliaryResponse>
}

/*
 * A base fragment that hosts a workflow inside one lazily inflated nav-layout binding.
 * onCreateView calls the subclass's initWorkflow before returning the binding root, so steps can
 * be set up through getBinding(). onBack, the IBackListener hook, forwards to the activity's back
 * handling.
 */
package com.zenlano.android.pc2_ui.controllers.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zenlano.android.pc2_ui.ui.base.IBackListener
import com.zenlano.android.ui.controls.databinding.ViewBaseLayoutNavBinding

abstract class WorkflowFragment : Fragment(), IBackListener {
    /**
     * Inflated on first use through the fragment's layoutInflater, so one binding is reused
     * across view recreations.
     */
    private val mBinding: ViewBaseLayoutNavBinding by lazy { ViewBaseLayoutNavBinding.inflate(layoutInflater) }

    protected fun getBinding(): ViewBaseLayoutNavBinding = mBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        initWorkflow()
        return mBinding.root
    }

    abstract fun initWorkflow()

    override fun onBack() {
        requireActivity().onBackPressed()
    }
}

/*
 * Provides a base activity for vital-sign screens. It sets the shared parameters layout, and
 * subclasses swap fragments into its view_holder container.
 */
package com.zenlano.android.pc2_ui.ui.vitalsigns

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.zenlano.android.pc2_ui.R
import com.zenlano.android.pc2_ui.ui.base.PCBaseActivity

/**
 * Superclass for vital-signs related activities that should contain vital-signs related fragments.
 */
open class VitalActivity : PCBaseActivity() {
    /**
     * Cached when the activity is constructed and reused for every fragment swap.
     */
    private val fragmentManager = supportFragmentManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vital_sign_parameters)
    }

    /**
     * Utility to change displayed fragment.
     */
    protected fun changeFragment(fragment: Fragment) {
        val ft: FragmentTransaction = fragmentManager.beginTransaction()
        // The commit runs synchronously, so the fragment is in place when this returns. It is
        // allowed even after state has been saved, in which case the change can be lost on
        // restore.
        ft.replace(R.id.view_holder, fragment).commitNowAllowingStateLoss()
    }
}

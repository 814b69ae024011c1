/*
 * Pairs a step's header title with the fragment shown for it.
 */
package com.zenlano.android.pc2_ui.controllers.base

import androidx.fragment.app.Fragment

data class WorkflowState(val title: String, val fragment: Fragment)

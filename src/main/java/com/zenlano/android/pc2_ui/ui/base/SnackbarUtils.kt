/*
 * Builds and shows a Material snackbar from a SnackbarConfig. It first requires the action text
 * and listener to come as a pair. It then picks an anchor by device type and adds the optional
 * action. Last, it replaces the initial indefinite length with a duration from integer resources.
 */
package com.zenlano.android.pc2_ui.ui.base

import android.app.Activity
import com.google.android.material.snackbar.Snackbar
import com.zenlano.android.pc2_ui.R

object SnackbarUtils {
    fun displaySnackbar(activity:Activity, snackbarConfig: SnackbarConfig) {

        // Together the two checks allow only both or neither, so an action never appears without a
        // handler.
        if(snackbarConfig.actionTextId != null && snackbarConfig.actionListener == null) {
            throw IllegalArgumentException("actionListener required if actionTextId is set!")
        }
        if(snackbarConfig.actionListener != null && snackbarConfig.actionTextId == null) {
            throw IllegalArgumentException("actionTextId required if actionListener is set!")
        }

        val snackbar = Snackbar.make(
                activity.findViewById(snackbarConfig.coordinatorId),
                snackbarConfig.textId,
                Snackbar.LENGTH_INDEFINITE
        )

        // The tablet anchor is used only when it is set and isTabletDevice is true; otherwise the
        // phone anchor is used, and when that is null no anchor is set.
        val anchorId = if(snackbarConfig.tabletAnchorId != null && (activity.resources.getBoolean(R.bool.isTabletDevice))) {
            snackbarConfig.tabletAnchorId
        } else {
            snackbarConfig.phoneAnchorId
        }

        if (anchorId != null) {
            snackbar.setAnchorView(anchorId)
        }

        if(snackbarConfig.actionTextId!= null) {
            snackbar.setAction(snackbarConfig.actionTextId,snackbarConfig.actionListener)
        }

        // The duration resource is chosen by whether an action was added.
        snackbar.setDuration(if(snackbarConfig.actionTextId != null)
                activity.resources.getInteger(R.integer.snackbar_with_action_duration)
            else
                activity.resources.getInteger(R.integer.snackbar_duration)).show()
    }
}

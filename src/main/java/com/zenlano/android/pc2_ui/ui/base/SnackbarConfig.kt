/*
 * Holds the resource IDs and the optional action that SnackbarUtils reads to build and place one
 * snackbar.
 */
package com.zenlano.android.pc2_ui.ui.base

import android.view.View

data class SnackbarConfig(val coordinatorId:Int,
                          val textId:Int,
                          val phoneAnchorId:Int?,
                          val tabletAnchorId:Int?,
                          val actionTextId:Int? = null,
                          val actionListener:View.OnClickListener? = null)

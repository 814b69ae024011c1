/*
 * Exception whose message is R.string.controller_already_bound passed through toString().
 */
package com.zenlano.android.exception

import com.zenlano.android.ui.controls.R

class ControllerBoundException : Exception(R.string.controller_already_bound.toString())

package com.zenlano.android.pc2_ui.model

/**
 * Vital Sign History Model.
 *
 */
data class VitalSignHistoryModel(
    val result: String,
    val details: String,
    val dateTime: String
)

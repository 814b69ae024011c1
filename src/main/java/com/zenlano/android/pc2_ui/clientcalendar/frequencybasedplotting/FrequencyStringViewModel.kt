package com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting

/**
 * Marks the absence of a message resource id to show.
 */
internal val noMessageId: Int? = null

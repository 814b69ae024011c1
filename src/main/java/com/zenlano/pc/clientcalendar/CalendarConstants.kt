package com.zenlano.pc.clientcalendar

/**
 * Shared calendar defaults, read when episode data leaves a value unset.
 */
object CalendarConstants {
    /**
     * All calendars use 60 days per episode by default.
     */
    const val DAYS_IN_EPISODE_DEFAULT: Int = 60

}

/*
 * Lists the spans a frequency can repeat over, each with an abbreviation, a label, a day count and
 * a visit cap.
 */
package com.zenlano.pc.clientcalendar.frequencybasedplotting

enum class Every(val abbreviation: String, val display: String, val dayCount: Int, val maxVisitCount: Int) {

    DAY("da", "Day", 1, 5),
    WEEK("wk", "Week", 7, 7),
    EVERY_OTHER_WEEK("qowk", "Every Other Week", 14, 14),
    MONTH("mo", "Month", 30, 15);

    override fun toString(): String = display

}

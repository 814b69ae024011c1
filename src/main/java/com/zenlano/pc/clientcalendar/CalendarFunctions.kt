/*
 * Computes scheduling bounds for an episode: the earliest date new visits may be booked, and the
 * episode's start and end dates with the time part zeroed. The end date falls back to the start
 * date plus the default episode length when no end date is set. A missing start date throws.
 */
package com.zenlano.pc.clientcalendar

import com.zenlano.interfaces.HDate
import com.zenlano.interfaces.HDateTime
import com.zenlano.pc.constants.VisitFormat
import com.zenlano.pc.interfaces.IEpisode
import com.zenlano.pc.interfaces.IScheduledVisit
import java.util.Calendar

fun getFirstDayThatNewVisitsMayBeScheduled(currentEpisode: IEpisode,
                                           currentVisit: IScheduledVisit,
                                           currentDate: HDate): HDate {

    return when (currentVisit.visitFormat) {
        VisitFormat.HOSPICE_TRANSITION -> {
            // For hospice transition visits, allow scheduling on or after the hchbStartDate.
            if (currentEpisode.hchbStartDate?.after(currentDate) == true) {
                // The non-null assertion holds because the check above is true only when
                // hchbStartDate is non-null.
                currentEpisode.hchbStartDate!!
            } else {
                currentDate
            }

        }
        else -> {
            // Other visit formats take the later of the current date and the start of episode, so
            // an equal date yields the start of episode.
            if (currentDate.after(HDate.valueOf(currentEpisode.getSOE()))) {
                currentDate
            } else {
                HDate.valueOf(currentEpisode.getSOE())
            }
        }
    }
}

fun IEpisode.getStartOfEpisodeDate(): HDateTime =
    this.getSOE()?.setTimePartZero()
        ?: throw Exception("Bad data synced from back office. Episode ${epiID} has an empty start of care date.")

fun IEpisode.getEndOfEpisodeDate(): HDateTime =
    this.getEOE()?.setTimePartZero() ?: this.getStartOfEpisodeDate().add(
        Calendar.DATE,
        CalendarConstants.DAYS_IN_EPISODE_DEFAULT - 1 // 60 day episode, and adding from day 1 is day 1, so don't go past the 59th day.
    )

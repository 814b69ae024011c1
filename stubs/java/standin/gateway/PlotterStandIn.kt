/*
 * Stand-in for the smart plotting service (POST https://{APIM_DOMAIN}/connect/visits/plotter/v1/
 * Plot), not the real planner; the APIM gateway stand-in serves it. For each requested service
 * code its recurrence patterns follow one another from the start date: each places its number of
 * visits in each of its periods (Every time units long, Duration times), spread over the period's
 * days (weekdays only when weekends are excluded), and no visit falls after the end date. Bodies
 * are the client's own FrequencyBasedPlottingService types.
 */
package standin.gateway

import com.sun.net.httpserver.HttpExchange
import com.zenlano.android.communications.scheduling.FrequencyBasedPlottingService
import com.zenlano.interfaces.HDateTime
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import kotlinx.serialization.json.Json
import standin.idp.IdpStandIn

class PlotterStandIn(idp: IdpStandIn) : TokenCheckedService(idp) {
    override fun serve(exchange: HttpExchange, user: String) {
        if (exchange.requestMethod != "POST") return exchange.reply(405)
        val request = try {
            Json.decodeFromString(FrequencyBasedPlottingService.PlotRequest.serializer(), exchange.requestBody.readBytes().toString(Charsets.UTF_8))
        } catch (e: IllegalArgumentException) { // SerializationException too
            return exchange.reply(400)
        }
        val start = request.startDate.toLocalDate()
        val end = request.endDate.toLocalDate()
        val visits = request.visitFrequency.flatMap { frequency ->
            plot(frequency.RecurrencePatterns, start, end, request.excludeWeekends).map {
                FrequencyBasedPlottingService.Visit(frequency.ServiceCode, HDateTime(it.year, it.monthValue - 1, it.dayOfMonth))
            }
        }
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.reply(200, Json.encodeToString(FrequencyBasedPlottingService.PlotResponse.serializer(), FrequencyBasedPlottingService.PlotResponse(visits)))
    }

    private fun plot(patterns: List<FrequencyBasedPlottingService.RecurrencePattern>, start: LocalDate, end: LocalDate, excludeWeekends: Boolean): List<LocalDate> {
        val dates = ArrayList<LocalDate>()
        var periodStart = start
        for (pattern in patterns) repeat(pattern.Duration) {
            val periodEnd = when (pattern.RequestedTimeUnit) {
                FrequencyBasedPlottingService.TimeUnit.Day -> periodStart.plusDays(pattern.Every.toLong())
                FrequencyBasedPlottingService.TimeUnit.Week -> periodStart.plusWeeks(pattern.Every.toLong())
                FrequencyBasedPlottingService.TimeUnit.EveryOtherWeek -> periodStart.plusWeeks(2L * pattern.Every)
                FrequencyBasedPlottingService.TimeUnit.Month -> periodStart.plusMonths(pattern.Every.toLong())
            }
            val days = generateSequence(periodStart) { it.plusDays(1) }
                .takeWhile { it < periodEnd && !it.isAfter(end) }
                .filter { !excludeWeekends || (it.dayOfWeek != DayOfWeek.SATURDAY && it.dayOfWeek != DayOfWeek.SUNDAY) }
                .toList()
            val count = minOf(pattern.NumberOfVisits, days.size)
            for (i in 0 until count) dates.add(days[i * days.size / count])
            periodStart = periodEnd
        }
        return dates
    }

    private fun HDateTime.toLocalDate(): LocalDate =
        Instant.ofEpochMilli(time).atZone(HDateTime.getTimeZone().toZoneId()).toLocalDate()

    companion object {
        const val PATH = "/connect/visits/plotter/v1/Plot"
    }
}

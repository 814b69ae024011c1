/*
 * Decodes a JSON array string into a list of patient calendar entries using the default kotlinx
 * Json configuration.
 */
package com.zenlano.pc.business.clientcalendar

import com.zenlano.pc.interfaces.lw.PatientCalendar
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

internal fun parsePatientCalendarListJson(json: String): List<PatientCalendar> =
    Json.decodeFromString(json)

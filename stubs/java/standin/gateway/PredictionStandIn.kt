/*
 * Stand-in for the visit predictions service (POST https://{APIM_DOMAIN}/connect/visit-predictions/
 * v1/api/v1/Prediction), not the real model; the APIM gateway stand-in serves it. It computes the
 * visits it proposes per discipline from the request's OASIS answers: nursing visits from the
 * assessment reason (SOC or ROC) and the hospitalization risks checked, therapy visits from the
 * therapy visits the answers name, else from the daily activities the patient needs help with. The
 * request's keys are echoed as the client reads them.
 */
package standin.gateway

import com.sun.net.httpserver.HttpExchange
import com.zenlano.pc.constants.MedalogixDisciplineTypeDescription
import java.util.Collections
import java.util.UUID
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import standin.idp.IdpStandIn

class PredictionStandIn(idp: IdpStandIn) : TokenCheckedService(idp) {
    /** The episode keys of the requests answered, in order. */
    val episodes: MutableList<String> = Collections.synchronizedList(ArrayList())

    override fun serve(exchange: HttpExchange, user: String) {
        if (exchange.requestMethod != "POST") return exchange.reply(405)
        val request = try {
            Json.parseToJsonElement(exchange.requestBody.readBytes().toString(Charsets.UTF_8)).jsonObject
        } catch (e: IllegalArgumentException) { // SerializationException too
            return exchange.reply(400)
        }
        val answers = LinkedHashMap<String, String>()
        request["oasisItems"]?.jsonArray?.forEach { item ->
            val field = item.jsonObject.text("field") ?: return@forEach
            answers.putIfAbsent(field, item.jsonObject.text("value") ?: "")
        }
        val risks = answers.count { (field, value) ->
            field.startsWith("M1033_HOSP_RISK_") && field != "M1033_HOSP_RISK_NONE_ABOVE" && value == "1"
        }
        val nursing = (if (answers["M0100_ASSMT_REASON"] == "01") 5 else 4) + risks
        val limitations = answers.count { (field, value) ->
            field.matches(Regex("M18[0-7][05]_CRNT_.*")) && (value.toIntOrNull() ?: 0) >= 2
        }
        val therapy = answers["M2200_THER_NEED_NBR"]?.toIntOrNull() ?: (2 * limitations)
        val visits = listOf(MedalogixDisciplineTypeDescription.NURSING to nursing, MedalogixDisciplineTypeDescription.THERAPY to therapy)
            .filter { it.second > 0 }

        val response = buildJsonObject {
            for (key in listOf("branch", "oasisKey", "episodeKey", "patientKey", "userKey")) put(key, request.text(key))
            put("requestId", UUID.randomUUID().toString())
            put("status", "OK")
            putJsonArray("statusMessages") {}
            put("patientFirstName", answers["M0040_PAT_FNAME"])
            put("patientLastName", answers["M0040_PAT_LNAME"])
            put("guidanceLanguage", "Visits proposed from the assessment's answers, with $risks hospitalization risk(s) and $limitations activity limitation(s).")
            put("legalDisclaimer", "Stand-in predictions, for testing only.")
            put("recommendationDisclaimer", "Clinical judgement decides the visits ordered.")
            put("totalVisitsCount", visits.sumOf { it.second })
            putJsonArray("visitsByDisciplineType") {
                for ((discipline, count) in visits) addJsonObject {
                    put("disciplineTypeDescription", discipline.description)
                    put("numberOfVisits", count)
                }
            }
        }
        episodes.add(request.text("episodeKey") ?: "")
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.reply(200, response.toString())
    }

    private fun JsonObject.text(key: String): String? = (get(key) as? JsonPrimitive)?.contentOrNull

    companion object {
        const val PATH = "/connect/visit-predictions/v1/api/v1/Prediction"
    }
}

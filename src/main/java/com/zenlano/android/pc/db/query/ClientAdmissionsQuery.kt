/*
 * Reads single values from the ClientAdmissions table through the database held by BaseQuery. One
 * lookup finds an admission id by patient and episode, and the other finds a scheduled admit visit
 * date by episode alone. Both bind named parameters before the query runs.
 */
package com.zenlano.android.pc.db.query

import com.zenlano.core.BaseQuery
import com.zenlano.core.Logger
import com.zenlano.interfaces.HDateTime
import com.zenlano.interfaces.IDatabase
import com.zenlano.interfaces.IQueryResult

class ClientAdmissionsQuery(db: IDatabase) : BaseQuery(db) {

    /**
     * Both ids must match. LIMIT 1 with no order by means that, if several rows match, an
     * unspecified one supplies the admissionId.
     */
    fun getAdmissionIdForPatientAndEpisode(patientId: Int, episodeId: Int): Int? =
        _db.createQuery(
            "select admissionId from ClientAdmissions where patientId = @patientId and epiid = @episodeId LIMIT 1"
        ).run {
            addParameter("@patientId", patientId)
            addParameter("@episodeId", episodeId)
            _db.execIntScalar(this)
        }
    
    /**
     * Despite the name, only the episode is filtered on. The result is null when the result set is
     * null or has no rows.
     */
    fun getAdmissionSOCDateForPatientAndEpisode(episodeId: Int): HDateTime? {
        var admissionDate: HDateTime? = null
        var result: IQueryResult? = null

        try {
            val stmt = _db.createQuery("select latestschedadmitvisitdate from ClientAdmissions where  epiid = @episodeId LIMIT 1")
            stmt.addParameter("@episodeId", episodeId)
            result = _db.execSingleResult(stmt)
            if (result != null && result.hasRows()) {
                admissionDate = result.getDateTimeAt("latestschedadmitvisitdate")
            }
        } catch (ex: Exception) {
            // The error is logged at info level with only its message, then rethrown wrapped, so
            // callers get a RuntimeException rather than null.
            Logger.getLogInstance().info("ClientAdmissionsQuery", ex.message)
            throw RuntimeException(ex)
        } finally {
            // Closes the result on both the success and failure paths; result is still null if the
            // query threw before returning it.
            result?.close()
        }
        return admissionDate
    }
    
}

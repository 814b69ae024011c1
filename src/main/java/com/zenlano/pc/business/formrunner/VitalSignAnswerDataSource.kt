package com.zenlano.pc.business.formrunner

import com.zenlano.android.pc.db.BaseDataSource
import com.zenlano.android.pc.db.query.VitalSignReadingsQuery
import com.zenlano.android.pc.db.query.VitalSignsQuery
import com.zenlano.core.Logger
import com.zenlano.interfaces.IApplication
import com.zenlano.interfaces.IDatabase
import com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper
import javax.xml.parsers.ParserConfigurationException

/**
 * Data source class that handles data meant to be
 * loaded as an answer to vital sign question
 */
class VitalSignAnswerDataSource(db: IDatabase, app: IApplication) : BaseDataSource(db, app) {

    /**
     * The TAG for this.
     */
    var cTAG: String = VitalSignAnswerDataSource::class.java.simpleName

    /**
     * Vital signs query object.
     */
    private val query: VitalSignsQuery = VitalSignsQuery(getDB())

    /**
     * Pull the value of the vital sign reading referenced by the answer
     * @param answerText = id of the vital sign reading
     * @return string representation of the reading's value
     */
    fun getValue(answerText:String?): String {
        // A null or empty reading id never reaches the query. It is logged and answered with "0",
        // the same result as an unknown id.
        if (answerText == null || answerText.isEmpty()) {
            Logger.error(cTAG, "answerText is missing a value")
            return "0"
        }

        // The answer text is used directly as the reading id. Only the first reading returned is
        // used.
        val readings = VitalSignReadingsQuery(getDB()).loadByVsrid(answerText)

        //Default value is 0 if no value is found
        var value = "0"

        if (!readings.isEmpty()) {
            // On a parser configuration failure the value stays "0". The error is logged at info
            // level, not rethrown.
            try {
                value = VitalSignsBaseHelper
                        .getXmlValue(readings[0],"value")
            } catch ( e: ParserConfigurationException) {
                Logger.info(cTAG,e.message)
            }
        }

        return value
    }


}

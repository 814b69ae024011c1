/*
 * Fills in a missing BMI reading for each visit that already has height and weight readings, as a
 * schema migration. Run works only when the MVVM vital signs setting is on. It lists candidate
 * visits with GET_HEIGHT_WEIGHT_VISITS and loads each visit's height, weight and BMI readings
 * through VitalSignReadingsQuery. When BMI is absent it computes it from the last height and
 * weight, builds the reading with getBaseReading and saves it with saveLW. Each visit is handled
 * in its own try, so one bad row is logged and skipped.
 */
package com.zenlano.pc.business.SchemaMigrations

import com.zenlano.android.pc.db.query.VitalSignReadingsQuery
import com.zenlano.core.LWBase
import com.zenlano.core.Logger
import com.zenlano.interfaces.HDateTime
import com.zenlano.interfaces.IDatabase
import com.zenlano.interfaces.IQueryResult
import com.zenlano.interfaces.ISchemaMigrationFile
import com.zenlano.pc.business.Settings
import com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper
import com.zenlano.pc.constants.VitalSigns
import com.zenlano.pc.interfaces.lw.VitalSignReadings
import java.util.UUID

/**
 * This migration creates BMI vital sign value from the last available pair of height and weight
 */
class BMIAutoCreateUpgrade(private val mDb: IDatabase) : ISchemaMigrationFile {

    override fun getName(): String = javaClass.simpleName
    /**
     * No download or upload tables are declared and the sequence is 0; each call returns a new
     * empty list.
     */
    override fun getDownloadTableNames(): MutableList<String> = ArrayList()
    override fun getUploadTableNames(): MutableList<String> = ArrayList()
    override fun getSequence(): Int {
        return 0
    }

    override fun Run() {
        var rs: IQueryResult? = null
        try {
            val cmd = VitalSignReadingsQuery(mDb)
            if (Settings.ENABLE_MVVM_VITAL_SIGNS.valueAsBoolean) {
                rs = mDb.execRawQuery(GET_HEIGHT_WEIGHT_VISITS)
                if (rs.hasRows()) {
                    // Declared outside the per-row try so the error log can name the visit; if
                    // reading csvid itself fails, it still holds the previous row's value or -1.
                    var csvid = -1
                    while (rs.moveNext()) {
                        try {
                            csvid = rs.getIntAt("csvid")
                            val encid = rs.getIntAt("encounterid")
                            val visitstatus = rs.getCharAt("visitstatus")
                            val height = cmd.getByCsvAndVitalSignCode(csvid, encid, VitalSigns.HEIGHT.TypeCode.toString())
                            val weight = cmd.getByCsvAndVitalSignCode(csvid, encid, VitalSigns.WEIGHT.TypeCode.toString())
                            val bmi = cmd.getByCsvAndVitalSignCode(csvid, encid, VitalSigns.BODYMASSINDEX.TypeCode.toString())

                            // A BMI is created only when there is at least one height and one
                            // weight reading and nothing under the BODYMASSINDEX code; the last
                            // element of each list is used.
                            if (!height.isEmpty() && !weight.isEmpty() && bmi.isEmpty()) {
                                val heightSize = VitalSignsBaseHelper.getXmlValue(height[height.size - 1], "value")
                                val weightSize = VitalSignsBaseHelper.getXmlValue(weight[weight.size - 1], "value")
                                val uom = VitalSignsBaseHelper.getXmlValue(weight[weight.size - 1], "uom")
                                var weightInKg = weightSize.toDouble()
                                val heightInMeters = heightSize.toDouble()
                                // Weight in LB is converted to kilograms; any other unit is used
                                // as is.
                                if (uom.equals("LB", ignoreCase = true)) {
                                    weightInKg *= 0.453592370
                                }
                                // The height value is multiplied by .0254 here, so height 70 and
                                // weight 154 LB reach calculateBMI as about 1.778 and 69.85.
                                val bmiValue = VitalSignsBaseHelper.calculateBMI(heightInMeters * .0254, weightInKg)
                                val vitalSignReadingsCreate = getBaseReading(csvid, encid, visitstatus, HDateTime())
                                // toInt truncates rather than rounds, and the second placeholder
                                // gets an empty string, giving for example
                                // <reading><value>22</value></reading>.
                                val xml = String.format("<reading><value>%1\$s</value>%2\$s</reading>", bmiValue.toInt().toString() + "", "")
                                vitalSignReadingsCreate.setreading(xml)
                                VitalSignReadingsQuery.saveLW(mDb, vitalSignReadingsCreate)
                                Logger.info(javaClass.simpleName, String.format("Created bmi %s for csvid %s",
                                        bmiValue.toInt(), csvid))
                            }
                        } catch (e: Exception) {
                            Logger.error(javaClass.simpleName, String.format("Error creating bmi for csvid %s : Error-%s",
                                    csvid, e.message))
                        }
                    }

                }
            }
        } catch (ex: Exception) {
            // Failures outside the per-row try, such as in the candidate query, end the migration
            // and go to errorThrowInDebug.
            Logger.errorThrowInDebug(javaClass.simpleName, ex)
        } finally {
            // Closes the cursor on every path; rs stays null when the setting is off or the query
            // threw.
            rs?.close()
        }
    }

    /**
     * Builds a NEW-state BMI reading with a random vsrid, alert id 0 and limits of -1.0. csvid is
     * stored only when encounterId is -1, and then it must be non-null or !! throws; otherwise
     * csvid is -1. A null modTime means the current time.
     */
    protected fun getBaseReading(csvid: Int?,
                                 encounterId: Int,
                                 visitStatus: Char?,
                                 modTime: HDateTime?): VitalSignReadings {
        var cid = -1
        if (encounterId == -1) {
            cid = csvid!!
        }
        val vr = VitalSignReadings()
        vr.setalertid(0)
        vr.setcsvid(cid)
        vr.setencounterid(encounterId)
        vr.setinstrumentmaxexceeded('N')
        vr.setLWState(LWBase.LWStates.NEW)
        if (null != modTime) {
            vr.settimeofreading(modTime)
        } else {
            vr.settimeofreading(HDateTime())
        }
        vr.setvisitstatus(visitStatus)
        vr.setvitalsigncode(VitalSigns.BMI.TypeCode)
        vr.setvspmin(-1.0)
        vr.setvspmax(-1.0)
        vr.vsrid = UUID.randomUUID().toString()
        return vr
    }

    companion object {
        /**
         * Pairs readings with the same csvid where one is HEIGHT and the other WEIGHT. DISTINCT
         * leaves one row per csvid, encounterid and visitstatus of the height reading; the
         * encounter is not part of the join.
         */
        private val GET_HEIGHT_WEIGHT_VISITS = "select distinct vr1.csvid, vr1.encounterid, vr1.visitstatus " +
                "from vitalsignreadings vr1 " +
                "join vitalsignreadings vr2 " +
                "on vr2.csvid = vr1.csvid " +
                "and vr1.vitalsigncode = 'HEIGHT' " +
                "and vr2.vitalsigncode = 'WEIGHT'"
    }
}

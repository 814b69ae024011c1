package com.zenlano.pc.business.vitalsigns

import com.zenlano.android.pc.db.query.VitalSignAlertsQuery
import com.zenlano.android.pc.db.query.VitalSignReadingsQuery
import com.zenlano.android.pc.db.query.VitalSignTypesQuery
import com.zenlano.interfaces.IDatabase
import com.zenlano.pc.business.PCState
import com.zenlano.pc.business.presenters.vitalsigns.VitalSignAlertsPresenter.VitalSignAlert
import com.zenlano.pc.interfaces.lw.VitalSignTypes

/**
 * This class is responsible for scanning through all of the reading entered and validating them
 * against the parameters set for this visit.  If readings are found outside these parameters,
 * an alert is generated and then returned in a list to be displayed.
 */
class VitalSignParametersCheck(private val db: IDatabase, private val pcstate: PCState) {
    private val vstq = VitalSignTypesQuery(db)
    private val vsaq = VitalSignAlertsQuery(db)
    private val vsrq = VitalSignReadingsQuery(db)

    fun validateReadingsAgainstParameters(): List<VitalSignAlert> {
        return transact(::updateVitalSignAlerts)
    }

    private fun updateVitalSignAlerts(): List<VitalSignAlert> {
        val generatedAlerts = mutableListOf<VitalSignAlert>()
        var vstype: VitalSignTypes? = null
        var vsbaseHelper: VitalSignsBaseHelper? = null
        var vsTypeWithInVSP = false
        var lastVitalSignCode = ""
        var anyAlertsDeleted = false
        // Readings arrive grouped by vital sign code, so the type lookup and helper below are
        // rebuilt only when the code changes between consecutive readings.
        val vsreadings = vsrq.getEnteredVitalSignReadingsOrderedByTypeAndTimestamp(pcstate.Visit.csvID, pcstate.Encounter.encounterID)
        for (currentReading in vsreadings) {
            val currentVitalSignCode = currentReading.getvitalsigncode()
            if (lastVitalSignCode != currentVitalSignCode) {
                vstype = vstq.getByServiceLineTypeAndVitalSignCode(pcstate.Episode.serviceLineTypeID, currentVitalSignCode)
                if (vstype != null) {
                    vsbaseHelper = VitalSignsBaseHelper(db, pcstate, currentVitalSignCode)
                    // The type-level VSP result is taken from the first reading of each code and
                    // then reused for every later reading with that code.
                    vsTypeWithInVSP = vsbaseHelper.isWithinVSP(vstype, currentReading, pcstate.Episode.epiID)
                }
                lastVitalSignCode = currentVitalSignCode
            }
            if (vstype == null) {
                logThatVitalSignServiceLineIsNull()
            } else {
                // Non-null here because the helper is always set in the same branch that sets a
                // non-null type.
                val currentReadingWithInVSP = vsbaseHelper!!.isWithinVSP(vstype, currentReading, pcstate.Episode.epiID)
                val alertExists = (currentReading.getalertid() != null && currentReading.getalertid() > 0)
                // A reading whose type is within VSP loses any alert it carries, even if this
                // reading on its own is outside VSP.
                if (vsTypeWithInVSP && alertExists) {
                    // clear alert and update reading
                    vsbaseHelper.removeAlertReference(currentReading)
                    anyAlertsDeleted = true
                } else if (!vsTypeWithInVSP && !currentReadingWithInVSP && !alertExists) {
                    // Vitalsign type and reading are NOT within VSP and neither have alert - create a new alert
                    val newAlert = vsbaseHelper.getVitalSignAlert(currentReading, vstype)
                    generatedAlerts.add(newAlert)
                }
                // Runs for every reading of a known type, whether or not an alert was added or
                // removed.
                vsbaseHelper.updateWithVSP(vstype, currentReading, pcstate.Episode.epiID)
            }
        }
        // Delete all existing alerts that have no related vital sign readings
        if (anyAlertsDeleted) {
            // Only needed when a reference was removed above, since only then can an alert be left
            // with no reading.
            vsaq.deleteOrphanedAlerts(pcstate.Visit.csvID, pcstate.Encounter.encounterID)
        }
        return generatedAlerts
    }

    // Runs the given work inside a database transaction, committing it when the work completes
    // and rolling it back when the work throws
    private fun <T> transact(transaction: () -> T): T {
        try {
            db.beginTransaction()
            return transaction().also { db.commitTransaction() }
        } catch (e: Exception) {
            db.rollbackTransaction()
            throw e
        }
    }

    private fun logThatVitalSignServiceLineIsNull() {
        //The vital sign service line for the Encounter ServiceLineTypeId was not found.
        //Without this, there is no vital sign alert, so there cannot be a vital sign alert generated.
    }
}

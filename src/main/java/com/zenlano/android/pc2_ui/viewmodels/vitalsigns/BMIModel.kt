/*
 * Keeps a visit's body mass index reading in step with its latest height and weight readings.
 * updateBMI clears the cached state and fetches the newest BMI, height and weight readings through
 * repository helpers. setBMIValues then parses them into the private fields, and saveIfValid
 * converts units, recomputes the value and either writes a BMI reading or deletes the old one.
 * Those fields are shared between the steps, so setWeight and setHeight must run before
 * saveIfValid reads them.
 */
package com.zenlano.android.pc2_ui.viewmodels.vitalsigns

import androidx.lifecycle.ViewModel

import com.zenlano.android.pc2_data.repository.VitalSignsRepository
import com.zenlano.interfaces.HDateTime
import com.zenlano.interfaces.constants.Constants
import com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper
import com.zenlano.pc.constants.VitalSigns
import com.zenlano.pc.interfaces.lw.VitalSignReadings

import javax.inject.Inject

class BMIModel @Inject constructor(private val repo: VitalSignsRepository) : ViewModel() {

    /**
     * Set from a stored reading by setBMI, then overwritten by calculateBMIValue when both inputs
     * parse.
     */
    var bmiValue: Int? = null
    private var existingBMIReading: VitalSignReadings? = null
    private var latestHeightReading: VitalSignReadings? = null
    private var latestWeightReading: VitalSignReadings? = null
    private var height: Double? = null
    private var weight: Double? = null
    private var weightUom: String? = null
    private var unformattedWeight: Double? = null
    private var unformattedHeight: Double? = null
    private var latestBMIHelper: VitalSignsBaseHelper? = null
    private var weightTime: HDateTime? = null
    private var heightTime: HDateTime? = null

    /**
     * resetValues does not clear this, so once set it stays true through later updates.
     */
    private var _isDeleted = false
    val isDeleted get() = this._isDeleted

    // Recalculates the BMI from the latest height and weight readings, then saves or deletes the BMI reading
    fun updateBMI(editSource: Int = Constants.VitalEditSource.VISIT_ACTION.ordinal) {
        resetValues()
        latestBMIHelper = repo.getHelper(VitalSigns.BODYMASSINDEX.TypeCode)
        val latestWeightHelper = repo.getHelper(VitalSigns.WEIGHT.TypeCode)
        val latestWeightKiloHelper = repo.getHelper(VitalSigns.WEIGHTKGS.TypeCode)
        val latestHeightHelper = repo.getHelper(VitalSigns.HEIGHT.TypeCode)
        latestHeightReading = latestHeightHelper?.latestVitalSignReading
        // Weight can be stored in pounds or kilograms under separate codes, and the newer of the
        // two readings wins; a missing reading sorts after a present one.
        latestWeightReading = sequence {
            yield(latestWeightHelper?.latestVitalSignReading); yield(latestWeightKiloHelper?.latestVitalSignReading)
        }.toList()
            .sortedByDescending { it?.gettimeofreading() }.firstOrNull()
        setBMIValues(
            latestBMIHelper?.latestVitalSignReading,
            latestHeightReading,
            latestWeightReading,
            editSource
        )
    }

    /**
     * Checks the raw parsed values, so a reading whose value is MAX or not a number counts as
     * missing.
     */
    fun isValid() = unformattedWeight != null && unformattedHeight != null

    /**
     * Mutates the given list in place, dropping every BMI reading, and returns that same list.
     */
    fun removeBMIReadings(vitalSignReadings: ArrayList<VitalSignReadings>): ArrayList<VitalSignReadings> {
        val bmiList = ArrayList<VitalSignReadings>()
        if (vitalSignReadings.any { it.getvitalsigncode().equals(VitalSigns.BMI.TypeCode) }) {
            for (reading in vitalSignReadings.filter { it.getvitalsigncode().equals(VitalSigns.BMI.TypeCode) }) {
                bmiList.add(reading)
            }
            if (bmiList.isNotEmpty()) {
                vitalSignReadings.removeAll(bmiList)
            }
        }
        return vitalSignReadings
    }

    fun setBMIValues(
        bmiReading: VitalSignReadings?,
        heightReading: VitalSignReadings?,
        weightReading: VitalSignReadings?,
        editSource: Int
    ) {
        setWeight(weightReading)
        setHeight(heightReading)
        setBMI(bmiReading)
        saveIfValid(editSource)
    }

    private fun setWeight(reading: VitalSignReadings?) {
        reading?.let {
            unformattedWeight = getValueFromReading(it)
            weightTime = it.gettimeofreading()
            weightUom = VitalSignsBaseHelper.getXmlValue(it, "uom")
        }
    }

    private fun setHeight(reading: VitalSignReadings?) {
        reading?.let {
            unformattedHeight = getValueFromReading(it)
            heightTime = it.gettimeofreading()
        }
    }

    private fun setBMI(reading: VitalSignReadings?) {
        reading?.let {
            existingBMIReading = it
            // The stored value must be an integer string, or toInt throws.
            bmiValue = VitalSignsBaseHelper.getXmlValue(it, "value").toInt()
        }
    }

    private fun calculateBMIValue() {
        // Height is taken as inches and turned into metres. Weight is converted from pounds to
        // kilograms only when the unit is LB, ignoring case, and is otherwise used as is; for
        // example, 70 in and 154 LB become 1.778 m and about 69.85 kg.
        height = unformattedHeight?.times(0.0254)
        weight =
            if (weightUom.equals("LB", true))
                unformattedWeight?.times(0.45359237) else unformattedWeight

        if (isValid()) {
            bmiValue =
                VitalSignsBaseHelper.calculateBMI(height, weight).toInt()
        }
    }

    private fun getCurrentTimeOfReading() =
        getTimeOfReading(weightTime, heightTime)

    private fun getTimeOfReading(weightTime: HDateTime?, heightTime: HDateTime?): HDateTime? {
        return if (weightTime != null && heightTime != null) {
            // Returns the later of the two times, and height's time when they are equal; for
            // example, weight at 10:00 and height at 09:30 gives 10:00.
            if (!weightTime.after(heightTime)) heightTime else weightTime
        } else null
    }

    /**
     * Reuses the stored BMI reading when one exists, so the save rewrites it; otherwise builds a
     * new reading for the current encounter.
     */
    private fun getBMIReading(bmi: Int, bmiTimeOfReading: HDateTime, editSource: Int) =
        (existingBMIReading ?: VitalSignReadings(
            VitalSigns.BODYMASSINDEX.TypeCode,
            repo.getPcState().Encounter.encounterID
        ))
            .apply {
                settimeofreading(bmiTimeOfReading)
                setreading("<reading><value>${""}${bmi}</value>${""}</reading>")
                setEditsource(editSource)
            }


    private fun getValueFromReading(readings: VitalSignReadings): Double? {
        val value = VitalSignsBaseHelper.getXmlValue(readings, "value")
        return if (value.equals("MAX", ignoreCase = true)) null else {
            value.toDoubleOrNull()
        }
    }

    private fun resetValues() {
        bmiValue = null
        existingBMIReading = null
        weight = null
        weightUom = null
        unformattedWeight = null
        unformattedHeight = null
        height = null
        heightTime = null
        weightTime = null
    }

    private fun saveIfValid(editSource: Int) {
        calculateBMIValue()
        if (isValid()) {
            // bmiValue is non-null here because isValid just passed, and calculateBMIValue sets
            // bmiValue under that same check.
            val bmi = bmiValue!!
            val bmiTimeOfReading = getCurrentTimeOfReading()!!
            repo.saveNewVitalSignReadingsToDb(
                getBMIReading(bmi, bmiTimeOfReading, editSource), bmiValue
            )
        } else {
            // Deletion happens only when a height or weight reading is absent altogether, not when
            // one is present but unparseable; the old BMI is then removed through its helper.
            if (latestHeightReading == null || latestWeightReading == null) {
                if (existingBMIReading != null) {
                    _isDeleted = true
                    latestBMIHelper?.let {
                        repo.deleteVSReading(
                            it,
                            existingBMIReading!!
                        )
                    }
                }
            }
        }
    }
}

/*
 * Converts vital-sign limit settings between the domain object VitalSignParameters and the
 * screen's VitalParamViewState, in both directions. mapFromDomain passes six record identifiers to
 * the view state's constructor, then registers a lower and upper limit for each VitalSigns key
 * through addParam. mapToDomain reads those pairs back with getParam, parses each limit string to
 * Int or Double, builds a new domain object positionally and marks it CHANGED. The two methods
 * share no state and stay consistent only because each key added in one is read in the other.
 */
package com.zenlano.android.pc2_data.mapper

import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalParamViewState
import com.zenlano.core.LWBase
import com.zenlano.pc.constants.VitalSigns
import com.zenlano.pc.interfaces.lw.VitalSignParameters

/**
 * Holds no fields, so one instance can serve any number of conversions in any order.
 */
class VitalSignParamMapper {

    /**
     * Builds the view state only by calling getters on the domain object.
     */
    fun mapFromDomain(domainData: VitalSignParameters): VitalParamViewState {

        // mapToDomain later reads these identifiers back through mRowId, mCsvId, mEpiId, mOrderId,
        // mTransType and mVisitStatus.
        val vs = VitalParamViewState(
            domainData.gettranstype(),
            domainData.getVisitStatus(),
            domainData.getorderid(),
            domainData.getROWID(),
            domainData.getcsvid(),
            domainData.getepiid()
        )

        // Each call pairs one VitalSigns key with its lower and upper limit. The 26 keys
        // registered here are the same 26 that mapToDomain reads through getParam. A key added
        // here but not read there would have its limits lost on the way back.
        vs.addParam(VitalSigns.TEMP, domainData.getTempLower(), domainData.getTempUpper())
        vs.addParam(VitalSigns.PULSE, domainData.getPulseLower(), domainData.getPulseUpper())
        vs.addParam(VitalSigns.RESPIRATIONS, domainData.getRespLower(), domainData.getRespUpper())
        vs.addParam(VitalSigns.BPDIASTOLIC, domainData.getDiastolicBPLower(), domainData.getDiastolicBPUpper())
        vs.addParam(VitalSigns.BPSYSTOLIC, domainData.getSystolicBPLower(), domainData.getSystolicBPUpper())
        vs.addParam(VitalSigns.WEIGHT, domainData.getWeightLower(), domainData.getWeightUpper())
        vs.addParam(VitalSigns.WEIGHTKGS, domainData.getWeightKGLower(), domainData.getWeightKGUpper())
        vs.addParam(VitalSigns.ANKLE, domainData.getAnkleLower(), domainData.getAnkleUpper())
        vs.addParam(VitalSigns.BMI, domainData.getBMILower(), domainData.getBMIUpper())
        vs.addParam(VitalSigns.CALF, domainData.getCalfLower(), domainData.getCalfUpper())
        vs.addParam(VitalSigns.FAST, domainData.getFASTLower(), domainData.getFASTUpper())
        vs.addParam(VitalSigns.FBS, domainData.getFBSLower(), domainData.getFBSUpper())
        vs.addParam(VitalSigns.GIRTH, domainData.getGirthLower(), domainData.getGirthUpper())
        vs.addParam(VitalSigns.GIRTHCMS, domainData.getGirthCMLower(), domainData.getGirthCMUpper())
        vs.addParam(VitalSigns.HEADCIRC, domainData.getHeadCircumferenceLower(), domainData.getHeadCircumferenceUpper())
        vs.addParam(VitalSigns.INR, domainData.getINRLevelLower(), domainData.getINRLevelUpper())
        vs.addParam(VitalSigns.INSTEP, domainData.getInstepLower(), domainData.getInstepUpper())
        vs.addParam(VitalSigns.KARNOFSKY, domainData.getKarnofskyLower(), domainData.getKarnofskyUpper())
        vs.addParam(VitalSigns.MUAC, domainData.getMUACLower(), domainData.getMUACUpper())
        vs.addParam(VitalSigns.NYHA, domainData.getNYHALower(), domainData.getNYHAUpper())
        vs.addParam(VitalSigns.O2SAT, domainData.getO2SatLower(), domainData.getO2SatUpper())
        vs.addParam(VitalSigns.PAIN, domainData.getPainLower(), domainData.getPainUpper())
        vs.addParam(VitalSigns.PPS, domainData.getPPSLower(), domainData.getPPSUpper())
        vs.addParam(VitalSigns.PT, domainData.getPTLevelLower(), domainData.getPTLevelUpper())
        vs.addParam(VitalSigns.RBS, domainData.getRBSLower(), domainData.getRBSUpper())
        vs.addParam(VitalSigns.THIGH, domainData.getThighLower(), domainData.getThighUpper())


        // addParam runs for every key without checks, so the view state receives whatever each
        // getter returns, null included if the getter allows it.
        return vs
    }

    /**
     * Builds a fresh VitalSignParameters rather than updating an existing one, so only values held
     * in the view state reach the result.
     */
    fun mapToDomain(viewData: VitalParamViewState): VitalSignParameters {

        val vs = VitalSignParameters(
            viewData.mRowId,
            viewData.mCsvId,
            viewData.getParam(VitalSigns.BPDIASTOLIC).lowerLimit?.toIntOrNull(),
            viewData.getParam(VitalSigns.BPDIASTOLIC).upperLimit?.toIntOrNull(),
            viewData.mEpiId,
            viewData.getParam(VitalSigns.FBS).lowerLimit?.toIntOrNull(),
            viewData.getParam(VitalSigns.FBS).upperLimit?.toIntOrNull(),
            viewData.getParam(VitalSigns.GIRTHCMS).lowerLimit?.toIntOrNull(),
            viewData.getParam(VitalSigns.GIRTHCMS).upperLimit?.toIntOrNull(),
            viewData.getParam(VitalSigns.GIRTH).lowerLimit?.toIntOrNull(),
            viewData.getParam(VitalSigns.GIRTH).upperLimit?.toIntOrNull(),
            viewData.getParam(VitalSigns.INR).lowerLimit?.toDoubleOrNull(),
            viewData.getParam(VitalSigns.INR).upperLimit?.toDoubleOrNull(),
            viewData.getParam(VitalSigns.O2SAT).lowerLimit?.toDoubleOrNull(),
            viewData.getParam(VitalSigns.O2SAT).upperLimit?.toDoubleOrNull(),
            viewData.mOrderId,
            viewData.getParam(VitalSigns.PAIN).lowerLimit?.toIntOrNull(),
            viewData.getParam(VitalSigns.PAIN).upperLimit?.toIntOrNull(),
            viewData.getParam(VitalSigns.PT).lowerLimit?.toDoubleOrNull(),
            viewData.getParam(VitalSigns.PT).upperLimit?.toDoubleOrNull(),
            viewData.getParam(VitalSigns.PULSE).lowerLimit?.toIntOrNull(),
            viewData.getParam(VitalSigns.PULSE).upperLimit?.toIntOrNull(),
            viewData.getParam(VitalSigns.RBS).lowerLimit?.toIntOrNull(),
            viewData.getParam(VitalSigns.RBS).upperLimit?.toIntOrNull(),
            viewData.getParam(VitalSigns.RESPIRATIONS).lowerLimit?.toIntOrNull(),
            viewData.getParam(VitalSigns.RESPIRATIONS).upperLimit?.toIntOrNull(),
            viewData.getParam(VitalSigns.BPSYSTOLIC).lowerLimit?.toIntOrNull(),
            viewData.getParam(VitalSigns.BPSYSTOLIC).upperLimit?.toIntOrNull(),
            viewData.getParam(VitalSigns.TEMP).lowerLimit?.toDoubleOrNull(),
            viewData.getParam(VitalSigns.TEMP).upperLimit?.toDoubleOrNull(),
            viewData.mTransType,
            viewData.mVisitStatus,
            viewData.getParam(VitalSigns.WEIGHTKGS).lowerLimit?.toDoubleOrNull(),
            viewData.getParam(VitalSigns.WEIGHTKGS).upperLimit?.toDoubleOrNull(),
            viewData.getParam(VitalSigns.WEIGHT).lowerLimit?.toIntOrNull(),
            viewData.getParam(VitalSigns.WEIGHT).upperLimit?.toIntOrNull(),
            viewData.getParam(VitalSigns.PPS).upperLimit?.toIntOrNull(),
            viewData.getParam(VitalSigns.PPS).lowerLimit?.toIntOrNull(),
            viewData.getParam(VitalSigns.BMI).upperLimit?.toIntOrNull(),
            viewData.getParam(VitalSigns.BMI).lowerLimit?.toIntOrNull(),
            viewData.getParam(VitalSigns.KARNOFSKY).upperLimit?.toIntOrNull(),
            viewData.getParam(VitalSigns.KARNOFSKY).lowerLimit?.toIntOrNull(),
            viewData.getParam(VitalSigns.FAST).upperLimit?.toIntOrNull(),
            viewData.getParam(VitalSigns.FAST).lowerLimit?.toIntOrNull(),
            viewData.getParam(VitalSigns.NYHA).upperLimit?.toIntOrNull(),
            viewData.getParam(VitalSigns.NYHA).lowerLimit?.toIntOrNull(),
            viewData.getParam(VitalSigns.MUAC).upperLimit?.toDoubleOrNull(),
            viewData.getParam(VitalSigns.MUAC).lowerLimit?.toDoubleOrNull(),
            viewData.getParam(VitalSigns.ANKLE).upperLimit?.toDoubleOrNull(),
            viewData.getParam(VitalSigns.ANKLE).lowerLimit?.toDoubleOrNull(),
            viewData.getParam(VitalSigns.THIGH).upperLimit?.toDoubleOrNull(),
            viewData.getParam(VitalSigns.THIGH).lowerLimit?.toDoubleOrNull(),
            viewData.getParam(VitalSigns.CALF).upperLimit?.toDoubleOrNull(),
            viewData.getParam(VitalSigns.CALF).lowerLimit?.toDoubleOrNull(),
            viewData.getParam(VitalSigns.INSTEP).upperLimit?.toDoubleOrNull(),
            viewData.getParam(VitalSigns.INSTEP).lowerLimit?.toDoubleOrNull(),
            viewData.getParam(VitalSigns.HEADCIRC).upperLimit?.toDoubleOrNull(),
            viewData.getParam(VitalSigns.HEADCIRC).lowerLimit?.toDoubleOrNull()
        )

        // Forces the LW state to CHANGED on every result, whether or not any limit differs from
        // what mapFromDomain produced.
        vs.setLWStateForced(LWBase.LWStates.CHANGED)

        return vs

    }

}

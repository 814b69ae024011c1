/*
 * Decides whether a hospice patient moves from pathways to the new patient care plan. It combines
 * the current PCState, the new care plan setting and database lookups of the care plan start date,
 * the admission, an existing care plan header and discipline interventions. The public checks
 * chain conditions with &&, so state and setting checks run first and the queries run only when
 * those pass. The query objects are constructor defaults built on the state's database and can be
 * passed in instead.
 */
package com.zenlano.pc.business.careplan

import com.zenlano.android.pc.db.query.ClientAdmissionsQuery
import com.zenlano.android.pc.db.query.DemographicsQuery
import com.zenlano.android.pc.db.query.patientcareplan.PatientCarePlanHeaderQuery
import com.zenlano.android.pc.db.query.patientcareplan.PatientCarePlanProblemsQuery
import com.zenlano.interfaces.HDateTime
import com.zenlano.interfaces.SettingsDataSource
import com.zenlano.pc.business.PCState
import com.zenlano.pc.business.Settings
import com.zenlano.pc.interfaces.lw.PatientIDGMeetingDetails

/**
 * Helper class to check if PathwaysToCarePlan transition needs to be initiated
 */
class PathwaysToCarePlanTransitionModel(
        private val state: PCState,
        private val demographicsQuery: DemographicsQuery = DemographicsQuery(state.database),
        private val patientCarePlanHeaderQuery: PatientCarePlanHeaderQuery = PatientCarePlanHeaderQuery(state.database),
        private val clientAdmissionsQuery: ClientAdmissionsQuery = ClientAdmissionsQuery(state.database),
        private val settingQuery: SettingsDataSource = SettingsDataSource(),
        private val carePlanProblemsQuery: PatientCarePlanProblemsQuery = PatientCarePlanProblemsQuery(state.database)
) {
    /**
     * agentIsRN compares the agent's disciplineId with this value.
     */
    private val RN_DISCIPLINE_ID = 6

    /**
     * Returns 'true' for a recert order meeting when the branch uses the patient centered
     * care plan, the new care plan is enabled and the care plan start date is in the future
     */
    fun isPatientEligibleForTransition(meeting: PatientIDGMeetingDetails): Boolean =
            meeting.getidgreason() == "RECERT ORDER DUE" &&
                    state.Episode.isPatientCenteredCarePlanBranchSettingEnabled &&
                    settingQuery.getValueAsBoolean(Settings.ENABLE_NEW_PATIENT_CAREPLAN) &&
                    carePlanNotStartedYet()

    /**
     * if care plan was started on or before the visit date (or today when there is no visit date)
     */

    fun isVisitTransitionedFromPathwaysToCarePlan(): Boolean =
        state.Episode.isHospiceServiceLine &&
            settingQuery.getValueAsBoolean(Settings.ENABLE_NEW_PATIENT_CAREPLAN) &&
            branchEnabledOrPreexistingCarePlan() &&
            carePlanStartedBeforeVisit()

    /**
     * Prompts appear only for an RN whose discipline has no interventions for the patient yet, and
     * only if the meeting also passes isPatientEligibleForTransition.
     */
    fun shouldShowPromptsInIDGMeeting(meeting: PatientIDGMeetingDetails): Boolean =
            isRnAndNeedsToCreateCarePlan() && isPatientEligibleForTransition(meeting)

    private fun isRnAndNeedsToCreateCarePlan(): Boolean =
            agentIsRN() && !carePlanProblemsQuery.doesDisciplineHaveInterventionsForPatient(state.Patient.patientID, state.Agent.disciplineId)

    private fun agentIsRN(): Boolean = state.Agent.disciplineId == RN_DISCIPLINE_ID
    private fun branchEnabledOrPreexistingCarePlan(): Boolean = state.Episode.isPatientCenteredCarePlanBranchSettingEnabled || queryCarePlanIsEstablished()

    /**
     * A missing start date gives false. A missing visit date falls back to midnight today, and a
     * start on that same day counts.
     */
    private fun carePlanStartedBeforeVisit() =
        queryCarePlanStartDate()?.isSameDayOrBefore(this.state.Visit.visitDate ?: today()) ?: false

    /**
     * Compares with midnight today, so a start date later today counts as future; a missing start
     * date gives false.
     */
    private fun carePlanNotStartedYet(): Boolean =
        queryCarePlanStartDate()?.after(today()) ?: false

    private fun today() = HDateTime().setTimePartZero()
    private fun queryCarePlanStartDate() =
            demographicsQuery.getCarePlanStartDate(state.Patient.patientID, state.Episode.epiID)

    /**
     * No admission for the patient's episode means no established care plan, so the result is
     * false.
     */
    private fun queryCarePlanIsEstablished(): Boolean {
        val admission = clientAdmissionsQuery.getAdmissionIdForPatientAndEpisode(state.Patient.patientID, state.Episode.epiID)
        return admission?.let { id -> patientCarePlanHeaderQuery.patientCarePlanExistsForAdmissionId(id) } ?: false
    }

}

/*
 * Builds care plan models for the current patient from PCState; the models differ only in the
 * visit and discipline their editing session carries. Each model method goes through getSession,
 * which looks up the admission for the patient's current episode. createPatientCarePlanModel then
 * wraps the session with a patient care plan data source and a care plan data source, both built
 * from the same BaseDataSource. flags skips the session and uses only the data source.
 */
package com.zenlano.pc.business.careplan

import com.zenlano.android.pc.datasource.CarePlanDataSource
import com.zenlano.android.pc.datasource.PatientCarePlanDataSource
import com.zenlano.android.pc.db.BaseDataSource
import com.zenlano.android.pc.db.query.ClientAdmissionsQuery
import com.zenlano.pc.business.PCState

class CarePlanModelFactory {
    companion object {
        /**
         * For use with no visit open: the visit id is -1 and the caller supplies the discipline.
         */
        @JvmStatic
        fun outsideVisitModel(
            state: PCState,
            data: BaseDataSource,
            disciplineId: Int,
        ): PatientCarePlanModel = createPatientCarePlanModel(
            session = getSession(state, -1, disciplineId),
            data = data
        )

        /**
         * Report models have no visit (-1) and discipline 0.
         */
        @JvmStatic
        fun reportModel(state: PCState, data: BaseDataSource): PatientCarePlanModel {
            return createPatientCarePlanModel(getSession(state, -1, 0), data)
        }

        /**
         * Takes visit and discipline from the visit currently held in state.
         */
        @JvmStatic
        fun insideVisitModel(state: PCState, data: BaseDataSource): PatientCarePlanModel {
            val visitId = state.Visit.csvID
            val disciplineId = state.Visit.disciplineID
            return createPatientCarePlanModel(getSession(state, visitId, disciplineId), data)
        }

        @JvmStatic
        fun flags(data: BaseDataSource): PatientCarePlanFlagsModel =
            PatientCarePlanFlagsModel(PatientCarePlanDataSource(data))

        private fun createPatientCarePlanModel(
            session: HospiceCarePlanEditing.Session,
            data: BaseDataSource
        ): PatientCarePlanModel = PatientCarePlanModel(
            session,
            PatientCarePlanDataSource(data),
            CarePlanDataSource(data.db)
        )

        /**
         * The admission lookup must find a row; if none exists for the patient and episode, !!
         * throws NullPointerException and no model is created.
         */
        private fun getSession(state: PCState, visitId: Int, disciplineId: Int): HospiceCarePlanEditing.Session =
            HospiceCarePlanEditing.Session(
                patientId = state.Patient.patientID,
                admissionId = getAdmissionId(state)!!,
                disciplineId = disciplineId,
                visitId = visitId
            )

        private fun getAdmissionId(state: PCState): Int? =
            ClientAdmissionsQuery(db = state.database).getAdmissionIdForPatientAndEpisode(
                patientId = state.Patient.patientID,
                episodeId = state.Episode.epiID
            )
    }
}

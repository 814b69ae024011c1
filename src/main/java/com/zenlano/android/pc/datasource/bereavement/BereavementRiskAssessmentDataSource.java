/*
 * Gives the bereavement screens one place to read saved assessments, in-progress answers, risk
 * levels, note types and visit flags. Every call builds a fresh query object over the shared
 * database. The subclass chooses the bcId, the form instance and the name. The base turns a bcId
 * into assessment ids and reads answers either by form instance or by patient. The remaining
 * methods pass straight through to a single query.
 */
package com.zenlano.android.pc.datasource.bereavement;

import com.zenlano.android.pc.datasource.FormAnswerDataSource;
import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.DisciplinesQuery;
import com.zenlano.android.pc.db.query.NoteTypesQuery;
import com.zenlano.android.pc.db.query.NotesQuery;
import com.zenlano.android.pc.db.query.Patients1Query;
import com.zenlano.android.pc.db.query.bereavement.BereavementRiskAssessmentHistoryJoinBereavementRiskAssessmentQuestionsQuery;
import com.zenlano.android.pc.db.query.bereavement.BereavementRiskAssessmentHistoryQuery;
import com.zenlano.android.pc.db.query.bereavement.BereavementRiskLevelsQuery;
import com.zenlano.pc.interfaces.formrunner.FormType;
import com.zenlano.pc.interfaces.lw.IFormAnswers;
import com.zenlano.pc.interfaces.lw.NoteTypes;
import com.zenlano.pc.interfaces.lw.bereavement.BereavementRiskAssessmentHistoryJoinBereavementRiskAssessmentQuestions;
import com.zenlano.pc.interfaces.lw.bereavement.BereavementRiskLevels;

import java.util.ArrayList;
import java.util.List;

/**
 * Bereavement risk assessments of one bereaved person: a contact of the patient or a bereavement
 * patient. The subclass tells whose bereavement contact id (bcId) and form instance are meant.
 */
public abstract class BereavementRiskAssessmentDataSource extends BaseDataSource
{
    /** Form answers of the patient itself carry instance 0; a contact's carry its cecId. */
    protected static final int PATIENT_FORM_INSTANCE = 0;

    protected final Integer mPatientId;
    /**
     * Used only by the by-patient answer lookup; the contact source sets it to true and the
     * patient source to false.
     */
    private final boolean mSearchAnyContacts;

    protected BereavementRiskAssessmentDataSource(BaseDataSource ds, Integer patientId, boolean searchAnyContacts)
    {
        super(ds);
        mPatientId = patientId;
        mSearchAnyContacts = searchAnyContacts;
    }

    /** The bereavement contact id (bcId) of the assessments; null when there are none yet. */
    protected abstract Integer getBereavementContactId();

    /** The form instance that in-progress answers are stored under. */
    protected abstract int getFormInstanceId();

    /** The name an assessment is shown under. */
    public abstract String getBereavementRiskAssessmentName();

    /** Ids of the saved assessments, newest first. */
    public List<Integer> getBereavementRiskAssessments()
    {
        // The bcId comes from the subclass, so the same call serves contact and patient sources.
        return getAssessmentIds(getBereavementContactId());
    }

    /** Ids of the saved assessments of the patient, newest first. */
    public List<Integer> getBereavementRiskAssessmentsByPatient()
    {
        // When a patient id is set, the bcId is looked up by patient instead of taken from the
        // subclass. A contact source built from a cecId has no patient id and falls back to its
        // own bcId.
        return getAssessmentIds(mPatientId == null ? getBereavementContactId()
                : new BereavementRiskAssessmentHistoryQuery(_db).getBereavementContactIdByPatientId(mPatientId));
    }

    private List<Integer> getAssessmentIds(Integer bcId)
    {
        // A missing bcId means no assessments exist yet, so an empty list is returned without
        // running the query.
        if (bcId == null)
            return new ArrayList<Integer>();
        return new BereavementRiskAssessmentHistoryQuery(_db).getBereavementRiskAssessmentsByBereavementContactId(bcId);
    }

    public List<BereavementRiskAssessmentHistoryJoinBereavementRiskAssessmentQuestions> getBereavementRiskAssessmentHistoryDetailsByAssessmentId(int assessmentId)
    {
        // Keyed only by assessment id, so no bcId check applies here.
        return new BereavementRiskAssessmentHistoryJoinBereavementRiskAssessmentQuestionsQuery(_db)
                .getBereavementRiskAssessmentDetailsByAssessmentId(assessmentId);
    }

    /** Answers of the assessment in progress in the visit. */
    public List<IFormAnswers> getFormAnswersForAssessment(int csvid, FormType formType, List<Integer> questionIds)
    {
        // The instance id keeps the patient's own answers (0) apart from each contact's answers
        // (its cecId) within the same visit and form type.
        return new FormAnswerDataSource(this).loadCompletedByCsvidAndFormTypeAndQuestionIDsInstanceID(
                csvid, formType.getFType(), questionIds, getFormInstanceId());
    }

    /** Answers of any assessment of the patient in progress in the visit. */
    public List<IFormAnswers> getFormAnswersForAssessmentByPatient(int csvid, FormType formType, List<Integer> questionIds)
    {
        // mPatientId is passed as it is, including null for a contact source built from a cecId.
        return new FormAnswerDataSource(this).loadCompletedByCsvidAndFormTypeAndQuestionIDsPatientID(
                csvid, formType.getFType(), questionIds, mPatientId, mSearchAnyContacts);
    }

    public List<BereavementRiskLevels> getBereavementRiskLevels(boolean onlyActive)
    {
        return new BereavementRiskLevelsQuery(_db).loadBereavementRiskLevels(onlyActive);
    }

    public boolean doesNoteTypeExistForEpisode(int epiid, Integer noteTypeId)
    {
        return new NotesQuery(_db).doesNoteTypeExistForEpisode(epiid, noteTypeId);
    }

    public int getNoBereavementNeedsNoteTypeID()
    {
        return new NoteTypesQuery(_db).getNoBereavementNeedsNoteTypeID();
    }

    public int getOverdueBRANoteTypeID()
    {
        return new NoteTypesQuery(_db).getOverdueBRANoteTypeID();
    }

    public NoteTypes loadByNoteTypeDescription(String noteTypeDescription)
    {
        return new NoteTypesQuery(_db).loadByNoteTypeDescription(noteTypeDescription);
    }

    public boolean isDisciplineRequireBereavementConfirmation(String disciplineCode)
    {
        return new DisciplinesQuery(_db).getHospicePromptForBereavement(disciplineCode);
    }

    public boolean getBereavementNeedsResponseByCsvid(int csvid)
    {
        return new Patients1Query(_db).getBereavementNeedsResponseByCsvid(csvid);
    }

    public boolean hasNoBereavementNeedsNoteBeenCompletedForVisit(int csvid)
    {
        // Runs two queries per call: it first looks up the note type id, then checks whether the
        // visit has a note of that type.
        return new NotesQuery(_db).doesNoteExistForNoteTypeAndVisitId(getNoBereavementNeedsNoteTypeID(), csvid);
    }
}

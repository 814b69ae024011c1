/*
 * Holds one patient diagnosis record while it is added or edited. Its ICD code, onset/exacerbation
 * code and date, and severity are exposed as editor properties that read and write straight
 * through to that record. Subclasses supply the search, validation, save, title and
 * severity-setting logic, and name the list view model that owns the record. Duplicate checks and
 * severity visibility are delegated to that list view model. updateClientICDCode copies a chosen
 * catalogue entry onto the record, and the defaults for the search filter and gender come from the
 * episode and patient in the shared state.
 */
package com.zenlano.pc.business.diagnosesandprocedures;

import com.zenlano.android.pc.db.query.DiagnosesQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.constants.Genders;
import com.zenlano.pc.constants.icdcodes.ClientICDCodeEditorModes;
import com.zenlano.pc.constants.icdcodes.DiagnosisSymptomSeverityLevels;
import com.zenlano.pc.constants.icdcodes.OnsetExacerbation;
import com.zenlano.pc.interfaces.lw.Diagnoses;
import com.zenlano.pc.interfaces.lw.PatientDiagnosis;

import java.util.List;

public abstract class ClientICDCodeAddEditViewModel
{
    protected PCState _pcState = null;
    protected IDatabase _db = null;
    protected PatientDiagnosis _currentClientDiagnosisBeingEdited = null;
    protected ClientICDCodeEditorModes _editorMode = null;
    /**
     * Position of the edited record in the owning list; it is stored without any range check.
     */
    protected int _editPosition = -1;
    
    
    /**
     * Every reference argument must be non-null or a RuntimeException is thrown before any field
     * is set; editPosition is accepted as given.
     */
    public ClientICDCodeAddEditViewModel(PCState pcState, IDatabase db, PatientDiagnosis clientDiagnosis, ClientICDCodeEditorModes editorMode, int editPosition)
    {
        if (pcState == null)
            throw new RuntimeException("pcState cannot be null.");
        if (db == null)
            throw new RuntimeException("db cannot be null.");
        if (clientDiagnosis == null)
            throw new RuntimeException("clientDiagnosis cannot be null.");
        if (editorMode == null)
            throw new RuntimeException("editorMode cannot be null.");
        
        _pcState = pcState;
        _db = db;
        _currentClientDiagnosisBeingEdited = clientDiagnosis;
        _editorMode = editorMode;
        _editPosition = editPosition;
    }
    
    public abstract List<String> getDiagnosticsSeverityLevelsDescriptions();
    public abstract boolean validateSelectedICDCode(Diagnoses selectedICDCode, IBaseView view);
    public abstract boolean canChangeICDCode(IBaseView view);
    public abstract List<Diagnoses> SearchICDCodes(DiagnosesQuery.SearchByType searchBy, DiagnosesQuery.FrequentFilter frequentlyUsed, Genders gender, String selectedICDOrDescription);
    public abstract boolean Save(IBaseView view);
    protected abstract ClientICDCodesViewModel ClientICDCodesViewModel();
    public abstract String getClientDiagnosisEditorTitle();
    public abstract String getClientDiagnosisEditorICDCodeDescription();
    
    /**
     * True only for records in the NEW or CHANGED state, so an untouched or DELETED record reports
     * no changes.
     */
    public final boolean hasChanges()
    {
        return _currentClientDiagnosisBeingEdited.getLWState() == LWBase.LWStates.CHANGED
               ||
               _currentClientDiagnosisBeingEdited.getLWState() == LWBase.LWStates.NEW;
    }
    
    public final String getClientDiagnosisEditorICDCode()
    {
        return _currentClientDiagnosisBeingEdited == null ? null : _currentClientDiagnosisBeingEdited.getICDCode();
    }
    
    public final OnsetExacerbation getClientDiagnosisEditorOnsetExacerbation()
    {
        // The onset is stored as a single character code. A null code gives null; otherwise the
        // enum is looked up by that character.
        return _currentClientDiagnosisBeingEdited.getOnset() == null ? null : OnsetExacerbation.findByCode(_currentClientDiagnosisBeingEdited.getOnset().charValue());
    }

    
    public final void setClientDiagnosisEditorOnsetExacerbation(OnsetExacerbation onsetExacerbation)
    {
        // Passing null stores a null onset code rather than any default.
        _currentClientDiagnosisBeingEdited.setOnset(onsetExacerbation == null ? null : onsetExacerbation.Code);
    }
    
    public final HDateTime getClientDiagnosisEditorOnsetExacerbationDate()
    {
        return _currentClientDiagnosisBeingEdited.getTimestamp();
    }

    
    public final void setClientDiagnosisEditorOnsetExacerbationDate(HDateTime onsetExacerbationDate)
    {
        _currentClientDiagnosisBeingEdited.setTimestamp(onsetExacerbationDate);
    }
    
    public final boolean getClientDiagnosisEditorSeverityVisible()
    {
        // Asks the owning list about the record's current code, so the answer can change after
        // updateClientICDCode replaces the code.
        return this.ClientICDCodesViewModel().isSeverityRequired(_currentClientDiagnosisBeingEdited);
    }
        
    public final DiagnosisSymptomSeverityLevels getClientDiagnosisEditorSeverityLevel()
    {
        return 
            _currentClientDiagnosisBeingEdited.getSeverity() == null ? null : DiagnosisSymptomSeverityLevels.findById(_currentClientDiagnosisBeingEdited.getSeverity());
    }
    
    public abstract void setClientDiagnosisEditorSeverityLevel(String severitylevel);
    
    public final PatientDiagnosis getClientDiagnosisBeingEditted()
    {
        return _currentClientDiagnosisBeingEdited;
    }
    
    
    /**
     * Compares the candidate with the siblings that the owning list returns for the edited record.
     * A match needs the same code ignoring case, plus the same type and version; for example, a
     * lower-case candidate against the same code in upper case with equal type and version counts
     * as existing. A null sibling list means no duplicate.
     */
    protected final boolean isICDCodeAlreadyExist(Diagnoses icdCode)
    {
        // A null candidate is rejected outright rather than treated as no match.
        if (icdCode == null)
            throw new RuntimeException("icdCode cannot be null");

        boolean isICDCodeAlreadyExist = false;

        List<PatientDiagnosis> clientSiblings = ClientICDCodesViewModel().findSiblings(_currentClientDiagnosisBeingEdited);

        if (clientSiblings != null)
        {
            for (PatientDiagnosis clientSibling : clientSiblings)
            {
                // Each sibling overwrites the flag, so the break below is what keeps a true result
                // once one match is found.
                isICDCodeAlreadyExist = icdCode.getICDCode().equalsIgnoreCase(clientSibling.getICDCode()) && icdCode.getType() == clientSibling.getICDType()
                        && icdCode.getICDVersionID() == clientSibling.getICDVersion();

                if (isICDCodeAlreadyExist)
                { break; }
            }
        }

        return isICDCodeAlreadyExist;
    }
    
    /**
     * Replaces every identifying field of the record with those of the selected catalogue entry
     * without checking for duplicates. ClientICDCodeSelectViewModel calls it only after
     * validateSelectedICDCode passes.
     */
    public void updateClientICDCode(Diagnoses newICDCode)
    {
        _currentClientDiagnosisBeingEdited.setDiagID(newICDCode.getDiagID());
        _currentClientDiagnosisBeingEdited.setICDCode(newICDCode.getICDCode());
        _currentClientDiagnosisBeingEdited.setICDDescription(newICDCode.getDescription());
        _currentClientDiagnosisBeingEdited.setICDType(newICDCode.getType());
        _currentClientDiagnosisBeingEdited.setICDVersion(newICDCode.getICDVersionID());
        _currentClientDiagnosisBeingEdited.setICDPrimaryFlag(newICDCode.getPrimaryFlag());
        // The catalogue's active flag is converted to a boolean through Utilities.toBoolean before
        // it is stored on the record.
        _currentClientDiagnosisBeingEdited.setICDCodeActive(Utilities.toBoolean(newICDCode.getactive()));
        _currentClientDiagnosisBeingEdited.setClinicalGrouping(newICDCode.get_clinicalgrouping());
    }
    
    public final DiagnosesQuery.FrequentFilter getDefaultFrequentlyUsedFilter() 
    {
        // Hospice episodes default to the Hospice filter; every other service line gets
        // HomeHealth.
        return (_pcState.Episode.isHospiceServiceLine() == true) ?
                DiagnosesQuery.FrequentFilter.Hospice :DiagnosesQuery.FrequentFilter.HomeHealth;
    }
    
    /**
     * Gets default gender and never return null value.
     */
    public final Genders getDefaultGender() 
    {
        // A missing gender code, or one that matches no Genders value, leaves null here, which the
        // next line turns into BOTH.
        Genders patientGender = _pcState.Patient.getGender() == null ? null : Genders.findByCode(_pcState.Patient.getGender());

        patientGender = patientGender == null ? Genders.BOTH : patientGender;
        
        return patientGender;
    }
    
    /**
     * Drops any stored severity once the owning list no longer requires one, for example after the
     * code was replaced. A required but empty severity is left as it is.
     */
    public final void clearSeverityIfInvalid()
    {
        boolean isSeverityAllowed = getClientDiagnosisEditorSeverityVisible();
        
        if(!isSeverityAllowed)
        {
            _currentClientDiagnosisBeingEdited.setSeverity(null);
        }
    }
}

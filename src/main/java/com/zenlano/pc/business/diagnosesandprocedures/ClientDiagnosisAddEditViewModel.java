/*
 * Drives the editor for one client diagnosis. It builds the editor title and placeholder text,
 * lists the severity choices, and searches ICD codes for the current mode. It validates a picked
 * code and the whole form, then writes the entry into the shared diagnoses list view model. That
 * list view model, passed in at construction, supplies the list rules, child counts and
 * referral-approval state. Inherited fields hold the diagnosis being edited, the editor mode and
 * the edit position. Save runs form validation first, then for primary modes the payor eligibility
 * check, and only then adds or updates the entry; edits may then offer approval. Failures are
 * reported by a message box on the given view and a false return.
 */
package com.zenlano.pc.business.diagnosesandprocedures;

import com.zenlano.android.pc.db.query.DiagnosesQuery;
import com.zenlano.android.pc.db.query.PayorsourceDiagnosisIneligibilityDatesQuery;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.constants.Genders;
import com.zenlano.pc.constants.ServiceLineType;
import com.zenlano.pc.constants.icdcodes.ClientICDCodeEditorModes;
import com.zenlano.pc.constants.icdcodes.DiagnosisSymptomSeverityLevels;
import com.zenlano.pc.constants.icdcodes.ICDCodeSearchFilterType;
import com.zenlano.pc.constants.icdcodes.ICDVersions;
import com.zenlano.pc.constants.icdcodes.OnsetExacerbation;
import com.zenlano.pc.interfaces.lw.Diagnoses;
import com.zenlano.pc.interfaces.lw.PatientDiagnosis;
import com.zenlano.pc.interfaces.lw.PayorsourceDiagnosisIneligibilityDates;

import java.util.ArrayList;
import java.util.List;

public class ClientDiagnosisAddEditViewModel extends ClientICDCodeAddEditViewModel
{
    /**
     * List view model that receives adds and updates and answers rule questions (primary
     * diagnosis, severity, children, allowed codes); it is also what ClientICDCodesViewModel()
     * returns, so the approval calls in Save reach this same object.
     */
    private ClientDiagnosesViewModel _diagnosesListHelper;

    public ClientDiagnosisAddEditViewModel(PCState pcState,
                                           IDatabase db, 
                                           PatientDiagnosis clientDiagnosis,
                                           ClientICDCodeEditorModes editorMode,
                                           ClientDiagnosesViewModel clientDiagnosesViewModel,
                                           int editPosition)
    {
        super (pcState, db, clientDiagnosis, editorMode, editPosition);
        
        // Every later method dereferences this helper without a null check, so it is rejected here
        // rather than failing later inside a save.
        if (clientDiagnosesViewModel == null)
        {
            throw new RuntimeException("clientDiagnosesViewModel cannot be null.");
        }
        
        _diagnosesListHelper = clientDiagnosesViewModel;
    }

    /**
     * Hands the diagnoses list to the base class as its ICD-codes view model, so inherited logic
     * and the approval steps in Save work against the same list this editor updates.
     */
    @Override
    protected ClientICDCodesViewModel ClientICDCodesViewModel() 
    { 
        return _diagnosesListHelper; 
    }
    
    /**
     * Primary modes have one fixed wording; other and child modes choose their wording from the
     * episode's ICD version, e.g. AddClientChildDiagnosis gives "Add Payment Diagnosis" under
     * ICD-9 and "Add Optional Diagnosis" under ICD-10. A null mode yields an empty title, while
     * any other ICD version or an unlisted mode throws.
     */
    @Override
    public String getClientDiagnosisEditorTitle()
    {
        String title = "";
        
        if (_editorMode == null)
        {
            return title;
        }
        
        switch (_editorMode)
        {
            case AddClientPrimaryDiagnosis:
                title = "Add Primary Diagnosis";
                break;
            
            case AddClientOtherDiagnosis:
                if (_pcState.Episode.getICDVersion() == ICDVersions.ICD_9)
                {
                    title = "Add Secondary Diagnosis";
                }
                else if (_pcState.Episode.getICDVersion() == ICDVersions.ICD_10)
                {
                    title = "Add Other Diagnosis";
                }
                else
                {
                    throw new RuntimeException(String.format("Unsupported ICD VersionID: %d",
                            _pcState.Episode.getICDVersion().ID));
                }
                break;
                
            case AddClientChildDiagnosis:
                if (_pcState.Episode.getICDVersion() == ICDVersions.ICD_9)
                {
                    title = "Add Payment Diagnosis";
                }
                else if (_pcState.Episode.getICDVersion() == ICDVersions.ICD_10)
                {
                    title = "Add Optional Diagnosis";
                }
                else
                {
                    throw new RuntimeException(String.format("Unsupported ICD VersionID: %d",
                            _pcState.Episode.getICDVersion().ID));
                }
                break;
                
            case EditClientPrimaryDiagnosis:
                title = "Edit Primary Diagnosis";
                break;
                
            case EditClientOtherDiagnosis:
                if (_pcState.Episode.getICDVersion() == ICDVersions.ICD_9)
                {
                    title = "Edit Secondary Diagnosis";
                }
                else if (_pcState.Episode.getICDVersion() == ICDVersions.ICD_10)
                {
                    title = "Edit Other Diagnosis";
                }
                else
                {
                    throw new RuntimeException(String.format("Unsupported ICD VersionID: %d",
                            _pcState.Episode.getICDVersion().ID));
                }                
                break;
                
            case EditClientChildDiagnosis:
                if (_pcState.Episode.getICDVersion() == ICDVersions.ICD_9)
                {
                    title = "Edit Payment Diagnosis";
                }
                else if (_pcState.Episode.getICDVersion() == ICDVersions.ICD_10)
                {
                    title = "Edit Optional Diagnosis";
                }
                else
                {
                    throw new RuntimeException(String.format("Unsupported ICD VersionID: %d",
                            _pcState.Episode.getICDVersion().ID));
                }                
                break;
                
            default:
                throw new RuntimeException(String.format(
                        "Unsupported ClientICDCodeEditorModes: %s.", _editorMode.toString()));
        }
        return title;
    }
    
    @Override
    public String getClientDiagnosisEditorICDCodeDescription()
    {
        // Shows a prompt in place of the description while none is set, null or empty alike, as
        // for a new entry before a code is picked.
        return Utilities.isNullOrEmpty(_currentClientDiagnosisBeingEdited.getICDDescription()) ? 
               "Click the Select button to choose a Diagnosis" : 
               _currentClientDiagnosisBeingEdited.getICDDescription();
    }

    /**
     * If findByDescription matches no level, severity is set to null rather than left at its
     * previous value, so picking an unknown label clears an earlier choice.
     */
    @Override
    public void setClientDiagnosisEditorSeverityLevel(String severityLevelDescription)
    {
        DiagnosisSymptomSeverityLevels severityLevel = 
                DiagnosisSymptomSeverityLevels.findByDescription(severityLevelDescription);
        _currentClientDiagnosisBeingEdited.setSeverity(severityLevel == null ? null : severityLevel.ID);
    }
    
    /**
     * Lazily built cache of severity labels, filled once in the enum's declaration order; every
     * call returns this same list instance, so a caller that changes it changes what later calls
     * see.
     */
    private List<String> _diagnosticsSeverityLevelsDescriptions = null;
    @Override
    public List<String> getDiagnosticsSeverityLevelsDescriptions()
    {
        if (_diagnosticsSeverityLevelsDescriptions == null)
        {
            _diagnosticsSeverityLevelsDescriptions = 
                    new ArrayList<String>(DiagnosisSymptomSeverityLevels.values().length);
            
            for (DiagnosisSymptomSeverityLevels desc : DiagnosisSymptomSeverityLevels.values())
            {
                _diagnosticsSeverityLevelsDescriptions.add(desc.Description);
            }
        }
        
        return _diagnosticsSeverityLevelsDescriptions;
    }

    /**
     * Prompts only when the entry at the edit position already has child codes, naming them with
     * the episode version's child description; any answer but Yes blocks the change. With no
     * children it returns true without asking.
     */
    @Override
    public boolean canChangeICDCode(IBaseView baseView)
    {
        boolean canChange = true;
        
        if (_diagnosesListHelper.getChildrenCount(_editPosition) > 0)
        {
            String msg = String.format("By changing this diagnosis all the attached %s codes from the previous diagnosis will be removed. Are you sure you want to change?",
                    _pcState.Episode.getICDVersion().ChildDiagnosisDescription);
            if (ResourceString.ACTION_YES != baseView.showMessageBox(
                    msg, new ResourceString[] {ResourceString.ACTION_YES, ResourceString.ACTION_NO},
                    IBaseView.IconType.QUESTION))
                   canChange = false;
        }
        
        return canChange;
    }    
    
    /**
     * Loads the payor ineligibility date rows for the current episode; protected, so a subclass
     * can supply its own rows.
     */
    protected List<PayorsourceDiagnosisIneligibilityDates> loadPayorDiagnosesEligibilitySetting()
    {
        return (new PayorsourceDiagnosisIneligibilityDatesQuery(_db))
                .loadByPayorsourceDiagnosisIneligibilityDatesEpiid(_pcState.Episode.getEpiID());
    }
    
    
    /**
     * Only a primary diagnosis is restricted, and the check passes the selected code's flag, type
     * and version, the hospice flag and the PRIMARY_DIAGNOSIS filter to the list helper; for any
     * other diagnosis this returns true.
     */
    private boolean isICDCodeAllowedForServiceLine(Diagnoses selectedICDCode)
    {
        boolean isAllowed = true;
        
        if (_diagnosesListHelper.isPrimaryDiagnosis(_currentClientDiagnosisBeingEdited))
        {
            isAllowed = _diagnosesListHelper.IsICDCodeAllowedFor(
                    selectedICDCode.getICDCode(), 
                    selectedICDCode.getPrimaryFlag(), 
                    selectedICDCode.getType(),
                    selectedICDCode.getICDVersionID(),
                    _pcState.Episode.isHospiceServiceLine(),
                    ICDCodeSearchFilterType.PRIMARY_DIAGNOSIS);
        }
        
        return isAllowed;
    }
    /**
     * Runs when a code is picked from the search list and before it replaces the current one; a
     * null pick, a code not allowed for the service line, or a duplicate each show their own error
     * and return false.
     */
    @Override
    public boolean validateSelectedICDCode(Diagnoses selectedICDCode, IBaseView baseView)
    {
        if (selectedICDCode == null)
        {
            baseView.showMessageBox("Please select an ICD Code from the list", IBaseView.IconType.ERROR);
            return false;
        }
                
        // The service-line check runs on a first selection, when the current code is empty, and
        // when an existing code is being replaced by a different one. A different one means a
        // different code (case-insensitive), version or type. The duplicate check below runs in
        // every case.
        if (Utilities.isNullOrEmpty(_currentClientDiagnosisBeingEdited.getICDCode()) 
            || 
            (!_currentClientDiagnosisBeingEdited.getICDCode().equalsIgnoreCase(selectedICDCode.getICDCode())
                || _currentClientDiagnosisBeingEdited.getICDVersion() != selectedICDCode.getICDVersionID()
                || _currentClientDiagnosisBeingEdited.getICDType() != selectedICDCode.getType()))
        {
            if (!isICDCodeAllowedForServiceLine(selectedICDCode))
            {
                baseView.showMessageBox(
                        "This diagnosis code is not allowed for the client's service line as a primary diagnosis.", 
                        
                        IBaseView.IconType.ERROR);
                return false;
            }    
        }
        
        // Checked after the service-line rule, so a code that fails both shows only the
        // service-line message.
        if (isICDCodeAlreadyExist(selectedICDCode))
        {
            baseView.showMessageBox("Duplicate ICD Codes not allowed.", IBaseView.IconType.ERROR);
            return false;
        }
        
        return true;
    }
    
    /**
     * Checks the form in a fixed order and stops at the first failure, showing that failure's
     * message. The order is: code present, code active, severity when the list requires one, onset
     * or exacerbation chosen, and a date that is set and not in the future.
     */
    private boolean validateEditorForm(IBaseView baseView)
    {
        if (Utilities.isNullOrEmpty(_currentClientDiagnosisBeingEdited.getICDCode()))
        {
            baseView.showMessageBox("Please select an ICD code.", IBaseView.IconType.ERROR);
            return false;
        }
        
        if (!_currentClientDiagnosisBeingEdited.getICDCodeActive())
        {
            baseView.showMessageBox(
                    String.format("%s is an inactive ICD code. Please select an active ICD code.", 
                    _currentClientDiagnosisBeingEdited.getICDCode()), 
                    IBaseView.IconType.ERROR);
            return false;
        }

        if (_diagnosesListHelper.isSeverityRequired(_currentClientDiagnosisBeingEdited))
        {
            // A stored severity ID that findById does not recognise counts as missing, just like a
            // null severity.
            DiagnosisSymptomSeverityLevels severityLevel = 
                    _currentClientDiagnosisBeingEdited.getSeverity() == null ? 
                    null : DiagnosisSymptomSeverityLevels.findById(
                            _currentClientDiagnosisBeingEdited.getSeverity().intValue());
            
            if (severityLevel == null)
            {
                baseView.showMessageBox("Please choose a Symptom Control Rating.", IBaseView.IconType.ERROR);
                return false;
            }
        }
        
        // Onset is stored as a single char; a char that OnsetExacerbation.findByCode does not
        // recognise is treated as not chosen.
        OnsetExacerbation onsetOrExacerbation = _currentClientDiagnosisBeingEdited.getOnset() == null 
                ? null 
                : OnsetExacerbation.findByCode(_currentClientDiagnosisBeingEdited.getOnset().charValue());
        
        if (onsetOrExacerbation == null)
        {
            baseView.showMessageBox("Please select Onset or Exacerbation.");
            return false;
        }

        // A timestamp equal to 1/1/1900 is treated like null, as a date that has not been picked.
        HDateTime defaultHDateTime = HDateTime.valueOf("1/1/1900");
        HDateTime clientDiagnosesTimestamp = _currentClientDiagnosisBeingEdited.getTimestamp();
        if (clientDiagnosesTimestamp == null ? true : clientDiagnosesTimestamp.equals(defaultHDateTime))
        {
            baseView.showMessageBox("Please select an Onset/Exacerbation date.");
            return false;
        }
        else
        {
            // Time parts are zeroed on both sides before comparing, so any time on today's date
            // passes and only a later calendar day is rejected.
            HDateTime now = new HDateTime().setTimePartZero();
            if (_currentClientDiagnosisBeingEdited.getTimestamp().setTimePartZero().after(now))
            {
                baseView.showMessageBox("The Onset/Exacerbation date must be a past date.");
                return false;
            }
        }

        return true;        
    }

    /**
     * Hospice episodes skip this check, and so does a diagnosis whose clinical grouping is already
     * set. Otherwise the payor settings are pushed into the client diagnoses and their alert flags
     * are read. The excluded alert blocks the save with an error; the warning alert asks OK or
     * Cancel, and only Cancel blocks it.
     */
    private boolean isPrimaryDiagnosisValid(IBaseView baseView)
    {
        if (_pcState.Episode.getServiceLineTypeID() == ServiceLineType.Hospice.ID)
        {
            return true;
        }
        List<PayorsourceDiagnosisIneligibilityDates> payorDiagnosesEligibilitySettings 
            = loadPayorDiagnosesEligibilitySetting();

        if (Utilities.isNullOrEmpty(_currentClientDiagnosisBeingEdited.getClinicalGrouping()))
        {
            // Called before the excluded and warning flags are read below, and both flags are read
            // from this same clientDiagnoses object.
            _diagnosesListHelper.clientDiagnoses.setDiagnosisDateAlerts(payorDiagnosesEligibilitySettings);
            //Exemption NOICD, 000.00
            if (exemption(_currentClientDiagnosisBeingEdited))
            {
                return true;
            }
            else
            {
                // The exemption check above returns before either alert is read, so an exempt code
                // passes even when an alert is set.
                boolean _diagnosisWarningAlert = _diagnosesListHelper.clientDiagnoses.get_diagnosisWarningAlert();
                if (_diagnosesListHelper.clientDiagnoses.get_diagnosisExcludedAlert())
                {
                    baseView.showMessageBox(ResourceString.diag_ineligible_primary.toString(),
                                            IBaseView.IconType.ERROR);
                    return false;
                }
                else if (_diagnosisWarningAlert)
                {
                    if (ResourceString.ACTION_CANCEL == baseView.showMessageBox(
                        ResourceString.diag_warnHomeHealthMessage.toString(),
                        new ResourceString[] { ResourceString.ACTION_OK, ResourceString.ACTION_CANCEL },
                        IBaseView.IconType.QUESTION))
                        {
                            return false;
                        }
                }
            }
        }
        return true;
    }

    /**
     * Matches "NOICD" anywhere in the upper-cased code, or exactly "000.00"; e.g. "noicd" passes,
     * while "000.0" does not. It expects a non-null code, which validateEditorForm has ensured
     * before Save calls this.
     */
    private boolean exemption(PatientDiagnosis clientDiagnosis)
    {
        return (clientDiagnosis.getICDCode().toUpperCase().contains("NOICD") ||
                clientDiagnosis.getICDCode().equals("000.00"));
    }
 
    /**
     * Form validation always runs first; then the mode decides whether payor eligibility is
     * checked and whether the entry is added or updated at the edit position.
     */
    @Override
    public boolean Save(IBaseView baseView)
    {
        if (!validateEditorForm(baseView)) return false;
        
        switch (_editorMode)
        {
            // Only a primary diagnosis goes through payor eligibility before being added; other
            // and child additions are added as they stand.
            case AddClientPrimaryDiagnosis:
                if (!isPrimaryDiagnosisValid(baseView)) {return false;}
                _diagnosesListHelper.Add(_currentClientDiagnosisBeingEdited);
                return true;
                
            case AddClientOtherDiagnosis:                
            case AddClientChildDiagnosis:
                _diagnosesListHelper.Add(_currentClientDiagnosisBeingEdited);
                return true;
                
            case EditClientPrimaryDiagnosis:  
                if (!isPrimaryDiagnosisValid(baseView)) {return false;}
                // The update is written before the approval question, so answering No still keeps
                // the edit, just unapproved.
                _diagnosesListHelper.Update(_currentClientDiagnosisBeingEdited, _editPosition);
                
                // Approval is offered only while the entry at the edit position is not yet
                // validated from referral, and Yes validates that same position.
                if (ClientICDCodesViewModel().HasItBeenValidatedFromReferral(_editPosition) == false)
                {
                    if (ResourceString.ACTION_YES == baseView.showMessageBox(
                            "Do you want to approve this diagnosis?", 
                            new ResourceString[] {ResourceString.ACTION_YES, ResourceString.ACTION_NO},
                            IBaseView.IconType.QUESTION))
                    {
                        ClientICDCodesViewModel().Validate(_editPosition, baseView);
                    }
                }
                
                return true;
                
            // Same flow as a primary edit, without the payor eligibility check.
            case EditClientOtherDiagnosis:
            case EditClientChildDiagnosis:
                _diagnosesListHelper.Update(_currentClientDiagnosisBeingEdited, _editPosition);
                
                if (ClientICDCodesViewModel().HasItBeenValidatedFromReferral(_editPosition) == false)
                {
                    if (ResourceString.ACTION_YES == baseView.showMessageBox(
                            "Do you want to approve this diagnosis?",
                            new ResourceString[] {ResourceString.ACTION_YES, ResourceString.ACTION_NO},
                            IBaseView.IconType.QUESTION))
                    {
                        ClientICDCodesViewModel().Validate(_editPosition, baseView);
                    }
                }
                
                return true;
                
             default:
                 throw new RuntimeException("Unsupported ClientICDCodeEditorModes: " + 
                         _editorMode.toString());
        }
    }  
    
    /**
     * Returns null when no diagnosis is being edited or the mode is null. Otherwise the mode picks
     * the primary, other or child loader, and each loader is filtered by the episode's ICD version
     * and the caller's search type, frequent-use filter, gender and text.
     */
    @Override 
    public List<Diagnoses> SearchICDCodes(DiagnosesQuery.SearchByType searchBy,
                                          DiagnosesQuery.FrequentFilter frequentlyUsedFilter,
                                          Genders patientGender, String searchText)
    {
        List<Diagnoses> icdCodeForView = null;
        
        if (_currentClientDiagnosisBeingEdited != null && _editorMode != null)
        {
            DiagnosesQuery dq = new DiagnosesQuery(_db);
            
            switch(_editorMode)
            {
                case AddClientPrimaryDiagnosis:
                case EditClientPrimaryDiagnosis:  
                    icdCodeForView = dq.loadPrimaryDiagnosesICDCodes(
                            _pcState.Episode.getICDVersion(),
                            searchBy,
                            frequentlyUsedFilter,
                            patientGender,
                            searchText);
                    break;
                    
                case AddClientOtherDiagnosis:
                case EditClientOtherDiagnosis:
                    icdCodeForView = dq.loadOtherDiagnosesICDCodes(
                            _pcState.Episode.getICDVersion(),
                            searchBy,
                            frequentlyUsedFilter,
                            patientGender,
                            searchText);
                    break;
                    
                case AddClientChildDiagnosis:
                case EditClientChildDiagnosis:
                    icdCodeForView = dq.loadChildDiagnosesICDCodes(
                            _pcState.Episode.getICDVersion(),
                            searchBy,
                            frequentlyUsedFilter,
                            patientGender,
                            searchText);
                    break;
                    
                 default:
                     throw new RuntimeException(String.format(
                            "Unsupported ClientICDCodeEditorModes: %d.", _editorMode));
            }
        }
        
        return icdCodeForView;
    }
}

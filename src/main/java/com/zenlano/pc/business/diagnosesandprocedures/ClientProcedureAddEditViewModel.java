/*
 * Backs the add/edit screen for a single client procedure, working on a copy of a
 * `PatientDiagnosis` held by the base class. `Save` first checks the form: an ICD code is set, the
 * onset resolves to an `OnsetExacerbation`, and the date is present and not after today. It then
 * hands the item to the owning `ClientProceduresViewModel`, appending in add mode and replacing
 * the item at `_editPosition` in edit mode. The code search always loads procedure codes for the
 * episode's ICD version. The severity-level hooks throw, because procedures carry no severity.
 */
package com.zenlano.pc.business.diagnosesandprocedures;

import com.zenlano.android.pc.db.query.DiagnosesQuery;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.constants.Genders;
import com.zenlano.pc.constants.icdcodes.ClientICDCodeEditorModes;
import com.zenlano.pc.constants.icdcodes.OnsetExacerbation;
import com.zenlano.pc.interfaces.lw.Diagnoses;
import com.zenlano.pc.interfaces.lw.PatientDiagnosis;

import java.util.List;

public class ClientProcedureAddEditViewModel extends ClientICDCodeAddEditViewModel
{
    /**
     * The owning list view model. `Save` writes into it, and the `ClientICDCodesViewModel()` hook
     * returns it, so the base class and this editor act on the same list.
     */
    private ClientProceduresViewModel _clientProcedureViewModel;


    public ClientProcedureAddEditViewModel(PCState pcState,
                                           IDatabase db,
                                           PatientDiagnosis currentClientProcedureBeingEdited,
                                           ClientICDCodeEditorModes editorMode,
                                           ClientProceduresViewModel clientProceduresViewModel,
                                           int editingPosition)
    {
        // The base constructor runs before the null check, so it has already received the other
        // arguments when a null list view model is rejected.
        super(pcState, db, currentClientProcedureBeingEdited, editorMode, editingPosition);

        // Parameter Validations
        if(clientProceduresViewModel == null)
        {
            // A null owner is refused here because `Save` and the hook method use the field
            // without checking it.
            throw new RuntimeException("clientProceduresViewModeldi cannot be null.");
        }

        // Assign to field
        _clientProcedureViewModel = clientProceduresViewModel;
    }



    //region Validate Part of Save

    private boolean validateEditorForm(IBaseView view)
    {
        // Validate Client Procedure
        if (Utilities.isNullOrEmpty(_currentClientDiagnosisBeingEdited.getICDCode()))
        {
            view.showMessageBox("Please select an ICD code.", IBaseView.IconType.ERROR);
            return false;
        }

        // A null onset short-circuits to null without calling `findByCode`. Both a missing onset
        // and a code that `findByCode` maps to null end in this message.
        if((_currentClientDiagnosisBeingEdited.getOnset() == null
                ? null
                : OnsetExacerbation.findByCode(_currentClientDiagnosisBeingEdited.getOnset())) == null)
        {
            view.showMessageBox("Please select Onset or Exacerbation.");
            return false;
        }

        if (_currentClientDiagnosisBeingEdited.getTimestamp() == null)
        {
            view.showMessageBox("Please select an Onset/Exacerbation date.");
            return false;
        }

        // Onset/Exacerbation must not be in the future
        HDateTime currentDateTime = new HDateTime().setTimePartZero();
        if(_currentClientDiagnosisBeingEdited.getTimestamp().setTimePartZero().after(currentDateTime))
        {
            view.showMessageBox("The Onset/Exacerbation date must be a past date.");
            return false;
        }

        return true;
    }

    //endregion Validate Part of Save


    //region ClientICDCodesViewModel hook methods

    @Override
    protected ClientICDCodesViewModel ClientICDCodesViewModel()
    {
        return _clientProcedureViewModel;
    }

    @Override
    public String getClientDiagnosisEditorTitle()
    {
        // A null mode yields an empty title instead of reaching the switch, which would throw on
        // null.
        if (_editorMode == null) return "";

        switch (_editorMode)
        {
            case AddClientProcedure: return "Add Procedure";
            case EditClientProcedure: return "Edit Procedure";
            default:
                // Only the two procedure modes are valid here; any other editor mode is a
                // programming error.
                throw new RuntimeException(String.format("Unsupported ClientICDCodeEditorModes: %s.", _editorMode.toString()));
        }
    }

    @Override
    public String getClientDiagnosisEditorICDCodeDescription()
    {
        return Utilities.isNullOrEmpty(_currentClientDiagnosisBeingEdited.getICDDescription())
                ? "Click the Select button to choose a Procedure"
                : _currentClientDiagnosisBeingEdited.getICDDescription();
    }

    @Override
    public List<String> getDiagnosticsSeverityLevelsDescriptions()
    {
        // Procedures have no severity, so a caller must not request or set one for this editor.
        throw new RuntimeException("Severity level is not applicable for Procedure.");
    }

    @Override
    public void setClientDiagnosisEditorSeverityLevel(String severityLevelDescription)
    {
        throw new RuntimeException("Severity level is not applicable for Procedure.");
    }

    @Override
    public boolean validateSelectedICDCode(Diagnoses icdCode, IBaseView view)
    {
        // Validate the new icd code
        if (icdCode == null)
        {
            view.showMessageBox("Please select an ICD Code from the list", IBaseView.IconType.ERROR);
            return false;
        }

        // The inherited duplicate check rejects a code already present among the client's entries.
        if (isICDCodeAlreadyExist(icdCode))
        {
            view.showMessageBox("Duplicate ICD Codes not allowed.", IBaseView.IconType.ERROR);
            return false;
        }

        return true;
    }

    @Override
    public boolean Save(IBaseView view)
    {
        // A failed validation returns before the list is touched, so the editor can stay open for
        // correction.
        if(!validateEditorForm(view))
        {
            return false;
        }

        // Add or Edit
        switch (_editorMode)
        {
            case AddClientProcedure:
                // New procedures are appended without the approval prompt that edits get.
                _clientProcedureViewModel.Add(_currentClientDiagnosisBeingEdited);
                return true;

            case EditClientProcedure:
                // The update goes first, so the validation check below reads the item now stored
                // at `_editPosition`.
                _clientProcedureViewModel.Update(_currentClientDiagnosisBeingEdited, _editPosition);

                // If the Client Procedure was not validated before, ask the user whether to approve it now.
                if(!ClientICDCodesViewModel().HasItBeenValidatedFromReferral(_editPosition))
                {
                    // Only a Yes answer marks the item validated. No leaves it unvalidated, but
                    // `Save` still returns true.
                    if(ResourceString.ACTION_YES == view.showMessageBox("Do you want to approve this procedure?",
                            new ResourceString[] { ResourceString.ACTION_YES, ResourceString.ACTION_NO },
                            IBaseView.IconType.QUESTION))
                    {
                        ClientICDCodesViewModel().Validate(_editPosition, view);
                    }
                }

                return true;

            default:
                throw new RuntimeException("Unsupported ClientICDCodeEditorModes: " + _editorMode.toString());
        }
    }

    //endregion

    //region SearchI9ICDCodes ViewModel Methods

    @Override
    public List<Diagnoses> SearchICDCodes(DiagnosesQuery.SearchByType searchBy, DiagnosesQuery.FrequentFilter frequentlyUsed, Genders gender, String searchText)
    {
        // A missing item or mode yields null rather than an empty list.
        if(_currentClientDiagnosisBeingEdited == null) return null;
        if(_editorMode == null) return null;

        List<Diagnoses> icdCodesContainer = null;
        DiagnosesQuery lwExecuter = new DiagnosesQuery(_db);
        switch (_editorMode)
        {
            case AddClientProcedure:
            case EditClientProcedure:
                // The ICD version comes from the current episode, not from the item being edited.
                icdCodesContainer = lwExecuter.loadProceduresICDCodes(_pcState.Episode.getICDVersion(),
                                                                      searchBy,
                                                                      frequentlyUsed,
                                                                      gender,
                                                                      searchText);
                break;

            default:
                throw new RuntimeException(String.format("Unsupported ClientICDCodeEditorModes: %s.", _editorMode.toString()));
        }

        return icdCodesContainer;
    }

    //endregion

    @Override
    public boolean canChangeICDCode(IBaseView view)
    {
        // The ICD code of a procedure may always be changed.
        return true;
    }
}

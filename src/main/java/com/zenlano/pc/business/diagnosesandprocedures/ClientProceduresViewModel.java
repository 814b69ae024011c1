package com.zenlano.pc.business.diagnosesandprocedures;

import com.zenlano.android.pc.db.query.PatientDiagnosisQuery;
import com.zenlano.business.ListHolder;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.constants.icdcodes.ClientICDCodeEditorModes;
import com.zenlano.pc.constants.icdcodes.ICDTypes;
import com.zenlano.pc.constants.icdcodes.OnsetExacerbation;
import com.zenlano.pc.interfaces.lw.PatientDiagnosis;

import java.util.List;

/**
 * Base view model for a procedure list; subclasses fill _clientProcedures in loadClientICDCodes.
 */
public abstract class ClientProceduresViewModel extends ClientICDCodesViewModel
{
    protected ClientProcedures _clientProcedures = null;

    public ClientProceduresViewModel(PCState pcState, IDatabase db)
    {
        super(pcState, db);

        // Called from the constructor, so subclass fields are not yet initialized when
        // loadClientICDCodes runs.
        loadClientICDCodes();
    }

    abstract protected void loadClientICDCodes();

    @Override
    protected ClientICDCodes getClientICDCodes()
    {
        return _clientProcedures;
    }

    /**
     * Return the lists client procedures that we are working with.
     */
    public ClientProcedures getClientProcedures()
    {
        return _clientProcedures;
    }

    public ListHolder getClientProceduresViewItem(int position)
    {
        // Slot indexes 3, 4, 5 and 7 used below must fit within the 20 slots given here.
        ListHolder listHolder = new ListHolder(20);

        PatientDiagnosis clientProcedure = _clientProcedures.getClientICDCode(position);
        if(clientProcedure != null)
        {
            listHolder.setText(3, String.format(" %s  %s", clientProcedure.getICDCode(), clientProcedure.getICDDescription()));
            // Validation requires a timestamp, but loaded items may not have one.
            listHolder.setText(4, HDateTime.DateFormat_MDY.format(clientProcedure.getTimestamp()));

            // findByCode(...).Description will throw if the stored onset matches no known code.
            listHolder.setText(5, clientProcedure.getOnset() == null
                    ? "N/A"
                    : OnsetExacerbation.findByCode(clientProcedure.getOnset()).Description);

            // Show the validate icon if the procedure has not been validated from the referral.
            int viewItemIcon = getClientProcedureViewItemIcon(position, clientProcedure);
            // Make the icon visible only if there is one to show.
            listHolder.setVisibility(7, viewItemIcon > 0 ? IBaseView.VisibilityType.VISIBLE : IBaseView.VisibilityType.GONE);
            // An icon id of 0 means no icon, and the slot is hidden as GONE.
            listHolder.setImage(7, viewItemIcon);

            // We always enable the selection only for Multi-Select list.
            listHolder.setSelectableInMultiSelectMode(true);
        }

        return listHolder;
    }

    /**
     * The parameter clientProcedure is not used; only the position is checked.
     */
    private int getClientProcedureViewItemIcon(int clientProcedurePosition, PatientDiagnosis clientProcedure)
    {
        // 1070: resource id of the "not validated" icon
        return _clientProcedures.HasItBeenValidatedFromReferral(clientProcedurePosition) ? 0 : 1070;
    }

    /**
     * Returns true only when the user picks Delete; a null item or disallowed deletion returns
     * false.
     */
    public boolean confirmDeletion(int deletePosition, IBaseView view)
    {
        PatientDiagnosis clientProcedure = _clientProcedures.getClientICDCode(deletePosition);
        if(clientProcedure != null)
        {
            // Is deletion allowed ?
            if(!_clientProcedures.isDeletionAllowed(clientProcedure))
            {
                view.showMessageBox("The procedure cannot be deleted. Please edit appropriately.");
                return false;
            }

            return ResourceString.ACTION_DELETE == view.showMessageBox(
                    "Are you sure you want to delete this procedure?",
                    new ResourceString[] { ResourceString.ACTION_DELETE, ResourceString.ACTION_CANCEL },
                    IBaseView.IconType.QUESTION);
        }

        return false;
    }

    /**
     * Every item must be validated from the referral before saving; the message lists each
     * unvalidated ICD code.
     */
    private boolean ValidateClientProcedures(IBaseView view)
    {
        // Get list of Unvalidated Client Procedures
        List<PatientDiagnosis> unValidatedClientProcedures = _clientProcedures.getClientICDCodesHaveNotBeenValidatedFromReferral();
        if(unValidatedClientProcedures != null && unValidatedClientProcedures.size() > 0)
        {
            StringBuilder stringBuilder = new StringBuilder("The following Procedures must be validated or edited:\r\n");
            for (PatientDiagnosis clientProcedure : unValidatedClientProcedures)
            {
                stringBuilder.append(clientProcedure.getICDCode()).append("\n");
            }

            view.showMessageBox(stringBuilder.append("\nPlease document all items shown with the exclamation point.").toString(),
                    IBaseView.IconType.ERROR);

            return false;
        }

        return true;
    }

    //region Business Tasks

    /**
     * Validate all Procedures and then, saves them in the list to the LW.
     */
    public boolean ValidateAndSaveClientProcedures(IBaseView view)
    {
        // Nothing is written when any procedure is still unvalidated.
        if(!ValidateClientProcedures(view)) return false;

        PatientDiagnosisQuery pcDiagnosisQueryExecuter = new PatientDiagnosisQuery(_db);
        // Saves the whole list for this episode and visit as PROCEDURE type; a false result shows
        // an error.
        if(pcDiagnosisQueryExecuter.SaveClientICDCodes(
                _pcState.Episode.getEpiID(),
                _pcState.Visit.getCsvID(),
                _clientProcedures.getClientProcedures(),
                ICDTypes.PROCEDURE))
        {
            return true;
        }

        view.showMessageBox("Error saving procedures.", IBaseView.IconType.ERROR);
        return false;
    }

    //endregion

    //region Editor Tasks

    public ClientProcedureAddEditViewModel onAdd()
    {
        // Create a new client procedure
        PatientDiagnosis currentClientProcedureToEdit = _clientProcedures.CreateNewClientProcedure();

        // -1 marks no list position for a new item.
        return getEditorHelper(currentClientProcedureToEdit, ClientICDCodeEditorModes.AddClientProcedure, -1);
    }

    public ClientProcedureAddEditViewModel onEdit(int clientProcedurePosition)
    {
        // Get the client procedure we are working with
        PatientDiagnosis clientProcedureToEdit = _clientProcedures.getClientICDCode(clientProcedurePosition);
        if(clientProcedureToEdit == null)
        {
            throw new RuntimeException(String.format("Unable to edit client procedure at position %d because it's null.", clientProcedurePosition));
        }

        // Clone so we don't make direct changes to the one in the list.
        // Note: The LW State cannot be copied/cloned from the original client procedure.
        // We need to put it back so the client procedure won't get inserted when we only intend to do
        // an update.
        PatientDiagnosis currentClientProcedureBeingEdited = (PatientDiagnosis) clientProcedureToEdit.clone();
        // clone does not carry LW state, so it is restored; otherwise the save would insert a new
        // row instead of updating.
        currentClientProcedureBeingEdited.setLWStateForced(clientProcedureToEdit.getLWState());   // Restore/Force the LW State

        return getEditorHelper(currentClientProcedureBeingEdited, ClientICDCodeEditorModes.EditClientProcedure, clientProcedurePosition);
    }

    private ClientProcedureAddEditViewModel getEditorHelper(PatientDiagnosis clientProcedureToEdit, ClientICDCodeEditorModes clientProcedureEditorMode, int editingClientProcedureAtPosition)
    {
        // Create the editor view model
        return new ClientProcedureAddEditViewModel(
                _pcState,
                _db,
                clientProcedureToEdit,
                clientProcedureEditorMode,
                this,
                editingClientProcedureAtPosition);
    }

    //endregion Editor Tasks


}

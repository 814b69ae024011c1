/*
 * Lists the electronic forms that apply to the current visit, chosen by service line, branch,
 * service code and visit date. Each row carries an icon for completed, required-but-open or
 * unchecked. Tapping a row opens that form's question presenter. After Save passes validation,
 * control runs through the signature-info presenter and then signature capture, and the signature
 * is saved before the visit item is marked complete. Shared state is _completedForms, which is
 * loaded from the database and grown in memory as forms are saved, plus _requiredForms, which is
 * rebuilt on each load, and _signerCode, which carries the signer choice between the two signature
 * steps.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.android.pc.db.query.ElectronicFormsQuery;
import com.zenlano.android.pc.db.query.PatientElectronicFormsQuery;
import com.zenlano.android.pc.db.query.SignaturesQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.reports.CoordinationNotesReportPresenter;
import com.zenlano.pc.constants.ServiceLineType;
import com.zenlano.pc.constants.SignatureFeatureCode;
import com.zenlano.pc.constants.SignerType;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.ElectronicForms;
import com.zenlano.pc.interfaces.lw.PatientElectronicForms;

import java.util.ArrayList;
import java.util.List;

public class ElectronicFormsPresenter extends PCVisitItemBasePresenter {

    public static final int LIST          = 1;
    public static final int HEADING       = 2;
    public static final int EMPTY_LIST_MSG= 3;
    public static final int LIST_ROW      = 4;
    public static final int LIST_ROW_ICON = 5;
    public static final int LIST_ROW_TEXT = 6;

    public static final int BTN_SAVE      = 7;
    public static final int BTN_CANCEL    = 8;

    protected static final int MENUITEM_COORDINATION_NOTES = 12345;

    /**
     * Starts empty so getListItemCount returns 0 when loadForms finds no forms and returns early.
     */
    private ListHolder _list = new ListHolder(0);
    private List<ElectronicForms> _requiredForms = new ArrayList<ElectronicForms>();
    /**
     * Stays null until loadCompletedForms runs; getIndicator, validate and markFormAsCompleted all
     * scan it.
     */
    private List<Integer> _completedForms = null;
    /**
     * Set when the signature-info child finishes, and read when the signature child finishes.
     */
    private Character _signerCode = null;

    public ElectronicFormsPresenter(PCState state) {
        super(state);

        // Completed IDs must be loaded first, because loadForms calls getIndicator, which iterates
        // _completedForms.
        loadCompletedForms();
        loadForms();
    }

    @Override
    public void onCreated(IBaseView baseView) {
        _view.setText(HEADING, "Electronic Forms");
        _view.setVisible(HEADING, IBaseView.VisibilityType.VISIBLE);

        // Repeats the empty-list message because loadForms runs in the constructor, where it skips
        // view updates when _view is null.
        if (_list.size() == 0) {
            _view.setText(EMPTY_LIST_MSG, "No forms available");
            _view.setVisible(EMPTY_LIST_MSG, IBaseView.VisibilityType.VISIBLE);
            _view.setVisible(LIST, IBaseView.VisibilityType.GONE);
        }
    }

    @Override
    public void onMenuSetup() {
        super.onMenuSetup();

        _view.setupMenuItem(0, MENUITEM_COORDINATION_NOTES, 1,
                ResourceString.COORDINATION_NOTES_REPORT.toString(), 0);

        _view.setupMenuItem(0, MenuCommands.MENU_CLIENTMENU, 1200,
                ResourceString.MED_RECORDS_COMMAND.toString(), Icons.MenuIcons.CLIENTMENU);
    }

    @Override
    public boolean onOptionsItemSelected(int item) {
        switch (item) {
            case MENUITEM_COORDINATION_NOTES:
                _view.startView(ViewTypes.CoordinationNotesReportView, new CoordinationNotesReportPresenter(_pcstate));
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void childFinished(IBasePresenter child) {
        // Any result other than Save, such as Cancel, leaves all state unchanged.
        if (child.getResultCode() != BasePresenter.ResultCodes.Save.Code) {
            return;
        }

        if (child instanceof ElectronicFormQuestionPresenter) {
            markFormAsCompleted(
                    ((ElectronicFormQuestionPresenter) child)._form.getEF_FormID());

            // The adapter is stopped while _list is rebuilt so that the new completion icons show
            // once it restarts.
            _view.stopAdapter(LIST);
            loadForms();
            _view.startAdapter(LIST);

        } else if (child instanceof ElectronicFormsSignatureInfoPresenter) {

            ElectronicFormsSignatureInfoPresenter sigInfoPres = (ElectronicFormsSignatureInfoPresenter) child;
            // Example: choosing no signature leaves the signer code null and gives an exception ID
            // or -1, both non-zero, so the item completes without signature capture. A client or
            // caregiver choice sets a signer code and goes on to capture.
            if (sigInfoPres.getExceptionCode() != 0 && sigInfoPres.getSignerCode() == null) {
                setItemComplete();
                closeView();
            } else {
                _signerCode = sigInfoPres.getSignerCode();

                // Chain to signature capture.
                _view.startView(ViewTypes.ElectronicFormsSignature, new ElectronicFormsSignaturePresenter(_pcstate));
            }
        } else if (child instanceof ElectronicFormsSignaturePresenter) {

            ElectronicFormsSignaturePresenter sigPres = (ElectronicFormsSignaturePresenter) child;
            String[] sigStrokes = sigPres.getSignature();
            // Any signer code other than the client code is saved as CareGiver.
            SignerType signerType = _signerCode.equals(SignerType.Client.Code)
                                        ? SignerType.Client : SignerType.CareGiver;

            SignaturesQuery sigQuery = new SignaturesQuery(_db);
            try {
                // Deleting and saving in one transaction replaces any earlier electronic-forms
                // signature for this visit. On failure both steps roll back and the rethrown
                // exception stops the item from being completed.
                _db.beginTransaction();

                sigQuery.deleteSignatures(_pcstate.Visit.getCsvID(), SignatureFeatureCode.ElectronicForms);
                sigQuery.saveSignature(_pcstate.Visit.getCsvID(),
                        SignatureFeatureCode.ElectronicForms, signerType, sigStrokes, null);
                _db.commitTransaction();
            }
            catch (Exception ex){
                _db.rollbackTransaction();
                throw new RuntimeException(ex);
            }

            setItemComplete();
            closeView();
        }

    }
    
    private void loadCompletedForms() {
        PatientElectronicFormsQuery formsQuery = new PatientElectronicFormsQuery(_db);
        _completedForms = new ArrayList<Integer>();
        // Collects the form ID of every patient form record returned for this visit's CSV ID.
        for (PatientElectronicForms completedForm : formsQuery.loadCompletedForms(_pcstate.Visit.getCsvID())) {
            _completedForms.add(completedForm.getFormID());
        }
    }

    private void loadForms() {

        ElectronicFormsQuery query = new ElectronicFormsQuery(_db);
        List<ElectronicForms> forms = query.load(
                ServiceLineType.getTypeFromId(_pcstate.Episode.getServiceLineTypeID()),
                _pcstate.Episode.getBranchCode(),
                _pcstate.Visit.getServiceCodeID(),
                _pcstate.Visit.getVisitDate());

        // Returns before clearing, so an empty result keeps the previous _list and _requiredForms.
        if (forms.size() == 0) {

            if (_view != null) {
                _view.setText(EMPTY_LIST_MSG, "No forms available");
                _view.setVisible(EMPTY_LIST_MSG, IBaseView.VisibilityType.VISIBLE);
                _view.setVisible(LIST, IBaseView.VisibilityType.GONE);
            }
            return;
        }

        _requiredForms.clear();
        _list = new ListHolder(0);

        // Each form becomes a row with its description and icon, and the form itself is the return
        // tag that onListItemClick receives as data.
        for (ElectronicForms form : forms) {
            // The form is added to _requiredForms before getIndicator runs for it, so a required,
            // uncompleted form gets the attention icon in the same pass.
            if (Utilities.toBoolean(form.getRequired())) {
                _requiredForms.add(form);
            }

            ListHolder formItem = new ListHolder(LIST_ROW);
            formItem.setText(LIST_ROW_TEXT, form.getDescription());
            formItem.setImage(LIST_ROW_ICON, getIndicator(form.getEF_FormID()));
            formItem.setReturnTagReference(form);

            _list.addChild(formItem);

        }
    }


    private boolean hasFormBeenAddressed(int formId) {

        // A linear scan; a form counts as addressed once its ID is in _completedForms.
        for(Integer idCode : _completedForms) {
            if (idCode.intValue() == formId) {
                return true;
            }
        }

        return false;
    }

    private boolean isFormRequired(int formId) {
        for(ElectronicForms form : _requiredForms) {
            if (form.getEF_FormID().intValue() == formId) {
                return true;
            }
        }

        return false;
    }

    /**
     * Completed takes priority over required. A required form that is done shows CHECK_CHECKED, not ITEM_NEEDS_ATTENTION.
     */
    private int  getIndicator(int formId)  {

        if (hasFormBeenAddressed(formId)) {
            return Icons.ListIcons.CHECK_CHECKED;
        }

        if (isFormRequired(formId)) {
            return Icons.ListIcons.ITEM_NEEDS_ATTENTION;
        }

        return Icons.ListIcons.CHECK_NOTCHECKED;
    }

    @Override
    public int getListItemCount(int listViewId) {
        return _list.size();

    }

    @Override
    public Object getListItemData(int listViewId, int position) {
        return _list.getChild(position);
    }

    @Override
    public void onListItemClick(int listViewId, int position, Object data) {
        // Only rows whose tag is an ElectronicForms open the question presenter.
        if (data != null && data instanceof ElectronicForms) {
            _view.startView(ViewTypes.ElectronicFormQuestion,
                            new ElectronicFormQuestionPresenter(_pcstate, (ElectronicForms) data));
        }
    }

    private void markFormAsCompleted(int formId) {

        // The check keeps each ID in the list once when the same form is saved again.
        if (!hasFormBeenAddressed(formId)) {
            _completedForms.add(formId);
        }
    }

    /**
     * Returns true only when every required form is completed and at least one form is completed.
     * Example: no forms completed shows a Go Back/Continue prompt. Continue completes and closes
     * the item without signatures; Go Back or a dismissed dialog leaves the screen open. Both
     * paths return false, so no signature step starts.
     */
    private boolean validate() {

        for (ElectronicForms requiredForm : _requiredForms) {
            if (!hasFormBeenAddressed(requiredForm.getEF_FormID())) {
                _view.showMessageBox("A required form has not been addressed. Please address any " +
                        "forms marked with an exclamation mark", IBaseView.IconType.ERROR);
                return  false;
            }
        }

        if (_completedForms.size() == 0) {
            ResourceString[] options = new ResourceString[] {
                    ResourceString.ACTION_GO_BACK,
                    ResourceString.ACTION_CONTINUE};

            ResourceString result = _view.showMessageBox("There were no forms selected for client signature. " +
                    "Are you sure you want to proceed?", options, IBaseView.IconType.WARNING);

            if (result != null) {
                switch (result) {
                    case ACTION_CONTINUE:
                        setItemComplete();
                        closeView();
                        break;

                    case ACTION_GO_BACK:
                        break;
                }
            }

            return false;
        }

        return true;
    }


    @Override
    public boolean onButtonPressed(int dataTag) {
        switch(dataTag) {
            case BTN_SAVE:
                // The flow continues in childFinished when the signature-info presenter returns.
                if (validate()) {
                    _view.startView(ViewTypes.ElectronicFormsSignatureInfo,
                            new ElectronicFormsSignatureInfoPresenter(_pcstate));
                }
                break;

            case BTN_CANCEL:
                onBackRequested();
                break;
            default:
                return false;
        }

        return true;
    }

    /**
     * Shared by the three finishing paths: skipping with no forms, finishing without a signature,
     * and saving a signature.
     */
    private void setItemComplete() {
        setResultCode(BasePresenter.ResultCodes.Save);
        setVisitItemComplete(true);

    }
}

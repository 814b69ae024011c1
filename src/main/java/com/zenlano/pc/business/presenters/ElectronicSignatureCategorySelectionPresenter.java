/*
 * Presents the electronic forms set up for the episode's service line and branch, the visit's
 * service code and the visit date as a list, lets the user complete them through the inherited
 * form runner, and then collects one signature, or a signature exception, covering the completed
 * forms. The constructor loads the category list and the visit's saved completion records, then
 * works out mFormIdNeedSigned, the completed form IDs that have no signature yet. Editing a form
 * adds its ID to that list and discards its signature and saved record. Save opens the signature
 * info screen, and its result in childFinished leads either to recording an exception or to the
 * signature capture screen. Leaving with no completed forms, or while a signature is still owed,
 * warns the user; choosing to leave then deletes pending signatures and marks the answers as not
 * processable.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.android.pc.db.query.ElectronicFormsQuery;
import com.zenlano.android.pc.db.query.FormAnswersQuery;
import com.zenlano.android.pc.db.query.PatientElectronicFormsQuery;
import com.zenlano.android.pc.db.query.SignaturesQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.formrunner.FormRunnerPresenter;
import com.zenlano.pc.constants.ServiceLineType;
import com.zenlano.pc.constants.SignatureFeatureCode;
import com.zenlano.pc.constants.SignerType;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.constants.VisitFormat;
import com.zenlano.pc.constants.VisitStatus;
import com.zenlano.pc.interfaces.formrunner.FormType;
import com.zenlano.pc.interfaces.lw.ElectronicForms;
import com.zenlano.pc.interfaces.lw.PatientElectronicForms;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class ElectronicSignatureCategorySelectionPresenter extends FormBasedVisitItemBasePresenter {

    //control ids
    public static final int HEADING = 1;
    public static final int DESCRIPTION = 2;
    public static final int TABLE_ROW = 3;
    public static final int TABLE = 4;
    public static final int TABLE_ROW_QUESTION = 5;
    public static final int BTN_VIEW_EXPLAINATION = 6;
    public static final int TEXT_ADDITIONAL_DOCUMENTATION = 7;
    public static final int ADDITIONAL_DOCUMENTATION_LAYOUT = 8;
    public static final int BTN_SAVE = 9;
    public static final int BTN_CANCEL = 10;


    /**
     * Set true when leaving is warned about because completed forms still need a new signature,
     * and reset only when the user leaves with forms counted as completed.
     */
    public Boolean _completionAlert = false;

    /**
     * Shown by getFilteredFormList when the per-position form ID cache is still null after it has
     * tried to build it.
     */
    private final String _electronicSignatureWarning = "Something went wrong with the setup of Electronic Signature Forms.  Please upload the log file and try to Renew.  If that doesn\u2019t work contact your agency\u2019s help desk.\n";


    /**
     * Electronic form definitions in list order; a list position indexes this list in every
     * position-based method, and each entry's primary form ID is the key for completion and
     * signature records.
     */
    private List<ElectronicForms> _categoryList;
    /**
     * Saved completion records for this visit; hasFormBeenCompleted matches completed forms
     * against it, deleteAllCompletedPatientForms empties it and markPatientElectronicFormsComplete
     * replaces it with the records it saves.
     */
    private List<PatientElectronicForms> _completedPatientElectronicForms;
    /**
     * True for the three start-of-care visit formats; together with the inherited completion flag
     * it makes at least one completed form mandatory before leaving.
     */
    private boolean _itemIsRequiredDueToVisitFormat;
    /**
     * Signer chosen on the info screen; processSignature maps the client code to a client signer
     * and any other code to a caregiver.
     */
    private Character _signerCode = null;
    private int _signatureExceptionCode = -1; //-1 means no exception code
    /**
     * Ordered primary form IDs, kept free of repeats by addFormIDs, whose completion still needs a
     * signature; signatures and completion records are deleted and written once per ID in this
     * list.
     */
    private List<Integer> mFormIdNeedSigned =  new ArrayList<Integer>();

    protected volatile boolean _adapterCanLoad = false;
    protected final FormType _formType;
    protected String _featureTitle;
    protected int _listViewPresenterId = -1;
    protected final Object _lock = new Object();
    protected IBasePresenter _presenter;

    /**
     * The passed type and title go into fields, while the base class always gets the fixed title
     * and the electronic signature form type. All loading runs in one database transaction whose
     * commit sits in finally, so it is issued whether or not a step throws. loadFormIdsNeedSigned
     * comes after the completed records are loaded because hasFormBeenCompleted compares against
     * them.
     */
    public ElectronicSignatureCategorySelectionPresenter(PCState state, String title, FormType type) {
        super(state, "Electronic Forms", FormType.ELECTRONIC_SIGNATURE);
        try {
            _db.beginTransaction();
            _formType = type;
            _featureTitle = title;
            _categoryList = loadCategories();
            _completedPatientElectronicForms = loadCompletedPatientElectronicForms();
            _itemIsRequiredDueToVisitFormat = state.Visit.getVisitFormat() == VisitFormat.SOC
                                              || state.Visit.getVisitFormat() == VisitFormat.HOSPICE_SOC
                                              || state.Visit.getVisitFormat() == VisitFormat.THERAPY_SOC;
            validateAndCacheFormSets();
            loadFormCompletionInfo();

            loadFormIdsNeedSigned();

        } finally {
            _db.commitTransaction();
        }


    }

    /**
     * Runs only when some form is completed but not every completed form has a saved record. Each
     * completed form whose primary ID is missing from the visit's signed IDs is added; with no
     * signed IDs every completed form is added. Example: completed forms 11 and 12 with only 12
     * signed adds 11 alone.
     */
    private void loadFormIdsNeedSigned() {
        //collect completed forms that have no signature yet
        boolean SignOne = itemsCompletedNoSignature();
        if(SignOne) {
            List<Integer> signedlist = loadSignaturesFormIDs();

            for (ElectronicForms FormId : getCompletedForms()) {
                boolean exist = true;

                if(signedlist.size() > 0) {

                    for (int formid : signedlist) {
                        if (FormId.getPrimaryFormID().equals(formid)) {
                            exist = false;
                            break;
                        }
                    }

                    if(exist) {
                        addFormIDs(FormId.getPrimaryFormID());
                    }
                } else {
                    addFormIDs(FormId.getPrimaryFormID());
                }
            }
        }
    }


    /**
     * Appends, then rebuilds the list through a LinkedHashSet, which drops repeats and keeps
     * first-seen order, so [11, 12] plus 11 stays [11, 12]. The field is replaced by a new list
     * rather than edited in place.
     */
    private void addFormIDs(Integer item) {
        mFormIdNeedSigned.add(item);

       //No duplicate
        List<Integer> listWithoutDuplicates = new ArrayList<Integer>(new LinkedHashSet<Integer>(mFormIdNeedSigned));
        mFormIdNeedSigned =listWithoutDuplicates ;
    }

    /**
     * On any query failure the error is logged and an empty list returned, which makes
     * loadFormIdsNeedSigned treat every completed form as unsigned.
     */
    private List<Integer> loadSignaturesFormIDs() {

        try {
            SignaturesQuery signatureQuery = new SignaturesQuery(_db);
            return  signatureQuery.loadBySignaturesCsvid(_pcstate.Visit.getCsvID(), SignatureFeatureCode.ElectronicForms);


        } catch (Exception e) {
            Logger.errorThrowInDebug(getClass().getSimpleName(), e);
            return new ArrayList<Integer>();
        }


    }

    /**
     * Builds the cache once, one single-ID list per category position; filling from last to first
     * has no effect because each slot depends only on its own position, and getListItemCount
     * ignores its argument.
     */
    private void populateListIntegerArray() {
        if (_formList == null) {
            _formList = new ArrayList[getListItemCount(100)];

            for (int i = _formList.length - 1; i >= 0; i--) {
                _formList[i] = getFormList(i);
            }
        }
    }

    public void setPresenter(IBasePresenter presenter) {
        _presenter = presenter;
    }

    /**
     * Scans positions from last to first with the inherited itemIsCompleted check and stops at the
     * first completed one; an empty category list gives false.
     */
    private Boolean areAnyFormsCompleted() {
        Boolean anyFormsCompleted = false;

        for (int i = getListItemCount(100) - 1; i >= 0; i--) {
            if (itemIsCompleted(i)) {
                anyFormsCompleted = true;
                break;
            }
        }

        return anyFormsCompleted;
    }

    /**
     * @return list of forms that belong to the current episode based on the branch, servicecode, and EpisodeType
     */
    private List<ElectronicForms> loadCategories() {

        ElectronicFormsQuery electronicFormsQ = new ElectronicFormsQuery(_db);
        return electronicFormsQ.load(ServiceLineType.getTypeFromId(_pcstate.Episode.getServiceLineTypeID()),_pcstate.Episode.getBranchCode(), _pcstate.Visit.getServiceCodeID(), _pcstate.Visit.getVisitDate());
    }

    /**
     * Completed records saved for this visit, looked up by the visit's csvID.
     */
    private List<PatientElectronicForms> loadCompletedPatientElectronicForms() {
        PatientElectronicFormsQuery patElectronicFormsQuery= new PatientElectronicFormsQuery(_db);
        return patElectronicFormsQuery.loadCompletedForms(_pcstate.Visit.getCsvID());
    }

    /**
     * Deletes the saved record of each pending form ID for this visit, then empties the whole
     * in-memory list, not only the deleted entries, so hasFormBeenCompleted returns false while
     * any completed form exists.
     */
    private void deleteAllCompletedPatientForms() {
        PatientElectronicFormsQuery patElectronicFormsQuery= new PatientElectronicFormsQuery(_db);
        for(int formids: mFormIdNeedSigned) {
            patElectronicFormsQuery.deleteAllForEpisode(_pcstate.Visit.getCsvID(), formids);
        }

        _completedPatientElectronicForms.clear();
    }

    /**
     * Runs the same query as loadCategories afresh instead of reading _categoryList, so entries
     * dropped with removeForm still appear here.
     */
    protected List<String> getElectronicSignatureTypes() {
        List<String> electronicSignatureTypes = new ArrayList<String>();

        ElectronicFormsQuery electronicFormsQ = new ElectronicFormsQuery(_db);
        List<ElectronicForms>efList = electronicFormsQ.load(ServiceLineType.getTypeFromId(_pcstate.Episode.getServiceLineTypeID()),_pcstate.Episode.getBranchCode(), _pcstate.Visit.getServiceCodeID(), _pcstate.Visit.getVisitDate());

        for (ElectronicForms ef : efList) {
            electronicSignatureTypes.add(ef.getDescription());
        }
        return electronicSignatureTypes;
    }

    /**
     * Wraps the primary form ID of the category at this position in a one-element list; an
     * out-of-range position throws IndexOutOfBoundsException.
     */
    protected List<Integer> getFormList(int position) {

        List<Integer> formList = new ArrayList<Integer>(1);

        formList.add(_categoryList.get(position).getPrimaryFormID());

        return formList;
    }

    public void setListViewId(int listViewId) {
        _listViewPresenterId = listViewId;
    }

    /**
     * Linear search of the category list by primary form ID; returns null when no category has
     * that ID.
     */
    private ElectronicForms getElectronicFormByFormID(int formID) {
        for (ElectronicForms ef : _categoryList) {
            if (ef.getPrimaryFormID() == formID) {
                return ef;
            }
        }
        return null;
    }


    /**
     * Maps the inherited completed form IDs to their category entries in the same order, dropping
     * IDs that match no loaded category.
     */
    private List<ElectronicForms> getCompletedForms() {
        List<ElectronicForms> completedForms = new ArrayList<ElectronicForms>(_completedForms.size());

        for (int completedFormId :_completedForms) {
            ElectronicForms ef = getElectronicFormByFormID(completedFormId);

            if (ef != null) {
                completedForms.add(ef);
            }
        }
        return completedForms;
    }

    /**
     * Builds one completion record per completed form whose ID is pending, stamped with the
     * visit's csvID, the form's primary and type IDs and the current visit status. The exception
     * code is stored only when it is zero or more, so the default -1 leaves it unset. The records
     * replace the in-memory list before saving, then the visit's electronic signature answers are
     * marked processable; a failure in either shows an error and is logged, not rethrown.
     */
    private void markPatientElectronicFormsComplete(int eSignatureExceptionCode) {
        //collect the completed forms that need a signature
        List<ElectronicForms> removeList = new ArrayList<ElectronicForms>();
        for (ElectronicForms ef :getCompletedForms()) {
            for(int formids: mFormIdNeedSigned) {
                if (ef.getPrimaryFormID().equals(formids)) {
                    removeList.add(ef);
                }
            }

        }

        _completedPatientElectronicForms = new ArrayList<PatientElectronicForms>(removeList.size());

        try {
            int csvId = _pcstate.Visit.getCsvID();
            VisitStatus visitStatus = _pcstate.Visit.getVisitStatus();

            for (ElectronicForms ef : removeList) {
                for(int formids: mFormIdNeedSigned) {
                    if (ef.getPrimaryFormID().equals(formids)) {
                        PatientElectronicForms pef = new PatientElectronicForms();

                        pef.setcsvid(csvId);
                        pef.setFormID(ef.getPrimaryFormID());
                        pef.setFormTypeID(ef.getEF_FormID());
                        pef.setVisitStatus(visitStatus.Code);

                        if (eSignatureExceptionCode >= 0) {
                            pef.setExceptionCode(eSignatureExceptionCode);
                        }
                        _completedPatientElectronicForms.add(pef);


                    }
                }
            }

            PatientElectronicFormsQuery.saveLWList(_db, _completedPatientElectronicForms);

            new FormAnswersQuery(_db).markAsCanProcess(_pcstate.Visit.getCsvID(), FormType.ELECTRONIC_SIGNATURE, true);

        } catch (Exception e) {
            _view.showMessageBox("PointCare was unable to save the Electronic Signature Category Form.", IBaseView.IconType.ERROR);
            Logger.warning(logTag(), e);
        }
    }

    /**
     * Handles the signature capture screen closing. On Save the completion records are written
     * first, outside the transaction; then one transaction deletes the pending forms' old
     * signatures and saves the new signature once per pending form ID. If that fails it is rolled
     * back and the method returns before the result code or item completion is set. Any other
     * result reopens the info screen. _signerCode is set by processSignatureInfo before this
     * screen is started.
     */
    private void processSignature(ElectronicFormsSignaturePresenter p) {


        if (p.getResultCode() == BasePresenter.ResultCodes.Save.Code) {
            String[] signature = p.getSignature();
            SignerType signerType = (_signerCode.equals(SignerType.Client.Code) ? SignerType.Client : SignerType.CareGiver);
            SignaturesQuery sq = new SignaturesQuery(_db);
            markPatientElectronicFormsComplete(_signatureExceptionCode);

            try {
                _db.beginTransaction();

                sq.deleteSignatures(_pcstate.Visit.getCsvID(), SignatureFeatureCode.ElectronicForms, mFormIdNeedSigned);

                for(int formids: mFormIdNeedSigned) {
                    sq.saveSignature(_pcstate.Visit.getCsvID(), SignatureFeatureCode.ElectronicForms, signerType, signature, formids);
                }

                _db.commitTransaction();
            } catch (Exception e) {
                _db.rollbackTransaction();
                Logger.errorThrowInDebug(getClass().getSimpleName(), e);
                return;
            }

            // The item is marked complete only if saving the signature succeeded.
            setItemComplete();
            closeAndSetItem(true);

        } else {
            openElectronicSignatureInfo();
        }

    }

    private void closeAndSetItem(boolean itemComplete) {
        setVisitItemComplete(itemComplete);
        closeView();
    }

    /**
     * On Save the exception code is kept for processSignature. A nonzero code with no signer
     * records the forms as complete under that code and closes as complete without a signature;
     * otherwise the signer is kept and signature capture starts. Cancel does nothing here.
     */
    private void processSignatureInfo(ElectronicFormsSignatureInfoPresenter p) {


        if (p.getResultCode() == BasePresenter.ResultCodes.Save.Code) {
            _signatureExceptionCode = p.getExceptionCode();
            if (_signatureExceptionCode != 0 && p.getSignerCode() == null) {
                markPatientElectronicFormsComplete(_signatureExceptionCode);
                closeAndSetItem(true);

            } else {

                _signerCode = p.getSignerCode();
                _view.startView(ViewTypes.ElectronicFormsSignature, new ElectronicFormsSignaturePresenter(_pcstate));
            }

        } else if (p.getResultCode() == BasePresenter.ResultCodes.Cancel.Code) {
        }
    }

    /**
     * True when some form is completed but at least one completed form has no saved completion
     * record; the check reads completion records, not the signature table.
     */
    private boolean itemsCompletedNoSignature() {
        return areAnyFormsCompleted() && !hasFormBeenCompleted();
    }

    /**
     * True only when completion is required, the visit has a start-of-care format, and no form is
     * completed.
     */
    private boolean itemsRequiredButNoneCompleted() {
        return (_completionRequired && _itemIsRequiredDueToVisitFormat) && !areAnyFormsCompleted();
    }

    /**
     * True as soon as any pending form ID already has an electronic forms signature for this
     * visit; an empty pending list gives false.
     */
    private boolean hasElectronicFormBeenSigned() {

        SignaturesQuery signQ = new SignaturesQuery(_db);
        boolean alreadySigned = false;

        for(int formids: mFormIdNeedSigned) {
            alreadySigned  = signQ.isAlreadySigned(_pcstate.Visit.getCsvID(), SignatureFeatureCode.ElectronicForms, formids);
            if(alreadySigned) {
                break;
            }
        }

        return alreadySigned;
    }

    /**
     * True only if every completed form has a saved record with the same primary form ID, so with
     * no completed forms it is true. Example: completed forms 11 and 12 with a record for 11 only
     * return false at 12.
     */
    private boolean hasFormBeenCompleted() {
        boolean completed = false;

        for (ElectronicForms ef : getCompletedForms()) {

            for (PatientElectronicForms ePatF : _completedPatientElectronicForms) {
                if (ef.getPrimaryFormID().equals(ePatF.getFormID())) {
                    completed = true;
                    break;
                } else {
                    completed = false;
                }
            }

            if (!completed)
                return false;

        }
        return true;
    }

    /**
     * Uses its own transaction; a failure is rolled back and logged, and the caller is not told.
     */
    private void clearElectronicFormSignature(List<Integer> formIDs) {
        SignaturesQuery sq = new SignaturesQuery(_db);
        try {
            _db.beginTransaction();
            sq.deleteSignatures(_pcstate.Visit.getCsvID(), SignatureFeatureCode.ElectronicForms, formIDs);
            _db.commitTransaction();
        } catch (Exception e) {
            _db.rollbackTransaction();
            Logger.errorThrowInDebug(getClass().getSimpleName(), e);
        }
    }

    /**
     * Runs when a form's answers change. The changed form's first ID joins the pending list, any
     * signature already on a pending form is deleted, and when forms are completed their saved
     * records are deleted too, so Save then opens the signature info screen instead of closing.
     */
    @Override
    protected void executeOnFormChange(FormRunnerPresenter p) {
        addFormIDs(p.getFormsToLoad().get(0));

        if (hasElectronicFormBeenSigned()) {
            clearElectronicFormSignature(mFormIdNeedSigned);
        }

        if(_completedForms.size()> 0) {
            deleteAllCompletedPatientForms();
        }

    }

    private void openElectronicSignatureInfo() {
        _view.startView(ViewTypes.ElectronicFormsSignatureInfo, new ElectronicFormsSignatureInfoPresenter(_pcstate));
    }


    private void setItemComplete() {
        setResultCode(BasePresenter.ResultCodes.Save);
    }

    /**
     * When the info screen closes with no signer, form exception or signature type chosen, the
     * item is marked incomplete and the result set to Cancel; processSignatureInfo still runs but
     * acts only on the child's own result code. Results from other children go to the base class.
     */
    @Override
    public void childFinished(IBasePresenter child) {

        if (child instanceof ElectronicFormsSignatureInfoPresenter) {

            ElectronicFormsSignatureInfoPresenter p = (ElectronicFormsSignatureInfoPresenter) child;

            if (p.getSignerCode() == null && p._selectedFormException == -1 && p._selectedSignatureType == -1)  {
                _visitItemComplete = false;
                setResultCode(BasePresenter.ResultCodes.Cancel);
            }

            processSignatureInfo((ElectronicFormsSignatureInfoPresenter) child);
        } else if (child instanceof ElectronicFormsSignaturePresenter) {
            processSignature((ElectronicFormsSignaturePresenter) child);
        } else {
            super.childFinished(child);
        }
    }

    /**
     * Reports every button as handled, including ones it does nothing with.
     */
    @Override
    public boolean onButtonPressed(int buttonId) {
        if (buttonId == BTN_SAVE) {
            onSave();
        } else if (buttonId == BTN_CANCEL) {
            onBackRequested();
        }
        return true;//ignore all other buttons
    }

    /**
     * Each warning found adds its text to one combined message and forces anyFormsCompleted false,
     * so leaving then counts as a cancel even when completed forms exist. With no warning and no
     * completed forms the screen closes without asking. The completion state and result code are
     * set whether or not the user stays. Example: an incomplete form beside a completed one shows
     * the first message, and choosing Leave marks the item incomplete.
     */
    @Override
    public void onBackRequested() {
        Boolean anyFormsCompleted = areAnyFormsCompleted();
        StringBuilder sb = new StringBuilder();
        boolean promptUser = false;
        _canQuit = true;

        if (_partialCompletion) {
            sb.append("An incomplete form exists.  Only completed forms will be saved.\n"
                              + "Would you like to stay and complete the form?\n\n");
            anyFormsCompleted = false;
            promptUser = true;
        }

        if (itemsCompletedNoSignature()) {
            _completionAlert = true;
            sb.append("Changes have been made and a new signature is needed. If a new signature is not collected, changes will be lost.\n"
                              + "Would you like to stay and obtain a new signature?\n");

            anyFormsCompleted = false;
            promptUser = true;

        }

        if (itemsRequiredButNoneCompleted()) {
            sb.append("You must complete at least one form to satisfy requirements.\n");
            anyFormsCompleted = false;
           promptUser = true;

        }

        if (!anyFormsCompleted) {
            if (promptUser) {
                // The user may stay; _canQuit is true only if Leave is picked.
                _canQuit = _view.showMessageBox(sb.toString(), new ResourceString[]{ResourceString.ACTION_LEAVE, ResourceString.ACTION_STAY},
                        IBaseView.IconType.WARNING) == ResourceString.ACTION_LEAVE;
            } else {
                _canQuit = true;
            }
        }

        setVisitItemComplete(anyFormsCompleted);
        _resultCode = anyFormsCompleted ? BasePresenter.ResultCodes.Save.Code : BasePresenter.ResultCodes.Cancel.Code;
        // On cancel, pending signatures are removed and the form answers are marked not
        // processable, but only when the user chooses to leave.
        if (_canQuit && _resultCode == BasePresenter.ResultCodes.Cancel.Code) {
            clearElectronicFormSignature(mFormIdNeedSigned);
            new FormAnswersQuery(_db).markAsCanProcess(_pcstate.Visit.getCsvID(), FormType.ELECTRONIC_SIGNATURE, false);
        }
        if (_canQuit) {
            if (anyFormsCompleted) {
                _completionAlert = false;
            }

            closeView();
        }
    }

    /**
     * When every completed form has a saved record the screen just closes; when some completed
     * form lacks one the signature info screen opens; otherwise the user is told at least one form
     * is needed.
     */
    @Override
    public void onSave() {
        if (hasFormBeenCompleted()) {
            closeView();
        } else if (areAnyFormsCompleted()) {
            openElectronicSignatureInfo();
        } else {
            StringBuilder sb = new StringBuilder();

            sb.append("You must complete at least one Electronic Form in order to Save.\n");

            _view.showMessageBox(sb.toString(), new ResourceString[]{ResourceString.ACTION_CLOSE},
                                 IBaseView.IconType.INFO);
        }
    }

    /**
     * Returns the cached list of forms for the given position, building the cache on first use.
     * Shows a warning and returns null if the cache could not be built.
     */
    protected List<Integer> getFilteredFormList(int position) {

        // Any exception, such as an out-of-range position, shows an error, closes the screen and
        // returns an empty list rather than null.
        try {

           if(_formList == null) {
               populateListIntegerArray();
           }

            if (_formList != null) {
                return _formList[position];
            } else {
                StringBuilder sb = new StringBuilder();

                sb.append(_electronicSignatureWarning);

                _view.showMessageBox(sb.toString(), new ResourceString[]{ResourceString.ACTION_CLOSE},
                        IBaseView.IconType.WARNING);

               return null;
            }


        } catch (Exception e) {
            _view.showMessageBox("PointCare was unable to load Electronic Signature Category Form", IBaseView.IconType.ERROR);
            Logger.warning(logTag(), e);
            closeView();
            return new ArrayList<Integer>();
        }

    }


    @Override
    public void onCreated(final IBaseView view) {
        super.onCreated(view);
    }

    /**
     * The random answer item is added only when canRandomlyAnswer allows it; the client menu item
     * is always added.
     */
    @Override
    public void onMenuSetup() {
        _view.setupMenuItem(0, MenuCommands.MENU_CLIENTMENU, 1, ResourceString.MED_RECORDS_COMMAND.toString(),
                            Icons.MenuIcons.CLIENTMENU);
        if (canRandomlyAnswer()) {
            _view.setupMenuItem(0, 100, 100, "Randomly Answer", Icons.MenuIcons.DEVELOPMENT);
        }
    }

    protected String getCategoryName(int position) {
        return _categoryList.get(position).getDescription();
    }

    /**
     * The list view ID is ignored; every list has one row per loaded category.
     */
    public int getListItemCount(int listViewId) {
        return _categoryList.size();
    }

    /**
     * Only the category list shrinks; a form ID cache already built by populateListIntegerArray
     * keeps its earlier positions.
     */
    protected void removeForm(int position) {
        _categoryList.remove(position);
    }

    /**
     * Returns the form type ID, not the primary form ID used elsewhere as the key.
     */
    protected Integer getListItemCategoryID(int position) {
        return _categoryList.get(position).getEF_FormID();
    }

    /**
     * Returns the plain description; no markup is added.
     */
    protected String getCategoryNameWithHTML(int position) {
        return getCategoryName(position);
    }

    protected String getEmptyMessage() {
        return null;
    }
}

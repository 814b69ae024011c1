package com.zenlano.pc.business.formrunner;

import com.zenlano.android.pc.datasource.PhysicalAssessmentQuestionUtilitiesDataSource;
import com.zenlano.android.pc.db.query.FormRunnerStartedFormsQuery;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.PhysicalAssessmentQuestionUtilitiesModel;
import com.zenlano.pc.interfaces.formrunner.FormRunnerException;
import com.zenlano.pc.interfaces.formrunner.FormType;
import com.zenlano.pc.interfaces.lw.FormRunnerStartedForms;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static factory class that manages all Form Runners.
 * <p/>
 * This will be called by the client code to get the presenters to display the FormRunner UI.
 * The purpose of this is so that the FormRunner engine can support having multiple FormRunners
 * active at the same time. A single FormRunner implementation can support multiple instances of
 * itself and it is up to the consumer of the this class to decide which one to launch.
 */
public class FormRunnerFactory {
    private static final String TAG = "FormRunner";


    private static IDatabase _db;
    private static FormRunnerStartedFormsQuery _startedFormsQuery;
    private static List<FormRunnerStartedForms> _startFormsList;
    private static List<FormRunnerInstances> _formRunners = new ArrayList<FormRunnerInstances>();

    /**
     * Public entry point. It strips nulls and duplicate form ids from formsToLoad in place, so the
     * caller's list is changed. Then it finds or creates the presenter and calls setup() on it
     * before returning.
     */
    public static FormRunnerPresenter getInstance(final PCState pcstate,
                                                  final String name,
                                                  final List<Integer> formsToLoad,
                                                  final FormType fType,
                                                  final Integer pcAppMode,
                                                  final int instanceID) throws Exception {

        // A null app mode is treated as 0.
        Integer mode = (pcAppMode == null ? 0 : pcAppMode);

        // remove null entries and duplicate forms from the list of forms passed in
        for (int i = 0; i < formsToLoad.size(); i++) {
            final Integer z = formsToLoad.get(i);
            if (z == null) {
                // Removing an element shifts the rest left. Stepping i back re-checks the element
                // that moved into this slot, so two nulls in a row are both removed.
                formsToLoad.remove(i);
                i--;
                continue;
            }
            // Only later entries are compared, so the first occurrence stays. For example, [5, 7,
            // 5, 9] becomes [5, 7, 9].
            for (int j = i + 1; j < formsToLoad.size(); j++) {
                final Integer y = formsToLoad.get(j);
                if (z.equals(y)) {
                    Logger.info(TAG, "Duplicate form removed from formlist");
                    formsToLoad.remove(j);
                    // Step back so the element that shifted into slot j is also compared.
                    j--;
                }
            }

        }

        FormRunnerPresenter frp = getAnInstance(pcstate, name, formsToLoad, fType, mode, instanceID);
        // setup() is called on reused presenters too, not only on new ones.
        frp.setup();
        return frp;
    }

    /**
     * This is a main entry point into FormRunners.
     * It manages all FormRunners ensuring that a presenter is never reused for 2 different forms
     * but that a single presenter can be used between two different navigator nodes that are pointing
     * to the same exact form list.
     * <p/>
     * It keeps track of starting forms by writing to and reading from the formrunnerstartedforms table.
     */
    public static FormRunnerPresenter getInstance(final PCState pcstate,
                                                  final String name,
                                                  final List<Integer> formsToLoad,
                                                  final FormType fType,
                                                  final Integer pcAppMode) throws Exception {
        // Same as the full overload with instanceID 0, which is also the value null instance ids
        // are stored as.
        return getInstance(pcstate, name, formsToLoad, fType, pcAppMode, 0);
    }


    /**
     * Returns a cached presenter whose started-forms row equals the one found or created for this
     * list, or builds and registers a new one. The forms list must already be free of nulls and
     * duplicates.
     */
    private static FormRunnerPresenter getAnInstance(final PCState pcstate,
                                                     final String name,
                                                     final List<Integer> formsToLoadPassedIn,
                                                     final FormType fType,
                                                     final int pcAppMode,
                                                     final Integer instanceID) {


        //in case caller passes null for instanceID
        Integer instanceIDValue = instanceID == null ? 0 : instanceID;

        if (formsToLoadPassedIn != null) {
            // List.remove(Object) removes only the first match, so it is looped until no 0 is
            // left. Form id 0 is never kept.
            while (formsToLoadPassedIn.remove(Integer.valueOf(0))) {
                Logger.info(TAG, "Form 0 removed.");
            }
        }

        // This check runs after the 0s are removed, so a list holding only 0s also throws. fType
        // must not be null here, because it is used in the message.
        if (formsToLoadPassedIn == null || formsToLoadPassedIn.isEmpty()) {
            Logger.error(TAG, "Forms to load is blank or null - Name: " + (name == null ? "null" : name)
                    + ", fType: " + fType.toString() + ", instanceID: " + instanceIDValue);
            throw new FormRunnerException("Forms to load is blank or null");
        }


        //first write to startedforms table (if doesn't exist for the given csvid and formlist)
        FormRunnerStartedForms startedFormInfo = addToStartingFormsIfNotExisting(formsToLoadPassedIn, name, pcstate.Visit.getCsvID(), fType, instanceIDValue);

        //now match up the FormRunnerPresenter.
        for (FormRunnerInstances frInst : _formRunners) {
            // The match is on the row object, not on the form ids. It relies on
            // addToStartingFormsIfNotExisting returning the same cached row object for an equal
            // list.
            if (startedFormInfo.equals(frInst.Info)) {
                //if this FormRunner already exists, use it.
                Map<String, String> info = new HashMap<String, String>();
                info.put("name", startedFormInfo.getformname());
                info.put("forms", startedFormInfo.getlistofforms());
                info.put("csvid", startedFormInfo.getcsvid().toString());
                info.put("ROWID", startedFormInfo.getROWID().toString());
                if(startedFormInfo.getInstanceID() != 0)
                    info.put("instanceID", startedFormInfo.getInstanceID().toString());
                Logger.info("Beg_" + TAG, "Starting existing FormRunner instance", info);
                return frInst.Presenter;
            }
        }

        //otherwise, create it.
        Map<String, String> info = new HashMap<String, String>();
        info.put("name", startedFormInfo.getformname());
        info.put("forms", startedFormInfo.getlistofforms());
        info.put("csvid", startedFormInfo.getcsvid().toString());
        info.put("ROWID", startedFormInfo.getROWID().toString());
        if(startedFormInfo.getInstanceID() != 0)
            info.put("instanceID", startedFormInfo.getInstanceID().toString());

        Logger.info("Beg_" + TAG, "Starting new FormRunner instance", info);
        // The new presenter is registered only after it is built. If construction throws, the row
        // has already been saved but no presenter is cached.
        FormRunnerPresenter presenter = getNewInstance(pcstate, name, formsToLoadPassedIn, fType, pcAppMode, instanceIDValue);
        _formRunners.add(new FormRunnerInstances(presenter, startedFormInfo));
        return presenter;
    }

    /**
     * Maps the form type to a presenter class. Only the bereavement presenter receives the
     * instance id, and pcAppMode is not passed to any of them. An unlisted type throws.
     */
    private static FormRunnerPresenter getNewInstance(final PCState pcstate,
                                                      final String name,
                                                      final List<Integer> formsToLoad,
                                                      FormType fType,
                                                      int pcAppMode,
                                                      int instanceID) {
        FormRunnerPresenter frp;
        switch (fType) {
            case BEREAVEMENT_RISK_ASSESSMENT:
                frp = new BereavementFormRunnerPresenter(pcstate, name, formsToLoad, fType, instanceID);
                break;
            case ENTITILEMENT:
                frp = new EntitlementFormRunnerPresenter(pcstate, name, formsToLoad);
                break;
            case NDP:
                frp = new NDPFormRunnerPresenter(pcstate, name, formsToLoad);
                break;
            case PHYSICAL_ASSESSMENT:
                frp = new PhysicalAssessmentFormRunnerPresenter(pcstate, name, formsToLoad,
                        new PhysicalAssessmentQuestionUtilitiesModel(new PhysicalAssessmentQuestionUtilitiesDataSource(getDB())));
                break;
            case ELECTRONIC_SIGNATURE:
                frp = new ElectronicSignatureRunnerPresenter(pcstate, name, formsToLoad);
                break;
            default:
                throw new RuntimeException("Invalid form type = " + fType.toString());
        }
        return frp;
    }

    /**
     * Returns the started-forms row for this visit, instance and exact set of forms, inserting and
     * saving a new row when none matches. The rows are cached per csvid and reloaded whenever the
     * first cached row belongs to a different visit or the cache is empty.
     */
    public static FormRunnerStartedForms addToStartingFormsIfNotExisting(List<Integer> formsToLoad,
                                                                         final String name,
                                                                         final int csvid,
                                                                         FormType fType, Integer instanceID) {

        if (_startFormsList == null || _startFormsList.size() == 0 || _startFormsList.get(0).getcsvid() != csvid) {
            _startedFormsQuery = new FormRunnerStartedFormsQuery(getDB());
            _startFormsList = _startedFormsQuery.loadByFormRunnerStartedFormsCsvid(csvid);
        } else {
            Logger.info(TAG, "Factory Form List is cached. " + _startFormsList.size() + " entries.");
        }

        for (int i = 0, size = _startFormsList.size(); i < size; i++) {
            final FormRunnerStartedForms currentStarted = _startFormsList.get(i);
            // A null instance id in the table never matches, so such rows are skipped here.
            if (currentStarted.getInstanceID() != null && currentStarted.getInstanceID().equals(instanceID)) {

                //need to remove 0s from the forms list because these may exist when restarting the FormRunner later
                ArrayList<Integer> listOfForms = Utilities.splitToIntegers(currentStarted.getlistofforms());
                while (listOfForms.remove(Integer.valueOf(0))) {
                }

                //check to see if all of the formids that form this formRunner already exist
                //in the forms list. if so, then this form (currentStarted) is not the one we are
                //going to insert. this function will write to the formrunnerstartedform table if
                //this row isn't already in the list. we are checking for the following three
                //conditions:
                // (1) current record doesn't contain ALL formids, or
                // (2) current record contain more formids than our memoryList, or
                // (3) current record contain less formids than our memoryList
                if (listOfForms.containsAll(formsToLoad) && formsToLoad.size() == listOfForms.size()) {
                    return currentStarted;
                }
            }
        }

        //not found, so create it.
        FormRunnerStartedForms currentStarted = new FormRunnerStartedForms();
        currentStarted.setcsvid(csvid);
        currentStarted.setformname(name);
        currentStarted.setftype(fType.getFType());
        currentStarted.setlistofforms(Utilities.join(formsToLoad));
        currentStarted.setInstanceID(instanceID);

        // The new row goes into the cache before it is saved, so later calls in the same visit
        // find it without re-querying.
        _startFormsList.add(currentStarted);
        FormRunnerStartedFormsQuery.saveLW(getDB(), currentStarted);
        return currentStarted;
    }

    /**
     * The database is opened lazily once and kept. If it fails to open, a FormRunnerException is
     * thrown in place of the IOException.
     */
    private static IDatabase getDB() {
        if (_db == null) {
            try {
                _db = BusinessApplication.getApplication().getDatabase();
            } catch (IOException e) {
                Logger.error(TAG, "DB could not be opened.");
                throw new FormRunnerException("No db");
            }
        }
        return _db;
    }

    /**
     * Drops both the presenters and the cached rows, so the next lookup reloads from the table.
     */
    public static void clear() {
        clearFormRunners();
        _startFormsList = null;
    }

    public static void clearFormRunners() {
        //need to clear() > 1 for form runners, not set to null
        _formRunners.clear();
    }

    public static boolean isEmpty() {
        return (_formRunners == null || _formRunners.isEmpty());
    }

    /**
     * Starts a FormRunner based on a conflict table prqid and category.
     */
    protected static FormRunnerPresenter startFormRunnerForConflict(final int prqid, Integer qCategory, final PCState pcstate)
            throws Exception {
        // Looks up the first cached row whose form list holds prqid. If the cache has not been
        // loaded for this visit, this returns null.
        FormRunnerStartedForms formrunnerStartedRow = findFormRunner(prqid);
        if (formrunnerStartedRow != null) {
            FormType formType = FormType.getFormType(formrunnerStartedRow.getftype());
            final List<Integer> formsToLoad = Utilities.splitToIntegers(formrunnerStartedRow.getlistofforms());
            int factoryInstanceID = formrunnerStartedRow.getInstanceID() == null ? 0 : formrunnerStartedRow.getInstanceID();
            // qCategory is passed through as the app mode.
            return FormRunnerFactory.getInstance(pcstate, formrunnerStartedRow.getformname(), formsToLoad, formType, qCategory, factoryInstanceID);
        }
        return null;
    }

    public static String findFormRunnerName(int prqid) {
        // find name of FR
        FormRunnerStartedForms frsf = findFormRunner(prqid);
        // Falls back to the text "another form" when no row holds prqid.
        return (frsf != null) ? frsf.getformname() : "another form";
    }

    private static FormRunnerStartedForms findFormRunner(int prqid) {
        // prqid 0 is never searched, because form id 0 is stripped from every list.
        if (_startFormsList != null && _startFormsList.size() != 0 && prqid != 0) {
            for (FormRunnerStartedForms frsf : _startFormsList) {
                if (Utilities.splitToIntegers(frsf.getlistofforms()).contains(prqid)) {
                    return frsf;
                }
            }
        }
        return null;
    }
}

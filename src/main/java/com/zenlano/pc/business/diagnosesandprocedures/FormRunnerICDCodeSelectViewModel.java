/*
 * Lets a form runner pick one diagnosis or procedure ICD code and hands the choice back to a
 * `FormRunnerPresenter`. The constructor stores the defaults that the overridden getters return,
 * then calls `initialize`. `SearchICDCodes` picks the loader by the configured ICD type.
 * `saveSelected` forwards a non-null selection to the presenter.
 */
package com.zenlano.pc.business.diagnosesandprocedures;

import com.zenlano.android.pc.db.query.DiagnosesQuery;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.formrunner.FormRunnerPresenter;
import com.zenlano.pc.constants.Genders;
import com.zenlano.pc.constants.icdcodes.ICDTypes;
import com.zenlano.pc.constants.icdcodes.ICDVersions;
import com.zenlano.pc.interfaces.lw.Diagnoses;

import java.util.List;

/**
 * This ViewModel is used by the FormRunner to select a Diagnosis or Procedure ICD code
 * and pass it on to the FormRunner.
 */
public class FormRunnerICDCodeSelectViewModel extends SelectICDCodeViewModel
{
    private IDatabase _db;
    private DiagnosesQuery.FrequentFilter _defaultFrequentlyUsedFilter;
    private Genders _defaultGender;
    private ICDVersions _defaultICDVersion;
    /**
     * Decides whether searches load diagnosis or procedure codes.
     */
    private ICDTypes _icdType;
    /**
     * Receives the selected code in `saveSelected`.
     */
    private FormRunnerPresenter _formRunner;

    public FormRunnerICDCodeSelectViewModel(IDatabase db,
                                         DiagnosesQuery.FrequentFilter defaultFrequentlyUsedFilter,
                                         Genders defaultGender,
                                         ICDVersions defaultICDVersion,
                                         ICDTypes icdType,
                                         FormRunnerPresenter formRunner)
    {
        _db = db;
        _defaultFrequentlyUsedFilter = defaultFrequentlyUsedFilter;
        _defaultGender = defaultGender;
        _defaultICDVersion = defaultICDVersion;
        _icdType = icdType;
        _formRunner = formRunner;

        // Initialize the base ViewModel class
        initialize();
    }

    @Override
    public DiagnosesQuery.FrequentFilter getDefaultFrequentlyUsedFilter()
    {
        return _defaultFrequentlyUsedFilter;
    }

    @Override
    public Genders getDefaultGender()
    {
        return _defaultGender;
    }

    @Override
    public List<Diagnoses> SearchICDCodes(DiagnosesQuery.SearchByType searchBy, DiagnosesQuery.FrequentFilter frequentlyUsed, Genders gender, String searchText)
    {
        List<Diagnoses> icdCodesContainer = null;

        DiagnosesQuery lwExecuter = new DiagnosesQuery(_db);
        // Java's switch on an enum throws `NullPointerException` when `_icdType` is null.
        switch (_icdType)
        {
            // Get ICD Codes based on _defaultICDVersion
            case DIAGNOSTIC:
                // Diagnostic searches go through the child-diagnoses loader with the fixed default
                // version. The filters and text come from the caller.
                icdCodesContainer = lwExecuter.loadChildDiagnosesICDCodes(
                        _defaultICDVersion,
                        searchBy,
                        frequentlyUsed,
                        gender,
                        searchText);

                break;

            // Get ICD Codes based on _defaultICDVersion
            case PROCEDURE:
                icdCodesContainer = lwExecuter.loadProceduresICDCodes(
                        _defaultICDVersion,
                        searchBy,
                        frequentlyUsed,
                        gender,
                        searchText);

                break;

            default:
                // Only `DIAGNOSTIC` and `PROCEDURE` are searchable; any other type fails here.
                throw new RuntimeException("Unsupported ICDTypes Code: " + _icdType.Code);
        }

        return icdCodesContainer;
    }

    @Override
    public boolean saveSelected(Diagnoses selectedICDCode, IBaseView view)
    {
        // Validations
        // Only continue when an ICD code is selected
        if(selectedICDCode == null)
        {
            view.showMessageBox("Please select an ICD Code from the list", IBaseView.IconType.ERROR);
            return false;
        }

        // Notify the Form runner about the new ICD code only
        _formRunner.addICDCode(selectedICDCode);

        return true;
    }

    @Override
    public ICDVersions getICDVersion() {
        // The version reported is the one fixed at construction, the same one used by both search
        // branches.
        return _defaultICDVersion;
    }
}

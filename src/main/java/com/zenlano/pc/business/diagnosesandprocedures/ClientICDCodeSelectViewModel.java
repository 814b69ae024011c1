/*
 * Adapts an add/edit view model to the generic ICD code picker. Defaults and searches are read
 * through the wrapped editor, and the ICD version through the episode in the editor's state. A
 * picked code is applied to the edited record only if the editor validates it.
 */
package com.zenlano.pc.business.diagnosesandprocedures;

import com.zenlano.android.pc.db.query.DiagnosesQuery;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.constants.Genders;
import com.zenlano.pc.constants.icdcodes.ICDVersions;
import com.zenlano.pc.interfaces.lw.Diagnoses;

import java.util.List;

public class ClientICDCodeSelectViewModel extends SelectICDCodeViewModel
{
    private ClientICDCodeAddEditViewModel _viewModel = null;

    public ClientICDCodeSelectViewModel(ClientICDCodeAddEditViewModel viewModel)
    {
        if (viewModel == null)
            throw new RuntimeException("viewModel cannot be null");

        _viewModel = viewModel;
        
        // initialize is inherited and runs after _viewModel is assigned, so any overridden method
        // it reaches finds the wrapped editor already set.
        initialize();
    }

    @Override
    public DiagnosesQuery.FrequentFilter getDefaultFrequentlyUsedFilter()
    {
        return _viewModel.getDefaultFrequentlyUsedFilter();
    } 
    
    @Override 
    public Genders getDefaultGender()
    {
        return _viewModel.getDefaultGender();
    }
    
    @Override
    public List<Diagnoses> SearchICDCodes(DiagnosesQuery.SearchByType searchBy, DiagnosesQuery.FrequentFilter frequentlyUsed, Genders gender, String selectedICDOrDescription)
    {
        return _viewModel.SearchICDCodes(searchBy, frequentlyUsed, gender, selectedICDOrDescription);
    }

    @Override
    public ICDVersions getICDVersion()
    {
        // The version comes from the current episode, not from the record being edited.
        return _viewModel._pcState.Episode.getICDVersion();
    }

    
    /**
     * On failed validation the record is left untouched and false is returned; otherwise the
     * record takes all fields of the picked code and true is returned.
     */
    @Override
    public boolean saveSelected(Diagnoses selectedICDCode, IBaseView view)
    {
        boolean isSaved = false;
        
        boolean isValidated = _viewModel.validateSelectedICDCode(selectedICDCode, view);
        
        if(isValidated)
        {
            _viewModel.updateClientICDCode(selectedICDCode);

            isSaved = true;
        }
        
        return isSaved;
    }

    
}

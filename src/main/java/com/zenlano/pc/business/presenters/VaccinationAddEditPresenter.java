/*
 * Backs the add or edit screen for a single patient vaccination. For an existing record the
 * constructor works on a clone, so edits stay off the original until save; the vaccine and source
 * drop downs are filled from VaccinationModel lists in their order, so a drop down position
 * indexes the model list directly. The drop downs, date picker and comment field each write into
 * _vaccine, and onSave checks that a source, vaccine and date were chosen before saving through
 * the model and replacing the original in the vaccine list cache. Cancel goes through
 * onBackRequested, and getCancelBehavior picks the prompt from whether the working copy is dirty.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.VaccinationModel;
import com.zenlano.pc.interfaces.lw.PatientVaccinationsJoinVaccines;
import com.zenlano.pc.interfaces.lw.VaccineSources;
import com.zenlano.pc.interfaces.lw.VaccineTypes;
import com.zenlano.pc.interfaces.lw.Vaccines;

import java.util.ArrayList;
import java.util.List;

public class VaccinationAddEditPresenter extends PCBasePresenter 
{
    //////////////////////////
    /// Static Layout Info
    //////////////////////////    
    public static final int SPIN_VACCINE = 1;
    public static final int SPIN_ADMINISTERED_BY = 2;
    public static final int BTN_DATE = 3;
    public static final int LABEL_DATE = 4;
    public static final int TEXT_COMMENTS = 5;
    public static final int BTN_SAVE = 6;
    public static final int BTN_CANCEL = 7;
    ///////////////////////////////
    
    private List<String> _vaccines = new ArrayList<String>();
    /**
     * True when editing a row that already exists: it decides cloning in the constructor,
     * pre-selection in the drop downs and whether onSave replaces or appends.
     */
    private boolean _existingVaccine = false;
    /**
     * -1 means nothing chosen; validateData rejects a save until both are set from the drop downs
     * or from a match with an existing record.
     */
    private int _selectedSourcePosition = -1, _selectedVaccinePosition = -1;
    /**
     * Checked by validateData instead of the vaccine's own date; a new record starts with null, so
     * it cannot be saved until a date is picked.
     */
    private HDateTime _setDate = null;
    private final VaccinationModel _model;
    private final PatientVaccinationsJoinVaccines _vaccine;
    /**
     * The row held in the model's list cache; it is kept only so onSave can remove it and put the
     * edited clone in its place.
     */
    private PatientVaccinationsJoinVaccines _originalVaccine;
    
    public VaccinationAddEditPresenter(PCState pcstate,
                                       PatientVaccinationsJoinVaccines vaccine,
                                       VaccinationModel model,
                                       boolean existingVaccine)
    {
        super(pcstate);
        _model = model;
        _existingVaccine = existingVaccine;
        
        if(_existingVaccine)
        {
            // clone existing vaccine info to track changes in case cancel is selected
            _originalVaccine = vaccine;
            // Edits go to this clone, so cancelling leaves the original row as it was.
            _vaccine         = (PatientVaccinationsJoinVaccines)_originalVaccine.clone();
            _setDate         = _originalVaccine.getdateAdministered();
        }
        else
        {
            _vaccine = vaccine;
        }

        loadVaccines();
    }

    private void loadVaccines()
    {
        int iCount = 0;
        // Labels take the form "<vaccine> - <type>"; for an existing record the position whose
        // vacid matches is pre-selected, and with no match it stays -1.
        for (Vaccines vaccine : _model.getVaccines())
        {
            VaccineTypes type = _model.getVaccinationType(vaccine.getvactid());
            _vaccines.add(vaccine.getvacdesc() + " - " + type.getvactdesc());
            if(_existingVaccine && _vaccine.getPV_vacid().equals(vaccine.getvacid()))
            {
                _selectedVaccinePosition = iCount;
            }
            iCount++;
        }
    }
    
    
    // PUBLIC METHODS
    
    @Override
    public void onCreated(IBaseView view)
    {
        if(!_existingVaccine)
        {
            _view.setText(LABEL_DATE, "");
        }
        else
        {
            _view.setText(TEXT_COMMENTS, _vaccine.getcomments());
            _view.setText(LABEL_DATE, HDateTime.DateFormat_MDY.format(_vaccine.getdateAdministered()));
        }
        
        List<String> sources = new ArrayList<String>();
        int iCount = 0;
        for(VaccineSources source : _model.getVaccineSources())
        {
            sources.add(source.getvacsdesc());
            // Pre-selects the source whose id matches the existing record; with no match, the -1
            // position leaves the drop down without a valid selection.
            if(_existingVaccine && _vaccine.getvacsid().equals(source.getvacsid()))
            {
                _selectedSourcePosition = iCount;
            }
            iCount++;
        }
        
        _view.setDropDownListItems(SPIN_ADMINISTERED_BY, sources, _selectedSourcePosition, true);
        _view.setDropDownListItems(SPIN_VACCINE, _vaccines, _selectedVaccinePosition, true);

        // Caps the comment field at 7900 characters.
        _view.setMaxLength(TEXT_COMMENTS, 7900);
    }
    
    @Override
    public void onMenuSetup()
    {
        _view.setupMenuItem(0, MenuCommands.MENU_CLIENTMENU, 1200, ResourceString.MED_RECORDS_COMMAND.toString(), Icons.MenuIcons.CLIENTMENU);
    }

    @Override
    public boolean onTextEditChanged(int origin, String changedText)
    {
        if(origin == TEXT_COMMENTS)
        {
            // The comment text goes straight into the working copy, which also feeds isDirty for
            // the cancel prompt.
            _vaccine.setcomments(changedText);
            return true;
        }
        
        return false;
    }
    
    public PatientVaccinationsJoinVaccines getVaccine()
    {
        return _vaccine;
    }
    
    @Override
    public boolean onDateTimePressed(int origin, boolean isTimeButton)
    {
        HDateTime selectedDate = _view.pickDate(new HDateTime(), null, new HDateTime());
        // A cancelled picker returns null and keeps the date chosen before.
        if(selectedDate != null)
        {
            _setDate = selectedDate;
            _vaccine.setdateAdministered(_setDate);
            _view.setText(LABEL_DATE, HDateTime.DateFormat_MDY.format(_setDate));
        }
        return false;
    }
    
    @Override
    public void onDropDownItemSelected(int itemPosition, int origin, String itemText, long itemData)
    {
        switch(origin)
        {
            case SPIN_ADMINISTERED_BY:
                _selectedSourcePosition = itemPosition;
                // The position indexes the model's source list directly, relying on the drop down
                // being filled from that list in its order.
                VaccineSources source = _model.getVaccineSources().get(itemPosition);
                _vaccine.setvacsid(source.getvacsid());
                break;
            case SPIN_VACCINE:
                _selectedVaccinePosition = itemPosition;
                // The vaccine id, description and type description are all copied so the row shown
                // in the list cache matches the new choice.
                Vaccines vaccine = _model.getVaccines().get(itemPosition);
                _vaccine.setPV_vacid(vaccine.getvacid());
                _vaccine.setvacdesc(vaccine.getvacdesc());
                VaccineTypes type = _model.getVaccinationType(vaccine.getvactid());
                _vaccine.setvactdesc(type.getvactdesc());
                break;
        }
    }

    /*
     * (non-Javadoc)
     * @see com.zenlano.pc.business.presenters.PCBasePresenter#onButtonPressed(int)
     */
    @Override
    public boolean onButtonPressed(int layoutObject)
    {
        switch(layoutObject)
        {
        case BTN_SAVE:
            
            onSave();
            return true;
            
        case BTN_CANCEL:    // Cancel
            
            onBackRequested();
            return true;
        }
        return false;
    }
    
    private boolean validateData()
    {
        // Checks run in order of source, vaccine, date, and only the first missing item is
        // reported.
        if(_selectedSourcePosition == -1)
        {
            _view.showMessageBox(ResourceString.vaccination_administered_missing.toString(), IBaseView.IconType.ERROR);
            return false;
        }
        if(_selectedVaccinePosition == -1)
        {
            _view.showMessageBox(ResourceString.vaccination_vaccine_missing.toString(), IBaseView.IconType.ERROR);
            return false;
        }
        if(_setDate == null)
        {
            _view.showMessageBox(ResourceString.vaccination_date_administered_missing.toString(), IBaseView.IconType.ERROR);
            return false;
        }
        return true;
    }

    @Override
    public void onSave()
    {
        if(validateData())
        {
            _resultCode = BasePresenter.ResultCodes.Save.Code;
            
            // add vaccine to local vaccine cache, and add to Vaccine List Cache 
            _model.saveToCache(_vaccine.getPV_vacid(),
                               _vaccine.getvacsid(),
                               _vaccine.getdateAdministered(),
                               _vaccine.getcomments());
            _model.saveRecord();
            // swap old vaccine with new one if necessary, else just add new one
            if(!_existingVaccine)
            {
                _model.getVaccineListCache().add(_vaccine);
            }
            else
            {   // existing vaccine, remove the original and add the updated clone
                _model.getVaccineListCache().remove(_originalVaccine);
                _model.getVaccineListCache().add(_vaccine);
            }
            _view.close();
        }
    }
    
    @Override
    protected IBasePresenter.CancelQueryBehavior getCancelBehavior()
    {
        // Unsaved changes on the working copy make cancel offer leave, save or stay; otherwise the
        // screen closes at once.
        if(_vaccine.isDirty())
        {
            return IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY;
        }
        else
        {
            return IBasePresenter.CancelQueryBehavior.LEAVE;
        }
    }
   
}

package com.zenlano.pc.business.presenters.agencymedadmin;

import com.zenlano.business.BasePresenter;
import com.zenlano.business.resources.LibraryResourceString;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.agencymedadmin.AgencyMedAdminDetailsValidationsModel;
import com.zenlano.pc.business.agencymedadmin.AgencyMedAdminModel;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.interfaces.lw.AgencyMedAdmin;

/**
 * Base presenter to handle common operations between Admin Meds and Count Only presenters.
 */
public abstract class AgencyMedAdminDetailsBasePresenter extends PCBasePresenter
{
    
    // Editable controls
    public static final int BUTTON_SAVE = 1, BUTTON_CANCEL = 2, BUTTON_DELETE = 3, BUTTON_TIME_ADMIN = 5;
    /**
     * Control ids are shared with the view layout and must stay unique across this whole list,
     * since setText and setVisible address controls by id alone.
     */
    public static final int LABEL_TIME_ADMIN = 4;
    public static final int LABEL_PREADMIN_QTY = 6, TEXT_PREADMIN_QTY = 7, LABEL_ADMIN_DOSE = 8, TEXT_ADMIN_DOSE = 9, LABEL_POST_ADMIN_QTY = 10, TEXT_POST_ADMIN_QTY = 11;
    public static final int LABEL_COUNT_ONLY_QTY = 12, TEXT_COUNT_ONLY_QTY = 13;
    public static final int TEXT_VISIT_DATE = 14, TEXT_MED_NAME = 15, LABEL_MED_DOSE = 16, TEXT_MED_DOSE = 17, LABEL_MED_AMOUNT = 18, TEXT_MED_AMOUNT = 19, TEXT_MED_FREQ = 20;

    /**
     * The current cached AgencyMedAdmin object
     */
    protected AgencyMedAdmin _ama;
    protected AgencyMedAdminModel _model;
    
    /**
     * Model for performing validation checks for a given AgencyMedAdmin
     */
    protected AgencyMedAdminDetailsValidationsModel _validationsModel;
    
    /**
     * Table and column names used to look up schema lengths, so text entry can never exceed what
     * the database column holds.
     */
    private static final String _AgencyMedAdminTableName = "AgencyMedAdmin";
    private static final String _PreAdministeredQuantityColName = "PreAdministeredQuantity";
    private static final String _AdministeredAmountColName = "AdministeredAmount";
    private static final String _PostAdministeredQuantityColName = "PostAdministeredQuantity";
    private static final String _CountOnlyQuantityColName = "CountOnlyQuantity";

    protected AgencyMedAdminDetailsBasePresenter(final PCState pcstate, 
                                                 final AgencyMedAdminModel model,
                                                 final AgencyMedAdmin agencyMedAdmin)
    {
        super(pcstate);
        _model = model;
        // The model keeps the original list object as the details cache, while the presenter edits
        // a clone; cancel therefore leaves the list row untouched until save copies the clone
        // back.
        model.setDetailsCache(agencyMedAdmin);
        _ama = (AgencyMedAdmin)agencyMedAdmin.clone();
        
        _validationsModel = new AgencyMedAdminDetailsValidationsModel();
    }
    
    /**
     * Fired when the view is created.
     * Initialize all the controls on the page.
     */
    @Override
    public void onCreated(final IBaseView view)
    {
        super.onCreated(view);
        
        // Runs after the base onCreated so _view is set before any control is touched.
        setupControls();
    }
    
    /**
     * Setup the common controls for the view.
     * Load maxlengths.
     * Load med name, dose info.
     * Load visit date, administer time.
     * If this is a new cache object then hide the delete button.
     */
    protected void setupControls()
    {
        // Every maxlength is set here even for fields a subclass later hides, which keeps the
        // limits right whichever presenter is shown.
        _view.setMaxLength(TEXT_PREADMIN_QTY, BusinessApplication.getSchemaTableColumn(_AgencyMedAdminTableName, _PreAdministeredQuantityColName).getLength());
        _view.setMaxLength(TEXT_ADMIN_DOSE, BusinessApplication.getSchemaTableColumn(_AgencyMedAdminTableName, _AdministeredAmountColName).getLength());
        _view.setMaxLength(TEXT_POST_ADMIN_QTY, BusinessApplication.getSchemaTableColumn(_AgencyMedAdminTableName, _PostAdministeredQuantityColName).getLength());
        _view.setMaxLength(TEXT_COUNT_ONLY_QTY, BusinessApplication.getSchemaTableColumn(_AgencyMedAdminTableName, _CountOnlyQuantityColName).getLength());

        //provide med name, dose info, frequency
        _view.setText(TEXT_MED_NAME, _ama.getPM_Medname());
        _view.setText(TEXT_MED_DOSE, this._model.getMedicationDose(this._ama));

        //enhanced meds will not have this amount field. only the label_ and text_ for med amount will be invisible
        if (!_model.isEnhanced(_ama))
        {
            // For non-enhanced meds the administered-dose label gets a different caption and the
            // med amount row is shown; enhanced meds keep both amount controls in their default
            // state.
            _view.setText(LABEL_ADMIN_DOSE, ResourceString.AgencyMedAdmin_AdministeredAmount.toString());
            _view.setText(TEXT_MED_AMOUNT, _ama.getPM_Medamount());
            _view.setVisible(LABEL_MED_AMOUNT, IBaseView.VisibilityType.VISIBLE);
            _view.setVisible(TEXT_MED_AMOUNT, IBaseView.VisibilityType.VISIBLE);
        }

        _view.setText(TEXT_MED_FREQ, _ama.getPM_Frequency());
        //visit date formatted like 03/30/2012
        _view.setText(TEXT_VISIT_DATE, HDateTime.DateFormat_MMDDYYYY.format(_pcstate.Visit.getVisitDate()));

        // A new record has no administered date yet, so the time button keeps its default display.
        if (_ama.getAdministeredDate() != null)
            _view.setDateTime(BUTTON_TIME_ADMIN, _ama.getAdministeredDate());

        // Delete is offered only for a record that already exists in the cache; a new one has
        // nothing to delete.
        if (this._model.isDetailsCacheNew())
            _view.setVisible(BUTTON_DELETE, IBaseView.VisibilityType.GONE);
    }
    
   
    protected void close(ResultCodes code)
    {
        setResultCode(code);
        closeView();
    }

    /**
     * The picked time is merged into the visit date, so the stored administered date always falls
     * on the visit day even if the old value held another date.
     */
    @Override
    public boolean onDateTimePressed(int buttonId, boolean isTime)
    {
        switch (buttonId)
        {
            case BUTTON_TIME_ADMIN:
            {
                final HDateTime selectedTime = _view.pickTime(_ama.getAdministeredDate(), null, null);
                if (selectedTime != null)
                {
                    //only the time part is picked; the date part always corresponds to the VISIT date
                    _ama.setAdministeredDate(_pcstate.Visit.getVisitDate().setTimePart(selectedTime));
                    _view.setDateTime(BUTTON_TIME_ADMIN, selectedTime);
                }

                return true;
            }  
        }

        return false;
    }

    /**
     * Each edit goes straight into the clone, which marks it dirty; that dirty flag drives both
     * save and the back-button prompt.
     */
    @Override
    public boolean onTextEditChanged(int id, String text)
    {
        switch(id)
        {
            case TEXT_PREADMIN_QTY:
                _ama.setPreAdministeredQuantity(text);
                return true;
            case TEXT_ADMIN_DOSE:
                _ama.setAdministeredAmount(text);
                return true;
            case TEXT_POST_ADMIN_QTY:
                _ama.setPostAdministeredQuantity(text);
                return true;
            case TEXT_COUNT_ONLY_QTY:
                _ama.setCountOnlyQuantity(text);
                return true;
        }
        return super.onTextEditChanged(id, text);
    }
    
    @Override
    public boolean onButtonPressed(int id)
    {
        switch(id)
        {
            case BUTTON_SAVE:
                onSave();
                return true;
            case BUTTON_CANCEL:
                onBackRequested();
                return true;
            case BUTTON_DELETE:
                onDelete();
                return true;
            default:
                return super.onButtonPressed(id);
        }
    }
    
    /**
     * This determines what is going to happen when the user presses the back button. If the user edited any data, they
     * are asked whether to leave, save or stay. Otherwise the presenter is left.
     */
    @Override
    public CancelQueryBehavior getCancelBehavior()
    {
        if (_ama.isDirty())
            return CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY;
        
        return CancelQueryBehavior.LEAVE;
    }
    
    /**
     * Fired when user presses save button. This method will attempt to save changes to the details 
     * object. It will display a message if there are validation errors that prevent the save.
     */
    @Override
    public void onSave()
    {
        // The progress indicator is finished after both branches, so a failed validation still
        // clears it before the message box is shown.
        _view.startWorkInProgress(ResourceString.AgencyMedAdmin_Title.toString(), ResourceString.AgencyMedAdmin_Saving.toString());
        if (validate(_ama))
        {
            // Prepare a new AgencyMedAdmin object for saving
            if (_model.isNew(_ama))
                _model.prepareForSave(_ama, _pcstate);

            // If the details object is dirty then, save the changes to the
            // database and mark the current cached object with the current contents of _ama
            if (_ama.isDirty())
            {
                // Only a dirty object is written, so pressing save with no edits closes with Save
                // but causes no database write.
                _model.save(_ama);
                //update cached agency med admin object with the current details object contents
                _model.copyAgencyMedAdminInfoToDetailsCache(_ama);
            }
            
            close(ResultCodes.Save);
        }
        else
        {
            _view.showMessageBox(ResourceString.AgencyMedAdmin_PleaseAddressItems.toString(), _validationsModel.getValidationMessage(), IBaseView.IconType.ERROR);
        }
        _view.finishWorkInProgress();
    }
    
    protected void onDelete()
    {
        if (_view.showMessageBox(ResourceString.AgencyMedAdmin_CancelQuestionTitle.toString(), 
                                 ResourceString.AgencyMedAdmin_DeleteChanges.toString(),
                                 new Object[] { LibraryResourceString.ACTION_CANCEL, LibraryResourceString.ACTION_DELETE },
                                 IBaseView.IconType.QUESTION) == LibraryResourceString.ACTION_DELETE)
        {
            _model.deleteDetailsCache();
            close(ResultCodes.Save);
        } 
    }
    
    /**
     * Subclasses must override this; the base default returns false, so an unoverridden presenter
     * can never save.
     */
    protected boolean validate(final AgencyMedAdmin ama)
    {
        return false;
    }

}

/*
 * Holds the shared state and flow for PRN allotment editors: control IDs, spinner lists with their
 * selected indexes, the models, and the record under edit. The constructor stores its
 * collaborators, records the starting quantity period ID and loads the model cache. Once a view
 * exists, onCreated calls the subclass's setTitle and then setControls. Quantity is parsed from
 * text, and save validates first, then writes through the processing model with the original
 * period ID. Subclasses supply the title and the enable/disable rules.
 */
package com.zenlano.pc.business.prnallotment;

import com.zenlano.business.BasePresenter;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IPRNAllotmentInfo;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.business.presenters.calendar.CalendarModel;
import com.zenlano.pc.constants.EditorMode;
import com.zenlano.pc.interfaces.lw.Disciplines;
import com.zenlano.pc.interfaces.lw.PRNReasons;
import com.zenlano.pc.interfaces.lw.PatientPRNAllotment;
import com.zenlano.pc.interfaces.lw.QuantityPeriod;

import java.util.ArrayList;

public abstract class PRNAllotmentBaseAddEditPresenter extends PCBasePresenter
{
    protected abstract void setTitle();
    protected abstract void enableControls();
    
    // input control identfiers
    public static final int PRN_ALLOTMENT_TITLE                             = 1;
    public static final int PRN_ALLOTMENT_SAVE                              = 2;
    public static final int PRN_ALLOTMENT_CANCEL                            = 3;
    public static final int PRN_ALLOTMENT_DISCIPLINE_SPINNER                = 4;
    public static final int PRN_ALLOTMENT_QUANTITY_PERIOD_SPINNER           = 5;
    public static final int PRN_ALLOTMENT_QUANTITY                          = 6;
    public static final int PRN_ALLOTMENT_STARTDATE                         = 7;
    public static final int PRN_ALLOTMENT_ENDDATE                           = 8;
    public static final int PRN_ALLOTMENT_REASON_SPINNER                    = 9;
    public static final int PRN_ALLOTMENT_REASON_DETAILS                    = 10;
    public static final int PRN_ALLOTMENT_INCLUDE_DETAILS_IN_FREQ           = 11;

    /**
     * Same value that ArrayList.indexOf returns for "not found", so a description missing from a
     * spinner list leaves the spinner with no selection.
     */
    protected final int NONE_SELECTED = -1;
    protected final ArrayList<String>   _disciplineSpinnerList      = new ArrayList<String>(); 
    protected final ArrayList<String>   _quantityPeriodSpinnerList  = new ArrayList<String>();
    protected final ArrayList<String>   _reasonSpinnerList          = new ArrayList<String>();
    protected int                       _disciplineSelected         = NONE_SELECTED;
    protected int                       _quantityPeriodSelected     = NONE_SELECTED;
    protected int                       _reasonSelected             = NONE_SELECTED;
    /**
     * The initial -1 is replaced in the constructor by the allotment's quantity period ID as it
     * was on entry, which may be null. save passes it on so the processing model can compare
     * against the period the user started with.
     */
    protected Integer                   _originalQuantityPeriodID   = NONE_SELECTED;
    
    private final String TABLE_NAME = "PatientPRNAllotment";
    private final String REASON_DETAILS_COLUMN = "ReasonDetails";
   
    
    protected PRNAllotmentModel _model;
    protected PRNAllotmentValidationsModel _validationsModel;
    protected PRNAllotmentProcessingModel _processingModel;
    protected CalendarModel _calendarModel;
    
    protected PatientPRNAllotment _prnAllotment;
    /**
     * The record whose quantity and dates are edited and saved. It can be the allotment itself or
     * one of its detail rows.
     */
    protected IPRNAllotmentInfo _prnAllotmentInfo;
    protected EditorMode _editorMode;
    
    public PRNAllotmentBaseAddEditPresenter(PCState _state,
                                            PRNAllotmentModel model,
                                            PRNAllotmentValidationsModel validationModel,
                                            PRNAllotmentProcessingModel processingModel,
                                            CalendarModel calendarModel,
                                            PatientPRNAllotment prnAllotment,
                                            IPRNAllotmentInfo prnAllotmentInfo,
                                            EditorMode editorMode)
    { 
        super(_state);
        _model = model;
        _validationsModel = validationModel;
        _processingModel = processingModel;
        _calendarModel = calendarModel;
        _prnAllotment = prnAllotment;
        _prnAllotmentInfo = prnAllotmentInfo;
        // Captured before any edits, so a later change to the quantity period can still be
        // compared with the starting value.
        _originalQuantityPeriodID = prnAllotment.getQuantityPeriodID();
        _editorMode = editorMode;
        // Runs before a view exists. Everything that touches _view waits for onCreated.
        loadData();
    }
    
    @Override
    public void onCreated(IBaseView view) 
    {
        super.onCreated(view);
        // setTitle and setControls need _view, which super.onCreated makes available, so they must
        // come after it.
        setTitle();
        setControls();
    }
    
    @Override
    public boolean onTextEditChanged(int controlID, String value)
    {
        switch (controlID)
        {
            case PRN_ALLOTMENT_QUANTITY:
                // Blank text, or text that is not a whole number, clears the quantity to null.
                try
                {
                    // Example: "12" stores 12, while "" or "1.5" stores null.
                    _prnAllotmentInfo.setQuantity(Utilities.isNullOrEmpty(value) ? null : Integer.valueOf(value));
                }
                catch (NumberFormatException e)
                {
                    _prnAllotmentInfo.setQuantity(null);
                }
                return true;
        }
        
        return super.onTextEditChanged(controlID, value);
    }
    
    @Override
    public IBasePresenter.CancelQueryBehavior getCancelBehavior()
    {
        // Unsaved changes make leaving ask whether to save, leave or stay. With no changes the
        // screen just closes.
        if (_prnAllotmentInfo.isDirty())
        {
            return IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY;
        }
        else
        {
            return IBasePresenter.CancelQueryBehavior.LEAVE;
        }
    }
    
    @Override
    public boolean onButtonPressed(int controlID)
    {
        switch (controlID)
        {
            case PRN_ALLOTMENT_SAVE:
                onSave();
                return true;
                
            case PRN_ALLOTMENT_CANCEL:
                onBackRequested();
                return true;
        }
        
        return super.onButtonPressed(controlID);
    }
    
    @Override
    public void onSave()
    {
        // Nothing is saved unless validation passes; on failure the model's message is shown as an
        // error.
        if (_validationsModel.validate(_prnAllotmentInfo))
        {
            save();
        }
        else
        {
            _view.showMessageBox(_validationsModel.getValidationMessage(), IBaseView.IconType.ERROR);
        }
    }
    
    private void save()
    {
        _view.startWorkInProgress(ResourceString.PRNAllotment_Title.toString(),
                                  ResourceString.PRNAllotment_Saving.toString());
        _processingModel.savePRNAllotmentData(_prnAllotmentInfo, _originalQuantityPeriodID);
        // The Save result code is set before super.onSave, so the base presenter finishes with the
        // save result.
        _resultCode = BasePresenter.ResultCodes.Save.Code;
        _view.finishWorkInProgress();
        super.onSave();
    }
    
    protected void setInputRestrictions()
    {
        // The reason-details length limit comes from the schema's ReasonDetails column on
        // PatientPRNAllotment, so the field cannot accept more text than that column holds.
        _view.setMaxLength(PRN_ALLOTMENT_REASON_DETAILS, BusinessApplication.getSchemaTableColumn(TABLE_NAME, REASON_DETAILS_COLUMN).getLength());
    }
    
    /**
     * Fills every control from the record, then applies the subclass's enable rules, then the
     * length limit. It is rerun after a discipline change, and only the lists that were cleared
     * are rebuilt.
     */
    protected void setControls() 
    {
        populateDisciplineSpinner();
        populateQuantity();
        populateQuantityPeriodSpinner();
        populateStartEndDates();
        populateReasonSpinner();
        populateIncludeDetails();
        populateReasonDetails();
        enableControls();
        setInputRestrictions();
    }
    
    protected void populateStartEndDates()
    { 
        if (_prnAllotmentInfo.getStartDate() == null)
        {
            _view.setText(PRN_ALLOTMENT_STARTDATE, ResourceString.ACTION_SELECTDATE.toString());
        }
        else
        {
            _view.setDateTime(PRN_ALLOTMENT_STARTDATE, new HDateTime(_prnAllotmentInfo.getStartDate(), 0, 0, 0));
        }
        
        if (_prnAllotmentInfo.getEndDate() == null)
        {
            _view.setText(PRN_ALLOTMENT_ENDDATE, ResourceString.ACTION_SELECTDATE.toString());
        }
        else
        { 
            _view.setDateTime(PRN_ALLOTMENT_ENDDATE, new HDateTime(_prnAllotmentInfo.getEndDate(), 0, 0, 0));
        }
    }
    
    private void loadData()
    {
        _model.loadSupplementaryCache();
    }
    
    private void populateDisciplineSpinner()
    {
        // The list is filled only while empty, so on later setControls calls this spinner is left
        // as it is.
        if (Utilities.isNullOrEmpty(_disciplineSpinnerList))
        {
            for (Disciplines discipline : _model.getDisciplines()) 
            {
                _disciplineSpinnerList.add(discipline.getDesc());
            }
            
            if (!(Utilities.isNullOrEmpty(_prnAllotment.getDiscipline())) && !(Utilities.isNullOrEmpty(_disciplineSpinnerList)))
            {
                // The selection is found by matching description text. If the saved discipline is
                // not in the list, indexOf gives -1 and nothing is selected.
                _disciplineSelected = _disciplineSpinnerList.indexOf(_prnAllotment.getDiscipline());
            }
            
            _view.setDropDownListItems(PRN_ALLOTMENT_DISCIPLINE_SPINNER, _disciplineSpinnerList,
                                       _disciplineSelected, true);
        }
    }
    
    private void populateQuantity()
    {
        // A null quantity leaves the field's text unchanged.
        if (_prnAllotmentInfo.getQuantity() != null)
        {
            _view.setText(PRN_ALLOTMENT_QUANTITY, _prnAllotmentInfo.getQuantity().toString());
        }
    }
    
    private void populateQuantityPeriodSpinner()
    {
        // Needs a discipline, because the periods are looked up by discipline and the episode's
        // service line type. An empty list here means it was just reset or never built.
        if (Utilities.isNullOrEmpty(_quantityPeriodSpinnerList) && (_prnAllotment.getDisciplineID() != null))
        {
            for (QuantityPeriod quantityPeriod : _model.getQuantityPeriodsByDisciplineServiceLineType(_prnAllotment.getDisciplineID(),
                                                                                                      _pcstate.Episode.getServiceLineTypeID())) 
            {
                _quantityPeriodSpinnerList.add(quantityPeriod.getDescription());
            }
            
            // Matched by description text, as for the discipline spinner.
            if (!(Utilities.isNullOrEmpty(_prnAllotment.getQuantityPeriod())) && !(Utilities.isNullOrEmpty(_quantityPeriodSpinnerList)))
            {
                _quantityPeriodSelected = _quantityPeriodSpinnerList.indexOf(_prnAllotment.getQuantityPeriod());
            }
            
            _view.setDropDownListItems(PRN_ALLOTMENT_QUANTITY_PERIOD_SPINNER, _quantityPeriodSpinnerList, 
                                       _quantityPeriodSelected, true);
        }
    }
    
    private void populateReasonSpinner()
    {
        // Same rule as the quantity-period spinner: built only when empty and only once a
        // discipline is set.
        if (Utilities.isNullOrEmpty(_reasonSpinnerList) && (_prnAllotment.getDisciplineID() != null))
        {
            for (PRNReasons reasons : _model.getPRNReasonsByDisciplineServiceLineType(_prnAllotment.getDisciplineID(),
                                                                                      _pcstate.Episode.getServiceLineTypeID())) 
            {
                _reasonSpinnerList.add(reasons.getDescription());
            }
            
            if (!(Utilities.isNullOrEmpty(_prnAllotment.getPRNReason())) && !(Utilities.isNullOrEmpty(_reasonSpinnerList)))
            {
                _reasonSelected = _reasonSpinnerList.indexOf(_prnAllotment.getPRNReason());
            }
            
            _view.setDropDownListItems(PRN_ALLOTMENT_REASON_SPINNER, _reasonSpinnerList, 
                                       _reasonSelected, true);
        }
    }
    
    private void populateIncludeDetails()
    {
        // The stored flag character is converted with Utilities.toBoolean before setting the
        // checkbox.
        _view.setCheckButton(PRN_ALLOTMENT_INCLUDE_DETAILS_IN_FREQ, 
                             Utilities.toBoolean(_prnAllotment.getIncludeReasonDetailsInFreq()));
    }
    
    private void populateReasonDetails()
    {
        if (!Utilities.isNullOrEmpty(_prnAllotment.getReasonDetails()))
        {
            _view.setText(PRN_ALLOTMENT_REASON_DETAILS,
                          _prnAllotment.getReasonDetails());
        }
    }
}

/*
 * Runs the screen where a clinician confirms or changes the 2015-rule therapy reassessment type of
 * the current visit. Under these rules the only computed reassessment is the 30 Day type.
 * Construction looks up the discipline's result and reassessment info, sets one of three fixed
 * status messages and picks which drop-down entry starts selected, and onCreated shows them. The
 * selected index is shared between drop-down events and onSave. onSave may switch a
 * THERAPY_SUBSEQUENT visit's service code after a Yes answer, then writes the type in a
 * transaction, copies it into the visit and closes.
 */
package com.zenlano.pc.business.presenters.therapyreassessmentregulation;

import com.zenlano.android.pc.db.query.Patients1Query;
import com.zenlano.android.pc.db.query.ServiceCodesQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.HRecertDataException;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.business.therapyreassessmentregulation.TherapyReassessmentHelper;
import com.zenlano.pc.business.therapyreassessmentregulation.TherapyReassessmentResult;
import com.zenlano.pc.constants.TherapyReassessmentType;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.constants.VisitFormat;
import com.zenlano.pc.interfaces.lw.ServiceCodes;

import java.util.List;

public class TherapyReassessmentSelectionPresenter2015 extends PCBasePresenter
{
    private List<String> _reassessmentTypeList;
    /**
     * Index into _reassessmentTypeList, where 0 means no type is chosen and onSave writes nothing.
     */
    private int _selectedReassessmentTypeIndex = 0;
    /**
     * Set whenever the matched info has a visit; no visit-number range is checked.
     */
    private boolean _thisVisitIsTherapyReassess = false;
    private String _reassessmentInfoText = "";
    private List<TherapyReassessmentResult> _therapyReassessResultList;
    
    private static final String PLEASE_NOTE_MSG = "<FONT COLOR=RED><I>Please Note: Therapy visit calculations may not be accurate due to incomplete or unsynched visits. Please verify reassessment due date with your agency if clarification is needed.</I></FONT>";
    
    // View and button IDs
    public static final int REASSESSMENT_STATUS_INFO_TEXTVIEW = 1,
                            REASSESSMENT_TYPE_SPINNER = 2,
                            THERAPYVISITSUMMARY_BUTTON = 3,
                            BUTTON_SAVE = 4,
                            BUTTON_DISCARD = 5,
                            PLEASENOTE_TEXTVIEW = 6;

    public TherapyReassessmentSelectionPresenter2015(PCState pcstate, final List<TherapyReassessmentResult> therapyReassessResultList)
    {
        super(pcstate);
        
        // The list is stored as given and reused by the summary report; commonConstruction reads
        // _pcstate.Visit, so the state must already hold the visit.
        _therapyReassessResultList = therapyReassessResultList;
        commonConstruction();
    }
     
    
    protected void commonConstruction()
    {
        _reassessmentTypeList = TherapyReassessmentType.getTherapyReassessmentTypeList2015();
        
        TherapyReassessmentResult result = TherapyReassessmentHelper.findByDiscipline(_therapyReassessResultList, this._pcstate.Visit.getDisciplineCode());
        // Info is looked up only when the visit's discipline has a result.
        TherapyReassessmentResult.TherapyReassessmentInfo info = result == null ? null : TherapyReassessmentHelper.findReassessmentVisit(this._therapyReassessResultList, this._pcstate.Visit.getDisciplineCode(), this._pcstate.Visit.getCsvID());
                
        if (info != null && result != null && info.hasVisit()) {   
            _thisVisitIsTherapyReassess = true;
            
            // Only THIRTY_DAY_2015 is accepted; any other type with a visit throws, so
            // construction fails instead of showing a message.
            switch (info.Type)
            {
                case THIRTY_DAY_2015: 
                    _reassessmentInfoText = "30 Day Therapy Reassessment is due.  Remove the below flag only if you do not wish to flag this as a reassessment visit.";
                    break;
                default:
                    throw new RuntimeException("info.Type does not exist: " + info.Type);                
            }
        } else if (info != null && result != null) {            
            // Info exists but has no visit, so the message only says the reassessment may be due.
            _reassessmentInfoText = "PointCare has calculated that the 30 Day Therapy Reassessment Visit may be due.";
        } else {
            // Used when there is no result for the discipline or no info.
            _reassessmentInfoText = "PointCare has calculated that a Therapy Reassessment is not due on this visit.";            
        }
        
        TherapyReassessmentType type = null;
        // A type already saved on the visit (ID above 0) takes priority over the computed one.
        if (_pcstate.Visit.getTherapyReassessmentTypeID() > 0)
            type = TherapyReassessmentType.findByID(_pcstate.Visit.getTherapyReassessmentTypeID());        
          
        // See if there is a therapy reassessment for this visit that was not selected.
        if (info != null && type == null && _thisVisitIsTherapyReassess && 
                (info.Type == TherapyReassessmentType.THIRTY_DAY_2015))
            type = info.Type;                
            
        // Finds the type's position by a case-insensitive Description match; if nothing matches,
        // the index stays 0.
        if (type != null) {
            for (int i = 0, count = _reassessmentTypeList.size(); i < count; ++i) {
                if (type.Description.equalsIgnoreCase(_reassessmentTypeList.get(i))) {
                    _selectedReassessmentTypeIndex = i;
                    break;
                }
            } 
        }
    }

    @Override
    protected void onCreated(final IBaseView view)
    {
        super.onCreated(view);
        
        // The status text is escaped and wrapped in bold.
        _view.setText(REASSESSMENT_STATUS_INFO_TEXTVIEW, getReassessmentInfoTextAsHtml(), 32);
        // Preselects the index computed at construction.
        _view.setDropDownListItems(REASSESSMENT_TYPE_SPINNER, _reassessmentTypeList, _selectedReassessmentTypeIndex, true);
        _view.setText(PLEASENOTE_TEXTVIEW, PLEASE_NOTE_MSG, 32); 
    }

    @Override
    public void setDefaultTitle() 
    {
        _view.setTitle(ResourceString.thr_label_reassessment.toString());
    }
      
    private String getReassessmentInfoTextAsHtml() {
        // Escaping happens before wrapping, so message characters cannot change the markup.
        return String.format("<DIV><B>%s</B></DIV>", Utilities.htmlSafe(_reassessmentInfoText));
    }
    
    @Override
    public void onDropDownItemSelected(final int position,final int id,final String label,final long dataId)
    {
        // This only records the position; the database is untouched until onSave.
        this._selectedReassessmentTypeIndex = position;
    } 
    
    /**
     * Index 0 and unmatched entries yield null; entries are compared to Description, as onSave
     * resolves them by Description.
     */
    public TherapyReassessmentType getSelectedReassessmentType()
    {
        TherapyReassessmentType re = null;
        if (_selectedReassessmentTypeIndex > 0)
        {
            final String selectedReasmType = _reassessmentTypeList.get(_selectedReassessmentTypeIndex);
            final String selectedReasmTypeDesc = _reassessmentTypeList.get(_selectedReassessmentTypeIndex);
            
            // Scans every enum constant, and the first case-insensitive Description match wins.
            for (TherapyReassessmentType type : TherapyReassessmentType.values())
            {
                if (selectedReasmTypeDesc.equalsIgnoreCase(type.Description))
                {
                    re = type;
                    break;
                }
            }
                       
        }
        return re;
    }

    private void showTherapyReassessmentSummaryReport()
    {
        // The report receives the same state and result list.
        _view.startView(ViewTypes.TherapyReassessmentVisitSummaryReport, new TherapyReassessmentSummaryReportPresenter2015(_pcstate, _therapyReassessResultList));
    }    
    
    /**
     * Returns true for every id, including ids not handled here.
     */
    @Override
    public boolean onButtonPressed(int id)
    {
        switch (id)
        { 
            case THERAPYVISITSUMMARY_BUTTON:
            {
                showTherapyReassessmentSummaryReport();
            }
            break;
                        
            case BUTTON_SAVE:
                onSave();
                break;
                
            case BUTTON_DISCARD:
                close(BasePresenter.ResultCodes.Cancel);
                break;
        }
        
        return true;        
    }
    
    @Override
    public void onSave()
    {
        // When index 0 is selected, the method skips all writes and closes with Save.
        if (_selectedReassessmentTypeIndex > 0)
        {
            // need to check to see if we need to update the visit
            if (_pcstate.Visit.getVisitFormat() == VisitFormat.THERAPY_SUBSEQUENT) {
                // A switch is offered only when the discipline has a reassessment service code
                // that differs from the visit's code ignoring case.
                ServiceCodes svcCode = new ServiceCodesQuery(_db).loadTherapyReassessmentServiceCode(_pcstate.Visit.getDisciplineCode());
                if (svcCode != null && 
                	!svcCode.getSvcCode().equalsIgnoreCase(_pcstate.Visit.getServiceCode())) {
                    String message = String.format("The current visit has been selected as a 30 Day reassessment visit. Do you wish to switch the current visit (%s) to %s (%s)?", 
                		                _pcstate.Visit.getServiceCode(), svcCode.getDescription(), svcCode.getSvcCode());
                    ResourceString response = _view.showMessageBox(message,
                            new ResourceString[] { ResourceString.ACTION_YES, ResourceString.ACTION_NO }, 
                            IBaseView.IconType.QUESTION);
                    // On Yes, the service code is updated, updateOrderTypeCsvid is called with -1,
                    // and the state is reloaded so Visit reflects the change. A reload failure
                    // becomes a RuntimeException.
                    if (ResourceString.ACTION_YES == response) {
                        Patients1Query pt1Query = new Patients1Query(_db);                        
                        pt1Query.updateServiceCode(svcCode.getSvcCode(), _pcstate.Visit.getCsvID());
                        pt1Query.updateOrderTypeCsvid(_pcstate.Visit.getCsvID(), -1);
                        try {
                            _pcstate.refreshPatientEpisodeAndVisit(_pcstate.Visit.getCsvID());
                        } catch (HRecertDataException e) {                    
                            throw new RuntimeException(e);
                        }
                    } else 
                        // We're not going to save these selections if the user does not change the visit
                        return;    
                }
            }
            
            final String selectedReasmTypeDesc = _reassessmentTypeList.get(_selectedReassessmentTypeIndex);
            // Resolves the entry by Description, the same key used for preselection.
            final TherapyReassessmentType type = TherapyReassessmentType.findByDescription(selectedReasmTypeDesc);

            try
            {
                _db.beginTransaction();
                
                new Patients1Query(_db).updateTherapyReassessmentType(_pcstate.Visit.getCsvID(), type.ID);
                
                _db.commitTransaction();
            }
            catch (Exception e)
            {
                // A failed write is rolled back and reported; the visit keeps its type and the
                // screen stays open.
                _db.rollbackTransaction();
                _view.showMessageBox("Error saving data", IBaseView.IconType.ERROR);
                return;
            }
            
            // The in-memory visit changes only after the commit succeeds.
            _pcstate.Visit.setTherapyReassessmentType(type.ID);
        }
        
        // Reached with index 0 or after a successful write; a No answer or a failed write has
        // already returned.
        close(BasePresenter.ResultCodes.Save);
    }
    
    private void close(final BasePresenter.ResultCodes result)
    {
        // The result code is stored before the view closes.
        this._resultCode = result.Code;
        _view.close();
    }    
    
}

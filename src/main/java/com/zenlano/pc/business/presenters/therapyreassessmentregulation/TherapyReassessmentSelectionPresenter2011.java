/*
 * Runs the screen where a clinician confirms or changes the 2011-rule therapy reassessment type of
 * the current visit. Construction finds the result for the visit's discipline and its reassessment
 * info in the supplied list. It then builds a status message and picks which drop-down entry
 * starts selected, and onCreated shows these to the view. The selected index is the state shared
 * between drop-down events and onSave. onSave may switch the visit's service code, then writes the
 * type in a transaction, copies it into the in-memory visit and closes with a result code.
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
import com.zenlano.pc.constants.TherapyReassessmentMode;
import com.zenlano.pc.constants.TherapyReassessmentType;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.constants.VisitFormat;
import com.zenlano.pc.interfaces.lw.ServiceCodes;

import java.util.List;

public class TherapyReassessmentSelectionPresenter2011 extends PCBasePresenter
{
    private List<String> _reassessmentTypeList;
    /**
     * Index into _reassessmentTypeList, where 0 means no type is chosen, because
     * getSelectedReassessmentType and onSave both ignore index 0.
     */
    private int _selectedReassessmentTypeIndex = 0;
    /**
     * Set only when the matched info has a visit that counts as a reassessment under the mode
     * rules in commonConstruction; it is used to preselect a computed type that was never saved.
     */
    private boolean _thisVisitIsTherapyReassess = false;
    private String _reassessmentInfoText = "";
    private List<TherapyReassessmentResult> _therapyReassessResultList;
    
    /**
     * Passed to the view as HTML unchanged, while the status text is escaped first.
     */
    private static final String PLEASE_NOTE_MSG = "<FONT COLOR=RED><I>Please Note: Therapy visit calculations may not be accurate due to incomplete or unsynched visits. Please verify visit counts with your agency if clarification is needed.</I></FONT>";
    
    // View and button IDs
    public static final int REASSESSMENT_STATUS_INFO_TEXTVIEW = 1,
                            REASSESSMENT_TYPE_SPINNER = 2,
                            THERAPYVISITSUMMARY_BUTTON = 3,
                            BUTTON_SAVE = 4,
                            BUTTON_DISCARD = 5,
                            PLEASENOTE_TEXTVIEW = 6;

    /**
     * The list is stored as given and later handed to the summary report presenter;
     * commonConstruction reads _pcstate.Visit here, so the state must already hold the visit.
     */
    public TherapyReassessmentSelectionPresenter2011(PCState pcstate, final List<TherapyReassessmentResult> therapyReassessResultList)
    {
        super(pcstate);
        
        _therapyReassessResultList = therapyReassessResultList;
        commonConstruction();
    }
    
    
    protected void commonConstruction()
    {
        _reassessmentTypeList = TherapyReassessmentType.getTherapyReassessmentTypeList2011();
        
        // findReassessmentVisit is called only when a result exists for the visit's discipline;
        // otherwise info stays null and the "not due" message is used.
        TherapyReassessmentResult result = TherapyReassessmentHelper.findByDiscipline(_therapyReassessResultList, this._pcstate.Visit.getDisciplineCode());
        TherapyReassessmentResult.TherapyReassessmentInfo info = result == null ? null : TherapyReassessmentHelper.findReassessmentVisit(this._therapyReassessResultList, this._pcstate.Visit.getDisciplineCode(), this._pcstate.Visit.getCsvID());
                
        if (info != null && result != null && info.hasVisit()) {   
            int visitNumber = info.Visit.getVisitNumber();
                // In multi-discipline mode, or for any type other than THIRDTEENTH and NINETEENTH,
                // having a visit is enough. For those two types in single-discipline modes, only a
                // visit number equal to the range maximum counts, such as
                // THIRDTEENTH_VISITNUMBER_MAX.VisitNumber.
                if (result.Mode == TherapyReassessmentMode.MultiDiscipline ||
                    (info.Type != TherapyReassessmentType.THIRDTEENTH && info.Type != TherapyReassessmentType.NINETEENTH))
                    _thisVisitIsTherapyReassess = true;                
                else                
                    _thisVisitIsTherapyReassess = 
                        visitNumber == TherapyReassessmentHelper.ReassessmentVisitNumberRange.THIRDTEENTH_VISITNUMBER_MAX.VisitNumber ||
                        visitNumber == TherapyReassessmentHelper.ReassessmentVisitNumberRange.NINETEENTH_VISITNUMBER_MAX.VisitNumber;                
        }
        
        // With both info and result present, the message comes from getRecommendedMessage and may
        // be empty.
        if (info != null && result != null) {            
            _reassessmentInfoText = getRecommendedMessage(info, result.Mode);
        }
        else {
            // The fallback uses the visit's own therapy visit number, formatted as an ordinal by
            // Utilities.getAsOrdinalUnit.
            _reassessmentInfoText = String.format("This is the %s visit. PointCare has calculated that a Therapy Reassessment is not due on this visit.", Utilities.getAsOrdinalUnit(_pcstate.Visit.getTherapyVisitNumber()));            
        }
        
        TherapyReassessmentType type = null;
        // A type already saved on the visit (ID above 0) takes priority over the computed one.
        if (_pcstate.Visit.getTherapyReassessmentTypeID() > 0)
            type = TherapyReassessmentType.findByID(_pcstate.Visit.getTherapyReassessmentTypeID());        
          
        // See if there is a therapy reassessment for this visit that was not selected.
        if (info != null && type == null && _thisVisitIsTherapyReassess && 
                (info.Type == TherapyReassessmentType.THIRDTEENTH || 
                 info.Type == TherapyReassessmentType.NINETEENTH))
            type = info.Type;                
            
        // Finds the type's position by a case-insensitive match on Description; if nothing
        // matches, the index stays 0.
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
        
        // The status text is escaped and wrapped in bold before display.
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
   
    /**
     * Returns an empty string when info is null, or when a THIRDTEENTH or NINETEENTH visit number
     * falls outside its min to max range. A mode with no case in the switch also leaves it empty.
     */
    private String getRecommendedMessage(TherapyReassessmentResult.TherapyReassessmentInfo info, TherapyReassessmentMode mode)
    {        
        String text = "";
        
        if (info == null)
            return text;
        
        if (info.hasVisit() && 
            (info.Type == TherapyReassessmentType.THIRDTEENTH || info.Type == TherapyReassessmentType.NINETEENTH)) {
            int visitNumber = info.Visit.getVisitNumber();
            // The bounds come from the range table entry that matches the type, so THIRDTEENTH and
            // NINETEENTH each use their own pair.
            int minVisitNumber = info.Type == TherapyReassessmentType.THIRDTEENTH ? 
                             TherapyReassessmentHelper.ReassessmentVisitNumberRange.THIRDTEENTH_VISITNUMBER_MIN.VisitNumber :
                             TherapyReassessmentHelper.ReassessmentVisitNumberRange.NINETEENTH_VISITNUMBER_MIN.VisitNumber;
            int maxVisitNumber = info.Type == TherapyReassessmentType.THIRDTEENTH ? 
                             TherapyReassessmentHelper.ReassessmentVisitNumberRange.THIRDTEENTH_VISITNUMBER_MAX.VisitNumber :
                             TherapyReassessmentHelper.ReassessmentVisitNumberRange.NINETEENTH_VISITNUMBER_MAX.VisitNumber;
            
            // An out-of-range visit number gives an empty message, not the "may be due" text
            // below.
            if (!(visitNumber >= minVisitNumber && visitNumber <= maxVisitNumber))
                return text;
            
            switch (mode)
            {
                // Multi-discipline text is the same for every visit number inside the range.
                case MultiDiscipline:
                    text = String.format("This is the %s visit. In multiple-discipline scenarios, " +
                    		"reassessment may be completed close to the %s visit.", Utilities.getAsOrdinalUnit(visitNumber), info.Type.ShortDescription);
                    break;
                
                case SingleDisciplineNonRural:
                    // At the range maximum the reassessment is due; below it, the text allows an
                    // early reassessment only for documented circumstances.
                    text = visitNumber == maxVisitNumber ? 
                           String.format("This is the %s visit. Reassessment is due. Remove the below flag only if you do not wish to flag this as a reassessment visit.", Utilities.getAsOrdinalUnit(info.Visit.getVisitNumber())) :
                           String.format("This is the %s visit. You may perform the %s reassessment early only for " +
                                      "documented circumstances outside the control of the therapist.", Utilities.getAsOrdinalUnit(info.Visit.getVisitNumber()), info.Type.ShortDescription);                    
                    break;

                case SingleDisciplineRural:
                    // At the range maximum the reassessment is due; below it, the text allows an
                    // early reassessment because of the rural area.
                    text = visitNumber == maxVisitNumber ? 
                           String.format("This is the %s visit. Reassessment is due. Remove the below flag only if you do not wish to flag this as a reassessment visit.", Utilities.getAsOrdinalUnit(info.Visit.getVisitNumber())) :
                           String.format("This is the %s visit. You may perform the %s reassessment early due to Rural Area.", Utilities.getAsOrdinalUnit(info.Visit.getVisitNumber()), info.Type.ShortDescription);                    
                    break;    
            }
        }
        else {
            // Reached when info has no visit or its type is neither THIRDTEENTH nor NINETEENTH; it
            // uses the visit's therapy visit number because info.Visit may be absent.
            text = String.format("This is the %s visit. PointCare has calculated that the %s Therapy Reassessment Visit may be due.", Utilities.getAsOrdinalUnit(_pcstate.Visit.getTherapyVisitNumber()), info.Type.ShortDescription);            
        }
            
        return text;
    }
    
    private String getReassessmentInfoTextAsHtml() {
        // Escaping happens before wrapping, so characters in the message cannot change the
        // surrounding markup.
        return String.format("<DIV><B>%s</B></DIV>", Utilities.htmlSafe(_reassessmentInfoText));
    }
    
    @Override
    public void onDropDownItemSelected(final int position,final int id,final String label,final long dataId)
    {
        // This only records the position; nothing is written to the database until onSave.
        this._selectedReassessmentTypeIndex = position;
    } 
    
    /**
     * Index 0 and unmatched entries yield null; here entries are compared to Description,
     * as onSave resolves them by Description.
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
        // The report gets the same state and result list this screen was built with.
        _view.startView(ViewTypes.TherapyReassessmentVisitSummaryReport, new TherapyReassessmentSummaryReportPresenter2011(_pcstate, _therapyReassessResultList));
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
        // When index 0 is selected, every write is skipped and the screen just closes with Save.
        if (_selectedReassessmentTypeIndex > 0)
        {
            // need to check to see if we need to update the visit
            if (_pcstate.Visit.getVisitFormat() == VisitFormat.THERAPY_SUBSEQUENT) {
                // Only THERAPY_SUBSEQUENT visits are offered a switch to the discipline's
                // reassessment service code, and only when that code exists and differs from the
                // current one ignoring case.
                ServiceCodes svcCode = new ServiceCodesQuery(_db).loadTherapyReassessmentServiceCode(_pcstate.Visit.getDisciplineCode());
                if (svcCode != null && 
                	!svcCode.getSvcCode().equalsIgnoreCase(_pcstate.Visit.getServiceCode())) {
                    String message = String.format("The current visit is a reassessment visit. Do you wish to switch the current visit (%s) to %s (%s)?", 
                		                _pcstate.Visit.getServiceCode(), svcCode.getDescription(), svcCode.getSvcCode());
                    ResourceString response = _view.showMessageBox(message,
                            new ResourceString[] { ResourceString.ACTION_YES, ResourceString.ACTION_NO }, 
                            IBaseView.IconType.QUESTION);
                    // On Yes, the service code is updated, updateOrderTypeCsvid is called with -1,
                    // and the state is reloaded so later reads of Visit see the new code. A reload
                    // failure escapes as a RuntimeException.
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
            
            // Maps the list entry back to an enum by Description, the same key used for
            // preselection.
            final String selectedReasmTypeDesc = _reassessmentTypeList.get(_selectedReassessmentTypeIndex);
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
            
            // The in-memory visit is updated only after the commit, so it never shows a type the
            // database lacks.
            _pcstate.Visit.setTherapyReassessmentType(type.ID);
        }
        
        // Reached with index 0 or after a successful write; a No answer or a failed write has
        // already returned and left the screen open.
        close(BasePresenter.ResultCodes.Save);
    }
    
    private void close(final BasePresenter.ResultCodes result)
    {
        // The result code is stored before the view closes.
        this._resultCode = result.Code;
        _view.close();
    }    
    
}

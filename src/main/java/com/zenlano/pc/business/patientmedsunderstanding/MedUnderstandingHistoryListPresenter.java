/*
 * Shows the recorded medication-understanding history for one medication as a list, with a title
 * that names the medication and a biohazard icon when the medications helper asks for a
 * hazardous-drug warning. The caller passes the history entries in. onCreated fills the title from
 * the first entry, and the list framework then calls getListItemCount and getListItemData for each
 * row. Each row shows a date, a type, who entered it, three yes/no answers coloured blue or
 * yellow, and the notes when there are any.
 */
package com.zenlano.pc.business.patientmedsunderstanding;

import com.zenlano.business.ListHolder;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IResourcesAPI;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCVisitItemBasePresenter;
import com.zenlano.pc.business.presenters.medications.MedicationsHelper;
import com.zenlano.pc.interfaces.lw.PatientMedsJoinPatientMedUnderstanding;

import java.util.List;

public class MedUnderstandingHistoryListPresenter extends PCVisitItemBasePresenter
{
    /**
     * View ids used as keys for setText, setVisible, setVisibility and setForegroundColor; the
     * title ids address the screen, and the rest address widgets inside each row holder.
     */
    public static final int MED_UNDERSTANDING_HISTORY_TITLE_BIOHAZARD = 0x1;
    public static final int MED_UNDERSTANDING_HISTORY_TITLE_MEDICATION = 0x2;
    public static final int MED_UNDERSTANDING_HISTORY_LIST = 0x3;
    public static final int MED_UNDERSTANDING_HISTORY_ROW = 0x4;
    public static final int MED_UNDERSTANDING_HISTORY_DATE = 0x5;
    public static final int MED_UNDERSTANDING_HISTORY_TYPE = 0x6;
    public static final int MED_UNDERSTANDING_HISTORY_ENTERED_BY = 0x7;
    public static final int MED_UNDERSTANDING_HISTORY_PURPOSE_LABEL = 0x8;
    public static final int MED_UNDERSTANDING_HISTORY_PURPOSE = 0x9;
    public static final int MED_UNDERSTANDING_HISTORY_DIRECTIONS_LABEL = 0xA;
    public static final int MED_UNDERSTANDING_HISTORY_DIRECTIONS = 0xB;
    public static final int MED_UNDERSTANDING_HISTORY_SIDEEFFECTS_LABEL = 0xC;
    public static final int MED_UNDERSTANDING_HISTORY_SIDEEFFECTS = 0xD;
    public static final int MED_UNDERSTANDING_HISTORY_NOTES = 0xE;
    
    /**
     * Names of colour resources looked up through the system resources API; blue marks an answer
     * that Utilities.toBoolean reads as true, and yellow marks every other answer.
     */
    private static final String MED_UNDERSTANDING_COLOR_BLUE = "MedUnderstandingBlue";
    private static final String MED_UNDERSTANDING_COLOR_YELLOW = "MedUnderstandingYellow";
    
    private MedUnderstandingModel _model;
    /**
     * History entries in display order, supplied by the caller; this class never changes the list,
     * and it must hold at least one entry because setTitle reads index 0.
     */
    private final List<PatientMedsJoinPatientMedUnderstanding> _medUnderstandingList;
    private MedicationsHelper _medicationsModel;

    public MedUnderstandingHistoryListPresenter(
            PCState pcstate,
            MedUnderstandingModel model,
            MedicationsHelper medicationsModel,
            List<PatientMedsJoinPatientMedUnderstanding> medUnderstanding) {
        super(pcstate);
        
        _model = model;
        _medicationsModel = medicationsModel;
        _medUnderstandingList = medUnderstanding;
    }
    
    @Override
    public void onCreated(IBaseView view) 
    {
        super.onCreated(view);
        // The title is filled once, when the view is created; it is not touched again as rows are
        // built.
        this.setTitle();
    }

    private void setTitle() {
        // The first entry stands for the whole list when naming the medication. An empty list
        // would throw here, and the list presenter opens this screen only when the history it
        // loaded is non-empty.
        PatientMedsJoinPatientMedUnderstanding item = _medUnderstandingList.get(0);
        _view.setVisible(MED_UNDERSTANDING_HISTORY_TITLE_BIOHAZARD, _medicationsModel.displayHazardousDrugsWarning(item) ? IBaseView.VisibilityType.VISIBLE : IBaseView.VisibilityType.GONE);
        _view.setText(MED_UNDERSTANDING_HISTORY_TITLE_MEDICATION, _model.getMedUnderstandingDescription(item));
    }
        
    @Override
    public int getListItemCount(int id) 
    {
        return _medUnderstandingList.size();
    }

    @Override
    public Object getListItemData(int viewid, int index) 
    {
        ListHolder lh = new ListHolder(MED_UNDERSTANDING_HISTORY_ROW);
        PatientMedsJoinPatientMedUnderstanding pmmu = _medUnderstandingList.get(index);
        // An entry without a visit date falls back to its order date, so the date column can still
        // show a value for entries that were never tied to a visit.
        HDateTime visitDate = pmmu.getPMU_VisitDate() != null 
                ? pmmu.getPMU_VisitDate() 
                      : pmmu.getPMU_OrderDate();
        lh.setText(MED_UNDERSTANDING_HISTORY_DATE, HDateTime.DateFormat_MDY.format(visitDate));
        // The type prefers the service code; when that is null or empty the order type is used
        // instead, and toDisplayTextNA turns the chosen value into display text.
        lh.setText(MED_UNDERSTANDING_HISTORY_TYPE, Utilities.toDisplayTextNA(
                 !Utilities.isNullOrEmpty(pmmu.getServiceCode()) 
                 ? pmmu.getServiceCode() 
                         : pmmu.getOrderType()));
        lh.setText(MED_UNDERSTANDING_HISTORY_ENTERED_BY, Utilities.toDisplayTextNA(pmmu.getPMU_EnteredBy()));
        // One resources lookup is shared by all the colour calls below.
        IResourcesAPI resApi = BusinessApplication.getApplication().getSystem().Resources();

        // Each of the three answers colours both its label and its value: blue when toBoolean
        // accepts the stored character, yellow otherwise. The value text comes from getYNValue.
        if(Utilities.toBoolean(pmmu.getpurpose())) {
            lh.setForegroundColor(MED_UNDERSTANDING_HISTORY_PURPOSE_LABEL, resApi.getResourceColor(MED_UNDERSTANDING_COLOR_BLUE));
            lh.setForegroundColor(MED_UNDERSTANDING_HISTORY_PURPOSE, resApi.getResourceColor(MED_UNDERSTANDING_COLOR_BLUE));
        }
        else {
            lh.setForegroundColor(MED_UNDERSTANDING_HISTORY_PURPOSE_LABEL, resApi.getResourceColor(MED_UNDERSTANDING_COLOR_YELLOW));
            lh.setForegroundColor(MED_UNDERSTANDING_HISTORY_PURPOSE, resApi.getResourceColor(MED_UNDERSTANDING_COLOR_YELLOW));
        }
        lh.setText(MED_UNDERSTANDING_HISTORY_PURPOSE, getYNValue(pmmu.getpurpose()));
        if(Utilities.toBoolean(pmmu.getaction())) {
            lh.setForegroundColor(MED_UNDERSTANDING_HISTORY_DIRECTIONS_LABEL, resApi.getResourceColor(MED_UNDERSTANDING_COLOR_BLUE));
            lh.setForegroundColor(MED_UNDERSTANDING_HISTORY_DIRECTIONS, resApi.getResourceColor(MED_UNDERSTANDING_COLOR_BLUE));
        }
        else {
            lh.setForegroundColor(MED_UNDERSTANDING_HISTORY_DIRECTIONS_LABEL, resApi.getResourceColor(MED_UNDERSTANDING_COLOR_YELLOW));
            lh.setForegroundColor(MED_UNDERSTANDING_HISTORY_DIRECTIONS, resApi.getResourceColor(MED_UNDERSTANDING_COLOR_YELLOW));
        }
        lh.setText(MED_UNDERSTANDING_HISTORY_DIRECTIONS, getYNValue(pmmu.getaction()));
        if(Utilities.toBoolean(pmmu.getsideeffect())) {
            lh.setForegroundColor(MED_UNDERSTANDING_HISTORY_SIDEEFFECTS_LABEL, resApi.getResourceColor(MED_UNDERSTANDING_COLOR_BLUE));
            lh.setForegroundColor(MED_UNDERSTANDING_HISTORY_SIDEEFFECTS, resApi.getResourceColor(MED_UNDERSTANDING_COLOR_BLUE));
        }
        else {
            lh.setForegroundColor(MED_UNDERSTANDING_HISTORY_SIDEEFFECTS_LABEL, resApi.getResourceColor(MED_UNDERSTANDING_COLOR_YELLOW));
            lh.setForegroundColor(MED_UNDERSTANDING_HISTORY_SIDEEFFECTS, resApi.getResourceColor(MED_UNDERSTANDING_COLOR_YELLOW));
        }
        lh.setText(MED_UNDERSTANDING_HISTORY_SIDEEFFECTS, getYNValue(pmmu.getsideeffect()));
        // The notes widget is hidden for null or empty notes and shown with the text otherwise;
        // both branches set visibility, so every row states it explicitly.
        if(Utilities.isNullOrEmpty(pmmu.getPMU_UnderstandingNotes())) {
            lh.setVisibility(MED_UNDERSTANDING_HISTORY_NOTES, IBaseView.VisibilityType.GONE);
        }
        else {
            lh.setVisibility(MED_UNDERSTANDING_HISTORY_NOTES, IBaseView.VisibilityType.VISIBLE);
            lh.setText(MED_UNDERSTANDING_HISTORY_NOTES, pmmu.getPMU_UnderstandingNotes());
        }
        // The entry itself travels with the row as its tag, so click handlers receive the record
        // and not just an index.
        lh.setReturnTagReference(pmmu);
        return lh;
    }

    /**
     * Formats an answer as "= " followed by the stored character, e.g. 'Y' gives "= Y"; a missing
     * answer shows as "= N".
     */
    private String getYNValue(Character val) {
	    if (val != null) {
	        return String.format("= %s", String.valueOf((char) val));	
	    }
	    else {
	        return "= N";
	    }
	}

}

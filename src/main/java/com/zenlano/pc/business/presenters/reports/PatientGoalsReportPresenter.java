/*
 * Shows the current patient's goals as an HTML page whose markup comes entirely from
 * PatientGoalsModel, built for the patient ID held in the state at construction. The page tracks
 * one selected goal row ID and a default-layout flag. Tapping a goal link selects it, and tapping
 * the same goal again, or any tap made while the default layout is on, resets the selection to
 * NOGOALSELECTED. Each build passes the selection, the flag and an optional title to
 * getPatientGoalCommentsHTML and returns its output as is.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.android.pc.datasource.PatientGoalsDataSource;
import com.zenlano.core.HtmlPage;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.PatientGoalsModel;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;

import java.util.HashMap;

public class PatientGoalsReportPresenter extends PCWebBasePresenter
{
    protected final String REPORT_NAME = "Patient Goals";
    /**
     * Sentinel for "no goal selected". The page constructor keeps it for any row ID of 0 or below.
     */
    public static Long NOGOALSELECTED = (long)-1;
    protected boolean _isRequired = false;
    protected HashMap<String, Integer> _linksmap = new HashMap<String, Integer>();
    private boolean _includeHeader;
    private PatientGoalsModel _model;
    private PCState _pcState;

    public PatientGoalsReportPresenter(PCState pcState, boolean includeHeader)
    {
        super(pcState);
        this.setCustomBackgroundColor("#FAFAFA");
        this._includeHeader = includeHeader;
        // The patient ID is read once here. The model stays bound to that patient for the life of
        // this presenter.
        this._model = new PatientGoalsModel(
        		new PatientGoalsDataSource(getDataSource()), pcState.Patient.getPatientID());
        this._pcState = pcState;
    }
    
    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        showReport();
    }
    
    private void showReport()
    {
        if (getCurrentPage() == null)
        {
            // The first page starts with nothing selected and with the default layout on.
            this.start(new PatientGoalsDetailsHtmlPage(NOGOALSELECTED, true));
        }
        else
        {
            goToCurrentPage();
        }
    }
    
    public class PatientGoalsDetailsHtmlPage extends HtmlPage
    {
        private Long _selectedRowID = NOGOALSELECTED;
        private Boolean _useDefaultLayout = false;

        public PatientGoalsDetailsHtmlPage(Long goalRowID, Boolean useDefaultLayout)
        {        	
        	this._useDefaultLayout = useDefaultLayout;
            // A null goalRowID throws when it is unboxed for the comparison. Values of 0 or less
            // leave the selection at NOGOALSELECTED.
            if(goalRowID > 0)
            	this._selectedRowID = goalRowID;
        }

        @Override
        public boolean onLink(String link)
        {
        	// Strips the "goalRowID_" prefix and any single quotes before parsing, so
        	// "'goalRowID_12'" yields 12. Any other non-numeric text throws NumberFormatException.
        	long tmp = Long.parseLong(link.replace("goalRowID_", "").replace("'", ""));
        	
        	// Selecting the already selected goal again clears the selection
        	if (this._selectedRowID != tmp && !this._useDefaultLayout)
        		this._selectedRowID = tmp;
        	else
        		this._selectedRowID = NOGOALSELECTED;
        	
        	// The default layout applies only until the first link is handled.
        	this._useDefaultLayout = false;
        	
            return false;            
        }
        
        public String buildAllPatientGoals()
        {
            String pageHeader = "";

            // Without a header, an empty string is passed to the model as the title.
            if (_includeHeader)
        		pageHeader = buildPageTitle(REPORT_NAME, _pcState.Patient.getPatientName(), "rptTitleNoBgColor");
        	
            return _model.getPatientGoalCommentsHTML(_selectedRowID, _pcstate, _useDefaultLayout, pageHeader);
        }        

        @Override
        public String buildContent(String link)
        {
            return buildAllPatientGoals();
        }
    }
}

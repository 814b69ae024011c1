/*
 * Shows the encounters report for the current episode. EncountersModel builds the HTML from the
 * episode ID, the patient name written as last, first, and the agent's name with signature title.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.android.pc.datasource.EncountersDataSource;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;

public class EncountersReportPresenter extends PCWebBasePresenter
{
    EncountersModel _model = null;

    public EncountersReportPresenter(PCState pcstate) {
        super(pcstate);
        _model = new EncountersModel(new EncountersDataSource(_db));
    }

    @Override
    public void onCreated(IBaseView baseview) {
        super.onCreated(baseview);
        showReport();
    }

    private void showReport() {
        // The content is generated only when the first page is started; later calls reuse the
        // existing page without rebuilding it.
        if (getCurrentPage() == null)
            start(new GenericHtmlPage(_pcstate, getReportContent()));
        else
            goToCurrentPage();
    }

    private String getReportContent() {
        return _model.buildEncountersHtmlReportContent(_pcstate.Episode.getEpiID(),
            String.format("%s, %s", _pcstate.Patient.getlastName(), _pcstate.Patient.getfirstName()),
            _pcstate.Agent.getAgentNameWithSignatureTitle());
    }

}

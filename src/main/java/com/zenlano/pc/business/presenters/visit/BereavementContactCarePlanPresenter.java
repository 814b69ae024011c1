/*
 * Loads the bereavement contact care plan for the current episode, or builds a new unsaved one
 * tied to the current visit, and shows its details as editable body text under a fixed heading.
 * Saving copies the body back into the plan, stamps the current visit id, persists it and marks
 * the visit item complete. Cancelling only sets the cancel result code. The list callbacks report
 * no rows, so the screen holds text only.
 */
package com.zenlano.pc.business.presenters.visit;

import com.zenlano.android.pc.db.query.BereavementContactCarePlanQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.base.UserBoxBasePresenter;
import com.zenlano.pc.interfaces.VisitItem;
import com.zenlano.pc.interfaces.lw.BereavementContactCarePlan;

import java.util.List;

public class BereavementContactCarePlanPresenter extends
        UserBoxBasePresenter {

    private List<BereavementContactCarePlan> _list = null;
    private BereavementContactCarePlan _ccPlan = null;
    private boolean _visitItemComplete = false;

    public BereavementContactCarePlanPresenter(PCState pcstate) {
        super(pcstate, null, false, true, true);

        // The plan is loaded in the constructor so _ccPlan is never null by the time onCreated
        // reads its details.
        loadPlan();
    }

    private void loadPlan() {

        // load my care plan
        BereavementContactCarePlanQuery query = new BereavementContactCarePlanQuery(_db);

        // Only the first row returned for the episode is edited; any further rows stay in _list
        // unused.
        _list = query.loadByEpiid(_pcstate.Episode.getEpiID());

        if (_list != null && _list.size() > 0) {
            _ccPlan = _list.get(0);
        }
        else {
            // With no stored row, a record is built in the NEW state with bccid 0, carrying the
            // current visit id, episode id and visit status code.
            _ccPlan = new BereavementContactCarePlan();
            _ccPlan.setLWState(LWBase.LWStates.NEW);
            _ccPlan.setcsvid(_pcstate.Visit.getCsvID());
            _ccPlan.setepiid(_pcstate.Episode.getEpiID());
            _ccPlan.setVisitStatus(_pcstate.Visit.getVisitStatus().Code);
            _ccPlan.setbccid(0);
        }

    }

    @Override
    public void onCreated(final IBaseView view) {

        setBodyText(_ccPlan.getdetails());
        setHeading("Bereavement Contact CarePlan");
        super.onCreated(view);
    }

    @Override
    protected boolean onCancelButton() {

        _resultCode = BasePresenter.ResultCodes.Cancel.Code;

        return true;
    }

    @Override
    protected int onGetListItemCount(int listViewId) {

        return 0;
    }

    @Override
    protected Object onGetListItemData(int listViewId, int position) {
        return null;
    }

    @Override
    protected boolean onSaveButton() {
        // The visit id is stamped again at save, so a plan loaded from an earlier visit records
        // the visit that last saved it.
        _ccPlan.setcsvid(_pcstate.Visit.getCsvID());
        _ccPlan.setdetails(getBody());

        BereavementContactCarePlanQuery.saveLW(_db, _ccPlan);

        _resultCode = BasePresenter.ResultCodes.Save.Code;
        _visitItemComplete = true;

        return true;
    }

    @Override
    protected void onSelectListItem(int position) {
    }

    @Override
    public void setVisitItem(VisitItem visitItem,
            boolean initialCompletionState) {
        // The flag starts from the state the visit passes in and is only set to true again by a
        // save.
        _visitItemComplete = initialCompletionState;

    }

    @Override
    public boolean isVisitItemComplete() {
        return _visitItemComplete;
    }
}

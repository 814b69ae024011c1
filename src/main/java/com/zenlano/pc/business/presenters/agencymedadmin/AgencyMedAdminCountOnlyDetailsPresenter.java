/*
 * Fills in the shared details screen for recording only a count of the medication. setupControls
 * loads the count-only quantity and hides the label and text pairs for pre-admin, dose and
 * post-admin. validate applies the count-only checks that the base onSave runs before saving. The
 * list presenter opens this screen only when the record fails the admin-meds checks.
 */
package com.zenlano.pc.business.presenters.agencymedadmin;

import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.agencymedadmin.AgencyMedAdminModel;
import com.zenlano.pc.interfaces.lw.AgencyMedAdmin;

public class AgencyMedAdminCountOnlyDetailsPresenter extends AgencyMedAdminDetailsBasePresenter
{
    public AgencyMedAdminCountOnlyDetailsPresenter(final PCState pcstate,
                                                   final AgencyMedAdminModel model,
                                                   final AgencyMedAdmin agencyMedAdmin)
    {
        super(pcstate, model, agencyMedAdmin);
    }
    
    /**
     * Setup the controls for this specific presenter.
     * Load maxlengths.
     * Load count only quantity.
     * Hide all admin med amount info.
     */
    @Override
    protected void setupControls()
    {
        // Base setup still sets a max length on all four quantity fields, including the ones
        // hidden below.
        super.setupControls();
        
        _view.setText(AgencyMedAdminDetailsBasePresenter.TEXT_COUNT_ONLY_QTY, _ama.getCountOnlyQuantity());
        
        // Only visibility changes here, and any dose values already on _ama are not cleared.
        _view.setVisible(AgencyMedAdminDetailsBasePresenter.LABEL_PREADMIN_QTY, IBaseView.VisibilityType.GONE);
        _view.setVisible(AgencyMedAdminDetailsBasePresenter.TEXT_PREADMIN_QTY, IBaseView.VisibilityType.GONE);
        _view.setVisible(AgencyMedAdminDetailsBasePresenter.LABEL_ADMIN_DOSE, IBaseView.VisibilityType.GONE);
        _view.setVisible(AgencyMedAdminDetailsBasePresenter.TEXT_ADMIN_DOSE, IBaseView.VisibilityType.GONE);
        _view.setVisible(AgencyMedAdminDetailsBasePresenter.LABEL_POST_ADMIN_QTY, IBaseView.VisibilityType.GONE);
        _view.setVisible(AgencyMedAdminDetailsBasePresenter.TEXT_POST_ADMIN_QTY, IBaseView.VisibilityType.GONE);
    }
    
    /**
     * This presenter needs to validate only count info.
     */
    @Override
    protected boolean validate(AgencyMedAdmin ama)
    {
        // A false result makes onSave show the validation message and leave the view open.
        return _validationsModel.validateCountOnly(ama);
    }
}

/*
 * Fills in the shared medication-administration details screen for recording an administered dose.
 * The base presenter's onCreated calls setupControls, which here loads the pre-admin, dose and
 * post-admin fields from the cloned record. The base onSave calls validate, which here applies the
 * admin-meds checks. The list presenter opens this screen only when the record fails the
 * count-only checks.
 */
package com.zenlano.pc.business.presenters.agencymedadmin;

import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.agencymedadmin.AgencyMedAdminModel;
import com.zenlano.pc.interfaces.lw.AgencyMedAdmin;

public class AgencyMedAdminAdminMedsDetailsPresenter extends AgencyMedAdminDetailsBasePresenter
{
    public AgencyMedAdminAdminMedsDetailsPresenter(final PCState pcstate,
                                                   final AgencyMedAdminModel model,
                                                   final AgencyMedAdmin agencyMedAdmin)
    {
        super(pcstate, model, agencyMedAdmin);
    }
    
    /**
     * Setup the controls for this specific presenter.
     * Load pre-admin quantity and administered amount.
     * Load post medication admin amounts.
     * Hide the count only quantity.
     */
    @Override
    protected void setupControls()
    {
        // Runs first so the common fields, max lengths and delete-button visibility are set before
        // this screen's fields are filled.
        super.setupControls();
        
        // Values come from _ama, the clone made in the base constructor, so the cached record is
        // unchanged until a save.
        _view.setText(AgencyMedAdminDetailsBasePresenter.TEXT_PREADMIN_QTY, _ama.getPreAdministeredQuantity());
        _view.setText(AgencyMedAdminDetailsBasePresenter.TEXT_ADMIN_DOSE, _ama.getAdministeredAmount());
        _view.setText(AgencyMedAdminDetailsBasePresenter.TEXT_POST_ADMIN_QTY, _ama.getPostAdministeredQuantity());
        
        _view.setVisible(AgencyMedAdminDetailsBasePresenter.LABEL_COUNT_ONLY_QTY, IBaseView.VisibilityType.GONE);
        _view.setVisible(AgencyMedAdminDetailsBasePresenter.TEXT_COUNT_ONLY_QTY, IBaseView.VisibilityType.GONE);
    }
    
    /**
     * This presenter needs to validate administered meds info.
     */
    @Override
    protected boolean validate(AgencyMedAdmin ama)
    {
        // A false result makes onSave show the validation message and keep the view open without
        // saving.
        return _validationsModel.validateAdminMeds(ama);
    }
}

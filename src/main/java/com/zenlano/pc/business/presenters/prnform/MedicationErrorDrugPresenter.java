/*
 * Fills one row of the medication error drug table with the drug name, and with a biohazard marker
 * shown only when the hazardous drugs model flags this drug.
 */
package com.zenlano.pc.business.presenters.prnform;

import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.patientmeds.HazardousDrugsModel;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.interfaces.lw.MedErrorDrugs;

public class MedicationErrorDrugPresenter extends PCBasePresenter {
    public static final int MEDICATIONS_TABLE_ROW_BIOHAZARD = 1;
    public static final int MEDICATIONS_TABLE_ROW_MED_NAME = 2;

    private MedErrorDrugs _medErrorDrug;
    private final HazardousDrugsModel _hazardousDrugsModel;

    MedicationErrorDrugPresenter(MedErrorDrugs medErrorDrug, final HazardousDrugsModel hazardousDrugsModel){
        _medErrorDrug = medErrorDrug;
        _hazardousDrugsModel = hazardousDrugsModel;
    }

    @Override
    public void onCreated(IBaseView view) {
        super.onCreated(view);

        // GONE hides the marker row and takes up no space in the layout.
        _view.setVisible(MEDICATIONS_TABLE_ROW_BIOHAZARD, _hazardousDrugsModel.displayHazardousDrugsWarning(_medErrorDrug) ?
                IBaseView.VisibilityType.VISIBLE : IBaseView.VisibilityType.GONE);

        // %S upper-cases both arguments, so the row reads a space, a bullet, a space and the
        // medication name in capitals.
        _view.setText(MEDICATIONS_TABLE_ROW_MED_NAME, String.format(" %S %S", '\u2022', _medErrorDrug.getMedicationName()));
    }
}

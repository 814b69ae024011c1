/*
 * Provider that launches the external SWIFT_WOUND_ORDER view with patient, visit and wound-order
 * data in a map. It returns no in-app presenter.
 */
package com.zenlano.pc.business.presenters.wounds.woundDocumentEditors;

import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.ExternalViewType;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.interfaces.VisitItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Launches the SWIFT wound document editor, used when the swift integration
 * is activated for the current visit.
 * 
 * 
 */
public class SwiftWoundDocumentEditor implements IWoundDocumentEditorProvider {
    /**
     * Private static and never reassigned by this class, so every instance reports
     * IntegumentaryCommandCenter.
     */
    private static VisitItem sViewStateToSetToAfterLaunch = VisitItem.IntegumentaryCommandCenter;
    private final IBaseView mView;
    private final PCState mPCState;

    public SwiftWoundDocumentEditor(PCState pcstate, IBaseView view) {
        mView = view;
        mPCState = pcstate;
    }

    @Override
    public BasePresenter launch() {
        // Patient and visit IDs go in as strings; the visit date and wound orders go in as their
        // getters return them.
        final Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("patientId", String.valueOf(mPCState.Patient.getPatientID()));
        dataMap.put("visitId", String.valueOf(mPCState.Visit.getCsvID()));
        dataMap.put("visitDate", mPCState.Visit.getVisitDate());
        dataMap.put("orders", mPCState.Episode.getWoundOrders());

        mView.startExternalView(ExternalViewType.SWIFT_WOUND_ORDER, dataMap);

        // Null is also returned on success, so a null result alone does not signal a failed
        // launch.
        return null;
    }

    @Override
    public VisitItem getViewStateToSetToAfterLaunch() {
        return sViewStateToSetToAfterLaunch;
    }
}

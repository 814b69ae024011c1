/*
 * Provider for the in-app wound document editor: each launch returns a new WoundDocumentPresenter
 * built from the given state and wound helper.
 */
package com.zenlano.pc.business.presenters.wounds.woundDocumentEditors;

import com.zenlano.business.BasePresenter;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.wounds.WoundDocumentPresenter;
import com.zenlano.pc.business.presenters.wounds.WoundHelper;
import com.zenlano.pc.interfaces.VisitItem;

/**
 * Launches the PointCare wound document editor (the swift integration is
 * turned off).
 * 
 */
public class PointCareWoundDocumentEditor implements IWoundDocumentEditorProvider {
    /**
     * Private and static, and this class never reassigns it, so every instance reports
     * IntegumentaryCommandCenter as the visit item after launch.
     */
    private static VisitItem sViewStateToSetToAfterLaunch = VisitItem.IntegumentaryCommandCenter;
    private final PCState mPCState;
    private final WoundHelper mWoundHelper;

    public PointCareWoundDocumentEditor(PCState pcState, WoundHelper woundHelper) {
        super();

        mPCState = pcState;
        mWoundHelper = woundHelper;
    }

    @Override
    public BasePresenter launch() {
        // A fresh presenter is created on every call; nothing is cached between launches.
        return new WoundDocumentPresenter(mPCState, mWoundHelper);
    }

    @Override
    public VisitItem getViewStateToSetToAfterLaunch() {
        return sViewStateToSetToAfterLaunch;
    }
}

package com.zenlano.pc.business.presenters.wounds.woundDocumentEditors;

import com.zenlano.business.BasePresenter;
import com.zenlano.pc.business.presenters.wounds.IICCStatusStateManager;
import com.zenlano.pc.interfaces.ISettableVisitItem;

/**
 * Launches the wound editor given by the provider.  This will mark the ICC status with the
 * completion state given upon construction.  This class will set the visit's VisitItem.
 * 
 *
 */
public class WoundDocumentEditorWithIccStatusChangeLaunchService implements IWoundDocumentEditorLaunchService {
    private final ISettableVisitItem mVisitViewStateManager;
    private final IICCStatusStateManager mICCStatusStateManager;
    private final boolean mIsICCCompleteUponLaunch;

    /**
     * Constructor.
     * @param visitViewStateManager This entity will have the VisitItem to the selected wound editor
     *                              documents VisitItem.
     */
    public WoundDocumentEditorWithIccStatusChangeLaunchService(ISettableVisitItem visitViewStateManager,
                                                               IICCStatusStateManager iccStatusStateManager,
                                                               boolean isICCCompleteUponLaunch) {
        mVisitViewStateManager = visitViewStateManager;
        mICCStatusStateManager = iccStatusStateManager;
        mIsICCCompleteUponLaunch = isICCCompleteUponLaunch;
    }

    @Override
    public BasePresenter launch(IWoundDocumentEditorProvider documentEditorProvider,
                                IWoundDocumentEditorErrorHandler documentEditorErrorHandler,
                                IWoundDocumentEditorValidator validator) {

        // Validation runs first so a failed check changes neither the visit item nor ICC status.
        if (!IWoundDocumentEditorValidator.validate(validator)) {
            return null;
        }

    	// Visit item and ICC status are set before launching, so they remain changed even if the
    	// launch fails or the error handler returns null.
    	mVisitViewStateManager.setVisitItem(documentEditorProvider.getViewStateToSetToAfterLaunch());
        
        mICCStatusStateManager.markICC(mIsICCCompleteUponLaunch);

        final BasePresenter basePresenter = IWoundDocumentEditorLaunchService.launchEditor(
                documentEditorProvider,
                documentEditorErrorHandler);

        return basePresenter;
    }
}

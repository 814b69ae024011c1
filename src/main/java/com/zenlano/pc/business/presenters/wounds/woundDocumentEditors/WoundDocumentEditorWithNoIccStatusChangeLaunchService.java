package com.zenlano.pc.business.presenters.wounds.woundDocumentEditors;

import com.zenlano.business.BasePresenter;
import com.zenlano.pc.interfaces.ISettableVisitItem;

/**
 * Launches Swift or PointCare wound editor, based on the pc states swift Feature setting.  It will not put the ICC status to active or completed.
 * This class will set the visit's VisitItem.
 * 
 *
 */
public class WoundDocumentEditorWithNoIccStatusChangeLaunchService implements IWoundDocumentEditorLaunchService {
    private final ISettableVisitItem mVisitViewStateManager;

    /**
     * Constructor.
     * @param visitViewStateManager This entity will have the VisitItem to the selected wound editor
     *                              documents VisitItem.
     */
    public WoundDocumentEditorWithNoIccStatusChangeLaunchService(ISettableVisitItem visitViewStateManager) {
        mVisitViewStateManager = visitViewStateManager;
    }

    @Override
    public BasePresenter launch(IWoundDocumentEditorProvider documentEditorProvider,
            IWoundDocumentEditorErrorHandler documentEditorErrorHandler,
            IWoundDocumentEditorValidator validator) {
        // A failed check leaves the visit item untouched.
        if (!IWoundDocumentEditorValidator.validate(validator)) {
            return null;
        }

        // Set before launch, so it stays even when launch fails.
        mVisitViewStateManager.setVisitItem(documentEditorProvider.getViewStateToSetToAfterLaunch());

        return IWoundDocumentEditorLaunchService.launchEditor(
                documentEditorProvider,
                documentEditorErrorHandler);
    }
}

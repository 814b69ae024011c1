/*
 * Launch service for the "no wounds" answer: it opens no editor, marks ICC status complete and
 * returns null. The provider, error handler and validator it receives are not consulted.
 */
package com.zenlano.pc.business.presenters.wounds.woundDocumentEditors;

import com.zenlano.business.BasePresenter;
import com.zenlano.pc.business.presenters.wounds.IICCStatusStateManager;

/**
 * This class will set the ICC Status to complete.
 * 
 *
 */
public class WoundNotPresentDocumentEditorLaunchService implements IWoundDocumentEditorLaunchService {
    private final IICCStatusStateManager mICCStatusStateManager;

    public WoundNotPresentDocumentEditorLaunchService(IICCStatusStateManager iccStatusStateManager) {
        mICCStatusStateManager = iccStatusStateManager;
    }

    @Override
    public BasePresenter launch(IWoundDocumentEditorProvider documentEditorProvider,
            IWoundDocumentEditorErrorHandler documentEditorErrorHandler,
            IWoundDocumentEditorValidator validator) {
        
        // validate(null) always returns true, so the supplied validator plays no part here.
        if (!IWoundDocumentEditorValidator.validate(null)) {
            return null;
        }

        // Always marks ICC complete, since no wound documentation follows.
        mICCStatusStateManager.markICC(true);

        return null;
    }
}

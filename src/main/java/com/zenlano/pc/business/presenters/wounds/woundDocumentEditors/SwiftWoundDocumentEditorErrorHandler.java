/*
 * Launches a provider and turns any launch exception into a message box for the user, returning
 * null in those cases instead of propagating the exception.
 */
package com.zenlano.pc.business.presenters.wounds.woundDocumentEditors;

import android.content.ActivityNotFoundException;

import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.ResourceString;

public class SwiftWoundDocumentEditorErrorHandler implements IWoundDocumentEditorErrorHandler {
    private final IBaseView mView;

    public SwiftWoundDocumentEditorErrorHandler(IBaseView view) {
        mView = view;
    }

    @Override
    public BasePresenter launchWithErrorsHandled(IWoundDocumentEditorProvider documentEditorProvider) {
        try {
            return documentEditorProvider.launch();
        } catch (final ActivityNotFoundException ex) {
            mView.showMessageBox(ResourceString.WOUNDS_SWIFT_DOCUMENT_EDITOR_ACTIVITY_NOT_FOUND
                    .toString());
        } catch (final Exception ex) {
            mView.showMessageBox(ResourceString.WOUNDS_SWIFT_DOCUMENT_EDITOR_LAUNCH_ERROR_GENERIC
                    .toString());
        }

        // Reached only after one of the exceptions was caught and reported.
        return null;
    }
}

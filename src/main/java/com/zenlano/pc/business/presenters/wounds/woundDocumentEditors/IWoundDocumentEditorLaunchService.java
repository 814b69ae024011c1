/*
 * Contract for launching a wound document editor from a provider, with an optional error handler
 * and validator.
 */
package com.zenlano.pc.business.presenters.wounds.woundDocumentEditors;

import com.zenlano.business.BasePresenter;

public interface IWoundDocumentEditorLaunchService {
    BasePresenter launch(IWoundDocumentEditorProvider documentEditorProvider, IWoundDocumentEditorErrorHandler documentEditorErrorHandler,
            IWoundDocumentEditorValidator validator);

    /**
     * With no error handler the provider is launched directly, so its exceptions propagate to the
     * caller. Otherwise the handler controls the result.
     */
    public static BasePresenter launchEditor(IWoundDocumentEditorProvider documentEditorProvider,
            IWoundDocumentEditorErrorHandler documentEditorErrorHandler) {
        return documentEditorErrorHandler == null ? documentEditorProvider.launch() : documentEditorErrorHandler
                .launchWithErrorsHandled(documentEditorProvider);
    }
}

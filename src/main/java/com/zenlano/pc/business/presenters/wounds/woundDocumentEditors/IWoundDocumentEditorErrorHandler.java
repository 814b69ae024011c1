/*
 * Runs a provider's launch with error handling and returns the resulting presenter.
 */
package com.zenlano.pc.business.presenters.wounds.woundDocumentEditors;

import com.zenlano.business.BasePresenter;

public interface IWoundDocumentEditorErrorHandler {
    BasePresenter launchWithErrorsHandled(IWoundDocumentEditorProvider documentEditorProvider);
}

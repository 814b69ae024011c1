/*
 * Returns a Swift error handler only when Swift integration is active for the visit. Otherwise it
 * returns null, so launchEditor calls the provider directly.
 */
package com.zenlano.pc.business.presenters.wounds.woundDocumentEditors;

import com.zenlano.interfaces.IBaseView;

public class WoundDocumentEditorErrorHandlerFactory {

    public static IWoundDocumentEditorErrorHandler createInstance(
            boolean isSwiftIntegrationActivatedForCurrentVisit, IBaseView view) {
        return isSwiftIntegrationActivatedForCurrentVisit ? new SwiftWoundDocumentEditorErrorHandler(
                view) : null;
    }
}

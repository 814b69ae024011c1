/*
 * Chooses the provider by asking the feature manager, at creation time, whether Swift integration
 * is active for the current visit. If so it builds the Swift provider, which uses the view;
 * otherwise the PointCare provider, which uses the wound helper.
 */
package com.zenlano.pc.business.presenters.wounds.woundDocumentEditors;

import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.wounds.WoundHelper;
import com.zenlano.pc.interfaces.ISwiftFeatureManager;

public class WoundDocumentEditorProviderFactory {

    public static IWoundDocumentEditorProvider createInstance(
            ISwiftFeatureManager activeSwiftFeatures, PCState pcstate, IBaseView view, WoundHelper woundHelper) {
        final IWoundDocumentEditorProvider documentEditorProvider = activeSwiftFeatures
                .isSwiftIntegrationActivatedForCurrentVisit() ? new SwiftWoundDocumentEditor(pcstate,
                view) : new PointCareWoundDocumentEditor(pcstate, woundHelper);

        return documentEditorProvider;
    }
}

/*
 * Builds the launch service to use, choosing its shape by whether any wound is already present.
 */
package com.zenlano.pc.business.presenters.wounds.woundDocumentEditors;

import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.presenters.wounds.IICCStatusStateManager;
import com.zenlano.pc.interfaces.ISettableVisitItem;
import com.zenlano.pc.interfaces.IWoundOrderParentEntity;

public class WoundDocumentEditorLaunchServiceFactory {

    public static IWoundDocumentEditorLaunchService createInstance(IBaseView view,
            boolean isSwiftIntegrationActivatedForCurrentVisit, boolean isAnyWoundPresent, ISettableVisitItem visitViewStateManager,
            IICCStatusStateManager iccStatusManager, IWoundOrderParentEntity woundOrderEntity) {

        // When wounds exist, the editor opens without asking the user and without changing ICC
        // status.
        if (isAnyWoundPresent) {
            final IWoundDocumentEditorLaunchService woundDocumentEditorWithNoIccStatusChangeLaunchService = new WoundDocumentEditorWithNoIccStatusChangeLaunchService(
                    visitViewStateManager);

            return woundDocumentEditorWithNoIccStatusChangeLaunchService;
        }

        // Otherwise the user is asked first. "Wounds present" launches the editor and marks ICC,
        // passing the Swift flag as the completion value, so ICC is marked complete only under
        // Swift. "No wounds" marks ICC complete and opens no editor.
        final IWoundDocumentEditorLaunchService woundPresentEditorLaunchService = new WoundDocumentEditorWithIccStatusChangeLaunchService(
                visitViewStateManager, iccStatusManager, isSwiftIntegrationActivatedForCurrentVisit);

        final IWoundDocumentEditorLaunchService woundNotPresentEditorLaunchService = new WoundNotPresentDocumentEditorLaunchService(
                iccStatusManager);

        final IWoundDocumentEditorLaunchService checkForWoundsPresentWoundDocumentEditorLaunchService = new CheckForWoundsPresentWoundDocumentEditorLaunchService(
                view, woundPresentEditorLaunchService, woundNotPresentEditorLaunchService);

        return checkForWoundsPresentWoundDocumentEditorLaunchService;
    }
}

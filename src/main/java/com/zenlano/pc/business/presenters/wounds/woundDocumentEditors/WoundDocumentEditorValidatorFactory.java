/*
 * Returns a Swift validator, which requires a wound order, only when Swift integration is active.
 * Otherwise it returns null, which IWoundDocumentEditorValidator.validate treats as valid.
 */
package com.zenlano.pc.business.presenters.wounds.woundDocumentEditors;

import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.interfaces.IWoundOrderParentEntity;

public class WoundDocumentEditorValidatorFactory {

    public static IWoundDocumentEditorValidator createInstance(
            boolean isSwiftIntegrationActivatedForCurrentVisit, IBaseView view, IWoundOrderParentEntity parentEntityForWoundOrders) {
        return isSwiftIntegrationActivatedForCurrentVisit ? new SwiftWoundDocumentEditorValidator(
                view, parentEntityForWoundOrders) : null;
    }
}

/*
 * Validator that passes only when the wound-order parent entity reports a wound order. If it has
 * none, a message box tells the user.
 */
package com.zenlano.pc.business.presenters.wounds.woundDocumentEditors;

import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.interfaces.IWoundOrderParentEntity;

/**
 * Validates whether linked wound orders exists when the swift wound document
 * editor option is provided.
 * 
 * 
 */
public class SwiftWoundDocumentEditorValidator implements IWoundDocumentEditorValidator {
    private final IBaseView _view;
    private final IWoundOrderParentEntity _entity;

    public SwiftWoundDocumentEditorValidator(IBaseView view, IWoundOrderParentEntity entity) {
        _view = view;
        _entity = entity;
    }

    @Override
    public boolean isValid() {
        // Delegates entirely to the entity; nothing is cached.
        return _entity.hasWoundOrder();
    }

    @Override
    public void onInvalid() {
        // Runs through IWoundDocumentEditorValidator.validate when isValid is false, before the
        // launch is abandoned.
        _view.showMessageBox(ResourceString.WOUNDS_EXTERNAL_DOCUMENT_EDITOR_NO_WOUND_ORDER_FOUND
                .toString());
    }

    @Override
    public void onValid() {
    }
}

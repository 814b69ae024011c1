package com.zenlano.pc.business.presenters;

import com.zenlano.pc.business.PCState;

/**
 * Presenter for Electronic Form Signatures.
 * Shows no toolbar icon.
 */
public class ElectronicFormsSignaturePresenter extends SignatureBasePresenter {

    /**
     * Package-private, so only presenters in this package open signature capture.
     */
    ElectronicFormsSignaturePresenter(PCState state) {
        super(state);
    }

    @Override
    public Integer getToolbarIcon() {
        return null;
    }
}

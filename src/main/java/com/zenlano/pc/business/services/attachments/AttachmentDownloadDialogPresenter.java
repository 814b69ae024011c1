/*
 * Drives a modal "Please Wait" dialog while an attachment downloads. Back requests from either the
 * view or elsewhere are swallowed, so the cancel button is the only way out, and it hands
 * cancellation to the owning AttachmentsPresenter.
 */
package com.zenlano.pc.business.services.attachments;

import com.zenlano.core.Logger;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCBasePresenter;

/**
 * Presenter for the attachment download dialog view
 * 
 */
public class AttachmentDownloadDialogPresenter extends PCBasePresenter {

    public static final int BTN_CANCEL = 1;

    private final AttachmentsPresenter _parent;

    public AttachmentDownloadDialogPresenter(final PCState state, final AttachmentsPresenter parent) {
        super(state);
        _parent = parent;
    }

    @Override
    protected void onCreated(IBaseView view) {
        super.onCreated(view);
        _view.setTitle("Please Wait");
    }

    @Override
    public void onBackRequestedFromView() {
        // Ignored
    }
    
    @Override
    public void onBackRequested() {
        // Ignored
    }
    
    @Override
    public void closeView() {
        // The view is closed only while the base presenter still reports it as valid.
        if (!this.viewIsInvalid()) {
            _view.close();
        }
    }

    @Override
    public boolean onButtonPressed(int id) {
        switch (id) {
            case BTN_CANCEL:
                Logger.info(logTag(), "Cancelling download");
                _parent.cancelDownload();
                return true;
        }
        // Unhandled button ids return false so the caller sees the press as not consumed.
        return false;
    }


}

/*
 * Asks the user whether wounds are present, then hands the launch to one of two injected launch
 * services. The provider, error handler and validator are passed on unchanged, so the chosen
 * service decides validation, ICC status and which editor opens.
 */
package com.zenlano.pc.business.presenters.wounds.woundDocumentEditors;

import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.ResourceString;

/**
 * If wound(s) present, delegates to a wound present launch service, if there are not wounds present,
 * delegates to a wound not present launch service.
 * 
 */
public class CheckForWoundsPresentWoundDocumentEditorLaunchService implements IWoundDocumentEditorLaunchService {
    /**
     * Used only to show the yes/no question.
     */
    private final IBaseView mView;
    private final IWoundDocumentEditorLaunchService mWoundPresentEditorLaunchService;
    private final IWoundDocumentEditorLaunchService mWoundNotPresentEditorLaunchService;

    public CheckForWoundsPresentWoundDocumentEditorLaunchService(IBaseView view, IWoundDocumentEditorLaunchService woundPresentEditorLaunchService,
            IWoundDocumentEditorLaunchService woundNotPresentEditorLaunchService) {
        mView = view;
        mWoundPresentEditorLaunchService = woundPresentEditorLaunchService;
        mWoundNotPresentEditorLaunchService = woundNotPresentEditorLaunchService;
    }

    @Override
    public BasePresenter launch(IWoundDocumentEditorProvider documentEditorProvider, IWoundDocumentEditorErrorHandler documentEditorErrorHandler,
            IWoundDocumentEditorValidator validator) {
        // These two resource strings are both the dialog's choices and the values the selection is
        // compared against.
        final ResourceString[] prompts = { ResourceString.Wounds_No_Wounds, ResourceString.Wounds_Wounds_Present };

        ResourceString selection = mView.showMessageBox("Are there wounds?", prompts, IBaseView.IconType.QUESTION);

        // The selection is compared by reference against the same constants offered as prompts.
        if (selection == ResourceString.Wounds_Wounds_Present) {
            return mWoundPresentEditorLaunchService.launch(documentEditorProvider, documentEditorErrorHandler, validator);
        } else if (selection == ResourceString.Wounds_No_Wounds) {
            return mWoundNotPresentEditorLaunchService.launch(documentEditorProvider, documentEditorErrorHandler, validator);
        }

        // Any other return from the message box launches nothing, and null comes back.
        return null;
    }
}

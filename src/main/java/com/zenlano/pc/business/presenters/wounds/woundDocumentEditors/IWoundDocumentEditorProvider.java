/*
 * Supplies an editor launch and the visit item the visit should move to afterwards.
 */
package com.zenlano.pc.business.presenters.wounds.woundDocumentEditors;

import com.zenlano.business.BasePresenter;
import com.zenlano.pc.interfaces.VisitItem;

public interface IWoundDocumentEditorProvider {
    BasePresenter launch();

    VisitItem getViewStateToSetToAfterLaunch();
}

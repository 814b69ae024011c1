/*
 * Shows the two database-refresh prompts on a given view and returns the button the user picked;
 * PCFalconSessionModel compares that result with ACTION_SYNCANDREFRESH.
 */
package com.zenlano.pc.business;

import com.zenlano.interfaces.IBaseView;

public class PCFalconSessionMessages {

    private IBaseView _view;
    public PCFalconSessionMessages(IBaseView baseView)
    {
        _view = baseView;
    }

    public ResourceString showAskRefreshDBMessage()
    {
        // The prompt text is a format string filled with the raw FORCE_DBREFRESH_EFFECTIVE_DATE
        // setting. It offers refresh-with-sync or sync only.
        return _view.showMessageBox(String.format(ResourceString.Prompt_Request_DBRefresh.toString(),
                Settings.FORCE_DBREFRESH_EFFECTIVE_DATE.getValue()),
                new ResourceString[] {
                                    ResourceString.ACTION_SYNCANDREFRESH,
                                    ResourceString.ACTION_JUSTSYNC },
                                    IBaseView.IconType.WARNING);
    }

    public ResourceString showForceRefreshDBMessage()
    {
        // The forced variant offers refresh-with-sync or cancel; the model turns cancel into an
        // aborted session.
        return _view.showMessageBox(ResourceString.Prompt_Force_DBRefresh.toString(), new ResourceString[] {
                ResourceString.ACTION_SYNCANDREFRESH,
                ResourceString.ACTION_CANCEL}, IBaseView.IconType.WARNING);
    }
}

/*
 * Shows password prompts for a session. forceUserToChangePasswordPrompt explains the complexity
 * failure, adding the session's authentication message when it is non-empty. When the user chooses
 * to change the password, it opens the change-password view in normal mode and returns true; any
 * other answer returns false. PromptUserChangePassword only shows a warning.
 */
package com.zenlano.pc.business;

import com.zenlano.android.communications.BaseFalconSession;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.presenters.login.ChangePasswordPresenter;
import com.zenlano.pc.constants.ViewTypes;

public final class PCFalconSessionUtility {

    private PCFalconSessionUtility(){};

    public static boolean forceUserToChangePasswordPrompt(final IBaseView view, BaseFalconSession session) {
        boolean changedPassword = false;

        String authMessage = session.getAuthenticationInfoMessage();
        final ResourceString result = view.showMessageBox(
                String.format("Your password does not match your agency's current complexity requirements.  %s Please change your password.",
                        Utilities.isNullOrEmpty(authMessage) ? "" : authMessage),
                new ResourceString[]{
                        ResourceString.MENU_CHANGE_PASSWORD,
                        ResourceString.ACTION_CANCEL}, IBaseView.IconType.ERROR);

        // Only this choice opens the change-password view; cancelling leaves the view as it is.
        if (result == ResourceString.MENU_CHANGE_PASSWORD) {
            changedPassword = true;
            final ChangePasswordPresenter passwordPresenter = new ChangePasswordPresenter(ChangePasswordPresenter.Mode.NORMAL);
            view.startView(ViewTypes.LoginChangePassword, passwordPresenter);
        }
        return changedPassword;
    }

    public static void PromptUserChangePassword(final IBaseView view) {

        view.showMessageBox("You must change your password in order to Renew, Sync or Refresh.",
        IBaseView.IconType.WARNING);
    }
}

package com.zenlano.android.pc.ui.views;

import com.zenlano.android.core.android.BaseApplication;
import com.zenlano.android.pc.framework.PCBaseView;

/**
 * View that keeps the application unlocked and cancels the timeout service
 * when it is resumed or paused.
 */
public class NonLockingView extends PCBaseView {

    /**
     * The lock flag is cleared before super runs, so base resume logic sees the app unlocked. The
     * timeout is cancelled again afterwards in case super restarted it.
     */
    @Override
    public void onResume() {
        final BaseApplication app = (BaseApplication)getApplication();
        app.setLocked(false);
        super.onResume();
        app.getSystem().cancelTimeoutService();
    }

    @Override
    public void onPause() {
        final BaseApplication app = (BaseApplication)getApplication();
        app.setLocked(false);
        super.onPause();
        app.getSystem().cancelTimeoutService();
    }
}

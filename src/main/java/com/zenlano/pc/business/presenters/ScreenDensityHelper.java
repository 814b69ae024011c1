package com.zenlano.pc.business.presenters;

import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Handles confirmation of a changed screen density after restart, and converts seek bar positions
 * to density values.
 */
public class ScreenDensityHelper
{
    public static void checkIfDensityChanged(final IBaseView view)
    {
        // Null means the setting has never been written, and then nothing happens.
        Boolean densityChanged =  Settings.SCREEN_DENSITY_CHANGED.getValueAsBoolean();

        if (densityChanged != null) // now look at what the value is
        {
            if(densityChanged)
            {
                // start 30 second timer that will roll back to the original
                // value once it expires
                // schedule it and keep a reference
                final Timer timer = new Timer("ScreenDensityTimer");
                final RevertTask task = new RevertTask();
                // Reverts after 30 000 ms unless the dialog returns first. The task runs on the
                // timer thread, not the UI thread.
                timer.schedule(task, 30 * 1000);

                // reset value to signify that this test has occurred once
                Settings.SCREEN_DENSITY_CHANGED.setValue("N");

                ResourceString[] options =
                    new ResourceString[] { ResourceString.ACTION_REVERT_SYS_DEFAULT, ResourceString.ACTION_KEEP_DENSITY };
                
                ResourceString result = view.showMessageBox(
                        ResourceString.SCREENDENSITY_CHANGED_VERIFY.toString(), options, IBaseView.IconType.QUESTION);
                
                // Cancelled as soon as the blocking dialog returns, so an answer within 30 s stops
                // the automatic revert.
                timer.cancel();
                if (result == ResourceString.ACTION_REVERT_SYS_DEFAULT)
                    // user chose to revert, so immediately roll back to original
                    // screen density
                    BusinessApplication.getApplication().revertScreenDensity();
            }
        }
    }

    /**
     * Helper method to get a usable screen density from the seek bar value
     */
    public static float getScreenDensityFromProgressValue(int curProgress)
    {
        // Progress is in tenths: a progress of 15 gives 1.5, and anything under 10 gives 1.
        float converted = (float) curProgress / (float)10;
        return (converted < 1 ? 1 : converted); // can't go below 1, just to be sure
    }

    private static class RevertTask extends TimerTask
    {
        public void run()
        {
            BusinessApplication.getApplication().revertScreenDensity();
        }
    }

}

/*
 * Three Robolectric shadows here hand their work on to Android's code. The TabHost and TabSpec
 * shadows declare no @Implementation methods, so their calls run Android's own code. The activity
 * shadow sends the three managed-dialog methods through a direct reflector to Activity's own
 * bodies. The media recorder shadow writes SOUND into its output path once the normal stop has
 * run.
 */
package com.zenlano.android.pc.ui;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.widget.TabHost;

import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Where Robolectric's own shadows do less than Android, the host hands the calls on to Android's
 * code, as a device runs it (registered in robolectric.properties):
 * TabHost and its TabSpec, whose Robolectric shadows keep the tabs in a list, add no indicator to
 * the TabWidget and find the TabWidget before setup(), so the app never sets up its tab-change
 * listener; and the activity's managed dialogs, whose Robolectric shadow asks onCreateDialog(int)
 * only, where Android asks onCreateDialog(int, Bundle), which the app's activities override; and
 * the media recorder, whose Robolectric shadow writes no sound file, where Android's writes what
 * it recorded into the output file.
 */
public final class HostedShadows
{
    /**
     * The class only holds the nested shadow types, so it is never instantiated.
     */
    private HostedShadows()
    {
    }

    /** Android's TabHost. */
    @Implements(TabHost.class)
    public static class AndroidTabHost extends ShadowViewGroup
    {
    }

    /** Android's TabSpec. */
    @Implements(TabHost.TabSpec.class)
    public static class AndroidTabSpec
    {
    }

    /** Robolectric's activity, with Android's managed dialogs. */
    @Implements(Activity.class)
    public static class AndroidDialogs extends ShadowActivity
    {
        @Implementation
        @Override
        protected boolean showDialog(final int id, final Bundle args)
        {
            // The direct reflector runs Activity's own showDialog and skips this shadow, so
            // Android's code calls the activity's onCreateDialog(int, Bundle) override; calling
            // realActivity.showDialog instead would come back into this method.
            return reflector(ManagedDialogs.class, realActivity).showDialog(id, args);
        }

        @Implementation
        @Override
        protected void dismissDialog(final int id)
        {
            // Taking the same direct route lets dismissal find the dialog that Android's
            // showDialog stored for this id.
            reflector(ManagedDialogs.class, realActivity).dismissDialog(id);
        }

        @Implementation
        @Override
        protected void removeDialog(final int id)
        {
            // Android's removeDialog runs here, so the stored dialog for this id is dropped the
            // way the device drops it.
            reflector(ManagedDialogs.class, realActivity).removeDialog(id);
        }
    }

    /** Robolectric's media recorder, which writes its recording into the output file when stopped. */
    @Implements(MediaRecorder.class)
    public static class AndroidRecorder extends ShadowMediaRecorder
    {
        /** The sound recorded: the header of a 3GP file. */
        static final byte[] SOUND = {0, 0, 0, 20, 'f', 't', 'y', 'p', '3', 'g', 'p', '4', 0, 0, 0, 0, '3', 'g', 'p', '4'};

        @Implementation
        @Override
        protected void stop()
        {
            // Robolectric's stop runs first, so its state change happens before the file is
            // written.
            super.stop();
            // getOutputPath() is the path the app gave the recorder. A FileOutputStream without
            // append truncates any earlier file, so each stop leaves exactly SOUND there.
            try (FileOutputStream out = new FileOutputStream(getOutputPath()))
            {
                out.write(SOUND);
            }
            catch (final IOException e)
            {
                // stop() declares no checked exception, so the failure is wrapped and rethrown,
                // which surfaces at the app's own stop() call.
                throw new IllegalStateException(e);
            }
        }
    }

    /** Activity's own managed dialog methods. */
    @ForType(value = Activity.class, direct = true)
    public interface ManagedDialogs
    {
        /**
         * Because the type is declared with direct = true, each method here runs Activity's real
         * method body and bypasses AndroidDialogs.
         */
        boolean showDialog(int id, Bundle args);

        void dismissDialog(int id);

        void removeDialog(int id);
    }
}

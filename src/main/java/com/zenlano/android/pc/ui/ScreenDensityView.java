package com.zenlano.android.pc.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.zenlano.android.core.android.BaseApplication;
import com.zenlano.android.pc.framework.PCBaseView;
import com.zenlano.android.ui.controls.HSeekBar;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.ISettings;
import com.zenlano.pc.business.presenters.ScreenDensityHelper;
import com.zenlano.pc.business.presenters.ScreenDensityPresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.IScreenDensityView;

public class ScreenDensityView extends PCBaseView implements IScreenDensityView {

    // Progress value chosen on the seek bar, shared across instances of this view
    private static Integer _chosenValue = null;
    
    @Override
    protected void onSetup(Bundle savedInstanceState) {
        // Do this before the screen changes the density, on setContentView
        synchronized (ScreenDensityView.class) {
            if (_chosenValue != null)
                adjustDensity(_chosenValue);
        }

        super.onSetup(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        synchronized (ScreenDensityView.class) {
            if (_chosenValue == null) {
                setCurrentDensity();
            }
        }
        
        final HSeekBar seekbar = (HSeekBar) this.findViewById(R.id.screenDensity);
        // Make sure to set it silently so the seekers don't think its a user action
        seekbar.setProgressAndIgnore(_chosenValue);
    }

    @Override
    public void adjustDensity(int progressValue) {
        /*
         * Change the configuration to reflect the new density
         */
        synchronized(ScreenDensityView.class) {
            _chosenValue = progressValue;
        }

        final float dpi = ScreenDensityHelper.getScreenDensityFromProgressValue(progressValue);
        
        updateConfiguration(dpi);
    }
    
    @Override
    public void stopTracking() {

        // Restarts the view so its layout is rebuilt at the new density, and closes the old one to
        // free its resources.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startView(ViewTypes.ScreenDensity, new ScreenDensityPresenter(ScreenDensityHelper.getScreenDensityFromProgressValue(_chosenValue)));
                
                // Close this now to release the old resources from this activity
                ScreenDensityView.this.close();
            }
        });
    }
    
    /**
     * 
     * @param dpi display density to apply
     */
    private void updateConfiguration(float dpi) {
        final DisplayMetrics dm = this.getResources().getDisplayMetrics();
        final Configuration configuration = this.getResources().getConfiguration();
        // This changes the app's shared Resources, so other screens that use them also see the new
        // density.
        dm.density = dpi;
        getResources().updateConfiguration(configuration, dm);
    }

    @Override
    public void wipeDensity() {
        synchronized(ScreenDensityView.class) {
            _chosenValue = null;
        }
    }
    
    private void setCurrentDensity() {
        final BaseApplication theApp = (BaseApplication) this.getApplication();
        final ISettings settings = theApp.getSettings();

        // Fall back to the device's current density when no per-account value is stored
        final String configPerAccountMediaCode = settings.getValue("ScreenDensity", ISettings.SettingType.CONFIGPERACCOUNT); 
        final String mediaCodeToSave = configPerAccountMediaCode != null ? configPerAccountMediaCode : String.valueOf(this.getResources().getDisplayMetrics().density);

        // The progress value is density times ten. For example, a density of 2.0 gives 20, and 1.5
        // gives 15.
        final Float dpi = Utilities.parseFloat(mediaCodeToSave);
        synchronized(ScreenDensityView.class) {
            _chosenValue = (int)(dpi * 10);
        }
    }
    
    @Override
    public float getCurrentDensity() {
        
        synchronized(ScreenDensityView.class) {
            if (_chosenValue == null)
                setCurrentDensity();
        }

        return ScreenDensityHelper.getScreenDensityFromProgressValue(_chosenValue);
    }
}

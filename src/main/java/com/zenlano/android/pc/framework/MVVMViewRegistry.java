/*
 * Resolves each MVVMViewType to the activity class that shows it, for callers that build the
 * launching Intent themselves; nothing is instantiated here.
 */
package com.zenlano.android.pc.framework;

import android.content.res.Resources;

import com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.PlottingActivity;
import com.zenlano.android.pc2_ui.ui.supplies.SupplyMainActivity;
import com.zenlano.android.pc2_ui.ui.supplies.SupplyTypeActivity;
import com.zenlano.android.pc2_ui.ui.vitalsigns.VitalSignParametersActivity;
import com.zenlano.android.pc2_ui.ui.vitalsigns.VitalSignsEditScreenActivity;
import com.zenlano.android.pc2_ui.ui.vitalsigns.VitalSignsListActivity;
import com.zenlano.android.pc2_ui.ui.vitalsigns.VitalSignsSelectionsActivity;
import com.zenlano.interfaces.MVVMViewType;

public class MVVMViewRegistry {
    /**
     * Map the activity type to Activity.
     *
     * @param mvvmViewType type of the activity
     * @return the activity's class
     */
    public static Class<?> getMVVMActivity(MVVMViewType mvvmViewType) {
        // Seven enum values are mapped, each returning directly; a value with no case leaves the
        // switch and reaches the throw below, and a null argument throws NullPointerException at
        // the switch itself.
        switch (mvvmViewType) {
            case VITAL_SIGNS:
                return VitalSignsListActivity.class;
            case VITAL_SIGNS_EDIT_SCREEN:
                return VitalSignsEditScreenActivity.class;
            case VITAL_SIGNS_SELECTIONS:
                return VitalSignsSelectionsActivity.class;
            case VITAL_SIGNS_PARAMETERS:
                return VitalSignParametersActivity.class;
            case SUPPLY_MAIN:
                return SupplyMainActivity.class;
            case SUPPLY_TYPES:
                return SupplyTypeActivity.class;
            case SMART_PLOTTING:
                return PlottingActivity.class;
        }

        // Resources.NotFoundException is unchecked, so callers such as startMVVMView get no
        // compile-time prompt to handle it.
        throw new Resources.NotFoundException(String.format("%s view type not found", mvvmViewType));
    }
}

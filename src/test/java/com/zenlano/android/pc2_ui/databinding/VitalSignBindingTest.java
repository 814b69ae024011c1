/*
 * Inflates every data-binding layout under each resource-folder configuration and checks the
 * result. For each folder the device qualifiers are switched first. Every R.layout id is then
 * turned into the tag the generated mapper would read from that folder's root. Ids the mapper does
 * not know are skipped, and the rest are inflated through DataBindingUtil, with any failure
 * recorded rather than thrown so that all are reported at once.
 */
package com.zenlano.android.pc2_ui.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlano.android.pc.ui.PCApplication;
import com.zenlano.android.pc2_data.repository.VitalSignsRepository;
import com.zenlano.android.pc2_ui.DataBinderMapperImpl;
import com.zenlano.android.pc2_ui.R;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsTemperatureViewModel;
import com.zenlano.pc.business.PCState;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.zenlano.android.pc2_ui.MvvmTestApplication;

/**
 * The vital-sign cards as the program binds them: DataBindingUtil finds the binding through the
 * app's mapper chain from the layout's root tag, and the binding carries values both ways between
 * the views and the view model.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MvvmTestApplication.class)
public class VitalSignBindingTest {

    /**
     * Built again for every inflation, wrapping the application in AppTheme so theme attributes in
     * the layouts resolve.
     */
    private static LayoutInflater inflater() {
        return LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
    }

    /**
     * Every folder variant of every data-binding layout inflates to a binding under its own
     * configuration: the root carries the tag the mapper expects and each view has the type its
     * binding class casts it to.
     */
    @Test
    public void everyBindingLayoutVariantInflatesToItsBinding() throws Exception {
        // Each pair gives the folder prefix that appears in the binding tag and the Robolectric
        // qualifier string under which that folder's variant is the one chosen.
        String[][] folders = {
                {"layout", "port"}, {"layout-land", "land"}, {"layout-large", "large"}, {"layout-w600dp", "w600dp"},
                {"layout-sw600dp", "sw600dp"}, {"layout-sw600dp-land", "sw600dp-land"}, {"layout-sw840dp", "sw840dp"}};
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        List<String> failures = new ArrayList<>();
        int inflated = 0;
        for (String[] folder : folders) {
            RuntimeEnvironment.setQualifiers(folder[1]);
            // Each public static int field of R.layout is a layout id, read with getInt(null).
            for (Field f : R.layout.class.getFields()) {
                // For a layout named main in layout-land the tag is "layout-land/main_0".
                String tag = folder[0] + "/" + f.getName() + "_0";
                // A 0 id means the mapper has no binding for that folder's variant, which also
                // covers layouts without data binding.
                if (mapper.getLayoutId(tag) == 0) {
                    continue;
                }
                try {
                    ViewDataBinding binding = DataBindingUtil.inflate(inflater(), f.getInt(null), null, false);
                    if (binding == null) {
                        failures.add(tag + ": no binding");
                    }
                    inflated++;
                } catch (RuntimeException e) {
                    // Inflation errors and views of the wrong type fail as runtime exceptions, and
                    // catching them here lets the remaining variants still be tried, each failure
                    // labelled with its tag.
                    failures.add(tag + ": " + e);
                }
            }
        }
        assertEquals(failures.toString(), 0, failures.size());
        // The total across all folders is pinned, so adding or removing a binding layout variant
        // changes it.
        assertEquals(116, inflated);
    }
}

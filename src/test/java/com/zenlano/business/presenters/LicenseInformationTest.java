/*
 * Starts the licence screen the way the app does, through ViewFactory from a calling activity,
 * then builds the PCBaseView that the recorded intent would launch. Once the main looper is idled,
 * the screen's expandable list has its adapter. The test walks each group: its title must match
 * the expected name in order, and its single child must show a fixed heading followed by the
 * licence text read from string resources.
 */
package com.zenlano.business.presenters;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zenlano.android.pc.framework.PCBaseView;
import com.zenlano.android.pc.framework.ViewFactory;
import com.zenlano.android.pc.ui.HostedPCApplication;
import com.zenlano.android.pc.ui.R;
import com.zenlano.pc.constants.ViewTypes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The About screen's licence page, opened through ViewFactory, lists one group per
 * third-party licence, and each group opens on the licence text from the app's resources.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedPCApplication.class)
public class LicenseInformationTest
{
    @Test
    public void eachLicenceGroupOpensOnItsTextFromTheResources()
    {
        // Robolectric records the startActivity call on the caller instead of launching anything,
        // and getNextStartedActivity hands that intent back.
        final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ViewFactory.startView(ViewTypes.LicenseInformation, new LicenseInformationPresenter(), caller);
        final Intent intent = Shadows.shadowOf(caller).getNextStartedActivity();
        assertNotNull(intent);
        // Building PCBaseView from the intent gives it the same extras that ViewFactory put on it,
        // as a real launch would.
        final PCBaseView view = Robolectric.buildActivity(PCBaseView.class, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        final ExpandableListView list = view.findViewById(R.id.license_information_list);
        final ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertNotNull("the licence list got no adapter", adapter);
        // names and texts are parallel arrays indexed by group position, so their order must match
        // the adapter's.
        final String[] names = {"OpenSSL", "SQLCipher", "Lua"};
        final int[] texts = {R.string.OpenSSLLicenseText, R.string.SQLCipherLicenseText, R.string.KahluaLicenseText};
        assertEquals(names.length, adapter.getGroupCount());
        for (int g = 0; g < names.length; g++)
        {
            // Rows are taken from the adapter directly with no convertView, so the list itself
            // need not be laid out.
            final View group = adapter.getGroupView(g, false, null, list);
            assertEquals(names[g], ((TextView) group.findViewById(R.id.license_information_list_grouprow_text)).getText().toString());
            assertEquals(1, adapter.getChildrenCount(g));
            final View child = adapter.getChildView(g, 0, true, null, list);
            final String body = RuntimeEnvironment.getApplication().getString(texts[g]);
            // A non-empty body keeps the check below from passing on an empty resource.
            assertTrue(body.length() > 0);
            assertEquals("Regarding " + names[g] + " ...\n\n" + body,
                    ((TextView) child.findViewById(R.id.license_information_list_childrow_text)).getText().toString());
        }
    }
}

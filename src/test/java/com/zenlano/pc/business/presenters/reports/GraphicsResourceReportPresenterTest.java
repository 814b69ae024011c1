/*
 * Installs the maintenance database and creates the graphics resource report on a recording view.
 * It then walks every group, row and row attribute, and for each image attribute with a non-zero
 * id maps the id to a drawable resource through PCUtilities and loads it from the Robolectric
 * application. The HostedPCApplication configuration supplies the resources those drawables come
 * from. Fixed totals of groups and images make any change to the report's image set show up as a
 * failure.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.android.pc.framework.PCUtilities;
import com.zenlano.android.pc.ui.HostedPCApplication;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IListHolder;
import com.zenlano.pc.business.MaintenanceTestApplication;
import com.zenlano.pc.business.MaintenanceTestApplication.RecordingView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Graphics resource report: every group of the program's images is listed, and each image
 * a row shows resolves, as the list rows resolve it, to a drawable that loads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedPCApplication.class)
public class GraphicsResourceReportPresenterTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private IDatabase _db;

    @Before
    public void install() throws Exception
    {
        _db = MaintenanceTestApplication.install(folder.getRoot());
    }

    @After
    public void close()
    {
        _db.close();
    }

    @Test
    public void everyImageOfTheReportLoads()
    {
        final GraphicsResourceReportPresenter report = new GraphicsResourceReportPresenter();
        // The report fills its list when it is created from the view; the second argument is null.
        report.onCreatedFromView(new RecordingView().view, null);

        final int list = GraphicsResourceReportPresenter.LISTVIEW;
        // The one-argument count gives the number of groups; the two-argument count inside the
        // loop gives the rows of one group.
        assertEquals(9, report.getListItemCount(list));
        int images = 0;
        for (int group = 0; group < report.getListItemCount(list); group++)
            for (int row = 0; row < report.getListItemCount(list, group); row++)
                for (IListHolder.RowAttribute attribute : ((IListHolder) report.getListItemData(list, group, row)).getRowAttributes())
                {
                    // An image id of 0 means the attribute shows no image, so it is neither loaded
                    // nor counted.
                    if (attribute.Action != IListHolder.AttributeType.SET_IMAGE || (Integer) attribute.Obj == 0)
                        continue;
                    final int drawable = PCUtilities.getImageResourceID((Integer) attribute.Obj);
                    // The failure message names the image id that did not resolve to a loadable
                    // drawable.
                    assertNotNull("image " + attribute.Obj, RuntimeEnvironment.getApplication().getDrawable(drawable));
                    images++;
                }
        // Counts only the non-zero images that loaded, so adding or dropping an image in the
        // report changes this total.
        assertEquals(68, images);
    }
}

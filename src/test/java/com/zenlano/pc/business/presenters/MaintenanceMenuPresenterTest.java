/*
 * Opens MaintenanceMenuPresenter on a freshly installed database with a RecordingView and drives
 * the menu by item name. open builds the presenter with the group to expand. click searches every
 * group's children for a name and sends the click. started lists each recorded startView call as a
 * view type and a presenter class. Tests set any setting the menu's content depends on before
 * open, queue dialog answers before clicks that ask for confirmation, and read the outcome from
 * recorded calls and settings.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.android.pc.ui.HostedPCApplication;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.MaintenanceTestApplication;
import com.zenlano.pc.business.MaintenanceTestApplication.RecordingView;
import com.zenlano.pc.business.MenuGroup;
import com.zenlano.pc.business.MenuItem;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.constants.ViewTypes;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The database maintenance menu: the groups it offers in a development build, the
 * confirmation its database actions ask for, and the refusal to sync after a failed renew.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedPCApplication.class)
public class MaintenanceMenuPresenterTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private IDatabase _db;
    private final RecordingView _view = new RecordingView();
    private MaintenanceMenuPresenter _menu;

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

    /**
     * Must run before click, groupName or started, which all use _menu; the view's record is
     * shared by every presenter opened on it in a test.
     */
    private void open(final int groupToExpand)
    {
        _menu = new MaintenanceMenuPresenter(new PCState(_db), false, groupToExpand);
        _menu.onCreatedFromView(_view.view, null);
    }

    private void click(final String name)
    {
        for (int g = 0; g < _menu.getListItemCount(MaintenanceMenuPresenter.MAINTENANCE_LISTVIEW); g++)
            for (int c = 0; c < _menu.getListItemCount(MaintenanceMenuPresenter.MAINTENANCE_LISTVIEW, g); c++)
            {
                final MenuItem item = (MenuItem) _menu.getListItemData(MaintenanceMenuPresenter.MAINTENANCE_LISTVIEW, g, c);
                if (name.equals(item.name()))
                {
                    _menu.onListItemClick(MaintenanceMenuPresenter.MAINTENANCE_LISTVIEW, g, c, item);
                    return;
                }
            }
        // Fails with the item's name when no group holds it, for instance when a setting hides the
        // item.
        throw new AssertionError("no menu item " + name);
    }

    private String groupName(final int position)
    {
        // The two-argument getListItemData returns the group at that position, which is cast to
        // MenuGroup.
        return ((MenuGroup) _menu.getListItemData(MaintenanceMenuPresenter.MAINTENANCE_LISTVIEW, position)).name();
    }

    /** The view types the menu started, with the class of each one's presenter. */
    private String started()
    {
        // Entries are separated by one space and then trimmed, so no startView call gives "" and
        // one call gives "type=Class" with no trailing space.
        final StringBuilder sb = new StringBuilder();
        for (List<Object> call : _view.of("startView"))
            sb.append(call.get(0)).append('=').append(call.get(1).getClass().getSimpleName()).append(' ');
        return sb.toString().trim();
    }

    @Test
    public void developmentBuildOffersEveryGroupAndOpensItsTools()
    {
        open(MaintenanceMenuPresenter.DIAGNOSTICS_GROUP);

        // The development build shows five groups, the last of them at position 4.
        assertEquals(5, _menu.getListItemCount(MaintenanceMenuPresenter.MAINTENANCE_LISTVIEW));
        assertEquals("Developer Utilities", groupName(4));
        // The first expand call names the list and position 3, the group the menu was opened to
        // expand.
        assertEquals(Arrays.<Object>asList(MaintenanceMenuPresenter.MAINTENANCE_LISTVIEW, 3), _view.of("expandListViewGroup").get(0));

        click("SQL Runner");
        click("Copy Database");
        click("Character Set Report");
        // Each click started exactly one view, in click order, and none of them asked for
        // confirmation first.
        assertEquals(ViewTypes.SQLRunner + "=PCSQLRunnerPresenter " + ViewTypes.CopyDatabase + "=CopyPresenter "
                + ViewTypes.CharacterSetReport + "=CharacterSetReportPresenter", started());
    }

    @Test
    public void onlineRestoreIsOfferedWhenEnabledAndStartsOnlyOnConfirmation()
    {
        // Set before open, so the menu is built with Online Restore in it.
        MaintenanceTestApplication.environment(_db, Settings.ONLINE_BACKUP_ENABLED, "Y");
        open(MaintenanceMenuPresenter.COMMUNICATIONS_GROUP);

        // Cancelled first: the confirmation comes up but no view starts.
        _view.answers.add(ResourceString.ACTION_CANCEL);
        click("Online Restore");
        assertEquals("", started());

        _view.answers.add(ResourceString.ACTION_RESTORE);
        click("Online Restore");
        // started() reads the whole record, so a single entry here also shows that the cancelled
        // click started nothing.
        assertEquals(ViewTypes.OnlineRestore + "=OnlineRestorePresenter", started());
    }

    @Test
    public void resetRenewStatusClearsTheLastRenewedTableAfterConfirmation()
    {
        // Set before open and read back after each click through the same setting the menu
        // changes.
        Settings.DB_LASTRENEWTABLE.setValue("Patients1");
        open(MaintenanceMenuPresenter.DIAGNOSTICS_GROUP);

        _view.answers.add(ResourceString.ACTION_CANCEL);
        click("Reset Renew Status");
        // Cancel leaves the stored table name as it was.
        assertEquals("Patients1", Settings.DB_LASTRENEWTABLE.getValue());

        _view.answers.add(ResourceString.ACTION_RESET);
        click("Reset Renew Status");
        // Confirming clears the setting to null, and the completion notification is the first one
        // shown.
        assertNull(Settings.DB_LASTRENEWTABLE.getValue());
        assertEquals(ResourceString.MX_ResetRenewComplete.toString(), _view.of("showNotification").get(0).get(0));
    }

    @Test
    public void syncIsRefusedWhileTheLastRenewHasFailed()
    {
        // a database that no renew has completed on keeps the default RenewFailure=Y
        open(MaintenanceMenuPresenter.COMMUNICATIONS_GROUP);
        // No renew has completed on this database, so the sync must stop at the load-problem
        // message.
        click("Synchronize");

        assertEquals(ResourceString.MX_DBLoadProblem.toString(), _view.of("showMessageBox").get(0).get(0));
        // No startView was recorded at all, so no sync screen opened.
        assertTrue(_view.of("startView").isEmpty());
    }
}

/*
 * Tests the account management presenter on settings kept by the application. Before each test,
 * two accounts, ann then bob, are registered on server S1, and bob ends up active. A RecordingView
 * captures what the presenter shows and starts and whether it closes. Its button field picks the
 * answer given to confirmation dialogs. Row contents are read back through the list holder's row
 * attributes. The last test calls AccountManagement.deleteAccount directly, for an account that
 * was never registered.
 */
package com.zenlano.pc.business.presenters.login;

import com.zenlano.pc.business.BusinessTestApplication;

import com.zenlano.android.pc.ui.HostedPCApplication;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.core.KeyStorageMulti;
import com.zenlano.interfaces.IListHolder;
import com.zenlano.pc.business.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Switching and managing the accounts of a shared device, on the application's own
 * settings: the accounts stored at registration are listed with the active one marked, choosing
 * another account makes it active, and deleting the active account hands over to the other one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedPCApplication.class)
public class ManageAccountsTest
{
    private final RecordingView _view = new RecordingView();
    private ManageAccountsPresenter _presenter;

    @Before
    public void twoAccountsOnOneServer() throws Exception
    {
        // Clearing the settings first means only the two accounts registered here exist.
        BusinessTestApplication.forgetSettings();
        RecordingView.storageHasRoom();
        AccountManagement.setActiveUser("S1", "ann", "11");
        // bob is registered last and is the active one, which the first test checks through
        // ACCOUNT_ID "22".
        AccountManagement.setActiveUser("S1", "bob", "22");
        _presenter = new ManageAccountsPresenter();
        _presenter.onCreatedFromView(_view.view, null);
    }

    /**
     * Returns the value of the last attribute on the row whose action and control id both match,
     * or null when none does; the background colour is looked up under control id -1.
     */
    private Object attribute(final int row, final IListHolder.AttributeType type, final int control)
    {
        final ListHolder holder = (ListHolder) _presenter.getListItemData(ManageAccountsPresenter.LIST, row);
        Object value = null;
        for (final IListHolder.RowAttribute attribute : holder.getRowAttributes())
            if (attribute.Action == type && attribute.PresenterID == control)
                value = attribute.Obj;
        return value;
    }

    @Test
    public void accountsAreListedWithTheActiveOneMarkedAndChoosingItChangesNothing()
    {
        assertEquals(2, _presenter.getListItemCount(ManageAccountsPresenter.LIST));
        assertEquals("ann", attribute(0, IListHolder.AttributeType.SET_TEXT, ManageAccountsPresenter.LIST_USERNAME));
        assertEquals("S1", attribute(0, IListHolder.AttributeType.SET_TEXT, ManageAccountsPresenter.LIST_SERVERCODE));
        assertEquals("bob", attribute(1, IListHolder.AttributeType.SET_TEXT, ManageAccountsPresenter.LIST_USERNAME));
        // The other row's background is 0 and the active row's is nonzero, so the colour is what
        // marks the active account.
        assertEquals(0, attribute(0, IListHolder.AttributeType.SET_BACKGROUND_COLOR, -1));
        assertTrue(0 != (Integer) attribute(1, IListHolder.AttributeType.SET_BACKGROUND_COLOR, -1));

        // Choosing the already active account closes with Cancel and leaves ACCOUNT_ID unchanged.
        _presenter.onListItemClick(ManageAccountsPresenter.LIST, 1, null);
        assertTrue(_view.closed);
        assertEquals(BasePresenter.ResultCodes.Cancel.Code, _presenter.getResultCode());
        assertEquals("22", Settings.ACCOUNT_ID.getValue());
    }

    @Test
    public void choosingAnotherAccountOnTheSameServerMakesItActiveWithoutValet()
    {
        _presenter.onListItemClick(ManageAccountsPresenter.LIST, 0, null);
        // Switching to another account on the same server shows nothing and starts no other screen
        // before closing with Save.
        assertTrue(_view.shown.isEmpty());
        assertTrue(_view.started.isEmpty());
        assertTrue(_view.closed);
        assertEquals(BasePresenter.ResultCodes.Save.Code, _presenter.getResultCode());
        assertEquals("ann", Settings.USERNAME.getValue());
        assertEquals("11", Settings.ACCOUNT_ID.getValue());
        // The server code array keeps one entry per account, joined by ";", so two accounts on S1
        // give "S1;S1".
        assertEquals("S1;S1", Settings.SERVER_CODE_ARRAY.getValue());
    }

    @Test
    public void deletingTheActiveAccountAsksAndHandsOverToTheOtherOne()
    {
        _view.button = 1; // Cancel
        // With Cancel chosen, the long click's confirmation is declined and both rows remain.
        _presenter.onListItemLongClick(ManageAccountsPresenter.LIST, 1, null, 0);
        assertEquals(2, _presenter.getListItemCount(ManageAccountsPresenter.LIST));

        _view.button = 0; // Delete
        _presenter.onListItemLongClick(ManageAccountsPresenter.LIST, 1, null, 0);
        // Both confirmations were recorded, the declined one first, so index 1 is the prompt of
        // this second long click.
        assertEquals("Are you sure you wish to delete this account?", _view.shown.get(1));
        assertEquals(1, _presenter.getListItemCount(ManageAccountsPresenter.LIST));
        assertEquals("ann", Settings.USERNAME.getValue());
        // With bob removed, each array holds ann alone and ann becomes the active user; the
        // presenter stays open with Save as its result.
        assertEquals("11", Settings.ACCOUNT_ID_ARRAY.getValue());
        assertEquals("ann", Settings.USERNAME_ARRAY.getValue());
        assertEquals(BasePresenter.ResultCodes.Save.Code, _presenter.getResultCode());
        assertTrue(0 != (Integer) attribute(0, IListHolder.AttributeType.SET_BACKGROUND_COLOR, -1));
        assertFalse(_view.closed);
    }

    @Test
    public void deletingAnAccountThatIsNotListedLeavesTheListsAndStillDeletesItsKeys()
    {
        // A key is written for account 33, which is in neither settings array.
        KeyStorageMulti.writeDBKey("S1", 33, "Secret#1", "db-33");
        AccountManagement.deleteAccount("S1", "cat", "33", false, null, null);
        // The listed ids stay as they were, yet the keys of account 33 are still removed.
        assertEquals("11;22", Settings.ACCOUNT_ID_ARRAY.getValue());
        assertFalse(KeyStorageMulti.containsAnyKey("S1", 33));
    }
}

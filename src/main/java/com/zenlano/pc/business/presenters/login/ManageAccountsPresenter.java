/*
 * Lists the saved accounts and lets the user switch the active account, delete one, or add a new
 * one. refreshList rebuilds three parallel lists (server codes, account IDs, usernames) from
 * settings, plus a ListHolder of display rows. Every handler indexes those lists by the clicked
 * row position, so the lists must keep the same length and order. The active account's row index
 * is cached in _currentUserPositionInList and drives highlighting, click handling and delete
 * handling. After a delete, the adapter is stopped, the lists are rebuilt, and the adapter is
 * restarted.
 */
package com.zenlano.pc.business.presenters.login;

import com.zenlano.android.communications.ValetUpdateThread;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.DatabaseFunctions;
import com.zenlano.business.ListHolder;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IStorageAPI;
import com.zenlano.pc.business.PCDatabaseFunctions;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.WoundImageHelper;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.business.presenters.PCValetPresenter;
import com.zenlano.pc.constants.ViewTypes;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the ManageAccounts view.  Presents the list of known
 * accounts, highlights the one for the currently active user, and
 * provides behavior for the Add button.
 */
public class ManageAccountsPresenter extends PCBasePresenter
{
    /**
    * List view of the accounts
    */
   public static final int LIST = 1;
   
   /**
    * Button - "Add Account"
    */
   public static final int ADD_ACCOUNT = 10;
   
   /**
    * List Item Layout
    */
   public static final int LIST_LAYOUT = 20;
   
   /**
    * List Item Server Code (bound data)
    */
   public static final int LIST_SERVERCODE = 21;
   
   /**
    * List Item User Name (bound data)
    */
   public static final int LIST_USERNAME = 22;
   
   /**
    * Row index of the active account, or -1 when no account ID is stored; in that case no row
    * matches and none is highlighted.
    */
   private int _currentUserPositionInList = -1;
   private ListHolder _list;
   private List<String> _serverCodeList;
   private List<String> _accountIDList;
   private List<String> _usernameList;
   /**
    * Set when the active account is deleted and no single replacement exists; while it is true,
    * onBackRequested refuses to leave.
    */
   private boolean _mustSetOrAddUser = false;

   public ManageAccountsPresenter()
   {
       // The lists are built during construction, so getListItemCount and getListItemData work as
       // soon as the adapter starts.
       refreshList();
   }
   
   private void refreshList()
   {
       // The active-user lookup runs before the stored arrays are read below, so the rows are
       // built from whatever those arrays hold after it.
       String accountIdValue = Settings.ACCOUNT_ID.getValue();
       if (!Utilities.isNullOrEmpty(accountIdValue))
       {
           _currentUserPositionInList = 
               AccountManagement.findCurrentUserInListAndAddIfMissing();
       }
       else
       {
           _currentUserPositionInList = -1;
       }

       // A fresh root holder is created on each refresh, so rows from an earlier refresh are
       // dropped rather than appended.
       _list = new ListHolder(0);
       
       _serverCodeList = AccountManagement.getHaystackAsList(
           Settings.SERVER_CODE_ARRAY.getValue());
       _accountIDList = AccountManagement.getHaystackAsList(
           Settings.ACCOUNT_ID_ARRAY.getValue());
       _usernameList = AccountManagement.getHaystackAsList(
           Settings.USERNAME_ARRAY.getValue());

       // The loop length comes from the server-code list alone, so the username list must be at
       // least as long or get(i) throws IndexOutOfBoundsException. Example: with 3 codes, 3
       // usernames and the active user at 1, rows 0 to 2 are built and only row 1 gets the
       // highlight.
       int count = _serverCodeList.size();
       for (int i = 0; i != count; ++i)
       {
           String serverCode = _serverCodeList.get(i);
           String username = _usernameList.get(i);

           ListHolder item = new ListHolder(LIST_LAYOUT);
           _list.addChild(item);
           item.setText(LIST_USERNAME, username);
           item.setText(LIST_SERVERCODE, serverCode);

           if (i == _currentUserPositionInList)
           {
               // Highlight it
               item.setBackgroundColor(-1, -15790273);
           }
           else
           {
               // Non-active rows are given an explicit background so that only the active row
               // carries the highlight.
               item.setBackgroundColor(-1, 0);   
           }
       }
   }

   /**
    * Both paths make the chosen account active and clear the valet cache. When NeedToRunValet
    * reports that a run is needed for that server, the Valet view is started for an APK download
    * and this view stays open. Otherwise the view closes with Save, so the caller knows the
    * account changed.
    */
   private void switchAccount(String serverCode, String username, String accountId)
   {
       if (PCValetPresenter.NeedToRunValet(this, serverCode))
       {
           AccountManagement.setActiveUser(serverCode, username, accountId);
           Settings.ClearValetCacheInformation();
           // This flag is raised only on the valet path, and before the Valet view starts.
           Settings.VALET_CLEARFALCONHOSTCACHE.setValue("Y");
           _view.startView(ViewTypes.Valet, new PCValetPresenter(ValetUpdateThread.DownloadType.DOWNLOAD_APK, serverCode, true));
       }
       else
       {
           // no valet run needed - just switch to the chosen account
           AccountManagement.setActiveUser(serverCode, username, accountId);
           Settings.ClearValetCacheInformation();
           setResultCode(BasePresenter.ResultCodes.Save);
           closeView();
       }
   }
   
   @Override
   public void onListItemClick(int listViewId, int position, Object rowTag)
   {
       // Tapping the row that is already active changes nothing and closes with Cancel; any other
       // row switches to that account.
       if (_currentUserPositionInList != position)
       {
           String serverCode = _serverCodeList.get(position);
           String username = _usernameList.get(position);
           String accountID = _accountIDList.get(position);
               
           switchAccount(serverCode, username, accountID);
       }
       else
       {
           setResultCode(BasePresenter.ResultCodes.Cancel);
           closeView();
       }
   }
   
   /** Delete account */
   @Override
   public void onListItemLongClick(int listViewId, int position, Object rowTag, long dataId)
   {
       // The pressed row's values are read before anything changes, so they still describe the
       // account being deleted after the lists are rebuilt at the end.
       String serverCode = _serverCodeList.get(position);
       String username = _usernameList.get(position);
       String accountID = _accountIDList.get(position);
       
       boolean previousUserDeleted = false;
       boolean usersUnsynced = false;
       
       String msg = "";
       int numImages = 0;
       
       // The account counts as the previous user only when both its server code and its account ID
       // equal LAST_SERVER and LAST_ACCOUNTID. Unsynced visits are checked only in that case.
       if (serverCode != null && accountID != null && 
               serverCode.equals(Settings.LAST_SERVER.getValue()) &&
               accountID.equals(Settings.LAST_ACCOUNTID.getValue()))
       {
           previousUserDeleted = true;
       }
       if (previousUserDeleted == true)
       {
           if (AccountManagement.previousAgentHasUnsyncedData(true))
           {
               usersUnsynced = true;
           }
       }
       
       // Check whether the user has any images that haven't been synced yet.
       numImages = WoundImageHelper.checkPendingPhotosForUser(this.getApplication().getSystem().Storage(), accountID);
       
       String logMsg = "Clicked: Server - " + serverCode + ", Username - " + username +
               ", ID: " + accountID ;
       Logger.info(logTag(), logMsg);
       
       ResourceString[] choiceOptions = new ResourceString[] {ResourceString.ACTION_DELETE, ResourceString.ACTION_CANCEL};
       IBaseView.IconType icon = IBaseView.IconType.QUESTION;
       
       List<String> reasonList = new ArrayList<String>();
       
       if (usersUnsynced)
       {
           reasonList.add("This agent has visits that need to be synced.");
       }
       
       if (numImages > 0)
       {
           reasonList.add("This agent has wound images that need to be synced.");
       }
       
       // With no pending visits or images, the prompt is a plain question. Otherwise the reasons,
       // separated by blank lines, replace it and the icon becomes a warning. Example: if both
       // checks are positive, the dialog shows two paragraphs under a warning icon.
       if (reasonList.isEmpty())
       {
                   msg = "Are you sure you wish to delete this account?";
       }
       else
       {
           msg = Utilities.join(reasonList, "\n\n");
           icon =IBaseView.IconType.WARNING;
       }

       String confirmMsg = "Confirm deletion of Agent "+username;
       
       ResourceString result = _view.showMessageBox(confirmMsg, msg, choiceOptions, icon);
       // Any choice other than Delete, including Cancel, leaves the account untouched.
       if (result == ResourceString.ACTION_DELETE)
       {
               // accountID must parse as an int, or Integer.parseInt throws NumberFormatException
               // before deleteAccount runs. The backup store path is built from the server code
               // and that number.
               IStorageAPI.StorageProperties resPath = _system.Storage().getRecommendedStorageLocationFor(IStorageAPI.DataType.MAINDATABASEBACKUP);
               AccountManagement.deleteAccount(
                       serverCode, username, accountID, position, previousUserDeleted,
                       DatabaseFunctions.getDBStore(resPath, PCDatabaseFunctions.getInplaceBackupFilename(serverCode, Integer.parseInt(accountID))),
                       getApplication().getSystem().Storage());
               if (position == _currentUserPositionInList)
               {
                   // The lists have not been refreshed yet, so their size still includes the
                   // deleted account; a size of 2 means exactly one other account remains.
                   // Example: deleting row 0 of two makes row 1 active, and deleting row 1 makes
                   // row 0 active.
                   if (_usernameList.size() == 2)
                   {
                       // switch to the other user
                       int newUserPosition = (position == 0 ? 1 : 0);
                       // A return of -1 from setActiveUser is treated as not found; only a
                       // successful switch sets the Save result.
                       if (AccountManagement.setActiveUser(_serverCodeList.get(newUserPosition), 
                           _usernameList.get(newUserPosition), _accountIDList.get(newUserPosition)) != -1)
                       {
                           setResultCode(BasePresenter.ResultCodes.Save);
                       }
                       else
                       {
                           Logger.warning(logTag(), "Failed to find user in list. Server:" + 
                               _serverCodeList.get(newUserPosition) + "; Account:" +
                               _accountIDList.get(newUserPosition));
                       }
                   }
                   else
                   {
                       // No single replacement exists here, either because none is left or because
                       // several remain, so the user must pick or add an account before leaving.
                       _mustSetOrAddUser = true; // can't exit until selected or added
                       // no active user
                       AccountManagement.setNoActiveUser();
                       // A size of 1 means the deleted account was the only one, so the Add
                       // Account view opens straight away.
                       if (_accountIDList.size() == 1)
                       {
                           _view.startView(ViewTypes.LoginAddAccount, new AddAccountPresenter());
                       }                       
                   }
               }
               
               // The adapter is stopped around refreshList so the view does not read the lists
               // while they are being replaced.
               _view.stopAdapter(LIST);
               refreshList();
               _view.startAdapter(LIST);
           }

   }
   
    @Override
    public int getListItemCount(int listViewId)
    {
        return _list.size();
    }
    
    @Override
    public Object getListItemData(int listViewId, int childPosition)
    {
        return _list.getChild(childPosition); 
    }

    @Override
    public boolean onButtonPressed(int id)
    {
        // The id is ignored, so any button routed here opens the Add Account view.
        _view.startView(ViewTypes.LoginAddAccount, new AddAccountPresenter());
        return true;
    }
    
    /**
     * When a child view (Add Account) finishes with a Save result,
     * this view is closed with a Save result as well.
     */
    @Override
    public void childFinished(IBasePresenter child)
    {
        // Only a child that finished with Save closes this view, and it closes through the view
        // directly rather than through onBackRequested. A cancelled Add Account leaves the list
        // open.
        if (child != null)
        {
            if (child.getResultCode() == BasePresenter.ResultCodes.Save.Code)
            {
                setResultCode(BasePresenter.ResultCodes.Save);
                _view.close();
            }
        }
    }
    
    @Override
    public void onBackRequested()
    {
        // While _mustSetOrAddUser is set, back presses only show a notice.
        if (_mustSetOrAddUser)
        {
            _view.showNotification("You must select or add an account");
        }
        else
        {
            super.onBackRequested();
        }
    }
    
}

/*
 * Builds a grouped maintenance menu and runs database, sync, setting and diagnostic actions for
 * the item the user picks. The constructors fill _menu once from environment, network, license and
 * setting flags. The list-view callbacks then read that list by group and child position, and
 * onListItemClick maps the clicked item's ID to a handler. Most handlers confirm through a
 * blocking message box, then either start a child view with its own presenter or work on the
 * shared _db handle directly. _resultCode, set through setDatabaseFailureMode, records whether the
 * database is usable; childFinished, restore, delete and repair each change it.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.android.communications.ValetUpdateThread;
import com.zenlano.android.communications.backups.BackupAndRestoreFunctionsKt;
import com.zenlano.android.communications.backups.BackupOperation;
import com.zenlano.android.pc.datasource.FalconSessionDataSource;
import com.zenlano.android.pc.db.query.PatientStatusQuery;
import com.zenlano.android.pc.db.query.Patients1Query;
import com.zenlano.android.ui.base.BaseView;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.SchemaManager;
import com.zenlano.business.presenters.MemTestPresenter;
import com.zenlano.business.presenters.PingPresenter;
import com.zenlano.business.presenters.TraceRoutePresenter;
import com.zenlano.business.resources.LibraryResourceString;
import com.zenlano.core.FileUtils;
import com.zenlano.core.Logger;
import com.zenlano.core.UnsupportedValueException;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDate;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.HSimpleDateFormat;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IColumnInfo;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.ILocationAPI;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.interfaces.IStorageAPI;
import com.zenlano.interfaces.ITableInfo;
import com.zenlano.interfaces.LibViewTypes;
import com.zenlano.interfaces.LocationReading;
import com.zenlano.interfaces.MobileException;
import com.zenlano.pc.business.BackupAndRestoreKt;
import com.zenlano.pc.business.BackupUserInterface;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.ICD;
import com.zenlano.pc.business.MenuGroup;
import com.zenlano.pc.business.MenuItem;
import com.zenlano.pc.business.PCDatabaseFunctions;
import com.zenlano.pc.business.PCFalconSessionModel;
import com.zenlano.pc.business.PCSchemaManager;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.RefreshDatabaseWorker;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.RestoreUserInterface;
import com.zenlano.pc.business.SchemaMigrations.AutomaticSchemaUpgradeHelper;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.WoundImageHelper;
import com.zenlano.pc.business.WoundImageRepository;
import com.zenlano.pc.business.formrunner.FormRunnerTestScreenPresenter;
import com.zenlano.pc.business.presenters.reports.CharacterSetReportPresenter;
import com.zenlano.pc.business.presenters.reports.GraphicsResourceReportPresenter;
import com.zenlano.pc.business.presenters.reports.HTMLTextPresenter;
import com.zenlano.pc.business.visitrecommendation.VisitRecommendationsTestHarnessCaller;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.IPCApplication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lib.core.crypto.EncryptedFileHandler;

/**
 * Acts as the presenter for the maintenance list view: it answers the view's list queries from
 * _menu and receives clicks, back presses and child-finished callbacks.
 */
public class MaintenanceMenuPresenter extends PCBasePresenter
{
    /**
     * Names are compared case-insensitively by isTableRecoverable. A LOCAL table named here that
     * fails to copy during repair ends the copy, and the repaired file is not put in place.
     */
    private final String[] UNRECOVERABLE_LOCAL_TABLES = new String[]{"DBVariables", "RestoreTable"}; // tables that must be kept locally and cannot be refreshed.

    /**
     * Groups in display order. The positions the view passes to the list callbacks are indexes
     * into this list, and getMenuGroupPosition walks it in the same order.
     */
    private final List<MenuGroup> _menu; // generate once
    /**
     * List view ID passed to stopAdapter, startAdapter and expandListViewGroup. The list callbacks
     * below ignore their listView argument, so this menu is the only list they serve.
     */
    public static final int MAINTENANCE_LISTVIEW = 1;
    /**
     * Kept so childFinished can refresh this one item's check icon after a child view has changed
     * the calendar-validation setting.
     */
    private MenuItem _calendarValidationMenuItem = null;
    /**
     * Group ID, not position, to open when the view is created. Null leaves the groups as the view
     * first shows them.
     */
    private Integer _menuGroupToExpand = null;

    public MaintenanceMenuPresenter(PCState pcState, boolean dbFailure)
    {
        // The parent constructor runs first because createMenu reads _system, _pcstate and
        // settings through the base presenter.
        super(pcState);
	    _menu = new ArrayList<>();

        // A true dbFailure starts the result code at Cancel, so the caller sees the database as
        // unusable until a renew, refresh, restore or repair succeeds.
        setDatabaseFailureMode(dbFailure);
        // Runs once. Later setting changes update single item icons but never rebuild the list, so
        // items hidden here stay hidden for this presenter's lifetime.
        createMenu();
    }

    public MaintenanceMenuPresenter(PCState pcstate, boolean dbFailure, int menuGroupToExpand)
    {
        super(pcstate);
        _menu = new ArrayList<>();
        // Only stored here. onCreated turns it into a list position once the view exists.
        _menuGroupToExpand = menuGroupToExpand;
        setDatabaseFailureMode(dbFailure);
        createMenu();
    }

    // region MENUITEMS

    // Communications Group
    public final static int COMMUNICATIONS_GROUP       = 1;
    // communications menu items
    private static final int SYNC_MENUITEM              = 101;
    /**
     * IDs must stay unique across every group, because onListItemClick switches on the ID alone
     * and never checks the group. Their numeric order need not match the display order, which
     * createMenu decides.
     */
    private static final int RENEW_MENUITEM             = 102;
    private static final int REFRESH_MENUITEM           = 103;
    private static final int VALET                      = 106;
    private static final int FDBUPDATE_MENUITEM         = 104;
    private static final int DIAGNOSESUPDATE_MENUITEM   = 105;
    private static final int RESET_SYNC_SERVER          = 107;

    // Database Group
    private final static int DATABASE_GROUP     = 2;
    // database menu items
    private static final int ONLINERESTORE_MENUITEM         = 201;
    /**
     * The database group's items. Which of these appear, and in what order, is decided in
     * createMenu, partly by the ONLINE_BACKUP_ENABLED setting and the environment.
     */
    private static final int DBBACKUP_MENUITEM              = 202;
    private static final int DBCOMPACT_MENUITEM             = 203;
    private static final int DBREPAIR_MENUITEM              = 204;
    private static final int DBRESTORE_MENUITEM             = 205;
    private static final int DBDELETE_MENUITEM              = 206;
    private static final int DBREPAIRKEYS_MENUITEM          = 207;
    private static final int CLEARCLIENTDATA_MENUITEM       = 208;
    private static final int CLEARVISIT_MENUITEM            = 209;
    private static final int RESETRENEWSTATUS_MENUITEM      = 210;
    private static final int DBCOPY_MENUITEM                = 211;


    // Settings Group
    private final static int SETTINGS_GROUP                     = 3;
    // settings menu items
    private static final int SETTING_REQUIRETASKCOMPLETION_MENUITEM    = 301;
    /**
     * The settings items show a check icon that mirrors the boolean value of the matching setting.
     */
    private static final int SETTING_ENABLECALENDARVALIDATIONS_MENUITEM = 302;
    private static final int SETTING_ENABLECAREPLAN_MENUITEM            = 303;
    private static final int SETTING_MUSTSYNCBETWEENVISITS_MENUITEM     = 304;
    private static final int SETTING_ENABLEAUTOSIP_MENUITEM             = 305;
    private static final int SETTING_AUTOLOGFILEUPLOAD_MENUITEM         = 306;
    private static final int SETTING_SCREEN_DENSITY                     = 307;

    // Diagnostic Group
    public final static int DIAGNOSTICS_GROUP   = 4;
    // diagnostic menu items
    private static final int PING_MENUITEM              = 401;
    private static final int TRACEROUTE_MENUITEM        = 402;
    /**
     * The upload-log and Falcon-test IDs use the 500 and 600 ranges, though createMenu places both
     * in the Diagnostics group.
     */
    private static final int UPLOADLOGFILE_MENUITEM     = 501;
    private static final int FALCONTEST_MENUITEM        = 601;

    // Debug Group
    private static final int DEBUG_GROUP                 = 5;
    /**
     * Items of the group that createMenu adds only in a development environment.
     */
    private static final int FORM_TESTER_MENUITEM        = 1201;
    private static final int SQL_RUNNER_MENUITEM         = 1202;
    private static final int SCRIPT_TESTER_MENUITEM      = 1203;
    private static final int GPS_READING_MENUITEM        = 1204;
    private static final int CHARACTERSET_REPORT_MENUITEM = 1205;
    private static final int GRAPHICS_REPORT_MENUITEM    = 1206;
    private static final int CAMERA                      = 1207;
    private static final int VIEW_LOG_FILE               = 1208;
    private static final int MEM_TEST_MENUITEM           = 1209;
    private static final int VISIT_RECOMMENDATION_TEST_HARNESS = 1210;
    private static final int UNREGISTER_DEVICE           = 1211;
    private static final int DISPLAY_DEVICE_REGISTRATION_INFORMATION = 1212;
    private static final int DISPLAY_USER_REGISTRATION_INFORMATION = 1213;

   // endregion MENUITEMS

    private final AutomaticSchemaUpgradeHelper _autoSchemaUpgradeHelper = new AutomaticSchemaUpgradeHelper(_db,_pcstate);

    @Override
    public void onCreated(final IBaseView callingView)
    {
        // The base presenter is set up first so that _view is available for the title and group
        // expansion.
        super.onCreated(callingView);
        _view.setTitle(ResourceString.APP_NAME_SHORT.toString() + " - Maintenance Menu");

        if (_menuGroupToExpand != null)
        {
            // getMenuGroupPosition returns -1 when the ID is not in the menu, for example
            // DEBUG_GROUP (5) outside a development build. That -1 is passed to the view
            // unchanged.
            _view.expandListViewGroup(MAINTENANCE_LISTVIEW, getMenuGroupPosition(_menuGroupToExpand));
        }
    }

    /**
     * Linear search for a group's position. Groups 1 to 4 are always added in ID order, so
     * COMMUNICATIONS_GROUP maps to 0 and DIAGNOSTICS_GROUP to 3. The Developer Utilities group,
     * when present, is at 4.
     */
    private int getMenuGroupPosition(Integer menuGroupIDToExpand)
    {
        int i = 0;
        for (MenuGroup menuGroup : _menu)
        {
            // The int ID is compared with the Integer argument, so Java unboxes the argument.
            // onCreated only calls this with a non-null value.
            if (menuGroup.ID() == menuGroupIDToExpand)
            {
                return i;
            }
            i++;
        }

        return -1;
    }

    /**
     * Generate a one-time menu of options (easier to manipulate this way)
     */
    private void createMenu()
    {
        // Development and QA builds both get the copy-database and Falcon-test items. Only
        // development builds get the whole Developer Utilities group further down.
        boolean showDevMenuItems = _system.Application().isDevEnvironment() || _system.Application().isQAEnvironment();

        // Read once. Ping and Trace Route are listed only when the network layer reports that it
        // can ping.
        boolean canPing = _system.Network().canPing();

	    MenuGroup mg;


        mg = new MenuGroup(COMMUNICATIONS_GROUP, "Communications");
        // The last argument is the item's icon ID. -1 is used for items with no check icon, while
        // settings items pass getCheckIcon instead.
        mg.add(MenuItem.createMenuItem(SYNC_MENUITEM, "Synchronize", -1));
        mg.add(MenuItem.createMenuItem(RENEW_MENUITEM, "Renew", -1));
        mg.add(MenuItem.createMenuItem(REFRESH_MENUITEM, "Selective Refresh", ResourceString.MX_SelectiveRefreshDesc.toString(), -1));
        
        // Only allow 'License Users' (those with special FDB-related rights) to have access to FDB Update.
        if (_pcstate != null && _pcstate.Agent.isFdbLicensedUser())
        	mg.add(MenuItem.createMenuItem(FDBUPDATE_MENUITEM, "FDB Update", ResourceString.MX_FDBUpdateDesc.toString(), -1));

	    // Always listed. onListItemClick still blocks it while the schema is out of date.
	    mg.add(MenuItem.createMenuItem(DIAGNOSESUPDATE_MENUITEM, ResourceString.MX_DiagnosesUpdate.toString(), ResourceString.MX_DiagnosesUpdateDesc.toString(), -1));

        // The Valet app update is offered only when the running application is not the Play Store
        // build.
        if(!_system.RunningApplication().isPlayStoreVersion())
    	{
	        mg.add(MenuItem.createMenuItem(VALET, ResourceString.ACTION_VALET.toString(), ResourceString.MX_ValetUpdateDesc.toString(), -1));
    	}

        _menu.add(mg);

        // This group also carries a disclaimer string as its third constructor argument.
        mg = new MenuGroup(DATABASE_GROUP, "Database", ResourceString.MX_Disclaimer.toString());

		// Read once when the menu is built, so changing ONLINE_BACKUP_ENABLED later does not add
		// or remove Online Restore on this menu.
		if(Settings.ONLINE_BACKUP_ENABLED.getValueAsBoolean())
		{
			mg.add(MenuItem.createMenuItem(ONLINERESTORE_MENUITEM, "Online Restore", -1));
		}

        // Backup, compact, restore, rebuild indexes and delete are always listed. Restore and
        // delete still pass through validateDBAction when clicked.
        mg.add(MenuItem.createMenuItem(DBBACKUP_MENUITEM, "Backup Database", -1));
        mg.add(MenuItem.createMenuItem(DBCOMPACT_MENUITEM,"Compact Database", ResourceString.MX_CompactDBDesc.toString(), -1));
        mg.add(MenuItem.createMenuItem(DBRESTORE_MENUITEM, "Restore Database", ResourceString.MX_RestoreDBDesc.toString(), -1));
        mg.add(MenuItem.createMenuItem(DBREPAIRKEYS_MENUITEM, "Rebuild Indexes", -1));
        mg.add(MenuItem.createMenuItem(DBDELETE_MENUITEM, "Delete Database", ResourceString.MX_DeleteDBDesc.toString(), -1));

        // Copy Database is listed only for development or QA builds.
        if (showDevMenuItems)
        {
            mg.add(MenuItem.createMenuItem(DBCOPY_MENUITEM, "Copy Database",
                    ResourceString.MX_CopyDBDesc.toString(), -1));
        }

        // Clinical data group
        mg.add(MenuItem.createSeparator("Clinical Data"));
        mg.add(MenuItem.createMenuItem(CLEARCLIENTDATA_MENUITEM, "Clear Client Data", ResourceString.MX_ClearClientDataDesc.toString(), -1));
        mg.add(MenuItem.createMenuItem(CLEARVISIT_MENUITEM, "Restart/Delete Visits", ResourceString.MX_ClearVisitDesc.toString(), -1));

        _menu.add(mg);

        // Settings
        mg = new MenuGroup(SETTINGS_GROUP, "Settings");
        // Both the title and the description depend on VISITCOMPLETIONREQUIREDDISABLED.
        // onListItemClick checks the flag again on every click before allowing a toggle.
        String taskCompletionDescription = getRequireTaskCompletionString();
        mg.add(MenuItem.createMenuItem(SETTING_REQUIRETASKCOMPLETION_MENUITEM,
                getRequireTaskCompletionTitleString(),
                taskCompletionDescription,
                getCheckIcon(Settings.VISITCOMPLETION_REQUIRED)));
        // Kept in _calendarValidationMenuItem so childFinished can update its icon without
        // rebuilding the menu.
        _calendarValidationMenuItem = MenuItem.createMenuItem(SETTING_ENABLECALENDARVALIDATIONS_MENUITEM,
                "Enable Calendar Validations",
                ResourceString.MX_EnableCalendarValidations.toString(),
                getCheckIcon(Settings.CALENDAR_VALIDATION));
        mg.add(_calendarValidationMenuItem);
        mg.add(MenuItem.createMenuItem(SETTING_ENABLECAREPLAN_MENUITEM,
                "Enable Care Plan Feature",
                ResourceString.MX_EnableCarePlanFeature.toString(),
                getCheckIcon(Settings.CAREPLAN_ENABLED)));
        mg.add(MenuItem.createMenuItem(SETTING_MUSTSYNCBETWEENVISITS_MENUITEM,
                "Must sync between completed visits",
                ResourceString.MX_RequireSyncBetweenCompletedVisits.toString(),
                getCheckIcon(Settings.MUSTSYNC_BETWEEN_VISITS)));

        mg.add(MenuItem.createMenuItem(SETTING_AUTOLOGFILEUPLOAD_MENUITEM,
                "Automatic log file upload",
                ResourceString.MX_AutomaticLogFileUpload.toString(),
                getCheckIcon(Settings.AUTOLOGFILEUPLOAD_ENABLE)));
        // This item has no check icon because clicking it opens the system display settings
        // instead of toggling a flag.
        mg.add(MenuItem.createMenuItem(SETTING_SCREEN_DENSITY,
                "Font size",          // settings name
                -1));
        _menu.add(mg);

        // Diagnostics
        mg = new MenuGroup(DIAGNOSTICS_GROUP, "Diagnostics");
        // Ping and Trace Route both need ping support, so they are added or left out together.
        if (canPing)
        {
            mg.add(MenuItem.createMenuItem(PING_MENUITEM, "Ping", -1));
            mg.add(MenuItem.createMenuItem(TRACEROUTE_MENUITEM, "Trace Route", -1));
        }

        mg.add(MenuItem.createMenuItem(UPLOADLOGFILE_MENUITEM, "Upload Log File", -1));
        mg.add(MenuItem.createMenuItem(RESETRENEWSTATUS_MENUITEM, "Reset Renew Status", ResourceString.MX_ResetRenewDesc.toString(), -1));

        mg.add(MenuItem.createMenuItem(MEM_TEST_MENUITEM, "Memory Test", LibraryResourceString.MX_MemTest_Desc.toString(), -1));

        // The Falcon test item follows the same dev-or-QA rule as Copy Database.
        if (showDevMenuItems)
            mg.add(MenuItem.createMenuItem(FALCONTEST_MENUITEM, "Falcon Test", ResourceString.MX_FalconTestDesc.toString(), -1));

        mg.add(MenuItem.createMenuItem(RESET_SYNC_SERVER, "Reset Sync Server ", ResourceString.MX_ResetSyncServerDesc.toString(), -1));

        _menu.add(mg);

        // Only the development flag is checked here, unlike showDevMenuItems, so QA builds get no
        // Developer Utilities group.
        if ( _system.Application().isDevEnvironment() )
        {
            // DEBUG
            mg = new MenuGroup(DEBUG_GROUP, "Developer Utilities", "Developer utilities are only available in development environments.");

            mg.add(MenuItem.createMenuItem(FORM_TESTER_MENUITEM,    "Form Tester", -1));
            mg.add(MenuItem.createMenuItem(SQL_RUNNER_MENUITEM,     "SQL Runner", -1));
            mg.add(MenuItem.createMenuItem(VIEW_LOG_FILE,           "View Log File", -1));
            mg.add(MenuItem.createMenuItem(SCRIPT_TESTER_MENUITEM,  "Script Tester", -1));
            mg.add(MenuItem.createMenuItem(GPS_READING_MENUITEM,    "GPS Reading", -1));
            mg.add(MenuItem.createMenuItem(VISIT_RECOMMENDATION_TEST_HARNESS, "Visit Recommendation Test Harness", -1));
            mg.add(MenuItem.createMenuItem(GRAPHICS_REPORT_MENUITEM,"Graphics Resource Report", -1));
            mg.add(MenuItem.createMenuItem(CHARACTERSET_REPORT_MENUITEM,"Character Set Report", -1));
            mg.add(MenuItem.createMenuItem(UNREGISTER_DEVICE, "Unregister Device", -1));
            mg.add(MenuItem.createMenuItem(DISPLAY_DEVICE_REGISTRATION_INFORMATION, "Display Device Registration Info", -1));
            mg.add(MenuItem.createMenuItem(DISPLAY_USER_REGISTRATION_INFORMATION, "Display User Registration Info", -1));
            _menu.add(mg);
        }
    }

    /**
     * Chooses the description for the completion-required item. It uses the disabled variant when
     * VISITCOMPLETIONREQUIREDDISABLED reads true.
     */
    private String getRequireTaskCompletionString()
    {
        if ( Settings.VISITCOMPLETIONREQUIREDDISABLED.getValueAsBoolean()) {
            return ResourceString.MX_VisitCompletionRequiredDisabledDesc.toString();
        }
        return ResourceString.MX_VisitCompletionRequiredDesc.toString();
    }

    /**
     * Same choice as getRequireTaskCompletionString, but for the item's title.
     */
    private String getRequireTaskCompletionTitleString()
    {
        if ( Settings.VISITCOMPLETIONREQUIREDDISABLED.getValueAsBoolean()) {
            return ResourceString.MX_VisitCompletionRequiredDisabledTitle.toString();
        }
        else {
            return ResourceString.MX_VisitCompletionRequiredTitle.toString();
        }
    }


    /**
     * Group-level callbacks index _menu directly with positions the view supplies. An out-of-range
     * position throws from the ArrayList.
     */
    @Override public Object getListItemData      (int listView,int groupPosition)              { return _menu.get(groupPosition); }
    @Override public int    getListItemCount     (int listView)                               { return _menu.size();             }
    /**
     * Children come from the group's _menuItems list, separators included, so a separator occupies
     * a child position like any item.
     */
    @Override public Object getListItemData      (int listView,int groupPosition,int childPosition)
    {
        return _menu.get(groupPosition)._menuItems.get(childPosition);
    }
    @Override public int    getListItemCount     (int listView,int groupPosition)
    {
        return _menu.get(groupPosition)._menuItems.size();
    }

    /**
     * rowTag is the MenuItem the view got from getListItemData. The handler is chosen by the
     * item's ID, not by the group and child positions.
     */
    @Override
    public void onListItemClick(final int listview, int groupPosition,int childPosition, Object rowTag)
    {
        // A rowTag that is not a MenuItem would throw ClassCastException here.
        MenuItem menuItem = (MenuItem)rowTag;
        MenuItem.ItemType listItemType = menuItem.itemType();

        // separators need no handling
        if (listItemType == MenuItem.ItemType.SEPARATOR)
            return;

        // Every handler below runs on the click's thread and may block on message boxes before it
        // returns.
        int id = menuItem.ID();
        switch (id)
        {
        case SYNC_MENUITEM:         performSync();              break;
        case FDBUPDATE_MENUITEM:    startValet(ValetUpdateThread.DownloadType.DOWNLOAD_FDB); break;
        case VALET:                 startValet(ValetUpdateThread.DownloadType.DOWNLOAD_APK); break;
        case RENEW_MENUITEM:        performRenew();             break;
        // Selective Refresh and Diagnoses Update are refused while PCSchemaManager reports the
        // database is not up to date. The check runs again on every click.
        case REFRESH_MENUITEM:
            if (shouldShowUpgradeError()) {
                showUpgradeError();
            }
            else {
                onRefresh(null);
            }
            break;
        case DIAGNOSESUPDATE_MENUITEM:
            if (shouldShowUpgradeError()) {
                showUpgradeError();
            }
            else {
                onDiagnosesUpdate();
            }
            break;

        case RESETRENEWSTATUS_MENUITEM: performResetRenewStatus(); break;

        case ONLINERESTORE_MENUITEM:    performOnlineRestore(); break;
        case DBBACKUP_MENUITEM:         onBackupDatabase();  break;
        case DBCOMPACT_MENUITEM:        performCompactDatabase();   break;
        case DBREPAIR_MENUITEM:         performRepairDB();          break;
        // Restore and delete run only if validateDBAction returns true. That method may already
        // have shown upload, sync or confirmation dialogs, and the perform methods then ask for
        // their own confirmation.
        case DBRESTORE_MENUITEM:
            if (true == validateDBAction(ResourceString.ACTION_RESTORE))
                    performRestoreDB();
            break;
        case DBDELETE_MENUITEM:
            if (true == validateDBAction(ResourceString.ACTION_DELETE))
                performDeleteDB();
            break;
        case DBREPAIRKEYS_MENUITEM:     performRepairKeys();        break;
        // Copy Database opens its own view and presenter with no confirmation here.
        case DBCOPY_MENUITEM:
            CopyPresenter copyPresenter = new CopyPresenter();
            _view.startView(ViewTypes.CopyDatabase, copyPresenter);
            break;

        case CLEARCLIENTDATA_MENUITEM:    performClearClientData();    break;
        case CLEARVISIT_MENUITEM:           performClearSingleVisit();  break;
 
        // While VISITCOMPLETIONREQUIREDDISABLED is true the click does nothing, so the setting and
        // its icon stay as they are.
        case SETTING_REQUIRETASKCOMPLETION_MENUITEM:
            if (false == Settings.VISITCOMPLETIONREQUIREDDISABLED.getValueAsBoolean())
            {
                performChangeRequiredCompletionFlag(menuItem);
            }
            break;
        case SETTING_ENABLECAREPLAN_MENUITEM:
            performToggleFlagSetting(menuItem, Settings.CAREPLAN_ENABLED);
            break;
        case SETTING_MUSTSYNCBETWEENVISITS_MENUITEM:
            performToggleFlagSetting(menuItem, Settings.MUSTSYNC_BETWEEN_VISITS);
            break;
        case SETTING_ENABLEAUTOSIP_MENUITEM:
            performToggleFlagSetting(menuItem, Settings.ENABLE_AUTO_KEYBOARD);
            break;
        case SETTING_AUTOLOGFILEUPLOAD_MENUITEM:
            performToggleFlagSetting(menuItem, Settings.AUTOLOGFILEUPLOAD_ENABLE);
            break;
        case SETTING_ENABLECALENDARVALIDATIONS_MENUITEM:
            performToggleFlagSetting(menuItem, Settings.CALENDAR_VALIDATION);
            break;
        case SETTING_SCREEN_DENSITY:
            performChangeScreenDensity();
            break;
        case FORM_TESTER_MENUITEM:
            _view.startView(ViewTypes.FormRunnerTestScreen, new FormRunnerTestScreenPresenter(_pcstate));
            break;
        case SQL_RUNNER_MENUITEM:
            _view.startView(ViewTypes.SQLRunner, new PCSQLRunnerPresenter(_db));
            break;
        case UPLOADLOGFILE_MENUITEM:
            uploadLogFile();
            break;
        case VIEW_LOG_FILE:
            viewLogFile();
            break;
        case SCRIPT_TESTER_MENUITEM:
            _view.startView(ViewTypes.FormRunnerScriptTester, new FormRunnerScriptTesterPresenter());
            break;
        case GPS_READING_MENUITEM:
            performDiagnosticGPSReading();
            break;
        case PING_MENUITEM:
            // Ping and Trace Route both target the host stored in FALCON_SERVER, passed as a
            // one-element array.
            _view.startView(ViewTypes.Ping, new PingPresenter(new String[] {Settings.FALCON_SERVER.getValue()}));
            break;
        case CHARACTERSET_REPORT_MENUITEM:
            _view.startView(ViewTypes.CharacterSetReport, new CharacterSetReportPresenter());
            break;
        case FALCONTEST_MENUITEM:
            _view.startView(ViewTypes.SyncTestView, new SyncTestPresenter(_pcstate));
            break;
        case TRACEROUTE_MENUITEM:
            _view.startView(ViewTypes.TraceRoute, new TraceRoutePresenter(new String[]{Settings.FALCON_SERVER.getValue()}));
            break;
        case GRAPHICS_REPORT_MENUITEM:
            _view.startView(ViewTypes.GraphicsResourceReport, new GraphicsResourceReportPresenter());
            break;
        case CAMERA:
            _view.startView(ViewTypes.Camera, new CameraPresenter(_pcstate, "Take a picture"));
            break;
        case RESET_SYNC_SERVER:
            resetSyncServer();
            break;
        case MEM_TEST_MENUITEM:
            _view.startView(LibViewTypes.MemTest, new MemTestPresenter(0));
            break;
        case VISIT_RECOMMENDATION_TEST_HARNESS:
            launchVisitRecommendationTestHarness();
            break;
        case UNREGISTER_DEVICE:
            unRegisterDevice();
            break;
        case DISPLAY_DEVICE_REGISTRATION_INFORMATION:
            displayDeviceRegistrationInformation();
            break;
        case DISPLAY_USER_REGISTRATION_INFORMATION:
            displayUserRegistrationInformation();
            break;
        // Any ID with no case here only shows the unimplemented-feature notification.
        default:
            _view.showNotification(ResourceString.UNIMPLEMENTED_FEATURE.toString());
            break;
        }
    }

    /**
     * Fills a fixed JSON request template and opens the generic service test view with the
     * visit-recommendation URL, the payload and a caller object.
     */
    private void launchVisitRecommendationTestHarness() {
        final String url = _system.Application().getVisitRecommendationURL();
        final String s = "{\"branch\":\"RND\",\"oasisKey\":\"084587\",\"client\":\"%s\",\"episodeKey\":\"727804\",\"oasisItems\":[{\"field\":\"M0016_BRANCH_ID\",\"value\":\"RND\"},{\"field\":\"M0020_PAT_ID\",\"value\":\"%s\"},{\"field\":\"M0066_PAT_BIRTH_DT\",\"value\":\"3/17/1984 12:00:00 AM\"},{\"field\":\"M1060_HEIGHT_A\",\"value\":\"64\"},{\"field\":\"M1060_WEIGHT_B\",\"value\":\"150\"},{\"field\":\"M0040_PAT_FNAME\",\"value\":\"RANDOM41615\"},{\"field\":\"M0040_PAT_MI\",\"value\":\"Q\"},{\"field\":\"M0040_PAT_LNAME\",\"value\":\"CMMAFGTGWW\"},{\"field\":\"M0080_ASSESSOR_DISCIPLINE\",\"value\":\"SN\"},{\"field\":\"M0069_PAT_GENDER\",\"value\":\"FEMALE\"},{\"field\":\"M0030_START_CARE_DT\",\"value\":\"8/18/2020 12:00:00 AM\"},{\"field\":\"M0090_INFO_COMPLETED_DT\",\"value\":\"8/18/2020 12:00:00 AM\"},{\"field\":\"M1870_CRNT_FEEDING\",\"value\":\"1\"},{\"field\":\"M1800_CRNT_GROOMING\",\"value\":\"0\"},{\"field\":\"M0150_CPAY_UK\",\"value\":\"1\"},{\"field\":\"M0150_CPAY_NONE\",\"value\":\"1\"},{\"field\":\"M0150_CPAY_MCARE_FFS\",\"value\":\"1\"},{\"field\":\"M0150_CPAY_MCARE_HMO\",\"value\":\"1\"},{\"field\":\"M0150_CPAY_MCAID_HMO\",\"value\":\"1\"},{\"field\":\"M0150_CPAY_WRKCOMP\",\"value\":\"1\"},{\"field\":\"M0150_CPAY_TITLEPGMS\",\"value\":\"1\"},{\"field\":\"M0150_CPAY_OTH_GOVT\",\"value\":\"1\"},{\"field\":\"M0150_CPAY_PRIV_INS\",\"value\":\"1\"},{\"field\":\"M0150_CPAY_PRIV_HMO\",\"value\":\"1\"},{\"field\":\"M0150_CPAY_SELFPAY\",\"value\":\"1\"},{\"field\":\"M0150_CPAY_OTHER\",\"value\":\"1\"},{\"field\":\"M1810_CRNT_DRESS_UPPER\",\"value\":\"2\"},{\"field\":\"M1820_CRNT_DRESS_LOWER\",\"value\":\"0\"},{\"field\":\"M0100_ASSMT_REASON\",\"value\":\"1\"},{\"field\":\"M1850_CRNT_TRNSFRNG\",\"value\":\"0\"},{\"field\":\"M0140_ETHNIC_AI_AN\",\"value\":\"1\"},{\"field\":\"M0140_ETHNIC_ASIAN\",\"value\":\"1\"},{\"field\":\"M0140_ETHNIC_BLACK\",\"value\":\"1\"},{\"field\":\"M0140_ETHNIC_HISP\",\"value\":\"1\"},{\"field\":\"M0140_ETHNIC_NH_PI\",\"value\":\"1\"},{\"field\":\"M0140_ETHNIC_WHITE\",\"value\":\"1\"},{\"field\":\"M1745_BEH_PROB_FREQ\",\"value\":\"2\"},{\"field\":\"M1340_SRGCL_WND_PRSNT\",\"value\":\"0\"},{\"field\":\"M1600_UTI\",\"value\":\"0\"},{\"field\":\"M2010_HIGH_RISK_DRUG_EDCTN\",\"value\":\"0\"},{\"field\":\"M1730_STDZ_DPRSN_SCRNG\",\"value\":\"1\"},{\"field\":\"M1330_STAS_ULCR_PRSNT\",\"value\":\"0\"},{\"field\":\"M1330_STAS_ULCR_PRSNT\",\"value\":\"0\"},{\"field\":\"M1306_UNHLD_STG2_PRSR_ULCR\",\"value\":\"0\"},{\"field\":\"M1030_THH_IV_INFUSION\",\"value\":\"3\"},{\"field\":\"M1030_THH_PAR_NUTRITION\",\"value\":\"4\"},{\"field\":\"M1030_THH_ENT_NUTRITION\",\"value\":\"2\"},{\"field\":\"M1030_THH_NONE_ABOVE\",\"value\":\"4\"},{\"field\":\"M1200_VISION\",\"value\":\"2\"},{\"field\":\"M1740_BD_MEM_DEFICIT\",\"value\":\"4\"},{\"field\":\"M1740_BD_IMP_DECISN\",\"value\":\"7\"},{\"field\":\"M1740_BD_VERBAL\",\"value\":\"6\"},{\"field\":\"M1740_BD_PHYSICAL\",\"value\":\"6\"},{\"field\":\"M1740_BD_SOC_INAPPRO\",\"value\":\"7\"},{\"field\":\"M1740_BD_DELUSIONS\",\"value\":\"6\"},{\"field\":\"M1740_BD_NONE\",\"value\":\"3\"},{\"field\":\"M1242_PAIN_FREQ_ACTVTY_MVMT\",\"value\":\"1\"},{\"field\":\"M1400_WHEN_DYSPNEIC\",\"value\":\"2\"},{\"field\":\"M1610_UR_INCONT\",\"value\":\"1\"},{\"field\":\"M1620_BWL_INCONT\",\"value\":\"2\"},{\"field\":\"M1630_OSTOMY\",\"value\":\"2\"},{\"field\":\"M1700_COG_FUNCTION\",\"value\":\"4\"},{\"field\":\"M1710_WHEN_CONFUSED\",\"value\":\"NA\"},{\"field\":\"M1720_WHEN_ANXIOUS\",\"value\":\"2\"},{\"field\":\"M1830_CRNT_BATHG\",\"value\":\"1\"},{\"field\":\"M1840_CRNT_TOILTG\",\"value\":\"1\"},{\"field\":\"M1845_CRNT_TOILTG_HYGN\",\"value\":\"2\"},{\"field\":\"M2020_CRNT_MGMT_ORAL_MDCTN\",\"value\":\"3\"},{\"field\":\"M2030_CRNT_MGMT_INJCTN_MDCTN\",\"value\":\"2\"},{\"field\":\"M1033_HOSP_RISK_5PLUS_MDCTN\",\"value\":\"9\"},{\"field\":\"M1033_HOSP_RISK_CRNT_EXHSTN\",\"value\":\"8\"},{\"field\":\"M1033_HOSP_RISK_OTHR_RISK\",\"value\":\"7\"},{\"field\":\"M1033_HOSP_RISK_HSTRY_FALLS\",\"value\":\"5\"},{\"field\":\"M1033_HOSP_RISK_WEIGHT_LOSS\",\"value\":\"2\"},{\"field\":\"M1033_HOSP_RISK_MLTPL_HOSPZTN\",\"value\":\"10\"},{\"field\":\"M1033_HOSP_RISK_MLTPL_ED_VISIT\",\"value\":\"8\"},{\"field\":\"M1033_HOSP_RISK_MNTL_BHV_DCLN\",\"value\":\"1\"},{\"field\":\"M1033_HOSP_RISK_COMPLIANCE\",\"value\":\"5\"},{\"field\":\"M1033_HOSP_RISK_NONE_ABOVE\",\"value\":\"1\"},{\"field\":\"M1860_CRNT_AMBLTN\",\"value\":\"5\"},{\"field\":\"M1910_MLT_FCTR_FALL_RISK_ASMT\",\"value\":\"1\"},{\"field\":\"M2102_CARE_TYPE_SRC_SPRVSN\",\"value\":\"04\"},{\"field\":\"M1000_DC_SNF_14_DA\",\"value\":\"NA\"},{\"field\":\"M1000_DC_NONE_14_DA\",\"value\":\"NA\"},{\"field\":\"M1000_DC_LTC_14_DA\",\"value\":\"NA\"},{\"field\":\"M1000_DC_IPPS_14_DA\",\"value\":\"NA\"},{\"field\":\"M1000_DC_LTCH_14_DA\",\"value\":\"NA\"},{\"field\":\"M1000_DC_IRF_14_DA\",\"value\":\"NA\"},{\"field\":\"M1000_DC_PSYCH_14_DA\",\"value\":\"NA\"},{\"field\":\"M1000_DC_OTH_14_DA\",\"value\":\"NA\"},{\"field\":\"M2001_DRUG_RGMN_RVW\",\"value\":\"0\"},{\"field\":\"M1322_NBR_PRSULC_STG1\",\"value\":\"0\"},{\"field\":\"M1028_ACTV_DIAG_PVD_PAD\",\"value\":\"3\"},{\"field\":\"M1028_ACTV_DIAG_DM\",\"value\":\"3\"},{\"field\":\"M1028_ACTV_DIAG_NOA\",\"value\":\"3\"},{\"field\":\"M1324_STG_PRBLM_ULCER\",\"value\":\"NA\"},{\"field\":\"M0230_PRIMARY_DIAG_ICD\",\"value\":\"918.9\"},{\"field\":\"M0230_PRIMARY_DIAG_SYMPTOM_CONTROL_RATING\",\"value\":\"A\"}],\"patientKey\":\"%s\",\"payorSource\":\"171\",\"payorType\":\"25001\",\"userKey\":\"%d\"}";
        // The template has three %s and one %d, filled in order: client from SERVER_CODE, then
        // "TEST123456" for the patient ID field and for patientKey, then the agent ID for userKey.
        // Locale.US keeps the digits of the number in ASCII form.
        final String payload = String.format(Locale.US,
                s, 
                Settings.SERVER_CODE.getValue(), "TEST123456", "TEST123456",
                _pcstate.Agent.getAgentID()
                );

	    // The caller object is handed to ServiceTestHarnessPresenter together with the title, URL
	    // and payload.
	    final VisitRecommendationsTestHarnessCaller serviceCaller = new VisitRecommendationsTestHarnessCaller();
	    _view.startView(ViewTypes.ServiceTestHarness, new ServiceTestHarnessPresenter("Visit Recommendation", url, payload, serviceCaller));
    }

	/**
	 * Starts the sync view in one of three modes chosen by performSync. (true, true) is a full
	 * lookup refresh, (false, true) a scheduled selective refresh, and (false, false) a plain
	 * sync.
	 */
	private void launchSyncPresenter(boolean fullRefresh, boolean isScheduledSelectiveRefresh)
	{
		final SyncPresenter syncPresenter;
		// Every mode gets a wound image helper. Its repository uses the storage API's wound-image
		// data directory and an EncryptedFileHandler keyed with the current user's database key.
		final WoundImageHelper woundImageHelper = new WoundImageHelper(getApplication(),
				new WoundImageRepository(
						getApplication().getSystem().Storage().getRecommendedStorageLocationFor(IStorageAPI.DataType.WOUNDIMAGES).dataDir,
						_db,
						new EncryptedFileHandler(getApplication().getUserCredentialCache().getUserDatabaseKey())));
		// Full refresh reloads every lookup table named by the schema. It sets both the
		// full-refresh and the scheduled-selective-refresh flags on the presenter.
		if (fullRefresh)
		{
			List<String> tables = PCFalconSessionModel.GetLookupTables(BusinessApplication.getApplication().getSchema());
			syncPresenter = new SyncPresenter(_pcstate, tables, woundImageHelper);
			syncPresenter.setFullRefresh(true);
			syncPresenter.setScheduledSelectiveRefresh(true);
		}
		else if (isScheduledSelectiveRefresh)
		{
			// The last and next forced-refresh dates, the last full refresh and the last renew all
			// come from settings. With _db they feed FalconSessionDataSource, and
			// GetScheduledSelectiveRefreshTables returns the tables to reload from it.
			HDateTime lastForceDBRefresh = HDateTime.valueOf(Settings.LAST_FORCE_DBREFRESH_EFFECTIVE_DATE.getValue());
			HDateTime nextForceDBRefresh = HDateTime.valueOf(Settings.FORCE_DBREFRESH_EFFECTIVE_DATE.getValue());
			HDateTime lastFullRefresh = HDateTime.valueOf(Settings.DB_LASTFULLREFRESHDATE.getValue());
			HDateTime lastRenew = HDateTime.valueOf(Settings.DB_LASTRENEWDATE.getValue());

			List<String> tables = PCFalconSessionModel.GetScheduledSelectiveRefreshTables(
					new FalconSessionDataSource(
							_db,
							getApplication(),
							lastForceDBRefresh,
							nextForceDBRefresh,
							lastFullRefresh,
							lastRenew));
			syncPresenter = new SyncPresenter(_pcstate, tables, woundImageHelper);
			syncPresenter.setScheduledSelectiveRefresh(true);
		}
		else
		{
			// Plain sync: no table list and no refresh flags.
			syncPresenter = new SyncPresenter(_pcstate, woundImageHelper);
		}

		// The chosen presenter is started the same way for all three modes.
		_view.startView(ViewTypes.SyncView, syncPresenter);
	}

	private void unRegisterDevice() {
        throw new MobileException("This method is allowed to be invoked only for debugging");
    }

    private void displayDeviceRegistrationInformation()
    {
        throw new MobileException("This method is allowed to be invoked only for debugging");
    }

    private void displayUserRegistrationInformation()
    {
        throw new MobileException("This method may only be invoked for debugging");
    }


    /**
     * Clears the stored sync server, sets VALET_CLEARFALCONHOSTCACHE to "N" and informs the user.
     * No network call is made here.
     */
    private void resetSyncServer()
    {
        Settings.FALCON_SERVER.setValue(null);
        Settings.VALET_CLEARFALCONHOSTCACHE.setValue("N");
        _view.showMessageBox(ResourceString.MX_ResetSyncServerConfirmation.toString(), IBaseView.IconType.INFO);
    }

    /**
     * Logger merges its log files into one HTML string, and the HTML text view displays it.
     */
    private void viewLogFile()
    {
        final String logfile = Logger.combineLogFilesForHTMLViewing();
        _view.startView(ViewTypes.HtmlTextView, new HTMLTextPresenter(_pcstate, logfile));
    }

    /**
     * Changes no value itself. It shows a hint and then opens the Android display settings.
     * childFinished separately handles a ScreenDensityPresenter finishing.
     */
    private void performChangeScreenDensity() {
        _view.showMessageBox(ResourceString.SCREENDENSITY_INFO_CHANGE_FONT.toString());
        _view.launchAndroidDisplaySettingsMenu();
    }

    /**
     * With selectedTables null, the selective refresh view opens without preselected tables.
     * Otherwise it gets the given names for the Main database, as the repair path does for tables
     * it could not copy.
     */
    private void onRefresh(String[] selectedTables)
    {
        // DB_RENEWFAILURE means the last renew failed and no usable database exists, so a refresh
        // is refused.
        if (Settings.DB_RENEWFAILURE.getValueAsBoolean())
        {
            // database does not exist
            _view.showMessageBox(ResourceString.MX_DBLoadProblem.toString(), IBaseView.IconType.ERROR);
            return;
        }

        // Which constructor is used depends only on whether selectedTables is null. An empty array
        // still takes the table-list constructor.
        final SelectiveRefreshPresenter selectiveRefreshPresenter = (selectedTables == null ? new SelectiveRefreshPresenter(_pcstate) : new SelectiveRefreshPresenter(_pcstate, selectedTables, ITableInfo.TableDB.Main));
        _view.startView(ViewTypes.SelectiveRefresh, selectiveRefreshPresenter);
    }

    /**
     * Opens the selective refresh for the ICD diagnoses table.
     */
    private void onDiagnosesUpdate() {

        if (Settings.DB_RENEWFAILURE.getValueAsBoolean()) {
            // database does not exist
            _view.showMessageBox(ResourceString.MX_DBLoadProblem.toString(), IBaseView.IconType.ERROR);
            return;
        }

        // Targets the ICD database rather than Main, with the diagnoses table as its only table.
        final String[] tables = {ICD.getDiagnosesTableName()};
        SelectiveRefreshPresenter _selectiveRefresh = new SelectiveRefreshPresenter(_pcstate, tables, ITableInfo.TableDB.ICD);
        _view.startView(ViewTypes.SelectiveRefresh, _selectiveRefresh);
    }

    /**
     * Used by renew, repair and the delete/restore checks. It builds a query on _db, so it expects
     * a database handle to exist.
     */
    private boolean hasUnsyncedData()
    {
        // must check if there are unsynced visits.
        Patients1Query pq1 = new Patients1Query(_db);
        return pq1.hasUnsyncedVisits();
    }

    /**
     * Runs when a child view's presenter finishes. The adapter is stopped and restarted around the
     * calendar icon update so the list redraws with current values, and then the child's type and
     * result decide any state change.
     */
    @Override
    public void childFinished(IBasePresenter child)
    {
        // refresh the menu since we may have new data sync info
        _view.stopAdapter(MAINTENANCE_LISTVIEW);
       
        // if a new setting has affected the physical menu items update them
        _calendarValidationMenuItem.setIconID(getCheckIcon(Settings.CALENDAR_VALIDATION.getValueAsBoolean()));

        // Only the calendar-validation item is refreshed. Other settings items keep the icons they
        // were last given in this presenter.
        _view.startAdapter(MAINTENANCE_LISTVIEW);

        // Only a renew or selective refresh that ends with the Save result code clears failure
        // mode. Other children and results leave _resultCode unchanged.
        if (child instanceof RenewPresenter)
        {
            if (child.getResultCode() == BasePresenter.ResultCodes.Save.Code) {
                // the db renew was successful set the failure mode off
                setDatabaseFailureMode(false);
                // If _db was null, a successful renew is followed by opening the handle. Any
                // exception leaves _db null.
                if (_db == null)
                {
                     try {
                         _db = BusinessApplication.getApplication().getDatabase();
                     } catch (Exception e) {
                         // an exception here means we can't deal with it, still no access
                     }
                }
            }
        }
        else if (child instanceof SelectiveRefreshPresenter)
        {
            if (child.getResultCode() == BasePresenter.ResultCodes.Save.Code) {
                setDatabaseFailureMode(false);
            }
        }
        else if (child instanceof ScreenDensityPresenter)
        {
            // Tells the view to apply a new screen density after a ScreenDensityPresenter child
            // finishes.
            _view.updateScreenDensity();
        }
    }

    // icon ids for a checked and an unchecked setting
    private int getCheckIcon(boolean flag)
    {
        // Maps a setting's boolean to the checked or unchecked list icon: true gives
        // CHECK_CHECKED.
        return (flag) ? Icons.ListIcons.CHECK_CHECKED : Icons.ListIcons.CHECK_NOTCHECKED;
    }

    /**
     * Reads the setting's current boolean value and maps it to an icon.
     */
    private int getCheckIcon(Settings settings)
    {
        return getCheckIcon(settings.getValueAsBoolean());
    }

    /**
     * A renew is refused while unsynced visits exist; the user can only dismiss the message.
     * Otherwise a Yes/No box decides whether the renew view starts, and its result is handled
     * later in childFinished.
     */
    private void performRenew()
    {
        // first check if the user is renewing with unsynced visits
        if (hasUnsyncedData())
        {
            // just show notification and return
            _view.showMessageBox(ResourceString.MX_UnsyncedVisitsRenew.toString(), new ResourceString[] { ResourceString.ACTION_DISMISS }, IBaseView.IconType.ERROR);
            return;
        }

        ResourceString choice;
        // showMessageBox blocks until a button is chosen and returns it. Any answer other than
        // Yes, including dismissing the box, does nothing.
        choice = _view.showMessageBox(
                ResourceString.MX_RenewConfirm.toString(),
                ResourceString.MX_RenewConfirmDesc.toString(),
                new ResourceString[] { ResourceString.ACTION_YES, ResourceString.ACTION_NO },
                IBaseView.IconType.QUESTION);

        // check ok
        if (choice == ResourceString.ACTION_YES)
        {
            RenewPresenter renewPresenter = new RenewPresenter(_pcstate);
            _view.startView(ViewTypes.RenewView, renewPresenter);
        }
    }

    /**
     * Only the Restore button starts the online restore view. Cancel or any other return does
     * nothing.
     */
    private void performOnlineRestore()
    {
        ResourceString action = ResourceString.ACTION_RESTORE;
        if (action == _view.showMessageBox(
                ResourceString.MX_OnlineRestoreConfirm.toString(), new ResourceString[] {action, ResourceString.ACTION_CANCEL }, IBaseView.IconType.QUESTION))
        {
            // start online restore process
            OnlineRestorePresenter presenter = new OnlineRestorePresenter(_pcstate);
            _view.startView(ViewTypes.OnlineRestore, presenter);
        }
    }

    /**
     * One valet view serves both the FDB download and the app package download. The DownloadType
     * passed by onListItemClick selects which one.
     */
    private void startValet(ValetUpdateThread.DownloadType updateType)
    {
        // About to start valet manually
        _view.startView(ViewTypes.Valet, new PCValetPresenter(_pcstate, updateType));

    }


    // Uploads a log file.
    private void uploadLogFile()
    {
        // The upload is handled by LogFileUploadPresenter inside the generic text-entry view,
        // titled "Upload Log File".
        final LogFileUploadPresenter presenter = new LogFileUploadPresenter(_pcstate, "Upload Log File");
        _view.startView(ViewTypes.PCTextEntry, presenter);
    }

    /**
     * Backup is disabled while the user credential cache reports troubleshooting mode. Otherwise
     * the user confirms, and the backup is started on the UI thread.
     */
    private void onBackupDatabase()
    {
        if (_system.RunningApplication().getUserCredentialCache().isTroubleshootingMode())
        {
            _view.showMessageBox(ResourceString.TROUBLESHOOTING_MODE_DISABLED_FEATURE.toString(), IBaseView.IconType.INFO);
        }
        else
        {
            ResourceString action = ResourceString.ACTION_BACKUP;
            // Posting backUpDatabase to the UI thread means this method returns at once, without
            // waiting for the backup.
            if (action == _view.showMessageBox(
                    ResourceString.MX_BackupDBConfirm.toString(), new ResourceString[] { action, ResourceString.ACTION_CANCEL }, IBaseView.IconType.QUESTION))
            {
                // start backup process
                BaseView.ThreadLock.postToUI(this::backUpDatabase);
            }
        }
    }

    /**
     * Runs on the UI thread through postToUI.
     */
    private void backUpDatabase()
    {
		IPCApplication app = BusinessApplication.getApplication();
		// runPointCareBackupInBackground returns an observable operation. BackupUserInterface
		// observes it with this presenter passed as the owner argument of observe.
		BackupAndRestoreKt.runPointCareBackupInBackground(app).observe(this, new BackupUserInterface(this));
    }

    // Result code reported to the caller: Cancel while the database is unusable, Save otherwise.
    private void setDatabaseFailureMode(boolean isfailure)
    {
        _resultCode = (isfailure) ? BasePresenter.ResultCodes.Cancel.Code : BasePresenter.ResultCodes.Save.Code;
    }

    /**
     * Confirms with the user, starts a background restore with RefreshDatabaseWorker, attaches
     * RestoreUserInterface as its observer on the UI thread, then blocks in awaitCompletion until
     * the restore ends.
     */
    private void performRestoreDB()
    {
        ResourceString action = ResourceString.ACTION_RESTORE;
        if (action != _view.showMessageBox(
                ResourceString.MX_RestoreDBConfirm.toString(), new ResourceString[] { action, ResourceString.ACTION_CANCEL }, IBaseView.IconType.WARNING))
            return;

        //Restore requires the current PCState, make sure that is set...
        if (PCState.getCurrentPCState() == null)
            PCState.setCurrentPCState(this._pcstate);

		IPCApplication app = BusinessApplication.getApplication();
		// startRestore receives the application and the worker class. It returns the operation
		// that is observed below.
		BackupOperation restore = BackupAndRestoreFunctionsKt.startRestore(app,
				RefreshDatabaseWorker.class);
		RestoreUserInterface rui = new RestoreUserInterface(this);
		// The observer is attached on the UI thread through postToUI, while this thread goes
		// straight on to wait in awaitCompletion.
		BaseView.ThreadLock.postToUI(() -> {
			restore.observe(this, rui);
		});

		// Only a restore that completes successfully reopens _db and clears failure mode. An
		// IOException from getDatabase leaves the previous handle and result code in place.
		if (rui.awaitCompletion()) {
			try {
				_db = BusinessApplication.getApplication().getDatabase();

				//the restore was successfull set the failure mode off
				setDatabaseFailureMode(false);
			} catch (IOException ignoredExceptiobn) {}
		}
    }

    /**
     * Delete the db. Sync is needed to recreate db
     */
    private void performDeleteDB()
    {
        // A Delete confirmation is required; any other answer returns without changes.
        ResourceString action = ResourceString.ACTION_DELETE;
        if (action != _view.showMessageBox(
                ResourceString.MX_DeleteDBConfirm.toString(), new ResourceString[] { action, ResourceString.ACTION_CANCEL }, IBaseView.IconType.WARNING))
            return;

        // A null _db is treated as already deleted, and the same "Database deleted." message is
        // shown.
        if (_db == null)
        {
            Logger.info("Delete Database", "Already Deleted");
            _view.showMessageBox("Database deleted.", IBaseView.IconType.INFO);
        }
        else
        {
            // Errors while closing are ignored so the file delete is still attempted.
            try
            {
                _db.close();
            }
            catch (Exception e)
            {
            }

            // The path is read after close. Once the file is deleted, failure mode is set, since
            // no database exists until a renew or sync builds one.
            String path = null;
            try
            {
                path = _db.getDatabasePath();
                FileUtils.delete(path);

                _view.showMessageBox("Database deleted.", IBaseView.IconType.INFO);

                // deleting the database is equivalent to a bad renew
                setDatabaseFailureMode(true);

                // re-initialize
                _db = null;
                // A fresh handle is opened on the new, empty database, and the current agent's
                // wound photo files are removed as well.
                _db = BusinessApplication.getApplication().getDatabase();
                _db.open();
                Integer agentId = _pcstate.Agent.getAgentID();
                WoundImageHelper.cleanupWoundPhotosForUserId(getApplication().getSystem().Storage(), agentId.toString());
            }
            catch (IOException e)
            {
                // Any IOException from the delete, the reopen or the cleanup lands here and shows
                // "Database NOT deleted.", whichever step threw.
                Logger.error(logTag(), Logger.convertExceptionToString(e));
                _view.showMessageBox("Database NOT deleted.", IBaseView.IconType.ERROR);

            }
        }
    }

    /**
     * Rebuilds the indexes of the main database and, if present, the ICD database.
     */
    private void performRepairKeys()
    {
        ResourceString action = ResourceString.MXACTION_REBUILD_INDEXES;
        if (action != _view.showMessageBox(
                ResourceString.MX_IndexingConfirm.toString(), new ResourceString[] { action, ResourceString.ACTION_CANCEL }, IBaseView.IconType.QUESTION))
            return;

        boolean success = false;
        try
        {
            // The progress indicator is closed in finally, so every exit after this line,
            // exceptions included, removes it before the result box appears.
            _view.startWorkInProgress("Indexing", ResourceString.MX_IndexingInprogress.toString());

            final IDatabase db = _db;
            final SchemaManager schemaManager = new PCSchemaManager(_db, BusinessApplication.getApplication().getSchema());
            // The Main database indexes are rebuilt with the last argument true, and the ICD
            // database's with false.
            schemaManager.recreateIndexes(null, db, true);

            // ICD.getICD may return null. In that case only the Main indexes are rebuilt and the
            // run still counts as a success.
            final IDatabase icdDatabase = ICD.getICD();
            if (icdDatabase != null) {
                schemaManager.recreateIndexes(null, icdDatabase, false);
            }

            success = true;
        }
        catch (Exception e)
        {
        	// The exception is only logged. The failure box below is what the user sees.
        	Logger.error(this.getClass().getSimpleName(), e);
        }
        finally
        {
            _view.finishWorkInProgress();
        }

        // indicate completion
        if (success) {
            _view.showMessageBox(ResourceString.MX_IndexingSuccess.toString(), IBaseView.IconType.INFO);
        } else {
            _view.showMessageBox(ResourceString.MX_IndexingFailure.toString(), IBaseView.IconType.ERROR);
        }
    }

    /**
     * Runs VACUUM on the database and shows by how much the file size was reduced.
     */
    private void performCompactDatabase()
    {
        // A Compact confirmation is required. After it, the indicator is shown before the file
        // checks, so each early return closes it again.
        ResourceString action = ResourceString.ACTION_COMPACT;
        if (action != _view.showMessageBox(
                ResourceString.MX_CompactDBConfirm.toString(), new ResourceString[] { action, ResourceString.ACTION_CANCEL }, IBaseView.IconType.QUESTION))
            return;

        _view.startWorkInProgress("Compact Database", "Compacting database");

        final String dbPath = _db.getDatabasePath();
        final File file = new File(dbPath);
        if (!file.exists())
        {
            _view.finishWorkInProgress();
            _view.showNotification(ResourceString.MX_NoDatabase.toString());
            return;
        }

        // pre-compact
        final long sizeBeforeCompact = file.length();
        // Stops on an empty file. This also keeps the percentage below from dividing by zero.
        if (sizeBeforeCompact == 0)
        {
            _view.finishWorkInProgress();
            _view.showNotification(ResourceString.MX_EmptyDatabase.toString());
            return;
        }

        // Run compaction
        try
        {
            _db.execRawMultiple("VACUUM");
        } catch (Exception e) {
            Logger.error("Compact", e);
            _view.showMessageBox("Database compact failed", IBaseView.IconType.ERROR);
        }

        // post compact
        final long sizeAfterCompact = new File(dbPath).length();

        // Fraction of the original size removed. 10,000,000 bytes before and 7,500,000 after gives
        // 1 - 0.75 = 0.25, shown as "Database size reduced by 25.0%". A file that grew gives a
        // negative figure.
        final float reduction = 1.0f - ((float) sizeAfterCompact / sizeBeforeCompact);
        _view.finishWorkInProgress();
        _view.showMessageBox(String.format(Locale.US, "Database size reduced by %1$3.1f%%", (reduction * 100.0f)), IBaseView.IconType.INFO);
    }

    /**
     * The work-in-progress indicator covers only creating the presenter and starting the view.
     * finally removes it whether or not either step throws.
     */
    private void performClearSingleVisit()
    {
    	
        try
        {
            _view.startWorkInProgress(ResourceString.LOADING_DATA.toString());

            final ClearSingleVisitPresenter pres = new ClearSingleVisitPresenter(_pcstate);
            
            _view.startView(ViewTypes.ClearSingleVisit, pres);
        }
        finally
        {
            _view.finishWorkInProgress();
        }       
    }

    /**
     * Clears the client data tables inside one transaction after a Clear confirmation. Any
     * exception rolls the whole clear back, logs it and shows an error, and the indicator is
     * always closed.
     */
    private void performClearClientData()
    {
        ResourceString action = ResourceString.ACTION_CLEAR;
        if (action != _view.showMessageBox(
                ResourceString.MX_ClearClientDataConfirm.toString(), new ResourceString[] { action, ResourceString.ACTION_CANCEL }, IBaseView.IconType.WARNING))
            return;

        try
        {
            _view.startWorkInProgress(ResourceString.MX_ClearClientDataWait.toString());

            // The transaction is opened before PCDatabaseFunctions runs, so a failure part way
            // through leaves no table half-cleared once the rollback runs.
            _db.beginTransaction();
            PCDatabaseFunctions dbfuncs = new PCDatabaseFunctions(this, _db, _system, BusinessApplication.getApplication().getSettings());
            dbfuncs.clearClientDataTables();
            _db.commitTransaction();

        }
        catch (Exception e)
        {
            _db.rollbackTransaction();
            Logger.error(logTag(), e);
            _view.showMessageBox(ResourceString.MX_ClearClientDataError.toString(), IBaseView.IconType.ERROR);
        }
        finally
        {
            _view.finishWorkInProgress();
        }
    }

    /**
     * The reset only blanks DB_LASTRENEWTABLE. It requires an existing database that has the
     * DBVariables table.
     */
    private void performResetRenewStatus()
    {
        // validate db
        if (_db == null || false == _db.tableExists("DBVariables"))
        {
            // A missing database or a missing DBVariables table ends the method before any
            // confirmation is shown.
            _view.showMessageBox(ResourceString.MX_EmptyDatabase.toString());
            return;
        }

        ResourceString action = ResourceString.ACTION_RESET;
        if (action != _view.showMessageBox(
                ResourceString.MX_ResetRenewConfirm.toString(), new ResourceString[] { action, ResourceString.ACTION_CANCEL }, IBaseView.IconType.QUESTION))
            return;

        // Setting null is the whole reset. No table is touched directly here.
        Settings.DB_LASTRENEWTABLE.setValue(null);
        _view.showNotification(ResourceString.MX_ResetRenewComplete.toString());
    }

    /**
     * Setting values are always stored as strings in pointcare, but we display and present them as booleans.
     * This method will toggle the flag value (mark or unmark) and alter the on screen checkbox image to reflect the change
     * @param menuItem menu selected
     */
    private void performToggleFlagSetting(final MenuItem menuItem, Settings settingName)
    {
        // toggle the setting to the opposite of the current value
        boolean setTo = !settingName.getValueAsBoolean();

        // stop the adapter so no further user input while we process
        _view.stopAdapter(MAINTENANCE_LISTVIEW);

        // update db
        settingName.setValue(Utilities.boolean2DBFlag(setTo));

        // update the ui
        menuItem.setIconID(getCheckIcon(setTo));

        // start the adapter
        _view.startAdapter(MAINTENANCE_LISTVIEW);
    }

    /**
     * Works like performToggleFlagSetting, but for VISITCOMPLETION_REQUIRED. When the setting is
     * on, its description is shown as a warning first. That box offers no cancel, so the toggle
     * always follows it.
     */
    private void performChangeRequiredCompletionFlag(final MenuItem menuItem)
    {
        final boolean currentSetting = Settings.VISITCOMPLETION_REQUIRED.getValueAsBoolean();

        if (currentSetting) {
            // the setting is on: show its description as a warning before turning it off
            _view.showMessageBox(ResourceString.MX_VisitCompletionRequiredDesc.toString(), IBaseView.IconType.WARNING);
        }

        // stop the adapter so no further user input while we process
        _view.stopAdapter(MAINTENANCE_LISTVIEW);

        // toggle the setting to the opposite of the current value
        boolean setTo = !currentSetting;

        // update db
        Settings.VISITCOMPLETION_REQUIRED.setValue(Utilities.boolean2DBFlag(setTo));

        // update the ui
        menuItem.setIconID(getCheckIcon(setTo));

        // start the adapter
        _view.startAdapter(MAINTENANCE_LISTVIEW);
    }

    /**
     * Asks the location API for a GPS-only reading, passing 90000, 100 and 1000 as its arguments.
     * Errors are logged and shown with the exception's message, and the indicator is removed in
     * finally either way.
     */
    private void performDiagnosticGPSReading()
    {
        LocationReading result = null;

        try
        {
            _view.startWorkInProgress("Obtaining Location Reading");
            result = _system.Location().getLocationReading(90000, 100, 1000, ILocationAPI.LocationProviderType.GPS);
        }
        catch (Exception e)
        {
            Logger.error("Location Reading", e);
            _view.showMessageBox("Error", e.getMessage(), IBaseView.IconType.ERROR);
        }
        finally
        {
            _view.finishWorkInProgress();
        }

        // A null reading without an exception shows nothing at all.
        if (result != null)
        {
            _view.showMessageBox("Location Reading\n" + result.toString());
        }
    }

    /**
     * getDatabaseUpToDateError returns null when the schema is current. Any message blocks
     * refresh, diagnoses update and sync.
     */
    private boolean shouldShowUpgradeError() {
        final String error = PCSchemaManager.getDatabaseUpToDateError(_db);
        return error != null;
    }

    /**
     * Runs the up-to-date check again rather than reusing a stored message.
     */
    private void showUpgradeError() {
        final String error = PCSchemaManager.getDatabaseUpToDateError(_db);
        _view.showMessageBox(error, IBaseView.IconType.ERROR);
    }

	/**
	 * Decides how to sync. A missing database, a failed renew or an out-of-date schema stops with
	 * a message. Otherwise the session model's refresh check selects the launchSyncPresenter mode.
	 */
	private void performSync()
	{
    	PCFalconSessionModel model = PCFalconSessionModel.getNewFalconSessionModel(_db, getApplication(), _view);


		// DB_RENEWFAILURE or a null _db stops the sync before the schema check, which reads _db.
		if (_db == null || Settings.DB_RENEWFAILURE.getValueAsBoolean())
        {
            // database does not exist
            _view.showMessageBox(ResourceString.MX_DBLoadProblem.toString(), IBaseView.IconType.ERROR);
            return;
        }

        if (shouldShowUpgradeError()) {
            showUpgradeError();
            return;
        }

        // Abort starts nothing. Refresh maps to (true, true), ScheduledSelectiveRefresh to (false,
        // true), and any other answer to a plain sync (false, false).
        switch (model.checkForDatabaseRefresh()) {
            case Abort:
                break;
            case Refresh:
                launchSyncPresenter(true, true);
                break;
            case ScheduledSelectiveRefresh:
                launchSyncPresenter(false, true);
                break;
            default:
                launchSyncPresenter(false, false);
                break;
        }
	}

    /*
     * Confirmation user interface for delete and restore.
     */
    private boolean validateDBAction(ResourceString dbAction)
    {
        // A scheduled or running wound image upload always blocks delete and restore. The
        // message's format slot gets "deleting" or "restoring" to match the action.
        boolean woundPhotoUploadTaskScheduled = WoundImageHelper.isWoundImageUploadScheduledOrInProgress();
        if (woundPhotoUploadTaskScheduled) {
            // if wound photo upload is scheduled, then show the blocking dialog
            // and tell user delete/restore is not allowed.
            _view.showMessageBox(
                    String.format(ResourceString.MX_BackgroundSyncInProgress.toString(),
                            (dbAction == ResourceString.ACTION_DELETE) ? "deleting" : "restoring"),
                    new ResourceString[] { ResourceString.ACTION_DISMISS },
                    IBaseView.IconType.WARNING);
            return false;
        }

        Integer agentId = _pcstate.Agent.getAgentID();
        // Counts the current agent's pending photo files; any count above zero counts as pending.
        boolean unsynchedPictures = WoundImageHelper.checkPendingPhotosForUser(getApplication().getSystem().Storage(), agentId.toString()) > 0;
        boolean unsynchedData = hasUnsyncedData();

        if (unsynchedData && unsynchedPictures == false) {
            ResourceString action = _view.showMessageBox(
                    ResourceString.MX_UnsyncedVisitsWarning.toString(), new ResourceString[]{dbAction, ResourceString.ACTION_CANCEL}, IBaseView.IconType.WARNING);
            // Visits pending but no photos: the box offers the action and Cancel, and true comes
            // back only if the user pressed the action.
            return (action == dbAction);
        }
        else {
            // Photos only: userOptions offers to schedule a background photo upload. Both pending:
            // the else branch offers a full sync. Nothing pending reaches the final return true
            // with no dialog.
            if ((unsynchedData == false) && unsynchedPictures) {
                // only wound images pending upload, provide the option to schedule background upload
                return userOptions(String.format(ResourceString.MX_PendingPhotosOnly.toString(),
                        (dbAction == ResourceString.ACTION_DELETE ? "delete" : "restore")),
                        dbAction, true);
            }
            else if (unsynchedData) {
                // show options in UI, provide for sync, cancel and delete/restore
                return userOptions(String.format(ResourceString.MX_PendingPhotosAndVisits.toString(),
                        (dbAction == ResourceString.ACTION_DELETE ? "delete" : "restore")),
                        dbAction, false);
            }
        }
        return true;
    }

    /*
     * Only called if there is unsynced data. User either has the option to choose
     * sync, or cancel the delete/restore process. used by confirm UI for
     * delete and restore.
     */
    private boolean userOptions(String message, ResourceString dbAction, boolean scheduleWoundPhotosOnly)
    {
        // Offers Sync, the database action and Cancel. Sync starts a photo upload or a full sync
        // but returns false, so the delete or restore does not happen on this click and must be
        // chosen again.
        ResourceString action = _view.showMessageBox(
                message,
                new ResourceString[] { ResourceString.ACTION_SYNC, dbAction, ResourceString.ACTION_CANCEL },
                IBaseView.IconType.WARNING);
        // A null answer comes from the system back button and counts as a cancel.
        if (action == null) // user O/S back button
            return false;

        switch (action) {
            case ACTION_SYNC:
                // When only photos are pending, their background upload is scheduled instead of
                // running a full sync.
                if (scheduleWoundPhotosOnly)
                {
                    WoundImageHelper.scheduleImageFilesUploadIfNeeded(getApplication());
                }
                else
                {
                    performSync();
                }
                break;
            // dbAction is either Delete or Restore, so pressing it returns true through either of
            // these labels.
            case ACTION_DELETE: // fall-through - this is ok we know dbAction is a delete
            case ACTION_RESTORE: // fall-through - this is ok we know dbAction is a restore
                return true;
            case ACTION_CANCEL:
                return false;
            default:
                // Any other answer cannot come from the three buttons offered, so it raises
                // UnsupportedValueException.
                throw new UnsupportedValueException(String.format("Unrecognized User Action: %s", action.toString()));
        }

        return false;
    }

    /**
     * Rebuilds a damaged database in a file named pc.db.repair, copies each table's rows into it,
     * then puts that file in place of the original. The repair runs only when DB_CORRUPTED is set
     * or the integrity check fails. Tables that fail to copy are collected in missedTables, and at
     * the end the user may refresh them.
     */
    private void performRepairDB()
    {
        // Start time used only for the duration logged near the end.
        HDateTime startRepair = new HDateTime();
        List<ITableInfo> missedTables = new ArrayList<ITableInfo>();

        IDatabase repairDB = null;
        //If the corrupted flag isn't set and the DB integrity check passes, no repair is run
        boolean success;
        try
        {
            //If unsynced data exists the renew option is not offered
            if (!hasUnsyncedData()) {
                // The renew suggestion is shown only when nothing is unsynced. Choosing Renew runs
                // performRenew, with its own checks and confirmation, and skips the repair.
                ResourceString action = _view.showMessageBox("It is recommended that you do a renew instead of repair since it would faster and cleaner.",
                        new ResourceString[]{ResourceString.ACTION_RENEW, ResourceString.ACTION_REPAIR}, IBaseView.IconType.QUESTION);
                if (action == ResourceString.ACTION_RENEW) {
                    performRenew();
                    return;
                }
            }

            ResourceString action = ResourceString.ACTION_REPAIR;
            if (action != _view.showMessageBox(ResourceString.MX_RepairDBConfirm.toString(), new ResourceString[] { action, ResourceString.ACTION_CANCEL }, IBaseView.IconType.QUESTION))
                return;

            _view.startWorkInProgress("Repairing database...");

            //If the database is not openable post a message saying failure
            success = (BusinessApplication.getApplication().getDatabase() != null && !Settings.DB_RENEWFAILURE.getValueAsBoolean());
            // Returning here still passes through finally, which closes the progress indicator.
            // The cleanup and result handling after the try are skipped.
            if (!success)
            {
                setDatabaseFailureMode(true);
                _view.showMessageBox(ResourceString.MX_RepairDBFailed.toString(), IBaseView.IconType.ERROR);
                return;
            }

            //If the database has no issues, post a message saying no repair is needed.
            if ((Settings.DB_CORRUPTED != null && Settings.DB_CORRUPTED.getValueAsBoolean()) || !_db.runDBIntegrityCheck())
            {
                //Check if there is enough space, size of the database plus 1MB for db repair.
                long dbsize = FileUtils.getFileSize(FileUtils.getDirectory(_db.getDatabasePath()),FileUtils.getFilename(_db.getDatabasePath())) + 1024 * 1024;

                //If there is no enough space on the installed SD card use device storage
                IStorageAPI.StorageProperties storageProperties = _system.Storage().getExternalStorageProperties();
                // Space needed is the database file size plus 1 MB; a 20,000,000-byte file needs
                // 21,048,576 bytes. External storage is tried first. Onboard storage is used if
                // external storage is missing or too small.
                if (storageProperties == null || storageProperties.freeSpaceInBytes < dbsize)
                    storageProperties = _system.Storage().getOnboardStorageProperties();

                success = (storageProperties != null && storageProperties.freeSpaceInBytes >= dbsize);
                if (!success)
                {
                    Logger.warning(logTag(), (storageProperties != null && storageProperties.type != null ? storageProperties.type.toString() : "null")
                            + " - Not enough space to run DB repair. Space Needed: " + dbsize + ", Space Available: " + (storageProperties == null ? 0 : storageProperties.freeSpaceInBytes));
                    _view.showMessageBox("There is not enough space to run the repair process.");
                    return;
                }

                // A repair file left over from an earlier run is deleted so the new database
                // starts from nothing.
                String dbPath = FileUtils.buildPath(storageProperties.dataDir, "pc.db.repair");
                if (FileUtils.fileExists(dbPath))
                    FileUtils.delete(dbPath);

                final SchemaManager schemaManager = new PCSchemaManager(_db, BusinessApplication.getApplication().getSchema());

                List<ITableInfo> allSchemaTables = schemaManager.getAllTables();

                // The repair copy is opened with getEncryptedDatabase. All drops, creates and row
                // copies share one transaction that is committed after the table loop.
                repairDB = BusinessApplication.getApplication().getEncryptedDatabase(dbPath);
                repairDB.beginTransaction();
                
                //Drop, and re-create all the tables
                Map<String, String> dropStatements = schemaManager.dropTableStatements();
                List<String> createStatements = schemaManager.createTableStatementsForCopy();

                // Drop statements run first on the new file, then the schema's create statements
                // for copy. The result is an empty table for every schema table.
                for(Map.Entry<String, String> entry : dropStatements.entrySet())
                {
                    repairDB.execNonQueryRaw(entry.getValue());
                }

                for(String createTableStatement : createStatements)
                {
                    repairDB.execNonQueryRaw(createTableStatement);
                }
                
                //Copy data from original database to repaired database table by table
                
                for (ITableInfo tableInfo : allSchemaTables)
                {
                    Logger.info("DB", tableInfo.getTableName());
                    // Builds a SELECT listing the schema's columns, so only columns the schema
                    // knows are read. Columns Id and Name of table Foo give "SELECT Id,Name FROM
                    // Foo".
                    StringBuilder whereColsBuffer = new StringBuilder();

                    // SQL to pull all data out of the current table
                    whereColsBuffer.append("SELECT ");
                    boolean first = true;
                    for (IColumnInfo col : tableInfo.getColumns())
                    {
                        if (first)
                        {
                            whereColsBuffer.append(col.getColumnName());
                            first = false;
                        }
                        else
                            whereColsBuffer.append("," + col.getColumnName());
                    }
                    whereColsBuffer.append(" FROM " + tableInfo.getTableName());
                    
                    
                    IQueryResult results = null;
                    try
                    {
                        results = _db.execRawQuery(whereColsBuffer.toString());

                        // A null result skips the table without recording it as missed. finally
                        // still runs for it.
                        if (results == null)
                            continue;

                        // Copies the rows through a temporary table into the table of the new database.
                        writeToNewDB(schemaManager, repairDB, tableInfo.getTableName(), results, tableInfo.getColumns());
                    }
                    catch (Exception e)
                    {
                        // A table whose read or copy throws is logged and added to missedTables.
                        // For a recoverable table the loop goes on with the next table.
                        Logger.warning(logTag(), e);
                        missedTables.add(tableInfo);

                        // determine if table is recoverable
                        if (!isTableRecoverable(tableInfo)) {
                            // An unrecoverable table ends the loop with success false. The commit
                            // below still runs, but the file swap is skipped and the repair file
                            // is deleted later.
                            success = false;
                            break;
                        }
                    }
                    finally
                    {
                        if (results != null)
                            results.close();
                    }
                }

                // The repair database's transaction is committed here, whether or not every table
                // was copied.
                repairDB.commitTransaction();

                Logger.info("DB", "** " + missedTables.size() + " Corrupted Tables **");
                for (ITableInfo info : missedTables)
                    Logger.verbose("DB", info.getTableName() + " - " + info.getTabletype().toString());

                // Swap order: close the repair database, close the original (errors ignored),
                // delete the original file, copy the repaired file to the original path, then
                // reopen _db on it.
                if (success)
                {
                    //close the db and move the repaired database in place
                    repairDB.close();

                    String dbOriginalPath = _db.getDatabasePath();

                    try
                    {
                        _db.close();
                    }
                    catch (Exception ex)
                    {
                        //no issues
                    }

                    FileUtils.delete(dbOriginalPath);
                    FileUtils.copy(repairDB.getDatabasePath(), dbOriginalPath);

                    //reopen the database and reload the settings
                    _db.open();
                    Settings.reloadSettings();
                    // Settings are reloaded from the repaired data, so the agent ID is read again
                    // from ACCOUNT_ID.
                    _pcstate.Agent.setAgentID(Settings.ACCOUNT_ID.getValueAsInt());

                }
            }
            else
            {
                // Neither the corrupted flag nor the integrity check calls for a repair, so
                // nothing is changed.
                _view.showMessageBox("Database is ok, there is no need to repair.");
                return;
            }

        }
        catch (Exception e)
        {
            // Any exception during the checks, the copy or the swap marks the repair as failed.
            Logger.error("DB", e);
            success = false;
        }
        finally
        {
            _view.finishWorkInProgress();
        }

        //Cleanup the temporary database file in any case
        if (repairDB != null && FileUtils.fileExists(repairDB.getDatabasePath()))
        {
            // Runs on every path that reaches this point, success included, because the repaired
            // file was copied rather than moved.
            try
            {
                FileUtils.delete(repairDB.getDatabasePath());
            }
            catch (IOException e)
            {
                Logger.warning("DB", e);
            }
        }

        // Elapsed milliseconds divided by 1000 and truncated, so 95,400 ms is logged as 95
        // seconds.
        long totalRepairTime = new HDateTime().getTime() - startRepair.getTime();
        totalRepairTime /= 1000;
        Logger.verbose("DB", "Total Time for DB Repair = " + totalRepairTime + " seconds");

        if (success )
        {
            // Success clears failure mode and then the corrupted flag.
            setDatabaseFailureMode(false);
            if(Settings.DB_CORRUPTED.getValue() != null && Settings.DB_CORRUPTED.getValueAsBoolean())
                Settings.DB_CORRUPTED.setValue("0");

            if (!missedTables.isEmpty()) {
                // Among missed LOOKUP tables, PatientStatus has its default rows restored in its
                // own transaction. The loop stops at the first such match.
                for (ITableInfo info : missedTables) {
                    if (info.getTabletype() == ITableInfo.TableType.LOOKUP) {
                        // If PatientStatus table is lookup, it is empty until we insert all default records...
                        if (info.getTableName().equalsIgnoreCase("PatientStatus")) {
                            try {
                                _db.beginTransaction();
                                new PatientStatusQuery(_db).recoverPatientStatusData();
                                _db.commitTransaction();
                            } catch (Exception e) {
                                _db.rollbackTransaction();
                                Logger.error("DB", e);
                            }
                            break;
                        }
                    }
                }


                Settings.DB_CORRUPTED.setValue("0");

                // The message lists every missed table, but only LOOKUP tables are passed to the
                // refresh below.
                StringBuilder dialogMessage = new StringBuilder();
                dialogMessage.append("The following tables must be refreshed to complete the repair process: \n");

                for (ITableInfo missedTableInfo : missedTables) {
                    dialogMessage.append("\n" + missedTableInfo.getTableName());
                }

                dialogMessage.append("\n\nDo you want to refresh now?");

                ResourceString choice = _view.showMessageBox(dialogMessage.toString(),
                        new ResourceString[]{ResourceString.ACTION_YES, ResourceString.ACTION_NO},
                        IBaseView.IconType.QUESTION);

                if (choice == ResourceString.ACTION_YES) {
                    // Only LOOKUP table names are copied into the array, filled from index 0 in
                    // order. The array is sized for all missed tables.
                    String[] missedTableNames = new String[missedTables.size()];
                    int tableCount = 0;
                    for (ITableInfo missedTable : missedTables) {
                        if (missedTable.getTabletype() != ITableInfo.TableType.LOOKUP)
                            continue;

                        missedTableNames[tableCount] = missedTable.getTableName();
                        tableCount++;
                    }

                    //Refresh the missed tables
                    onRefresh(missedTableNames);
                }
                else {
                    _view.showMessageBox("PointCare will not run correctly until a successful refresh is completed.", IBaseView.IconType.WARNING);
                }
            } else {
                // Nothing was missed, so the flag is cleared and plain success is reported.
                Settings.DB_CORRUPTED.setValue("0");
                _view.showMessageBox("Database repair was successful", IBaseView.IconType.INFO);
            }
        }
        else
        {
            //If the repair fails, it's the same as if the database renew failed
            setDatabaseFailureMode(true);
            // A failed repair sets the same failure mode as a failed renew.
            _view.showMessageBox(ResourceString.MX_RepairDBFailed.toString(), IBaseView.IconType.ERROR);
        }
    }

    /*
     * Creates a temporary table, inserts the rows into it in batches of 1000,
     * then copies the temporary table into the real table of the new database and drops it.
     */
    private void writeToNewDB(SchemaManager schemaManager, IDatabase repairDB, String tableName, IQueryResult results, List<IColumnInfo> columns)
    {
        // The rows are written into a table named TEMP_ plus the table name. That table must exist
        // in repairDB after this call.
        schemaManager.createTempTable(repairDB, tableName);

        String tempTableName = "TEMP_" + tableName;

        StringBuilder allRows = new StringBuilder();

        StringBuilder insertStatement = new StringBuilder();

        // Header shared by every row. Columns Id and Name of table Foo give "INSERT INTO
        // TEMP_Foo(Id,Name)VALUES(".
        insertStatement.append("INSERT INTO " + tempTableName.toString());
        insertStatement.append('(');
        boolean firstCol = true;
        for (IColumnInfo col : columns)
        {
            if (firstCol)
            {
                insertStatement.append(col.getColumnName());
                firstCol = false;
            }
            else
                insertStatement.append(',').append(col.getColumnName());
        }
        insertStatement.append(")VALUES(");

        int batchSize = 0;

        StringBuilder rowBuilder = new StringBuilder(1024 * 8);

        rowBuilder.append(insertStatement);

        while(results.moveNext())
        {
            rowBuilder.setLength(0);

            rowBuilder.append(insertStatement);
            boolean firstColRow = true;

            for (IColumnInfo col : columns)
            {
                String sql = null;

                IColumnInfo.BaseDataType colType = col.getColumnType();
                String colName = col.getColumnName();

                // Each value becomes an SQL literal: NULL for null, quoted text for Char, dates
                // and strings, and plain digits for numbers. Id 7 with Name O'Neil gives "INSERT
                // INTO TEMP_Foo(Id,Name)VALUES(7,'O''Neil');".
                switch (colType)
                {
                    case Char:
                        Character charValue = results.getCharAt(colName);
                        sql = "NULL";
                        if (charValue != null)
                            sql = "'" + charValue.toString() + "'";
                        break;
                    case DateTime:
                        HDateTime dateTimeValue = results.getDateTimeAt(colName);
                        // Columns flagged as UTC use the UTC sync format; the others use the local
                        // sync format.
                        HSimpleDateFormat formatter = (col.getDateTimeIsUTC() ? HDateTime.DateFormat_YMD_HMS_Sync_UTC : HDateTime.DateFormat_YMD_HMS_Sync);

                        String rowDTStr = null;
                        if (dateTimeValue != null)
                            rowDTStr = formatter.format(dateTimeValue);
                        sql = "NULL";
                        if (rowDTStr != null)
                            sql = "'" + rowDTStr.toString() + "'";
                        break;
                    case Date:
                        HDate dateValue = results.getDateAt(colName);

                        String rowDateStr = null;
                        // Written as zero-padded year-month-day with 1 added to getMonth, so year
                        // 2020, month value 7 and day 18 give '2020-08-18'.
                        if (dateValue != null)
                            rowDateStr = String.format(Locale.US, "%04d-%02d-%02d", dateValue.getYear(), dateValue.getMonth() + 1, dateValue.getDayOfMonth());
                        sql = "NULL";
                        if (rowDateStr != null)
                            sql = "'" + rowDateStr.toString() + "'";
                        break;
                    case Double:
                    case Numeric:
                        Double doubeValue = results.getDoubleAt(colName);
                        sql = "NULL";
                        if (doubeValue != null)
                            sql = doubeValue.toString();
                        break;
                    case Int:
                        Integer intValue = results.getIntAt(colName);
                        sql = "NULL";
                        if (intValue != null)
                            sql = intValue.toString();
                        break;
                    case Long:
                        Long longValue = results.getLongAt(colName);
                        sql = "NULL";
                        if (longValue != null)
                            sql = longValue.toString();
                        break;
                    case String:
                        String stringValue = results.getStringAt(colName);
                        // Single quotes are doubled, so the string cannot close the SQL literal
                        // early.
                        sql = "NULL";
                        if (stringValue != null)
                            sql = "'" + stringValue.toString().replace("'", "''") + "'";
                        break;
                    default:
                        // An unknown column type throws. The caller catches it and records the
                        // table as missed.
                        throw new MobileException("Unrecognized column data type");
                }

                if (firstColRow)
                {
                    rowBuilder.append(sql.toString());
                    firstColRow = false;
                }
                else
                {
                    rowBuilder.append(',');
                    rowBuilder.append(sql.toString());
                }
            }
            rowBuilder.append(");\n");
            allRows.append(rowBuilder);

            //execute the batch every 1000 rows and store in the database.
            batchSize++;
            // Rows are run in batches of 1000 through execRawMultiple. 2,500 rows run as 1000,
            // 1000 and, after the loop, the remaining 500.
            if (batchSize == 1000)
            {
                repairDB.execRawMultiple(allRows.toString());
                allRows.setLength(0);
                batchSize = 0;
            }
        }

        // Runs the last partial batch. Then the temp table is copied with an INSERT that has no
        // column list, so the SELECT * columns are matched to the real table by position, and the
        // temp table is dropped.
        if (allRows.length() > 0)
            repairDB.execRawMultiple(allRows.toString());

        //Copy and Drop the temporary table.
        repairDB.execNonQueryRaw("INSERT INTO " + tableName + " SELECT * FROM " + tempTableName);
        repairDB.execNonQueryRaw("DROP TABLE " + tempTableName);
    }

    private boolean isTableRecoverable(ITableInfo tableInfo) {
        // LOOKUP tables always count as recoverable. LOCAL tables count as recoverable unless
        // named in UNRECOVERABLE_LOCAL_TABLES, matched case-insensitively, so "dbvariables"
        // returns false. Every other table type is unrecoverable.
        if (tableInfo.getTabletype() == ITableInfo.TableType.LOOKUP) {
            return true;
        }
        if (tableInfo.getTabletype() == ITableInfo.TableType.LOCAL) {
            for (String table : UNRECOVERABLE_LOCAL_TABLES) {
                if (table.equalsIgnoreCase(tableInfo.getTableName())) {
                    return false;  // DBVariables, which stores the renew table information, table is unrecoverable
                }
            }
            return true;
        }
        return false;  // all other table types are not recoverable
    }

    /*
     * Blocks leaving the menu while a sync is still needed to complete the update
     */
	@Override
    public void onBackRequested()
    {
    	// Until needsForcedSyncRefresh returns false, the back request only shows a message and
    	// the view stays open.
    	if (_autoSchemaUpgradeHelper.needsForcedSyncRefresh())
        {
	        _view.showMessageBox("You must Sync to complete the PointCare update.");
        }
        else
	    {
            this.closeView();
        }
    }
}

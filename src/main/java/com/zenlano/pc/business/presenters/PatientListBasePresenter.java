/*
 * Presenter for the main patient list screen. It handles leaving the app, with an optional
 * background backup before shutdown. It turns options-menu ids into a presenter/view pair and
 * starts that pair. It runs sync after a confirmation prompt, picking full, scheduled-selective or
 * plain sync from the session model's refresh check. It takes a blocking worker GPS reading and
 * saves it. Subclasses can change the sync prompt with setSyncDialogPrompt and can set
 * _dateWatcher, which is paused before any child view starts.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.android.communications.backups.BackupOperation;
import com.zenlano.android.pc.datasource.FalconSessionDataSource;
import com.zenlano.android.ui.base.BaseView;
import com.zenlano.core.HAlarmLocalDateChange;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.ILocationReadingListener;
import com.zenlano.interfaces.IStorageAPI;
import com.zenlano.interfaces.LocationReading;
import com.zenlano.pc.business.AboutApplicationPresenter;
import com.zenlano.pc.business.BackupAndRestoreKt;
import com.zenlano.pc.business.BackupUserInterface;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.GPSReadingRequesterInfo;
import com.zenlano.pc.business.HRecertDataException;
import com.zenlano.pc.business.PCFalconSessionModel;
import com.zenlano.pc.business.PCGPS;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.WoundImageHelper;
import com.zenlano.pc.business.WoundImageRepository;
import com.zenlano.pc.business.presenters.demographics.FacilitiesSearchPresenter;
import com.zenlano.pc.business.presenters.idg.IDGListPresenter;
import com.zenlano.pc.business.presenters.nonvisit.NonVisitTimePresenter;
import com.zenlano.pc.business.presenters.reports.ServiceCodesReportPresenter;
import com.zenlano.pc.business.presenters.reports.TimeTrackerReportPresenter;
import com.zenlano.pc.business.presenters.reports.VisitFormatsReport;
import com.zenlano.pc.constants.GPSReadingType;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.IPCApplication;

import java.util.List;

import lib.core.crypto.EncryptedFileHandler;

/**
 * A Presenter for the list
 */
public class PatientListBasePresenter extends PCBasePresenter implements ILocationReadingListener
{
	/**
	 * Shown by the sync menu item until a subclass calls setSyncDialogPrompt.
	 */
	public static final String DEFAULT_SYNC_PROMPT                  = "Are you sure you want to sync?";
	
    /**
     * Ids handled by onOptionsItemSelected; AGENT, REFERENCE, VISITS and CLIENTMENU's siblings
     * without a case here (AGENT, REFERENCE, VISITS) fall to default and only reach the base class
     * handler.
     */
    public static final int OPT_MENU_ITEM_SYNC                             = 1;
    public static final int OPT_MENU_ITEM_CLIENTMENU                       = 2;
    public static final int OPT_MENU_ITEM_AGENT                            = 3;
    public static final int OPT_MENU_ITEM_REFERENCE                        = 4;
    public static final int OPT_MENU_ITEM_MAINTENANCE              		= 5;
    public static final int OPT_MENU_ITEM_AGENT_NVA                        = 6;
    public static final int OPT_MENU_ITEM_AGENT_TIMETRACKER                = 7;
    public static final int OPT_MENU_ITEM_AGENT_DASHBOARD                  = 8;
    public static final int OPT_MENU_ITEM_AGENT_GPSREADING                	= 9;
    public static final int OPT_MENU_ITEM_REFERENCE_PHYSICIANS             = 10;
    public static final int OPT_MENU_ITEM_REFERENCE_SERVICECODES           = 11;
    public static final int OPT_MENU_ITEM_REFERENCE_TEACHINGGUIDES         = 12;
    public static final int OPT_MENU_ITEM_REFERENCE_VISITFORMATS           = 13;
    public static final int OPT_MENU_ITEM_REFERENCE_ABOUT_APP              = 14;
    public static final int OPT_MENU_ITEM_UPLOADLOGFILE                    = 15;
    public static final int OPT_MENU_ITEM_VISITS        					= 16;
    public static final int OPT_MENU_ITEM_REFERENCE_FACILITIES             = 17;
    public static final int OPT_MENU_ITEM_IDG_MEETINGS                     = 18;

	public PatientListBasePresenter(PCState pcstate)
	{
		super(pcstate);
	}

	@Override
    public void onBackRequested()
	{
		// The button set depends on troubleshooting mode, which omits quit-and-backup, so the
		// dialog offers either two or three choices.
		ResourceString[] options = null;

		// Offer the backup option, except when running in troubleshooting mode.
		if (_system.RunningApplication().getUserCredentialCache().isTroubleshootingMode())
		{
			options = new ResourceString[] { ResourceString.ACTION_QUIT, ResourceString.ACTION_DONT_QUIT };
		}
		else
		{
			options = new ResourceString[] { ResourceString.ACTION_QUIT, ResourceString.ACTION_QUIT_AND_BACKUP, ResourceString.ACTION_DONT_QUIT};
		}
		// The message box blocks and returns the chosen action; DONT_QUIT matches neither branch
		// below and leaves the screen as it was.
		ResourceString response = _view.showMessageBox
				(ResourceString.CONFIRM_EXITPOINTCARE.toString(), options, IBaseView.IconType.QUESTION);

		// Backup & exit
		if (response == ResourceString.ACTION_QUIT_AND_BACKUP && !_system.RunningApplication().getUserCredentialCache().isTroubleshootingMode())
		{
			// The troubleshooting check is repeated in the condition, so no backup starts in that
			// mode whatever the response is.
			_view.showNotification("Backing up database");
			_view.goHome();

			final IPCApplication businessApplication = BusinessApplication.getApplication();
            // Run the backup in the background; the user interface object
            // observes it and reports its progress.
            BackupOperation operation = BackupAndRestoreKt.runPointCareBackupInBackground(businessApplication);
            // The observer is registered on the UI thread via postToUI, while this thread waits in
            // awaitCompletion; endProgram runs only after that wait returns.
            BackupUserInterface backupUserInterface = new BackupUserInterface(this);
            BaseView.ThreadLock.postToUI(() -> {
                operation.observe(this, backupUserInterface);
            });
            backupUserInterface.awaitCompletion();
			endProgram();
		}
		// Exit
		else if ( response == ResourceString.ACTION_QUIT)
		{
			endProgram();
		}
		// All other options are ignored (cancel).
	}

	/** Get an IBasePresenter associated with a full refresh or partial refresh */
	private IBasePresenter getSyncPresenter(final boolean performFullRefresh, final boolean scheduledRefresh)
	{
		// Setup a helper class for managing photograph upload+download
		final IStorageAPI storageAPI = getApplication().getSystem().Storage();
		// Built for every sync variant: wound images live in the storage location for WOUNDIMAGES
		// and are read and written through a handler keyed with the user's database key.
		final WoundImageRepository repository = new WoundImageRepository(
                storageAPI.getRecommendedStorageLocationFor(IStorageAPI.DataType.WOUNDIMAGES).dataDir,
                this._db,
                new EncryptedFileHandler(getApplication().getUserCredentialCache().getUserDatabaseKey())
        );
		final WoundImageHelper imageHelper = new WoundImageHelper(getApplication(), repository);

		// A full refresh takes priority over scheduledRefresh; onOptionsItemSelected passes (true,
		// true) for Refresh, (false, true) for ScheduledSelectiveRefresh and (false, false)
		// otherwise.
		if (performFullRefresh)
		{
			// Full refresh of all lookup tables
			List<String> forcedRefresh = PCFalconSessionModel.GetLookupTables(BusinessApplication.getApplication().getSchema());
			SyncPresenter syncpresenter = new SyncPresenter(_pcstate,forcedRefresh,imageHelper);
			// A full refresh also sets the scheduled selective flag, so the sync presenter sees
			// both flags as true.
			syncpresenter.setFullRefresh(true);
			syncpresenter.setScheduledSelectiveRefresh(true);

			return syncpresenter;
		}
		else if(scheduledRefresh){
			// These four stored dates feed FalconSessionDataSource, from which the list of tables
			// due for a scheduled selective refresh is computed.
			HDateTime forceDBRefEffectiveDate 		 = HDateTime.valueOf(Settings.LAST_FORCE_DBREFRESH_EFFECTIVE_DATE.getValue());
			HDateTime currentForceDBRefEffectiveDate = HDateTime.valueOf(Settings.FORCE_DBREFRESH_EFFECTIVE_DATE.getValue());
			HDateTime lastFullRefreshDate 			 = HDateTime.valueOf(Settings.DB_LASTFULLREFRESHDATE.getValue());
			HDateTime lastRenew 					 = HDateTime.valueOf(Settings.DB_LASTRENEWDATE.getValue());
			FalconSessionDataSource dataSource = new FalconSessionDataSource(_db, getApplication(),
					forceDBRefEffectiveDate, currentForceDBRefEffectiveDate, lastFullRefreshDate, lastRenew);

			List<String> lookupsMarkedForRefresh =
					PCFalconSessionModel.GetScheduledSelectiveRefreshTables(dataSource);

			SyncPresenter syncpresenter = new SyncPresenter(_pcstate,lookupsMarkedForRefresh,imageHelper);
			syncpresenter.setScheduledSelectiveRefresh(true);
			return syncpresenter;
		}
		else
		{
			// Normal sync without a refresh
			return new SyncPresenter(_pcstate, imageHelper);
		}

	}

    /** Handle option menu requests */
    @Override
    public boolean onOptionsItemSelected(int itemID)
    {
    	// Both start null and a view is started only when a case sets both, so a failed or
    	// declined case (recert error, sync cancelled, invalid dashboard) starts nothing.
    	IBasePresenter presenter = null;
    	ViewTypes view = null;

    	switch (itemID)
    	{
    		case OPT_MENU_ITEM_CLIENTMENU:
    			// Building the client menu presenter can throw HRecertDataException; its message
    			// is shown as a warning and the method returns true without reaching the base
    			// handler.
    			try
    			{
    				presenter = new ClientMenuPresenter(_pcstate);
    				view = ViewTypes.ClientMenu;
    			}
    			catch (HRecertDataException recertex)
    			{
    				_view.showMessageBox(recertex.getMessage(), IBaseView.IconType.WARNING);
    				return true;
    			}
    			break;

    		case OPT_MENU_ITEM_SYNC:
                // Asks with the current prompt text; any answer other than ACTION_SYNC leaves
                // presenter null, so no sync view opens.
                ResourceString response = _view.showMessageBox
                        (_syncDialogPrompt, new ResourceString[] { ResourceString.ACTION_SYNC, ResourceString.ACTION_CANCEL }, IBaseView.IconType.QUESTION);
                
       			if (response  == ResourceString.ACTION_SYNC )
    			{

                    // The session model gets the database, application and view, and
                    // checkForDatabaseRefresh decides which kind of sync presenter is built below.
                    PCFalconSessionModel sessionModel = PCFalconSessionModel.getNewFalconSessionModel(_db, getApplication(), _view);
                    switch(sessionModel.checkForDatabaseRefresh()){
                        case Abort:
                            // Abort.  The user elected to cancel.
                            return true;
						case Refresh:
							// Full refresh, then sync
							presenter = getSyncPresenter(true, true);
							break;
                        case ScheduledSelectiveRefresh:
							// Refresh only the tables marked for a scheduled selective refresh
							presenter = getSyncPresenter(false, true);
							break;
                        default:
                            // Normal sync without a refresh
                            presenter = getSyncPresenter(false, false);
                            break;
                    }

    				view = ViewTypes.SyncView;
    			}
                break;

    		case OPT_MENU_ITEM_AGENT_NVA :
    			presenter = new NonVisitTimePresenter(_pcstate);
    			view = ViewTypes.NonVisitTime;
    			break;

    		case OPT_MENU_ITEM_AGENT_TIMETRACKER :
				// The finally block dismisses the loading indicator even if the report presenter's
				// constructor throws.
				try {
					_view.startWorkInProgress(ResourceString.LOADING_DATA.toString());
					presenter = new TimeTrackerReportPresenter(_pcstate);
					view = ViewTypes.TimeTrackerReport;
				} finally {
					_view.finishWorkInProgress();
				}
    			break;

    		case OPT_MENU_ITEM_AGENT_DASHBOARD :
				// Only a dashboard that reports isValid is started; otherwise the case ends with
				// nothing opened.
				WorkerDashboardPresenter dashboardPresenter = new WorkerDashboardPresenter(_pcstate);
				if(dashboardPresenter.isValid()){
					presenter = dashboardPresenter;
					view = ViewTypes.Dashboard;
				}
    			break;
    			
    		case OPT_MENU_ITEM_AGENT_GPSREADING:
    			// read a location (blocking) and save it to the db,
    			// report result of that operation
    			performAgentLocationReading();
    			// Returns directly, so the GPS item never reaches the base class handler.
    			return true;

    		case OPT_MENU_ITEM_MAINTENANCE:
    			presenter = new MaintenanceMenuPresenter(_pcstate,false);
    			view = ViewTypes.MaintenanceDatabase;
    			break;

    		case OPT_MENU_ITEM_REFERENCE_PHYSICIANS :
    			final PhysicianSearchPresenter physician = new PhysicianSearchPresenter(_pcstate);
    			// Browse mode is switched on before the presenter is handed to the view.
    			physician.setBrowseMode(true);
    			presenter = physician;
    			view = ViewTypes.PhysicianSearch;
    			break;
    			
    		case OPT_MENU_ITEM_REFERENCE_SERVICECODES :
    			presenter = new ServiceCodesReportPresenter(_pcstate);
    			view = ViewTypes.ServiceCodesReport;
    			break;
    			
    		case OPT_MENU_ITEM_REFERENCE_TEACHINGGUIDES :
    			presenter = new TeachingGuidesPresenter(_pcstate);
    			view = ViewTypes.TeachingGuides;
    			break;

    		case OPT_MENU_ITEM_REFERENCE_VISITFORMATS:
    			presenter = new VisitFormatsReport(_pcstate);
    			view =  ViewTypes.VisitFormatReport;
    			break;
    			
    		case OPT_MENU_ITEM_REFERENCE_ABOUT_APP:
    			presenter = new AboutApplicationPresenter(_pcstate);
    			view =  ViewTypes.AboutApplication;
    			break;

            case OPT_MENU_ITEM_UPLOADLOGFILE :
                presenter = new LogFileUploadPresenter(_pcstate,"Upload Log File");
                view = ViewTypes.PCTextEntry;
                break;

    		case OPT_MENU_ITEM_REFERENCE_FACILITIES:
    			presenter = new FacilitiesSearchPresenter(_pcstate,true);
    			view =  ViewTypes.FacilitiesList;
    			break;

    		case OPT_MENU_ITEM_IDG_MEETINGS:
				presenter = new IDGListPresenter(_pcstate);
				view = ViewTypes.IDGMeetingList;
				break;

    		default:
    			break;
    	}

    	// The date watcher, if a subclass set one, is paused before the child view takes over.
    	if (view != null && presenter != null)
    	{
    		if (_dateWatcher != null) {_dateWatcher.pause();}
    		_view.startView(view, presenter);
    	}

    	// Reached by every case except the recert-error, sync-abort and GPS early returns.
    	return super.onOptionsItemSelected(itemID);
    }

    /**
     * Returns false when the setting disables the feature or the user does not choose Begin;
     * returns true once a reading was attempted, whether or not it succeeded.
     */
    protected boolean performAgentLocationReading()
    {
    	// Only run the location code if allowed in settings
    	if (!Settings.ENABLEGPSINPOINTCAREFORWORKERADDRESSES.getValueAsBoolean())
    	{
    		_view.showMessageBox("This feature is not available");
    		return false;
    	}

    	// prompt the user to ensure they are ready
    	final String msg = ResourceString.GPS_Instructions.toString();
		if (_view.showMessageBox
				("You are about to start a GPS reading at your residence.  " + msg, new ResourceString[] { ResourceString.ACTION_BEGIN, ResourceString.ACTION_CANCEL }, IBaseView.IconType.QUESTION) != ResourceString.ACTION_BEGIN)
		{
			return false;
		}

		LocationReading reading = null;
		try
		{
            // Raise the power requirements while the reading is taken.
			_system.Power().setPowerRequirements(3);
			// The progress message appears after power requirements are raised; getLocationReading
			// blocks this thread until it returns a reading.
			_view.startWorkInProgress("Please wait", "Obtaining GPS Reading ...");

			// Request the device to fix its location
			reading = _system.Location().getLocationReading(
				PCGPS.getTimeoutMS(),
				PCGPS.getDesiredAccuracyMeters(),
				PCGPS.getRequiredAccuracyMeters(),
				PCGPS.getLocationProvider());

		}
        finally
        {
			// Runs even if getLocationReading throws, so the progress indicator is dismissed and
			// power requirements go back to 0.
			_view.finishWorkInProgress();
			_system.Power().setPowerRequirements(0);
		}

        // Saved even when the reading is null or invalid.
        _gps.saveToDB(
        		_pcstate.Agent.getAgentID(),
        		GPSReadingType.Worker,
        		reading);

        // Generate confirmation message
		StringBuilder sb = null;
		// Success needs a non-null, valid reading; otherwise the error text uses the reading's
		// ErrorMessage when one exists, else a generic message.
		if (reading != null && reading.isValid())
		{
			sb = new StringBuilder("GPS Reading successful.");
			_view.showMessageBox(sb.toString());
		}
		else
		{
			String errorMsg = "Unable to obtain a GPS reading";
			if (reading != null && reading.ErrorMessage != null)
			{
				errorMsg = "GPS: " + reading.ErrorMessage;
			}
			_view.showMessageBox(errorMsg, IBaseView.IconType.ERROR);
        }


		return true;
    }

	/**
	 * PCGPS reports the finished reading; the tag must be a GPSReadingRequesterInfo or null for
	 * the cast, and a non-null one is cleared afterwards.
	 */
	@Override
	public void onLocationReadingComplete(LocationReading reading, Object tag)
	{
		_gps.onLocationReadingCompleted(_view, reading, tag);
		final GPSReadingRequesterInfo info = (GPSReadingRequesterInfo)tag;
		if (info != null) {info.clear();}
	}

	/**
	 * Closes the view first, then asks the application to prepare for shutdown.
	 */
	protected void endProgram()
	{
		_view.close();
        final IPCApplication businessApplication = BusinessApplication.getApplication();
		businessApplication.prepareApplicationForShutdown();
	}

	protected String getSyncDialogPrompt() {
		return _syncDialogPrompt;
	}

	protected void setSyncDialogPrompt(String syncDialogPrompt) {
		_syncDialogPrompt = syncDialogPrompt;
	}

	private String _syncDialogPrompt = DEFAULT_SYNC_PROMPT;
	/**
	 * This presenter is passed to PCGPS and implements ILocationReadingListener, the interface
	 * behind onLocationReadingComplete.
	 */
	protected PCGPS _gps = new PCGPS(_db, _system, this);
	/**
	 * Stays null unless a subclass assigns it; onOptionsItemSelected checks for null before
	 * pausing.
	 */
	protected HAlarmLocalDateChange _dateWatcher = null;
}

/*
 * Runs the Valet update screen, which downloads the application package, the FDB medication files,
 * or both from a server chosen by a server code. The constructors record the requested download
 * type, server code and auto-start flag through commonConstruction, which drops the request to an
 * APK-only download when FDB downloads are not allowed. onCreated fills the controls and may
 * auto-start. startValet, reached from any button press or from auto-start, validates the code and
 * checks the network. It may block on unsynced visits, then runs ValetUpdateThread.checkForUpdates
 * and reports the result. The static helpers use settings and user prompts to decide whether to
 * open this screen at all.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.android.communications.ValetCouldNotFindAgencyException;
import com.zenlano.android.communications.ValetUpdateThread;
import com.zenlano.android.pc.db.query.Patients1Query;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.presenters.ValetNagHelper;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IValetPresenter;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.FDB;
import com.zenlano.pc.business.NetworkStateHelper;
import com.zenlano.pc.business.PCFalconSession;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.constants.ViewTypes;

import java.security.InvalidParameterException;
import java.util.Calendar;

public class PCValetPresenter extends PCBasePresenter implements IValetPresenter
{
    /**
     * Appended to the server code before every server call, so an entered code of "ABC" is sent as
     * "ABC_A".
     */
    public static final String SERVERCODE_SUFFIX = "_A";

    /**
     * Control ids passed to the view; onCheckedChanged only reacts to VALET_FDB_INCLUDED_CHECK.
     */
    public static final int VALET_SERVERCODE = 1;
    public static final int VALET_UPDATEBUTTON = 2;
    public static final int VALET_PROGRESS = 3;
    public static final int VALET_TEXT = 4;
    public static final int VALET_FDB_INCLUDED_CHECK = 5;

    /**
     * Serves both as the edit field's length limit and as the limit passed to getLatestVersion.
     */
    private final int MAX_LENGTH_SERVERCODE = 30;

    /**
     * Re-entry guard for startValet; resetControls clears it, but the early return after a network
     * problem does not.
     */
    private boolean _alreadyStarted = false;
    private boolean _autoStartValet = false;
    /**
     * State of the FDB checkbox: set in construction for FDB or ALL requests, updated by
     * onCheckedChanged, and read by startValet to widen an APK request to ALL.
     */
    private boolean _checkboxDownloadFDB = false;

    private String _serverCode;
    private ValetUpdateThread.DownloadType _downloadType;

    /**
     * Lazily filled caches where null means not yet computed; each is evaluated at most once per
     * presenter.
     */
    private Boolean _hasUnSyncVisits = null;
    private Boolean _allowFDBDownload = null;
    /**
     * closeView stops this session if it is set.
     */
    PCFalconSession _falconSession = null;

    /**
     * Because there is no PCState, isFDBDownloadAllowed returns false and the type always becomes
     * DOWNLOAD_APK; requires a non-null type and a non-empty code.
     */
    public PCValetPresenter(ValetUpdateThread.DownloadType downloadType, String serverCode, boolean autoStartValet)
    {
        super(null);
        if(downloadType == null)
            throw new InvalidParameterException("downloadType");
        if(Utilities.isNullOrEmpty(serverCode))
            throw new InvalidParameterException("serverCode");

        commonConstruction(downloadType, serverCode, autoStartValet);
    }

    /**
     * Requests everything with no server code, so the code field starts empty and the user must
     * type one before validateInput passes.
     */
    public PCValetPresenter(PCState pcstate)
    {
        super(pcstate);

        commonConstruction(ValetUpdateThread.DownloadType.DOWNLOAD_ALL, null, false);
    }

    /**
     * The server code comes from the SERVER_CODE setting, and there is no auto-start.
     */
    public PCValetPresenter(PCState pcstate, ValetUpdateThread.DownloadType downloadType)
    {
        super(pcstate);

        if(downloadType == null)
            throw new InvalidParameterException("downloadType");

        commonConstruction(downloadType, Settings.SERVER_CODE.getValue(), false);
    }

    /**
     * Same as the previous constructor, but the caller chooses whether startValet runs as soon as
     * the view is created.
     */
    public PCValetPresenter(PCState pcstate, ValetUpdateThread.DownloadType downloadType, boolean autoStartValet)
    {
        super(pcstate);

        if(downloadType == null)
            throw new InvalidParameterException("downloadType");

        commonConstruction(downloadType, Settings.SERVER_CODE.getValue(), autoStartValet);
    }

    /**
     * Must run after super(...) has stored the PCState, because isFDBDownloadAllowed reads it.
     */
    private void commonConstruction(ValetUpdateThread.DownloadType downloadType, String serverCode, boolean autoStartValet)
    {
        _downloadType = downloadType;
        _serverCode = serverCode;
        _autoStartValet = autoStartValet;
        if(!isFDBDownloadAllowed())
        {
            Logger.info("Valet", String.format("FDB download is not allowed. Switching download type from %s to %s",
                    _downloadType == null ? "null" : _downloadType.toString(),
                    ValetUpdateThread.DownloadType.DOWNLOAD_APK.toString()));

            _downloadType = ValetUpdateThread.DownloadType.DOWNLOAD_APK;
        }

        // Tests the type as passed in, before the downgrade above.
        if((downloadType == ValetUpdateThread.DownloadType.DOWNLOAD_FDB) || (downloadType == ValetUpdateThread.DownloadType.DOWNLOAD_ALL))
            _checkboxDownloadFDB = true;
    }

    /**
     * Takes the code from the edit field, not from the stored value; an empty field shows an error
     * and leaves _serverCode unchanged.
     */
    private boolean validateInput()
    {
        String serverCode = _view.getEditText(VALET_SERVERCODE);
        if(Utilities.isNullOrEmpty(serverCode))
        {
            _view.showMessageBox("Please enter a Server Code", IBaseView.IconType.ERROR);
            return false;
        }
        _serverCode = serverCode;
        return true;
    }

    private void startValet()
    {
        // A second press while a run is active is ignored.
        if(_alreadyStarted)
            return;

        _alreadyStarted = true;
        // The update button stays disabled until resetControls runs.
        _view.setEnabled(VALET_UPDATEBUTTON, false);

        if(!validateInput())
        {
            resetControls();
            return;
        }

        // When handleNetworkState returns true, the screen is closed and nothing further runs.
        if(NetworkStateHelper.handleNetworkState(_view, _system.Network().getNetworkState(), _system))
        {
            _view.close();
            return;
        }

        // Only asks the server for its latest version when an upgrade could hit unsynced visits;
        // otherwise it goes straight to the download.
        if(needToCheckIfUpgradeWillChangeSchema())
        {
            String latestVersion;
            try
            {
                // Uses the suffixed code; both failure branches below re-enable the button before
                // showing their message, so the user can retry.
                latestVersion = ValetUpdateThread.getLatestVersion(_system, _serverCode + SERVERCODE_SUFFIX, MAX_LENGTH_SERVERCODE);
            }
            catch (ValetCouldNotFindAgencyException validException)
            {
                resetControls();
                _view.showMessageBox("Your account is currently not configured for Valet access", IBaseView.IconType.INFO);
                return;
            }
            catch (Exception exception)
            {
                resetControls();
                _view.showMessageBox("Could not connect to server. Please check your internet connection.");
                return;
            }

            ValetNagHelper helper = new ValetNagHelper(_system, BusinessApplication.getApplication().getSettings(),
                    Settings.VALET_NAG_ENABLED.getValueAsBoolean(), latestVersion);

            // A schema-changing upgrade is refused while visits are unsynced, and the message
            // reports how many there are.
            if(helper.willLatestVersionUpgradeSchema())
            {
                resetControls();
                int syncedCount = new Patients1Query(_db).countUnsyncedVisits();
                String message = String.format(ResourceString.MX_UnsyncedVisitsValet.toString(), syncedCount);
                _view.showMessageBox(message, new ResourceString[] { ResourceString.ACTION_DISMISS }, IBaseView.IconType.ERROR);
                return;
            }
        }

        // Resets the progress bar before the update thread starts.
        _view.setProgressPercent(VALET_PROGRESS, 0);

        ValetUpdateThread.DownloadType requestedType = _downloadType;
        // Example: an APK request with the FDB box ticked is sent as DOWNLOAD_ALL, while the
        // stored _downloadType stays DOWNLOAD_APK.
        if((_downloadType == ValetUpdateThread.DownloadType.DOWNLOAD_APK) && _checkboxDownloadFDB)
            requestedType = ValetUpdateThread.DownloadType.DOWNLOAD_ALL;

        String serverCode = _serverCode + SERVERCODE_SUFFIX;

        // The presenter is passed in, giving the thread access to this class's IValetPresenter
        // overrides such as updateProgress and updateText.
        final ValetUpdateThread valetUpdateThread = new ValetUpdateThread(requestedType, this,
                _system, BusinessApplication.getApplication(), _system.Application().getApplicationPathname(), serverCode);

        // Only INSTALLED and UPTODATE are handled; any other result leaves the screen open and
        // falls through to the cache clear and reset below.
        ValetUpdateThread.Result result = valetUpdateThread.checkForUpdates();
        switch(result)
        {
            case INSTALLED:
            case UPTODATE:
                // FDB-only downloads do not record a minimum installed version; both other types
                // do.
                switch(requestedType)
                {
                    case DOWNLOAD_ALL:
                    case DOWNLOAD_APK:
                        ValetUpdateThread.saveLastMinVersionInstalled(BusinessApplication.getApplication().getSettings());
                        break;
                }

                // The message text comes from the type actually requested, so an upgraded ALL
                // request reports with ALL's messages.
                String msg = (result == ValetUpdateThread.Result.UPTODATE) ? requestedType.getUpToDateMessage() : requestedType.getInstalledMessage();
                _view.showMessageBox(msg);
                // Marks the presenter's result as a save before the view is closed.
                _resultCode = BasePresenter.ResultCodes.Save.Code;

                // Uses the original _downloadType, so a request widened to ALL never shows this
                // notice; the unsynced-visit check reuses the cached value.
                if (_downloadType == ValetUpdateThread.DownloadType.DOWNLOAD_FDB && result == ValetUpdateThread.Result.INSTALLED && this.hasUnsyncedVisits())
                {
                    _view.showMessageBox(ResourceString.medications_FDB_update_med_interaction_check.toString(),
                            new ResourceString[] {ResourceString.ACTION_DISMISS}, IBaseView.IconType.INFORMATION);
                    Logger.info("Valet", ResourceString.medications_FDB_update_med_interaction_check.toString());
                }
                // Closes the FDB files after any successful update.
                FDB.close();

                _view.close();
                break;
        }

        // Runs for every result that reaches this point, including after the view has been closed.
        Settings.ClearValetCacheInformation();
        resetControls();
    }

    /**
     * Clears the status text, lifts the re-entry guard and re-enables the update button.
     */
    private void resetControls()
    {
        updateText("");
        _alreadyStarted = false;
        _view.setEnabled(VALET_UPDATEBUTTON, true);
    }

    /**
     * Example: an APK download with the hard stop enabled, renewless disabled, code "ABC" and one
     * unsynced visit gives true; an FDB download, or the code "pcold" in any case, gives false.
     */
    private boolean needToCheckIfUpgradeWillChangeSchema()
    {
        if(_downloadType != ValetUpdateThread.DownloadType.DOWNLOAD_FDB &&
                Settings.ENABLE_VALET_HARDSTOP_FOR_INCOMPLETE_VISITS.getValueAsBoolean() &&
                !Settings.RENEWLESS_ENABLED.getValueAsBoolean() &&
                (_serverCode == null || !_serverCode.equalsIgnoreCase("PCOLD")) && hasUnsyncedVisits())
            return true;

        return false;
    }

    /**
     * Queried on first use and cached, so later checks in the same run do not touch the database
     * again.
     */
    private boolean hasUnsyncedVisits()
    {
        if (_hasUnSyncVisits == null)
            _hasUnSyncVisits = new Patients1Query(_db).hasUnsyncedVisits();
        return _hasUnSyncVisits;
    }

    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        initializeControls();
        // Controls are initialized first because startValet reads the server code back from the
        // edit field.
        if(_autoStartValet)
            startValet();
    }

    private void initializeControls()
    {
        _view.setMaxLength(VALET_SERVERCODE, MAX_LENGTH_SERVERCODE);
        _view.setText(VALET_SERVERCODE, _serverCode);

        // When FDB downloads are not allowed the box is unticked and hidden; for an FDB-only
        // request it is ticked and disabled so it cannot be unticked.
        if(!isFDBDownloadAllowed())
        {
            _view.setCheckButton(VALET_FDB_INCLUDED_CHECK, false);
            _view.setVisible(VALET_FDB_INCLUDED_CHECK, IBaseView.VisibilityType.GONE);
        }
        else if(_checkboxDownloadFDB)
        {
            _view.setCheckButton(VALET_FDB_INCLUDED_CHECK, true);
            if(_downloadType == ValetUpdateThread.DownloadType.DOWNLOAD_FDB)
                _view.setEnabled(VALET_FDB_INCLUDED_CHECK, false);
        }

        if(_downloadType != null) // downloadType may be null
            _view.setText(VALET_UPDATEBUTTON, _downloadType.getButtonText());
    }

    /**
     * With no PCState, as in the server-code constructor, this is false; the first answer is
     * cached for the presenter's lifetime.
     */
    private boolean isFDBDownloadAllowed()
    {
        if(_allowFDBDownload == null)
        {
            _allowFDBDownload = (_pcstate != null) ?  _pcstate.Agent.isFdbLicensedUser() : false;
        }
        return _allowFDBDownload;
    }

    /**
     * Returns true only when the FDB checkbox handled the change.
     */
    @Override
    public boolean onCheckedChanged(int controlId, boolean isChecked)
    {
        if(controlId == VALET_FDB_INCLUDED_CHECK)
        {
            _checkboxDownloadFDB = isChecked;
            return true;
        }
        return false;
    }

    @Override
    public boolean onButtonPressed(int controlId)
    {
        // Every button id starts the download.
        startValet();
        return true;
    }

    @Override
    public void updateProgress(int percent)
    {
        _view.setProgressPercent(VALET_PROGRESS, percent);
    }

    @Override
    public void updateText(final String text)
    {
        _view.setText(VALET_TEXT, text);
    }

    @Override
    public void showMessageBox(final String text, final IBaseView.IconType iconType)
    {
        getView().showMessageBox(text, iconType);
    }

    /**
     * Determines if there is an application update or an FDB update that warrants
     * an update notice to the user.  This also handles the messaging and upgrade
     * as necessary if needed
     */
    public static void checkForNeededUpdates(final PCBasePresenter baseView,
                                             final PCState currentPCState)
    {

        // Play Store builds never get the APK prompt, but the FDB prompt is still shown
        // afterwards; for example, accepting only the FDB prompt opens Valet with DOWNLOAD_FDB.
        final boolean apkUpdate = (_system.RunningApplication().isPlayStoreVersion() ?
                                    false : askIfUserWantsToUpdatePointcare(baseView));

        final boolean fdbUpdate = askIfUserWantsToUpdateFDB(baseView, currentPCState);

        ValetUpdateThread.DownloadType downloadType = null;
        if(apkUpdate && fdbUpdate)
            downloadType = ValetUpdateThread.DownloadType.DOWNLOAD_ALL;
        else if(apkUpdate)
            downloadType = ValetUpdateThread.DownloadType.DOWNLOAD_APK;
        else if(fdbUpdate)
            downloadType = ValetUpdateThread.DownloadType.DOWNLOAD_FDB;

        // When both prompts are declined, nothing opens; otherwise the presenter takes its server
        // code from SERVER_CODE and waits for a button press.
        if(downloadType != null)
        {
            PCValetPresenter validPresenter = new PCValetPresenter(currentPCState, downloadType);
            baseView.getView().startView(ViewTypes.Valet, validPresenter);
        }
    }

    /**
     * Determine if we should see if Valet has a new version of Pointcare.
     * If we should, we go ahead and prompt the user to see if they would like
     * to update Pointcare.  We obey the settings declared when no server
     * message is set.
     *
     * @return true if the user wants to update PointCare, otherwise false
     */
    private static boolean askIfUserWantsToUpdatePointcare(PCBasePresenter baseView)
    {
        boolean retVal = false;

        // A non-empty server message always wins and is shown with no nag-delay check, and the
        // last-asked time is not recorded.
        if(Settings.DB_VALET_MESSAGE_FROM_FALCON.getValue() != null &&
                Settings.DB_VALET_MESSAGE_FROM_FALCON.getValue().length() > 0)
        {
            String message = Settings.DB_VALET_MESSAGE_FROM_FALCON.getValue();
            ResourceString rs = baseView.getView().showMessageBox(message,
                    new ResourceString [] {ResourceString.ACTION_UPDATE, ResourceString.ACTION_CANCEL},
                            IBaseView.IconType.QUESTION);

            retVal = rs == ResourceString.ACTION_UPDATE;
        }
        else
        {
            ValetNagHelper helper = new ValetNagHelper(_system, BusinessApplication.getApplication().getSettings(),
                    Settings.VALET_NAG_ENABLED.getValueAsBoolean(), Settings.DB_VALET_LATEST_VERSION.getValue());

            if(helper.areWeBelowLatestVersion())
            {
                // The last-asked time is stored only after the nag prompt is shown; if storing it
                // fails, a warning is logged and the user's answer is still returned.
                if(helper.canWeNagAgent(Settings.RENEWLESS_ENABLED.getValueAsBoolean(), Settings.VALET_NAG_DELAY_MINUTES.getValueAsInt()))
                {
                    String message = Settings.VALET_NAG_MESSAGE.getValue();
                    ResourceString rs = baseView.getView().showMessageBox(message,
                            new ResourceString [] {ResourceString.ACTION_UPDATE, ResourceString.ACTION_CANCEL},
                                    IBaseView.IconType.QUESTION);

                    retVal = rs == ResourceString.ACTION_UPDATE;
                    try
                    {
                        Settings.DB_LAST_TIME_ASKED_ABOUT_UPGRADE.setValue(new HDateTime().getDatabaseString());
                    }
                    catch (Exception e)
                    {
                        Logger.warning("Valet", e);
                    }
                }
            }
        }

        return retVal;
    }

    /**
     * Ask the user if they would like to update their FDB files.  No action is taken
     * unless the agent is an FDB licensed user.
     */
    private static boolean askIfUserWantsToUpdateFDB(final PCBasePresenter baseView,
                                                     final PCState currentPCState)
    {
        boolean retVal = false;

        if (currentPCState != null && currentPCState.Agent.isFdbLicensedUser())
        {
            // Example: a setting of 3 gives a cutoff three months before now; if either the DI or
            // the PEM creation date is earlier, the prompt appears, and a null date is ignored.
            final int months = Settings.MONTHS_FDB_CAN_BE_OLD.getValueAsInt();
            final String monthsText = (months == 6) ? "six (6)" : "" + months;
            // A setting below 1 disables the check and only logs a warning.
            if (months >= 1)
            {
                HDateTime dateSixMonthsAgo = new HDateTime().add(Calendar.MONTH, -months);
                HDateTime dateDI = FDB.getDIDbCreationDate();
                HDateTime datePem = FDB.getPEMDbCreationDate();

                // The databases opened to read their creation dates are closed again before any
                // prompt.
                FDB.closeDI();
                FDB.closePEM();

                if ((dateDI != null && dateDI.before(dateSixMonthsAgo)) ||
                    (datePem != null && datePem.before(dateSixMonthsAgo)))
                {
                    Logger.info("PCValetPresenter", "FDB Out of Date. dateSixMonthsAgo = " + HDateTime.DateFormat_MMDDYYYY.format(dateSixMonthsAgo) + ", dateDI = " + HDateTime.DateFormat_MMDDYYYY.format(dateDI) + ", datePem = " + HDateTime.DateFormat_MMDDYYYY.format(datePem));
                    final String message = "Warning: Your First Databank medication files are greater than "
                            + monthsText + " months old and need to be updated." + "\n" +
                            "Do you want to update them now?";

                    ResourceString rs = baseView.getView().showMessageBox(message,
                                                                    new ResourceString [] {ResourceString.ACTION_UPDATE, ResourceString.ACTION_CANCEL},
                                                                    IBaseView.IconType.WARNING);
                    retVal = rs == ResourceString.ACTION_UPDATE;
                }
            }
            else
                Logger.warning("PCValetPresenter", "MonthsFDBCanBeOld == " + months);
        }
        return retVal;
    }
    
    /**
     * Determine if we should run Valet.  If the new server code differs from the
     * old one, the user is prompted whether Valet should be run.
     * 
     * @return true if we should call Valet, false otherwise
     */
    public static boolean NeedToRunValet(final PCBasePresenter parent, final String newServerCode)
    {
        // Both arguments are required.
        if(parent == null) throw new IllegalArgumentException("parent");
        if(Utilities.isNullOrEmpty(newServerCode)) throw new IllegalArgumentException("newServerCode");

        boolean useValet = false;
        
        String valetServerCode = Settings.VALET_SERVERCODE.getValue();
        if(!Utilities.isNullOrEmpty(valetServerCode))
        {
            // Codes are compared ignoring case, so a stored "abc" and a new "ABC" do not trigger a
            // prompt.
            useValet = !valetServerCode.equalsIgnoreCase(newServerCode);
        }
        else
        {
            // Not set initially, so see if it's set in the settings table.
            String settingsCode = Settings.SERVER_CODE.getValue();
            // When neither setting holds a code, the method returns false without prompting.
            if(!Utilities.isNullOrEmpty(settingsCode))
                useValet = !newServerCode.equalsIgnoreCase(settingsCode);
        }

        if(useValet)
        {
            ResourceString rs = parent.getView().showMessageBox(String.format(ResourceString.CONFIRM_VALET.toString(),newServerCode),
                                                  new ResourceString []{ResourceString.ACTION_VALET, ResourceString.ACTION_SKIP},
                                                  IBaseView.IconType.WARNING);
            // Only an explicit Valet choice returns true.
            useValet = rs == ResourceString.ACTION_VALET; 
        }
        
        return useValet;
    }

    @Override
    protected void closeView()
    {
        // Any open session is stopped without waiting before the view itself closes.
        if(_falconSession != null)
        {
            Logger.warning(logTag(), "Aborting falcon connection.");
            _falconSession.stopWithoutWait();
            _falconSession = null;
        }
        super.closeView();
    }
}

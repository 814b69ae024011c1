/*
 * Gathers the platform service wrappers behind one ISystemAPI object. Some are built here from the
 * application, others are passed in, and each accessor hands back the stored instance. It also
 * holds an optional inactivity-timeout helper, which must be created by createTimeoutService
 * before its other calls have any effect. isRooted runs a fixed series of shell probes through
 * ShellCommand.
 */
package com.zenlano.android.core.android;

import com.zenlano.core.Utilities;
import com.zenlano.interfaces.CommandResult;
import com.zenlano.interfaces.IApplication;
import com.zenlano.interfaces.IApplicationAPI;
import com.zenlano.interfaces.IBackgroundJobAPI;
import com.zenlano.interfaces.IClipboardAPI;
import com.zenlano.interfaces.IDeviceAPI;
import com.zenlano.interfaces.IEvvController;
import com.zenlano.interfaces.IInputMethodsAPI;
import com.zenlano.interfaces.ILocationAPI;
import com.zenlano.interfaces.IMediaAPI;
import com.zenlano.interfaces.IMemoryAPI;
import com.zenlano.interfaces.INetworkAPI;
import com.zenlano.interfaces.IPowerAPI;
import com.zenlano.interfaces.IResourcesAPI;
import com.zenlano.interfaces.IServicesAPI;
import com.zenlano.interfaces.IStorageAPI;
import com.zenlano.interfaces.ISystemAPI;
import com.zenlano.interfaces.ITelephonyAPI;
import com.zenlano.interfaces.ITimeoutHelperAPI;
import com.zenlano.interfaces.IVisitRecommendationController;

public class SystemAPI implements ISystemAPI {
    public SystemAPI(BaseApplication application, IApplicationAPI appApi, IStorageAPI storageAPI,
            IBackgroundJobAPI backgroundJobAPI, IVisitRecommendationController visitRecommendationController,
            IEvvController evvController, IMediaAPI mediaApi) {
        _appInfo = appApi;
        _application = application;
        _clipboard = new ClipboardAPI(application);
        _device = new DeviceAPI(application);
        _memory = new MemoryAPI(application);
        _power = new PowerAPI(application);
        _resources = new ResourcesAPI(application);
        _telephony = new TelephonyAPI(application);
        _inputMethods = new InputMethodsAPI(application);
        _location = new LocationAPI(application);
        mStorageApi = storageAPI;
        // Obtained from NetworkAPI.getInstance rather than constructed here, unlike its
        // neighbours.
        _network = NetworkAPI.getInstance(application);
        // ServicesAPI is handed this object while construction is still under way, so the fields
        // assigned after this line are still null during its constructor.
        _services = new ServicesAPI(application, this);
        _backgroundJobAPI =backgroundJobAPI;
        mVisitRecommendationController = visitRecommendationController;
        mMediaApi = mediaApi;
        mEvvController = evvController;
    }

    private final IApplication _application;
    private final IClipboardAPI _clipboard;
    private final IDeviceAPI _device;
    private final IMemoryAPI _memory;
    private final IPowerAPI _power;
    private final IResourcesAPI _resources;
    private final ITelephonyAPI _telephony;
    private final IApplicationAPI _appInfo;
    private final IInputMethodsAPI _inputMethods;
    private final IStorageAPI mStorageApi;
    private final ILocationAPI _location;
    private final INetworkAPI _network;
    private final IServicesAPI _services;
    private final IBackgroundJobAPI _backgroundJobAPI;
    /**
     * Null until createTimeoutService runs, and replaced by each later call to it.
     */
    private ITimeoutHelperAPI _timeoutHelper;
    private IVisitRecommendationController mVisitRecommendationController;
    private final IMediaAPI mMediaApi;
    private IEvvController mEvvController;

    @Override public IApplication       RunningApplication() { return _application; }
    @Override public IClipboardAPI       Clipboard() { return _clipboard; }
    @Override public IDeviceAPI         Device() { return _device; }
    @Override public IMemoryAPI         Memory() { return _memory; }
    @Override public IPowerAPI          Power() { return _power; }
    @Override public IResourcesAPI      Resources() { return _resources; }
    @Override public ITelephonyAPI      Telephony() { return _telephony; }
    @Override public IApplicationAPI    Application() { return _appInfo; }
    @Override public IInputMethodsAPI   InputMethods() { return _inputMethods; }
    @Override public IStorageAPI        Storage() { return mStorageApi; }
    @Override public ILocationAPI       Location() { return _location; }
    @Override public INetworkAPI        Network() { return _network; }
    @Override public IServicesAPI       Services() { return _services; }  
    @Override public IBackgroundJobAPI  BackgroundJobAPI() { return _backgroundJobAPI; } 
    @Override public IEvvController     evvController()              { return mEvvController; }
    @Override public IVisitRecommendationController     visitRecommendationController()              { return mVisitRecommendationController; }

    @Override public IMediaAPI          mediaAPI() { return mMediaApi; }

    @Override
    public void resetTimeoutService() {
        // Like resetTimeoutValue, cancelTimeoutService and startTimeoutService, this does nothing
        // before a helper exists.
        if (_timeoutHelper != null) {
            _timeoutHelper.reset();
        }
    }

    @Override
    public void createTimeoutService(
        IApplication application, 
        int timeoutRequestId, 
        String timeoutIntent, 
        String timeoutLoginIntent) {
        
        // The cast requires a BaseApplication; any other IApplication throws ClassCastException.
        _timeoutHelper = 
            new TimeoutHelper((BaseApplication) application, timeoutRequestId, timeoutIntent, timeoutLoginIntent);
    }

    @Override
    public void initializeTimeoutService(
        String username,
        String serverCode,
        int inactivityTimeoutInMinutes) {
        // Has no null check, so a call before createTimeoutService throws NullPointerException;
        // the same holds for getTimeoutLoginIntent and showLockScreen.
        _timeoutHelper.intializeTimeoutService(username, serverCode, inactivityTimeoutInMinutes);
    }

    @Override
    public void resetTimeoutValue(int timeoutInMinutes) {
        if (_timeoutHelper != null) {
            _timeoutHelper.resetTimeoutValue(timeoutInMinutes);
        }
    }
    
    @Override
    public void cancelTimeoutService() {
        if (_timeoutHelper != null) {
            _timeoutHelper.cancel();
        }
    }
    
    @Override
    public void startTimeoutService()
    {
        if (_timeoutHelper != null)
        {
            _timeoutHelper.start();
        }
    }

    @Override
    public String getTimeoutLoginIntent() {
        return _timeoutHelper.getTimeoutLoginIntent();
    }

    @Override
    public void showLockScreen() {
        _timeoutHelper.showLockScreen();
    }


    /**
     * Runs the probes one after another in a plain, non-root shell and returns true at the first
     * that passes. Each probe starts a process and waits for it, so the call can block for up to
     * twelve process runs.
     */
    @Override
    public boolean isRooted() {
        // The bare name comes first, so a su on the shell's PATH is tried before the fixed
        // locations.
        String[] _shellbins = {"su", "/bin/su", "/sbin/su", "/system/bin/su", "/system/xbin/su"};
        String[] _busyboxbins = {"busybox", "/bin/busybox", "/sbin/busybox", "/system/bin/busybox", "/system/xbin/busybox"};
        ShellCommand su = new ShellCommand();

        for (String cmd: _shellbins) {
            CommandResult exists = su.Shell.runWaitFor(cmd);
            // Counts a probe as root when the command succeeds, or when it runs and writes nothing
            // to stderr; a probe that could not be started has no exit value and does not count.
            if (exists.success() || (exists._exitValue != null && Utilities.isNullOrEmpty(exists._stderr))) { return true; }
        }

        // Applies the same pass rule as the su loop to each busybox location.
        for (String cmd: _busyboxbins) {
            CommandResult exists = su.Shell.runWaitFor(cmd);
            if (exists.success() || (exists._exitValue != null && Utilities.isNullOrEmpty(exists._stderr))) { return true; }
        }

        // check for superuser.apk
        CommandResult exists;
        // ls exits non-zero and writes to stderr when the file is missing, so only a present file
        // passes.
        exists = su.Shell.runWaitFor("ls /system/app/Superuser.apk");
        if (exists.success() || (exists._exitValue != null && Utilities.isNullOrEmpty(exists._stderr))) { return true; }

        // test to see if we can write to /data/data
        exists = su.Shell.runWaitFor("cat > /data/data/RootTestFile.txt");
        // ShellCommand closes the shell's stdin right after sending the command, so cat reads end
        // of input at once and the probe ends. If the redirect cannot create the file, the shell
        // writes to stderr and the probe fails.
        if (exists.success() || (exists._exitValue != null && Utilities.isNullOrEmpty(exists._stderr))) { return true; }


        // Reached only when all twelve probes have failed.
        return false;
    }


}

package com.zenlano.android.core.android;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import com.zenlano.core.BusinessThread;
import com.zenlano.core.FileUtils;
import com.zenlano.core.HSynchronousUIRunnable;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IApplication;
import com.zenlano.interfaces.ICheckInHelperAPI;
import com.zenlano.interfaces.IHCHBBroadcastReceiverHandler;
import com.zenlano.interfaces.ISettings;
import com.zenlano.interfaces.ISystemAPI;
import com.zenlano.interfaces.IUserCredentials;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseApplication extends Application implements Thread.UncaughtExceptionHandler,IApplication
{
    private static final String BUSINESS_THREAD_NAME = "Business Thread";

    /**
     * Created with no explicit looper, so this object must be constructed on the thread that owns
     * the main looper for the UI thread checks to hold.
     */
    protected final Handler _uiHandler = new Handler();
    protected final BusinessThread _businessThread;

    protected ISettings _settings;
    protected ICheckInHelperAPI _checkInHelper;

    protected HashMap<String,Integer> _spamMap = null;

    protected static final int MIN_CHECKIN_INTERVAL = 18;
    private static final int MAX_LOG_MESSAGES = 2;

    private boolean _dbStrictMode = false;
    private boolean _canLock = true;
    private boolean _locked = false;

    public BaseApplication()
    {
        // The thread name is what isRunningOnBusiness compares against, so it must stay equal to
        // BUSINESS_THREAD_NAME.
        this._businessThread = new BusinessThread(this);
        this._businessThread.setName(BUSINESS_THREAD_NAME);

        //Attach the exceptionHandler to the UI thread
        _uiHandler.getLooper().getThread().setUncaughtExceptionHandler(this);


    }

    /**
     * Should only be called on the UI or Business thread.  To post to the Business thread
     * from another thread, call postBusiness().
     */
    public final BusinessThread getBusinessThread()
    {
        return _businessThread;
    }

    /** DON'T USE THIS IF YOU CAN HELP IT */
    public final boolean isRunningOnUI()
    {
        return Thread.currentThread() == this._uiHandler.getLooper().getThread();
    }


    //DON'T USE THIS IF YOU CAN HELP IT
    public final boolean isRunningOnBusiness()
    {
        // Any thread given this same name would also be treated as the Business thread.
        return Thread.currentThread().getName().equals(BUSINESS_THREAD_NAME);
    }

    public final void postToUI(final Runnable run)
    {
        _uiHandler.post(run);
    }

    public final void postDelayedToUI(final Runnable run, final long timeFromNowMilliseconds)
    {
        _uiHandler.postDelayed(run, timeFromNowMilliseconds);
    }

    public final void removeUICallback(final Runnable run)
    {
        _uiHandler.removeCallbacks(run);
    }

    public final void postToUIAndWait(final HSynchronousUIRunnable run)
    {
        // Running directly on the UI thread avoids posting to itself and then waiting, which would
        // deadlock.
        if (isRunningOnUI())
        {
            run.runThis();
            return;
        }

        // Holding the monitor before posting ensures the runnable cannot finish and notify before
        // this thread starts waiting.
        synchronized (run)
        {
            postToUI(run);

            try
            {
                while (true)
                {
                    if (run.isRunnableFinished())
                        break;
                    else
                        run.wait();
                }
            }
            catch (InterruptedException e)
            {
            }
        }

    }
    /**
     * Post the runnable off to the Business thread, or run it directly when
     * already on the Business thread.
     */
    @Override
    public final void postBusiness(final Runnable run)
    {
        if(this.isRunningOnBusiness())
            run.run();
        else
            this._businessThread.post(run);
    }

    /**
     * @return True if the Business thread is processing.
     */
    public final boolean isProcessing()
    {
        return this._businessThread.isProcessing();
    }

    public final void abort()
    {
        this._businessThread.stopThread();
        prepareApplicationForShutdown();
    }

    public void enableStrictMode()
    {

    }


    protected String getErrorCodeHash(Throwable throwable) {
        StringBuilder builder = new StringBuilder("1");

        final int MaxDigits = 2;
        StackTraceElement[] stackTraceElements = throwable.getStackTrace();
        // At most the first two frames are used, so frames at lines 120 and 45 give 120.45; an
        // empty stack trace gives the fallback 1.
        int endIndex = (stackTraceElements.length < MaxDigits) ? stackTraceElements.length : MaxDigits;
        if (endIndex > 0)
        {
            builder.setLength(0);
            builder.append(stackTraceElements[0].getLineNumber());
            for (int i = 1; i < endIndex; i++)
            {
                builder.append('.').append(stackTraceElements[i].getLineNumber());
            }
        }

        return builder.toString();
    }

    /**
     * Called at the top of the exception stack.  Anything in the chain could catch
     * the exception.  If you didn't catch it and this stack is called, this method
     * is called.
     */
    @Override
    public void uncaughtException(final Thread thread, final Throwable ex)
    {
        Logger.wtf("Uncaught UI", ex);
        this.recordError(ex);
        this.abort();
    }

    /**
     * Place the error code in the settings database and record the recent logcat output.
     */
    public final void recordError(Throwable ex)
    {
        if(_settings != null)
            this._settings.setValue("PointCareCrashed", getErrorCodeHash(ex), ISettings.SettingType.CONFIG);

        // Five minutes of logcat are captured alongside the crash code.
        recordLogcat(5);
    }

    /**
     * Read the logcat and record the entries from the last given number of minutes
     * into the log.
     */
    public final void recordLogcat(int minutes)
    {
        String tag = "SystemLog";
        try
        {
            // Six prefixes for five minutes, because both the current minute and the minute five
            // back are included.
            String[] filterTags = generateTags(minutes);

            Process process = Runtime.getRuntime().exec("logcat -d -v time");

            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));

            boolean candleFound = false;
            List<String> output = new ArrayList<String>(100);
            String line = null;
            String lastLine = null;
            while ((line = bufferedReader.readLine()) != null)
            {
                // Lines before the first one matching a recent minute are dropped; once found,
                // every later line is kept regardless of time.
                if (!candleFound)
                {
                    for (String val : filterTags)
                    {
                        if (line.startsWith(val))
                        {
                            candleFound = true;
                            break;
                        }
                    }

                    if (candleFound)
                        output.add(line);
                }
                else
                    output.add(line);

                lastLine = line;
            }

            process.destroy();

            StringBuilder sb = new StringBuilder();
            sb.append("\n");
            for (String out : output)
            {
                if (!isSpam(out))
                    sb.append(out + "\n");
            }

            // Summaries of filtered repeats are appended after the kept lines, then the counts are
            // cleared at the end so the next capture starts fresh.
            for (String text : getSpamLines())
                sb.append(text + "\n");

            if (candleFound)
                Logger.verbose(tag, sb.toString());
            else
            {
                // With no recent match only the final logcat line is logged, as a hint of how old
                // the log is.
                if (lastLine != null)
                {
                    Logger.verbose(tag, lastLine);
                    Logger.verbose(tag, "No System Log within the last " + minutes + " minutes.");
                }
                else
                    Logger.verbose(tag, "No System Log output.");
            }
        }
        catch (IOException e)
        {
            Logger.warning(tag, e);
        }
        catch (Exception e)
        {
            Logger.error(tag, e);
        }

        _spamMap = null;

    }

    /**
     * The log file looks something like the following:
     * <br><br>
     * 11-19 17:16:20.572: V/DeviceComponent(1256): #Temperature:36.1
     * <br><br>
     * The first 18 characters (the timestamp) are dropped and the rest of the line is counted.
     * First time return false.  Second time return false.  Third time return true.
     */
    protected final boolean isSpam(String line)
    {
        if (_spamMap == null)
            _spamMap = new HashMap<String, Integer>();

        boolean spam = false;
        // Lines of 19 characters or fewer are never counted or treated as spam.
        if (line != null && line.length() > 19)
        {
            //11-19 17:16:20.572: V/DeviceComponent(1256): #Temperature:36.1
            String key = line.substring(18);
            Integer count = _spamMap.get(key);
            count = count == null ? 1 : count + 1;
            _spamMap.put(key, count);

            // The first two occurrences of a message pass and every later one is filtered, so five
            // copies produce a summary of Filtered x3.
            if (count > MAX_LOG_MESSAGES)
            {
                spam = true;
            }
        }
        return spam;

    }

    /**
     * Summary lines for the messages that were filtered as spam.
     */
    private List<String> getSpamLines()
    {
        List<String> spamLines = new ArrayList<String>();
        if (_spamMap == null)
            return spamLines;

        for (Map.Entry<String, Integer> item : _spamMap.entrySet())
        {
            Integer limit = item.getValue();
            if (limit != null && limit > MAX_LOG_MESSAGES)
                spamLines.add("Filtered x" + (limit - MAX_LOG_MESSAGES) + ": " + item.getKey());
        }

        return spamLines;
    }

    /**
     * Generate one "MM-DD HH:MM" prefix per minute, from now back the given
     * number of minutes, to match against the logcat lines.
     */
    private String[] generateTags(int maxCandles)
    {
        HDateTime now = new HDateTime();
        String[] filterTags = new String[maxCandles + 1];

        for (int i = 0; i <= maxCandles; i++)
        {
            filterTags[i] = HDateTime.TimeFormat_MMDD_HHMM.format(now);
            now = now.add(Calendar.MINUTE, -1);
        }
        return filterTags;
    }

    public final void canLock(boolean canLock)
    {
        this._canLock = canLock;
    }

    public final boolean getCanLock()
    {
        return this._canLock;
    }

    public final void setLocked(boolean locked)
    {
        this._locked = locked;
    }

    public final boolean isLocked()
    {
        return this._locked;
    }

    @Override
    public ISettings getSettings()
    {
        return this._settings;
    }

    @Override
    public void restartApplication(long timeFromNow, Map<String,String> extras)
    {
        Intent intent = new Intent(this, this.getStartupClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if(extras != null)
            for (Map.Entry<String,String> entry : extras.entrySet())
                intent.putExtra(entry.getKey(), entry.getValue());

        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending restart, so only
        // the latest scheduled restart fires.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // From API 19 the plain set call may be deferred by the system, so setExact keeps the
        // requested delay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            mgr.setExact(AlarmManager.RTC, System.currentTimeMillis() + timeFromNow, pendingIntent);
        }
        else
        {
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + timeFromNow, pendingIntent);
        }

        prepareApplicationForShutdown();
    }

    /**
     * Delete everything in the application's data directory.
     */
    protected void wipeInternalApplicationData()
    {
        // the parent of the cache directory is the application's data directory
        File dataDir = new File( getCacheDir().getParent() );
        if( dataDir.exists() )
        {
            File[] files = dataDir.listFiles();
            // listFiles returns null if the directory cannot be read, which this loop does not
            // guard against.
            for( File file : files )
            {
                FileUtils.deleteFileOrDirectory( file );
            }
        }
    }

    protected final String getDBPassword(ISystemAPI systemAPI, IUserCredentials currentUser)
    {
        // The system API argument is not used; the password comes only from the current user.
        return currentUser.getDBpassword();
    }

    /**
     * Inheriting classes start their business thread.
     */
    public abstract void startBusinessThread();

    /**
     * Inheriting classes should make their sync broadcast call.
     */
    public abstract void broadCastCheckIn();

    /*
    * Inheriting classes may override this to check whether database IO is allowed.
    */
    @Override
    public void checkIfDBIOisAllowed() {}

    public abstract IHCHBBroadcastReceiverHandler getBroadcastReceiverHandler(String machine, Context context, Intent intent);

    @Override
    public final void cancelCheckInService()
    {
        if(_checkInHelper != null)
            _checkInHelper.cancel();
    }

    @Override
    public final void setLastCheckIn(long when)
    {
        if(_checkInHelper != null)
            _checkInHelper.setLastCheckIn(when);
    }

    @Override
    public final void startCheckInService(String serverCode, long lastCheckIn, int checkInIntervalInHours)
    {
        if(_checkInHelper != null)	//Note, may be null after forced-restart.
            _checkInHelper.startCheckInService(serverCode, lastCheckIn, checkInIntervalInHours);
    }
}

package com.zenlano.android.core.android;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;

import com.zenlano.core.FileUtils;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IServicesAPI;
import com.zenlano.interfaces.ISystemAPI;
import com.zenlano.interfaces.IntentHandler;
import com.zenlano.interfaces.ServicesException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ServicesAPI implements IServicesAPI
{
    private static final int ACTIVITY_REQUEST_CODE = 9000;
    private static final String LOG_TAG = "ServicesAPI";
    private final Context _context;
    private final ISystemAPI _system;

    public ServicesAPI(Context context, ISystemAPI systemAPI)
    {
        _context = context;
        _system = systemAPI;
    }

    @Override
    public List<IntentHandler> retrieveIntentHandlers(File file, String type)
    {
        PackageManager pm = _context.getPackageManager();

        Intent viewIntent = new Intent(android.content.Intent.ACTION_VIEW);
        // The file is offered through the application's content URI, so other apps are queried
        // with the same URI they would receive.
        viewIntent.setDataAndType(_system.RunningApplication().getFileProviderUri(file), type);

        List<ResolveInfo> matches = pm.queryIntentActivities(viewIntent, 0);
        List<IntentHandler> intentHandlers = new ArrayList<IntentHandler>(matches.size());

        for (ResolveInfo currentMatch : matches)
        {
            intentHandlers.add(new IntentHandler(currentMatch.activityInfo.packageName, currentMatch.activityInfo.name));
        }

        return intentHandlers;
    }

    @Override
    public void openIntentWithData(final File data, String type, String packageName) throws ServicesException
    {
        // Only the named package's app is offered the file; the file is deleted shortly after the
        // intent is sent.
        openIntentChooser(_system.RunningApplication().getFileProviderUri(data), type, packageName, createOnFinishedDeleter(data));
    }

    /**
     * Creates an anonymous object that handles the OnFinish callback. Once this method is called this anonymous object
     * creates a new thread and sleeps for 15 seconds before deleting the temporary file.
     *
     * @param file
     *      File we are going to delete when this method is called.
     *
     * @return
     *      The IntentSender.OnFinished() that will delete the temporary file we sent to the OpenIntentChooser.
     */
    private IntentSender.OnFinished createOnFinishedDeleter(final File file)
    {
        return new IntentSender.OnFinished()
        {
            @Override
            public void onSendFinished(IntentSender intentSender, Intent intent, int i, String s, Bundle bundle)
            {
                Thread t = new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            // The receiving app gets 15 seconds to open the file through its URI
                            // before the file is removed.
                            Thread.sleep(15000);
                        }
                        catch (InterruptedException e)
                        {
                            // Even if the wait is interrupted, the file is still deleted.
                            Logger.warning(LOG_TAG, "Unable to sleep while waiting to delete a temporary file.");
                        }
                        deleteFile(file);
                    }
                });

                // A daemon thread does not keep the process alive, so the file may stay if the app
                // exits first; deleteOnExit and cleanTempFiles cover that case.
                t.setDaemon(true);
                t.start();
            }
        };
    }

  /*
   * Delete the given file and log a warning if it can't be deleted
   * @param file file to delete
   */
    private void deleteFile(File file)
    {
        if (!file.delete())
        {
            Logger.warning(LOG_TAG, "Unable to delete " + file.getPath());
        }
    }

    @Override
    public void cleanTempFiles()
    {
        // Clean out any temp files we previously created.
        String tempDirPath = FileUtils.buildPath(_system.Storage().getExternalStorageDataDir(), "temp");

        // listFiles returns null when the directory is missing or unreadable.
        if (new File(tempDirPath).listFiles() != null)
        {
            for (File file : new File(tempDirPath).listFiles())
            {
                deleteFile(file);
            }
        }
    }

    @Override
    public File buildTempFile(byte[] data, String type)
    {
        String tempFilePath = FileUtils.buildPath(_system.Storage().getExternalStorageDataDir(), "temp",
                new HDateTime().getTime() + "." + type);

        try
        {
            FileUtils.createDirectoriesFromFilePath(tempFilePath);
            try (FileOutputStream fos = new FileOutputStream(tempFilePath))
            {
                fos.write(data);
                fos.flush();
            }

            File file = new File(tempFilePath);
            file.deleteOnExit();
            return file;
        }
        catch (IOException e)
        {
            Logger.error(LOG_TAG, e);
        }

        // On an I/O error null is returned and the error is only logged.
        return null;
    }

    private void openIntentChooser(final Uri data, String type, String packageName, IntentSender.OnFinished onFinished)
        throws ServicesException
    {
        Intent viewIntent = new Intent(android.content.Intent.ACTION_VIEW);
        viewIntent.setDataAndType(data, type);
        viewIntent.setPackage(packageName);

        // Start in a new task and let the receiving app read the URI.
        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // A fixed request code and no flags mean a matching PendingIntent created earlier is
        // reused, but the intent given to sendIntent below supplies this call's data.
        PendingIntent pendingIntent = PendingIntent.getActivity(_context, ACTIVITY_REQUEST_CODE, viewIntent, 0);
        IntentSender intentSender = pendingIntent.getIntentSender();

        try
        {
            // The OnFinished callback runs on the main looper.
            intentSender.sendIntent(_context, 0, viewIntent, onFinished, new Handler(_context.getMainLooper()));
        }
        catch (IntentSender.SendIntentException e)
        {
            throw new ServicesException("Error opening intent to view the file.");
        }
    }
    
    
    /**
     * Ask the Android Base64 Api to encode the bytes without line wrapping.
     * @param image byte array to encode
     * @return Base64 encoded string on a single line.
     */
    @Override
    public String base64Encode(byte[] image)
    {
      return Base64.encodeToString(image, Base64.NO_WRAP);
    }
}

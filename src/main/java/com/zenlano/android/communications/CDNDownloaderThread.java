package com.zenlano.android.communications;

import com.zenlano.core.FileUtils;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

public final class CDNDownloaderThread implements Runnable {
    private final String mFileName;
    private static final String CDN_THREAD_NAME = "CDNDownloaderThread";
    private boolean mWorkInProgress = false;
    /**
     * This counter is never reset, so each instance should download only one file or later
     * progress will exceed 100.
     */
    private int mDownloadedSoFar = 0;
    private String mTitle = "Downloading";
    private String mMessage = "Downloading .. Please Wait";
    private final IBasePresenter mPresenterWithView;
    private final String mDownloadLocation;
    //10KB of buffer
    private static final int BUF_SIZE = 1024 * 10;

    /**
     * downloadFile is the path written to disk, while fileName is used only in the duration log
     * line.
     */
    public CDNDownloaderThread(IBasePresenter presenterWithView, String downloadFile, String fileName) {
        mFileName = fileName;
        mPresenterWithView = presenterWithView;
        mDownloadLocation = downloadFile;
    }

    // The view is always retrieved through the Presenter; null when there is no Presenter
    private IBaseView getView() {
        if (mPresenterWithView != null)
            return mPresenterWithView.getView();

        return null;
    }

    public void setDownloadMessage(String message){
        setDownloadMessage(mTitle, message);
    }

    public void setDownloadMessage(String title, String message){
        mTitle = title;
        mMessage = message;
    }

    /**
     * This method receives the download file and store it into a location in disk and updates the progress bar with each
     * block downloaded
     *
     * @param responseBody
     * @param request
     * @throws IOException
     */
    public void writeDownloadedCDNFileToDisk(ResponseBody responseBody, HttpUrl request) throws IOException {
        IBaseView view = getView();
        long time = System.currentTimeMillis();
        // A body with zero length writes nothing: no file is created and no progress is shown.
        // A body with unknown length (-1) is written, but its percentage is not updated.
        if (responseBody != null && responseBody.contentLength() != 0) {
            //The length of the content
            float size = responseBody.contentLength();
            byte[] buf = new byte[BUF_SIZE];
            int numRead;
            try (InputStream is = responseBody.byteStream();
                 FileOutputStream fos = new FileOutputStream(FileUtils.createNewFileObject(mDownloadLocation))) {
                // The first call opens the progress dialog, and later calls update its percentage.
                updateProgress(0);
                while ((numRead = is.read(buf)) > 0) {
                    //Write to disk
                    fos.write(buf, 0, numRead);
                    mDownloadedSoFar += numRead;
                    //Percentage complete
                    if (size > 0) {
                        updateProgress((int) ((mDownloadedSoFar / size) * 100.0));
                    }
                    Logger.info("File Download: ", mDownloadedSoFar + " of " + size);
                }
                logDuration(time, true, request);
            } catch (IOException e) {
                logDuration(time, false, request);
                Logger.warning(CDN_THREAD_NAME, e);
                // The failure is logged here, then rethrown wrapped so the caller still sees it.
                throw new IOException(e);
            }
            finally {
                // The dialog is closed only if updateProgress opened it; with no view the flag
                // stays false.
                if (mWorkInProgress) {
                    mWorkInProgress = false;
                    if (view != null) {
                        try {
                            view.finishWorkInProgress();
                        } catch (NullPointerException ne) {
                            Logger.info("Update progress view is null ", ne.getMessage());
                        }
                    }

                }
            }
        }
    }

    /**
     * Starts the progress dialog on the first call and updates it on later calls
     *
     * @param updatedProgress
     */
    private void updateProgress(int updatedProgress) {
        IBaseView view = getView();
        if (view == null) {
            return;
        }
        try {
            // The first call opens the dialog and ignores its value, so 0 is sent first to open
            // it.
            if (!mWorkInProgress) {
                mWorkInProgress = true;
                view.startProgressDialog(mTitle, mMessage);
            } else {
                view.updateProgressDialog(updatedProgress);
            }
        } catch (NullPointerException e) {
            Logger.info("Update progress view is null ", e.getMessage());
        }
    }

    /**
     * This method will log CDN Download times.
     *
     * @param startTime
     * @param succeeded
     * @param request
     */
    private void logDuration(long startTime, boolean succeeded, HttpUrl request) {
        try {
            long elapsedTime = System.currentTimeMillis() - startTime;
            // Whole seconds only, so a 1999 ms download logs as 1 second.
            elapsedTime = elapsedTime / 1000;
            String targetFid = FileUtils.getFilename(mFileName);
            String format;
            String succeededStr = succeeded ? "Succeeded" : "Failed";

            format = String.format(Locale.US, "Download %s. Time elapsed: %d seconds. File: %s",
                    succeededStr,
                    elapsedTime,
                    targetFid);

            Logger.info(CDN_THREAD_NAME, format);
            Logger.info("CDN call url ", request.toString());
        } catch (Exception e) {
            Logger.warning(CDN_THREAD_NAME, e);
        }
    }

    @Override
    public void run() {
        Logger.info("CDN Download Thread: ", "");
    }
}

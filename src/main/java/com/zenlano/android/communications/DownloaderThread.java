/*
 * Downloads the body of an HTTP GET into a local file while showing percentage progress on the
 * view that the presenter returns. download() keeps its byte count in _downloadedSoFar across
 * calls. A later call on the same instance asks only for the rest, using a Range header, and
 * appends to the file if the server answers 206. getFileSize() makes its own GET just to read
 * Content-Length. setDownloadMessage affects the dialog text only if it is called before download
 * opens the dialog.
 */
package com.zenlano.android.communications;

import com.zenlano.core.FileUtils;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public final class DownloaderThread implements Runnable {
	private final String _strUrl;
	private final String _downloadLocation;
	private final IBasePresenter _presenterWithView;
	/**
	 * True only while download has a progress dialog open; the finally block checks it so the
	 * dialog is finished once.
	 */
	private boolean _workInProgress = false;
	/**
	 * Bytes written so far; it survives a failed call so the next download() can resume from it,
	 * and it drops back to 0 when the server ignores the Range header.
	 */
	private int _downloadedSoFar = 0;
	/**
	 * Expected total from the most recent positive Content-Length; a response without one leaves
	 * the earlier value in place.
	 */
	private float _size;
	private String _title = "Downloading";
	private String _message = "Downloading .. Please Wait";
	
    private static final int BUF_SIZE = 10240; // 10K
    private static final int MAX_TRIES = 1;
	
	public DownloaderThread(IBasePresenter presenterWithView, String downloadFile, String url) {
		_strUrl = url;
		_presenterWithView = presenterWithView;
		_downloadLocation = downloadFile;
	}

	/**
	 * Returns null when there is no presenter, and the presenter's view may also be null, so
	 * callers check before use.
	 */
	private IBaseView getView() {
		if (_presenterWithView != null)
			return _presenterWithView.getView();
		
		return null;
	}
	
	public void setDownloadMessage(final String msg) {
		this.setDownloadMessage(_title, msg);
	}
	
	public void setDownloadMessage(final String title, final String msg) {
		this._title = title;
		this._message = msg;
	}
	
	/**
	 * Opens a separate connection and returns Content-Length as a float. A header of 5000 gives
	 * 5000.0, while a missing header (-1), a zero value or a logged URL or IO error gives 0.
	 */
	public Float getFileSize() {
		float byteTotal = 0;
		try {
		      // Get File Length from http connection
		      URL url = null;
		      HttpURLConnection conn = null;

			  url = new URL(_strUrl);
			  conn = (HttpURLConnection) url.openConnection();
			  conn.setRequestMethod("GET");
			  conn.setDoOutput(false);
			  conn.connect();

			  Integer contentLength = conn.getContentLength();
			  if(contentLength > 0) {
				  byteTotal = (float) contentLength;
			  } else {
				  byteTotal = 0;
			  }
		} catch (MalformedURLException e)
		{
			Logger.error(this.getClass().getSimpleName(), e);
		}
		catch (IOException e)
		{
			Logger.error(this.getClass().getSimpleName(), e);
		}
		return byteTotal;

	}
	
	/**
	 * Any failure is logged with a "Failed" duration and rethrown; on every path the finally block
	 * closes the dialog and the file stream.
	 */
	public void download() throws Exception
	{

		URL url = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		final long startTimeInMillis = System.currentTimeMillis();
		try {
			try {
				url = new URL(_strUrl);
				conn = (HttpURLConnection) url.openConnection();
				if (conn == null)
					return;

				// Resumes only when an earlier call wrote bytes: 4096 bytes written so far sends
				// "bytes=4096-".
				if(_downloadedSoFar > 0) {
					Logger.info("DownloaderThread", "Resuming Download at " + _downloadedSoFar);
					conn.setRequestProperty("Range", "bytes=" + _downloadedSoFar + "-");
				}
				
				conn.setRequestMethod("GET");
				conn.connect();

				Integer contentLength = conn.getContentLength();
				if(contentLength > 0) {
					_size = (float) contentLength;
				}

				// Appends only when the server honoured the Range request; otherwise the file is
				// replaced and the whole body is written again from byte 0.
				boolean resumed = _downloadedSoFar > 0 &&
						conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
				if (!resumed) {
					_downloadedSoFar = 0;
				}
				// On resume the existing file is reopened in append mode; otherwise FileUtils
				// supplies the file and the stream truncates it, so output starts again at byte 0.
				File fDownloadFile = resumed ? new File(_downloadLocation) : FileUtils.createNewFileObject(_downloadLocation);
				fos = new FileOutputStream(fDownloadFile, resumed);
				is = conn.getInputStream();
	
				byte[] buffer = new byte[BUF_SIZE];
				int read;
	
				// The dialog is opened once per download, and only when a view exists; the view is
				// fetched again on each use.
				if((!_workInProgress) &&
						(getView() != null)) {
					_workInProgress = true;
					getView().startProgressDialog(_title, _message);
				}
				while ((read = is.read(buffer)) > 0) {
					fos.write(buffer, 0, read);
	
					// Update the progress
					_downloadedSoFar += read;
					// Float division: 5120 of 10240 bytes gives 50.
					int progress = (int) ((_downloadedSoFar / _size) * 100.0);
					if(_workInProgress) {
						getView().updateProgressDialog(progress);
					}
				}
	
				is.close();
				logDuration(startTimeInMillis, true /*success*/);
				return;
			}
			catch (IOException e)
			{
				// Close Inputstream
				if (is != null)
					is.close();

				// disconnect
				if (conn != null)
					conn.disconnect();

				// On an IO failure the input is closed and the connection dropped before
				// rethrowing to the outer catch, which logs the failed duration.
				Logger.warning("DownloaderThread", "Try: 0 - " + 
						(e.getMessage() != null ? e.getMessage() : ""));
				throw e;
			}
		} catch (Exception e) {
			logDuration(startTimeInMillis, false /*failed*/);
			Logger.warning("DownloaderThread", e);
			throw e;
		}
		finally
		{
			// Runs after both success and failure, so the dialog never stays open.
			if(_workInProgress) {
				_workInProgress = false;
				getView().finishWorkInProgress();
			}

			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					Logger.wtf("Sync", e);
				}
			}
		}
	}

	/**
	 * Elapsed time is truncated to whole seconds (2999 ms logs 2); logging errors are swallowed so
	 * they cannot replace the download's own outcome.
	 */
	private void logDuration(long startTimeInMillis, boolean success) {
		try {
			long endTimeInMillis = System.currentTimeMillis();
			long totalTimeInSeconds = (endTimeInMillis - startTimeInMillis) / 1000;
			String fileName = FileUtils.getFilename(_strUrl);
			String status = success ? "Succeeded" : "Failed";
			Logger.info("DownloaderThread", String.format(Locale.US, "Download %s. Time elapsed: %d seconds. File: %s", status, totalTimeInSeconds, fileName));
		} catch(Exception e) {
			Logger.warning("DownloaderThread", e);
		}
	}
	
	@Override
	public void run() {
	}
}

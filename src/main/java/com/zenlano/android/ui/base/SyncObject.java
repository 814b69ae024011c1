/*
 * Coordinates a business thread with the UI thread through the BaseApplication set on it. Work is
 * posted either way, and postToUIAndWait blocks the business side until a UI-side runnable calls
 * notifyBusiness. Results move back through the shared payload field, which the waiting side reads
 * after it is released. isProcessing combines the view start-up flag with the application's own
 * busy state.
 */
package com.zenlano.android.ui.base;

import com.zenlano.android.core.android.BaseApplication;
import com.zenlano.core.HSynchronousUIRunnable;

/**
 * The handshake between the UI thread and the business thread. Presenters post UI work through it
 * and wait for results (or for a dialog to be answered); the answer travels back in the payload.
 */
public class SyncObject
{
    private volatile BaseApplication _app;
    private volatile Object _payload;
    private volatile boolean _viewIsInitializing = false;
    /**
     * Not volatile, because it is read and written only while holding this object's monitor.
     */
    private boolean _businessNotified = false;

    public void setApplication(BaseApplication app)
    {
        _app = app;
    }

    public BaseApplication getApplication()
    {
        return _app;
    }

    public void postToUI(Runnable run)
    {
        _app.postToUI(run);
    }

    public void postToBusiness(Runnable run)
    {
        _app.postBusiness(run);
    }

    /**
     * Runs the runnable on the UI thread and blocks until it is done. An HSynchronousUIRunnable is
     * done when it returns; any other runnable (a dialog) is done when notifyBusiness is called.
     * On the UI thread itself the runnable runs directly, since waiting there would deadlock. An
     * interrupted thread (a session stopped before its prompt) still waits for the answer and
     * keeps its interrupt.
     */
    public void postToUIAndWait(Runnable run)
    {
        if (run instanceof HSynchronousUIRunnable) {
            // Synchronous runnables are waited on by the application; notifyBusiness plays no part
            // in them.
            _app.postToUIAndWait((HSynchronousUIRunnable) run);
            return;
        }

        if (_app.isRunningOnUI()) {
            run.run();
            return;
        }

        boolean interrupted = false;
        synchronized (this) {
            // Cleared before posting so that a notify left over from an earlier prompt cannot
            // release this wait early.
            _businessNotified = false;
            // Posting while the monitor is held means a notifyBusiness on the UI thread blocks
            // until wait() releases the lock, so the signal cannot be lost between posting and
            // waiting.
            _app.postToUI(run);
            // The loop also absorbs spurious wake-ups; only the flag ends the wait.
            while (!_businessNotified) {
                try {
                    wait();
                }
                catch (InterruptedException e) {
                    // The interrupt is recorded, but waiting goes on so the answer is not
                    // abandoned.
                    interrupted = true;
                }
            }
        }
        // Restores the interrupt status that catching InterruptedException cleared, so callers
        // further up still see it.
        if (interrupted) Thread.currentThread().interrupt();
    }

    /**
     * Releases the business thread waiting in postToUIAndWait.
     */
    public synchronized void notifyBusiness()
    {
        _businessNotified = true;
        notifyAll();
    }

    public Object getPayload()
    {
        return _payload;
    }

    public void setPayload(Object payload)
    {
        _payload = payload;
    }

    /**
     * Replaces whatever the payload holds (for example the dialog that produced the answer).
     */
    public void setNewPayload(Object payload)
    {
        _payload = payload;
    }

    public synchronized Object getAndRemovePayload()
    {
        final Object payload = _payload;
        _payload = null;
        return payload;
    }

    public void setViewIsInitializing(boolean initializing)
    {
        _viewIsInitializing = initializing;
    }

    /**
     * True while a view is starting up or the business thread has work queued or running.
     */
    public boolean isProcessing()
    {
        // Guards against calls made before setApplication has run.
        return _viewIsInitializing || (_app != null && _app.isProcessing());
    }
}

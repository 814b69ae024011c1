package com.zenlano.core;

/**
 * This is a runnable that is intended to be run synchronously on the UI 
 * thread while the business thread WAITS for completion.   It will run
 * in such a way that the business thread is free to make some UI updates
 * (and likely will).  For instance, this is used when popping up or
 * closes SystemDialog instances and the UI needs to be updated after
 * the dialog appears or goes away.
 */
public abstract class HSynchronousDialogRunnable implements Runnable
{
    @Override
    public final void run()
    {
        // final so subclasses put their work in runThis() and run() stays a plain delegate.
        runThis();
    }
    
    /**
     * Implement this with the work to run synchronously.
     */
    public abstract void runThis();
}

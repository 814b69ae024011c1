package com.zenlano.android.core.android;

import android.app.ActivityManager;
import android.content.Context;

import com.zenlano.core.Logger;
import com.zenlano.interfaces.IMemoryAPI;

import java.util.HashMap;

public class MemoryAPI implements IMemoryAPI
{
    private final Context           _context;

    public MemoryAPI( final Context context )
    {
        _context = context;
    }

    private ActivityManager.MemoryInfo getMemInfo()
    {
        final ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // Queried fresh on every call, so each getter reflects the system state at that moment.
        final ActivityManager activityManager = (ActivityManager) _context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);

        return mi;
    }

    //
    // The following are bytes of free memory out of total allocated memory
    //
    /** Get free memory available out of total allocated. */
    @Override
    public long getFreeMemory()
    {
        return Runtime.getRuntime().freeMemory();
    }

    @Override
    public long getUsedMemory()
    {
        // This is heap used within the currently allocated heap, not within the max heap.
        return getAllocatedMemory() - getFreeMemory();
    }

    /** Get the available system memory (not nec free, but that we were told we have) */
    private long getSystemAvailableMemory()
    {
        return getMemInfo().availMem;
    }

    /** Is low memory flag set? */
    @Override
    public boolean getLowMemoryFlag()
    {
        return getMemInfo().lowMemory;
    }

    /** Real low memory threshold. */
    @Override
    public long getLowMemoryThreshold()
    {
        return getMemInfo().threshold;
    }

    /**
     * Memory class limit for this application, capped at the VM max memory.
     */
    @Override
    public long getPerApplicationMemoryLimit()
    {
        final ActivityManager activityManager = (ActivityManager) _context.getSystemService(Context.ACTIVITY_SERVICE);
        final int memClass = activityManager.getMemoryClass();
        // Memory class is in megabytes. Example: 64 gives 64 * 1048576 = 67108864 bytes. The long
        // literals keep the multiply from overflowing int.
        final long memoryClassBytes = memClass * 1024L * 1024L;

        final long maxMemory = getMaxMemory();
        // Returns the smaller of the memory class and the VM's max heap.
        return (memoryClassBytes >= maxMemory) ? maxMemory : memoryClassBytes;
    }

    /**
     * Total memory currently allocated by the VM
     */
    @Override
    public long getAllocatedMemory()
    {
        return Runtime.getRuntime().totalMemory();
    }

    /**
     * Max memory we can allocate
     */
    private long getMaxMemory()
    {
        return Runtime.getRuntime().maxMemory();
    }

    private static String bytesToMB( final long input )
    {
        // Example: 3145728 bytes gives "3.0". String.format uses the default locale, so the
        // decimal mark can be a comma.
        return String.format("%.1f", (double) input / 1048576.0d);
    }

    @Override
    public void log()
    {
        final HashMap<String, String> logItems = new HashMap<String, String>();
        logItems.put("Max", bytesToMB( getMaxMemory() ) );
        logItems.put("Allocated", bytesToMB( getAllocatedMemory() ) );
        logItems.put("Used", bytesToMB( getUsedMemory() ) );

        // System-wide figures are logged only under low memory. The map is a HashMap, so the log
        // shows keys in no fixed order.
        if ( getLowMemoryFlag() )
        {
            logItems.put("lowMemThreshold", bytesToMB( getLowMemoryThreshold() ) );
            logItems.put("SystemFree", bytesToMB( getSystemAvailableMemory() ) );
            // Always "1" here, because this line runs only when the flag was set, although the
            // flag is read again.
            logItems.put("lowMemFlag", getLowMemoryFlag() ? "1" : "0");
        }

        Logger.info( "Mem", logItems );
    }
}

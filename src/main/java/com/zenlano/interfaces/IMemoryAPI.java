/*
 * Memory readings as longs, a low-memory flag and threshold, a per-application limit, and log.
 */
package com.zenlano.interfaces;

public interface IMemoryAPI
{
    long getFreeMemory();
    long getUsedMemory();
    long getAllocatedMemory();
    long getLowMemoryThreshold();
    boolean getLowMemoryFlag();
    long getPerApplicationMemoryLimit();
    void log();
}

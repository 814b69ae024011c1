/*
 * Pairs a VisitStatus with an int count in an immutable object whose comparator orders instances
 * by status alone.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.pc.constants.VisitStatus;

import java.util.Comparator;

public final class VisitStatusCount implements Comparator<VisitStatusCount>
{
    public VisitStatusCount(VisitStatus status, int count)
    {
        Status = status;
        Count = count;
    }
    
    public final VisitStatus Status;
    public final int Count;

    /**
     * Ignores the receiver and Count; a null v1.Status throws NullPointerException.
     */
    @Override
    public int compare(VisitStatusCount v1, VisitStatusCount v2)
    {
        return v1.Status.compareTo(v2.Status);
    }
}

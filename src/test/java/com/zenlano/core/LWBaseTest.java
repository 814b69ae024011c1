package com.zenlano.core;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** The state a mapper forces on a lightweight row. */
public class LWBaseTest
{
    @Test
    public void aRowForcedUnchangedIsClean()
    {
        final LWBase row = new LWBase();
        row.setLWStateForced(LWBase.LWStates.UNCHANGED);
        assertFalse(row.isDirty());
    }
}

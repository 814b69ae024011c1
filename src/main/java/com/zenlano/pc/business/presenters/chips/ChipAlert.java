/*
 * Immutable pair of chip label and priority, compared by identity because equals is not
 * overridden.
 */
package com.zenlano.pc.business.presenters.chips;

public class ChipAlert
{
    public final String chipText;
    public final int priority;

    public ChipAlert(final String chipText, final int priority) {
        this.chipText = chipText;
        this.priority = priority;
    }
}

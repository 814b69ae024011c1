/*
 * Contract for recording whether the wound command center task is complete.
 */
package com.zenlano.pc.business.presenters.wounds;

public interface IICCStatusStateManager {
    public void markICC(final boolean value);
}

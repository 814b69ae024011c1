/*
 * Runs check-ins for a user: start with user id, last time and assigned server, check in now,
 * record a check-in time, or cancel.
 */
package com.zenlano.interfaces;

public interface ICheckInHelperAPI {
    void checkIn();

    void startCheckInService(final String currentUserID, final long lastTime, int assignedServer );

    void cancel();

    void setLastCheckIn(long lastCheckInTime);
}

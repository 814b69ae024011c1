/*
 * Declares the application-wide services that the rest of the code reaches through one object.
 * These include the Android context and package manager, settings, the database with its path and
 * password, and the user credential cache. It also covers the check-in service, per-user and full
 * data wiping, and restart and shutdown. The interface holds no state; implementations own the
 * shared state behind the paired setters and getters, such as the cached credentials and the
 * current-user-deleted flag.
 */
package com.zenlano.interfaces;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * Root interface for the access of the android context.
 */
public interface IApplication {
    Context getGlobalContext();
    int getAppIconResourceID();
    void postBusiness(Runnable runnable);
    Uri getFileProviderUri(File file);
    Intent generateInstallIntent(Uri uri);
    ISettings getSettings();
    void checkIfDBIOisAllowed();
    String getDatabasePath();
    String getBasePath();
    String getDBPassword();
    boolean isDatabasePopulated();
    boolean isTablet();
    /**
     * Setter for the same cache that getUserCredentialCache returns.
     */
    void setUserCredentialCache(IUserCredentials _userCredentialCache);
    IUserCredentials getUserCredentialCache();
    Class<?> getStartupClass();
    void wipeAllApplicationData();
    void setLastCheckIn(long lastCheckInTime);
    void startCheckInService(String activeUserId);
    /**
     * Overload taking a user id, a last check-in time and an assigned server number, where the
     * one-argument form takes only the active user id.
     */
    void startCheckInService(String userId, long lastTime, int assignedServer);
    void cancelCheckInService();
    /**
     * Declares IOException, so every caller must handle failure to obtain the database.
     */
    IDatabase getDatabase() throws IOException;
    public void showErrorMessage(final String message, final boolean abortDatabase);
    public void showUnCaughtExceptionErrorMessage(Throwable t);
    /**
     * Sets the flag that getCurrentUserIsDeleted reads back.
     */
    void setCurrentUserIsDeleted(boolean isDeleted);
    void setActiveUserAfterCurrentUserIsDeleted();
    boolean getCurrentUserIsDeleted();
    void wipeApplicationDataForUser(final String activeUserId, final String userId, final String userToBeDeleted);
    void wipeApplicationDataForInactiveUsers();
    String getInactiveUsersMessage();
    boolean isPlayStoreVersion();
    PackageManager getPackageManager();
    ISystemAPI getSystem();
    /**
     * before_restart_extras is a string-to-string map passed in alongside the delay in
     * milliseconds.
     */
    void restartApplication(long delayMs, Map<String,String> before_restart_extras);
    void prepareApplicationForShutdown();
    /**
     * Overload of prepareApplicationForShutdown that adds a backup flag.
     */
    void prepareApplicationForShutdown(boolean backup);
}

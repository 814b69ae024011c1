/*
 * Immutable pair of a package name and an activity name, both fixed at construction.
 */
package com.zenlano.interfaces;

public class IntentHandler
{
    public final String PackageName;
    public final String ActivityName;
    
    public IntentHandler(String packageName, String activityName)
    {
        PackageName = packageName;
        ActivityName = activityName;
    }
}

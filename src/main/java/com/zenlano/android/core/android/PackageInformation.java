/*
 * Reads the installed package's version name or version code through the package manager, using
 * the package that owns the given class. If the package is not found, the result is null or 0
 * instead of an exception.
 */
package com.zenlano.android.core.android;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class PackageInformation {
        
    /**
     * The package name comes from a ComponentName built from context and cls. Flag 0 requests only
     * the basic PackageInfo fields.
     */
    public static final String getVersionName(Context context, Class<?> cls)
    {
      try
      {
        ComponentName comp = new ComponentName(context, cls);
        PackageInfo pinfo = context.getPackageManager().getPackageInfo(comp.getPackageName(), 0);
        return pinfo.versionName;
      }
      catch(PackageManager.NameNotFoundException e)
      {
        return null;
      }
    }
    
    public static final int getVersionCode(Context context, Class<?> cls)
    {
      try
      {
        ComponentName comp = new ComponentName(context, cls);
        PackageInfo pinfo = context.getPackageManager().getPackageInfo(comp.getPackageName(), 0);
        return pinfo.versionCode;
      }
      catch(PackageManager.NameNotFoundException e)
      {
        return 0;
      }
    }
}

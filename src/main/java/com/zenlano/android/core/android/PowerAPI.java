/*
 * Tracks battery level and charge status from system battery broadcasts, and turns a bit set of
 * power requirement flags into one timed wake lock. The constructor registers the object as a
 * receiver, so onReceive keeps _level and _status current for getLevel, getStatus and log.
 * setPowerRequirements passes the flags to setWakeLocks, which picks a wake lock type, acquires
 * it, then releases the lock held before. Flags outside the supported mask only make the result
 * false.
 */
package com.zenlano.android.core.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.PowerManager;

import com.zenlano.core.Logger;
import com.zenlano.interfaces.IPowerAPI;

import java.util.HashMap;

public class PowerAPI        
    extends BroadcastReceiver
    implements IPowerAPI
{ 
  /**
   * Stays -1 until a broadcast carries a positive level and scale, and log writes nothing while it
   * is -1.
   */
  private int _level = -1;
  private String _status = "UNKNOWN";
  
  /**
   * 1800 times 1000 gives 1,800,000 ms, so each acquired lock releases itself after 30 minutes.
   */
  private static final int WAKELOCK_TIMEOUT_MS = 1800 * 1000;
  /**
   * Only CPU, screen and keyboard-light flags map to a wake lock. NETWORK and STORAGE_CARD fall
   * outside the mask.
   */
  private static final int WAKELOCK_MASK = POWER_REQ_CPU | POWER_REQ_SCREEN_DIM | POWER_REQ_SCREEN_BRIGHT | POWER_REQ_KEYBOARD_LIGHT;

  private final PowerManager _powerManager;

  private PowerManager.WakeLock _wakeLock = null;
    
  public PowerAPI(Context context)
  {  
    // Battery-changed is a sticky broadcast, so the last value arrives soon after registering, as
    // well as on later changes.
    context.registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    _powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
  }

  /**
   * @return the current battery level or -1 if unknown
   */
  @Override
  public int getLevel()
  {
    return _level;
  }
  
  /**
   * @return The current charging status
   */
  @Override
  public String getStatus()
  {
    return _status;
  }

  @Override
  /**
   *  Call back from the system to let us know of battery changes
   */
  public void onReceive(Context ctxt, Intent intent)
  {
    Bundle batteryBundle = intent.getExtras();
    
    int level  = batteryBundle.getInt("level", -1);   //can be an invalid value while charging
    int scale  = batteryBundle.getInt("scale", -1);
    int status = batteryBundle.getInt("status", -1);
    
    // A zero or missing level keeps the previous percentage. Integer arithmetic truncates, so
    // level 45 on scale 50 gives 4500 / 50 = 90.
    if (level > 0 && scale > 0)
      _level = (level * 100) / scale;
    
    // Any status code not listed here, including the -1 default for a missing extra, becomes
    // UNKNOWN.
    switch (status)
    {
      case BatteryManager.BATTERY_STATUS_CHARGING:
        _status = "CHARGING";
        break;
      case BatteryManager.BATTERY_STATUS_DISCHARGING:
        _status = "DISCHARGING";
        break;
      case BatteryManager.BATTERY_STATUS_FULL:
        _status = "FULL";
        break;
      case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
        _status = "NOT_CHARGING";
        break;
      default:
      case BatteryManager.BATTERY_STATUS_UNKNOWN:
        _status = "UNKNOWN";
    }
  }
  
  /**
   * Logs charging and battery level information to the logger.
   */
  @Override
  public void log()
  {
    if (this.getLevel() != -1)
    {
      HashMap<String,String> batteryMap = new HashMap<String,String>();
      batteryMap.put("Pct", Integer.toString(this.getLevel()));
      batteryMap.put("Charge", this.getStatus());
      Logger.info("Power", batteryMap);
    }
  }
  
  private String powerRequirementFlagsToString(int powerReqFlags)
  {
    StringBuilder s = new StringBuilder();
    
    if ((powerReqFlags & POWER_REQ_CPU) != 0)
      s.append(" CPU");    
    // Bright wins over dim when both bits are set, as in setWakeLocks, so SCREEN_DIM plus
    // SCREEN_BRIGHT prints SCREEN_BRIGHT.
    if ((powerReqFlags & (POWER_REQ_SCREEN_DIM | POWER_REQ_SCREEN_BRIGHT)) != 0)
    {
      if ((powerReqFlags & POWER_REQ_SCREEN_BRIGHT) == 0)
        s.append(" SCREEN_DIM");
      else
        s.append(" SCREEN_BRIGHT");
    }   
    if ((powerReqFlags & POWER_REQ_KEYBOARD_LIGHT) != 0)
      s.append(" KEYBOARD_LIGHT");    
    if ((powerReqFlags & POWER_REQ_NETWORK) != 0)
      s.append(" NETWORK");    
    if ((powerReqFlags & POWER_REQ_STORAGE_CARD) != 0)
      s.append(" STORAGE_CARD");
    
    // Each name is appended with a leading space, which trim removes. No recognised bit gives
    // NONE.
    if (s.length() == 0)
      return "NONE";
    else
      return s.toString().trim();
  }
  
  private  boolean setWakeLocks(int powerRequirementFlags)
  {
    //switch off components we don't support
    powerRequirementFlags = powerRequirementFlags & WAKELOCK_MASK;
    
    PowerManager.WakeLock tempWakeLock = null;
    boolean ok = true;
    
    if (powerRequirementFlags != 0) //if any power requirements
    {
      boolean screenBright = (powerRequirementFlags & POWER_REQ_SCREEN_BRIGHT) != 0;
      // Dim is dropped when bright is also requested, so at most one screen level is chosen.
      boolean screenDim = ((powerRequirementFlags & POWER_REQ_SCREEN_DIM) != 0) && !screenBright;
      boolean keyboardLight = (powerRequirementFlags & POWER_REQ_KEYBOARD_LIGHT) != 0;
      int wakeLockType = 0;
      
      // CPU alone, with no screen or keyboard bits, only needs the CPU kept awake, hence a partial
      // lock.
      if (!screenBright && !screenDim && !keyboardLight)
      {
        wakeLockType = PowerManager.PARTIAL_WAKE_LOCK;
      }
      else if (screenBright && !keyboardLight)
      {
        wakeLockType = PowerManager.SCREEN_BRIGHT_WAKE_LOCK;
      }
      else if (screenDim && !keyboardLight)
      {
        wakeLockType = PowerManager.SCREEN_DIM_WAKE_LOCK;
      }
      else if (screenBright && keyboardLight)
      {
        wakeLockType = PowerManager.FULL_WAKE_LOCK;
      }
      else if (screenDim && keyboardLight)
      {
        wakeLockType = PowerManager.SCREEN_BRIGHT_WAKE_LOCK;
      }
      else
      {
        Logger.warning("Power", "Unsupported combination of PowerRequirement flags: " + powerRequirementFlagsToString(powerRequirementFlags));
        ok = false;
      }
      
      if (ok)
      {
        //acquire a new wake lock, released automatically after the timeout
        tempWakeLock = _powerManager.newWakeLock(wakeLockType, this.getClass().getSimpleName());
        // The new lock is acquired before the old one is released, so the device is not left
        // without a lock while requirements change.
        tempWakeLock.acquire(WAKELOCK_TIMEOUT_MS);
      }
    }
       
    //release, nullOut _wakeLock if held
    if (_wakeLock != null && _wakeLock.isHeld())
    {
      _wakeLock.release();
      _wakeLock.setReferenceCounted(false);  //we want to avoid reference counting
    }
 
    _wakeLock = tempWakeLock;
    
    return ok;
  }

  /* (non-Javadoc)
   * @see com.zenlano.interfaces.IPowerAPI#setPowerRequirements(int)
   */
  @Override
  public boolean setPowerRequirements(int powerRequirementFlags)
  {
    boolean ok = true;
    
    ok = setWakeLocks(powerRequirementFlags);
    
    //if we have any flags left outside the mask
    if((powerRequirementFlags & ~WAKELOCK_MASK) != 0)
      ok = false;
    
    Logger.info("Power", "Setting power requirements to: " + powerRequirementFlagsToString(powerRequirementFlags));
    
    return ok;
  }
}

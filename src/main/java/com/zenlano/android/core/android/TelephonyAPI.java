/*
 * Reads carrier and network details from the system telephony service and opens the phone dialer
 * for a number. Each query looks up the TelephonyManager again through telMgr(), so the context is
 * the only state kept between calls. getNetworkType checks the phone-state permission before it
 * asks the service, and log() puts the three network values into one map and writes them as a
 * single info entry.
 */
package com.zenlano.android.core.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import com.zenlano.core.Logger;
import com.zenlano.interfaces.ITelephonyAPI;

import java.util.HashMap;

/**
 * Permission lint is turned off for the whole class, and getNetworkType is the only method here
 * that checks a permission before it calls the telephony service.
 */
@SuppressLint("MissingPermission")
public class TelephonyAPI implements ITelephonyAPI
{
    private final Context _context;

    public TelephonyAPI(Context context)
    {
        _context = context;
    }

    // ///////////////////////////////////////////
    // Information from the phone
    // ///////////////////////////////////////////

    private TelephonyManager telMgr()
    {
        // The manager is looked up on every call rather than cached, so each query goes through
        // the context passed to the constructor.
        return (TelephonyManager)_context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Override
    public String getNetworkOperator()
    {
        return telMgr().getNetworkOperator();
    }

    @Override
    public String getNetworkOperatorName()
    {
        return telMgr().getNetworkOperatorName();
    }

    @Override
    public int getNetworkType()
    {
        // Without the phone state permission the network type is reported as unknown.
        if (ActivityCompat.checkSelfPermission(_context, android.Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED)
            return TelephonyManager.NETWORK_TYPE_UNKNOWN;

        return telMgr().getNetworkType();
    }

    @Override
    public boolean dialPhoneNumber(String phoneNumber)
    {
        try
        {
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call;
            // NEW_TASK lets the activity start from a context that is not itself an activity.
            Intent intent = new Intent(Intent.ACTION_DIAL)
                                .setData(Uri.parse("tel:" + phoneNumber))
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);

            // Verify it resolves
            //
            if (intent.resolveActivity(_context.getPackageManager()) != null)
            {
                _context.startActivity(intent);

                return true;
            }

        }
        catch (Exception ex)
        {
            // Any exception while the intent is built or started is logged and ends in false, the
            // same result as when no activity can handle the dial intent.
            Logger.warning("Telephony", ex.getMessage());
        }

        return false;
    }

    @Override
    public void log()
    {
        HashMap<String, String> hash = new HashMap<String, String>();

        // This goes through the permission check too, so without the permission the logged type is
        // the unknown constant.
        hash.put("NetworkType", Integer.toString(getNetworkType()));
        hash.put("NetworkOperator", getNetworkOperator());
        hash.put("NetworkOperatorName", getNetworkOperatorName());

        Logger.info("Telephony", hash);
    }
}

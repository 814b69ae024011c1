/*
 * Turns addresses into map URIs and opens them in a map app, or starts GoogleMapActivity for a
 * list of addresses. The single-address showLocation and showNavigation calls store the address in
 * a field before the private URL builders read it back. addAddressToURL writes either coordinates
 * or encoded address parts. showLocations saves the activity and option, registers itself as the
 * view's map listener and starts the map activity for a result. onMapActivityResult then uses the
 * saved option to send the returned addresses on to navigation.
 */
package com.zenlano.android.ui.maps;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlano.core.Address;
import com.zenlano.core.MapOptions;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IAddress;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IMapAPI;

import java.util.ArrayList;

/**
 * An implementation of IMapAPI backed by Google Maps.
 */
public class GoogleMapAPI implements IMapAPI {

    /**
     * Used to query the package manager, to start the view intents and as the source of the
     * GoogleMapActivity intent.
     */
    private final Context context;

    /**
     * Written by the single-address showLocation and showNavigation, and read by the URL builders
     * that take no address parameter.
     */
    private IAddress address = null;

    /**
     * Starts the map activity for a result; set by setActivity or, on the first showLocations,
     * taken from the view.
     */
    private AppCompatActivity activity = null;

    /**
     * Saved by showLocations for onMapActivityResult; while it is None, onMapActivityResult
     * matches no case and does nothing.
     */
    private MapOptions mapOption = MapOptions.None;

    /**
     * Request code passed to startActivityForResult.
     */
    private static final int MAPS_REQUEST = 1004;

    public GoogleMapAPI(Context c)
    {
        context = c;
    }

    //--------------------------------------------------------------------------------
    // showLocation
    //--------------------------------------------------------------------------------
    public boolean showLocation(final String street, final String city, final String state, final String zipCode)
    {
        return showLocation(getAddress(street, city, state, zipCode));
    }

    //--------------------------------------------------------------------------------
    // showLocation
    //--------------------------------------------------------------------------------
    public boolean showLocation(final IAddress addr)
    {
        // Must be stored first, because getMapsShowLocationURL reads the field rather than a
        // parameter.
        this.address = addr;

        return startMapApplicationActivity(Uri.parse(getMapsShowLocationURL()));
    }

    //--------------------------------------------------------------------------------
    // showNavigation
    //--------------------------------------------------------------------------------
    public boolean showNavigation(final String street, final String city, final String state, final String zipCode)
    {
        return showNavigation(getAddress(street, city, state, zipCode));
    }

    //--------------------------------------------------------------------------------
    // showNavigation
    //--------------------------------------------------------------------------------
    public boolean showNavigation(final IAddress addr)
    {
        this.address = addr;

        return startMapApplicationActivity(Uri.parse(getDirectionsCurrentLocationURL()));
    }

    //--------------------------------------------------------------------------------
    // showNavigation
    //--------------------------------------------------------------------------------
    public boolean showNavigation(final IAddress startAddress, final IAddress endAddress)
    {
        // Passes both addresses straight to the URL builder and leaves the address field
        // untouched.
        return startMapApplicationActivity(Uri.parse(getDirectionsAtoBURL(startAddress, endAddress)));
    }


    public void showLocations(ArrayList<IAddress> addresses, int mapOption, IBaseView view) {
        // Only fills an empty field, so an activity given through setActivity takes precedence;
        // the cast throws ClassCastException if the view is not an AppCompatActivity.
        if (activity == null) {
            activity = (AppCompatActivity)view;
        }
        // The enum is kept for onMapActivityResult, while the raw int goes into the "option" extra
        // that GoogleMapActivity reads.
        this.mapOption = MapOptions.findByCode(mapOption);

        view.setMapListener(this);

        Intent intent = new Intent(context, GoogleMapActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        // ArrayList is Serializable, so this uses the Serializable overload that GoogleMapActivity
        // reads back with getSerializableExtra.
        intent.putExtra("addresses", addresses);
        intent.putExtra("option", mapOption);

        activity.startActivityForResult(intent, MAPS_REQUEST);
    }

    public void setActivity(Object activity) {
        if (activity instanceof AppCompatActivity) {
            this.activity = (AppCompatActivity)activity;
        }
    }

    //--------------------------------------------------------------------------------
    // startMapApplicationActivity
    //--------------------------------------------------------------------------------
    private boolean startMapApplicationActivity(final Uri uri)
    {
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Android requires NEW_TASK when an activity is started from a context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // If the Maps package is installed, the intent targets its activity explicitly. Otherwise
        // it stays implicit, so any app that handles the URI can take it.
        if (isAppInstalled("com.google.android.apps.maps"))
        {
            final String intentPackage  = "com.google.android.apps.maps";
            final String intentActivity = "com.google.android.maps.MapsActivity";

            intent.setClassName(intentPackage, intentActivity);
        }

        final PackageManager packageManager = context.getPackageManager();

        // resolveActivity returns null when no app can handle the intent; returning false here
        // avoids an ActivityNotFoundException from startActivity.
        if (intent.resolveActivity(packageManager) != null)
        {
            context.startActivity(intent);

            return true;
        }

        return false;
    }

    //--------------------------------------------------------------------------------
    // isAppInstalled
    //--------------------------------------------------------------------------------
    private boolean isAppInstalled(String uri)
    {
        final PackageManager pm = context.getPackageManager();

        try
        {
            // Only the absence of NameNotFoundException matters; the returned info is discarded.
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);

            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }

    //--------------------------------------------------------------------------------
    // getMapsShowLocationURL
    //--------------------------------------------------------------------------------
    private String getMapsShowLocationURL()
    {
        // For a mappable address at 40.1, -75.2 this gives "geo:0,0?q=40.1,-75.2".
        return addAddressToURL(new StringBuilder("geo:0,0?q="), address).toString();
    }

    //--------------------------------------------------------------------------------
    // getDirectionsCurrentLocationURL
    //--------------------------------------------------------------------------------
    private String getDirectionsCurrentLocationURL()
    {
        // Only daddr is set, so no start point is given.
        return addAddressToURL(new StringBuilder("https://maps.google.com/maps/?daddr="), address).toString();
    }

    //--------------------------------------------------------------------------------
    // getDirectionsAtoBURL
    //--------------------------------------------------------------------------------
    private static String getDirectionsAtoBURL(final IAddress startAddress, final IAddress endAddress)
    {
        // Builds "saddr=<start>&daddr=<end>", writing each address in the same way as
        // addAddressToURL.
        final StringBuilder url = new StringBuilder("https://maps.google.com/maps?saddr=");

        addAddressToURL(url, startAddress);
        url.append("&daddr=");
        addAddressToURL(url, endAddress);

        return url.toString();
    }

    //--------------------------------------------------------------------------------
    // addAddressToURL
    //--------------------------------------------------------------------------------
    private static StringBuilder addAddressToURL(StringBuilder url, IAddress address)
    {
        // A mappable address is written as "latitude,longitude" with no encoding.
        if (address.isMappable())
        {
            url.append(address.getLatitude());
            url.append(",");
            url.append(address.getLongitude());
        }
        else
        {
            // Empty or null parts are skipped and the rest are URI-encoded. Example: street "1 Main",
            // city empty, state "PA", zip "19000" gives "1%20Main,PA,19000".
            url.append(Utilities.isNullOrEmpty(address.getStreet()) ? "" : Uri.encode(address.getStreet()) + ",");
            url.append(Utilities.isNullOrEmpty(address.getCity()) ? "" : Uri.encode(address.getCity()) + ",");
            url.append(Utilities.isNullOrEmpty(address.getState()) ? "" : Uri.encode(address.getState()) + ",");
            // The zip gets no trailing comma, so a missing zip leaves one: street "1 Main" with
            // the other parts empty gives "1%20Main,".
            url.append(Utilities.isNullOrEmpty(address.getZip()) ? "" : Uri.encode(address.getZip()));
        }

        return url;
    }

    //--------------------------------------------------------------------------------
    // getAddress
    //--------------------------------------------------------------------------------
    private static IAddress getAddress(final String street, final String city, final String state, final String zipCode)
    {
        return new Address(null, street, null, city, state, zipCode);
    }

    public void onMapActivityResult(ArrayList<IAddress> resultAddresses) {
        // Uses the option saved by the last showLocations call.
        switch (mapOption) {
            case SelectAddress:
                throw new UnsupportedOperationException("SelectAddress not implemented.");
            case AllowDirections:
                // One address means directions from the current position; two means from the first
                // to the second; any other count is ignored.
                if (resultAddresses.size() == 1) {
                    showNavigation(resultAddresses.get(0));
                }
                else if (resultAddresses.size() == 2) {
                    showNavigation(resultAddresses.get(0), resultAddresses.get(1));
                }
                break;
        }
    }
}

package com.zenlano.android.ui.maps;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zenlano.core.MapOptions;
import com.zenlano.interfaces.IAddress;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The activity that handles showing a map to the user with the ability to click on the map.
 * This uses the Google Maps API and has a dependency on the GMaps library.
 */
public class GoogleMapActivity extends AppCompatActivity
        implements DialogInterface.OnClickListener, OnMapReadyCallback {

    /**
     * Built in onCreate, so the dialog callbacks rely on onCreate having run first.
     */
    private MapDialogHelper dialogHelper;
    /**
     * Every marker placed, kept so a marker click can reset all icons before highlighting one.
     */
    private ArrayList<Marker> markerList;

    /**
     * Pixels left between the fitted markers and the map edge.
     */
    private static final int BORDER_PADDING = 200;
    /**
     * Camera animation length in milliseconds.
     */
    private static final int ANIMATION_DURATION = 500;

    /**
     * Instantiates the activity.
     * @param savedInstanceState The state of the scene
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.google_maps);

        SupportMapFragment mapFragment = (SupportMapFragment)
                getSupportFragmentManager().findFragmentById(R.id.google_map_view);
        // Markers are added in onMapReady, which may run after onCreate returns.
        mapFragment.getMapAsync(this);

        // Missing option defaults to code 0.
        int option = getIntent().getIntExtra("option", 0);
        dialogHelper = new MapDialogHelper(this, MapOptions.findByCode(option));

        markerList = new ArrayList<>();
    }

    //--------------------------------------------------------------------------------
    // parseAddresses
    //--------------------------------------------------------------------------------
    private static List<IAddress> parseAddresses(List<?> rawList)
    {
        final List<IAddress> list = new ArrayList<>();

        for (Object o : rawList)
        {
            if (o instanceof IAddress)
                list.add((IAddress)o);
        }

        return list;
    }

    /**
     * Handles the dialog interface click
     * @param dialog The dialog interface that was clicked
     * @param which The int related to which view was clicked
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // First give the dialog helper the chance to handle this
        if (dialogHelper.handleDialogResponse(which)) {
            // The helper consumed the click, so the activity stays open.
            return;
        }

        // If the dialog helper has not consumed this, we will handle it

        Uri gmmIntentUri;
        // Zero, one or two markers: destination only, origin then destination, or an empty
        // directions query.
        List<Marker> addresses = dialogHelper.getAddresses();

        if (addresses.size() == 1) {
            gmmIntentUri = Uri.parse(String.format(
                    Locale.US,
                    "https://www.google.com/maps/dir/?api=1&destination=%f,%f",
                    addresses.get(0).getPosition().latitude,
                    addresses.get(0).getPosition().longitude
            ));
        }
        else if (addresses.size() == 2) {
            gmmIntentUri = Uri.parse(String.format(
                    Locale.US,
                    "https://www.google.com/maps/dir/?api=1&origin=%f,%f&destination=%f,%f",
                    addresses.get(0).getPosition().latitude,
                    addresses.get(0).getPosition().longitude,
                    addresses.get(1).getPosition().latitude,
                    addresses.get(1).getPosition().longitude
            ));
        }
        else {
            gmmIntentUri = Uri.parse("https://www.google.com/maps/dir/?api=1");
        }

        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // Sent only to the Google Maps app; no fallback is tried if it is absent.
        mapIntent.setPackage("com.google.android.apps.maps");
        startActivity(mapIntent);
        // The activity closes once directions are handed off.
        finish();
    }

    /**
     * Handles the defined behaviour for when the back button is pressed
     */
    @Override
    public void onBackPressed()
    {
        // Marks the back exit as a cancel for the caller that started this activity for a result.
        setResult(RESULT_CANCELED, getIntent());
        super.onBackPressed();
    }

    /**
     * Get the coordinates of an address, or null if none are found
     * @param address The address to locate
     * @return The LatLng object representing the location, or null if the address couldn't be found
     */
    private LatLng getCoordinatesOfAddress(IAddress address){
        if (address.isMappable()) {
            return new LatLng(address.getLatitude(), address.getLongitude());
        }

        // Geocoding is only done when the address carries no usable coordinates.
        Geocoder coder = new Geocoder(getApplicationContext());
        List<Address> results;

        try {
            // Try to find up to 1 result
            results = coder.getFromLocationName(address.getSearchString(), 1);

        } catch (IOException e) {
            // If we have a problem finding the address, just use an empty list
            results = new ArrayList<>(0);
        }

        // The geocoder may also answer null when it finds nothing.
        if (results != null && !results.isEmpty()){
            Address addr = results.get(0);
            return new LatLng(addr.getLatitude(), addr.getLongitude());

        }
        else{
            return null;
        }
    }

    /**
     * Handles the screen appearing as well as on click handlers
     * @param googleMap The initialized google map object from the map fragment
     */
    @Override
    public void onMapReady(final GoogleMap googleMap) {

        Serializable o = getIntent().getSerializableExtra("addresses");

        List<IAddress> addresses = new ArrayList<>(0);
        // Any extra that is not a List leaves the address list empty.
        if (o instanceof List) {
            addresses = parseAddresses((List<?>) o);
        }

        LatLngBounds.Builder borderBuilder = new LatLngBounds.Builder();

        for (IAddress address : addresses)
        {
            LatLng location = getCoordinatesOfAddress(address);
            // Addresses that cannot be located are skipped, so markerList may be shorter than the
            // address list.
            if (location != null){

                Marker marker = googleMap.addMarker(new MarkerOptions()
                        .position(location)
                        .title(address.getName())
                        .snippet(address.getPhone()));
                marker.setTag(address);
                markerList.add(marker);

                borderBuilder.include(location);
            }
        }

        // The my-location layer needs the location permission and throws without it, so without
        // the permission the map opens without that layer.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            googleMap.setMyLocationEnabled(true);
        googleMap.setTrafficEnabled(true);
        googleMap.setBuildingsEnabled(true);

        // Checks located markers, since build() on an empty builder throws IllegalStateException;
        // when no address could be located the camera stays where it is.
        if (!markerList.isEmpty()) {
            final CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(borderBuilder.build(), BORDER_PADDING);
            // Bounds need the map laid out, so the camera move waits until the map has loaded.
            googleMap.setOnMapLoadedCallback(() -> googleMap.animateCamera(cu, ANIMATION_DURATION, null));
        }

        googleMap.setOnMarkerClickListener(selectedMarker -> {

            for (Marker m : markerList) {
                m.setIcon(BitmapDescriptorFactory.defaultMarker());
            }

            selectedMarker.setIcon(BitmapDescriptorFactory.defaultMarker(
                    BitmapDescriptorFactory.HUE_GREEN));
            selectedMarker.showInfoWindow();

            // Returning true stops the default marker click handling; the info window is shown by
            // hand above.
            return true;
        });

        // Info window taps go to the helper, which picks a dialog by option.
        googleMap.setOnInfoWindowClickListener(marker -> dialogHelper.handleMarkerTap(marker));
    }
}

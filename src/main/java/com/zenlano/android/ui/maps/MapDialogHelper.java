package com.zenlano.android.ui.maps;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.model.Marker;
import com.zenlano.core.Logger;
import com.zenlano.core.MapOptions;
import com.zenlano.interfaces.IAddress;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A class to handle some of the dialog building from the GoogleMapActivity.
 */
class MapDialogHelper {

    private final TextView promptView;
    private final String directionsToHere;
    private final String directionsFromHere;
    private final GoogleMapActivity mapActivity;
    private final MapOptions mapOption;
    private Marker startAddress = null;
    private Marker endAddress = null;
    /**
     * Marker from the latest tap, used when the dialog answer arrives.
     */
    private Marker cachedItem = null;

    private static final String LOG_TAG = "MapDialogHelper";

    /**
     * Constructor for this module
     * @param map The parent GoogleMapActivity
     * @param option The map options to display
     */
    MapDialogHelper(GoogleMapActivity map, MapOptions option) {
        mapActivity = map;
        mapOption = option;

        promptView = (TextView) map.findViewById(R.id.google_map_text_bar);

        // The prompt bar is only for directions mode.
        if (!option.equals(MapOptions.AllowDirections)) {
            promptView.setVisibility(View.GONE);
        }

        directionsFromHere = map.getResources().getString(R.string.Directions_From_Here);
        directionsToHere = map.getResources().getString(R.string.Directions_To_Here);
    }

    /**
     * Handles a map tap for the given map option.
     * @param marker The Address marker what was tapped
     */
    void handleMarkerTap(Marker marker) {
        switch(mapOption) {
            case AllowDirections:
                directionsTap(marker);
                break;
            case SelectAddress:
                throw new UnsupportedOperationException("SelectAddress not implemented.");
            default:
                defaultMarkerDialog(marker);
                break;
        }
    }

    /**
     * Display the default marker
     * @param marker The Marker what was tapped
     */
    private void defaultMarkerDialog(Marker marker) {
        // Nothing will happen extra here
        new AlertDialog
                .Builder(mapActivity, R.style.HCHBBaseAlertDialogTheme)
                .setTitle(marker.getTitle())
                .setMessage(marker.getSnippet())
                .show();
    }

    /**
     * Handle closing a dialog based on the dialog response
     * @param which The dialog button id or marker click
     * @return True if consuming and false otherwise.
     */
    boolean handleDialogResponse(int which) {
        switch(mapOption) {
            case AllowDirections:
                return directionsResponse(which);
            case SelectAddress:
                throw new UnsupportedOperationException("SelectAddress not implemented.");
            default:
                // Options without direction handling consume every click so the activity stays
                // open.
                return true;
        }
    }

    /**
     * Gets the list of addresses selected from this view
     * @return The list of addresses selected
     */
    List<Marker> getAddresses() {
        // The start marker comes first, matching the origin-then-destination order the activity
        // expects.
        List<Marker> addressList = new ArrayList<>(2);

        if (startAddress != null) {
            addressList.add(startAddress);
        }

        if (endAddress != null) {
            addressList.add(endAddress);
        }

        return addressList;
    }


    /**
     * Clear out the stored addresses
     */
    void clearAddresses() {
        startAddress = null;
        endAddress = null;
    }

    /**
     * Handles a show a dialog for when a user navigates to an address.
     * If there is no destination yet, this will prompt for that.
     *
     * @param marker The Marker what was tapped
     */
    private void directionsTap(Marker marker) {
        // Cached before the null check, so a marker with no tag still replaces the earlier one.
        cachedItem = marker;
        IAddress address = (IAddress) marker.getTag();

        if (address == null) {
            Logger.info(LOG_TAG, "Address marker.getTag() was null");
            return;
        }

        AlertDialog.Builder dialog = new AlertDialog
                .Builder(mapActivity, R.style.HCHBBaseAlertDialogTheme)
                .setMessage(address.getAddressString()+address.getPhone());

        // No destination yet: ask whether to start from the current location or pick another
        // marker as the start.
        if (endAddress == null) {
            dialog
                    .setTitle(String.format(Locale.US, directionsToHere, "address"))
                    .setNegativeButton(R.string.Directions_From_Another_Location, mapActivity)
                    .setPositiveButton(R.string.Directions_From_Current_Location, mapActivity);
        }
        else {
            dialog
                    .setTitle(String.format(Locale.US, directionsFromHere, "address"))
                    .setPositiveButton(android.R.string.ok, mapActivity)
                    .setNegativeButton(android.R.string.cancel, mapActivity);
        }

        dialog.create().show();
    }

    /**
     * Handles dialog button response for the direction logic.
     * @param which The int representing which button was clicked
     * @return True if the event is consumed, false otherwise
     */
    private boolean directionsResponse(int which) {
        // Negative stores the destination and waits for a start tap; positive stores it and
        // returns false so directions begin.
        if (endAddress == null) {
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                endAddress = cachedItem;
                promptView.setText(R.string.Directions_From_Prompt);
            }
            else if (which == DialogInterface.BUTTON_POSITIVE) {
                endAddress = cachedItem;
                return false;
            }
        }
        else {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                startAddress = cachedItem;
                // With both ends set, returning false lets the activity open directions and close;
                // cancel is consumed.
                return false;
            }
        }

        return true;
    }
}

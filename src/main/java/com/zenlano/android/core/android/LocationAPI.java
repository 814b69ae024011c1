package com.zenlano.android.core.android;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.zenlano.core.Logger;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IGPSLocation;
import com.zenlano.interfaces.ILocationAPI;
import com.zenlano.interfaces.ILocationReadingListener;
import com.zenlano.interfaces.ILocationReadingRequest;
import com.zenlano.interfaces.LocationReading;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * LocationAPI - Android abstract of GPS interface.
 *
 */
public class LocationAPI implements ILocationAPI
{
    /**
     * Statute miles per meter; 1609.344 m times this gives about 1.0 mile.
     */
    private static final double METERS_TO_MILES = .000621371;
    /**
     * Floor for the required accuracy. A caller asking for 3 m gets 10 m, so some readings can
     * still be accepted.
     */
    private static final float MINIMUM_ALLOWBLE_REQUIRED_ACCURACY = 10; // 10m

    /**
     * Taken once in the constructor. Every request in this class registers and unregisters through
     * this same manager.
     */
    final LocationManager _locationManager;
    final BaseApplication _app;
            
    // Every "GPS" request gets added to the list for its duration
    // When it completes it gets removed from the list.
    final List<LocationReadingRequest> _asyncRequests = 
            Collections.synchronizedList( new ArrayList<LocationReadingRequest>());
            
    /**
     * Constructor hooks up the location manager and the application
     * @param app
     */
    public LocationAPI(final BaseApplication app)
    {
        _app = app;
        _locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Stop all pending requests for location reads
     */
    @Override
    public void stopAllAsync()
    {
        // Holding the list lock lets req.stop() remove itself from the list. That call locks the
        // same list again on this thread, which is allowed because Java locks are reentrant.
        synchronized (_asyncRequests)
        {
            if (!_asyncRequests.isEmpty())
            {
                Logger.info("LocationAPI", "Stopping " + _asyncRequests.size() + " Location requests.");

                while (!_asyncRequests.isEmpty())
                {
                    // Get the first
                    LocationReadingRequest req = _asyncRequests.get(0);
                    // stop() normally removes req from the list. The check after it covers the
                    // case where it did not, so the loop cannot spin on the same head forever.
                    req.stop();
                    
                    // If the request did not remove itself, remove it here so the loop ends.
                    if (!_asyncRequests.isEmpty() && req == _asyncRequests.get(0))
                        _asyncRequests.remove(0);
                }
            }
        }
    }

    /**
     * Returns null for any type other than GPS or NETWORK. Callers then see that null as a
     * provider missing from every list.
     */
    private static String getProviderString(final LocationProviderType providerType)
    {
        switch ( providerType )
        {
            case GPS:
                return LocationManager.GPS_PROVIDER;
            case NETWORK:
                return LocationManager.NETWORK_PROVIDER;
            default:
                return null;
        }
    }
    
    /**
     * Determine if the OS has access to the specified provider.
     * @param providerType Location provider to check status of.
     */
    @Override
    public LocationProviderStatus getProviderStatus( final LocationProviderType providerType)
    {
        // With an unsupported type this is null. A list will not contain null, so the status comes
        // out as NOT_ALLOWED.
        final String provider = getProviderString( providerType );
        final List<String> allProviders = _locationManager.getAllProviders();
        final List<String> enabledProviders = _locationManager.getProviders(true);
        
        // Check order matters. A provider the device lacks is NOT_ALLOWED, one it has but is
        // switched off is NOT_ENABLED, and only then ENABLED.
        if (!allProviders.contains(provider))
            return LocationProviderStatus.NOT_ALLOWED;

        if (!enabledProviders.contains(provider))
            return LocationProviderStatus.NOT_ENABLED;

        return LocationProviderStatus.ENABLED;
    }
    
    /**
     * Start an asynchronous location reading
     * @param timeoutMS Time out in milliseconds
     * @param desiredAccuracyMeters Desired accuracy in meters or <= 0 to use required accuracy
     * @param requiredAccuracyMeters Minimum accuracy in meters required for a valid reading.
     * @param provider GPS or NETWORK
     * @param listener Called on main business thread
     * @param tag Passed back to the listener with the reading
     */
    @Override
    public ILocationReadingRequest startAsyncLocationReading(final long timeoutMS,
                                                             final float desiredAccuracyMeters,
                                                             final float requiredAccuracyMeters,
                                                             final LocationProviderType provider,
                                                             final ILocationReadingListener listener,
                                                             final Object tag)
    {
        // This request has a listener and no wait lock, so its result is delivered only through
        // postBusiness.
        final LocationReadingRequest readingRequest = new 
            LocationReadingRequest( timeoutMS, desiredAccuracyMeters, requiredAccuracyMeters, provider, listener, tag );

        // Add it to the list of asynchronous requests in process.
        synchronized (_asyncRequests)
        {
            // Added before start is posted. isTakingGPSReading then sees the request as soon as
            // this method returns, even though the UI thread has not yet run start().
            _asyncRequests.add( readingRequest );
        }

        // make sure GPS is run on the main thread
        _app.postToUI( new Runnable()
        {
            @Override
            public void run()
            {
                // Registering for location updates happens on the UI thread, so callbacks arrive
                // on that thread's looper.
                readingRequest.start();
            }
        } );

        // The caller may stop() or abort() this before start() has run. After that, the start
        // still registers updates and a timer, but the _stopped flag makes both callbacks do
        // nothing.
        return readingRequest;
    }

    /**
     * Gets the current/last known location on the thread that it is called
     * @param timeoutMS Timeout in milliseconds (kills searching after amount of time expires).
     * @param desiredAccuracyMeters Desired accuracy; the reading stops once it is reached.
     * @param requiredAccuracyMeters Readings worse than this are ignored.
     * @param provider Gps or Network
     */
    @Override
    public LocationReading getLocationReading(final long timeoutMS,
                                    final float desiredAccuracyMeters,
                                    final float requiredAccuracyMeters,
                                    final LocationProviderType provider )
    {
        // Only this call and its request share this lock. notify() from the request wakes the
        // single wait below.
        final Object waitLock = new Object();
        final LocationReadingRequest readingRequest = new 
            LocationReadingRequest( timeoutMS, desiredAccuracyMeters, requiredAccuracyMeters, provider, waitLock );

        // The reading has to run on the UI thread, so we give it a
        // lock here so that we can wait for it to complete.
        synchronized (waitLock)
        {
            // Posting while holding waitLock is safe. The request can only notify after it takes
            // the same lock, and wait() releases it, so an early finish cannot slip in before the
            // wait.
            _app.postToUI( new Runnable()
            {
                @Override
                public void run()
                {
                    readingRequest.start();
                }
            } );
            
            // The main time out is handled in the async task,
            // so here we give it a little cushion (1 second) so that if
            // the async task fails for some reason, the GPS call doesn't
            // get stuck in wait forever.
            final long waitTime = timeoutMS + 1000;
            // If this runs on the UI thread, start() cannot run until this wait ends. The call
            // then blocks for the full timeout plus 1 s and returns null.
            try
            {
                // For a 30000 ms timeout this waits at most 31000 ms. An interrupt or a spurious
                // wakeup returns early with whatever reading is present, possibly null.
                waitLock.wait( waitTime );
            }
            catch (InterruptedException e)
            {
            }
            catch (Exception e)
            {
                Logger.error("Location", e);
            }
        }
        
        // Null if the wait ended before the request wrote any result.
        return readingRequest.getReading();
    }

    /**
     * Determines if a reading is currently in progress, and therefore
     * the screen calling this method should be guarded from navigation.
     * @return True if reading is in progress, false if not.
     */
    @Override
    public boolean isTakingGPSReading()
    {
        synchronized (_asyncRequests)
        {
            for ( LocationReadingRequest rr : _asyncRequests )
            {
                // A request with no timeout counts as in progress for as long as it stays in the
                // list.
                if (rr.isWithinTimeLimit())
                    return true;
            }
        }

        return false;
    }

    /**
     * Determines if a reading is currently in progress and matches the tag passed in.
     * @param tag The tag that will be inspected, if NULL, this is equivalent to isTakingGPSReading(). Uses .equals() to compare tags.
     * @return True if a reading with the tag is in progress, false if not.
     */
    @Override
    public boolean isTakingGPSReading( final Object tag )
    {
        synchronized ( _asyncRequests )
        {
            for ( final LocationReadingRequest rr : _asyncRequests )
            {
                // A null tag matches every request. Tags are compared with the caller's equals(),
                // so a request whose tag is null never matches a non-null tag.
                if ( ( tag != null ) && ( !tag.equals( rr._tag ) ) )
                    continue;

                if ( rr.isWithinTimeLimit() )
                    return true;
            }
        }

        return false;
    }

    /**
     * Get distance between the start/end GPS coordinate pair in MILES
     */
    @Override
    public double getDistanceInMiles(final IGPSLocation start,
                                     final IGPSLocation stop)
    {
        // Invalid coordinates give 0 meters, which is also 0 miles.
        return getDistanceInMeters( start, stop ) * METERS_TO_MILES;
    }

    /**
     * Get distance between the start/end GPS coordinates in METERS.
     */
    @Override
    public double getDistanceInMeters(final IGPSLocation start,
                                      final IGPSLocation stop)
    {
        // 0 is returned when either point is invalid, so callers cannot tell "same spot" from "bad
        // input".
        double result = 0;
        if ( start.isValid() && stop.isValid() )
        {
            float[] results = new float[3];
            Location.distanceBetween( start.getLatitude(),
                                      start.getLongitude(),
                                      stop.getLatitude(),
                                      stop.getLongitude(),
                                      results );
            // Only the distance is used. The other two slots hold bearings, which are ignored.
            result = results[0];
        }
        else
            Logger.info("LocationAPI", "Invalid gps coordinates passed to get distance.");

        return result;
    }
    
    /**
     * One location reading request attached to one provider.
     */
    public class LocationReadingRequest implements ILocationReadingRequest, LocationListener
    {                                                          
        // Events and listeners
        private final ILocationReadingListener _locationListener;
        /**
         * Non-null only for the blocking constructor. The async constructor sets a listener
         * instead, so exactly one of the two is set.
         */
        private final Object _waitLock;

        // Time out management
        private final Timer _timeoutTimer = new Timer();
        private final long _timeoutMS;

        // Parameters 
        private final float _desiredAccuracyMeters;         // If a reading is given with this or better, we stop reading
        /**
         * Float.MAX_VALUE means any accuracy is accepted. Otherwise the value is at least 10 m.
         */
        private final float _requiredAccuracyMeters;        // This is the accuracy required to accept a reading
        private final LocationProviderType _provider;

        // State
        private volatile boolean _stopped = false;  // Tells whether timer stopped or not - only one timer fires in a loop
        /**
         * Null until start() runs. isWithinTimeLimit reads null as "not in progress", and timeout
         * readings carry this null start.
         */
        private HDateTime _requestStart;
        private final Object _readingLock = new Object();

        private final Object _tag;

        /**
         * Written under _readingLock. It keeps the best accepted fix, and is replaced only by one
         * with strictly smaller accuracy.
         */
        private LocationReading _reading = null;
        
        public LocationReadingRequest(final long timeoutMS,
                                      final float desiredAccuracyMeters,
                                      final float requiredAccuracyMeters,
                                      final LocationProviderType provider,
                                      final ILocationReadingListener listener,
                                      final Object tag )
        {
            _timeoutMS = timeoutMS;
            _provider = provider;

            _locationListener = listener;
            _waitLock = null;
            _tag = tag;

            // See if we have required accuracy
            if (requiredAccuracyMeters > 0.0)
                _requiredAccuracyMeters = Math.max( requiredAccuracyMeters, 
                                                    LocationAPI.MINIMUM_ALLOWBLE_REQUIRED_ACCURACY );
            else
                _requiredAccuracyMeters = Float.MAX_VALUE;

            // See if we have desired accuracy
            if (desiredAccuracyMeters > 0.0)
                _desiredAccuracyMeters = Math.min(desiredAccuracyMeters, _requiredAccuracyMeters);
            else
                _desiredAccuracyMeters = _requiredAccuracyMeters;
        }

        public LocationReadingRequest(final long timeoutMS,
                                      final float desiredAccuracyMeters,
                                      final float requiredAccuracyMeters,
                                      final LocationProviderType provider,
                                      final Object lock )
        {
            _timeoutMS = timeoutMS;
            _provider = provider;

            _locationListener = null;
            _waitLock = lock;
            _tag = null;

            // See if we have required accuracy
            if (requiredAccuracyMeters > 0.0)
                _requiredAccuracyMeters = Math.max( requiredAccuracyMeters, 
                                                    LocationAPI.MINIMUM_ALLOWBLE_REQUIRED_ACCURACY );
            else
                _requiredAccuracyMeters = Float.MAX_VALUE;

            // See if we have desired accuracy
            if (desiredAccuracyMeters > 0.0)
                _desiredAccuracyMeters = Math.min(desiredAccuracyMeters, _requiredAccuracyMeters);
            else
                _desiredAccuracyMeters = _requiredAccuracyMeters;
        }
        
        public LocationReading getReading()
        {
            LocationReading ret = null;;
            // Taken under the same lock onLocationChanged writes with, so the blocking caller sees
            // the final value.
            synchronized(_readingLock)
            {
                ret = _reading;
            }
            
            return ret;
        }

        public void start()
        {
            final StringBuilder sb = new StringBuilder();
            sb.append("Starting ");
            sb.append(_provider.toString());
            sb.append(" reading");

            if (_tag != null)
            {
                sb.append(" (");
                sb.append(_tag.toString());
                sb.append(")");
            }

            Logger.info("Location", sb.toString());
            switch( _provider )
            {
                case GPS:
                    _locationManager.requestLocationUpdates( LocationManager.GPS_PROVIDER,
                                                             0,     // TODO might need to have min for power savings
                                                             0, 
                                                             this );
                    break;
                case NETWORK:
                    _locationManager.requestLocationUpdates( LocationManager.NETWORK_PROVIDER,
                                                             0,     // TODO might need to have min for power savings
                                                             0, 
                                                             this );
                    break;
                default:
                    // Thrown on the UI thread inside the posted Runnable, not to the caller of
                    // startAsyncLocationReading.
                    throw new IllegalArgumentException("Unsupported " + LocationProviderType.class.getSimpleName() + ": " + _provider.toString());
            }

            // If we got here then we have permission, time to start the reading
            _requestStart = new HDateTime();

            // Runs on the Timer's own thread, not the UI thread. It cannot fire before _timeoutMS
            // even when the provider never reports.
            _timeoutTimer.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    // A null location signals the timeout
                    LocationReadingRequest.this.onLocationChanged( (Location) null );
                }
            }, _timeoutMS );
        }

        @Override
        public void stop()
        {
            // Has to be in this order!!!
            _stopped = true;
            // The Timer is cancelled for good and cannot be scheduled again, so a request object
            // can be started only once.
            _timeoutTimer.cancel();

            // Remove from the list
            synchronized (_asyncRequests)
            {
                _asyncRequests.remove( this );
            }

            _app.postToUI( new Runnable()
            {
                @Override
                public void run()
                {
                    // Posted because updates were registered on the UI thread. Until this runs,
                    // late fixes can still arrive, and the _stopped check drops them.
                    _locationManager.removeUpdates( LocationReadingRequest.this );
                }
            } );
        }

        @Override
        public void abort()
        {
            stop();

            // This will unblock the non-UI thread sync calls so no hanging occurs.
            if ( _waitLock != null )
            {
                synchronized ( _waitLock )
                {
                    // Wakes a blocked getLocationReading that may still have no reading, which it
                    // then returns as null.
                    _waitLock.notify();
                }
            }
        }
        
        /**
         * Called by the location manager with a new location, or by the
         * timeout timer with null.
         */
        @Override
        public void onLocationChanged(final Location location)
        {
            synchronized( _readingLock )
            {
                // Drops callbacks that were already queued when stop() ran, so a result is
                // delivered at most once.
                if ( _stopped )
                {
                    Logger.info("Location", "onLocationChanged() called after reading stopped");
                    return;
                }

                // If location is null, we timed out
                if (location == null)
                {
                    // A timeout keeps a valid reading that was accepted but not yet good enough,
                    // and delivers it instead of a timeout.
                    if (_reading == null)
                        _reading = new LocationReading("Timeout", _requestStart);
                }
                else
                {
                    // A fix without accuracy counts as 0 m. That ranks it best, lets it pass any
                    // accuracy test, and ends the reading at once.
                    final float accuracy = location.hasAccuracy() ? location.getAccuracy() : 0;
                    // Equal accuracy does not replace the stored reading, so the earlier fix wins
                    // a tie.
                    final boolean isReadingBetter = (_reading == null) || 
                            (accuracy < _reading.Accuracy) ? true : false;

                    // See if we have the required accuracy
                    if (!location.hasAccuracy() || location.getAccuracy() <= _requiredAccuracyMeters)
                    {
                        if (isReadingBetter)
                            _reading = new LocationReading(_provider, location.getLatitude(), location.getLongitude(), 
                                    accuracy, _requestStart,  new HDateTime( location.getTime() ) );
                        else
                            Logger.verbose("Location", "Ignored inferior reading (accuracy=" + accuracy + "m)");

                        // See if we meet the desired accuracy
                        if (_reading.Accuracy <= _desiredAccuracyMeters)
                        {
                            // Great - we can leave
                        }
                        else
                        {
                            // We need a better reading, keep listening
                            return;
                        }
                    }
                    else
                    {
                        Logger.verbose("Location", "Ignored unacceptable reading (accuracy=" 
                                + (location.hasAccuracy() ? 
                                        location.getAccuracy() : 0) + "m)");
                        // A rejected fix leaves the timer running. Only a timeout or a good enough
                        // fix ends the request.
                        return;
                    }

                    // Fall through to stop reading code if we succeeded...
                }
                
                // If we are able to determine GPS, stop the service
                // This must happen BEFORE we fall into the syncObj / TaskComplete logic!!!!
                stop();

                // Check if we are running standalone
                if (_locationListener == null)
                {
                    // Handle reading time-out by creating the reading, it was never created!
                    if (_reading == null)
                        _reading = new LocationReading("Timeout", _requestStart);

                    Logger.verbose("Location", _reading.toString());
                    
                    // Sync operations are waiting on us to stop, we are done
                    if (_waitLock != null)
                    {
                        synchronized (_waitLock)
                        {
                            _waitLock.notify();
                        }
                    }
                }
                else
                {
                    // Async operations expect the result on the business thread
                    if (_reading == null)
                        Logger.warning("Location", "Discarding null reading.");
                    else
                        postOnLocationReadingComplete(_reading, _tag);
                }
            }

        }

        /**
         * The reading and tag are captured now, so the listener receives these values even if
         * fields change before the business thread runs.
         */
        private void postOnLocationReadingComplete( final LocationReading locationReading, final Object tag )
        {
            _app.postBusiness( new Runnable()
            {
                @Override
                public void run()
                {
                    if (_locationListener != null)
                        _locationListener.onLocationReadingComplete(locationReading, tag);
                }
            } );
        }

        /**
         * Location provide disabled for our current listener, complete to-date
         */
        @Override
        public void onProviderDisabled(final String provider)
        {
            String text = "Location provider disabled: " + provider;
            Logger.warning("Location", text);

            // abort() runs stop() first, so a later timer or location callback for this request
            // does nothing. The reading set next is then delivered even if a better one was
            // pending.
            abort();
            
            // Since we were disabled, just finish now
            _reading = new LocationReading(text, _requestStart);

            postOnLocationReadingComplete(_reading, _tag);
        }

        @Override
        public void onProviderEnabled(final String provider)
        {
        }

        @Override
        public void onStatusChanged(final String provider, final int status, final Bundle extras)
        {
        }

        public boolean isWithinTimeLimit()
        {
            final HDateTime now = new HDateTime();
            // A timeout of zero or less never expires, and this check comes before the null-start
            // check.
            if (_timeoutMS <= 0)
                return true;
            else if (_requestStart == null)
                return false;     // Not started, so no reading is in progress.
            else if (_requestStart.after(now))
            {
                Logger.warning("LocationAPI", "Time has moved backwards. Start=" + HDateTime.DateFormat_MDYYYY_HMS.format(_requestStart) + 
                        ", Now=" + HDateTime.DateFormat_MDYYYY_HMS.format(now) );
                return false;
            }
            else
            {
                // Whole seconds only. Example: 2500 ms checks 2 s past the start, and anything
                // under 1000 ms checks 0 s, which reads as already expired.
                return now.before( _requestStart.add( Calendar.SECOND, (int) _timeoutMS / 1000 ) );
            }
                
        }
    }                 
}

package com.zenlano.android.core.android;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.CommandResult;
import com.zenlano.interfaces.INetworkAPI;
import com.zenlano.interfaces.PingResult;
import com.zenlano.interfaces.constants.NetworkState;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * NetworkAPI provides methods to interrogate and manipulate the network settings
 * on the mobile device.
 * This is a Singleton class.
 */
public class NetworkAPI implements INetworkAPI {

    /**
     * Matches a decimal number with an optional fraction, such as "12" or "12.5"; group 1 holds
     * the whole number.
     */
    private final static String MATCHFP = "((\\d+)(\\.\\d+)?)";

    /**
     * Compared case-insensitively with NetworkInfo.getTypeName() to tell a WiFi connection from
     * any other kind.
     */
    private final static String WIFI_MODE = "WIFI"; //this is the name that represents WiFi laymans

    /**
     * The destination is appended to a shell command line, so only a letter or digit may start it
     * and only letters, digits, dots, underscores and hyphens may follow; spaces, quotes and shell
     * metacharacters are rejected.
     */
    private final static Pattern PING_DEST_REGEX = Pattern.compile("^[A-Za-z0-9][A-Za-z0-9._-]*$");

    private final Pattern _IPDestAddressRegex =
            Pattern.compile("\\((\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3})\\)", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);

    // list for time to live expired messages
    private final Pattern _ttlExpiredRegex =
            Pattern.compile("From\\s+(\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}).*(Time\\s+to\\s+live|TTL)\\s+exceeded",
                    Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);

    /**
     * Group 1 is the transmitted count and group 2 the loss percentage, e.g. "4 packets
     * transmitted, 3 received, 25% packet loss" gives 4 and 25. The \D before the percentage keeps
     * the greedy .* from eating its leading digits.
     */
    private final Pattern _pingSummaryRegex =
            Pattern.compile("(\\d+)\\s+packets\\s+transmitted.*\\D((\\d+)(\\.\\d+)?)\\s*%\\s+packet\\s+loss",
                    Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);

    /**
     * Each of min, avg and max uses the MATCHFP shape, so their whole values land in groups 1, 4
     * and 7; "rtt min/avg/max/mdev = 1.2/3.4/5.6/0.7 ms" gives 1.2, 3.4 and 5.6.
     */
    private final Pattern _pingRTTSummaryRegex =
            Pattern.compile("^\\s*rtt\\s+min/avg/max/\\D*((\\d+)(\\.\\d+)?)/((\\d+)(\\.\\d+)?)/((\\d+)(\\.\\d+)?)/",
                    Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);

    /**
     * Lazily created and unsynchronized, so two threads calling getInstance at once can each build
     * an instance.
     */
    private static NetworkAPI _instance;

    private BaseApplication _app;

    private ConnectivityManager _connectivityManager;

    private WifiManager _wifiManager;

    /**
     * With a null app every field stays null and all later calls that use the managers or the
     * application throw NullPointerException.
     */
    private NetworkAPI(BaseApplication app) {
        if(app != null) {
            _app = app;
            _connectivityManager = (ConnectivityManager) _app.getSystemService(Context.CONNECTIVITY_SERVICE);
            _wifiManager = (WifiManager) _app.getSystemService(Context.WIFI_SERVICE);
        }
    }

    /**
     * The app argument is used only on the first call; later calls return the existing instance
     * whatever is passed.
     */
    public static NetworkAPI getInstance(BaseApplication app) {
        if(_instance == null) {
            _instance = new NetworkAPI(app);
        }
        return _instance;
    }

    /**
     * Check for an active network (Wifi, Bluetooth, etc.)
     */
    @Override
    public boolean areNetworksAvailable() {
        NetworkInfo info = _connectivityManager.getActiveNetworkInfo();
        return(info != null);
    }

    /**
     * Sets the state of the WiFi adapter
     * @param enable false to turn off the adapter, true to turn it on
     */
    @Override
    public void enableWifi(boolean enable) {
        _wifiManager.setWifiEnabled(enable);
    }

    /**
     * Launch the wireless settings top level activity
     */
    @Override
    public boolean launchWirelessSettings() {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        // Starting an activity that nothing resolves would throw, so false is returned instead
        // when no settings screen handles the action.
        if (intent.resolveActivity(_app.getPackageManager()) != null) {
            // The application context is not an activity, so a new task is required to start one
            // from it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            _app.startActivity(intent);
            return true;
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    private boolean getAirplaneModeOn() {
        boolean isEnabled;
        // Below API 17 the airplane flag lives in Settings.System; from API 17 on the Global key
        // is read. Both default to 0, so a missing setting means airplane mode is off.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isEnabled = Settings.System.getInt(_app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
        } else {
            isEnabled = Settings.System.getInt(_app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
        }

        return isEnabled;
    }

    /**
     * Checks for the general status of the network.
     * This method checks for all possible network connectivity to see if 1 or
     * more is available. If no connections are available it checks for Airplane mode
     * @return current state of network connectivity.
     */
    @Override
    public NetworkState getNetworkState() {
        NetworkInfo info = _connectivityManager.getActiveNetworkInfo();

        // && binds tighter than ||, so this reads (active network is WiFi) || (airplane mode off).
        // An active WiFi connection is therefore reported even with airplane mode on, and airplane
        // mode is reported only when there is no WiFi.
        if (info != null && info.getTypeName().equalsIgnoreCase(WIFI_MODE) || !getAirplaneModeOn()) {
            if (info == null) {
                return NetworkState.NO_CONNECTIONS_AVAILABLE;
            } else if (info.getTypeName().equalsIgnoreCase(WIFI_MODE)) {
                // A dormant or invalid supplicant state is only logged; WiFi is still reported as
                // available.
                if (_wifiManager.getConnectionInfo().getSupplicantState() == SupplicantState.DORMANT ||
                        _wifiManager.getConnectionInfo().getSupplicantState() == SupplicantState.INVALID) {
                    Logger.info("Net", "Reassociating WIFI connection");
                }
                return NetworkState.WIFI_CONNECTION_AVAILABLE;
            } else {
                return NetworkState.MOBILE_CONNECTION_AVAILABLE;
            }
        } else {
            return NetworkState.AIRPLANE_MODE_ENABLED;
        }
    }


    /**
     * Disables the Airplane mode in the system
     */
    @Override
    public void disableAirplaneMode() {
        // Only before API 17 may an app write the airplane setting and announce the change itself;
        // later versions send the user to the settings screen instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Settings.System.putInt(_app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);

            Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            intent.putExtra("state", false);
            _app.sendBroadcast(intent);
        }
        else {
            launchAirplaneModeSettings();
        }
    }

    /**
     * Launches the airplane mode settings activity
     */
    @Override
    public void launchAirplaneModeSettings() {
        Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        _app.startActivity(intent);
    }

    /**
     * ping a destination with the given count
     * @param dest either an hostname or IP address
     * @param count the Number of echo requests to send
     * @param maxWait wait times in secs when no response for an echo request is received
     * @param ttl time to live
     * @return a PingResult holding the command output and the parsed summary of the call.
     */
    @Override
    public PingResult ping(String dest, int count, int maxWait, int ttl){

        // Validation comes before any command text is built, so a null or malformed destination
        // never reaches the shell.
        if (dest == null || !PING_DEST_REGEX.matcher(dest).matches()) {
            throw new IllegalArgumentException("Invalid ping destination: " + dest);
        }

        int numTransmitted = 0;
        // Loss starts at 100% and the counts and times at zero, so output without a summary reads
        // as total loss.
        double lossPercent = 100.0;
        double rttMin = 0;
        double rttMax = 0;
        double rttAvg = 0;

        // Build Ping Command
        StringBuilder command = new StringBuilder("/system/bin/ping");
        StringBuffer commandBuffer = new StringBuffer();

        commandBuffer.append("Running Ping command - ");

        // Each option is added only for a positive value, leaving ping's own default in place
        // otherwise; e.g. ttl 5, maxWait 2, count 3 gives "/system/bin/ping -t5 -W2 -c3 host".
        if (ttl > 0)
        {
            command.append(" -t");
            command.append(ttl);

            commandBuffer.append(" TTL: " + ttl);
        }
        if (maxWait > 0)
        {
            command.append(" -W");
            command.append(maxWait);

            commandBuffer.append(" Max Wait: " + maxWait);
        }
        if (count > 0)
        {
            command.append(" -c");
            command.append(count);

            commandBuffer.append(" Num. Packets: " + count);
        }

        command.append(' ');
        command.append(dest);

        commandBuffer.append(" Destination: " + dest);

        CommandResult result = new ShellCommand().Shell.runWaitFor(command.toString());

        String IPAddr = null;
        if (result._stdout !=null)
        {
          Matcher matcher = _IPDestAddressRegex.matcher(result._stdout);

          if(matcher.find())
          {
              IPAddr = matcher.group(1);
          }

          // test for packet routing destination host unreachable.
          String ttlExpiredIP = null;
          // A "From <ip> ... Time to live exceeded" line means the packet expired in transit; the
          // hop that reported it is kept.
          matcher = _ttlExpiredRegex.matcher(result._stdout);
          if(matcher.find()) {
              ttlExpiredIP = matcher.group(1);
          }

          matcher = _pingSummaryRegex.matcher(result._stdout);
          if(matcher.find()) {
              String summaryField = matcher.group(1);
              if (!Utilities.isNullOrEmpty(summaryField)) {
                  numTransmitted = Integer.parseInt(summaryField);
              }
              // Group 2 is the loss percentage, since group 1 of the outer pattern is the
              // transmitted count.
              summaryField = matcher.group(2);
              if (!Utilities.isNullOrEmpty(summaryField)) {
                  lossPercent = Double.parseDouble(summaryField);
              }
          }

          matcher = _pingRTTSummaryRegex.matcher(result._stdout);
          if(matcher.find()) {
              String summaryField = matcher.group(1);
              if (!Utilities.isNullOrEmpty(summaryField)) {
                  rttMin = Double.parseDouble(summaryField);
              }

              summaryField =  matcher.group(4);
              if (!Utilities.isNullOrEmpty(summaryField)) {
                  rttAvg = Double.parseDouble(summaryField);
              }

              summaryField =  matcher.group(7);
              if (!Utilities.isNullOrEmpty(summaryField)) {
                  rttMax = Double.parseDouble(summaryField);
              }
          }


          Logger.verbose("NetworkAPI", commandBuffer.append(" Error: " + result._stderr).append(" Output: " + result._stdout).toString());

          // Success means only that nothing was written to stderr, not that any reply came back.
          return new PingResult(result._stderr == null, result, dest, IPAddr, ttlExpiredIP, rttMin, rttMax, rttAvg, numTransmitted, lossPercent);
        }
        else
        {
            Logger.verbose("NetworkAPI", commandBuffer.append(" Error: " + result._stderr).append(" Output: " + result._stdout).toString());
            // With no stdout nothing can be parsed, so loss is reported as 100% and no expired hop
            // is recorded.
            return new PingResult(result._stderr == null, result, dest, IPAddr, null, rttMin, rttMax, rttAvg, numTransmitted, 100);
        }
    }

    /**
     * ping loopback address to see if we can ping at all
     * @return true if we can otherwise false
     */
    @Override
    public boolean canPing() {
        // One packet, a one-second wait and a TTL of 1 keep this check short while still running
        // the ping binary end to end.
        return ping("127.0.0.1", 1, 1, 1).isSuccessful();
    }

    @Override
    public boolean isWIFIConnected() {
        NetworkInfo networkInfo = _connectivityManager.getActiveNetworkInfo();

        return networkInfo != null &&
                networkInfo.isConnectedOrConnecting() &&
                networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * returns true is the cellular network is up
     */
    @Override
    public boolean isCellNetworkConnected() {
         NetworkInfo networkInfo = _connectivityManager.getActiveNetworkInfo();

        // WIMAX is counted as cellular here together with the mobile types.
        return networkInfo != null &&
                networkInfo.isConnectedOrConnecting() &&
                (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE ||
                 networkInfo.getType() == ConnectivityManager.TYPE_MOBILE_DUN ||
                 networkInfo.getType() == ConnectivityManager.TYPE_MOBILE_HIPRI ||
                 networkInfo.getType() == ConnectivityManager.TYPE_WIMAX);
    }

    @Override
    public String getMacAddress() {
        WifiInfo wifiInfo = _wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            return wifiInfo.getMacAddress();
        }
        return null;
    }

    @Override
    public String getWifiState() {
        switch (_wifiManager.getWifiState()) {
            case WifiManager.WIFI_STATE_DISABLED:
                return "DISABLED";
            case WifiManager.WIFI_STATE_DISABLING:
                return "DISABLING";
            case WifiManager.WIFI_STATE_ENABLED:
                return "ENABLED";
            case WifiManager.WIFI_STATE_ENABLING:
                return "ENABLING";
            case WifiManager.WIFI_STATE_UNKNOWN:
                return "UNKNOWN";
        }

        // Reached only for a state value outside the five handled constants.
        return null;
    }
}

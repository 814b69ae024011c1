/*
 * Answers questions about the running Android package and its environment: version strings,
 * version code, install path, last update time, service URLs, host lists and the deployment zone.
 * Most settings come from a properties asset that getApplicationConfig loads once and caches,
 * filling the host, zone, token, CDN and APIM fields as it validates them. Getters that read those
 * fields return Java defaults until getApplicationConfig has run, though
 * getProgramVersionWithEnvironment, getVisitRecommendationURL and getEvvUrl call it themselves.
 * The device API key and server code come from ManagedConfigurations, which the constructor asks
 * the helper to load.
 */
package com.zenlano.android.core.android;

import android.content.Context;
import android.content.res.AssetManager;

import com.zenlano.core.Client;
import com.zenlano.core.ConfigurationException;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IApplicationAPI;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implementation of the ApplicationAPI for Android
 */

public class ApplicationAPI implements IApplicationAPI {
    /**
     * Supplies the package name, package manager, code path and asset manager used by the methods
     * below.
     */
    private final Context _context;

    @Override
    public String getProgramVersion()
    {
        return PackageInformation.getVersionName(_context, _context.getClass());
    }

    @Override
    public String getProgramVersionWithEnvironment()
    {
        String version = getProgramVersion();

        if(Utilities.isNullOrEmpty(version)) return "";

        // {major}.{minor}.{patch}-rc.{RC#} becomes {major}.{minor}.{patch}-{RC#}
        Pattern pattern = Pattern.compile("(\\d+\\.\\d+\\.\\d+)-rc\\.(\\d+)");
        Matcher matcher = pattern.matcher(version);

        // matches() needs the whole string to fit, so "2.4.1-rc.7" becomes "2.4.1-7", while
        // "2.4.1" or "2.4.1-rc.7-x" passes through unchanged.
        if(matcher.matches())
        {
            version = "" + matcher.group(1) + "-" + matcher.group(2);
        }

        // This may load and validate the config, so a ConfigurationException from a bad asset
        // surfaces here too.
        Properties config = getApplicationConfig();

        if(config == null ) return version;

        String tag = config.getProperty("VERSION_TAG", "");

        // With VERSION_TAG "QA", the version "2.4.1-7" comes back as "QA - 2.4.1-7"; an absent or
        // empty tag leaves the version bare.
        if(!Utilities.isNullOrEmpty(tag))
        {
            String tagPrefix = String.format("%s - ", tag);
            String tagSuffix = version;
            version = tagPrefix + tagSuffix;
        }

        return version;
    }

    @Override
    public int getPackageVersionCode() {
        return PackageInformation.getVersionCode(_context, _context.getClass());
    }

    @Override
    public String getApplicationPathname()
    {
        return _context.getPackageCodePath();
    }

    @Override
    public Long getApplicationLastUpdated() {
        // Any failure, such as the package info lookup throwing, yields null instead of an
        // exception, so callers must handle a null time.
        try {
            return _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0).lastUpdateTime;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void log()
    {
        Map<String, String> values = new HashMap<String, String>();
        values.put("ProgramVersion", this.getProgramVersion());
        Logger.info("App", values);
    }


    /**
     * Managed configurations are loaded here, once per instance, before any getter can be called
     * on it.
     */
    public ApplicationAPI(final Context programContext, ManagedConfigurationsHelper managedConfigurationsHelper)
    {
        _context = programContext;

        managedConfigurationsHelper.loadManagedConfigurations((programContext));
    }


    //region Config

    private Properties _configFile;

    private String mTokenServerHost;     // URL for token server.
    private String mTokenEnvironment;    // Token service environment
    /**
     * Path appended to both the token host and the identity provider host.
     */
    private static final String TOKEN_SERVICE = "connect/token";

    private String mIDPServerHost;       // URL for Identity Provider server.

    private String _environmentZone;
    private String _environmentName;

    private String[] _defaultFalconHosts;

    /**
     * Used when VALET_URL is absent or set to an empty value.
     */
    private static final String DEFAULT_SERVER_URLS = "valet1,valet2";
    private String[] _defaultValetServers;

    private String _cdnServiceUrl;
    private String _cdnClientSecret;

    private String mApimDomain;         // APIM domain name used for the Visit APIs

    @Override
    public Properties getApplicationConfig()
    {
        // Later calls return the cached Properties without rereading the asset or rerunning the
        // checks below.
        if(_configFile != null) return _configFile;

        String CONFIG_FILE = Client.Client.configFileName;

        _configFile = loadApplicationConfig(CONFIG_FILE);

        //region Token Service and Identity Provider
        mTokenServerHost = _configFile.getProperty("TOKEN_SERVER_URL", "");
        mIDPServerHost = _configFile.getProperty("IDP_SERVER_URL", "");
        mTokenEnvironment = _configFile.getProperty("TOKEN_ENV", "");
        //endregion

        _environmentZone = _configFile.getProperty("ZONE","");
        _environmentName = _configFile.getProperty("VERSION_TAG","");

        String connectUrl = _configFile.getProperty("FALCON_URL", "");
        if(Utilities.isNullOrEmpty((connectUrl)))
        {
            String errorMessage = String.format(Locale.US, "Error parsing %s. No Falcon urls found.", CONFIG_FILE);
            throw new ConfigurationException(errorMessage);
        }

        //Not null. Validate and write to _defaultFalconHosts
        _defaultFalconHosts = connectUrl.split(",");

        // String.split drops trailing empty pieces, so "a,b," yields two hosts and passes, while
        // ",a" or "a,,b" keeps an empty piece and throws.
        for (String falconHost : _defaultFalconHosts )
        {
            if (Utilities.isNullOrEmpty(falconHost))
            {
                String errorMessage = String.format(Locale.US, "Error parsing %s. Blank Falcon url encountered.", CONFIG_FILE);
                throw new ConfigurationException(errorMessage);
            }

            Logger.verbose("Falcon", String.format(Locale.US, "Found Falcon host in %s: %s", CONFIG_FILE, falconHost));
        }

        connectUrl = _configFile.getProperty("VALET_URL", DEFAULT_SERVER_URLS);
        if(Utilities.isNullOrEmpty((connectUrl)))
            connectUrl = DEFAULT_SERVER_URLS;

        _defaultValetServers = connectUrl.split(",");

        // Blank entries are replaced in place instead of being rejected, so "v3,,v4" becomes [v3,
        // valet1, v4].
        for (int index = 0; index < _defaultValetServers.length; index++)
        {
            String valetServer = _defaultValetServers[index];
            if (Utilities.isNullOrEmpty(valetServer))
            {
                _defaultValetServers[index] = "valet1";
                Logger.verbose("Valet", String.format(Locale.US, "Blank Valet url encountered in %s. Defaulting to 'valet1'.", CONFIG_FILE));
            }

            // valetServer was read before the replacement, so a blank entry is logged as blank
            // here.
            Logger.verbose("Valet", String.format(Locale.US, "Found Valet server in %s: %s", CONFIG_FILE, valetServer));
        }


        //region CDN Service
        _cdnServiceUrl = _configFile.getProperty("CDN_SERVICE_URL", "");
        _cdnClientSecret = _configFile.getProperty("CDN_CLIENT_SEC", "");
        //endregion

        //region APIM service
        mApimDomain = _configFile.getProperty("APIM_DOMAIN", "");
        // The APIM domain is required because getVisitRecommendationURL and getEvvUrl build their
        // URLs from it.
        if(Utilities.isNullOrEmpty(mApimDomain))
        {
            String errorMessage = String.format(Locale.US, "Error parsing %s.  No APIM domain name found.", CONFIG_FILE);
            throw new ConfigurationException( errorMessage );
        }
        //endregion

        return _configFile;
    }

    private Properties loadApplicationConfig(String CONFIG_FILE) {
        AssetManager am = _context.getResources().getAssets();
        // This local Properties hides the field of the same name, so loading here never touches
        // the cache; the caller assigns the result.
        Properties _configFile = new Properties();
        InputStream is = null;
        try {
            is = am.open(CONFIG_FILE);
            _configFile.load(is);
        } catch (IOException e) {
            // A missing asset leaves the Properties empty instead of failing, and
            // getApplicationConfig then throws for the absent FALCON_URL.
            Logger.warning("Start", "No app.config found in assets");
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    /** ignore */
                }
            }
        }
        return _configFile;
    }
    //endregion

    @Override
    public String getVisitRecommendationURL() {
        String hostname;
        getApplicationConfig();

        hostname = mApimDomain;

        return "https://" + hostname + "/connect/visit-predictions/v1/";
    }

    @Override
    public String getCDNServiceURL() {
        // Filled only by getApplicationConfig: "" if CDN_SERVICE_URL is absent, null if the config
        // was never loaded.
        return _cdnServiceUrl;
    }

    @Override
    public String getCDNClientIdSec() {
        return _cdnClientSecret;
    }

    @Override
    public String getEvvUrl() {

        String hostname;
        getApplicationConfig();

        hostname = mApimDomain;

        return "https://" + hostname + "/connect/visits/voiceverification/v1/";
    }

    @Override
    public boolean hasDeviceApiKey() {
        return !getDeviceApiKey().isEmpty();
    }

    @Override
    public String getDeviceApiKey() {
        return ManagedConfigurations.deviceApiKey;
    }
    @Override
    public boolean hasServerCode() {
        return !getServerCode().isEmpty();
    }

    @Override
    public String getServerCode() {
        return ManagedConfigurations.serverCode;
    }

    @Override
    public String getEnvironmentName() {
        return _environmentName;
    }

    @Override
    public String getEnvironmentZone()
    {
        return _environmentZone;
    }

    @Override
    public String getApimDomain()
    {
        return mApimDomain;
    }

    @Override
    public String getTokenServiceHostURL() {
        // Always puts https and the connect/token path around the TOKEN_SERVER_URL host.
        return String.format("https://%s/%s", mTokenServerHost, TOKEN_SERVICE);
    }

    @Override
    public String getIDPServiceHostURL() {
        // Unlike the token URL, no scheme is added, so the result keeps whatever scheme
        // IDP_SERVER_URL itself carries.
        return String.format("%s/%s", this.mIDPServerHost, TOKEN_SERVICE);
    }

    @Override
    public String getTokenEnvironment() { return mTokenEnvironment;}

    @Override
    public String[] getDefaultFalconHosts()
    {
        return _defaultFalconHosts;
    }

    @Override
    public String[] getValetServers() {
        return _defaultValetServers;
    }

    @Override
    public boolean isDevEnvironment()
    {
        // The zone comes from ZONE and is compared case-insensitively; an absent key gives "",
        // which matches no zone here.
        return _environmentZone.equalsIgnoreCase("DEV");
    }

    @Override
    public boolean isQAEnvironment()
    {
        // Three zone names count as QA; "qahf", for example, matches because the compare ignores
        // case.
        return _environmentZone.equalsIgnoreCase("QA") ||
                _environmentZone.equalsIgnoreCase("QAPLTHF") ||
                _environmentZone.equalsIgnoreCase("QAHF");
    }

    @Override
    public boolean isStagingEnvironment() {
        return _environmentZone.equalsIgnoreCase("STAGING") ||
                _environmentZone.equalsIgnoreCase("PLTSTG");
    }

    @Override
    public boolean isDevQAorStagingEnvironment()
    {
        // True for any zone named in the three checks above; any other zone, including "", counts
        // as none of them.
        return isDevEnvironment() ||
               isQAEnvironment() ||
               isStagingEnvironment();
    }
}

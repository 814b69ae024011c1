/*
 * Exposes build and environment configuration for the program. A set of string constants sits
 * alongside getters for the environment name and zone, server host lists, token and identity
 * service URLs, CDN settings, the device API key and version data. It also includes boolean checks
 * for the dev, QA and staging environments, plus a log method.
 */
package com.zenlano.interfaces;

import java.util.Properties;

public interface IApplicationAPI {

    String CONFIG_VERSION_ZONE = "ZONE";
    String CONFIG_FALCON_URL = "FALCON_URL";
    String CONFIG_VALET_URL = "VALET_URL";
    String CONFIG_TOKEN_URL = "TOKEN_SERVER_URL";
    String CONFIG_IDP_TOKEN_URL = "IDP_SERVER_URL";
    String CONFIG_VERSION_TAG = "VERSION_TAG";
    String TOKEN_ENV = "TOKEN_ENV";
    String APIM_DOMAIN = "APIM_DOMAIN";
    String CDN_SERVICE_URL = "CDN_SERVICE_URL";
    String CDN_CLIENT_SEC = "CDN_CLIENT_SEC";

    /**
     * Boolean check paired by name with getServerCode below.
     */
    boolean hasServerCode();
    String getServerCode();

    String getEnvironmentName();
    String getTokenEnvironment();
    String getProgramVersion();
    String getProgramVersionWithEnvironment();

    String getEnvironmentZone();
    /**
     * Uses the array-after-parameters syntax, so the return type is String[].
     */
    String getDefaultFalconHosts()[];
    /**
     * Also returns String[], written in the same array-after-parameters form.
     */
    String getValetServers()[];
    boolean hasDeviceApiKey();

    String getTokenServiceHostURL();
    String getIDPServiceHostURL();
    String getDeviceApiKey();

    /**
     * Returns the whole configuration as java.util.Properties.
     */
    Properties getApplicationConfig();
    Long getApplicationLastUpdated();

    String getApplicationPathname();
    int getPackageVersionCode();

    /**
     * Single check covering the three cases that the next three methods test one at a time.
     */
    boolean isDevQAorStagingEnvironment();
    boolean isDevEnvironment();
    boolean isStagingEnvironment();
    boolean isQAEnvironment();

    String getVisitRecommendationURL();
    String getCDNServiceURL();
    String getCDNClientIdSec();
    String getApimDomain();
    String getEvvUrl();
    void log();
}

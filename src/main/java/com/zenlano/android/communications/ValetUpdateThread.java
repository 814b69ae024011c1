/*
 * Checks a valet update server for a newer application package and newer FDB data files, downloads
 * whatever differs from the local copies, decompresses and hash-checks the FDB packages, and
 * starts the system installer for the package. checkForUpdates drives the sequence: checkUpdates
 * fills two instance queues (_filesToInstall for package entries, _filesToUnpack for gzipped FDB
 * entries), then downloadUpdates, unpackUpdates and installUpdates consume them, while
 * _failedToDownload collects names to report. Version lists come either from XML on the valet
 * server or, when the EnableFDBCDN setting is on, from a CDN API authorised with an OAuth bearer
 * token. Every network or parse failure is turned into a presenter message and a false or FAILED
 * result instead of an exception.
 */
package com.zenlano.android.communications;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.zenlano.android.communications.dagger.NetworkSubComponent;
import com.zenlano.android.communications.dagger.NetworkSubComponentProvider;
import com.zenlano.android.communications.network.ICDNApi;
import com.zenlano.android.communications.token.HttpTokenUtils;
import com.zenlano.android.communications.token.TokenClient;
import com.zenlano.android.communications.token.TokenType;
import com.zenlano.core.FileUtils;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IApplication;
import com.zenlano.interfaces.IBaseView.IconType;
import com.zenlano.interfaces.ISettings;
import com.zenlano.interfaces.ISettings.SettingType;
import com.zenlano.interfaces.IStorageAPI.DataType;
import com.zenlano.interfaces.IStorageAPI.StorageProperties;
import com.zenlano.interfaces.IStorageAPI.StorageType;
import com.zenlano.interfaces.ISystemAPI;
import com.zenlano.interfaces.IValetPresenter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.inject.Inject;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import okhttp3.ResponseBody;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Checks the valet server for updates, then downloads and installs them.
 *
 */
public final class ValetUpdateThread
{

    private static final String LOG_TAG   = "ValetUpdateThread";

    /**
     * Name of the per-release manifest; each `file` element in it describes one downloadable entry
     * with its expected MD5 hash.
     */
    private static final String VERSIONS_FILE   = "versioninfo.xml";
    /**
     * Name of the list, fetched from the root of a valet server, that maps each customer to its
     * own server host and release version.
     */
    private static final String CUSTOMERS_FILE  = "customerversions.android.xml";
    /**
     * Attribute holding the name of the compressed package to fetch, read from both the valet and
     * the CDN manifests.
     */
    private static final String ZIPNAME         = "zipname";
    private final static String VALET_ERROR     = "An error occurred while contacting the valet server.  Please try again";
    /**
     * Key of an ENV setting, re-read at each decision point, that switches FDB version checks and
     * downloads from the valet server to the CDN API.
     */
    private static final String CDN_ENABLED = "EnableFDBCDN";

    /**
     * Path appended to _server to reach the FDB manifest and files when the CDN is off; it already
     * ends with a slash, so the manifest name is appended directly.
     */
    private static final String FDB_DEFAULT_VERSION = "/FDB/GLOBAL_FDB/";

    private static final String DOWNLOADING_UPDATES = "Downloading updates";


    // the server to hit up for the updates... this is found in the CUSTOMERS_FILE
    private String _server       = "";
    /**
     * Release folder on the valet server, filled from the customer list; package URLs take the
     * form server/version/name.
     */
    private String _version      = "";

    /**
     * Directory where downloads land; for external storage this is the card root, otherwise the
     * app's private files directory.
     */
    private String _downloadDir  = "";
    private String _externalDir  = "";
    private String _internalDir  = "";
    private String _sdcardDir    = "";
    /**
     * Server code from the user's credential cache; it is passed to the token client when a CDN
     * token is requested.
     */
    private String _serverCode = "";

    /**
     * Queue of FDB entries whose local hash differs from the manifest; downloadUpdates removes
     * entries that fail to download, so unpackUpdates only sees fetched ones.
     */
    private final List<FileUpdate> _filesToUnpack  = new ArrayList<>();
    /**
     * Queue of package entries (register="YES") whose hash differs from the installed package at
     * _apkPath. Neither queue is cleared here, so a second checkForUpdates on the same instance
     * appends to what the first left.
     */
    private final List<FileUpdate> _filesToInstall = new ArrayList<>();
    /**
     * Names of entries that failed to download, unpack, verify or install; a non-empty list turns
     * the run into FAILED and is cleared after the message is shown.
     */
    private final List<String>     _failedToDownload = new ArrayList<>();

    private final DownloadType _downloadType;
    private final IApplication _application;
    private final IValetPresenter _presenter;
    private final ISystemAPI _system;
    private final String _apkPath;
    private final String _name;

    /**
     * Dagger subcomponent taken from the application context; the constructor uses it to fill
     * icdnApi.
     */
    private NetworkSubComponent networkSubComponent;

    /**
     * Retrofit API for CDN requests, injected in the constructor; getFDBCDNFilesVersion and
     * downloadFileFromCDN depend on it.
     */
    @Inject public ICDNApi icdnApi;

    /**
     * Outcome of checkForUpdates: FAILED on any check or download failure, INSTALLED when
     * something was queued and processed, UPTODATE when both queues stayed empty.
     */
    public enum Result {FAILED, INSTALLED, UPTODATE}

    /**
     * Scope of a run, which picks the version checks in checkUpdates, together with the button
     * label and the two outcome messages the caller can show.
     */
    public enum DownloadType {
        DOWNLOAD_ALL("Update",
                "All files have been downloaded and installed successfully",
                "All files are up to date"),
        DOWNLOAD_APK("Update PointCare",
                "PointCare has been installed successfully",
                "PointCare up to date"),
        DOWNLOAD_FDB("Update FDB",
                "FDB has been downloaded and installed successfully",
                "FDB is up to date");

        private final String _buttonText;
        private final String _installed;
        private final String _upToDate;

        DownloadType(String buttonText, String installed, String upToDate) {
            _buttonText = buttonText;
            _installed = installed;
            _upToDate = upToDate;
        }

        public String getButtonText() {
            return _buttonText;
        }
        public String getInstalledMessage() {
            return _installed;
        }
        public String getUpToDateMessage() {
            return _upToDate;
        }
    }

    /**
     * Sets up identity and directory state before any network call. It injects icdnApi through the
     * application context, which must implement NetworkSubComponentProvider or the cast throws
     * ClassCastException. If no storage location is recommended, it shows an out-of-space message
     * and returns early, leaving every directory field as the empty string.
     */
    public ValetUpdateThread(DownloadType downloadType,
                             IValetPresenter basePresenter,
                             ISystemAPI system,
                             IApplication application,
                             String apkPath,
                             String customerName
        )

    {
        _downloadType = downloadType;
        _application = application;
        _presenter = basePresenter;
        _system = system;
        _apkPath = apkPath;
        _name = customerName;
        // Read once here and reused by getToken for every CDN token request.
        _serverCode = application.getUserCredentialCache().getServerCode();
        networkSubComponent = ((NetworkSubComponentProvider) application.getGlobalContext()).provideNetworkSubComponent();
        networkSubComponent.inject(this);

        // Figure out where to download files so we can get some files to build other paths
        final StorageProperties sp =  system.Storage().getRecommendedStorageLocationFor(DataType.VALET);
        // A null result means no storage area was recommended for valet data; later path building
        // would then use empty directories.
        if (sp == null)
        {
            // This is a substantial issue... the device has no space on any external card or the internal bulk storage area
            basePresenter.getView().showMessageBox("Your device is out of free space");
            return;
        }

        // Computed before the branch because the internal case uses it for all three placeholders,
        // and unzipFile compares destinations against it.
        _internalDir  = getInternalStorageDirectory();

        // On external storage, %sdcard% maps to the card root and %external% to the app data
        // folder there, and downloads go to the card root; otherwise every placeholder and the
        // download folder resolve to the private files directory.
        if (sp.type == StorageType.EXTERNAL)
        {
            _sdcardDir = sp.rootDir;
            _externalDir = sp.dataDir;
            _downloadDir = _sdcardDir;
        } else {
            _externalDir = _sdcardDir = _internalDir;
            _downloadDir = _internalDir;
        }
    }

    public Result checkForUpdates()
    {
        // The power requirement is raised only for the duration of the check and set back to 0
        // once checkForUpdatesAux returns.
        _system.Power().setPowerRequirements(19);
        final Result result = checkForUpdatesAux();
        _system.Power().setPowerRequirements(0);
        return result;
    }

    private Result checkForUpdatesAux()
    {
        // Progress moves 0, 50, 75, 100 across the phases: start, manifests read, downloads done,
        // install finished.
        _presenter.updateProgress(0);
        _presenter.updateText("Checking for updates");

        // Picks a starting valet server; loadCustomerVersions may replace it with the customer's
        // own server before any package URL is built.
        _server = getValetServer(_system);

        // Download the version information
        if (!checkUpdates())
        {
            return Result.FAILED;
        }

        _presenter.updateProgress(50);

        // Figure out which updates have to happen
        if (!_filesToUnpack.isEmpty() || !_filesToInstall.isEmpty())
        {
            // Downloading, unpacking and installing always run in this order because each step
            // reads the queues the previous one trimmed: failed downloads are removed before
            // unpacking, and installUpdates only launches packages still in _filesToInstall.
            _presenter.updateText(DOWNLOADING_UPDATES);
            downloadUpdates();
            _presenter.updateProgress(75);
            _presenter.updateText("Installing updates");
            unpackUpdates();
            installUpdates();
            _presenter.updateProgress(100);
            // Checked after installation, so a partial failure still installs whatever succeeded,
            // yet the run reports FAILED and lists the names one per line.
            if (!_failedToDownload.isEmpty())
            {
                final String msg = "These files did not download successfully:\n" +
                                   Utilities.join(_failedToDownload, "\n");
                _presenter.showMessageBox(msg, IconType.WARNING);
                _presenter.updateText("Download failed");
                _failedToDownload.clear();
                return Result.FAILED;
            }
            return Result.INSTALLED;
        }

        // Reached only when both queues are empty after a successful check.
        _presenter.updateProgress(100);
        _presenter.updateText("No updates found");

        return Result.UPTODATE;
    }

    /**
     * Play Store builds may not fetch the package from the valet server, so only DOWNLOAD_FDB is
     * allowed for them; the other two types stop here with an info message.
     */
    private boolean checkUpdates() {
        if ((_downloadType == DownloadType.DOWNLOAD_ALL ||
                _downloadType == DownloadType.DOWNLOAD_APK) &&
                _system.RunningApplication().isPlayStoreVersion()) {
            _presenter.showMessageBox("Please use Google Play Store to get PointCare update", IconType.INFO);
            return false;
        }

        // DOWNLOAD_ALL checks the package first; the short-circuit skips the FDB check when that
        // fails. The order also matters because loadCustomerVersions replaces _server, which the
        // valet FDB path then uses; under DOWNLOAD_FDB, _server stays the randomly picked valet
        // server.
        switch (_downloadType) {
            case DOWNLOAD_ALL:
                if (!checkAPKUpdates() || !checkFDBUpdates())
                    return false;
                break;
            case DOWNLOAD_APK:
                Logger.info(LOG_TAG,"FDB files skipped for downloading");
                if (!checkAPKUpdates())
                    return false;
                break;
            case DOWNLOAD_FDB:
                Logger.info(LOG_TAG,"APK files skipped for downloading");
                if (!checkFDBUpdates())
                    return false;
                break;
            default:
                throw new UnsupportedOperationException(String.format(Locale.US,"Invalid Download Type %s",_downloadType.toString()));
        }
        return true;
    }

    /**
     * Two steps that must run in order: the customer list supplies _server and _version, and only
     * then can the version manifest URL be built.
     */
    private boolean checkAPKUpdates() {
        Logger.info(LOG_TAG, "Connecting to Valet Server " + _server + " with ServerCode " + _name);
        // loadCustomerVersions has already shown its own message box; this only sets the status
        // line.
        if (!loadCustomerVersions()) {
            _presenter.updateText("Unable to download customer version file");
            return false;
        }

        if (!getAPKVersionInfo()) {
            _presenter.updateText("Unable to download versions file");
            return false;
        }

        return true;
    }

    /**
     * The CDN setting decides the manifest source; both branches fill _filesToUnpack the same way,
     * so later steps need not know which one ran.
     */
    private boolean checkFDBUpdates() {
        boolean cdnEnabled = _application.getSettings().getValueAsBoolean(CDN_ENABLED, SettingType.ENV);
        if (cdnEnabled) {
            if (!getFDBCDNFilesVersion()) {
                _presenter.updateText("Unable to download FDB versions file from CDN");
                return false;
            }
        }
        else {
            if (!getFDBVersionInfo()) {
                _presenter.updateText("Unable to download FDB versions file");
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the location of the private internal storage for the application.  Each
     * application has its own private space here, so you won't need to worry about
     * overwriting others' files.
     * @return The directory of the private internal storage.
     */
    private String getInternalStorageDirectory()
    {
        // The view is cast to Activity, so the presenter's view must be an Activity or this throws
        // ClassCastException.
        return ((Activity)_presenter.getView()).getFilesDir().toString();
    }

    /**
     * Expands the placeholders in a manifest dest attribute. For example, with external storage
     * rooted at /storage/card, "%sdcard%/fdb" becomes "/storage/card/fdb". Placeholders are
     * replaced in the order sdcard, external, internal.
     */
    private String parseDirectoryLocations(String folderPath)
    {
        return folderPath.replaceAll("%sdcard%", _sdcardDir).
               replaceAll("%external%",_externalDir).
               replaceAll("%internal%", _internalDir);
    }

    /**
     * Builds the base URL of a valet server, using plain HTTP for the DEV zone and for QA
     * environments, and HTTPS otherwise.
     */
    private static String getValetServer(ISystemAPI system) {
        final String[] valetServers = system.Application().getValetServers();
        // Spreads requests across servers by clock time: with three servers and a time of 1000 ms,
        // 1000 % 3 = 1 selects the second entry. The list must hold at least one server, because
        // an empty array makes the modulus divide by zero and throw ArithmeticException.
        final String valetServer = valetServers[(int) (System.currentTimeMillis() % valetServers.length)];

        String query;
        final String envZone = system.Application().getEnvironmentZone();
        if (envZone.equalsIgnoreCase("DEV") || system.Application().isQAEnvironment()) {
            query = "http://" + valetServer + ".updates.example";
        } else {
            query = "https://" + valetServer + ".updates.example";
        }

        return query;
    }

    /**
     * Returns the latest valet version for the given server code.
     *
     * @param system
     * @param serverCode  serverCode associated with user credential
     * @param timeoutInSeconds http timeout
     * @return version as string, null otherwise
     * @throws IOException
     * @throws ValetCouldNotFindAgencyException
     * @throws Exception
     */
    public static String getLatestVersion(ISystemAPI system, String serverCode, int timeoutInSeconds) throws IOException,
            ValetCouldNotFindAgencyException,
            Exception {
        // Returns null without any network call when serverCode is null, and also when the version
        // text has no dotted number; throws ValetCouldNotFindAgencyException when the customer is
        // missing or has no version.
        String latestVersion = null;

        if (serverCode == null) {
            return latestVersion;
        }

        // Upper-cased before the lookup, although getCustomerVersionInfo compares names
        // case-insensitively anyway.
        serverCode = serverCode.toUpperCase();
        final ParsedCustomerVersion customerInfo = getCustomerVersionInfo(system, serverCode, timeoutInSeconds);
        if (customerInfo == null || Utilities.isNullOrEmpty(customerInfo.Version)) {
            Logger.info(LOG_TAG, "Was unable to retrieve latest valet version number for " + serverCode);
            throw new ValetCouldNotFindAgencyException();
        } else {
            // Takes the first run of digit groups that each end with a dot, so a trailing
            // component without a dot is dropped. For example, "v5.2.1" matches "5.2." and yields
            // "5.2", "5.2.1." yields "5.2.1", and "12" has no match, so the result is null.
            final Matcher matcher = Pattern.compile("([0-9]+\\.)+").matcher(customerInfo.Version);
            if (matcher.find()) {
                latestVersion = matcher.group();
            }

            if (latestVersion == null || Utilities.isNullOrEmpty(latestVersion)) {
                Logger.warning(LOG_TAG, "Was unable to parse version for string: " + customerInfo.Version);
                latestVersion = null;
            } else {
                // Removes the trailing dot that the pattern always leaves behind.
                if (latestVersion.endsWith(".")) {
                    latestVersion = latestVersion.substring(0, latestVersion.length() - 1);
                }

                Logger.info(LOG_TAG, "Latest valet version: " + latestVersion);
            }
        }

        return latestVersion;
    }

    /**
     * Looks up _name in the customer list held on the currently picked server and adopts the
     * customer's own server and version where they are non-empty. A customer missing from the list
     * gets an info box about missing valet access; I/O and other failures each get their own
     * message box, and all three cases return false.
     */
    private boolean loadCustomerVersions()
    {
        try {
            // Waits 30 seconds for connect and read, unlike getLatestVersion, which uses the
            // timeout its caller passes.
            final ParsedCustomerVersion cv = getCustomerVersionInfo(_system, _server, _name, 30);
            if (cv == null) {
                _presenter.showMessageBox("Your account is currently not configured for Valet access", IconType.INFO);
                return false;
            }

            // Empty values keep the current fields, so an empty version leaves _version as the
            // empty string and package URLs become server//versioninfo.xml.
            if (!Utilities.isNullOrEmpty(cv.Version)) {
                _version = cv.Version;
            }
            if (!Utilities.isNullOrEmpty(cv.Server)) {
                _server = cv.Server;
            }
            return true;

        } catch (IOException e) {
            _presenter.showMessageBox("Unable to contact the Valet server", IconType.INFO);
            return false;
        } catch (Exception e) {
            _presenter.showMessageBox(VALET_ERROR, IconType.ERROR);
            return false;
        }
    }

    /**
     * Passing null as the server makes the overload below pick a random valet server itself.
     */
    private static ParsedCustomerVersion getCustomerVersionInfo(ISystemAPI system, String serverCode, int timeoutInSeconds) throws Exception {
        return getCustomerVersionInfo(system, null, serverCode, timeoutInSeconds);
    }

    /**
     * Downloads the customer list with DOM and returns the first `customer` whose name attribute
     * matches serverCode case-insensitively, or null when none matches. Any exception, such as a
     * customer element without a name attribute causing a NullPointerException, is logged and
     * rethrown; the stream is always closed in finally.
     */
    private static ParsedCustomerVersion getCustomerVersionInfo(ISystemAPI system,
                                                                String serverForCustomerVersionsFile,
                                                                String serverCode,
                                                                int timeoutInSeconds)  throws Exception
    {
        InputStream stream = null;
        // An explicit server is used as given and must already carry its scheme, since URL() needs
        // one.
        String query = (serverForCustomerVersionsFile == null) ? getValetServer(system) : serverForCustomerVersionsFile;
        try
        {
            final java.net.URL url = new URL(query + "/" + CUSTOMERS_FILE);
            final URLConnection connection = url.openConnection();

            // A timeout of zero or less leaves the connection's default timeouts in place.
            if(timeoutInSeconds > 0) {
                final int timeoutInMilliSeconds= timeoutInSeconds * 1000;
                connection.setConnectTimeout(timeoutInMilliSeconds);
                connection.setReadTimeout(timeoutInMilliSeconds);
            }

            stream = connection.getInputStream();

            final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            final DocumentBuilder db = dbf.newDocumentBuilder();
            final Document dom = db.parse(stream);
            // A matching customer's result holds the server, prefixed with the scheme of this
            // request, and the version text; fields absent from the XML stay null.
            final NodeList customerNodes= dom.getElementsByTagName("customer");
            for (int i=0; i < customerNodes.getLength(); ++i)
            {
                final Node customer = customerNodes.item(i);
                final NamedNodeMap map = customer.getAttributes();
                final Node name = map.getNamedItem("name");
                if (name.getNodeValue().equalsIgnoreCase(serverCode))
                {
                    final ParsedCustomerVersion ret = new ParsedCustomerVersion();

                    final NodeList fields = customer.getChildNodes();
                    for (int fieldCounter =0; fieldCounter<fields.getLength(); fieldCounter++)
                    {
                        final Node field = fields.item(fieldCounter);
                        if (field.getNodeName().equalsIgnoreCase("server"))
                        {
                            // The customer list stores a bare host, so the scheme of the request
                            // that fetched the list is reused: an http valet server yields an http
                            // customer server.
                            ret.Server= url.getProtocol() + "://" + field.getTextContent();
                        }
                        else if (field.getNodeName().equalsIgnoreCase("version"))
                        {
                            ret.Version= field.getTextContent();
                        }
                    }

                    return ret;
                }
            }

            // No customer matched; callers treat null as a missing account rather than as an
            // error.
            return null;

        } catch(Exception e) {

            Logger.warning(LOG_TAG, e);
            throw e;
        } finally
        {
            if (stream != null)
            {
                try { stream.close(); } catch (IOException e) { /* DO NOT CARE!! */ }
            }
        }
    }

    @SuppressWarnings("null")
    private boolean getAPKVersionInfo()
    {
        try {
            InputStream stream;
            Document dom;

            // Download versioninfo.xml
            final java.net.URL url = new URL(_server + "/" + _version + "/" + VERSIONS_FILE);
            // The stream is closed right after parsing and not in a finally block.
            stream = url.openStream();

            final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            final DocumentBuilder db = dbf.newDocumentBuilder();
            dom = db.parse(stream);
            stream.close();

            // See which updates I can do
            final NodeList filesNeedingUpdate = dom.getElementsByTagName("file");
            // Base URL for every package entry; getFullURL appends the file name because
            // compressed is set to false below.
            final String serverPath= _server + "/" + _version;

            for (int i=0; i < filesNeedingUpdate.getLength(); i++)
            {
                final Node fileNode = filesNeedingUpdate.item(i);
                final NamedNodeMap map = fileNode.getAttributes();

                final FileUpdate fu  = new FileUpdate();
                fu.url    = serverPath;
                // Every `file` element must carry name, dest, hash, zipname and register; a
                // missing attribute causes a NullPointerException that lands in the generic error
                // branch.
                fu.name   = map.getNamedItem("name").getNodeValue();
                fu.dest   = map.getNamedItem("dest").getNodeValue();
                fu.hash   = map.getNamedItem("hash").getNodeValue();
                fu.zip    = map.getNamedItem(ZIPNAME).getNodeValue();

                // Package entries are fetched uncompressed, so their download path and URL use
                // name instead of zip.
                fu.compressed  = false;

                fu.dest        = parseDirectoryLocations(fu.dest);
                fu.downloadDir = _downloadDir;
                // Only entries marked register="YES" are compared with the installed package at
                // _apkPath; other entries in this manifest are ignored.
                final String str = map.getNamedItem("register").getNodeValue();
                fu.register = str.equalsIgnoreCase("YES");

                // Queue the package if it differs from the installed APK
                if (fu.register && !compareMD5Hash(_apkPath, fu))
                {
                    // Queued when the installed package's MD5 differs from the manifest hash, or
                    // when no hash could be computed.
                    _filesToInstall.add(fu);
                }
            }


            return true;

        } catch (IOException e) {
            Logger.warning(LOG_TAG, e);
            _presenter.showMessageBox("Unable to contact Valet server", IconType.INFO);
            return false;
        } catch (Exception e) {
            Logger.warning(LOG_TAG, e);
            _presenter.showMessageBox(VALET_ERROR, IconType.ERROR);
            return false;
        }
    }

    @SuppressWarnings("null")
    private boolean getFDBVersionInfo()
    {
        // Fixed FDB location on the server chosen earlier; it does not depend on _version.
        final String FDBPath = _server + FDB_DEFAULT_VERSION;

        try {
            InputStream stream;
            Document dom;

            // Download FDB versioninfo.xml
            final java.net.URL url = new URL(FDBPath + VERSIONS_FILE);
            stream = url.openStream();

            final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            final DocumentBuilder db = dbf.newDocumentBuilder();
            dom = db.parse(stream);
            stream.close();

            // See which updates I can do
            final NodeList filesNeedingUpdate = dom.getElementsByTagName("file");

            // An empty manifest counts as a failure rather than as up to date, so a broken
            // manifest cannot report success.
            if ((filesNeedingUpdate == null) || (filesNeedingUpdate.getLength() == 0)) {
                // Be sure to have a valid versioninfo.xml ( with fbd update present )
                Logger.warning(LOG_TAG, "Latest FDB version missing from versioninfo.xml");
                _presenter.showMessageBox("Could not find latest FDB version", IconType.ERROR);
                return false;
            }

            for (int i=0; i < filesNeedingUpdate.getLength(); i++)
            {
                final Node fileNode = filesNeedingUpdate.item(i);
                final NamedNodeMap map = fileNode.getAttributes();

                final FileUpdate fu  = new FileUpdate();
                // compressed keeps its default of true here, so downloads fetch url/zip into the
                // download folder and unpackUpdates gunzips them into dest.
                fu.url      = FDBPath;
                fu.name     = map.getNamedItem("name").getNodeValue();
                fu.dest     = map.getNamedItem("dest").getNodeValue();
                fu.hash     = map.getNamedItem("hash").getNodeValue();
                fu.zip      = map.getNamedItem(ZIPNAME).getNodeValue();
                fu.dest     = parseDirectoryLocations(fu.dest);
                fu.downloadDir = _downloadDir;
                fu.register = false;

                // Check whether the existing file is up to date
                final DataType dataType = fu.name.contains("pem")? DataType.FDB_PEM : DataType.FDB_DI;

                // A file name containing "pem" is looked up as FDB_PEM and anything else as
                // FDB_DI. An existing copy found by the storage search is hashed; otherwise the
                // expected path dest/name is hashed, and a missing file yields a mismatch, queuing
                // the entry.
                final StorageProperties fdbProps = _system.Storage().searchForExisting(dataType, false);
                if (!compareMD5Hash(fdbProps != null ? fdbProps.fullpath : fu.getFilePath(), fu))
                {
                    _filesToUnpack.add(fu);
                }
            }

            return true;

        } catch (IOException e) {
            Logger.warning(LOG_TAG, e);
            _presenter.showMessageBox("Unable to contact Valet server", IconType.INFO);
            return false;
        } catch (Exception e) {
            Logger.warning(LOG_TAG, e);
            _presenter.showMessageBox(VALET_ERROR, IconType.ERROR);
            return false;
        }
    }

    @SuppressWarnings("deprecation")
    private boolean getFDBVersionInfoFromCDN(String apiResponse)
    {
        try {
            // See which updates I can do
            final XmlPullParserFactory fac = XmlPullParserFactory.newInstance();
            // Parses the CDN manifest text with a streaming pull parser instead of DOM; entries
            // are built as each `file` start tag is met.
            fac.setNamespaceAware(true);

            final XmlPullParser parser = fac.newPullParser();

            //read the xml respond from API Invocation
            int numFiles = 0;
            final StringReader sr = new StringReader(apiResponse);
            parser.setInput(sr);

            //move to the first element
            int eventType = parser.getEventType();

            // Visits every event until END_DOCUMENT; only START_TAG events named "file" produce
            // entries, so text, end tags and other elements are skipped.
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                if(eventType == XmlPullParser.START_TAG) {

                    // The tag name is compared exactly, so this is case-sensitive, unlike the DOM
                    // lookups above.
                    if (parser.getName().equals("file")) {

                        numFiles++;

                        FileUpdate fu = new FileUpdate();
                        // Attributes are read by position instead of by name: 0 is the file name,
                        // 1 the package, 2 the destination and 4 the hash, while index 3 is not
                        // read. Attributes in a different order would fill the wrong fields.
                        fu.name = parser.getAttributeValue(0);
                        fu.zip = parser.getAttributeValue(1);
                        fu.dest = parser.getAttributeValue(2);
                        fu.dest = parseDirectoryLocations(fu.dest);
                        // url is not set for CDN entries, so getFullURL yields only "/" plus the
                        // package name; downloadFileFromCDN requests by zip and does not use the
                        // URL.
                        fu.hash = parser.getAttributeValue(4);
                        fu.downloadDir = _downloadDir;
                        fu.register = false;

                        // Check whether the existing file is up to date
                        final DataType dataType = fu.name.contains("pem") ? DataType.FDB_PEM : DataType.FDB_DI;
                        // Chooses between FDB_PEM and FDB_DI and falls back to dest/name exactly
                        // as getFDBVersionInfo does, through compareMD5HashCDN.
                        StorageProperties sp = _system.Storage().searchForExisting(dataType, false);
                        if (!compareMD5HashCDN(sp, fu)) {
                            _filesToUnpack.add(fu);
                        }
                    }
                }

                //move to next element
                eventType = parser.next();
            }

            // As with the valet manifest, zero `file` elements counts as a failure rather than as
            // up to date.
            if (numFiles == 0) {
                // Be sure to have a valid versioninfo.xml ( with fbd update present )
                Logger.warning(LOG_TAG, "Latest FDB version missing from versioninfo.xml");
                _presenter.showMessageBox("Could not find latest FDB version", IconType.ERROR);
                return false;
            }

            return true;

        } catch (IOException e) {
            Logger.warning(LOG_TAG, e);
            _presenter.showMessageBox("Unable to contact CDN server", IconType.INFO);
            return false;
        } catch (Exception e) {
            Logger.warning(LOG_TAG, e);
            _presenter.showMessageBox(VALET_ERROR, IconType.ERROR);
            return false;
        }
    }

    /**
     * Download files to the appropriate directories
     */
    private void downloadUpdates()
    {
        //Obtain OAuth token first if CDN feature is enabled
        String fdbToken = getToken();

        // The explicit iterator allows removing failed package entries, so installUpdates never
        // launches an installer for a file that did not arrive.
        for (Iterator<FileUpdate> iterator = _filesToInstall.iterator(); iterator.hasNext(); ) {
            final FileUpdate fu = iterator.next();
            Logger.info(LOG_TAG,"Downloading update " + fu.getFullURL());
            try
            {
                // The setting is re-read for every file. With the CDN on but no token, the
                // IllegalStateException thrown here is caught below and the file counts as a
                // failed download.
                boolean cdnEnabled = _application.getSettings().getValueAsBoolean(CDN_ENABLED, SettingType.ENV);
                if (cdnEnabled) {
                    //Logic to process cdn download
                    // download the FSSDK package from FDB CDN.
                    if(fdbToken != null) {
                        downloadFileFromCDN(fu, fdbToken);
                    } else {
                        throw new IllegalStateException(_application.getGlobalContext().getString(R.string.could_not_obtain_cdn_token));
                    }
                }
                else {
                    // Non-CDN package downloads go to downloadDir/name from server/version/name,
                    // since package entries are uncompressed.
                    final DownloaderThread dt = new DownloaderThread(_presenter, fu.getDownloadLocationFilePath(),fu.getFullURL());
                    dt.setDownloadMessage(DOWNLOADING_UPDATES, fu.name);
                    dt.download();
                }
            }
            catch (Exception ex)
            {
                // The failure is recorded by name for the final message, and the entry is dropped
                // from the install queue.
                _failedToDownload.add(fu.name);
                iterator.remove();
            }
        }

        // The token fetched above is reused for the FDB packages, so only one token request is
        // made per download phase.
        filesToUnpack(fdbToken, _filesToUnpack.iterator());
    }

    private void filesToUnpack(String fdbToken, Iterator<FileUpdate> iterator) {
        for (; iterator.hasNext(); ) {
            final FileUpdate fu = iterator.next();
            Logger.info(LOG_TAG,"Downloading update " + fu.getFullURL());
            // Writes the package to downloadDir/zip, the same path that unpackUpdates reads
            // through getZipPath.
            final DownloaderThread dt = new DownloaderThread(_presenter, fu.getZipPath(),fu.getFullURL());
            dt.setDownloadMessage(DOWNLOADING_UPDATES, fu.name);
            try
            {
                boolean cdnEnabled = _application.getSettings().getValueAsBoolean(CDN_ENABLED, SettingType.ENV);
                if (cdnEnabled) {
                    //Logic to process cdn download
                    // download the FSSDK package from FDB CDN.
                    if(fdbToken != null) {
                        downloadFileFromCDN(fu, fdbToken);
                    }
                }
                else {
                    dt.download();
                }
            }
            catch (Exception ex)
            {
                // The failed entry is removed from _filesToUnpack through the iterator, so
                // unpackUpdates does not try to decompress a missing package.
                _failedToDownload.add(fu.name);
                iterator.remove();
            }
        }
    }

    /**
     * Go get all of the zip files and unpack them in the appropriate directory
     * Currently this is done after the download... need to do on the fly
     */
    private void unpackUpdates()
    {
        // Runs over the entries that survived downloading; every unpack or hash failure adds the
        // name to _failedToDownload, but the entry stays in the list.
        for (int i=0; i< _filesToUnpack.size();i++)
        {
            final FileUpdate fu = _filesToUnpack.get(i);
            Logger.info(LOG_TAG,"Unpacking file " + fu.getZipPath());
            boolean passed = false;

            // Compressed entries are gunzipped and their output is hash-checked; the package file
            // is then deleted whether or not unpacking passed.
            if (fu.compressed)
            {
                passed  = unzipFile(fu);
    
                try
                {
                    // delete the zip file to save space
                    final File zipFile = new File(fu.getZipPath());
                    // A failed delete only wastes space, so it is logged and the result of the
                    // entry is unaffected.
                    if (!zipFile.delete()) {
                        Logger.info(LOG_TAG, "Unable to delete " + fu.getZipPath());
                    }
                }
                catch (Exception e)
                {
                    // not really a big deal if this fails
                    Logger.info(LOG_TAG, e.getMessage());
                }
            }else{
                // An uncompressed entry is verified where it was downloaded, with no copy to dest.
                passed = compareMD5Hash(fu.getDownloadLocationFilePath(),fu);
            }

            if (!passed)
            {
                _failedToDownload.add(fu.name);
            }
        }
    }

    private boolean installUpdates()
    {
        // Returns true with nothing to do; the caller does not use the return value.
        if (_filesToInstall.isEmpty())
        {
            return true;
        }

        boolean launchedActivity = false;

        for (int i=0;i<_filesToInstall.size();i++)
        {
            final FileUpdate fu = _filesToInstall.get(i);
            Logger.info(LOG_TAG,"Installing update " + fu.getFilePath());

            // The package sits where the download wrote it: downloadDir/name, because package
            // entries are uncompressed.
            final File destinationFile = new File(fu.getDownloadLocationFilePath());
            // On API 24 and above the installer receives a FileProvider content URI; see
            // getApkUri.
            final Intent intent = _system.RunningApplication().generateInstallIntent(getApkUri(destinationFile));

            // Clear the last renew info after a failed renew
            try
            {
                // If the last renew attempt failed, the stored LastRenewTable value is cleared
                // before installing; a settings error is logged and does not stop the install.
                final ISettings settings = _application.getSettings();
                if (settings.getValueAsBoolean("RenewFailure", SettingType.DB) &&
                    !Utilities.isNullOrEmpty(settings.getValue("LastRenewTable", SettingType.DB)))
                {
                    settings.setValue("LastRenewTable", null, SettingType.DB);
                }

            }
            catch (Exception e)
            {
                Logger.warning("Valet", e);
            }
            // Records the current MinimumVersion as LastMinVersion before the installer takes
            // over.
            saveLastMinVersionInstalled(_application.getSettings());

            // A null intent skips the entry silently; it is neither launched nor reported as
            // failed.
            if (intent != null)
            {
                try
                {
                    ((Activity)_presenter.getView()).startActivity(intent);
                    // Launching the installer is followed at once by preparing the app for
                    // shutdown, since installing a new package replaces the running app.
                    _application.prepareApplicationForShutdown();
                    launchedActivity = true;
                } catch (ActivityNotFoundException e) {
                    // No activity could handle the install intent; the entry is reported with the
                    // failed downloads.
                    Logger.error(LOG_TAG, e);
                    _failedToDownload.add(fu.name);
                }
            }
        }

        return launchedActivity;
    }

    private Uri getApkUri(File apkFile) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return _application.getFileProviderUri(apkFile);
        } else {
            return Uri.fromFile(apkFile);
        }
    }

    /**
     * Function to unzip file and drop results
     * in the appropriate directory
     */
    @SuppressWarnings("resource")
    private boolean unzipFile(FileUpdate fu)
    {
        // The package is a single gzip stream, not a zip archive, so it decompresses to exactly
        // one file at dest/name. Returns true only if the written file's MD5 matches fu.hash; any
        // exception is logged and yields false.
        GZIPInputStream zipFile  = null;
        BufferedOutputStream out = null;

        try
        {
            final File dir = new File(fu.dest);

            // An empty dest skips directory creation; otherwise a missing dest folder that cannot
            // be created aborts before anything is read.
            if (!fu.dest.equals(""))
            {
                if(!dir.exists() && (!dir.mkdirs()))
                {
                    Logger.error(LOG_TAG, "Unable to extract downloaded file");
                    // We failed to create the folder. Can't unzip what we downloaded.
                    return false;
                }
            }

            // Opened before the old file is deleted, so a missing package fails with the existing
            // target left in place.
            zipFile = new GZIPInputStream(new FileInputStream(fu.getZipPath()));

            // Try to delete the file
            final File f = new File(fu.getFilePath());
            // The old copy is removed first; a failed delete is only logged, and the output stream
            // below then overwrites the file.
            if(f.exists() && (!f.delete()))
            {
                Logger.warning(LOG_TAG, "Unable to delete existing " + f.getPath());
            }

            // Open the output file and set the path for the hash
            final FileOutputStream fileOutPutStream;
            final String hashPath;
            // When dest is the private files directory, the file is written through openFileOutput
            // in MODE_PRIVATE, which accepts only a bare name without path separators; the hash
            // path is rebuilt from getFilesDir to match.
            if (fu.dest.equals(_internalDir))
            {
                fileOutPutStream= ((Activity)_presenter.getView()).openFileOutput(fu.name, Context.MODE_PRIVATE);
                hashPath = ((Activity)_presenter.getView()).getFilesDir().getAbsolutePath() + "/" + fu.name;

            }
            else
            {
                //noinspection IOResourceOpenedButNotSafelyClosed
                fileOutPutStream = new FileOutputStream(fu.getFilePath());
                hashPath = fu.getFilePath();
            }

            // 10240-byte buffers for both the output stream and the copy loop.
            out = new BufferedOutputStream(fileOutPutStream, 10240);

            final byte[] buffer = new byte[10240];
            int len;
            // read returns -1 at the end of the gzip stream; a 0 return is written as an empty
            // chunk and the loop continues.
            while ((len = zipFile.read(buffer)) >= 0) {
                out.write(buffer, 0, len);
            }

            zipFile.close();
            out.close();

            // Both streams are closed before hashing so the output is fully flushed to disk.
            return compareMD5Hash(hashPath, fu);
        }
        catch (Exception e)
        {
            Logger.error(LOG_TAG, e);
        }
        finally
        {
            // Closes the streams again on the error path; a close failure here is only logged.
            if (zipFile != null){try { zipFile.close(); } catch (Exception e) {Logger.warning(LOG_TAG, e);}}
            if ( out != null) {try {  out.close(); } catch (Exception e) {Logger.warning(LOG_TAG, e);}}
        }

        return false;
    }

    /**
     * Download the updates
     */
    private void downloadFileFromCDN(final FileUpdate fu, final String accessToken) {
        // The CDN writer targets downloadDir/zip for compressed entries, the same path
        // unpackUpdates reads.
        final CDNDownloaderThread dt = new CDNDownloaderThread(_presenter, fu.getDownloadLocationFilePath(), fu.name);
        dt.setDownloadMessage(DOWNLOADING_UPDATES, fu.name);
        // The package is requested by its zip name with a bearer token header.
        Call<ResponseBody> downloadFDBFilesSDKCall = icdnApi.downloadFDBFilefromCDN(fu.zip, "Bearer "+accessToken);
        try {
            // A synchronous call: it blocks the calling thread until the response arrives.
            Response<ResponseBody> response = downloadFDBFilesSDKCall.execute();
            if (response.isSuccessful()) {
                // Only a successful response body is written to disk; the request URL is passed
                // along with it.
                dt.writeDownloadedCDNFileToDisk(response.body(), downloadFDBFilesSDKCall.request().url());
                Logger.info(_application.getGlobalContext().getString(R.string.fdb_cdn_downloaded), "");
            } else {
                Logger.info(_application.getGlobalContext().getString(R.string.fdb_cdn_download_failed), response.message());
                // Non-success codes throw, and the catch below rewraps this as well, so callers
                // always get an IllegalStateException.
                throw new IllegalStateException(response.message());
            }

        } catch (Exception e) {
            Logger.info( _application.getGlobalContext().getString(R.string.fdb_cdn_download_failed), e.getMessage());
            // Every failure leaves as IllegalStateException, which the download loops catch to
            // mark the file as failed.
            throw new IllegalStateException(e);
        }
    }

    /*
     *  Download the Database Packages Versions from CDN and Validate the Version.
     */
    private boolean getFDBCDNFilesVersion() {
        // A new token is requested for the manifest fetch, separate from the one downloadUpdates
        // requests later.
        final String fdbToken = getToken() ;
        if(fdbToken == null) {
            _presenter.updateText(_application.getGlobalContext().getString(R.string.could_not_obtain_cdn_token));
            return false;
        }
        // The manifest is fetched through the same endpoint as the packages, using the manifest's
        // file name.
        Call<ResponseBody> downloadFDBFiles = icdnApi.downloadFDBFilefromCDN(VERSIONS_FILE, "Bearer " + fdbToken);
        try {
            Response<ResponseBody> versionResponse = downloadFDBFiles.execute();
            if (versionResponse.isSuccessful()) {
                // string() reads the whole body into memory; a false result from the parser, which
                // has already shown its message, also ends in false here.
                if (!getFDBVersionInfoFromCDN(versionResponse.body().string())) {
                    _presenter.updateText(_application.getGlobalContext().getString(R.string.download_version_failed));
                    return false;
                }
                return true;
            } else {
                final String errorMsg = versionResponse.message();
                Logger.info(_application.getGlobalContext().getString(R.string.download_version_failed), errorMsg);
                return false;
            }
        } catch (IOException e) {
            Logger.info(_application.getGlobalContext().getString(R.string.unable_to_connect_to_cdn), e.getMessage());
            return false;
        }
    }

    /*
     * Get the OAuth token from token client.
     */
    private String getToken() {
        // The token type is fixed to FDB_CDN.
        final TokenType tokenType = TokenType.FDB_CDN;

        //Validate Token existence and necessity
        TokenClient  tokenClient = new TokenClient(_system.Application(), _application, 170, _serverCode);
        // Stays null when fetching the token URL or the token throws; the error is logged, and
        // callers treat null as having no CDN access.
        String fdbToken = null;
        if(tokenType != null) {
            try {
                String tokenUrl = tokenClient.getTokenURL(tokenType);
                URL url = new URL(tokenUrl);
                // The token is fetched over a connection opened on the URL the token client
                // reports for this token type.
                fdbToken = tokenClient.getAccessToken(tokenType, new HttpTokenUtils(url.openConnection()));
            } catch(Exception e) {
                Logger.info(_application.getGlobalContext().getString(R.string.could_not_obtain_cdn_token), e.getMessage());
            }
        }
        return fdbToken;
    }

    /**
     * A match is a case-insensitive string comparison of the file's computed MD5 with the manifest
     * hash. A null hash from FileUtils always counts as a mismatch, and both mismatch cases log
     * the entry details.
     */
    private static boolean compareMD5Hash(String fileToHash, FileUpdate fu)
    {
        final String fileHash = FileUtils.getFileMD5Hash(fileToHash);
        if (fileHash == null || !fileHash.equalsIgnoreCase(fu.hash))
        {
            if (fileHash == null)
            {
                Logger.info(LOG_TAG, fu.getLogString() + " local hash: null");
            } else
            {
                Logger.info(LOG_TAG, fu.getLogString() + " local hash: " + fileHash);
            }
            return false;
        }

        Logger.info(LOG_TAG,"Validated successfully: " + fu.name);
        return true;
    }

    private static boolean compareMD5HashCDN(StorageProperties sp, FileUpdate fu) {
        // Hashes the existing file found by the storage search when there is one; otherwise the
        // expected destination dest/name.
        String hashPath = sp != null ? sp.fullpath : fu.getFilePath();
        return compareMD5Hash(hashPath, fu);
    }

    /**
     * Class to contain metadata information
     * about file updates
     */
    private static class FileUpdate
    {
        /**
         * The fields are filled straight from manifest attributes and read by the path and URL
         * helpers below.
         */
        public String name          = "";
        public String dest          = "";
        public String hash          = "";
        public String zip           = "";
        public String url           = "";
        public String downloadDir   = "";

        /**
         * True only for valet package entries marked register="YES".
         */
        public boolean register     = false;
        /**
         * Defaults to true; only package entries set it to false. It decides whether paths and
         * URLs use zip or name.
         */
        public boolean compressed   = true;

        /**
         * Final location of the unpacked or installed file: dest/name.
         */
        public String getFilePath()
        {
            return FileUtils.buildPath(dest, name);
        }

        /**
         * Where a compressed package is downloaded and unpacked from: downloadDir/zip.
         */
        public String getZipPath()
        {
            return FileUtils.buildPath(downloadDir, zip);
        }

        /**
         * Same as getZipPath for compressed entries; for uncompressed ones it is downloadDir/name.
         */
        public String getDownloadLocationFilePath()
        {
            final String lastChunk;
            if (compressed)
            {
                lastChunk = zip;
            }
            else
            {
                lastChunk = name;
            }
            return FileUtils.buildPath(downloadDir, lastChunk);
        }

        public String getFullURL()
        {
            if (compressed)
            {
                return String.format("%s/%s", url, zip);
            }
            else
            {
                return String.format("%s/%s", url, name);
            }
        }

        /**
         * Multi-line dump of the entry used in hash-mismatch logs; downloadDir and compressed are
         * not included.
         */
        public String getLogString()
        {
           return    "name:     " + this.name +
                     " \ndest:     " + this.dest +
                     " \nzip:      " + this.zip +
                     " \nurl:      " + this.url +
                     " \nhash:     " + this.hash +
                     " \nregister: " + this.register + "\n";
        }
    }

    /**
     * Copies the ENV MinimumVersion into the DB setting LastMinVersion. Public and static so it
     * can be called without an update run; any settings failure is logged and swallowed.
     */
    public static void saveLastMinVersionInstalled(ISettings settings)
    {
        try
        {
            settings.setValue("LastMinVersion", settings.getValue("MinimumVersion", SettingType.ENV), SettingType.DB);
        }
        catch (Exception e)
        {
            Logger.warning("Valet", e);
        }
    }


}

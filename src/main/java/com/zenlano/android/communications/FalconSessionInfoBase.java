/*
 * Holds the per-session state shared by the sync sessions: the header names and column type codes
 * used in requests, the identifiers and credentials set during a session, running traffic
 * counters, and a synchronized run flag. Each subclass supplies one factory per message type that
 * builds that message's request parameters. This base only stores the values and hands them out
 * through its getters. checkForUserAbort turns a cleared run flag into FalconAbortedException, so
 * code looping over work stops at its next check once another thread clears the flag.
 */
package com.zenlano.android.communications;

import com.zenlano.core.FileUtils;
import com.zenlano.core.HSynchronizedBoolean;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IDeviceManagementHelper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Class that contains information about the session
 *
 */
public abstract class FalconSessionInfoBase implements IFalconSessionInfoBase
{
    /**
     * The header constants below are the literal keys placed in request header maps, such as the
     * one built for JSON downloads, so changing a value changes what the server receives.
     */
    public static final String HTTP_HEADER_FALCON_PROTOCOLS = "FalconProtocols";

    public static final String HTTP_HEADER_USER_AGENT = "User-Agent";

    public static final String HTTP_HEADER_AGENCY_ENVIRONMENT_CODE = "AgencyEnvironmentCode";

    // Authentication (ping)
    public static final String HTTP_HEADER_PW_FORCE_CHANGE = "PWForceChange";

    // Session tracking parameters
    public static final String HTTP_HEADER_SESSION_ID = "SessionId";

    /**
     * Session token, server code and the app, user and device identifiers are the header keys that
     * identify the caller on each request.
     */
    public static final String HTTP_HEADER_SESSION_TOKEN = "SessionToken";
    public static final String HTTP_HEADER_SERVER_CODE = "ServerCode";
    public static final String HTTP_HEADER_APP_ID = "AppId";
    public static final String HTTP_HEADER_USER_ID = "UserId";
    public static final String HTTP_HEADER_DEVICE_ID = "DeviceId";
    public static final String HTTP_HEADER_DEVICE_API_KEY = "DeviceApiKey";

    public static final String HTTP_HEADER_ENVIRONMENT_NAME = "EnvironmentName";

    // Session tracking
    public static final String HTTP_HEADER_SESSION_TYPE = "SessionType";

    // Server control fields
    public static final String HTTP_HEADER_SWITCH_TO_PROTOCOL_VERSION = "SwitchToProtocolVersion";
    public static final String HTTP_HEADER_TROUBLESHOOTING_MODE = "TroubleshootingMode";

    public static final String HTTP_HEADER_USER_MESSAGE = "UserMessage";


    // Falcon constants
    public static final int FALCON_COLUMN_TYPE_CHAR = 130;
    /**
     * Integer codes tagging a column's data type in transferred data; each value must stay
     * distinct so that the types can be told apart.
     */
    public static final int FALCON_COLUMN_TYPE_STRING = 202;
    public static final int FALCON_COLUMN_TYPE_DATETIME = 135;

    public static final int FALCON_COLUMN_TYPE_DOUBLE = 5;
    public static final int FALCON_COLUMN_TYPE_INT = 3;
    public static final int FALCON_COLUMN_TYPE_BIGINT = 4;

	//////////////////////// HTTP_HEADER Constants ///////////////////////
    public static final String HTTP_HEADER_CONTENT_LENGTH = "Content-Length";

    /**
     * The JSON download request sets this header to "0".
     */
    public static final String HTTP_HEADER_ENCODING = "Content-Encoding";

    public static final String HTTP_HEADER_SCHEMA_VERSION = "SchemaVersion";
    /**
     * JSON download requests send SendCount as "1" and Version as the session's Falcon version.
     */
    public static final String HTTP_HEADER_SEND_COUNT = "SendCount";
    public static final String HTTP_HEADER_VERSION = "Version";

    /**
     * UserAuthToken is added only for a non-empty token, and ReadOnlyEnabled only as "1" when
     * read-only mode is on.
     */
    public static final String HTTP_HEADER_USER_AUTH_TOKEN = "UserAuthToken";
    public static final String HTTP_HEADER_READONLY_ENABLED = "ReadOnlyEnabled";

    // ----------------------------------------------------------------------------------------------------------------
    // ------------------ Communication Metrics Header Fields ---------------------------------------------------------
    // ----------------------------------------------------------------------------------------------------------------

    public static final String HTTP_HEADER_COMMUNICATION_METRICS_TOTAL_RX_BYTE_COUNT = "TotalRXByteCount";

    public static final String HTTP_HEADER_COMMUNICATION_METRICS_TOTAL_TX_BYTE_COUNT = "TotalTXByteCount";

    public static final String HTTP_HEADER_COMMUNICATION_METRICS_TOTAL_RETRY_COUNT = "TotalRetryCount";

    // ----------------------------------------------------------------------------------------------------------------
    // ------------------ Data Download Header Keys -------------------------------------------------------------------
    // ----------------------------------------------------------------------------------------------------------------
    public static final String HTTP_HEADER_DOWNLOAD_DATA_TABLE_NAME = "TableName";
    public static final String HTTP_HEADER_DOWNLOAD_DATA_ROW_COUNT = "RowCount";
    public static final String HTTP_HEADER_DOWNLOAD_JSON_DATA_TYPE = "JSONDataType";
    public static final String HTTP_HEADER_DOWNLOAD_SESSION_ID_TO_DOWNLOAD = "SessnumToDownload";

    // ----------------------------------------------------------------------------------------------------------------
    // ------------------ Data Upload Header Keys ---------------------------------------------------------------------
    // ----------------------------------------------------------------------------------------------------------------
    public static final String HTTP_HEADER_UPLOAD_DATA_TABLE_NAME = "TableName";
    public static final String HTTP_HEADER_UPLOAD_DATA_ROWS_SENT = "RowsSent";
    public static final String HTTP_HEADER_UPLOAD_DATA_UPLOAD_COUNT = "UploadCount";

    // File transfer
    public static final String HTTP_HEADER_FILE_NAME = "FileName";
    public static final String HTTP_HEADER_FILE_TYPE = "FileType";

    /**
     * Carries the numeric code of the message type, such as the code of
     * Messages.DownloadJSONRequest.
     */
    public static final String HTTP_HEADER_MSG_ID = "MsgId";

    /**
     * The traffic counters are ints, so adding past 2,147,483,647 bytes wraps the total to a
     * negative value.
     */
    private int _txByteCount = 0;

    private int _rxByteCount = 0;

    private int _retryCount = 0;

    /**
     * Summed in a long by addServerDownloadTime, so it does not wrap the way the int counters do.
     */
    private long _serverDownloadTime = 0;

    private int _groupId;

    private FalconCommunicationType _communicationType;

    /**
     * Session id, session token, device id and device API key start as null until set during the
     * session.
     */
    private String _sessionId = null;

    private int _agentId;

    private String _serverCode;

    private String _sessionToken = null;

    private String _deviceId = null;
    private String mDeviceApiKey = null;

    private String _environmentName = null;

    private String _falconServer;

    /**
     * Created once with the instance and never replaced, so every caller of getEncryptionFactory
     * shares this one factory.
     */
    private final FalconEncryptionFactory _encryptionFactory = new FalconEncryptionFactory();

    private String _userAgent;

    private String _filePacketDirectory;

    /**
     * The flag starts false, so checkForUserAbort throws until set_allowedToRun(true) is called,
     * and the synchronized holder lets another thread clear it while a session is running.
     */
    private final HSynchronizedBoolean _allowedToRun = new HSynchronizedBoolean(false);

    protected FalconSessionInfoBase()
    {
    }

    /* Request parameter factories; each protocol version's session info builds its own params. */

    protected abstract FalconSessionMessageHelperV19.BaseMessageParams makePingFalconServerParams();
    protected abstract FalconSessionMessageHelperV19.BaseMessageParams makeRedirectFalconServerParams();
    protected abstract FalconSessionMessageHelperV19.BaseMessageParams makeRTCRequestParams();
    protected abstract FalconSessionMessageHelperV19.BaseMessageParams makeDownloadSessionParams();
    protected abstract FalconSessionMessageHelperV19.BaseMessageParams makeDownloadSessionCompleteParams();
    protected abstract FalconSessionMessageHelperV19.BaseMessageParams makeDownloadTableParams(ParseThread parseThread, String tableName, int downloadScope, boolean includeClientGuids);
    protected abstract FalconSessionMessageHelperV19.BaseMessageParams makeDownloadRestoreDataParams(int downloadScope, ParseThread parseThread, String tableName, int communicationSessionNumber);
    protected abstract FalconSessionMessageHelperV19.BaseMessageParams makeCommunicationMetricsParams(int bytesRXDown, int bytesTXUp, int retryCount);
    protected abstract FalconSessionMessageHelperV19.BaseMessageParams makeAttachmentDownloadParams(String attachmentId);
    protected abstract FalconSessionMessageHelperV19.BaseMessageParams makeUploadDataParams(List<CommunicationColumn> tableColumns, List<FalconRow> rows, String sqlTableName, int tableSyncMajorCode);
    protected abstract FalconSessionMessageHelperV19.BaseMessageParams makeUploadSessionParams(List<String> reportedTableCounts);
    protected abstract FalconSessionMessageHelperV19.BaseMessageParams makeUploadSessionCompleteParams(int sessionId);
    protected abstract FalconSessionMessageHelperV19.BaseMessageParams makeUploadLogFileParams(String logContents);
    protected abstract FalconSessionMessageHelperV19.BaseMessageParams makeCheckVersionRequestParams(int lastReceivedVersionCode);
    protected abstract FalconSessionMessageHelperV19.BaseMessageParams makeRegisterDeviceParams(String username, String bytesEnabledPassword, String serverCode, IDeviceManagementHelper helper);
    protected abstract FalconSessionMessageHelperV19.BaseMessageParams makeAddNewUserParams(String username, String bytesEnabledPassword, String deviceApiKey, String agencyCode);
    protected abstract FalconSessionMessageHelperV19.BaseMessageParams makeValetRequestParams(int initialSyncStage);
    protected abstract FalconSessionMessageHelperV19.BaseMessageParams makeRegisterUserParams(String username, String bytesEnabledPassword, String newPassword, String agencyCode, IDeviceManagementHelper helper);
    protected abstract FalconSessionMessageHelperV19.BaseMessageParams makeDeviceCheckInParams(String username, IDeviceManagementHelper deviceManagementHelper);
    protected abstract FalconSessionMessageHelperV19.BaseMessageParams makeAuthenticateLegacyParams(String agencyCode, IDeviceManagementHelper helper, String username, byte[] password);
    protected abstract FalconSessionMessageHelperV19.BaseMessageParams makeAuthenticateParams(String deviceApiKey, String username, byte[] password);
    protected abstract FalconSessionMessageHelperV19.BaseMessageParams makeChangePasswordParams(String username, String newPassword);
    protected abstract FalconSessionMessageHelperV19.BaseMessageParams makeResetPasswordLegacyParams(String agencyCode, String username, IDeviceManagementHelper helper, String oneTimePassword, String newPassword);
    protected abstract FalconSessionMessageHelperV19.BaseMessageParams makeResetPasswordParams(String username, String oneTimePassword, String newPassword, String apiKey);
    protected abstract FalconSessionMessageHelperV19.BaseMessageParams makeAgencyInformationParams();


    @Override
    public boolean get_allowedToRun()
    {
        return _allowedToRun.getValue();
    }

    @Override
    public void set_allowedToRun(boolean allowedToRun)
    {
        _allowedToRun.setValue(allowedToRun);
    }

    /**
     * Aborts by throwing rather than by returning a status, so the exception unwinds straight out
     * of whatever loop made the check.
     */
    @Override
    public void checkForUserAbort()
    {
        if (!_allowedToRun.getValue())
        {
            throw new FalconAbortedException();
        }
    }

    /**
     * Logs both the new and the previous server, so a redirect shows up in the log as a change
     * from one value to the other.
     */
    protected void set_falconServer(String server)
    {
        Logger.info("Falcon", String.format("set_falconServer(%1$s) - prev_fs=%2$s", server, this._falconServer));
        this._falconServer = server;
    }

    @Override
    public String get_falconServer()
    {
        return this._falconServer;
    }

    public String getUserAgent() { return this._userAgent; }

    public void setUserAgent(String userAgent) { this._userAgent = userAgent; }

    public void setCommunicationType(FalconCommunicationType commType) { this._communicationType = commType; }

    public FalconCommunicationType getCommunicationType() { return this._communicationType; }

    public void set_sessionId(String sessionId) {
        // Uses the runtime subclass name, so the log shows which session info variant received the
        // id.
        Logger.info("Falcon", String.format("%s: set_sessionId(%s)", getClass().getSimpleName(), sessionId));
        this._sessionId = sessionId;
    }

    public String get_sessionId() {
        return this._sessionId;
    }

    public int get_agentId() {
        return this._agentId;
    }

    public void set_agentId(int agentId) {
        // Locale.US keeps the number in ASCII digits whatever the device locale is.
        Logger.info("Falcon", String.format(Locale.US, "set_agentId(%1$d)", agentId));
        this._agentId = agentId;
    }

    /**
     * Only this class and its subclasses can set the group id; other code can only read it through
     * get_groupId.
     */
    protected void set_groupId(int groupId)
    {
        this._groupId = groupId;
    }

    @Override
    public int get_groupId()
    {
        return this._groupId;
    }

    @Override
    public String get_serverCode()
    {
        return this._serverCode;
    }

    public void set_serverCode( String serverCode ) {this._serverCode = serverCode; }


    @Override
    public String get_environmentName()
    {
        return this._environmentName;
    }

    @Override
    public void set_environmentName(String environmentName) {
        this._environmentName = environmentName;
    }
    public void set_sessionToken(String token)
    {
    	this._sessionToken = token;
    }
    public String get_sessionToken()
    {
    	return _sessionToken;
    }
    
    public void set_deviceId(String deviceId)
    {
    	this._deviceId = deviceId;
    }
    
    public String get_deviceId()
    {
    	return _deviceId;
    }
    
	public void setDeviceApiKey(String deviceApiKey) {
		mDeviceApiKey = deviceApiKey;
	}
	
	public String getDeviceApiKey() {
		return mDeviceApiKey;
	}

    @Override
    public void addTxBytes(int b)
    {
        // Adds without any check, so a negative count lowers the total.
        this._txByteCount += b;
    }

    @Override
    public void addRxBytes(int b)
    {
        this._rxByteCount += b;
    }

    @Override
    public void addRetry()
    {
        // Counts one retry per call, and the total is read back through getRetryCount.
        this._retryCount++;
    }

    @Override
    public void addServerDownloadTime(long t)
    {
        this._serverDownloadTime += t;
    }

    @Override
    public int getTxByteCount()
    {
        return this._txByteCount;
    }

    @Override
    public int getRxByteCount()
    {
        return this._rxByteCount;
    }

    @Override
    public int getRetryCount()
    {
        return this._retryCount;
    }

    @Override
    public long getServerDownloadTime()
    {
        return this._serverDownloadTime;
    }

    public void setFilePacketDirectory(String dir)
    {
        // A null directory fails at once with the given message, before any directory is created.
        Objects.requireNonNull(dir, "Parameter 'dir' cannot be null.");

        // Make sure the directory exists.
        try
        {
            // Creates the whole path, parents included, before the value is stored, so a stored
            // directory has been created at least once.
            FileUtils.createDirectoriesFromDirectoryPath(dir);
        }
        catch (IOException e)
        {
            // The checked IOException is wrapped because the method declares no throws clause; on
            // failure the previous directory is kept.
            throw new FalconException(e);
        }

        this._filePacketDirectory = dir;
    }

    public String getFilePacketDirectory()
    {
        return this._filePacketDirectory;
    }

    @Override
    public FalconEncryptionFactory getEncryptionFactory()
    {
        // Returns the same factory on every call, never a new one.
        return this._encryptionFactory;
    }
}

package com.zenlano.android.communications;

import com.zenlano.android.communications.messages.AddNewUserV19;
import com.zenlano.android.communications.messages.AgencyInformationV19;
import com.zenlano.android.communications.messages.AttachmentDownloadV19;
import com.zenlano.android.communications.messages.AuthenticateLegacyV19;
import com.zenlano.android.communications.messages.AuthenticateV19;
import com.zenlano.android.communications.messages.BaseMessageV19;
import com.zenlano.android.communications.messages.ChangePasswordRequestV19;
import com.zenlano.android.communications.messages.CheckVersionRequestV19;
import com.zenlano.android.communications.messages.CommunicationMetricsV19;
import com.zenlano.android.communications.messages.DeviceCheckInV19;
import com.zenlano.android.communications.messages.DownloadRestoreDataV19;
import com.zenlano.android.communications.messages.DownloadSessionCompleteV19;
import com.zenlano.android.communications.messages.DownloadSessionRequestV19;
import com.zenlano.android.communications.messages.DownloadTableV19;
import com.zenlano.android.communications.messages.PingV19;
import com.zenlano.android.communications.messages.RTCRequestV19;
import com.zenlano.android.communications.messages.RegisterDeviceV19;
import com.zenlano.android.communications.messages.RegisterUserV19;
import com.zenlano.android.communications.messages.ResetPasswordLegacyRequestV19;
import com.zenlano.android.communications.messages.ResetPasswordRequestV19;
import com.zenlano.android.communications.messages.UploadDataV19;
import com.zenlano.android.communications.messages.UploadLogFileV19;
import com.zenlano.android.communications.messages.UploadSessionCompleteV19;
import com.zenlano.android.communications.messages.UploadSessionRequestV19;
import com.zenlano.android.communications.messages.UrlRequestV19;
import com.zenlano.android.communications.messages.ValetRequestV19;
import com.zenlano.android.communications.messages.result.AddNewUserResultBase;
import com.zenlano.android.communications.messages.result.AgencyInformationResultBase;
import com.zenlano.android.communications.messages.result.AttachmentDownloadResultBase;
import com.zenlano.android.communications.messages.result.AuthenticateResultBase;
import com.zenlano.android.communications.messages.result.ChangePasswordResultBase;
import com.zenlano.android.communications.messages.result.CheckVersionRequestResultBase;
import com.zenlano.android.communications.messages.result.CommunicationMetricsRequestResultBase;
import com.zenlano.android.communications.messages.result.DeviceCheckInResultBase;
import com.zenlano.android.communications.messages.result.DownloadSessionCompleteRequestResultBase;
import com.zenlano.android.communications.messages.result.DownloadSessionRequestResultBase;
import com.zenlano.android.communications.messages.result.DownloadTableResultBase;
import com.zenlano.android.communications.messages.result.PingFalconServerResultBase;
import com.zenlano.android.communications.messages.result.RTCRequestResultBase;
import com.zenlano.android.communications.messages.result.RedirectFalconServerResultBase;
import com.zenlano.android.communications.messages.result.RegisterDeviceResultBase;
import com.zenlano.android.communications.messages.result.RegisterUserResultBase;
import com.zenlano.android.communications.messages.result.ResetPasswordResultBase;
import com.zenlano.android.communications.messages.result.UploadDataResultBase;
import com.zenlano.android.communications.messages.result.UploadLogFileResultBase;
import com.zenlano.android.communications.messages.result.UploadSessionCompleteResultBase;
import com.zenlano.android.communications.messages.result.UploadSessionRequestResultBase;
import com.zenlano.android.communications.messages.result.ValetRequestResultBase;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IDeviceManagementHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents a set of lightweight adaptor messages used to invoke messages on the Falcon server side.<br>
 * <br>
 * These request messages are responsible for preparing parameters for a particular schema version, invoking the message
 * and translating the results back to the common result format.
 */
public final class FalconSessionMessageHelperV19 {

    private final FalconSessionStateV19 _sessionState;

    public FalconSessionMessageHelperV19(final FalconSessionStateV19 sessionState) {
        // Every message built by this helper shares this session state, so a token refreshed by
        // one response is used by the next request.
        _sessionState   = sessionState;
    }

    /**
     * Invokes the Ping request message on the Falcon server.
     * @param params Ping parameters.
     * @throws FalconEndUserException If a user error occurred (e.g. server is down).
     */
    public PingFalconServerResultV19 pingFalconServer(final PingFalconServerParamsV19 params) throws FalconEndUserException {
        // Like most methods here, this goes through sendMessage, which throws on failure and
        // refreshes the session token on success.
        return sendMessage(new PingV19(_sessionState, params));
    }

    /**
     * Invokes the Agency Information request message on the Falcon server.
     * @param params Agency information parameters.
     * @throws FalconEndUserException If a user error occurred (e.g. server is down).
     */
    public AgencyInformationResultV19 getAgencyInformation(final AgencyInformationParamsV19 params) throws FalconEndUserException {
        return sendMessage(new AgencyInformationV19(_sessionState, params));
    }

    /**
     * Invokes the Redirect Falcon server request message on the Falcon server.
     * @param params RedirectFalconServer parameters.
     * @throws FalconEndUserException If a user error occurred (e.g. server is down).
     */
    public RedirectFalconServerResultV19 redirectFalconServer(final RedirectFalconServerParamsV19 params) throws FalconEndUserException {
        // The redirect request is sent as a URL request message.
        return sendMessage(new UrlRequestV19(_sessionState, params));
    }


    /**
     * Invokes the legacy authentication (login) request message on the Falcon server.
     * @throws FalconEndUserException If a user error occurred (e.g. server is down).
     */
    public AuthenticateLegacyResultV19 authenticate(final AuthenticateLegacyParamsV19 params) throws FalconEndUserException {
        return sendMessage(new AuthenticateLegacyV19(_sessionState, params));
    }

    /**
     * Invokes the authentication (login) request message on the Falcon server.
     * @throws FalconEndUserException If a user error occurred (e.g. server is down).
     */
    public AuthenticateResultV19 authenticate(final AuthenticateParamsV19 params) throws FalconEndUserException {
        return sendMessage(new AuthenticateV19(_sessionState, params));
    }

    /**
     * Invokes the Change password request message on the Falcon server.
     * @throws FalconEndUserException If a user error occurred (e.g. server is down).
     */
    public ChangePasswordResultV19 changePassword(final ChangePasswordParamsV19 params) throws FalconEndUserException {
        return sendMessage(new ChangePasswordRequestV19(_sessionState, params));
    }

    /**
     * Invokes the RTC request message on the Falcon server.
     * @throws FalconEndUserException If a user error occurred (e.g. server is down).
     */
    public RTCRequestResultV19 getServerTime(final RTCRequestParamsV19 params) throws FalconEndUserException {
        return sendMessage(new RTCRequestV19(_sessionState, params));
    }

    /**
     * Invokes the upload request message on the Falcon server.
     * @param params Upload request param (e.g. upload table name)
     * @throws FalconEndUserException If a user error occurred (e.g. server is down).
     */
    public void uploadSessionRequest(UploadSessionRequestParamsV19 params) throws FalconEndUserException {
        // The result is checked for errors but not returned. A failure still throws.
        sendMessage(new UploadSessionRequestV19(_sessionState, params));
    }


    /**
     * Invokes the download request message on the Falcon server.
     * @param params Download request parameters.
     * @throws FalconEndUserException If a user error occurred (e.g. server is down).
     */
    public DownloadSessionRequestResultV19 downloadSessionRequest(DownloadSessionRequestParamsV19 params) throws FalconEndUserException {
        return sendMessage(new DownloadSessionRequestV19(_sessionState, params));
    }

    /**
     * Invokes the download session complete request message on the Falcon server.
     * @param params Download session complete request parameter.
     * @throws FalconEndUserException If a user error occurred (e.g. server is down).
     */

    public void downloadSessionCompleteRequest(DownloadSessionCompleteRequestParamsV19 params) throws FalconEndUserException {
        // As with the upload request, only failure is reported, by throwing.
        sendMessage(new DownloadSessionCompleteV19(_sessionState, params));
    }

    /**
     * Invokes the download table request message on the Falcon server.
     * @param params Parameters to the download table request message.
     */
    public DownloadTableResultV19 downloadTable(DownloadTableParamsV19 params) throws FalconEndUserException {
        return sendMessage(new DownloadTableV19(_sessionState, params));
    }

    /**
     * Invokes the download restore data request message on the Falcon server.
     * @param params Parameters to the download restore data request message.
     */
    public DownloadRestoreDataResultV19 downloadRestoreTable(DownloadRestoreDataParamsV19 params) throws FalconEndUserException {
        return sendMessage(new DownloadRestoreDataV19(_sessionState, params));
    }

    /**
     * Invokes the upload data message.
     */
    public void uploadData(UploadDataParamsV19 params) throws FalconEndUserException {
        UploadDataV19 uploadRequest = new UploadDataV19(_sessionState, params);
        // Calls the message directly instead of going through the private sendMessage helper, so
        // that failures can produce the table-specific exception above.
        UploadDataResultV19 result = uploadRequest.sendMessage();
        if (!result._success) {
            // The server's error text replaces whatever the result held before it is logged and
            // thrown.
            result._errorMessage = uploadRequest.getResponse().getErrorMsg();

            // Handle the failure case.
            FalconSessionMessageHelperV19.logFailureStatus(params, result);

            // Same failure path as checkForResponseErrors, but the exception names the table from
            // the "TableName" header so the user sees which upload failed. If that header was
            // never set, the message reads "null". No new session token is applied when the upload
            // fails.
            throw new FalconEndUserException("Failure uploading table " + params.getHeaders().get("TableName") + "\n" + result._errorMessage);
        }

        // This runs only after a successful upload, so a session token is picked up only from an
        // accepted response.
        performPostSuccessProcessing(uploadRequest);
    }


    /**
     * Invokes the upload session complete message.
     */
    public UploadSessionCompleteResultV19 uploadSessionComplete(final UploadSessionCompleteParamsV19 params) throws FalconEndUserException {
        return sendMessage(new UploadSessionCompleteV19(_sessionState, params));
    }

    /**
     * Invokes the UploadLogFile message.
     */
    public UploadLogFileResultV19 uploadLogFile(final UploadLogFileParamsV19 params) throws FalconEndUserException {
        return sendMessage(new UploadLogFileV19(_sessionState, params));
    }

    /**
     * Invokes the Communication Metrics message on the Falcon server.
     * @param params Metrics parameters.
     * @throws FalconEndUserException If a user error occurred (e.g. server is down).
     */
    public void communicationMetrics(final CommunicationMetricsRequestParamsV19 params) throws FalconEndUserException {

        // Metrics are sent only when a "SessionId" header is present. Nothing in these params sets
        // it, so the caller must add it via setHeader or addHeaders. Without it, the counts go to
        // the log and no request is made.
        if (params.getHeader("SessionId") != null) {
            // Call the metrics message.
            sendMessage(new CommunicationMetricsV19(_sessionState, params));
        }
        else {
            Logger.warning("CommunicationMetrics", "Not sending communication metrics (no SessionID available).");
            // Logs the counts from the headers, so metrics are not lost entirely when there is no
            // session.
            Logger.info("CommunicationMetrics", "Metrics - Total Retry Count: " + params.getHeader("TotalRetryCount") +
                                                " RX Byte Count: " + params.getHeader("TotalRXByteCount") +
                                                " TX Byte Count: " + params.getHeader("TotalTXByteCount"));
        }
    }

    /**
     * Invokes the Attachment Download message on the Falcon server.
     * @param params Parameters for the attachment download.
     * @throws FalconEndUserException If a user error occurred (e.g. server is down).
     */
    public AttachmentDownloadResultV19 attachmentDownload(final AttachmentDownloadParamsV19 params) throws FalconEndUserException {
        return sendMessage(new AttachmentDownloadV19(_sessionState, params));
    }

    /**
     * Invokes a Version Check request message on the Falcon server.
     * @param params Version Check parameters.
     * @throws FalconEndUserException If a user error occurred (e.g. server is down).
     */
    public CheckVersionRequestResultV19 checkVersion(final CheckVersionRequestParamsV19 params) throws FalconEndUserException {
        return sendMessage(new CheckVersionRequestV19(_sessionState, params));
    }

    /**
     * Invokes the Valet request message on the Falcon server.
     * @throws FalconEndUserException If a user error occurred (e.g. server is down).
     */
    public ValetRequestResultV19 checkValet(final ValetRequestParamsV19 params) throws FalconEndUserException {
        return sendMessage(new ValetRequestV19(_sessionState, params));
    }

    /**
     * Invokes the Register Device request message on the Falcon server.
     * @throws FalconEndUserException If a user error occurred (e.g. server is down).
     */
    public RegisterDeviceResultV19 registerDevice(final RegisterDeviceParamsV19 params) throws FalconEndUserException {
        return sendMessage(new RegisterDeviceV19(_sessionState, params));
    }

    /**
     * Invokes the Add New User request messaged on the Falcon server.
     * @throws FalconEndUserException If a user error occurred (e.g. server is down).
     */
    public AddNewUserResultV19 addNewUser(final AddNewUserParamsV19 params) throws FalconEndUserException {
        return sendMessage(new AddNewUserV19(_sessionState, params));
    }

    /**
     * Invokes the Register User request message on the Falcon server.
     * @throws FalconEndUserException If a user error occurred (e.g. server if down).
     */
    public RegisterUserResultV19 registerUser(final RegisterUserParamsV19 params) throws FalconEndUserException {
        return sendMessage(new RegisterUserV19(_sessionState, params));
    }

    /**
     * Invokes the Device Check In message on the Falcon server.
     * @throws FalconEndUserException If a user error occurred (e.g. server is down).
     */
    public DeviceCheckInResultV19 deviceCheckIn(final DeviceCheckInParamsV19 params) throws FalconEndUserException {
        return sendMessage(new DeviceCheckInV19(_sessionState, params));
    }

    /**
     * Invokes the Reset Password Legacy request message on the Server.
     * @throws FalconEndUserException If a user error occurred (e.g. server is down.
     */
    public ResetPasswordLegacyResultV19 resetPasswordLegacy(final ResetPasswordLegacyParamsV19 params) throws FalconEndUserException {
        return sendMessage(new ResetPasswordLegacyRequestV19(_sessionState, params));
    }

    /**
     * Invokes the Reset Password request message on the Server.
     */
    public ResetPasswordResultV19 resetPassword(final ResetPasswordParamsV19 params) throws FalconEndUserException {
        return sendMessage(new ResetPasswordRequestV19(_sessionState, params));
    }


    /**
     * Checks for response errors from the request object.
     *
     * @throws FalconEndUserException If an error occurred processing the message.
     */
    private static void checkForResponseErrors(
            final BaseMessageV19<? extends FalconMessageResultBase> requestMsg,
            final FalconMessageResultBase result) throws FalconEndUserException {
        // Any result whose _success is false becomes an exception. The server's error text is
        // copied into the result first, so the log entry and the exception message both carry it.
        if (!result._success) {
            result._errorMessage = requestMsg.getResponse().getErrorMsg();

            // Handle the failure case.
            logFailureStatus(requestMsg.getParams(), result);
            // Post-success processing never runs for a failed message, so a failed response cannot
            // change the session token.
            throw new FalconEndUserException("Error communicating with server: " + result._errorMessage);
        }
    }

    /**
     * Checks for new tokens sent by the server and updates the session state (this is only expected to happen after a
     * successful message).
     */
    private void checkForNewTokens(final BaseMessageV19<? extends FalconMessageResultBase> baseMessage) {

        // Check for a new session token to use in subsequent requests.
        final String sessionToken = baseMessage.getResponseHeader("SessionToken");

        // A missing or empty "SessionToken" response header leaves the current token as it is.
        // Only a non-empty value replaces it, and later requests built from _sessionState use the
        // new one.
        if (!Utilities.isNullOrEmpty(sessionToken)) {
            _sessionState.set_sessionToken(sessionToken);
        }
    }

    /**
     * Handles the Falcon request object after a successful response was received from the server.
     */
    public void performPostSuccessProcessing(final BaseMessageV19<? extends FalconMessageResultBase> requestMsg) {
        // Post-success processing currently consists only of the session token refresh.
        checkForNewTokens(requestMsg);
    }

    /**
     * Logs the parameters and result to the Logging facility.
     * @param inputParams
     * @param resultObject
     */
    private static void logFailureStatus(final Object inputParams, final Object resultObject) {
        // Logged at verbose level, and only on failure paths.
        Logger.verbose("Falcon", Logger.getLogString("input", inputParams) + Logger.getLogString("result", resultObject));
    }

    /**
     * Sends the request message, checks the response for errors and performs the post success processing.
     * @param requestMsg The request message to send.
     * @return The result of the request message.
     * @throws FalconEndUserException If an error occurred processing the message.
     */
    private <R extends FalconMessageResultBase>
            R sendMessage(final BaseMessageV19<R> requestMsg) throws FalconEndUserException {
        // Send the message.
        final R result = requestMsg.sendMessage();
        // Check for successful communication.
        FalconSessionMessageHelperV19.checkForResponseErrors(requestMsg, result);
        // Perform the post success processing.
        performPostSuccessProcessing(requestMsg);
        // Return the result.
        return result;
    }

    /**
     * Base class for containing request parameters.
     */
    public static class BaseMessageParams {

        /**
         * Holds the HTTP headers that are sent with the request. Keys are header names, and a
         * later value for the same name replaces the earlier one.
         */
        private final Map<String, String> _httpHeaders = new HashMap<String, String>();

        /**
         * Returns the live map, not a copy, so callers can change the headers directly.
         */
        public Map<String, String> getHeaders() {
            return _httpHeaders;
        }

        String getHeader(final String header) {
            return _httpHeaders.get(header);
        }

        public void setHeader(final String name, final String value) {
            // Skips the put only when the same non-null value is already stored under the name.
            // Any other value replaces the old one. A null value is always put, which stores the
            // name with a null mapping.
            if (!doesHeaderExistWithSameNameAndValue(name, value)) {
                _httpHeaders.put(name, value);
            }
        }

        private boolean doesHeaderExistWithSameNameAndValue(final String name, final String value) {
            final String existingValue = _httpHeaders.get(name);
            // Guarding on value != null means a null value never counts as a match, even if the
            // name already maps to null.
            return ((value != null) && (value.equals(existingValue)));
        }

        public void addHeaders(Map<String, String> headers) {
            // Bypasses the same-value check in setHeader, so entries in the argument overwrite
            // existing headers with the same name.
            _httpHeaders.putAll(headers);
        }
    }

    /* AUTHENTICATE */

    public static class AuthenticateLegacyParamsV19 extends BaseMessageParams {

        public final String username;
        public final byte[] password;
        public final String deviceId;
        public final String deviceToken;
        public final String devicePersistentInfo;

        /** Dependencies (convenience) **/
        final IDeviceManagementHelper helper;

        AuthenticateLegacyParamsV19(String username, byte[] utf8Password, String agencyCode, IDeviceManagementHelper deviceManagementHelper) {

            this.username = username;
            // The password is stored as the caller's byte array, without copying, so later changes
            // to that array are visible here.
            this.password = utf8Password;

            this.helper = deviceManagementHelper;
            // The device ID and token are looked up per agency code, while the persistent info
            // does not depend on the agency.
            this.deviceId = deviceManagementHelper.getDeviceID(agencyCode);
            this.deviceToken = deviceManagementHelper.getDeviceToken(agencyCode);
            this.devicePersistentInfo = deviceManagementHelper.getDevicePersistentInfoClear();
        }
    }

    public static class AuthenticateLegacyResultV19 extends AuthenticateResultBase {}

    public static class AuthenticateParamsV19 extends BaseMessageParams {

        public final String deviceApiKey;
        public final String username;
        public final byte[] password;

        AuthenticateParamsV19(String deviceApiKey, String username, byte[] utf8Password) {

            this.deviceApiKey = deviceApiKey;
            this.username = username;
            this.password = utf8Password;
        }
    }

    public static class AuthenticateResultV19 extends AuthenticateResultBase {}


    /* PING REQUEST */

    public static class PingFalconServerParamsV19 extends BaseMessageParams {}

    public static class PingFalconServerResultV19 extends PingFalconServerResultBase {}

    /* GET AGENCY INFO */

    public static class AgencyInformationParamsV19 extends BaseMessageParams {}

    public static class AgencyInformationResultV19 extends AgencyInformationResultBase {}



    /* URL REDIRECT REQUEST */

    public static class RedirectFalconServerParamsV19 extends BaseMessageParams {}

    public static class RedirectFalconServerResultV19 extends RedirectFalconServerResultBase {}

    /* CHANGE PASSWORD REQUEST */

    public static class ChangePasswordParamsV19 extends BaseMessageParams {

        public final String username;
        public final byte[] newPassword;

        public ChangePasswordParamsV19(String username, String newPassword) {

            this.username = username;
            // getBytes() uses the platform default charset here, while the authenticate params
            // take bytes the caller has already encoded as UTF-8.
            this.newPassword = newPassword.getBytes();
        }
    }

    public static class ChangePasswordResultV19 extends ChangePasswordResultBase {}

    /* RTC REQUEST */

    public static final class RTCRequestParamsV19 extends BaseMessageParams {}

    public static final class RTCRequestResultV19 extends RTCRequestResultBase {}

    /* UPLOAD SESSION REQUEST */

    public static final class UploadSessionRequestParamsV19 extends BaseMessageParams {

        public final List<String> _tableNames;

        public UploadSessionRequestParamsV19(List<String> tableNames) {
            _tableNames = tableNames;
        }
    }

    public static final class UploadSessionRequestResultV19 extends UploadSessionRequestResultBase {}

    /* DOWNLOAD SESSION REQUEST */

    public static final class DownloadSessionRequestParamsV19 extends BaseMessageParams {}

    public static final class DownloadSessionRequestResultV19 extends DownloadSessionRequestResultBase {}

    /* DOWNLOAD SESSION COMPLETE REQUEST */

    public static final class DownloadSessionCompleteRequestParamsV19 extends BaseMessageParams {}

    public static final class DownloadSessionCompleteRequestResultV19 extends DownloadSessionCompleteRequestResultBase {}

    /* DOWNLOAD TABLE REQUEST */

    public static final class DownloadTableParamsV19 extends BaseMessageParams {

        public final ParseThread _parseThread;

        public DownloadTableParamsV19(int schema, ParseThread parseThread, String tableName, boolean readOnlyEnabled) {

            setHeader("TableName", tableName);
            setHeader("SchemaVersion", String.valueOf(schema));
            // The header is added only when enabled. When it is off, "ReadOnlyEnabled" is left out
            // entirely rather than sent as "0".
            if (readOnlyEnabled) {
                setHeader("ReadOnlyEnabled", "1");
            }

            _parseThread = parseThread;
        }
    }

    public static final class DownloadTableResultV19 extends DownloadTableResultBase {}

    /* RESTORE TABLE REQUEST */

    public static final class DownloadRestoreDataParamsV19 extends BaseMessageParams {

        public final ParseThread _parseThread;

        public DownloadRestoreDataParamsV19(int schema, ParseThread parseThread, String tableName, int sessionNum) {

            setHeader("TableName", tableName);
            setHeader("SchemaVersion", String.valueOf(schema));
            // Sends the session number as a decimal string. For example, session 42 is sent as
            // "42".
            setHeader("SessnumToDownload", Integer.toString(sessionNum));
            _parseThread = parseThread;
        }
    }

    /**
     * Restore data shares the download table result base, so callers handle it the same way as a
     * table download.
     */
    public static final class DownloadRestoreDataResultV19 extends DownloadTableResultBase {}

    /* UPLOAD DATA REQUEST */

    public static final class UploadDataParamsV19 extends BaseMessageParams {

        public final List<CommunicationColumn> _columnMap;
        public final List<FalconRow> _rows;

        public UploadDataParamsV19(int schema,
                        String tableName,
                        List<CommunicationColumn> columnMap,
                        List<FalconRow> rows) {

            setHeader("SchemaVersion", String.valueOf(schema));
            setHeader("TableName", tableName);
            // rows must not be null, since its size is read for the "RowsSent" header. An empty
            // list sends "0".
            setHeader("RowsSent", String.valueOf(rows.size()));
            setHeader("UploadCount", String.valueOf(1));

            _columnMap = columnMap;
            _rows = rows;
        }
    }

    public static final class UploadDataResultV19 extends UploadDataResultBase {}

    /* UPLOAD SESSION COMPLETE REQUEST */

    public static final class UploadSessionCompleteParamsV19 extends BaseMessageParams {

        public UploadSessionCompleteParamsV19(int schema) {
                setHeader("SchemaVersion", String.valueOf(schema));
        }
    }

    public static final class UploadSessionCompleteResultV19 extends UploadSessionCompleteResultBase {}

    /* UPLOAD LOG FILE REQUEST */

    public static final class UploadLogFileParamsV19 extends BaseMessageParams {

        public final String _logFileContents;

        public UploadLogFileParamsV19(String logFileContents) {
            _logFileContents = logFileContents;
        }
    }

    public static final class UploadLogFileResultV19 extends UploadLogFileResultBase {}

    /* COMMUNICATION METRICS */

    public static final class CommunicationMetricsRequestParamsV19 extends BaseMessageParams {

        public CommunicationMetricsRequestParamsV19(int rxByteCount, int txByteCount, int retryCount) {
            setHeader("TotalRetryCount", String.valueOf(retryCount));
            setHeader("TotalRXByteCount", String.valueOf(rxByteCount));
            setHeader("TotalTXByteCount", String.valueOf(txByteCount));
        }
    }

    public static final class CommunicationMetricsRequestResultV19 extends CommunicationMetricsRequestResultBase {}

    /* ATTACHMENT DOWNLOAD REQUEST */

    public static final class AttachmentDownloadParamsV19 extends BaseMessageParams {

        public final String _attachmentId;

        public AttachmentDownloadParamsV19(String attachmentId) {
            _attachmentId = attachmentId;
        }
    }

    public static final class AttachmentDownloadResultV19 extends AttachmentDownloadResultBase {}

    /* VERSION CHECK REQUEST */

    public static final class CheckVersionRequestParamsV19 extends BaseMessageParams {

        public final int _schema;

        public CheckVersionRequestParamsV19(int schema) {
            _schema = schema;
        }
    }

    public static final class CheckVersionRequestResultV19 extends CheckVersionRequestResultBase {}

    /* VALET REQUEST */

    public static final class ValetRequestParamsV19 extends BaseMessageParams {

        public ValetRequestParamsV19(int schema) {
            setHeader("SchemaVersion", String.valueOf(schema));
        }
    }

    public static final class ValetRequestResultV19 extends ValetRequestResultBase {}

    /* REGISTER DEVICE REQUEST */

    public static final class RegisterDeviceParamsV19 extends BaseMessageParams {

        public final String devicePersistentInfo;
        public final String deviceExtraInfo;
        public final String registrationCode;
        public final String deviceToken;
        public final String deviceID;

        public final String authorizedUsername;

        public RegisterDeviceParamsV19(String authorizedUsername, String registrationCode, String agencyCode,
                                       IDeviceManagementHelper helper) {
            this.authorizedUsername = authorizedUsername;
            this.devicePersistentInfo = helper.getDevicePersistentInfoClear();
            this.deviceExtraInfo = helper.getDeviceExtraInfoClear();
            this.registrationCode = registrationCode;
            // Token and ID start as null so that a failure from the helper leaves both null
            // instead of aborting construction. Registration can then go ahead for a device that
            // has neither.
            String deviceToken = null;
            String deviceID = null;
            try {
                deviceToken = helper.getDeviceToken(agencyCode);
                deviceID = helper.getDeviceID(agencyCode);
            } catch (Exception e) {}
            this.deviceToken = deviceToken;
            this.deviceID = deviceID;
            // The "DeviceId" header is sent only when an ID was obtained. If getDeviceToken
            // throws, the ID call is skipped as well and both stay null.
            if (deviceID != null) {
                setHeader("DeviceId", deviceID);
            }
        }
    }

    public static final class RegisterDeviceResultV19 extends RegisterDeviceResultBase {}

    /* NEW USER REQUEST */

    public static final class AddNewUserParamsV19 extends BaseMessageParams {

        public final String authorizedUsername;
        public final String registrationCode;
        public final String deviceApiKey;
        public final String password;

        public AddNewUserParamsV19(String authorizedUsername, String registrationCode,
                                   String deviceApiKey, String password) {
            this.authorizedUsername = authorizedUsername;
            this.registrationCode = registrationCode;
            this.deviceApiKey = deviceApiKey;
            this.password = password;
        }
    }

    public static final class AddNewUserResultV19 extends AddNewUserResultBase {}

    /* REGISTER USER REQUEST */

    public static final class RegisterUserParamsV19 extends BaseMessageParams {

        public final String authorizedUsername;
        public final String deviceToken;
        public final String deviceId;
        public final String devicePersistentInfo;
        public final String registrationCode;
        public final String password;

        public RegisterUserParamsV19(String authorizedUsername, String registrationCode, String password,
                                     String agencyCode, IDeviceManagementHelper helper) {

            this.authorizedUsername = authorizedUsername;
            this.deviceToken = helper.getDeviceToken(agencyCode);
            this.deviceId = helper.getDeviceID(agencyCode);
            this.devicePersistentInfo = helper.getDevicePersistentInfoClear();
            this.registrationCode = registrationCode;
            this.password = password;
        }
    }

    public static final class RegisterUserResultV19 extends RegisterUserResultBase {
        public RegisterUserResultV19() {
            // These results start out successful. Unless sendMessage marks them otherwise, they
            // will pass checkForResponseErrors.
            _success = true;
        }
    }


    /* DEVICE CHECK IN REQUEST */

    public static final class DeviceCheckInParamsV19 extends BaseMessageParams {

        public final String _deviceId;
        public final String _deviceToken;
        public final String _devicePersistentInfo;

        public DeviceCheckInParamsV19(String agencyCode, IDeviceManagementHelper helper) {

            // getDeviceID is called twice, once for the header and once for the field. Both values
            // come from the helper with the same agency code.
            setHeader("DeviceId", helper.getDeviceID(agencyCode));

            this._deviceId = helper.getDeviceID(agencyCode);
            this._deviceToken = helper.getDeviceToken(agencyCode);
            this._devicePersistentInfo = helper.getDevicePersistentInfoClear();
        }

    }

    public static final class DeviceCheckInResultV19 extends DeviceCheckInResultBase {}

    /* RESET PASSWORD LEGACY REQUEST */

    public static final class ResetPasswordLegacyParamsV19 extends BaseMessageParams {

        public final String authorizedUsername;
        public final String deviceToken;
        public final String deviceId;
        public final String devicePersistentInfo;
        public final String registrationCode;
        public final String password;

        public ResetPasswordLegacyParamsV19(
            String agencyCode, String authorizedUsername, String registrationCode,
            String password, IDeviceManagementHelper helper) {
            this.authorizedUsername = authorizedUsername;
            this.deviceToken = helper.getDeviceToken(agencyCode);
            this.deviceId = helper.getDeviceID(agencyCode);
            this.devicePersistentInfo = helper.getDevicePersistentInfoClear();
            this.registrationCode = registrationCode;
            this.password = password;
        }
    }

    public static final class ResetPasswordLegacyResultV19 extends ResetPasswordResultBase {
        public ResetPasswordLegacyResultV19() {
            // Like the other reset and register results, this starts out successful by default.
            _success = true;
        }
    }

    /* RESET PASSWORD REQUEST */

    public static final class ResetPasswordParamsV19 extends BaseMessageParams {

        public final String authorizedUsername;
        public final String registrationCode;
        public final String password;
        public final String deviceApiKey;

        public ResetPasswordParamsV19(String authorizedUsername, String registrationCode,
                                      String password, String deviceApiKey) {
            this.authorizedUsername = authorizedUsername;
            this.registrationCode = registrationCode;
            this.password = password;
            this.deviceApiKey = deviceApiKey;
        }
    }

    public static final class ResetPasswordResultV19 extends ResetPasswordResultBase {
        public ResetPasswordResultV19() {
            // Starts out successful, as the legacy reset result does.
            _success = true;
        }
    }
}

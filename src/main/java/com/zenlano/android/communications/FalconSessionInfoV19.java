/*
 * Builds the request parameter objects for the V19 message protocol, stamping each with a shared
 * set of headers taken from the session state held in the base class. Every make...Params override
 * constructs the matching FalconSessionMessageHelperV19 params type from its request-specific
 * arguments and passes it through fillBaseHeaders, which merges in the map from getBaseHeaders.
 * Because that map is rebuilt on every call, optional headers such as the session credentials,
 * device id and API key appear only if those values are set when the params object is made.
 */
package com.zenlano.android.communications;

import com.zenlano.core.Client;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IDeviceManagementHelper;
import com.zenlano.interfaces.constants.HCHBApplications;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Supplies the V19 versions of the base class's params factory hooks; the request logic that
 * consumes these objects sits outside this class.
 */
public class FalconSessionInfoV19 extends FalconSessionInfoBase {


    /**
     * Protected, so instances come only from subclasses or code in the same package.
     */
    protected FalconSessionInfoV19() {
        super();
    }

    /**
     * Generic over the params subtype so each factory method gets back the same instance with its
     * concrete type intact, letting overrides return it directly without a cast.
     */
    protected <T extends FalconSessionMessageHelperV19.BaseMessageParams> T fillBaseHeaders(T params) {
        params.addHeaders(getBaseHeaders());
        return params;
    }

    /**
     * Builds a new HashMap on each call from the current getters, so later changes to session or
     * device state show up in params built afterwards but not in ones already built.
     */
    public Map<String, String> getBaseHeaders() {
        final Map<String, String> headers = new HashMap<String, String>();

        // String.valueOf turns the application id into header text whatever its declared type.
        headers.put("AppId", String.valueOf(Client.Client.applicationID()));

        // The suffix depends on which application is running: with a server code of "ABC",
        // Pointcare sends "ABC_A" and every other application sends "ABC_RSL_A". String
        // concatenation means a null server code becomes the text "null" plus the suffix.
        final String serverCode = (Client.Client == HCHBApplications.Pointcare)
            ? get_serverCode() + "_A"
            : get_serverCode() + "_RSL_A";

        headers.put("ServerCode", serverCode);


        // UserId carries the agent id rendered as text through String.valueOf.
        headers.put("UserId", String.valueOf(get_agentId()));
        // SessionType uses the display name of the current communication type.
        headers.put("SessionType", this.getCommunicationType().getName());
        headers.put("User-Agent", getUserAgent());
        headers.put("EnvironmentName", get_environmentName());

        // Session credentials are only sent once a session has been established
        if (!Utilities.isNullOrEmpty(get_sessionId())) {
            headers.put("SessionId", String.valueOf(get_sessionId()));
            headers.put("SessionToken", String.valueOf(get_sessionToken()));
        }

        // DeviceId is left out entirely when the device id is null or empty, not sent as a blank
        // value.
        if (!Utilities.isNullOrEmpty(get_deviceId())){
            headers.put("DeviceId", String.valueOf(get_deviceId()));
        }

        // DeviceApiKey is sent only when a non-empty key is held; getDeviceApiKey is read once for
        // the check and again for the value.
        if (!Utilities.isNullOrEmpty(getDeviceApiKey())){
            headers.put("DeviceApiKey", getDeviceApiKey());
        }

        // Callers get a mutable map they own; fillBaseHeaders hands it to addHeaders on the params
        // object.
        return headers;
    }


    @Override
    protected FalconSessionMessageHelperV19.PingFalconServerParamsV19 makePingFalconServerParams() {
        // Requests with no per-request arguments, such as this ping, carry only the base headers.
        return fillBaseHeaders(new FalconSessionMessageHelperV19.PingFalconServerParamsV19());
    }

    @Override
    protected FalconSessionMessageHelperV19.RedirectFalconServerParamsV19 makeRedirectFalconServerParams() {
        return fillBaseHeaders(new FalconSessionMessageHelperV19.RedirectFalconServerParamsV19());
    }

    @Override
    protected FalconSessionMessageHelperV19.RTCRequestParamsV19 makeRTCRequestParams() {
        return fillBaseHeaders(new FalconSessionMessageHelperV19.RTCRequestParamsV19());
    }

    @Override
    protected FalconSessionMessageHelperV19.DownloadSessionRequestParamsV19 makeDownloadSessionParams() {
        return fillBaseHeaders(new FalconSessionMessageHelperV19.DownloadSessionRequestParamsV19());
    }

    @Override
    protected FalconSessionMessageHelperV19.DownloadSessionCompleteRequestParamsV19 makeDownloadSessionCompleteParams() {
        return fillBaseHeaders(new FalconSessionMessageHelperV19.DownloadSessionCompleteRequestParamsV19());
    }

    @Override
    protected FalconSessionMessageHelperV19.DownloadTableParamsV19 makeDownloadTableParams(ParseThread parseThread, String tableName, int downloadScope, boolean includeClientGuids) {
        // The constructor takes downloadScope first, a different order from this method's
        // parameters, so keep the mapping aligned if either signature changes.
        return fillBaseHeaders(new FalconSessionMessageHelperV19.DownloadTableParamsV19(downloadScope, parseThread, tableName, includeClientGuids));
    }

    @Override
    protected FalconSessionMessageHelperV19.DownloadRestoreDataParamsV19 makeDownloadRestoreDataParams(int downloadScope, ParseThread parseThread, String tableName, int communicationSessionNumber) {
        // Passes the restore scope, parse thread, table and communication session number through
        // in the same order they arrive.
        return fillBaseHeaders(new FalconSessionMessageHelperV19.DownloadRestoreDataParamsV19(downloadScope, parseThread, tableName, communicationSessionNumber));
    }

    @Override
    protected FalconSessionMessageHelperV19.CommunicationMetricsRequestParamsV19 makeCommunicationMetricsParams(int bytesRXDown, int bytesTXUp, int retryCount) {
        // The byte counts and retry count are given to the params object unchanged.
        return fillBaseHeaders(new FalconSessionMessageHelperV19.CommunicationMetricsRequestParamsV19(bytesRXDown, bytesTXUp, retryCount));
    }

    @Override
    protected FalconSessionMessageHelperV19.AttachmentDownloadParamsV19 makeAttachmentDownloadParams(String attachmentId) {
        return fillBaseHeaders(new FalconSessionMessageHelperV19.AttachmentDownloadParamsV19(attachmentId));
    }

    @Override
    protected FalconSessionMessageHelperV19.UploadDataParamsV19 makeUploadDataParams(List<CommunicationColumn> tableColumns, List<FalconRow> rows, String sqlTableName, int tableSyncMajorCode) {
        // Arguments are reordered to match the constructor: sync code, table name, columns, then
        // rows.
        return fillBaseHeaders(new FalconSessionMessageHelperV19.UploadDataParamsV19(tableSyncMajorCode, sqlTableName,tableColumns, rows));
    }

    @Override
    protected FalconSessionMessageHelperV19.UploadSessionRequestParamsV19 makeUploadSessionParams(List<String> reportedTableCounts) {
        return fillBaseHeaders(new FalconSessionMessageHelperV19.UploadSessionRequestParamsV19(reportedTableCounts));
    }

    @Override
    protected FalconSessionMessageHelperV19.UploadSessionCompleteParamsV19 makeUploadSessionCompleteParams(int sessionId) {
        // The int sessionId here is a request argument, separate from the SessionId header that
        // getBaseHeaders adds from session state.
        return fillBaseHeaders(new FalconSessionMessageHelperV19.UploadSessionCompleteParamsV19(sessionId));
    }

    @Override
    protected FalconSessionMessageHelperV19.UploadLogFileParamsV19 makeUploadLogFileParams(String logContents) {
        return fillBaseHeaders(new FalconSessionMessageHelperV19.UploadLogFileParamsV19(logContents));
    }

    @Override
    protected FalconSessionMessageHelperV19.CheckVersionRequestParamsV19 makeCheckVersionRequestParams(int lastReceivedVersionCode) {
        return fillBaseHeaders(new FalconSessionMessageHelperV19.CheckVersionRequestParamsV19(lastReceivedVersionCode));
    }

    @Override
    protected FalconSessionMessageHelperV19.RegisterDeviceParamsV19 makeRegisterDeviceParams(String username, String bytesEnabledPassword, String serverCode, IDeviceManagementHelper helper) {
        // The serverCode argument goes into the params object as given, not with the suffix that
        // the ServerCode header gets.
        return fillBaseHeaders(new FalconSessionMessageHelperV19.RegisterDeviceParamsV19(username, bytesEnabledPassword, serverCode, helper));
    }

    @Override
    protected FalconSessionMessageHelperV19.AddNewUserParamsV19 makeAddNewUserParams(String username, String bytesEnabledPassword, String deviceApiKey, String agencyCode) {
        return fillBaseHeaders(new FalconSessionMessageHelperV19.AddNewUserParamsV19(username, bytesEnabledPassword, deviceApiKey, agencyCode));
    }

    @Override
    protected FalconSessionMessageHelperV19.ValetRequestParamsV19 makeValetRequestParams(int initialSyncStage) {
        return fillBaseHeaders(new FalconSessionMessageHelperV19.ValetRequestParamsV19(initialSyncStage));
    }

    @Override
    protected FalconSessionMessageHelperV19.RegisterUserParamsV19 makeRegisterUserParams(String username, String bytesEnabledPassword, String newPassword, String agencyCode, IDeviceManagementHelper helper) {
        return fillBaseHeaders(new FalconSessionMessageHelperV19.RegisterUserParamsV19(username, bytesEnabledPassword, newPassword, agencyCode, helper));
    }

    @Override
    protected FalconSessionMessageHelperV19.DeviceCheckInParamsV19 makeDeviceCheckInParams(String username, IDeviceManagementHelper deviceManagementHelper) {
        return fillBaseHeaders(new FalconSessionMessageHelperV19.DeviceCheckInParamsV19(username, deviceManagementHelper));
    }

    @Override
    protected FalconSessionMessageHelperV19.AuthenticateLegacyParamsV19 makeAuthenticateLegacyParams(String agencyCode, IDeviceManagementHelper helper, String username, byte[] password) {
        // The constructor expects username and password before agency code and helper, unlike this
        // method's parameter order.
        return fillBaseHeaders(new FalconSessionMessageHelperV19.AuthenticateLegacyParamsV19(username, password, agencyCode, helper));
    }

    @Override
    protected FalconSessionMessageHelperV19.AuthenticateParamsV19 makeAuthenticateParams(String deviceApiKey, String username, byte[] password) {
        // The password arrives as a byte array and is handed on unchanged with the API key and
        // username.
        return fillBaseHeaders(new FalconSessionMessageHelperV19.AuthenticateParamsV19(deviceApiKey, username, password));
    }

    @Override
    protected FalconSessionMessageHelperV19.ChangePasswordParamsV19 makeChangePasswordParams(String username, String newPassword) {
        return fillBaseHeaders(new FalconSessionMessageHelperV19.ChangePasswordParamsV19(username, newPassword));
    }

    @Override
    protected FalconSessionMessageHelperV19.ResetPasswordLegacyParamsV19 makeResetPasswordLegacyParams(String agencyCode, String username, IDeviceManagementHelper helper, String oneTimePassword, String newPassword) {
        // Reordered for the constructor: agency code, username, one-time password, new password,
        // and the helper last.
        return fillBaseHeaders(new FalconSessionMessageHelperV19.ResetPasswordLegacyParamsV19(agencyCode, username, oneTimePassword, newPassword, helper));
    }

    @Override
    protected FalconSessionMessageHelperV19.ResetPasswordParamsV19 makeResetPasswordParams(String username, String oneTimePassword, String newPassword, String apiKey) {
        // The API key is passed as an explicit argument here, apart from any DeviceApiKey header
        // the base headers may already carry.
        return fillBaseHeaders(new FalconSessionMessageHelperV19.ResetPasswordParamsV19(username, oneTimePassword, newPassword, apiKey));
    }

    @Override
    protected FalconSessionMessageHelperV19.AgencyInformationParamsV19 makeAgencyInformationParams() {
        // Like the ping, agency information requests add nothing beyond the base headers.
        return fillBaseHeaders(new FalconSessionMessageHelperV19.AgencyInformationParamsV19());
    }
}

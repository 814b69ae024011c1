/*
 * Contract for a session's server operations, built on the shared session info and metrics. It has
 * typed request methods for ping, server time, registration, sign-in, password handling, version
 * checks, device check-in, uploads and downloads. Each returns its own result type or nothing, and
 * any of them can throw FalconEndUserException. Upload methods take the table names, then rows for
 * each table, then a closing file count. Download methods take a ParseThread with a table name and
 * an expected row count. Accessors and setters cover the communication type, agency code, server,
 * device id, API key and packet directory.
 */
package com.zenlano.android.communications;

import com.zenlano.android.communications.messages.result.AddNewUserResultBase;
import com.zenlano.android.communications.messages.result.AgencyInformationResultBase;
import com.zenlano.android.communications.messages.result.AttachmentDownloadResultBase;
import com.zenlano.android.communications.messages.result.AuthenticateResultBase;
import com.zenlano.android.communications.messages.result.ChangePasswordResultBase;
import com.zenlano.android.communications.messages.result.CheckVersionRequestResultBase;
import com.zenlano.android.communications.messages.result.DeviceCheckInResultBase;
import com.zenlano.android.communications.messages.result.DownloadSessionRequestResultBase;
import com.zenlano.android.communications.messages.result.DownloadTableResultBase;
import com.zenlano.android.communications.messages.result.PingFalconServerResultBase;
import com.zenlano.android.communications.messages.result.RTCRequestResultBase;
import com.zenlano.android.communications.messages.result.RegisterDeviceResultBase;
import com.zenlano.android.communications.messages.result.RegisterUserResultBase;
import com.zenlano.android.communications.messages.result.ResetPasswordResultBase;
import com.zenlano.android.communications.messages.result.UploadLogFileResultBase;
import com.zenlano.android.communications.messages.result.UploadSessionCompleteResultBase;
import com.zenlano.android.communications.messages.result.ValetRequestResultBase;
import com.zenlano.interfaces.FileUploadType;
import com.zenlano.interfaces.IDeviceManagementHelper;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface IFalconSessionState extends IFalconSessionInfoBase
{
	// different communication methods.
	PingFalconServerResultBase pingFalconServer() throws FalconEndUserException;
	RTCRequestResultBase getServerTime() throws FalconEndUserException;
	RegisterDeviceResultBase registerDevice(String deviceName, String userName, IDeviceManagementHelper deviceManagementHelper) throws FalconEndUserException;
	RegisterUserResultBase registerUser(String userName, String password, String email, IDeviceManagementHelper deviceManagementHelper) throws FalconEndUserException;
	AddNewUserResultBase addNewUser(String email, String firstName, String lastName, String password) throws FalconEndUserException;
	/**
	 * Two sign-in forms. One sends a user name and password; the legacy one sends a device
	 * management helper instead of a password. Both also pass key bytes.
	 */
	AuthenticateResultBase authenticate(String userName, String password, byte[] keyData) throws FalconEndUserException;
	AuthenticateResultBase authenticateLegacy(IDeviceManagementHelper deviceManagementHelper, String userName, byte[] keyData) throws FalconEndUserException;
	/**
	 * The same split as sign-in. The current form takes an agency code, and the legacy form takes
	 * the device management helper in its place.
	 */
	ResetPasswordResultBase resetPassword(String agencyCode, String userName, String email, String deviceId) throws FalconEndUserException;
	ResetPasswordResultBase resetPasswordLegacy(IDeviceManagementHelper deviceManagementHelper, String userName, String email, String deviceId) throws FalconEndUserException;
	ChangePasswordResultBase changePassword(String oldPassword, String newPassword) throws FalconEndUserException;
	UploadSessionCompleteResultBase uploadSessionComplete(int fileCount) throws FalconEndUserException;
	CheckVersionRequestResultBase checkVersion(int dataVersion) throws FalconEndUserException;

	/**
	 * checkValet takes the same data version argument as checkVersion but returns a different
	 * result type.
	 */
	ValetRequestResultBase checkValet(int dataVersion) throws FalconEndUserException;
	/**
	 * Returns nothing. It takes an ITokenRetriever, which maps one token string to another.
	 */
	void redirectFalconServer(ITokenRetriever callback) throws FalconEndUserException;

	void communicationMetrics() throws FalconEndUserException;

	DeviceCheckInResultBase deviceCheckIn(IDeviceManagementHelper deviceManagementHelper) throws FalconEndUserException;
	AgencyInformationResultBase getAgencyInformation() throws FalconEndUserException;
	void uploadSessionBegin(List<String> tableNames) throws FalconEndUserException;
	/**
	 * Sends rows for one table with its column schema. totalRows is passed separately from the
	 * records list, so the two counts need not match.
	 */
	void uploadData(List<CommunicationColumn> schemaInfo, List<FalconRow> records, String tableName, int totalRows) throws FalconEndUserException;
    /**
     * Takes both a File and a byte array along with the upload type, and returns the generic
     * result base.
     */
    FalconMessageResultBase uploadFile(File file, byte[] fileData, FileUploadType uploadType) throws FalconEndUserException;
	UploadLogFileResultBase uploadLogFile(String logFileName) throws FalconEndUserException;

	DownloadSessionRequestResultBase downloadSession() throws FalconEndUserException;
	/**
	 * These arguments match what ParseFalconTable uses. expectedRowCount is a row count. When
	 * receiveExplicitNulls is true, a lone RECORD_ELEMENT_NULL byte marks null; when it is false,
	 * an empty field does.
	 */
	DownloadTableResultBase downloadTable(ParseThread thread, String tableName, int expectedRowCount, boolean receiveExplicitNulls) throws FalconEndUserException;
	/**
	 * Like downloadTable but with a restoreId and no explicit-null flag.
	 */
	FalconMessageResultBase downloadRestoreData(int restoreId, ParseThread thread, String tableName, int expectedRowCount) throws FalconEndUserException;
    AttachmentDownloadResultBase downloadAttachment(String attachmentId) throws FalconEndUserException;
	void downloadSessionComplete() throws FalconEndUserException;

	/**
	 * Method to abort the session.
	 */
	void abort();

	String getAgencyCode();
	int getFalconVersion();
	String getFilePacketDirectory();
	IFalconDataModel getFalconDataModel();
	FalconCommunicationType getCommunicationType();
	Map<String, String> getBaseHeaders();
    /**
     * Among these setters, the device API key and device id have no getter here or in
     * IFalconSessionInfoBase.
     */
    void setCommunicationType(FalconCommunicationType falconCommunicationType);
    void setDeviceApiKey(String deviceApiKey);
    void set_deviceId(String deviceId);
    void set_falconServer(String falconServer);
    void setAgencyCode(String agencyCode);
    void setFilePacketDirectory(String filePacketDirectory);
}

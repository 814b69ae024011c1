/*
 * Implements the version-19 session: each protocol operation builds a V19 params object with an
 * inherited make helper and sends it through one FalconSessionMessageHelperV19 bound to this
 * instance. Several calls also update session state that later calls read. A successful ping
 * stores the session id and token, and redirect stores the server and group id.
 * getAgencyInformation stores the agency code, which the registration, legacy authentication,
 * legacy reset and check-in requests send back. uploadFile instead builds and sends an
 * UploadFileV19 request directly and runs the post-success step itself.
 */
package com.zenlano.android.communications;

import com.zenlano.android.communications.FalconSessionMessageHelperV19.*;
import com.zenlano.android.communications.messages.UploadFileV19;
import com.zenlano.android.communications.messages.result.AddNewUserResultBase;
import com.zenlano.android.communications.messages.result.AgencyInformationResultBase;
import com.zenlano.android.communications.messages.result.AuthenticateResultBase;
import com.zenlano.android.communications.messages.result.ChangePasswordResultBase;
import com.zenlano.android.communications.messages.result.DeviceCheckInResultBase;
import com.zenlano.android.communications.messages.result.PingFalconServerResultBase;
import com.zenlano.android.communications.messages.result.RTCRequestResultBase;
import com.zenlano.android.communications.messages.result.RegisterDeviceResultBase;
import com.zenlano.android.communications.messages.result.RegisterUserResultBase;
import com.zenlano.android.communications.messages.result.ResetPasswordResultBase;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.FileUploadType;
import com.zenlano.interfaces.IDeviceManagementHelper;

import java.io.File;
import java.util.List;

/* Implementation for falcon Version 19 */
public final class FalconSessionStateV19 extends FalconSessionInfoV19 implements IFalconSessionState
{

    private String _agencyCode = "";
    private static final int PHOENIX_VERSION = 1;
    /**
     * Each session instance owns its own data model, created with PHOENIX_VERSION 1; redirect uses
     * it to decide whether to ignore a redirect and whether a routing token is needed.
     */
    private final IFalconDataModel falconDataModel = new FalconDataModel(PHOENIX_VERSION);
	private final FalconSessionMessageHelperV19 _messageHelper;
	
	public FalconSessionStateV19()
	{
		// The helper receives this session, so all requests except uploadFile go through one
		// helper tied to this instance.
		_messageHelper = new FalconSessionMessageHelperV19(this);
	}

	@Override
	public void set_falconServer(String newFalconServer)
	{
	    // only set the member variable if it has changed
	    String currenFalconServer = super.get_falconServer();
	    // The comparison ignores case, so "HOST" replacing "host" keeps the stored value. A null
	    // new value with a non-null current one still gets stored, because equalsIgnoreCase(null)
	    // returns false.
	    if ( currenFalconServer == null || !currenFalconServer.equalsIgnoreCase(newFalconServer))
	        super.set_falconServer(newFalconServer);	    
	}

    /**
     * Get the Falcon Data Model
     * @return Falcon's Data Model
     */
    @Override
    public IFalconDataModel getFalconDataModel()
    {
        return falconDataModel;
    }

	/**
	 * Ping the Falcon Server and establish the session Ids
	 */
    @Override
	public PingFalconServerResultBase pingFalconServer() throws FalconEndUserException
	{		
		final PingFalconServerParamsV19 params = makePingFalconServerParams();
		final PingFalconServerResultV19 results = _messageHelper.pingFalconServer(params);
		// The result is stamped with the current server whether or not the ping succeeded.
		results._falconServer = this.get_falconServer();

		// Session id and token are overwritten only on success; a failed ping leaves any earlier
		// values in place.
		if ( results._success )
		{
			this.set_sessionId(results._sessionId);
			this.set_sessionToken(results._sessionToken);
		}
		
		return results;
	}
	
	/**
	 * Used to point the client to another Falcon server to handle the Sync Requests
	 */
    @Override
	public void redirectFalconServer(ITokenRetriever tokenRetriever) throws FalconEndUserException
	{
        // Captured before the first redirect request so the reply can be compared against the
        // server in use.
        final String currentFalconServer = get_falconServer();
		final RedirectFalconServerParamsV19 params = makeRedirectFalconServerParams();
		RedirectFalconServerResultV19 result = _messageHelper.redirectFalconServer(params);

        // When the data model says to ignore this redirect, the method returns without changing
        // either the server or the group id.
        if (falconDataModel.ignoreRedirect(result._falconServer, getCommunicationType())) {
            // Keep working with current falconserver
            return;

        } else if (!currentFalconServer.equalsIgnoreCase(result._falconServer)) {
            // The reply named a different server (ignoring case): switch to it and ask the new
            // server for its own redirect answer.
            set_falconServer(result._falconServer);
            // New params are built after the server change instead of reusing the ones from the
            // first request.
            final RedirectFalconServerParamsV19 redirectParams = makeRedirectFalconServerParams();

            Logger.info("Falcon", "Falcon Server: " + get_falconServer()
                    + (result._groupId == result._groupId ? "" : ", groupId changed"));

            // A sync token is fetched only when none is stored yet and the data model says the new
            // server needs one; the retriever is keyed by this session's server code.
            if (Utilities.isNullOrEmpty(falconDataModel.getSyncAuthorizationToken()) &&
                    getFalconDataModel().isRoutingTokenNeeded(this.get_falconServer(), getCommunicationType())) {

                getFalconDataModel().setSyncAuthorizationToken(
                        tokenRetriever.getToken(get_serverCode()));
            }
            // This second reply replaces the first and is not checked again, so one call makes at
            // most two redirect requests.
            result = _messageHelper.redirectFalconServer(redirectParams);
        }

        // When the servers matched, this keeps the same server (the override skips equal names)
        // and stores the group id from the first reply.
        set_falconServer(result._falconServer);
        set_groupId(result._groupId);
	}
	
	/**
	 * Retrieve the current Server Time
	 */
    @Override
	public RTCRequestResultBase getServerTime() throws FalconEndUserException
	{
		final RTCRequestParamsV19 params = makeRTCRequestParams();
		// The result is returned as-is; no session state is updated from the server time.
		return _messageHelper.getServerTime(params);
	}
	
	/**
	 * Request Authorization to begin the Db Download
	 */
    @Override
	public DownloadSessionRequestResultV19 downloadSession() throws FalconEndUserException
	{
		final DownloadSessionRequestParamsV19 params = makeDownloadSessionParams();
		return _messageHelper.downloadSessionRequest(params);
	}	
	
    /**
     * Notify the Falcon Server that the DB download is complete
     */
    @Override
	public void downloadSessionComplete() throws FalconEndUserException
	{
		final DownloadSessionCompleteRequestParamsV19 params = makeDownloadSessionCompleteParams();
		_messageHelper.downloadSessionCompleteRequest(params);
	}
	
	/**
	 * Download the Table information from the Falcon Server.
	 */
    @Override
	public DownloadTableResultV19 downloadTable(ParseThread parseThread, String tableName, int schemaNumber, boolean readOnlyEnabled) throws FalconEndUserException
	{				
		final DownloadTableParamsV19 params = makeDownloadTableParams(parseThread, tableName, schemaNumber, readOnlyEnabled);
		return _messageHelper.downloadTable(params);
	}

    @Override
	public DownloadRestoreDataResultV19 downloadRestoreData(int schemaNumber, ParseThread parseThread, String restoreTableName, int downloadSessionId)
	    throws FalconEndUserException
    {
	    final DownloadRestoreDataParamsV19 params = makeDownloadRestoreDataParams(schemaNumber, parseThread, restoreTableName, downloadSessionId);
	    return _messageHelper.downloadRestoreTable(params);
    }
	
	/**
	 * Send the communication metrics (received bytes, sent bytes and retries).
	 */
    @Override
	public void communicationMetrics() throws FalconEndUserException
	{		
		// The metrics come from this session's own received-byte, sent-byte and retry counters.
		final CommunicationMetricsRequestParamsV19 params = makeCommunicationMetricsParams(this.getRxByteCount(), this.getTxByteCount(), this.getRetryCount());
		_messageHelper.communicationMetrics(params);
	}
	
    @Override   
    public AttachmentDownloadResultV19 downloadAttachment(String attachmentId) throws FalconEndUserException
    {
    	final AttachmentDownloadParamsV19 params = makeAttachmentDownloadParams(attachmentId);
    	return _messageHelper.attachmentDownload(params);
    }

    @Override
    public void uploadData(List<CommunicationColumn> columns, List<FalconRow> rows, String tableName, int schemaNumber) throws FalconEndUserException
    {
    	final UploadDataParamsV19 params = makeUploadDataParams(columns, rows, tableName, schemaNumber);
    	_messageHelper.uploadData(params);
    }
    
    @SuppressWarnings("rawtypes")
    @Override
    public FalconMessageResultBase uploadFile(final File packetFile, byte[] fileContents, FileUploadType uploadType)
        throws FalconEndUserException
    {
    	final UploadFileV19 request = new UploadFileV19(this, fileContents, uploadType, packetFile);
    	// Base headers are filled into the request params before sending, as the helper-based
    	// calls do not do here.
    	this.fillBaseHeaders(request.getParams());
    	
    	// Execute the request to upload the file
    	final FalconMessageResultBase result = request.sendRequest();
    	// On failure the result's message is replaced with the error text of the V19 response,
    	// logged, and thrown as FalconException, so callers never get back an unsuccessful result.
    	if ( !result._success )
    	{
    		// The response of a V19 request is a FilePacketV19, which carries the server's error text.
    		result._errorMessage = request.getResponse().getErrorMsg();
    		Logger.error("Falcon", result._errorMessage);
    		
    		// The message includes the packet file's absolute path followed by the server error on
    		// a new line.
    		throw new FalconException("Failure uploading file " + packetFile.getAbsolutePath() + "\n" + result._errorMessage);
    	}
    	
    	// Perform the post-success processing for the request
    	final FalconSessionMessageHelperV19 helper = new FalconSessionMessageHelperV19(this);
    	helper.performPostSuccessProcessing(request);
    	
    	return result;
    }
    
    @Override
    public void uploadSessionBegin(List<String> tableNames) throws  FalconEndUserException
    {
    	final UploadSessionRequestParamsV19 params = makeUploadSessionParams(tableNames);
    	// The helper's reply is not returned; failures surface only through exceptions.
    	_messageHelper.uploadSessionRequest(params);
    }
    
    @Override
    public UploadSessionCompleteResultV19 uploadSessionComplete(int schemaVersion) throws FalconEndUserException
    {
    	final UploadSessionCompleteParamsV19 params = makeUploadSessionCompleteParams(schemaVersion);
    	return _messageHelper.uploadSessionComplete(params);
    }
    
    @Override
    public UploadLogFileResultV19 uploadLogFile(String fileLines) throws FalconEndUserException
    {
    	final UploadLogFileParamsV19 params = makeUploadLogFileParams(fileLines);
    	return _messageHelper.uploadLogFile(params);
    }
    
    @Override
    public CheckVersionRequestResultV19 checkVersion(int schemaVersion) throws FalconEndUserException
    {
    	final CheckVersionRequestParamsV19 params = makeCheckVersionRequestParams(schemaVersion);
    	return _messageHelper.checkVersion(params);
    }

    @Override
    public ValetRequestResultV19 checkValet(int schemaVersion) throws FalconEndUserException
    {
    	final ValetRequestParamsV19 params = makeValetRequestParams(schemaVersion);
    	return _messageHelper.checkValet(params);
    }
    
    @Override
    public void abort()
    {
    	// Abort only clears the run flag and logs; it sends nothing to the server.
    	this.set_allowedToRun(false);
    	Logger.info("Falcon", "Closing Falcon connection.");
    }

    @Override
    public RegisterDeviceResultBase registerDevice(String username, String registrationCode,
        IDeviceManagementHelper registrationHelper) throws FalconEndUserException
    {
        // Registration sends the agency code held by this session, which is set by the factory or
        // by getAgencyInformation.
        final RegisterDeviceParamsV19 params = makeRegisterDeviceParams(username, registrationCode, getAgencyCode(), registrationHelper);

        RegisterDeviceResultV19 result = _messageHelper.registerDevice(params);
        return result;
    }

    @Override
    public AddNewUserResultBase addNewUser(String username, String registrationCode, String deviceApiKey, String password)
        throws FalconEndUserException
    {
        AddNewUserParamsV19 params = makeAddNewUserParams(username, registrationCode, deviceApiKey, password);

        return _messageHelper.addNewUser(params);
    }

    @Override
    public RegisterUserResultBase registerUser(String username, String registrationCode, String password,
        IDeviceManagementHelper registrationHelper) throws FalconEndUserException
    {
        final RegisterUserParamsV19 params = makeRegisterUserParams(username, registrationCode, password, getAgencyCode() , registrationHelper);
        RegisterUserResultV19 result = _messageHelper.registerUser(params);
        return result;
    }

    @Override
    public AuthenticateResultBase authenticateLegacy(IDeviceManagementHelper registrationHelper, String username, byte[] password)
        throws FalconEndUserException
    {
        // The legacy calls read the _agencyCode field directly; getAgencyCode returns the same
        // field, so both paths send the same value.
        final AuthenticateLegacyParamsV19 params = makeAuthenticateLegacyParams(_agencyCode, registrationHelper, username, password);
        return _messageHelper.authenticate(params);
    }

    @Override
    public AuthenticateResultBase authenticate(String deviceApiKey, String username, byte[] password)
    throws FalconEndUserException
    {
        final AuthenticateParamsV19 params = makeAuthenticateParams(deviceApiKey, username, password);
        return _messageHelper.authenticate(params);
    }

    /**
     * Change/Set the password in Falcon Server for a user.
     */
    @Override
    public ChangePasswordResultBase changePassword(String username, String password) throws FalconEndUserException
    {
        final ChangePasswordParamsV19 params = makeChangePasswordParams(username, password);
        return _messageHelper.changePassword(params);
    }

    @Override
    public ResetPasswordResultBase resetPasswordLegacy(IDeviceManagementHelper registrationHelperInstance,
        String username, String resetCode, String password) throws FalconEndUserException
    {
        ResetPasswordLegacyParamsV19 params = makeResetPasswordLegacyParams(_agencyCode,
            username, registrationHelperInstance, resetCode, password);
        return _messageHelper.resetPasswordLegacy(params);
    }

    @Override
    public ResetPasswordResultBase resetPassword(String username, String resetCode, String password, String deviceApiKey)
        throws FalconEndUserException
    {
        ResetPasswordParamsV19 params = makeResetPasswordParams(username, resetCode, password,
            deviceApiKey);
        return _messageHelper.resetPassword(params);
    }

    @Override
    public DeviceCheckInResultBase deviceCheckIn(IDeviceManagementHelper registrationHelperInstance) throws FalconEndUserException
    {
        final DeviceCheckInParamsV19 params = makeDeviceCheckInParams(_agencyCode, registrationHelperInstance);
        DeviceCheckInResultBase result = _messageHelper.deviceCheckIn(params);
        return result;
    }

    @Override
    public AgencyInformationResultBase getAgencyInformation() throws FalconEndUserException
    {
        AgencyInformationParamsV19 params = makeAgencyInformationParams();
        AgencyInformationResultV19 result = _messageHelper.getAgencyInformation(params);
        // Protocols are calculated before the supported list and best match are read for the log
        // line.
        result.calculateProtocols();
        // Storing the reply's agency code here changes what every later registration, legacy
        // authentication, legacy reset and check-in request sends.
        setAgencyCode(result.get_agencyCode());
        result.logInfo("Falcon supports " + result.get_protocolsSupported() + ". Best protocol match is " + result.get_bestProtocol());

        return result;
    }

    @Override
    public String getAgencyCode()
    {
        return _agencyCode;
    }

    @Override
    public void setAgencyCode(String agencyCodeToSet)
    {
        _agencyCode = agencyCodeToSet;
    }

    @Override
    public int getFalconVersion()
    {
        // Fixed at 19, matching the only version the factory accepts.
        return 19;
    }
}

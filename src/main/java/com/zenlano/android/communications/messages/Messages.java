/*
 * Defines the wire codes for two message families, Pointcare and RSL, plus a block of
 * authentication and account codes. It also converts an integer code back into its constant. The
 * Is* predicates accept either family's variant of a response, so callers that chose a family by
 * Client.Client can test replies without caring which one was sent. canRetry marks the requests
 * that may be resent.
 */
package com.zenlano.android.communications.messages;

public enum Messages {
	/* MessageTypes for POINTCARE */
	PingRequest(4112),
	RtcRequest(4128),
	CheckVersionRequest(4160),
	Error(8192),
	UploadSessionRequest(12288),
	UploadData(12304),
	UploadSessionComplete(12320),
	DownloadSessionRequest(16384),
	DownloadDataRequest(16400),
	DownloadRestoreDataRequest(16401),
	DownloadJSONRequest(16402),
	DownloadSessionComplete(16416),
	CommunicationsMetrics(20480),
	UploadLogFile(4145),
	UrlRequest(16464),
	ReloadCustomerInfo(16480),
	DownloadAttachment(16528),
	RegisterDevice(16530),
	AgencyInformation(16534),
	ValetRequest(16538),
	UploadFile(16540),
	ADD_NEW_USER(24672),
	
	PingResponse(4113),
	RtcResponse(4129),
	CheckVersionResponse(4161),
	UrlResponse(16465),
	DownloadAttachmentResponse(16529),
	UploadDataResponse(12336),
	DownloadDataResponse(16432),
	DownloadRestoreDataResponse(16433),
	DownloadJSONResponse(16434),
	RegisterDeviceResponse(16531),
	AcknowledgmentResponse(4096),
	AgencyInformationResponse(16535),
	ValetResponse(16539),
	
	/* MessageTypes for RSL */
	RslPingRequest(32784),
	RslRtcRequest(32800),
	RslUrlRequest(32816),
	RslCheckVersionRequest(32832),
	RslValidateAgent(32848),
	RslValidateUser(32768),
	RslUploadSessionRequest(32864),
	RslUploadData(32880),
	RslUploadSessionComplete(32896),
	RslDownloadSession(32912),
	RslDownloadDataRequest(33024),
	RslDownloadSessionComplete(33040),
	RslUploadLogFile(33056),
	RslCommunicationsMetrics(33072),
	RslReloadCache(33088),
	RslRegisterDevice(33089),
	RslAuthenticateDevice(33091),
	RslAgencyInformation(33093),
	ValidateRSLUserAndRegisterDevice(33095),
	RslValetRequest(33097),
	
	RslPingResponse(32785),
	RslRtcResponse(32801),
	RslUrlResponse(32817),
	RslCheckVersionResponse(32833),
	RslUploadDataResponse(32881),
	RslDownloadDataResponse(33025),
	RslAcknowledgmentResponse(36865),
	RslRegisterDeviceResponse(33090),
	RslAgencyInformationResponse(33094),
	RslValetResponse(33098),
	
	AUTHENTICATE_LEGACY_REQUEST(0x6000),
	AUTHENTICATE_REQUEST(0x6070),
	ChangePasswordRequest(0x6010),
	DeviceCheckInRequest(0x6020),
	RegisterUserRequest(0x6030),
	RESET_PASSWORD_REQUEST_LEGACY(0x6040),
	RESET_PASSWORD_REQUEST(0x6050),
	
	AuthorizedCommandResponse(0x2001),
	
	AUTHENTICATE_LEGACY_RESPONSE(0x6001),
	AUTHENTICATE_RESPONSE(0x6071),
	ChangePasswordResponse(0x6011),
	DeviceCheckInResponse(0x6021),
	RegisterUserResponse(0x6031),
	ResetPasswordResponse(0x6041),
	;
	
	/**
	 * Integer code sent on the wire. Several responses are their request code plus one
	 * (PingRequest 4112, PingResponse 4113), but not all: DownloadDataRequest 16400 pairs with
	 * DownloadDataResponse 16432.
	 */
	private final int _code;
	private Messages(final int code) { _code = code; }
	public int getCode() { return _code; }
	/**
	 * Scans the constants in declaration order and returns the first whose code matches, so codes
	 * must stay unique or later duplicates become unreachable. An unknown code returns null:
	 * lookupCode(4113) gives PingResponse, while lookupCode(1) gives null.
	 */
	public static Messages lookupCode(final int code)
    {
        for (Messages m : values())
        {
        	if (m.getCode() == code)
        		return m;
        }
        
        return null;
    }
	
	public static boolean IsPingResponse(final Messages m) {
		return m == PingResponse || m == RslPingResponse;
	}
	
	public static boolean IsRTCResponse(final Messages m){
		return m == RtcResponse || m == RslRtcResponse;
	}
	
	public static boolean IsURLResponse(final Messages m){
		return m == UrlResponse || m == RslUrlResponse;
	}
	
	public static boolean IsCheckVersionResponse(final Messages m){
		return m == CheckVersionResponse || m == RslCheckVersionResponse;
	}
	
	public static boolean IsValetResponse(final Messages m){
		return m == ValetResponse || m == RslValetResponse;
	}
	
	public static boolean IsDownloadDataResponse(final Messages m){
		return m == DownloadDataResponse || m == RslDownloadDataResponse;
	}
	
	/**
	 * Only the Pointcare constant is accepted, because no RSL restore-data response code exists.
	 */
	public static boolean IsDownloadRestoreDataResponse(final Messages m){
		return m == DownloadRestoreDataResponse;
	}
	
	/**
	 * Matches codes 4096 and 36865; the RSL acknowledgment does not follow the 0x8000-range
	 * numbering of the other RSL codes.
	 */
	public static boolean IsAcknowledgmentResponse(final Messages m){
		return m == AcknowledgmentResponse || m == RslAcknowledgmentResponse;
	}
	
	/**
	 * Only the listed requests (pings, RTC, version checks, URL, RSL validation and the
	 * download-session and download-data requests) return true. Every other value returns false,
	 * including all uploads, registrations, authentication, DownloadRestoreDataRequest and every
	 * response, so canRetry(DownloadDataRequest) is true and canRetry(DownloadRestoreDataRequest)
	 * is false.
	 */
	public static boolean canRetry(final Messages m)
	{
		// This null test comes first because a switch on a null enum throws NullPointerException.
		if (m == null)
			return false;
		
		switch(m)
		{
		case CheckVersionRequest:
		case DownloadDataRequest:
		case DownloadJSONRequest:
		case DownloadSessionComplete:
		case DownloadSessionRequest:
		case PingRequest:
		case RslCheckVersionRequest:
		case RslDownloadDataRequest:
		case RslDownloadSession:
		case RslDownloadSessionComplete:
		case RslPingRequest:
		case RslRtcRequest:
		case RslValidateAgent:
		case RslValidateUser:
		case RtcRequest:
		case UrlRequest:
		case RslUrlRequest:
			return true;
		}
		return false;
	}

}

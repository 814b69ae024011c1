/*
 * Lists kinds of server exchange, each carrying a name string from getName(). The name equals the
 * constant except for LogFile, Attachment, ADD_NEW_USER and VERIFY_EXISTING_USER.
 */
package com.zenlano.android.communications;

public enum FalconCommunicationType {
	Sync("Sync"),
	SyncTest("SyncTest"),
	Renew("Renew"),
	Refresh("Refresh"),
	LogFile("UploadLogFile"),
	UploadFiles("UploadFiles"),
	RegisterUser("RegisterUser"),
	ChangePassword("ChangePassword"),
	ResetPassword("ResetPassword"),
	Attachment("DownloadAttachment"),
	UploadClientData("UploadClientData"),
	CheckIN("CheckIN"),
	CheckForUpdates("CheckForUpdates"),
	ADD_NEW_USER("AddNewUser"),
	VERIFY_EXISTING_USER("VerifyExistingUser");
	
	private final String _name;
	
	FalconCommunicationType(String name)
	{
		_name = name;
	}
	
	public String getName()
	{
		return _name;
	}
	
}

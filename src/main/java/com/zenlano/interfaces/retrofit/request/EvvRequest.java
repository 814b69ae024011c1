/*
 * Immutable holder: all three fields are final and set once in the constructor. The byte array is
 * kept as the caller passed it, so later changes to that array show through getFileContent.
 */
package com.zenlano.interfaces.retrofit.request;

/**
 * One EVV voice signature upload: the file name the server stores, the file's bytes and the
 * client (server code) the upload token is asked for.
 */
public class EvvRequest
{
	private final String fileName;
	private final byte[] fileContent;
	private final String client;

	public EvvRequest(String fileName, byte[] fileContent, String client)
	{
		this.fileName = fileName;
		this.fileContent = fileContent;
		this.client = client;
	}

	public String getFileName()
	{
		return fileName;
	}

	public byte[] getFileContent()
	{
		return fileContent;
	}

	public String getClient()
	{
		return client;
	}
}

/*
 * A mutable bean with a no-argument constructor and setters, so a deserializer can fill status and
 * statusMessage; both stay null until set.
 */
package com.zenlano.interfaces.retrofit.response;

/**
 * Outcome of an EVV upload: a status ("OK" or a failure text) and a message for the user or log.
 */
public class EvvResponse
{
	private String status;
	private String statusMessage;

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getStatusMessage()
	{
		return statusMessage;
	}

	public void setStatusMessage(String statusMessage)
	{
		this.statusMessage = statusMessage;
	}
}

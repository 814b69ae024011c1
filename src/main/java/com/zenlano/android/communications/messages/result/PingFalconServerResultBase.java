/*
 * Ping result holding the session id, session token, protocol version and server as public
 * strings, with no parsing.
 */
package com.zenlano.android.communications.messages.result;

import com.zenlano.android.communications.FalconMessageResultBase;

public class PingFalconServerResultBase extends FalconMessageResultBase
{
	public String _sessionId;
	public String _sessionToken;
	public String _protocolVersion;
	public String _falconServer;
}

package com.zenlano.android.communications;

/**
 * Simple bean to contain parsed customer version data.
 */
public class ParsedCustomerVersion
{
	public String Version;
	public String Server;
}

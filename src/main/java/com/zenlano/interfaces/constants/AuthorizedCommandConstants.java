package com.zenlano.interfaces.constants;

/**
 * Size limits checked against the encrypted payload of an authorized command.
 */
public class AuthorizedCommandConstants 
{
	/**
	 * The minimum accepted size for the encrypted payload for an AuthorizedCommand
	 */
	public static final int MIN_COMMAND_CONTENT_BYTES = 0;
	/**
	 * The maximum accepted size for the encrypted payload for an AuthorizedCommand
	 */
	public static final int MAX_COMMAND_CONTENT_BYTES = 1048576;	// 1MB
}

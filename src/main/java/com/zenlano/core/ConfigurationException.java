/*
 * An unchecked exception carrying only a message, so callers need not declare it.
 */
package com.zenlano.core;

/**
 * A setting or configuration value is missing or invalid.
 */
public class ConfigurationException extends RuntimeException
{
	private static final long serialVersionUID = -2207325947153356911L;

	public ConfigurationException(String message)
	{
		super(message);
	}
}

/*
 * Check run against the settings store before a token request, with the answer given as a boolean.
 */
package com.zenlano.interfaces;

public interface ITokenCustomHandler
{
	public boolean preTokenRequestValidation(ISettings iSettings);
}

/*
 * Invokes a service with a request string and returns a map from strings to strings.
 */
package com.zenlano.interfaces;

import java.util.Map;

public interface IServiceCall
{
	Map<String,String> invoke(String request);
}

/*
 * Keeps a lazily created map of named stack-trace lists, which only clearStackTraces touches.
 */
package com.zenlano.android.core.android;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Debug
{
	private static Debug _instance;
	
	protected Map<String, List<StackTraceElement[]>> _stackMap;	
	
	private Debug()
	{
		_stackMap = new HashMap<>();
	}
	
	/**
	 * Creates the single Debug instance on first use, so clearing works even before anything else
	 * has created it.
	 */
	private static Map<String, List<StackTraceElement[]>> getMap() 
	{
		if (_instance == null) 
			_instance = new Debug();
		return _instance._stackMap;
	}
	
	public static void startMethodProfiling(String traceName)
	{
	}
	
	public static void stopMethodProfiling()
	{
	}
	
	public static void saveStackTrace(String traceName)
	{
	}
	
	public static void clearStackTraces()
	{
		getMap().clear();
	}
	
	public static void clearStackTrace(String traceName)
	{
	}
	
	public static void printStackTrace(String traceName)
	{
	}	
	
	public static void printStackTraces()
	{
	}
	
}

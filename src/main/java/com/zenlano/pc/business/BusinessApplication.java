/*
 * Keeps one process-wide IPCApplication in a static field, with setApplication and getApplication
 * guarded by the same lock. The other helpers go through getApplication, so calling them before
 * setApplication throws a NullPointerException.
 */
package com.zenlano.pc.business;

import com.zenlano.core.BusinessThread;
import com.zenlano.interfaces.IColumnInfo;
import com.zenlano.pc.interfaces.IPCApplication;

/**
 * A business application that gives business-code access to the current execution context
 */
public class BusinessApplication
{
	private static IPCApplication _application;
	private static final Object _lock = new Object();
	
	public static IPCApplication getApplication()
	{
		synchronized(_lock)
		{
			return _application;
		}

	}
	
	public static BusinessThread getBusinessThread()
	{
		return getApplication().getBusinessThread();
	}
	
	public static void setApplication(IPCApplication app)
	{
		synchronized(_lock)
		{
			_application = app;
		}
	}
	
	/** convenience method */
	public static IColumnInfo getSchemaTableColumn(String table, String column)
	{
		return getApplication().getSchema().getTableColumn(table, column);
	}
}

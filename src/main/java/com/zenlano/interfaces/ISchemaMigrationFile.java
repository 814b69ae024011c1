/*
 * A runnable migration step with a sequence number and a name, listing its download and upload
 * tables.
 */
package com.zenlano.interfaces;

import java.util.List;

public interface ISchemaMigrationFile 
{
	public void Run();
	
	int getSequence();
	String getName();
	
	List<String> getDownloadTableNames();
	List<String> getUploadTableNames();
}

/*
 * Has an empty Run; while it is pending, the helper downloads the ClaimCodes and
 * ClaimCodeServiceCodes tables, from a new list built on each call.
 */
package com.zenlano.pc.business.SchemaMigrations;

import com.zenlano.interfaces.ISchemaMigrationFile;

import java.util.ArrayList;
import java.util.List;

public class NPWTClaimCodeSchemaUpgrade implements ISchemaMigrationFile {

	@Override public String getName() { return this.getClass().getSimpleName(); }
	@Override public void Run(){}
	@Override public int getSequence() {return 0;}
    @Override public List<String> getUploadTableNames() { return null; }

	@Override
	public List<String> getDownloadTableNames() {
		List<String> tables = new ArrayList<String>(2);
		tables.add("ClaimCodes");
		tables.add("ClaimCodeServiceCodes");
		return tables;
	}
}

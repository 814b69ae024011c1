/*
 * Has an empty Run, and its only effect while pending is to have the NoteTypes table downloaded.
 * It reports an empty upload list rather than null.
 */
package com.zenlano.pc.business.SchemaMigrations;

import com.zenlano.interfaces.ISchemaMigrationFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NoteTypesSchemaUpgrade implements ISchemaMigrationFile {

	@Override public String getName() { return this.getClass().getSimpleName(); }
	@Override public void Run(){}
	@Override public int getSequence() {return 0;}

	@Override
	public List<String> getDownloadTableNames() {

        List<String> tables = new ArrayList<String>(2);
        tables.add("NoteTypes");
        return tables;
	}

    @Override
    public List<String> getUploadTableNames() {
        return Collections.emptyList();
    }
}

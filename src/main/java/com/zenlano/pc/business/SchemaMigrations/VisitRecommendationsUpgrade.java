/*
 * Rebuilds VisitRecommendation from the current schema, keeping its rows, but only when the stored
 * table definition still declares RequestId as bigint. Run reads the CREATE text from
 * sqlite_master and returns early when the table is absent or the pattern is not found. Otherwise,
 * in one transaction, it backs the rows up into TEMP_VisitRecommendation, recreates the table, and
 * copies the rows back through the column list from getColumns. It then drops the backup and
 * rebuilds the indexes.
 */
package com.zenlano.pc.business.SchemaMigrations;

import com.zenlano.business.SchemaManager;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IColumnInfo;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.ISchemaMigrationFile;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCSchemaManager;
import com.zenlano.pc.business.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class VisitRecommendationsUpgrade implements ISchemaMigrationFile
{
    private static final String VISIT_RECOMMENDATION = "VisitRecommendation";
    /**
     * Yields the table's CREATE TABLE text as SQLite stored it, or no value when no object by that
     * name exists.
     */
    private static final String REQUEST_ID_TEST = "SELECT sql FROM sqlite_master WHERE name = '"+ VISIT_RECOMMENDATION+ "'";
    private static final String MAKE_BACKUP_TABLE = "CREATE TABLE TEMP_"+ VISIT_RECOMMENDATION+ " AS SELECT * FROM "+ VISIT_RECOMMENDATION;
    private static final String DROP_TABLE = "DROP TABLE "+ VISIT_RECOMMENDATION;
    private static final String COPY_FROM_BACKUP_TO_TABLE = "INSERT INTO "+ VISIT_RECOMMENDATION+ " (%S) SELECT %S FROM TEMP_"+ VISIT_RECOMMENDATION;
    private static final String DROP_TEMP_TABLE = "DROP TABLE TEMP_"+ VISIT_RECOMMENDATION;

    private final IDatabase mDb;

    public VisitRecommendationsUpgrade(final IDatabase db)
    {
        mDb = db;
    }

    @Override
    public String getName()
    {
        return getClass().getSimpleName();
    }

    @Override
    public List<String> getDownloadTableNames()
    {
        return new ArrayList<String>();
    }

    @Override
    public List<String> getUploadTableNames()
    {
        return new ArrayList<String>();
    }

    @Override
    public int getSequence()
    {
        return 0;
    }

    @Override
    public void Run()
    {
        try
        {
            String createTableSql = mDb.execStringScalar(mDb.createQuery(REQUEST_ID_TEST)); //if bigint then old version
            // One or more spaces must separate the name from the type, in any letter case.
            // Example: "RequestId BIGINT NOT NULL" matches, but "RequestId INTEGER" does not, and
            // in that case Run returns without making changes.
            Pattern p = Pattern.compile("RequestId +bigint", Pattern.CASE_INSENSITIVE);
            if (createTableSql == null || !p.matcher(createTableSql).find())
                return;

            mDb.disableCheckConstraints();

            mDb.beginTransaction();

            mDb.execNonQueryRaw(MAKE_BACKUP_TABLE);
            mDb.execNonQueryRaw(DROP_TABLE);

            final SchemaManager schemaManager = new PCSchemaManager(mDb, BusinessApplication.getApplication().getSchema());

            mDb.execNonQueryRaw(schemaManager.createTableStatement(VISIT_RECOMMENDATION));

            // The column list comes from the new definition and is used on both sides of the
            // INSERT, so each column must exist in the backup or the copy fails and the rebuild
            // rolls back.
            final String columns = getColumns(schemaManager.findTable(VISIT_RECOMMENDATION).getColumns());
            mDb.execNonQueryRaw(String.format(COPY_FROM_BACKUP_TO_TABLE, columns, columns));

            mDb.execNonQueryRaw(DROP_TEMP_TABLE);

            schemaManager.recreateIndexes(Collections.singletonList(VISIT_RECOMMENDATION), mDb, true);

            mDb.commitTransaction();
        }
        catch (Exception e)
        {
            mDb.rollbackTransaction();
            Logger.errorThrowInDebug(getClass().getSimpleName(), e);
            return;
        }
        finally
        {
            if (Settings.ENFORCE_SQLITE_CHECK_CONSTRAINTS.getValueAsBoolean())
            {
                mDb.enableCheckConstraints();
            }
        }
    }

    /**
     * Turns the descriptors into their column names and joins them with Utilities.join for the
     * copy-back statement.
     */
    private String getColumns(List<IColumnInfo> columnInfoList)
    {
        List<String> columns = new ArrayList<String>();

        for (IColumnInfo column : columnInfoList)
            columns.add(column.getColumnName());

        return Utilities.join(columns);
    }
}

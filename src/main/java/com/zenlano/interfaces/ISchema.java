package com.zenlano.interfaces;

import java.util.List;

public interface ISchema
{
    
    /**
     * GetTableInfo and getTable are both lookups of a table by name.
     */
    public ITableInfo  GetTableInfo(String tableName);
    /**
     * Tables that are global to the schema.
     */
    public List<ITableInfo> getGlobalTables ();
    
    

 
    
    /**
     * Return all Tables that might be sync'd
     * @return
     */
    public List<ITableInfo> getSyncTables();

    /**
     * Return all tables that might be downloaded during a sync/renew
     * @return
     */
    public List<ITableInfo> getDownloadSyncTables();

    /**
     * Return all Tables that might be uploaded during a sync
     * @return
     */
    public List<ITableInfo> getUploadSyncTables();

    /**
     * Tables that should be deleted/truncated/reloaded during the renew
     * @return
     */
    public List<ITableInfo> getRenewTables();

    /**
     * All internal program Tables
     * @return
     */
    public List<ITableInfo> getInternalTables();

    /**
     * Internal and external tables
     * @return
     */
    public List<ITableInfo> getInternalAndExternalTables();

    /**
     * Tables that belong to an external database.
     */
    public List<ITableInfo> getExternalDBTables();
    

    public ITableInfo getTable(String tableName);
    /**
     * Returns the tables of the named table type.
     */
    public List<ITableInfo> getTableSet(String tableTypeName);
    /**
     * Looks up one column of a table by table name and column name.
     */
    public IColumnInfo getTableColumn(String tableName, String columnName);
    /**
     * Version number of this schema.
     */
    int getSchemaVersion();
}

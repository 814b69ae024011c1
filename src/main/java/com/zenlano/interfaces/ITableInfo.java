/*
 * Describes one synchronized table: which database holds it, what kind of table it is, which way
 * it syncs, which rule picks the rows to send, and which rules delete rows on the send and receive
 * sides. It also gives column, index and full-text-search metadata and tells whether the table
 * belongs to a named set.
 */
package com.zenlano.interfaces;

import java.util.List;
import java.util.Map;

public interface ITableInfo
{
    public enum TableDB
    {
        Main,
        ICD;

        /**
         * Matches the exact, case-sensitive constant name: "Main" gives Main, "main" gives null,
         * and a null dbName throws NullPointerException at equals.
         */
        public static TableDB getTableDBByName(String dbName)
        {
            for (TableDB tableDB : values())
            {
                if (dbName.equals(tableDB.name()))
                {
                    return tableDB;
                }
            }
            return null;
        }
    }

    public enum TableType
    {
        CLIENT,
        LOOKUP,
        LOCAL,
        PERSISTANT,
        EXTERNAL,
        GLOBAL
    }

    public enum SyncType
    {
        Send,
        Recieve,
        Both,
        Neither
    }

    /**
     * TXDelete and RXDelete are separate rule sets, so each table reports one of each through
     * getTxDelete and getRxDelete.
     */
    public enum TXDelete
    {
        UNDEFINED,
        ALL,
        DONE,
        DONE_EPI,
        VISITS_WITH_CSVID,
        CHANGED_RECORDS,
        CHANGED_VISITS,
        SOFT_DELETE,
        HOSPICE_CARE_PLAN
    }

    public enum RXDelete
    {
        UNDEFINED,
        ALL,
        EPI,
        EPI_NOT_PAUSED,
        VISIT_STATUS,
        PATIENTID,
        HOSPICE_CARE_PLAN
    }

    public enum TXSelect
    {
        UNDEFINED,
        ALL,
        DONE,
        VISITS_WITH_CSVID,
        CHANGED_VISITS,
        CHANGED_RECORDS,
        HOSPICE_CARE_PLAN
    }

    public String getTableName();
    public TableDB getTableDB();

    public TableType getTabletype();

    public SyncType getTableSync();

    public TXSelect getTxSelect();

    public TXDelete getTxDelete();

    public RXDelete getRxDelete();

    public  boolean sendExplicitNulls();

    public boolean isFTSEnabled();

    public FTSSchema getFTSSchema();

    public IColumnInfo getColumnInfo(String columnName);

    public List<IColumnInfo> getColumns();

    public Map<String, String> getIndexes();

    public boolean isMemberOfSet(String setType);
}

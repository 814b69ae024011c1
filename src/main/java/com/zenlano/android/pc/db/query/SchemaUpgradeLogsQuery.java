/*
 * Reads and writes SchemaUpgradeLogs rows, which record schema migration files by name, executed
 * date and sequence. load returns every logged row through fillFromCursor, and Save builds a new
 * log entry for a migration file and passes it to saveLW. saveLW picks insert, update or delete
 * from the object's LW state and then marks it UNCHANGED. All writes go through a BaseQuery
 * created on the same database.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.interfaces.ISchemaMigrationFile;
import com.zenlano.pc.interfaces.lw.SchemaUpgradeLogs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SchemaUpgradeLogsQuery extends BaseQuery
{
    //************** LW Objects Related Statements **************
    @SuppressWarnings("nls")
    public final static String SelectSchemaUpgradeLogs = "SELECT ROWID AS ROWID," +
            "sul.FileName," +
            "sul.DateExecuted," +
            "sul.sequence " +
            "FROM SchemaUpgradeLogs as sul ";

    @SuppressWarnings("nls")
    public final static String UpdateSchemaUpgradeLogs = " UPDATE SchemaUpgradeLogs SET " +
            "FileName = @filename, " +
            "DateExecuted = @executeddate, " +
            "Sequence = @sequence " +
            "WHERE ROWID = @ROWID";

    @SuppressWarnings("nls")
    public final static String InsertSchemaUpgradeLogs = " INSERT INTO SchemaUpgradeLogs ( " +
            "FileName, " +
            "DateExecuted, " +
            "Sequence" +
            ") VALUES (" +
            "@filename," +
            "@executeddate," +
            "@sequence" +
            ")";

    public SchemaUpgradeLogsQuery(IDatabase db)
    {
        super(db);
    }

    //region LW Standard methods

    public static SchemaUpgradeLogs fillFromCursor(final IQueryResult cursor)
    {
        // The names read here must match the columns of SelectSchemaUpgradeLogs, which selects
        // FileName, DateExecuted and sequence without aliases.
        SchemaUpgradeLogs lw = new SchemaUpgradeLogs(cursor.getIntAt("ROWID"),
                cursor.getStringAt("FileName"),
                cursor.getDateTimeAt("DateExecuted"),
                cursor.getDateTimeAt("sequence"));

        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }

    /**
     * Drains and closes the result; an empty table gives an empty list.
     */
    public static List<SchemaUpgradeLogs> fillListFromCursor(IQueryResult iData) {
        List<SchemaUpgradeLogs> list = new ArrayList<SchemaUpgradeLogs>(iData.getRowCount());
        while (iData.moveNext())
            list.add(fillFromCursor(iData));
        iData.close();
        return list;
    }

    public void saveLW(SchemaUpgradeLogs item)
    {
        // A BaseQuery on the same _db performs the row writes through its instance methods
        // insertRow, updateRow and deleteRow.
        BaseQuery bse = new BaseQuery(_db);
        // A state without a case, such as UNCHANGED, runs no SQL; every path still ends by marking
        // the object UNCHANGED.
        switch (item.getLWState())
        {
            case NEW:
                HashMap<String,Object> map = new HashMap<String,Object>();
                map.put("@filename", item.getFileName());
                map.put("@executeddate", item.getExecutedDate());
                map.put("@sequence", item.getSequence());

                // The generated row id is cast to int to fit this object's ROWID.
                item.setROWID((int) bse.insertRow(InsertSchemaUpgradeLogs, map));
                break;

            // Uses the same placeholders as the insert, plus @ROWID for the WHERE clause of
            // UpdateSchemaUpgradeLogs.
            case CHANGED:
                HashMap<String,Object> map1 = new HashMap<String,Object>();
                map1.put("@ROWID", item.getROWID());
                map1.put("@filename", item.getFileName());
                map1.put("@executeddate", item.getExecutedDate());
                map1.put("@sequence", item.getSequence());

                bse.updateRow(UpdateSchemaUpgradeLogs, map1);
                break;

            case DELETED:
                bse.deleteRow(item.getROWID(), "SchemaUpgradeLogs");
                break;
        }

        item.setLWState(LWBase.LWStates.UNCHANGED);
    }
    //endregion

    public List<SchemaUpgradeLogs> load()
    {
        // Has no WHERE or ORDER BY, so every log row is returned in the database's order.
        String selectString = SelectSchemaUpgradeLogs;
        IQuery query = _db.createQuery(selectString);
        return fillListFromCursor(_db.execQuery(query));
    }

    public void Save (ISchemaMigrationFile file)
    {
        // Two separate new HDateTime instances are passed for the executed date and the sequence;
        // saveLW then acts on whatever LW state this constructor sets.
        SchemaUpgradeLogs logs = new SchemaUpgradeLogs(file.getName(), new HDateTime(),new HDateTime());
        saveLW(logs);
    }
}

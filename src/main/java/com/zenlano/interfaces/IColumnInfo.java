/*
 * Describes one database column: its name, BaseDataType, length, precision, default value and
 * foreign key. It also carries not-null, UTC date-time and FTS flags, plus a SQLite type string.
 */
package com.zenlano.interfaces;

public interface IColumnInfo {
    /**
     * Each constant carries its SQL type name in Code; for example, VARCHAR holds nvarchar and INT
     * holds int.
     */
    enum SqlColumnType {
        CHAR ("nchar"),
        VARCHAR ("nvarchar"),
        TEXT ("ntext"),
        INT ("int"),
        BIGINT ("bigint"),
        DATETIME ("datetime"),
        DATE ("date"),
        NUMERIC ("numeric"),
        FLOAT ("float");

        /**
         * Public final field, read directly rather than through a getter.
         */
        public final String Code;
        private SqlColumnType(String s) {
            Code = s;
        }
    };

    /**
     * Java-side value kinds, kept separate from the SQL column types above.
     */
    enum BaseDataType {
        Numeric,
        String,
        Char,
        Int,
        Long,
        Double,
        DateTime,
        Date
    }

    String getColumnName();
    BaseDataType getColumnType();
    String getForeignKey();
    String getDefaultValue();
    boolean getDateTimeIsUTC();
    boolean getNotNull();
    boolean getIsFTSID();
    boolean getIsFTSText();
    int getLength();
    int getPrecision();
    /**
     * A type string separate from both enums above.
     */
    String getSQLITEType();
}

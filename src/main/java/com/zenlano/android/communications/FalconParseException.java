package com.zenlano.android.communications;

import java.util.Locale;

/**
 * An exception that indicates a parsing error in the server response.
 * Includes the context of where the parsing problem occurred (table and row #).
 */
public class FalconParseException extends FalconEndUserException {

    private static final long serialVersionUID = -4660963855646301274L;

    public FalconParseException() {
        super();
    }

    /**
     * A null table name drops the context prefix; a null row gives "[table]: msg", otherwise
     * "[table, row 5]: msg".
     */
    public FalconParseException(String tableName, Integer rowNum, String msg) {
        super(buildMsg(tableName, rowNum, msg));
    }

    public FalconParseException(String tableName, Integer rowNum, Throwable e) {
        // With no message, the text ends in the literal "null", for example "[table]: null".
        super(buildMsg(tableName, rowNum, null), e);
    }

    public FalconParseException(String tableName, Integer rowNum, String msg, Throwable e) {
        super(buildMsg(tableName, rowNum, msg), e);
    }

    /**
     * When tableName is null, the result is msg itself and may be null.
     */
    private static String buildMsg(String tableName, Integer rowNum, String msg) {
        if (tableName == null) {
            return msg;
        } else if (rowNum == null) {
            return String.format(Locale.US, "[%s]: %s", tableName, msg);
        } else {
            return String.format(Locale.US, "[%s, row %d]: %s", tableName, rowNum, msg);
        }
    }

}

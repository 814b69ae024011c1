package com.zenlano.interfaces;

import java.util.List;
import java.util.TreeMap;

/**
 * Describes one full-text-search index: the indexed text columns, auxiliary columns, related
 * tables and text format. Collections are stored and returned as given, not copied.
 */
public class FTSSchema {

    private String _ID;
    private TreeMap<Integer, String> _textColumns;
    private List<String> _auxColumns;
    private List<String> _fkTables;
    private TextFormat _textFormat;

    public FTSSchema(String ID, TreeMap<Integer, String> textColumns, List<String> auxColumns, List<String> fkTables, TextFormat textFormat) {
        _ID = ID;
        _textColumns = textColumns;
        _auxColumns = auxColumns;
        _fkTables = fkTables;
        _textFormat = textFormat;
    }

    public String getID() {
        return _ID;
    }

    /**
     * Returns the Table Columns that are indexed for search, keyed by their order.
     */
    public TreeMap<Integer, String> getTextColumns() {
        return _textColumns;
    }

    /**
     * Returns the list of Auxiliary columns.
     */
    public List<String> getAuxColumns() {
        return _auxColumns;
    }

    /**
     * Returns the format used for the text, which determines its delimiter.
     */
    public TextFormat getTextFormat() {
        return _textFormat;
    }

    /**
     * Returns the list of related table names reached via the FKeys.
     */
    public List<String> getFKTables() {
        return _fkTables;
    }

    public enum TextFormat {
        Default("Default", " "),
        CommaDelimited("CommaDelimited", ", ");

        private String _schemaLabel;
        private String _delimiter;

        private TextFormat(String schemaLabel, String delimiter) {
            this._schemaLabel = schemaLabel;
            this._delimiter = delimiter;
        }

        public String getDelimiter() {
            return _delimiter;
        }

        public String getSchemaLabel() {
            return _schemaLabel;
        }

        /**
         * Matches the schema label exactly and case-sensitively; a null or unknown name returns
         * null.
         */
        public static TextFormat getFTSFormatByName(String formatName) {
            for (TextFormat f : TextFormat.values()) {
                if (f.getSchemaLabel().equals(formatName)) {
                    return f;
                }
            }
            return null;
        }
    }

}

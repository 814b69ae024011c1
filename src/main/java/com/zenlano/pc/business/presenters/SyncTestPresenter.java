/*
 * Runs a sync test with two modes, upload-and-download or download-only. In upload mode it first
 * fills two local tables with nine known rows each. It then starts the session's sync test and
 * checks what came back against fixed tables of expected rows. startFalconSession hands two row
 * lists to the session, which fills them, and onSessionSuccessful then calls verifyResults. That
 * compares those lists cell by cell and, in upload mode, also reads both local tables back from
 * the database. Mismatches pile up as text in one shared buffer, and the loop cursor, current row
 * and row description are fields shared by the check methods so each message can name its row.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.android.communications.FalconEndUserException;
import com.zenlano.android.communications.IFalconSessionCaller;
import com.zenlano.android.pc.db.query.UnitTestDataQuery;
import com.zenlano.android.pc.db.query.UnitTestDataWithNullsQuery;
import com.zenlano.core.Logger;
import com.zenlano.core.UnsupportedValueException;
import com.zenlano.interfaces.HDate;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IColumnInfo;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCFalconSessionBasePresenter;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.interfaces.lw.UnitTestData;
import com.zenlano.pc.interfaces.lw.UnitTestDataWithNulls;

import java.util.ArrayList;
import java.util.List;

/**
 * Step progress lives in the inherited _taskIcons array, one slot per UserSteps index.
 * setCurrentTask and the per-row checks write fixed values into those slots.
 */
public class SyncTestPresenter extends PCFalconSessionBasePresenter {
    /**
     * The four steps passed to the base constructor. Each one carries its slot index into
     * _taskIcons and a view id from the CHECK_ constants. The enum can use those constants before
     * they are declared because they are compile-time constants.
     */
    private enum UserSteps implements PCFalconSessionBasePresenter.ITask {
        /**
         * Indexes 0 to 3 follow declaration order, so values() and getIndex() agree on the
         * position of each step.
         */
        CONNECTING(0, CHECK_CONNECTING),
        UPLOADING(1, CHECK_UPLOADING),
        DOWNLOADING(2, CHECK_DOWNLOADING),
        VERIFYING(3, CHECK_VERIFYING);
        
        private final int _index;
        private final int _presenterID;
        
        private UserSteps(int index, int presenterID)
        {
            _index = index;
            _presenterID = presenterID;
        }
        
        /**
         * Returns one of the CHECK_ ids, 12 for CONNECTING up to 16 for VERIFYING.
         */
        public int getPresenterID()
        {
            return _presenterID;
        }
        
        /**
         * Used as the subscript into _taskIcons, so it must stay within 0 to 3 for the four steps.
         */
        public int getIndex()
        {
            return _index;
        }
    }
    
    /**
     * The two modes offered in the mode menu. DOWNLOAD_ONLY is also forced, without asking, when
     * the local test table is missing.
     */
    private enum TestType 
    {
        DOWNLOAD_AND_UPLOAD("Upload and Download"),
        DOWNLOAD_ONLY("Download Only");
        
        private final String _title;
        
        TestType(String title) { _title = title; }
        
        /**
         * Returns the title, so anything that shows these values through toString shows "Upload
         * and Download" or "Download Only".
         */
        @Override
        public String toString()
        {
            return _title;
        }
    }
    
    /**
     * Width of every expected row and of every row the session returns. Column 0 is the row
     * description and is never compared, columns 1 to 10 are compared, and the last one holds
     * rowNum.
     */
    private final static int NUM_EXPECTED_COLS = 11;
    
    /**
     * Holds null despite its name. Every cell set to it expects a null, and the text checks also
     * map blank expectations to it.
     */
    private final static String STREMPTY = null;
    /**
     * Rows the server should send for UnitTestData, listed in rowNum order 1 to 12. The checks
     * pair index i here with the i-th row received or read back. Ints, doubles and date-times are
     * compared after parsing, and text columns are compared as strings.
     */
    private final static Object[][] _expectedDownloadData = new Object[][]{
        {   STREMPTY,   1, 1.0,         "12/11/2012 12:00:00 AM",   "12/11/2012 00:00:00 AM",   "Y",    "MOON",                         "X",    "Alice",                        "Bob",                          1   },
        {   STREMPTY,   STREMPTY,   STREMPTY,   STREMPTY,          STREMPTY,                   STREMPTY,   STREMPTY,                       STREMPTY,   STREMPTY,                       STREMPTY,                       2   },
        {   STREMPTY,   -2147483648,1.4e-45,
                                                "01/01/1900 12:00:00 AM",   "01/01/1900 00:00:00 AM",   "~",    "~   ",                         STREMPTY,   STREMPTY,                       STREMPTY,                       3   },
        {   STREMPTY,   2147483647, 3.4028235E38, 
                                                "12/31/2200 11:59:00 PM",   "12/31/2200 00:00:00 AM",   "Z",    "ZZZZ",                         "V",    "VVVVVVVVVVVVVVVVVVVV",      "N/A",                  4   },
        {   STREMPTY,   0,  0,                  STREMPTY,                   STREMPTY,                   STREMPTY,  STREMPTY,                       " ",    "  Desert  Valley \n",       "\nLine 2\n \nLine 4   \n",                         5   },
        {   STREMPTY,   STREMPTY,   STREMPTY,  STREMPTY,                   STREMPTY,                   "\t",   "\t   ",                      "\t",   "A\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tZ", "A\tB",                          6   },
        {   STREMPTY,   -1, -1.25,             STREMPTY,                   STREMPTY,                   "\n",   STREMPTY,                       "\n",   "AB\nCD",                     "Line 1\n\nLine 3",                               7   },
        {   STREMPTY,   12, -12.5,             STREMPTY,                   STREMPTY,                   STREMPTY,   STREMPTY,                   STREMPTY,   STREMPTY,                       "01234567890ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz",   8   },
        {   STREMPTY,   25000, 61.125,                 STREMPTY,                   STREMPTY,                   STREMPTY,   STREMPTY,                   STREMPTY,   STREMPTY,                       "`~!@#$%^&*()", 9   },
        {   STREMPTY,   12500023, 192.0,               STREMPTY,                   STREMPTY,                   STREMPTY,   STREMPTY,                   STREMPTY,   STREMPTY,                       "_+`-={}[]\\;", 10 },
        {   STREMPTY,   22500078, 7.75,                STREMPTY,                   STREMPTY,                   STREMPTY,   STREMPTY,                   STREMPTY,   STREMPTY,                       "':\",.<>/?|", 11  },
        {   STREMPTY,   25002, 98.5,                   STREMPTY,                   STREMPTY,                   STREMPTY,   STREMPTY,                   "\u00b0",   STREMPTY,                       "99\u00b0",    12  }
    };

    /**
     * The same twelve rows for UnitTestDataWithNulls. They are kept in a separate array so each
     * table can carry its own expectations.
     */
    private final static Object[][] _expectedDownloadDataWithNulls = new Object[][]{
        {   STREMPTY,   1, 1.0,         "12/11/2012 12:00:00 AM",   "12/11/2012 00:00:00 AM",   "Y",    "MOON",                         "X",    "Alice",                        "Bob",                          1},
        {   STREMPTY,   STREMPTY,   STREMPTY,   STREMPTY,   STREMPTY,                   STREMPTY,   STREMPTY,                       STREMPTY,   STREMPTY,                       STREMPTY,                       2},
        {   STREMPTY,   -2147483648,1.4e-45,     "01/01/1900 12:00:00 AM",   "01/01/1900 00:00:00 AM",   "~",    "~   ",                         STREMPTY,   STREMPTY,                       STREMPTY,                       3},
        {   STREMPTY,   2147483647, 3.4028235E38, "12/31/2200 11:59:00 PM",  "12/31/2200 00:00:00 AM",   "Z",    "ZZZZ",                         "V",    "VVVVVVVVVVVVVVVVVVVV",         "N/A",                          4},
        {   STREMPTY,   0, 0,                  STREMPTY,                             STREMPTY,                STREMPTY,   STREMPTY,                       " ",    "  Desert  Valley \n",          "\nLine 2\n \nLine 4   \n",     5},
        {   STREMPTY,   STREMPTY,   STREMPTY,  STREMPTY,                           STREMPTY,                "\t",       "\t   ",                      "\t",   "A\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tZ", "A\tB",     6},
        {   STREMPTY,   -1, -1.25,          STREMPTY,                               STREMPTY,                "\n",       STREMPTY,                   "\n",   "AB\nCD",                   "Line 1\n\nLine 3",                   7},
        {   STREMPTY,   12, -12.5,          STREMPTY,                               STREMPTY,                STREMPTY,   STREMPTY,       STREMPTY,   STREMPTY,                       "01234567890ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz", 8},
        {   STREMPTY,   25000, 61.125,          STREMPTY,                               STREMPTY,                STREMPTY,   STREMPTY,       STREMPTY,   STREMPTY,                       "`~!@#$%^&*()", 9},
        {   STREMPTY,   12500023, 192.0,        STREMPTY,                               STREMPTY,                STREMPTY,   STREMPTY,       STREMPTY,   STREMPTY,                       "_+`-={}[]\\;", 10},
        {   STREMPTY,   22500078, 7.75,         STREMPTY,                               STREMPTY,                STREMPTY,   STREMPTY,       STREMPTY,   STREMPTY,                       "':\",.<>/?|",11},
        {   STREMPTY,   25002, 98.5,            STREMPTY,                               STREMPTY,                STREMPTY,   STREMPTY,       "\u00b0",   STREMPTY,                       "99\u00b0",    12}
    };
    
    /**
     * Base for the view ids below, giving 12 to 16. CHECK_UPLOADING_ITEM is the only one not tied
     * to a UserSteps value, and onCreated hides it in download-only mode.
     */
    public static final int CURRENT_TABLE = 11;
    public static final int CHECK_CONNECTING = CURRENT_TABLE + 1;
    public static final int CHECK_UPLOADING_ITEM = CURRENT_TABLE + 2;
    public static final int CHECK_UPLOADING = CURRENT_TABLE + 3;
    public static final int CHECK_DOWNLOADING = CURRENT_TABLE + 4;
    public static final int CHECK_VERIFYING = CURRENT_TABLE + 5;
    
    /**
     * Every mismatch is appended here and nothing in this class clears it. Verification passes
     * only while the buffer stays empty.
     */
    private final StringBuilder _errors = new StringBuilder();
    
    /**
     * Handed to the session in startSyncTest, which fills them. Each inner list is one received
     * row and should hold NUM_EXPECTED_COLS values.
     */
    private final List<List<Object>> _downloadedRows = new ArrayList<List<Object>>();
    private final List<List<Object>> _downloadedRowsWithNulls = new ArrayList<List<Object>>();
    /**
     * Cursor state set by the verify loops and read by the per-row checks. The checks use it to
     * find the row under test and to label their messages.
     */
    private List<Object> _currentDownloadedRow;
    private int _currentDownloadedRowNum;
    private String _testRowDescription;
    
    /**
     * Null until the first onCreated picks a mode. It is kept afterwards, so a later onCreated
     * does not ask again.
     */
    private TestType _testType = null;

    /**
     * Expected row totals per table, set in onCreated. The total is 12 in download-only mode and
     * 12 + 9 = 21 with upload.
     */
    private int _expectedNumRows;
    private int _expectedNumRowsWithNulls;
    /**
     * Expected values for the nine rows that startFalconSession uploads. They are built per
     * instance because some cells hold HDateTime objects.
     */
    private final Object[][] _expectedUploadData;
    private final Object[][] _expectedUploadDataWithNulls;
    /**
     * Column descriptors of UnitTestData, indexed like the expected arrays. Both tables are
     * checked with this one schema.
     */
    private final List<IColumnInfo> _testColumnSchemaInfo;
    

    public SyncTestPresenter(PCState pcstate) {
        // Steps go to the base class in declaration order, which matches their index values 0 to
        // 3.
        super(pcstate, "Falcon Test", "SyncTest", UserSteps.values());
        

        // Create test data for upload.
        _expectedUploadData = new Object[][] {
                { "Upload normal values",   71,             350000.0,   "12/31/2012 11:59:59 PM",   "12/31/2012 00:00:00 AM",   "U",    "Test",                         "V",    "Rudimentary lathe",            "Berylium sphere",               1013 },
                { "Upload null values",     0,              0.0,        new HDateTime(1900,0,1),    "1900-01-01 00:00:00 AM",   " ",	"    ",                         null,   null,                           null,                            1014 },
                { "Upload min values",      Integer.MIN_VALUE,  -3.4028235E38, new HDateTime(1900,0,1),    "1900-01-01 00:00:00 AM",   "C",    "FDNY",                         'Q',    STREMPTY,                       STREMPTY,                        1015 },
                { "Upload max values",      Integer.MAX_VALUE,  3.4028235E38,  new HDateTime(2100,11,31),  "2100-12-31 00:00:00 AM",   "~",    "read",                         "q",    "1234567890abcdefghij",         STREMPTY,                        1016 },
                { "Upload CR/LF",           24701,              3.375,      new HDateTime(2014, 2, 1),  "2014-03-01 00:00:00 AM",   '-',    "3710",                         "7",    "Confetti\nBarge",              "Line 1\n\nLine 3\nLine4",       1017 },
                { "Upload Unicode",         -197,               3391.675,   new HDateTime(2000,1,29),   "2000-02-29 00:00:00 AM",   " ",    "'   ",                        "\u00b0",STREMPTY,                      "100\u00b0-\u2018-\u2019-\u201c-\u201d-\u2022-\u20ac",     1018 },
                { "Meta-characters 1",      77345,              707.0,      "01/01/2000 00:00:00 AM",   "01/01/2000 00:00:00 AM",   "'",    "&;  ",                         "?",    "@sessnum",                     "\";DROP TABLE UnitTestData;",  1019 },
                { "Meta-characters 2",      -77340,             707.5,      "01/02/2000 00:00:00 AM",   "01/02/2000 00:00:00 AM",   "\\",   "?100",                         ":",    "$sessnum",                   "';DROP TABLE UnitTestData;",  1020 },
                { "Meta-characters 3",      -71077345,          808808.875, "06/03/2006 11:14:05 AM",   "06/03/2006 00:00:00 AM",   "\\",    "?1  ",                        "?",    ":sessnum",                   "''';DROP TABLE UnitTestData;",  1021 },
        };
        // For the null-values row, this table expects nulls and "<NULL>". The UnitTestData table
        // expects 0, 0.0, a 1900 date and blanks there instead, so the same uploaded nulls are
        // checked against different results per table.
        _expectedUploadDataWithNulls = new Object[][] {
                { "Upload normal values",   71,             350000.0,   "12/31/2012 11:59:59 PM",   "12/31/2012 00:00:00 AM",   "U",    "Test",                         "V",    "Rudimentary lathe",            "Berylium sphere",               1013 },
                { "Upload null values",     null,           null,       null,                       null,                       null,	null,                       null,   "<NULL>",                       "<NULL>",                        1014 },
                { "Upload min values",      Integer.MIN_VALUE,  -3.4028235E38, new HDateTime(1900,0,1),    "1900-01-01 00:00:00 AM",   "C",    "FDNY",                         'Q',    STREMPTY,                       STREMPTY,                        1015 },
                { "Upload max values",      Integer.MAX_VALUE,  3.4028235E38,  new HDateTime(2100,11,31),  "2100-12-31 00:00:00 AM",   "~",    "read",                         "q",    "1234567890abcdefghij",         STREMPTY,                        1016 },
                { "Upload CR/LF",           24701,              3.375,      new HDateTime(2014, 2, 1),  "2014-03-01 00:00:00 AM",   '-',    "3710",                         "7",    "Confetti\nBarge",              "Line 1\n\nLine 3\nLine4",       1017 },
                { "Upload Unicode",         -197,               3391.675,   new HDateTime(2000,1,29),   "2000-02-29 00:00:00 AM",   null,   "'   ",                        "\u00b0","<NULL>",                      "100\u00b0-\u2018-\u2019-\u201c-\u201d-\u2022-\u20ac",     1018 },
                { "Meta-characters 1",      77345,              707.0,      "01/01/2000 00:00:00 AM",   "01/01/2000 00:00:00 AM",   "'",    "&;  ",                         "?",    "@sessnum",                     "\";DROP TABLE UnitTestDataWithNulls;",  1019 },
                { "Meta-characters 2",      -77340,             707.5,      "01/02/2000 00:00:00 AM",   "01/02/2000 00:00:00 AM",   "\\",   "?100",                         ":",    "$sessnum",                   "';DROP TABLE UnitTestDataWithNulls;",  1020 },
                { "Meta-characters 3",      -71077345,          808808.875, "06/03/2006 11:14:05 AM",   "06/03/2006 00:00:00 AM",   "\\",    "?1  ",                        "?",    ":sessnum",                   "''';DROP TABLE UnitTestDataWithNulls;",  1021 }
        };
        
        // NOTE: We assume 'UnitTestData' is key to the table schema to use for all tests.
        _testColumnSchemaInfo = BusinessApplication.getApplication().getSchema().getTable("UnitTestData").getColumns();

    }
    
    /**
     * Chooses the mode and the expected row counts, then hands on to the base class. verifyResults
     * relies on these counts later.
     */
    @Override
    protected void onCreated(IBaseView form)
    {
        // Only the first creation prompts for a mode; a recreated view keeps the earlier choice.
        if (_testType == null)
        {
            // The upload test writes into the local UnitTestData table, so it is offered only when
            // the database is open and that table exists.
            if (_db.isOpen() && _db.tableExists("UnitTestData"))
            {
                // Returns the chosen TestType, or null when the menu is dismissed.
                _testType = _view.showContextMenu("Choose Test Type", TestType.values());
                // When the menu is dismissed, the screen closes and the base onCreated never runs,
                // so no session is set up.
                if (_testType == null)
                {
                    _view.close();
                    return;
                }
            }
            else
            {
                // No local test table, so only the download test can run.
                _testType = TestType.DOWNLOAD_ONLY;
            }
        }

        if (_testType == TestType.DOWNLOAD_AND_UPLOAD)
        {
            // Upload rows are read back after the downloaded ones, so each count is the download
            // length plus the upload length: 12 + 9 = 21.
            _expectedNumRows = _expectedDownloadData.length + _expectedUploadData.length;
            _expectedNumRowsWithNulls = _expectedDownloadDataWithNulls.length + _expectedUploadDataWithNulls.length;
        }
        else
        {
            // Only the twelve downloaded rows are expected, and the upload arrays are never
            // reached by the index mapping.
            _expectedNumRows = _expectedDownloadData.length;
            _expectedNumRowsWithNulls = _expectedDownloadDataWithNulls.length;
            // Hides the upload step's item, since nothing is uploaded in this mode.
            _view.setVisible(CHECK_UPLOADING_ITEM, IBaseView.VisibilityType.GONE);
        }

        super.onCreated(form);
    }
    
    /**
     * Always answers true; nothing else in this class calls it.
     */
    protected Boolean startVoiceSignatureSync() { return true; }
    
    /**
     * In upload mode, first fills the local tables, then starts the sync test with the two lists
     * the session fills and a mode code. The code is 3 for upload and download, and stays 0 when
     * the switch matches nothing, as for DOWNLOAD_ONLY.
     */
    @Override
    protected void startFalconSession()
    {
        int testMode = 0;
        // Only DOWNLOAD_AND_UPLOAD has a case. DOWNLOAD_ONLY leaves testMode at 0 and touches no
        // table.
        switch (_testType)
        {
            case DOWNLOAD_AND_UPLOAD:
                // Each table is emptied and then given nine rows, rowNum 1013 to 1021, in the same
                // order as the expected upload arrays.
                testMode = 3;
                
                // Clear out existing rows
                _db.execNonQueryRaw("DELETE FROM UnitTestData");
                
                // Upload normal values
                UnitTestData row1 = new UnitTestData();
                row1.setTestDescription("Upload normal values");
                row1.setIntCol(71);
                row1.setFloatCol(350000.0);
                // Parsed to a long and wrapped again. The expected tables list this value as
                // 12/31/2012 11:59:59 PM.
                row1.setDatetimeCol(new HDateTime(HDateTime.parse("2012-12-31 23:59:59").longValue()));
                row1.setDateCol(HDate.valueOf(HDate.parse("2012-12-31")));
                row1.setChar1('U');
                row1.setChar4("Test");
                row1.setTxt1('V');
                row1.setTxt20("Rudimentary lathe");
                row1.setTxtMax("Berylium sphere");
                // rowNum 1013 sorts after the downloaded rows 1 to 12 under ORDER BY rowNum.
                // Read-back index 12 therefore lands on upload row 0.
                row1.setRowNum(1013);
                // saveLW writes the row into the open local database _db.
                UnitTestDataQuery.saveLW(_db, row1);

                // Upload null values
                UnitTestData row2 = new UnitTestData();
                row2.setTestDescription("Upload null values");
                // Every column except the description and rowNum is null. This is the row the two
                // expected tables treat differently.
                row2.setIntCol(null);
                row2.setFloatCol(null);
                row2.setDatetimeCol(null);
                row2.setDateCol(null);
                row2.setChar1(null);
                row2.setChar4(null);
                row2.setTxt1(null);
                row2.setTxt20(null);
                row2.setTxtMax(null);
                row2.setRowNum(1014);
                UnitTestDataQuery.saveLW(_db, row2);

                // Upload min values
                UnitTestData row3 = new UnitTestData();
                row3.setTestDescription("Upload min values");
                row3.setIntCol(Integer.MIN_VALUE);
                row3.setFloatCol(-3.4028235E38);
                row3.setDatetimeCol(new HDateTime(1900, 0, 1));
                row3.setDateCol(HDate.valueOf(HDate.parse("1900-01-01")));
                row3.setChar1('C');
                row3.setChar4("FDNY");
                row3.setTxt1('Q');
                // Empty strings for the text columns. The expected tables hold STREMPTY here,
                // which is null, and the database check also turns an empty expected string into
                // null.
                row3.setTxt20("");
                row3.setTxtMax("");
                row3.setRowNum(1015);
                UnitTestDataQuery.saveLW(_db, row3);

                // Upload max values
                UnitTestData row4 = new UnitTestData();
                row4.setTestDescription("Upload max values");
                row4.setIntCol(Integer.MAX_VALUE);
                row4.setFloatCol(3.4028235E38);
                row4.setDatetimeCol(new HDateTime(2100, 11, 31));
                row4.setDateCol(HDate.valueOf(HDate.parse("2100-12-31")));
                row4.setChar1('~');
                row4.setChar4("read");
                row4.setTxt1('q');
                row4.setTxt20("1234567890abcdefghij");
                row4.setTxtMax("");
                // The expected tables list Integer.MAX_VALUE and 3.4028235E38 for this row, and
                // the checks compare them after parsing the text form.
                row4.setRowNum(1016);
                UnitTestDataQuery.saveLW(_db, row4);

                // Upload CR/LF
                UnitTestData crlfData = new UnitTestData();
                crlfData.setTestDescription("Upload CR/LF");
                crlfData.setIntCol(24701);
                crlfData.setFloatCol(3.375);
                crlfData.setDatetimeCol(new HDateTime(2014, 2, 1));
                crlfData.setDateCol(HDate.valueOf(HDate.parse("2014-03-01")));
                crlfData.setChar1('-');
                crlfData.setChar4("3710");
                crlfData.setTxt1('7');
                crlfData.setTxt20("Confetti\nBarge");
                crlfData.setTxtMax("Line 1\n\nLine 3\nLine4");
                crlfData.setRowNum(1017);
                UnitTestDataQuery.saveLW(_db, crlfData);

                // Upload Unicode
                UnitTestData unicodeData = new UnitTestData();
                unicodeData.setTestDescription("Upload Unicode");
                unicodeData.setIntCol(-197);
                unicodeData.setFloatCol(3391.675);
                unicodeData.setDatetimeCol(new HDateTime(2000,1,29));
                unicodeData.setDateCol(HDate.valueOf(HDate.parse("2000-02-29")));
                // A null char1 and txt20 are what the WithNulls expectations list as null and
                // "<NULL>" for this row.
                unicodeData.setChar1(null);
                // Sets a single quote while the expected tables list "'   ". The database check
                // trims CHAR expectations, so "'   " becomes "'" before comparing.
                unicodeData.setChar4("'");
                unicodeData.setTxt1('\u00b0');
                unicodeData.setTxt20(null);
                unicodeData.setTxtMax("100\u00b0-\u2018-\u2019-\u201c-\u201d-\u2022-\u20ac");
                unicodeData.setRowNum(1018);
                UnitTestDataQuery.saveLW(_db, unicodeData);

                // Upload Meta-characters 1
                UnitTestData m1Data = new UnitTestData();
                // This description differs from the expected tables' "Meta-characters 1". That
                // does no harm because column 0 is never compared.
                m1Data.setTestDescription("Upload meta-characters 1");
                m1Data.setIntCol(77345);
                m1Data.setFloatCol(707.0);
                m1Data.setDatetimeCol(new HDateTime(2000,0,1));
                m1Data.setDateCol(HDate.valueOf(HDate.parse("2000-01-01")));
                m1Data.setChar1('\'');
                m1Data.setChar4("&;  ");
                m1Data.setTxt1('?');
                m1Data.setTxt20("@sessnum");
                // Quotes, semicolons and SQL words stored as plain data. The read-back query
                // afterwards still expects the table to hold all 21 rows with this exact text.
                m1Data.setTxtMax("\";DROP TABLE UnitTestData;");
                m1Data.setRowNum(1019);
                UnitTestDataQuery.saveLW(_db, m1Data);

                // Upload Meta-characters 2
                UnitTestData m2Data = new UnitTestData();
                m2Data.setTestDescription("Upload meta-characters 2");
                m2Data.setIntCol(-77340);
                m2Data.setFloatCol(707.5);
                m2Data.setDatetimeCol(new HDateTime(2000,0,2));
                m2Data.setDateCol(HDate.valueOf(HDate.parse("2000-01-02")));
                m2Data.setChar1('\\');
                m2Data.setChar4("?100");
                m2Data.setTxt1(':');
                m2Data.setTxt20("$sessnum");
                m2Data.setTxtMax("';DROP TABLE UnitTestData;");
                m2Data.setRowNum(1020);
                UnitTestDataQuery.saveLW(_db, m2Data);

                // Upload Meta-characters 3
                UnitTestData m3Data = new UnitTestData();
                m3Data.setTestDescription("Upload meta-characters 3");
                m3Data.setIntCol(-71077345);
                m3Data.setFloatCol(808808.875);
                // setTimePart adds 11:14:05, so one row checks a time other than midnight. It is
                // listed as 06/03/2006 11:14:05 AM in the expected tables.
                m3Data.setDatetimeCol(new HDateTime(2006, 5, 3).setTimePart(11, 14, 5, 0));
                m3Data.setDateCol(HDate.valueOf(HDate.parse("2006-06-03")));
                m3Data.setChar1('\\');
                m3Data.setChar4("?1  ");
                m3Data.setTxt1('?');
                m3Data.setTxt20(":sessnum");
                m3Data.setTxtMax("''';DROP TABLE UnitTestData;");
                m3Data.setRowNum(1021);
                UnitTestDataQuery.saveLW(_db, m3Data);
                
                
                //WITH NULLS     /////////////////////////////////////////////////////////////////////
                
                // Clear out existing rows
                _db.execNonQueryRaw("DELETE FROM UnitTestDataWithNulls");
                
                // Upload normal values
                UnitTestDataWithNulls row1WithNulls = new UnitTestDataWithNulls();
                // The same nine rows go into UnitTestDataWithNulls. They differ only in the table
                // name written inside the meta-character strings.
                row1WithNulls.setTestDescription("Upload normal values");
                row1WithNulls.setIntCol(71);
                row1WithNulls.setFloatCol(350000.0);
                row1WithNulls.setDatetimeCol(new HDateTime(HDateTime.parse("2012-12-31 23:59:59").longValue()));
                row1WithNulls.setDateCol(HDate.valueOf(HDate.parse("2012-12-31")));
                row1WithNulls.setChar1('U');
                row1WithNulls.setChar4("Test");
                row1WithNulls.setTxt1('V');
                row1WithNulls.setTxt20("Rudimentary lathe");
                row1WithNulls.setTxtMax("Berylium sphere");
                row1WithNulls.setRowNum(1013);
                UnitTestDataWithNullsQuery.saveLW(_db, row1WithNulls);

                // Upload null values
                UnitTestDataWithNulls row2WithNulls = new UnitTestDataWithNulls();
                row2WithNulls.setTestDescription("Upload null values");
                row2WithNulls.setIntCol(null);
                row2WithNulls.setFloatCol(null);
                row2WithNulls.setDatetimeCol(null);
                row2WithNulls.setDateCol(null);
                row2WithNulls.setChar1(null);
                row2WithNulls.setChar4(null);
                row2WithNulls.setTxt1(null);
                row2WithNulls.setTxt20(null);
                row2WithNulls.setTxtMax(null);
                row2WithNulls.setRowNum(1014);
                UnitTestDataWithNullsQuery.saveLW(_db, row2WithNulls);

                // Upload min values
                UnitTestDataWithNulls row3WithNulls = new UnitTestDataWithNulls();
                row3WithNulls.setTestDescription("Upload min values");
                row3WithNulls.setIntCol(Integer.MIN_VALUE);
                row3WithNulls.setFloatCol(-3.4028235E38);
                row3WithNulls.setDatetimeCol(new HDateTime(1900, 0, 1));
                row3WithNulls.setDateCol(HDate.valueOf(HDate.parse("1900-01-01")));
                row3WithNulls.setChar1('C');
                row3WithNulls.setChar4("FDNY");
                row3WithNulls.setTxt1('Q');
                row3WithNulls.setTxt20("");
                row3WithNulls.setTxtMax("");
                row3WithNulls.setRowNum(1015);
                UnitTestDataWithNullsQuery.saveLW(_db, row3WithNulls);

                // Upload max values
                UnitTestDataWithNulls row4WithNulls = new UnitTestDataWithNulls();
                row4WithNulls.setTestDescription("Upload max values");
                row4WithNulls.setIntCol(Integer.MAX_VALUE);
                row4WithNulls.setFloatCol(3.4028235E38);
                row4WithNulls.setDatetimeCol(new HDateTime(2100, 11, 31));
                row4WithNulls.setDateCol(HDate.valueOf(HDate.parse("2100-12-31")));
                row4WithNulls.setChar1('~');
                row4WithNulls.setChar4("read");
                row4WithNulls.setTxt1('q');
                row4WithNulls.setTxt20("1234567890abcdefghij");
                row4WithNulls.setTxtMax("");
                row4WithNulls.setRowNum(1016);
                UnitTestDataWithNullsQuery.saveLW(_db, row4WithNulls);

                // Upload CR/LF
                UnitTestDataWithNulls crlfDataWithNulls = new UnitTestDataWithNulls();
                crlfDataWithNulls.setTestDescription("Upload CR/LF");
                crlfDataWithNulls.setIntCol(24701);
                crlfDataWithNulls.setFloatCol(3.375);
                crlfDataWithNulls.setDatetimeCol(new HDateTime(2014, 2, 1));
                crlfDataWithNulls.setDateCol(HDate.valueOf(HDate.parse("2014-03-01")));
                crlfDataWithNulls.setChar1('-');
                crlfDataWithNulls.setChar4("3710");
                crlfDataWithNulls.setTxt1('7');
                crlfDataWithNulls.setTxt20("Confetti\nBarge");
                crlfDataWithNulls.setTxtMax("Line 1\n\nLine 3\nLine4");
                crlfDataWithNulls.setRowNum(1017);
                UnitTestDataWithNullsQuery.saveLW(_db, crlfDataWithNulls);

                // Upload Unicode
                UnitTestDataWithNulls unicodeDataWithNulls = new UnitTestDataWithNulls();
                unicodeDataWithNulls.setTestDescription("Upload Unicode");
                unicodeDataWithNulls.setIntCol(-197);
                unicodeDataWithNulls.setFloatCol(3391.675);
                unicodeDataWithNulls.setDatetimeCol(new HDateTime(2000,1,29));
                unicodeDataWithNulls.setDateCol(HDate.valueOf(HDate.parse("2000-02-29")));
                unicodeDataWithNulls.setChar1(null);
                unicodeDataWithNulls.setChar4("'");
                unicodeDataWithNulls.setTxt1('\u00b0');
                unicodeDataWithNulls.setTxt20(null);
                unicodeDataWithNulls.setTxtMax("100\u00b0-\u2018-\u2019-\u201c-\u201d-\u2022-\u20ac");
                unicodeDataWithNulls.setRowNum(1018);
                UnitTestDataWithNullsQuery.saveLW(_db, unicodeDataWithNulls);

                // Upload Meta-characters 1
                UnitTestDataWithNulls m1DataWithNulls = new UnitTestDataWithNulls();
                m1DataWithNulls.setTestDescription("Upload meta-characters 1");
                m1DataWithNulls.setIntCol(77345);
                m1DataWithNulls.setFloatCol(707.0);
                m1DataWithNulls.setDatetimeCol(new HDateTime(2000,0,1));
                m1DataWithNulls.setDateCol(HDate.valueOf(HDate.parse("2000-01-01")));
                m1DataWithNulls.setChar1('\'');
                m1DataWithNulls.setChar4("&;  ");
                m1DataWithNulls.setTxt1('?');
                m1DataWithNulls.setTxt20("@sessnum");
                m1DataWithNulls.setTxtMax("\";DROP TABLE UnitTestDataWithNulls;");
                m1DataWithNulls.setRowNum(1019);
                UnitTestDataWithNullsQuery.saveLW(_db, m1DataWithNulls);

                // Upload Meta-characters 2
                UnitTestDataWithNulls m2DataWithNulls = new UnitTestDataWithNulls();
                m2DataWithNulls.setTestDescription("Upload meta-characters 2");
                m2DataWithNulls.setIntCol(-77340);
                m2DataWithNulls.setFloatCol(707.5);
                m2DataWithNulls.setDatetimeCol(new HDateTime(2000,0,2));
                m2DataWithNulls.setDateCol(HDate.valueOf(HDate.parse("2000-01-02")));
                m2DataWithNulls.setChar1('\\');
                m2DataWithNulls.setChar4("?100");
                m2DataWithNulls.setTxt1(':');
                m2DataWithNulls.setTxt20("$sessnum");
                m2DataWithNulls.setTxtMax("';DROP TABLE UnitTestDataWithNulls;");
                m2DataWithNulls.setRowNum(1020);
                UnitTestDataWithNullsQuery.saveLW(_db, m2DataWithNulls);

                // Upload Meta-characters 3
                UnitTestDataWithNulls m3DataWithNulls = new UnitTestDataWithNulls();
                m3DataWithNulls.setTestDescription("Upload meta-characters 3");
                m3DataWithNulls.setIntCol(-71077345);
                m3DataWithNulls.setFloatCol(808808.875);
                m3DataWithNulls.setDatetimeCol(new HDateTime(2006, 5, 3).setTimePart(11, 14, 5, 0));
                m3DataWithNulls.setDateCol(HDate.valueOf(HDate.parse("2006-06-03")));
                m3DataWithNulls.setChar1('\\');
                m3DataWithNulls.setChar4("?1  ");
                m3DataWithNulls.setTxt1('?');
                m3DataWithNulls.setTxt20(":sessnum");
                m3DataWithNulls.setTxtMax("''';DROP TABLE UnitTestDataWithNulls;");
                m3DataWithNulls.setRowNum(1021);
                // Last of the eighteen saves; after this, both tables hold exactly their nine
                // upload rows.
                UnitTestDataWithNullsQuery.saveLW(_db, m3DataWithNulls);

                break;
        }
        
        // Runs after any seeding, so the uploaded rows exist first. The session fills the two
        // lists that verifyIntermediateResults reads later.
        _pcFalconSession.startSyncTest(_downloadedRows, _downloadedRowsWithNulls, testMode);
    }
    
    /**
     * A session that finished without error still fails here if the data checks find any mismatch.
     */
    @Override
    public void onSessionSuccessful()
    {
        // Every check runs inside verifyResults, so _errors is fully built before either branch is
        // taken.
        if (verifyResults())
        {
            super.onSessionSuccessful();
        }
        else
        {
            // Reported to the base class as an aborted session first, then every collected
            // mismatch is shown in one message box.
            super.onSessionAborted(new FalconEndUserException("Falcon testing failed."));
            _view.showMessageBox("Test Failed", _errors.toString(), IBaseView.IconType.NONE);
        }
    }

    // Override ONLY to update UI.
    @Override
    public void setCurrentTask(IFalconSessionCaller.CurrentAction whichTask )
    {
        // The lock is inherited and shared with the base presenter, so every write to _currentTask
        // and _taskIcons here happens inside it.
        synchronized(_currentTaskLock)
        {
            _currentTask = whichTask;

            // THESE ABSOLUTELY MUST RUN CONITIGUOUSLY & ATOMICALLY, under _currentTaskLock.
            switch (_currentTask)
            {
                // Each action writes fixed values into the step slots. Earlier steps get 1020 as a
                // later one gets 1022, and actions not listed leave the slots unchanged but still
                // reach the refresh below.
                case CONNECTING:
                case AUTHENTICATING:
                case COMPATIBILITY:
                    _taskIcons[UserSteps.CONNECTING.getIndex()] = 1022;
                    break;
                case UPLOADING:
                    _taskIcons[UserSteps.CONNECTING.getIndex()] = 1020;
                    _taskIcons[UserSteps.UPLOADING.getIndex()] = 1022;
                    break;
                case DOWNLOAD_DELETE:
                case DOWNLOADING:
                case DOWNLOAD_COMMIT:
                    _taskIcons[UserSteps.CONNECTING.getIndex()] = 1020;
                    _taskIcons[UserSteps.UPLOADING.getIndex()] = 1020;
                    _taskIcons[UserSteps.DOWNLOADING.getIndex()] = 1022;
                    // Each download action also hides view 1001, as NOTHING does.
                    _view.setVisible(1001, IBaseView.VisibilityType.GONE);
                    break;
                // verifyResults also sends FINAL_CLEANUP, so the verifying slot is set before any
                // check runs.
                case FINAL_CLEANUP:
                    _taskIcons[UserSteps.UPLOADING.getIndex()] = 1020;
                    _taskIcons[UserSteps.DOWNLOADING.getIndex()] = 1020;
                    _taskIcons[UserSteps.VERIFYING.getIndex()] = 1022;
                    break;
                 // NOTHING writes 1021 into all four slots.
                 case NOTHING:
                    _view.setVisible(1001, IBaseView.VisibilityType.GONE);
                    _taskIcons[UserSteps.CONNECTING.getIndex()] = 1021;
                    _taskIcons[UserSteps.DOWNLOADING.getIndex()] = 1021;
                    _taskIcons[UserSteps.UPLOADING.getIndex()] = 1021;
                    _taskIcons[UserSteps.VERIFYING.getIndex()] = 1021;
                    break;
            }

            // Called while the lock is still held, so the refresh starts from a complete set of
            // slot values.
            refreshUIonBusinessThread();
        }// locked
    }
    
    /**
     * Strings are quoted so that leading and trailing spaces show in messages; null becomes the
     * word null and other values use toString. For example, "~   " shows inside quotes with its
     * spaces, while 0 shows as 0.
     */
    private String formatForViewing(Object value)
    {
        if (value == null)
            return "null";
        
        if (value instanceof String)
        {
            return "\"" + value.toString() + "\"";
        }
        
        return value.toString();
    }
    
    /**
     * Adds a message with no row number, used for row-count mismatches.
     */
    private void addError(String error)
    {
        _errors.append("Error: ")
                .append(error)
                .append("\n\n");
    }
    
    /**
     * Takes a zero-based row index and prints it one-based, so index 0 appears as Row 1.
     */
    private void addError(int currentRow, String error)
    {
        _errors.append("Row ")
                .append(currentRow + 1)
                .append(": ")
                .append(error)
                .append("\n\n");
    }
    
    /**
     * Compares one row read back from the database with an expected row. Each column is fetched
     * with the getter for its schema type, text expectations are normalised, both values are
     * compared by parsing, and the outcome is logged and shown in the VERIFYING slot.
     */
    private void verifyDBRowData(final Object[] expected, IQueryResult dbRowData)
    {
        boolean success = true;
        for (int i = 1; i < NUM_EXPECTED_COLS; i++)  // Skip col1 of test data -- description only used internally.
        {
            // Schema index i must match the position in the SELECT list and in the expected array.
            // All three follow the order testDescription through rowNum.
            final IColumnInfo colInfo = _testColumnSchemaInfo.get(i);
            final Object actualValue;
            // Not final, because the Char and String cases below replace it with a normalised form
            // before comparing.
            Object expectedValue = expected[i];

            switch(colInfo.getColumnType())
            {
                case Char:
                    actualValue = dbRowData.getCharAt(i);
                    // CHAR values are compared without surrounding whitespace; a blank value counts as null.
                    if (expectedValue != null)
                    {
                        // For example, "~   " trims to "~". " " and "\t" trim to nothing and so
                        // become STREMPTY, that is, null.
                        String stricterExpected = expectedValue.toString().trim();
                        if (stricterExpected.length() == 0)
                            stricterExpected = STREMPTY;
                        expectedValue = stricterExpected;
                    }
                    break;
                case Date:
                    // Each getter is chosen by the schema type of column i, so a schema change
                    // alters which value comes back.
                    actualValue = dbRowData.getDateAt(i);
                    break;
                case DateTime:
                    actualValue = dbRowData.getDateTimeAt(i);
                    break;
                case Double:
                    actualValue = dbRowData.getDoubleAt(i);
                    break;
                case Int:
                    actualValue = dbRowData.getIntAt(i);
                    break;
                case Long:
                    actualValue = dbRowData.getLongAt(i);
                    break;
                case Numeric:
                    // Numeric columns are read and compared as doubles, the same as Double.
                    actualValue = dbRowData.getDoubleAt(i);
                    break;
                case String:
                    actualValue = dbRowData.getStringAt(i);
                    // An empty expected string counts as null; any other is compared trimmed.
                    if (expectedValue != null)
                    {
                        // For example, "  Desert  Valley \n" becomes "Desert  Valley", with the
                        // inner double space kept. Only the expectation is trimmed, not the value
                        // read back.
                        String stricterExpected = expectedValue.toString();
                        if (stricterExpected.length() == 0)
                            stricterExpected = STREMPTY;
                        else
                            stricterExpected = stricterExpected.trim();
                        expectedValue = stricterExpected;
                    }
                    break;
                default:
                    // Any other column type ends verification with an exception instead of
                    // skipping the column.
                    throw new UnsupportedValueException(_testColumnSchemaInfo.get(i).getColumnType());
            }

            final boolean valuesMatch;
            // When both values are present they are compared by type, each going through toString.
            // An Integer 0 expected in a float column still matches a stored 0.0, because
            // Double.valueOf("0") equals 0.0.
            if (actualValue != null && expectedValue != null)
            {
                switch(colInfo.getColumnType())
                {
                    case Int:
                        valuesMatch = Integer.valueOf(actualValue.toString()).equals(Integer.valueOf(expectedValue.toString()));
                        break;
                    case String:
                        // String and Char are compared exactly after the normalising above, so
                        // case and inner whitespace must match.
                        valuesMatch = actualValue.toString().equals(expectedValue.toString());
                        break;
                    case Char:
                        valuesMatch = actualValue.toString().equals(expectedValue.toString());
                        break;
                    case Double:
                        valuesMatch = Double.valueOf(actualValue.toString()).equals(Double.valueOf(expectedValue.toString()));
                        break;
                    case Numeric:
                        valuesMatch = Double.valueOf(actualValue.toString()).equals(Double.valueOf(expectedValue.toString()));
                        break;
                    case DateTime:
                        // Both sides are turned into text and parsed with HDateTime.parse before
                        // comparing.
                        valuesMatch = HDateTime.parse(actualValue.toString()).equals(HDateTime.parse(expectedValue.toString()));
                        break;
                    case Date:
                        valuesMatch = Integer.valueOf(actualValue.toString()).equals(HDate.parse(expectedValue.toString()));
                        break;
                    case Long:
                        valuesMatch = Long.valueOf(actualValue.toString()).equals(Long.valueOf(expectedValue.toString()));
                        break;
                    default:
                        throw new UnsupportedValueException(colInfo.getColumnType());
                }
            }
            else if (actualValue == null && expectedValue == null)
            {
                valuesMatch = true;
            }
            else
            {
                valuesMatch = false;
            }
            // Checking goes on after a mismatch, so each bad column gets its own message.
            success = success && valuesMatch;

            if (!valuesMatch)
            {
                // Control characters are escaped after formatting so each value prints on one
                // line. For example, "AB\nCD" shows with a literal backslash-n.
                final String actualString = formatForViewing(actualValue).replace("\r", "\\r").replace("\n", "\\n").replace("\t","\\t");
                final String expectedString = formatForViewing(expectedValue).replace("\r", "\\r").replace("\n", "\\n").replace("\t","\\t");
                _errors.append("Test Name: ")
                        .append(_testRowDescription)
                        .append("\n");
                // Uses the one-based row number from the shared cursor that
                // verifyIndividualDBResults sets.
                _errors.append(" Row ")
                        .append(_currentDownloadedRowNum + 1)
                        .append(" col=")
                        .append(colInfo.getColumnName())
                        .append(": DB mismatch.\n");
                _errors.append(" Expected=")
                        .append(expectedString)
                        .append(", Actual=")
                        .append(actualString)
                        .append("\n\n");
            }
        }

        if (success)
        {
            // Logged under the description read from column 0 of this database row.
            Logger.info("SyncTest", _testRowDescription+ ": DB Passed");
            // Written for each passing row. A failed row leaves the slot as it was, so a later
            // passing row can still overwrite it.
            _taskIcons[UserSteps.VERIFYING.getIndex()] = 1020;
        }
        else
        {
            Logger.error("SyncTest", _testRowDescription+ ": *** DB FAILED ***");
        }
    }

    /**
     * Checks both local tables in turn, each against its own expected download and upload rows.
     */
    private void verifyDBResults()
    {
        verifyIndividualDBResults("UnitTestData", _expectedNumRows, _expectedDownloadData, _expectedUploadData);
        verifyIndividualDBResults("UnitTestDataWithNulls", _expectedNumRowsWithNulls, _expectedDownloadDataWithNulls, _expectedUploadDataWithNulls);
    }

    private void verifyIndividualDBResults(final String tableName, int expectedNumRows, Object[][] expectedDownloadData, Object[][] expectedUploadData)
    {
        // The table name comes only from the two literals in verifyDBResults, and the column list
        // matches the order of the expected arrays. ORDER BY rowNum puts downloaded rows 1 to 12
        // before uploaded rows 1013 to 1021.
        final IQueryResult dbRowData = _db.execRawQuery("SELECT testDescription, intCol, floatCol, datetimeCol, dateCol, char1, " +
                "char4, txt1, txt20, txtMax, rowNum " +
                "FROM " + tableName + " ORDER BY rowNum");

        // A count mismatch is recorded, but the rows that exist are still compared.
        if (dbRowData.getRowCount() != expectedNumRows)
            addError("Wrong number of DB rows. Expected " + expectedNumRows + " rows, inserted " + dbRowData.getRowCount());

        // Stops at whichever ends first, the expected count or the result rows, so extra rows are
        // not compared. The cursor is a field because verifyDBRowData reads it for messages.
        for (_currentDownloadedRowNum = 0; _currentDownloadedRowNum < expectedNumRows && dbRowData.moveNext(); _currentDownloadedRowNum++)
        {
            _testRowDescription = dbRowData.getStringAt(0);
            // Rows before the download table's length use that table, and later ones index the
            // upload table from zero. With 12 download rows, row 14 maps to upload row 2, "Upload
            // min values".
            verifyDBRowData(_currentDownloadedRowNum < expectedDownloadData.length ? expectedDownloadData[_currentDownloadedRowNum] : expectedUploadData[_currentDownloadedRowNum - expectedDownloadData.length], dbRowData);
        }

        // Closed after the loop, including when no row was read.
        dbRowData.close();
    }
    
    /**
     * Compares the row in _currentDownloadedRow, which the caller sets, with an expected row.
     * Every received value is treated as text and parsed according to its column's schema type.
     */
    private void verifyIntermediateRowData(final Object[] expected)
    {
        boolean success = true;
        for (int i = 1; i < NUM_EXPECTED_COLS; i++)  // Skip col1 of test data -- description only used internally.
        {
            final Object actualValueObject = _currentDownloadedRow.get(i);
            final String actualValue;
            final Object expectedValueObject = expected[i];
            final String expectedValue;
            final IColumnInfo colInfo = _testColumnSchemaInfo.get(i);

            // An intCol received as "" is read as null and matches a STREMPTY expectation. A "" in
            // a String or Char column stays "" and so does not match a null expectation.
            if (actualValueObject != null && actualValueObject.equals(""))
            {
                // An empty string stands for null, except in text columns.
                switch(colInfo.getColumnType())
                {
                    case String:
                    case Char:
                        actualValue = (String)actualValueObject;
                        break;
                    default:
                        actualValue = null;
                }
            }
            else
                actualValue = actualValueObject != null ? actualValueObject.toString() : null;

            // Expected values are not trimmed or mapped from blank here, unlike in the database
            // check, so text must arrive exactly as listed.
            expectedValue = expectedValueObject != null ? expectedValueObject.toString() : null;
            final boolean valuesMatch;
            if (actualValue != null && expectedValue != null)
            {

                switch(colInfo.getColumnType())
                {
                    case Int:
                        valuesMatch = Integer.valueOf(actualValue).equals(Integer.valueOf(expectedValue));
                        break;
                    case String:
                        valuesMatch = actualValue.equals(expectedValue);
                        break;
                    case Char:
                        valuesMatch = actualValue.equals(expectedValue);
                        break;
                    case Double:
                        // Doubles compare with Double.equals after parsing. For example, expected
                        // 0 and received "0.0" both parse to 0.0 and match.
                        valuesMatch = Double.valueOf(actualValue).equals(Double.valueOf(expectedValue));
                        break;
                    case Numeric:
                        valuesMatch = Double.valueOf(actualValue).equals(Double.valueOf(expectedValue));
                        break;
                    case DateTime:
                        // Both strings go through HDateTime.parse, so the "12/11/2012 12:00:00 AM"
                        // form in the tables is compared as a parsed value, not as text.
                        valuesMatch = HDateTime.parse(actualValue).equals(HDateTime.parse(expectedValue));
                        break;
                    case Date:
                        // Date columns are parsed with HDate.parse on both sides here, unlike the
                        // database check.
                        valuesMatch = HDate.parse(actualValue).equals(HDate.parse(expectedValue));
                        break;
                    case Long:
                        valuesMatch = Long.valueOf(actualValue).equals(Long.valueOf(expectedValue));
                        break;
                    default:
                        throw new UnsupportedValueException(colInfo.getColumnType());
                }
            }
            else if (actualValue == null && expectedValue == null)
            {
                valuesMatch = true;
            }
            else
            {
                valuesMatch = false;
            }

            // Checking goes on through all columns so each bad column gets its own message.
            success = success && valuesMatch;
            if (!valuesMatch)
            {
                // Shows the original object when a value was kept, and null when an empty string
                // was mapped to null.
                final String actualString = formatForViewing(actualValue != null ? actualValueObject : null).replace("\r", "\\r").replace("\n", "\\n").replace("\t","\\t");
                final String expectedString = formatForViewing(expectedValueObject).replace("\r", "\\r").replace("\n", "\\n").replace("\t","\\t");

                _errors.append("Test Name: ")
                        .append(_testRowDescription)
                        .append("\n");
                _errors.append(" Row ")
                        .append(_currentDownloadedRowNum + 1)
                        .append(" col=")
                        .append(colInfo.getColumnName())
                        .append(": Data mismatch.\n");
                _errors.append(" Expected=")
                        .append(expectedString)
                        .append(", Actual=")
                        .append(actualString)
                        .append("\n\n");
            }
        }

        if (success)
        {
            Logger.info("SyncTest", _testRowDescription + ": Passed");
            // Same rule as the database check: only passing rows write this slot.
            _taskIcons[UserSteps.VERIFYING.getIndex()] = 1020;
        }
        else
        {
            Logger.error("SyncTest", _testRowDescription + ": *** FAILED ***");
        }
    }

    /**
     * Checks the received lists for both tables. Returns true only if _errors holds nothing at
     * all, including anything already written there.
     */
    private boolean verifyIntermediateResults()
    {
        // Verify correct number of rows.
        if (_downloadedRows.size() + _downloadedRowsWithNulls.size() < _expectedNumRows + _expectedNumRowsWithNulls)
            addError("Wrong number of rows. Expected " + (_expectedNumRows + _expectedNumRowsWithNulls) +
                    " rows, recevied " + (_downloadedRows.size() + _downloadedRowsWithNulls.size()));

        // The count check above reports only a combined shortfall. Surplus rows pass it and are
        // ignored by the per-table loop bound.
        verifyIndividualIntermediateResults(_expectedNumRows, _downloadedRows, _expectedDownloadData, _expectedUploadData);
        verifyIndividualIntermediateResults(_expectedNumRowsWithNulls, _downloadedRowsWithNulls, _expectedDownloadDataWithNulls, _expectedUploadDataWithNulls);
        
        // Empty _errors is the only success test, so a wrong row count alone already fails the
        // run.
        return _errors.length() == 0;
    }

    // Verify individual table's results.
    private void verifyIndividualIntermediateResults(int expectedNumRows, List<List<Object>> downloadedRows, Object[][] expectedDownloadData, Object[][] expectedUploadData)
    {
        // Verify the test table rows for correct data.
        for (_currentDownloadedRowNum = 0; _currentDownloadedRowNum < expectedNumRows && _currentDownloadedRowNum < downloadedRows.size(); ++_currentDownloadedRowNum)
        {
            // Stored in a field because verifyIntermediateRowData reads the current row from
            // there.
            _currentDownloadedRow = downloadedRows.get(_currentDownloadedRowNum);

            // A row of the wrong width is reported with its one-based number and skipped, since
            // its columns cannot be lined up with the schema.
            if (_currentDownloadedRow.size() != NUM_EXPECTED_COLS)
            {
                addError(_currentDownloadedRowNum, "Wrong number of columns");
                continue;
            }

            // The description comes from the received row, not from the expected one, and labels
            // every message and log line for this row.
            _testRowDescription = _currentDownloadedRow.get(0).toString();

            // Same index mapping as the database check: the first rows use the download table, and
            // the rest use the upload table from index zero.
            verifyIntermediateRowData(_currentDownloadedRowNum < expectedDownloadData.length ? expectedDownloadData[_currentDownloadedRowNum] : expectedUploadData[_currentDownloadedRowNum - expectedDownloadData.length]);
        }
    }

    /**
     * Runs after a successful session. Returns true only if _errors is still empty once all checks
     * are done.
     */
    private boolean verifyResults()
    {
        Logger.info("SyncTest", "Begin Validation");

        setCurrentTask(IFalconSessionCaller.CurrentAction.FINAL_CLEANUP);  // Shows the verifying step as running.

        // The database read-back runs only in upload mode and only when the received rows passed.
        // A failure there is therefore not followed by a second set of messages for the same rows.
        if (verifyIntermediateResults() && _testType == TestType.DOWNLOAD_AND_UPLOAD)
        {
            // Reads both tables back and adds any mismatches to _errors, which the return below
            // then checks.
            verifyDBResults();
        }

        Logger.info("SyncTest", "End Validation");
        
        // Recomputed after the database check, which may have added errors since
        // verifyIntermediateResults returned.
        return _errors.length() == 0;
    }
    
}

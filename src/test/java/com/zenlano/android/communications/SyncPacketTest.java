/*
 * Round-trips two Visits rows through the upload path and back through the table parser. setUp
 * parses an inline schema and fills a temporary SQLite table, then wraps each result row in a
 * FalconRow. It also gives a V19 session the temp folder and a random 32-byte session key.
 * writeUploadPacket turns the rows into table bytes and then a compressed, encrypted packet.
 * readTablePacket feeds those bytes to ParseFalconTable under DownloadDataResponse headers, with a
 * handler that records each row's values. Both helpers use the same session, so the key set in
 * setUp decrypts what was encrypted.
 */
package com.zenlano.android.communications;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.util.Xml;

import com.zenlano.android.communications.messages.Messages;
import com.zenlano.android.core.schema.Schema;
import com.zenlano.android.db.sqlite.Database;
import com.zenlano.interfaces.IColumnInfo;
import com.zenlano.interfaces.IFalconTableDataHandler;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.interfaces.ITableInfo;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

/**
 * A table of rows is written as the client uploads it (table stream, compression, session
 * encryption in a V19 packet) and read back as the client reads a downloaded table.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncPacketTest {
    /**
     * The three columns match the table created in setUp and the CommunicationColumn indexes 0 to
     * 2, in that order.
     */
    private static final String SCHEMA =
            "<schema><version>1</version><CLIENT_TABLES>"
            + "<table name=\"Visits\" tx=\"YES\" rx=\"YES\"><columns>"
            + "<column name=\"VisitID\" type=\"int\"/>"
            + "<column name=\"Status\" type=\"nchar\" size=\"1\"/>"
            + "<column name=\"Note\" type=\"nvarchar\" size=\"200\"/>"
            + "</columns></table></CLIENT_TABLES></schema>";

    private Schema schema;
    private FalconSessionStateV19 session;
    private List<CommunicationColumn> columns;
    private List<FalconRow> rows;

    /** Collects what the parser hands on, as the database writer would get it. */
    private static final class CollectingHandler implements IFalconTableDataHandler {
        /**
         * Keeps each values array as handed over, one entry per row in arrival order; getTotalRows
         * is just its size.
         */
        final List<String[]> rows = new ArrayList<>();
        /**
         * Holds the name last passed to startTable; it is null until then.
         */
        String table;

        @Override public void startTable(String tableName, List<String> columnNames) { table = tableName; }
        @Override public void addToPendingInsertSQL(String tableName, IColumnInfo[] columns, String[] values) { rows.add(values); }
        @Override public void finishWritingTable(String tableName) {}
        @Override public int getTotalRows() { return rows.size(); }
        @Override public long getTotalInsertTime() { return 0; }
        @Override public String getTableName() { return table; }
    }

    @Before
    public void setUp() throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(SCHEMA));
        schema = new Schema(parser);

        File folder = Files.createTempDirectory("sync-packet").toFile();
        Database db = new Database(new File(folder, "main.db").getPath(), "", schema, null);
        db.open();
        db.execNonQueryRaw("CREATE TABLE Visits (VisitID INTEGER, Status TEXT, Note TEXT)");
        // The note carries a non-ASCII character, so the round trip must keep accented text
        // intact; the next row's NULL note covers null handling.
        db.execNonQueryRaw("INSERT INTO Visits VALUES (12, 'C', 'Wound care, left leg: débridement')");
        db.execNonQueryRaw("INSERT INTO Visits VALUES (13, 'O', NULL)");

        ITableInfo table = schema.getTable("Visits");
        columns = Arrays.asList(new CommunicationColumn("VisitID", 0), new CommunicationColumn("Status", 1), new CommunicationColumn("Note", 2));
        rows = new ArrayList<>();
        // ORDER BY VisitID fixes the order 12, then 13, which the assertions rely on by index.
        IQueryResult result = db.execQuery(db.createQuery("SELECT VisitID, Status, Note FROM Visits ORDER BY VisitID"));
        while (result.moveNext()) {
            rows.add(new FalconRow(columns, table, result, true));
        }
        result.close();
        db.close();

        session = new FalconSessionStateV19();
        session.setFilePacketDirectory(folder.getPath());
        session.set_allowedToRun(true);
        // Uses a fresh random key each run; writing and reading both reach it through this
        // session's encryption factory.
        byte[] key = new byte[32];
        new SecureRandom().nextBytes(key);
        session.getEncryptionFactory().setSessionKey(key);
    }

    /** Builds the upload packet as BaseMessageV19 does for UploadData: compressed and encrypted. */
    private byte[] writeUploadPacket() {
        // CreateFalconTableV19 serialises the rows into the table stream that the packet then
        // wraps.
        byte[] tableBytes = new CreateFalconTableV19().createBytes(columns, rows);
        // The byte 3 passed here reappears as Content-Encoding "3", which is checked below;
        // readTablePacket sends the same value back so the reader undoes it.
        FilePacketV19 packet = FilePacketFactory.CreateFactory(session, FilePacketV19.class)
                .create(Messages.UploadData, (byte) 3, tableBytes, "packet.pck");
        packet.createHeader();
        assertEquals("3", packet.getHttpHeader("Content-Encoding"));
        // Returns the payload bytes as they would go on the wire, after compression and
        // encryption.
        return packet._outgoingPayload;
    }

    /** Reads the bytes back as a session-encrypted, compressed table reply with the given row count. */
    private CollectingHandler readTablePacket(byte[] wire) throws Exception {
        Map<String, String> headers = new HashMap<>();
        headers.put("MsgId", String.valueOf(Messages.DownloadDataResponse.getCode()));
        headers.put("Content-Encoding", "3");
        headers.put("TableName", "Visits");
        // RowCount is 2, the number of rows built in setUp.
        headers.put("RowCount", String.valueOf(rows.size()));
        FilePacketV19 reply = new FilePacketV19();
        reply.setSessionState(session);
        reply.setHttpHeaders(headers);
        // Headers are both stored and parsed, so the reply knows its message id, encoding, table
        // and row count before the parse.
        reply.parseHeaders(headers);
        // The upload payload is placed in the reply's buffer as if it had just been downloaded.
        reply._filePacketBuffer = wire;

        CollectingHandler handler = new CollectingHandler();
        new ParseFalconTable(reply, schema, handler, session, true).parse();
        return handler;
    }

    @Test
    public void uploadedRowsReadBackThroughCompressionAndSessionEncryption() throws Exception {
        byte[] wire = writeUploadPacket();
        // ISO-8859-1 maps every byte to one char, so any plaintext run of the note would show up
        // as this substring; its absence shows the payload isn't stored in plain text.
        assertFalse(new String(wire, StandardCharsets.ISO_8859_1).contains("Wound care"));

        CollectingHandler handler = readTablePacket(wire);

        assertEquals("Visits", handler.getTableName());
        assertEquals(2, handler.getTotalRows());
        // Every value comes back as a string: the integer 12 arrives as "12".
        assertArrayEquals(new String[] {"12", "C", "Wound care, left leg: débridement"}, handler.rows.get(0));
        // The explicit null stays a null, not an empty string.
        assertArrayEquals(new String[] {"13", "O", null}, handler.rows.get(1));
    }

    @Test
    public void aTamperedPacketIsRejected() {
        byte[] wire = writeUploadPacket();
        // Flips bit 0x40 of the middle byte; for a 100-byte payload that is index 50. One changed
        // bit must be enough to fail the read.
        wire[wire.length / 2] ^= 0x40;

        // The session encryption's digest check refuses the changed bytes.
        assertThrows(SecurityException.class, () -> readTablePacket(wire));
    }
}

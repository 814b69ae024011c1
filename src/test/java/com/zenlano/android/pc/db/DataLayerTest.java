/*
 * Checks the data layer against a real database file made from the schema text in a per-test
 * temporary folder. Before each test the schema is parsed, the file opened and recreateDatabase
 * run through VersionedSchemaManager, which keeps the stored schema version and the upgrade log in
 * memory instead of in tables. Tests write rows with raw SQL or a query class and read them back
 * through data sources and queries, so each test checks that writer and reader agree on tables,
 * columns and flags. The upgrade tests replace a table or the stored version and then call
 * upgradeDatabaseSchemaIfNeeded. After each test, close() closes whatever connection _db then
 * holds.
 */
package com.zenlano.android.pc.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenlano.android.core.schema.Schema;
import com.zenlano.android.db.sqlite.Database;
import com.zenlano.android.pc.datasource.CalendarDataSource;
import com.zenlano.android.pc.datasource.CarePlanDataSource;
import com.zenlano.android.pc.datasource.PDGMPeriodsDataSource;
import com.zenlano.android.pc.datasource.PatientCarePlanDataSource;
import com.zenlano.android.pc.datasource.PresenterDataSource;
import com.zenlano.android.pc.datasource.bereavement.BereavementRiskAssessmentContactDataSource;
import com.zenlano.android.pc.db.query.ContactsQuery;
import com.zenlano.android.pc.db.query.FormAnswersLocalQuery;
import com.zenlano.android.pc.db.query.FormAnswersQuery;
import com.zenlano.android.pc.db.query.PCStateEPIQuery;
import com.zenlano.android.pc.db.query.PatientCalendarJoinServiceCodesQuery;
import com.zenlano.android.pc.db.query.PatientCalendarQuery;
import com.zenlano.android.pc.db.query.PatientWoundsQuery;
import com.zenlano.android.pc.db.query.PatientAllergiesJoinAllergiesQuery;
import com.zenlano.android.pc.db.query.TherapyAssessmentQuery;
import com.zenlano.android.pc.db.query.patientcareplan.HospiceCarePlanSynchronizer;
import com.zenlano.android.pc.db.query.patientcareplan.PatientCarePlanGoalsDocumentationQuery;
import com.zenlano.business.SchemaManager;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.business.SchemaText;
import com.zenlano.pc.constants.VisitFormat;
import com.zenlano.pc.interfaces.lw.Contacts;
import com.zenlano.pc.interfaces.lw.PCStateEPI;
import com.zenlano.pc.interfaces.lw.PatientCalendarJoinServiceCodes;
import com.zenlano.pc.interfaces.lw.PatientWounds;
import com.zenlano.pc.interfaces.lw.TherapyAssessment;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.CarePlanProblems;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.PatientCarePlan;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.PatientCarePlanGoalsDocumentation;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.PatientCarePlanMapping;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.PatientCarePlanProblems;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The database made from pcschema.xml through the SQLCipher stand-in: data sources read back what
 * the queries wrote, and a schema upgrade brings an older database up to the schema.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataLayerTest {
    /**
     * Gives every test a fresh folder, deleted afterwards, so each test opens a new empty pc.db3
     * and no rows carry over.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Schema _schema;
    private String _path;
    /**
     * May be replaced during a test by getDatabaseReference, so later statements and close() use
     * the connection made there.
     */
    private IDatabase _db;

    /** Version storage and upgrade log that PCSchemaManager keeps in Settings and SchemaUpgradeTableLog. */
    private final class VersionedSchemaManager extends SchemaManager {
        /**
         * The stored version the upgrade reads and then writes back through
         * setDatabaseSchemaVersion; tests assert on it directly.
         */
        int databaseVersion;
        /**
         * Records each added table as its name and each added column as "table.column", in call
         * order.
         */
        final List<String> log = new ArrayList<>();

        VersionedSchemaManager(IDatabase db, Schema schema, int databaseVersion) {
            super(db, schema);
            this.databaseVersion = databaseVersion;
        }

        @Override public int getDatabaseSchemaVersion() { return databaseVersion; }
        @Override public void setDatabaseSchemaVersion(int version) { databaseVersion = version; }
        @Override public String getProgramVersionWithEnvironment() { return "2"; }
        @Override public String getLastProgramVersion() { return "1"; }
        @Override public void logAddTable(String tableName) { log.add(tableName); }
        @Override public void logAddColumn(String tableName, String columnName) { log.add(tableName + "." + columnName); }
        /**
         * Builds a new Database on the same file, key and schema and stores it in _db as well as
         * returning it, so the test goes on with the manager's connection.
         */
        @Override protected IDatabase getDatabaseReference() { return DataLayerTest.this._db = new Database(_path, "key", _schema, null); }
    }

    @Before
    public void createDatabase() throws Exception {
        // as PCApplication.getSchema and getDatabase do
        XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
        // The schema text is read as ASCII; the parsed Schema supplies the tables for every
        // Database built here.
        xpp.setInput(new SchemaText().getSchema(), "ASCII");
        _schema = new Schema(xpp);
        _path = new File(folder.getRoot(), "pc.db3").getPath();
        _db = new Database(_path, "key", _schema, null);
        _db.open();
        // Builds every schema table in the new file; the tests insert into those tables without
        // creating them.
        new VersionedSchemaManager(_db, _schema, 0).recreateDatabase();
    }

    @After
    public void close() {
        // Closes the connection _db holds last, which after an upgrade is the one
        // getDatabaseReference made.
        _db.close();
    }

    @Test
    public void contactDataSourceReadsBackWhatContactsQueryWrote() {
        assertTrue(_db.isValid());
        Contacts contact = new Contacts();
        contact.setProcessID(7001);
        contact.setepiid(42);
        contact.setFirstName("Ann");
        // An apostrophe in the name, which SQL assembled by pasting text would break; the
        // read-back below must return it unchanged.
        contact.setLastName("O'Neil");
        contact.setBereavementContact('N');
        contact.settranstype('A');
        contact.setVisitStatus('U');
        ContactsQuery.saveLW(_db, contact);

        BereavementRiskAssessmentContactDataSource ds =
                new BereavementRiskAssessmentContactDataSource(new PresenterDataSource(_db, null), 7001, null);
        Contacts read = ds.getContact(7001);
        assertNotNull(read);
        assertEquals("O'Neil", read.getLastName());
        assertEquals(Integer.valueOf(42), read.getepiid());
        assertEquals(Character.valueOf('N'), read.getBereavementContact());
        // The assessment name is formed as "Last, First" from the saved contact.
        assertEquals("O'Neil, Ann", ds.getBereavementRiskAssessmentName());
        // no assessment saved yet for the contact
        assertTrue(ds.getBereavementRiskAssessments().isEmpty());

        // as BereavementHelper.setBereavementContact does
        read.setBereavementContact('Y');
        ds.saveContact(read);
        // Saving through the data source and reading again returns the changed flag, so the save
        // updates the existing row.
        assertEquals(Character.valueOf('Y'), ds.getContact(7001).getBereavementContact());
        // An id with no saved contact yields null, not an exception.
        assertNull(ds.getContact(7002));
    }

    @Test
    public void schemaUpgradeAddsMissingColumnsAndKeepsRows() {
        // PdgmHipps as an older schema had it, with a row
        _db.execNonQueryRaw("DROP TABLE PdgmHipps");
        // Rebuilds the table with only two columns, as an older schema had it, so the upgrade has
        // columns to add.
        _db.execNonQueryRaw("CREATE TABLE PdgmHipps(hipps text, rpid integer)");
        _db.execNonQueryRaw("INSERT INTO PdgmHipps(hipps, rpid) VALUES ('1AA11', 5)");

        // A stored version below the schema's, so the upgrade has to run.
        VersionedSchemaManager manager = new VersionedSchemaManager(_db, _schema, 3036);
        manager.upgradeDatabaseSchemaIfNeeded();

        // After upgrading, the stored version equals the schema's.
        assertEquals(_schema.getSchemaVersion(), manager.databaseVersion);
        // The missing lupaThreshold column was added and logged, while the existing hipps column
        // was left alone.
        assertTrue(manager.log.contains("PdgmHipps.lupaThreshold"));
        assertFalse(manager.log.contains("PdgmHipps.hipps"));
        // The upgrade leaves no transaction open.
        assertFalse(_db.inTransaction());

        PDGMPeriodsDataSource ds = new PDGMPeriodsDataSource(new PresenterDataSource(_db, null));
        // The row inserted before the upgrade survives: its rpid 5 is the latest rate period.
        assertEquals(Integer.valueOf(5), ds.getLatestRatePeriod());
        // The added column has no value yet for the old row, so the lookup gives null.
        assertNull(ds.getLupaThresholdByHippsAndRatePeriod("1AA11", 5));
        IQuery update = _db.createQuery("UPDATE PdgmHipps SET lupaThreshold = @threshold WHERE hipps = @hipps");
        update.addParameter("@threshold", 4);
        update.addParameter("@hipps", "1AA11");
        _db.execNonQuery(update);
        // After the update, hipps 1AA11 with period 5 yields 4, while period 6 matches no row and
        // gives null.
        assertEquals(Integer.valueOf(4), ds.getLupaThresholdByHippsAndRatePeriod("1AA11", 5));
        assertNull(ds.getLupaThresholdByHippsAndRatePeriod("1AA11", 6));
    }

    @Test
    public void upgradeLeavesADatabaseNewerThanTheSchemaAlone() {
        _db.execNonQueryRaw("DROP TABLE PdgmHipps");
        // A stored version one above the schema's, so the upgrade must not run.
        VersionedSchemaManager manager = new VersionedSchemaManager(_db, _schema, _schema.getSchemaVersion() + 1);
        manager.upgradeDatabaseSchemaIfNeeded();

        // Nothing logged and the dropped table not recreated show the upgrade was skipped
        // entirely.
        assertTrue(manager.log.isEmpty());
        assertFalse(_db.tableExists("PdgmHipps"));
    }

    @Test
    public void hospiceCarePlanSavedInAVisitIsUploadedOnceAndThenMarkedSynced() {
        // the completed visit 555 of patient 77 holds the care plan lock
        _db.execNonQueryRaw("INSERT INTO Patients1(patientid, csvid, epiid, VisitStatus) VALUES (77, 555, 9, 'C')");
        List<PatientCarePlanMapping> mapping = new ArrayList<>();
        mapping.add(new PatientCarePlanMapping(null, "G1", "I1", 77, "P1", 77, 'A', 900));
        List<PatientCarePlanProblems> problems = new ArrayList<>();
        problems.add(new PatientCarePlanProblems(null, 1, "P1", 2, "Pain", new HDateTime(), 'A', 3, 1, 'N'));
        // Saves one mapping and one problem for patient 77 in visit 555, with empty lists for the
        // other three collections.
        new PatientCarePlanDataSource(new PresenterDataSource(_db, null)).savePatientCarePlan(555,
                new PatientCarePlan(77, mapping, problems, null, null, 555),
                Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), 77);

        HospiceCarePlanSynchronizer synchronizer = new HospiceCarePlanSynchronizer(_db);
        // Each table has exactly one row waiting for upload; countAndClose closes each result
        // after counting.
        assertEquals(1, countAndClose(synchronizer.selectRowsForUpload("PatientCarePlanMapping")));
        assertEquals(1, countAndClose(synchronizer.selectRowsForUpload("PatientCarePlanProblems")));
        // Called for the mapping table only, yet the asserts below expect the problems row and the
        // header lock to be settled as well.
        synchronizer.performPostUploadDeletes("PatientCarePlanMapping");

        // After upload the mapping row is 'S', the problem row is synced 'Y' and the header for
        // patient 77 has no lockId.
        assertEquals("S", _db.execStringScalar(_db.createQuery("SELECT transtype FROM PatientCarePlanMapping")));
        assertEquals("Y", _db.execStringScalar(_db.createQuery("SELECT synced FROM PatientCarePlanProblems")));
        assertNull(_db.execIntScalar(_db.createQuery("SELECT lockId FROM PatientCarePlanHeader WHERE patientId = 77")));
        // A new synchronizer finds nothing more to upload, so the plan is sent once.
        assertEquals(0, countAndClose(new HospiceCarePlanSynchronizer(_db).selectRowsForUpload("PatientCarePlanMapping")));
    }

    @Test
    public void documentingAGoalInAnotherVisitKeepsTheEarlierVisitsDocumentation() {
        // The same goal G1 is documented in visits 555 and 556; the second save must add a row
        // rather than overwrite the first.
        PatientCarePlanGoalsDocumentationQuery.saveLW(_db, new PatientCarePlanGoalsDocumentation(1, 555, "G1", 'A'));
        PatientCarePlanGoalsDocumentationQuery.saveLW(_db, new PatientCarePlanGoalsDocumentation(1, 556, "G1", 'A'));

        assertEquals(Integer.valueOf(1), _db.execIntScalar(_db.createQuery(
                "SELECT count(*) FROM PatientCarePlanGoalsDocumentation WHERE pointCareGoalId = 'G1' AND csvid = 555")));
        assertEquals(Integer.valueOf(1), _db.execIntScalar(_db.createQuery(
                "SELECT count(*) FROM PatientCarePlanGoalsDocumentation WHERE pointCareGoalId = 'G1' AND csvid = 556")));
    }

    @Test
    public void syncedNoKnownAllergiesEntryIsVoidedAndRestoredForUpload() {
        // the synced "no known allergies" entry (AllergyID 0, which has no Allergies row)
        _db.execNonQueryRaw("INSERT INTO PatientAllergies(epiid, csvid, AllergyID, ProcessID, transtype, VisitStatus) VALUES (9, 555, 0, 7001, 'S', 'C')");
        PatientAllergiesJoinAllergiesQuery query = new PatientAllergiesJoinAllergiesQuery(_db);
        HDateTime visitDate = new HDateTime(2026, 11, 14);
        IQuery forUpload = _db.createQuery("SELECT COUNT(*) FROM PatientAllergies WHERE VoidDate = @vdate AND transtype = 'U'");

        // Erasing voids the entry: the count expects one row with VoidDate set to the visit date
        // and transtype 'U'.
        query.eraseNoKnownAllergies(9, 555, visitDate, 0, new HDateTime(), 1);
        forUpload.addParameter("@vdate", visitDate);
        assertEquals(Integer.valueOf(1), _db.execIntScalar(forUpload));

        // uploaded, then no known allergies again
        _db.execNonQueryRaw("UPDATE PatientAllergies SET transtype = 'S'");
        query.saveNoKnownAllergies(9, 555, visitDate, 0, new HDateTime(), 1);
        // Binds @vdate again with another value; the count relies on this replacing the earlier
        // binding and expects the restored entry to carry it with transtype 'U'.
        forUpload.addParameter("@vdate", new HDateTime(1900, 0, 1));
        assertEquals(Integer.valueOf(1), _db.execIntScalar(forUpload));
    }

    @Test
    public void episodeWithOnlyASecondaryPayorLoads() {
        // The service line, branch and demographics rows the episode query joins with episode 9.
        _db.execNonQueryRaw("INSERT INTO ServiceLines(id, description, type) VALUES (1, 'Home Health', 1)");
        _db.execNonQueryRaw("INSERT INTO Branches(code, Name) VALUES ('B1', 'Main')");
        _db.execNonQueryRaw("INSERT INTO Demographics(epiid, PatientID, serviceline, branchcode) VALUES (9, 77, 1, 'B1')");
        // The only funding source for episode 9 has order 'S', so there is no primary payor.
        _db.execNonQueryRaw("INSERT INTO FundingSource(EPIID, payorsourceid, payorsourceorder) VALUES (9, 4, 'S')");

        // PCState.refreshPatientEpisodeAndVisit throws "Episode failed to load" on null
        PCStateEPI episode = new PCStateEPIQuery(_db).loadByEpiid(9);
        // The load must still return the episode, with its patient 77 and a null payor source id.
        assertNotNull(episode);
        assertEquals(Integer.valueOf(77), episode.getPatientID());
        assertNull(episode.getpayorsourceid());
    }

    @Test
    public void formAnswersSavedOutsideAVisitLoadForTheirPatientOnly() {
        // saved outside a visit (csvid -1) for patients 77 and 78, with no order
        _db.execNonQueryRaw("INSERT INTO FormAnswers(csvid, PatientID, questionid, Answer) VALUES (-1, 77, 1, 'Yes'), (-1, 78, 1, 'No')");
        _db.execNonQueryRaw("INSERT INTO FormAnswersLocal(csvid, PatientID, QuestionID, Answer) VALUES (-1, 77, 1, 'Yes'), (-1, 78, 1, 'No')");

        // as LoadAnswersForm.loadSavedAnswers for patient 77's form
        assertEquals(1, new FormAnswersQuery(_db).loadByCsvid(-1, null, 77).size());
        assertEquals(1, new FormAnswersLocalQuery(_db).loadByCsvid(-1, null, 77).size());
    }

    @Test
    public void attachedDatabaseStaysReadableOnItsOwnConnectionWhileATransactionWritesTheMainOne() {
        // as at renew: ICD attached to the main database, PointCare rewritten in a transaction
        // while ICD's own connection reads its creation date
        Database icd = new Database(new File(folder.getRoot(), "icd.db3").getPath(), "key", null, null);
        icd.open();
        icd.execRawMultiple("CREATE TABLE Info (creationdate datetime)");
        IQuery insert = icd.createQuery("INSERT INTO Info(creationdate) VALUES(@creationDate)");
        insert.addParameter("@creationDate", "12/14/2026 09:00:00");
        icd.execNonQuery(insert);
        // Attaches the second file to the main database under the name ICD with the same key.
        _db.attachDatabase(icd, "ICD", "key");

        // A write on the main connection inside a transaction; the read below on the second
        // connection must still return the stored row before commit.
        _db.beginTransaction();
        _db.execNonQueryRaw("DELETE FROM PointCare");
        assertEquals("12/14/2026 09:00:00", icd.execStringScalar(icd.createQuery("SELECT creationdate FROM Info")));
        _db.commitTransaction();
        // The attached file's own connection is closed here; _db is closed after the test.
        icd.close();
    }

    @Test
    public void therapyAssessmentLoadsAnAnswerWithItsItemCategoryAndDiscipline() {
        // Rows chained by ids: category 11, its PT discipline, item 101 in category 11, and an
        // answer for item 101 in visit 555.
        _db.execNonQueryRaw("INSERT INTO TherapyCategories(id, tclid, description, active) VALUES (11, 1, 'Gait', 'Y')");
        _db.execNonQueryRaw("INSERT INTO TherapyCategoryDisciplines(id, tcatid, discipline, active) VALUES (1, 11, 'PT', 'Y')");
        _db.execNonQueryRaw("INSERT INTO TherapyAssessmentItems(id, tcatid, description, answertype, active) VALUES (101, 11, 'Ambulation', 'N', 'Y')");
        _db.execNonQueryRaw("INSERT INTO PatientTherapyAssessmentItemAnswers(epiid, csvid, taiid, comments, visitstatus) VALUES (9, 555, 101, 'Walks 50 ft', 'U')");

        // Runs SelectTherapyAssessment with no parameters and maps the cursor rows to
        // TherapyAssessment objects.
        List<TherapyAssessment> rows = TherapyAssessmentQuery.fillListFromCursor(
                _db.execQuery(_db.createQuery(TherapyAssessmentQuery.SelectTherapyAssessment)));
        assertEquals(1, rows.size());
        assertEquals("PT", rows.get(0).getdiscipline());
        assertEquals("Walks 50 ft", rows.get(0).getcomments());
        assertEquals(Integer.valueOf(555), rows.get(0).getcsvid());
    }

    @Test
    public void parameterWhoseNameStartsAnEarlierOneBindsItsOwnValue() {
        // @epiid is the start of @epiid2, so replacing names by plain text substitution would
        // corrupt @epiid2; the expected result "2/1" shows each name gets its own value.
        IQuery query = _db.createQuery("SELECT @epiid2 || '/' || @epiid");
        query.addParameter("@epiid", 1);
        query.addParameter("@epiid2", 2);
        assertEquals("2/1", _db.execStringScalar(query));
    }

    @Test
    public void aCarePlanSavedInAVisitIsLockedForItsAdmissionUntilTheVisitRestarts() {
        // patient 77 in admission 700
        List<PatientCarePlanMapping> mapping = new ArrayList<>();
        // Patient 77 in admission 700; the plan is saved in visit 555.
        mapping.add(new PatientCarePlanMapping(null, "G1", "I1", 77, "P1", 700, 'A', 900));
        PatientCarePlanDataSource ds = new PatientCarePlanDataSource(new PresenterDataSource(_db, null));
        ds.savePatientCarePlan(555, new PatientCarePlan(77, mapping, null, null, null, 555),
                Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), 700);
        // Loading from visit 555 shows the plan locked by that visit's csvid.
        assertEquals(Integer.valueOf(555), ds.loadAndBuildPatientCarePlanAllDisciplines(77, 555, 700).getLockId());

        // After the restart, a load with csvid -1 sees no lock for admission 700.
        ds.restartVisit(77, 555, 700);
        assertNull(ds.loadAndBuildPatientCarePlanAllDisciplines(77, -1, 700).getLockId());
    }

    @Test
    public void visitCountForADisciplineTakesInItsVisitsThatAreNotAddOns() {
        HDateTime soe = new HDateTime(2026, 10, 1);
        // Two HHA visits of episode 9 on the start date, one at midnight and one at 10:00; the
        // count must include both.
        aideVisits(soe, soe.setTimePart(10, 0, 0, 0));
        assertEquals(2, new CalendarDataSource(new PresenterDataSource(_db, null))
                .countVisitsByDiscipline(9, "HHA", soe, new HDateTime(2026, 11, 29)));
    }

    @Test
    public void calendarEntriesLoadedByVisitFormatAreThoseOfTheEpisodeAndFormat() {
        HDateTime day = new HDateTime(2026, 10, 1);
        // Adds the HHA1 service code, format O, and one episode 9 visit on that day.
        aideVisits(day);
        _db.execNonQueryRaw("INSERT INTO ServiceCodes(SvcCode, SvcCodeid, Discipline, PointCareFormat) VALUES ('SN1', 6, 'SN', 'B')");
        // Two entries that must be left out: episode 9 with format B, and episode 10 with the
        // matching code.
        _db.execNonQueryRaw("INSERT INTO PatientCalendar(epiid, discipline, Codes, scid, transtype, TimeStamp) VALUES "
                + "(9, 'SN', 'SN1', 6, 'A', " + day.getTime() + "), (10, 'HHA', 'HHA1', 5, 'A', " + day.getTime() + ")");

        List<PatientCalendarJoinServiceCodes> entries = new PatientCalendarJoinServiceCodesQuery(_db).loadByVisitDateAndFormat(9, VisitFormat.AIDE, day, false);
        // Only the episode 9 entry with format O is returned, the format this query matches for
        // VisitFormat.AIDE.
        assertEquals(1, entries.size());
        assertEquals(Integer.valueOf(9), entries.get(0).getepiid());
        assertEquals("O", entries.get(0).getPointCareFormat());
    }

    @Test
    public void hhaCarePlanVisitCountTakesInALastDayVisitBeforeTheEndOfEpisodesTime() {
        HDateTime lastDay = new HDateTime(2026, 11, 29);
        // An aide visit at 10:00 on the episode's last day.
        aideVisits(lastDay.setTimePart(10, 0, 0, 0));
        // Maps service code 5 to care plan service 1, which is active, so the visit counts as
        // having an associated service.
        _db.execNonQueryRaw("INSERT INTO CarePlanServicesMapping(scId, cpsId) VALUES (5, 1)");
        _db.execNonQueryRaw("INSERT INTO CarePlanServices(id, active) VALUES (1, 'Y')");
        // An end bound at 23:59 of the last day takes in the 10:00 visit, so the count is 1.
        assertEquals(1, new PatientCalendarQuery(_db).countHHAVisitsWithAssociatedCarePlanServices(9,
                new HDateTime(2026, 10, 1), lastDay.setTimePart(23, 59, 0, 0)));
    }

    @Test
    public void revertingAVisitsCalendarRestoresItsDeletedEntriesAndKeepsItsChangedOnes() {
        // Visit 555 has one entry marked deleted 'D' and one updated 'U'.
        _db.execNonQueryRaw("INSERT INTO PatientCalendar(epiid, csvid, discipline, Codes, scid, transtype) VALUES "
                + "(9, 555, 'HHA', 'HHA1', 5, 'D'), (9, 555, 'HHA', 'HHA2', 5, 'U')");
        new PatientCalendarQuery(_db).revertRecordsByCsvid(555);
        // Reverting sets the deleted entry back to 'S' and leaves the updated one as 'U', listed
        // in Codes order.
        assertEquals("HHA1 S, HHA2 U", _db.execStringScalar(_db.createQuery(
                "SELECT group_concat(Codes || ' ' || transtype, ', ') FROM (SELECT Codes, transtype FROM PatientCalendar ORDER BY Codes)")));
    }

    @Test
    public void carePlanProblemsOfADisciplineAreThoseOfItsInterventionSets() {
        // intervention 1 of set 10 is the nurses' (discipline 1), intervention 1 of set 20 the aides' (2)
        _db.execNonQueryRaw("INSERT INTO Disciplines(dsc_id, dsc_code) VALUES (1, 'SN'), (2, 'HHA')");
        _db.execNonQueryRaw("INSERT INTO CarePlanInterventionDisciplineMapping(interventionid, interventionsetid, dsc_id) VALUES (1, 10, 1), (1, 20, 2)");
        _db.execNonQueryRaw("INSERT INTO CarePlanProblems(problemid, setid, description) VALUES (100, 1, 'Pain'), (200, 1, 'Bathing')");
        _db.execNonQueryRaw("INSERT INTO CarePlanMapping(problemid, interventionid, interventionsetid) VALUES (100, 1, 10), (200, 1, 20)");

        // Asking for discipline 1 yields only Pain, so problems reached through other disciplines'
        // sets are left out.
        List<CarePlanProblems> problems = new CarePlanDataSource(_db).getProblemsByDiscipline(1);
        assertEquals(1, problems.size());
        assertEquals("Pain", problems.get(0).getText());
    }

    @Test
    public void aWoundAssessmentTheDatabaseRefusesLeavesNoTransactionOpen() {
        _db.execNonQueryRaw("INSERT INTO PatientWounds(epiid, csvid, location, Width) VALUES (9, 555, 1, 2.0)");
        // Loads the wound just inserted, as the app would before saving it.
        PatientWounds wound = new PatientWoundsQuery(_db).loadByPatientWoundsEpiid(9).get(0);
        // the database now refuses changes to wounds, as a full disk does
        _db.execNonQueryRaw("CREATE TRIGGER refuse BEFORE UPDATE ON PatientWounds BEGIN SELECT RAISE(ABORT, 'disk full'); END");

        // The save is expected to fail once the trigger aborts the update; the exception is
        // ignored, and only the transaction state after it is checked.
        try {
            PatientWoundsQuery.saveLWRaw(_db, wound);
        } catch (Exception e) {}
        // The failed save leaves no transaction open on the connection.
        assertFalse(_db.inTransaction());
    }

    /** Aide visits of episode 9 (service code HHA1, id 5, visit format O) at the given times. */
    private void aideVisits(HDateTime... times) {
        // Inserts the HHA1 service code on each call, so each test here calls this once with all
        // its times.
        _db.execNonQueryRaw("INSERT INTO ServiceCodes(SvcCode, SvcCodeid, Discipline, PointCareFormat) VALUES ('HHA1', 5, 'HHA', 'O')");
        for (HDateTime time : times)
            _db.execNonQueryRaw("INSERT INTO PatientCalendar(epiid, discipline, Codes, scid, transtype, TimeStamp) VALUES (9, 'HHA', 'HHA1', 5, 'A', " + time.getTime() + ")");
    }

    /**
     * Reads the row count and then closes the result, so no cursor stays open after counting.
     */
    private static int countAndClose(IQueryResult result) {
        int count = result.getRowCount();
        result.close();
        return count;
    }
}

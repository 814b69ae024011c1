/*
 * Builds a small database in a temporary folder with one episode and visit for patient 50, four
 * attachment types and attachments for two patients, then opens an AttachmentsPresenter on that
 * visit with a RecordingView, so every test starts from the same listed rows. The helpers exec and
 * attachment write rows, and listed reads back the comments column of the presenter's list, which
 * is how each test checks what is shown. The network switch set through MaintenanceTestApplication
 * is static, so it is put back online after each test, before the database is closed.
 */
package com.zenlano.pc.business.services.attachments;


import com.zenlano.android.pc.ui.HostedPCApplication;
import com.zenlano.business.ListHolder;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IListHolder;
import com.zenlano.interfaces.IQuery;
import com.zenlano.pc.business.MaintenanceTestApplication;
import com.zenlano.pc.business.MaintenanceTestApplication.RecordingView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.constants.ViewTypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A patient's attachments: the list synced for the patient, newest first, filtered by
 * type (the wound photo types count as one), the details of one, and, since the file itself comes
 * from the Falcon server, the refusal to download it without a network.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedPCApplication.class)
public class AttachmentsPresenterTest
{
    /**
     * A new folder per test, so each test starts on a fresh database file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private IDatabase _db;
    /**
     * Records the calls the presenter makes on its view: of(name) gives them per method, each as
     * its list of arguments, and answers holds the replies the view gives to prompts such as a
     * message box.
     */
    private final RecordingView _view = new RecordingView();
    private AttachmentsPresenter _attachments;

    @Before
    public void open() throws Exception
    {
        _db = MaintenanceTestApplication.install(folder.getRoot());
        exec("INSERT INTO Disciplines (dsc_code, dsc_id) VALUES ('SN', 1)");
        exec("INSERT INTO Branches (code) VALUES ('B1')");
        exec("INSERT INTO ServiceCodes (SvcCode, SvcCodeid, VisitType, Discipline, PointCareFormat, active) VALUES ('SN01', 10, 'ROUTINE', 'SN', 'B', 'Y')");
        exec("INSERT INTO ServiceLines (id, type) VALUES (1, 1)");
        // Episode 5 belongs to patient 50, and the visit below (csvid 7) to episode 5, which is
        // how refreshPatientEpisodeAndVisit(7) reaches the patient.
        exec("INSERT INTO Demographics (epiid, PatientID, serviceline, branchcode, locationTypeID, episodestartdate) VALUES (5, 50, 1, 'B1', 1, @date)", new HDateTime(2026, 9, 1));
        exec("INSERT INTO Patients1 (csvid, epiid, SvcCode, VisitDate, VisitStatus, VisitNumber) VALUES (7, 5, 'SN01', @date, 'U', 1)", new HDateTime(2026, 11, 10));
        exec("INSERT INTO AttachmentTypes (atid, description, active) VALUES (0, 'Wound Photos', 'Y')");
        exec("INSERT INTO AttachmentTypes (atid, description, active) VALUES (1, 'Wound Attachments', 'Y')");
        exec("INSERT INTO AttachmentTypes (atid, description, active) VALUES (3, 'Consent', 'Y')");
        exec("INSERT INTO AttachmentTypes (atid, description, active) VALUES (4, 'Orders', 'Y')");
        // Patient 50 gets a consent form and two wound items: Heel (type 0) with a visit date and
        // Heel scan (type 1) with only an insert date; the patient 60 row must never be listed.
        attachment(50, 3, "Consent form", new HDateTime(2026, 10, 1), null);
        attachment(50, 0, "Heel", new HDateTime(2026, 10, 5), null);
        attachment(50, 1, "Heel scan", null, new HDateTime(2026, 9, 1));
        attachment(60, 3, "Another patient", new HDateTime(2026, 10, 2), null);

        final PCState state = new PCState(_db);
        state.refreshPatientEpisodeAndVisit(7);
        _attachments = new AttachmentsPresenter(state);
        // The list and the type dropdown are filled here, before any test reads them.
        _attachments.onCreatedFromView(_view.view, null);
    }

    @After
    public void close() throws Exception
    {
        // Undoes the offline() call made by the no-network test, since the switch is set
        // statically and would outlive that test.
        MaintenanceTestApplication.online();
        _db.close();
    }

    private void exec(final String sql, final Object... date)
    {
        final IQuery query = _db.createQuery(sql);
        if (date.length > 0)
            query.addParameter("@date", date[0]);
        _db.execNonQuery(query);
    }

    /**
     * The comments text is stored as both DocID and comments; callers pass null for whichever date
     * they leave out.
     */
    private void attachment(final int patient, final int type, final String comments, final HDateTime visit, final HDateTime inserted)
    {
        final IQuery insert = _db.createQuery("INSERT INTO Attachments (PatientID, doctypeid, DocID, comments, visitdate, insertdate, mimetype)"
                + " VALUES (@patient, @type, @comments, @comments, @visit, @inserted, 'image/jpeg')");
        insert.addParameter("@patient", patient);
        insert.addParameter("@type", type);
        insert.addParameter("@comments", comments);
        insert.addParameter("@visit", visit);
        insert.addParameter("@inserted", inserted);
        _db.execNonQuery(insert);
    }

    /** The comments of the listed attachments, in list order. */
    private List<String> listed()
    {
        // Each row's ListHolder carries its SET_TEXT attributes; only the one aimed at
        // ATTACHMENT_ITEM_COMMENTS is taken, so a row without it adds nothing to the result.
        final List<String> comments = new ArrayList<>();
        for (int i = 0; i < _attachments.getListItemCount(AttachmentsPresenter.ATTACHMENTS_LIST_VIEW); i++)
            for (IListHolder.RowAttribute attribute : ((ListHolder) _attachments.getListItemData(AttachmentsPresenter.ATTACHMENTS_LIST_VIEW, i)).getRowAttributes())
                if (attribute.Action == IListHolder.AttributeType.SET_TEXT && attribute.PresenterID == AttachmentsPresenter.ATTACHMENT_ITEM_COMMENTS)
                    comments.add((String) attribute.Obj);
        return comments;
    }

    @Test
    public void thePatientsAttachmentsAreListedNewestFirstAndFilteredByType()
    {
        // Heel, with the later visit date, comes before Consent form; Heel scan, which has no
        // visit date, is last, and the patient 60 row is absent.
        assertEquals(Arrays.asList("Heel", "Consent form", "Heel scan"), listed());
        // The first dropdown call's second argument: ALL, then the types that have this patient's
        // attachments; Orders has none, and type 0 is not offered on its own.
        assertEquals(Arrays.asList("ALL", "Consent", "Wound Attachments"),
                _view.of("setDropDownListItems").get(0).get(1));

        // Position 2 in that list is Wound Attachments, and it brings both the type 0 Heel and the
        // type 1 Heel scan.
        _attachments.onDropDownItemSelected(2, AttachmentsPresenter.ATTCHMENTS_TYPE_SPINNER, "Wound Attachments", 2);
        assertEquals(Arrays.asList("Heel", "Heel scan"), listed());
        _attachments.onDropDownItemSelected(1, AttachmentsPresenter.ATTCHMENTS_TYPE_SPINNER, "Consent", 1);
        assertEquals(Arrays.asList("Consent form"), listed());

        // After the Consent filter row 0 is Consent form; clicking it with its own tag opens its
        // details in an HtmlTextView.
        _attachments.onListItemClick(AttachmentsPresenter.ATTACHMENTS_LIST_VIEW, 0,
                ((ListHolder) _attachments.getListItemData(AttachmentsPresenter.ATTACHMENTS_LIST_VIEW, 0)).getReturnTagReference());
        assertEquals(ViewTypes.HtmlTextView, _view.of("startView").get(0).get(0));
    }

    @Test
    public void withoutANetworkNoDownloadIsStarted() throws Exception
    {
        MaintenanceTestApplication.offline();
        // The reply the view gives to the message box that the long click raises.
        _view.answers.add(ResourceString.ACTION_CLOSE);

        // A long click asks for the file itself, which must be refused while offline.
        _attachments.onListItemLongClick(AttachmentsPresenter.ATTACHMENTS_LIST_VIEW, 0,
                ((ListHolder) _attachments.getListItemData(AttachmentsPresenter.ATTACHMENTS_LIST_VIEW, 0)).getReturnTagReference(), 0);

        assertEquals(Arrays.<Object>asList(ResourceString.ATS_NO_CONNECTIVITY.toString()), _view.of("showMessageBox").get(1));
        assertTrue(_view.of("startView").isEmpty());
    }

    @Test
    public void withTheNewICCAnAttachmentOfABodyPartIsListed() throws Exception
    {
        // Episode 5 is marked to use version 2 of the anatomical figure.
        exec("INSERT INTO EpisodeFlags (epiid, flag, value) VALUES (5, 'ICCAnatomicalFigureVersion', '2')");
        // A type 1 attachment tied to body part 3, with a later visit date than Heel, so it heads
        // the list.
        exec("INSERT INTO Attachments (PatientID, doctypeid, DocID, comments, visitdate, mimetype, bpid)"
                + " VALUES (50, 1, 'Sacrum scan', 'Sacrum scan', @date, 'image/jpeg', 3)", new HDateTime(2026, 10, 7));
        // A fresh state and presenter are built so they see the flag and row added after setUp;
        // listed() reads _attachments, hence the assignment below.
        final PCState state = new PCState(_db);
        state.refreshPatientEpisodeAndVisit(7);
        final AttachmentsPresenter attachments = new AttachmentsPresenter(state);
        attachments.onCreatedFromView(new RecordingView().view, null);
        _attachments = attachments;

        // the new ICC lists no old wound photos
        assertEquals(Arrays.asList("Sacrum scan", "Consent form", "Heel scan"), listed());
    }
}

/*
 * Builds a fresh schema database for each test and adds one service code, SN01 with id 10, plus
 * four claim codes linked to it. Each test then adds a visit with its payors and asks
 * ClaimCodesHelper which codes it offers and what it saved. Every helper reads the visit from
 * PCState, so visit must run before any helper is made. Saved codes are checked by building a new
 * helper, which loads them from the database and not from the previous helper's memory.
 */
package com.zenlano.pc.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.pc.interfaces.lw.PCStateCSV;
import com.zenlano.pc.interfaces.lw.PatientClaimCodes;
import com.zenlano.pc.interfaces.lw.VisitClaimCodes;

import java.util.ArrayList;
import java.util.Arrays;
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

/**
 * Claim codes of a visit: the codes the visit's payors allow, as the claim code list
 * and editor load them, and the patient's codes saved for the visit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ClaimCodesHelperTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static final int CSVID = 100;
    private static final int EPIID = 5;
    /**
     * Month 5 is June, so the visit is on 10 June 2026.
     */
    private static final HDateTime VISIT_DATE = new HDateTime(2026, 5, 10);

    private IDatabase _db;
    private PCState _pcstate;

    @Before
    public void createVisit() throws Exception
    {
        _db = BusinessTestApplication.createDatabase(folder.getRoot());
        // An empty settings map makes every setting read as N.
        BusinessTestApplication.install(_db, Collections.<String, String>emptyMap());
        exec("INSERT INTO Disciplines (dsc_code, dsc_id) VALUES ('SN', 1)");
        exec("INSERT INTO ServiceCodes (SvcCode, SvcCodeid, VisitType, Discipline, PointCareFormat, active)"
                + " VALUES ('SN01', 10, 'ROUTINE', 'SN', 'B', 'Y')");
        // G0299 current PPS code, G0162 an expired one, 99211 a CPT code, 97607 disposable NPWT
        claimCode(1, "G0299", 2, null);
        claimCode(2, "99211", 1, null);
        // Its effectiveto of 1 January 2025 lies before the visit date, so this code has expired
        // for the visit.
        claimCode(3, "G0162", 2, new HDateTime(2025, 0, 1));
        claimCode(4, "97607", 4, null);

        _pcstate = new PCState(_db);
    }

    @After
    public void close()
    {
        _db.close();
    }

    private void exec(final String sql, final Object... parameters)
    {
        final IQuery query = _db.createQuery(sql);
        // Parameters come as name and value pairs, so the loop steps by two.
        for (int i = 0; i < parameters.length; i += 2)
            query.addParameter((String) parameters[i], parameters[i + 1]);
        _db.execNonQuery(query);
    }

    private void claimCode(final int codeid, final String code, final int type, final HDateTime effectiveTo)
    {
        // The code string is bound to both the code column and the description column.
        exec("INSERT INTO ClaimCodes (codeid, code, description, claimcodetype, effectiveto)"
                + " VALUES (" + codeid + ", @code, @code, " + type + ", @to)",
                "@code", code, "@to", effectiveTo);
        // Every code is allowed for service code id 10, so the payors and the code types alone
        // decide which codes the helper offers.
        exec("INSERT INTO ClaimCodeServiceCodes (scid, codeid) VALUES (10, " + codeid + ")");
    }

    /** The visit on a service line, paid by one primary payor of a workflow and payor type. */
    private void visit(final int serviceLine, final int workflow, final int payorType)
    {
        exec("INSERT INTO Patients1 (CSVID, EPIID, SvcCode, ServiceLine, VisitDate, VisitStatus)"
                + " VALUES (" + CSVID + ", " + EPIID + ", 'SN01', " + serviceLine + ", @date, 'U')",
                "@date", VISIT_DATE);
        // Adds one FundingSource row with payorsourceorder P and no additional claim codes;
        // workflow and payor type are the two numbers the tests vary.
        exec("INSERT INTO FundingSource (EPIID, type, payortypeid, payorsourceorder, useadditionalclaimcodes)"
                + " VALUES (" + EPIID + ", " + workflow + ", " + payorType + ", 'P', 'N')");
        final PCStateCSV csv = new PCStateCSV();
        csv.setcsvid(CSVID);
        csv.setSvcCode("SN01");
        csv.setVisitDate(VISIT_DATE);
        // The status U set here is the status that saved codes are later read back with.
        csv.setVisitStatus('U');
        csv.setVisitNumber(1);
        _pcstate.Visit.set(csv);
    }

    private static List<String> codes(final List<VisitClaimCodes> list)
    {
        final List<String> codes = new ArrayList<String>();
        for (VisitClaimCodes code : list)
            codes.add(code.getcode());
        return codes;
    }

    @Test
    public void medicareVisitOffersCurrentGCodesAndKeepsTheSavedOne()
    {
        visit(1, 1, 57);
        final ClaimCodesHelper helper = new ClaimCodesHelper(_db, _pcstate);

        assertTrue(helper.hasPossibleClaimCodes());
        // Of the four codes only G0299 is offered: 99211 and 97607 are of other types, and G0162
        // has expired.
        assertEquals(Collections.singletonList("G0299"), codes(helper.getPossibleClaimCodes()));
        // Nothing is saved yet, so the visit has no G code.
        assertFalse(helper.hasGCode());

        final PatientClaimCodes code = new PatientClaimCodes();
        code.setcodeid(1);
        code.setstart(VISIT_DATE);
        helper.addPatientClaim(code);
        helper.savePatientClaimCodes();

        final ClaimCodesHelper reloaded = new ClaimCodesHelper(_db, _pcstate);
        assertEquals(1, reloaded.getPatientClaimCodes().size());
        assertTrue(reloaded.hasGCode());
        assertEquals(Integer.valueOf(1), reloaded.getGCode().getcodeid());
        // The saved code carries the visit's status U from the PCStateCSV, although the
        // PatientClaimCodes object never set one.
        assertEquals(Character.valueOf('U'), reloaded.getGCode().getvisitStatus());
        assertEquals(0, reloaded.findGCodePosition());

        // deleting at once removes the row, as the list screen does
        reloaded.deletePatientClaim(reloaded.getGCode(), true);
        assertFalse(new ClaimCodesHelper(_db, _pcstate).hasGCode());
    }

    @Test
    public void medicareAndPrivateInsuranceVisitKeepsItsCodesOfBothTypes()
    {
        visit(1, 1, 57);
        exec("INSERT INTO FundingSource (EPIID, type, payortypeid, payorsourceorder, useadditionalclaimcodes)"
                + " VALUES (" + EPIID + ", 2, 1, 'S', 'N')");
        final ClaimCodesHelper helper = new ClaimCodesHelper(_db, _pcstate);
        assertEquals(Arrays.asList("99211", "G0299"), codes(helper.getPossibleClaimCodes()));

        for (final int codeid : new int[] { 1, 2 })
        {
            final PatientClaimCodes code = new PatientClaimCodes();
            code.setcodeid(codeid);
            code.setstart(VISIT_DATE);
            helper.addPatientClaim(code);
        }
        helper.savePatientClaimCodes();
        final ClaimCodesHelper reopened = new ClaimCodesHelper(_db, _pcstate);
        assertEquals(2, reopened.getPatientClaimCodes().size());

        // the list screen saves its whole set again, in place of the saved one
        reopened.savePatientClaimCodes();
        // Saving the same two codes again still leaves two rows, so the save replaces the stored
        // set instead of adding to it.
        assertEquals(2, new ClaimCodesHelper(_db, _pcstate).getPatientClaimCodes().size());
    }

    @Test
    public void privateInsuranceOffersCptCodesOnly()
    {
        visit(1, 2, 1);
        final ClaimCodesHelper helper = new ClaimCodesHelper(_db, _pcstate);

        assertEquals(Collections.singletonList("99211"), codes(helper.getPossibleClaimCodes()));
        // Code 2 is 99211, a CPT code. Code 1, G0299, is not among this visit's possible codes, so
        // it is not found.
        assertFalse(helper.isGCode(2));
        assertNull(helper.findClaimCode(1));
    }

    @Test
    public void hospiceVisitHasNoClaimCodes()
    {
        visit(2, 1, 57);

        assertFalse(new ClaimCodesHelper(_db, _pcstate).hasPossibleClaimCodes());
    }

    @Test
    public void npwtEditorFindsTheDisposableNpwtCode()
    {
        visit(1, 1, 57);
        final ClaimCodesHelper helper = new ClaimCodesHelper(_db, _pcstate,
                com.zenlano.pc.business.presenters.claimcodes.ClaimCodeTypes.DISPOSABLE_NPWT);
        assertEquals(Collections.singletonList("97607"), codes(helper.getPossibleClaimCodes()));
        assertTrue(helper.isNPWTCode(4));

        final PatientClaimCodes code = new PatientClaimCodes();
        code.setcodeid(4);
        code.setstart(VISIT_DATE);
        // savePatientClaimCode stores the single code directly, without addPatientClaim and a bulk
        // save.
        helper.savePatientClaimCode(code);

        assertEquals(Integer.valueOf(4), helper.getPatientNPWTClaimCode().getcodeid());
    }
}

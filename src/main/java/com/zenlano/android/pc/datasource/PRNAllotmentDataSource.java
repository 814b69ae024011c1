/*
 * Holds the PRN allotment data for one episode, visit and order, loading each list from the
 * database the first time it is asked for and keeping it until a reset method clears it. loadCache
 * fills the three allotment lists, while loadSupplementaryCache fills the discipline list and
 * clears the two lists that depend on a discipline and service line type, so their next getter
 * queries again. Saves go straight to the database and leave the cached lists as they are, so
 * callers use resetPRNAllotment before the getters can return saved rows.
 */
package com.zenlano.android.pc.datasource;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.DisciplinesQuery;
import com.zenlano.android.pc.db.query.PRNReasonsQuery;
import com.zenlano.android.pc.db.query.PatientPRNAllotmentDetailsQuery;
import com.zenlano.android.pc.db.query.PatientPRNAllotmentDetailsVisitsQuery;
import com.zenlano.android.pc.db.query.PatientPRNAllotmentQuery;
import com.zenlano.android.pc.db.query.QuantityPeriodQuery;
import com.zenlano.interfaces.HDate;
import com.zenlano.pc.interfaces.lw.Disciplines;
import com.zenlano.pc.interfaces.lw.PRNReasons;
import com.zenlano.pc.interfaces.lw.PatientPRNAllotment;
import com.zenlano.pc.interfaces.lw.PatientPRNAllotmentDetails;
import com.zenlano.pc.interfaces.lw.PatientPRNAllotmentDetailsVisits;
import com.zenlano.pc.interfaces.lw.QuantityPeriod;

import java.util.List;

public class PRNAllotmentDataSource extends BaseDataSource {

    /**
     * The episode, visit and order ids are fixed at construction and scope every query that takes
     * them.
     */
    private int _epiid;
    private int _csvid;
    private String _orderID;
    /**
     * Only setOrderDate assigns this, so it stays null until that is called.
     */
    private HDate _orderDate;

    /**
     * A null list means not yet loaded; if a query itself returns null, the next getter call runs
     * the query again.
     */
    private List<PatientPRNAllotment> _prnAllotments = null;
    private List<PatientPRNAllotmentDetails> _prnAllotmentDetails = null;
    private List<PatientPRNAllotmentDetailsVisits> _prnAllotmentVisits = null;
    private List<Disciplines> _disciplines = null;
    private List<QuantityPeriod> _quantityPeriods = null;
    private List<PRNReasons> _prnReasons = null;

    private PatientPRNAllotmentQuery _patientPRNAllotmentQuery;
    private PatientPRNAllotmentDetailsQuery _patientPRNAllotmentDetailsQuery;
    private PatientPRNAllotmentDetailsVisitsQuery _patientPRNAllotmentDetailsVisitsQuery;
    private DisciplinesQuery _disciplinesQuery;
    private QuantityPeriodQuery _quantityPeriodQuery;
    private PRNReasonsQuery _prnReasonsQuery;


    /**
     * The query objects read _db after super(ds) has returned, so they use whatever database the
     * base constructor set from ds.
     */
    public PRNAllotmentDataSource(BaseDataSource ds, int epiid, int csvid, String orderID) {
        super(ds);
        _epiid = epiid;
        _csvid = csvid;
        _orderID = orderID;

        _patientPRNAllotmentQuery = new PatientPRNAllotmentQuery(_db);
        _patientPRNAllotmentDetailsQuery = new PatientPRNAllotmentDetailsQuery(_db);
        _patientPRNAllotmentDetailsVisitsQuery = new PatientPRNAllotmentDetailsVisitsQuery(_db);
        _disciplinesQuery = new DisciplinesQuery(_db);
        _quantityPeriodQuery = new QuantityPeriodQuery(_db);
        _prnReasonsQuery = new PRNReasonsQuery(_db);
    }

    @Override
    public BaseDataSource  loadCache() {
        getPRNAllotments();
        getPRNAllotmentDetails();
        getPRNAllotmentDetailsVisits();
        return this;
    }

    /**
     * Disciplines are loaded and kept, while quantity periods and reasons are only cleared,
     * because loading them needs a discipline and service line type.
     */
    public void loadSupplementaryCache() {
        getDisciplines();
        resetQuantityPeriods();
        resetPRNReasons();
    }

    public List<PatientPRNAllotment> getPRNAllotments() {
        if (_prnAllotments == null) {
            _prnAllotments = _patientPRNAllotmentQuery.loadPatientPRNAllotmentByEpiid(_epiid);
        }
        return _prnAllotments;
    }

    public List<PatientPRNAllotmentDetails> getPRNAllotmentDetails() {
        if (_prnAllotmentDetails == null) {
            _prnAllotmentDetails = _patientPRNAllotmentDetailsQuery.loadPatientPRNAllotmentDetailsByEpiid(_epiid);
        }
        return _prnAllotmentDetails;
    }

    public List<PatientPRNAllotmentDetailsVisits> getPRNAllotmentDetailsVisits() {
        if (_prnAllotmentVisits == null) {
            _prnAllotmentVisits = _patientPRNAllotmentDetailsVisitsQuery.loadByPatientPRNAllotmentDetailsVisitsEpiid(_epiid);
        }
        return _prnAllotmentVisits;
    }

    public List<Disciplines> getDisciplines() {
        if (_disciplines == null) {
            _disciplines = _disciplinesQuery.loadDisciplinesWithPRNReasons();
        }
        return _disciplines;
    }

    /**
     * The arguments matter only on the first load: after loading for discipline 1, a call for
     * discipline 2 returns discipline 1's list until resetQuantityPeriods clears it.
     */
    public List<QuantityPeriod> getQuantityPeriodsByDisciplineServiceLineType(int disciplineID, int serviceLineType) {
        if (_quantityPeriods == null) {
            _quantityPeriods = _quantityPeriodQuery.loadActiveByDiscplineServiceLineType(disciplineID, serviceLineType);
        }
        return _quantityPeriods;
    }

    /**
     * Cached the same way as quantity periods: the first arguments decide the list until
     * resetPRNReasons is called.
     */
    public List<PRNReasons> getPRNReasonsByDisciplineServiceLineType(int disciplineID, int serviceLineType) {
        if (_prnReasons == null) {
            _prnReasons = _prnReasonsQuery.loadActiveByDiscplineServiceLineType(disciplineID, serviceLineType);
        }
        return _prnReasons;
    }

    public String getOrderID() {
        return _orderID;
    }

    public HDate getOrderDate() {
        return _orderDate;
    }

    public void setOrderDate(HDate orderDate) {
        _orderDate = orderDate;
    }

    public void resetQuantityPeriods() {
        _quantityPeriods = null;
    }

    public void resetPRNReasons() {
        _prnReasons = null;
    }

    /**
     * Clears the allotments and their details but keeps the detail visits list.
     */
    public void resetPRNAllotment() {
        _prnAllotments = null;
        _prnAllotmentDetails = null;
    }

    /**
     * Writes directly through the static query and does not update or clear the cached lists.
     */
    public void savePRNAllotment(PatientPRNAllotment prnAllotment) {
        PatientPRNAllotmentQuery.saveLW(_db, prnAllotment);
    }

    public void savePRNAllotmentDetails(PatientPRNAllotmentDetails prnAllotmentDetails) {
        PatientPRNAllotmentDetailsQuery.saveLW(_db, prnAllotmentDetails);
    }

    /**
     * Queries the database on each call instead of using the cached allotments.
     */
    public boolean hasPRNAllotmentOtherThanOrder() {
        return _patientPRNAllotmentQuery.hasPRNAllotmentOtherThanOrder(_epiid, _orderID);
    }

    public boolean hasPRNAllotmentOtherThanVisit() {
        return _patientPRNAllotmentQuery.hasPRNAllotmentOtherThanVisit(_epiid, _csvid);
    }
}

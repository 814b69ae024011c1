/*
 * Shared base for patient medication data sources: it keeps a patient ID, an episode ID and a set
 * of queries on one database handle. Reads and writes of meds, frequencies, interaction notes and
 * IDG conversion orders all go through those queries. Subclasses decide how active meds and
 * name-ordered med lists are loaded. Reverting a conversion runs inside one transaction, and a
 * restore point of the PatientMeds table can be taken once per patient.
 */
package com.zenlano.pc.business.patientmeds;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.DemographicsQuery;
import com.zenlano.android.pc.db.query.MedFrequenciesQuery;
import com.zenlano.android.pc.db.query.NewOrderDetailQuery;
import com.zenlano.android.pc.db.query.NewOrdersQuery;
import com.zenlano.android.pc.db.query.NoteTypesQuery;
import com.zenlano.android.pc.db.query.NotesQuery;
import com.zenlano.android.pc.db.query.PatientMedsJoinMedFinRespJoinRoutesQuery;
import com.zenlano.android.pc.db.query.PatientMedsJoinPatientMedUnderstandingQuery;
import com.zenlano.android.pc.db.query.PatientMedsQuery;
import com.zenlano.android.pc.db.query.RestoreTableQuery;
import com.zenlano.android.pc.db.query.SavePointTableDataHandler;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.constants.MedIdSource;
import com.zenlano.pc.interfaces.lw.MedFrequencies;
import com.zenlano.pc.interfaces.lw.NewOrderDetail;
import com.zenlano.pc.interfaces.lw.NewOrders;
import com.zenlano.pc.interfaces.lw.Notes;
import com.zenlano.pc.interfaces.lw.PatientMeds;
import com.zenlano.pc.interfaces.lw.PatientMedsJoinMedFinRespJoinRoutes;

import java.io.IOException;
import java.util.List;

public abstract class PatientMedsBaseDataSource extends BaseDataSource {
    protected int _patientID;
    protected int _episodeID;
    protected PatientMedsQuery _patientMedsQuery;
    protected PatientMedsJoinMedFinRespJoinRoutesQuery _patientMedsJoinMedFinRespJoinRoutesQuery;
    private MedFrequenciesQuery _medFrequenciesQuery;
    private NoteTypesQuery _noteTypesQuery;
    private NotesQuery _notesQuery;
    private NewOrdersQuery _newOrdersQuery;
    /**
     * Filled on the first call to getMedFrequencies and returned as the same list on later calls.
     */
    private List<MedFrequencies> _medFrequencies;

    /**
     * Leaves both IDs at zero and every query field null, so any method that uses a query needs an
     * instance built with the three-argument constructor.
     */
    public PatientMedsBaseDataSource(BaseDataSource ds)
    {
        super(ds);
    }

    public PatientMedsBaseDataSource(BaseDataSource ds, int patientID, int episodeID)
    {
        super(ds);
        this._patientID = patientID;
        this._episodeID = episodeID;
        this._patientMedsQuery = new PatientMedsQuery(_db);
        this._patientMedsJoinMedFinRespJoinRoutesQuery = new PatientMedsJoinMedFinRespJoinRoutesQuery(_db);
        this._medFrequenciesQuery = new MedFrequenciesQuery(_db);
        this._noteTypesQuery = new NoteTypesQuery(_db);
        this._notesQuery = new NotesQuery(_db);
        this._newOrdersQuery = new NewOrdersQuery(_db);
    }

    public List<MedFrequencies> getMedFrequencies() {
        // If loadAll returns null the cache stays empty, so the next call queries again.
        if (_medFrequencies == null){
            _medFrequencies = _medFrequenciesQuery.loadAll();
        }
        return _medFrequencies;
    }

    public int getMedicationInteractionNoteTypeID(){
        return _noteTypesQuery.getMedicationInteractionNoteTypeID();
    }

    public List<Notes> getMedInteractionNotes(int noteType){
        return _notesQuery.loadNotesByEpiidAndNoteType(_episodeID, noteType);
    }

    /**
     * Writes to the episode passed in, not to this instance's own episode ID.
     */
    public void updateDemographicsMedIdSource(int episodeID, MedIdSource idSrc){
        DemographicsQuery.updateMedIdSource(_db, episodeID, idSrc);
    }

    public abstract List<PatientMeds> loadActivePatientMeds(HDateTime sqlEffectiveCustomLocalDateTime);
    public List<PatientMeds> loadConvertedMedsForPatient(){
        return _patientMedsQuery.loadConvertedMedsForPatient(_patientID);
    }
    public PatientMeds getNoMedsRecord()
    {
        return _patientMedsQuery.getNoMedsRecord(_patientID);
    }
    public void savePatientMed(PatientMeds patientMed){
        PatientMedsQuery.saveLW(_db, patientMed);
    }
    public abstract List<PatientMedsJoinMedFinRespJoinRoutes> loadPatientMedsOrderByMedName();

    public abstract List<PatientMedsJoinMedFinRespJoinRoutes> loadActivePatientMedsOrderByMedName(HDateTime sqlEffectiveCustomLocalDateTime);

    public NewOrders loadIdgMedsConversionOrder(String description){
        return _newOrdersQuery.loadIdgMedsConversionOrder(_episodeID, description);
    }

    /**
     * Saves the order before its detail, each through its own static saveLW call.
     */
    public void saveIdgMedsConversionOrder(NewOrders order, NewOrderDetail detail){
        NewOrdersQuery.saveLW(_db, order);
        NewOrderDetailQuery.saveLW(_db, detail);
    }

    /**
     * Saving the order as DELETED, removing its details and reverting the patient's med
     * understanding records happen as one unit; any exception rolls all of them back and is
     * rethrown unchanged.
     */
    public void revertIdgMedsConversionOrder(NewOrders order, int patientenvtermid){
        try{
            _db.beginTransaction();
            order.setLWState(LWBase.LWStates.DELETED);
            NewOrdersQuery.saveLW(_db, order);
            _newOrdersQuery.deleteOrderDetails(order.getorderid());
            new PatientMedsJoinPatientMedUnderstandingQuery(_db).revertRecords(this._episodeID, patientenvtermid, _patientID);
            _db.commitTransaction();
        } catch (Exception ex){
            _db.rollbackTransaction();
            throw ex;
        }
    }

    public void createPatientMedsRestorePoint(){
        final String tableName = "PatientMeds";
        // Only the first call for a patient takes a snapshot; once a restore point exists for this
        // patient and the PatientMeds table, later calls do nothing.
        if(!RestoreTableQuery.restorePointExistsForPatientAndTable(_db, tableName, this._patientID )){
            try{
            SavePointTableDataHandler handler = new SavePointTableDataHandler(this._db);
            RestoreTableQuery.saveTablePatientID(this._db, tableName, this._patientID, handler);
            }
            catch(IOException e){
            _db.rollbackTransaction();
            throw new IllegalStateException(e);
            }
        }
    }
}

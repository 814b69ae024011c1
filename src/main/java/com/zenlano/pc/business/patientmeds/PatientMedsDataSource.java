/*
 * Non-enhanced patient medication source. Each load is scoped to the episode ID given at
 * construction, and active loads are also filtered by the supplied effective date and time.
 * Name-ordered lists are read through the joined meds query set up by the base class.
 */
package com.zenlano.pc.business.patientmeds;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.interfaces.lw.PatientMeds;
import com.zenlano.pc.interfaces.lw.PatientMedsJoinMedFinRespJoinRoutes;

import java.util.List;

public class PatientMedsDataSource extends PatientMedsBaseDataSource {

    public PatientMedsDataSource(BaseDataSource ds, int patientID, int episodeID)
    {
        super(ds, patientID, episodeID);
    }

    /**
     * The patient ID plays no part here; active meds are selected by episode alone.
     */
    @Override
    public List<PatientMeds> loadActivePatientMeds(HDateTime sqlEffectiveCustomLocalDateTime)
    {
        return _patientMedsQuery.loadActiveMeds(_episodeID, sqlEffectiveCustomLocalDateTime);
    }

    @Override
    public List<PatientMedsJoinMedFinRespJoinRoutes> loadPatientMedsOrderByMedName()
    {
        return this._patientMedsJoinMedFinRespJoinRoutesQuery.loadPatientMedsByEpiidOrderByMedName(_episodeID);
    }

    @Override
    public List<PatientMedsJoinMedFinRespJoinRoutes> loadActivePatientMedsOrderByMedName(HDateTime sqlEffectiveCustomLocalDateTime)
    {
        return this._patientMedsJoinMedFinRespJoinRoutesQuery.loadActivePatientMedsByEpiidOrderByMedName(_episodeID, sqlEffectiveCustomLocalDateTime);
    }
}

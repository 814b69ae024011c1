/*
 * Looks up a single medication by its warning ID, through a medications query bound to the
 * database handle inherited from the data source passed in.
 */
package com.zenlano.pc.business.patientmeds;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.MedicationsQuery;
import com.zenlano.pc.interfaces.IMedication;
import com.zenlano.pc.interfaces.IMedicationDataSource;

public class MedicationsDataSource extends BaseDataSource implements IMedicationDataSource{

    MedicationsQuery _medicationsQuery;

    public MedicationsDataSource(BaseDataSource ds){
        super(ds);
        _medicationsQuery = new MedicationsQuery(_db);
    }

    @Override
    public IMedication getMedication(int medWarnId){
        return _medicationsQuery.getMedication(medWarnId);
    }
}

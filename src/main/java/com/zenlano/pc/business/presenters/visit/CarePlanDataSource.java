/*
 * Lazily loads and caches care plan lookup data and the care plan rows for one episode and date
 * range, and passes save, delete and check calls straight to the query classes. The constructor
 * fills every cache through loadCache. Each getter queries only while its field is null, so later
 * calls return the same list; a query that returns null is simply repeated on the next call. The
 * service code list feeds both the services lookup and the care plan item check. Deletes and saves
 * do not clear or refresh any cached list.
 */
package com.zenlano.pc.business.presenters.visit;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.CarePlanCategoriesQuery;
import com.zenlano.android.pc.db.query.CarePlanDaysOfWeekQuery;
import com.zenlano.android.pc.db.query.CarePlanHeaderQuery;
import com.zenlano.android.pc.db.query.CarePlanQuery;
import com.zenlano.android.pc.db.query.CarePlanServicesJoinMappingQuery;
import com.zenlano.android.pc.db.query.CarePlanServicesQuery;
import com.zenlano.android.pc.db.query.PatientCalendarQuery;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.interfaces.lw.CarePlan;
import com.zenlano.pc.interfaces.lw.CarePlanCategories;
import com.zenlano.pc.interfaces.lw.CarePlanDaysOfWeek;
import com.zenlano.pc.interfaces.lw.CarePlanHeader;
import com.zenlano.pc.interfaces.lw.CarePlanServices;

import java.util.List;

public class CarePlanDataSource extends com.zenlano.android.pc.db.BaseDataSource {

    int _epiid = 0;
    /**
     * _SOE and _EOE bound the date range passed to the service code query.
     */
    HDateTime _SOE = null;
    HDateTime _EOE = null;

    private List<Integer> _serviceCodeList = null;
    private List<CarePlanServices> _carePlanServices = null;
    private List<CarePlanCategories> _carePlanCategories = null;
    private List<CarePlan> _carePlan = null;
    private List<CarePlanDaysOfWeek> mCarePlanDaysOfWeek;

    public CarePlanDataSource(BaseDataSource dataSource, int epiid, HDateTime SOE, HDateTime EOE)
    {
        super(dataSource);

        _epiid = epiid;
        _SOE = SOE;
        _EOE = EOE;

        loadCache();
    }

    @Override
    public BaseDataSource loadCache() {

        // The order is not needed for correctness, because getCarePlanServices fetches the service
        // code list itself, but loading it first keeps that to one query.
        getServiceCodeList();
        getCarePlanCategories();
        getCarePlanServices();
        getCarePlan();
        getCarePlanDaysOfWeek();

        return this;
    }

    public List<Integer> getServiceCodeList(){

        if (_serviceCodeList == null)
        {
            // Service codes are limited to the "HHA" discipline for this episode within the _SOE
            // to _EOE range.
            _serviceCodeList = new PatientCalendarQuery(_db).makeServiceCodeListByDiscipline("HHA", _epiid, _SOE, _EOE);
        }

        return _serviceCodeList;
    }

    public List<CarePlanCategories> getCarePlanCategories()
    {
        if (_carePlanCategories == null) {
            _carePlanCategories = CarePlanCategoriesQuery.loadAllActive(_db);
        }
        return _carePlanCategories;
    }

    public List<CarePlanServices> getCarePlanServices() {
        if (_carePlanServices == null) {

            CarePlanServicesQuery query = new CarePlanServicesQuery(_db);
            // The service rows depend on the cached code list, so they reflect the codes found
            // when that list was first loaded.
            _carePlanServices = query.loadByServiceCodeIdList(getServiceCodeList());
        }
        return _carePlanServices;
    }

    /**
     * Not cached: every call runs a fresh query against the current service code list.
     */
    public boolean areCarePlanItems(){

        CarePlanServicesJoinMappingQuery query = new CarePlanServicesJoinMappingQuery(_db);

        return query.areCarePlanItems(getServiceCodeList());
    }

    public List<CarePlan> getCarePlan() {
        if (_carePlan == null) {

            CarePlanQuery query = new CarePlanQuery(_db);
            _carePlan = query.loadByCarePlanEpiid(_epiid);
        }
        return _carePlan;
    }

    public List<CarePlanDaysOfWeek> getCarePlanDaysOfWeek() {
        if (mCarePlanDaysOfWeek == null) {

            CarePlanDaysOfWeekQuery query = new CarePlanDaysOfWeekQuery(_db);
            mCarePlanDaysOfWeek = query.loadByCarePlanDaysOfWeek(_epiid);
        }
        return mCarePlanDaysOfWeek;
    }


    public void deleteAllCarePlans() {
        // Header rows are removed before care plan rows for the episode; the cached _carePlan list
        // is left as it was, so getCarePlan still returns the old rows.
        CarePlanHeaderQuery.removeAllByEpiid(_db, _epiid);
        CarePlanQuery.removeAllByEpiid(_db, _epiid);
    }

    public void saveLW(CarePlan carePlan) {
        // Writes a single care plan row; the cached _carePlan list is not updated.
        CarePlanQuery.saveLW(_db, carePlan);
    }

    public void saveCarePlanHeader(CarePlanHeader carePlanHeader) {
        CarePlanHeaderQuery.saveLW(_db, carePlanHeader);
    }

    public boolean checkInVisitCarePlanEdits() {
        return CarePlanHeaderQuery.hasCarePlanInVisit(_db, _epiid);
    }

    public boolean checkOutOfVisitCarePlanEdits() {
        return CarePlanHeaderQuery.hasCarePlanOutOfVisit(_db, _epiid);
    }

    /** Removes all daysofweek records for the current episode */
    public void deleteCarePlanDaysOfWeek(){
        // The cached mCarePlanDaysOfWeek list is kept, so getCarePlanDaysOfWeek still returns the
        // rows loaded before the delete.
        CarePlanDaysOfWeekQuery query = new CarePlanDaysOfWeekQuery(_db);
        query.deleteCarePlanDaysOfWeek(_epiid);
    }

    public void saveCarePlanDaysOfWeek(List<CarePlanDaysOfWeek> carePlanDaysOfWeek) {
        // Writes the whole list in one call; the cached days-of-week list is not refreshed.
        CarePlanDaysOfWeekQuery.saveLWList(_db, carePlanDaysOfWeek);
    }

}

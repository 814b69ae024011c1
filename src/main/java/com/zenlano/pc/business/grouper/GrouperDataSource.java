/*
 * Implements IGrouperDataSource by passing each lookup to a query class built on the database of
 * the data source given to the constructor. Clinical group and visit utilization lookups go
 * through query objects held as fields. Comorbidity lookups call static loadAll methods with the
 * same database.
 */
package com.zenlano.pc.business.grouper;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.ComorbidityGroupingQuery;
import com.zenlano.android.pc.db.query.ComorbiditySubgroupInteractionsQuery;
import com.zenlano.android.pc.db.query.DiagnosesClinicalGroupsQuery;
import com.zenlano.android.pc.db.query.VisitUtilizationQuery;
import com.zenlano.pc.clientcalendar.pdgm.IComorbidityGrouping;
import com.zenlano.pc.clientcalendar.pdgm.IComorbiditySubgroupInteractions;
import com.zenlano.pc.clientcalendar.pdgm.IDiagnosesClinicalGroups;
import com.zenlano.pc.clientcalendar.pdgm.IGrouperDataSource;
import com.zenlano.pc.interfaces.lw.VisitUtilization;

import java.util.List;

public class GrouperDataSource extends BaseDataSource implements IGrouperDataSource {

    /**
     * Field initializers run after super(ds) returns, so these queries are built with the database
     * that the wrapped data source supplies.
     */
    private DiagnosesClinicalGroupsQuery mDiagGroupQuery = new DiagnosesClinicalGroupsQuery(getDB());
    private VisitUtilizationQuery mVisitUtilizationQuery = new VisitUtilizationQuery(getDB());
    private ComorbiditySubgroupInteractionsQuery mComorbiditySubgroupInteractionsQuery = new ComorbiditySubgroupInteractionsQuery(getDB());

    public GrouperDataSource(BaseDataSource ds) {
        super(ds);
    }

    @Override
    public List<IDiagnosesClinicalGroups> loadByDiagId(Integer diagId) {
        return mDiagGroupQuery.loadByDiagId(diagId);
    }

    @Override
    public List<IComorbidityGrouping> loadByDiagId(List<Integer> diagId) {
        // The list overload looks up comorbidity groupings for several diagnosis ids at once,
        // while the single-id overload above goes through the clinical groups query.
        return ComorbidityGroupingQuery.loadAll(getDB(), diagId);
    }

    public VisitUtilization loadRecommendationByClinicalAndFunctional(String clinicalGroup, String functionalCode){
        return mVisitUtilizationQuery.loadByClinicalAndFunctional(clinicalGroup,functionalCode);
    }

    @Override
    public List<IComorbiditySubgroupInteractions> loadComorbiditySubGroupInteractions(){
        return mComorbiditySubgroupInteractionsQuery.loadAll(getDB());
    }

    @Override
    public IDiagnosesClinicalGroups loadByGroupName(String groupName) {
        return null;
    }
}

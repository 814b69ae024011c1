/*
 * Loads grouping reference data: clinical groups for one diagnosis ID, comorbidity groupings for a
 * list of IDs, and subgroup interactions.
 */
package com.zenlano.pc.clientcalendar.pdgm;

import java.util.List;

public interface IGrouperDataSource
{

	public List<IDiagnosesClinicalGroups> loadByDiagId(final Integer diagID);

	public IDiagnosesClinicalGroups loadByGroupName(final String groupName);


	public List<IComorbiditySubgroupInteractions> loadComorbiditySubGroupInteractions();

	public List<IComorbidityGrouping> loadByDiagId(final List<Integer> diagIDs);


}

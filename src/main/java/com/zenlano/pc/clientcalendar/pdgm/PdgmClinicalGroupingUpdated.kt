/*
 * Fills a list of clinical groupings from GroupingCurrent at construction, each with its medium
 * and high values and date range; getGrouping then searches that list by name and period start
 * date.
 */
package com.zenlano.pc.clientcalendar.pdgm

import com.zenlano.interfaces.HDate

class PdgmClinicalGroupingUpdated {


    /**
     * Every entry keeps the default date range, so all groupings share one effective window.
     */
    internal enum class GroupingCurrent(val medium: Int,
                                        val high: Int,
                                        val effectiveFrom: HDate = PDGMGrouperRulesUpdated.PDGM_CURRENT_START,
                                        val effectiveTo: HDate = PDGMGrouperRulesUpdated.PDGM_CURRENT_END) {
        MMTA_AFTER(35, 46),
        MMTA_CARDIAC(33, 48),
        MMTA_ENDO(31, 45),
        MMTA_GI_GU(37, 52),
        MMTA_INFECT(34, 49),
        MMTA_RESP(37, 49),
        MMTA_OTHER(34, 49),
        NEURO_REHAB(37, 56),
        WOUND(37, 55),
        COMPLEX(37, 57),
        MS_REHAB(36, 49),
        BEHAVE_HEALTH(33, 49)
    }

    private val groupList = ArrayList<ClinicalGrouping>()


    init{
        initPDGMLogic()
    }

    private fun initPDGMLogic() {

        for (group in GroupingCurrent.values()) {
            addGrouping(group.name, group.effectiveFrom, group.effectiveTo,  group.medium, group.high)
        }
    }

    fun getGrouping(group: String, periodStartDate: HDate): ClinicalGrouping {
        val grouping = groupList.firstOrNull {
            it.description == group && periodStartDate.isBetween(it.effectiveFrom, it.effectiveTo)
        }
        // An unknown name, or a date outside every range, yields a grouping with all three numbers
        // 0 and both dates set to periodStartDate.
        return grouping ?: ClinicalGrouping(group, periodStartDate, periodStartDate, 0, 0, 0)

    }

    private fun addGrouping(group: String, startDate: HDate, endDate: HDate, medium: Int, high: Int) {
        // The number before medium is always 0 here.
        groupList.add(ClinicalGrouping(group, startDate, endDate, 0, medium, high) )

    }

}

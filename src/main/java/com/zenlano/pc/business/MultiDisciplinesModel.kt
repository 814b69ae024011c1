/*
 * Turns an agent's discipline codes into discipline ids and descriptions through the data source.
 * Descriptions are cached by id in insertion order, so a position in the list that
 * getDisciplineDescriptionsByDisciplineIds returns can be mapped back to its id with
 * getDisciplineIdByIndex.
 */
package com.zenlano.pc.business

import com.zenlano.android.pc.datasource.DisciplinesDataSource

class MultiDisciplinesModel(private val mDataSource: DisciplinesDataSource,
                            private val mAllAgentDisciplineCodes: List<String>) {
    /**
     * Entries from every call accumulate here and are never removed.
     */
    private var mDisciplineDescriptionById: HashMap<Int, String> = LinkedHashMap()

    val countOfAgentDisciplineCodes: Int
        get() = mAllAgentDisciplineCodes.size

    val disciplineIdsByDisciplineCodes: List<Int>
        get() = mDataSource.getDisciplineIdsByDisciplineCodes(mAllAgentDisciplineCodes)

    fun getDisciplineDescriptionsByDisciplineIds(disciplineIds: List<Int>): List<String> {
        val disciplinesByDisciplineCodes = mDataSource.getDisciplinesByDisciplineCodes(disciplineIds)

        for (discipline in disciplinesByDisciplineCodes) {
            // A repeated id replaces its description but keeps its original position in the map.
            mDisciplineDescriptionById[discipline.id] = discipline.desc
        }

        return if (mDisciplineDescriptionById.isEmpty()) {
            ArrayList()
        } else ArrayList(mDisciplineDescriptionById.values)
    }

    fun getDisciplineIdByIndex(index: Int): Int {
        // The index must be in 0 until the map size, or an IndexOutOfBoundsException is thrown.
        return ArrayList(mDisciplineDescriptionById.keys)[index]
    }
}

package com.zenlano.pc.clientcalendar.frequencybasedplotting

import com.zenlano.pc.constants.DisciplineCodes

/**
 * Reads go through the delegate, but writes must use the methods here so the discipline order is
 * kept; the delegate passed in is never re-sorted, so it should start empty or already ordered.
 */
class ServiceCodeFrequenciesList(private val delegate: MutableList<ServiceCodeFrequencies> = mutableListOf()): List<ServiceCodeFrequencies> by delegate
{
    private val disciplineOrder = listOf("SN","HHA","PT","PTA","OT","COTA","ST","STA")
    /**
     * When adding, maintain a specific sort order by discipline
     * SN
     * HHA
     * PT
     * PTA
     * OT
     * COTA
     * ST
     * STA
     */
    fun add(addition: ServiceCodeFrequencies) {
        val additionDiscipline = addition.serviceCode.discipline
        // This gets the list of disciplines that should come before the new addition
        val currentDisciplines = disciplineOrder.takeWhile { it != additionDiscipline }
        // For a discipline not in disciplineOrder, takeWhile returns the whole list, so the set
        // has nine entries, postDisciplines is empty and the addition goes after every known
        // discipline.
        val updatedDisciplines = (currentDisciplines + additionDiscipline).toSet()
        // This gets the list of disciplines that should come after the new addition
        val postDisciplines = disciplineOrder.drop(updatedDisciplines.size).toSet()

        // Find the index of the first entry whose discipline doesn't come before or match the new addition
        var index = 0
        while (index < size) {
            // If the current discipline comes before or matches the new addition, continue incrementing the index
            val currentDiscipline = get(index).serviceCode.discipline
            // An entry with the same discipline is stepped over, so equal disciplines keep their
            // insertion order and the new one goes last among them.
            if (updatedDisciplines.contains(currentDiscipline) && !postDisciplines.contains(currentDiscipline)) {
                index++
            } else break
        }
        // The index now should be located in between disciplines, so add the addition to the list
        delegate.add(index, addition)
    }

    /**
     * Add all service codes to the list using the same sort order as [add]
     */
    fun addAll(additions: List<ServiceCodeFrequencies>) = additions.forEach { add(it) }

    /**
     * Sets an element at the specified index
     */
    fun replaceAt(index: Int, replacement: ServiceCodeFrequencies) {
        delegate[index] = replacement
    }

    /**
     * Removes the element at the specified index
     */
    fun removeAt(index: Int) {
        delegate.removeAt(index)
    }

    /**
     * Removes all elements from the sequence
     */
    fun clear() {
        delegate.clear()
    }

    /**
     * Checks whether an entry of the given discipline can be added; it can't when the list already
     * has an entry of that discipline and also an HHA entry
     */
    fun canAdd(visitDiscipline: String): Boolean {
        // Only the first entry with this discipline is needed to decide; duplicates make no
        // difference.
        val hasExistingNonHhaEntry = this.firstOrNull {it.serviceCode.discipline == visitDiscipline} != null
        if (!hasExistingNonHhaEntry) return true

        // Adding an HHA entry when one already exists gives false, because both checks find the
        // same entry.
        val hasAlreadyEnteredHhaComponentEntry = this.firstOrNull {it.serviceCode.discipline == DisciplineCodes.HHA.Code} != null
        if (!hasAlreadyEnteredHhaComponentEntry) return true

        return false
    }

}

package com.zenlano.pc.business.supply

import com.zenlano.android.pc.datasource.SupplyNotesDataSource
import com.zenlano.pc.business.PCState
import com.zenlano.pc.constants.NoteTypeEnum

/**
 * Removes legacy and new format supply notes stored for the visit.
 */
class SupplyNotesModel(private val pcState: PCState, private val supplyNotesDataSource: SupplyNotesDataSource) {
    /**
     * Deletes legacy supply notes from the DB.
     */
    fun cleanupLegacySupplyNotes() {
        cleanupSupplyNotes(LEGACY_SUPPLY_NOTE_TAG_UNDERSCORE_COUNT)
    }

    /**
     * Deletes new supply notes from the DB.
     */
    fun cleanupNewSupplyNotes() {
        cleanupSupplyNotes(NEW_SUPPLY_NOTE_TAG_UNDERSCORE_COUNT)
    }

    /**
     * Deletes supply notes matching the given tag underscore count from the DB.
     */
    private fun cleanupSupplyNotes(supplyNoteTagUnderscoreCount: Int) {
        val supplyNoteType = NoteTypeEnum.SUPPLY_REQUISITION_PAR_LEVEL_EXCEPTION.DBSearchDescription
        val supplyNoteId = supplyNotesDataSource.loadSupplyNoteTypeId(supplyNoteType)
        val supplyNotes = supplyNotesDataSource.loadSupplyNotesByVisit(supplyNoteId, pcState.Visit.csvID)
        // Notes are told apart by underscores in the tag. Legacy tags have two, for example
        // "a_b_c", and new tags have one, for example "a_b". A tag with any other count is never
        // deleted.
        val supplyNotesToRemove = supplyNotes.filter { note -> note.gettag().count { it == '_' } == supplyNoteTagUnderscoreCount }
        for (note in supplyNotesToRemove) {
            // Episode, visit and agent ids are read from the current state for each delete.
            // Deletes are keyed by these ids plus the note's tag.
            val epiId = pcState.Episode.epiID
            val csvId = pcState.Visit.csvID
            val agentId = pcState.Agent.agentID
            val tag = note.gettag()
            supplyNotesDataSource.deleteSupplyNote(epiId, csvId, supplyNoteId, agentId, tag)
        }
    }

    companion object {
        /**
         * These counts must stay distinct. Each cleanup removes only notes whose tags match its
         * count exactly.
         */
        const val LEGACY_SUPPLY_NOTE_TAG_UNDERSCORE_COUNT = 2
        const val NEW_SUPPLY_NOTE_TAG_UNDERSCORE_COUNT = 1
    }
}

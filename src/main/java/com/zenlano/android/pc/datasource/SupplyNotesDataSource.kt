/*
 * Data access for supply notes, with each call passed on to one of two query objects built from
 * the same database handle. Callers first turn a note type description into its numeric id with
 * loadSupplyNoteTypeId. They then pass that id, together with the visit id, to list or delete
 * notes.
 */
package com.zenlano.android.pc.datasource

import com.zenlano.android.pc.db.BaseDataSource
import com.zenlano.android.pc.db.query.NoteTypesQuery
import com.zenlano.android.pc.db.query.NotesQuery
import com.zenlano.interfaces.IApplication
import com.zenlano.interfaces.IDatabase
import com.zenlano.pc.interfaces.lw.Notes

class SupplyNotesDataSource(dB: IDatabase, app: IApplication) : BaseDataSource(dB, app) {
    private val noteTypesQuery: NoteTypesQuery = NoteTypesQuery(dB)
    private val notesQuery: NotesQuery = NotesQuery(dB)

    fun loadSupplyNoteTypeId(noteTypeDescription: String): Int {
        val noteTypes = noteTypesQuery.loadByNoteTypeDescription(noteTypeDescription)
        return noteTypes.noteType
    }
    fun loadSupplyNotesByVisit(noteTypeId: Int, csvId: Int): List<Notes> {
        return notesQuery.loadNotesByNoteTypeIdAndVisit(noteTypeId, csvId)
    }
    /**
     * The note to delete is identified by episode, visit, note type, agent and tag together, and
     * NotesQuery decides which rows match.
     */
    fun deleteSupplyNote(epiId: Int, csvId: Int, noteTypeId: Int, agentId: Int, noteTag: String) {
        notesQuery.deleteByNoteTag(epiId, csvId, noteTypeId, agentId, noteTag)
    }
}

/*
 * Describes an agent by numeric IDs plus a list of discipline code strings.
 */
package com.zenlano.pc.interfaces

interface IAgent {
    val agentID: Int
    val disciplineId: Int
    fun getAllDisciplineCodes() : List<String>
}

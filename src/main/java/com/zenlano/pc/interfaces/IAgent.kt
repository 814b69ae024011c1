package com.zenlano.pc.interfaces

/**
 * The agent's id, its discipline id and all of its discipline codes.
 */
interface IAgent {
    fun getAgentID() : Int
    fun getDisciplineId() : Int
    fun getAllDisciplineCodes() : List<String>
}

package com.zenlano.interfaces

/**
 * Hold an object and converts it to its related Json String
 */
interface IJsonWrapper {
    /**
     * Each call produces the JSON text for the wrapped item.
     */
    fun toJsonString(): String
}

/*
 * Stores versioned JSON values in a Scratchpad table keyed by context, category and id. The
 * reified helpers turn a Kotlin type into both the category, which is its simple class name, and a
 * kotlinx.serialization serializer. A write replaces any earlier row for the same context,
 * category and id. A read takes the newest row by updated across all contexts. Rows can be cleared
 * per context, or per category and set of ids.
 */
package com.zenlano.android.pc.db.query

import com.zenlano.interfaces.HDateTime
import com.zenlano.interfaces.IDatabase
import javax.inject.Inject
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

class ScratchpadQuery @Inject constructor(private val db: IDatabase) {

    inline fun <reified TValue> insertNewVersion(
        context: Int,
        key: String,
        value: TValue,
    ) {
        // Two types with the same simple name share one category. A class with no simple name maps
        // to the string "null".
        val keyType = TValue::class.simpleName.toString()

        val valueJson =
            Json.encodeToString(Json.serializersModule.serializer<TValue>(), value)

        insertNewVersion(context, key, keyType, valueJson)
    }

    /**
     * Returns null when no row exists for this type's category and key. Otherwise it decodes the
     * stored JSON, which throws if the JSON no longer fits TValue.
     */
    inline fun <reified TValue> getLatestVersion(key: String): TValue? {
        val keyType = TValue::class.simpleName.toString()

        val latestVersion = getLatestVersion(keyType, key)

        return latestVersion?.let { Json.decodeFromString<TValue>(Json.serializersModule.serializer(), it) }
    }

    inline fun <reified TValue> deleteKeys(keys: Iterable<String>) =
        TValue::class.simpleName.let { deleteKeys(it.toString(), keys) }

    /**
     * Uses delete then insert rather than an update, so each call leaves one row for this context,
     * category and id.
     */
    fun insertNewVersion(context: Int, key: String, category: String, json: String) {
        // Retire older versions
        db.createQuery(
            " delete from Scratchpad " +
            " where context = @context and category = @category and id = @id "
        ).apply {
            addParameter("@context", context)
            addParameter("@category", category)
            addParameter("@id", key)
        }.run { db.execNonQuery(this) }

        // Insert current version

        db.createQuery(
            " insert into Scratchpad " +
            " (context, category, id, value, updated) values " +
            " (@context, @category, @id, @value, @updated) "
        ).apply {
            addParameter("@context", context)
            addParameter("@category", category)
            addParameter("@id", key)
            addParameter("@value", json)
            addParameter("@updated", HDateTime())
        }.run { db.execNonQuery(this) }
    }

    /**
     * There is no context filter, so when the same category and id exist under several contexts,
     * the row with the latest updated wins.
     */
    fun getLatestVersion(
        category: String,
        key: String,
    ): String? =
        db.createQuery(
            " select value from Scratchpad " +
            " where category = @category and id = @id " +
            " order by updated desc " +
            " LIMIT 1"
        ).run {
            addParameter("@category", category)
            addParameter("@id", key)
            this
        }.let { db.execStringScalar(it) }

    fun deleteContext(context: Int) {
        db.createQuery(
            " delete from Scratchpad " +
            " where context = @context "
        ).run {
            addParameter("@context", context)
            db.execNonQuery(this)
        }
    }

    fun deleteKeys(category: String, keys: Iterable<String>) {
        var keyId = 0
        db.createQuery(
            " delete from Scratchpad " +
            " where category = @category " +
            " and id in ( ${keys.joinToString { "@key${keyId++}" }} ) "
        ).apply {
            // The counter is reset so the bound names match the placeholders generated above. keys
            // is iterated twice and must yield the same order both times.
            keyId = 0
            keys.forEach{ addParameter("@key${keyId++}", it) }
            addParameter("@category", category)
        }.run {
            db.execNonQuery(this)
        }
    }

}

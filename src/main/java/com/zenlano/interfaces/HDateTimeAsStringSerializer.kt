/*
 * Converts HDateTime to and from text for kotlinx.serialization. Output is formatted with
 * HDateTime.DateFormat_YMD, and input is handed to HDateTime.valueOf as a string.
 */
package com.zenlano.interfaces

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object HDateTimeAsStringSerializer : KSerializer<HDateTime> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(HDateTime::class.simpleName!!, PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: HDateTime) {
        // The text comes from the shared DateFormat_YMD formatter, so any change to that format
        // changes the serialized form.
        val formatted = HDateTime.DateFormat_YMD.format(value)
        encoder.encodeString(formatted)
    }

    override fun deserialize(decoder: Decoder): HDateTime =
        HDateTime.valueOf(decoder.decodeString())
}
